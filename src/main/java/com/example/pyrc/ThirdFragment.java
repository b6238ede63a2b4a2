/*
 * Shows one web page in a Html5WebView, with the session cookie synced first and Main's JavaScript
 * bridges and web clients attached, but without pull-to-refresh. Its URL comes from a constructor
 * and is kept in the fragment arguments, so recreation through the no-argument constructor still
 * loads the same page.
 */
package com.example.pyrc;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 用于显示招聘会功能界面
 * 
 */
@SuppressLint("ValidFragment")
public class ThirdFragment extends Fragment{
	/**
	 * Static, so a new onCreateView replaces the reference held by any earlier instance.
	 */
	public static Html5WebView mWebView;
	//获取Main主窗口对象
	Main mainActivity;
	//声明网页加载所在的布局
	private FrameLayout mLayout;
	//界面的xml布局
	View view=null;
	String TAG="TAG";
	String Nurl;
	
	//构造方法
	public ThirdFragment(){
		 // Default page, overridden in onCreateView when a "url" argument is present.
		 this.Nurl=Main.web_url_zhaopinhui;
	}
	
	public ThirdFragment(String url){
		this.Nurl=url;
		// 系统重建Fragment时用无参构造方法，地址随参数保存
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}
	/**
	 * 加载Fragment主页面xml布局，
	 * 并初始化了cookie，webview等功能
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_main, container, false);
		mainActivity = (Main) getActivity();
		// Arguments take priority over the constructor field, because only the arguments survive
		// the fragment being recreated.
		if (getArguments() != null) {
			Nurl = getArguments().getString("url");
		}
		mLayout = (FrameLayout) view.findViewById(R.id.web_layout);
		
		   /*******************************************************************************
		    *  Cookie的使用
		       其中Cookie保存的值，在你登录后可以在调试的过程中，获取到，也可以利用“观察者模式”实现即时更新。
             只需要在登录成功对Cookie设置一次就可以
			 */	
		    //根据上下文开启一个 synchronous instance。然后调用CookieSyncManager.getInstance().sync();
		    CookieSyncManager.createInstance(mainActivity);  
		    //根据URL为Cookie设置值（PS：一个URL可以设置多个Cookie的），要在开启WebView上设置。
		    CookieManager  cookieManager =  CookieManager.getInstance();  
		    // The cookie must be set and synced before loadUrl below, or the first page request
		    // goes out without the session.
		    cookieManager.setCookie("http://app.jobsite.example/",pyrc_Config.sessionId );  
		    //同样还是在开启WebView前调用CookieSyncManager.getInstance().sync()才有效。
		    CookieSyncManager.getInstance().sync(); 
		    
		    //加载主页面
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			
			mWebView = new Html5WebView(mainActivity.getApplicationContext());
			mWebView.setLayoutParams(params);
			mLayout.addView(mWebView);//往这个布局中加入webview
			
		    //调用继承WebViewClient子类和继承WebChromeClien子类，均继承于父类
		    mWebView.addJavascriptInterface(mainActivity.new JsObject(), "login_jstojava");
		    //通过addJavascriptInterface()将Java对象映射到JS对象
		    //参数1：Java对象
		    //参数2：JS中使用的对象名
		    
		    
		    //提供图片选择上传功能
		    mWebView.addJavascriptInterface(new MJavascriptInterface(mainActivity), "imagelistener");
		    mWebView.setWebChromeClient(mainActivity.new Html5WebChromeClient());
		    mWebView.setWebViewClient(mainActivity.new Html5WebViewClient());
		    
		    //加载网页链接地址
			mWebView.loadUrl(Nurl);
			Log.i(TAG,"显示主Fragment");
		
	

		return view;
	}
	

}
