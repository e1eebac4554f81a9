/*
 * Carries one open overtime request as five String fields whose names match the keys in the JSON
 * sample below, each with a getter and setter that store or return the value unchanged.
 */
package com.android.cdpcloud.jsonbean.ot;

/**
 * {
 * "pk_id": "",         //主键
 * "time_span": "",     //时间跨度
 * "apply_time": "",    //申请时间
 * "state_type": "",    //状态分类
 * "state_name": ""     //状态分类名称
 * }
 */
public class UnClosedOt {
    private String pk_id;
    private String time_span;
    private String apply_time;
    /**
     * Both state fields are kept as raw Strings and nothing here maps state_type to state_name, so
     * the two can disagree if they are set separately.
     */
    private String state_type;
    private String state_name;

    public String getPk_id() {
        return pk_id;
    }

    public void setPk_id(String pk_id) {
        this.pk_id = pk_id;
    }

    public String getTime_span() {
        return time_span;
    }

    public void setTime_span(String time_span) {
        this.time_span = time_span;
    }

    public String getApply_time() {
        return apply_time;
    }

    public void setApply_time(String apply_time) {
        this.apply_time = apply_time;
    }

    public String getState_type() {
        return state_type;
    }

    public void setState_type(String state_type) {
        this.state_type = state_type;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }
}
