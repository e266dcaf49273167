// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app calls.
// The banner is a plain placeholder view; a non-empty ad unit id loads at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    private String adUnitId;
    private AdListener adListener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
        setText("AdMob banner");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF2E7D32);
        setPadding(0, 40, 0, 40);
    }

    /**
     * Ignores the size and never checks it, while the SDK's loadAd throws unless both the size and
     * the ad unit id have been set.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // The callback comes through the main looper, after the caller has set its listener.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty())
                adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST));
            else
                adListener.onAdLoaded();
        });
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
