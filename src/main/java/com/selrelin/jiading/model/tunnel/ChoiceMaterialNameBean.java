/*
 * Holds a material's name and code, readable through getters and Serializable with Java
 * serialization.
 */
package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;

public class ChoiceMaterialNameBean implements Serializable{

    private String materialName;
    private String materialCode;

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialCode() {
        return materialCode;
    }
}
