package com.selrelin.jiading.model.personmanage.safetyofficer;

import java.io.Serializable;

public class SafeEduListBean implements Serializable {

    public static class SafeList implements Serializable {
    }
}
