/*
 * Holds an id and a CLASS string. It is Serializable with serialVersionUID 1 and has getters only.
 */
package com.android.cdpcloud.jsonbean.myinfo;

import java.io.Serializable;

public class InfoClass implements Serializable {
	private String id;
	private String CLASS;
	private static final long serialVersionUID = 1L;

	public String getId() {
		return id;
	}

	public String getCLASS() {
		return CLASS;
	}
}
