package com.selrelin.jiading.model.manage;

import com.selrelin.jiading.model.management.FuncMenuBean;
import java.io.Serializable;
import java.util.List;

public class MenuMenuGroup implements Serializable {
    private String title;
    private List<FuncMenuBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FuncMenuBean> getList() {
        return list;
    }

    public void setList(List<FuncMenuBean> list) {
        this.list = list;
    }
}
