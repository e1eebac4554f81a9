// Stand-in for the Umeng push SDK (com.umeng.message), not rebuilt: a local agent that hands out a
// device token generated on this device, so the app's registration code can run without the service.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
	private static PushAgent mInstance;
	private final SharedPreferences mPrefs;
	private boolean mEnabled;

	private PushAgent(Context context) {
		mPrefs = context.getApplicationContext().getSharedPreferences("push_agent", Context.MODE_PRIVATE);
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new PushAgent(context);
		}
		return mInstance;
	}

	/** Enables push; the first time a random token is made and kept, then given to the callback. */
	public void enable(IUmengRegisterCallback callback) {
		mEnabled = true;
		String token = getRegistrationId();
		if (token.length() == 0) {
			token = UUID.randomUUID().toString().replace("-", "");
			mPrefs.edit().putString("registration_id", token).apply();
		}
		if (callback != null) {
			callback.onRegistered(token);
		}
	}

	/** The stored token, or "" before the first enable. */
	public String getRegistrationId() {
		return mPrefs.getString("registration_id", "");
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public boolean isRegistered() {
		return getRegistrationId().length() > 0;
	}
}
