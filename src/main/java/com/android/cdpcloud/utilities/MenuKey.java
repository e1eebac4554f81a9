/*
 * Menu item keys kept as strings: top-level items use two digits, and entries under settings
 * ("11") use "11-" plus a two-digit index.
 */
package com.android.cdpcloud.utilities;

public class MenuKey {
	public static final String MENU_MYINFO_KEY = "01";
	public static final String MENU_MY_PAYFOR_LIST_KEY = "02";
	public static final String MENU_MY_WORK_CALENDAR_KEY = "03";
	public static final String MENU_MY_LEAVE_KEY = "04";
	public static final String MENU_MY_OT_KEY = "05";
	public static final String MENU_MY_APPLICATION_KEY = "06";
	public static final String MENU_WORK_LIST_KEY = "07";
	public static final String MENU_MY_TEAM_KEY = "08";
	public static final String MENU_TEAM_CALENDAR_KEY = "09";
	public static final String MENU_COMPANY_POLICY_KEY = "10";
	public static final String MENU_SETTINGS_KEY = "11";
	public static final String MENU_SUBSETTING_PASS_PROTECTION_KEY = "11-02";
	public static final String MENU_ACCOUNT_MANAGEMENT_KEY = "11-03";
	public static final String MENU_FAQ_KEY = "11-04";
	public static final String MENU_CONTACT_US_KEY = "11-05";
	public static final String MENU_FEEDBACK_KEY = "11-06";
	public static final String MENU_ABOUT_CDPCLOUD_KEY = "11-07";
	public static final String MENU_EXIT_KEY = "11-08";
	/**
	 * MENU_DASHBOARD is listed last but takes index 01 under settings, ahead of the other "11-"
	 * keys; matching is by string, so "11-01" never equals "1101" or "11".
	 */
	public static final String MENU_DASHBOARD = "11-01";

}
