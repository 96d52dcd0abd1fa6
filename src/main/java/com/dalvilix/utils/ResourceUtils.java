/*
 * Each lookup searches this app's resources for a name within one type (layout, id, string or
 * style) through the shared getId helper.
 */
package com.dalvilix.utils;

import android.content.Context;

/**
 * 按名称查找本应用的资源 id，找不到时为 0
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    /**
     * getIdentifier is scoped to this app's package name; a wrong name or type gives 0, which
     * callers must check.
     */
    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
