/*
 * Holds a notice item from the work list: its type, the applicant name, span and time as Strings,
 * plus a nested Approval object. Accessors store and return values directly with no checks.
 */
package com.android.cdpcloud.jsonbean.worklist;

/*  "notice": {
        "type": "",
        "apply_name": "",
        "apply_span": "",
        "apply_time": "",
        "approval": {}
    }*/
public class Notice {
    private String type;
    private String apply_name;
    private String apply_span;
    private String apply_time;
    /**
     * approval is a nested object rather than a String; getApproval returns the same instance, so
     * changes made through it show up here.
     */
    private Approval approval;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getApply_name() {
        return apply_name;
    }

    public void setApply_name(String apply_name) {
        this.apply_name = apply_name;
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

    public Approval getApproval() {
        return approval;
    }

    public void setApproval(Approval approval) {
        this.approval = approval;
    }

}
