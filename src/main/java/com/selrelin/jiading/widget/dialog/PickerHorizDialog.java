package com.selrelin.jiading.widget.dialog;

import android.app.Dialog;
import android.content.Context;

public class PickerHorizDialog extends Dialog{

    /**
     * Protected and takes the context the dialog is shown in, so only subclasses can call it.
     */
    protected PickerHorizDialog(Context context) {
        super(context);
    }
}
