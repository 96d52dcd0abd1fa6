package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.AdLoader;
import com.xiaomi.ad.mediation.internal.AdServer;

/**
 * Stand-in for the ad SDK's splash ad: drawn into the config's splash container with a skip mark,
 * and dismissed once it has shown for a few seconds.
 */
public class MMAdSplash extends AdLoader {

    public static final long SHOW_MILLIS = 3000;

    public MMAdSplash(Context context, String adId) {
        super(context, adId);
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        AdServer.Placement placement = AdServer.load(context, adId, "splash", listener::onError);
        if (placement == null) {
            return;
        }
        if (!placement.filled) {
            listener.onError(new MMAdError(MMAdError.NO_FILL, "no splash ad to fill " + adId));
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable dismiss = () -> {
            config.container.removeAllViews();
            listener.onAdDismissed();
        };
        View view = AdServer.creativeView(config.container.getContext(), placement, "跳过",
                v -> listener.onAdClicked(),
                v -> {
                    handler.removeCallbacks(dismiss);
                    config.container.removeAllViews();
                    listener.onAdSkip();
                });
        config.container.addView(view);
        listener.onAdShow();
        handler.postDelayed(dismiss, SHOW_MILLIS);
    }

    public interface SplashAdInteractionListener {

        void onAdSkip();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
