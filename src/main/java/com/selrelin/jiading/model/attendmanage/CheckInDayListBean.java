/*
 * Models one day of check-in data for an account: the day's rule settings, its trip (Purpose) and
 * leave (Vacation) entries, and its list of punch entries, each of which can carry its own
 * PunchRuleDetail. All nested types are non-static inner classes, so each instance is tied to an
 * enclosing CheckInDayListBean. Several getters replace a null or empty string with a default: "0"
 * for ids and times, "" for text, "-2" for the apply status. Some of them store the default and
 * some only return it. Most nested fields are public, so code that reads them directly gets the
 * raw value and skips these defaults.
 */
package com.selrelin.jiading.model.attendmanage;

import android.text.TextUtils;

import com.selrelin.jiading.model.cls.BaseObject;
import com.selrelin.jiading.utils.common.NumberUtils;

import java.util.List;

/**
 * Holds the day's data as plain references. None of the list getters copy or null-check, so a list
 * that was never set comes back as null.
 */
public class CheckInDayListBean {
    private String accountId;
    private OtherRules otherRule;
    private String rest;
    private String workTime;
    private String configName;
    private String scheduleInfo;
    private String scheduleName;
    private List<Purpose> purpose;
    private List<Vacation> vacation;
    private List<AttendList> attendList;
    /**
     * Defaults to "0". The getter also restores "0" if a setter stores null or "".
     */
    private String account = "0";

    public String getAccount() {
        // TextUtils.isEmpty covers both null and the empty string. The default is written back, so
        // the field holds "0" after the first read.
        if(TextUtils.isEmpty(account)){
            account = "0";
        }
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public OtherRules getOtherRule() {
        return otherRule;
    }

    public void setOtherRule(OtherRules punchRuleDetail) {
        this.otherRule = punchRuleDetail;
    }

    public String getRest() {
        return rest;
    }

    public void setRest(String rest) {
        this.rest = rest;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getScheduleInfo() {
        return scheduleInfo;
    }

    public void setScheduleInfo(String scheduleInfo) {
        this.scheduleInfo = scheduleInfo;
    }

    public String getScheduleName() {
        return scheduleName;
    }

    public void setScheduleName(String scheduleName) {
        this.scheduleName = scheduleName;
    }

    public List<Purpose> getPurpose() {
        return purpose;
    }

    public void setPurpose(List<Purpose> purpose) {
        this.purpose = purpose;
    }

    public List<Vacation> getVacation() {
        return vacation;
    }

    public void setVacation(List<Vacation> vacation) {
        this.vacation = vacation;
    }

    public List<AttendList> getAttendList() {
        return attendList;
    }

    public void setAttendList(List<AttendList> attendList) {
        this.attendList = attendList;
    }

    /**
     * One punch entry of the day. As an inner class, creating one needs an enclosing
     * CheckInDayListBean instance. Its fields are public, so the getter defaults apply only to
     * callers that go through the getters.
     */
    public class AttendList extends BaseObject {
        public String ruleId;
        public String checkTime;
        public boolean enable = false;
        public boolean enableFaceCheck = false;
        public String scheduleId;
        public String configId;
        public String checkApplyId;
        public int checkStatus;
        public String standardTime;
        public boolean isFaceCheck;
        /**
         * Starts at "-2". getCheckApplyStatus restores "-2" whenever the field is null or empty.
         */
        public String checkApplyStatus = "-2";
        public String processOdd;
        public boolean isReissueCard;
        public int checkType;
        /**
         * Both coordinates start at -1. These are the values placed into the fallback address text
         * when no coordinates were set.
         */
        public double checkLat = -1;
        public double checkLng = -1;

        public String applyCheckTime;
        public int checkIn;
        public String checkAddress;
        public String checkImg;
        public String missingCardTime;

        public String getMissingCardTime() {
            // Returns "0" for null or "" without storing it, so the field itself stays null or
            // empty. getApplyCheckTime, getCheckApplyId and getCheckTime follow the same pattern.
            if (missingCardTime == null || "".equals(missingCardTime)) {
                return "0";
            }
            return missingCardTime;
        }

        public void setMissingCardTime(String missingCardTime) {
            this.missingCardTime = missingCardTime;
        }

        public boolean isReissueCard() {
            return isReissueCard;
        }

        public void setReissueCard(boolean reissueCard) {
            isReissueCard = reissueCard;
        }


        /**
         * Private, unlike the other fields, so it can only be reached through this getter and its
         * setter.
         */
        private PunchRuleDetail punchRuleDetail;

        public PunchRuleDetail getPunchRuleDetail() {
            // The null branch returns the same value the last line would, so callers get the raw
            // field either way and must handle null.
            if (this.punchRuleDetail == null) {
                return null;
            }
            return punchRuleDetail;
        }

        public void setPunchRuleDetail(PunchRuleDetail punchRuleDetail) {
            this.punchRuleDetail = punchRuleDetail;
        }


        public boolean isEnableFaceCheck() {
            // The branch assigns the value the field already holds, so the result always equals
            // the stored field.
            if (enableFaceCheck == false) {
                enableFaceCheck = false;
            }
            return enableFaceCheck;
        }

        public void setEnableFaceCheck(boolean enableFaceCheck) {
            this.enableFaceCheck = enableFaceCheck;
        }

        public String getApplyCheckTime() {
            if (applyCheckTime == null || "".equals(applyCheckTime)) {
                return "0";
            }
            return applyCheckTime;
        }

        public void setApplyCheckTime(String applyCheckTime) {
            this.applyCheckTime = applyCheckTime;
        }

        public String getProcessOdd() {
            // Gives "" for both null and "", so callers can use the result without a null check.
            // getCheckImg does the same.
            if (processOdd == null || "".equals(processOdd)) {
                return "";
            }
            return processOdd;
        }

        public void setProcessOdd(String processOdd) {
            this.processOdd = processOdd;
        }

        public String getCheckApplyStatus() {
            // Unlike the "0" getters, this one writes the default back into the field.
            if (TextUtils.isEmpty(checkApplyStatus)) {
                checkApplyStatus = "-2";
            }
            return checkApplyStatus;
        }

        public void setCheckApplyStatus(String checkApplyStatus) {
            this.checkApplyStatus = checkApplyStatus;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getCheckAddress() {
            if (checkAddress == null || "".equals(checkAddress)) {

                // With no address, this builds a label that embeds both coordinates, each passed
                // through NumberUtils.formatDecimal with 6 as the second argument. For a record
                // whose coordinates were never set, both values passed are -1. The text is stored,
                // so changing checkLat or checkLng afterwards does not update it, and only
                // setCheckAddress replaces it.
                checkAddress = "未知位置(" + NumberUtils.formatDecimal(checkLat, 6) + "," + NumberUtils.formatDecimal(checkLng, 6) + ")";
            }
            return checkAddress;
        }

        public void setCheckAddress(String checkAddress) {
            this.checkAddress = checkAddress;
        }

        public String getCheckApplyId() {
            if (checkApplyId == null || "".equals(checkApplyId)) {
                return "0";
            }
            return checkApplyId;
        }

        public void setCheckApplyId(String checkApplyId) {
            this.checkApplyId = checkApplyId;
        }

        public String getCheckImg() {
            if (checkImg == null || "".equals(checkImg)) {
                return "";
            }
            return checkImg;
        }

        public void setCheckImg(String checkImg) {
            this.checkImg = checkImg;
        }

        /**
         * An int here, while AttendanceRuleItem keeps its own check-in marker as a boolean.
         * Converting between the two is left to the caller.
         */
        public int getCheckIn() {
            return checkIn;
        }

        public void setCheckIn(int checkIn) {
            this.checkIn = checkIn;
        }

        public int getCheckStatus() {
            return checkStatus;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        public String getCheckTime() {
            // A missing time gives "0", not null, so callers that parse it as a number get zero,
            // not an exception.
            if (checkTime == null || "".equals(checkTime)) {
                return "0";
            }
            return checkTime;
        }

        public void setCheckTime(String checkTime) {
            this.checkTime = checkTime;
        }

        public int getCheckType() {
            return checkType;
        }

        public void setCheckType(int checkType) {
            this.checkType = checkType;
        }

        public String getConfigId() {
            return configId;
        }

        public void setConfigId(String configId) {
            this.configId = configId;
        }

        public boolean isFaceCheck() {
            return isFaceCheck;
        }

        public void setFaceCheck(boolean faceCheck) {
            isFaceCheck = faceCheck;
        }

        public String getRuleId() {
            return ruleId;
        }

        public void setRuleId(String ruleId) {
            this.ruleId = ruleId;
        }

        public String getScheduleId() {
            return scheduleId;
        }

        public void setScheduleId(String scheduleId) {
            this.scheduleId = scheduleId;
        }

        public String getStandardTime() {
            return standardTime;
        }

        public void setStandardTime(String standardTime) {
            this.standardTime = standardTime;
        }
    }

    /**
     * One leave entry for the day. All of its values are strings returned exactly as stored, with
     * no defaults.
     */
    public class Vacation extends BaseObject {
        public String id;
        public String vacateName;
        public String dateTime;
        public String oddNum;
        public String vacateDuration;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVacateName() {
            return vacateName;
        }

        public void setVacateName(String vacateName) {
            this.vacateName = vacateName;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getOddNum() {
            return oddNum;
        }

        public void setOddNum(String oddNum) {
            this.oddNum = oddNum;
        }

        public String getVacateDuration() {
            return vacateDuration;
        }

        public void setVacateDuration(String vacateDuration) {
            this.vacateDuration = vacateDuration;
        }
    }

    /**
     * One trip entry for the day. processOdd is private and reached only through its accessors,
     * while the other fields are also public.
     */
    public class Purpose extends BaseObject {
        public String id;
        public String dateTime;
        //出差天数
        public String evectionDay;
        private String processOdd;
        public String evectionId;

        public String getProcessOdd() {
            return processOdd;
        }

        public void setProcessOdd(String processOdd) {
            this.processOdd = processOdd;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getEvectionDay() {
            return evectionDay;
        }

        public void setEvectionDay(String evectionDay) {
            this.evectionDay = evectionDay;
        }

        public String getEvectionId() {
            return evectionId;
        }

        public void setEvectionId(String evectionId) {
            this.evectionId = evectionId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }


    /**
     * Rule settings for the whole day. beLateHour is a float and the two count fields are ints,
     * all defaulting to 0. evectionInfo and vacateInfo are null until they are set.
     */
    public class OtherRules extends BaseObject {
        public float beLateHour;
        //补卡次数
        public int cardReissueTime;
        //出差信息
        public EventionInfo evectionInfo;
        //休假信息
        public VacateInfo vacateInfo;
        //剩余补卡次数
        public int residueCardReissueNum;

        /**
         * Returned as stored. Nothing here checks it against cardReissueTime, keeps it from going
         * negative, or lowers it when an entry has isReissueCard set.
         */
        public int getResidueCardReissueNum() {
            return residueCardReissueNum;
        }

        public void setResidueCardReissueNum(int residueCardReissueNum) {
            this.residueCardReissueNum = residueCardReissueNum;
        }

        public float getBeLateHour() {
            return beLateHour;
        }

        public void setBeLateHour(float beLateHour) {
            this.beLateHour = beLateHour;
        }

        public int getCardReissueTime() {
            return cardReissueTime;
        }

        public void setCardReissueTime(int cardReissueTime) {
            this.cardReissueTime = cardReissueTime;
        }

        public EventionInfo getEvectionInfo() {
            return evectionInfo;
        }

        public void setEvectionInfo(EventionInfo evectionInfo) {
            this.evectionInfo = evectionInfo;
        }

        public VacateInfo getVacateInfo() {
            return vacateInfo;
        }

        public void setVacateInfo(VacateInfo vacateInfo) {
            this.vacateInfo = vacateInfo;
        }
    }

    /**
     * Trip details hung off OtherRules. The flag defaults to false, and the date, duration and
     * processOdd strings stay null until set.
     */
    public class EventionInfo extends BaseObject {
        public String evectionDateTime;
        public boolean isEvection;
        public String evectionDuration;
        public String evectionProcessOdd;


        public String getEvectionDateTime() {
            return evectionDateTime;
        }

        public void setEvectionDateTime(String evectionDateTime) {
            this.evectionDateTime = evectionDateTime;
        }

        public String getEvectionProcessOdd() {
            return evectionProcessOdd;
        }

        public void setEvectionProcessOdd(String evectionProcessOdd) {
            this.evectionProcessOdd = evectionProcessOdd;
        }

        public boolean isEvection() {
            return isEvection;
        }

        public void setEvection(boolean evection) {
            isEvection = evection;
        }

        public String getEvectionDuration() {
            return evectionDuration;
        }

        public void setEvectionDuration(String evectionDuration) {
            this.evectionDuration = evectionDuration;
        }
    }

    /**
     * Leave details hung off OtherRules. isVacate defaults to false, and the four strings are
     * returned as stored, null included.
     */
    public class VacateInfo extends BaseObject {
        public boolean isVacate;
        public String vacateDateTime;
        public String vacateDuration;
        public String vacateProcessOdd;
        public String vacateType;

        public String getVacateDateTime() {
            return vacateDateTime;
        }

        public void setVacateDateTime(String vacateDateTime) {
            this.vacateDateTime = vacateDateTime;
        }

        public String getVacateProcessOdd() {
            return vacateProcessOdd;
        }

        public void setVacateProcessOdd(String vacateProcessOdd) {
            this.vacateProcessOdd = vacateProcessOdd;
        }

        public String getVacateType() {
            return vacateType;
        }

        public void setVacateType(String vacateType) {
            this.vacateType = vacateType;
        }

        public String getVacateDuration() {
            return vacateDuration;
        }

        public void setVacateDuration(String vacateDuration) {
            this.vacateDuration = vacateDuration;
        }
        public boolean isVacate() {
            return isVacate;
        }

        public void setVacate(boolean vacate) {
            isVacate = vacate;
        }
    }

    /**
     * Per-entry rule settings that an AttendList carries. Each minute threshold is kept as a
     * String, next to a boolean that turns the matching rule on. No getter parses or checks these
     * values, so turning them into numbers, and handling null or non-numeric text, falls to the
     * caller.
     */
    public class PunchRuleDetail extends BaseObject {
        public String attendanceGroupName;
        /**
         * The four minute thresholds stay null until set. An enabled flag does not guarantee that
         * its matching minute string is present.
         */
        public String seriousLateMinute;
        public String lateLeaveLateReachMinute;
        public String allowLateMinute;
        public String lateAsAbsenteeismMinute;
        /**
         * All boolean flags default to false, so a detail that was never filled in reports every
         * rule as off.
         */
        public boolean isEnableOutside;
        public boolean isEnableFaceCheck;
        public boolean isEnableLateLeaveLateReach;
        public boolean isEnableAllowLate;
        public boolean isEnableLateAsAbsenteeism;
        public boolean isEnableSeriousLate;
        public boolean isRestDay;
        /**
         * Trip and leave data are repeated at this level alongside OtherRules' EventionInfo and
         * VacateInfo. Here the form number is held as evectionOddNum and vacateOddNum, not as
         * processOdd.
         */
        public boolean isEvection;
        public String evectionDateTime;
        public String evectionOddNum;
        public String evectionDuration;
        public boolean isVacate;
        public String vacateDateTime;
        public String vacateOddNum;
        public String vacateDuration;
        /**
         * These two flags sit apart from the isEnable flags above and are returned as stored.
         */
        public boolean isCheckLateReach;
        public boolean isCheckEarlyLeave;

        public String getVacateDateTime() {
            return vacateDateTime;
        }

        public void setVacateDateTime(String vacateDateTime) {
            this.vacateDateTime = vacateDateTime;
        }

        public String getEvectionDateTime() {
            return evectionDateTime;
        }

        public void setEvectionDateTime(String evectionDateTime) {
            this.evectionDateTime = evectionDateTime;
        }

        public boolean isVacate() {
            return isVacate;
        }

        public void setVacate(boolean vacate) {
            isVacate = vacate;
        }

        public String getVacateOddNum() {
            return vacateOddNum;
        }

        public void setVacateOddNum(String vacateOddNum) {
            this.vacateOddNum = vacateOddNum;
        }

        public String getEvectionOddNum() {
            return evectionOddNum;
        }

        public void setEvectionOddNum(String evectionOddNum) {
            this.evectionOddNum = evectionOddNum;
        }

        public String getVacateDuration() {
            return vacateDuration;
        }

        public void setVacateDuration(String vacateDuration) {
            this.vacateDuration = vacateDuration;
        }

        public String getEvectionDuration() {
            return evectionDuration;
        }

        public void setEvectionDuration(String evectionDuration) {
            this.evectionDuration = evectionDuration;
        }

        public boolean isEvection() {
            return isEvection;
        }

        public void setEvection(boolean evection) {
            isEvection = evection;
        }

        public String getSeriousLateMinute() {
            return seriousLateMinute;
        }

        public void setSeriousLateMinute(String seriousLateMinute) {
            this.seriousLateMinute = seriousLateMinute;
        }

        public String getLateLeaveLateReachMinute() {
            return lateLeaveLateReachMinute;
        }

        public void setLateLeaveLateReachMinute(String lateLeaveLateReachMinute) {
            this.lateLeaveLateReachMinute = lateLeaveLateReachMinute;
        }

        public boolean isRestDay() {
            return isRestDay;
        }

        public void setRestDay(boolean restDay) {
            isRestDay = restDay;
        }

        public boolean isEnableLateAsAbsenteeism() {
            return isEnableLateAsAbsenteeism;
        }

        public void setEnableLateAsAbsenteeism(boolean enableLateAsAbsenteeism) {
            isEnableLateAsAbsenteeism = enableLateAsAbsenteeism;
        }

        public String getAttendanceGroupName() {
            return attendanceGroupName;
        }

        public void setAttendanceGroupName(String attendanceGroupName) {
            this.attendanceGroupName = attendanceGroupName;
        }

        public boolean isCheckLateReach() {
            return isCheckLateReach;
        }

        public void setCheckLateReach(boolean checkLateReach) {
            isCheckLateReach = checkLateReach;
        }

        public String getAllowLateMinute() {
            return allowLateMinute;
        }

        public void setAllowLateMinute(String allowLateMinute) {
            this.allowLateMinute = allowLateMinute;
        }

        public String getLateAsAbsenteeismMinute() {
            return lateAsAbsenteeismMinute;
        }

        public void setLateAsAbsenteeismMinute(String lateAsAbsenteeismMinute) {
            this.lateAsAbsenteeismMinute = lateAsAbsenteeismMinute;
        }

        public boolean isEnableSeriousLate() {
            return isEnableSeriousLate;
        }

        public void setEnableSeriousLate(boolean enableSeriousLate) {
            isEnableSeriousLate = enableSeriousLate;
        }

        public boolean isEnableOutside() {
            return isEnableOutside;
        }

        public void setEnableOutside(boolean enableOutside) {
            isEnableOutside = enableOutside;
        }

        public boolean isEnableFaceCheck() {
            return isEnableFaceCheck;
        }

        public void setEnableFaceCheck(boolean enableFaceCheck) {
            isEnableFaceCheck = enableFaceCheck;
        }

        public boolean isEnableLateLeaveLateReach() {
            return isEnableLateLeaveLateReach;
        }

        public void setEnableLateLeaveLateReach(boolean enableLateLeaveLateReach) {
            isEnableLateLeaveLateReach = enableLateLeaveLateReach;
        }

        public boolean isEnableAllowLate() {
            return isEnableAllowLate;
        }

        public void setEnableAllowLate(boolean enableAllowLate) {
            isEnableAllowLate = enableAllowLate;
        }

        public boolean isCheckEarlyLeave() {
            return isCheckEarlyLeave;
        }

        public void setCheckEarlyLeave(boolean checkEarlyLeave) {
            isCheckEarlyLeave = checkEarlyLeave;
        }
    }

}
