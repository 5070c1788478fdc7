/*
 * A small PopupWindow menu with add and edit entries, which reports the chosen entry to a
 * MonthPlanMenuListener and then closes itself.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrelin.jiading.R;

public class MonthPlanMenuPopup extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private MonthPlanMenuListener listener;

    public MonthPlanMenuPopup(Activity activity) {
        // Built with the simple_dialog style, and made focusable and outside-touchable after its
        // two entries are wired to this class.
        super(activity, null, 0, R.style.simple_dialog);
        this.activity = activity;

        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.pop_window_month_plan, null);
        setContentView(contentView);

        TextView tvAdd = contentView.findViewById(R.id.tv_add);
        TextView tvEdit = contentView.findViewById(R.id.tv_edit);
        tvAdd.setOnClickListener(this);
        tvEdit.setOnClickListener(this);

        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * Each entry notifies the listener if one is set and then dismisses, so the menu closes even
     * when no listener is set.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                if (listener != null) {
                    listener.onAddClicked();
                }
                dismiss();
                break;
            case R.id.tv_edit:
                if (listener != null) {
                    listener.onEditClicked();
                }
                dismiss();
                break;
        }
    }

    public void setListener(MonthPlanMenuListener listener) {
        this.listener = listener;
    }

    public interface MonthPlanMenuListener {
        void onAddClicked();
        void onEditClicked();
    }
}
