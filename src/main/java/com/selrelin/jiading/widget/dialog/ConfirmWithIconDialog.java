/*
 * Shows a two-button confirmation dialog from the dlg_icon_confirm layout while keeping the host
 * screen in immersive mode. The constructor sets immersive flags on the dialog's decor view, the
 * views are built in onCreate at the first show, and show adds the window as non-focusable,
 * applies the flags again and then restores focusability. On a tap accepted by the rapid-click
 * filter, the host activity's system UI flags are reset and the callback runs. Closing is left to
 * the callback.
 */
package com.selrelin.jiading.widget.dialog;

import static android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
import static android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;

/**
 * @Description: 确认弹窗(带图标)
 **/

public class ConfirmWithIconDialog extends Dialog {

    private String title;
    private String content;
    private Context context;
    private boolean alignLeft = false;
    private TextView titleView;
    private AutoLinefeedTextView contentView;
    private TextView cancelButton, confirmButton;
    private View buttonLayout, divider;
    private boolean showButtons = true;
    private String confirmText, cancelText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public ConfirmWithIconDialog(Context context, String content, String confirmText, String cancelText) {
        super(context, R.style.ConfirmDialog);
        // Dialog creates its window in its own constructor, so the decor view can be reached here,
        // before onCreate.
        View view = getWindow().getDecorView();
        applyImmersiveMode(view);
        this.context = context;
        this.content = content;
        this.title = context.getString(R.string.activity_warm_prompt);
        this.confirmText = confirmText;
        this.cancelText = cancelText;
    }

    @Override
    public void show() {
        if (this.isShowing()) {
            return;
        }
        Activity activity = ToolUtils.getActivity(context);
        if (activity == null || ToolUtils.isActivityDestroyed(activity)) {
            return;
        }
        // While FLAG_NOT_FOCUSABLE is set, the new window does not take focus as it is added, so
        // the dialog appearing does not bring the system bars back. After super.show the immersive
        // flags are set again on the now attached decor view, and the flag is cleared so the
        // dialog can take key input.
        getWindow().setFlags(FLAG_NOT_FOCUSABLE, FLAG_NOT_FOCUSABLE);
        super.show();
        applyImmersiveMode(getWindow().getDecorView());
        getWindow().clearFlags(FLAG_NOT_FOCUSABLE);
    }

    /**
     * LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION keep the layout from shifting, HIDE_NAVIGATION
     * hides the navigation bar, and IMMERSIVE_STICKY lets a swipe show the bars only briefly
     * before they hide again.
     */
    private void applyImmersiveMode(View decorView) {
        decorView.setSystemUiVisibility(
                SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Acts on the host activity's window, not the dialog's: navigation stays hidden, but without
     * the sticky and stable flags. It expects ToolUtils.getActivity to resolve an activity from
     * the given context.
     */
    private void applyDefaultUiMode(Context context) {
        View decorView = ToolUtils.getActivity(context).getWindow().getDecorView();
        decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_icon_confirm, null);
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
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 80% of the screen width, truncated: 1440 px gives 1152 px.
        layoutParams.width = (int) (ToolUtils.getScreenWidth(context) * 0.8);
        window.setAttributes(layoutParams);
        // Nothing in this class changes alignLeft or showButtons from their declared values, so
        // the content is centered and the buttons are visible.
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
     * On a click not dropped by AppConfig.isRapidClick, the host UI flags are reset before the
     * callback runs. The dialog is not dismissed here. listener has no null check, so it must be
     * set before the dialog is shown.
     */
    private class ButtonClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(android.view.View v) {
            switch (v.getId()) {
                case R.id.dialog_cancel_btn:
                    if (!AppConfig.isRapidClick(cancelButton)) {
                        applyDefaultUiMode(getContext());
                        listener.onCancel();
                    }
                    break;
                case R.id.dialog_next_btn:
                    if (!AppConfig.isRapidClick(confirmButton)) {
                        applyDefaultUiMode(getContext());
                        listener.onConfirm();
                    }
                    break;
                default:
                    break;
            }
        }

    }

    private ConfirmCallback listener;

    public void setListener(ConfirmCallback listener) {
        this.listener = listener;
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

}
