/*
 * Gates the game's launch on privacy consent, then shows a splash ad. On first launch a
 * non-cancelable dialog asks for consent. Once consent is given, now or stored from an earlier
 * launch, it is reported to MiCommplatform, the Mimo ad SDK is initialised, and a splash ad is
 * loaded into the layout's container. Consent is saved in shared preferences, so later launches
 * skip the dialog, and rejecting it ends the process. SDK init failure, an empty ad id, skip,
 * error and dismissal all go through jump2NextPage, which opens the main page unless the activity
 * was started by invocation, then finishes.
 */
package com.dalvilix.milib;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.dalvilix.utils.AppUtils;
import com.dalvilix.utils.ResourceUtils;
import com.dalvilix.utils.SharedPrefsUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import pub.devrel.easypermissions.EasyPermissions;

public class SplashAdActivity extends Activity {

    private final static String TAG = "WD_SplashAdActivity";
    /**
     * Created in loadSplashAd only after SDK init succeeds; the reference is dropped in onDestroy.
     */
    private MMAdSplash mSplashAd;
    /**
     * View the ad SDK draws the splash ad into, handed over through the ad config in loadSplashAd.
     */
    private FrameLayout mContainerFl;
    /**
     * Read from application meta-data in onCreate and checked for emptiness before any ad is
     * requested.
     */
    private String splashAdId;

    /**
     * Built lazily on the first showPrivacy call; later calls re-show the same instance with its
     * listeners and window size.
     */
    private ProtocolDialog protocolDialog;
    /**
     * Set when the dialog is shown and cleared by either button.
     */
    private boolean isDialogShowing;

    /**是否通过调起方式显示开屏广告*/
    private boolean mShowSplashByInvoke = false;

    /**
     * The extra key here must match the one read in onCreate; passing true makes the activity just
     * finish after the ad instead of opening the main page.
     */
    public static void start(Activity activity, boolean showSplashByInvoke) {
        Intent starter = new Intent(activity, SplashAdActivity.class);
        starter.putExtra("showSplashByInvoke", showSplashByInvoke);
        activity.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(getApplicationContext(), "pld_mi_activity_splash"));

        splashAdId = AppUtils.getApplicationMetaData(this, "splashAd_id");
        mContainerFl = findViewById(ResourceUtils.getViewId(getApplicationContext(), "fl_container"));

        //假如是重新从桌面启动游戏应用，则直接关闭，避免重复启动游戏主页面
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
            return;
        }

        // Read only after the brought-to-front check, so a relaunch that finishes early never
        // reaches consent or ad logic.
        mShowSplashByInvoke = getIntent().getBooleanExtra("showSplashByInvoke", false);
        Log.e(TAG, "mShowSplashByInvoke:"+ mShowSplashByInvoke);

        // Same file and key that the positive button writes, so consent given once persists across
        // launches.
        boolean agree = (boolean) SharedPrefsUtils.get(this, "xiaomi_wd_sdk", "agree_protocol", false);
        if (!agree && !isDialogShowing) {    // 未同意隐私政策
            showPrivacy();
        } else {    //  已经同意
            Log.e(TAG, "已经同意过隐私政策，上报同意隐私");
            MiCommplatform.getInstance().onUserAgreed(this);
            // False because permissions are requested only right after the first consent, not on
            // every launch.
            initMimoAd(false);
        }
    }

    private void showPrivacy() {
        Log.e(TAG, "需要展示隐私协议");
        isDialogShowing = true;
        if (protocolDialog == null) {
            protocolDialog = new ProtocolDialog(this);
            protocolDialog.setCanceledOnTouchOutside(false);
            protocolDialog.setCancelable(false);
            // Rejecting writes nothing to preferences, so the dialog appears again on the next
            // launch.
            protocolDialog.setNegativeBtn(new ProtocolDialog.OnNegativeListener() {
                @Override
                public void onClick(Dialog dialog) {
                    isDialogShowing = false;
                    finishAffinity();
                    Log.e(TAG, "不同意隐私协议，退出游戏");
                    AppUtils.exitGameProcess(SplashAdActivity.this);
                }
            });
            protocolDialog.setPositiveBtn(new ProtocolDialog.OnPositiveListener() {
                @Override
                public void onClick(Dialog dialog) {
                    isDialogShowing = false;
                    Log.e(TAG, "用户点击同意隐私政策上报同意隐私");
                    // Consent is reported and persisted before the SDK is initialised, the same
                    // order as the already-agreed path in onCreate.
                    MiCommplatform.getInstance().onUserAgreed(SplashAdActivity.this);
                    SharedPrefsUtils.put(SplashAdActivity.this, "xiaomi_wd_sdk", "agree_protocol", true);
                    protocolDialog.dismiss();
                    initMimoAd(true);
                }
            });
            protocolDialog.show();
            // Window settings are applied after show(). Width is screen width minus 200 px, e.g.
            // 1080 gives 880, and height wraps the content.
            Window dialogWindow = protocolDialog.getWindow();
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setLayout(getResources().getDisplayMetrics().widthPixels - 200, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        } else {
            protocolDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSplashAd = null;
    }

    /**
     * requestPermissions is true only right after first consent. Permissions are then requested,
     * but init goes on without waiting for the result.
     */
    private void initMimoAd(boolean requestPermissions) {
        //初始化前先请求所需权限，需要展示dialog则优先展示，再请求权限，再初始化sdk。
        if (requestPermissions) {
            String[] permissions = AppUtils.getPermissionArray(this);
            if (permissions.length > 0) {
                for (String s : permissions) {
                    Log.e(TAG, "项目中请求了如下权限：" + s);
                }
            }
            EasyPermissions.requestPermissions(this, "", 1011, permissions);
        }
        Log.e(TAG, "initMimoAd");
        String miAdAppId = AppUtils.getApplicationMetaData(this, "miAdAppId");
        // Only an underscore is checked. The app id is everything after the first one, so "mi_123"
        // gives "123", and "mi_" gives an empty id that the next check rejects. On both early
        // returns jump2NextPage is not called.
        if (!miAdAppId.contains("_")) {
            Log.e(TAG, "'miAdAppId'格式错误，必须以'mi_'开头");
            return;
        }

        String appId = miAdAppId.substring(miAdAppId.indexOf("_")+1);
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "'miAdAppId'错误，'mi_'后面的内容不能为空");
            return;
        }

        Log.e(TAG, "处理后的 appId:" + appId);

        String appName = AppUtils.getApplicationMetaData(this, "mi_appName");
        // Boolean.parseBoolean yields true only for "true" in any case; a missing value gives
        // false.
        boolean mi_debug = Boolean.parseBoolean(AppUtils.getApplicationMetaData(this, "mi_debug"));
        Boolean.parseBoolean(AppUtils.getApplicationMetaData(this, "mi_staging"));
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(mi_debug).build();
        // Initialisation is asynchronous. Success continues to loadSplashAd, and failure skips the
        // ad and moves straight to the next page.
        MiMoNewSdk.init(this, appId, appName, config, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "小米广告SDK初始化成功");
                loadSplashAd();
            }

            @Override
            public void onFailed(int code) {
                Log.e(TAG, "小米广告SDK初始化失败:" + code);
                jump2NextPage();
            }
        });
    }

    private void loadSplashAd() {
        if (TextUtils.isEmpty(splashAdId)) {
            Log.e(TAG, "'开屏广告'参数 splashAdId 为空");
            jump2NextPage();
            return;
        }
        // onCreate is called on the ad object before load, and the object lives in a field so it
        // can be released in onDestroy.
        mSplashAd = new MMAdSplash(this, splashAdId);
        mSplashAd.onCreate();
        MMAdConfig mSplashAdConfig = new MMAdConfig();
        mSplashAdConfig.supportDeeplink = true;
        // Requests a 1080 by 1920 image and gives the ad 3000 ms to arrive before the SDK times
        // out.
        mSplashAdConfig.imageHeight = 1920;
        mSplashAdConfig.imageWidth = 1080;
        mSplashAdConfig.splashAdTimeOut = 3000;
        mSplashAdConfig.setSplashActivity(this);
        mSplashAdConfig.setSplashContainer(mContainerFl);
        // Skip, error and dismissal each leave this screen through jump2NextPage; show and click
        // only log, so the activity stays up while the ad is visible.
        mSplashAd.load(mSplashAdConfig, new MMAdSplash.SplashAdInteractionListener() {

            @Override
            public void onAdSkip() {
                Log.e(TAG, "onAdSkip");
                jump2NextPage();
            }

            @Override
            public void onError(MMAdError error) {
                Log.e(TAG, "onError, code:" + error.errorCode + ", eCode:" + error.externalErrorCode + ", msg:" + error.errorMessage);
                jump2NextPage();
            }

            @Override
            public void onAdShow() {
                Log.e(TAG, "onAdShow");
            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "onAdClick");
            }

            @Override
            public void onAdDismissed() {
                Log.e(TAG, "onAdDismissed");
                jump2NextPage();
            }
        });
    }

    private void jump2NextPage() {
        // mShowSplashByInvoke 为 false 时，开屏广告结束后跳转到应用主页面
        if (!mShowSplashByInvoke) {
            Log.e(TAG, "jump2NextPage---if");
            jump2MainPage();
            finish();
        } else {
            // When started by invocation from a running game, finishing alone returns to the
            // activity underneath.
            Log.e(TAG, "jump2NextPage---else");
            finish();
        }
    }

    private void jump2MainPage() {
        // Implicit intent limited to this app's package, so it resolves only to an activity here
        // that declares this action; with none, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction("com.dalvilix.milib.action.MainPage");
        intent.setPackage(getPackageName());
        startActivity(intent);
    }

}
