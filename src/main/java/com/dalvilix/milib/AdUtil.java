/*
 * Wraps the ad mediation SDK in one shared instance that loads and shows banner, full-screen
 * interstitial, reward video, feed-based native interstitial and template interstitial ads for a
 * given Activity, and passes SDK events to the caller's AdListener tagged with the caller's
 * mParam. Each show method creates an SDK loader, calls onCreate, fills an MMAdConfig and calls
 * load, and the ad is shown only from inside the load callback. The views the ads are drawn into
 * are added to the activity's decor view, kept in fields and rebuilt only when the activity
 * changes. The native and template interstitials share one mask view per activity. destroyAd
 * releases the SDK ad objects still held in fields.
 */
package com.dalvilix.milib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalvilix.utils.AppUtils;
import com.dalvilix.utils.DensityUtils;
import com.dalvilix.utils.LogUtils;
import com.dalvilix.utils.ResourceUtils;
import com.dalvilix.utils.ScreenUtils;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 小米广告工具类，对sdk中广告逻辑进行封装外转，并剥离出布局。
 */
public class AdUtil {
    private static final String TAG = "WD_AdUtil";
    //banner宽, dp
    private int mWidth = 600;
    //banner高, dp
    private int mHeight = 90;
    //banner
    private MMBannerAd mBannerAd;
    /**
     * Set once the first banner container has been built and attached, and never reset, destroyAd
     * included. Because showBanner tests it first, mBannerContainer is read only after it has been
     * built.
     */
    private boolean hasInitBanner;
    /**
     * FrameLayout added to the decor view of the activity that last built it. Each banner load
     * empties it and hands it to the SDK as the banner container.
     */
    private FrameLayout mBannerContainer;
    // 插屏/全屏视频
    private MMFullScreenInterstitialAd mmFullScreenInterstitialAd1;
    private MMFullScreenInterstitialAd mmFullScreenInterstitialAd2;
    // 原生插屏广告
    private MMFeedAd mNativeAdData;

    // 遮罩层
    private FrameLayout mMaskFl;
    // 布局容器
    private FrameLayout containerLayout;
    // 原生插屏广告加载器
    private MMAdFeed mNativeInterstitialAd;
    // 小米模板Ad
    private MMTemplateAd mTemplateAd;
    // 模板 布局容器
    private FrameLayout templateInterstitialContainerLayout;


    /**
     * Private so that the only instance is the one created by AdUtilClassHolder.
     */
    private AdUtil() {
    }

    /**
     * The holder class, and with it the instance, is initialised only on the first getInstance
     * call. JVM class initialisation runs this once, even when several threads call getInstance
     * together.
     */
    private static class AdUtilClassHolder {
        private static final AdUtil instance = new AdUtil();
    }

    /**
     * Returns the same object on every call, so all ad fields in this class are shared by every
     * caller and every activity.
     */
    public static AdUtil getInstance() {
        return AdUtilClassHolder.instance;
    }

    /**
     * Only removes the banner views from the container. The container stays attached and mBannerAd
     * is not destroyed; destroyAd does that. Before the first showBanner this does nothing.
     */
    public void closeBanner() {
        if (null != mBannerContainer) {
            mBannerContainer.removeAllViews();
        }
    }

    /**
     * 展示Banner
     *
     * @param activity     当前上下文
     * @param mAdId        广告id
     * @param mParam       广告参数
     * @param adListener   广告回调
     */
    public void showBanner(final Activity activity, String mAdId, final int mParam, final AdListener adListener) {
        Log.e(TAG, "showBanner:mAdId=" + mAdId + ",mParam=" + mParam);
        // Maps banner display events to AdListener: shown to onAdShow, clicked to onAdClick,
        // dismissed to onAdClose. A render failure reaches onAdFailed as "code,description".
        final MMBannerAd.AdBannerActionListener mAdBannerActionListener = new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdShow() {
                Log.e(TAG, "onAdShow");
                if (adListener != null) {
                    adListener.onAdShow(mParam);
                }
            }

            @Override
            public void onAdClicked() {
                Log.e(TAG, "onAdClicked");
                if (adListener != null) {
                    adListener.onAdClick(mParam);
                }
            }

            @Override
            public void onAdDismissed() {
                Log.e(TAG, "onAdDismiss");
                if (adListener != null) {
                    adListener.onAdClose(mParam);
                }
            }

            @Override
            public void onAdRenderFail(int errorCode, String errorDescription) {
                Log.e(TAG, "onAdRenderFail, code:" + errorCode + ", msg: " + errorDescription);
                if (adListener != null) {
                    adListener.onAdFailed(mParam, errorCode + "," + errorDescription);
                }
            }
        };

        // A new loader is made on every call and is not kept in a field. Only the banner it
        // delivers is stored, in mBannerAd.
        final MMAdBanner mAdBanner = new MMAdBanner(activity, mAdId);
        mAdBanner.onCreate();

        // 首次或换了 Activity 时需要真实的初始化
        if (!hasInitBanner || mBannerContainer.getContext() != activity) {
            // 获取数据，第一次或换了 Activity 时生效
            final PositionBean positionBean;
            // 获取banner位置参数
            String mPosition = AppUtils.getApplicationMetaData(activity, "banner_position_" + mParam);

            // Position comes from the application meta-data key banner_position_<mParam>. A null
            // or empty value falls back to gravity 6 with all four margins zero.
            if (TextUtils.isEmpty(mPosition)) {
                Log.e(TAG, "banner位置参数配置错误,使用默认值");
                positionBean = new PositionBean(6, 0, 0, 0, 0);
            } else {
                // Splitting on a literal '*' must give exactly five parts; any other count uses
                // the same default. For example, 6*0*20*0*0 gives gravity 6, top 0, bottom 20 dp,
                // left 0 and right 0.
                String[] mPositionArray = mPosition.split("\\*");
                if (mPositionArray.length == 5) {
                    // Gravity is used exactly as written, while each margin is converted from dp
                    // to pixels with DensityUtils before it goes into PositionBean.
                    int gravity = Integer.parseInt(mPositionArray[0]);
                    int topMargin = DensityUtils.dp2px(activity, Integer.parseInt(mPositionArray[1]));
                    int bottomMargin = DensityUtils.dp2px(activity, Integer.parseInt(mPositionArray[2]));
                    int leftMargin = DensityUtils.dp2px(activity, Integer.parseInt(mPositionArray[3]));
                    int rightMargin = DensityUtils.dp2px(activity, Integer.parseInt(mPositionArray[4]));

                    positionBean = new PositionBean(gravity, topMargin, bottomMargin, leftMargin, rightMargin);
                } else {
                    Log.e(TAG, "banner位置参数配置错误:参数长度不正确,length=" + mPositionArray.length);
                    positionBean = new PositionBean(6, 0, 0, 0, 0);
                }
            }
            Log.e(TAG, "banner位置参数:" + positionBean.toString());

            // 获取banner尺寸参数
            String mSize = AppUtils.getApplicationMetaData(activity, "banner_size_" + mParam);

            // Size comes from banner_size_<mParam>. If that value is empty or has no '*', mWidth
            // and mHeight keep their current values: 600 by 90 dp, or whatever an earlier call
            // parsed.
            if (TextUtils.isEmpty(mSize)) {
                Log.e(TAG, "banner宽高参数配置错误,宽高自适应");
            } else {
                if (!mSize.contains("*")) {
                    Log.e(TAG, "banner宽高参数配置错误: 宽高必须以'*'分隔，宽高自适应");
                } else {
                    String[] mSizeArray = mSize.split("\\*");
                    // mWidth and mHeight are instance fields on the singleton. Once parsed, they
                    // stay in force for every later banner of the same activity, whatever mParam
                    // those calls pass.
                    mWidth = Integer.parseInt(mSizeArray[0]);
                    // For example, 600*90 sets the width to 600 and the height to 90. A width of
                    // -1 selects full width below.
                    mHeight = Integer.parseInt(mSizeArray[1]);
                }
            }
            Log.e(TAG, "banner宽高参数:mWidth=" + mWidth + ",mHeight=" + mHeight);

            // A fresh container replaces the field. The container built for an earlier activity
            // stays in that activity's decor view.
            mBannerContainer = new FrameLayout(activity);
            FrameLayout.LayoutParams layoutParams;
            // A width of -1 makes the container fill its parent. Any other width is treated as dp,
            // so 600 becomes dp2px(600) pixels. The height always wraps the banner, so mHeight
            // reaches the SDK only through the config.
            if (mWidth == -1) {
                Log.e(TAG, "'Banner广告'宽度全屏，高度自适应");
                layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
            } else {
                Log.e(TAG, "'Banner广告'宽度自定义，高度自适应");
                layoutParams = new FrameLayout.LayoutParams(
                        DensityUtils.dp2px(activity, mWidth),
                        FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            // The parsed gravity and pixel margins place the container inside the decor view, a
            // FrameLayout.
            layoutParams.gravity = positionBean.getGravity();
            layoutParams.topMargin = positionBean.getTopMargin();
            layoutParams.bottomMargin = positionBean.getBottomMargin();
            layoutParams.leftMargin = positionBean.getLeftMargin();
            layoutParams.rightMargin = positionBean.getRightMargin();
            mBannerContainer.setLayoutParams(layoutParams);

            ((ViewGroup) activity.getWindow().getDecorView()).addView(mBannerContainer);
            // Set only after the container is attached. Later calls from the same activity then
            // skip all the meta-data parsing above, even for a different mParam.
            hasInitBanner = true;
        }

        // 移除多余广告元素
        mBannerContainer.removeAllViews();

        // Image size is fixed at 640 by 320. View size is the configured mWidth by mHeight, and
        // the width may be -1.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 320;
        adConfig.viewWidth = mWidth;
        adConfig.viewHeight = mHeight;
        // The SDK renders the banner into mBannerContainer for this activity, which is why the
        // container is emptied just before.
        adConfig.setBannerContainer(mBannerContainer);
        adConfig.setBannerActivity(activity);
        // Load errors go to onAdFailed as "code,message". A success stores the first banner and
        // shows it with the action listener built above.
        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError errorInfo) {
                Log.e(TAG, "onBannerAdLoadError, code:" + errorInfo.errorCode + ", msg: " + errorInfo.errorMessage);
                if (adListener != null) {
                    adListener.onAdFailed(mParam, errorInfo.errorCode + "," + errorInfo.errorMessage);
                }
            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> adList) {
                // A null list, an empty list or a null first element counts as no fill. It is
                // reported as a failure and mBannerAd is left untouched.
                if (adList == null || adList.size() == 0 || adList.get(0) == null) {
                    Log.e(TAG, "onBannerAdLoaded---返回广告为空");
                    if (adListener != null) {
                        adListener.onAdFailed(mParam, "返回广告为空");
                    }
                    return;
                }
                Log.e(TAG, "onBannerAdLoaded---广告加载成功");
                // Only the first banner in the list is kept and shown. A banner already held in
                // mBannerAd is destroyed before it is replaced.
                if (null != mBannerAd) {
                    mBannerAd.destroy();
                }
                mBannerAd = adList.get(0);
                // onAdReady is sent before show is called, so the caller hears of readiness before
                // any onAdShow from the action listener.
                if (adListener != null) {
                    adListener.onAdReady(mParam);
                }
                // 播放广告
                mBannerAd.show(mAdBannerActionListener);
            }
        });
    }

    /**
     * 展示插屏
     *
     * @param activity     当前上下文
     * @param mAdId        广告id
     * @param mParam       广告参数
     * @param adListener   广告回调
     */
    public void showInterstitial(final Activity activity, String mAdId, final int mParam, final AdListener adListener) {
        // 插屏广告交互回调
        final MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener mAdInsertActionListener = new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            // Shown, clicked and closed map to onAdShow, onAdClick and onAdClose. A completed
            // video maps to onAdComplete.
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                Log.e(TAG, "onAdShown");
                if (adListener != null) {
                    adListener.onAdShow(mParam);
                }
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                Log.e(TAG, "onAdClicked");
                if (adListener != null) {
                    adListener.onAdClick(mParam);
                }
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                Log.e(TAG, "onAdClosed");
                if (adListener != null) {
                    adListener.onAdClose(mParam);
                }
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                Log.e(TAG, "onAdVideoComplete");
                if (adListener != null) {
                    adListener.onAdComplete(mParam);
                }
            }

            // A skipped video is only logged. The caller learns of the end through onAdClosed.
            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                Log.e(TAG, "onAdVideoSkipped");
            }

            // A render failure after a successful load is reported like a load error, as
            // "code,message".
            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errCode, String errMsg) {
                Log.e(TAG, "onInsertAdLoadError, code:" + errCode + ", msg:" + errMsg);
                if (adListener != null) {
                    adListener.onAdFailed(mParam, errCode + "," + errMsg);
                }
            }
        };

        // The loader lives only for this call. The ad it delivers is kept in
        // mmFullScreenInterstitialAd1.
        MMAdFullScreenInterstitial fullScreenInterstitial = new MMAdFullScreenInterstitial(activity, mAdId);
        fullScreenInterstitial.onCreate();
        final MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // Image and view size are fixed at 1080 wide by 1920 high whatever the orientation, unlike
        // the reward video, which swaps them in landscape.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        //视频播放一般需要设置
        adConfig.videoNeedProgressBar = true;
        adConfig.videoEnableDetailPage = true;
        adConfig.videoNeedCoverImage = true;
        adConfig.setInsertActivity(activity);
        fullScreenInterstitial.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError errorInfo) {
                Log.e(TAG, "onInsertAdLoadError, code:" + errorInfo.errorCode + ", msg:" + errorInfo.errorMessage);
                if (adListener != null) {
                    adListener.onAdFailed(mParam, errorInfo.errorCode + "," + errorInfo.errorMessage);
                }
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                // A null ad counts as no fill. The interstitial already held, if any, is then
                // kept.
                if (ad == null) {
                    Log.e(TAG, "onInsertAdLoaded---返回广告为空");
                    if (adListener != null) {
                        adListener.onAdFailed(mParam, "返回广告为空");
                    }
                    return;
                }
                // An interstitial already held is destroyed before this one replaces it, so
                // destroyAd releases the most recent one.
                if (null != mmFullScreenInterstitialAd1) {
                    mmFullScreenInterstitialAd1.onDestroy();
                }
                mmFullScreenInterstitialAd1 = ad;
                Log.e(TAG, "onInsertAdLoaded---广告加载成功");
                // Readiness is reported first. The interaction listener is then attached before
                // showAd, and the events it receives are forwarded with mParam.
                if (adListener != null) {
                    adListener.onAdReady(mParam);
                }

                mmFullScreenInterstitialAd1.setInteractionListener(mAdInsertActionListener);
                mmFullScreenInterstitialAd1.showAd(activity);
            }
        });
    }

    /**
     * 激励视频广告
     *
     * @param activity     当前上下文
     * @param mAdId        广告id
     * @param mParam       广告参数
     * @param adListener   广告回调
     */
    public void showRewardVideoAd(final Activity activity, String mAdId, final int mParam, final AdListener adListener) {

        // 激励视频广告交互回调
        final MMRewardVideoAd.RewardVideoAdInteractionListener mRewardVideoAdInteractionListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            // Shown and clicked are forwarded as with the other kinds. onAdComplete is sent from
            // onAdReward, not from video completion, so a caller that grants rewards on
            // onAdComplete does so only when the SDK reports a reward.
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                Log.e(TAG, "onAdShown");
                if (adListener != null) {
                    adListener.onAdShow(mParam);
                }
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                Log.e(TAG, "onAdClicked");
                if (adListener != null) {
                    adListener.onAdClick(mParam);
                }
            }

            // Errors during playback are reported in the same "code,message" form as load errors.
            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError mmAdError) {
                Log.e(TAG, "onAdFailed, code:" + mmAdError.errorCode + ", msg: " + mmAdError.errorMessage);
                if (adListener != null) {
                    adListener.onAdFailed(mParam, mmAdError.errorCode + "," + mmAdError.errorMessage);
                }
            }

            // Video completion and skipping are only logged; neither reaches AdListener.
            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                Log.e(TAG, "onAdVideoComplete");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                Log.e(TAG, "onAdClosed");
                if (adListener != null) {
                    adListener.onAdClose(mParam);
                }
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward mmAdReward) {
                Log.e(TAG, "onAdReward");
                if (adListener != null) {
                    adListener.onAdComplete(mParam);
                }
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                Log.e(TAG, "onAdVideoSkipped");
            }
        };
        // 激励视频 广告加载监听
        MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
            // An error or a null ad goes to onAdFailed. A non-null ad is announced as ready, given
            // the interaction listener and shown at once on the same activity.
            @Override
            public void onRewardVideoAdLoadError(MMAdError errorInfo) {
                Log.e(TAG, "onRewardVideoAdLoadError, code:" + errorInfo.errorCode + ", msg:" + errorInfo.errorMessage);
                if (adListener != null) {
                    adListener.onAdFailed(mParam, errorInfo.errorCode + "," + errorInfo.errorMessage);
                }
            }

            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd ad) {
                if (ad == null) {
                    Log.e(TAG, "onRewardVideoAdLoaded---返回广告为空");
                    if (adListener != null) {
                        adListener.onAdFailed(mParam, "返回广告为空");
                    }
                    return;
                }
                Log.e(TAG, "onRewardVideoAdLoaded---广告加载成功");
                if (adListener != null) {
                    adListener.onAdReady(mParam);
                }
                // The loaded reward ad is not kept in a field, so destroyAd does not touch it.
                ad.setInteractionListener(mRewardVideoAdInteractionListener);
                ad.showAd(activity);
            }
        };

        // The loader is created per call, and onCreate runs before load, as it does for every ad
        // kind here.
        MMAdRewardVideo mRewardVideoAd = new MMAdRewardVideo(activity, mAdId);
        mRewardVideoAd.onCreate();

        // Portrait requests 1080 wide by 1920 high. Any other orientation value, landscape
        // included, requests 1920 by 1080.
        int orientation = activity.getResources().getConfiguration().orientation;
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.e(TAG, "激励视频  ORIENTATION_PORTRAIT");
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewHeight = 1920;
            adConfig.viewWidth = 1080;
        } else {
            Log.e(TAG, "激励视频  ORIENTATION_LANDSCAPE");
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewHeight = 1080;
            adConfig.viewWidth = 1920;
        }
        // Reward amount, reward name and user id are fixed values sent with every reward request.
        adConfig.rewardCount = 5;   //奖励
        adConfig.rewardName = "金币";
        adConfig.userId = "test1234";  //用户id

        // The activity is set on the config before load, and the loaded ad is later shown on that
        // same activity.
        adConfig.setRewardVideoActivity(activity);
        mRewardVideoAd.load(adConfig, mRewardVideoAdListener);
    }

    /**
     * 原生插屏广告
     *
     * @param activity     当前上下文
     * @param mAdId        广告id
     * @param mParam       广告参数
     * @param adListener   广告回调
     */
    public void showNativeInterstitialAd(final Activity activity, String mAdId, final int mParam, final AdListener adListener) {
        // 首次调用或换了 Activity 时创建遮罩层和布局容器
        if (null == mMaskFl || null == containerLayout
                || mMaskFl.getContext() != activity || containerLayout.getContext() != activity) {
            // Both views go into the decor view. When both are created in the same call, the mask
            // is added first so the container is drawn above it.
            ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
            // The mask is rebuilt only when it is missing or belongs to another activity. The
            // template interstitial applies the same check, so whichever path runs first for an
            // activity builds the mask that both use.
            if (null == mMaskFl || mMaskFl.getContext() != activity) {
                mMaskFl = new FrameLayout(activity);
                // Clickable so that touches landing on the backdrop are consumed by the mask
                // rather than the views below. It starts GONE, and show makes it visible.
                mMaskFl.setClickable(true);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mMaskFl.setLayoutParams(layoutParams);
                mMaskFl.setBackgroundColor(Color.parseColor("#80000000"));
                mMaskFl.setVisibility(View.GONE);
                vp.addView(mMaskFl);
            }

            if (null == containerLayout || containerLayout.getContext() != activity) {
                // The screen size here is only logged. This container fills its parent.
                int[] mScreenSize = ScreenUtils.getScreenSize(activity.getApplicationContext());
                int screenWidth = mScreenSize[0];
                int screenHeight = mScreenSize[1];

                LogUtils.e(TAG, "ScreenSize, width:" + screenWidth + ", height:" + screenHeight);
                LogUtils.e(TAG, "ScreenSize, 1dp=" + DensityUtils.dp2px(activity.getApplicationContext(), 1));

                // The container fills the decor view and is centred. The inflated ad layout
                // decides where the ad appears inside it.
                containerLayout = new FrameLayout(activity);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                containerLayout.setLayoutParams(layoutParams);

                vp.addView(containerLayout);
            }
        }
        // The loader is kept in mNativeInterstitialAd and replaced on every call. destroyAd only
        // drops this reference.
        mNativeInterstitialAd = new MMAdFeed(activity, mAdId);
        mNativeInterstitialAd.onCreate();

        // One ad with a 240 by 240 image is requested, and only the first ad returned is used.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        adConfig.adCount = 1;

        mNativeInterstitialAd.load(adConfig, new MMAdFeed.FeedAdListener() {

            // 信息流广告可以收到多个广告，此处只展示第一个
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> ads) {
                // A null or empty list, or a null first ad, is no fill and reported as a failure.
                // mNativeAdData and the views stay as they were.
                if (ads == null || ads.size() == 0 || ads.get(0) == null) {
                    Log.e(TAG, "onLoadSuccess---原生插屏广告加载成功，但是广告无填充");
                    if (null != adListener) {
                        adListener.onAdFailed(mParam, "原生插屏广告加载成功，但是广告无填充");
                    }
                    return;
                }
                Log.e(TAG, "onLoadSuccess---onAdReady");
                mNativeAdData = ads.get(0);

                if (null != adListener) {
                    adListener.onAdReady(mParam);
                }

                // show reads mNativeAdData, containerLayout and mMaskFl. That is why they are
                // assigned before this call.
                show(activity, mParam, adListener);
            }

            // Load errors report code and message to the caller. The external error code is only
            // logged.
            @Override
            public void onFeedAdLoadError(MMAdError errorInfo) {
                // 错误码和错误说明
                int errorCode = errorInfo.errorCode;
                String errorMessage = errorInfo.errorMessage;
                LogUtils.e(TAG, "onFeedAdLoadError, code:" + errorInfo.errorCode + ", eCode:" + errorInfo.externalErrorCode + ", msg:" + errorInfo.errorMessage);
                if (null != adListener) {
                    adListener.onAdFailed(mParam, errorCode + "," + errorMessage);
                }
            }
        });
    }

    /**
     * Releases the current native ad, empties the container and hides the mask. It must follow at
     * least one showNativeInterstitialAd, because close reads containerLayout and mMaskFl without
     * null checks.
     */
    public void closeNativeInterstitialAd() {
        close();
    }

    /**
     * 小米插屏模板广告
     *
     * @param activity     当前上下文
     * @param mAdId        广告id
     * @param mParam       广告参数
     * @param adListener   广告回调
     */
    public void showNativeTemplateInterstitialAd(Activity activity, String mAdId, final int mParam, final AdListener adListener) {
        // 首次调用或换了 Activity 时创建遮罩层和模板布局容器
        if (null == mMaskFl || null == templateInterstitialContainerLayout
                || mMaskFl.getContext() != activity || templateInterstitialContainerLayout.getContext() != activity) {
            // Same mask logic as showNativeInterstitialAd, so the two interstitial kinds share one
            // mask per activity.
            ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
            if (null == mMaskFl || mMaskFl.getContext() != activity) {
                mMaskFl = new FrameLayout(activity);
                mMaskFl.setClickable(true);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mMaskFl.setLayoutParams(layoutParams);
                mMaskFl.setBackgroundColor(Color.parseColor("#80000000"));
                mMaskFl.setVisibility(View.GONE);
                vp.addView(mMaskFl);
            }

            // A separate container from containerLayout. Its width is the shorter screen side in
            // pixels, so a 1080 by 2340 screen gives 1080 whether held upright or sideways, and
            // its height wraps the ad.
            if (null == templateInterstitialContainerLayout || templateInterstitialContainerLayout.getContext() != activity) {
                int[] mScreenSize = ScreenUtils.getScreenSize(activity.getApplicationContext());
                int screenWidth = mScreenSize[0];
                int screenHeight = mScreenSize[1];
                // 获取屏幕最小宽度
                int minWidth = Math.min(screenWidth, screenHeight);

                LogUtils.e(TAG, "ScreenSize, width:" + screenWidth + ", height:" + screenHeight);
                LogUtils.e(TAG, "ScreenSize, 1dp=" + DensityUtils.dp2px(activity.getApplicationContext(), 1));

                templateInterstitialContainerLayout = new FrameLayout(activity);
                // 避免出现过大的情况
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(minWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                // Centred in the decor view, so the template appears mid-screen at most one short
                // side wide.
                layoutParams.gravity = Gravity.CENTER;
                templateInterstitialContainerLayout.setLayoutParams(layoutParams);

                vp.addView(templateInterstitialContainerLayout);
            }
        }

        // 模板广告交互回调
        final MMTemplateAd.TemplateAdInteractionListener mTemplateAdInteractionListener = new MMTemplateAd.TemplateAdInteractionListener() {

            // This load event is only logged; readiness is reported from the load callback
            // instead.
            @Override
            public void onAdLoaded() {
                LogUtils.e(TAG, "onAdLoaded");
            }

            @Override
            public void onAdShow() {
                LogUtils.e(TAG, "onAdShow");
                if (adListener != null) {
                    adListener.onAdShow(mParam);
                }
            }

            @Override
            public void onAdClicked() {
                LogUtils.e(TAG, "onAdClicked");
                if (adListener != null) {
                    adListener.onAdClick(mParam);
                }
            }

            // Render failure, dismissal and error each notify the caller and then hide the shared
            // mask.
            @Override
            public void onAdRenderFailed() {
                LogUtils.e(TAG, "onAdRenderFailed");
                if (adListener != null) {
                    adListener.onAdFailed(mParam, "onAdRenderFailed");
                }
                mMaskFl.setVisibility(View.GONE);
            }

            @Override
            public void onAdDismissed() {
                LogUtils.e(TAG, "onAdDismissed");
                if (null != adListener) {
                    adListener.onAdClose(mParam);
                }
                mMaskFl.setVisibility(View.GONE);
            }

            @Override
            public void onError(MMAdError mmAdError) {
                LogUtils.e(TAG, "onAdFailed, code:" + mmAdError.errorCode + ", msg: " + mmAdError.errorMessage);
                if (adListener != null) {
                    adListener.onAdFailed(mParam, mmAdError.errorCode + "," + mmAdError.errorMessage);
                }
                mMaskFl.setVisibility(View.GONE);
            }
        };
        // The loader is local to this call. The template ad it returns is kept in mTemplateAd for
        // destroyAd.
        MMAdTemplate mAdTemplate = new MMAdTemplate(activity, mAdId);
        mAdTemplate.onCreate();

        // Only the image size and the container are set. The SDK draws the template into
        // templateInterstitialContainerLayout.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;// 像素
        adConfig.imageWidth = 1080;// 像素
        // 设置容器
        adConfig.setTemplateContainer(templateInterstitialContainerLayout);

        mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {
            @Override
            public void onTemplateAdLoadError(MMAdError errorInfo) {
                LogUtils.e(TAG, "onAdLoadFailed, code:" + errorInfo.errorCode + ", externalErrorCode:" + errorInfo.externalErrorCode + ", msg:" + errorInfo.errorMessage);
                if (adListener != null) {
                    adListener.onAdFailed(mParam, errorInfo.errorCode + "," + errorInfo.errorMessage);
                }
            }

            @Override
            public void onTemplateAdLoaded(List<MMTemplateAd> adList) {
                // A null or empty list, or a null first ad, counts as no fill and is reported as a
                // failure.
                if (adList == null || adList.size() == 0 || adList.get(0) == null) {
                    LogUtils.e(TAG, "onTemplateAdLoaded---返回广告为空");
                    if (adListener != null) {
                        adListener.onAdFailed(mParam, "返回广告为空");
                    }
                    return;
                }
                LogUtils.e(TAG, "onTemplateAdLoaded---广告加载成功");
                // Only the first template ad is kept, announced as ready and shown with the
                // interaction listener above.
                mTemplateAd = adList.get(0);

                if (adListener != null) {
                    adListener.onAdReady(mParam);
                }
                // 广告数据填充并展示
                mTemplateAd.showAd(mTemplateAdInteractionListener);
            }
        });
    }

    /**
     * Empties the template container and hides the mask without destroying mTemplateAd. It must
     * follow at least one showNativeTemplateInterstitialAd, since closeTemplate reads the
     * container without a null check.
     */
    public void closeNativeTemplateInterstitialAd() {
        closeTemplate();
    }

    /**
     * This must run only after a successful feed load, because it dereferences mNativeAdData,
     * containerLayout and mMaskFl without checks.
     */
    private void show(Context context, final int mParam, final AdListener adListener) {
        // 用自定义布局展示原生插屏广告
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // The layout and every view id below are looked up by name at run time through
        // ResourceUtils, so they must exist among the context's resources under exactly these
        // names.
        int id = ResourceUtils.getLayoutId(context, "pld_mi_native_interstitial_new1");
        // Inflated without a parent; its layout params come from being added to containerLayout.
        View view = layoutInflater.inflate(id, null, false);

        // Earlier content is removed so the container holds only this ad. Then the container and
        // the mask are made visible together.
        containerLayout.removeAllViews();
        containerLayout.addView(view);
        containerLayout.setVisibility(View.VISIBLE);
        mMaskFl.setVisibility(View.VISIBLE);

        // inflateView指整个广告布局最外层的View
        ViewGroup inflateView = view.findViewById(ResourceUtils.getViewId(context, "rl_ad_container"));

        // The outer view rl_ad_container is registered as the only click view and the only
        // creative view.
        List<View> clickList = new ArrayList<>();
        clickList.add(inflateView);
        List<View> creativeList = new ArrayList<>();
        creativeList.add(inflateView);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(0, 0);

        // 注册交互结果监听器和需要点击的View
        mNativeAdData.registerView(context, inflateView, inflateView, clickList, creativeList, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd ad) {
                LogUtils.d(TAG, "xm callback onAdShown: ");
                if (adListener != null) {
                    adListener.onAdShow(mParam);
                }
            }

            // A click reports onAdClick and then calls close, which destroys mNativeAdData. No
            // onAdClose is sent on this path.
            @Override
            public void onAdClicked(MMFeedAd ad) {
                LogUtils.d(TAG, "xm callback onAdClicked: ");
                if (adListener != null) {
                    adListener.onAdClick(mParam);
                }
                // 广告点击了，关闭广告
                close();
            }

            // Interaction errors reach the caller as "code,message", and the ad stays on screen.
            @Override
            public void onAdError(MMFeedAd ad, MMAdError errorInfo) {
                LogUtils.d(TAG, "xm callback onAdError: ");
                if (adListener != null) {
                    adListener.onAdFailed(mParam, errorInfo.errorCode + "," + errorInfo.errorMessage);
                }
            }
        }, null);

        inflateView.setVisibility(View.VISIBLE);
        if (mNativeAdData.getImageList() != null && mNativeAdData.getImageList().size() > 0) {
            List<MMAdImage> imageList = mNativeAdData.getImageList();

            List<String> urlList = new ArrayList<>();
            for (MMAdImage imageObject : imageList) {
                String url = imageObject.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    urlList.add(url);
                }
            }
            LogUtils.e(TAG, "图片素材---url:" + urlList.toString());
            // The picture is chosen at random among the non-empty URLs. If every URL is empty, no
            // picture is loaded.
            if (urlList.size() > 0) {
                // nextInt(size) returns a value from 0 to size-1, for example 0, 1 or 2 for three
                // usable URLs, so the index is always within the list.
                int index = new Random().nextInt(urlList.size());
                String currentUrl = urlList.get(index);

                LogUtils.e(TAG, "图片素材---currentUrl:" + currentUrl);

                ImageView mAdImg = view.findViewById(ResourceUtils.getViewId(context, "iv_ad_img"));
                Glide.with(context).load(currentUrl).into(mAdImg);
            }
        } else {
            LogUtils.d(TAG, "没有主图素材，无法正常展示广告主图");
        }

        // 在广告中显示品牌的logo
        if (mNativeAdData.getAdLogo() != null) {
            ImageView adLogoView = view.findViewById(ResourceUtils.getViewId(context, "iv_logo"));
            Glide.with(context).load(mNativeAdData.getAdLogo()).into(adLogoView);
        }

        String mTitle = mNativeAdData.getTitle();
        String mDesc = mNativeAdData.getDescription();
        // 广告的交互类型，决定行动按钮的默认文字
        int interactionType = mNativeAdData.getInteractionType();
        LogUtils.e(TAG, "interactionType:" + interactionType);
        TextView mHandleTv = view.findViewById(ResourceUtils.getViewId(context, "tv_ad_button"));
        TextView mTitleTv = view.findViewById(ResourceUtils.getViewId(context, "tv_ad_title"));
        TextView mDescTv = view.findViewById(ResourceUtils.getViewId(context, "tv_ad_desc"));

        // The default button text depends on the interaction type: 2 gives the install text, 1 the
        // open text and any other value the view text. A non-blank CTA text from the ad then
        // replaces it.
        if (interactionType == 2) {
            // 下载
            mHandleTv.setText("点击安装");
        } else if (interactionType == 1) {
            // 应用商店
            mHandleTv.setText("打开");
        } else {
            // 常规点击跳转
            mHandleTv.setText("点击查看");
        }
        LogUtils.e(TAG, "getCTAText:" + mNativeAdData.getCTAText());
        // 为行动按钮指定文字描述，以便激励用户点击该按钮。
        String mCTATxt = mNativeAdData.getCTAText();
        // Blank means null or only whitespace after trim. In that case the type-based text stays.
        if (null != mCTATxt && mCTATxt.trim().length() > 0) {
            mHandleTv.setText(mCTATxt);
        }

        // A null title or description hides its view. An empty but non-null string still shows an
        // empty view.
        mTitleTv.setText(mTitle == null ? "" : mTitle);
        mTitleTv.setVisibility(mTitle == null ? View.GONE : View.VISIBLE);
        mDescTv.setText(mDesc == null ? "" : mDesc);
        mDescTv.setVisibility(mDesc == null ? View.GONE : View.VISIBLE);

        // The close icon sends onAdClose first and then calls close, so the caller is told before
        // the ad is destroyed.
        ImageView close = view.findViewById(ResourceUtils.getViewId(context, "iv_close"));
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adListener != null) {
                    adListener.onAdClose(mParam);
                }
                close();
            }
        });
    }

    /**
     * Destroys and forgets the native ad, empties containerLayout and hides the mask. The
     * container stays attached for reuse. A second call skips the destroy because the field is
     * already null.
     */
    private void close() {
        LogUtils.e(TAG, "close");
        if (null != mNativeAdData) {
            mNativeAdData.destroy();
            mNativeAdData = null;
        }
        containerLayout.removeAllViews();
        mMaskFl.setVisibility(View.GONE);
    }

    /**
     * Unlike close, this leaves mTemplateAd alive; only the views are cleared and the mask hidden.
     */
    private void closeTemplate() {
        LogUtils.e(TAG, "close");
        templateInterstitialContainerLayout.removeAllViews();
        mMaskFl.setVisibility(View.GONE);
    }

    /**
     * 销毁所有广告位
     */
    public void destroyAd() {
        // Each ad held in a field is released and its field set to null, so a repeated call does
        // nothing more. No view is touched: the containers and the mask stay attached with their
        // current visibility.
        if (null != mmFullScreenInterstitialAd1) {
            mmFullScreenInterstitialAd1.onDestroy();
            mmFullScreenInterstitialAd1 = null;
        }
        if (null != mmFullScreenInterstitialAd2) {
            mmFullScreenInterstitialAd2.onDestroy();
            mmFullScreenInterstitialAd2 = null;
        }
        // The banner container stays attached and is reused while the same activity shows banners.
        if (null != mBannerAd) {
            mBannerAd.destroy();
            mBannerAd = null;
        }
        if (null != mNativeAdData) {
            mNativeAdData.destroy();
            mNativeAdData = null;
        }
        // The feed loader gets no release call here; only the reference is dropped.
        if (null != mNativeInterstitialAd) {
            mNativeInterstitialAd = null;
        }
        if (null != mTemplateAd) {
            mTemplateAd.destroy();
            mTemplateAd = null;
        }
    }


}
