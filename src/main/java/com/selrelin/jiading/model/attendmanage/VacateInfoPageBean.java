package com.selrelin.jiading.model.attendmanage;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class VacateInfoPageBean extends BaseObject {
    private List<VacateInfoPageInfo> list;

    public List<VacateInfoPageInfo> getList() {
        return list;
    }
}
