/*
 * A form row with a label and an edit box that gathers values from every item of its form and
 * hands them to a listener with a numeric request code. Typing schedules a two-second delayed
 * submit, but only while a layout listener judges the soft keyboard to be open. Pressing Done
 * submits at once. Both paths need a listener, non-empty trimmed text and a request code on the
 * item set through setNewFormItem. They then call buildSubmitItems, which reads the list from
 * setAddFormList and turns each item's view into FormSubmitItem entries according to its type.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.flow.FormDataItem;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.flow.FormTableSheetInputSubmitItem;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提交到后台的编辑框
 */
public class EditPostInputView extends LinearLayout {

    /**
     * Shows the label given to setLbtext.
     */
    private TextView nameView;
    /**
     * The edit box. Its trimmed text gates every submit and is what getText returns when this view
     * is itself a form item.
     */
    private EditText valueEditText;
    private String labelText;           // 标签文本
    /**
     * Holds the raw value passed to setText, before "0.0" is replaced by an empty string.
     */
    private String text;
    private String hintText;         //提示文本
    private String passKey;
    /**
     * The item this row belongs to. Both submit paths read its request code, so it must be set
     * before the first keystroke or Done action can reach that check.
     */
    private NewFormItem formItem;
    /**
     * The whole form that buildSubmitItems walks. If it is null or empty, a submit sends an empty
     * list.
     */
    private List<NewFormItem>  formItems;
    private OnSubmitListener submitListener;
    private boolean editable;
    private Context context;
    /**
     * Idle time before an auto submit. Every text change removes the pending task and posts it
     * again, so only a pause of this length after the last keystroke fires it.
     */
    private long delayMillis = 2000;  // 延迟 2秒
    /**
     * One Handler is shared by every instance. It is created with the looper of the thread that
     * loads the class. Because removeCallbacks is given this instance's own runnable, one row
     * never cancels another row's pending submit.
     */
    private static Handler handler = new Handler();
    private Activity activity;
    private boolean submitEnabled = true;
    // 执行自动提交的任务
    private Runnable autoSubmitTask = new Runnable() {
        // Re-checks the listener and the text when it fires, because the box may have been cleared
        // during the delay. It then builds a fresh list and passes it with the request code
        // converted by ToolUtils.parseIntSafe.
        public void run() {
            // 检查是否允许提交
            if (submitListener != null&&!TextUtils.isEmpty(valueEditText.getText().toString().trim())) {
                // With text present but no request code, a toast is shown each time the delay
                // expires and nothing is sent.
                if(!TextUtils.isEmpty(formItem.getRequestCode())) {
                    List<FormSubmitItem> submitItems = new ArrayList<>();
                    buildSubmitItems(submitItems);
                    submitListener.onSubmit(submitItems, ToolUtils.parseIntSafe(formItem.getRequestCode()));
                    // Drops any other pending posting of this same runnable, so one pause produces
                    // a single submit.
                    handler.removeCallbacks(this);  // 清除回调
                }else{
                    ToastHelper.showToast("没有配置请求接口");
                }
            }
        }
    };
    /**
     * Written by the layout listener and read in afterTextChanged. It keeps text set while the
     * keyboard is closed, for example by setText, from scheduling a submit.
     */
    private boolean keyboardVisible = false;  // 用来标志键盘是否显示
    /**
     * Built in initView. It is registered only while the view is attached to a window.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public EditPostInputView(Context context) {
        this(context, null);
    }

    public EditPostInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The Activity is kept only when the context really is one; otherwise activity stays null.
     * initView runs last so that context is already set when the layout is inflated.
     */
    public EditPostInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if(this.context instanceof Activity) {
            activity = (Activity) context;
        }

        initView();
    }

    /**
     * Supplies the request code used by both submit paths.
     */
    public void setNewFormItem(NewFormItem formItem) {
        this.formItem = formItem;
    }

    /**
     * The list is kept by reference, so later changes to it are seen by the next submit.
     */
    public void setAddFormList(List<NewFormItem>  formItems) {
        this.formItems = formItems;
    }

    /**
     * Receives every built list. While it is null, neither typing nor Done submits anything.
     */
    public void setEditPost(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    /**
     * Zero keeps the input type from the layout. Any other value replaces it as an InputType flag
     * set, for example a numeric type.
     */
    public void setKeyBorad(int keyBorad) {
        if(keyBorad!=0){
            this.valueEditText.setInputType(keyBorad);
        }
    }

    /**
     * A read-only box has its hint cleared so it shows blank. Enabling it again does not restore
     * the hint unless setTextHint is called again.
     */
    public void setEditAble(boolean editAble) {
        this.editable = editAble;
        if(!editAble) {
            valueEditText.setHint("");
        }
        this.valueEditText.setEnabled(editAble);
    }


    /**
     * A null or empty hint leaves the current hint in place rather than clearing it.
     */
    public void setTextHint(String hint) {
        this.hintText = hint;
        if(!TextUtils.isEmpty(hintText)){
            valueEditText.setHint(hint);
        }

    }

    public void setPasKey(String parsKey) {
        this.passKey = parsKey;
    }

    public void setLbtext(String labelText) {
        this.labelText = labelText;
        nameView.setText(labelText);
    }

    /**
     * Returns the trimmed text, so text made only of spaces counts as empty for both submit
     * checks.
     */
    public String getText() {
        return valueEditText.getText().toString().trim();
    }

    /**
     * A null or empty value leaves the old text in place. "0.0" is shown as an empty box. The
     * cursor is placed at the end, so "12.5" leaves it at index 4. Setting text fires the
     * TextWatcher, which schedules a submit if the keyboard is currently judged open.
     */
    public void setText(String text) {
        this.text = text;
        if(!TextUtils.isEmpty(text)){
            if("0.0".equals(text)){
                text="";
            }
            valueEditText.setText(text);
            valueEditText.setSelection(text.length());
        }

    }

    /**
     * The layout listener is attached together with the view, so keyboard tracking starts only
     * once there is a window to measure.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Removing the listener before the parent's detach stops the observer from calling back into a
     * view that has left the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this
     * LinearLayout. The two lookups then find the label and the edit box inside it.
     */
    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_post_view_input, this);
        nameView = view.findViewById(R.id.tv_name);
        valueEditText = view.findViewById(R.id.et_value);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect rect = new Rect();
            // 100 is converted by ScreenAdapter.toScaledPx and rounded. Height losses at or below
            // this are not treated as a keyboard.
            private final int threshold = Math.round(ScreenAdapter.toScaledPx(100));  // 设置阈值，表示虚拟键盘出现时屏幕的高度差

            @Override
            public void onGlobalLayout() {
                getWindowVisibleDisplayFrame(rect);
                // The keyboard height is the root view's height minus the visible frame. For
                // example, a root of 2000 px with 1200 px visible gives 800, above the threshold,
                // so the keyboard counts as shown.
                final int estimatedKeyboardHeight = getRootView().getHeight() - rect.height();
                keyboardVisible = estimatedKeyboardHeight > threshold;  // 判断虚拟键盘是否显示
            }
        };
        valueEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 取消任何未执行的提交任务
                handler.removeCallbacks(autoSubmitTask);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Runs after every edit. Together with the removal in beforeTextChanged, at most one
            // delayed submit is pending per instance.
            @Override
            public void afterTextChanged(Editable s) {
                // 在文本输入完成后，检测虚拟键盘是否已显示
                if (keyboardVisible) {
                    // 延迟执行提交任务
                    handler.postDelayed(autoSubmitTask, delayMillis);
                }
            }
        });
        //键盘事件
        valueEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed. Returning true keeps the keyboard's default
                // Done handling from running; other actions return false and pass on.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 回车键事件前检查当前是否允许提交
                    handler.removeCallbacks(autoSubmitTask);
                    // The pending timer is removed before this check, so the same text is not sent
                    // again by the delayed task after an immediate submit.
                    if (submitListener != null&&!TextUtils.isEmpty(valueEditText.getText().toString().trim())) {
                        // As in the delayed task, an empty request code is not submitted.
                        if(!TextUtils.isEmpty(formItem.getRequestCode())) {
                            List<FormSubmitItem> submitItems = new ArrayList<>();
                            buildSubmitItems(submitItems);
                            submitListener.onSubmit(submitItems, ToolUtils.parseIntSafe(formItem.getRequestCode()));
                        }else{
                            ToastHelper.showToast("没有配置请求接口");
                        }
                    }
                    return true;  // 回车键事件已处理
                }
                return false;  // 其他键盘事件传递到下一个事件处理器
            }
        });
    }

    /**
     * 构建提交项。
     */
    public void buildSubmitItems(List<FormSubmitItem> submitItems) {
        // Entries are appended to the caller's list. A null or empty form returns at once and
        // leaves the list unchanged.
        if(formItems==null||formItems.size()==0){
            return;
        }
        // The first pass gathers values of JSON-flagged switch, radio-group and input items. It
        // finishes before the second pass, so a "jsonString" hidden item gets the full set
        // wherever it sits in the form.
        List<FormSubmitSwitchItem> switchItemList = new ArrayList<>();
        switchItemList.clear();
        for( NewFormItem item:formItems){
            // In both passes, items without a parameter key are skipped entirely.
            if (item.getParsKey() == null
                    || "".equalsIgnoreCase(item.getParsKey()))
                continue;
            VerifyRule rule = item.getParsValueVerifyRule();
            // Without a verify rule an item never joins the JSON list. The second pass handles it
            // by type alone.
            if (rule == null) {
                continue;
            }
            if ((item.getType() == NewFormItem.Type.SWITCH_INPUT)
                    && rule.isJson()) {
                // getView returns whatever type the assignment asks for. If the stored view has
                // another class, the assignment throws ClassCastException and the build stops.
                SwitchItemView switchItemView = item.getView();
                switchItemList
                        .add(new FormSubmitSwitchItem(switchItemView.getChoosedId(), item.getField()));
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT &&
                    rule.isJson()) {
                RadioGroupView view = item.getView();
                switchItemList.add(new FormSubmitSwitchItem(view.getChoosedId(), item.getField()));
            } else if (item.getType() == NewFormItem.Type.INPUT &&
                    rule.isJson()) {
                EditInputView inputView = item.getView();

                switchItemList.add(new FormSubmitSwitchItem(inputView.getText(), item.getField()));
            }
        }
        // The second pass runs in form order and adds at most one entry per item. Each entry
        // carries the parameter key, the value, the field, the parameter type and the parent key.
        for (int i = 0; i < formItems.size(); i++) {
            NewFormItem item = formItems.get(i);
            if (item.getParsKey() == null ||
                    "".equalsIgnoreCase(item.getParsKey())) {
                continue;
            }
            // Hidden items take their value from configuration, or else from the default. If both
            // are null, nothing is added. The item then continues to the view lookup below.
            if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) {//隐藏控件 直接取 configValue

                    if("jsonString".equals(item.getField())){//表明开关值
                        // Every JSON-flagged value from the first pass is sent under this one key,
                        // serialized by Gson as a single JSON array.
                        submitItems.add(new FormSubmitItem(item.getParsKey(), new Gson().toJson(switchItemList), item.getField(),item.getParsType(),item.getParentParsKey()));
                    }else {
                        if (item.getParsConfigValue()!=null) {
                            try {
                                // A non-String config value throws ClassCastException here, and
                                // the catch submits the raw object instead. A trailing ".0" is cut:
                                // "3.0" becomes "3", and "1.0.0" becomes "1.0".
                                String   configValue = (String) item.getParsConfigValue();
                                if(configValue.endsWith(".0")){
                                    configValue = configValue.substring(0,configValue.lastIndexOf(".0"));
                                }
                                submitItems.add(new FormSubmitItem(item.getParsKey(), configValue, item.getField(),item.getParsType(),item.getParentParsKey()));
                            }catch (Exception e){
                                submitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(),item.getParsType(),item.getParentParsKey()));
                            }
                        }else if(item.getParsDefault()!=null){
                            // The default gets the same trimming of a trailing ".0", so "5.0" is
                            // sent as "5".
                            String   configValue = item.getParsDefault();
                            if(configValue.endsWith(".0")){
                                configValue = configValue.substring(0,configValue.lastIndexOf(".0"));
                            }

                            submitItems.add(new FormSubmitItem(item.getParsKey(), configValue, item.getField(),item.getParsType(),item.getParentParsKey()));
                        }
                    }


            }
            View view = item.getView();
            // Items without a view stop here, so a hidden item without a view contributes only its
            // configured value.
            if (view == null) continue;
            if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {// 时间区间
                TimeRangeView timeRangeView = (TimeRangeView) view;
                // A time range is sent as the single value returned by getEffectTime.
                submitItems.add(new FormSubmitItem(item.getParsKey(), timeRangeView.getEffectTime(), item.getField(),item.getParsType(),item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                // Title items send their default value; nothing is read from the view.
                submitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(),item.getParsType(),item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView twoGradePickerView = (TwoGradePickerView) view;
                String[] parsGridKeys = item.getParsKey().split(",");
                // The key must split into exactly two comma-separated parts, as in "a,b".
                // Otherwise a toast is shown and the build returns with only the entries added so
                // far.
                if (parsGridKeys.length == 2) {
                    submitItems.add(new FormSubmitItem(item.getParsKey(), twoGradePickerView.getChoosedIDs(), item.getField(),item.getParsType(),item.getParentParsKey()));
                } else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return;
                }
            } else if (item.getType() == NewFormItem.Type.OUTPUT) { // 只输出
            } else if (item.getType() == NewFormItem.Type.INPUT) {//输入框
                VerifyRule rule = item.getParsValueVerifyRule();
                EditInputView inputView = (EditInputView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), inputView.getText(), item.getField(),item.getParsType(),item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.FILE) { // 文件
            } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {//照片
                if (item.isNeedInput()) {
                    PhotoPickerView photoPickerView = (PhotoPickerView) view;//照片选择
                    submitItems.add(new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(),item.getParsType(),item.getParentParsKey()));
                } else {
                    PhotosShowView photosShowView = (PhotosShowView) view;//照片显示
                    submitItems.add(new FormSubmitItem(item.getParsKey(), photosShowView.getUrls(), item.getField(),item.getParsType(),item.getParentParsKey()));

                }
            }  else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) { // 开关
                VerifyRule rule = item.getParsValueVerifyRule();
                // JSON-flagged switches were already collected in the first pass, so only plain
                // switches are added here as their chosen id.
                if (rule == null || rule.isJson()) {
                } else {
                    SwitchItemView switchItemView = (SwitchItemView) view;
                    submitItems.add(new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(),item.getParsType(),item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {
                SelectFieldView selectFieldView = (SelectFieldView) view;
                VerifyRule rule = item.getParsValueVerifyRule();
                // A rule that reports isEmpty forces an entry even for an unselected id of 0.
                // Without such a rule, an id of 0 is left out: an unselected list with no rule
                // adds nothing.
                boolean isNeedInput = rule != null ? rule.isEmpty() : false;  //传送属性是否需要输入项（默认需要输入项） true 要输入， false 不用输入也提交
                if (isNeedInput || selectFieldView.getSelectId() != 0) {
                    submitItems.add(new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectId(), item.getField(),item.getParsType(),item.getParentParsKey()));
                }
            }  else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean isNeedInput = rule != null ? rule.isEmpty() : false;
                // The selected value is always sent, whatever the rule says.
                submitItems.add(new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(),item.getParsType(),item.getParentParsKey()));
            }else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean isNeedInput = rule != null ? rule.isEmpty() : false;
                submitItems.add(new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(),item.getParsType(),item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                StringSelectView stringSelectView = (StringSelectView) view;
                Object   itemJson = item.getDataSourceJson();
                // The data source is turned into JSON text by Gson and then parsed into a
                // JSONArray. The loop matches entries by name, ignoring case.
                JSONArray array = ToolUtils.parseJsonArray(new Gson().toJson(itemJson));
                int id = -1;
                for (int j = 0; j < array.length(); j++) {
                    JSONObject obj = ToolUtils.getJsonObject(array, j);

                    int  dId = ToolUtils.getJsonInt(obj, "id");
                    String name = ToolUtils.getJsonString(obj,"name");
                    if(name!=null&&name.equalsIgnoreCase(stringSelectView.getSelectValue())){
                        id = dId;
                        break;
                    }
                }
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean isNeedInput = rule != null ? rule.isEmpty() : false;
                // The id of the first entry whose name equals the selected value is sent. With no
                // match, -1 is sent rather than skipping the item.
                submitItems.add(new FormSubmitItem(item.getParsKey(), id, item.getField(),item.getParsType(),item.getParentParsKey()));
            } else if(item.getType()== NewFormItem.Type.BUTTON_OK|| item.getType() == NewFormItem.Type.BUTTON_REWORK){

            }else if (item.getType() == NewFormItem.Type.TABLE) {
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean isNeedInput = rule != null ? rule.isEmpty() : false;
                ItemInputView itemInputView = (ItemInputView) view;
                // Table items only query their view here and add no entry.
                itemInputView.isNeedInput();
            } else if (item.getType() == NewFormItem.Type.NULL) {

            }else if (item.getType() == NewFormItem.Type.SWITCH_INPUT && item.getParsValueVerifyRule() == null) { // 开关
                SwitchItemView switchItemView = (SwitchItemView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(),item.getParsType(),item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {// 单选 流程
                VerifyRule rule = item.getParsValueVerifyRule();
                // JSON-flagged or rule-less radio groups skip the rest of this item; the first
                // pass already covered the JSON ones.
                if (rule == null || rule.isJson()) continue;
                RadioGroupView radioGroupView = (RadioGroupView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), radioGroupView.getChoosedValue(), item.getField(),item.getParsType(),item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DATE || item.getType() == NewFormItem.Type.INPUT_DATE) {// 时间
                TimeSelectView timeSelectView = (TimeSelectView) view;
                // Dates and date inputs both send the text shown by the time selector.
                submitItems.add(new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(),item.getParsType(),item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE) {//时间输入框
                TimeSelectView timeSelectView = (TimeSelectView) view;
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean isNeedInput = rule != null ? rule.isEmpty() : false;
                submitItems.add(new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(),item.getParsType(),item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.LOCATION) {//定位
                LocationButton locationButton = (LocationButton) view;
                // A location sends the button's current text.
                submitItems.add(new FormSubmitItem(item.getParsKey(), locationButton.getText(), item.getField(),item.getParsType(),item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {// 文本域
                ItemTextAreaView itemTextAreaView = (ItemTextAreaView) view;
                String content = itemTextAreaView.getText();
                submitItems.add(new FormSubmitItem(item.getParsKey(), content, item.getField(),item.getParsType(),item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO
                    || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {// 表格流
                // Only items with a configured value are read. The nested view fills its own list,
                // and that list is sent as the value of a single entry.
                if (item.getParsConfigValue() != null) {
                    FormGoView goView = item.getView();
                    List<FormSubmitItem> goItems = new ArrayList<>();
                    goView.collectSubmitItems(goItems);
                    submitItems.add(new FormSubmitItem(item.getParsKey(), goItems, item.getField(),item.getParsType(),item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.JSONDATA_SELECT) {// 动态表格
                DynamicFormView dynamicFormView = item.getView();
                // The dynamic table's whole data object becomes one value.
                submitItems.add(new FormSubmitItem(item.getParsKey(), dynamicFormView.getData(), item.getField(),item.getParsType(),item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST
                    || item.getType() == NewFormItem.Type.TABLE_FOLD)// 表格流：
            {
                FormFlowView formFlowView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), formFlowView.getData(), item.getField(),item.getParsType(),item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT)// 表格流：后续生成表单流
            {
                ItemCCpersonInputView view_ = item.getView();
                // A null list adds nothing. Otherwise the list is sent as a Gson JSON string.
                if (view_.getList() != null) {
                    String itemStr = new Gson().toJson(view_.getList());
                    submitItems.add(new FormSubmitItem(item.getParsKey(), itemStr, item.getField(),item.getParsType(),item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.CHECKBOX_LIST_INPUT) {// 多选：后续生成表单流
                CcPersonView view_ = item.getView();
                if (view_.getList() != null) {// 抄送
                                                               // 组件
                    String itemStr = JsonFormat.list2String(view_.getList());
                    submitItems.add(new FormSubmitItem(item.getParsKey(), itemStr, item.getField(),item.getParsType(),item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.INPUT_RADIO_LIST_INPUT) {//带搜索的下拉框
                InputSelectView inputSelectView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), inputSelectView.getSelectValue(), item.getField(),item.getParsType(),item.getParentParsKey()));
            }
            else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST)// 下拉：后续生成表单流
            {
                SelectFormView   selectFormView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), (selectFormView.getSelectValue()), item.getField(),item.getParsType(),item.getParentParsKey()));

            }else if (item.getType() == NewFormItem.Type.EDIT_INPUT_POST  )// 编辑框：后续生成表单流
            {
                EditPostInputView   editPostInputView = item.getView();
                // A nested instance of this class contributes its trimmed text.
                submitItems.add(new FormSubmitItem(item.getParsKey(), (editPostInputView.getText()), item.getField(),item.getParsType(),item.getParentParsKey()));

            }else if (item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT ||item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST )// 弹出式 多选  ：后续生成表单流
            {
                CheckListSelectView   checkListSelectView = item.getView();
                // Both popup multi-select types send the view's list of selections.
                submitItems.add(new FormSubmitItem(item.getParsKey(), (checkListSelectView.getListSelect()), item.getField(),item.getParsType(),item.getParentParsKey()));

            }else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT_POST)// 单选：后续生成表单流
            {
                RadioGroupPostView   radioGroupPostView = (RadioGroupPostView) view;
                // The chosen value is sent, not the chosen id.
                submitItems.add(new FormSubmitItem(item.getParsKey(), (radioGroupPostView.getChoosedValue()), item.getField(),item.getParsType(),item.getParentParsKey()));

            }  else if (item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO
                    || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {// 表格流：后续生成表单流
                if (item.getParsConfigValue() != null) {
                    FormGoView goView = item.getView();
                    List<FormDataItem> dataItems = new ArrayList<>();
                    // When the nested form reports invalid data, the whole build returns and the
                    // entries already added stay in the list.
                    boolean valid = goView.collectFormData(dataItems);
                    if(!valid) return;
                    submitItems.add(new FormSubmitItem(item.getParsKey(), (dataItems), item.getField(),item.getParsType(),item.getParentParsKey()));

                }
            }else if (item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO_POST
                    || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO_POST
                    || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO_LANDSCAPE) {// 表格流：后续生成表单流
                if (item.getParsConfigValue() != null) {
                    FlowFormView goView = item.getView();
                    // These three table kinds send the nested view's data without validation, and
                    // only when a configured value exists.
                    submitItems.add(new FormSubmitItem(item.getParsKey(), (goView.getData()), item.getField(),item.getParsType(),item.getParentParsKey()));

                }
            }
            else if (item.getType() == NewFormItem.Type.TABLE_LIST_INPUT_GO_CALL_NAMES ) {// 表格流：后续生成表单流
                if (item.getParsConfigValue() != null) {
                    CallNamesFormView goView = item.getView();
                    List<FormDataItem> dataItems = new ArrayList<>();
                    boolean valid =goView.collectFormData(dataItems);
                    // Invalid roll-call data ends the build early, just as it does for the table
                    // flows above.
                    if(!valid ) return;
                            submitItems.add(new FormSubmitItem(item.getParsKey(), dataItems, item.getField(),item.getParsType(),item.getParentParsKey()));
                }
            }
            else if (item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE ) {// 左侧有文本标签  后续生成表单流
                // The configured value is sent as it is, without the ".0" trimming used for hidden
                // items.
                submitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(),item.getParsType(),item.getParentParsKey()));
            }
            else if (item.getType() == NewFormItem.Type.SEARCH_CHECKBOX ) {// 带搜索的多选下拉框
                    SearchCheckListView searchCheckListView =item.getView();
                    // The searchable multi-select sends its list of selections.
                    submitItems.add(new FormSubmitItem(item.getParsKey(), searchCheckListView.getListSelect(), item.getField(),item.getParsType(),item.getParentParsKey()));

            }else if (item.getType() == NewFormItem.Type.TABLE_SHEET_INPUT ) {
                // Table sheets send the child template arguments paired with the configured value
                // instead of reading the view.
                FormTableSheetInputSubmitItem inputSubmitItem =new FormTableSheetInputSubmitItem(item.getChildTemplateArgs(),item.getParsConfigValue());
                submitItems.add(new FormSubmitItem(item.getParsKey(), inputSubmitItem, item.getField(),item.getParsType(),item.getParentParsKey()));

            }

        }
        //json数据转换
        List<FormSubmitItem> submitItems2 = new ArrayList<>();
        // Entries with an empty parent key keep their order in a top-level list. The others are
        // grouped under their parent key in the order they were added. For example, A with no
        // parent and B and C under "p" give [A] and a map entry p→[B, C].
        Map<String, List<FormSubmitItem>>subMap = new HashMap<>();//将子数据添加到map中
        for(int i=0;i<submitItems.size();i++){
            if(TextUtils.isEmpty(submitItems.get(i).getParentParsKey())){
                submitItems2.add(submitItems.get(i));
            }else if(subMap.get(submitItems.get(i).getParentParsKey())!=null){
                List<FormSubmitItem>sub = subMap.get(submitItems.get(i).getParentParsKey());
                sub.add(submitItems.get(i));
            }else{
                List<FormSubmitItem>sub = new ArrayList<>();
                sub.add(submitItems.get(i));
                subMap.put(submitItems.get(i).getParentParsKey(),sub);
            }
        }
        // Each JSON-array item that needs input, and whose key has grouped children, adds one
        // entry whose value is that child list. In the example above, an item keyed "p" adds p→[B,
        // C].
        for(int i=0;i<formItems.size();i++){
            NewFormItem item = formItems.get(i);
            if(item.getType() == NewFormItem.Type.JSONARRAY_INPUT&&item.isNeedInput()){
                if(subMap.get(item.getParsKey())!=null){
                    List<FormSubmitItem>itemList = subMap.get(item.getParsKey());
                    submitItems2.add(new FormSubmitItem(item.getParsKey(), itemList, item.getField(),item.getParsType(),item.getParentParsKey()));

                }
            }
        }
    }

    /**
     * Called from either the delayed task or the Done action with a freshly built list and the
     * request code parsed from the bound form item.
     */
    public interface OnSubmitListener {
        void onSubmit(List<FormSubmitItem> submitItems, int requestCode);
    }

}
