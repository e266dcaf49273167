/*
 * Shows two horizontal lists of photo categories fetched from a server, one for trending items and
 * one for the rest, plus a banner ad that switches between AdMob and Facebook. onCreate sizes and
 * sets up both lists, creates the empty static category lists and calls startCategoryLoad.
 * startCategoryLoad shows a blocking progress dialog and calls fetchCategories, whose Volley
 * callback decrypts and parses the reply, fills the lists and calls showCategoryLists to bind
 * adapters and reload the banner. A tap stores the chosen category in static AppValues fields
 * before opening SubCategoryListActivity. The banner methods share bannerReloadCount and the
 * global adType, which each load flips so the next attempt uses the other network.
 */
package app.calroren.photoframe.wildanimalphotomontage;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calroren.photoframe.wildanimalphotomontage.myfunctions.CustomCenterZoomLayoutManager;
import app.calroren.photoframe.wildanimalphotomontage.myfunctions.FamousCategoryAdapter;
import app.calroren.photoframe.wildanimalphotomontage.myfunctions.OtherCategoryAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import records.ConnectionHelper;
import records.Decryption;
import records.RecordAlpha;
import records.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainCategoryListActivity extends Activity implements FamousCategoryAdapter.ClickListener, OtherCategoryAdapter.ClickListener {
    /**
     * Set to this activity in onCreate and used for toasts, ad views and the fallback request
     * queue.
     */
    Context context;
    /**
     * Stays null until onCreate creates it; every network and banner path calls isConnected on it.
     */
    ConnectionHelper connectionHelper = null;
    /**
     * Appended to the banner resource strings to build the PrefsHelper key, so ad unit IDs are
     * looked up per screen.
     */
    String tag = MainCategoryListActivity.class.getSimpleName();
    private com.google.android.gms.ads.AdView adMobBanner = null;
    private AdView facebookBanner = null;
    /**
     * Counts banner load failures; failure listeners stop retrying once it exceeds the configured
     * maximum, and rotateBannerAd resets it to 0 when it reaches that maximum.
     */
    int bannerReloadCount = 0;
    /**
     * Read from prefs in onCreate, with 0 as the default; sent as the frame_type header and used
     * to pick the messaging topic.
     */
    int frameType;
    private FirebaseAnalytics analytics;
    int screenWidth;
    /**
     * Pixel sizes derived from screenWidth in onCreate and passed to the adapters.
     */
    int otherItemWidth;
    int famousItemWidth;
    int famousItemHeight;
    RequestQueue requestQueue;
    /**
     * Static, so shared by every instance; onCreate replaces them with empty lists and the server
     * reply appends to them, split by the is_trending flag.
     */
    private static ArrayList<RecordAlpha> otherCategories;
    private static ArrayList<RecordAlpha> famousCategories;

    private RecyclerView otherRecycler;
    private RecyclerView famousRecycler;
    /**
     * Created only when startCategoryLoad finds a connection; the request callbacks check for null
     * and isFinishing before dismissing it.
     */
    ProgressDialog progressDialog;
    private RecyclerView.Adapter otherAdapter;
    private RecyclerView.Adapter famousAdapter;
    /**
     * Filled by chooseBannerAd or rotateBannerAd right before the load method that reads it.
     */
    String admobBannerUnitId;
    String fbBannerPlacementId;

    /**
     * The ID passed on is whatever a click handler has just written to AppValues.categoryId.
     */
    private void openSubCategoryList() {
        Intent i = new Intent(this, SubCategoryListActivity.class);
        i.putExtra("applist_category_id", AppValues.categoryId);
        startActivity(i);
    }

    /**
     * Logs the AppValues category fields left by an earlier selection, with "N ", "I " and "AI "
     * prefixes, then starts the fetch only when online. The dialog cannot be cancelled, so only
     * the fetch callbacks close it. Offline, a toast is shown and no request is made.
     */
    private void startCategoryLoad() {
        try {
            Bundle params = new Bundle();
            params.putString("c_name", "N " + AppValues.categoryName);
            params.putString("c_id", "I " + AppValues.categoryId);
            params.putString("c_applist_id", "AI " + AppValues.applistId);
            analytics.logEvent("selected_category", params);
            if (connectionHelper.isConnected()) {
                progressDialog = new ProgressDialog(MainCategoryListActivity.this);
                progressDialog.setMessage(getResources().getString(R.string.wait_msg));
                progressDialog.setIndeterminate(true);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(false);
                progressDialog.show();
                fetchCategories();
            } else {
                Toast.makeText(context, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Converts the screen width from pixels to dp for the adaptive banner size; for example, 1080
     * px at density 3.0 gives 360 dp.
     */
    private com.google.android.gms.ads.AdSize getAdaptiveAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
    }

    //click back
    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Each section is made visible only when its list has items and otherwise collapsed. Because
     * the lists are created in onCreate, they are normally non-null here. In that case a connected
     * device with ad settings calls chooseBannerAd again, and the new banner replaces the one
     * started in onCreate.
     */
    private void showCategoryLists() {
        if (famousCategories != null && famousCategories.size() > 0) {
            findViewById(R.id.llFrameTypeFamous).setVisibility(View.VISIBLE);
            famousAdapter = new FamousCategoryAdapter(famousCategories, this, famousItemWidth, famousItemHeight, this::onFamousCategoryClick);
            famousRecycler.setAdapter(famousAdapter);
        } else {
            findViewById(R.id.llFrameTypeFamous).setVisibility(View.GONE);
        }


        if (otherCategories != null && otherCategories.size() > 0) {
            findViewById(R.id.llFrameType).setVisibility(View.VISIBLE);
            otherAdapter = new OtherCategoryAdapter(otherCategories, context, otherItemWidth, this::onOtherCategoryClick);
            otherRecycler.setAdapter(otherAdapter);
        } else {
            findViewById(R.id.llFrameType).setVisibility(View.GONE);
        }

        LinearLayout adView = findViewById(R.id.llAds);
        if (connectionHelper.isConnected()) {
            if (Global.adSettings != null && (famousCategories != null || otherCategories != null)) {
                chooseBannerAd(adView);
            } else {
                findViewById(R.id.llShowBanner).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.llShowBanner).setVisibility(View.GONE);
        }
    }

    @Override
    public void onOtherCategoryClick(int position) {
        // A null list or a position past the end shows a generic error toast instead of opening
        // anything.
        if (otherCategories == null || position >= otherCategories.size()) {
            Toast.makeText(context, getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        RecordAlpha cat = otherCategories.get(position);
        if (cat != null) {
            // Writes to static AppValues fields, which openSubCategoryList and a later
            // startCategoryLoad read.
            AppValues.categoryName = cat.getCategoryName();
            AppValues.categoryId = cat.getCategoryId();
            AppValues.applistId = cat.getApplistId();
            openSubCategoryList();
        }
    }

    @Override
    public void onFamousCategoryClick(int position) {
        if (famousCategories == null || position >= famousCategories.size()) {
            Toast.makeText(context, getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
            return;
        }
        RecordAlpha cat = famousCategories.get(position);
        if (cat != null) {
            AppValues.categoryName = cat.getCategoryName();
            AppValues.categoryId = cat.getCategoryId();
            AppValues.applistId = cat.getApplistId();
            openSubCategoryList();
        }
    }

    // Admob banner rotate
    public void loadAdMobBanner(final LinearLayout adView) {
        // Empties the container and destroys the previous AdMob view so only one exists. It then
        // loads a fixed 320x50 banner, adding the non-personalized extras bundle when
        // Global.nonPersonalizedAds is set.
        adView.removeAllViews();
        if (adMobBanner != null)
            adMobBanner.destroy();
        adMobBanner = new com.google.android.gms.ads.AdView(context);
        com.google.android.gms.ads.AdSize adSize = new com.google.android.gms.ads.AdSize(320, 50);
        adMobBanner.setAdSize(adSize);
        adMobBanner.setAdUnitId(admobBannerUnitId);
        adView.addView(adMobBanner);
        com.google.android.gms.ads.AdRequest.Builder builder;
        if (Global.nonPersonalizedAds) {
            builder = new com.google.android.gms.ads.AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, Global.getNonPersonalizedBundle());
        } else {
            builder = new com.google.android.gms.ads.AdRequest.Builder();
        }
        com.google.android.gms.ads.AdRequest adRequest = builder.build();
        adMobBanner.loadAd(adRequest);
        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Stops once the count exceeds the maximum, otherwise counts the failure and hands
                // over to rotateBannerAd. With a maximum of 3, a failure at count 2 raises it to
                // 3, and rotateBannerAd then sees 3 >= 3, resets to 0 and loads nothing, so the
                // retry chain ends.
                if (Global.adSettings != null && bannerReloadCount > Global.adSettings.getMaxAttempts()) {
                    return;
                }
                bannerReloadCount++;
                rotateBannerAd(adView);
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    /**
     * Used by chooseBannerAd; it is the same as loadAdMobBanner except that the size comes from
     * getAdaptiveAdSize and failures are handled differently.
     */
    public void loadAdMobAdaptiveBanner(final LinearLayout adView) {
        adView.removeAllViews();
        if (adMobBanner != null)
            adMobBanner.destroy();
        adMobBanner = new com.google.android.gms.ads.AdView(context);

        com.google.android.gms.ads.AdSize adSize = getAdaptiveAdSize();
        adMobBanner.setAdSize(adSize);
        adMobBanner.setAdUnitId(admobBannerUnitId);
        adView.addView(adMobBanner);
        com.google.android.gms.ads.AdRequest.Builder builder;
        if (Global.nonPersonalizedAds) {
            builder = new com.google.android.gms.ads.AdRequest.Builder();
            builder.addNetworkExtrasBundle(AdMobAdapter.class, Global.getNonPersonalizedBundle());
        } else {
            builder = new com.google.android.gms.ads.AdRequest.Builder();
        }
        com.google.android.gms.ads.AdRequest adRequest = builder.build();
        adMobBanner.loadAd(adRequest);
        adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A no-fill error goes to rotateBannerAd, which applies the attempt limit. Any
                // other error goes back to chooseBannerAd, which does not check bannerReloadCount.
                // Since the previous choice already flipped adType, that call tries the other
                // network when it is enabled.
                if (adError.getCode() == com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL) {
                    rotateBannerAd(adView);
                } else {
                    chooseBannerAd(adView);
                }
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    /**
     * Uses a 90-high banner when Global.isTablet is set by the splash screen, otherwise a 50-high
     * one. It clears the container and destroys the previous Facebook view first.
     */
    public void loadFacebookBanner(final LinearLayout adView) {
        adView.removeAllViews();
        if (facebookBanner != null)
            facebookBanner.destroy();
        if (Global.isTablet)
            facebookBanner = new AdView(context, fbBannerPlacementId, AdSize.BANNER_HEIGHT_90);
        else
            facebookBanner = new AdView(context, fbBannerPlacementId, AdSize.BANNER_HEIGHT_50);
        adView.addView(facebookBanner);

        // Create listeners for the Ad Views
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Uses the same cap as the AdMob listener, but retries through chooseBannerAd,
                // which alternates networks and loads the adaptive AdMob size.
                if (Global.adSettings != null && bannerReloadCount > Global.adSettings.getMaxAttempts()) {
                    return;
                }
                bannerReloadCount++;
                chooseBannerAd(adView);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        // Request an ad
        AdView.AdViewLoadConfig loadAdConfig = facebookBanner.buildLoadAdConfig().withAdListener(adListener).build();
        facebookBanner.loadAd(loadAdConfig);
    }

    /**
     * POSTs to Global.categoryListUrl with the headers below. It passes the reply through
     * Decryption before parsing it as JSON. When success is 1, each array item becomes a
     * RecordAlpha in the famous or other list. When success is 0, the server's msg is shown in a
     * toast.
     */
    public void fetchCategories() {
        try {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, Global.categoryListUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Decryption objDecryption = new Decryption();
                    objDecryption.setEncryptedText(response);
                    try {
                        JSONObject jObj = new JSONObject(objDecryption.getDecryptedText());
                        int success = jObj.getInt("success");
                        if (success == 1) {
                            JSONArray jsonArray = jObj.getJSONArray("category_applist");
                            // An empty array returns without calling showCategoryLists, so the
                            // section visibility and banner stay as onCreate left them.
                            if (jsonArray == null || jsonArray.length() == 0) {
                                if (!isFinishing() && progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                return;
                            }
                            // Items are appended; only onCreate empties the lists, so a second
                            // successful fetch in the same instance would add duplicates.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                RecordAlpha cat = new RecordAlpha();
                                // A missing or mistyped key makes the getter throw JSONException,
                                // which the catch below handles. Items added before that point
                                // stay in the lists, but showCategoryLists is not called.
                                cat.setCategoryId(obj.getInt("applist_category_id"));
                                cat.setCategoryName(obj.getString("applist_category_name"));
                                cat.setAppIconUrl(obj.getString("app_icon_url"));
                                cat.setCategoryIcon(obj.getString("applist_category_icon"));
                                cat.setCategoryBanner(obj.getString("applist_category_banner"));
                                cat.setTrending(obj.getBoolean("is_trending"));
                                if (obj.getBoolean("is_trending"))
                                    famousCategories.add(cat);
                                else
                                    otherCategories.add(cat);
                            }
                            // The dialog is closed before the lists are bound.
                            if (!isFinishing() && progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            showCategoryLists();
                        } else if (success == 0) {
                            if (!isFinishing() && progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            String error = jObj.getString("msg");
                            Toast.makeText(MainCategoryListActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // A parse failure only closes the dialog and prints the trace; the user
                        // sees no message.
                        if (!isFinishing() && progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A network error only closes the dialog; no message is shown.
                    if (!isFinishing() && progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // The server receives the publisher name from resources, the app package and
                    // the current frame type as headers.
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("pub_name", getResources().getString(R.string.account_name));
                    headers.put("app_package", getPackageName());
                    headers.put("frame_type", String.valueOf(frameType));
                    return headers;
                }

            };
            // The request is queued only when online. onCreate normally creates the queue with the
            // application context, so the activity-context queue here is only a fallback.
            if (connectionHelper.isConnected()) {
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(context);
                }
                requestQueue.add(stringRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onBackPressed() {
        // Always returns RESULT_OK with an empty intent, whether the user pressed back or tapped
        // the on-screen back control.
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_main_category);
            context = MainCategoryListActivity.this;

            // Must be read before startCategoryLoad and the topic choice below, which both use it.
            frameType = PrefsHelper.getInt(PrefsHelper.KEY_WALLPAPER_MODE, 0, this);
            analytics = FirebaseAnalytics.getInstance(this);
            connectionHelper = new ConnectionHelper(this);

            AppCompatTextView txtTitle = findViewById(R.id.txtTitle);
            AppCompatTextView txtSubtitle = findViewById(R.id.txtSubtitle);
            txtTitle.setText(getResources().getString(R.string.title_trending_category));
            txtSubtitle.setText(getResources().getString(R.string.subtitle_trending_category));
            findViewById(R.id.llBack).setOnClickListener(view -> onBackClick(view));

            // Starts a banner right away, before any categories load; offline, the banner row is
            // hidden.
            LinearLayout adView = findViewById(R.id.llAds);
            if (connectionHelper.isConnected()) {
                if (Global.adSettings != null) {
                    chooseBannerAd(adView);
                }
            } else {
                findViewById(R.id.llShowBanner).setVisibility(View.GONE);
            }

            // mkdir creates only the last directory, so the parent of Global.tempDirPath must
            // already exist.
            File temp = new File(Global.tempDirPath);
            if (!temp.exists()) {
                temp.mkdir();
            }

            // Must run before startCategoryLoad, because the response callback appends to these
            // lists without null checks.
            otherCategories = new ArrayList<>();
            famousCategories = new ArrayList<>();

            requestQueue = Volley.newRequestQueue(this.getApplicationContext());

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
            // For a 1000 px wide screen: other items are 1000/3.2 = 312 px, famous items 1000/1.3
            // = 769 px wide and 769/1.66 = 463 px high, with each cast truncating.
            otherItemWidth = (int) (screenWidth / 3.2);
            famousItemWidth = (int) (screenWidth / 1.3);
            famousItemHeight = (int) (famousItemWidth / 1.66);

            famousRecycler = findViewById(R.id.rvCategoryFamous);
            famousRecycler.setHasFixedSize(true);
            famousRecycler.setItemAnimator(new DefaultItemAnimator());
            // A one-span grid set to horizontal lays the trending items out in a single scrolling
            // row.
            LinearLayoutManager famousHorizontalLayout = new GridLayoutManager(
                    this.getApplicationContext(), 1);
            famousHorizontalLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
            famousRecycler.setLayoutManager(famousHorizontalLayout);
            otherRecycler = findViewById(R.id.rvCategoryOther);
            otherRecycler.setHasFixedSize(true);
            otherRecycler.setItemAnimator(new DefaultItemAnimator());
            LinearLayoutManager otherHorizontalLayout = new CustomCenterZoomLayoutManager(this.getApplicationContext());
            otherHorizontalLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
            otherRecycler.setLayoutManager(otherHorizontalLayout);

            // Runs only after both recyclers have layout managers, because the response calls
            // setAdapter on them.
            startCategoryLoad();

            // Notification channels exist only from API 26; the channel ID is reused as its
            // visible name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create channel to show notifications.
                String channelId = AppValues.notificationChannelId;
                String channelName = AppValues.notificationChannelId;
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(
                        new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
            }
            // A frameType of 0 subscribes to the default topic and any other value to the other
            // topic; the completion result is not acted on.
            String topic = AppValues.otherTopic;
            if (frameType == 0)
                topic = AppValues.defaultTopic;
            FirebaseMessaging.getInstance().subscribeToTopic(topic)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            task.isSuccessful();
                        }
                    });

        } catch (Exception e) {
            // A failure anywhere in setup skips the remaining steps, leaves the screen partly set
            // up and is reported to Crashlytics.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void onDestroy() {
        // Destroys both banner types; pause and resume below forward only to the AdMob view.
        if (adMobBanner != null)
            adMobBanner.destroy();

        if (facebookBanner != null) {
            facebookBanner.destroy();
            facebookBanner = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (adMobBanner != null)
            adMobBanner.pause();

        super.onPause();
    }

    @Override
    public void onResume() {
        if (adMobBanner != null)
            adMobBanner.resume();

        super.onResume();
    }

    /**
     * When the failure count has reached the maximum, it resets the count and loads nothing.
     * Otherwise it loads a fixed-size banner from the network named by adType: 1 for AdMob, 2 for
     * Facebook. It then switches adType to the other network if that one's banner is enabled. If
     * the chosen network is disabled, nothing loads. Exceptions, including a null
     * Global.adSettings, are caught and printed.
     */
    public void rotateBannerAd(LinearLayout adView) {
        try {
            //Check connection
            if (connectionHelper.isConnected()) {
                //Check attempt
                if (bannerReloadCount >= Global.adSettings.getMaxAttempts()) {
                    bannerReloadCount = 0;
                } else {
                    if (Global.getInstance().adType == 1 && Global.adSettings.isAdMobEnabled() && Global.adSettings.isAdMobBannerEnabled()) {
                        //GET ADMOB
                        admobBannerUnitId = PrefsHelper.getAdUnitId(getResources().getString(R.string.admob_banner) + tag);
                        // An empty unit ID skips the load, but the priority is still flipped
                        // below.
                        if (!PrefsHelper.isEmpty(admobBannerUnitId))
                            loadAdMobBanner(adView);

                        //Change priority
                        Global.getInstance().adType = Global.getInstance().adType == 1 && Global.adSettings.isFacebookEnabled() && Global.adSettings.isFacebookBannerEnabled() ? 2 : Global.getInstance().adType;
                    } else if (Global.getInstance().adType == 2 && Global.adSettings.isFacebookEnabled() && Global.adSettings.isFacebookBannerEnabled()) {
                        //GET FB
                        fbBannerPlacementId = PrefsHelper.getAdUnitId(getResources().getString(R.string.fb_banner) + tag);
                        if (!PrefsHelper.isEmpty(fbBannerPlacementId))
                            loadFacebookBanner(adView);

                        //Change priority
                        Global.getInstance().adType = Global.getInstance().adType == 2 && Global.adSettings.isAdMobEnabled() && Global.adSettings.isAdMobBannerEnabled() ? 1 : Global.getInstance().adType;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same selection and flip as rotateBannerAd, but loads the adaptive AdMob size and
     * neither checks nor resets bannerReloadCount. An adType other than 1 or 2 loads nothing.
     */
    public void chooseBannerAd(LinearLayout adView) {
        try {
            //Check connection
            if (connectionHelper.isConnected()) {
                //Get Type
                if (Global.getInstance().adType == 1 && Global.adSettings.isAdMobEnabled() && Global.adSettings.isAdMobBannerEnabled()) {
                    //GET ADMOB
                    admobBannerUnitId = PrefsHelper.getAdUnitId(getResources().getString(R.string.admob_banner) + tag);
                    if (!PrefsHelper.isEmpty(admobBannerUnitId))
                        loadAdMobAdaptiveBanner(adView);

                    //Change priority
                    Global.getInstance().adType = Global.getInstance().adType == 1 && Global.adSettings.isFacebookEnabled() && Global.adSettings.isFacebookBannerEnabled() ? 2 : Global.getInstance().adType;
                } else if (Global.getInstance().adType == 2 && Global.adSettings.isFacebookEnabled() && Global.adSettings.isFacebookBannerEnabled()) {
                    //GET FB
                    fbBannerPlacementId = PrefsHelper.getAdUnitId(getResources().getString(R.string.fb_banner) + tag);
                    // Uses the same per-screen key scheme as the AdMob branch, built from the
                    // fb_banner resource plus tag.
                    if (!PrefsHelper.isEmpty(fbBannerPlacementId))
                        loadFacebookBanner(adView);

                    //Change priority
                    Global.getInstance().adType = Global.getInstance().adType == 2 && Global.adSettings.isAdMobEnabled() && Global.adSettings.isAdMobBannerEnabled() ? 1 : Global.getInstance().adType;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
