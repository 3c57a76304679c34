package com.belvarel.minionaddon.Utills;

/**
 * Downloads and unpacks a pack as DownloadAddon does, with no progress dialog.
 */
public class DownloadAddon2 {

    public void downloadAddon(String url, LoadingListener listener, String filePath,
                              String destination, int type) {
        // A null dialog skips every progress step in DownloadTask.
        new DownloadAddon().downloadAddon(url, null, listener, filePath, destination, type);
    }
}
