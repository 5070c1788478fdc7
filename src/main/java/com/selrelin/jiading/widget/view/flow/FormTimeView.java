/*
 * A form row that shows a label and a tappable value; tapping opens a date/time picker, and
 * confirming formats the picked instant into text that depends on the numeric type. When a
 * ConfirmPostListener is set, each confirm also reads the form item list supplied through
 * setAdd_form_list, turns each item's view state into FormSubmitItem entries, and passes them with
 * the item's request code to the listener. collectFormData makes two passes over the items. The
 * first gathers JSON-flagged values that a hidden "jsonString" item serializes in the second, and
 * the second reads each view by its type. A failed check sets collectFailed, which stops onConfirm
 * from submitting.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormTimeView extends LinearLayout implements CommonTimePicker.OnPickListener {

    private Activity activity;
    private Context context;
    /**
     * Created on the first tap and reused afterwards, so its mode is fixed by the type in effect
     * at that first tap.
     */
    private CommonTimePicker picker;
    private TextView nameView;
    private TextView selectView;
    /**
     * Last value set or picked; it is handed to the picker before each show so the picker opens on
     * the current value.
     */
    private String text;
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private String lbText;
    /**
     * When false, the label gets a required marker and the DATE and INPUT_DATE_POST checks reject
     * a blank or placeholder value.
     */
    private boolean empty;
    /**
     * Also 5 for time only (HH:mm:ss) and 6 for a date with a morning/afternoon suffix, as handled
     * in showTimePicker and onConfirm.
     */
    private int type; //1表示日期，2表示日期时间, 3表示年-月，4表示年
    private ConfirmPostListener confirmPostListener;
    /**
     * Supplies the request code for submitForm; if it or its request code is null, a confirm shows
     * a toast instead of submitting.
     */
    private NewFormItem formItem;
    /**
     * Items read on each confirm; when null or empty nothing is collected and submitForm still
     * receives an empty list.
     */
    private List<NewFormItem> formItems;
    /**
     * Reset at the start of every collectFormData call and set when a check fails; onConfirm reads
     * it to skip submission.
     */
    private boolean collectFailed;
    /**
     * Receives the collected entries and the request code parsed from formItem, once per confirm.
     */
    public interface ConfirmPostListener {
        void submitForm(List<FormSubmitItem> submitItems, int requestCode);
    }

    public void setConfirmPost(ConfirmPostListener confirmPostListener) {
        this.confirmPostListener = confirmPostListener;
    }

    public void setAdd_form_list(List<NewFormItem> formItems) {
        this.formItems = formItems;
    }
    public void setNewFormItem(NewFormItem formItem) {
        this.formItem = formItem;
    }

    /**
     * Relies on nameView, so it only works after initViews has run; passing true later does not
     * remove a marker that is already shown.
     */
    public void setEmpty(boolean empty) {
        this.empty = empty;
        if(!this.empty) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(context, R.mipmap.neednessary), null);
        }
    }

    /**
     * Stores the label and shows it; lbText is kept alongside the displayed label.
     */
    public void setLb_text(String lb_text) {
        this.lbText = lb_text;
        nameView.setText(lb_text);
    }

    /**
     * Updates both the stored value and the displayed text, so getText and the picker's starting
     * value stay in step.
     */
    public void setText(String text) {
        this.text = text;
        selectView.setText(text);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Reads the displayed text rather than the field. The blank checks in collectFormData compare
     * this against the empty string and the placeholder.
     */
    public String getText() {
        return selectView.getText().toString();
    }


    public FormTimeView(Context context) {
        this(context, null);
    }

    public FormTimeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * activity is only filled when the context is an Activity and stays null otherwise.
     */
    public FormTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if(this.context instanceof Activity) {
            this.activity = (Activity)this.context;
        }
        initViews();
    }
    private void initViews() {
        // Inflating into this view must come before the findViewById calls, which look up children
        // of the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.item_time_picker, this);
        nameView = findViewById(R.id.tv_name);
        selectView = findViewById(R.id.tv_select);

        selectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker();
            }
        });
    }
    /**
     * Maps type 1 to 6 onto a picker mode, but only when the picker does not exist yet.
     */
    private void showTimePicker() {
        if(type == 1){
            if(picker == null) {
                picker = new CommonTimePicker(context, CommonTimePicker.PickMode.DATE);
            }
        }else if(type == 2){
            if(picker == null) {
                picker = new CommonTimePicker(context, CommonTimePicker.PickMode.DATE_TIME);
            }
        }else if(type == 3){
            if(picker == null) {
                picker = new CommonTimePicker(context, CommonTimePicker.PickMode.YEAR_MONTH);
            }
        }else if(type == 4){
            if(picker == null) {
                picker = new CommonTimePicker(context, CommonTimePicker.PickMode.YEAR);
            }
        }else if(type == 5){
            if(picker == null) {
                picker = new CommonTimePicker(context, CommonTimePicker.PickMode.TIME);
            }
        }else if(type == 6){
            if(picker == null) {
                picker = new CommonTimePicker(context, CommonTimePicker.PickMode.DATE_AM);
            }
        }
        // The listener and starting text are set on every show, so a setText between taps is
        // reflected when the picker reopens.
        picker.setListener(this);
        picker.setDateText(text);
        picker.show();
    }

    @Override
    public void onCancel(Dialog dialog) {

    }

    @Override
    public void onConfirm(Dialog dialog, long date) {
        // Formats the picked milliseconds with the pattern for the current type; for example, type
        // 3 turns 2020-05-17 into "2020-05".
        if(type == 1){
            text = DateUtils.format2(new Date(date), "yyyy-MM-dd");
        }else if(type == 2){
            text = DateUtils.format2(new Date(date), "yyyy-MM-dd HH:mm:ss");
        }else if(type == 3){
            text = DateUtils.format2(new Date(date), "yyyy-MM");
        }else if(type == 4){
            text = DateUtils.format2(new Date(date), "yyyy");
        }else if(type == 5){
            text = DateUtils.format2(new Date(date), "HH:mm:ss");
        }else if(type == 6){
            Date old = new Date(date);
            text = DateUtils.format2(old, "yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(old);
            // Hour 12 still counts as morning. For example, 12:30 gets the morning suffix and
            // 13:00 gets the afternoon suffix.
            if(calendar.get(Calendar.HOUR_OF_DAY) <= 12){
                text += " 上午";
            }else{
                text += " 下午";
            }
        }
        selectView.setText(text);
        if(confirmPostListener != null) {
            ArrayList<FormSubmitItem> formSubmitItems = new ArrayList<FormSubmitItem>();
            // Collection happens only when a listener is present, so a plain date field never
            // reads other form items.
            this.collectFormData(formSubmitItems);
            // A failed check has already shown its own toast, so nothing is submitted.
            if(collectFailed) {
                return;
            }
            if(this.formItem != null && this.formItem.getRequestCode() != null) {
                // The request code is stored as a string and parsed here before it is passed on.
                confirmPostListener.submitForm(formSubmitItems, ToolUtils.parseIntSafe(this.formItem.getRequestCode()));
            }else {
                ToastHelper.showToast("没有配置请求接口");
            }
        }
    }
    /**
     * Appends one entry per supported item to submitItems, which the caller owns. It returns early
     * on an empty item list and sets collectFailed on a failed check. The first loop must finish
     * before the second, because the hidden "jsonString" item serializes what the first loop
     * gathered.
     */
    public void collectFormData(List<FormSubmitItem> submitItems) {
        collectFailed = false;
        if(formItems == null || formItems.size() == 0) return;
        List<FormSubmitSwitchItem> jsonStringSubitems = new ArrayList<>();
        jsonStringSubitems.clear();

        // First pass: it collects only the JSON-flagged values of switch, radio-group and input
        // items, as choice id or text paired with the field name.
        for(NewFormItem item : formItems) {
            if(item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) {
                continue;
            }
            VerifyRule rule = item.getParsValueVerifyRule();
            if(rule != null) {
                //验证为json字符串的数据
                if(item.getType() == NewFormItem.Type.SWITCH_INPUT && rule.isJson()) {
                    SwitchItemView switchItemView = item.getView();
                    jsonStringSubitems.add(new FormSubmitSwitchItem(switchItemView.getChoosedId(), item.getField()));
                }else if(item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && rule.isJson()) {
                    RadioGroupView switchItemView = item.getView();
                    jsonStringSubitems.add(new FormSubmitSwitchItem(switchItemView.getChoosedId(), item.getField()));
                }
                else if(item.getType() == NewFormItem.Type.INPUT && rule.isJson()) {
                    EditInputView editInputView = item.getView();
                    jsonStringSubitems.add(new FormSubmitSwitchItem(editInputView.getText(), item.getField()));
                }

            }
        }

        // Second pass: items with no parsKey are skipped, and every other item is turned into at
        // most one entry according to its type.
        for(int i = 0; i < formItems.size(); i ++) {
            NewFormItem item = formItems.get(i);
            if(item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) {
                continue;
            }
            if(item.getType() == NewFormItem.Type.HIDDEN_INPUT) {  // 重复隐藏传参
                 // Sends all JSON-flagged values from the first pass as a single Gson-serialized
                 // array under this item's key.
                 if("jsonString".equals(item.getField())){
                     Gson gson = new Gson();
                     FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), gson.toJson(jsonStringSubitems), item.getField(), item.getParsType(), item.getParentParsKey());
                     submitItems.add(submitItem);
                 }else {
                     if(item.getParsConfigValue() != null) {
                         try {
                             // The config value may not be a String. In that case the cast throws
                             // and the catch sends the raw object unchanged.
                             String hiddenValue = (String) item.getParsConfigValue();
                             // Drops a trailing ".0", so "5.0" becomes "5". lastIndexOf finds that
                             // final occurrence, so "1.0.0" becomes "1.0".
                             if (hiddenValue.endsWith(".0")) {
                                 hiddenValue = hiddenValue.substring(0, hiddenValue.lastIndexOf(".0"));
                             }
                             FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(),  hiddenValue, item.getField(), item.getParsType(), item.getParentParsKey());
                             submitItems.add(submitItem);
                         } catch (Exception e) {
                             FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(),  item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                             submitItems.add(submitItem);
                         }
                     } else if(item.getParsDefault() != null) {
                         String hiddenValue = item.getParsDefault();
                         if(hiddenValue.endsWith(".0")) {
                             hiddenValue = hiddenValue.substring(0, hiddenValue.lastIndexOf(".0"));
                         }
                         FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(),  hiddenValue, item.getField(), item.getParsType(), item.getParentParsKey());
                         submitItems.add(submitItem);
                     }
                 }
            }

            // Hidden items are handled before this check, so they are still sent when they have no
            // view.
            View v = item.getView();
            if(v == null) {
                continue;
            }
           if(item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {

                TimeRangeView  datetimeView = (TimeRangeView)v;
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(),  datetimeView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);

            }else if(item.getType() == NewFormItem.Type.TITLE_INPUT) {
                // Sends the configured default rather than anything read from the view.
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(),  item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);
            }
            else if(item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView  twoGradeView = (TwoGradePickerView)v;
                // 1,2 格式
                String[] parseKeys = item.getParsKey().split(",");  //分割
                if(parseKeys.length != 2) {

                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    collectFailed = true;
                    // Returns at once, so the remaining items and the parent grouping below are
                    // not processed.
                    return;
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(),  twoGradeView.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);
            }

            else if(item.getType() == NewFormItem.Type.OUTPUT) {
            }else if(item.getType() == NewFormItem.Type.INPUT) {
                VerifyRule rule = item.getParsValueVerifyRule();
                EditInputView editInputView = (EditInputView)v;
                // A JSON-flagged input was already captured in the first pass, and an input with
                // no rule adds nothing.
                if(rule != null && !rule.isJson()) {
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), editInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItems.add(submitItem);
                }
            }else if(item.getType() == NewFormItem.Type.FILE) {
            }else if(item.getType() == NewFormItem.Type.IMAGES_INPUT) {
                // Editable items read URLs from the picker view; read-only items read them from
                // the display view.
                if(item.isNeedInput()) {
                    PhotoPickerView photoPickerView = (PhotoPickerView)v;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItems.add(submitItem);
                }else {
                    PhotosShowView photoShowView = (PhotosShowView)v;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), photoShowView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItems.add(submitItem);
                }
            }else if(item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                VerifyRule rule = item.getParsValueVerifyRule();
                if(rule != null && !rule.isJson()) {
                    SwitchItemView switchItemView = (SwitchItemView)v;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItems.add(submitItem);
                }
            }
            else if(item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {
                //下拉框（包括一维，二维）
                SelectFieldView selectView = (SelectFieldView)v;
                VerifyRule rule = item.getParsValueVerifyRule();
                // An id of 0 is sent only when the rule reports isEmpty() as true. Otherwise an
                // unselected list, with id 0, adds no entry.
                boolean needInput = false;
                if(rule != null) {
                    needInput = rule.isEmpty();
                }
                //细节: 如果该item是必填项, 再加上没选择, 不加进去
                if(!needInput && selectView.getSelectId() == 0) {

                }else {
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), selectView.getSelectId(), item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItems.add(submitItem);
                }
            }else if(item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView selectView = (DictionarySelectView)v;
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean needInput = false;
                if(rule != null) {
                    needInput = rule.isEmpty();
                }

                // The selected value is always sent; needInput is computed but does not change
                // what is added.
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), selectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);
            }  else if(item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView selectView = (DictionarySelectView)v;
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean needInput = false;
                if(rule != null) {
                    needInput = rule.isEmpty();
                }

                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), selectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);
            }
            //单选一维列表,单独处理一下
            else if(item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {

                StringSelectView switchItemView = (StringSelectView)v;


                //需要根据name拿
                String data = new Gson().toJson(item.getDataSourceJson());
                JSONArray arrarys =  ToolUtils.parseJsonArray(data);

                // Stays -1 when no entry in the item's data source has a name matching the
                // selected text.
                int choosedId = -1;
                for(int j = 0; j < arrarys.length(); j ++) {
                    JSONObject oj = ToolUtils.getJsonObject(arrarys, j);
                    int id = ToolUtils.getJsonInt(oj, "id");
                    String name = ToolUtils.getJsonString(oj, "name");
                    // Matches ignore case and the first match wins, so duplicate names resolve to
                    // the earlier id.
                    if(name != null && name.equalsIgnoreCase(switchItemView.getSelectValue())) {
                        choosedId = id;
                        break;
                    }
                }


                VerifyRule rule = item.getParsValueVerifyRule();
                boolean needInput = false;
                if(rule != null) {
                    needInput = rule.isEmpty();
                }

                // The id is sent, not the displayed name, even when no name matched.
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), choosedId, item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);


            }else if(item.getType() == NewFormItem.Type.BUTTON_OK || item.getType() == NewFormItem.Type.BUTTON_REWORK) {
                // 暂时啥都不做！！
            }else if(item.getType() == NewFormItem.Type.TABLE) {
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean needInput = false;
                if(rule != null) {
                    needInput = rule.isEmpty();
                }

                // No entry is added for table items whether or not the input view is required.
                ItemInputView inputView = (ItemInputView)v;
                //是必填项 也不加
                if(inputView.isNeedInput()) {

                }
            }else if(item.getType() == NewFormItem.Type.NULL) {

            }
            //开关
            else if(item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                if(item.getParsValueVerifyRule() == null) {
                    SwitchItemView switchItemView = (SwitchItemView)v;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItems.add(submitItem);
                }

            }
            //多选
            else if(item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                VerifyRule rule = item.getParsValueVerifyRule();
                if(rule != null && !rule.isJson()) {
                    RadioGroupView radioGroupView = (RadioGroupView)v;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), radioGroupView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItems.add(submitItem);
                }
            }else if(item.getType() == NewFormItem.Type.DATE) {
                // The blank check uses this FormTimeView's own empty flag, not a setting on the
                // item being read.
                TimeSelectView softSelectView = (TimeSelectView)v;
                if(!empty) {
                    if ("".equalsIgnoreCase(softSelectView.getText())
                            || "请选择".equalsIgnoreCase(softSelectView.getText())) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        collectFailed = true;
                        // break ends the item loop, but the parent grouping below still runs;
                        // onConfirm then sees collectFailed and skips submission.
                        break;
                    }
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(),  softSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);

            }else if(item.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView softSelectView = (TimeSelectView)v;
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean allowEmpty = true;
                if(rule != null) {
                    // With no rule, or a rule whose isEmpty() is false, an empty or placeholder
                    // value fails. With isEmpty() true, any value is sent.
                    allowEmpty = !rule.isEmpty();
                }
                if(allowEmpty) {
                    if("".equalsIgnoreCase(softSelectView.getText())
                            || "请选择".equalsIgnoreCase(softSelectView.getText())) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        collectFailed = true;
                        break;
                    }
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), softSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);
            }else if(item.getType() == NewFormItem.Type.LOCATION) {
                LocationButton locationButton = (LocationButton)v;
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), locationButton.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);
            }else if(item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView itemTextAreaView = (ItemTextAreaView) v;
                String text = itemTextAreaView.getText();
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), text, item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);
            }  else if(item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {

                // Only items with a config value are sent; their nested view fills its own list,
                // which becomes this entry's value.
                if(item.getParsConfigValue() != null) {
                    FormGoView formGoView = item.getView();
                    ArrayList<FormSubmitItem> items = new ArrayList<>();
                    formGoView.collectSubmitItems(items);

                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), items, item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItems.add(submitItem);
                }
            } else if(item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView formView = item.getView();
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), formView.getData(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);

            } else if(item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
                FormFlowView formFlowView = item.getView();
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), formFlowView.getData(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                SelectFormView selectFormView = item.getView();
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), selectFormView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                EditPostInputView editInputView = item.getView();
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), editInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.INPUT_DATE_POST) {
                // Unlike the DATE branch, this check reads the empty flag of the FormTimeView
                // being collected.
                FormTimeView formTimeView = (FormTimeView)v;
                if(!formTimeView.empty) {
                    if( "".equalsIgnoreCase(formTimeView.getText())
                            || "请选择".equalsIgnoreCase(formTimeView.getText())) {
                        ToastHelper.showToast("请选择" + item.getParsName());
                        collectFailed = true;
                        break;
                    }
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), formTimeView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItems.add(submitItem);
            }


        }

        //处理parent数据
        {
            // Splits the collected entries into top-level ones and groups keyed by parentParsKey,
            // keeping the order in which they were collected.
            List<FormSubmitItem> finalSubmitItems = new ArrayList<>();
            Map<String, List<FormSubmitItem>> parsentSubmitItems = new HashMap<>();

            for(int i = 0; i < submitItems.size(); i ++) {

                // An entry with a null or empty parent key counts as top level.
                if(TextUtils.isEmpty(submitItems.get(i).getParentParsKey())) {
                    finalSubmitItems.add(submitItems.get(i));
                }else {
                   // The first entry for a parent key creates its list; later entries with the
                   // same key are appended to it.
                   List<FormSubmitItem> subItems = parsentSubmitItems.get(submitItems.get(i).getParentParsKey());
                   if(subItems != null) {
                       subItems.add(submitItems.get(i));
                   }else {
                       List<FormSubmitItem> subBasicItems = new ArrayList<>();
                       subBasicItems.add(submitItems.get(i));
                       parsentSubmitItems.put(submitItems.get(i).getParentParsKey(), subBasicItems);
                   }

                }
            }

            for(int i = 0; i < formItems.size(); i ++) {
                NewFormItem item = formItems.get(i);
                if(item.getType() == NewFormItem.Type.JSONARRAY_INPUT) {

                    // A JSONARRAY_INPUT item whose key names a group becomes one entry holding
                    // that group's list, but only when the item needs input.
                    if(item.isNeedInput() && parsentSubmitItems.get(item.getParsKey()) != null) {
                        FormSubmitItem formSubmitItem = new FormSubmitItem(item.getParsKey(), parsentSubmitItems.get(item.getParsKey()), item.getField(), item.getParsType(), item.getParentParsKey());
                        finalSubmitItems.add(formSubmitItem);
                    }
                }
            }
        }
    }

}
