/*
 * Holds a policy's name and content as two Strings with plain accessors; policy_name is declared
 * last but behaves like any other field.
 */
package com.android.cdpcloud.jsonbean.policy;

public class PolicyData {
    private String policy_content;

    public String getPolicy_content() {
        return policy_content;
    }

    public void setPolicy_content(String policy_content) {
        this.policy_content = policy_content;
    }

    public String getPolicy_name() {
        return policy_name;
    }

    public void setPolicy_name(String policy_name) {
        this.policy_name = policy_name;
    }

    private String policy_name;
}
