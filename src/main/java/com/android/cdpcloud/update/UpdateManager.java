package com.android.cdpcloud.update;

import android.content.Context;

/**
 * Checks for a newer version of the app when the login screen starts. The app names no update
 * server, so there is nothing to ask and no update is offered.
 */
public class UpdateManager {

	public UpdateManager(Context context) {
	}
}
