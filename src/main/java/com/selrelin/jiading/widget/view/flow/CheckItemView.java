/*
 * A list row that inflates a layout holding a checkbox, a title and a delete image into itself,
 * and lets callers read or set the check state and the title text. Each constructor chains to the
 * three-argument one, which binds the child views in initView, so the setters and getters can be
 * used as soon as the view is built.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;

public class CheckItemView extends LinearLayout {
    private Context context;
    private Activity activity;

    private AppCompatTextView titleView;
    private CheckBox checkBox;
    private ImageView deleteIcon;

    private String pasKey;
    private String title = "";
    private String extra = "";

    public CheckItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // activity is kept only when the context is an Activity; any other context leaves it null.
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        initView();
    }

    public void setPasKey(String pasKey) {
        this.pasKey = pasKey;
    }

    public void setTitle(String title) {
        this.title = title;
        this.extra = extra;
        titleView.setText(title);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setCheck(boolean b) {
        checkBox.setChecked(b);
    }

    /**
     * The displayed title is returned with surrounding whitespace trimmed, so a title of "  Pump A
     * " comes back as "Pump A".
     */
    public String getText() {
        return titleView.getText().toString().trim();
    }

    public CheckItemView(Context context) {
        this(context, null);
    }

    public CheckItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's children directly to this view,
        // which is why the findViewById calls on this find them.
        LayoutInflater.from(context).inflate(R.layout.check_item_view, this);
        checkBox = this.findViewById(R.id.btn_check);
        titleView = this.findViewById(R.id.tv_task_name);
        deleteIcon = this.findViewById(R.id.img_delete);
    }
}
