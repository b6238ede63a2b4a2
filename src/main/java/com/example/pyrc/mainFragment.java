/*
 * Fragment for the home page. It inflates a layout, sets the session cookie, builds an
 * Html5WebView inside web_layout, attaches Main's two script bridges and its clients, and loads
 * Nurl. It must be hosted by Main, since getActivity is cast to Main. The WebView sits in a static
 * field, so each new view replaces the previous one.
 */
package com.example.pyrc;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 首页
 */
@SuppressLint("ValidFragment")
public class mainFragment extends Fragment {
	public static Html5WebView mWebView;
	Main mainActivity;
	String Nurl;

	/**
	 * The no-argument constructor, used when the system recreates the fragment, starts at
	 * Main.web_url_home; saved arguments override that in onCreateView.
	 */
	public mainFragment() {
		this.Nurl = Main.web_url_home;
	}

	public mainFragment(String url) {
		this.Nurl = url;
		// 系统重建Fragment时用无参构造方法，地址随参数保存
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_main, container, false);
		mainActivity = (Main) getActivity();
		// Arguments take priority over the constructor value, so a recreated fragment keeps the
		// page it was given.
		if (getArguments() != null) {
			Nurl = getArguments().getString("url");
		}
		FrameLayout mLayout = (FrameLayout) view.findViewById(R.id.web_layout);

		// Syncing right after setting the session cookie makes it available before the first
		// loadUrl.
		CookieSyncManager.createInstance(mainActivity);
		CookieManager.getInstance().setCookie("http://app.talentportal.example/", pyrc_Config.sessionId.toString());
		CookieSyncManager.getInstance().sync();

		// The view is built on the application context, not on the activity.
		mWebView = new Html5WebView(mainActivity.getApplicationContext());
		mWebView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mLayout.addView(mWebView);
		mWebView.addJavascriptInterface(mainActivity.new JsObject(), "login_jstojava");
		mWebView.addJavascriptInterface(new MJavascriptInterface(mainActivity), "imagelistener");
		mWebView.setWebChromeClient(mainActivity.new Html5WebChromeClient());
		mWebView.setWebViewClient(mainActivity.new Html5WebViewClient());
		mWebView.loadUrl(Nurl);
		return view;
	}
}
