package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.AdLoader;
import com.xiaomi.ad.mediation.internal.AdServer;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's banner loader: answers from the stand-in's placements.
 */
public class MMAdBanner extends AdLoader {

    public MMAdBanner(Context context, String adId) {
        super(context, adId);
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        AdServer.Placement placement = AdServer.load(context, adId, "banner", listener::onBannerAdLoadError);
        if (placement != null) {
            listener.onBannerAdLoaded(placement.filled
                    ? Collections.singletonList(new MMBannerAd(config, placement)) : Collections.emptyList());
        }
    }

    public interface BannerAdListener {

        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }
}
