package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.AdServer;
import com.xiaomi.ad.mediation.internal.ShownAd;

/**
 * Stand-in for a loaded reward video: a plain full-screen dialog of the config's view size; its
 * close mark reports the reward and the video complete, then the close.
 */
public class MMRewardVideoAd extends ShownAd {

    private RewardVideoAdInteractionListener listener;

    MMRewardVideoAd(MMAdConfig config, AdServer.Placement placement) {
        super(config, placement);
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        drawInDialog(activity, () -> listener.onAdClicked(this), () -> {
            listener.onAdReward(this, new MMAdReward(config.rewardCount, config.rewardName));
            listener.onAdVideoComplete(this);
        }, () -> listener.onAdClosed(this));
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
