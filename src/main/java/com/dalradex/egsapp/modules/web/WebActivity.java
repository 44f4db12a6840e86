/*
 * Uses a WebView built in code as the whole content. It starts with an empty action-bar title and
 * sets the page's own title once loading finishes.
 */
package com.dalradex.egsapp.modules.web;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.dalradex.egsapp.base.EGSBaseActivity;

/**
 * Shows the page whose URL is in the extra "link"; the title is the page's own.
 */
public class WebActivity extends EGSBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The title stays empty until onPageFinished replaces it.
        initWhiteActionBar("");
        // With a WebViewClient set, links the page follows load inside this WebView rather than in
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                setCenterActionBarTitle(view.getTitle());
            }
        });
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
