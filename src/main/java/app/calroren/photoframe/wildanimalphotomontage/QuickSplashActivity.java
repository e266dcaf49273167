/*
 * Splash screen that loads remote app and ad configuration, prepares storage and then opens
 * AskUserToStartActivity. On Android 10 and above it starts StartupTask at once; on older versions
 * it first needs read storage, write storage and internet permissions, and sets the storage paths
 * before starting the task. StartupTask fills Global.adSettings off the main thread, falling back
 * to defaults that enable both ad networks. It also calls prepareStorage, which creates folders on
 * older versions and initializes the Mobile Ads SDK, and records the screen size in AppValues.
 * Back on the main thread it calls prepareStorage again, waits a second, sets Global.isTablet and
 * moves on.
 */
package app.calroren.photoframe.wildanimalphotomontage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import records.AdSettings;
import records.ConnectionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class QuickSplashActivity extends AppCompatActivity {
    // storage
    public String appStoragePath;
    public String packageStoragePath;
    ConnectionHelper connectionHelper = null;

    /**
     * Initializes the Mobile Ads SDK with an empty completion callback and registers test device
     * IDs. It runs each time prepareStorage does, which is twice per startup.
     */
    private void initAds() {
        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.add("B3EEABB8EE11C2BE770B684D95219ECB");
        testDeviceIds.add(getResources().getString(R.string.a_TestDeviceID));
        RequestConfiguration.Builder configuration = new RequestConfiguration.Builder();
        configuration.setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(configuration.build());
    }

    /**
     * Below Android 10 it creates the package folder, a hidden picture folder named with a leading
     * dot and the app folder. mkdirs also creates any missing parents. The ad SDK is initialized
     * on every version.
     */
    private void prepareStorage() {
        //if android version is 9 or below
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            File mainAppDir = new File(packageStoragePath);
            if (!mainAppDir.isDirectory()) {
                mainAppDir.mkdirs();
            }
            File folder = new File(packageStoragePath + "/." + getResources().getString(R.string.dir_picture));
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }

            File appDir = new File(appStoragePath);
            if (!appDir.isDirectory()) {
                appDir.mkdirs();
            }
        }
        initAds();
    }

    private void requestPermissions() {
        // The order read, write, internet and the request code 1 must match how
        // onRequestPermissionsResult indexes grantResults and checks the code.
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]
                {
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.INTERNET
                }, 1);
    }

    public boolean hasPermissions() {
        int readStorage = androidx.core.content.ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorage = androidx.core.content.ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int internet = androidx.core.content.ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.INTERNET);
        // True only when all three permissions are granted.
        return readStorage == PackageManager.PERMISSION_GRANTED && writeStorage == PackageManager.PERMISSION_GRANTED
                && internet == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        connectionHelper = new ConnectionHelper(this);
        // If Android 10 or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // without permissions
            new StartupTask().execute();

        } else {
            // Below Android 10, both paths are derived from external storage only after the
            // permission check passes.
            if (hasPermissions()) {
                //with permissions
                appStoragePath = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_path);
                packageStoragePath = Environment.getExternalStorageDirectory().toString() + getResources().getString(R.string.folder_path) + getPackageName();
                new StartupTask().execute();
            } else {
                requestPermissions();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {

            if (grantResults.length > 0) {
                boolean readStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                // Indexes 1 and 2 assume a result for each of the three requested permissions.
                boolean writeStorage = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                boolean internet = grantResults[2] == PackageManager.PERMISSION_GRANTED;

                if (readStorage && writeStorage && internet) {
                    appStoragePath = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_path);
                    packageStoragePath = Environment.getExternalStorageDirectory().toString() + getResources().getString(R.string.folder_path) + getPackageName();
                    new StartupTask().execute();
                } else {
                    // A permission refused with "never ask again" is refused at once on every
                    // request, so asking again would loop without end: the splash stays instead.
                    for (int i = 0; i < grantResults.length; i++)
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED
                                && !androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]))
                            return;
                    // Reached only when every refused permission can still be asked for, so the
                    // dialog appears again.
                    requestPermissions();
                }

            }
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class StartupTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Offline, no config is loaded and Global.adSettings keeps its previous value,
            // possibly null, which MainCategoryListActivity checks before showing banners.
            if (connectionHelper.isConnected()) {
                Global.loadAppConfig(getPackageName());
                if (Global.appConfig != null)
                    Global.adSettings = Global.appConfig.getAdSettings();

                if (Global.adSettings != null)
                    Global.getInstance().applyAdSettings(Global.adSettings);
                else {
                    // When the config has no ad settings, the defaults enable AdMob and Facebook
                    // banners and take the app ID from resources.
                    Global.adSettings = new AdSettings();
                    Global.adSettings.setAdMobEnabled(true);
                    Global.adSettings.setAppId(getString(R.string.g_app_id));
                    Global.adSettings.setAdMobBannerEnabled(true);
                    Global.adSettings.setFacebookEnabled(true);
                    Global.adSettings.setFacebookBannerEnabled(true);
                    Global.getInstance().applyAdSettings(Global.adSettings);
                }
            }

            // Runs here on the background thread and again in onPostExecute on the main thread.
            prepareStorage();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Stored globally for later screens to read.
            AppValues.screenHeight = displayMetrics.heightPixels;
            AppValues.screenWidth = displayMetrics.widthPixels;
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            prepareStorage();
            try {
                // Blocks the main thread for one second before moving on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Set before the next screens run; loadFacebookBanner uses it to pick the banner
            // height.
            Global.isTablet = getResources().getBoolean(R.bool.isTablet);
            Intent i = new Intent(QuickSplashActivity.this, AskUserToStartActivity.class);
            startActivity(i);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            // Finishing removes the splash from the back stack, so going back from the next screen
            // does not return here.
            finish();
        }
    }

}
