// Stand-in for Google Mobile Ads, which no registry here serves: only what the app calls.
// The stand-in's ads hold no video.
package com.google.android.gms.ads;

public class VideoController {

    /**
     * Callbacks are dropped, so onVideoEnd never fires.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
    }

    public boolean hasVideoContent() {
        return false;
    }

    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
