package com.selrelin.jiading.model.workareamanage;

import java.io.Serializable;

public class IndustryListBean implements Serializable {

    public static class Industry implements Serializable {
    }

    public static class WorkList implements Serializable {
    }
}
