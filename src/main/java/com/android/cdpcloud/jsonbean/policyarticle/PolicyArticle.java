/*
 * Holds only a policy's content String, the same field PolicyData carries without the name.
 */
package com.android.cdpcloud.jsonbean.policyarticle;

public class PolicyArticle {
    private String policy_content;

    public String getPolicy_content() {
        return policy_content;
    }

    public void setPolicy_content(String policy_content) {
        this.policy_content = policy_content;
    }
}
