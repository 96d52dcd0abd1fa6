package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.Dialog;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.AdServer;

/**
 * Stand-in for a loaded full-screen interstitial: a plain full-screen dialog; its close mark
 * reports the video complete, then the close.
 */
public class MMFullScreenInterstitialAd {

    private final MMAdConfig config;
    private final AdServer.Placement placement;
    private FullScreenInterstitialAdInteractionListener listener;
    private Dialog dialog;

    MMFullScreenInterstitialAd(MMAdConfig config, AdServer.Placement placement) {
        this.config = config;
        this.placement = placement;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(AdServer.creativeView(activity, placement, "关闭",
                v -> listener.onAdClicked(this),
                v -> {
                    listener.onAdVideoComplete(this);
                    onDestroy();
                    listener.onAdClosed(this);
                }));
        dialog.show();
        dialog.getWindow().setLayout(config.viewWidth, config.viewHeight);
        listener.onAdShown(this);
    }

    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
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
