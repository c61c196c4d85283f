/*
 * Stand-in for the ad SDK's native ads (com.library.ads). An ad service is not rebuilt: show logs
 * the request and puts nothing in the container.
 */
package com.library.ads;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

public class FAdsNative {

    /**
     * listener is the SDK's callback; no ad means it is never called.
     */
    public void show(Activity activity, String placementId, FAdsNativeSize size, ViewGroup container, Object listener,
                     String scenarioId) {
        Log.i("FAdsNative", "show " + placementId + " " + size + " " + scenarioId);
    }
}
