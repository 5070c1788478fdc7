package com.selrelin.jiading.model.flow;

/**
 * Where a flow button takes its choices from: a name and the request code of the picker.
 */
public class DataSource {
    private String name;
    private String requestCode;

    public String getName() {
        return name;
    }

    public String getRequestCode() {
        return requestCode;
    }
}
