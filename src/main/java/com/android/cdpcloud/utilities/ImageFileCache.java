/*
 * getImage and saveBitmap both go through getFile, so a URL maps to the same path when saving and
 * when reading. getImage returns null when no file exists for the URL yet.
 */
package com.android.cdpcloud.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The downloaded images as PNG files on the external storage, one file per URL. */
public class ImageFileCache {
	private static final String CACHE_DIR = "cdpcloud/images";

	private File getFile(String url) {
		File dir = new File(Environment.getExternalStorageDirectory(), CACHE_DIR);
		// The file name is the URL's hashCode in hex plus ".png". A negative hash gives eight hex
		// digits, so -1 becomes ffffffff.png. URLs with equal hash codes share one file.
		return new File(dir, Integer.toHexString(url.hashCode()) + ".png");
	}

	public Bitmap getImage(String url) {
		File file = getFile(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void saveBitmap(Bitmap bitmap, String url) {
		File file = getFile(url);
		// Creates the cache directory on the first save. Afterwards the directory already exists
		// and mkdirs simply returns false.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
