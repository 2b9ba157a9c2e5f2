/*
 * Shows one YouTube video full screen in a WebView built in code, with JavaScript switched on for
 * the embedded player.
 */
package com.zendadex.tamilnewspaper;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Plays the YouTube video of VIDEO_URL (its v parameter) in YouTube's embedded player.
 */
public class Yv_activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        // A watch URL with v=abc gives the id abc, and the page loaded is the embed path with abc
        // appended.
        String VIDEO_ID = Uri.parse(getIntent().getStringExtra("VIDEO_URL")).getQueryParameter("v");
        webView.loadUrl("https://www.youtube.com/embed/" + VIDEO_ID);
    }
}
