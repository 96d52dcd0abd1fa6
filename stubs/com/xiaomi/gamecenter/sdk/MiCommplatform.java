package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import java.util.UUID;

/**
 * Stand-in for the game-center sign-in SDK (the service is not rebuilt): login answers by whether
 * the user's consent was recorded in this process (its Application), and the exit prompt is a
 * plain dialog.
 */
public class MiCommplatform {

    private static final String TAG = "MiCommplatform";
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAILED = -102;
    public static final int EXIT_CONFIRMED = 10001;
    public static final int EXIT_CANCELLED = 10002;

    private static final MiCommplatform INSTANCE = new MiCommplatform();
    private Context agreedApplication;

    public static MiCommplatform getInstance() {
        return INSTANCE;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed: " + activity.getPackageName());
        agreedApplication = activity.getApplicationContext();
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        if (agreedApplication != activity.getApplicationContext()) {
            Log.i(TAG, "miLogin: no consent, code=" + LOGIN_FAILED);
            listener.finishLoginProcess(LOGIN_FAILED, null);
            return;
        }
        // The uid comes from a hash of the package name, so every user of the app gets the same
        // one, and the session is a fresh random UUID; the real SDK returns the signed-in
        // account's own id instead.
        String uid = String.valueOf(Math.abs((long) activity.getPackageName().hashCode()));
        String nickname = "玩家" + uid.substring(Math.max(0, uid.length() - 4));
        String session = UUID.randomUUID().toString();
        Log.i(TAG, "miLogin: code=" + LOGIN_SUCCESS + ", uid=" + uid + ", session=" + session);
        listener.finishLoginProcess(LOGIN_SUCCESS, new MiAccountInfo(uid, session, nickname));
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CONFIRMED);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit(EXIT_CANCELLED);
                    }
                })
                .show();
    }
}
