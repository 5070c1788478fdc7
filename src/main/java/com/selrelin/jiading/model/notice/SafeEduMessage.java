/*
 * Category-11 notice bodies parse into these two string identifiers, matched to JSON keys by field
 * name; a missing key stays null.
 */
package com.selrelin.jiading.model.notice;

public class SafeEduMessage extends BaseMessage {
    public String educationUserId;
    public String educationId;

    public String getEducationUserId() {
        return educationUserId;
    }

    public void setEducationUserId(String educationUserId) {
        this.educationUserId = educationUserId;
    }

    public String getEducationId() {
        return educationId;
    }

    public void setEducationId(String educationId) {
        this.educationId = educationId;
    }
}
