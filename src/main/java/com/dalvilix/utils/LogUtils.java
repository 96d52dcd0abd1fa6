/*
 * Passes the tag and message unchanged to android.util.Log, at error or debug level.
 */
package com.dalvilix.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
