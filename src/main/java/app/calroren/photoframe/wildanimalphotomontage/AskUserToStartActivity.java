/*
 * Runs the app's start screen. It wires buttons to the photo frame categories, the wallpaper
 * categories, saved work, the store rating page and the privacy and GDPR dialogs, and it starts a
 * consent check when the screen is created. Interstitials from AdMob and the Facebook ads SDK take
 * turns through Global.getInstance().adNetworkTurn, where 1 means AdMob and 2 means Facebook, and
 * loadInterstitialAd prepares whichever network's turn it is. Navigation that may show an ad goes
 * through launchWithInterstitial, which stores the target in the pending fields. After a
 * one-second dialog, proceedAfterAd shows a loaded ad or calls continueNavigation, and the ad
 * close and error callbacks also end in continueNavigation, which uses up the pending target.
 */
package app.calroren.photoframe.wildanimalphotomontage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import records.ConnectionHelper;
import records.PrefsHelper;

import java.net.MalformedURLException;
import java.net.URL;

public class AskUserToStartActivity extends Activity {

	/**
	 * Static, so every instance of this screen shares it. It is true while an AdMob interstitial
	 * is on screen, and loadAdmobInterstitial returns early while it is set, so a new ad never
	 * replaces the one being shown.
	 */
	private static boolean interstitialOpen = false;

	ConnectionHelper networkChecker = null;
	String fbAdPlacementId, admobAdPlacementId;
	String activityName = "AskUserToStartActivity";
	private com.google.android.gms.ads.InterstitialAd admobInterstitial = null;
	private Context activityContext;

	private InterstitialAd fbInterstitial = null;

	/**
	 * Pending navigation target. launchWithInterstitial writes these three fields and
	 * continueNavigation reads and clears them; a request code above zero means the target is
	 * started with startActivityForResult.
	 */
	Intent pendingIntent = null;
	int pendingRequestCode = 0;
	Boolean pendingFinish = false;

	private ConsentForm consentForm;

	/**
	 * Set by loadInterstitialAd to false when no ad unit id is stored for the network whose turn
	 * it is; launchWithInterstitial then skips the loading dialog and navigates at once.
	 */
	Boolean adAllowed=true;

	/**
	 * Shows a non-cancelable dialog, waits one second off the main thread, then dismisses the
	 * dialog and calls proceedAfterAd on the main thread. The constructor reads activityContext,
	 * so the task must be created after onCreate has set it.
	 */
	private class LoadingAdTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;

		LoadingAdTask() {
			progressDialog = new ProgressDialog(activityContext);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// This fixed one-second wait is the only delay before proceedAfterAd checks
				// whether the current network's ad has finished loading.
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
				FirebaseCrashlytics.getInstance().recordException(e);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
				if (progressDialog != null) {
					if (progressDialog.isShowing())
						progressDialog.dismiss();
				}
				proceedAfterAd();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			try {
				if (progressDialog != null) {
					progressDialog.setMessage(getResources().getString(R.string.msg_ads));
					progressDialog.setCancelable(false);
					progressDialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores the choice with the consent SDK and mirrors it in Global.nonPersonalizedAds, which
	 * loadAdmobInterstitial reads to decide whether to attach the non-personalized extras bundle.
	 */
	private void setNonPersonalizedAds() {
		ConsentInformation.getInstance(this)
				.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
		Global.nonPersonalizedAds = true;
	}

	private void setPersonalizedAds() {
		ConsentInformation.getInstance(this)
				.setConsentStatus(ConsentStatus.PERSONALIZED);
		Global.nonPersonalizedAds = false;
	}

	private void showPrivacyPolicy() {
		View view = LayoutInflater.from(this).inflate(R.layout.privacy_policy, null);
		TextView txtHTML = view.findViewById(R.id.txtHTML);
		// The string is HTML, and LinkMovementMethod makes its links tappable inside the dialog.
		txtHTML.setText(Html.fromHtml(getResources().getString(R.string.licesense_one)));
		txtHTML.setMovementMethod(LinkMovementMethod.getInstance());
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getResources().getString(R.string.action_privacy_policy));
		alert.setView(view);
		alert.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alert.create().show();
	}

	/**
	 * Opens the same category list as openPhotoFrameCategories; the only difference is the stored
	 * KEY_WALLPAPER_MODE value, which is 1 here and 0 there. When offline, only a toast is shown
	 * and the mode is not written.
	 */
	private void openWallpaperCategories() {
		if (networkChecker.isConnected()) {

			// loadInterstitialAd reads Global.adConfig directly, so it is only called when a
			// config exists. The ad is prepared here but not shown here.
			if (Global.adConfig != null) {
				loadInterstitialAd();
			}
			PrefsHelper.putInt(PrefsHelper.KEY_WALLPAPER_MODE,1,activityContext);
			startActivity(new Intent(AskUserToStartActivity.this, MainCategoryListActivity.class));
		} else {
			Toast.makeText(activityContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		}
	}

	private void openSavedPhotos() {
		startActivity(new Intent(AskUserToStartActivity.this, DisplayYourWorkActivity.class));
	}

	private void openPhotoFrameCategories() {
		if (networkChecker.isConnected()) {
			if (Global.adConfig != null) {
				loadInterstitialAd();
			}
			PrefsHelper.putInt(PrefsHelper.KEY_WALLPAPER_MODE,0,activityContext);
			startActivity(new Intent(AskUserToStartActivity.this, MainCategoryListActivity.class));
		} else {
			Toast.makeText(activityContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The update is asynchronous. A failed update is ignored, which leaves
	 * Global.nonPersonalizedAds at whatever value it already had.
	 */
	private void requestConsentStatus() { //Online Conditions for GDPR

		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {getResources().getString(R.string.a_PublisherID)};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				switch (consentStatus) {
					case UNKNOWN:
						// An unknown status inside the EEA, or with an unknown location, opens the
						// form, and the consent choice is then set from the form's close callback.
						if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
							showGdprConsentForm();
							break;
						}
						// outside the EEA, fall through to personalized ads
					case PERSONALIZED:
						setPersonalizedAds();
						break;
					case NON_PERSONALIZED:
						setNonPersonalizedAds();
						break;
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
			}
		});
	}

	private void setupClickListeners() {
		Global.appState.setLevel(1);
		// The wallpaper card is shown only when the stored value is 1; the default of 0 hides it.
		Global.wallpaperVisible = PrefsHelper.getInt(PrefsHelper.KEY_WALLPAPER_VISIBLE, 0,activityContext);

		if (Global.wallpaperVisible == 1) {
			findViewById(R.id.cvWallpaper).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.cvWallpaper).setVisibility(View.GONE);
		}

		findViewById(R.id.imgPhotoFrame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPhotoFrameCategories();
			}
		});

		findViewById(R.id.txtPhotoFrame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPhotoFrameCategories();
			}
		});

		findViewById(R.id.imgWallpaper).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWallpaperCategories();
			}
		});

		findViewById(R.id.txtWallpaper).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWallpaperCategories();
			}
		});

		findViewById(R.id.saved_photo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openSavedPhotos();
			}
		});

		findViewById(R.id.btn_saved_photo).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openSavedPhotos();
			}
		});

		findViewById(R.id.txtSavedPhoto).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openSavedPhotos();
			}
		});

		findViewById(R.id.btn_rate_us).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				rateUs(v);
			}
		});

		findViewById(R.id.txtRating).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				openRatingPage(view);
			}
		});

		findViewById(R.id.imgPrivacyPolicy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPrivacyPolicy();
			}
		});


		// The GDPR button appears only for EEA or unknown locations, which lets those users reopen
		// the consent form later.
		if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
			findViewById(R.id.imgGDPRPolicy).setVisibility(View.VISIBLE);
			findViewById(R.id.imgGDPRPolicy).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showGdprConsentForm();
				}
			});

		} else {
			findViewById(R.id.imgGDPRPolicy).setVisibility(View.GONE);
		}

	}

	/**
	 * Opens this package's store page. Any exception is caught, such as when no app handles the
	 * VIEW intent.
	 */
	private void rateUs(View view) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Behaves the same as rateUs and is bound to the rating text instead of the button.
	 */
	private void openRatingPage(View view) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showGdprConsentForm() {

		// If the URL fails to parse, privacyUrl stays null and the builder receives null.
		URL privacyUrl = null;
		try {
			privacyUrl = new URL("https://privacy-policy.example/");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// The form offers both the personalized and non-personalized options. load() is
		// asynchronous, and onConsentFormLoaded shows the form once it is ready.
		ConsentForm.Builder formBuilder = new ConsentForm.Builder(this, privacyUrl);
		formBuilder.withListener(new ConsentFormListener() {
			@Override
			public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
				// If the user prefers an ad-free option, the stored status is left unchanged. An
				// UNKNOWN result is treated as non-personalized.
				if (!userPrefersAdFree) {
					switch (consentStatus) {
						case PERSONALIZED:
							setPersonalizedAds();
							break;
						case NON_PERSONALIZED:
						case UNKNOWN:
							setNonPersonalizedAds();
							break;
					}
				}
			}

			@Override
			public void onConsentFormError(String errorDescription) {

			}

			@Override
			public void onConsentFormLoaded() {
				showConsentForm();
			}

			@Override
			public void onConsentFormOpened() {

			}
		});
		formBuilder.withPersonalizedAdsOption();
		formBuilder.withNonPersonalizedAdsOption();
		consentForm = formBuilder.build();
		consentForm.load();
	}

	/**
	 * Shows the form once it has loaded. It is skipped while the activity is finishing, because a
	 * window can't be attached then.
	 */
	private void showConsentForm() {
		if (consentForm != null && !isFinishing()) {
			consentForm.show();
		}
	}


	//Interstitial ADS
	public void launchWithInterstitial(Intent intent, int requestCode, boolean finish) {

        // The target is stored before the ad decision so that either path ends in
        // continueNavigation with it. For example, onBackPressed passes request code 5 and finish
        // false, so the exit screen is later opened for a result.
        try {
            pendingIntent = intent;
            pendingRequestCode = requestCode;
            pendingFinish = finish;

            // The ad path is taken only when the device is online, at least one network has both
            // its SDK and its interstitials enabled, and adAllowed is true.
            if (networkChecker.isConnected() && ((Global.adConfig.isFacebookInterstitialEnabled() && Global.adConfig.isFacebookEnabled()) || (Global.adConfig.isAdMobInterstitialEnabled() && Global.adConfig.isAdMobEnabled())) && adAllowed) {
                new LoadingAdTask().execute();

            } else {
                continueNavigation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void proceedAfterAd() {
        // When an ad is shown, navigation waits until that ad's close callback calls
        // continueNavigation. When no ad is loaded, navigation happens right away.
        if (Global.getInstance().adNetworkTurn == 1 && Global.adConfig.isAdMobEnabled() && Global.adConfig.isAdMobInterstitialEnabled()) {
            if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                admobInterstitial.show();
            } else {
                continueNavigation();
            }

            // switch to Facebook for the next interstitial
            Global.getInstance().adNetworkTurn = Global.getInstance().adNetworkTurn != 1 || !Global.adConfig.isFacebookEnabled() || !Global.adConfig.isFacebookInterstitialEnabled() ?
                    Global.getInstance().adNetworkTurn : 2;
        } else if (Global.getInstance().adNetworkTurn == 2 && Global.adConfig.isFacebookEnabled() && Global.adConfig.isFacebookInterstitialEnabled()) {
            if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                fbInterstitial.show();
            } else {
                continueNavigation();
            }

            // switch to AdMob for the next interstitial
            Global.getInstance().adNetworkTurn = Global.getInstance().adNetworkTurn != 2 || !Global.adConfig.isAdMobEnabled() || !Global.adConfig.isAdMobInterstitialEnabled() ?
                    Global.getInstance().adNetworkTurn : 1;
        } else {
            continueNavigation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 5 is the exit screen opened from onBackPressed. A RESULT_OK whose "code"
        // extra is "11" finishes this screen; any other outcome reloads an interstitial when the
        // device is online and a config exists.
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                String code = data.getStringExtra("code");
                if (code.equals("11")) {
                    finish();
                } else {
                    if (networkChecker.isConnected()) {
                        if (Global.adConfig != null)
                            loadInterstitialAd();
                    }
                }
            } else {
                if (Global.adConfig != null && networkChecker.isConnected()) {
                    loadInterstitialAd();
                }
            }
        }
    }

	@Override
	public void onBackPressed() {

		Intent intent = new Intent(AskUserToStartActivity.this, ExitOurAppActivity.class);
		// The ad path is used when online with a config, unless it is AdMob's turn with AdMob
		// interstitials enabled and no loaded AdMob ad. For example, with turn 1, AdMob enabled
		// and the ad still loading, the exit screen opens directly.
		if (networkChecker.isConnected() && Global.adConfig != null &&
				(!(Global.getInstance().adNetworkTurn == 1 && Global.adConfig.isAdMobEnabled() && Global.adConfig.isAdMobInterstitialEnabled()) ||
						(admobInterstitial != null && admobInterstitial.isLoaded()))) {
			launchWithInterstitial(intent, 5, false);
		} else {
			startActivityForResult(intent, 5);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestConsentStatus();

		// Clears the shared static flag, because an earlier instance may have left it set.
		interstitialOpen = false;
		networkChecker = new ConnectionHelper(this);
		setContentView(R.layout.activity_ask_user_to_start);

		// activityContext must be set before setupClickListeners, which reads preferences through
		// it.
		activityContext = AskUserToStartActivity.this;
		setupClickListeners();
	}

	@Override
	public void onDestroy() {
		// Releases the Facebook ad object; the AdMob interstitial has no matching call here.
		if (fbInterstitial != null) {
			fbInterstitial.destroy();
			fbInterstitial = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	public void continueNavigation() {
        // This method has four outcomes. A request code above zero starts the target for a result.
        // With no finish flag, it starts the target only. With the finish flag, it starts the
        // target and then finishes this screen. With no intent but the flag set, it only finishes.
        // The intent is cleared after use, so a second callback such as a close after an error
        // relaunches nothing.
        if (pendingIntent != null && pendingRequestCode > 0) {
            startActivityForResult(pendingIntent, pendingRequestCode);
            pendingIntent = null;
            pendingRequestCode = 0;

            try {
                // Cross-fades into the new screen; any failure here is caught so that the
                // navigation still stands.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (pendingIntent != null && !pendingFinish) {
            startActivity(pendingIntent);
            pendingIntent = null;
            pendingRequestCode = 0;
            pendingFinish = false;

            try {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (pendingIntent != null) {
            startActivity(pendingIntent);
            pendingIntent = null;
            pendingRequestCode = 0;
            pendingFinish = false;

            try {
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (Exception e) {
                e.printStackTrace();
            }

            finish();
        } else if (pendingFinish) {
            finish();
            return;
        }
    }

	public void loadAdmobInterstitial() {
        // Exits early while an AdMob interstitial is already on screen.
        if (interstitialOpen)
            return;

        // Each call builds a new ad object, replacing the previous one, with the unit id that
        // loadInterstitialAd just stored.
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(admobAdPlacementId);

        AdRequest adRequest;
        // Non-personalized requests carry Global's extras bundle through the AdMob adapter.
        if (Global.nonPersonalizedAds) {
            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, Global.getNonPersonalizedBundle())
                    .build();
        } else {
            adRequest = new AdRequest.Builder()
                    .build();
        }
        admobInterstitial.loadAd(adRequest);
        admobInterstitial.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                // A failed load and a closed ad both clear the flag and continue any pending
                // navigation, so a stored target is not left waiting.
                interstitialOpen = false;
                continueNavigation();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                // Marks the ad as on screen, which blocks reloads until it closes.
                interstitialOpen = true;
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdClosed() {
                interstitialOpen = false;
                continueNavigation();
            }
        });
    }

	public void loadInterstitialAd() {


		// The ad unit id is looked up by a string resource plus activityName, so each screen has
		// its own stored key. An empty id sets adAllowed to false. If neither network's turn
		// matches, adAllowed keeps its previous value.
		if (Global.adConfig.isAdMobEnabled() && Global.getInstance().adNetworkTurn == 1 && Global.adConfig.isAdMobInterstitialEnabled()) {

			admobAdPlacementId = PrefsHelper.getAdUnitId(getResources().getString(R.string.admob_inter) + activityName);
			if (!PrefsHelper.isEmpty(admobAdPlacementId)) {
				loadAdmobInterstitial();
				adAllowed=true;
			}
			else
			{
				adAllowed=false;
			}
		} else if (Global.adConfig.isFacebookEnabled() && Global.getInstance().adNetworkTurn == 2 && Global.adConfig.isFacebookInterstitialEnabled()) {
			fbAdPlacementId = PrefsHelper.getAdUnitId(getResources().getString(R.string.fb_inter) + activityName);
			if (!PrefsHelper.isEmpty(fbAdPlacementId)) {
				loadFacebookInterstitial();
				adAllowed=true;
			}
			else
			{
				adAllowed=false;
			}

		}
	}

	public void loadFacebookInterstitial() {
        // Uses the fbAdPlacementId that loadInterstitialAd has just stored, so this method must
        // run after that lookup.
        fbInterstitial = new InterstitialAd(this, fbAdPlacementId);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // A dismissed ad and a failed ad both continue the pending navigation. A
                // successful load does nothing here, because proceedAfterAd checks isAdLoaded when
                // it needs the ad.
                continueNavigation();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                continueNavigation();
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = fbInterstitial
                .buildLoadAdConfig()
                .withAdListener(interstitialAdListener)
                .build();
        fbInterstitial.loadAd(loadAdConfig);
    }
}
