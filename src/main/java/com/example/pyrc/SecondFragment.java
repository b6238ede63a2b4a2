/*
 * Shows one web page in a Html5WebView, with the login cookie set first and Main's JavaScript
 * bridges and web clients attached. It also adds pull-to-refresh: when the page is scrolled to the
 * top, dragging down moves the whole WebView down by a quarter of the finger's travel, and a label
 * tells the user whether releasing will reload. The URL comes from a constructor and is kept in
 * the fragment arguments, so a system-recreated instance built with the no-argument constructor
 * still loads the same page.
 */
package com.example.pyrc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 用于显示首页面各种操作界面
 * 并集成了加载和网页刷新处理
 * 
 *
 */
@SuppressLint({ "NewApi", "ValidFragment", "InlinedApi",
		"JavascriptInterface", "SetJavaScriptEnabled" })
public class SecondFragment extends Fragment {
	// Static, so each onCreateView of any instance overwrites it with the newest WebView.
	public static Html5WebView mWebView;
	// 获取Main主窗口对象
	Main mainActivity;
	// 声明网页加载所在的布局
	private FrameLayout mLayout;
	// 界面的xml布局
	View view = null;
	// 页码小标
	public static int pagenum = 2;
	// Set to 1 on every finger lift.
	public static int pagenum_start = 0;
	// 监听手指放下的位置
	public float getoldy = 0;
	// 监听手指处理移动的位置
	public float getnewy = 0;
	// Used as a flag: 1 while a pull is in progress and 0 otherwise.
	public float shuaxin_start = 0;
	private LinearLayout loading_list_d;
	private ImageView loadup;
	private ImageView loaddown;
	private TextView loadtitle;
	String TAG = "TAG";
	// 构造方法
	public SecondFragment() {
		// Only a default; onCreateView replaces it with the "url" argument whenever arguments
		// exist.
		Nurl = Main.web_url_zhaogongzuo;
	}

	public SecondFragment(String url) {
		this.Nurl = url;
		// 系统重建Fragment时用无参构造方法，地址随参数保存
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	String Nurl;

	/**
	 * 加载Fragment主页面xml布局，
	 * 并初始化了cookie，webview等功能
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_main, container, false);
		mainActivity = (Main) getActivity();
		if (getArguments() != null) {
			Nurl = getArguments().getString("url");
		}
		mLayout = (FrameLayout) view.findViewById(R.id.web_layout);

		loading_list_d = (LinearLayout) view.findViewById(R.id.loading_list);
		loadup = (ImageView) view.findViewById(R.id.loadup_ico);
		loaddown = (ImageView) view.findViewById(R.id.loaddown_ico);
		loadtitle = (TextView) view.findViewById(R.id.load_title);

		/*******************************************************************************
		 * Cookie的使用 其中Cookie保存的值，在你登录后可以在调试的过程中，获取到，也可以利用“观察者模式”实现即时更新。
		 * 只需要在登录成功对Cookie设置一次就可以
		 */
		// 根据上下文开启一个 synchronous instance。然后调用CookieSyncManager.getInstance().sync();
		CookieSyncManager.createInstance(mainActivity);
		// 根据URL为Cookie设置值（PS：一个URL可以设置多个Cookie的），要在开启WebView上设置。
		CookieManager cookieManager = CookieManager.getInstance();
		// Sets the session cookie for the site before the WebView loads anything, then syncs it so
		// the first request carries it.
		cookieManager.setCookie("http://app.jobsite.example/",
				pyrc_Config.sessionId);
		// 同样还是在开启WebView前调用CookieSyncManager.getInstance().sync()才有效。
		CookieSyncManager.getInstance().sync();

		// 加载主页面
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// 用于显示首页面
		mWebView = new Html5WebView(mainActivity.getApplicationContext());
		mWebView.setLayoutParams(params);

		mLayout.addView(mWebView);// 往这个布局中加入webview

		// 调用继承WebViewClient子类和继承WebChromeClien子类，均继承于父类
		mWebView.addJavascriptInterface(mainActivity.new JsObject(),
				"login_jstojava");

		//提供图片选择上传功能
		mWebView.addJavascriptInterface(
				new MJavascriptInterface(mainActivity), "imagelistener");
		mWebView.setWebChromeClient(mainActivity.new Html5WebChromeClient());
		mWebView.setWebViewClient(mainActivity.new Html5WebViewClient());

		// 加载网页链接地址
		mWebView.loadUrl(Nurl);
		// 监听网页加载中的加载位移计算
		mWebView.setOnTouchListener(pullRefreshTouchListener);
		Log.i(TAG, "显示主Fragment");
		return view;
	}

	/**
	 * 监听网页触摸方法，用于执行网页刷新
	 * 
	 */
	@SuppressLint("NewApi")
	private View.OnTouchListener pullRefreshTouchListener = new View.OnTouchListener() {


		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		// 监听onTouch事件
		public boolean onTouch(View v, MotionEvent event) {
			// 按被触摸的网页处理，而非最后创建的那个
			Html5WebView mWebView = (Html5WebView) v;

			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// Adding 10 px means a pull only starts once the finger has moved more than 10 px
				// below where it went down.
				getoldy = event.getRawY() + 10;

				break;

			case MotionEvent.ACTION_UP:

				pagenum_start = 1;
				// Releasing at 140 px or more hides the indicator, resets the position and
				// reloads. A shorter pull only snaps the page back without reloading.
				if (shuaxin_start == 1 && mWebView.getY() >= 140) {

					loading_list_d.setVisibility(View.GONE);
					mWebView.setScrollY(0);
					shuaxin_start = 0;
					mWebView.setY(0);
					//执行网页刷新
					mWebView.reload();//刷新

				} else if (shuaxin_start == 1 && mWebView.getY() < 140) {

					loading_list_d.setVisibility(View.GONE);
					loaddown.setVisibility(View.GONE);
					loadup.setVisibility(View.GONE);
					loadtitle.setVisibility(View.GONE);
					shuaxin_start = 0;
					mWebView.setY(0);
				}

				break;
			case MotionEvent.ACTION_MOVE:

				getnewy = event.getRawY(); // 手指触碰处事件

				if (shuaxin_start == 1) {
					// Keeps the page pinned to its top while pulling, so the drag moves the view
					// instead of scrolling the content.
					mWebView.setScrollY(0);

				}

				if (mWebView.getScrollY() == 0) { // 0表示网页以及到最顶部，

					if (getnewy > getoldy) {
						shuaxin_start = 1;
						// For example, a down at raw y 300 stores 310, and a move to 910 gives
						// 0.25 × 600 = 150 px, which is above 140, so the release prompt is shown.
						mWebView.setY((int) (0.25 * (getnewy - getoldy)));// 按手指位移的四分之一下移网页
						loading_list_d.setVisibility(View.VISIBLE);
						loadtitle.setVisibility(View.VISIBLE);
					}

					if (shuaxin_start == 1 && mWebView.getY() <= 140) {
						loaddown.setVisibility(View.VISIBLE);
						loadup.setVisibility(View.GONE);
						loadtitle.setText("向下滑动刷新");

					}
					if (shuaxin_start == 1 && mWebView.getY() > 140) {
						loadup.setVisibility(View.VISIBLE);
						loaddown.setVisibility(View.GONE);
						loadtitle.setText("释放刷新页面");
					}
				}

				break;
			}
			// Returning false leaves every touch event to the WebView, so normal scrolling and
			// taps keep working.
			return false;
		}
	};

}
