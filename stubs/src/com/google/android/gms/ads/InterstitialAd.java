// Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls.
// A load reports loaded on the main thread; show() reports the ad closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener mListener;
    private boolean mLoading, mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Always succeeds; the library can call onAdFailedToLoad instead.
     */
    public void loadAd(AdRequest request) {
        mLoading = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoading = false;
                mLoaded = true;
                if (mListener != null)
                    mListener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!mLoaded)
            return;
        mLoaded = false;
        if (mListener != null)
            mListener.onAdClosed();
    }
}
