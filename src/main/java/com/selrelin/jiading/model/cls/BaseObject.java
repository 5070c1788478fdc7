/*
 * Gives subclasses JSON-based string output, parsing and copying through Gson.
 */
package com.selrelin.jiading.model.cls;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseObject implements Serializable{
    @Override
    public String toString() {
        Gson gson = new Gson();
        // Passing getClass() makes Gson write the runtime subclass's fields.
        return gson.toJson(this, this.getClass());
    }

    /** 转换为实体对象
     * @param jString 字符串
     * @return
     */
    public static <T> T toObject(String jString,Class<T> type )
    {
        // Returns null when parsing fails, because the exception is printed and not thrown, and
        // also when Gson finds empty input.
        T t = null;
        Gson gson = new Gson();
        try {
            t = gson.fromJson(jString,type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Copies by a JSON round trip, so transient fields are not carried over.
     */
    public <T> T clone(Class<T> type){
        Gson gson = new Gson();
        return gson.fromJson(this.toString(),type);
    }

}
