/*
 * An activity whose callOnJs2 prints a fixed marker line and then starts Main with an explicit
 * intent.
 */
package com.example.pyrc;

import android.app.Activity;
import android.content.Intent;

public class JavaScriptInterface extends Activity {

	public void callOnJs2(String des){  
		System.out.println("paizhao_jstojava");
		Intent intent = new Intent();
		intent.setClass(JavaScriptInterface.this, Main.class);  

		startActivity(intent);  
	} 
}
