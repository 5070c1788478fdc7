/*
 * Shows a confirmation dialog from the dlg_confirm_no_title layout and forwards button taps to
 * ConfirmCallback. Views are inflated in onCreate, which runs on the first show, so the view
 * fields stay null until then. Each tap calls the callback first and then dismisses the dialog.
 * Button labels come from the layout unless non-empty texts are passed in.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

/**
 * @Description: 确认弹窗(没有标题)
 **/

public class ConfirmNoTitleDialog extends Dialog {

    private String title;
    private String content;
    private Context context;
    private boolean alignLeft = false;
    private TextView titleView, contentView;
    private TextView cancelButton, confirmButton;
    private View buttonLayout, divider;
    private boolean showButtons = true;
    private ConfirmCallback listener;
    private int cancelTextColor = 0XFFAAAAAA;
    private String confirmText, cancelText;

    /**
     * Leaves confirmText and cancelText null, so initViews keeps the labels defined in the layout.
     */
    public ConfirmNoTitleDialog(Context context, String content) {
        super(context, R.style.ConfirmDialog);
        this.context = context;
        this.content = content;
        this.title = context.getString(R.string.activity_warm_prompt);
    }

    public ConfirmNoTitleDialog(Context context, String content, String confirmText, String cancelText) {
        super(context, R.style.ConfirmDialog);
        this.context = context;
        this.content = content;
        this.title = context.getString(R.string.activity_warm_prompt);
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs once per dialog instance, so initViews and the fields it reads (alignLeft,
        // showButtons, cancelTextColor) take effect only at the first show.
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_confirm_no_title, null);
        setContentView(view);
        titleView = view.findViewById(R.id.dialog_title);
        contentView = view.findViewById(R.id.dialog_content);
        cancelButton = view.findViewById(R.id.dialog_cancel_btn);
        confirmButton = view.findViewById(R.id.dialog_next_btn);
        divider = view.findViewById(R.id.line);
        buttonLayout = view.findViewById(R.id.layout_btn);
        
        titleView.setText(title);
        contentView.setText(content);
        // TextUtils.isEmpty treats null and an empty string alike, so either one keeps the
        // layout's label.
        if(!TextUtils.isEmpty(confirmText))
            confirmButton.setText(confirmText);
        if(!TextUtils.isEmpty(cancelText))
            cancelButton.setText(cancelText);
        confirmButton.setOnClickListener(new ButtonClickListener());
        cancelButton.setOnClickListener(new ButtonClickListener());
        cancelButton.setTextColor(cancelTextColor);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 80% of the screen width in pixels, truncated: 720 px becomes 576 px.
        layoutParams.width = (int) (ToolUtils.getScreenWidth(context) * 0.8);
        window.setAttributes(layoutParams);
        if (alignLeft) {
            contentView.setGravity(Gravity.LEFT);
        } else {
            contentView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (!showButtons) {
            buttonLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            buttonLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        }
    }

    private class ButtonClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(android.view.View v) {
            switch (v.getId()) {
                case R.id.dialog_cancel_btn:
                    // listener must be set before either button is tapped. The callback runs
                    // before dismiss, so it still sees the dialog showing.
                    listener.doCancel();
                    dismiss();
                    break;
                case R.id.dialog_next_btn:
                    listener.doConfirm();
                    dismiss();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Replaces the previous callback.
     */
    public void setListener(ConfirmCallback listener) {
        this.listener = listener;
    }

    /**
     * While hidden, the value is only stored for initViews. While showing, it is applied to
     * contentView at once and the stored field is left unchanged.
     */
    public void setAlignLeft(boolean alignLeft) {
        if (!isShowing()) {
            this.alignLeft = alignLeft;
        } else {
            if (alignLeft) {
                contentView.setGravity(Gravity.LEFT);
            } else {
                contentView.setGravity(Gravity.CENTER_HORIZONTAL);
            }
        }

    }

    public interface ConfirmCallback {
        void doConfirm();

        void doCancel();
    }

}
