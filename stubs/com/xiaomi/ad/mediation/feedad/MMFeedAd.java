package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.internal.AdServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a loaded feed ad: its material for the app's own layout; shown once its views are
 * registered, clicked on a tap of its click views.
 */
public class MMFeedAd {

    private final AdServer.Placement placement;
    private List<View> clickViews;

    MMFeedAd(AdServer.Placement placement) {
        this.placement = placement;
    }

    public void registerView(Context context, ViewGroup adContainer, View adView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             final FeedAdInteractionListener listener, Object videoListener) {
        this.clickViews = clickViews;
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        listener.onAdShown(this);
    }

    public List<MMAdImage> getImageList() {
        List<MMAdImage> images = new ArrayList<>();
        for (String url : placement.images) {
            images.add(new MMAdImage(url));
        }
        return images;
    }

    public String getAdLogo() {
        return placement.logo;
    }

    public String getTitle() {
        return placement.title;
    }

    public String getDescription() {
        return placement.description;
    }

    public int getInteractionType() {
        return placement.interactionType;
    }

    public String getCTAText() {
        return placement.ctaText;
    }

    public void destroy() {
        if (clickViews != null) {
            for (View view : clickViews) {
                view.setOnClickListener(null);
            }
            clickViews = null;
        }
    }

    public interface FeedAdInteractionListener {

        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }
}
