/*
 * Wraps the ad SDK's splash and interstitial ads for an activity. getStartAd loads a splash into a
 * container. Whichever callback ends the wait (dismiss, timeout or no fill) goes through one
 * guarded runnable to MainActivity. getScreenAd loads an interstitial and shows it only once it
 * has loaded and the activity is still alive. Neither method returns anything, and failures are
 * only logged or lead on to the main screen.
 */
package com.oblatia.dateword2.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.oblatia.dateword2.activity.MainActivity;

public class PlatFormAdUtil {
    private static final String TAG = "PlatFormAdUtil";
    private static final String SPLASH_PLACEMENT = "YOUR_SPLASH_PLACEMENT";
    private static final String INTERSTITIAL_PLACEMENT = "YOUR_INTERSTITIAL_PLACEMENT";

    /**
     * Loads the splash ad into the container. When it is dismissed, or none loads, the main
     * screen opens and the splash screen closes (once).
     */
    public static void getStartAd(final Activity activity, final FrameLayout container) {
        // The flag is a one-element array so the lambda can change it. It makes the move to
        // MainActivity happen once even if several callbacks fire, such as a timeout followed by a
        // dismiss.
        final boolean[] done = {false};
        final Runnable toMain = () -> {
            // A finishing activity is left alone, so nothing is started after the user has left
            // the splash.
            if (done[0] || activity.isFinishing()) {
                return;
            }
            done[0] = true;
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        };
        // The listener needs the ad object to call show, but it is created inside the ad's
        // constructor call, so the reference goes through an array filled right after.
        final ATSplashAd[] holder = new ATSplashAd[1];
        holder[0] = new ATSplashAd(activity, SPLASH_PLACEMENT, new ATSplashAdListener() {
            @Override
            public void onAdLoaded(boolean isTimeout) {
                // A load that arrives after the SDK's timeout is not shown; the user goes straight
                // on.
                if (isTimeout) {
                    toMain.run();
                } else {
                    // The ad shows in the given container; moving on then waits for onAdDismiss.
                    holder[0].show(activity, container);
                }
            }

            @Override
            public void onAdLoadTimeout() {
                toMain.run();
            }

            @Override
            public void onNoAdError(AdError adError) {
                Log.d(TAG, "splash: " + adError.getFullErrorInfo());
                toMain.run();
            }

            @Override
            public void onAdShow(ATAdInfo adInfo) {
            }

            @Override
            public void onAdClick(ATAdInfo adInfo) {
            }

            @Override
            public void onAdDismiss(ATAdInfo adInfo) {
                toMain.run();
            }
        });
        // holder[0] is assigned before loading starts, so the listener's show call finds the ad.
        holder[0].loadAd();
    }

    /**
     * Loads an interstitial ad and shows it only if one loads. An empty placement uses the
     * default one; finishOnClose finishes the activity once the ad closes.
     */
    public static void getScreenAd(final Activity activity, String placementId, final boolean finishOnClose) {
        // A null or empty id falls back to the default interstitial placement.
        String placement = EmptyUtils.isEmpty(placementId) ? INTERSTITIAL_PLACEMENT : placementId;
        final ATInterstitial interstitial = new ATInterstitial(activity, placement);
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                // Nothing is shown if the ad is not ready or the activity is already finishing,
                // for example when the user left during the load.
                if (interstitial.isAdReady() && !activity.isFinishing()) {
                    interstitial.show(activity);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                // A failed load is only logged; since no close callback follows, finishOnClose has
                // no effect then.
                Log.d(TAG, "interstitial: " + adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                // Only a closed ad finishes the activity, and only when the caller asked for it.
                if (finishOnClose) {
                    activity.finish();
                }
            }
        });
        interstitial.load();
    }
}
