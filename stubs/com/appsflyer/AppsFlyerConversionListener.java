/*
 * Stand-in for the AppsFlyer SDK 4.8 (com.appsflyer.AppsFlyerConversionListener): the
 * attribution callbacks. The stand-in has no attribution service, so it never calls them.
 */
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {

    void onInstallConversionDataLoaded(Map<String, String> conversionData);

    void onInstallConversionFailure(String errorMessage);

    void onAppOpenAttribution(Map<String, String> attributionData);

    void onAttributionFailure(String errorMessage);
}
