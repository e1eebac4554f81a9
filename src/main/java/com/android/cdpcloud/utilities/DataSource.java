/*
 * Process-wide holder of session values: fixed request constants plus mutable static strings that
 * the setters fill and the getters read back. The fields are public, so direct access and accessor
 * calls touch the same storage, and every reader sees the latest write.
 */
package com.android.cdpcloud.utilities;

public class DataSource {
	public static final String TIME_STAMP = "0";
	public static final String REQUEST_ID = "0";
	public static final String SIGN = "0";
	public static final String PLATFORM = "2";
	/**
	 * The mutable fields below have no initializer, so each reads as null until its setter runs,
	 * and nothing synchronizes access from several threads.
	 */
	public static String POSITION;
	public static String ROLE_ID;
	public static String PO_ID;
	public static String CLASS;
	public static String TOTAL_SALARY;
	public static String EE_NAME;
	public static String SIP;
	public static String USER_ID;
	public static String EE_ID;
	public static String getPOSITION() {
		return POSITION;
	}

	/**
	 * Each setter replaces the shared value for every reader without checking it; passing null
	 * clears it.
	 */
	public static void setPOSITION(String pOSITION) {
		POSITION = pOSITION;
	}

	public static String getROLE_ID() {
		return ROLE_ID;
	}

	public static void setROLE_ID(String rOLE_ID) {
		ROLE_ID = rOLE_ID;
	}

	public static String getPO_ID() {
		return PO_ID;
	}

	public static void setPO_ID(String pO_ID) {
		PO_ID = pO_ID;
	}

	public static String getCLASS() {
		return CLASS;
	}

	public static void setCLASS(String cLASS) {
		CLASS = cLASS;
	}

	public static String getTOTAL_SALARY() {
		return TOTAL_SALARY;
	}

	public static void setTOTAL_SALARY(String tOTAL_SALARY) {
		TOTAL_SALARY = tOTAL_SALARY;
	}

	public static String getEE_NAME() {
		return EE_NAME;
	}

	public static void setEE_NAME(String eE_NAME) {
		EE_NAME = eE_NAME;
	}

	public static String getSIP() {
		return SIP;
	}

	public static void setSIP(String sIP) {
		SIP = sIP;
	}

	public static String getUSER_ID() {
		return USER_ID;
	}

	public static void setUSER_ID(String uSER_ID) {
		USER_ID = uSER_ID;
	}

	public static String getEE_ID() {
		return EE_ID;
	}

	public static void setEE_ID(String eE_ID) {
		EE_ID = eE_ID;
	}

	
	
}
