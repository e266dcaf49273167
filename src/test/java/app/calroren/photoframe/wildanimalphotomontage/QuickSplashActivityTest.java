/*
 * Checks QuickSplashActivity under Robolectric against the local AppServer. Each test starts that
 * server and clears Global's static ad fields, then launches the splash and lets the main looper
 * and clock run until the splash finishes. The test then checks that the splash opened
 * AskUserToStartActivity and what it left in Global and PrefsHelper. The cases cover a served
 * config, a config path that gives no config, an offline device, and the storage-permission dialog
 * on API 28.
 */
package app.calroren.photoframe.wildanimalphotomontage;

import static app.calroren.photoframe.wildanimalphotomontage.StartApp.runUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import records.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class QuickSplashActivityTest {
    /**
     * A Context taken from Global.getInstance(); the tests use it for resources, preferences and
     * the shadows of system services.
     */
    private final Global app = Global.getInstance();
    /**
     * The order matters, because assertArrayEquals compares element by element; index 1,
     * WRITE_EXTERNAL_STORAGE, is the one the permission test refuses.
     */
    private final String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};

    @Before
    public void setUp() throws Exception {
        // AppServer.start returns at once when a server is already running, so every test can call
        // this.
        StartApp.startServer();
        // These statics outlive a single test in the same JVM, so they are cleared here; otherwise
        // offlineLeavesTheSettingsUnset could see values from an earlier test and prove nothing.
        Global.adSettings = null;
        Global.adConfig = null;
    }

    /**
     * setup() runs the splash through create, start and resume, but its work finishes later on the
     * looper, so the method waits for isFinishing. If the splash does not finish within runUntil's
     * limit, no next activity was started and the assertion fails.
     */
    private QuickSplashActivity startAndWaitForHome() throws InterruptedException {
        QuickSplashActivity splash = Robolectric.buildActivity(QuickSplashActivity.class).setup().get();
        runUntil(splash::isFinishing);
        // getNextStartedActivity also removes the intent from the shadow's queue, so a second call
        // would not see it.
        assertEquals(AskUserToStartActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        return splash;
    }

    @Test
    public void startPutsTheServersConfigInForceAndOpensHome() throws Exception {
        startAndWaitForHome();
        // These values come from the package's entry in stubs/server/apps.json as AppServer serves
        // it, so changing that data changes what this test must expect.
        assertTrue(Global.adConfig.isFacebookInterstitialEnabled());
        assertEquals(3, Global.adConfig.getMaxAttempts());
        assertEquals(1, app.adType);
        assertEquals("ca-app-pub-0000000000000000/0000000001", PrefsHelper.getAdUnitId("admob_inter_AskUserToStartActivity"));
        assertEquals(1, PrefsHelper.getInt(PrefsHelper.KEY_WALLPAPER_VISIBLE, 0, app));
        // Screen width is set as a side effect of the splash starting up.
        assertTrue(AppValues.screenWidth > 0);
    }

    @Test
    public void noConfigFromTheServerGivesTheDefaults() throws Exception {
        // Points the config request at a different URL than the one the config is served from, so
        // the splash must fall back to its built-in defaults.
        Global.appConfigUrl = app.getString(R.string.server_url) + "missing";
        startAndWaitForHome();
        assertTrue(Global.adConfig.isAdMobBannerEnabled() && Global.adConfig.isFacebookBannerEnabled());
        assertFalse(Global.adConfig.isAdMobInterstitialEnabled() || Global.adConfig.isFacebookInterstitialEnabled());
        assertEquals("", PrefsHelper.getAdUnitId("admob_banner_MainCategoryListActivity"));
    }

    @Test
    public void offlineLeavesTheSettingsUnset() throws Exception {
        // A null active network makes ConnectivityManager report no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        startAndWaitForHome();
        // These nulls only prove something because setUp cleared both fields first.
        assertNull(Global.adSettings);
        assertNull(Global.adConfig);
    }

    @Test
    @Config(sdk = 28)
    public void android9AsksForStorageMakesTheFoldersOnceGrantedAndAsksAgainWhenRefusedButNotAfterNeverAskAgain() throws Exception {
        QuickSplashActivity splash = Robolectric.buildActivity(QuickSplashActivity.class).setup().get();
        // setup() has already made the first request, so this is the request to compare against
        // later.
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertArrayEquals(storage, asked.requestedPermissions);

        // Only WRITE_EXTERNAL_STORAGE is denied; the other two entries are granted.
        int[] refused = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        // With a rationale to show, the refusal counts as one the user may still reverse, so the
        // splash must ask again. assertNotSame checks that a new request object was made.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[1], true);
        splash.onRequestPermissionsResult(1, storage, refused);
        assertNotSame(asked, shadowOf(splash).getLastRequestedPermission());
        assertArrayEquals(storage, shadowOf(splash).getLastRequestedPermission().requestedPermissions);

        // Refused with "never ask again": asking once more would be refused at once, without end.
        asked = shadowOf(splash).getLastRequestedPermission();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(storage[1], false);
        splash.onRequestPermissionsResult(1, storage, refused);
        // The same request object means that no new request was made.
        assertSame(asked, shadowOf(splash).getLastRequestedPermission());

        // A fresh int[3] holds {0, 0, 0}, and PERMISSION_GRANTED is 0, so this grants all three
        // permissions.
        splash.onRequestPermissionsResult(1, storage, new int[3]);
        runUntil(splash::isFinishing);
        File external = Environment.getExternalStorageDirectory();
        // Granting the permissions has to leave both folders on external storage: app_path, and
        // .pictures under the package's Android/data folder.
        assertTrue(new File(external, app.getString(R.string.app_path)).isDirectory());
        assertTrue(new File(external, "Android/data/" + app.getPackageName() + "/.pictures").isDirectory());
        assertEquals(AskUserToStartActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
