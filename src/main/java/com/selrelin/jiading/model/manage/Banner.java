package com.selrelin.jiading.model.manage;

import java.io.Serializable;

public class Banner implements Serializable {
    private String image;

    public String getImage() {
        return image;
    }
}
