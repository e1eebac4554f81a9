/*
 * Integer codes that identify screens, plus FRAGMENT_CATEGORY_KEY, a string key under which such a
 * code can be passed along; every code listed here is distinct.
 */
package com.android.cdpcloud.utilities;

public final class CdpFragmentCategory {
	public static final int MY_OTFRAGMENT = 0x003;
	public static final int MY_LEAVESFRAGMENT = 0x004;
	public static final int MY_APPLYFRAGMENT = 0x005;
	public static final int MY_WORKLISTFRAGMENT = 0x006;
	public static final int MY_TEAMFRAGMENT = 0x007;
	public static final int DASHBOARD_PAYOUT_STATISTICS = 0x053;
	public static final int DASHBOARD_OT_STATISTICS = 0x052;
	
	/**
	 * A string key, not a screen code; the side that stores a code and the side that reads it back
	 * must use this same key.
	 */
	public static final String FRAGMENT_CATEGORY_KEY = "fragment_category";
	public static final int MY_WORK_CALENDAR = 0x002;
	public static final int DASHBOARD_STUFF_NUMBER = 0x050;
	public static final int DASHBOARD_SEPARATION_RATE = 0x051;
	
	
	public static final int COMPANY_POLICY_FRAGMENT=0x009;
	public static final int DASHBOARD_CHOOSER_FRAGMENT=0x00A;
	public static final int PASSWORD_PROTECT_FRAGMENT = 0x00B;
	public static final int FAQ_FRAGMENT=0x00D;
	public static final int SUGGESTION_FEEDBACK_FRAGMENT=0x00F;
	public static final int ABOUT_CDP_FRAGMENT=0x011;
	public static final int FORGOT_PASSWORD_FRAGMENT=0x012;
	public static final int PERSONAL_INFORMATION_FRAGMENT=0x013;
	public static final int WAIT_APPROVE_FRAGMENT=0x017;
	public static final int WAIT_TODO_LIST_FRAGMENT=0x018;
	public static final int REMINDER_LIST_FRAGMENT=0x019;
	/**
	 * The literals are hexadecimal, so 0x020 is 32 rather than 20 and 0x00A is 10; a new code must
	 * not equal any existing value once both are read as numbers.
	 */
	public static final int NOTICE_LIST_FRAGMENT=0x020;
}
