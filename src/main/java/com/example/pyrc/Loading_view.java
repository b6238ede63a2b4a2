/*
 * Dialog showing the loading layout; the static loadnum lets dushu set the percentage text without
 * a dialog reference, so dushu("60") shows 60%, and dushu does nothing before any dialog is built.
 */
package com.example.pyrc;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 页面加载进度框
 */
public class Loading_view extends Dialog {
	private static TextView loadnum;

	public Loading_view(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loading);
		loadnum = (TextView) findViewById(R.id.loadnum);
	}

	public static void dushu(String num) {
		if (loadnum != null) {
			loadnum.setText(num + "%");
		}
	}
}
