package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class TemptureBean implements Serializable {
    private String dayweather;
    private String temp;

    public String getDayweather() {
        return dayweather;
    }

    public String getTemp() {
        return temp;
    }
}
