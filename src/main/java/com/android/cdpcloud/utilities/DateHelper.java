/*
 * Formats the current time as two-digit month, slash, four-digit year, using the default locale
 * and time zone.
 */
package com.android.cdpcloud.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateHelper {
	public static String getCurrentMonthYear() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/yyyy");
		return sdf.format(new Date());
	}
}
