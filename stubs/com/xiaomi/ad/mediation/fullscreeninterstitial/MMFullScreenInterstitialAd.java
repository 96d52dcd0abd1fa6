package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.AdServer;
import com.xiaomi.ad.mediation.internal.ShownAd;

/**
 * Stand-in for a loaded full-screen interstitial: a plain full-screen dialog; its close mark
 * reports the video complete, then the close.
 */
public class MMFullScreenInterstitialAd extends ShownAd {

    private FullScreenInterstitialAdInteractionListener listener;

    MMFullScreenInterstitialAd(MMAdConfig config, AdServer.Placement placement) {
        super(config, placement);
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        drawInDialog(activity, () -> listener.onAdClicked(this), () -> listener.onAdVideoComplete(this),
                () -> listener.onAdClosed(this));
        listener.onAdShown(this);
    }

    public void onDestroy() {
        release();
    }

    public interface FullScreenInterstitialAdInteractionListener {

        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }
}
