/*
 * Cocos2d-x game activity that logs in to the Xiaomi game platform when it is created and offers
 * static entry points that show or close ads, open the privacy page and quit the game. Each static
 * entry point first moves onto the UI thread with Cocos2dxHelper.getActivity().runOnUiThread and
 * only then calls the AdUtil singleton, because ad views must be built there. Every ad callback is
 * passed to sendBack, which moves onto the GL thread and calls a script function named after the
 * event, with a small JSON string as its argument. Any login result other than success or -18006
 * shows a dialog that cannot be dismissed and whose only button ends the process. The back key
 * goes through the platform exit flow instead of closing the activity.
 */
package com.dalvilix.milib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.google.gson.JsonObject;
import com.dalvilix.utils.LogUtils;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CWD extends Cocos2dxActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String TAG = "WD_CWD";
    /**
     * Session id from the last successful login; it is written only in the login callback, so it
     * stays null until code 0 arrives.
     */
    private String session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Login starts right after the activity is set up, so it runs again whenever Android
        // recreates this activity.
        login();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ad resources are released after the activity is torn down, so a new activity instance
        // starts with no leftover ads.
        AdUtil.getInstance().destroyAd();
    }

    /**
     * Shows a banner for adId; each callback's int is passed to sendBack, which hands it to the
     * script as the "param" field, and the event name becomes the script function that is called.
     */
    public static void showBanner(final String adId,final int param){
        LogUtils.e(TAG,"showBanner---param:"+param);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdUtil.getInstance().showBanner(Cocos2dxHelper.getActivity(), adId, param,new AdListener() {
                    @Override
                    public void onAdReady(int param) {
                        sendBack("onAdReady",param);
                    }

                    @Override
                    public void onAdShow(int param) {
                        sendBack("onAdShow",param);
                    }

                    @Override
                    public void onAdClick(int param) {
                        sendBack("onAdClick",param);
                    }

                    @Override
                    public void onAdClose(int param) {
                        sendBack("onAdClose",param);
                    }

                    @Override
                    public void onAdComplete(int param) {
                        sendBack("onAdComplete",param);
                    }

                    @Override
                    public void onAdFailed(int param, String msg) {
                        // Only the event name and param reach the script; the failure text msg is
                        // logged nowhere and not forwarded.
                        sendBack("onAdFailed",param);
                    }
                });
            }
        });
    }

    /**
     * Banner removal also runs on the UI thread, because the banner view belongs to that thread.
     */
    public static void closeBanner() {
        LogUtils.e(TAG,"closeBanner");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdUtil.getInstance().closeBanner();
            }
        });
    }

    /**
     * Same flow as showBanner, with AdUtil's interstitial call; callbacks use the same six script
     * function names, so the script cannot tell which ad type sent an event.
     */
    public static void showInterstitialAd(final String adId,final int param){
        Log.e(TAG,"showInterstitial: 调用");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdUtil.getInstance().showInterstitial(Cocos2dxHelper.getActivity(), adId, param,new AdListener() {
                    @Override
                    public void onAdReady(int param) {
                        sendBack("onAdReady",param);
                    }

                    @Override
                    public void onAdShow(int param) {
                        sendBack("onAdShow",param);
                    }

                    @Override
                    public void onAdClick(int param) {
                        sendBack("onAdClick",param);
                    }

                    @Override
                    public void onAdClose(int param) {
                        sendBack("onAdClose",param);
                    }

                    @Override
                    public void onAdComplete(int param) {
                        sendBack("onAdComplete",param);
                    }

                    @Override
                    public void onAdFailed(int param, String msg) {
                        sendBack("onAdFailed",param);
                    }
                });

            }
        });
    }

    /**
     * Reward video variant; onAdComplete is the event that tells the script playback finished.
     */
    public static void showRewardVideo(final String adId, final int param){
        Log.e(TAG,"showRewardVideoAd: 调用");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdUtil.getInstance().showRewardVideoAd(Cocos2dxHelper.getActivity(), adId, param,new AdListener() {
                    @Override
                    public void onAdReady(int param) {
                        sendBack("onAdReady",param);
                    }

                    @Override
                    public void onAdShow(int param) {
                        sendBack("onAdShow",param);
                    }

                    @Override
                    public void onAdClick(int param) {
                        sendBack("onAdClick",param);
                    }

                    @Override
                    public void onAdClose(int param) {
                        sendBack("onAdClose",param);
                    }

                    @Override
                    public void onAdComplete(int param) {
                        sendBack("onAdComplete",param);
                    }

                    @Override
                    public void onAdFailed(int param, String msg) {
                        sendBack("onAdFailed",param);
                    }
                });

            }
        });
    }

    /**
     * Native interstitial variant; closeNativeInterstitialAd removes it.
     */
    public static void showNativeInterstitialAd(final String adId, final int param){
        Log.e(TAG,"showNativeInterstitialAd: 调用");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdUtil.getInstance().showNativeInterstitialAd(Cocos2dxHelper.getActivity(), adId, param,new AdListener() {
                    @Override
                    public void onAdReady(int param) {
                        sendBack("onAdReady",param);
                    }

                    @Override
                    public void onAdShow(int param) {
                        sendBack("onAdShow",param);
                    }

                    @Override
                    public void onAdClick(int param) {
                        sendBack("onAdClick",param);
                    }

                    @Override
                    public void onAdClose(int param) {
                        sendBack("onAdClose",param);
                    }

                    @Override
                    public void onAdComplete(int param) {
                        sendBack("onAdComplete",param);
                    }

                    @Override
                    public void onAdFailed(int param, String msg) {
                        sendBack("onAdFailed",param);
                    }
                });
            }
        });
    }

    /**
     * Takes no arguments and sends no callback of its own; any onAdClose event comes from AdUtil's
     * listener, if it reports one.
     */
    public static void closeNativeInterstitialAd(){
        Log.e(TAG,"closeNativeInterstitialAd: 调用");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdUtil.getInstance().closeNativeInterstitialAd();
            }
        });
    }

    /**
     * Template-based native interstitial, paired with closeNativeTemplateInterstitialAd.
     */
    public static void showNativeTemplateInterstitialAd(final String adId, final int param){
        Log.e(TAG,"showNativeTemplateInterstitialAd: 调用");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdUtil.getInstance().showNativeTemplateInterstitialAd(Cocos2dxHelper.getActivity(), adId, param,new AdListener() {
                    @Override
                    public void onAdReady(int param) {
                        sendBack("onAdReady",param);
                    }

                    @Override
                    public void onAdShow(int param) {
                        sendBack("onAdShow",param);
                    }

                    @Override
                    public void onAdClick(int param) {
                        sendBack("onAdClick",param);
                    }

                    @Override
                    public void onAdClose(int param) {
                        sendBack("onAdClose",param);
                    }

                    @Override
                    public void onAdComplete(int param) {
                        sendBack("onAdComplete",param);
                    }

                    @Override
                    public void onAdFailed(int param, String msg) {
                        sendBack("onAdFailed",param);
                    }
                });
            }
        });
    }

    public static void closeNativeTemplateInterstitialAd(){
        Log.e(TAG,"closeNativeTemplateInterstitialAd: 调用");
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdUtil.getInstance().closeNativeTemplateInterstitialAd();
            }
        });
    }

    /**
     * type is passed to PrivacyActivity unchanged: 1 shows the age tip, and any other value shows
     * the privacy policy.
     */
    public static void showPrivacyDialog(final int type){
        Log.e(TAG,"showPrivacyDialog: type="+type);
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PrivacyActivity.start(Cocos2dxHelper.getActivity(),type);
            }
        });
    }

    private void login(){
        // The listener outlives this call; the result arrives later in finishLoginProcess.
        MiCommplatform.getInstance().miLogin(this, new OnLoginProcessListener() {

            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
               switch (code) {
                    // Code 0 is the only path that reads miAccountInfo; the other codes never
                    // touch it.
                    case 0:// 登录成功
                        String uid = miAccountInfo.getUid();
                        session = miAccountInfo.getSessionId();
                        String nickname = miAccountInfo.getNikename();
                          Log.e(TAG,"login---finishLoginProcess---登录成功"+", uid:"+uid+", nickname:"+nickname);
                        break;
                    // -18006 is only logged; no dialog is shown and the game keeps running.
                    case -18006:// 登录中
                          Log.e(TAG,"login---finishLoginProcess---登录中");
                        break;
                    // This case, -12 and the default case all end in the same exit dialog, so
                    // every code except 0 and -18006 blocks the game.
                    case -102://登录失败1
                          Log.e(TAG,"login---finishLoginProcess---登录失败1 code="+code);
                        loginFailDialog();
                        break;
                    case -12:// 取消登录
                          Log.e(TAG,"login---finishLoginProcess---登录取消");
                        loginFailDialog();
                        break;
                    default:// 登录失败2
                          Log.e(TAG,"login---finishLoginProcess---登录失败2 code="+code);
                        loginFailDialog();
                    break;
                }
            }
        });
    }

    /**
     * 小米登录失败弹框
     */
    public static void loginFailDialog(){
        // The dialog is built and shown on the calling thread with the current Cocos activity, so
        // callers must already be on the UI thread; setCancelable(false) stops back presses and
        // outside taps from closing it, so the only way out is the exit button.
        AlertDialog mAlertDialog = new AlertDialog.Builder(Cocos2dxHelper.getActivity())
                .setTitle("退出游戏")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // finishAffinity closes every activity in this task, and killProcess then
                        // ends the process, so no SDK or engine state survives into a later
                        // launch.
                        Cocos2dxHelper.getActivity().finishAffinity();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).setMessage("登录失败，请退出游戏。").setCancelable(false).create();

        mAlertDialog.show();
    }

    /**
     * 小米退出游戏
     */
    public static void onQuitGame(){
          Log.e(TAG,"onQuitGame");
        // The platform exit dialog has to be shown from the UI thread, so the call is posted there
        // first.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MiCommplatform.getInstance().miAppExit(Cocos2dxHelper.getActivity(), new OnExitListner() {
                    @Override
                    public void onExit(int code) {
                        Log.e(TAG,"onQuitGame onExit  code="+code);
                        // 10001: 确认退出
                        if(code == 10001){
                            Cocos2dxHelper.getActivity().finishAffinity();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                });

            }
        });

    }

    /**
     * 回调JS
     * @param param 参数
     */
    public static void sendBack(final String methodName,final int param){
        // Script evaluation must happen on the Cocos GL thread, so the call is posted there no
        // matter which thread delivered the ad event.
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JsonObject json = new JsonObject();
                json.addProperty("param", param); // 往json对象中添加数据
                String value = json.toString(); // 获取json对象的jsonStr
                // Example: sendBack("onAdShow", 3) evaluates onAdShow('{"param":3}'), so the
                // script function receives a string that it must parse itself; the JSON holds only
                // a number, so the single quotes cannot break.
                Cocos2dxJavascriptJavaBridge.evalString(methodName+"('"+value+"')");
                Log.e(TAG,"sendCallBack,jsonStr:"+value);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never finishes the activity directly;
        // quitting only happens if the platform exit dialog returns 10001.
        Log.e(TAG,"onBackPressed");
        onQuitGame();
    }

}
