package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.AdLoader;
import com.xiaomi.ad.mediation.internal.AdServer;

/**
 * Stand-in for the ad SDK's reward video loader: answers from the stand-in's placements.
 */
public class MMAdRewardVideo extends AdLoader {

    public MMAdRewardVideo(Context context, String adId) {
        super(context, adId);
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        AdServer.Placement placement = AdServer.load(context, adId, "reward", listener::onRewardVideoAdLoadError);
        if (placement != null) {
            listener.onRewardVideoAdLoaded(placement.filled ? new MMRewardVideoAd(config, placement) : null);
        }
    }

    public interface RewardVideoAdListener {

        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
