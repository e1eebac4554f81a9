/*
 * Holds one work-list reminder as six String fields with plain getters and setters; the same six
 * fields also appear in WorkListData under the same names.
 */
package com.android.cdpcloud.jsonbean.worklist;

/*      {
            "remind_id": ,   //提醒主键
            "remind_date": , //提醒时间
            "remain_days":, //剩余天数
            "remind_name":,  //提醒名称
            "type": ,       //提醒类型
            "remind_user"     //提醒员工账号
        }*/
public class Reminder {
    /**
     * remain_days is text, not a number, so any arithmetic or sorting by days left needs the
     * caller to parse it first; for example the strings 10 and 9 compare with 10 first as text.
     */
    private String remain_days;
    private String type;
    private String remind_user;
    private String remind_id;
    /**
     * remind_date is also a String, and no date format is enforced on it.
     */
    private String remind_date;
    private String remind_name;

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
