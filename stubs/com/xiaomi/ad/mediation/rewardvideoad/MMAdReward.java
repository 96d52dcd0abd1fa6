package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * Stand-in for the ad SDK's reward: what the request config asked for.
 */
public class MMAdReward {

    public final int count;
    public final String name;

    MMAdReward(int count, String name) {
        this.count = count;
        this.name = name;
    }
}
