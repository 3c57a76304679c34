package com.belvarel.minionaddon;

import android.app.Application;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belvarel.minionaddon.Models.InterstitialAdlistener;
import com.belvarel.minionaddon.Models.Maps;

/**
 * Holds the entry that the list opened and the one interstitial that every screen shows. The
 * screen in front sets the listener that hears the interstitial close.
 */
public class AppController extends Application {

    /** 1 while the rating dialog gates the entry at list position 3. */
    public static int value = 1;

    /**
     * Static, so the opened entry lives as long as the process, not the screen. It is null until
     * setData.
     */
    private static Maps mData;
    private static InterstitialAd mInterstitialAd;
    /**
     * Only one listener at a time: setting another replaces it, and null silences both callbacks.
     */
    private static InterstitialAdlistener mAdlistener;

    @Override
    public void onCreate() {
        super.onCreate();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.intr_ad_unit_id));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The next ad is requested before the screen goes on, so it is ready next time.
                requestNewInterstitial();
                if (mAdlistener != null)
                    mAdlistener.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                if (mAdlistener != null)
                    mAdlistener.onAdLoad();
            }
        });
        // The first ad starts loading with the app, so isAdLoaded is false until it arrives.
        requestNewInterstitial();
    }

    private static void requestNewInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public static Maps getData() {
        return mData;
    }

    public static void setData(Maps data) {
        mData = data;
    }

    public static void setAdlistener(InterstitialAdlistener adlistener) {
        mAdlistener = adlistener;
    }

    /**
     * The interstitial must be loaded to appear, so check this before showInterstitial.
     */
    public static boolean isAdLoaded() {
        return mInterstitialAd.isLoaded();
    }

    public static void showInterstitial() {
        mInterstitialAd.show();
    }
}
