package com.selrelin.jiading.model.workareamanage;

import java.io.Serializable;

public class PersonRangeListBean implements Serializable {

    public static class WorkPageData implements Serializable {
    }

    public static class WorkRows implements Serializable {
    }
}
