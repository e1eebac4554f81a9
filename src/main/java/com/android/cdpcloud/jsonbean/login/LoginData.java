/*
 * Carries a login result: one UserInfo and a list of MenuItem entries. The class is Serializable,
 * but serialization succeeds only if the stored list object is itself serializable.
 */
package com.android.cdpcloud.jsonbean.login;

import java.io.Serializable;
import java.util.List;

public class LoginData implements Serializable {
	private UserInfo user_info;
	private List<MenuItem> menu_info;
	private static final long serialVersionUID = -8976981256205073514L;

	public List<MenuItem> getMenu_info() {
		return menu_info;
	}

	public void setMenu_info(List<MenuItem> menu_info) {
		this.menu_info = menu_info;
	}

	public UserInfo getUser_info() {
		return user_info;
	}

	public void setUser_info(UserInfo user_info) {
		this.user_info = user_info;
	}
}
