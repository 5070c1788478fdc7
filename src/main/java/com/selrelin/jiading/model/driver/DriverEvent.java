/*
 * Holds one event with its code, name, user and task ids, state and several display strings (tip,
 * button, loading, other tip, speech text), and maps the event code to a step number. getStepId
 * reads the UserInfo singleton on each call. Its answer therefore depends on which task type that
 * object reports at that moment, not on anything stored in the event.
 */
package com.selrelin.jiading.model.driver;

import com.selrelin.jiading.model.user.UserInfo;

public class DriverEvent{

    private String addTime;
    private String eventCode;
    private String eventName;
    private int eventUser;
    private String id;
    private int myTaskId;
    private String eventTip;
    private String buttonText;
    private String loadingText;
    /**
     * state is an int that defaults to 0, and getStepId does not use it.
     */
    private int state;

    private String otherTip;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getEventUser() {
        return eventUser;
    }

    public void setEventUser(int eventUser) {
        this.eventUser = eventUser;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMyTaskId() {
        return myTaskId;
    }

    public void setMyTaskId(int myTaskId) {
        this.myTaskId = myTaskId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getEventTip() {
        return eventTip;
    }

    public void setEventTip(String eventTip) {
        this.eventTip = eventTip;
    }

    /**
     * Returns 0 when there is no UserInfo instance. Otherwise the driver-task check runs first,
     * then the transport-task check, and every other case falls to the last branch, so an instance
     * reporting both task types takes the driver mapping. Each branch knows only its own codes:
     * under a transport task "HHL0002" gives 6, but "HNT0001" falls through to 0. A null eventCode
     * also gives 0, because equals is called on the literals.
     */
    public long getStepId() {
        if (UserInfo.getInstance() == null) {
            return 0;
        }
        if (UserInfo.getInstance().isRoadDriverTask()) {
            if ("STEP_DRIVER_001".equals(eventCode)) {
                return 21;
            }
            if ("STEP_DRIVER_002".equals(eventCode)) {
                return 22;
            }
            if ("STEP_DRIVER_003".equals(eventCode)) {
                return 23;
            }
        } else if (UserInfo.getInstance().isRoadTransportTask()) {
            if ("HHL0001".equals(eventCode)) {
                return 5;
            }
            if ("HHL0002".equals(eventCode)) {
                return 6;
            }
            if ("HHL0003".equals(eventCode)) {
                return 7;
            }
            if ("HHL0004".equals(eventCode)) {
                return 8;
            }
        } else {
            if ("HNT0000".equals(eventCode)) {
                return 1;
            }
            if ("HNT0001".equals(eventCode)) {
                return 2;
            }
            if ("HNT0002".equals(eventCode)) {
                return 3;
            }
            if ("HNT0003".equals(eventCode)) {
                return 4;
            }
            // These numbers overlap the transport branch, so 5 can come from "HHL0001" or
            // "HNT0004"; the step number alone does not say which code produced it.
            if ("HNT0004".equals(eventCode)) {
                return 5;
            }
            if ("HNT0005".equals(eventCode)) {
                return 6;
            }
            if ("HNT0006".equals(eventCode)) {
                return 7;
            }
        }
        return 0;
    }

    public String getOtherTip() {
        return otherTip;
    }

    public void setOtherTip(String otherTip) {
        this.otherTip = otherTip;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getLoadingText() {
        return loadingText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    private String ttsVoice;

    public void setTtsVoice(String ttsVoice) {
        this.ttsVoice = ttsVoice;
    }

    public String getTtsVoice() {
        return ttsVoice;
    }

}
