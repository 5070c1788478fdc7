package com.selrelin.jiading.widget.dialog.picker;

import android.content.Context;

import com.selrelin.jiading.widget.dialog.ConfirmNoTitleDialog;

/**
 * Confirm dialog without title, listened to with onConfirm/onCancel like ConfirmDisDialog.
 */
public class ConfirmNoTitleSameDialog extends ConfirmNoTitleDialog {

    public ConfirmNoTitleSameDialog(Context context, String content) {
        super(context, content);
    }

    public void setListener(final DialogButtonListener listener) {
        super.setListener(new ConfirmCallback() {
            @Override
            public void doConfirm() {
                listener.onConfirm();
            }

            @Override
            public void doCancel() {
                listener.onCancel();
            }
        });
    }

    public interface DialogButtonListener {
        void onConfirm();

        void onCancel();
    }
}
