package com.xiaomi.ad.mediation.bannermimo;

import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.internal.AdServer;

/**
 * Stand-in for a loaded banner: drawn into the config's banner container.
 */
public class MMBannerAd {

    private final MMAdConfig config;
    private final AdServer.Placement placement;
    private View view;

    MMBannerAd(MMAdConfig config, AdServer.Placement placement) {
        this.config = config;
        this.placement = placement;
    }

    public void show(final AdBannerActionListener listener) {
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

    public interface AdBannerActionListener {

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }
}
