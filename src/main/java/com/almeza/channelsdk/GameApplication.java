/*
 * Application class that inherits all of its behaviour from JPlatformApplication unchanged.
 */
package com.almeza.channelsdk;

import com.child.sdk.JPlatformApplication;

public class GameApplication extends JPlatformApplication {
}
