/*
 * Holds two independent lists, company_experience and experience_info. Each getter returns the
 * same list object that was set, so changes made through it are seen by anyone holding this
 * object.
 */
package com.android.cdpcloud.jsonbean.experience;

import java.util.List;

public class ExperienceData {
	private List<CompanyExperience> company_experience;
	private List<ExperienceInfo> experience_info;

	public List<CompanyExperience> getCompany_experience() {
		return company_experience;
	}

	public void setCompany_experience(List<CompanyExperience> company_experience) {
		this.company_experience = company_experience;
	}

	public List<ExperienceInfo> getExperience_info() {
		return experience_info;
	}

	public void setExperience_info(List<ExperienceInfo> experience_info) {
		this.experience_info = experience_info;
	}
}
