/*
 * A row of three text views: a name, a number and a value. The constructor inflates the layout
 * into this view, and the setters fill the views afterwards. The name and number are also kept in
 * fields, and getText reads the name back as it is currently shown.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;

public class LeftLabelItemView extends LinearLayout {
    private Context context;
    private Activity activity;
    /**
     * 节点文本
     */
    private AppCompatTextView nameView;
    private AppCompatTextView numberView;
    private AppCompatTextView valueView;
    private String name = "";
    private String number = "";
    private String pasKey;

    public void setPasKey(String pasKey) {
        this.pasKey = pasKey;
    }

    /**
     * Leaves the value view unchanged; setLabelsWithValue sets all three views.
     */
    public void setLabels(String text, String value) {
        this.name = text;
        this.number = value;
        nameView.setText(name);
        numberView.setText(value);
    }

    public void setLabelsWithValue(String text1, String text2, String text3) {
        this.name = text1;
        this.number = text2;
        nameView.setText(name);
        numberView.setText(text2);
        valueView.setText(text3);

    }

    /**
     * Reads from the view rather than the name field and trims surrounding whitespace, so " A "
     * comes back as "A".
     */
    public String getText() {
        return nameView.getText().toString().trim();
    }

    public LeftLabelItemView(Context context) {
        this(context, null);
    }

    public LeftLabelItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftLabelItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            this.activity = (Activity) context;
        }
        initView();
    }

    /**
     * Must run before any setter, because each setter writes into these views directly.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.left_lable_item_view, this);
        numberView = findViewById(R.id.tv_number);
        nameView = findViewById(R.id.tv_task_name);
        valueView = findViewById(R.id.tv_task_value);

    }
}
