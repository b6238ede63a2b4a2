/*
 * Shows one web page in a WebView built in code, with a pull-down-to-refresh gesture. onCreateView
 * reads the page address, writes the session cookie, sets up the WebView with the activity's
 * JavaScript bridges and clients, loads the page and then attaches the touch listener. The
 * listener keeps the gesture state in instance fields across the down, move and up events of one
 * touch, and reloads the page when the view is released 140 or more pixels down.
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
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载主页
 */
@SuppressLint({ "NewApi", "ValidFragment", "InlinedApi", "JavascriptInterface", "SetJavaScriptEnabled" })
public class FirstFragment extends Fragment {

	Main mainActivity;
	View view = null;

	public FirstFragment() {
		this.Nurl = pyrc_Config.web_url_center;
	}

	public FirstFragment(String _url) {
		this.Nurl = _url;
		// 系统重建Fragment时用无参构造方法，地址随参数保存
		Bundle args = new Bundle();
		args.putString("url", _url);
		setArguments(args);
	}

	private FrameLayout mLayout;
	public static Html5WebView mWebView;
	String TAG = "TAG";
	String Nurl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_main, container, false);
		mainActivity = (Main) getActivity();
		// Arguments win over the constructor value, so a fragment the system rebuilds through the
		// no-argument constructor still loads its own address.
		if (getArguments() != null) {
			Nurl = getArguments().getString("url");
		}
		mLayout = (FrameLayout) view.findViewById(R.id.web_layout);

		loading_list_d = (LinearLayout) view.findViewById(R.id.loading_list);
		loadup = (ImageView) view.findViewById(R.id.loadup_ico);
		loaddown = (ImageView) view.findViewById(R.id.loaddown_ico);
		loadtitle = (TextView) view.findViewById(R.id.load_title);

		// createInstance must run before getInstance, and the cookie is written before loadUrl so
		// the first request already carries the session value.
		CookieSyncManager.createInstance(mainActivity);
		CookieManager.getInstance().setCookie("http://app.company.example/", pyrc_Config.sessionId);
		CookieSyncManager.getInstance().sync();

		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// The static field holds only the WebView created last, since each onCreateView call
		// replaces it.
		mWebView = new Html5WebView(mainActivity.getApplicationContext());
		mWebView.setLayoutParams(mParams);
		mLayout.addView(mWebView);
		// Both bridges are registered before loadUrl because a page only sees JavaScript
		// interfaces added before it loads.
		mWebView.addJavascriptInterface(mainActivity.new JsObject(), "login_jstojava" );
		mWebView.addJavascriptInterface(new MJavascriptInterface(mainActivity), "imagelistener");	
		mWebView.setWebChromeClient(mainActivity.new Html5WebChromeClient());
		mWebView.setWebViewClient(mainActivity.new Html5WebViewClient());

		mWebView.loadUrl(Nurl);

		mWebView.setOnTouchListener(pullRefreshTouchListener);
		Log.i(TAG, "显示主FirstFragment"+Nurl);
		return view;
	}

	private LinearLayout loading_list_d;
	private ImageView loadup;
	private ImageView loaddown;
	private TextView loadtitle;

	//////////////刷新框判断start////////////
	public float getoldy = 0;
	public float getnewy = 0;
	public float shuaxin_start=0;
	public static int pagenum=2;
	public static int pagenum_start=0;
	@SuppressLint("NewApi")
	private OnTouchListener pullRefreshTouchListener=new OnTouchListener() {

		@SuppressLint("NewApi")
		@Override
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public boolean onTouch(View v, MotionEvent event) {
			// 按被触摸的网页处理，而非最后创建的那个
			Html5WebView mWebView = (Html5WebView) v;

			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:

				// Raw screen coordinates are used because the WebView itself is shifted with setY;
				// the extra 10 pixels means a pull starts only after the finger moves more than 10
				// pixels down.
				getoldy=event.getRawY()+10;
				break;

			case MotionEvent.ACTION_MOVE:

				getnewy=event.getRawY();
				// Once a pull has begun, the page is held at the top so the drag moves the view
				// instead of scrolling the content.
				if (shuaxin_start==1) {

					mWebView.setScrollY(0);

				}
				if (mWebView.getScrollY()==0) {//网页第一页

					if(getnewy>getoldy)
					{	
						shuaxin_start=1;
						// 下拉距离按四分之一移动网页
						mWebView.setY((int)((getnewy-getoldy)*0.25));
						loading_list_d.setVisibility(View.VISIBLE);
						loadtitle.setVisibility(View.VISIBLE);
					}

					// Example: press at raw Y 100 (getoldy 110) and drag to 710; the offset is
					// (710-110)*0.25 = 150, above 140, so the release hint is shown.
					if (shuaxin_start==1&& mWebView.getY()<=140) {
						loaddown.setVisibility(View.VISIBLE);
						loadup.setVisibility(View.GONE);	
						loadtitle.setText("向下滑动刷新");
					}

					if (shuaxin_start==1&& mWebView.getY()>140) {
						loadup.setVisibility(View.VISIBLE);
						loaddown.setVisibility(View.GONE);	
						loadtitle.setText("释放刷新页面");
					}

				}
				break;	
			case MotionEvent.ACTION_UP:

				pagenum_start=1;

				// A release at 140 or more resets the offset and reloads the page; a shorter pull
				// only hides the indicator and puts the view back.
				if (shuaxin_start==1&& mWebView.getY()>=140) {

					loading_list_d.setVisibility(View.GONE);
					mWebView.setScrollY(0);
					shuaxin_start=0;
					mWebView.setY(0);
					mWebView.reload();
					break;

				}

				if (shuaxin_start==1&& mWebView.getY()<140) {
					loading_list_d.setVisibility(View.GONE);
					loaddown.setVisibility(View.GONE);
					loadup.setVisibility(View.GONE);
					loadtitle.setVisibility(View.GONE);
					shuaxin_start=0;
					mWebView.setY(0);
				}
				break;
			default:
				break;
			}
			// Returning false leaves the event unconsumed, so the WebView still handles its own
			// scrolling and taps.
			return false;
		}
	};


}
//////////////刷新框判断end////////////
