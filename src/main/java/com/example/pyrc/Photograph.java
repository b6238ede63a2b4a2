/*
 * Lets the user take a photo or pick one from the gallery, crops it square through the system crop
 * activity, shows it, saves it as a JPEG and uploads it. onCreate opens the pick dialog at once.
 * The camera (request 2) or gallery (request 1) result goes to startPhotoZoom, which starts the
 * crop (request 3). The crop result reaches setPicToView, which saves the file and starts
 * FTPrunnable on a worker thread. FTPrunnable calls Imgupload and then messages FTPhandler on the
 * main thread, which reports the file name to Main and closes the activity. imageUri is the state
 * shared across these steps, and it is saved and restored around recreation.
 */
package com.example.pyrc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Photograph extends Activity implements View.OnClickListener

{


	/**
	 * Request codes for the gallery and camera results; the crop result uses the literal 3 in
	 * startPhotoZoom and onActivityResult.
	 */
	private static final int PHOTO_REQUEST_GALLERY = 1;
	private static final int PHOTO_REQUEST_CAMERA = 2;
	/**
	 * Set once in onCreate, so every save and upload from this activity instance uses the same
	 * base name, and Main receives that name plus ".jpg".
	 */
	private String time_ymdhmss;

	/**
	 * Target file the camera writes into, in the external storage root, named by the moment the
	 * camera option is chosen.
	 */
	public static File tempFile;

	private ImageView iv = null;
	private Button btn = null;
	private String tp = null;
	private Button btn2 = null;
	private int Nyear;
	private int Nmonth;
	private int Nday;
	private Bitmap watermark;



	@SuppressLint("SimpleDateFormat")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// 拍照期间窗口被重建，取回相机写入的地址
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
			StrictMode.setVmPolicy(builder.build());
		}
		setContentView(R.layout.photo_huoqu);
		// 显示从相机和相册获取图像
		ShowPickDialog();
		Date d1 = new Date();
		// Digits only, e.g. year, month, day, hour, minute, second and milliseconds joined, giving
		// a file name such as "<digits>.jpg".
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmssSSS");//设置日期格式
		time_ymdhmss=df.format(d1);
		
		// Must follow setContentView, because init looks up views in that layout.
		init();
	


	}



	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	/**
	 * 处理窗口初始化
	 */
	private void init()

	{
		iv = (ImageView) findViewById(R.id.imageView1);
		btn = (Button) findViewById(R.id.huoqu_pic);
		btn2 = (Button) findViewById(R.id.baocun_pic);
		iv.setOnClickListener(this);
		btn.setOnClickListener(this);
		btn2.setOnClickListener(this);
		
		final Calendar c = Calendar.getInstance();
		Nyear = c.get(Calendar.YEAR);
		Nmonth = c.get(Calendar.MONTH) + 1;
		Nday = c.get(Calendar.DAY_OF_MONTH);
		

	}

	/**
	 * 窗口控制，点击获取按钮或图片时重新选择图片，点击保存按钮时上传
	 */
	@Override
	public void onClick(View v) {
		
		// The image itself and the pick button both reopen the chooser, while the save button
		// starts another upload of the already saved file.
		switch (v.getId())

		{
		case R.id.huoqu_pic:

			// 弹出拍照或相册选择窗口
			ShowPickDialog();
			break;
		case R.id.baocun_pic:
			shangchuan();
			break;
		case R.id.imageView1:
			ShowPickDialog();
			break;
		}
	}


	/*
	 * 点击事件提示窗口
	 */

	private void ShowPickDialog() {
		new AlertDialog.Builder(this)
				.setTitle("设置照片...")
				.setNegativeButton("相册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = null;
						// Before KitKat a generic image chooser is used; from KitKat on, the
						// MediaStore image list is picked from directly.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
							intent = new Intent(
									Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
						} else {
							intent = new Intent(
									Intent.ACTION_PICK,
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						}
						
						startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
					}
				}).setPositiveButton("拍照", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
		                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						SimpleDateFormat timeStampFormat = new SimpleDateFormat(
								"yyyy_MM_dd_HH_mm_ss");
						String filename = timeStampFormat.format(new Date());
						tempFile = new File(Environment.getExternalStorageDirectory(),filename + ".jpg");// 调用系统相机

						// Below N the camera receives a file URI directly. From N on, a MediaStore
						// row whose DATA column is the temp file path is inserted, and its content
						// URI is used instead, which needs storage permission.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
							 imageUri = Uri.fromFile(tempFile);
						        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
						}else{
						 ContentValues contentValues = new ContentValues(1);
			                contentValues.put(MediaStore.Images.Media.DATA, tempFile.getAbsolutePath());
			                //检查是否有存储权限，以免崩溃
			                if(ContextCompat.checkSelfPermission(Photograph.this,Manifest.permission.WRITE_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
			                    //有权限，进行操作
			                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
			                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);	
			                }else{     	   				
			    				Toast.makeText(Photograph.this, "请开启存储权限",
			    						 Toast.LENGTH_SHORT).show();
			                	// Returns without starting the camera, so imageUri keeps whatever
			                	// value it had before.
			                	return;
			                }
						}
					
						startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
						



					}
				}).show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The gallery branch checks only that data is non-null. The camera branch checks RESULT_OK
		// because, with EXTRA_OUTPUT set, the image is in imageUri rather than in data. The crop
		// branch needs data non-null, but setPicToView reads the image from imageUri.
		switch (requestCode) {
		case PHOTO_REQUEST_GALLERY:
			
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			
			break;
			
			
		case PHOTO_REQUEST_CAMERA:
				
			
				if (resultCode == RESULT_OK) {
				startPhotoZoom(imageUri);
				}
			

			

	       

			break;
		case 3:
			if (data != null) {
				setPicToView(data);
			}

			break;
			
		}
		
		
        super.onActivityResult(requestCode, resultCode, data);
        
	}
	

	// 对图像进行裁剪
	public Uri imageUri;
	/**
	 * Requests a 1:1 crop scaled to 1000 by 1000 pixels and written as a JPEG to small.jpg in the
	 * external storage root.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 1000);
		intent.putExtra("outputY", 1000);
		// Replaces the camera or gallery URI, so from here on imageUri names the crop output that
		// setPicToView reads.
		imageUri = Uri.parse("file:///"+Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri );
		intent.putExtra("outputFormat",Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, 3);
	}

	
	/*
	 * 裁剪完成显示图像（读取裁剪完成保存的图片显示）
	 */
	private void setPicToView(Intent picdata) {
        /* 取得sdcard图片路径做显示 */
		
				Bitmap picture=null;
				try {
					// Reads the crop output through imageUri; the picdata intent is not used.
					InputStream in = getContentResolver().openInputStream(imageUri);
					picture = BitmapFactory.decodeStream(in);
					in.close();
					// decodeStream returns null for data it cannot decode, and turning that into
					// an IOException routes it to the read-failure toast below.
					if (picture == null) {
						throw new IOException("裁剪后的图片无法读取");
					}
					// The picture is drawn at the top-left of a fixed 1000 by 1000 canvas. A
					// smaller crop leaves the rest transparent, and anything beyond 1000 pixels is
					// cut off.
					Bitmap newbm = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);//第一个参数为长，第二个为宽。Bitmap.Config.ARGB_8888和RGB_565的区别在于是否有透明度
					Canvas cv = new Canvas(newbm);//创建一块画布，大小是上面创建的newbm的大小
					cv.drawBitmap(picture, 0, 0, null);//把原来的bm放到宽高为1000的画布上
					cv.save(Canvas.ALL_SAVE_FLAG);
					cv.restore();
					@SuppressWarnings("deprecation")
					BitmapDrawable bd = new BitmapDrawable(newbm);
					/* 将Bitmap设定到ImageView */
					iv.setBackgroundDrawable(bd);

					//以时间为文件名保存图片，防止覆盖
					FileOutputStream out = null;
					// Writes a quality-100 JPEG to <external root>/<time_ymdhmss>.jpg, the same
					// path FTPrunnable uploads.
					try {
						out = new FileOutputStream(Environment.getExternalStorageDirectory().toString()
								+"/"+time_ymdhmss+".jpg");
							
							newbm.compress(Bitmap.CompressFormat.JPEG, 100, out);

					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
						// Leaves before the buttons change and before the upload starts; the
						// finally block still closes the stream.
						return;
					} finally {
						try {
							if (out != null) {
								out.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// After a successful save, the pick button is hidden and the save button is
					// shown for uploading again.
					btn2.setVisibility(View.VISIBLE);
					btn.setVisibility(View.GONE);
					new Thread(FTPrunnable).start();

				} catch (IOException e1) {
					e1.printStackTrace();
					Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
				}
	
	}
	/**
	 * Resolves the drawable by its name at run time instead of through an R field.
	 */
	public Bitmap getRes(String name) {
//Resources.getSystem().getIdentifier(String name, String defType, String defPackage)从资源中按给定参数获取资源id
//name：the name of the desired resource(资源id名字)
//defType：Optional default resource type to find, if "type/" is not included in the name(指定的资源类型名字 比如 string color drawable dimen等等 具体可以看R.java里面的内部类)
//defPackage:Optional default package to find, if "package:" is not including in the name (可选参数，如果在名字里没有指定包名就到指定的包名里面去查找)
		
	   int id=getResources().getIdentifier("warterprint", "drawable", "com.example.pyrc");//在搜索类型这里不能写成rawid
	    return BitmapFactory.decodeResource(getResources(), id);
	}
	private void shangchuan() {
		new Thread(FTPrunnable).start();
	}
	
	
	
	/*
	 * 上传完成后通知主界面并关闭当前窗口
	 */
	Handler FTPhandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// arg1 100 is the upload-done marker set by FTPrunnable. Returning false lets the
			// Handler's own handleMessage run as well.
			if (msg.arg1 == 100) {

				  Main.Zhaopian_url(time_ymdhmss+".jpg");
				    finish();

			}
			return false;
		}
	});
	

	
	Runnable FTPrunnable=new Runnable() {
		
		@Override
		public void run() {
			try {
				// The pause happens before the upload. If it is interrupted, no upload is made and
				// no message is sent, so the activity stays open.
				Thread.sleep(100);
				Message msg = FTPhandler.obtainMessage();
			    Imgupload uf = new Imgupload();
			    Log.i("uploadFilephoto", "----------" + time_ymdhmss);
			    uf.uploadFile(Environment.getExternalStorageDirectory().toString()+ "/"+time_ymdhmss+".jpg", time_ymdhmss);//裁剪图片图片名字时间
			    // Set once uploadFile returns; no result from it is checked here.
			    msg.arg1 = 100;
			    FTPhandler.sendMessage(msg);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}

		}
	};
	
}
