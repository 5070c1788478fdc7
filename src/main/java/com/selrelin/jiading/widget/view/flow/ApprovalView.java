/*
 * Wraps an inflated approval-opinion layout with agree and refuse radio buttons and a remark
 * field, keeps a live character counter under the field, and exposes the trimmed remark through
 * getContent.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;

/**
 * ApprovalView：对流程中审批意见的封装view
 *
 * 实时显示备注信息的输入字数。
 */
public class ApprovalView extends LinearLayout implements View.OnClickListener {
    /**
     * Used to inflate the layout; activity stays null when the view is built from a context that
     * is not an Activity.
     */
    private Context context;
    private Activity activity;

    private RadioGroup radioGroup;
    private RadioButton agreeRadio;
    private RadioButton refuseRadio;
    private RelativeLayout checkLayout;

    private EditText contentEdit;
    private TextView countText;

    /**
     * Reads the field on each call and trims leading and trailing whitespace, so "  ok " returns
     * "ok" and a remark of only spaces returns an empty string.
     */
    public String getContent(){
        return contentEdit.getText().toString().trim();
    }

    public ApprovalView(Context context) {
        this(context, null);
    }


    public ApprovalView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    /**
     * Both shorter constructors end here, so initViews runs once per instance and every child
     * reference is set before any public method can be called.
     */
    public ApprovalView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        initViews();
    }


    @Override
    public void onClick(View view) {

    }


    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.approval_view, this);

        radioGroup = findViewById(R.id.radio_group);
        agreeRadio = findViewById(R.id.radio_agree);
        refuseRadio = findViewById(R.id.radio_refuse);
        checkLayout = findViewById(R.id.rl_check);
        contentEdit = findViewById(R.id.et_content);
        countText = findViewById(R.id.tv_count);
        addTextWatcher();
    }

    private void addTextWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the raw, untrimmed text, so spaces count too; a 12-character remark shows
                // "12/100字".
                countText.setText(String.valueOf(contentEdit.getText().length()) + "/100字");
            }
        });
    }
}
