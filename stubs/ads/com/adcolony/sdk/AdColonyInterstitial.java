// Stand-in for the AdColony ad SDK (an ad service, not rebuilt): only the members the app calls.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return false;
    }

    // The ad opens and closes at once.
    public boolean show() {
        listener.onOpened(this);
        listener.onClosed(this);
        return true;
    }
}
