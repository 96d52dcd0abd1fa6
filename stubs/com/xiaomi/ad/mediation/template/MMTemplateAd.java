package com.xiaomi.ad.mediation.template;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.AdServer;

/**
 * Stand-in for a loaded template ad: drawn into the config's template container.
 */
public class MMTemplateAd {

    private final MMAdConfig config;
    private final AdServer.Placement placement;
    private View view;

    MMTemplateAd(MMAdConfig config, AdServer.Placement placement) {
        this.config = config;
        this.placement = placement;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        listener.onAdLoaded();
        view = AdServer.creativeView(config.container.getContext(), placement, "关闭",
                v -> listener.onAdClicked(),
                v -> {
                    destroy();
                    listener.onAdDismissed();
                });
        config.container.addView(view);
        listener.onAdShow();
    }

    public void destroy() {
        if (view != null) {
            config.container.removeView(view);
            view = null;
        }
    }

    public interface TemplateAdInteractionListener {

        void onAdLoaded();

        void onAdShow();

        void onAdClicked();

        void onAdRenderFailed();

        void onAdDismissed();

        void onError(MMAdError error);
    }
}
