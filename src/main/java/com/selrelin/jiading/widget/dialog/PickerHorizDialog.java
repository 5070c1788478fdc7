package com.selrelin.jiading.widget.dialog;

import android.app.Dialog;

public class PickerHorizDialog extends Dialog{

    /**
     * Protected and takes no arguments, so only subclasses can call it.
     */
    protected PickerHorizDialog() {
        super(null);
    }
}
