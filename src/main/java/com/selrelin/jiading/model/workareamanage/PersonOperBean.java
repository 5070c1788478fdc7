package com.selrelin.jiading.model.workareamanage;

import java.io.Serializable;

public class PersonOperBean implements Serializable {

    public static class WorkRows implements Serializable {
    }
}
