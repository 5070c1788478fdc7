/*
 * Bottom action sheet of operations on an unplanned item: reject, agree, modify date, modify
 * sequence and cancel. Each button only forwards the tap, along with this dialog, to the
 * ItemListener. No branch dismisses, so the listener decides whether to close the dialog,
 * including for cancel.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selrelin.jiading.R;

public class UnPlanOptDialog extends Dialog implements View.OnClickListener {

    private ItemListener listener;

    private View contentView;
    private TextView tipText;
    private TextView rejectButton;
    private TextView agreeButton;
    private TextView modifyDateButton;
    private TextView modifySequenceButton;
    private TextView cancelButton;

    public UnPlanOptDialog(Context context) {
        this(context, R.style.simple_dialog);
    }

    public UnPlanOptDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Gravity is set on the window before the content is attached, which places the sheet at
        // the bottom.
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_un_plan_opt);
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Stretches the content frame to the display width in pixels so the sheet spans the
        // screen.
        contentView.getLayoutParams().width = getContext().getResources().getDisplayMetrics().widthPixels;

        tipText = findViewById(R.id.tv_tip);
        // The tip text also gets this click listener, but its id matches no case, so its taps fall
        // to default and do nothing.
        tipText.setOnClickListener(this);
        rejectButton = findViewById(R.id.btn_reject);
        rejectButton.setOnClickListener(this);
        agreeButton = findViewById(R.id.btn_agree);
        agreeButton.setOnClickListener(this);
        modifyDateButton = findViewById(R.id.btn_modi_date);
        modifyDateButton.setOnClickListener(this);
        modifySequenceButton = findViewById(R.id.btn_modi_sequence);
        modifySequenceButton.setOnClickListener(this);
        cancelButton = findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);

        // The sequence button starts hidden, and hideActionButtons does not change it.
        modifySequenceButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                // With a null listener every button does nothing, and the dialog stays open.
                if (listener != null) {
                    listener.onAgree(this);
                }
                break;
            case R.id.btn_cancel:
                if (listener != null) {
                    listener.onCancel(this);
                }
                break;
            case R.id.btn_modi_date:
                if (listener != null) {
                    listener.onModifyDate(this);
                }
                break;
            case R.id.btn_modi_sequence:
                if (listener != null) {
                    listener.onModifySequence(this);
                }
                break;
            case R.id.btn_reject:
                if (listener != null) {
                    listener.onReject(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Toggles reject and agree together: true hides both, and the date, cancel and tip views stay
     * as they are.
     */
    public void hideActionButtons(boolean hide) {
        rejectButton.setVisibility(hide ? View.GONE : View.VISIBLE);
        agreeButton.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setOnDialogItemListener(ItemListener listener) {
        this.listener = listener;
    }

    public interface ItemListener {

        void onReject(Dialog dialog);

        void onAgree(Dialog dialog);

        void onModifyDate(Dialog dialog);

        void onModifySequence(Dialog dialog);

        void onCancel(Dialog dialog);

    }
}
