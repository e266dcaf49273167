/*
 * Robolectric tests of the home screen, run against the server that StartApp.startServer starts.
 * The config is loaded and the ad settings applied before a fresh screen is built for each test.
 * The tests drive taps, back presses and dialog buttons, then read which activity started, what
 * the preferences and Global flags hold, and which toasts and dialogs appeared. Several tests
 * reach into the screen's package-private pending-navigation fields and ad methods to check the
 * order that navigation and ad turns follow.
 */
package app.calroren.photoframe.wildanimalphotomontage;

import static android.os.Looper.getMainLooper;
import static app.calroren.photoframe.wildanimalphotomontage.StartApp.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import records.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class AskUserToStartActivityTest {
    /**
     * Robolectric creates the application before each test instance, so getInstance is already set
     * here.
     */
    private final Global app = Global.getInstance();
    private AskUserToStartActivity home;

    @Before
    public void setUp() throws Exception {
        StartApp.startServer();
        // Must run before applyAdSettings, which reads Global.appConfig for the ad unit ids; a
        // failed load would leave appConfig null and fail on the next line.
        Global.loadAppConfig(app.getPackageName());
        app.applyAdSettings(Global.appConfig.getAdSettings());
        home = Robolectric.buildActivity(AskUserToStartActivity.class).setup().get();
    }

    /** The next activity the screen started, with its request code (-1 for none), or null. */
    static ShadowActivity.IntentForResult started(Activity screen) {
        // Popping the plain record of the start as well keeps Robolectric's two lists of started
        // activities in step for the next call.
        shadowOf(screen).getNextStartedActivity();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    private String next(Activity screen) {
        ShadowActivity.IntentForResult started = started(screen);
        return started == null ? null : started.intent.getComponent().getClassName();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    @Test
    public void photoFramesStoresMode0AndOpensTheListOnlyOnline() {
        // Storing 1 first makes the later 0 prove that the tap wrote the mode.
        PrefsHelper.putInt(PrefsHelper.KEY_WALLPAPER_MODE, 1, app);
        click(R.id.imgPhotoFrame);
        assertEquals(0, PrefsHelper.getInt(PrefsHelper.KEY_WALLPAPER_MODE, -1, app));
        assertEquals(MainCategoryListActivity.class.getName(), next(home));

        // A null active network makes ConnectionHelper report offline, so the text tap only toasts
        // and starts nothing.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(R.id.txtPhotoFrame);
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertNull(next(home));
    }

    @Test
    public void wallpapersShowWhenTheConfigSaysSoAndStoreMode1() {
        // Visible because the server's config carries a wallpaper flag of 1, which loadAppConfig
        // stored in preferences.
        assertEquals(View.VISIBLE, home.findViewById(R.id.cvWallpaper).getVisibility());
        click(R.id.txtWallpaper);
        assertEquals(1, PrefsHelper.getInt(PrefsHelper.KEY_WALLPAPER_MODE, -1, app));
        assertEquals(MainCategoryListActivity.class.getName(), next(home));

        PrefsHelper.putInt(PrefsHelper.KEY_WALLPAPER_VISIBLE, 0, app);
        // A new screen is needed because the flag is read when the screen is created.
        Activity hidden = Robolectric.buildActivity(AskUserToStartActivity.class).setup().get();
        assertEquals(View.GONE, hidden.findViewById(R.id.cvWallpaper).getVisibility());
    }

    @Test
    public void savedPhotosShowThePicturesInTheAppsFolder() throws Exception {
        for (int id : new int[]{R.id.saved_photo, R.id.btn_saved_photo, R.id.txtSavedPhoto}) {
            click(id);
            assertEquals(DisplayYourWorkActivity.class.getName(), next(home));
        }
        // Before any file is copied, the screen finds no pictures and shows the notice.
        Activity none = Robolectric.buildActivity(DisplayYourWorkActivity.class).setup().get();
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtNoPictures).getVisibility());

        File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_path));
        folder.mkdirs();
        // The source path is relative to the working directory the tests run in.
        Files.copy(Paths.get("stubs/server/placeholder.png"), new File(folder, "montage.png").toPath());
        Activity saved = Robolectric.buildActivity(DisplayYourWorkActivity.class).setup().get();
        assertEquals(1, ((LinearLayout) saved.findViewById(R.id.llPictures)).getChildCount());
        assertEquals(View.GONE, saved.findViewById(R.id.txtNoPictures).getVisibility());
    }

    @Test
    public void rateUsOpensTheStorePageOfThisPackage() {
        for (int id : new int[]{R.id.btn_rate_us, R.id.txtRating}) {
            click(id);
            Intent store = started(home).intent;
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), store.getDataString());
        }
    }

    @Test
    public void privacyPolicyShowsThePolicyText() {
        click(R.id.imgPrivacyPolicy);
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.action_privacy_policy), shadowOf(policy).getTitle());
        TextView text = policy.findViewById(R.id.txtHTML);
        assertTrue(text.getText().toString().contains("Google AdMob"));
    }

    @Test
    public void consentFormChoiceSetsTheAdModeAndIsKept() {
        // The consent dialog appears only after queued main-thread work runs, so the looper is
        // idled before the dialog is read.
        shadowOf(getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(Global.nonPersonalizedAds);

        click(R.id.imgGDPRPolicy);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(Global.nonPersonalizedAds);

        // Resetting the dialog record makes the null check mean that no dialog showed; the
        // hand-set true turning false shows that the kept choice is read back at creation.
        ShadowAlertDialog.reset();
        Global.nonPersonalizedAds = true;
        Robolectric.buildActivity(AskUserToStartActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(Global.nonPersonalizedAds);
    }

    @Test
    public void backShowsTheInterstitialThenTheExitScreenWhoseYesCloses() throws Exception {
        // The list is opened and its start popped before the back press, so the later started()
        // sees the exit screen.
        click(R.id.imgPhotoFrame);
        next(home);
        home.onBackPressed();
        // The exit screen starts only after the interstitial step, which runs asynchronously, so
        // the test polls until a start appears.
        runUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The ad turn has passed from AdMob (1) to Facebook (2).
        assertEquals(2, app.adNetworkTurn);
        ShadowActivity.IntentForResult exit = started(home);
        assertEquals(5, exit.requestCode);

        Activity leave = Robolectric.buildActivity(ExitOurAppActivity.class, exit.intent).setup().get();
        leave.findViewById(R.id.btnYes).performClick();
        // The result is fed back by hand, because Robolectric does not route it between the two
        // screens.
        shadowOf(home).receiveResult(exit.intent, shadowOf(leave).getResultCode(), shadowOf(leave).getResultIntent());
        assertTrue(home.isFinishing());
    }

    @Test
    public void leavingTheExitScreenWithoutCode11PreloadsTheNextInterstitial() throws Exception {
        // Without an earlier tap, the first back press starts the exit screen at once.
        home.onBackPressed();
        ShadowActivity.IntentForResult exit = started(home);
        Activity stay = Robolectric.buildActivity(ExitOurAppActivity.class, exit.intent).setup().get();
        stay.findViewById(R.id.btnNo).performClick();
        // A "no" gives RESULT_CANCELED with no data, so the home screen stays.
        shadowOf(home).receiveResult(exit.intent, shadowOf(stay).getResultCode(), null);
        assertFalse(home.isFinishing());

        // The second back press starts nothing straight away; the exit screen follows once the
        // preloaded interstitial step finishes.
        home.onBackPressed();
        assertNull(next(home));
        runUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(ExitOurAppActivity.class.getName(), next(home));
    }

    @Test
    public void anEmptyAdUnitIdSkipsTheAd() {
        // An empty map makes every ad unit id "". The tap then leaves adAllowed false, and the
        // back press goes straight to the exit screen.
        PrefsHelper.setAdUnitIds(new HashMap<>());
        app.adNetworkTurn = 2;
        click(R.id.imgPhotoFrame);
        next(home);
        assertFalse(home.adAllowed);
        home.onBackPressed();
        assertEquals(5, started(home).requestCode);
    }

    @Test
    public void continueNavigationStartsForAResultOrStartsAndFinishes() {
        Intent target = new Intent(home, ExitOurAppActivity.class);
        home.pendingIntent = target;
        home.pendingRequestCode = 5;
        home.continueNavigation();
        assertEquals(5, started(home).requestCode);

        home.pendingIntent = target;
        // No code was set this time and -1 comes back, so the previous call reset
        // pendingRequestCode.
        home.continueNavigation();
        assertEquals(-1, started(home).requestCode);
        assertFalse(home.isFinishing());

        // Nothing starts, which shows that the previous call cleared pendingIntent.
        home.continueNavigation();
        assertNull(started(home));

        home.pendingIntent = target;
        home.pendingFinish = true;
        home.continueNavigation();
        assertEquals(target, started(home).intent);
        assertTrue(home.isFinishing());
        // pendingFinish is cleared once the screen has started the target and finished.
        assertFalse(home.pendingFinish);
    }

    @Test
    public void proceedAfterAdPassesTheTurnOnlyToAnEnabledNetwork() {
        Intent target = new Intent(home, ExitOurAppActivity.class);
        home.pendingIntent = target;
        // The turn starts at 1 from applyAdSettings and alternates 1, 2, 1 while Facebook's
        // interstitial is enabled.
        home.proceedAfterAd();
        assertEquals(target, started(home).intent);
        assertEquals(2, app.adNetworkTurn);

        home.pendingIntent = target;
        home.proceedAfterAd();
        assertEquals(target, started(home).intent);
        assertEquals(1, app.adNetworkTurn);

        Global.adConfig.setFacebookInterstitialEnabled(false);
        // With Facebook's interstitial off on Global.adConfig, the turn stays on 1; no
        // pendingIntent is set, so only the turn is checked.
        home.proceedAfterAd();
        assertEquals(1, app.adNetworkTurn);
    }
}
