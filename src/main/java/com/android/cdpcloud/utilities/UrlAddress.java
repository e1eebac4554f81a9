/*
 * Holds shared, mutable server settings that RequestHelper reads and writes: the base address in
 * use, the session cookie, and the path constants appended to the address. IP_ADDRESS starts null,
 * and RequestHelper.HttpRequest sets it to the production address if it is still null when called.
 * host() lets a JVM system property replace that address when URLs are built, and
 * RESPONSE_SESSION_ID carries the session from one request to the next.
 */
package com.android.cdpcloud.utilities;

public class UrlAddress {

    // IP Address
    public static String IP_ADDRESS;    //使用的url
    public static final String IP_ADDRESS_DEMO = "http://203.0.113.20:8080";    //demo服测试
    /**
     * This address ends with "/" and the paths below begin with one, so joining them gives
     * "//hra/..."; the other addresses join with a single slash.
     */
    public static final String IP_ADDRESS_PRE = "http://203.0.113.20:8146/";    //板块五
    public static final String IP_ADDRESS_PRJ_CONFIG = "http://203.0.113.20:8083";    //项目组搭建
    public static final String IP_ADDRESS_DEV = "http://192.168.9.207:8082";    //开发服务器
    public static final String IP_ADDRESS_DEV_TEST = "http://192.168.9.233:8081";    //测试服务器
    /**
     * HttpRequest compares IP_ADDRESS with this value only: an equal address routes through
     * HttpsPost, and any other value through HttpGet.
     */
    public static final String IP_ADDRESS_PRODUCTION = "https://203.0.113.10";    //生产服务器

    /**
     * Holds the raw Set-Cookie header value, attributes included, and is sent back as the Cookie
     * header unchanged. RequestHelper writes it only while it is null, so the first captured
     * session is kept.
     */
    public static String RESPONSE_SESSION_ID;    //http回话id

    // The server the system property cdpcloud.server points at (e.g. a stand-in on this machine), else IP_ADDRESS
    public static String host() {
        // With the property unset, this returns IP_ADDRESS as it stands. That is null until
        // HttpRequest has run, and concatenation then yields a URL starting with "null".
        return System.getProperty("cdpcloud.server", IP_ADDRESS);
    }

    public static final String URL_LOGIN = "/hra/mob/login/getUserInfo.do";
    public static final String URL_LOGOUT = "/hra/mob/login/logOut.do";
    public static final String URL_SUGGESTION_FEEDBACK = "/hra/mob/emp/saveAdvice.do";
    public static final String URL_CONTACT_US = "/hra/mob/login/contactClients.do";
    public static final String URL_GET_PASSWORD_PROTECT_QUESTION = "/hra/mob/login/getPasswordProtectionProblem.do";
    public static final String URL_RESET_PASSWORD = "/hra/mob/login/forgotPassword.do";
    public static final String URL_GET_PASSWORD_PROTECTION_PROBLEM = "/hra/mob/login/getLatestPasswordProtectionProblemAndAnswer.do";
    public static final String URL_SET_PASSWORD_PROTECTION_PROBLEM = "/hra/mob/login/setPasswordProtectionProblem.do";
    public static final String URL_CHANGE_PASSWORD = "/hra/mob/login/changePassword.do";
    public static final String URL_MY_INFO = "/hra/mob/emp/getEmployeeInformation.do";
    public static final String URL_GET_LEAVES_TYPE = "/hra/mob/mobleaverecord/getLeaveTypes.do";

    public static final String URL_SAVE_DEVICETOKEN = "/hra/mob/emp/saveDeviceToken.do";
    public static final String URL_APPLY_LEAVES = "/hra/mob/mobleaverecord/applyLeaves.do";
    public static final String URL_GET_SALARY = "/hra/mob/salCalc/getEmployeePayslip.do";
    public static final String URL_EE_PAY_CALENDAR = "/hra/mob/salCalc/getEmployeePayCalendar.do";
    public static final String URL_GET_WORK_LIST = "/hra/mob/widget/getWorkList.do";
    public static final String URL_GET_APPLY_LIST = "/hra/mob/widget/getApplyList.do";
    public static final String URL_GET_MY_LEAVE_DATA = "/hra/mob/mobleaverecord/viewMyLeavePage.do";
    public static final String URL_GET_MY_OT_DATA = "/hra/mob/mobworkrecord/viewMyExtraWorkPage.do";
    public static final String URL_VIEW_EMPLOYEE_LEAVE_RECORD = "/hra/mob/mobleaverecord/viewEmployeeLeaveRecord.do";
    public static final String URL_VIEW_LEAVE_RECORD_DETAIL = "/hra/mob/mobleaverecord/viewEmployeeLeaveRecordDetail.do";
    public static final String URL_VIEW_EE_INFO_DETAIL = "/hra/mob/emp/viewEmployeeInfoDetail.do";
    public static final String URL_REVIEW_APPLY_LIST = "/hra/mob/widget/reviewApplyList.do";
    public static final String URL_GET_CONDITION_APPLY_LIST = "/hra/mob/widget/getConditionApplyList.do";
    public static final String URL_VIEW_LEAVE_DETAIL = "/hra/mob/mobleaverecord/getLeaveQuotaById.do";
    public static final String URL_GET_POLICY_ARTICLE = "/hra/mob/mobworkrecord/getPolicyArticle.do";
    public static final String URL_GET_ORGANIZATION_STRUCTURE = "/hra/mob/chart/getOrganizationalStructure.do";
    public static final String URL_GET_POLICY = "/hra/mob/policy/getPolicys.do";
    public static final String URL_GET_INFORMATION_CENTER_DETAIL = "/hra/mob/widget/getInformationCenterDetail.do";
    public static final String URL_VIEW_FINISH_LEAVE = "/hra/mob/mobleaverecord/viewEmployeeFinishLeave.do";
    public static final String URL_REVIEW_ALL_APPLY_LIST = "/hra/mob/widget/reviewAllApplyList.do";
}
