package com.selrelin.jiading.model.workareamanage;

import java.io.Serializable;

public class WorkAreaListBean implements Serializable {

    public static class WorkList implements Serializable {
    }
}
