// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), not rebuilt: startWork only
// records that push work was started; no service is bound and no message ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public class PushManager {
	private static int mLoginType = -1;
	private static String mApiKey;

	public static void startWork(Context context, int loginType, String apiKey) {
		mLoginType = loginType;
		mApiKey = apiKey;
		Log.i("PushManager", "startWork type " + loginType + " key " + apiKey);
	}
}
