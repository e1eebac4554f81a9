/*
 * Holds a status, a message and a LoginData. It is Serializable with serialVersionUID 1, so a
 * non-null LoginData must be Serializable too or serialization throws.
 */
package com.android.cdpcloud.jsonbean.login;

import java.io.Serializable;

public class LoginBean implements Serializable {
	private String status;
	private String message;
	private LoginData data;
	private static final long serialVersionUID = 1L;

	public String getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public LoginData getData() {
		return data;
	}
}
