package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.AdLoader;
import com.xiaomi.ad.mediation.internal.AdServer;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's feed (native) ad loader: answers from the stand-in's placements, up to
 * the config's ad count.
 */
public class MMAdFeed extends AdLoader {

    public MMAdFeed(Context context, String adId) {
        super(context, adId);
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        AdServer.Placement placement = AdServer.load(context, adId, "feed", listener::onFeedAdLoadError);
        if (placement != null) {
            listener.onFeedAdLoaded(placement.filled && config.adCount > 0
                    ? Collections.singletonList(new MMFeedAd(placement)) : Collections.emptyList());
        }
    }

    public interface FeedAdListener {

        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }
}
