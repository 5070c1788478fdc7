/*
 * Wraps a HashMap of request parameters. put returns the same object so calls can be chained,
 * getParams exposes the live map, and toString serializes it to JSON with Gson.
 */
package com.selrelin.jiading.utils.map;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class MapParams {
    private Map<String, Object> params;

    public MapParams() {
        this.params = new HashMap<String, Object>();
    }

    public MapParams(int initialCapacity) {
        this.params = new HashMap<String, Object>(initialCapacity);
    }

    public MapParams put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    // 提供一个获取 Map 的方法，以便在外部使用
    public Map<String, Object> getParams() {
        return params;
    }

    // 以JSON形式输出参数
    @Override
    public String toString() {
        // A new Gson instance is built on each call.
        return new Gson().toJson(params);
    }

    public static MapParams create() {
        return new MapParams();
    }

    public static MapParams create(int initialCapacity) {
        return new MapParams(initialCapacity);
    }
}
