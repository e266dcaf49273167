/*
 * A plain mutable holder that AppConfig's constructor fills through the setters;
 * Global.applyAdSettings reads the two network-enabled flags to choose the first turn.
 */
package records;

/**
 * The ad networks' switches from the app config: each network's enabled, banner and interstitial
 * flags, the AdMob app id and how many banner loads may be tried in a row.
 */
public class AdSettings {
    /**
     * The fields are package-private and stay false, null or 0 until set, so a fresh instance
     * enables no network.
     */
    boolean adMobEnabled;
    boolean adMobBannerEnabled;
    boolean adMobInterstitialEnabled;
    boolean facebookEnabled;
    boolean facebookBannerEnabled;
    boolean facebookInterstitialEnabled;
    String appId;
    /**
     * The tests show that once the list screen's banner reload count reaches this value, the next
     * rotation resets the count to 0.
     */
    int maxAttempts;

    public boolean isAdMobEnabled() {
        return adMobEnabled;
    }

    public boolean isAdMobBannerEnabled() {
        return adMobBannerEnabled;
    }

    public boolean isAdMobInterstitialEnabled() {
        return adMobInterstitialEnabled;
    }

    public boolean isFacebookEnabled() {
        return facebookEnabled;
    }

    public boolean isFacebookBannerEnabled() {
        return facebookBannerEnabled;
    }

    /**
     * Can be changed at run time; the tests turn it off on Global.adConfig to stop proceedAfterAd
     * from giving Facebook the next turn.
     */
    public boolean isFacebookInterstitialEnabled() {
        return facebookInterstitialEnabled;
    }

    public int getMaxAttempts() {
        return maxAttempts;
    }

    public void setAdMobEnabled(boolean adMobEnabled) {
        this.adMobEnabled = adMobEnabled;
    }

    public void setAdMobBannerEnabled(boolean adMobBannerEnabled) {
        this.adMobBannerEnabled = adMobBannerEnabled;
    }

    public void setAdMobInterstitialEnabled(boolean adMobInterstitialEnabled) {
        this.adMobInterstitialEnabled = adMobInterstitialEnabled;
    }

    public void setFacebookEnabled(boolean facebookEnabled) {
        this.facebookEnabled = facebookEnabled;
    }

    public void setFacebookBannerEnabled(boolean facebookBannerEnabled) {
        this.facebookBannerEnabled = facebookBannerEnabled;
    }

    public void setFacebookInterstitialEnabled(boolean facebookInterstitialEnabled) {
        this.facebookInterstitialEnabled = facebookInterstitialEnabled;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }
}
