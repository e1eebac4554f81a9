/*
 * Holds one user's profile as thirteen strings, each with a plain getter and setter and no checks.
 * Ids and names are stored side by side (ou_id with ou_name, po_id with po_name, ee_id with
 * ee_name), and this class never keeps them in sync, so changing an id leaves the old name in
 * place. The class is Serializable with a fixed serialVersionUID, so instances written earlier can
 * be read back as long as that value stays the same.
 */
package com.android.cdpcloud.jsonbean.login;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private String user_id;
	private String ee_id;
	private String ou_id;
	private String ou_name;
	private String po_id;
	private String po_name;
	private String ee_name;
	private String ee_head;
	private String mobile;
	private String email;
	private String client_name;
	private String role_id;
	private String sip;
	private static final long serialVersionUID = -7129815879790099838L;
	public String getEe_id() {
		return ee_id;
	}
	public void setEe_id(String ee_id) {
		this.ee_id = ee_id;
	}
	public String getSip() {
		return sip;
	}
	public void setSip(String sip) {
		this.sip = sip;
	}
	public String getOu_name() {
		return ou_name;
	}
	public void setOu_name(String ou_name) {
		this.ou_name = ou_name;
	}
	public String getPo_id() {
		return po_id;
	}
	public void setPo_id(String po_id) {
		this.po_id = po_id;
	}
	public String getRole_id() {
		return role_id;
	}
	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEe_head() {
		return ee_head;
	}
	public void setEe_head(String ee_head) {
		this.ee_head = ee_head;
	}
	public String getEe_name() {
		return ee_name;
	}
	public void setEe_name(String ee_name) {
		this.ee_name = ee_name;
	}
	public String getOu_id() {
		return ou_id;
	}
	/**
	 * Only ou_id changes here; ou_name must be set separately to match.
	 */
	public void setOu_id(String ou_id) {
		this.ou_id = ou_id;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getPo_name() {
		return po_name;
	}
	public void setPo_name(String po_name) {
		this.po_name = po_name;
	}
	public String getClient_name() {
		return client_name;
	}
	public void setClient_name(String client_name) {
		this.client_name = client_name;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
}
