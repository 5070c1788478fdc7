package com.selrelin.jiading.model.workareamanage;

import java.io.Serializable;

public class WorkAreaPersonListBean implements Serializable {

    public static class WorkList implements Serializable {
    }
}
