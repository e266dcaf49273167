/*
 * On creation the application records itself as the single instance and builds the server
 * endpoints and the temp path from resources. Screens then call loadAppConfig off the main thread
 * and pass the config's AdSettings to applyAdSettings, which sets the first network turn and hands
 * the ad unit ids to PrefsHelper; the tests follow this order. The static fields are the shared
 * state, read and written by any screen without locking. getImageLoader builds one Volley queue
 * and bitmap cache for all category images.
 */
package app.calroren.photoframe.wildanimalphotomontage;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;

import records.AdSettings;
import records.AppConfig;
import records.Decryption;
import records.PrefsHelper;

/**
 * The application. It holds the state the screens share: the app config from the server, the ad
 * settings in force and whose turn it is among the ad networks (1 AdMob, 2 Facebook).
 */
public class Global extends Application {
    /**
     * Null until Application.onCreate runs, so getInstance must not be used before then.
     */
    private static Global instance;

    public static AppConfig appConfig;
    public static AdSettings adSettings;
    /**
     * Filled only by applyAdSettings; the tests show that proceedAfterAd checks its Facebook
     * interstitial flag before passing the turn.
     */
    public static AdSettings adConfig;
    public static boolean isTablet;
    public static boolean nonPersonalizedAds;
    public static AppState appState = new AppState();
    public static int wallpaperVisible;
    /**
     * Not final: the tests point it at other servers, and onCreate rebuilds it from the resource.
     */
    public static String categoryListUrl;
    static String appConfigUrl;
    public static String tempDirPath;

    public int adType;
    public int adNetworkTurn;
    private ImageLoader imageLoader;

    public static class AppState {
        int level;

        public void setLevel(int level) {
            this.level = level;
        }
    }

    public static Global getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        categoryListUrl = getString(R.string.server_url) + "category_list";
        appConfigUrl = getString(R.string.server_url) + "app_config";
        tempDirPath = getCacheDir().getPath() + "/temp";
    }

    /**
     * Fetches this package's config into appConfig, null when the server gives none, and stores
     * its wallpaper flag. It blocks, so it runs off the main thread.
     */
    public static void loadAppConfig(String packageName) {
        // Cleared first, so any failure below leaves null rather than an older config.
        appConfig = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(appConfigUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("app_package", packageName);
            Decryption decryption = new Decryption();
            try (InputStream in = connection.getInputStream()) {
                decryption.setEncryptedText(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            }
            JSONObject config = new JSONObject(decryption.getDecryptedText());
            // A missing success key throws JSONException and lands in the catch, as does any
            // malformed field that AppConfig reads.
            if (config.getInt("success") == 1) {
                appConfig = new AppConfig(config);
                PrefsHelper.putInt(PrefsHelper.KEY_WALLPAPER_VISIBLE, appConfig.getWallpaperVisible(), instance);
            }
        } catch (IOException | JSONException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Puts the settings in force: the first enabled network has the first turn, and the config's
     * ad unit ids (none without a config) are the ones PrefsHelper.getAdUnitId finds.
     */
    public void applyAdSettings(AdSettings settings) {
        adConfig = settings;
        // AdMob wins when both networks are enabled, and neither gives 0; with AdMob off and
        // Facebook on the result is 2, so the turn starts on Facebook.
        adType = settings.isAdMobEnabled() ? 1 : settings.isFacebookEnabled() ? 2 : 0;
        adNetworkTurn = adType;
        // Settings must not be null. Without a config, an empty map makes every lookup return "",
        // and the tests show the screens then skip the ad.
        PrefsHelper.setAdUnitIds(appConfig != null ? appConfig.getAdUnitIds() : new HashMap<>());
    }

    /** The AdMob extras that ask for non-personalised ads. */
    public static Bundle getNonPersonalizedBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /** Loads the category images, keeping the last ones in memory. */
    public ImageLoader getImageLoader() {
        // Created on first use and then reused, so every adapter shares one request queue and one
        // cache.
        if (imageLoader == null) {
            // An LruCache without a sizeOf override counts entries, so it keeps the 20 most
            // recently used bitmaps.
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            imageLoader = new ImageLoader(Volley.newRequestQueue(this), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }
}
