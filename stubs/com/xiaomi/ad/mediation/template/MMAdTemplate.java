package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.AdLoader;
import com.xiaomi.ad.mediation.internal.AdServer;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad SDK's template ad loader: answers from the stand-in's placements.
 */
public class MMAdTemplate extends AdLoader {

    public MMAdTemplate(Context context, String adId) {
        super(context, adId);
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        AdServer.Placement placement = AdServer.load(context, adId, "template", listener::onTemplateAdLoadError);
        if (placement != null) {
            listener.onTemplateAdLoaded(placement.filled
                    ? Collections.singletonList(new MMTemplateAd(config, placement)) : Collections.emptyList());
        }
    }

    public interface TemplateAdListener {

        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }
}
