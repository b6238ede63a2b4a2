/*
 * Receives calls from page JavaScript. One call stores the page HTML in shared configuration. The
 * other collects the image addresses found in the HTML and opens the photo browser on the tapped
 * image.
 */
package com.example.pyrc;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MJavascriptInterface {
	
	
	
	private Context context;
	private String[] imageUrls;
	public MJavascriptInterface(Context context) {
		this.context = context;
	}
	
	@JavascriptInterface
	public void showSource(String html) {
		pyrc_Config.htmlcode = html;
		Log.i("HTML",html);
	}
	
	@JavascriptInterface
	public void openImage(String img , String html){
		// The array is null when nothing matched, and it is passed to the browser unchanged along
		// with the tapped address.
		imageUrls = returnImageUrlsFromHtml(html);
		Log.e("图片地址","33333333333333"+img);
		Intent intent = new Intent();
		intent.putExtra("imageUrls", imageUrls);
		intent.putExtra("curImageUrl", img);
		intent.setClass(context, PhotoBrowserActivity.class);
		context.startActivity(intent);
		
		if (imageUrls != null) {
			for(int i=0;i<imageUrls.length;i++){
				Log.e("图片地址"+i,imageUrls[i]);
			}
		}
	}
	
	/**
	 * 从html中提取图片地址
	 * @param html
	 * @return 将图片地址转储在String数组返回，没找到则返回null
	 */
	public static String[] returnImageUrlsFromHtml(String html ) {
		List<String> imageSrcList = new ArrayList<String>();
		Pattern p = Pattern
			    .compile("<img\\b[^>]*\\bsrc\\b\\s*=\\s*('|\")?([^'\"\n\r\f>]+(\\.jpg|\\.bmp|\\.eps|\\.gif|\\.mif|\\.miff|\\.png|\\.tif|\\.tiff|\\.svg|\\.wmf|\\.jpe|\\.jpeg|\\.dib|\\.ico|\\.tga|\\.cut|\\.pic|\\b)\\b)[^>]*>",
			            Pattern.CASE_INSENSITIVE);	
		Matcher m = p.matcher(html);
		int i = 0;
		
		while(m.find()) {//m包含了符合p的字符的组（匹配到的）
			
			String quote = m.group(1);
			String src;
			// Without quotes, the captured value can run on into later attributes, so only the
			// text up to the first whitespace is kept: src=a.png alt=x gives a.png.
			if (quote == null || quote.trim().length() == 0) {
				src = m.group(2).split("\\s+")[0];
			} else {
				src = m.group(2);
			}
			
			//排除文件夹为images smallupload ad_afiles的图片
			if(src.contains("images") || src.contains("ad_afiles") || src.contains("smallupload")){
				continue;
			}
			
			// The slash before upload is dropped and the fixed site prefix is added, so
			// /upload/p/a.jpg becomes the prefix followed by upload/p/a.jpg.
			String realImgUrl = "http://app.company.example/";
			String baseSrc = src.replaceAll("/upload", "upload").replaceAll("/shangjia/kindeditor/asp/../../..upload/", "upload/");
			realImgUrl += baseSrc.replaceAll("midupload", "upload").replaceAll("smallupload", "upload");
			
			// Rewritten duplicates are skipped, so i always equals the list size and add(i, ...)
			// appends.
			if(imageSrcList.contains(realImgUrl)){
				continue;
			}
			imageSrcList.add(i, realImgUrl);
			Log.e("imageSrcList", "匹配到" + i + "图片" + realImgUrl);
			i++;
		}
		if(imageSrcList.size() == 0){
			Log.e("imageSrcList", "未匹配到图片链接");
			return null;
		}
		return imageSrcList.toArray(new String[imageSrcList.size()]);
	}
}
