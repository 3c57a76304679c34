package com.belvarel.minionaddon.Utills;

import android.app.ProgressDialog;

/**
 * Downloads a world file to filePath as DownloadAddon does, and leaves it packed.
 */
public class DownloadMap {

    public void downloadMap(String url, ProgressDialog progress, LoadingListener listener,
                            String filePath, int type) {
        // A null destination skips unzip, so the world file stays exactly as downloaded.
        new DownloadAddon().downloadAddon(url, progress, listener, filePath, null, type);
    }
}
