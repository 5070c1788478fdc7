package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;

public class ProfessionBean implements Serializable {

    public static class Certification implements Serializable {
    }
}
