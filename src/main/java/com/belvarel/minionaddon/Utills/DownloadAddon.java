/*
 * Runs one download per call on an AsyncTask. onPreExecute resets and shows the dialog, and
 * doInBackground streams the URL into filePath and, when a destination is given, unzips the file
 * there. onProgressUpdate moves the dialog, and onPostExecute dismisses it and reports to the
 * listener. The type is passed through untouched to loadingFinished, so the caller can tell which
 * download ended. A null dialog skips all progress display, and a null destination leaves the file
 * packed.
 */
package com.belvarel.minionaddon.Utills;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads a pack to filePath and unpacks it into destination, showing the progress in the
 * dialog. DownloadMap and DownloadAddon2 use it too, without the destination or the dialog.
 */
public class DownloadAddon {

    public void downloadAddon(String url, ProgressDialog progress, LoadingListener listener,
                              String filePath, String destination, int type) {
        // A new task is made for each call because an AsyncTask can run only once; the URL is the
        // single argument, read as url[0].
        new DownloadTask(progress, listener, filePath, destination, type).execute(url);
    }

    static class DownloadTask extends AsyncTask<String, Integer, Boolean> {

        private ProgressDialog mProgress;
        private LoadingListener mListener;
        private String mFilePath, mDestination;
        private int mType;

        DownloadTask(ProgressDialog progress, LoadingListener listener, String filePath,
                     String destination, int type) {
            mProgress = progress;
            mListener = listener;
            mFilePath = filePath;
            mDestination = destination;
            mType = type;
        }

        @Override
        protected void onPreExecute() {
            if (mProgress != null) {
                mProgress.setProgress(0);
                mProgress.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... url) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url[0]).openConnection();
                // Any status other than 200 ends the task as a failure before anything is written.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return false;
                // getContentLength gives -1 when the server sends no length, and then no progress
                // is published.
                int length = connection.getContentLength();
                File file = new File(mFilePath);
                // The parent folders are made first because FileOutputStream does not create them.
                file.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                long total = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    total += count;
                    // Progress is a percentage: 4096 of 16384 bytes gives 4096 * 100 / 16384 = 25.
                    // total is a long, so total * 100 does not overflow on large files.
                    if (length > 0)
                        publishProgress((int) (total * 100 / length));
                }
                out.close();
                in.close();
                // Unzipping starts only after both streams are closed, so the whole archive is on
                // disk.
                if (mDestination != null)
                    unzip(file, new File(mDestination));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        /**
         * Each entry's path is resolved under the destination. Directory entries become folders,
         * and file entries get their parent folders made first, because an archive may list a file
         * without its folder.
         */
        private void unzip(File zip, File destination) throws Exception {
            ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(destination, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                int count;
                // ZipInputStream.read returns -1 at the end of the current entry, not of the
                // archive, so this loop copies exactly one entry.
                while ((count = in.read(buffer)) != -1)
                    out.write(buffer, 0, count);
                out.close();
            }
            in.close();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            if (mProgress != null)
                mProgress.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // Runs on the main thread. The dialog is dismissed before the listener runs, so
            // anything the listener shows appears after it.
            if (mProgress != null && mProgress.isShowing())
                mProgress.dismiss();
            // The listener is called without a null check, so every caller must pass one.
            if (done)
                mListener.loadingFinished(mType);
            else
                mListener.onFailure();
        }
    }
}
