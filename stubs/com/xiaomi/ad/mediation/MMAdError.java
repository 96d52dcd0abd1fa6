package com.xiaomi.ad.mediation;

/**
 * Stand-in for the ad SDK's error.
 */
public class MMAdError {

    public static final int NOT_INITIALIZED = -1;
    public static final int NO_PLACEMENT = -2;
    public static final int NO_FILL = -3;

    public int errorCode;
    public String externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = String.valueOf(errorCode);
        this.errorMessage = errorMessage;
    }
}
