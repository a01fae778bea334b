/*
 * Sends each message to the Android debug log under the caller's tag.
 */
package com.tencent.mobwin.core;

import android.util.Log;

/**
 * The SDK's log, written to android.util.Log.
 */
public class Logger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
