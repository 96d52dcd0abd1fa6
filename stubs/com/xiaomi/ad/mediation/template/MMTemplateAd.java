package com.xiaomi.ad.mediation.template;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.AdServer;
import com.xiaomi.ad.mediation.internal.ShownAd;

/**
 * Stand-in for a loaded template ad: drawn into the config's template container.
 */
public class MMTemplateAd extends ShownAd {

    MMTemplateAd(MMAdConfig config, AdServer.Placement placement) {
        super(config, placement);
    }

    public void showAd(TemplateAdInteractionListener listener) {
        listener.onAdLoaded();
        drawInContainer(listener::onAdClicked, listener::onAdDismissed);
        listener.onAdShow();
    }

    public void destroy() {
        release();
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
