/*
 * Reads facts about this app from the package manager, and ends it. Both lookups use this app's
 * own package name; on NameNotFoundException they log and return an empty value, so callers never
 * get null back.
 */
package com.dalvilix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * 应用信息工具类：meta-data、清单中的权限、结束进程
 */
public class AppUtils {

    private static final String TAG = "WD_AppUtils";

    /**
     * The application's meta-data value under name as text, numbers and booleans included.
     * Empty text when the value is absent.
     */
    public static String getApplicationMetaData(Context context, String name) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares no meta-data at all, and a missing key
            // gives null; both cases fall through to empty text.
            if (metaData != null && metaData.get(name) != null) {
                // String.valueOf turns a typed value into text, so an integer 5 becomes "5" and a
                // boolean true becomes "true".
                return String.valueOf(metaData.get(name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getApplicationMetaData: " + e.getMessage());
        }
        return "";
    }

    /**
     * 清单中申请的全部权限，没有时为空数组
     */
    public static String[] getPermissionArray(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                return info.requestedPermissions;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "getPermissionArray: " + e.getMessage());
        }
        return new String[0];
    }

    /**
     * 结束游戏进程
     */
    public static void exitGameProcess(Activity activity) {
        activity.finishAffinity();
        // finishAffinity runs first so the task's activities are asked to finish before the
        // process is killed.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
