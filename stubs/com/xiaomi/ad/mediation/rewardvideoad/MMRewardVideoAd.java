package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.Dialog;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.AdServer;

/**
 * Stand-in for a loaded reward video: a plain full-screen dialog of the config's view size; its
 * close mark reports the reward and the video complete, then the close.
 */
public class MMRewardVideoAd {

    private final MMAdConfig config;
    private final AdServer.Placement placement;
    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(MMAdConfig config, AdServer.Placement placement) {
        this.config = config;
        this.placement = placement;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(AdServer.creativeView(activity, placement, "关闭",
                v -> listener.onAdClicked(this),
                v -> {
                    listener.onAdReward(this, new MMAdReward(config.rewardCount, config.rewardName));
                    listener.onAdVideoComplete(this);
                    dialog.dismiss();
                    listener.onAdClosed(this);
                }));
        dialog.show();
        dialog.getWindow().setLayout(config.viewWidth, config.viewHeight);
        listener.onAdShown(this);
    }

    public interface RewardVideoAdInteractionListener {

        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
