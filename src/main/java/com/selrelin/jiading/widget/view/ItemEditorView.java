/*
 * Builds a labeled one-field form row by inflating a layout that holds a label TextView, an
 * EditText and a divider. XML attributes are read once in the constructor and applied in
 * initViews. Every public setter then changes those inflated views directly, and the constructor
 * runs initViews before any setter can be called. Edits reach registered OnStatusChangeListener
 * objects through one shared TextWatcher, which is attached to the EditText only when the first
 * listener is added. getDouble and getInteger parse the current text and return 0 whenever parsing
 * throws.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置界面单个设置项的显示
 */
public class ItemEditorView extends LinearLayout {
    //edittext是不是输入文字用来提示用户获取文字的属性
    private String inputHint;
    /**
     * Read from XML; showIcon is also overwritten by setIconShown, while showDivider only reflects
     * the initial attribute, since setHasDivider changes the view without touching it.
     */
    private boolean showDivider;
    private boolean showIcon;

    public String getStrTxt() {
        return strTxt;
    }

    public void setStrTxt(String strTxt) {
        this.strTxt = strTxt;
    }

    private String strTxt;


    /**
     * Defaults to true; when false, initViews makes the EditText non-focusable, so it shows text
     * but cannot be typed into.
     */
    private boolean editable;
    private String labelText, inputText;
    /**
     * keyboardType codes: 1 selects integer input, 2 selects decimal input, and 0 (or any other
     * value) keeps whatever input type the layout gives the EditText at construction.
     */
    private int inputColor, hintColor, labelColor, keyboardType = 0;
    private TextView labelView, dividerView;
    private EditText inputView;
    /**
     * Created once in the constructor and shared by every listener; watcherAdded ensures it is
     * registered on the EditText at most once.
     */
    private TextWatcher textWatcher;
    private boolean watcherAdded;
    /**
     * Notified in insertion order on every text change; duplicates are filtered by
     * addOnStatusListener.
     */
    private List<OnStatusChangeListener> statusListeners = new ArrayList<>();

    public String getStrId() {
        return strId;
    }

    public void setStrId(String string_id) {
        this.strId = string_id;
    }

    private String strId;

    public String getStrCid() {
        return strCid;
    }

    public void setStrCid(String str_cid) {
        this.strCid = str_cid;
    }

    private String strCid;
    public ItemEditorView(Context context) {
        this(context, null);
    }

    public ItemEditorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemEditorView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        // All attribute reads must happen before a.recycle() below, because a recycled TypedArray
        // may not be used again.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemEditorView);
        labelText = a.getString(R.styleable.ItemEditorView_itemEditorView_labelText);
        inputText = a.getString(R.styleable.ItemEditorView_itemEditorView_inputText);
        inputHint = a.getString(R.styleable.ItemEditorView_itemEditorView_inputHint);
        // A missing or empty hint attribute becomes "", so initViews always passes a non-null hint
        // to the EditText.
        if (TextUtils.isEmpty(inputHint)) {
            inputHint = "";
        }
        showDivider = a.getBoolean(R.styleable.ItemEditorView_itemEditorView_showDivider, false);
        showIcon = a.getBoolean(R.styleable.ItemEditorView_itemEditorView_showIcon, false);
        editable = a.getBoolean(R.styleable.ItemEditorView_itemEditorView_editable, true);

        //获取输入文本颜色
        inputColor = a.getColor(R.styleable.ItemEditorView_itemEditorView_inputColor,
                getResources().getColor(R.color.item_text_color));
        //输入提示文字颜色
        hintColor = a.getColor(R.styleable.ItemEditorView_itemEditorView_hintColor,
                getResources().getColor(R.color.item_text_tip_color));
        //Label颜色
        labelColor = a.getColor(R.styleable.ItemEditorView_itemEditorView_labelColor,
                getResources().getColor(R.color.item_lb_text_color));
        // Unknown codes are accepted here; initViews acts only on 1 and 2.
        keyboardType = a.getInt(R.styleable.ItemEditorView_itemEditorView_keyboardType, 0);

        a.recycle();

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs once per edit, including programmatic setText calls, but only after
                // addOnStatusListener has attached this watcher.
                for (OnStatusChangeListener statusListener : statusListeners) {
                    if (statusListener != null) {
                        statusListener.onStatusChange();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        watcherAdded = false;
        // Must run after every attribute field is filled, because it copies those fields into the
        // inflated views.
        initViews();
    }

    /**
     * Any nonzero value left-aligns the input text, and 0 right-aligns it; both keep it vertically
     * centered.
     */
    public void setTextAlign(int gravity) {

        if (gravity != 0) {
            inputView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        } else {
            inputView.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
    }

    public void setMarginLeft(int margin) {
        // Replaces the label's layout params entirely with wrap_content plus a left margin in
        // pixels, so width, weight or other margins set in the layout are lost.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, 0, 0);
        labelView.setLayoutParams(params);
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is why the findViewById calls that follow can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_item_editor_view, this);
        labelView = findViewById(R.id.tv_name);
        inputView = findViewById(R.id.et_tag);
        dividerView = findViewById(R.id.divider);
        inputView.setFocusable(editable);
        inputView.setTextColor(inputColor);
        inputView.setHintTextColor(hintColor);
        labelView.setTextColor(labelColor);
        labelView.setText(labelText);
        inputView.setText(inputText);
        inputView.setHint(inputHint);


        // 光标移到默认文字末尾
        if (inputText != null && inputText.length() > 0) {
            // Only a non-empty initial text moves the cursor; an empty or null inputText leaves
            // the default cursor position.
            inputView.setSelection(inputText.length());
        }


        if (showDivider) {
            dividerView.setVisibility(VISIBLE);
        }else {
            dividerView.setVisibility(GONE);
        }
        if (!showIcon) {
            inputView.setCompoundDrawables(null,null,null,null);
        }else {
            Drawable drawable= ToolUtils.getDrawableCompat(getContext(), R.mipmap.icon_right);
            // The arrow icon is sized to a 12dp square; in the layout editor dpToPx returns 36 px
            // for that size.
            drawable.setBounds(0, 0, (int)dpToPx(12),(int)dpToPx(12));
            inputView.setCompoundDrawables(null,null,drawable,null); //设置右图标
        }


        if (keyboardType == 1) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (keyboardType == 2) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // Each time the field gains focus, the cursor is moved to the end of the current text;
        // losing focus does nothing.
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFcous) {
                if (hasFcous) {
                    // The selection change is posted so it runs after the current focus event has
                    // been handled, instead of inside it.
                    inputView.post(new Runnable() {
                        @Override
                        public void run() {
                            String value = inputView.getText().toString();
                            if (value.length() > 0) {
                                inputView.setSelection(value.length());
                            }
                        }
                    });
                }
            }
        });
    }
    public void setSingleLine(boolean singelLine){
    	inputView.setSingleLine(singelLine);
    }

    public void setHasDivider(boolean has) {
        if (has) {
            dividerView.setVisibility(VISIBLE);
        } else {
            dividerView.setVisibility(GONE);

        }
    }

    public void setName(String name) {
        labelView.setText(name);
    }

    /**
     * Null or empty hints are ignored and keep the previous hint, unlike setValue, which clears
     * the field on empty input.
     */
    public void setHint(String hint) {
        if(hint != null && !"".equals(hint)) {
            inputView.setHint(hint);
        }
    }

    /**
     * Null or empty text is ignored, so this cannot clear the field; use setValue("") for that.
     */
    public void setText(String text) {
        if(text != null && !"".equals(text)) {
            inputView.setText(text);
        }
    }


    public void setValue(String value) {
        if (TextUtils.isEmpty(value)) {
            inputView.setText("");
        }else {
            inputView.setText(value);
        }
    }

    public String getText() {
        return inputView.getText().toString();
    }

    /**
     * "3.5" gives 3.5, while "" or "abc" makes parseDouble throw, so the result stays at 0.
     */
    public double getDouble() {
        double result = 0;
        String text = getText();
        try {
            result = Double.parseDouble(text);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The exception catch is a second fallback; any value that escapes both parsing and the catch
     * is returned as 0.
     */
    public int getInteger() {
        int result = 0;
        String text = getText();
        try {
            result = ToolUtils.parseIntSafe(text);
        } catch (Exception e) {
        }
        return result;
    }

    public void setIconShow(boolean show) {
        showIcon = show;
        if (!showIcon) {
            inputView.setCompoundDrawables(null,null,null,null);
        }else {
            Drawable drawable= ToolUtils.getDrawableCompat(getContext(), R.mipmap.icon_right);
            drawable.setBounds(0, 0, (int)dpToPx(12),(int)dpToPx(12));
            inputView.setCompoundDrawables(null,null,drawable,null); //设置右图标
        }
    }

    public EditText getEditText() {
        return inputView;
    }

    public void setTextColor(int color) {
        inputView.setTextColor(color);//设置font颜色
    }
    public void setLbTextColor(int color) {
        labelView.setTextColor(color);
    }
    public void setLbTextSize(float size) {
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
    /**
     * setFilters replaces every existing filter on the EditText, so only this length limit remains
     * afterwards.
     */
    public void setTxtInputLength(int length) {
        //EditText最大输入调整
        InputFilter[] filters = {new InputFilter.LengthFilter(length)};
        inputView.setFilters(filters);
    }
    public void setTextSize(float size) {
        inputView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
    public String getLable() {
        return labelView.getText().toString();
    }


    @Override
    public void setEnabled(boolean enabled) {
        // The EditText is disabled along with the row so it stops taking input; super only updates
        // this container's own state.
        inputView.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    /**
     * Duplicates are checked with contains, so adding the same listener twice notifies it once per
     * edit; there is no matching remove method.
     */
    public void addOnStatusListener(OnStatusChangeListener listener) {
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
        if (!watcherAdded) {
            inputView.addTextChangedListener(textWatcher);
            watcherAdded = true;
        }
    }

    private float dpToPx(int dpValue) {
        if (isInEditMode()) {
            // isInEditMode is true only in the layout preview, where a fixed factor of 3 stands in
            // for screen density: 12dp gives 36 px.
            return dpValue * 3;
        } else {
            return ToolUtils.dpToPx((float) dpValue);
        }
    }

    /**
     * Unlike initViews, code 0 and unknown codes set an explicit multi-line text input type here
     * instead of keeping the layout's type.
     */
    public void setKeyboard(int kb) {
        keyboardType = kb;
        switch (kb) {
            case 0:
            default:
                inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
            case 1:
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case 2:
                inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                break;
        }
    }

    public interface OnStatusChangeListener{
        void onStatusChange();
    }


}
