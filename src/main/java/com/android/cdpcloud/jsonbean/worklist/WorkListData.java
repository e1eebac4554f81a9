/*
 * Serves as one work-list item that can be either a pending approval or a reminder, holding both
 * field sets side by side: the apply fields and nested Approval from the sample above, and the
 * remind fields that Reminder also defines. Nothing in the class records which kind an instance
 * holds, and fields of the unused set simply stay null. All accessors pass values through
 * unchanged.
 */
package com.android.cdpcloud.jsonbean.worklist;

/*"approve": {
    "apply_id": ,
    "apply_name": "",
    "apply_user": "",
    "apply_span": "",
    "apply_time": "",
    "apply_detailtime": "",
    "apply_reason": "",
    "date_id": "",
    "date_name": "",
    "approval": {}
    }*/
public class WorkListData {
    //待处理
    private String apply_id;
    private String apply_name;
    private String apply_user;
    private String apply_span;
    private String apply_time;
    /**
     * apply_detailtime sits beside apply_time and apply_span as a separate String; none of the
     * three is derived from the others here.
     */
    private String apply_detailtime;
    private String apply_reason;
    /**
     * date_id and date_name are independent Strings; setting one never updates the other.
     */
    private String date_id;
    private String date_name;
    /**
     * approval is the one non-String field; Notice uses the same Approval type, so the same nested
     * shape appears in both.
     */
    private Approval approval;
    //提醒
    private String remind_id;
    private String remind_date;
    /**
     * remain_days is kept as text, as in Reminder, so numeric use needs parsing by the caller.
     */
    private String remain_days;
    private String remind_name;
    /**
     * type belongs to the reminder set here; Notice has its own type field on a different class.
     */
    private String type;
    private String remind_user;

    public String getApply_id() {
        return apply_id;
    }

    public void setApply_id(String apply_id) {
        this.apply_id = apply_id;
    }

    public String getApply_name() {
        return apply_name;
    }

    public void setApply_name(String apply_name) {
        this.apply_name = apply_name;
    }

    public String getApply_user() {
        return apply_user;
    }

    public void setApply_user(String apply_user) {
        this.apply_user = apply_user;
    }

    public String getApply_span() {
        return apply_span;
    }

    public void setApply_span(String apply_span) {
        this.apply_span = apply_span;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getApply_detailtime() {
        return apply_detailtime;
    }

    public void setApply_detailtime(String apply_detailtime) {
        this.apply_detailtime = apply_detailtime;
    }

    public String getApply_reason() {
        return apply_reason;
    }

    public void setApply_reason(String apply_reason) {
        this.apply_reason = apply_reason;
    }

    public String getDate_id() {
        return date_id;
    }

    public void setDate_id(String date_id) {
        this.date_id = date_id;
    }

    public String getDate_name() {
        return date_name;
    }

    public void setDate_name(String date_name) {
        this.date_name = date_name;
    }

    public Approval getApproval() {
        return approval;
    }

    public void setApproval(Approval approval) {
        this.approval = approval;
    }

    public String getRemind_date() {
        return remind_date;
    }

    public void setRemind_date(String remind_date) {
        this.remind_date = remind_date;
    }

    public String getRemind_name() {
        return remind_name;
    }

    public void setRemind_name(String remind_name) {
        this.remind_name = remind_name;
    }

    public String getRemain_days() {
        return remain_days;
    }

    public void setRemain_days(String remain_days) {
        this.remain_days = remain_days;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemind_user() {
        return remind_user;
    }

    public void setRemind_user(String remind_user) {
        this.remind_user = remind_user;
    }

    public String getRemind_id() {
        return remind_id;
    }

    public void setRemind_id(String remind_id) {
        this.remind_id = remind_id;
    }

}
