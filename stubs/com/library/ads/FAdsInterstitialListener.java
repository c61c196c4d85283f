/*
 * Stand-in for the ad SDK's interstitial callback (com.library.ads); the SDK is not served.
 */
package com.library.ads;

public interface FAdsInterstitialListener {

    void onInterstitialAdClosed();

    void onInterstitialAdShowFailed(String error);
}
