/*
 * Started service that, on a background thread, downloads the package named UPDATE_APKNAME from
 * UPDATE_SERVER into external storage, opens the system installer on the saved file and then stops
 * itself. On an IOException the error is logged and the service stops without installing.
 */
package com.example.pyrc;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * 下载新版本安装包并打开安装界面
 */
public class UpdataService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File apk = new File(Environment.getExternalStorageDirectory(), pyrc_Config.UPDATE_APKNAME);
					InputStream in = new URL(pyrc_Config.UPDATE_SERVER + pyrc_Config.UPDATE_APKNAME).openStream();
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
					// Starting an activity from a service, which has no task of its own, needs
					// NEW_TASK.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (IOException e) {
					Log.e("UpdataService", "下载失败", e);
				}
				// Reached after success or after an IOException, so the service ends once the
				// thread finishes either way.
				stopSelf();
			}
		}).start();
		// If the process is killed, the system does not restart the service.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
