// Stand-in for the Google Mobile Ads SDK's AdMob adapter: the key for the AdMob extras bundle.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
