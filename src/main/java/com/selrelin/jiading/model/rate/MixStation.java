/*
 * Holds one mixing station as a numeric id and a name, each read and written only through its
 * getter and setter.
 */
package com.selrelin.jiading.model.rate;

public class MixStation {
    
    private int mixingStationId;
    private String name;
    
    public int getMixingStationId() {
        return mixingStationId;
    }
    
    public void setMixingStationId(int mixingStationId) {
        this.mixingStationId = mixingStationId;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
}
