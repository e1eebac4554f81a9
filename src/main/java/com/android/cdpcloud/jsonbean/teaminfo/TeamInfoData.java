/*
 * Groups the team-info response into three lists by role, Superior, Equal and Subordinate, each
 * with a getter and setter. The getters return the stored lists themselves, and any list stays
 * null until it is set.
 */
package com.android.cdpcloud.jsonbean.teaminfo;

import java.util.List;

public class TeamInfoData {
    private List<Superior> superior;
    private List<Equal> equal;
    private List<Subordinate> subordinate;

    public List<Superior> getSuperior() {
        return superior;
    }

    public void setSuperior(List<Superior> superior) {
        this.superior = superior;
    }

    public List<Equal> getEqual() {
        return equal;
    }

    public void setEqual(List<Equal> equal) {
        this.equal = equal;
    }

    public List<Subordinate> getSubordinate() {
        return subordinate;
    }

    public void setSubordinate(List<Subordinate> subordinate) {
        this.subordinate = subordinate;
    }
}
