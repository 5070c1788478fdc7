/*
 * BaseMessage variant that adds clarificationId as a String, reachable both as a public field and
 * through accessors.
 */
package com.selrelin.jiading.model.notice;

public class DiscloseSignMessage extends BaseMessage {
    public String clarificationId;

    public String getClarificationId() {
        return clarificationId;
    }

    public void setClarificationId(String clarificationId) {
        this.clarificationId = clarificationId;
    }
}
