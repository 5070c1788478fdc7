package com.selrelin.jiading.widget.dialog.picker;

import android.content.Context;

import com.selrelin.jiading.widget.dialog.ConfirmDialog;

/**
 * Two-button confirm dialog that dismisses itself before telling its listener which button was
 * pressed.
 */
public class ConfirmDisDialog extends ConfirmDialog {

    public ConfirmDisDialog(Context context, String content, String confirmText, String cancelText) {
        super(context, content, confirmText, cancelText);
    }

    public void setListener(final DialogButtonListener listener) {
        super.setListener(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                dismiss();
                if (listener != null) listener.onConfirm();
            }

            @Override
            public void onCancel() {
                dismiss();
                if (listener != null) listener.onCancel();
            }
        });
    }

    public void setDialogButtonListener(DialogButtonListener listener) {
        setListener(listener);
    }

    public interface DialogButtonListener {
        void onConfirm();

        void onCancel();
    }
}
