package com.belvarel.minionaddon.Utills;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while a page loads and hides it when the page is done. The button, when
 * there is one, is shown once the page is done.
 */
public class MyWebViewClient extends WebViewClient {

    private ProgressBar mProgressBar;
    private Button mButton;

    /**
     * context and webView are not kept. Only the bar and the optional button are.
     */
    public MyWebViewClient(Context context, WebView webView, ProgressBar progressBar, Button button) {
        mProgressBar = progressBar;
        mButton = button;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        mProgressBar.setVisibility(View.GONE);
        // The button is never hidden again here, so it stays shown through later page loads.
        if (mButton != null)
            mButton.setVisibility(View.VISIBLE);
    }
}
