/*
 * Three read-only int counts with no setters; each stays 0 unless written reflectively.
 */
package com.selrelin.jiading.model.personmanage;

public class PersonCuntBean {
    private int onDuty;
    private int notOnPost;
    private int unregistered;

    public int getOnDuty() {
        return onDuty;
    }

    public int getNotOnPost() {
        return notOnPost;
    }

    public int getUnregistered() {
        return unregistered;
    }
}
