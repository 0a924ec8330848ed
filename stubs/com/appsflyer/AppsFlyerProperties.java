/*
 * Stand-in for the AppsFlyer SDK 4.8 (com.appsflyer.AppsFlyerProperties): only the e-mail
 * hashing choice setUserEmails takes.
 */
package com.appsflyer;

public class AppsFlyerProperties {

    public enum EmailsCryptType {
        NONE, SHA1, MD5, SHA256
    }
}
