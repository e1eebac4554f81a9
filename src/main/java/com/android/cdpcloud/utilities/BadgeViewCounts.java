/*
 * Static badge count strings shared process-wide; each starts empty and any class can overwrite
 * them directly.
 */
package com.android.cdpcloud.utilities;

public class BadgeViewCounts{
	public static String mWaitCount = "";  
    public static String mRemindCount = ""; 
    public static String mNoticeCount = "";  
    
    public static String mWaitApproveCount = "";
    public static String mOnProcessCount = "";
    public static String mFinishedCount = "";
}
