package com.xiaomi.ad.mediation.internal;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;

/**
 * Part of the ad SDK stand-in: a loaded ad drawn as a plain view, either into the config's
 * container or as a full-screen dialog of the config's view size, until its close mark or a
 * release takes it away.
 */
public abstract class ShownAd {

    protected final MMAdConfig config;
    protected final AdServer.Placement placement;
    private View view;
    private Dialog dialog;

    protected ShownAd(MMAdConfig config, AdServer.Placement placement) {
        this.config = config;
        this.placement = placement;
    }

    /** Draws the creative into the config's container; the close mark releases it, then runs onClose. */
    protected void drawInContainer(Runnable onClick, Runnable onClose) {
        view = AdServer.creativeView(config.container.getContext(), placement, "关闭",
                v -> onClick.run(), v -> {
                    release();
                    onClose.run();
                });
        config.container.addView(view);
    }

    /** Shows the creative as a full-screen dialog; the close mark runs beforeClose, releases it, then runs onClose. */
    protected void drawInDialog(Activity activity, Runnable onClick, Runnable beforeClose, Runnable onClose) {
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setCancelable(false);
        dialog.setContentView(AdServer.creativeView(activity, placement, "关闭",
                v -> onClick.run(), v -> {
                    beforeClose.run();
                    release();
                    onClose.run();
                }));
        dialog.show();
        dialog.getWindow().setLayout(config.viewWidth, config.viewHeight);
    }

    protected void release() {
        if (view != null) {
            config.container.removeView(view);
            view = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
