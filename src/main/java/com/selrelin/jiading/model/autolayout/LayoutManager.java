/*
 * Holds the process-wide registry that pairs view types with a type string and a view class,
 * filled once in the constructor. BaseView.getParsType reads it through getInstance and
 * getRegisterList and takes the first entry whose view type matches.
 */
package com.selrelin.jiading.model.autolayout;

import com.selrelin.jiading.widget.view.flow.TextOutShowView;

import java.util.ArrayList;
import java.util.List;

public class LayoutManager {
    private List<RegisterItem> registerList = new ArrayList<>();

    public LayoutManager() {
        registerAll();
    }

    /**
     * volatile makes the fully constructed instance visible to other threads once the
     * double-checked lock in getInstance has assigned it.
     */
    private static volatile LayoutManager instance;

    public static LayoutManager getInstance() {
        if (instance == null) {
            synchronized (LayoutManager.class) {
                if (instance == null) {
                    instance = new LayoutManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the list itself, not a copy, so entries added later through register are seen by
     * every caller that reads it.
     */
    public List<RegisterItem> getRegisterList() {
        return registerList;
    }

    /**
     * Appends without looking for an existing entry of the same view type and always returns true;
     * lookups in BaseView use the earliest matching entry.
     */
    public boolean register(ViewType viewType, String parsType, Class cls) {
        RegisterItem registerItem = new RegisterItem(viewType, parsType, cls);
        registerList.add(registerItem);
        return true;
    }

    private void registerAll() {
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
        register(ViewType.OUTPUT, "OUTPUT", TextOutShowView.class);
    }
}
