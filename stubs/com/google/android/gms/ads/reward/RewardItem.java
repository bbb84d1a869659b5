// Stand-in for the ad SDK, which no registry serves here: the reward a watched video earns.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
