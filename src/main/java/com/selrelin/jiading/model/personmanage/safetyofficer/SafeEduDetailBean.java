package com.selrelin.jiading.model.personmanage.safetyofficer;

import java.io.Serializable;

public class SafeEduDetailBean implements Serializable {

    public static class ManageList implements Serializable {
    }

    public static class WorkList implements Serializable {
    }
}
