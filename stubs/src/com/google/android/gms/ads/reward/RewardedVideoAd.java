// Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls.
// A load reports loaded on the main thread; show() reports the ad closed at once.
package com.google.android.gms.ads.reward;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {

    private RewardedVideoAdListener mListener;
    private boolean mLoaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mLoaded = true;
                if (mListener != null)
                    mListener.onRewardedVideoAdLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return mLoaded;
    }

    /**
     * Never calls onRewarded, which the library sends after a full watch.
     */
    public void show() {
        if (!mLoaded)
            return;
        mLoaded = false;
        if (mListener != null)
            mListener.onRewardedVideoAdClosed();
    }
}
