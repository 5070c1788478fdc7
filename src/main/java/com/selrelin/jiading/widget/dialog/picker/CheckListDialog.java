package com.selrelin.jiading.widget.dialog.picker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selrelin.jiading.model.devicemanage.RadioListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Multi-select dialog over a list of options. The check state is kept in the beans themselves;
 * confirming hands the checked ones to the listener.
 */
public class CheckListDialog extends Dialog {

    private final List<RadioListBean> beans;
    private final String title;
    private OnConfirmClickListener listener;
    private LinearLayout itemsLayout;

    public CheckListDialog(Context context, List<RadioListBean> beans, String title) {
        super(context);
        this.beans = beans;
        this.title = title;
        initViews(context);
    }

    private void initViews(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setPadding(30, 30, 30, 30);
        root.addView(titleView);
        ScrollView scrollView = new ScrollView(context);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(itemsLayout);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(context);
        confirm.setText(android.R.string.ok);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<RadioListBean> checked = new ArrayList<>();
                for (RadioListBean bean : beans) {
                    if (bean.isChecked()) checked.add(bean);
                }
                dismiss();
                if (listener != null) listener.onConfirm(checked);
            }
        });
        root.addView(confirm);
        setContentView(root);
    }

    @Override
    public void show() {
        // Rebuilt on each show, since the beans list may have been refilled.
        itemsLayout.removeAllViews();
        for (final RadioListBean bean : beans) {
            CheckBox box = new CheckBox(getContext());
            box.setText(bean.getName());
            box.setChecked(bean.isChecked());
            box.setOnCheckedChangeListener((buttonView, isChecked) -> bean.setChecked(isChecked));
            itemsLayout.addView(box);
        }
        super.show();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmClickListener {
        void onConfirm(List<RadioListBean> list);
    }
}
