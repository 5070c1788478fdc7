package com.selrelin.jiading.utils.date;

import android.content.Context;

import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;

/**
 * The confirm dialog with its answers given in the constructor: the listener hears "OK", the
 * action hears "OK" (onPositive) and "Cancel" (onCancel). Either button closes the dialog.
 */
public class ConfirmDialog2 extends ConfirmDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface ConfirmAction {
        default void onPositive() {
        }

        default void onCancel() {
        }
    }

    public ConfirmDialog2(Context context, String content, ConfirmListener listener) {
        this(context, content, listener, null);
    }

    public ConfirmDialog2(Context context, String content, ConfirmAction action) {
        this(context, content, null, action);
    }

    public ConfirmDialog2(Context context, String content, final ConfirmListener listener, final ConfirmAction action) {
        super(context, content, context.getString(R.string.action_ok), context.getString(R.string.cancel));
        setListener(new ConfirmCallback() {
            @Override
            public void onConfirm() {
                dismiss();
                if (listener != null) listener.onConfirm();
                if (action != null) action.onPositive();
            }

            @Override
            public void onCancel() {
                dismiss();
                if (action != null) action.onCancel();
            }
        });
    }

    public void showDialog() {
        show();
    }
}
