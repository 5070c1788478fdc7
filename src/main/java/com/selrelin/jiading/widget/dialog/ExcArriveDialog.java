/*
 * Declares a dialog with the default dialog theme that only stores an EnsureListener; it adds no
 * layout or behavior of its own.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * @description: 异常数据告知
 **/

public class ExcArriveDialog extends Dialog {

    protected ExcArriveDialog(Context context) {
        super(context);
    }

    public interface EnsureListener{

    }

    private EnsureListener ensureListener;

    public void setOnEnsureListener(EnsureListener listener){
        this.ensureListener=listener;
    }
}
