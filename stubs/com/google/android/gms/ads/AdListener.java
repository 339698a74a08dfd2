// Stand-in for Google Mobile Ads' AdListener: the callbacks that MainActivity overrides; no ad ever calls them.
package com.google.android.gms.ads;

/**
 * Nothing calls these here, whereas the real AdView calls them on ad events.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
