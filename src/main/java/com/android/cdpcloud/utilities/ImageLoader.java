/*
 * Fetches the image for one URL through three tiers: memory cache, then file cache, then HTTP
 * download, returning null if every tier misses.
 */
package com.android.cdpcloud.utilities;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageLoader {
	private Context mContext;
	private String mUrl;

	public ImageLoader(Context context, String url) {
		mContext = context;
		mUrl = url;
	}

	public Bitmap getBitmap() {
		Bitmap bm = null;
		ImageMemoryCache memCache = new ImageMemoryCache(mContext);
		bm = memCache.getBitmapFromCache(mUrl);
		if (bm == null) {
			ImageFileCache fileCache = new ImageFileCache();
			bm = fileCache.getImage(mUrl);
			if (bm == null) {
				bm = ImageGetFromHttp.downloadBitmap(mUrl);
				// Only a successful download is written to both caches; a null result is not
				// cached, so a later call tries the network again.
				if (bm != null) {
					fileCache.saveBitmap(bm, mUrl);
					memCache.addBitmapToCache(mUrl, bm);
				}
			} else {
				// A file-cache hit is copied into memory so the next call stops at the first tier.
				memCache.addBitmapToCache(mUrl, bm);
			}
		}
		return bm;
	}
}
