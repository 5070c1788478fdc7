package com.selrelin.jiading.model.subcontract;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.Serializable;
import java.util.List;

public class OnePage<T> implements Serializable {
    private int total;
    private boolean hasNextPage;
    private List<T> rows;

    public int getTotal() {
        return total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public List<T> getRows() {
        return rows;
    }

    /**
     * Gson leaves the rows of a page decoded without its type as maps; this turns them into cls items.
     */
    public void dealRows(Class<T> cls) {
        if (rows == null) {
            return;
        }
        Gson gson = new Gson();
        rows = gson.fromJson(gson.toJson(rows), TypeToken.getParameterized(List.class, cls).getType());
    }
}
