/*
 * Static helpers that show long toasts from a string resource id and skip the call when the
 * context is null, plus one that blanks a lone zero.
 */
package com.android.cdpcloud.utilities;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastTools {
    public static void showSimpleToast(Context context, int content) {
        if (context != null) {
            Toast.makeText(context, content, Toast.LENGTH_LONG).show();

        }
    }

    /**
     * 居中显示
     */
    public static void showSimpleToastCenter(Context context, int content) {
        if (context != null) {
            Toast toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * Only exactly "0" becomes ""; "00" and " 0" pass unchanged, and null throws
     * NullPointerException.
     */
    public static String replaceZearo(String c) {
        if (c.equals("0")) {
            return "";
        }else {
            return c;
        }
    }
}
