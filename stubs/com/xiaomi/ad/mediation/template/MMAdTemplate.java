package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.AdServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad SDK's template ad loader: answers from the stand-in's placements.
 */
public class MMAdTemplate {

    private final Context context;
    private final String adId;

    public MMAdTemplate(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, TemplateAdListener listener) {
        MMAdError error = AdServer.loadError(context, adId, "template");
        if (error != null) {
            listener.onTemplateAdLoadError(error);
            return;
        }
        AdServer.Placement placement = AdServer.placement(adId);
        List<MMTemplateAd> ads = new ArrayList<>();
        if (placement.filled) {
            ads.add(new MMTemplateAd(config, placement));
        }
        listener.onTemplateAdLoaded(ads);
    }

    public interface TemplateAdListener {

        void onTemplateAdLoadError(MMAdError error);

        void onTemplateAdLoaded(List<MMTemplateAd> ads);
    }
}
