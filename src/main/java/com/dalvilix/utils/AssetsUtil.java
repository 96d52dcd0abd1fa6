package com.dalvilix.utils;

import android.content.Context;
import android.util.Log;

import com.jd.ad.sdk.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * assets 文件读取
 */
public class AssetsUtil {

    private static final String TAG = "WD_AssetsUtil";

    /**
     * The whole asset as UTF-8 text; empty text when it can't be read.
     */
    public static String readFileFromAssets(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return new String(StreamUtils.readBytes(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Log.e(TAG, "readFileFromAssets " + fileName + ": " + e.getMessage());
            return "";
        }
    }
}
