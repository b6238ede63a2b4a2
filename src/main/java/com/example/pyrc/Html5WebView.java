/*
 * Builds a WebView with JavaScript, DOM storage and geolocation turned on, so pages can run
 * scripts, keep local storage and ask for location; the two nested client classes override
 * nothing.
 */
package com.example.pyrc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 页面与桥接所需设置好的WebView
 */
@SuppressLint("SetJavaScriptEnabled")
public class Html5WebView extends WebView {

	public Html5WebView(Context context) {
		super(context);
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true);
	}

	public static class BaseWebChromeClient extends WebChromeClient {
	}

	public static class BaseWebViewClient extends WebViewClient {
	}
}
