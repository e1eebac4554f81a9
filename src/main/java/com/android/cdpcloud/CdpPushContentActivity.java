/*
 * Declares an activity with no members of its own.
 */
package com.android.cdpcloud;

import android.app.Activity;

public class CdpPushContentActivity extends Activity {
}
