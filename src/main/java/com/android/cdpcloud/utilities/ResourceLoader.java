/*
 * Single contract: load a Bitmap image from a URL string.
 */
package com.android.cdpcloud.utilities;

import android.graphics.Bitmap;

public interface ResourceLoader {
    public Bitmap loadImageResource(String url);
}
