package com.selrelin.jiading.model.personmanage.safetyofficer;

import java.io.Serializable;

public class ChooseProjectPersonBean implements Serializable {

    public static class ProjectPerson implements Serializable {
    }
}
