package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.AdLoader;
import com.xiaomi.ad.mediation.internal.AdServer;

/**
 * Stand-in for the ad SDK's full-screen interstitial loader: answers from the stand-in's
 * placements.
 */
public class MMAdFullScreenInterstitial extends AdLoader {

    public MMAdFullScreenInterstitial(Context context, String adId) {
        super(context, adId);
    }

    public void load(MMAdConfig config, FullScreenInterstitialAdListener listener) {
        AdServer.Placement placement = AdServer.load(context, adId, "interstitial", listener::onFullScreenInterstitialAdLoadError);
        if (placement != null) {
            listener.onFullScreenInterstitialAdLoaded(placement.filled ? new MMFullScreenInterstitialAd(config, placement) : null);
        }
    }

    public interface FullScreenInterstitialAdListener {

        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }
}
