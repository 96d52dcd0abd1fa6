/*
 * Acts as the game's Unity activity and bridges it to the Mi platform and the ad helper. Creation
 * starts a Mi login, and any failed or cancelled outcome leaves only a dialog that kills the
 * process. Each public show or close method posts work to the UI thread and forwards it to the
 * AdUtil singleton. Show calls pass a listener whose events return through sendBack as a JSON
 * message to the Unity object "SDKManager". The back key and onQuitGame run through the Mi exit
 * flow instead of closing the activity directly.
 */
package com.dalvilix.milib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.dalvilix.utils.LogUtils;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public class UWD extends UnityPlayerActivity
        implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Session id stored by the last successful login.
     */
    private String session;
    private static final String TAG = "WD_UWD";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Login starts on every creation of this activity, right after Unity's own setup in
        // super.onCreate.
        login();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e(TAG, "onDestroy");
        // Runs after super.onDestroy so the ad helper releases its ads once the activity is gone.
        AdUtil.getInstance().destroyAd();
    }

    // Banner广告
    public void showBanner(String  posId, int param) {
        Log.e(TAG, "showBanner: 调用");
        runOnUiThread(new Runnable() {
            public void run() {
                // The listener's own param shadows the method argument, so Unity receives the
                // value each callback reports, not necessarily the one passed in.
                AdUtil.getInstance().showBanner(UWD.this, posId, param, new AdListener() {
                    @Override
                    public void onAdReady(int param) {sendBack("onAdReady", param);}
                    @Override
                    public void onAdShow(int param) {sendBack("onAdShow", param);}
                    @Override
                    public void onAdClick(int param) {sendBack("onAdClick", param);}
                    @Override
                    public void onAdClose(int param) {sendBack("onAdClose", param);}
                    @Override
                    public void onAdComplete(int param) {sendBack("onAdComplete", param);}
                    @Override
                    public void onAdFailed(int param, String msg) {sendBack("onAdFailed", param);}
                });
            }
        });
    }

    public void closeBanner() {
        Log.e(TAG, "closeBanner: 调用");
        runOnUiThread(new Runnable() {
            public void run() {
                // Closing needs no listener and sends nothing back to Unity.
                AdUtil.getInstance().closeBanner();
            }
        });
    }

    // 插屏广告
    public void showInterstitialAd(String posId, int param) {
        // Logs under a different tag from TAG, so these lines need a separate log filter.
        Log.e("WD_UnityPlayerActivity", "showInterstitial: 调用");
        runOnUiThread(new Runnable() {
            public void run() {
                AdUtil.getInstance().showInterstitial(UWD.this, posId, param, new AdListener() {
                    @Override
                    public void onAdReady(int param) {sendBack("onAdReady", param);}
                    @Override
                    public void onAdShow(int param) {sendBack("onAdShow", param);}
                    @Override
                    public void onAdClick(int param) {sendBack("onAdClick", param);}
                    @Override
                    public void onAdClose(int param) {sendBack("onAdClose", param);}
                    @Override
                    public void onAdComplete(int param) {sendBack("onAdComplete", param);}
                    @Override
                    public void onAdFailed(int param, String msg) {sendBack("onAdFailed", param);}
                });
            }
        });
    }

    // 激励视频广告
    public void showRewardVideo(String posId, int param) {
        Log.e("WD_UnityPlayerActivity", "showRewardVideoAd: 调用");
        runOnUiThread(new Runnable() {
            public void run() {
                AdUtil.getInstance().showRewardVideoAd(UWD.this, posId, param, new AdListener() {
                    @Override
                    public void onAdReady(int param) {sendBack("onAdReady", param);}
                    @Override
                    public void onAdShow(int param) {sendBack("onAdShow", param);}
                    @Override
                    public void onAdClick(int param) {sendBack("onAdClick", param);}
                    @Override
                    public void onAdClose(int param) {sendBack("onAdClose", param);}
                    @Override
                    public void onAdComplete(int param) {sendBack("onAdComplete", param);}
                    @Override
                    public void onAdFailed(int param, String msg) {sendBack("onAdFailed", param);}
                });
            }
        });
    }

    // 原生插屏
    public void showNativeInterstitialAd(String posId, int param) {
        Log.e(TAG, "showNativeInterstitialAd: 调用");
        runOnUiThread(new Runnable() {
            public void run() {
                // Same relay pattern as the banner: each of the six listener events maps
                // one-to-one to a Unity method of the same name.
                AdUtil.getInstance().showNativeInterstitialAd(UWD.this,posId, param, new AdListener() {
                    @Override
                    public void onAdReady(int param) {sendBack("onAdReady", param);}
                    @Override
                    public void onAdShow(int param) {sendBack("onAdShow", param);}
                    @Override
                    public void onAdClick(int param) {sendBack("onAdClick", param);}
                    @Override
                    public void onAdClose(int param) {sendBack("onAdClose", param);}
                    @Override
                    public void onAdComplete(int param) {sendBack("onAdComplete", param);}
                    @Override
                    public void onAdFailed(int param, String msg) {sendBack("onAdFailed", param);}
                });
            }
        });
    }

    public void closeNativeInterstitialAd() {
        Log.e(TAG, "closeNativeInterstitialAd: 调用");
        runOnUiThread(new Runnable() {
            public void run() {
                // Closes through the same singleton that showed the ad, so it acts on whatever ad
                // that helper currently holds.
                AdUtil.getInstance().closeNativeInterstitialAd();
            }
        });
    }

    // 原生模板插屏
    public void showNativeTemplateInterstitialAd(String posId, int param) {
        Log.e(TAG, "showNativeTemplateInterstitialAd: 调用");
        runOnUiThread(new Runnable() {
            public void run() {
                AdUtil.getInstance().showNativeTemplateInterstitialAd(UWD.this, posId, param, new AdListener() {
                    @Override
                    public void onAdReady(int param) {sendBack("onAdReady", param);}
                    @Override
                    public void onAdShow(int param) {sendBack("onAdShow", param);}
                    @Override
                    public void onAdClick(int param) {sendBack("onAdClick", param);}
                    @Override
                    public void onAdClose(int param) {sendBack("onAdClose", param);}
                    @Override
                    public void onAdComplete(int param) {sendBack("onAdComplete", param);}
                    @Override
                    public void onAdFailed(int param, String msg) {sendBack("onAdFailed", param);}
                });
            }
        });
    }

    public void closeNativeTemplateInterstitialAd() {
        Log.e(TAG, "closeNativeTemplateInterstitialAd: 调用");
        runOnUiThread(new Runnable() {
            public void run() {
                AdUtil.getInstance().closeNativeTemplateInterstitialAd();
            }
        });
    }

    // 展示隐私政策
    public void showPrivacyDialog(int type) {
        Log.e(TAG, "showPrivacyDialog: 调用");
        runOnUiThread(new Runnable() {
            public void run() {
                // Opens PrivacyActivity on the UI thread, passing type through unchanged.
                PrivacyActivity.start(UWD.this, type);
            }
        });
    }

    /**
     * Builds {"param": n} and sends it as the message body. For example, onAdShow with 3 calls
     * UnitySendMessage("SDKManager", "onAdShow", "{\"param\":3}"). The Unity method name is the
     * event name itself, so renaming an event breaks the link.
     */
    private void sendBack(String methodName, int param) {
        runOnUiThread(new Runnable() {
            public void run() {
                JsonObject object = new JsonObject();
                object.addProperty("param", param);
                String jsonStr = object.toString();
                UnityPlayer.UnitySendMessage("SDKManager", methodName, jsonStr);
                Log.e(TAG, "sendCallBack,jsonStr:" + jsonStr);
            }
        });
    }

    // 登录
    private void login() {
        MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                switch (code) {
                    case 0: {
                        String uid = miAccountInfo.getUid();
                        // Only the success branch stores anything; the uid and nickname are
                        // logged, not kept.
                        session = miAccountInfo.getSessionId();
                        String nickname = miAccountInfo.getNikename();
                        Log.e(TAG, "login---finishLoginProcess---登录成功"
                                + ", uid:" + uid + ", nickname:" + nickname);
                        break;
                    }
                    case -102: {
                        Log.e(TAG, "login---finishLoginProcess---登录失败1 code=" + code);
                        loginFailDialog();
                        break;
                    }
                    // This code only logs and shows no dialog; every other non-zero code, listed
                    // or not, ends in loginFailDialog.
                    case -18006: {
                        Log.e(TAG, "login---finishLoginProcess---登录中");
                        break;
                    }
                    case -12: {
                        Log.e(TAG, "login---finishLoginProcess---登录取消");
                        loginFailDialog();
                        break;
                    }
                    default: {
                        Log.e(TAG, "login---finishLoginProcess---登录失败2 code=" + code);
                        loginFailDialog();
                        break;
                    }
                }
            }
        });
    }

    private void loginFailDialog() {
        // Not cancelable and with a single button, so after a failed login the only way on is
        // ending the process.
        new AlertDialog.Builder(this)
                .setTitle("退出游戏")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finishAffinity();
                        // finishAffinity closes this task's activities, then the process is killed
                        // so nothing of the game keeps running.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                })
                .setMessage("登录失败，请退出游戏。")
                .setCancelable(false)
                .create()
                .show();
    }

    public void onQuitGame() {
        Log.e(TAG, "onQuitGame");
        // The process is ended only when the callback reports 10001; any other code leaves the
        // game running.
        MiCommplatform.getInstance().miAppExit(this, new OnExitListner() {
            // 退出接口回调
            @Override
            public void onExit(int code) {
                Log.e(TAG, "onQuitGame onExit  code=" + code);
                if (code == 10001) {
                    finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed");
        runOnUiThread(new Runnable() {
            public void run() {
                onQuitGame();
            }
        });
    }
}
