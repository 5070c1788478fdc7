/*
 * Shows a centred input popup for two temperatures, labelled big and small, and passes both
 * entered texts to TemperatureConfirmListener when the next button is pressed. show dims the
 * activity window to half alpha, and the dismiss listener restores full alpha, so every dismissal
 * undoes the dim. setOnReadyListener should be called before the user can press next. Without a
 * listener, the button still validates the fields but neither closes the popup nor reports the
 * values.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

public class TemperaturePopup extends ActivityHttpCallback {
    private static final String TAG = "w";
    private Activity activity = null;
    private PopupWindow popupWindow = null;
    private TemperatureConfirmListener listener;

    private TextView cancelButton = null;
    private TextView nextButton = null;
    private EditText bigTempInput = null;
    private EditText smallTempInput = null;

    public TemperaturePopup(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_fill_temperature, null);
        // Sized to its content, and focusable so the text fields can take keyboard input.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        initViews(view);
        ToolUtils.setWindowAlpha(0.5f, activity);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1.0f, activity);
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void initViews(View view) {
        cancelButton = view.findViewById(R.id.dialog_cancel_btn);
        nextButton = view.findViewById(R.id.dialog_next_btn);
        bigTempInput = view.findViewById(R.id.et_1);
        smallTempInput = view.findViewById(R.id.et_2);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the popup without calling the listener.
                popupWindow.dismiss();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The big value is checked first, so when both fields are empty only the
                // big-temperature prompt appears. The small field is checked only after the big
                // one is filled.
                if (TextUtils.isEmpty(bigTempInput.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(activity, R.string.please_fill_big_temp));
                    return;
                }
                if (TextUtils.isEmpty(smallTempInput.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(activity, R.string.please_fill_small_temp));
                    return;
                }
                if (listener != null) {
                    // Closes before calling the listener, so the window alpha is already restored
                    // when onConfirm runs.
                    popupWindow.dismiss();
                    // Both values are passed as raw strings; no number parsing or range check
                    // happens here.
                    listener.onConfirm(bigTempInput.getText().toString(), smallTempInput.getText().toString());
                }
            }
        });
    }



    /**
     * Sets the listener used by the next button; a later call replaces the earlier one.
     */
    public void setOnReadyListener(TemperatureConfirmListener listener) {
        this.listener = listener;
    }

    public interface TemperatureConfirmListener {
        void onConfirm(String bigTemp, String smallTemp);
    }
}
