package com.xiaomi.ad.mediation.internal;

import android.content.Context;

/**
 * Part of the ad SDK stand-in: what every loader holds, the process it loads in and its ad id.
 */
public abstract class AdLoader {

    protected final Context context;
    protected final String adId;

    protected AdLoader(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }

    public void onCreate() {
    }
}
