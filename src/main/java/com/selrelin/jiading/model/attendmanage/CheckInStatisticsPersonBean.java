/*
 * Holds one person's check-in statistics as a tree of string-valued objects: the outer bean keeps
 * a user profile plus seven category summaries (attendance with purpose, going out, completion,
 * late, leave, early leave, rest), and each summary pairs count strings with a per-date detail
 * list. The summary getters for counts turn a null or empty value into "0" and store it back, so a
 * read can change the object. The detail lists and the list-item getters return whatever was set,
 * null included. Every nested type is a non-static inner class, so Java code that creates one
 * needs an enclosing bean instance, as in bean.new Rest().
 */
package com.selrelin.jiading.model.attendmanage;

import android.text.TextUtils;

import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

/**
 * Every field starts null and nothing here creates the summary objects, so a caller must
 * null-check a result such as getLate() before calling getLateNum() on it.
 */
public class CheckInStatisticsPersonBean extends BaseObject {

    /**
     * Profile of the person; unlike the summaries, none of its getters substitutes a default.
     */
    private UserInfo user;
    private Attend attendAndPurpose;
    private AttendOut attendOut;
    private Complete completion;
    private LateInfo late;
    private LeaveInfo leave;
    private LeaveEarly leaveEarly;
    private Rest rest;

    public UserInfo getUser() {
        return  user;

    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public Attend getAttendAndPurpose() {
        return attendAndPurpose;
    }

    public void setAttendAndPurpose(Attend attendAndPurpose) {
        this.attendAndPurpose = attendAndPurpose;
    }

    public AttendOut getAttendOut() {
        return attendOut;
    }

    public void setAttendOut(AttendOut attendOut) {
        this.attendOut = attendOut;
    }

    public Complete getCompletion() {
        return completion;
    }

    public void setCompletion(Complete completion) {
        this.completion = completion;
    }

    public LateInfo getLate() {
        return late;
    }

    public void setLate(LateInfo late) {
        this.late = late;
    }

    public LeaveInfo getLeave() {
        return leave;
    }

    public void setLeave(LeaveInfo leave) {
        this.leave = leave;
    }

    public LeaveEarly getLeaveEarly() {
        return leaveEarly;
    }

    public void setLeaveEarly(LeaveEarly leaveEarly) {
        this.leaveEarly = leaveEarly;
    }

    public Rest getRest() {
        return rest;
    }

    public void setRest(Rest rest) {
        this.rest = rest;
    }

    /**
     * Rest summary: restNum is the total and restDetail holds the per-date RestList items. The
     * fields are public, so reading restNum directly skips the "0" default that getRestNum
     * applies.
     */
    public class Rest {
        public String restNum;
        /**
         * Nothing here checks restDetail against restNum, so the total and the list length can
         * disagree.
         */
        public List<RestList> restDetail;

        public String getRestNum() {
            // TextUtils.isEmpty treats both null and "" as empty; either is replaced by "0" and
            // written back, so a later direct read of restNum also sees "0". Any other string,
            // even " " or non-numeric text, passes through unchanged.
            if (TextUtils.isEmpty(restNum))
                restNum = "0";
            return restNum;
        }

        public void setRestNum(String restNum) {
            this.restNum = restNum;
        }

        public List<RestList> getRestDetail() {
            return restDetail;
        }

        public void setRestDetail(List<RestList> restDetail) {
            this.restDetail = restDetail;
        }
    }

    /**
     * Early-leave summary with two totals, leaveEarlyNum and leaveEarlyTimes, each defaulted on
     * its own, plus per-date LeaveEarlyList items.
     */
    public class LeaveEarly {
        public String leaveEarlyNum;
        public String leaveEarlyTimes;
        public List<LeaveEarlyList> leaveEarlyDetail;

        public String getLeaveEarlyNum() {
            if (TextUtils.isEmpty(leaveEarlyNum))
                leaveEarlyNum = "0";
            return leaveEarlyNum;
        }

        public void setLeaveEarlyNum(String leaveEarlyNum) {
            this.leaveEarlyNum = leaveEarlyNum;
        }

        /**
         * Defaulted independently of getLeaveEarlyNum: with leaveEarlyNum "2" and leaveEarlyTimes
         * null, the two getters return "2" and "0".
         */
        public String getLeaveEarlyTimes() {
            if (TextUtils.isEmpty(leaveEarlyTimes))
                leaveEarlyTimes = "0";
            return leaveEarlyTimes;
        }

        public void setLeaveEarlyTimes(String leaveEarlyTimes) {
            this.leaveEarlyTimes = leaveEarlyTimes;
        }

        public List<LeaveEarlyList> getLeaveEarlyDetail() {
            return leaveEarlyDetail;
        }

        public void setLeaveEarlyDetail(List<LeaveEarlyList> leaveEarlyDetail) {
            this.leaveEarlyDetail = leaveEarlyDetail;
        }
    }

    /**
     * Leave summary; leaveDetail is declared further down between the accessors, but it is a
     * public field like the others and its getter has no default.
     */
    public class LeaveInfo {
        public String leaveNum;
        public String leaveHeavenNum;

        /**
         * Uses the same empty-to-"0" write-back as getLeaveNum below.
         */
        public String getLeaveHeavenNum() {
            if (TextUtils.isEmpty(leaveHeavenNum))
                leaveHeavenNum = "0";
            return leaveHeavenNum;
        }

        public void setLeaveHeavenNum(String leaveHeavenNum) {
            this.leaveHeavenNum = leaveHeavenNum;
        }

        public List<LeaveList> leaveDetail;

        public String getLeaveNum() {
            if (TextUtils.isEmpty(leaveNum))
                leaveNum = "0";
            return leaveNum;
        }

        public void setLeaveNum(String leaveNum) {
            this.leaveNum = leaveNum;
        }

        public List<LeaveList> getLeaveDetail() {
            return leaveDetail;
        }

        public void setLeaveDetail(List<LeaveList> leaveDetail) {
            this.leaveDetail = leaveDetail;
        }
    }

    /**
     * Late summary with two totals, lateTime and lateNum, and per-date LateList items; each total
     * defaults to "0" on read.
     */
    public class LateInfo {
        public String lateTime;
        public String lateNum;
        public List<LateList> lateDetail;

        public String getLateTime() {
            if (TextUtils.isEmpty(lateTime))
                lateTime = "0";
            return lateTime;
        }

        public void setLateTime(String lateTime) {
            this.lateTime = lateTime;
        }

        public String getLateNum() {
            if (TextUtils.isEmpty(lateNum))
                lateNum = "0";
            return lateNum;
        }

        public void setLateNum(String lateNum) {
            this.lateNum = lateNum;
        }

        public List<LateList> getLateDetail() {
            return lateDetail;
        }

        public void setLateDetail(List<LateList> lateDetail) {
            this.lateDetail = lateDetail;
        }
    }

    /**
     * Completion summary; its list accessor is getCompletionList, unlike the ...Detail naming of
     * the other summaries.
     */
    public class Complete {
        public String completionNum;
        public List<CompleteList> completionList;

        public String getCompletionNum() {
            if (TextUtils.isEmpty(completionNum))
                completionNum = "0";
            return completionNum;
        }

        public void setCompletionNum(String completionNum) {
            this.completionNum = completionNum;
        }

        public List<CompleteList> getCompletionList() {
            return completionList;
        }

        public void setCompletionList(List<CompleteList> completionList) {
            this.completionList = completionList;
        }
    }

    /**
     * Going-out summary; attendOutNum defaults to "0" on read, while attendOutDetail may be null.
     */
    public class AttendOut {
        public String attendOutNum;
        public List<AttendOutList> attendOutDetail;

        public String getAttendOutNum() {
            if (TextUtils.isEmpty(attendOutNum))
                attendOutNum = "0";
            return attendOutNum;
        }

        public void setAttendOutNum(String attendOutNum) {
            this.attendOutNum = attendOutNum;
        }

        public List<AttendOutList> getAttendOutDetail() {
            return attendOutDetail;
        }

        public void setAttendOutDetail(List<AttendOutList> attendOutDetail) {
            this.attendOutDetail = attendOutDetail;
        }
    }

    /**
     * Unlike the other summaries, both counts start as "0" at construction. Even so,
     * setAttendNum(null) or setPurposeNum("") leaves an empty field, which the getter then resets
     * to "0" on the next read.
     */
    public class Attend {
        public String attendNum = "0";
        public String purposeNum = "0";
        public List<AttendList> attendAndPurposes;

        public String getAttendNum() {
            if (TextUtils.isEmpty(attendNum))
                attendNum = "0";
            return attendNum;
        }

        public void setAttendNum(String attendNum) {
            this.attendNum = attendNum;
        }

        public String getPurposeNum() {
            if (TextUtils.isEmpty(purposeNum))
                purposeNum = "0";
            return purposeNum;
        }

        public void setPurposeNum(String purposeNum) {
            this.purposeNum = purposeNum;
        }

        public List<AttendList> getAttendAndPurposes() {
            return attendAndPurposes;
        }

        public void setAttendAndPurposes(List<AttendList> attendAndPurposes) {
            this.attendAndPurposes = attendAndPurposes;
        }
    }


    //用户信息
    public class UserInfo {
        /**
         * deptName : 信息技术部
         * configNames : QQ
         * roleNames : 普通人员
         */

        public String startDate;
        public String endDate;
        public String accountId;
        public String deptName;
        public String headImg;
        public String configNames;
        public String name;
        public String roleNames;

        /**
         * Profile getters return stored values unchanged, so any of them may be null when the
         * value was never set.
         */
        public String getStartDate() {
            return startDate;
        }

        public void setStartDate(String startDate) {
            this.startDate = startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getConfigNames() {
            return configNames;
        }

        public void setConfigNames(String configNames) {
            this.configNames = configNames;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRoleNames() {
            return roleNames;
        }

        public void setRoleNames(String roleNames) {
            this.roleNames = roleNames;
        }
    }

    //考勤
    public  class AttendList {
        /**
         * Per-date attendance row. Its getters, like those of every list-item class below, return
         * the raw field with no "0" substitution, so a missing count stays null.
         */
        public String purposeNum;
        public String purposeTime;
        public String remake;
        public String attendDate;



        public String getAttendDate() {
            return attendDate;
        }

        public void setAttendDate(String attendDate) {
            this.attendDate = attendDate;
        }

        public String getRemake() {
            return remake;
        }

        public void setRemake(String remake) {
            this.remake = remake;
        }

        public String getPurposeNum() {
            return purposeNum;
        }

        public void setPurposeNum(String purposeNum) {
            this.purposeNum = purposeNum;
        }

        public String getPurposeTime() {
            return purposeTime;
        }

        public void setPurposeTime(String purposeTime) {
            this.purposeTime = purposeTime;
        }
    }

    /**
     * Per-date going-out row pairing a date with its count; a caller reading it must handle null
     * itself.
     */
    public  class AttendOutList {
        public String attendOutNum;

        public String attendDate;

        public String getAttendDate() {
            return attendDate;
        }

        public void setAttendDate(String attendDate) {
            this.attendDate = attendDate;
        }

        public String getAttendOutNum() {
            return attendOutNum;
        }

        public void setAttendOutNum(String attendOutNum) {
            this.attendOutNum = attendOutNum;
        }
    }

    /**
     * Per-date completion row whose count is named like the summary's completionNum but gets no
     * default.
     */
    public  class CompleteList {
        /**
         * 个人任务查询
         */

        public String completionNum;
        public String attendDate;

        public String getAttendDate() {
            return attendDate;
        }

        public void setAttendDate(String attendDate) {
            this.attendDate = attendDate;
        }

        public String getCompletionNum() {
            return completionNum;
        }

        public void setCompletionNum(String completionNum) {
            this.completionNum = completionNum;
        }

    }

    /**
     * Per-date late row; lateNum and lateTime are separate strings, matching the two totals in
     * LateInfo.
     */
    public  class LateList {
        /**
         * 个人迟到
         */

        public String lateNum;
        public String lateTime;
        public String attendDate;

        public String getAttendDate() {
            return attendDate;
        }

        public void setAttendDate(String attendDate) {
            this.attendDate = attendDate;
        }

        public String getLateTime() {
            return lateTime;
        }

        public void setLateTime(String lateTime) {
            this.lateTime = lateTime;
        }

        public String getLateNum() {
            return lateNum;
        }

        public void setLateNum(String lateNum) {
            this.lateNum = lateNum;
        }
    }

    /**
     * Per-date leave row; LeaveInfo has no total named leaveDayNum and instead defaults leaveNum
     * and leaveHeavenNum.
     */
    public  class LeaveList {
        public String attendDate;
        public String leaveDayNum;
        public String leaveNum;

        public String getAttendDate() {
            return attendDate;
        }

        public void setAttendDate(String attendDate) {
            this.attendDate = attendDate;
        }

        public String getLeaveNum() {
            return leaveNum;
        }

        public void setLeaveNum(String leaveNum) {
            this.leaveNum = leaveNum;
        }

        public String getLeaveDayNum() {
            return leaveDayNum;
        }

        public void setLeaveDayNum(String leaveDayNum) {
            this.leaveDayNum = leaveDayNum;
        }
    }

    /**
     * Per-date early-leave row whose two counts match the two totals in LeaveEarly.
     */
    public class LeaveEarlyList {
        public String leaveEarlyNum;
        public String leaveEarlyTimes;
        public String attendDate;

        public String getAttendDate() {
            return attendDate;
        }

        public void setAttendDate(String attendDate) {
            this.attendDate = attendDate;
        }

        public String getLeaveEarlyNum() {
            return leaveEarlyNum;
        }

        public void setLeaveEarlyNum(String leaveEarlyNum) {
            this.leaveEarlyNum = leaveEarlyNum;
        }

        public String getLeaveEarlyTimes() {
            return leaveEarlyTimes;
        }

        public void setLeaveEarlyTimes(String leaveEarlyTimes) {
            this.leaveEarlyTimes = leaveEarlyTimes;
        }
    }

    /**
     * Per-date rest row, returned raw like the other items.
     */
    public class RestList {
        public String restNum;
        public String attendDate;

        public String getAttendDate() {
            return attendDate;
        }

        public void setAttendDate(String attendDate) {
            this.attendDate = attendDate;
        }

        public String getRestNum() {
            return restNum;
        }

        public void setRestNum(String restNum) {
            this.restNum = restNum;
        }
    }
}
