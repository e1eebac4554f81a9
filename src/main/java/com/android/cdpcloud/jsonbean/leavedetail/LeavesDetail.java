/*
 * Holds one leave balance as string pairs. Each value field (name, the start and end deduction
 * dates, quota, cQuota, uQuota and rQuota) has a companion field ending in Label. Values and
 * labels are set separately, so updating a value leaves its label untouched. No figure is computed
 * or checked here; rQuota, for example, is stored as given rather than derived from the other
 * quotas. Accessor names keep the field's lowercase first letter, as in getcQuota and
 * seteDeductionDate.
 */
package com.android.cdpcloud.jsonbean.leavedetail;

/**
 * 请假详情
 */
public class LeavesDetail {
	/**
	 * Each Label field sits just above the value field it accompanies, starting with this one for
	 * name.
	 */
	private String nameLabel;
	private String name;// 类型
	private String eDeductionDateLabel;
	private String eDeductionDate;// 结束时间
	private String sDeductionDateLabel;
	private String sDeductionDate;// 开始时间
	private String quotaLabel;
	private String quota;// 截止额度
	private String cQuotaLabel;
	private String cQuota;// 上期额度
	private String uQuotaLabel;
	private String uQuota;// 已休额度
	private String rQuotaLabel;
	private String rQuota;// 剩余额度

	/**
	 * The accessor keeps the lowercase c from the field name; renaming it to getCQuota would break
	 * every caller that uses this name.
	 */
	public String getcQuota() {
		return cQuota;
	}

	public void setcQuota(String cQuota) {
		this.cQuota = cQuota;
	}

	public String geteDeductionDateLabel() {
		return eDeductionDateLabel;
	}

	public void seteDeductionDateLabel(String eDeductionDateLabel) {
		this.eDeductionDateLabel = eDeductionDateLabel;
	}

	public String getrQuotaLabel() {
		return rQuotaLabel;
	}

	public void setrQuotaLabel(String rQuotaLabel) {
		this.rQuotaLabel = rQuotaLabel;
	}

	public String getcQuotaLabel() {
		return cQuotaLabel;
	}

	public void setcQuotaLabel(String cQuotaLabel) {
		this.cQuotaLabel = cQuotaLabel;
	}

	public String getrQuota() {
		return rQuota;
	}

	public void setrQuota(String rQuota) {
		this.rQuota = rQuota;
	}

	public String getNameLabel() {
		return nameLabel;
	}

	public void setNameLabel(String nameLabel) {
		this.nameLabel = nameLabel;
	}

	public String getuQuota() {
		return uQuota;
	}

	public void setuQuota(String uQuota) {
		this.uQuota = uQuota;
	}

	public String getQuota() {
		return quota;
	}

	public void setQuota(String quota) {
		this.quota = quota;
	}

	public String getuQuotaLabel() {
		return uQuotaLabel;
	}

	public void setuQuotaLabel(String uQuotaLabel) {
		this.uQuotaLabel = uQuotaLabel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getsDeductionDateLabel() {
		return sDeductionDateLabel;
	}

	public void setsDeductionDateLabel(String sDeductionDateLabel) {
		this.sDeductionDateLabel = sDeductionDateLabel;
	}

	public String getQuotaLabel() {
		return quotaLabel;
	}

	public void setQuotaLabel(String quotaLabel) {
		this.quotaLabel = quotaLabel;
	}

	public String getsDeductionDate() {
		return sDeductionDate;
	}

	public void setsDeductionDate(String sDeductionDate) {
		this.sDeductionDate = sDeductionDate;
	}

	public String geteDeductionDate() {
		return eDeductionDate;
	}

	public void seteDeductionDate(String eDeductionDate) {
		this.eDeductionDate = eDeductionDate;
	}
}
