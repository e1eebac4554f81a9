/*
 * Describes one menu entry as a resource code plus two descriptions suffixed en_us and zh_cn.
 * Nothing here chooses between the two descriptions, so callers pick one themselves.
 */
package com.android.cdpcloud.jsonbean.login;

import java.io.Serializable;

public class MenuItem implements Serializable{
	private String app_resource_code;
	private String describe_en_us;
	private String describe_zh_cn;
	/**
	 * Kept fixed so that stored instances can still be deserialized after compatible changes to
	 * this class.
	 */
	private static final long serialVersionUID = 7309389426288497556L;
	public String getApp_resource_code() {
		return app_resource_code;
	}
	public void setApp_resource_code(String app_resource_code) {
		this.app_resource_code = app_resource_code;
	}
	public String getDescribe_en_us() {
		return describe_en_us;
	}
	public void setDescribe_en_us(String describe_en_us) {
		this.describe_en_us = describe_en_us;
	}
	public String getDescribe_zh_cn() {
		return describe_zh_cn;
	}
	public void setDescribe_zh_cn(String describe_zh_cn) {
		this.describe_zh_cn = describe_zh_cn;
	}
}
