/*
 * Parses the decoded app_config response in the constructor. It copies ad_settings into an
 * AdSettings, every ad_units entry into a map and wallpaper_visible into an int, and the getters
 * hand back these same objects.
 */
package records;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The app config the server answers: the ad settings, the ad unit ids keyed by the resource
 * prefix plus the screen's name, and whether the wallpaper card shows (1) or not.
 */
public class AppConfig {
    AdSettings adSettings = new AdSettings();
    Map<String, String> adUnitIds = new HashMap<>();
    int wallpaperVisible;

    public AppConfig(JSONObject config) throws JSONException {
        // Every key read here is required: a missing key or a wrong type throws JSONException, no
        // object is returned, and Global.loadAppConfig then leaves appConfig null.
        JSONObject ads = config.getJSONObject("ad_settings");
        adSettings.setAdMobEnabled(ads.getBoolean("admob_enabled"));
        adSettings.setAdMobBannerEnabled(ads.getBoolean("admob_banner"));
        adSettings.setAdMobInterstitialEnabled(ads.getBoolean("admob_interstitial"));
        adSettings.setFacebookEnabled(ads.getBoolean("facebook_enabled"));
        adSettings.setFacebookBannerEnabled(ads.getBoolean("facebook_banner"));
        adSettings.setFacebookInterstitialEnabled(ads.getBoolean("facebook_interstitial"));
        adSettings.setAppId(ads.getString("app_id"));
        adSettings.setMaxAttempts(ads.getInt("max_attempts"));
        JSONObject units = config.getJSONObject("ad_units");
        for (Iterator<String> keys = units.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // All ad unit entries are taken, whatever their keys.
            adUnitIds.put(key, units.getString(key));
        }
        wallpaperVisible = config.getInt("wallpaper_visible");
    }

    public AdSettings getAdSettings() {
        return adSettings;
    }

    public Map<String, String> getAdUnitIds() {
        // Returns the live map, which applyAdSettings hands to PrefsHelper, so both see the same
        // entries.
        return adUnitIds;
    }

    public int getWallpaperVisible() {
        return wallpaperVisible;
    }
}
