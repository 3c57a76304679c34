package com.belvarel.minionaddon.Models;

/**
 * Told by AppController when its interstitial closes or loads.
 */
public interface InterstitialAdlistener {

    /**
     * By the time this is called, the next ad has already been requested.
     */
    void onAdClosed();

    void onAdLoad();
}
