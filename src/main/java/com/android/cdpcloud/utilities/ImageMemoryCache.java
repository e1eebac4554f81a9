package com.android.cdpcloud.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** The images downloaded in this process, by URL, up to an eighth of the heap. */
public class ImageMemoryCache {
	private static LruCache<String, Bitmap> sCache;

	public ImageMemoryCache(Context context) {
		synchronized (ImageMemoryCache.class) {
			if (sCache == null) {
				sCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
					@Override
					protected int sizeOf(String key, Bitmap value) {
						return value.getByteCount();
					}
				};
			}
		}
	}

	public Bitmap getBitmapFromCache(String url) {
		return sCache.get(url);
	}

	public void addBitmapToCache(String url, Bitmap bitmap) {
		sCache.put(url, bitmap);
	}
}
