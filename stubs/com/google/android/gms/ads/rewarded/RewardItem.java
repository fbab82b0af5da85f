// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded.RewardItem): amount and type
// of an earned reward.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
