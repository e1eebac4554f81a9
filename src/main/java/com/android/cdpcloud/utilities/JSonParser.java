/*
 * Turns one JSON string, given at construction, into typed response beans with Gson. Every method
 * creates its own Gson and deserializes the same stored text into a different bean class, so the
 * caller must pick the method whose bean matches the response shape. No method changes the stored
 * string, so several parsers can run on one instance, and each call returns a new object graph.
 */
package com.android.cdpcloud.utilities;

import com.android.cdpcloud.jsonbean.address.MyAddressBean;
import com.android.cdpcloud.jsonbean.apply.MyApplicationsBean;
import com.android.cdpcloud.jsonbean.bankinfo.BankInfoBean;
import com.android.cdpcloud.jsonbean.changepassword.ChangePasswordBean;
import com.android.cdpcloud.jsonbean.comm.StatusBean;
import com.android.cdpcloud.jsonbean.contactus.ContactUsBean;
import com.android.cdpcloud.jsonbean.contract.ContractBean;
import com.android.cdpcloud.jsonbean.employeepaycalendar.EmployeePayCalendarBean;
import com.android.cdpcloud.jsonbean.employeepayslip.EmployeePaysLipBean;
import com.android.cdpcloud.jsonbean.experience.ExperienceBean;
import com.android.cdpcloud.jsonbean.family.FamilyBean;
import com.android.cdpcloud.jsonbean.faq.FaqBean;
import com.android.cdpcloud.jsonbean.infocenter.MyInfoCenterBean;
import com.android.cdpcloud.jsonbean.leavedetail.LeaveRecordDetail;
import com.android.cdpcloud.jsonbean.leavedetail.LeavesDetailBean;
import com.android.cdpcloud.jsonbean.leaves.EmpLeaveRecordBean;
import com.android.cdpcloud.jsonbean.leaves.EmployeeFinishLeaveBean;
import com.android.cdpcloud.jsonbean.leaves.MyLeavesBean;
import com.android.cdpcloud.jsonbean.leavestype.LeavesTypeBean;
import com.android.cdpcloud.jsonbean.login.LoginBean;
import com.android.cdpcloud.jsonbean.myinfo.MyInfoBean;
import com.android.cdpcloud.jsonbean.ot.MyOtBean;
import com.android.cdpcloud.jsonbean.passwordprotection.PasswordProtectionBean;
import com.android.cdpcloud.jsonbean.personalinfo.PersonalInfoBean;
import com.android.cdpcloud.jsonbean.policy.CompanyPolicyBean;
import com.android.cdpcloud.jsonbean.policyarticle.PolicyArticleBean;
import com.android.cdpcloud.jsonbean.questions.PasswordProtectQuestionBean;
import com.android.cdpcloud.jsonbean.questions.ResetPasswordBean;
import com.android.cdpcloud.jsonbean.reviewapply.ReviewApplyBean;
import com.android.cdpcloud.jsonbean.teaminfo.TeamInfoBean;
import com.android.cdpcloud.jsonbean.uploadleave.UploadLeaveBean;
import com.android.cdpcloud.jsonbean.worklist.NoticeBean;
import com.android.cdpcloud.jsonbean.worklist.ReminderBean;
import com.android.cdpcloud.jsonbean.worklist.WaitTodoDataBean;
import com.android.cdpcloud.jsonbean.worklist.WorkListBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class JSonParser {
	/**
	 * The only state; set once in the constructor and never reassigned, so parsing a different
	 * response needs a new instance.
	 */
	private String mJsonString;

	/**
	 * Stores the reference without checking it; a null or malformed string only fails, or yields
	 * null, when a parser method runs.
	 */
	public JSonParser(String jsonStr) {
		this.mJsonString = jsonStr;
	}

	/**
	 * Gson fills LoginBean fields from matching JSON keys; keys the bean lacks are ignored, and
	 * absent keys leave the field at its Java default of null, 0 or false.
	 */
	public LoginBean loginParser() {
		Gson gson = new Gson();
		LoginBean loginBean = gson.fromJson(mJsonString, LoginBean.class);
		return loginBean;
	}

	/**
	 * Malformed JSON makes fromJson throw the unchecked JsonSyntaxException, which this method
	 * does not catch, so callers must handle it.
	 */
	public EmployeePayCalendarBean employeePayCalendarParser() {
		Gson gson = new Gson();
		EmployeePayCalendarBean calendarBean = gson.fromJson(mJsonString, EmployeePayCalendarBean.class);
		return calendarBean;
	}

	/**
	 * The anonymous TypeToken subclass captures the bean type at runtime; for this non-generic
	 * class it gives the same result as passing the class literal, as the neighbouring methods do.
	 */
	public EmployeePaysLipBean employeePaysLipParser() {
		Gson gson = new Gson();
		Type type = new TypeToken<EmployeePaysLipBean>() {
		}.getType();
		EmployeePaysLipBean payLipBean = gson.fromJson(mJsonString, type);
		return payLipBean;
	}

	/**
	 * A null or empty stored string makes fromJson return null rather than throw, so the caller
	 * must null-check before reading fields.
	 */
	public ContactUsBean contactUsParser() {
		Gson gson = new Gson();
		ContactUsBean contactUsBean = gson.fromJson(mJsonString, ContactUsBean.class);
		return contactUsBean;
	}

	/**
	 * Nested objects and List fields inside the bean are filled recursively using their declared
	 * generic types.
	 */
	public MyInfoBean myInfoParser() {
		Gson gson = new Gson();
		MyInfoBean myInfoBean = gson.fromJson(mJsonString, MyInfoBean.class);
		return myInfoBean;
	}

	public ExperienceBean experienceParser() {
		Gson gson = new Gson();
		ExperienceBean experienceBean = gson.fromJson(mJsonString, ExperienceBean.class);
		return experienceBean;
	}

	/**
	 * An explicit JSON null leaves the matching field null, or zero or false for a primitive.
	 */
	public PersonalInfoBean personalInfoParser() {
		Gson gson = new Gson();
		PersonalInfoBean personalBean = gson.fromJson(mJsonString, PersonalInfoBean.class);
		return personalBean;
	}

	public ContractBean contractParser() {
		Gson gson = new Gson();
		ContractBean contractBean = gson.fromJson(mJsonString, ContractBean.class);
		return contractBean;
	}

	/**
	 * With Gson's default reflective mapping a JSON object is expected here; a top-level array or
	 * bare value makes the call throw instead of returning a partial bean.
	 */
	public FamilyBean familyBeanParser() {
		Gson gson = new Gson();
		FamilyBean familyBean = gson.fromJson(mJsonString, FamilyBean.class);
		return familyBean;
	}

	public MyAddressBean addressParser() {
		Gson gson = new Gson();
		MyAddressBean myAddressBean = gson.fromJson(mJsonString, MyAddressBean.class);
		return myAddressBean;
	}

	public BankInfoBean bankInfoParser() {
		Gson gson = new Gson();
		BankInfoBean bankBean = gson.fromJson(mJsonString, BankInfoBean.class);
		return bankBean;
	}

	public TeamInfoBean teamInfoParser() {
		Gson gson = new Gson();
		TeamInfoBean teamInfoBean = gson.fromJson(mJsonString, TeamInfoBean.class);
		return teamInfoBean;
	}

	/**
	 * Each call builds a fresh bean, so two calls return distinct objects and edits to one do not
	 * show in the other.
	 */
	public MyLeavesBean leavesInfoParser() {
		Gson gson = new Gson();
		MyLeavesBean leavesBean = gson.fromJson(mJsonString, MyLeavesBean.class);
		return leavesBean;
	}

	public LeavesDetailBean leavesDetailParser() {
		Gson gson = new Gson();
		LeavesDetailBean leavesBean = gson.fromJson(mJsonString, LeavesDetailBean.class);
		return leavesBean;
	}

	public MyOtBean otInfoParser() {
		Gson gson = new Gson();
		MyOtBean otBean = gson.fromJson(mJsonString, MyOtBean.class);
		return otBean;
	}

	public CompanyPolicyBean policyInfoParser() {
		Gson gson = new Gson();
		CompanyPolicyBean policyBean = gson.fromJson(mJsonString, CompanyPolicyBean.class);
		return policyBean;
	}

	/**
	 * A quoted number such as "12" is accepted for a numeric field and becomes 12, while text like
	 * "abc" in such a field throws.
	 */
	public MyApplicationsBean applicationsInfoParser() {
		Gson gson = new Gson();
		MyApplicationsBean applicationsBean = gson.fromJson(mJsonString, MyApplicationsBean.class);
		return applicationsBean;
	}

	public FaqBean faqInfoParser() {
		Gson gson = new Gson();
		FaqBean faqBean = gson.fromJson(mJsonString, FaqBean.class);
		return faqBean;
	}

	public MyInfoCenterBean myInfoCenterParser() {
		Gson gson = new Gson();
		MyInfoCenterBean myInfoCenterBean = gson.fromJson(mJsonString, MyInfoCenterBean.class);
		return myInfoCenterBean;
	}

	/**
	 * Field names match JSON keys case-sensitively unless the bean maps them otherwise, so a key
	 * that differs only in case is dropped without error.
	 */
	public PasswordProtectQuestionBean protectQuestionParser() {
		Gson gson = new Gson();
		PasswordProtectQuestionBean questionBean = gson.fromJson(mJsonString, PasswordProtectQuestionBean.class);
		return questionBean;
	}

	public ResetPasswordBean resetPasswordParser() {
		Gson gson = new Gson();
		ResetPasswordBean resetBean = gson.fromJson(mJsonString, ResetPasswordBean.class);
		return resetBean;
	}

	/**
	 * A number with a fraction, such as 1.5, throws when the target field is an int, because Gson
	 * does not truncate it to 1.
	 */
	public LeavesTypeBean leavesTypeParser() {
		Gson gson = new Gson();
		LeavesTypeBean leavesTypeBean = gson.fromJson(mJsonString, LeavesTypeBean.class);
		return leavesTypeBean;
	}

	public PolicyArticleBean policyArticleParser() {
		Gson gson = new Gson();
		PolicyArticleBean policyarticleBean = gson.fromJson(mJsonString, PolicyArticleBean.class);
		return policyarticleBean;
	}

	public UploadLeaveBean uploadLeavaParser() {
		Gson gson = new Gson();
		UploadLeaveBean uploadLeaveBean = gson.fromJson(mJsonString, UploadLeaveBean.class);
		return uploadLeaveBean;
	}
	
	public PasswordProtectionBean passwordProtectionParser(){
		Gson gson = new Gson();
		PasswordProtectionBean passProtectionBean = gson.fromJson(mJsonString, PasswordProtectionBean.class);
		return passProtectionBean;
	}
	
	public ChangePasswordBean changePasswordParser(){
		Gson gson = new Gson();
		ChangePasswordBean changePasswordBean = gson.fromJson(mJsonString, ChangePasswordBean.class);
		return changePasswordBean;
	}
	
	public WorkListBean workListParser(){
		Gson gson = new Gson();
		WorkListBean workListBean = gson.fromJson(mJsonString, WorkListBean.class);
		return workListBean;
	}
	
	public ReviewApplyBean reviewApplyParser(){
		Gson gson = new Gson();
		ReviewApplyBean reviewApplyBean = gson.fromJson(mJsonString, ReviewApplyBean.class);
		return reviewApplyBean;
	}
	
	public LeaveRecordDetail leaveRecordDetailParser() {
		Gson gson = new Gson();
		LeaveRecordDetail leaveRecordDetailBean = gson.fromJson(mJsonString, LeaveRecordDetail.class);
		return leaveRecordDetailBean;
	}
	
	public WaitTodoDataBean waitTodoParser(){
		Gson gson = new Gson();
		WaitTodoDataBean waitTodoDataBean = gson.fromJson(mJsonString, WaitTodoDataBean.class);
		return waitTodoDataBean;
	}
	
	/**
	 * No date handling happens here; if the bean declares a String field for a date-like value,
	 * the text is copied unchanged.
	 */
	public ReminderBean reminderParser() {
		Gson gson = new Gson();
		ReminderBean reminderBean = gson.fromJson(mJsonString, ReminderBean.class);
		return reminderBean;
	}
	
	public NoticeBean noticeParser(){
		Gson gson = new Gson();
		NoticeBean noticeBean = gson.fromJson(mJsonString, NoticeBean.class);
		return noticeBean;
	}
	
	public EmployeeFinishLeaveBean employeeFinishLeaveParser(){
		Gson gson = new Gson();
		EmployeeFinishLeaveBean finishBean = gson.fromJson(mJsonString, EmployeeFinishLeaveBean.class);
		return finishBean;
	}
	
	public EmpLeaveRecordBean empLeaveRecordParser(){
		Gson gson = new Gson();
		EmpLeaveRecordBean leaveRecordBean = gson.fromJson(mJsonString, EmpLeaveRecordBean.class);
		return leaveRecordBean;
	}
	
	/**
	 * Because Gson skips keys StatusBean does not declare, this reads only those fields from the
	 * stored text, and another parser call on the same instance can still read the rest.
	 */
	public StatusBean statusParser(){
		Gson gson = new Gson();
		StatusBean statusBean = gson.fromJson(mJsonString, StatusBean.class);
		return statusBean;
	}
}
