package com.belvarel.minionaddon.Utills;

/**
 * Told when a download ends: loadingFinished with the type it was started with, or onFailure.
 */
public interface LoadingListener {

    /**
     * type comes back unchanged from the download call that started the task.
     */
    void loadingFinished(int type);

    void onFailure();
}
