/*
 * Process-wide static settings and login state shared by activities, fragments and services, plus
 * two helpers that read this app's version code and version name from the package manager. All
 * fields are plain mutable statics that any class may change; the test base resets several of them
 * before each test and repoints the FTP host and port.
 */
package com.example.pyrc;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 全局设置与状态
 */
public class pyrc_Config {
	public static String web_url_center = "";
	public static String sessionId = "";
	public static String htmlcode = "";
	public static int login_zhuangtai = 0;
	public static int dingwei_start = 0;
	public static String user_temp_id = "";
	public static String user_name = "";
	public static String user_pass = "";
	public static String user_leibie = "";
	public static String user_id = "";
	public static String pic_fenlei = "";
	public static String pic_lujing = "";
	public static String UPDATE_APKNAME = "";
	// 更新包所在地址（ver.json 同目录）
	public static String UPDATE_SERVER = "http://m.talentportal.example/app/";
	// 照片上传的FTP设置
	public static String FTP_HOST = "app.talentportal.example";
	public static int FTP_PORT = 21;
	public static String FTP_USER = "YOUR_FTP_USER";
	public static String FTP_PASS = "YOUR_FTP_PASSWORD";
	public static int openactivity = 0;
	public static int cengnum = 0;
	public static int caidan = 0;

	/**
	 * Returns -1 when the package manager cannot find this app's own package.
	 */
	public static int getVerCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	/**
	 * Same lookup as getVerCode, but returns the version name, or an empty string on failure.
	 */
	public static String getVerhao(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
