// Stand-in for the AdColony ad SDK (an ad service, not rebuilt): only the members the app calls.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean isExpired() {
        return false;
    }

    // The ad opens and closes at once; like a real ad, it shows only once.
    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        listener.onOpened(this);
        listener.onClosed(this);
        return true;
    }
}
