package com.selrelin.jiading.model.smallperform;

import java.io.Serializable;

public class ChooseSmallPerformType implements Serializable {
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
