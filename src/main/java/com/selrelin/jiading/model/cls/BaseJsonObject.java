/*
 * Gives subclasses a toString that renders their fields as JSON through Gson.
 */
package com.selrelin.jiading.model.cls;

import com.google.gson.Gson;

public class BaseJsonObject {
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

}
