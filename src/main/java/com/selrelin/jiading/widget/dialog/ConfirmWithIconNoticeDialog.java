/*
 * Runs the same immersive two-button flow as the icon confirm dialog, but with the
 * dlg_icon_notice_confirm layout and two extra text views, dialog_text1 and dialog_text2.
 * Constructor arguments are only stored, and initViews copies them into the views in onCreate at
 * the first show. show adds the window as non-focusable so immersive mode survives, then restores
 * focus. Accepted taps reset the host activity's system UI flags before calling ConfirmCallback,
 * and the dialog stays open unless the callback dismisses it.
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

public class ConfirmWithIconNoticeDialog extends Dialog {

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

    /**
     * The extra text views and their strings; text1 and text2 are copied into them once, in
     * initViews.
     */
    private AutoLinefeedTextView text1View;
    private AutoLinefeedTextView text2View;
    private String text1;
    private String text2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Arguments come in the order text1, text2, content, then the two button labels. The title
     * always comes from the activity_warm_prompt string resource.
     */
    public ConfirmWithIconNoticeDialog(Context context, String text1, String text2, String content, String confirmText, String cancelText) {
        super(context, R.style.ConfirmDialog);
        // Immersive flags are set on the decor view already at construction, before any content
        // exists.
        View view = getWindow().getDecorView();
        applyImmersiveMode(view);
        this.context = context;
        this.content = content;
        this.title = context.getString(R.string.activity_warm_prompt);
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.text1 = text1;
        this.text2 = text2;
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
        // The window is added without taking focus so the system bars stay hidden. The flags are
        // then applied to the attached decor view, and focusability is given back.
        getWindow().setFlags(FLAG_NOT_FOCUSABLE, FLAG_NOT_FOCUSABLE);
        super.show();
        applyImmersiveMode(getWindow().getDecorView());
        getWindow().clearFlags(FLAG_NOT_FOCUSABLE);
    }

    private void applyImmersiveMode(View decorView) {
        decorView.setSystemUiVisibility(
                SYSTEM_UI_FLAG_LAYOUT_STABLE | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Resets the host activity's decor view, not the dialog's, to hidden navigation without sticky
     * immersive mode.
     */
    private void applyDefaultUiMode(Context context) {
        View decorView = ToolUtils.getActivity(context).getWindow().getDecorView();
        decorView.setSystemUiVisibility(SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    public void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.dlg_icon_notice_confirm, null);
        setContentView(view);
        titleView = view.findViewById(R.id.dialog_title);
        contentView = view.findViewById(R.id.dialog_content);
        cancelButton = view.findViewById(R.id.dialog_cancel_btn);
        confirmButton = view.findViewById(R.id.dialog_next_btn);
        divider = view.findViewById(R.id.line);
        buttonLayout = view.findViewById(R.id.layout_btn);
        text1View = view.findViewById(R.id.dialog_text1);
        text2View = view.findViewById(R.id.dialog_text2);

        titleView.setText(title);
        contentView.setText(content);
        confirmButton.setText(confirmText);
        cancelButton.setText(cancelText);
        // Set with no check, so a null text1 or text2 shows as empty text.
        text1View.setText(text1);
        text2View.setText(text2);

        confirmButton.setOnClickListener(new ButtonClickListener());
        cancelButton.setOnClickListener(new ButtonClickListener());
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // 80% of the screen width in pixels, truncated: 1080 px gives 864 px.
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

    /**
     * Clicks rejected by AppConfig.isRapidClick are ignored. Otherwise the host UI flags are reset,
     * then the callback runs; the dialog stays open. listener is not null-checked.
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

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE. cancelButton is assigned in onCreate, so
     * call this only after the dialog has been shown once.
     */
    public void setCancelVisibility(int visibility){
        cancelButton.setVisibility(visibility);
    }

    public interface ConfirmCallback {
        void onConfirm();

        void onCancel();
    }

}
