package com.selrelin.jiading.model.workareamanage;

import java.io.Serializable;

public class WorkPersonListBean implements Serializable {

    public static class WorkRows implements Serializable {
    }
}
