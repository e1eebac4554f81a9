/*
 * Holds a relation, a name and a list of FamilyInfo entries, all read through getters only.
 */
package com.android.cdpcloud.jsonbean.family;

import java.util.List;

public class FamilyData {
	private String relation;
	private String name;
	private List<FamilyInfo> info;

	public String getRelation() {
		return relation;
	}

	public String getName() {
		return name;
	}

	public List<FamilyInfo> getInfo() {
		return info;
	}
}
