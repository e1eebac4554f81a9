// Stand-in for the Baidu push SDK (com.baidu.android.pushservice), not rebuilt: login types for
// PushManager.startWork.
package com.baidu.android.pushservice;

public class PushConstants {
	/** The key passed to startWork is an API key. */
	public static final int LOGIN_TYPE_API_KEY = 0;
}
