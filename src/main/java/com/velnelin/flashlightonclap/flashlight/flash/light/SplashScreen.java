/*
 * Shows an animated splash screen whose progress bar counts from 0 to 100% and then opens
 * StartActivity_main, while starting ad loads whose results are kept in static fields. onCreate
 * builds the views, an interstitial with a retry listener and a 51-second countdown. When a
 * network is present, it also fills nativeAdsList with five NativeAds holders and requests one ad
 * for each, plus a batch into unifiedNativeAds. After 800 ms a worker thread raises progress one
 * step at a time and posts view updates to the main handler. Each update re-attaches an
 * interstitial listener that shows the ad once it loads and opens the next screen when it closes;
 * otherwise reaching 100% opens it directly, and pendingStart lets whichever path comes first
 * claim the start.
 */
package com.velnelin.flashlightonclap.flashlight.flash.light;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.ArrayList;
import java.util.List;

public class SplashScreen extends AppCompatActivity {

    /**
     * Count passed to the single batch request in loadNativeAds; the shared list grows by one for
     * each ad that actually loads, so it may end up with fewer.
     */
    public static final int NUMBER_OF_ADS = 5;

    // The AdLoader used to load ads
    private AdLoader adLoader;

    // List of UnifiedNativeAds that have been successfully loaded
    public static List<UnifiedNativeAd> unifiedNativeAds = new ArrayList<>();

    /**
     * Shared interstitial state; every listener attached in this class builds a fresh request
     * before each reload.
     */
    public static InterstitialAd interstitial;
    public static AdRequest adRequest;
    /**
     * Incremented on every interstitial close handled by either listener in this class.
     */
    public static int adCount;
    /**
     * Restarted on each interstitial close; ticks every 50 ms reset timeCompleted to false and
     * onFinish sets it true 51 s after a start.
     */
    public static CountDownTimer mCountDownTimer;
    public static boolean timeCompleted;

    /**
     * One holder per slot, created and added to nativeAdsList in loadnativeadd before any load
     * starts; each per-slot callback writes only into its own holder.
     */
    NativeAds launchNativeAds,galleryNativeAds, shareNativeAds, progressNativeAds, shareNativeAds1;
    DisplayMetrics displayMetrics;
    int screenWidth;

    ImageView splashImage;
    ProgressBar progressBar;
    /**
     * Percent shown, from 0 to 100; the worker loop stops at 100, and the Home and Recents
     * callbacks treat any value below 100 as loading still in progress.
     */
    int progress = 0;
    /**
     * Built during activity construction on the main thread, which is why runnables posted to it
     * may touch views.
     */
    Handler handler = new Handler();

    TextView progressNumText;
    /**
     * Order is launch, gallery, share, progress, share1, matching loadnativeadd; assigned only
     * there, which runs only when a connection was found at startup.
     */
    public static ArrayList<NativeAds> nativeAdsList;

    // True while the next activity has not been started yet
    boolean pendingStart = true;
    /**
     * Sleep in ms per 1% step. With a connection it is 45, so 100 steps take about 4.5 s; without
     * one it is 22, about 2.2 s, in both cases after the 800 ms start delay.
     */
    int progressDelay;
    TextView titleView;
    TextView subtitleView;


    /**
     * Issues one loader call for NUMBER_OF_ADS ads and appends each success to the static list,
     * which is never cleared here, so a later splash launch adds to what an earlier one loaded.
     */
    private void loadNativeAds() {

        adLoader = new AdLoader.Builder(this, getString(R.string.admob_content_unit_id))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        unifiedNativeAds.add(unifiedNativeAd);

                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        adLoader.isLoading();
                    }
                }).build();


        // This batch request has no test device, unlike the interstitial and per-slot requests.
        adLoader.loadAds(new AdRequest.Builder().build(), NUMBER_OF_ADS);
    }



    /**
     * Holders must exist before the loads start, because each callback writes through its field; a
     * holder whose load fails or throws keeps a null ad and a false flag.
     */
    private void loadnativeadd(){

        nativeAdsList = new ArrayList<>();

        launchNativeAds = new NativeAds();
        nativeAdsList.add(launchNativeAds);

        galleryNativeAds = new NativeAds();
        nativeAdsList.add(galleryNativeAds);

        shareNativeAds = new NativeAds();
        nativeAdsList.add(shareNativeAds);

        progressNativeAds = new NativeAds();
        nativeAdsList.add(progressNativeAds);

        shareNativeAds1 = new NativeAds();
        nativeAdsList.add(shareNativeAds1);

        // Loads are asynchronous, so holders fill in the order the callbacks arrive, not in this
        // call order.
        loadNativeAdForLaunchActivity();
        loadNativeAdForGalleryActivity();
        loadNativeAdForShareActivity();
        loadNativeAdForShareActivity1();
        loadNativeAdForProgressActivity();


    }

    /**
     * Builds a loader on the application context, requests one ad and, on success, stores it in
     * launchNativeAds; any exception while building or requesting is printed and swallowed.
     */
    private void loadNativeAdForLaunchActivity() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // The ad is stored before the flag is set, so a caller that sees the flag true
                    // also finds the ad.
                    launchNativeAds.setUnifieNativeAppAd(unifiedNativeAd);
                    launchNativeAds.setUnifiedNativeAppAdLoaded();
                }
            });
            builder.build().loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as the launch load, filling galleryNativeAds.
     */
    private void loadNativeAdForGalleryActivity() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    galleryNativeAds.setUnifieNativeAppAd(unifiedNativeAd);
                    galleryNativeAds.setUnifiedNativeAppAdLoaded();
                }
            });
            builder.build().loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as the launch load, filling shareNativeAds.
     */
    private void loadNativeAdForShareActivity() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    shareNativeAds.setUnifieNativeAppAd(unifiedNativeAd);
                    shareNativeAds.setUnifiedNativeAppAdLoaded();
                }
            });
            builder.build().loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as the launch load, filling progressNativeAds.
     */
    private void loadNativeAdForProgressActivity() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    progressNativeAds.setUnifieNativeAppAd(unifiedNativeAd);
                    progressNativeAds.setUnifiedNativeAppAdLoaded();
                }
            });
            builder.build().loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same pattern as the launch load, filling shareNativeAds1.
     */
    private void loadNativeAdForShareActivity1() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), getString(R.string.admob_content_unit_id));
            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    shareNativeAds1.setUnifieNativeAppAd(unifiedNativeAd);
                    shareNativeAds1.setUnifiedNativeAppAdLoaded();
                }
            });
            builder.build().loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Window flags are set before setContentView, and views are looked up before the worker thread
     * can post updates to them.
     */
    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;


        titleView = findViewById(R.id.an1);
        subtitleView = findViewById(R.id.an3);

        progressBar = findViewById(R.id.progressbar);

        // Called before the interstitial and the native loads below are issued.
        MobileAds.initialize(this,getString(R.string.admob_app_id));
        adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitial.loadAd(adRequest);
        // First interstitial listener: reloads after each failure and, after a close, counts the
        // ad, restarts the timer and reloads. About 800 ms later the worker's first update
        // replaces it, because setAdListener keeps only one listener.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                interstitial.loadAd(adRequest);

            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the interstitial ad is closed.
                adCount++;
                mCountDownTimer.start();
                adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                interstitial.loadAd(adRequest);
            }
        });

        // 51000 ms total with 50 ms ticks, so timeCompleted reads true only after 51 s pass since
        // a start.
        mCountDownTimer = new CountDownTimer(51000, 50) {
            public void onTick(long millisUntilFinished) {
                timeCompleted = false;
            }

            public void onFinish() {
                timeCompleted = true;
            }
        };

        ConnectivityManager cm =
                (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // isConnectedOrConnecting also counts a connection still being set up, so ads are
        // requested then too.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        // Without a network no native loads run and no holders are created in this instance, and
        // the progress pace is roughly doubled.
        if(isConnected) {
            loadnativeadd();
            loadNativeAds();
            progressDelay = 45;
        }
        else
            progressDelay = 22;

        /* Number of Progress Text of the Progress */
        progressNumText = findViewById(R.id.progress_num);

        HomeWatcher mHomeWatcher = new HomeWatcher(this);


        /* Thread to Start from 0% to 100% */
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The loop sleeps between steps, so it runs on its own thread rather than blocking
                // the main thread.
                new Thread(new Runnable() {
                    public void run() {
                        // Runs on a worker thread until this instance is destroyed (a recreated
                        // splash runs its own). View updates are posted to the main-thread
                        // handler, and progress may have advanced again by the time a posted
                        // update runs.
                        while (progress < 100 && !isDestroyed()) {
                            // Incremented before posting, so the last iteration posts an update
                            // that can see progress == 100 and take the fallback start below.
                            progress++;
                            handler.post(new Runnable() {
                                public void run() {
                                    progressBar.setProgress(progress);
                                    progressNumText.setText("Loading" + "  " + progress + "%  ");

                                    // Re-attached on every posted update, so about 100 identical
                                    // listeners replace one another; only the last one set stays
                                    // on the shared interstitial.
                                    interstitial.setAdListener(new AdListener() {
                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();

                                            // Shows the ad only while the next screen has not been
                                            // started. Clearing pendingStart also blocks the 100%
                                            // fallback, so the close handler below becomes the
                                            // path that opens StartActivity_main.
                                            if (pendingStart) {

                                                interstitial.show();
                                                pendingStart = false;

                                            }
                                        }


                                        @Override
                                        public void onAdClosed() {
                                            super.onAdClosed();
                                            // Opens the main screen and finishes the splash first,
                                            // then counts the ad, restarts the timer and preloads
                                            // the next interstitial.
                                            Intent i = new Intent(SplashScreen.this, StartActivity_main.class);
                                            startActivity(i);
                                            finish();

                                            adCount++;
                                            mCountDownTimer.start();
                                            adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
                                            interstitial.loadAd(adRequest);

                                        }
                                    });

                                    // Fallback when no ad was shown by 100%. The isDestroyed check
                                    // keeps a late posted update from starting a second activity
                                    // after finish.
                                    if (progress == 100 && pendingStart && !isDestroyed()) {

                                        pendingStart = false;

                                        Intent i = new Intent(SplashScreen.this, StartActivity_main.class);
                                        startActivity(i);
                                        finish();
                                    }
                                }
                            });
                            // An interrupt only prints the trace; the loop goes on with the next
                            // step.
                            try {
                                // Slow down the progress
                                Thread.sleep(progressDelay);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();
            }
        }, 800);


        // Entry animations and styling for the title, subtitle and image; fonts are read from
        // assets by path each time onCreate runs.
        Animation titleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sils);
        titleView.startAnimation(titleAnimation);
        titleView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/fnn3.ttf"));
        titleView.setTextColor(Color.parseColor("#FFF70000"));
        titleView.setShadowLayer(2, 1, 1,Color.parseColor("#ffffff"));

        Animation subtitleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sirs);
        subtitleView.startAnimation(subtitleAnimation);
        subtitleView.setTypeface(Typeface.createFromAsset(getAssets(),"fonts/fnn5.ttf"));
        subtitleView.setShadowLayer(2, 1, 1,Color.parseColor("#ffffff"));
        subtitleView.setTextColor(Color.parseColor("#ffffff"));

        splashImage = findViewById(R.id.splash_image);
        Animation imageAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        splashImage.startAnimation(imageAnimation);

        // Pressing Home or Recents before progress reaches 100 ends the whole process instead of
        // leaving the splash in the background; from 100 on, both callbacks do nothing.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                if(progress < 100) {
                    System.exit(0);
                }
            }

            @Override
            public void onRecentAppPressed() {
                if(progress < 100) {
                    System.exit(0);
                }

            }

        });
        mHomeWatcher.startWatch();

    }

    /**
     * The framework's back handling runs first and finishes the activity, then the process is
     * ended.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.exit(0);
    }

}
