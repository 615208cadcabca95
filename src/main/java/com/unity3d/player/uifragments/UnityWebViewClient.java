package com.unity3d.player.uifragments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages of the more dialog's WebView in that view: a link is loaded there, not handed to a
 * browser.
 */
public class UnityWebViewClient extends WebViewClient {
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
