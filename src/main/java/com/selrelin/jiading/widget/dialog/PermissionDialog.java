/*
 * Non-cancelable prompt that asks the user to open the app settings to grant a permission, with
 * cancel and confirm buttons. Each button reports to an optional listener and then closes the
 * dialog. The views are built in onCreate, which runs when the dialog is first shown, so the text
 * setters only take effect after that.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

public class PermissionDialog extends Dialog {

    private AppCompatTextView cancelButton;
    private AppCompatTextView confirmButton;
    private AppCompatTextView contentView;
    private PermissionListener listener;

    /**
     * Chains to the theme constructor first, because the listener can only be assigned once
     * this(...) returns; the two-argument constructor alone leaves it null.
     */
    public PermissionDialog(Context context, PermissionListener listener) {
        this(context, R.style.ConfirmDialog);
        this.listener = listener;
    }

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_permission_dialog);
        cancelButton = findViewById(R.id.btn_concel);
        confirmButton = findViewById(R.id.btn_confirm);
        contentView = findViewById(R.id.tv_content);
        contentView.setText(Html.fromHtml("您需要去 <font color='#111212'>应用程序-设置</font> 手动开启权限，是否跳转设置"));
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 80 percent of the screen width, truncated to int: a 1080-px screen gives 864
        // px.
        lp.width = (int) (ToolUtils.getScreenWidth(getContext()) * 0.8);
        window.setAttributes(lp);
        // The back key and outside taps are ignored, so only the two buttons close the dialog.
        setCancelable(false);

        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    /**
     * Dismisses whether or not a listener is set; the listener is called first.
     */
    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    private void onConfirmClick(View v) {
        if (listener != null) {
            listener.onConfirm();
        }
        dismiss();
    }

    /**
     * Before the first show contentView is still null and the call does nothing. Afterwards it
     * replaces the HTML message set in onCreate with plain text.
     */
    public void setContentText(String text) {
        if (contentView != null) {
            contentView.setText(text);
        }
    }

    public void setCancelText(String cancelText) {
        if (cancelButton != null) {
            cancelButton.setText(cancelText);
        }
    }

    public void setConfirmText(String confirmText) {
        if (confirmButton != null) {
            confirmButton.setText(confirmText);
        }
    }

    public interface PermissionListener {

        void onCancel();

        void onConfirm();

    }
}
