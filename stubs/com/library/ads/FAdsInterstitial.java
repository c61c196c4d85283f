/*
 * Stand-in for the ad SDK's interstitial ads (com.library.ads). An ad service is not rebuilt:
 * nothing is loaded, and every show answers onInterstitialAdShowFailed (no ad).
 */
package com.library.ads;

import android.app.Activity;
import android.util.Log;

public class FAdsInterstitial {

    private static final String TAG = "FAdsInterstitial";

    public static void load(Activity activity, String placementId) {
        Log.i(TAG, "load " + placementId);
    }

    public static void show(Activity activity, String placementId, FAdsInterstitialListener listener, String scenarioId) {
        show(activity, placementId, listener, scenarioId, true, true);
    }

    /**
     * The two switches are the SDK's display options; nothing is displayed here.
     */
    public static void show(Activity activity, String placementId, FAdsInterstitialListener listener, String scenarioId,
                            boolean showLoading, boolean reload) {
        Log.i(TAG, "show " + placementId + " " + scenarioId);
        listener.onInterstitialAdShowFailed("no ad");
    }
}
