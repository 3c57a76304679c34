// Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls.
package com.google.android.gms.ads;

public class AdSize {

    final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
