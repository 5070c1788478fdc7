package com.selrelin.jiading.model.workareamanage;

import java.io.Serializable;

public class SearchWorkEditListBean implements Serializable {

    public static class WorkPageData implements Serializable {
    }
}
