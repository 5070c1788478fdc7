package com.selrelin.jiading.model.attendmanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class AttendanceLateItem extends BaseObject {
    private String checkinLateHour;
    private String checkoutLateHour;

    public String getCheckinLateHour() {
        return checkinLateHour;
    }

    public String getCheckoutLateHour() {
        return checkoutLateHour;
    }
}
