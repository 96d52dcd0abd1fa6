package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;
import android.util.Log;

import com.xiaomi.ad.mediation.internal.AdServer;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

/**
 * Stand-in for the ad SDK's entry (the ad service is not rebuilt): an app id of digits starts it,
 * anything else fails; loads answer only after a successful start.
 */
public class MiMoNewSdk {

    public static final int ERROR_APP_ID = -10;

    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        boolean valid = appId != null && appId.matches("\\d+");
        Log.i(AdServer.TAG, "init appId=" + appId + ", appName=" + appName + ", debug=" + config.debug + ", ok=" + valid);
        AdServer.initializedApplication = valid ? context.getApplicationContext() : null;
        if (valid) {
            listener.onSuccess();
        } else {
            listener.onFailed(ERROR_APP_ID);
        }
    }
}
