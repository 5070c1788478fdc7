/*
 * Builds a two-button confirmation dialog from the dlg_confirm layout, fills in the title, message
 * and button labels, and reports taps through ConfirmCallback. Both constructors store their
 * arguments and then call initViews at once, so every view field is set before the constructor
 * returns and the setters can write to the views directly. show only proceeds when the dialog is
 * not already showing and the context leads to a live activity. Button taps pass through a
 * rapid-click filter and never dismiss the dialog themselves.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;

/**
 * @description: 确认弹窗（两个按钮 ）
 **/

public class ConfirmDialog extends Dialog {

    private String title;
    private String content;
    private Context context;
    private boolean alignLeft = false;
    private TextView titleView, contentView;
    private TextView cancelButton, confirmButton;
    private View buttonLayout, divider;
    private boolean showButtons = true;
    private ConfirmCallback listener;
    /**
     * Default cancel label color as an opaque ARGB int. setCancelTextColor overwrites this field
     * only while cancelButton is still null; otherwise it colors the button directly.
     */
    private int cancelTextColor = 0XFFAAAAAA;
    private String confirmText, cancelText;

    /**
     * The stored field changes, and the view is updated whenever it exists.
     */
    public void setContent(String content) {
        this.content = content;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    /**
     * Puts a drawable at the start (left) of the title text at its intrinsic size; icon is a
     * drawable resource id resolved through ToolUtils.getDrawableCompat.
     */
    public void setTitleIcon(int icon){
        if(null!=cancelButton){
            titleView.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(context,icon),null,null,null);
        }
    }

    public ConfirmDialog(Context context, String content, String confirmText, String cancelText) {
        super(context, R.style.ConfirmDialog);
        this.context = context;
        this.content = content;
        // This constructor takes its title from the activity_warm_prompt string resource; the
        // other one takes it from the caller.
        this.title = context.getString(R.string.activity_warm_prompt);
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        initViews();
    }

    public ConfirmDialog(Context context,String title, String content, String confirmText, String cancelText) {
        super(context, R.style.ConfirmDialog);
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        initViews();
    }

    @Override
    public void show() {
        // Repeated calls while visible are ignored, and nothing is shown if the context does not
        // lead to an activity or that activity is destroyed, since adding a dialog window for a
        // finished activity fails.
        if (this.isShowing()) {
            return;
        }
        Activity activity = ToolUtils.getActivity(context);
        if (activity == null || ToolUtils.isActivityDestroyed(activity)) {
            return;
        }
        super.show();
    }

    public void initViews() {
        // Inflated without a parent; setContentView attaches it to the dialog window. Every
        // findViewById below expects its id to exist in dlg_confirm.
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_confirm, null);
        setContentView(view);
        titleView = view.findViewById(R.id.dialog_title);
        contentView = view.findViewById(R.id.dialog_content);
        cancelButton = view.findViewById(R.id.dialog_cancel_btn);
        confirmButton = view.findViewById(R.id.dialog_next_btn);
        divider = view.findViewById(R.id.line);
        buttonLayout = view.findViewById(R.id.layout_btn);

        titleView.setText(title);
        contentView.setText(content);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        confirmButton.setOnClickListener(new ButtonClickListener());
        cancelButton.setOnClickListener(new ButtonClickListener());
        // Applies cancelTextColor as it is at this moment, which is the declared default because
        // initViews runs from the constructor.
        cancelButton.setTextColor(cancelTextColor);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window is sized to 80% of the screen width, truncated to whole pixels: a 1080 px
        // wide screen gives 864 px. Height is left to the style and layout.
        layoutParams.width = (int) (ToolUtils.getScreenWidth(context) * 0.8);
        window.setAttributes(layoutParams);
        // Nothing in this class changes alignLeft or showButtons from their declared values, so
        // the content is centered and the buttons are shown.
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

    /**
     * Neither button dismisses the dialog; the callback must do that. Clicks for which
     * AppConfig.isRapidClick returns true are dropped, and a missing listener is ignored.
     */
    private class ButtonClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(android.view.View v) {
            switch (v.getId()) {
                // Both buttons get their own ButtonClickListener instance, so the id of the tapped
                // view decides which callback runs.
                case R.id.dialog_cancel_btn:
                    if (!AppConfig.isRapidClick(cancelButton)) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                    break;
                case R.id.dialog_next_btn:
                    if (!AppConfig.isRapidClick(confirmButton)) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Replaces any earlier callback; with null, taps on both buttons do nothing.
     */
    public void setListener(ConfirmCallback listener) {
        this.listener = listener;
    }

    /**
     * Same effect as setListener.
     */
    public void setConfirmCallback(ConfirmCallback listener) {
        setListener(listener);
    }

    /**
     * Before the views exist the color is kept for initViews; afterwards it goes straight to the
     * button. This takes a color int, while the two methods below take a color resource id.
     */
    public void setCancelTextColor(int cancelTextColor) {
        if (null == cancelButton) {
            this.cancelTextColor = cancelTextColor;
        } else {
            cancelButton.setTextColor(cancelTextColor);
        }
    }

    /**
     * color 为颜色资源 id
     */
    public void setConfirmTextColor(int color) {
        if (confirmButton == null || context == null) {
            return;
        }
        // Resolves the resource id through Resources.getColor, which does not apply the theme.
        confirmButton.setTextColor(context.getResources().getColor(color));
    }

    /**
     * Gives both buttons the same color from resource id color; does nothing if confirmButton or
     * context is null.
     */
    public void setButtonTextColors(int color) {
        if (confirmButton == null || context == null) {
            return;
        }
        confirmButton.setTextColor(context.getResources().getColor(color));
        cancelButton.setTextColor(context.getResources().getColor(color));
    }

    /**
     * Implemented by the caller; a callback that should close the dialog has to call dismiss
     * itself.
     */
    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

}
