/*
 * Uploads one local file to the FTP host, port and account in pyrc_Config and stores it under the
 * given name plus a .jpg suffix. Failures are logged, not thrown, and the finally block
 * disconnects whenever a connection was made, including after a failed login.
 */
package com.example.pyrc;

import android.util.Log;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 通过FTP上传照片
 */
public class Imgupload {

	public void uploadFile(String path, String name) {
		FTPClient ftp = new FTPClient();
		try {
			ftp.connect(pyrc_Config.FTP_HOST, pyrc_Config.FTP_PORT);
			if (!ftp.login(pyrc_Config.FTP_USER, pyrc_Config.FTP_PASS)) {
				Log.e("Imgupload", "FTP登录失败: " + ftp.getReplyString());
				return;
			}
			// Binary mode keeps the image bytes unchanged, and passive mode has the server open
			// the data port.
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.enterLocalPassiveMode();
			InputStream in = new FileInputStream(path);
			try {
				if (!ftp.storeFile(name + ".jpg", in)) {
					Log.e("Imgupload", "上传失败: " + ftp.getReplyString());
				}
			} finally {
				in.close();
			}
			ftp.logout();
		} catch (IOException e) {
			Log.e("Imgupload", "上传出错", e);
		} finally {
			try {
				if (ftp.isConnected()) {
					ftp.disconnect();
				}
			} catch (IOException e) {
				Log.e("Imgupload", "断开出错", e);
			}
		}
	}
}
