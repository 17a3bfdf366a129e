/*
 * Stand-in for the Realtek support library's page that shows an HTML file of the app's assets,
 * which no registry serves: a web view that loads the asset named by the "url" extra.
 */
package com.realsil.sdk.support.ui;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class LocalAssetHtmlActivity extends AppCompatActivity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(pageAddress(url));
        }
    }

    /** Where the page named by the "url" extra is. */
    protected String pageAddress(String url) {
        return "file:///android_asset/" + url;
    }
}
