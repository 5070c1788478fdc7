/*
 * Callback that passes scores, level and total person count together.
 */
package com.selrelin.jiading.model.personmanage.safetyofficer;

public interface SafeListCallBack {

    void steyListCallBack(int scores, int level, int totalPerson);
}
