package com.selrelin.jiading.widget.view;

import android.app.Dialog;
import android.content.Context;

public class ItemQRViewDialog extends Dialog {


    /**
     * Protected, so only subclasses or classes in this package can create it, with the context
     * it is shown in.
     */
    protected ItemQRViewDialog(Context context) {
        super(context);
    }
}
