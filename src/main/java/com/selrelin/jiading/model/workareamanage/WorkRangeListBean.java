package com.selrelin.jiading.model.workareamanage;

import java.io.Serializable;

public class WorkRangeListBean implements Serializable {

    public static class WorkRows implements Serializable {
    }
}
