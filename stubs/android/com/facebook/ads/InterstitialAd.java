// Stand-in for the Facebook Audience Network SDK, which no registry here serves: only the members the app calls.
// A non-empty placement id loads at once; show() reports displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialLoadAdConfig buildLoadAdConfig() {
        return new InterstitialLoadAdConfig();
    }

    /**
     * Calls the listener before loadAd returns, while the SDK reports the result later, once its
     * network request ends.
     */
    public void loadAd(InterstitialLoadAdConfig config) {
        adListener = config.adListener;
        loaded = placementId != null && !placementId.isEmpty();
        if (loaded)
            adListener.onAdLoaded(this);
        else
            adListener.onError(this, new AdError("No placement id"));
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        loaded = false;
        adListener.onInterstitialDisplayed(this);
        adListener.onInterstitialDismissed(this);
        return true;
    }

    public void destroy() {
        loaded = false;
    }

    /** Its own builder: withAdListener and build return the same config. */
    public static class InterstitialLoadAdConfig {
        private InterstitialAdListener adListener;

        public InterstitialLoadAdConfig withAdListener(InterstitialAdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return this;
        }
    }
}
