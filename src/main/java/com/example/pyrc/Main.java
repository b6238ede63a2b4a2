package com.example.pyrc;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.regex.Pattern;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

import util.MD5Util;
import util.StringUtils;

/**
 * The suppressions cover the JavaScript bridge and enabled JavaScript set up in onCreate, and View
 * calls such as setY that are only marked with TargetApi.
 */
@SuppressLint({ "NewApi", "InlinedApi", "JavascriptInterface", "SetJavaScriptEnabled" })
public class Main extends Activity {
	// Shared by every Main instance: each onCreate replaces it with its own view, and onResume
	// points it back after a child window closes, so static callers like Zhaopian_url act on
	// whichever instance set it last.
	public static Html5WebView mWebView;
	private FrameLayout mLayout;
	private Intent intent;
	private String url; 
	// Millisecond timestamp taken in onCreate and appended as md or DateTime to the site URLs;
	// JsObject, loginByGet and the tab URLs all read this same value.
	public static Long xttime; 
	private ImageView fanhui_but;
    public ImageView home_but;
    private ImageView logo_top;
    // The title and pull-to-refresh views are static so the touch listener and the chrome client
    // can reach them; onResume looks them up again for the resumed window.
    public static TextView title_n;
    public static EditText title_edit;
    private ImageView meau_ico;
    public static  LinearLayout loading_list_d;
    
    public  static ImageView loaddown;
    public  static ImageView loadup;
    public  static  TextView loadtitle;
    // Reassigned on every tab switch: each switch calls beginTransaction, hides all fragments,
    // adds or shows one and commits.
    static public  FragmentManager fm;
	public static FragmentTransaction transaction;
	// Request code matched in onRequestPermissionsResult; the list asks for location and storage
	// together, but only the write-storage grant is checked afterwards.
	private static final int REQUEST_EXTERNAL_STORAGE = 1;
	private static String[] PERMISSIONS_STORAGE = {  
	    "android.permission.ACCESS_FINE_LOCATION",
	    "android.permission.ACCESS_COARSE_LOCATION",
		"android.permission.ACCESS_LOCATION_EXTRA_COMMANDS",
	    "android.permission.READ_EXTERNAL_STORAGE","android.permission.WRITE_EXTERNAL_STORAGE" }; 
    private String[] imageUrls;
	// Set by the version-check thread from the server JSON and compared with the installed code
	// through the handler message.
	private int newVerCode=0; 
    private int vercode;
    public int new_Progress;
    // getoldy is the press position plus a 10 px margin and getnewy the current finger position;
    // shuaxin_start is a float used as a 0/1 flag meaning a pull is in progress.
    public float getoldy=0f;
    public float getnewy=0f;
    protected Context tscontext;
    public float shuaxin_start=0f;
    public int fenpage=1;
    public AlertDialog zjbuilder = null;  
    public Timer timer = null;
    public int pagejiazai=0;
    public static  int ccnum=1;
    // root_id 1 means Back shows the exit dialog; 0 marks a child window opened for a blank
    // target_id, where Back just finishes it. Main_show_btn records which right-hand icon layout
    // onCreate chose.
    private int alert_zt=0;
    private int fanhui_zt=0;
    private int Main_show_btn=1;
    private int root_id=1;
    private String chuan="";
    public ImageView go_center_ico;
    public ImageView go_zhaogongzuo_ico;
    public ImageView go_zhaopinhui_ico;
    public ImageView go_pinrencai_ico;
    // Filled in onCreate with the activity that resolves the HOME intent.
    public ResolveInfo homeInfo;
    private String mUrl;
    // Longitude and latitude of the last successful location fix; they stay 0 until the first fix
    // and are read by the reporting calls and by gaoDeToBaidu.
    public static double jingdu;
    public static double weidu;
    private AMapLocationClient locationClient = null;  
    private RelativeLayout topbarBase;  
    private RelativeLayout RelrlStatus; 
    private AMapLocationClientOption locationOption = null; 
    // Loading dialog created in onPageStarted; it is dismissed and set back to null at 100%
    // progress or in onPageFinished, so null means no dialog is showing.
    public Loading_view loading;
    private ProgressBar progressBar;
    public ProgressDialog progressDialog;
    public int webpage;
    public String webURL;
    // xiaohui stays 1 while the activity lives; onDestroy sets it to 0 so onPageStarted no longer
    // opens loading dialogs.
    public static int webpage_stop=1;
    public  static String user_temp_id;
    public int xiaohui=1;
    public Handler UIhandler = null;
    // Output buffer reused by gaoDeToBaidu: index 0 is the converted longitude and index 1 the
    // latitude.
    private double[] bd_lat_lon = new double[2];
    
    
    // Launch extras that override the start page; they are read in onCreate and again in
    // onNewIntent.
    public static String yd_url;

	public static String xiaoxi_url;
	
	// When set, a pull-to-refresh calls the page's ShowPage function with this value instead of
	// reloading the page.
	public static String Shuaxin_page;
	
	// Created lazily by the tab handlers and by weblink; null means the fragment has not yet been
	// added to web_layout.
	public static mainFragment fm_main;
	public static FirstFragment fm_first;
	public static SecondFragment fm_second;
	public static ThirdFragment fm_third;
	public static FourthFragment fm_fourth;
    public static String web_url,web_url_home,web_url_zhaogongzuo,web_url_zhaopinhui,web_url_pinrencai;
    public static  String web_name;
    // Recreated in every onCreate, with database name "pyfc" and version 2.
    public static DataBaseOpenHelper dbHelper;
    public static HashMap<Class<?>, Activity> activities = new LinkedHashMap<Class<?>, Activity>();
    // On each successful fix the coordinates are stored, then a new thread waits 5 s and reports
    // them: logged-in users through loginByGet, others through Getdingwei. Fixes arrive about once
    // a minute, set by getDefaultOption.
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
        		// A null location or a non-zero error code is ignored, and the previous
        		// coordinates stay in place.
        		if(location != null ){
        			if(location.getErrorCode() == 0){
        				jingdu=location.getLongitude();
    	                weidu=location.getLatitude();
        				Log.i("dingwei", jingdu+"-------"+pyrc_Config.dingwei_start);
        				if(pyrc_Config.login_zhuangtai==1){
            				new Thread(new Runnable(){
               				 public void run() {
    						try {
    							 Thread.sleep(5000);
    						} catch (InterruptedException e) {
    							e.printStackTrace();
    						}
    						// loginByGet sets dingwei_start to 1, so a logged-in user's position
    						// is sent only once while it stays 1, whereas Getdingwei runs after
    						// every fix.
    						if(pyrc_Config.dingwei_start==0){
    							loginByGet();	
    						}
    						 }
    					}).start();
            			}else{
            				new Thread(new Runnable(){
               				 public void run() {
    						try {
    							 Thread.sleep(5000);
    						} catch (InterruptedException e) {
    							e.printStackTrace();
    						}
    						Getdingwei();
    						 }
    					}).start();
            			}
        			}
        		}
        }
	};
	
	// Built on the thread that constructs Main, so startService runs there. arg1 holds the server
	// version and arg2 the installed one, and both stay 0 when the check fails. Example: server 12
	// and installed 11 start UpdataService; 0 and 0 do nothing.
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.arg1 > msg.arg2) {//判断是否有更新
				Intent i = new Intent(Main.this, UpdataService.class);
				Main.this.startService(i);
			} 
			return false;
		}
	});
	// Version check run on its own thread: it waits 3 s, fetches a JSON array and reads verCode
	// and apkname from the first object. Any parse or network failure is swallowed and an empty
	// message is sent, which the handler treats as no update.
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				Thread.sleep(3000);
				Message msg = handler.obtainMessage();
				try {
					String path = "http://m.talentportal.example/app/ver.json";
					String result = NetworkTool.getContent(path);
					//解析JSON文件
					JSONArray array = new JSONArray(result);
					if (array.length() > 0) {
						JSONObject obj = array.getJSONObject(0);
						newVerCode = Integer.parseInt(obj.getString("verCode"));
						pyrc_Config.UPDATE_APKNAME=obj.getString("apkname");
						// A verCode of 0 leaves arg1 and arg2 at 0, which disables the update even
						// though the apk name was already stored.
						if(newVerCode != 0)
						{
							vercode=pyrc_Config.getVerCode(Main.this);
							msg.arg1 = newVerCode;
							msg.arg2=vercode;
						}
					}
				} catch (Exception e) {
				}
				// Sent in every case, including after a caught failure, so the handler always
				// receives one message per check.
				handler.sendMessage(msg);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	};
    // pagenum goes back to 2 after each refresh, and pagenum_start is set to 1 on every finger
    // release.
    public static int pagenum=2;
    public static int pagenum_start;
	@SuppressLint("NewApi")
	private View.OnTouchListener pullRefreshTouchListener = new View.OnTouchListener() {
		@SuppressLint("NewApi")
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The extra 10 px means a movement must exceed that margin before a pull starts.
				getoldy=event.getRawY()+10;
				break;
				
			case MotionEvent.ACTION_UP:
				pagenum_start=1;
				
				// Release past the threshold: the view is put back at the top, then either the
				// page's ShowPage is called with Shuaxin_page or the page reloads.
				if(shuaxin_start==1&&mWebView.getY()>=140){
					mWebView.setScrollY(0);
					shuaxin_start=0;
					mWebView.setY(0);
					if(Shuaxin_page!=null){
						mWebView.loadUrl("javascript:ShowPage('"+Shuaxin_page+"')");
					}else{
						mWebView.reload();
					}
					pagenum=2;
				}else if(shuaxin_start==1&&mWebView.getY()<140){
					loaddown.setVisibility(View.GONE);
					loadup.setVisibility(View.GONE);
					loadtitle.setVisibility(View.GONE);
					shuaxin_start=0;
				mWebView.setY(0);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				getnewy = event.getRawY();

				if (shuaxin_start == 1) {
					// While a pull is active the content scroll is held at 0, so the drag moves
					// the view instead of scrolling the page.
					mWebView.setScrollY(0);
				}

				// A pull can begin only when the page is at its top; further down, moves scroll
				// normally.
				if (mWebView.getScrollY() ==0) {

					if (getnewy > getoldy) {
						shuaxin_start = 1;

						mWebView.setY((int) ((getnewy - getoldy) * 0.25));
						loading_list_d.setVisibility(View.VISIBLE);
						loadtitle.setVisibility(View.VISIBLE);
					}
					
					// At or below 140 px the down arrow and the "pull down to refresh" text show;
					// above it the up arrow and "release to refresh" show.
					if (shuaxin_start == 1&&mWebView.getY() <= 140) {
						loaddown.setVisibility(View.VISIBLE);
						loadup.setVisibility(View.GONE);
						loadtitle.setText("向下滑动刷新");
					}

					if (shuaxin_start == 1&&mWebView.getY() > 140) {
						loadup.setVisibility(View.VISIBLE);
						loaddown.setVisibility(View.GONE);
						loadtitle.setText("释放刷新页面");
					}
				}
                        break;
			default:
				break;
			}
			return false;
		}
	};
	// Resets the four tab icons and highlights home. JsObject posts it through UIhandler because
	// bridge calls arrive off the UI thread.
	Runnable homeTabIconsRunnable = new Runnable() {
		@Override
		public void run() {
			go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
			go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
			go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
			go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
			home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 
			super.onCreate(savedInstanceState);
		// openactivity counts Main instances created; every instance after the first is passed to
		// App.addActivity.
		pyrc_Config.openactivity=pyrc_Config.openactivity+1;
		
		if(pyrc_Config.openactivity>1){
			App.addActivity(this);
		}
		
		// On API levels above M, an empty VmPolicy built with no detections replaces whatever VM
		// policy is active.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M){
		    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
		}
		
		    // The window feature must be requested before setContentView is called below.
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		   	dbHelper = new DataBaseOpenHelper(this, "pyfc", 2);
            
		    // Sets mUrl from the launch bundle, or falls back to the home page, before weblink and
		    // target_id parsing use it.
		    getParameter();
			setContentView(R.layout.activity_web);
			
		    mLayout = (FrameLayout) findViewById(R.id.web_layout);
			LinearLayout.LayoutParams FrameLayoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The WebView is added first, so it stays child 0 of web_layout even after fragment
			// views are added; onResume relies on that index.
			mWebView = new Html5WebView(this);
			mWebView.setLayoutParams(FrameLayoutParams);
			mLayout.addView(mWebView);
			mWebView.getSettings().setJavaScriptEnabled(true);   
			// Pages call JsObject as login_jstojava and MJavascriptInterface as imagelistener.
			mWebView.addJavascriptInterface(new JsObject(), "login_jstojava");
			mWebView.addJavascriptInterface(new MJavascriptInterface(this), "imagelistener");
			mWebView.setWebChromeClient(new Html5WebChromeClient());
			mWebView.setWebViewClient(new Html5WebViewClient());
			fanhui_but=(ImageView) findViewById(R.id.fanhui);
		    title_n=(TextView)findViewById(R.id.title);
		    logo_top=(ImageView)findViewById(R.id.logo_top);
		    meau_ico=(ImageView)findViewById(R.id.meau);
		    title_edit=(EditText)findViewById(R.id.edit_text);
		    loading_list_d=(LinearLayout)findViewById(R.id.loading_list);
		    loadup=(ImageView)findViewById(R.id.loadup_ico);
		    loaddown=(ImageView)findViewById(R.id.loaddown_ico);
		    loadtitle=(TextView)findViewById(R.id.load_title);
		    go_center_ico=(ImageView)findViewById(R.id.go_center);
		    go_zhaogongzuo_ico=(ImageView)findViewById(R.id.go_zhaogongzuo);
		    go_zhaopinhui_ico=(ImageView)findViewById(R.id.go_zhaopinhui);
		    go_pinrencai_ico=(ImageView)findViewById(R.id.go_pinrencai);
		    home_but=(ImageView)findViewById(R.id.ic_home);
		    topbarBase=(RelativeLayout)findViewById(R.id.topbarBase);
		    RelativeLayout RelrlStatus=(RelativeLayout)findViewById(R.id.rlStatus);
		    
		    // Must come after the view lookups, because weblink sets the home_but icon when it
		    // shows the home fragment.
		    weblink(mUrl);
		    xttime=System.currentTimeMillis();
		    intent=getIntent();
		    url=intent.getStringExtra("url");
		    
		    // Tab URLs carry xttime; the home URL also uses the user_temp_id held at this point,
		    // before the login block below may replace it.
		    web_url_home="http://app.talentportal.example/index.asp?md="+xttime+"&uid="+pyrc_Config.user_temp_id;
		    web_url_zhaogongzuo="http://app.talentportal.example/job_list.asp?md="+xttime ;
		    web_url_zhaopinhui="http://app.talentportal.example/zhaopinhui/?md="+xttime ;
		    web_url_pinrencai="http://app.talentportal.example/company/rclist.asp?md="+xttime ;
		    web_name="示例招聘平台";
		    
		    // Attaches the stored session cookie to the site before pages request it.
		    CookieSyncManager.createInstance(this);
		    CookieManager cookieManager = CookieManager.getInstance();
		    cookieManager.setCookie("http://app.talentportal.example/", pyrc_Config.sessionId);
		    CookieSyncManager.getInstance().sync();
		  
		    // Chooses the top-bar layout from target_id. Example: "...?target_id=blank_list&id=3"
		    // gives "blank_list", which matches the contains branch, so the menu icon shows and
		    // cengnum grows. Any other value keeps the default root setup (root_id 1).
		    target_type=getValueByName(mUrl,"target_id");
		    if(target_type.equals("blank_jia")){
	        	 logo_top.setVisibility(View.GONE);
	        	 fanhui_but.setVisibility(View.VISIBLE); 
	        	 title_n.setVisibility(View.VISIBLE); 
	        	 RelrlStatus.setVisibility(View.GONE);
	        	 meau_ico.setImageDrawable(getResources().getDrawable(R.mipmap.jiahao));
	        	 Main_show_btn=5;
	        	 root_id=0;
	         }else if(target_type.contains("blank_list")){
	         	 logo_top.setVisibility(View.GONE);
	         	 fanhui_but.setVisibility(View.VISIBLE);
	             title_n.setVisibility(View.VISIBLE); 
	             RelrlStatus.setVisibility(View.GONE);
	             meau_ico.setImageDrawable(getResources().getDrawable(R.mipmap.meau));
	             	root_id=0;
	             	Main_show_btn=1;
	             	// cengnum counts open blank_list windows; onKeyDown lowers it when one closes,
	             	// and the menu button checks whether it is 0.
	             	pyrc_Config.cengnum++;
	         }else if(target_type.contains("blank_show")){
	          	 logo_top.setVisibility(View.GONE);
	          	 fanhui_but.setVisibility(View.VISIBLE);
	           	 title_n.setVisibility(View.VISIBLE); 
	             RelrlStatus.setVisibility(View.GONE);
	           	 meau_ico.setImageDrawable(getResources().getDrawable(R.mipmap.fenxiang));
	           	 root_id=0;
	           	Main_show_btn=2;
	   	   }else if(target_type.equals("blank_wu")){
	   		     logo_top.setVisibility(View.GONE);
	        	 fanhui_but.setVisibility(View.VISIBLE); 
	        	 title_n.setVisibility(View.VISIBLE);
	        	 meau_ico.setImageDrawable(getResources().getDrawable(R.mipmap.kong));
	        	 RelrlStatus.setVisibility(View.GONE);
	        	 root_id=0;
	        	 Main_show_btn=3;
	        	 
	         }else if(target_type.equals("blank_souso")){
	        	 logo_top.setVisibility(View.GONE);
	        	 fanhui_but.setVisibility(View.VISIBLE); 
	        	 title_edit.setVisibility(View.VISIBLE);
	        	 meau_ico.setImageDrawable(getResources().getDrawable(R.mipmap.sousuo));
	        	 RelrlStatus.setVisibility(View.GONE);
	        	 root_id=0;
	        	 Main_show_btn=4;
	        	 
	         }else if(target_type.equals("blank_fenxiang")){
	        	 logo_top.setVisibility(View.GONE);
	        	 fanhui_but.setVisibility(View.VISIBLE); 
	        	 title_n.setVisibility(View.VISIBLE);
	        	 meau_ico.setImageDrawable(getResources().getDrawable(R.mipmap.fenxiang));
	        	 root_id=0;
	        	 Main_show_btn=2;
	        	 
	         }
		    
		    final PackageManager pm = getPackageManager();  
            final Intent mainIntent = new Intent(Intent.ACTION_MAIN);  
            mainIntent.addCategory(Intent.CATEGORY_HOME);  
             homeInfo = pm.resolveActivity(mainIntent, 0); 
		    
		    // Default start URL; a yd_url extra wins over xiaoxi_url when both are present, and
		    // either one is loaded through weblink.
		    web_url="http://app.talentportal.example/index.asp?md="+xttime+"&uid="+pyrc_Config.user_temp_id;
		    
		    Intent launchIntent = getIntent();
		    yd_url = launchIntent.getStringExtra("yd_url");
		    xiaoxi_url = launchIntent.getStringExtra("xiaoxi_url");
		    if(yd_url!=null){
		    	web_url = yd_url;
		    	weblink(web_url);
		    }else if(xiaoxi_url!=null){
		    	web_url = xiaoxi_url;
		    	weblink(web_url);
		    }
		  
		  // With no blank_list windows open, it finds the visible fragment by checking each
		  // non-null fragment in turn, so the last visible one sets caidan. Otherwise it calls
		  // slideDown on this window's page. caidan keeps its earlier value, so that fragment's
		  // page also gets slideDown. chuan only feeds the log line.
		  meau_ico.setOnClickListener(new View.OnClickListener(){
				 @Override
				 public void onClick(View v) {
		        	
					 chuan="";
					 if(pyrc_Config.cengnum==0){
					
						 if(fm_first!=null){
								if(fm_first.isHidden()==false){
									pyrc_Config.caidan=2;
								}
								chuan=chuan+"fm_first_2:"+fm_first.isHidden();
						 }
						 if(fm_main!=null){
								if(fm_main.isHidden()==false){
									pyrc_Config.caidan=1;
								}
								chuan=chuan+"fm_main_1:"+fm_main.isHidden();
						 }
				    	 if(fm_second!=null){
				    			if(fm_second.isHidden()==false){
									pyrc_Config.caidan=3;
								}
								chuan=chuan+"fm_second_3:"+fm_second.isHidden();
						 }
				    	 if(fm_third!=null){
				    			if(fm_third.isHidden()==false){
									pyrc_Config.caidan=4;
								}
								chuan=chuan+"fm_third_4:"+fm_third.isHidden();
						 }
				    	 if(fm_fourth!=null){
				    			if(fm_fourth.isHidden()==false){
									pyrc_Config.caidan=5;
								}
								chuan=chuan+"fm_fourth_5:"+fm_fourth.isHidden();
						 }
					 }else{
						 mWebView.loadUrl("javascript:slideDown()"); 
					 }
					
					Log.i("menu:", chuan+"|"+pyrc_Config.caidan);
					 if(pyrc_Config.caidan==1){
						 mainFragment.mWebView.loadUrl("javascript:slideDown()"); 
					 }else if(pyrc_Config.caidan==2){  
						 FirstFragment.mWebView.loadUrl("javascript:slideDown()"); 
					 }else if(pyrc_Config.caidan==3){
						 SecondFragment.mWebView.loadUrl("javascript:slideDown()");  
					 }else if(pyrc_Config.caidan==4){
						 ThirdFragment.mWebView.loadUrl("javascript:slideDown()");  
					 }else if(pyrc_Config.caidan==5){
						 FourthFragment.mWebView.loadUrl("javascript:slideDown()");            
					 }
				}
		  });
		 
		 // Press highlights the home icon; release hides every fragment and shows mainFragment,
		 // creating it with the home URL the first time, then marks caidan 1 and root_id 1.
		 home_but.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
				        case MotionEvent.ACTION_DOWN:
				        	go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
						  	go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
						  	go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
						  	go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
						  	home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));
				        	break;
				        case MotionEvent.ACTION_UP:
				        	fm = getFragmentManager();
							transaction = fm.beginTransaction();
			                hideFragment(transaction);
						    if (fm_main == null) {
						    	fm_main = new mainFragment("http://app.talentportal.example/index.asp?uid="+pyrc_Config.user_temp_id);
						   	transaction.add(R.id.web_layout, fm_main);
						    }else {
						   	transaction.show(fm_main);
						    }
						    pyrc_Config.caidan=1;
						     transaction.commit();
						 	root_id=1;
					        break;
					}
					return false;
				}
		 });
		 // On release, if the user is now logged in but the existing FirstFragment was built on
		 // unlogin.asp, a new FirstFragment for web_url_center is added. The old one stays hidden
		 // in the container while fm_first points to the new one.
		 go_center_ico.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
				        case MotionEvent.ACTION_DOWN:
				        	Log.i("web_url_ACTION_DOWN", pyrc_Config.web_url_center+"");
				        	go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center_down));
						  	go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
						  	go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
						  	go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
						  	home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
				        	break;
				        case MotionEvent.ACTION_UP:
				        	fm = getFragmentManager();
							transaction = fm.beginTransaction();
			                hideFragment(transaction);
						    if (fm_first == null) {	
						    	fm_first = new FirstFragment();
						   	transaction.add(R.id.web_layout, fm_first);
						    } else if (pyrc_Config.login_zhuangtai==1&&fm_first.Nurl.contains("unlogin.asp")){
						    	fm_first = new FirstFragment(pyrc_Config.web_url_center);
						    	transaction.add(R.id.web_layout, fm_first);
							    transaction.show(fm_first);
							    
						    } else {
						   	transaction.show(fm_first);
						    }
						     transaction.commit();
						     pyrc_Config.caidan=2;
						     root_id=1;
					        break;
					}
					return false;
				}
		 });
		 
		 // Same pattern as the other tabs: press sets the icon highlights, and release hides all
		 // fragments and shows or lazily adds this tab's fragment.
		 go_zhaogongzuo_ico.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
				        case MotionEvent.ACTION_DOWN:
				        	go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
						  	go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo_down));
						  	go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
						  	go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
						  	home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
				        	break;
				        case MotionEvent.ACTION_UP:
				        	fm = getFragmentManager();
							transaction = fm.beginTransaction();
			                hideFragment(transaction);
						    if (fm_second == null) {	
						    	fm_second = new SecondFragment();
						   	transaction.add(R.id.web_layout, fm_second);
						    }else {
						   	transaction.show(fm_second);
						    }
						     transaction.commit();
						     pyrc_Config.caidan=3;
						     root_id=1;
					        break;
					}
					return false;
				}
		 });
		 
		 go_zhaopinhui_ico.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
				        case MotionEvent.ACTION_DOWN:
				        	go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
						  	go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
						  	go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui_down));
						  	go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
						  	home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
				        	break;
				        case MotionEvent.ACTION_UP:
				        	fm = getFragmentManager();
							transaction = fm.beginTransaction();
			                hideFragment(transaction);
						    if (fm_third == null) {	
						    	fm_third = new ThirdFragment();
						   	transaction.add(R.id.web_layout, fm_third);
						    }else {
						   	transaction.show(fm_third);
						    }
						     transaction.commit();
						     root_id=1;
						     pyrc_Config.caidan=4;
					        break;
					}
					return false;
				}
		 });
		 
		 go_pinrencai_ico.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
				        case MotionEvent.ACTION_DOWN:
				        	go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
						  	go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
						  	go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
						  	go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai_down));
						  	home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
				        	break;
				        case MotionEvent.ACTION_UP:
				        	fm = getFragmentManager();
							transaction = fm.beginTransaction();
			                hideFragment(transaction);
						    if (fm_fourth == null) {	
						    	fm_fourth = new FourthFragment();
						   	transaction.add(R.id.web_layout, fm_fourth);
						    }else {
						   	transaction.show(fm_fourth);
						    }
						     transaction.commit();
						     pyrc_Config.caidan=5;
						     root_id=1;
					        break;
					}
					return false;
				}
		 });
		 
		  // Release always finishes this window; if it is the task's root, root_id is set to 1
		  // first.
		  fanhui_but.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
				        case MotionEvent.ACTION_UP:
				        	if(isTaskRoot()){
							root_id=1;
				        	}
				        	 finish();
					        break;
					}
					return false;
				}
		 });  
		 
		 // The version check starts right away only if write storage is already granted; otherwise
		 // all five permissions are requested and onRequestPermissionsResult starts it.
		 try{
		        int WRITE_EXTERNAL_STORAGE_result=ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
		        if (WRITE_EXTERNAL_STORAGE_result != PackageManager.PERMISSION_GRANTED){
		         ActivityCompat.requestPermissions(this,PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
		        }else{
		        new Thread(runnable).start();
		       }
		      }catch(Exception e){
		       e.printStackTrace();
		      }  
          
         mWebView.setOnTouchListener(pullRefreshTouchListener);
         
         // Location updates begin here with the options from getDefaultOption and feed
         // locationListener; onDestroy stops them.
         locationClient = new AMapLocationClient(getApplicationContext());  
         locationOption = getDefaultOption();
         locationClient.setLocationOption(locationOption);  
         locationClient.setLocationListener(locationListener);  
         locationClient.startLocation();
         
         // Created on the main thread, so runnables posted to it from bridge threads run on the UI
         // thread.
         UIhandler = new Handler();

		// "没有保存数据" is the default for a missing key and is also written back on logout, so that
		// value means no saved login.
		SharedPreferences preferences = getSharedPreferences("loginSharedPreferences",MODE_PRIVATE);
		pyrc_Config.user_name = preferences.getString("user_name","没有保存数据");
		pyrc_Config.user_pass = preferences.getString("user_pass","没有保存数据");
		pyrc_Config.user_leibie = preferences.getString("user_leibie","没有保存数据");
		pyrc_Config.user_id = preferences.getString("user_id","没有保存数据");
		xttime=System.currentTimeMillis();
		Log.i("denglu_username", pyrc_Config.user_name+"");
		Log.i("denglu_user_leibie", pyrc_Config.user_leibie+"");
		Log.i("denglu_user_id", pyrc_Config.user_id+"");
		// No saved login: a temp id "Userid_" plus the timestamp is stored, the user is marked
		// logged out, and the center tab points at the unlogin page.
		if(pyrc_Config.user_name.equals("没有保存数据")){
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("user_temp_id", "Userid_"+xttime);
			user_temp_id="Userid_"+xttime;
			pyrc_Config.user_temp_id=user_temp_id;
			pyrc_Config.login_zhuangtai=0;
			editor.commit();
			pyrc_Config.web_url_center="http://app.talentportal.example/unlogin.asp?md="+xttime;	
			}else{
			// Only "rc" and "qy" choose a center URL; any other value leaves web_url_center as it
			// was.
			if(pyrc_Config.user_leibie.equals("rc"))
			{
				pyrc_Config.web_url_center="http://app.talentportal.example/manage/index.asp?md="+xttime;	
			}
			if(pyrc_Config.user_leibie.equals("qy"))
			{
				pyrc_Config.web_url_center="http://app.talentportal.example/company/index.asp?md="+xttime;	
			}
			
		// Logs in again in the background with the saved credentials. Only a body that is exactly
		// "true" sets login_zhuangtai to 1 and clears the temp id; any other reply or a failure
		// leaves the state unchanged.
		new Thread(new Runnable(){
			public void run() {

			try {
				// User name and password are URL-encoded as UTF-8; user_leibie and the timestamp
				// are appended as they are.
				String path="http://app.talentportal.example/ajax/rc_app_userlogin.asp?user_name="+URLEncoder.encode(pyrc_Config.user_name,"utf-8")+"&user_pass="+URLEncoder.encode(pyrc_Config.user_pass,"utf-8")+"&user_leibie="+pyrc_Config.user_leibie+"&DateTime="+xttime;
				URL url = new URL(path);
				
				HttpURLConnection postConn = (HttpURLConnection) url.openConnection();
				postConn.setConnectTimeout(5000);
				
				postConn.setRequestMethod("GET");
				if(postConn.getResponseCode() == HttpURLConnection.HTTP_OK){
					BufferedReader in = new BufferedReader(
							new InputStreamReader(postConn.getInputStream()));
					StringBuffer result = new StringBuffer();
					String line = null;
					while( (line=in.readLine())!=null){
						result.append(line);
					}																						
					in.close();
					Log.i("denglu", "result:"+result.toString());
					if(result.toString().equals("true"))
					{
						pyrc_Config.login_zhuangtai=1;
						pyrc_Config.user_temp_id="";
					}
					
					Log.i("denglu_login_zhuangtai", "result:"+pyrc_Config.login_zhuangtai);
				}
				postConn.disconnect();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			}
		    }).start();
			
			}
       
    }
   
    // Continuous mode with a 60 s interval means locationListener fires about once a minute;
    // setLocationProtocol is static, so it applies to every location client.
    private AMapLocationClientOption getDefaultOption() {  
        AMapLocationClientOption mOption = new AMapLocationClientOption();  
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);// 设置定位模式：高精度
        mOption.setGpsFirst(false);// 不优先使用gps
        mOption.setHttpTimeOut(30000);// 网络请求超时时间30秒
        mOption.setInterval(1000*60);// 定位间隔一分钟
        mOption.setNeedAddress(true);// 返回逆地理地址信息
        mOption.setOnceLocation(false);// 持续定位
        mOption.setOnceLocationLatest(false);// 不等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);// 网络请求使用HTTP协议
        mOption.setSensorEnable(false);// 不使用传感器
        mOption.setWifiScan(true); // 开启wifi扫描
        mOption.setLocationCacheEnable(true); // 使用缓存定位
        return mOption;  
    }
    
    // Blocking network call, so it must run off the main thread, as the listener thread does. It
    // sets dingwei_start to 1 before sending, so even a failed request stops later reports,
    // discards the response body, and returns "true" whatever happens.
    public static String loginByGet() {
 	    
        try {
               String path="http://app.talentportal.example/dingwei.asp?user_name="+URLEncoder.encode(pyrc_Config.user_name,"utf-8")+"&user_pass="+URLEncoder.encode(pyrc_Config.user_pass,"utf-8")+"&DateTime="+xttime+"&map_x="+jingdu+"&map_y="+weidu;	
               pyrc_Config.dingwei_start=1;
               Log.i("String path_loginByGet", "-------"+pyrc_Config.dingwei_start);
               
               URL url = new URL(path);
               HttpURLConnection postConn = (HttpURLConnection) url.openConnection();
               postConn.setConnectTimeout(5000);
               postConn.setRequestMethod("GET");
               if(postConn.getResponseCode() == HttpURLConnection.HTTP_OK){
                     postConn.getInputStream().close();
               }
               postConn.disconnect();
        } catch (MalformedURLException e)
        {
               e.printStackTrace();
        } catch (ProtocolException e)
        {
               e.printStackTrace();
        } catch (IOException e)
        {
               e.printStackTrace();
        }
        return "true";
  }
    
// Reports the anonymous user's position with user_temp_id; the local xttime shadows the static
// field, so each report carries a fresh timestamp. It blocks, ignores the reply and always returns
// "true".
public static String Getdingwei() {
 	    
        try {
        	long xttime=System.currentTimeMillis();
               String path="http://app.talentportal.example/dingwei_session.asp?DateTime="+xttime+"&user_temp_id="+pyrc_Config.user_temp_id+"&map_x="+jingdu+"&map_y="+weidu;	
               Log.i("String path_Getdingwei", ""+path);
            
               URL url = new URL(path);
               HttpURLConnection postConn = (HttpURLConnection) url.openConnection();
               postConn.setConnectTimeout(5000);
               postConn.setRequestMethod("GET");
               if(postConn.getResponseCode() == HttpURLConnection.HTTP_OK){
                     postConn.getInputStream().close();
               }
               postConn.disconnect();
        } catch (MalformedURLException e)
        {
               e.printStackTrace();
        } catch (ProtocolException e)
        {
               e.printStackTrace();
        } catch (IOException e)
        {
               e.printStackTrace();
        }
        return "true";
  }

	// An intent delivered to this existing instance is routed the same way as in onCreate;
	// getIntent() still returns the original intent, so getParameter would see the old bundle.
	@Override  
    protected void onNewIntent(Intent intent) {  
   	     yd_url = intent.getStringExtra("yd_url");  
         xiaoxi_url = intent.getStringExtra("xiaoxi_url");  
         
         if(yd_url!=null){
      		web_url = yd_url;  
      		weblink(web_url);
         }else if(xiaoxi_url!=null){
     		web_url = xiaoxi_url;    	
     		weblink(web_url);
         }
         super.onNewIntent(intent);  
   } 
	 
    @Override
	protected void onResume() {
		super.onResume();
		//子窗口关闭后，共用的静态控件仍指向它的控件，重新指回本窗口
		mWebView=(Html5WebView)mLayout.getChildAt(0);
		title_n=(TextView)findViewById(R.id.title);
		loading_list_d=(LinearLayout)findViewById(R.id.loading_list);
		loadup=(ImageView)findViewById(R.id.loadup_ico);
		loaddown=(ImageView)findViewById(R.id.loaddown_ico);
		loadtitle=(TextView)findViewById(R.id.load_title);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the version check depends on the grant; location permission results are not
		// examined.
		if(requestCode==REQUEST_EXTERNAL_STORAGE&&ActivityCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")==PackageManager.PERMISSION_GRANTED){
			new Thread(runnable).start();
		}
	}
    
	// Back is always consumed. In a child window it finishes, and a blank_list window also lowers
	// cengnum; at 0 the home fragment's page gets slideYincang. Example: two stacked list windows
	// take cengnum from 2 to 1 to 0. In a root window it shows the exit dialog.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		            if(root_id==0){
		            	finish();
		            	if(getValueByName(mUrl,"target_id").contains("blank_list")){//只有blank_list窗口计入层数
		            	pyrc_Config.cengnum--;
		            	if(pyrc_Config.cengnum==0){
		            		if(fm_main!=null){
		            			mainFragment.mWebView.loadUrl("javascript:slideYincang()"); 
		            		}
		            	}
		            	}
		            }else{
		            	dialog();  
		            }
		        	Log.i("isTaskRoot","----------"+isTaskRoot());
		             if(isTaskRoot()){
		      		   root_id=1;
		      	    }
		          return true; 
		}
		return super.onKeyDown(keyCode, event);
}
	
	@Override  
	public boolean onCreateOptionsMenu(Menu menu) {  
	        menu.add(Menu.NONE,0, Menu.NONE, "版本："+pyrc_Config.getVerhao(this)+"  示例招聘平台版权所有");  
	        return super.onCreateOptionsMenu(menu);  
	 }  
	
	//JS跳转URL
	public void tiaozhuan_url(String topic) {
		// Loads into the shared static WebView, which may belong to another Main instance after a
		// window switch.
		mWebView.loadUrl(topic);
   	}
	
	//把照片地址传给页面
	public static void Zhaopian_url(String photostr1) {
		// The first imgload argument is pic_fenlei when callOnJs2 set one, otherwise user_id.
		// Example: with an empty pic_fenlei, the page gets imgload('<user_id>','<photo>'). Both
		// values go inside single quotes as they are.
		if(!"".equals(pyrc_Config.pic_fenlei)){
		mWebView.loadUrl("javascript: imgload ('"+pyrc_Config.pic_fenlei+"','"+photostr1+"')");  
		}else{
		mWebView.loadUrl("javascript: imgload ('"+pyrc_Config.user_id+"','"+photostr1+"')");     
		}
		Log.i("_photo_javascript", pyrc_Config.user_id+"-----|"+pyrc_Config.pic_fenlei+"|-----"+photostr1);
   	}
	
	
	// Confirm kills the whole app process, not just this activity; Cancel only closes the dialog.
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要退出吗?");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		
		builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
	
	 // Takes the text after the first '?' (all of it if there is none), splits on '&', and returns
	 // the first pair whose text contains name anywhere, with "name=" removed; "" if none match.
	 // Example: "a.asp?x=1&target_id=blank_show" gives "blank_show". url must not be null.
	 public static String getValueByName(String url, String name) {
	        String result = "";
	        int index = url.indexOf("?");
	        String temp = url.substring(index + 1);
	        String[] keyValue = temp.split("&");
	        for (String str : keyValue) {
	            if (str.contains(name)) {
	                result = str.replace(name+"=", "");
	                break;
	            }
	        }
	        return result;
	    }
	 
	 // "[0-9]*" must match the whole string, so "123" and the empty string return true while "12a"
	 // returns false.
	 public boolean isNumeric(String str){    
	        Pattern pattern = Pattern.compile("[0-9]*");    
	        if(pattern.matcher(str).matches()){        
	           return true;    
	        }else{  
	           return false;    
	        }    
	    } 
	 
	 // Home-index URLs go to mainFragment: it is created once from Surl and afterwards only shown,
	 // so a different query is not reloaded. Any other URL loads into mWebView, and the hides
	 // begun here are committed only in the home branch.
	 public void weblink(String Surl){
		 fm = getFragmentManager();
		 transaction = fm.beginTransaction();
         hideFragment(transaction);
         if(Surl.contains("http://app.talentportal.example/index.asp")){
	         if (fm_main == null) {
		   	  fm_main = new mainFragment(Surl);
		  	 transaction.add(R.id.web_layout, fm_main);
		     }else {
		    	transaction.show(fm_main);
		     }
		     transaction.commit();
		     home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home_down));
		     
         }else{
         	 mWebView.loadUrl(Surl);
         }
	 }
	
	public String fuc_chijianchuo(){    // 生成时间戳
		// Seconds since the epoch, as a string. Example: 1234567 ms becomes "1234".
		long timestamp = System.currentTimeMillis() /1000;
		return String.valueOf(timestamp);
	}
	
	 
	public void getParameter(){
		// The bundle is what shouldOverrideUrlLoading puts under "bundle", with the target page
		// under "url".
		Bundle extras = getIntent().getBundleExtra("bundle");
	    if(extras != null){
	        mUrl = extras.getString("url");
	    }
	    else{
	    	mUrl="http://app.talentportal.example/index.asp?uid="+pyrc_Config.user_temp_id; 
	    }
	}
		
	@Override
	public void onPause(){
		super.onPause();

	}
	 
	// Rewritten in onCreate, onPageStarted and shouldOverrideUrlLoading, so it always holds the
	// target_id of the latest URL seen.
	public String target_type;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location updates begun in onCreate; xiaohui 0 then keeps onPageStarted from
		// showing a dialog on the destroyed activity.
		locationClient.stopLocation();
		locationClient.onDestroy();
		xiaohui=0;
		System.out.println("界面被销毁了");
	}

	private String getRequestHeader(HttpURLConnection conn) {
		// One "name:value" line for each request property, using the value getRequestProperty
		// returns for that name; it must be called before the connection connects.
		Map<String, List<String>> requestHeaderMap = conn.getRequestProperties();
		Iterator<String> requestHeaderIterator = requestHeaderMap.keySet().iterator();

		StringBuilder sbRequestHeader = new StringBuilder();
		while (requestHeaderIterator.hasNext()) {
			String requestHeaderKey = requestHeaderIterator.next();
			String requestHeaderValue = conn.getRequestProperty(requestHeaderKey);
			sbRequestHeader.append(requestHeaderKey).append(":").append(requestHeaderValue)
					.append("\n");
		}

		return sbRequestHeader.toString();
	}


	// Hides every fragment that exists; each caller then adds or shows one before committing, so
	// only that tab is visible.
	public static void hideFragment(FragmentTransaction transaction) {
		if (fm_first != null) {
		  		transaction.hide(fm_first);
		 }
		 if (fm_third != null) {
			  	transaction.hide(fm_third);
		 }
	     if (fm_second != null) {
		  	transaction.hide(fm_second);
	    }
	    if (fm_fourth != null) {
		  	 transaction.hide(fm_fourth);
	   }
	   if (fm_main != null) {
		   	transaction.hide(fm_main);
	   }

   }

	//生成微信支付统一下单的XML参数
	public static String WXParamGenerate(String body, String outTradeNo, String totalFee, String extra, String nonceStr, String clientIp) {
		// Puts nine order fields in a map, signs them through GetSign before "sign" itself is
		// added, then renders the map as XML. totalFee is stored as the given string.
		Log.i("callO_weixin_pay_desc", "："+body+"-"+outTradeNo+"-"+totalFee+"-"+extra);
		Map<String, String> params = new HashMap<String, String>();
		params.put("appid", "YOUR_WX_APP_ID");
		params.put("body", body);
		params.put("mch_id", "YOUR_MCH_ID");
		params.put("nonce_str", nonceStr);
		params.put("notify_url", "http://app.talentportal.example/weixin_pay/notify.asp");
		params.put("out_trade_no", outTradeNo);
		params.put("spbill_create_ip", clientIp);
		params.put("total_fee", ""+totalFee);
		params.put("trade_type", "APP");
		params.put("sign", GetSign(params));
		return GetMapToXML(params);
	}

	public static String NonceStr() {
		// Base64 of a random double, "::" and the current date string, cut to 32 characters; the
		// output may include '+' or '/'.
		String res = Base64.encodeToString((Math.random()+"::"+new Date().toString()).getBytes(), Base64.DEFAULT);
		return res.substring(0, 32);
	}

	public static String GetMapToXML(Map<String, String> param) {
		// Tags follow HashMap iteration order, and values are written without escaping, so they
		// must not contain markup characters.
		StringBuffer sb = new StringBuffer();
		sb.append("<xml>");
		for (Map.Entry<String, String> entry : param.entrySet()) {
			sb.append("<"+entry.getKey()+">");
			sb.append(entry.getValue());
			sb.append("</"+entry.getKey()+">");
		}
		sb.append("</xml>");
		Log.i("GetMapToXML", ":"+sb.toString());
		return sb.toString();
	}

	public static String GetSign(Map<String, String> param) {
		// Joins the sorted, unencoded pairs, appends a fixed key parameter, takes the MD5 hex and
		// upper-cases it. Example: {b=2, a=1} signs "a=1&b=2&key=…".
		String StringA = formatUrlMap(param, false, false);
		Log.i("StringA", ":"+StringA);
		String stringSignTemp = MD5Util.MD5(StringA+"&key=YOUR_API_KEY").toUpperCase();
		Log.i("stringSignTemp", ":"+stringSignTemp);
		return stringSignTemp;
	}

	//按参数名排序后拼成 key=value&key=value
	public static String formatUrlMap(Map<String, String> paraMap, boolean urlEncode, boolean keyToLower) {
		// Sorts entries by key in String order (upper case before lower case), skips blank keys,
		// can URL-encode values and lower-case keys, and joins with '&'. Example: {total_fee=100,
		// appid=X} gives "appid=X&total_fee=100". An empty map gives "", and any exception returns
		// null.
		String buff = "";
		try {
			List<Map.Entry<String, String>> infoIds = new ArrayList<Map.Entry<String, String>>(paraMap.entrySet());
			Collections.sort(infoIds, new Comparator<Map.Entry<String, String>>() {
				@Override
				public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
					return o1.getKey().compareTo(o2.getKey());
				}
			});
			StringBuilder buf = new StringBuilder();
			for (Map.Entry<String, String> item : infoIds) {
				if (StringUtils.isNotBlank(item.getKey())) {
					String key = item.getKey();
					String val = item.getValue();
					if (urlEncode) {
						val = URLEncoder.encode(val, "utf-8");
					}
					if (keyToLower) {
						buf.append(key.toLowerCase()+"="+val);
					} else {
						buf.append(key+"="+val);
					}
					buf.append("&");
				}
			}
			buff = buf.toString();
			// Removes the trailing '&' added after the last pair; skipped when no pair was
			// written.
			if (buff.isEmpty() == false) {
				buff = buff.substring(0, buff.length()-1);
			}
		} catch (Exception e) {
			return null;
		}
		return buff;
	}

	public static Map<String, String> doXMLParse(String strxml) throws Exception {
		// Rewrites the declared encoding to UTF-8 so it matches the UTF-8 bytes the parser reads
		// below.
		strxml = strxml.replaceFirst("encoding=\".*\"", "encoding=\"UTF-8\"");
		if (null == strxml || "".equals(strxml)) {
			return null;
		}
		Map<String, String> m = new HashMap<String, String>();
		InputStream in = new ByteArrayInputStream(strxml.getBytes("UTF-8"));
		SAXBuilder builder = new SAXBuilder();
		// 不加载外部实体
		builder.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		// Each child of the root becomes one map entry under its tag name: leaves give their
		// normalized text, and nested elements are flattened to markup by getChildrenText. A
		// repeated tag overwrites the earlier entry.
		List<Element> list = (List<Element>) builder.build(in).getRootElement().getChildren();
		for (Element e : list) {
			String k = e.getName();
			String v = "";
			List children = e.getChildren();
			if (children.isEmpty()) {
				v = e.getTextNormalize();
			} else {
				v = getChildrenText(children);
			}
			m.put(k, v);
		}
		in.close();
		return m;
	}

	// Blocking request over whatever scheme URL.openConnection supports: it sends outputStr as a
	// UTF-8 body when it is non-null, joins the reply lines without line breaks, and returns null
	// on any exception.
	public static String httpsRequest(String requestUrl, String requestMethod, String outputStr) {
		try {
			URL url = new URL(requestUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod(requestMethod);
			conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
			if (null != outputStr) {
				OutputStream outputStream = conn.getOutputStream();
				outputStream.write(outputStr.getBytes("UTF-8"));
				outputStream.close();
			}
			InputStream inputStream = conn.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuffer buffer = new StringBuffer();
			String str = null;
			while ((str = bufferedReader.readLine()) != null) {
				buffer.append(str);
			}
			bufferedReader.close();
			inputStreamReader.close();
			inputStream.close();
			conn.disconnect();
			return buffer.toString();
		} catch (ConnectException ce) {
			System.out.println("连接超时：{}"+ce);
		} catch (Exception e) {
			System.out.println("https请求异常：{}"+e);
		}
		return null;
	}

	public static void synCookies(Context context, String url, String cookie) {
		// Turns cookies on and removes session cookies before setting the given one, then syncs.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.setCookie(url, cookie);
		CookieSyncManager.getInstance().sync();
	}

	public static String getChildrenText(List children) {
		// Recursive: each element is written as <name>, then its children's text, then its own
		// normalized text, then </name>. Example: for <a><b>1</b>x</a>, doXMLParse passes [b] and
		// stores "<b>1</b>" under "a".
		StringBuffer sb = new StringBuffer();
		if (!children.isEmpty()) {
			for (Element e : (List<Element>) children) {
				String name = e.getName();
				String value = e.getTextNormalize();
				List list = e.getChildren();
				sb.append("<"+name+">");
				if (!list.isEmpty()) {
					sb.append(getChildrenText(list));
				}
				sb.append(value);
				sb.append("</"+name+">");
			}
		}
		return sb.toString();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 2 is handled, and that case expects data to be non-null.
		if (resultCode == 2) {
			Log.d("onActivityResult", " = "+data.getStringExtra("nurl"));
		}
	}
	

	// Bridge methods run on the WebView's JavaScript thread, not the UI thread, so view updates go
	// through mWebView.post or UIhandler.
	class JsObject {
		  @JavascriptInterface      
		  public void callOnJs_login(final String user_u_name,final String user_u_pass,final String user_u_leibie,final String user_u_id) {     //js调用的方法  
			Log.i("callOnJs_login", "00000000000000000000000000000000000000000000");
			pyrc_Config.login_zhuangtai=1;	
			if(user_u_leibie.equals("rc"))
			{
				pyrc_Config.web_url_center="http://app.talentportal.example/manage/index.asp?md="+xttime;	
			}
			if(user_u_leibie.equals("qy"))
			{
				pyrc_Config.web_url_center="http://app.talentportal.example/company/index.asp?md="+xttime;	
			}
			Log.i("callOnJs_login", pyrc_Config.web_url_center);	 
		   new Thread(){
			   public void run(){ 
			   try { 
		         Thread.sleep(100);
		        } catch (InterruptedException e) {
		         e.printStackTrace();
		        }
		        
		        SharedPreferences preferences = getSharedPreferences("loginSharedPreferences",MODE_PRIVATE);
			    pyrc_Config.user_name = preferences.getString("user_name","没有保存数据");
			    pyrc_Config.user_pass = preferences.getString("user_pass","没有保存数据");
			    pyrc_Config.user_leibie = preferences.getString("user_leibie","没有保存数据");
			    pyrc_Config.user_id = preferences.getString("user_id","没有保存数据");
		        // With nothing saved, both preferences and pyrc_Config get the page's values.
		        // Otherwise each check stores the page's value either way, but pyrc_Config keeps
		        // the values just read from preferences.
		        if(pyrc_Config.user_name.equals("没有保存数据")){
						SharedPreferences.Editor editor = preferences.edit();
			    		editor.putString("user_name",user_u_name);
					    editor.putString("user_pass",user_u_pass);
					    editor.putString("user_leibie",user_u_leibie);
					    editor.putString("user_id",user_u_id);
					    pyrc_Config.user_name=user_u_name;
					    pyrc_Config.user_pass=user_u_pass;
					    pyrc_Config.user_leibie=user_u_leibie;
					    pyrc_Config.user_id=user_u_id;
			    		editor.commit();
					}else{
						SharedPreferences.Editor editor = preferences.edit();
						 if(pyrc_Config.user_name==user_u_name){
							 editor.putString("user_name",pyrc_Config.user_name);
						 }else{
							 editor.putString("user_name",user_u_name);
						 }
						 if(pyrc_Config.user_pass==user_u_pass){
							 editor.putString("user_pass",pyrc_Config.user_pass);
						 }else{
							 editor.putString("user_pass",user_u_pass);
						 }
						 if(pyrc_Config.user_leibie==user_u_leibie){
							 editor.putString("user_leibie",pyrc_Config.user_leibie);
						 }else{
							 editor.putString("user_leibie",user_u_leibie);
						 }
						 if(pyrc_Config.user_id==user_u_id){
							 editor.putString("user_id",pyrc_Config.user_id);
						 }else{
							 editor.putString("user_id",user_u_id);
						 }
						 		editor.commit();
				}
		        if(fm_first!=null){
		        	mWebView.post(new Runnable() {
	 				    @Override
	 				    public void run() {
	 				    	FirstFragment.mWebView.loadUrl(pyrc_Config.web_url_center);
	 				    }
	 				});
		        	}
		    }}.start();
		  }        
		@JavascriptInterface      
		  public void callOnJs_exit() {     //js调用的方法  
		        // Logs out: FirstFragment's static WebView, which must already exist, loads the
		        // unlogin page, the home fragment is shown and the tab icons are reset on the UI
		        // thread.
		        pyrc_Config.login_zhuangtai=0;
		        pyrc_Config.web_url_center="http://app.talentportal.example/unlogin.asp?md="+xttime;
	        	FirstFragment.mWebView.post(new Runnable() {
					    @Override
					    public void run() {
					    	Log.i("ceshi--------------", "22222222222");
					    	FirstFragment.mWebView.loadUrl("http://app.talentportal.example/unlogin.asp?target_id=show_wu&md="+xttime);
					      }
					 });
		        
		        	fm = getFragmentManager();
					transaction = fm.beginTransaction();
	                hideFragment(transaction);
				    if (fm_main == null) {
				    	fm_main = new mainFragment("http://app.talentportal.example/index.asp?uid="+pyrc_Config.user_temp_id);
				   	transaction.add(R.id.web_layout, fm_main);
				    }else {
				   	transaction.show(fm_main);
				    }
				     transaction.commit();
				    
		         UIhandler.post(homeTabIconsRunnable);
		        
		      		  // After 100 ms it restores the temp id saved by onCreate and overwrites the
		      		  // saved credentials with the no-data marker, so the next launch treats the
		      		  // user as logged out.
		      		  new Thread(){
		     			        public void run(){
			     			    	 				  try {
			     			    	 					Thread.sleep(100);
			     				  } catch (InterruptedException e) {
			     				   e.printStackTrace();
			     				  }
			     			    	 					SharedPreferences preferences = getSharedPreferences("loginSharedPreferences",MODE_PRIVATE);
			     							user_temp_id = preferences.getString("user_temp_id","没有保存数据");
			     							pyrc_Config.user_temp_id=user_temp_id;
			     							SharedPreferences.Editor editor = preferences.edit();
			     							editor.putString("user_name", "没有保存数据");
			     							editor.putString("user_pass", "没有保存数据");
			     							editor.putString("user_leibie", "没有保存数据");
			     							editor.putString("user_id", "没有保存数据");
			     							editor.commit();
			     							Log.i("ceshi--------------", "1111111111111111111");
		          }
	  }.start();
		  }
		
		 @JavascriptInterface
		 public void callOnJs_adr() {
		  // After 100 ms, on the UI thread, it finishes this window and reloads whichever WebView
		  // the static field points to when the runnable runs.
		  new Thread() {
		   public void run() {
		    try {
		     Thread.sleep(100);
		    } catch (InterruptedException e) {
		     e.printStackTrace();
		    }
		    
		    mWebView.post(new Runnable() {
		     @Override
		     public void run() {
		      Main.this.finish();
		      Log.i("target_", "" + mWebView.getUrl());
		      mWebView.reload();
          }
     });
    
    } 
   }.start();
  }   
		  @JavascriptInterface      
		  public void callOnJs2(final String pic_fenlei) {     //js调用的方法  
			  pyrc_Config.pic_fenlei=pic_fenlei;
					new Thread(){
						 public void run(){
						  try {
						   Thread.sleep(100);
						  } catch (InterruptedException e) {
						   e.printStackTrace();
						  }
						  Intent intent = new Intent();                
						  intent.setClass(Main.this,Photograph.class);
						  startActivity(intent); 
						 }
						}.start();   
		  }
		  @JavascriptInterface      
		  public void callOnJs2() {     //js调用的方法  
                pyrc_Config.pic_fenlei="";
				new Thread(){
					 public void run(){
					  try {
					   Thread.sleep(100);
					  } catch (InterruptedException e) {
					   e.printStackTrace();
					  }
					  Intent intent = new Intent();                
					  intent.setClass(Main.this,Photograph.class);
					  startActivity(intent); 
					 }
					}.start();   
		  }
		 
		  @JavascriptInterface      
		  public void callOnJs3(final String imgurl) {     //js调用的方法  
				 Main.this.finish();
				 mWebView.post(new Runnable() {
					    @Override
					    public void run() {
					    	FirstFragment.mWebView.loadUrl("javascript: tx_imgload ('"+imgurl+"')");
					    }
					   });
		  }
        }   

	class Html5WebChromeClient extends Html5WebView.BaseWebChromeClient {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Titles containing '/' are skipped. Example: "job/list" leaves the previous title
			// showing.
			if(!title.contains("/")){
				title_n.setText(title);
			}
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			//允许  
            callback. invoke(origin, true, false);
            // Every origin is granted geolocation, and the grant is not retained.
            super.onGeolocationPermissionsShowPrompt(origin, callback);  
          }
		
		 @Override
	     public void onProgressChanged(WebView view, int newProgress) {
	            super.onProgressChanged(view, newProgress);
	            // Records the progress and sends the percentage text to the loading dialog while
	            // it exists; at 100 the dialog is dismissed and cleared, the same as
	            // onPageFinished does.
	            pagejiazai=newProgress;
	           if(loading!=null){
	        	   Loading_view.dushu(newProgress+"");
	           }
	            Log.i("newProgress", "newProgress："+newProgress);
	            if(newProgress==100&&loading!=null){
	                if (loading !=null && loading.isShowing())
	                {
	                       Log.i("xiaohui_Changed", "222222222");
	                       loading.dismiss();
	                       loading = null;
	                }
	                 }
	     }  
		 
		 @Override
	        public void onCloseWindow(WebView window) {
	                super.onCloseWindow(window);
	        }

	        @Override
	        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
	                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
	        }
	        
	        @Override
	        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
	            // Shows a dialog that cannot be cancelled and ignores keys, so only OK closes it.
	            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
	            b.setTitle("提示信息").setMessage(message).setPositiveButton("确定", null);
	            b.setOnKeyListener(new DialogInterface.OnKeyListener(){
	             @Override
	             public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event) {
	                    Log.v("onJsAlert","keyCode==" + keyCode + "event=" + event);
	                    // 拦截所有按键，只能点确定关闭
	                     return true;
	             }});
	            b.setCancelable(false);
	            b.create().show();
	           // The alert is confirmed at once, so the page's script continues without waiting
	           // for the user to tap OK.
	           result.confirm();
	             return  true;
	        }

	}
   
	 class Html5WebViewClient extends Html5WebView.BaseWebViewClient {   	
	       @Override   
	       public void onReceivedSslError(WebView view,SslErrorHandler handler, SslError error) {        
	            // Any SSL error cancels the load instead of going on.
	            handler.cancel();    
	       }   
		@Override
		public void onReceivedError(WebView view, int errorCode,  String description, String failingUrl) {
			// Stops the failing load and shows the bundled 404 asset instead.
			view.stopLoading();
			//页面出错时显示本地的404页面
			view.loadUrl("file:///android_asset/404.html");
                 }		
	@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon){
			// Opens a loading dialog only when none is showing and the activity has not been
			// destroyed.
			target_type=getValueByName(url,"target_id");
			if(loading==null&&xiaohui==1){
				 Log.i("Loading_view", ""+xiaohui);
				loading = new Loading_view(Main.this, R.style.CustomDialog);
				loading.show(); 
			 }
			super.onPageStarted(view, url, favicon);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			 Log.i("xiaohui3", "11111111111111");
			 // Turns network image loading on once the page has finished, then dismisses any
			 // loading dialog.
			 view.getSettings().setBlockNetworkImage(false);
			 if(loading !=null && loading.isShowing()){
				 Log.i("xiaohui4", "222222222");
				 loading.dismiss();
				 loading = null;
			 }
			super.onPageFinished(view, url);
		}
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {               
			return super.shouldInterceptRequest(view, url);
		}

		  //高德坐标转百度坐标
		  private double[] gaoDeToBaidu(double gg_lon, double gg_lat) { 
              // Works on (lon, lat) in polar form, adding small sine and cosine corrections to the
              // radius and angle, then constant offsets to each axis. The result goes into the
              // shared bd_lat_lon, so each call overwrites the last.
              double x=gg_lon, y=gg_lat;  
              double z= Math.sqrt(x*x+y*y) +0.00002*Math.sin(y*52.35987755982988);          
              double theta= Math.atan2(y, x) + 0.000003*Math.cos(x*52.35987755982988);  
              bd_lat_lon[0]=z* Math.cos(theta) + 0.0065;
              bd_lat_lon[1]=z* Math.sin(theta) + 0.006; 
              return bd_lat_lon;  
		 }  
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Routing order matters: coordinates are appended first, then external schemes, then
			// target_id checks from close_main through blank to the tab keywords; any URL that
			// matches none loads in this WebView.
			fanhui_zt=1;
			
			if(url.contains("CurrentPosition_list.asp")){
				  gaoDeToBaidu(jingdu,weidu);
				// Example: "…/CurrentPosition_list.asp?id=1" becomes "…?id=1&lon=<x>&lat=<y>",
				// built from the converted last fix; a URL without a query still gets '&' added.
				url=url+"&lon="+bd_lat_lon[0]+"&lat="+bd_lat_lon[1];
			}
			
			Log.i("weburl", "======================"+url);
			//通话界面：tel    邮件：mailto
			
			if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:") || url.endsWith(".apk")) {
				     // mailto, geo, tel and .apk links go to whatever app handles ACTION_VIEW, in
				     // a new task; the next scheme is opened without that flag.
				     Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			         startActivity(intent);
			         return true;  
			}else if (url.startsWith("mqqwpa:")) {
				  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				  startActivity(intent);
			     return true;
			}
			target_type=getValueByName(url,"target_id");
			// Clears the registered windows, then opens a fresh Main on a fixed page marked
			// blank_show, which gets the child layout with the mipmap.fenxiang icon.
			if(target_type.contains("close_main")){
		    	 App.clearActivity();
		    	 intent = new Intent(Main.this,
							 Main.class);
				 Bundle bundle = new Bundle();
				 bundle.putString("url","http://app.talentportal.example/personal/rengoulist.asp?target_id=blank_show"); // URL
				 intent.putExtra( "bundle", bundle);        
				 startActivity(intent);  
				 return true;
			}else if(target_type.contains("blank")){
				 Log.i("blank", "1111111111111111");
				 intent = new Intent(Main.this,
							 Main.class);
				 Bundle bundle = new Bundle();
				 bundle.putString("url",url); // URL
				 intent.putExtra( "bundle", bundle);        
				 startActivity(intent);
				 return true;
			}else if(target_type.contains("pinrencai")){
		    	 fm = getFragmentManager();
				 transaction = fm.beginTransaction();
                 hideFragment(transaction);
                 if (fm_fourth == null) {
			    	  fm_fourth = new FourthFragment(web_url_pinrencai);
			  	 transaction.add(R.id.web_layout, fm_fourth);
			     }else {
			    	transaction.show(fm_fourth);
			     }
			     transaction.commit();
			     go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
			  	 go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
			  	 go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
			  	 go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai_down));
			  	 home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
			     return true;
		    }else if(target_type.contains("zhaopinhui")){
		    	 fm = getFragmentManager();
				 transaction = fm.beginTransaction();
	             hideFragment(transaction);
	             if (fm_third == null) {
				    	  fm_third = new ThirdFragment("http://app.talentportal.example/zhaopinhui");
				  	 transaction.add(R.id.web_layout, fm_third);
				     }else {
				    	transaction.show(fm_third);
				     }
				     transaction.commit();
				     go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
					 go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
					 go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui_down));
					 go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
					 home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
				   return true;
		    }else if(target_type.contains("zhaogongzuo")){
		    	fm = getFragmentManager();
				transaction = fm.beginTransaction();
				hideFragment(transaction);
				if (fm_second == null) {	
			    	fm_second = new SecondFragment("http://app.talentportal.example/job_list.asp");
				   	transaction.add(R.id.web_layout, fm_second);
					}else {
				   	transaction.show(fm_second);
					}
					     transaction.commit();
					     go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center));
						 go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo_down));
						 go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
						 go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
						 home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
				  return true;
		    }else if(target_type.contains("huiyuan")){
		    	fm = getFragmentManager();
			    transaction = fm.beginTransaction();
			    hideFragment(transaction);
			    if (fm_first == null) {	
				    	// The member tab is built from web_url_center, which the login state set
				    	// to the unlogin, rc or qy page.
				    	fm_first = new FirstFragment(pyrc_Config.web_url_center);
				   	transaction.add(R.id.web_layout, fm_first);
					}else {
				   	transaction.show(fm_first);
					}
					     transaction.commit();
			  				 go_center_ico.setImageDrawable(getResources().getDrawable(R.mipmap.center_down));
							  	go_zhaogongzuo_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaogongzuo));
							  	go_zhaopinhui_ico.setImageDrawable(getResources().getDrawable(R.mipmap.zhaopinhui));
							  	go_pinrencai_ico.setImageDrawable(getResources().getDrawable(R.mipmap.pinrencai));
							  	home_but.setImageDrawable(getResources().getDrawable(R.mipmap.ic_home));
				  return true;
			}else{
				Log.i("blank", "22222222222222222");
				// The fallback loads the URL itself and also returns false.
				view.loadUrl(url); 
				 return false;
			}
		}

	}

}
