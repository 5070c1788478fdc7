package com.selrelin.jiading.widget.view;

import android.app.Dialog;

public class ItemQRViewDialog extends Dialog {


    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected ItemQRViewDialog() {
        super(null);
    }
}
