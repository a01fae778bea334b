/*
 * Keeps the SDK version string as a constant and returns it on request.
 */
package com.tencent.mobwin.core;

/**
 * The SDK's own facts.
 */
public class SdkInfo {

    private static final String SDK_VERSION = "1.2";

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
