/*
 * Runs a craps training game as an Android activity. onCreate builds the shared Game model and its
 * helpers, then an AsyncTask preloads images and sound, sets the layout, restores saved state and
 * starts the game thread. Lifecycle callbacks move that thread between RUNNING, PAUSED and DEAD
 * through an atomic state plus interrupt, and session data is written through StatsPersistence
 * when the activity stops, saves instance state, opens the stats page or an opened banner ad
 * covers the game. Banner, interstitial and rewarded ads are loaded and shown here, and a rewarded
 * ad adds to the chip balance. Menu actions open a settings dialog, an advanced settings activity
 * and a stats activity whose results return through onActivityResult by request code, and
 * analytics events go to Firebase only when the user preference allows it.
 */
package com.brisatix.craps;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

/**
 * Besides being the activity, it receives the Google API client's connection callbacks; a failed
 * connection is routed through resolveSignInError.
 */
public class _CrapsMain extends Activity
		implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public static int rollTimeMaxDigits = 3;

    /** Session funds for the free version */
    public static int freeRollLimit = 1500;

   /** Session funds for the pro version */
    public static int proRollLimit = 11000;
    public static int maxFundsLimit = 11000;
    /**
     * Funds a reset session starts with. applyAppSettings sets it to proRollLimit for the pro
     * version and to freeRollLimit for the plain free version, and the "Yes" button in
     * showResumeDialog sets the balance to it. It is static, so every instance of the activity
     * shares it.
     */
    public static int sessionFundsLimit = 1500;

    static boolean debugMode;
    static boolean adminMode;  // Admin Mode
    /**
     * Set true by applyAppSettings for the pro version.
     */
    static boolean unlimitedFunds;  // Max Funds Mode
    static boolean autoSignIn;
    static boolean statsEnabled;
    static boolean rewardsEnabled;
    /**
     * Chooses the menu's stats view: true opens the StatsPage activity, false shows the simpler
     * stats dialog; applyAppSettings sets it for the pro version.
     */
    static boolean proStats;
    /**
     * While true, the sign-in failure dialog offers a button that clears this flag.
     */
    static boolean autoSignInEnabled;

    /**
     * Static and created inside InitTask on the UI thread, so the lifecycle methods check it for
     * null until that task has run.
     */
    public static SoundService soundService;
    /**
     * One Toast object reused by showToast, which only changes its text and duration before
     * showing it again.
     */
    public Toast toast;
    /**
     * Created anew in onStart.
     */
    public Handler handler;

    public SharedPreferences prefs;
    /**
     * Private preferences file named "Purchases", passed to PurchaseManager and StatsPersistence
     * along with the default preferences.
     */
    private SharedPreferences purchasePrefs;

    public HelpDialog helpDialog;
    public HardwaysDialog hardwaysDialog;
    public PlaceBetsDialog placeBetsDialog;
    public ProWinningDialog proWinningDialog;
    /**
     * Inflated fresh by each showSettings call; saveSettings reads the check boxes below, so it
     * needs a prior showSettings call.
     */
    private View settingsView;
    private CheckBox soundCheck;
    private CheckBox notificationsCheck;
    private CheckBox regionInfoCheck;
    private CheckBox lockDiceCheck;
    private CheckBox bettingAdvisorCheck;
    private CheckBox winningsWindowCheck;
    private CheckBox highlightWinningsCheck;

    public RelativeLayout adLayout;
    public AdView adView;
    private String adMobUnitId = "ca-app-pub-XXXXXXXXXXXXXXXX/BANNER_AD_UNIT_ID";
    /**
     * Each field holds at most one loaded ad: the load callback fills it, while a failed load or
     * showing the ad sets it back to null.
     */
    private RewardedAd rewardedAd;
    private InterstitialAd interstitialAd;
    /**
     * Request codes given to startActivityForResult so onActivityResult can tell a stats page
     * result from an advanced settings result.
     */
    private int statsRequestCode = 22;
    private int settingsRequestCode = 23;

    private FirebaseAnalytics analytics;
    public String appName;
    /**
     * Read from the "useGoogleAnalytics" preference in onCreate, default false; each log*Event
     * method checks it before sending anything.
     */
    public boolean analyticsEnabled = false;

    /**
     * When true, showSettings shows the sound box unchecked and struck through.
     */
    public boolean soundOff = false;
    /**
     * Set in onStart when a paused game thread is switched back to running; onCreate starts
     * InitTask only while this is false.
     */
    public boolean gameRestarted = false;
    /**
     * Passed to gameView.setInitializedTo in onResume; onRestart and InitTask set it true, and
     * onStop and onDestroy set it false.
     */
    public boolean restarted = false;
    /**
     * Time of the last back press that showed the exit toast; another press within 1000 ms of it
     * leaves the activity.
     */
    private long lastBackPressTime = 0;

    /**
     * Play time values in milliseconds: reports add the time elapsed since sessionStartTime to
     * sessionOffset, and the go-pro event and the stats page total also add accumulatedTime.
     */
    public long accumulatedTime = 0; // Play time of earlier sessions
    public long sessionOffset = 1;
    public long sessionStartTime = 0;
    public long extraTime = 0;

    /**
     * Pace openStatsPage uses to turn roll counts into a simulated table time.
     */
    public int casinoSecondsPerRoll = 45;

    /**
     * Shared model; the helpers built in onCreate all receive this same instance.
     */
    public Game game;
    public PurchaseManager purchases;
    public CrapsDialogs dialogs;
    public GameThread gameThread;
    public RollProcessor rollProcessor;
    public GameView gameView;
    public StatsPersistence sessionHelper;

    private GoogleApiClient apiClient;
    private ConnectionResult connectionResult;
    /**
     * Set while a sign-in resolution activity is being started, and cleared again if sending that
     * intent fails.
     */
    private boolean intentInProgress = false;
    private boolean signingIn = false;

    /**
     * The load completes asynchronously, so interstitialAd stays null until onAdLoaded runs, and
     * until then showInterstitialAd only logs.
     */
    private void loadInterstitialAd(){
        InterstitialAd.load(
                this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/INTERSTITIAL_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("CRAPS--Main", loadAdError.toString());
                        // With no ad held, showInterstitialAd logs instead of showing anything.
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd ad) {
                        interstitialAd = ad;
                        Log.i("CRAPS--Main", "onAdLoaded");
                    }
                }
        );

    }

    /**
     * Same pattern as the interstitial load: the callback fills or clears rewardedAd later, and
     * showRewardedAd requests a new one when it finds none.
     */
    private void loadRewardedAd() {
         RewardedAd.load(
                this,
                "ca-app-pub-XXXXXXXXXXXXXXXX/REWARDED_AD_UNIT_ID",
                new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        Log.d("CRAPS--Main", loadAdError.toString());
                        rewardedAd = null;
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        rewardedAd = ad;
                        Log.d("CRAPS--Main", "Reward Ad was loaded.");
                    }
                });

    }


    /**
     * Works from the stored connectionResult: a result with a resolution starts that activity
     * under request code 44, and any other result shows a dialog naming its status.
     */
    private void resolveSignInError() {
        Log.d("CRAPS--Main", "resolveSignInError mConnectionResult="+ connectionResult.toString());
        if (connectionResult.hasResolution()) {
            Log.d("CRAPS--Main", "Has resolution");
            try {
                // Set before the resolution starts so the flag is already true while it runs; the
                // catch below clears it again if sending fails.
                intentInProgress = true;
                connectionResult.startResolutionForResult(this, 44);
            } catch (IntentSender.SendIntentException e) {
                Log.d("CRAPS--Main", "SendIntentException ="+ e.getLocalizedMessage());
                intentInProgress = false;
                apiClient.f();
            }
        } else {
            Log.d("CRAPS--Main", "Unable to Sign in, "+ connectionResult.n());
            String info = connectionResult.toString();
            // Example info: ConnectionResult{statusCode=SERVICE_INVALID, resolution=null, message=null}
            String state = info.substring(info.indexOf("=")+1, info.indexOf(","));
            String statusMessage;
            // Missing Play services gets an install hint; any other status appears in lower case
            // after "Error:".
            if (state.equals("SERVICE_MISSING")) {
                statusMessage = "Error: Google Play services not installed.\n" +
                        "Please download it from app store to unlock achievements.";
            } else {
                statusMessage = "Error:" + state.toLowerCase(Locale.ENGLISH);
            }
            Log.d("CRAPS--Main", "statusMessage:  "+ statusMessage);

            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("Sign in failure")
                    .setMessage(statusMessage)
                    .setNeutralButton("OK", new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

            // The extra button appears only while auto sign-in is enabled, and pressing it turns
            // off the static flag.
            if (autoSignInEnabled) {
                builder.setNegativeButton("Disable Auto Sign in",
                        new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                autoSignInEnabled = false;
                                dialog.dismiss();
                            }
                        });
            }

            builder.show();
        }
    }


    public void onConnectionSuspendedStub(int i) {
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        apiClient.f();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d("CRAPS--Main", "onConnectionFailed...");
        Log.d("CRAPS--Main", "result = "+ result.n());
        Log.d("CRAPS--Main", "mIntentInProgress = "+ intentInProgress);

        // Stored before the call because resolveSignInError reads the field and takes no
        // parameter.
        connectionResult = result;
        resolveSignInError();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d("CRAPS--Main", "onConnected");
        signingIn = false;
        // Marks the shared game as signed in, for the code that reads game.signedIn.
        game.signedIn = true;
        Toast.makeText(this, "Signed into Google+", Toast.LENGTH_SHORT).show();
    }

    public void clearSignInState() {
    }

    /**
	 * Returns the state of the game for logging to analytics
	 */
	public String getGameState() {
		// Flags are checked in priority order and the first true one wins, so sevenOut and
		// justSetPoint both true gives "sevenOut". With no flag set, gameState 2 (the point-on
		// state, per onBackPressed) gives "basic:pointSet", and any other state stays "basic".
		String state= "basic";
		
		if (game.sevenOut)
			state = "sevenOut";
		
		else if (game.naturalRolled)
			state = "comeOutWin";

		else if (game.crapsRolled)
			state = "comeOutLoss";

		else if (game.justSetPoint)
			state = "setPoint";

		else if (game.justMadePoint)
			state = "madePoint";

		else if (game.gameState == 2)
			state = "basic:pointSet";
		
		return state;
	}

    /**
     * Only log event if analytics is enabled.
     */
	public void logGoProEvent(String content_type){
		if (analyticsEnabled) {
			// Example: a session started 10 minutes ago (600000 ms), accumulatedTime 3600000 and
			// sessionOffset 1 give 4200001 ms of total play.
			long currentTime = System.currentTimeMillis() - sessionStartTime;
			long totalPlayTime = currentTime + accumulatedTime + sessionOffset;

			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "goPro");
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, content_type);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, appName);
            bundle.putString("custom_dimension_6", MoneyFormat.formatDuration(totalPlayTime));
            // Money goes as a range, not an exact amount; moneyToRange takes the absolute value,
            // so a stored loss of -30 is sent as "25 -> 49".
            bundle.putString("custom_dimension_7", moneyToRange(game.totalPlayerLoss));
            bundle.putString("custom_dimension_8", moneyToRange(game.pastPlayerWinnings));
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		}
	}

	/**
	 * Needs activity_main as the content view, because the ad views and the game frame are looked
	 * up in it; InitTask calls this right after setting that layout, and the game view is placed
	 * into the frame here.
	 */
	public void loadAds() {
		Log.d("CRAPS--Main", "Loading ads, adMobIDString:"+ adMobUnitId);
        adLayout = (RelativeLayout) findViewById(R.id.adLayout);
		adView = (AdView) findViewById(R.id.adView);
		adView.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout frame = (FrameLayout) findViewById(R.id.gameViewFrame);
		frame.addView(gameView);       

        AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(@NonNull LoadAdError error) {
				super.onAdFailedToLoad(error);
				Log.d("CRAPS--Main", "onAdFailedToLoad "+ error);
			}

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d("CRAPS--Main", "onAdImpression");
            }

            @Override
            public void onAdLoaded() {
				super.onAdLoaded();
				Log.d("CRAPS--Main", "adView.getHeight() "+ adView.getHeight());
			}

            @Override
            public void onAdOpened() {
                Log.d("CRAPS--Main", "onAdOpened");
            	// An opened ad covers the game, so stats and game state are written before it
            	// takes over.
            	sessionHelper.saveAll();
            	sessionHelper.saveGameState();
            	super.onAdOpened();
            }
		});
	}

	/**
	 * Only log event if analytics is enabled.
	 */
	public void logMenuEvent(String action) {
		Log.d("CRAPS--Main", "GA menuPressed, action="+ action);
		if (analyticsEnabled) {
			Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "menu");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, action);
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, appName);
			analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		}
	}

	/**
	 * Stringifies numbers by range for analytics logging
	 */
	public String moneyToRange(int money) {
		// Example traces: 7 gives "0 -> 9", -30 gives "25 -> 49", and 100 gives "75 -> 100".
		Log.d("CRAPS--Main", "moneyToRange: "+ money);
		
		// Losses are stored as negative numbers; they are ranged by their size.
		money = Math.abs(money);
		if (money == 0)
			return "0";
		else if (money > 0 && money < 10)
			return "0 -> 9";
		else if (money >= 10 && money < 25)
			return "10 -> 24";
		else if (money >= 25 && money < 50)
			return "25 -> 49";
		else if (money >= 50 && money < 75)
			return "50 -> 74";
		else if (money >= 75 && money <= 100)
			return "75 -> 100";
		else {
			// Above 100 the buckets are powers of ten: min and max start at 100 and grow tenfold
			// each pass until money falls in (min, max]. For 5000, the first pass tests 100 to
			// 1000 and fails, and the second returns "1000 -> 10000"; 1000 itself matches on the
			// first pass as "100 -> 1000".
			int min, max;
			min = 100;
			max = 100;
			
			Log.d("CRAPS--Main", "moneyToRange multiplier Check");
			while (max <= money) {
				max *= 10;
				if (money > min && money <= max) {
					Log.d("CRAPS--Main", "moneyToRange "+ min +" -> "+ max);
					return min +" -> "+ max;
				}
				min *= 10;
			}
			
			// Reached only if the loop ends without a match.
			return "100,000+";
		}
	}

	/**
	 * Each call inflates a new view and reads the current game flags, so the dialog keeps nothing
	 * from earlier openings.
	 */
	public void showSettings() {
		Log.d("CRAPS--Main", "__BEFORE__regionInfo ="+ game.regionInfo);
		Log.d("CRAPS--Main", "toastNotifications ="+ game.toastNotifications);
		Log.d("CRAPS--Main", "stationaryDice ="+ game.stationaryDice);
		Log.d("CRAPS--Main", "soundOn ="+ game.soundOn);
		Log.d("CRAPS--Main", "bettingAdvisor ="+ game.bettingAdvisor);
		Log.d("CRAPS--Main", "winningsInfo ="+ game.winningsInfo);
		Log.d("CRAPS--Main", "showCelebrations ="+ game.drawWinningsHighlightText);
		
		LayoutInflater inflater = this.getLayoutInflater();
		
		settingsView = inflater.inflate(R.layout.settings, null);
		soundCheck = ((CheckBox) settingsView.findViewById(R.id.settings_sound));
		notificationsCheck = ((CheckBox) settingsView.findViewById(R.id.settings_notifications));
		regionInfoCheck = ((CheckBox) settingsView.findViewById(R.id.settings_regionInfo));
		lockDiceCheck = ((CheckBox) settingsView.findViewById(R.id.settings_lockDice));
		bettingAdvisorCheck = ((CheckBox) settingsView.findViewById(R.id.settings_bettingadvisor));
		winningsWindowCheck = ((CheckBox) settingsView.findViewById(R.id.settings_winningswindow));
		highlightWinningsCheck = ((CheckBox) settingsView.findViewById(R.id.highlightWinnings));
		
		soundCheck.setChecked(game.soundOn);
		// When sound is off at the app level, the box is unchecked and struck through whatever
		// game.soundOn holds; OR adds the strike flag and AND with its complement removes it,
		// leaving other paint flags as they were.
		if (soundOff) {
			soundCheck.setChecked(false);
			soundCheck.setPaintFlags(soundCheck.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else
			soundCheck.setPaintFlags(soundCheck.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		
		regionInfoCheck.setChecked(game.regionInfo);
		notificationsCheck.setChecked(game.toastNotifications);
		lockDiceCheck.setChecked(game.stationaryDice);
		bettingAdvisorCheck.setChecked(game.bettingAdvisor);
		winningsWindowCheck.setChecked(game.winningsInfo);
		highlightWinningsCheck.setChecked(game.drawWinningsHighlightText);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Both buttons save, and setCancelable(false) keeps back presses and outside taps from
		// closing the dialog, so the check boxes are written to the game whichever way it closes.
		builder.setTitle("Craps Settings").setView(settingsView)
				.setNegativeButton("Save", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveSettings();
						dialog.dismiss();
					}
		})
				.setNeutralButton("Advanced", new OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						saveSettings();
						dialog.dismiss();

                        // The advanced settings activity returns under settingsRequestCode, where
                        // onActivityResult reloads the affected settings.
                        Intent intent = new Intent(_CrapsMain.this, AdvancedSettings.class);
                        Log.d("CRAPS--Main", "Super Settings GO!; proVersion =" + Game.proVersion);
                        intent.putExtra("debugMode", debugMode);
                        intent.putExtra("proVersion", Game.proVersion);
                        startActivityForResult(intent, settingsRequestCode);
                    }
				})
                .setCancelable(false)
				.create().show();
	}

	/**
	 * Receives and processes responses from launched activities/requests.
	 */
	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data) {
		Log.d("CRAPS--Main", "on Activity Result requestCode:"+ requestCode +" responseCode:"+ responseCode);
		super.onActivityResult(requestCode, responseCode, data);

		// How stats page request was fullfilled
		if (requestCode == statsRequestCode && data != null) {

			// Check flags
			boolean resetBoard = data.getBooleanExtra("resetBoard", false);
			// A missing extra reads as false, so a result without these flags resets nothing.
			boolean hardReset = data.getBooleanExtra("hardReset", false);
			boolean newSession = data.getBooleanExtra("newSession", false);

			Log.d("CRAPS--Main", "resetBoard: "+ resetBoard);
			Log.d("CRAPS--Main", "hardReset:  "+ hardReset);
			Log.d("CRAPS--Main", "newSession: "+ newSession);

			// Reset requested
			if (resetBoard) {
                // The reset is logged before any statistics change, so the event reports the
                // figures from before it; the branches below come down to
                // resetStatistics(hardReset, newSession), e.g. hardReset true and newSession false
                // calls resetStatistics(true, false).
                logResetEvent("statsPage");

				// Should all statistic values be reset?
				if (hardReset) {
					Log.d("CRAPS--Main", "hardReset");

					if (newSession)
						sessionHelper.resetStatistics(true, true);
					else
						sessionHelper.resetStatistics(true, false);

				} else { // No hard reset
					if (newSession)
						sessionHelper.resetStatistics(false, true);
					else
						sessionHelper.resetStatistics(false, false);
				}

			} // End: resetBoard
		}

		// Prefs changed
		if (requestCode == settingsRequestCode) {
			// These reloads run for any response code, including a cancelled one.
			sessionHelper.loadUnlocksAndTrainer();
			sessionHelper.loadAdvancedSettings();
			sessionHelper.loadMoneyStats();
			sessionHelper.logSettings();
		}

		// For google play-services
		if (requestCode == 7 /*RC_SIGN_IN*/) {
			// Only a result that was not cancelled sets the flag.
			if (responseCode != RESULT_CANCELED) {
				Log.d("CRAPS--Main", "RC_SIGN_IN: connect");
				intentInProgress = true;
			}
		}

		if (responseCode == 44 /*REQUEST_CODE_RESOLVE_ERR*/) {
			Log.d("CRAPS--Main", "REQUEST_CODE_RESOLVE_ERR, calling );");
		}

		// Result from InApp purchase
		if (requestCode == PurchaseManager.purchaseAmount) {
			Log.d("CRAPS--Main", "responseCode == REQUEST_PURCHASE");
		}

	}

	@Override
	public void onBackPressed() {
		// A second press within 1000 ms of the last toast exits. Example: toast at time t, press
		// at t+800 exits; press at t+1200 shows the toast again and starts a new window.
		if ((System.currentTimeMillis() - lastBackPressTime) < 1000) {
			super.onBackPressed();
		} else {
			// Go back to main pane if on about or message pane
			if (game.gameState == 6) {
				// State 6 is a side pane. Back returns to state 1 or 2 depending on the point
				// instead of leaving the activity.
				game.gameState = (game.point == 0) ? 1 : 2;
			} else {
			    showToast("Double tap back, to exit", Toast.LENGTH_SHORT);
				lastBackPressTime	= System.currentTimeMillis();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("CRAPS--Main", "onCreate");
		
		// Used twice below: older devices lose the window title, and newer ones hide the action
		// bar.
		int sdkVersion = Build.VERSION.SDK_INT;
		Log.d("CRAPS--Main", "Build SDK ="+ sdkVersion);

		// Old SDK check: turn off the window's title bar
		if (sdkVersion < Build.VERSION_CODES.HONEYCOMB)
            requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Set to full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Keep screen on
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Get references to shared prefs
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Preferences are read before anything else here, since analyticsEnabled and the helper
		// constructors below use them.
		purchasePrefs = getSharedPreferences("Purchases", Activity.MODE_PRIVATE);
		analyticsEnabled = prefs.getBoolean("useGoogleAnalytics", false);
		Log.d("CRAPS--Main", "useGoogleAnalytics = "+ analyticsEnabled);
        Log.d("CRAPS--Main", "adminMode          = "+ adminMode);
        Log.d("CRAPS--Main", "debugMode          = "+ debugMode);

        // Ad requests start early so that an ad may already be loaded by the first show call.
        loadRewardedAd();
        loadInterstitialAd();

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        analytics = FirebaseAnalytics.getInstance(this);

		// get app name for google Analytics Code
		try {
            // If loadLabel throws, the exception is printed and appName stays null in the
            // analytics bundles.
            appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
            Log.d("CRAPS--Main", "app_name: "+ appName);
            analytics.setUserProperty("build_version", String.valueOf(78));
        } catch (Exception e) {
			e.printStackTrace();
		}

		// Old SDK check
		if (sdkVersion >= Build.VERSION_CODES.HONEYCOMB) {
			// Hide the Action Bar
			Log.d("CRAPS--Main", "SDK version >= 11");
			// getActionBar can return null, for example under a theme without one, hence the
			// check.
			ActionBar bar = getActionBar();
			if (bar != null)
				bar.hide();
		}


		// Continue initializing: --------------------------------
		toast = Toast.makeText(getBaseContext(), "", Toast.LENGTH_LONG);
		// Game is built first because every helper after it takes this instance; GameThread must
		// exist before RollProcessor, which receives it.
		game = new Game(apiClient);
		purchases = new PurchaseManager(this, game, prefs, purchasePrefs);
		dialogs = new CrapsDialogs(this, game);
		gameThread = new GameThread(this, game, dialogs);
		rollProcessor = new RollProcessor(this, game, gameThread);
		gameView = new GameView(this, game);
		sessionHelper = new StatsPersistence(this, game, prefs, purchasePrefs);
		helpDialog = new HelpDialog(this);
		placeBetsDialog = new PlaceBetsDialog(this);
		proWinningDialog = new ProWinningDialog(this);
		hardwaysDialog = new HardwaysDialog(this);
		onConnectionSuspendedStub(5);

		// Begin logging for google analytics if allowed
		if (analyticsEnabled)
			analytics.setCurrentScreen(this, appName, appName);
	
		// Apply app settings, then start game and startup game-thread
		applyAppSettings();
		
		// applyAppSettings runs before InitTask because onPostExecute reads Game.adless, which
		// applyAppSettings sets for the pro version.
		if (!gameRestarted)
			(new InitTask()).execute();
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Items are inflated only while the game thread is running; the pro version also drops the
		// purchases item.
		if (gameThread.state.get() == GameThread.ThreadState.RUNNING) {
			// Inflate the options menu
			MenuInflater menuInflater = getMenuInflater();
			menuInflater.inflate(R.menu.optionmenu, menu);
			
			if (Game.proVersion)
				menu.removeItem(R.id.menu_purchases);
		}
		
		return true;
	}

	@Override
	protected void onDestroy() {
		Log.d("CRAPS--Main", "onDestroy");
		super.onDestroy();

		// Release the sound service
		if (soundService != null) {
			// Each cleanup is guarded, because onDestroy can run before InitTask has created the
			// sound service or before purchase setup is done.
			soundService.release();
		}

		// Clean up the purchase helper
		if (purchases != null && purchases.setupDone) {
			if (purchases.helper != null) {
				purchases.helper.dispose();
				purchases.helper = null;
			}
		}
		
		// If exiting completely, disable further use of the thread
		restarted = false;
		// The state is set to DEAD before the interrupt, so any state read after the thread wakes
		// returns DEAD.
		gameThread.state.set(GameThread.ThreadState.DEAD);
		gameThread.interrupt();
		
		gameView.invalidate();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// handle the action bar item selected event here
		Log.d("CRAPS--Main", "onOptionsItemSelected ="+ item);
		Log.d("CRAPS--Main", "onOptionsItemSelected id="+ item.getItemId());
		// Fallback action name; each case overwrites it before the analytics event sent after the
		// switch.
		String action = "menu_basic";

		switch (item.getItemId()) {
		case R.id.menu_stats:
			action = "statsBasic";

			// The action name records which stats view opened: "stats" for the activity,
			// "statsBasic" for the dialog.
			if (proStats) {
                openStatsPage();
				action = "stats";
			} else
				dialogs.showStatsDialog();

			break;

		case R.id.menu_settings:
			action = "settings";
			showSettings();
			break;

		case R.id.menu_exit:
			action = "exit";
			finish();
			break;

		case R.id.menu_purchases:
			action = "purchases";
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://play.google.com/store/apps/details?id=com.brisatix.craps.pro")));
			break;

		case R.id.menu_rates:
			action = "rates";
			// State 6 is the side pane that onBackPressed leaves by returning to state 1 or 2.
			game.gameState = 6;
			break;

			// Last case, with no break and no action name of its own, so the menu event is logged
			// as "menu_basic".
			case R.id.menu_setmoney:
                Log.d("CRAPS--Main", "onOptionsItemSelected menu_setmoney");
                Log.d("CRAPS--Main", "onOptionsItemSelected unlimitedFunds="+ unlimitedFunds);
                Log.d("CRAPS--Main", "onOptionsItemSelected Game.proVersion="+ Game.proVersion);

                showRewardedAd();

		}

		if (analyticsEnabled)
			logMenuEvent(action);
		
		return true;
	}

	@Override
	protected void onPause() {
		Log.d("CRAPS--Main", "onPause");
		super.onPause();
		
		if (soundService != null)
			soundService.autoPause();
		
		// The view is marked uninitialized here, and onResume sets it from restarted. The
		// compareAndSet below switches RUNNING to PAUSED atomically and interrupts only if it
		// succeeded, so a thread in any other state is left alone.
		gameView.setInitializedTo(false);

		// switch to paused state if running
		if (gameThread.state.compareAndSet(GameThread.ThreadState.RUNNING, GameThread.ThreadState.PAUSED))
			gameThread.interrupt();
	}

	@Override
	public void onRestart() {
		super.onRestart();
		Log.d("CRAPS--Main", "onRestart");
		Log.d("CRAPS--Main", "gt.state="+ gameThread.state);
		// Tells the coming onResume, through setInitializedTo, that the activity is returning from
		// a stop.
		restarted = true;
	}

	@Override
	protected void onResume() {
		Log.d("CRAPS--Main", "onResume");
		super.onResume();

		if (soundService != null)
			soundService.autoResume();
		
		// Switch to running state if paused
		if (gameThread.state.compareAndSet(GameThread.ThreadState.PAUSED, GameThread.ThreadState.RUNNING))
			gameThread.interrupt();

		// The compareAndSet above interrupts only a thread that was PAUSED; onStart may already
		// have switched it to RUNNING, and then nothing is sent here.
		gameView.setInitializedTo(restarted);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		Log.d("CRAPS--Main", "!!!!!!!!!!!!!!!!!Saving State!!!!!!!!!!!");
		// This saves on top of the save in onStop.
		sessionHelper.saveAll();
		sessionHelper.saveGameState();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("CRAPS--Main", "onStart");
		handler = new Handler();
		
        // Make music volume consistent
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Gives the chip rack a reference to this activity on each start.
        game.chipRack.setMain(this);
        
        // If game state ever becomes 'paused'
		if (gameThread.state.compareAndSet(GameThread.ThreadState.PAUSED, GameThread.ThreadState.RUNNING)) {
			// Only a thread that was PAUSED is resumed here; in any other state all settings are
			// loaded from preferences instead.
			Log.d("CRAPS--Main", "Restarting game thread in start");
			gameThread.interrupt();
			gameRestarted = true;

		} else
			sessionHelper.loadAllSettings();

	}


	@Override
	public void onStop() {
		Log.d("CRAPS--Main", "onStop");
		
		super.onStop();

		// Auto pause sound if playing
		if (soundService != null) 
			soundService.autoPause();
		
		// Cleared so that after a stop, only onRestart sets it true again before onResume reads
		// it.
		restarted = false;
		gameView.setInitializedTo(false);
		// If we stop the game, write stats so they can be resumed
		sessionHelper.saveAll();
		sessionHelper.saveGameState();
	}

	/*
		On extra large screens the screen layout is temporarily set to large
		while the menu is opened, then restored.
	*/
	@Override
	public void openOptionsMenu(){
		Log.d("CRAPS--Main", "openOptionsMenu");
		Configuration config = getResources ( ).getConfiguration ( );
		// Assigning screenLayout replaces the whole bit field, not just the size bits, so the
		// original value is kept and written back after the menu opens.
		int originalScreenLayout = config.screenLayout;

		// Set layout to large so that the menu will render
		if (( config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK ) > Configuration.SCREENLAYOUT_SIZE_LARGE ) {
			config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
			super.openOptionsMenu ( );
			config.screenLayout = originalScreenLayout;

		// otherwise work like normal
		} else {
			super.openOptionsMenu ( );
			// invalidateOptionsMenu makes onCreateOptionsMenu run again, so the menu follows the
			// thread's current state.
			this.invalidateOptionsMenu ( );
		}
	}

	/**
	 * Only log event if analytics is enabled.
	 * */
	public void logRegionEvent(String action) {

		if (analyticsEnabled) {
			// collect and see distribution
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "region");
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, action);
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, appName);
			analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		}
	}


	/**
	 * Only log event if analytics is enabled.
	 * */
	public void logResetEvent(String action) {
		// Unlike logGoProEvent, this leaves out accumulatedTime, so it covers the current session
		// only; it is computed even when analytics is off.
		long currentTime = System.currentTimeMillis() - sessionStartTime;
		long playTimeToReport = currentTime + sessionOffset;

		if (analyticsEnabled) {

			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "reset");
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, action);
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, appName);
            bundle.putString("custom_dimension_6", MoneyFormat.formatDuration(playTimeToReport));
            bundle.putString("custom_dimension_7", moneyToRange(game.currentPlayerLoss));
            bundle.putString("custom_dimension_8", moneyToRange(game.currentPlayerWinnings));
            bundle.putString("custom_dimension_9", moneyToRange(game.playerChips.getBalance()));
			analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		}
	}
	
	/**
	 * A prompt for resuming where they left off from the last game..
	 */
	public void showResumeDialog( String title, String message, final boolean loadState) {
		// Positive "No" keeps the game and, when loadState is true, loads saved state; neutral
		// clears the table and keeps the balance; negative "Yes", added only for the pro version,
		// resets the session with sessionFundsLimit funds.
		Log.d("CRAPS--Main", "resumeGameState");
		Log.d("CRAPS--Main", "currentSessionStartTime="+ (System.currentTimeMillis() - sessionOffset ));

        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("No", new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (loadState)
                            sessionHelper.loadAllState();
                    }
                })
                .setNeutralButton("Clean table & keep balance", new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,  int which) {
                        logResetEvent("keepBalance");
                        // Clean up board
                        game.chipRack.collectAllChips();

                        // Write everything
                        sessionHelper.saveAll();
                        
                        // Read after collectAllChips and saveAll, then restored after
                        // resetStatistics, so the new session starts with the same balance.
                        int bal = game.playerChips.getBalance();

                        sessionHelper.resetStatistics(false, true);
                        game.playerChips.setBalance(bal);

                        dialog.dismiss();
                    }
                })
                .setCancelable(true);

        if (Game.proVersion)
            builder.setNegativeButton("Yes", new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reset the game
                    logResetEvent("resetGame");
                    sessionHelper.resetStatistics(false, true);
                    // Unlike the neutral button, this replaces the balance with the session funds
                    // limit.
                    game.playerChips.setBalance(sessionFundsLimit);
                    dialog.dismiss();
                }
            });


        builder.create().show();
	}

	/**
	 * Only log event if analytics is enabled.
	 * */
	public void logRollEvent() {
		Log.d("CRAPS--Main", "Preparing google Analytics for roll");

		String state = getGameState();

		long rollDuration = game.rollDuration;

		// Admin sessions are not logged even with analytics enabled.
		if (!adminMode && analyticsEnabled) {
			Bundle bundle = new Bundle();
			bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "roll_type="+ game.rollType +",use_seed="+ game.useSeed);
			bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, state);
			bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, appName);
			// Die faces and roll duration go as plain text, while winnings and losses per roll
			// pass through moneyToRange.
			bundle.putString("dimension1", "" + game.dice[0].value);
			bundle.putString("dimension2", "" + game.dice[1].value);
			bundle.putString("dimension3", "" + rollDuration);
			bundle.putString("dimension4", moneyToRange(game.currentWinningsPerRoll));
			bundle.putString("dimension5", moneyToRange(game.currentLossesPerRoll));
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		}
	}

	/**
	 * Copies the seven check boxes into the game flags; it uses the views from the most recent
	 * showSettings call.
	 */
	public void saveSettings() {
		game.regionInfo = regionInfoCheck.isChecked();
		game.toastNotifications = notificationsCheck.isChecked();
		game.stationaryDice = lockDiceCheck.isChecked();
		game.soundOn = soundCheck.isChecked();
		game.bettingAdvisor = bettingAdvisorCheck.isChecked();
		game.winningsInfo = winningsWindowCheck.isChecked();
		game.drawWinningsHighlightText = highlightWinningsCheck.isChecked();

		if (debugMode) {
			Log.d("CRAPS--Main", "__AFTER__regionInfo =" + game.regionInfo);
			Log.d("CRAPS--Main", "toastNotifications  =" + game.toastNotifications);
			Log.d("CRAPS--Main", "stationaryDice      =" + game.stationaryDice);
			Log.d("CRAPS--Main", "soundOn             =" + game.soundOn);
			Log.d("CRAPS--Main", "bettingAdvisor      =" + game.bettingAdvisor);
			Log.d("CRAPS--Main", "WinningsInfo        =" + game.winningsInfo);
			Log.d("CRAPS--Main", "showCelebrations    =" + game.drawWinningsHighlightText);
		}
	}

	/**
	 * Sets the app settings
	 */
	public void applyAppSettings() {
		Log.d("CRAPS--Main", "setAppSettings");
		
		// Pro unlocks everything and sets sessionFundsLimit to proRollLimit; free with purchased
		// chips unlocks only the large chips and leaves sessionFundsLimit as it is; plain free
		// sets it to freeRollLimit.
		if (Game.proVersion) {
			Log.d("CRAPS--Main", "Craps Trainer Pro");

			Game.adless = true;
			unlimitedFunds = true;
			proStats = true;
			
			sessionFundsLimit = proRollLimit;
			game.trainerLevel = "LEVEL_11";
			game.unlockedLevels = true;
			game.unlockedRegions = true;
			Game.unlockedChips = true;

			Game.unlocked1000Chip = true;
			Game.unlocked2000Chip = true;
			Game.unlocked5000Chip = true;
			Game.unlocked10000Chip = true;
			Game.unlocked50000Chip = true;

			
		} else if (Game.unlockedChips) {
			Log.d("CRAPS--Main", "Craps Trainer Free, WITH PURCHASE UPGRADES");

			Game.unlocked1000Chip = true;
			Game.unlocked2000Chip = true;
			Game.unlocked5000Chip = true;
			Game.unlocked10000Chip = true;
			Game.unlocked50000Chip = true;

			
		} else {
			Log.d("CRAPS--Main", "Craps Trainer Free");
			sessionFundsLimit = freeRollLimit;
		}
	}

    /**
     * Callers need not be on the UI thread; the show itself is posted there.
     */
    public void showInterstitialAd() {
	    if (interstitialAd != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // show() is called on the UI thread. An ad shows once, so the field is cleared
                    // and the next interstitial is requested right away for the next call.
                    interstitialAd.show(_CrapsMain.this);
                    interstitialAd = null;
                    loadInterstitialAd();
                }
            });
        } else {
	        Log.d("TAG", "The interstitial ad wasn't ready yet.");
        }
    }

    public void showRewardedAd() {
        if (rewardedAd != null) {
            // An ad shows once, so the field is cleared and the next request loads a new one.
            RewardedAd shown = rewardedAd;
            rewardedAd = null;
            shown.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    Log.d("CRAPS--Main", "The user earned the reward.");
                    int rewardAmount = rewardItem.getAmount();
                    rewardItem.getType();

                    // Funds are only added, and a new rewarded ad only requested, for a positive
                    // amount. After a zero reward the next request loads one.
                    if (rewardAmount > 0) {
                        // Add funds to chip pouch & update panel
                        game.playerChips.addBalance(rewardAmount);
                        loadRewardedAd();
                    }

                }
            });
        } else {
            Log.d("CRAPS--Main", "The rewarded ad wasn't ready yet.");
            // With no ad loaded, a new request is sent so a later press may find one.
            loadRewardedAd();
        }
    }

    /** Displays a toast message */
    public void showToast(String message, int duration ) {
		// The shared toast gets new text and a new duration each call, so one toast object serves
		// every message.
		toast.setText(message);
		toast.setDuration(duration);
		toast.show();
	}

    /** Opens the StatsPage Activity */
    public void openStatsPage() {

        Log.d("CRAPS--Main", "Starting Stats activity");
        // Stats and game state are written before leaving for the stats activity.
        sessionHelper.saveAll();
        sessionHelper.saveGameState();

        int currentBettingTotal = game.dealerBox.totalAmount();
        Log.d("CRAPS--Main", "currentPlayerWinnings="+ game.currentPlayerWinnings);
        Log.d("CRAPS--Main", "currentPlayerLoss    ="+ game.currentPlayerLoss);
        Log.d("CRAPS--Main", "currentMoneyReturned ="+ game.currentMoneyReturned);

        Log.d("CRAPS--Main", "playerWinnings    ="+ game.currentPlayerWinnings);
        Log.d("CRAPS--Main", "playerLoss        ="+ game.totalPlayerLoss);
        Log.d("CRAPS--Main", "totalMoneyReturned="+ game.totalMoneyReturned);

        // Losses are stored as negatives, so the sum is net profit: winnings 300 and loss -120
        // give 180. totalProfit then adds past winnings and the total loss.
        int currentProfit = game.currentPlayerWinnings + game.currentPlayerLoss;
        int totalProfit = game.pastPlayerWinnings + currentProfit + game.totalPlayerLoss;
        // Chips on the table minus the amount held in the dealer box.
        int totalInPlay = game.countTableChips() - currentBettingTotal;
        String totalPlayTime = MoneyFormat.formatDuration(System.currentTimeMillis()
                - sessionStartTime + sessionOffset + accumulatedTime);

        Log.d("CRAPS--Main", "totalTime Played=" + totalPlayTime);

        Intent intent = new Intent(this, StatsPage.class);

        // Group 1, money currently made/lost
        intent.putExtra("curProfit", currentProfit);
        intent.putExtra("totalProfit", totalProfit);

        // Extract hands and rolls
        int handsThisSession = game.currentWinningRolls + game.currentLosingRolls;
        // Hands count winning plus losing rolls; the accumulated figure adds past totals to this
        // session's.
        int accumulatedHands = game.totalWinningRolls + game.totalLosingRolls + handsThisSession;
        // Past and current rolls, sent as the cumulative "totalRolls".
        int accumulatedRolls = game.totalRolls + game.currentTotalRolls;

        intent.putExtra("currentHandsPlayed", handsThisSession);
        intent.putExtra("totalHandsPlayed", accumulatedHands);
        intent.putExtra("currentTotalRolls", game.currentTotalRolls);
        intent.putExtra("totalRolls", accumulatedRolls);

        // Group 2, net per roll per round
        int netPerRoll, netPerRound, netTotalPerRoll, netTotalPerRound;

        // session
        netPerRoll = (game.currentTotalRolls == 0) ? currentProfit : currentProfit/game.currentTotalRolls;
        // Integer division, with the profit itself used when the count would leave nothing to
        // divide by; profit 180 over 12 rolls gives 15, and over 7 gives 25. Rounds test <= 1,
        // since dividing by one gives the profit anyway.
        netPerRound = (handsThisSession <= 1) ? currentProfit : currentProfit/handsThisSession;

        // cumulative
        netTotalPerRoll = (accumulatedRolls == 0) ? totalProfit : totalProfit/accumulatedRolls;
        // Cumulative values guard only against zero.
        netTotalPerRound = (accumulatedHands == 0) ? totalProfit : totalProfit/accumulatedHands;

        intent.putExtra("netPerRoll", netPerRoll);
        intent.putExtra("netPerRound", netPerRound);
        intent.putExtra("netTotalPerRoll", netTotalPerRoll);
        intent.putExtra("netTotalPerRound", netTotalPerRound);

        // Group 3, total in play/ time played, casino times, averagewinnings per hour money, hotness
        intent.putExtra("chipsInPlay", totalInPlay);
        intent.putExtra("gameTime", totalPlayTime);
        // Session time leaves out accumulatedTime, which gameTime above includes.
        intent.putExtra("sessionTime", MoneyFormat.formatDuration(System.currentTimeMillis() - sessionStartTime + sessionOffset));

        // Milliseconds at 45 s per roll, in long arithmetic: one roll gives 45000 ms, and past
        // about 47,700 rolls the time would not fit in an int.
        long playTime = game.currentTotalRolls * casinoSecondsPerRoll * 1000L;
        // Past rolls use the same pace; the sum becomes totalCasinoTime.
        long cumulativePlayTime = playTime + game.totalRolls * casinoSecondsPerRoll * 1000L;

        intent.putExtra("averageWinningsPerHour",
                MoneyFormat.getProfitPerHour(currentProfit, playTime));

        intent.putExtra("casinoTime", MoneyFormat.formatDuration(playTime));
        intent.putExtra("totalCasinoTime", MoneyFormat.formatDuration(cumulativePlayTime));
        intent.putExtra("money", game.playerChips.getBalance());
        // Come-out and point hotness are added, scaled by 100 and truncated: 0.5 plus 0.25 gives
        // 75.
        intent.putExtra("hotness", (int)((game.currentComeOutHotness + game.currentPointHotness)*100));
        intent.putExtra("totalHotness", (int)((game.totalComeOutHotness + game.totalPointHotness)*100));

        Log.d("CRAPS--Main", "comeOutHotness="+ game.currentComeOutHotness);
        Log.d("CRAPS--Main", "pointHotness="+ game.currentPointHotness);
        Log.d("CRAPS--Main", "totalComeOutHotness="+ game.totalComeOutHotness);
        Log.d("CRAPS--Main", "totalPointHotness="+ game.totalPointHotness);

        // Get player win and loss
        intent.putExtra("playerWinnings", game.pastPlayerWinnings + game.currentPlayerWinnings);
        // Cumulative extras add past totals to the current session; the current-only values follow
        // separately.
        intent.putExtra("playerLoss", game.totalPlayerLoss + game.currentPlayerLoss);
        intent.putExtra("winningRolls", game.totalWinningRolls + game.currentWinningRolls);
        intent.putExtra("loosingRolls", game.totalLosingRolls + game.currentLosingRolls);
        intent.putExtra("rollsPerRound", game.pastRollsPerRound + game.currentRollsPerRound);
        intent.putExtra("averageRollsPerRound", game.averageRollsPerRound + game.currentAverageRollsPerRound);

        intent.putExtra("currentPlayerWinnings", game.currentPlayerWinnings);
        intent.putExtra("currentPlayerLoss", game.currentPlayerLoss);
        intent.putExtra("currentWinningRolls", game.currentWinningRolls);
        intent.putExtra("currentLoosingRolls", game.currentLosingRolls);
        intent.putExtra("currentRollsPerRound", game.currentRollsPerRound);
        intent.putExtra("currentTotalRolls", game.currentTotalRolls);
        intent.putExtra("currentAverageRollsPerRound", game.currentAverageRollsPerRound);

        intent.putExtra("currentWinningsPerRoll", game.currentWinningsPerRoll);
        intent.putExtra("currentLossesPerRoll", game.currentLossesPerRoll);
        intent.putExtra("currentWinningsPerRound", game.currentWinningsPerRound);
        intent.putExtra("currentLossesPerRound", game.currentLossesPerRound);

        intent.putExtra("averageWinningsPerRoll", game.averageWinningsPerRoll);
        intent.putExtra("averageLossesPerRoll", game.averageLossesPerRoll);
        intent.putExtra("averageWinningsPerRound", game.averageWinningsPerRound);
        intent.putExtra("averageLossesPerRound", game.averageLossesPerRound);
        intent.putExtra("averageLossesPerRound", game.averageLossesPerRound);

        // The maximum bets for the session
        intent.putExtra("passLine", game.passLineBet.toJson().toString());
        // Each bet record is turned into a JSON string for its extra.
        intent.putExtra("dontPass", game.dontPassLineBet.toJson().toString());
        intent.putExtra("comeBet", game.comeBet.toJson().toString());
        intent.putExtra("dontCome", game.dontComeBet.toJson().toString());

        intent.putExtra("fieldBet", game.fieldBet.toJson().toString());
        intent.putExtra("twoBet", game.twoBet.toJson().toString());

        intent.putExtra("hardFourBet", game.hardFourBet.toJson().toString());
        intent.putExtra("hardSixBet", game.hardSixBet.toJson().toString());
        intent.putExtra("hardEightBet", game.hardEightBet.toJson().toString());
        intent.putExtra("hardTenBet", game.hardTenBet.toJson().toString());

        intent.putExtra("twelveBet", game.twelveBet.toJson().toString());
        intent.putExtra("anyCraps", game.anyCrapsBet.toJson().toString());
        intent.putExtra("sevenBet", game.sevenBet.toJson().toString());
        intent.putExtra("threeBet", game.threeBet.toJson().toString());
        intent.putExtra("elevenBet", game.elevenBet.toJson().toString());
        intent.putExtra("fourBet", game.fourBet.toJson().toString());
        intent.putExtra("fiveBet", game.fiveBet.toJson().toString());
        intent.putExtra("sixBet", game.sixBet.toJson().toString());
        intent.putExtra("eightBet", game.eightBet.toJson().toString());
        intent.putExtra("nineBet", game.nineBet.toJson().toString());
        intent.putExtra("tenBet", game.tenBet.toJson().toString());
        intent.putExtra("hopBets", game.hopBets.toJson().toString());

        // Counts are indexed by dice total, so only indexes 2 to 12 are sent, each under its total
        // as the key.
        intent.putExtra("2", game.rollCounts[2]);
        intent.putExtra("3", game.rollCounts[3]);
        intent.putExtra("4", game.rollCounts[4]);
        intent.putExtra("5", game.rollCounts[5]);
        intent.putExtra("6", game.rollCounts[6]);
        intent.putExtra("7", game.rollCounts[7]);
        intent.putExtra("8", game.rollCounts[8]);
        intent.putExtra("9", game.rollCounts[9]);
        intent.putExtra("10", game.rollCounts[10]);
        intent.putExtra("11", game.rollCounts[11]);
        intent.putExtra("12", game.rollCounts[12]);

        // The result returns to onActivityResult under statsRequestCode, where any reset flags are
        // acted on.
        startActivityForResult(intent, statsRequestCode);
    }

    /**
     * Handles game initialization
     */
    private class InitTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // The work is posted to the UI thread before doInBackground returns, so it is queued
            // ahead of onPostExecute on that same thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Prepare resources available to the view
                    gameView.preloadImages(getResources());
                    Log.d("CRAPS--Main", "initialized game view");

                    // Init the sound service, and enable/disable appropriately
                    soundService = new SoundService(_CrapsMain.this,
                            prefs.getBoolean("soundDisabled", false));

                    Log.d("CRAPS--Main", "created sound service");
                }
            });

            return null;
        }


        @Override
        protected void onPostExecute(Integer result) {

            // Make the game visible
            setContentView(R.layout.activity_main);

            // Disable ads if pro or adless
            Log.d("CRAPS--Main", "Adless? = "+ Game.adless);
            // With ads, activity_main stays and loadAds puts the game view into its frame; adless
            // builds replace that layout with the bare game view.
            if (!Game.adless)
                loadAds();
            else
                setContentView(gameView);

            // Load saved state
            sessionHelper.loadAllState();

            // Saved state is loaded before the thread starts, and restarted lets a later onResume
            // mark the view initialized. A Thread can be started only once, so this task must not
            // run twice for one activity.
            restarted = true;

            // Get game going
            gameThread.start();
            gameThread.markGettingStartedShown();
        }

    }

}
