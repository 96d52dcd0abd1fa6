package com.xiaomi.ad.mediation.bannermimo;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.AdServer;
import com.xiaomi.ad.mediation.internal.ShownAd;

/**
 * Stand-in for a loaded banner: drawn into the config's banner container.
 */
public class MMBannerAd extends ShownAd {

    MMBannerAd(MMAdConfig config, AdServer.Placement placement) {
        super(config, placement);
    }

    public void show(AdBannerActionListener listener) {
        drawInContainer(listener::onAdClicked, listener::onAdDismissed);
        listener.onAdShow();
    }

    public void destroy() {
        release();
    }

    public interface AdBannerActionListener {

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
