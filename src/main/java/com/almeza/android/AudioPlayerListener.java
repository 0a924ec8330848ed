/*
 * Callback that AudioPlayer invokes after a clip finishes playing on its own.
 */
package com.almeza.android;

public interface AudioPlayerListener {
	void onComplete();
}
