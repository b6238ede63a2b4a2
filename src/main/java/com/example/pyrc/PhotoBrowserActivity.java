/*
 * Shows a swipeable gallery of images whose URLs come from the launching intent, with a position
 * label such as 2/5. Every URL is downloaded on its own background thread; the decoded bitmap is
 * written into the images array on the UI thread and the adapter is told to redraw, so a slot
 * stays empty until its download ends. With no imageUrls extra, the gallery holds only
 * curImageUrl.
 */
package com.example.pyrc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/**
 * 浏览页面中的图片，左右翻页
 */
@SuppressWarnings("deprecation")
public class PhotoBrowserActivity extends Activity {
	/**
	 * The index in this array is both the gallery position and the slot in images.
	 */
	private String[] imageUrls;
	/**
	 * Same order as imageUrls; a slot is null until its bitmap arrives, and it is written only
	 * inside the runOnUiThread block.
	 */
	private Bitmap[] images;
	private TextView photoOrderTv;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_browser);
		String curImageUrl = getIntent().getStringExtra("curImageUrl");
		imageUrls = getIntent().getStringArrayExtra("imageUrls");
		if (imageUrls == null) {
			imageUrls = new String[] { curImageUrl };
		}
		images = new Bitmap[imageUrls.length];
		photoOrderTv = (TextView) findViewById(R.id.photoOrderTv);
		Gallery pager = (Gallery) findViewById(R.id.pager);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return imageUrls.length;
			}

			@Override
			public Object getItem(int position) {
				return imageUrls[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A fresh ImageView is made on each call, so a redraw picks up the latest bitmap;
				// a null slot leaves it blank.
				ImageView iv = new ImageView(PhotoBrowserActivity.this);
				iv.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setImageBitmap(images[position]);
				return iv;
			}
		};
		pager.setAdapter(adapter);
		pager.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				showOrder(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// indexOf returns -1 when curImageUrl is not in the list, and max turns that into the
		// first image; e.g. URLs a, b, c with current b selects 1, which is labelled 2/3.
		int current = Math.max(0, Arrays.asList(imageUrls).indexOf(curImageUrl));
		pager.setSelection(current);
		showOrder(current);
		// All downloads start together, one thread per URL.
		for (int i = 0; i < imageUrls.length; i++) {
			fetchImage(i);
		}
	}

	private void showOrder(int position) {
		// Positions are 0-based and the label is 1-based, so position 0 of 3 shows 1/3.
		photoOrderTv.setText((position + 1) + "/" + imageUrls.length);
	}

	private void fetchImage(final int position) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(imageUrls[position]).openStream();
					// decodeStream returns null for data it cannot decode, and that slot then
					// stays blank.
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// The array and the adapter are touched on the UI thread, where Gallery reads
					// them.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							images[position] = bitmap;
							adapter.notifyDataSetChanged();
						}
					});
				} catch (IOException e) {
					Log.e("PhotoBrowserActivity", "图片加载失败 " + imageUrls[position], e);
				}
			}
		}).start();
	}
}
