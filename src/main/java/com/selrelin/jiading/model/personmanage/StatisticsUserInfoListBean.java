package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;

public class StatisticsUserInfoListBean implements Serializable {

    public static class RowBean implements Serializable {
    }
}
