package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class IdentifyCarNoRsp implements Serializable {
    private String carNum;

    public String getCarNum() {
        return carNum;
    }
}
