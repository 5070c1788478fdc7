/*
 * Provides a multi-line text input under a label row. The constructor inflates a layout holding an
 * ItemView and an AppCompatEditText, caps input at 200 characters and wraps long lines instead of
 * scrolling sideways. setTip formats the label row, setIsInput switches between editable and
 * read-only display, and getText returns the trimmed contents.
 */
package com.selrelin.jiading.widget.view;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.selrelin.jiading.R;

public class ItemTextAreaView extends LinearLayout {
    /**
     * Only stored and returned through isSubmit and setSubmit; nothing else in this class reads
     * it.
     */
    private boolean submit=true;
    private ItemView tipView;
    private AppCompatEditText inputEdit;
    private Activity activity;
    private  Context context;

    public boolean isSubmit() {
        return submit;
    }

    public void setSubmit(boolean submit) {
        this.submit = submit;
    }

    public ItemTextAreaView(Context context) {
        this(context, null);
    }

    public ItemTextAreaView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemTextAreaView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof  Activity) {
            this.activity =(Activity)context;
        }
        initData();
        initViews();
        initListeners();
    }



    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_textarea_view, this);
        tipView = findViewById(R.id.item_tip);
        inputEdit = findViewById(R.id.et_input);
        // This filter is the only one installed, so text typed or pasted past 200 characters is
        // cut off.
        InputFilter[] filters = {new InputFilter.LengthFilter(200)};    //EditText最大输入长度
        inputEdit.setFilters(filters);
        inputEdit.setSingleLine(false);
        // Combined with setSingleLine(false), long input wraps onto new lines instead of scrolling
        // sideways.
        inputEdit.setHorizontallyScrolling(false);
    }


    public void setText(String text) {
        inputEdit.setText(text);
    }

    public void setInputTip(String tip) {
        inputEdit.setHint(tip);
    }

    /**
     * The label row is shown only when the label is non-empty, whatever the tip is.
     */
    public void setTip(String lable,String tip) {
        if(TextUtils.isEmpty(tip)) {
            tipView.setLabelAndValue(lable,"");
            if(TextUtils.isEmpty(lable)) {
                tipView.setVisibility(GONE);
            }else {
                tipView.setVisibility(VISIBLE);
            }
        }else {
            // Two specific characters are mapped to ASCII parentheses, and a tip still lacking "("
            // is wrapped: "abc" becomes "(abc)", while "a(b)" stays as is.
            String replace = tip.replace("\uff08", "(").replace("\uff09", ")");
            if(!replace.contains("(")){
                replace="("+replace+")";
            }
            tipView.setLabelAndValue(lable, replace);
            if(TextUtils.isEmpty(lable)) {
                tipView.setVisibility(GONE);
            }else {
                tipView.setVisibility(VISIBLE);
            }
        }
    }

    public void setIsInput(boolean isInput) {
        if (isInput) {
            inputEdit.setEnabled(true);
        } else {
            // Read-only mode puts a fixed string into an empty field and switches to the normal
            // input background; going back to editable removes neither.
            inputEdit.setEnabled(false);
            if ("".equals(inputEdit.getText().toString())) {
                inputEdit.setText("\u65e0");
            }
            inputEdit.setBackgroundResource(R.drawable.task_et_input_bg_normal);
        }
    }

    public void setKeyboard(int kb) {
        switch (kb) {
            case 0:
            default:
                inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
            case 1:
                // The multi-line flag is kept in every mode, including the numeric ones, and
                // unknown codes fall back to text input.
                inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
            case 2:
                inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
        }
    }

    public String getText() {
        // Leading and trailing whitespace is removed, so input made only of spaces returns "".
        return inputEdit.getText().toString().trim();
    }

    //初始化数据
    private void initData() {
    }

    private void initListeners() {

    }

}
