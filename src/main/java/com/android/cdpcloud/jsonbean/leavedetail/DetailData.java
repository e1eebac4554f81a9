/*
 * Bundles one leave request's applicant card, its ApplyRecord, and lists of Approval and
 * Accachment entries. The record field is named app_record, and its accessors follow that name.
 * Any part that is not set stays null, so readers must check before iterating the lists.
 */
package com.android.cdpcloud.jsonbean.leavedetail;

import java.util.List;

public class DetailData {
	private EeCard ee_card;// 申请人信息
	private ApplyRecord app_record; // 申请记录
	private List<Approval> approval;// 审批信息
	private List<Accachment> attachment;// 附件信息

	public List<Approval> getApproval() {
		return approval;
	}

	public void setApproval(List<Approval> approval) {
		this.approval = approval;
	}

	public ApplyRecord getApp_record() {
		return app_record;
	}

	public void setApp_record(ApplyRecord app_record) {
		this.app_record = app_record;
	}

	public List<Accachment> getAttachment() {
		return attachment;
	}

	public void setAttachment(List<Accachment> attachment) {
		this.attachment = attachment;
	}

	public EeCard getEe_card() {
		return ee_card;
	}

	public void setEe_card(EeCard ee_card) {
		this.ee_card = ee_card;
	}
}
