/*
 * Describes one peer-level colleague in the team-info response, stored as seven String fields with
 * getter and setter pairs that pass values through unchanged.
 */
package com.android.cdpcloud.jsonbean.teaminfo;

public class Equal {
    /*
   {
            "ee_id": "",      //员工主键
            "ee_name": "",    //员工姓名
            "department": "", //部门
            "ismanager":"",   //是否为负责人
            "photo":""        //照片
        }
        */
    private String ee_id;
    private String ee_name;
    private String department;
    /**
     * ismanager is a String, not a boolean, so callers must compare its text themselves; it stays
     * null until setIsmanager is called.
     */
    private String ismanager;
    private String photo;
    /**
     * po_id and po_name are not listed in the sample above, yet with them Equal has the same seven
     * fields as Subordinate.
     */
    private  String po_id;
    private  String po_name;

    public String getPo_id() {
        return po_id;
    }

    public void setPo_id(String po_id) {
        this.po_id = po_id;
    }

    public String getPo_name() {
        return po_name;
    }

    public void setPo_name(String po_name) {
        this.po_name = po_name;
    }
    public String getEe_name() {
        return ee_name;
    }

    public void setEe_name(String ee_name) {
        this.ee_name = ee_name;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getIsmanager() {
        return ismanager;
    }

    public void setIsmanager(String ismanager) {
        this.ismanager = ismanager;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getEe_id() {
        return ee_id;
    }

    public void setEe_id(String ee_id) {
        this.ee_id = ee_id;
    }

}
