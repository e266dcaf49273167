/*
 * Robolectric tests of the category list screen against the server that StartApp.startServer
 * starts. Each test opens the screen with a stored frame type and waits for the background
 * category load to close its progress dialog. It then checks the lists, toasts, banners,
 * notification setup or navigation. Layout is forced by hand at a 320 px width, so view holders
 * exist and the centre-zoom scaling has real positions. One test swaps Global.categoryListUrl for
 * other endpoints to feed the screen empty, incomplete and undecodable answers.
 */
package app.calroren.photoframe.wildanimalphotomontage;

import static app.calroren.photoframe.wildanimalphotomontage.AskUserToStartActivityTest.started;
import static app.calroren.photoframe.wildanimalphotomontage.StartApp.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Base64;
import java.util.HashMap;

import records.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class MainCategoryListActivityTest {
    private final Global app = Global.getInstance();

    @Before
    public void setUp() throws Exception {
        StartApp.startServer();
        Global.loadAppConfig(app.getPackageName());
        // Global.adSettings is set by hand because the screen reads banner limits from it, while
        // applyAdSettings fills only adConfig.
        Global.adSettings = Global.appConfig.getAdSettings();
        app.applyAdSettings(Global.adSettings);
    }

    private MainCategoryListActivity open(int frameType) throws InterruptedException {
        // The screen reads the frame type from preferences at creation, so it must be stored
        // before the screen is built.
        PrefsHelper.putInt(PrefsHelper.KEY_WALLPAPER_MODE, frameType, app);
        MainCategoryListActivity list = Robolectric.buildActivity(MainCategoryListActivity.class).setup().get();
        // With no dialog, no load was started; otherwise the test polls until the load closes the
        // dialog.
        if (list.progressDialog != null)
            runUntil(() -> !list.progressDialog.isShowing());
        return list;
    }

    /** The names the list shows, laid out as on a 320 px wide screen. */
    private String names(Activity list, int id) {
        RecyclerView recycler = list.findViewById(id);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        // Without this measure and layout no view holders are attached and
        // findViewHolderForAdapterPosition returns null; every item must fit in 320 px for the
        // loop to find it.
        recycler.layout(0, 0, 320, recycler.getMeasuredHeight());
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < recycler.getAdapter().getItemCount(); i++)
            names.append(((TextView) recycler.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txtCategoryName)).getText()).append(' ');
        return names.toString().trim();
    }

    @Test
    public void eachFrameTypeShowsItsTrendingAndOtherCategories() throws Exception {
        MainCategoryListActivity frames = open(0);
        assertEquals("Lions Elephants", names(frames, R.id.rvCategoryFamous));
        assertEquals("Wolves Eagles Bears", names(frames, R.id.rvCategoryOther));
        RecyclerView other = frames.findViewById(R.id.rvCategoryOther);
        // At 320 px the first item sits further from the centre than the second, so the zoom
        // layout manager shrinks it more.
        assertTrue(other.getChildAt(0).getScaleX() < other.getChildAt(1).getScaleX());

        MainCategoryListActivity wallpapers = open(1);
        assertEquals("Tigers", names(wallpapers, R.id.rvCategoryFamous));
        assertEquals("Leopards", names(wallpapers, R.id.rvCategoryOther));
    }

    @Test
    public void noCategoriesToastTheServersMessageAndOfflineToastsNoInternet() throws Exception {
        // Frame type 7 has no categories on the server, which answers with a message that the
        // screen toasts.
        MainCategoryListActivity none = open(7);
        assertEquals("No categories of this frame type yet", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, none.findViewById(R.id.llFrameTypeFamous).getVisibility());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(0);
        assertEquals(app.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aResponseWithNoCategoriesAMissingKeyOrBadJsonShowsNoListsAndClosesTheDialog() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back.
        HttpServer none = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        // Encoded with Java's Base64 to match what Decryption decodes: success with an empty list.
        byte[] empty = Base64.getEncoder().encode("{\"success\":1,\"category_applist\":[]}".getBytes());
        none.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, empty.length);
            exchange.getResponseBody().write(empty);
            exchange.close();
        });
        none.start();
        String serverUrl = app.getString(R.string.server_url);
        // The three URLs give an empty list, a JSON body without the category key, and an image
        // that is not Base64 JSON; each must end with the dialog closed and both sections hidden.
        for (String url : new String[]{"http://localhost:" + none.getAddress().getPort() + "/",
                serverUrl + "app_config", serverUrl + "images/1/icon.png"}) {
            Global.categoryListUrl = url;
            MainCategoryListActivity list = open(0);
            assertFalse(list.progressDialog.isShowing());
            assertEquals(View.GONE, list.findViewById(R.id.llFrameTypeFamous).getVisibility());
            assertEquals(View.GONE, list.findViewById(R.id.llFrameType).getVisibility());
        }
        none.stop(0);
    }

    @Test
    public void pickingACategoryOpensItsSubCategoryList() throws Exception {
        MainCategoryListActivity list = open(0);
        // Called only for its layout side effect, so the view holder at position 1 exists to
        // click.
        names(list, R.id.rvCategoryOther);
        ((RecyclerView) list.findViewById(R.id.rvCategoryOther)).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent sub = started(list).intent;
        assertEquals(SubCategoryListActivity.class.getName(), sub.getComponent().getClassName());
        // Position 1 in frame type 0's other list is Eagles, whose id on the server is 4.
        assertEquals(4, sub.getIntExtra("applist_category_id", 0));
        Activity eagles = Robolectric.buildActivity(SubCategoryListActivity.class, sub).setup().get();
        assertEquals("Eagles", ((TextView) eagles.findViewById(R.id.txtCategoryName)).getText().toString());

        // Position 2 is past the two trending items, so the screen toasts its error instead of
        // opening anything.
        list.onFamousCategoryClick(2);
        assertEquals(app.getString(R.string.error_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannersAlternateNetworksUntilTheMaximumAttempts() throws Exception {
        MainCategoryListActivity list = open(0);
        LinearLayout ads = list.findViewById(R.id.llAds);
        assertTrue(ads.getChildAt(0) instanceof com.facebook.ads.AdView);
        assertEquals(1, app.adType);

        // Each rotation swaps the banner view to the other network and updates app.adType,
        // starting from the Facebook view with adType 1.
        list.rotateBannerAd(ads);
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(2, app.adType);

        // At the maximum number of attempts, rotating keeps the AdMob view and resets the count to
        // 0; the next rotation goes back to Facebook.
        list.bannerReloadCount = Global.adSettings.getMaxAttempts();
        list.rotateBannerAd(ads);
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        assertEquals(0, list.bannerReloadCount);

        list.rotateBannerAd(ads);
        assertTrue(ads.getChildAt(0) instanceof com.facebook.ads.AdView);
    }

    @Test
    public void anEmptyBannerUnitIdLoadsNoBanner() throws Exception {
        // Clearing the ids after setUp makes the banner id "", so no banner view is added.
        PrefsHelper.setAdUnitIds(new HashMap<>());
        MainCategoryListActivity list = open(0);
        assertEquals(0, ((LinearLayout) list.findViewById(R.id.llAds)).getChildCount());
    }

    @Test
    public void theNotificationChannelIsMadeAndTheFrameTypesTopicSubscribed() throws Exception {
        open(1);
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel(AppValues.notificationChannelId));
        // The first FirebaseMessaging log entry must name the wallpapers topic, the one that frame
        // type 1 subscribes to.
        ShadowLog.LogItem last = ShadowLog.getLogsForTag("FirebaseMessaging").get(0);
        assertTrue(last.msg.endsWith(AppValues.otherTopic));
    }

    @Test
    public void backReturnsOk() throws Exception {
        MainCategoryListActivity list = open(0);
        // The back control returns RESULT_OK and finishes rather than opening another screen.
        list.findViewById(R.id.llBack).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertTrue(list.isFinishing());
    }
}
