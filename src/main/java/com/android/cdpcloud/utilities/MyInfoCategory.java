/*
 * Four-digit string codes for personal-info sections; leading zeros count, so "0005" and "5"
 * differ under string comparison.
 */
package com.android.cdpcloud.utilities;

public final class MyInfoCategory {
	public static final String EXPERIENCE="0000";
	public static final String CONTRACT="0010";
	public static final String FAMILY="0030";
	public static final String MYINFO="0005";
	public static final String ADDRESS="0025";
	public static final String BANK="0070";
	
}
