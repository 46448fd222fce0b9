// Stand-in for the AdColony ad SDK (an ad service, not rebuilt): only the members the app calls.
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
