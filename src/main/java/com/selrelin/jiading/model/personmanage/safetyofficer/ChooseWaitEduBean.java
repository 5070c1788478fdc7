package com.selrelin.jiading.model.personmanage.safetyofficer;

import java.io.Serializable;

public class ChooseWaitEduBean implements Serializable {

    public static class AlrEduList implements Serializable {
    }

    public static class WaitEduList implements Serializable {
    }
}
