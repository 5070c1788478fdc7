package com.selrelin.jiading.model.personmanage.classeducate;

import com.selrelin.jiading.model.cls.BaseObject;

public class ClassEducationBean extends BaseObject {
    private String count;
    private String id;
    private String name;

    public String getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
