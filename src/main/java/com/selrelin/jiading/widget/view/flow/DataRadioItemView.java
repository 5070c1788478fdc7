/*
 * A selectable row that reports its position to a registered DataRadioClickInterface when its
 * checkbox or its title is tapped. The caller gives each row a one-based number, and both click
 * handlers report number - 1. A row with number 3 reports position 2. Tapping the title flips the
 * checkbox in code before reporting. Tapping the checkbox relies on the checkbox's own toggle, so
 * both paths leave the box flipped when the listener runs.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;

public class DataRadioItemView extends LinearLayout {
    private Context context;
    private Activity activity;

    private AppCompatTextView titleView;
    private CheckBox checkBox;
    private DataRadioClickInterface listener;
    /**
     * Until setNumber is called, the row reports position -1, because the default of 0 minus one
     * is -1.
     */
    private int number = 0;

    public DataRadioItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        initView();
    }


    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setCheck(boolean b) {
        checkBox.setChecked(b);
    }

    public String getText() {
        return titleView.getText().toString().trim();
    }

    public DataRadioItemView(Context context) {
        this(context, null);
    }

    public DataRadioItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.data_radio_item_view, this);
        checkBox = this.findViewById(R.id.btn_check);
        titleView = this.findViewById(R.id.tv_task_name);
        // The checkbox has already toggled itself by the time this runs, so this handler only
        // reports the position.
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks made before setDataRadioClickInterface is called flip the box but notify
                // no one.
                if (listener != null) {
                    listener.onRadioClick(number - 1);
                }
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title is not part of the checkbox, so the flip is done by hand to match what
                // a direct checkbox tap does.
                checkBox.setChecked(!checkBox.isChecked());
                if (listener != null) {
                    listener.onRadioClick(number - 1);
                }
            }
        });
    }


    public DataRadioClickInterface getDataRadioClickInterface() {
        return listener;
    }

    public void setDataRadioClickInterface(DataRadioClickInterface listener) {
        this.listener = listener;
    }

    /**
     * The callback receives the zero-based position derived from number, not number itself.
     */
    public interface DataRadioClickInterface {
        void onRadioClick(int position);
    }
}
