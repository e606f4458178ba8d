package com.lanmeren.rainy.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows remote images. Each image is fetched once off the UI thread and kept in
 * FileDownloadStorage's image folder; later calls show the kept copy.
 */
public class ImageLoader {

	Context context;
	ExecutorService executorService;
	Handler handler;
	/**
	 * The last url asked for each view, so a recycled row shows only its own image. The view's tag
	 * is left to the adapters' view holders.
	 */
	Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context) {
		this.context = context;
		executorService = Executors.newFixedThreadPool(3);
		handler = new Handler(Looper.getMainLooper());
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		imageViews.put(imageView, url);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	Bitmap getBitmap(String url) {
		// The kept copy is named after the url.
		String imageName = String.valueOf(url.hashCode());
		File file = FileDownloadStorage.getFile(imageName, Valid.FTYPE_PNG);
		if (file == null) {
			return null;
		}
		if (!FileDownloadStorage.checkifImageExists(imageName, Valid.FTYPE_PNG)) {
			try {
				file.getParentFile().mkdirs();
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(10000);
				connection.setReadTimeout(10000);
				InputStream input = connection.getInputStream();
				OutputStream output = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = input.read(buffer)) > 0) {
					output.write(buffer, 0, length);
				}
				output.close();
				input.close();
				connection.disconnect();
			} catch (Exception e) {
				Log.e(Valid.TAG, "EXCEPTION Msg: " + e.getMessage());
				Log.e(Valid.TAG, "EXCEPTION: " + e.toString());
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
