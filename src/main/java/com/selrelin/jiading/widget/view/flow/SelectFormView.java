/*
 * Shows a labelled single-choice field whose value text opens a picker over a list of
 * RadioListBean options. A pick stores the option's value and shows its name. If a change listener
 * is set, it then gathers submit items from the attached form list through fillSubmitItems and
 * passes them on with the form item's request code. fillSubmitItems works in two passes over that
 * list. The first pass collects the values of json-flagged switch, radio-group and input items.
 * The second pass turns each item's view into a FormSubmitItem according to its type and
 * serialises the first-pass list into the hidden "jsonString" item. onConfirm reads the request
 * code from the form item, so setNewFormItem has to be called before a pick whenever a listener is
 * set.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectFormView extends LinearLayout implements PickerDialog.ObjectPickListener {

    private TextView nameText, valueText;
    private String labelText;

    private PickerDialog pickerDialog = null;

    /**
     * When false, taps on the value text do not open the picker.
     */
    private boolean canSelect = true;
    /**
     * Stores the flag given to setEmpty.
     */
    private boolean empty;

    private Context context;
    private Activity activity;

    /**
     * Options shown in the picker. getSelectValue and getSelectId also use this list to map the
     * shown text back to an option.
     */
    private List<RadioListBean> options;

    private ChangeSelectListener changeSelectListener;
    /**
     * Form items whose views are read by fillSubmitItems. They are read in list order, and that
     * order is the order of the submit items produced.
     */
    private List<NewFormItem> addFormList;
    private NewFormItem newFormItem;
    private String targetKey = "";
    private String selectValue = "";
    private boolean visible;
    private String parsKey;
    /**
     * Submit items appended at the end of fillSubmitItems, but only for the SELECT_LIST_INPUT_POST
     * type.
     */
    private List<FormSubmitItem> formSubmitItemsAgo;


    public interface ChangeSelectListener {

        void OnSelectChanged(List<FormSubmitItem> formSubmitItems,int requestCode);

    }

    public void setFormSubmitItemsAgo(List<FormSubmitItem> formSubmitItems) {
        this.formSubmitItemsAgo = formSubmitItems;
    }

    public void setAddFormList(List<NewFormItem> addFormList) {
        this.addFormList = addFormList;
    }

    public NewFormItem getNewFormItem() {
        return newFormItem;
    }

    public void setNewFormItem(NewFormItem newFormItem) {
        this.newFormItem = newFormItem;
        targetKey = this.newFormItem.getTargetKey();

    }

    public void setParsKey(String parsKey) {
        this.parsKey = parsKey;
    }

    /**
     * Only false adds the required-field icon to the label. Passing true later does not remove an
     * icon that is already set.
     */
    public void setEmpty(boolean empty) {
        this.empty = empty;
        if (!this.empty) {
            nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(context, R.mipmap.neednessary), null);
        }
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public void setLb_text(String lb_text) {
        this.labelText = lb_text;
        this.nameText.setText(labelText);
    }

    public void setText(String text) {
        this.valueText.setText(text);
    }

    public void setHint(String hint) {
        this.valueText.setHint(hint);
    }

    public List<RadioListBean> getList() {
        return options;
    }

    public void setList(List<RadioListBean> scores) {
        this.options = scores;
    }


    public SelectFormView(Context context) {
        this(context, null);
    }

    public SelectFormView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectFormView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        initView();


    }

    private void initView() {
        View currentView = LayoutInflater.from(context).inflate(R.layout.item_select_view, this);
        nameText = currentView.findViewById(R.id.tv_name);
        valueText = currentView.findViewById(R.id.tv_select);
        valueText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canSelect) {
                    showPicker();
                }
            }
        });
    }

    private void showPicker() {
        // With no options, a toast that names the label is shown instead of an empty picker.
        if (options == null || options.isEmpty()) {
            ToastHelper.showToastInActivity(activity, "无可选" + labelText);
            return;
        }
        // A new dialog is built on every tap. It preselects the entry that matches the current
        // text, which after a pick is the option's name.
        pickerDialog = new PickerDialog(context);
        pickerDialog.setOnObjectPickerListener(this);
        pickerDialog.setObjectItems(options);
        pickerDialog.selectItem(valueText.getText().toString());
        pickerDialog.show();
    }

    /**
     * The shown text may be an option's name, value or id, and any of these is turned into the
     * option's value. The loop stops at the first match, so a later option matching the replaced
     * value cannot change it. For example, with an option named "Open" whose value is "1", the
     * text "Open" gives "1".
     */
    public String getSelectValue() {
        // Whatever the lookup below finds, the text is stored in selectValue first. When options
        // is null, an empty string is returned even if text is shown.
        selectValue = valueText.getText().toString();
        if (options == null) {
            return "";
        }
        //此处选择值需要转为value
        for (int i = 0; i < options.size(); i++) {
            try {
                //name默认展示，支持传入为name，value，id
                if (selectValue != null && selectValue.equals((options.get(i).getName()))) {

                    selectValue = options.get(i).getValue();
                    break;

                } else if (selectValue != null && selectValue.equals((options.get(i).getValue()))) {

                    selectValue = options.get(i).getValue();
                    break;

                } else if (selectValue != null && options.get(i).getId() == Integer.valueOf(selectValue)) {

                    selectValue = options.get(i).getValue();
                    break;

                }

            } catch (NumberFormatException exception) {

            }

        }
        return selectValue;
    }

    /**
     * Matches the shown text against each option's name and then its value, and returns the id of
     * the first option that matches. It returns 0 when no option matches, and it needs options to
     * be set.
     */
    public int getSelectId() {
        int valueId = 0;
        for (int i = 0; i < options.size(); i++) {
            if (options.get(i).getName() != null && options.get(i).getName().equals(valueText.getText().toString())) {
                valueId = options.get(i).getId();
                break;
            } else if (options.get(i).getValue() != null && options.get(i).getValue().equals(valueText.getText().toString())) {
                valueId = options.get(i).getId();
                break;
            }

        }
        return valueId;
    }

    @Override
    public void onConfirm(PickerDialog dialog, Object object) {
        // The picker was filled with RadioListBean items in showPicker, so the picked object is
        // cast back to that type.
        RadioListBean selectItem = (RadioListBean) object;
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }
        selectValue = selectItem.getValue();
        valueText.setText(selectItem.getName());
        visible = selectItem.isVisible();
        if (changeSelectListener != null) {
            // The list starts empty and is filled by fillSubmitItems, so the listener only gets
            // items built from the current state of the attached views.
            List<FormSubmitItem> formSubmitItems = new ArrayList<>();
            fillSubmitItems(formSubmitItems);
            changeSelectListener.OnSelectChanged(formSubmitItems, ToolUtils.parseIntSafe(newFormItem.getRequestCode()));
        }
    }

    @Override
    public void onCancel(PickerDialog dialog) {
        if (pickerDialog != null) {
            pickerDialog.dismiss();
        }
    }

    public void setChangeSelect(ChangeSelectListener changeSelectListener) {
        this.changeSelectListener = changeSelectListener;
    }


    //收集添加表单的提交数据submitItems
    public void fillSubmitItems(List<FormSubmitItem> submitItems) {

        if (addFormList == null || addFormList.size() == 0) {
            return;
        }

        // Filled by the first pass and serialised later into the hidden "jsonString" item. It
        // stays empty, and serialises as "[]", when no item qualifies.
        List<FormSubmitSwitchItem> isValidAddSubmitJsonDataList = new ArrayList<>();

        isValidAddSubmitJsonDataList.clear();

        //先找出必须提交并且验证规则是json的类型
        for (NewFormItem formItem : addFormList) {
            // Items without a parameter key or without a verify rule take no part in the first
            // pass.
            if (formItem.getParsKey() == null || "".equalsIgnoreCase(formItem.getParsKey())) {
                continue;
            }
            VerifyRule verifyRule = formItem.getParsValueVerifyRule();
            if (verifyRule == null) {
                continue;
            }
            //如果是switch切换类型的，则保存choosedId这个值
            if (formItem.getType() == NewFormItem.Type.SWITCH_INPUT) {

                // Json-flagged switches record the chosen id paired with the item's field. The
                // second pass then leaves these items out.
                if (verifyRule.isJson()) {
                    SwitchItemView switchLayout = formItem.getView();
                    isValidAddSubmitJsonDataList.add(new FormSubmitSwitchItem(switchLayout.getChoosedId(), formItem.getField()));
                }

                continue;
            }
            //如果是配置了is_json则保存choosedId
            if (formItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {

                if (verifyRule.isJson()) {
                    RadioGroupView radioGroupView = formItem.getView();
                    isValidAddSubmitJsonDataList.add(new FormSubmitSwitchItem(radioGroupView.getChoosedId(), formItem.getField()));
                }

                continue;
            }

            //如果是配置了is_json则保存输入的文本
            if (formItem.getType() == NewFormItem.Type.INPUT) {
                if (verifyRule.isJson()) {
                    EditInputView editInputView = formItem.getView();
                    // Json-flagged inputs record the typed text. The same text is still submitted
                    // on its own in the second pass, because the INPUT branch below does not check
                    // the json flag.
                    isValidAddSubmitJsonDataList.add(new FormSubmitSwitchItem(editInputView.getText(), formItem.getField()));
                }

                continue;
            }

        }

        //给每个FormItem的View添加mSubmitItems
        for (int i = 0; i < addFormList.size(); i++) {
            NewFormItem tempNewFormItem = addFormList.get(i);
            if (tempNewFormItem.getParsKey() == null || "".equalsIgnoreCase(tempNewFormItem.getParsKey())) {
                continue;
            }
            //找到HiddenButton的不是getView
            if (tempNewFormItem.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if ("jsonString".equals(tempNewFormItem.getField())) {
                    // Example: one json-flagged switch with chosen id 2 and field "a" gives a
                    // one-element JSON array holding that pair.
                    Gson gson = new Gson();
                    String jsonStr = gson.toJson(isValidAddSubmitJsonDataList);
                    submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), jsonStr, tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
                } else {
                    if (tempNewFormItem.getParsConfigValue() != null) {
                        // A config value that is not a String throws ClassCastException in the
                        // cast. The catch then submits the config object unchanged.
                        try {
                            String configValue = (String) tempNewFormItem.getParsConfigValue();
                            // A whole number carrying a trailing ".0" is sent without it, so
                            // "12.0" becomes "12". The cut happens at the last ".0" in the
                            // string.
                            if (configValue.endsWith(".0")) {
                                configValue = configValue.substring(0, configValue.lastIndexOf(".0"));
                            }
                            submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), configValue, tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
                        } catch (Exception e) {
                            submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), tempNewFormItem.getParsConfigValue(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
                        }
                    } else if (tempNewFormItem.getParsDefault() != null) {
                        // The default value gets the same ".0" trim, for example "5.0" becomes
                        // "5". It is used only when there is no config value.
                        String s = tempNewFormItem.getParsDefault();
                        if (s.endsWith(".0")) {
                            s = s.substring(0, s.lastIndexOf(".0"));
                        }
                        submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), s, tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
                    }

                }

            }

            // From here on, any item without a view is skipped, including title items, which
            // submit only their default value.
            View dataView = tempNewFormItem.getView();
            if (dataView == null) {
                continue;
            }

            if (tempNewFormItem.getType() == NewFormItem.Type.DATE_DATE_INPUT) {//查询日历

                TimeRangeView timeRangeView = (TimeRangeView) dataView;

                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), timeRangeView.getEffectTime(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
            } else if (tempNewFormItem.getType() == NewFormItem.Type.TITLE_INPUT) {
                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), tempNewFormItem.getParsDefault(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));

            } else if (tempNewFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView pickerView = (TwoGradePickerView) dataView;
                // The parameter key must split into exactly two comma-separated parts. Otherwise a
                // toast is shown and the whole method returns: items already appended stay, but
                // later items and the earlier items from setFormSubmitItemsAgo are not added.
                String[] keys = tempNewFormItem.getParsKey().split(",");
                if (keys.length != 2) {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return;
                }

                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), pickerView.getChoosedIDs(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));

            } else if (tempNewFormItem.getType() == NewFormItem.Type.OUTPUT) {
                //输出类型不提交


            } else if (tempNewFormItem.getType() == NewFormItem.Type.INPUT) {

                VerifyRule verifyRule = tempNewFormItem.getParsValueVerifyRule();
                EditInputView inputView = (EditInputView) dataView;

                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), inputView.getText(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
            } else if (tempNewFormItem.getType() == NewFormItem.Type.FILE) {
                //文件类型不在此提交


            } else if (tempNewFormItem.getType() == NewFormItem.Type.IMAGES_INPUT) {
                // Items that need input are read from a photo picker view, and the others from a
                // view that only shows photos. Both provide their image URLs.
                if (tempNewFormItem.isNeedInput()) {

                    PhotoPickerView pickerView = (PhotoPickerView) dataView;

                    submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), pickerView.getUrls(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
                } else {
                    PhotosShowView showView = (PhotosShowView) dataView;

                    submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), showView.getUrls(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
                }


            } else if (tempNewFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {

                VerifyRule verifyRule = tempNewFormItem.getParsValueVerifyRule();
                // Only switches that have a rule without the json flag submit the chosen id here.
                // Json-flagged ones were collected in the first pass.
                if (verifyRule != null) {
                    //如果不是json类型的才开始放值
                    if (!verifyRule.isJson()) {
                        SwitchItemView switchView = (SwitchItemView) dataView;
                        submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), switchView.getChoosedId(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
                    }
                }

            } else if (tempNewFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT || tempNewFormItem.getType() == NewFormItem.Type.RADIO_LIST) {//单选

                SelectFieldView selectView = (SelectFieldView) dataView;
                VerifyRule verifyRule = tempNewFormItem.getParsValueVerifyRule();
                // The item is submitted when its rule allows an empty value, or when an option is
                // selected (select id not 0). A required radio list with nothing selected is left
                // out.
                boolean empty = verifyRule != null && verifyRule.isEmpty();
                if ((!empty && selectView.getSelectId() != 0) || empty) {
                    submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), selectView.getSelectValue(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
                }

            } else if (tempNewFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView selectView = (DictionarySelectView) dataView;
                VerifyRule verifyRule = tempNewFormItem.getParsValueVerifyRule();

                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), selectView.getSelectValue(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));

            } else if (tempNewFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView selectView = (DictionarySelectView) dataView;
                VerifyRule verifyRule = tempNewFormItem.getParsValueVerifyRule();


                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), selectView.getSelectValue(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));

            } else if (tempNewFormItem.getType() == NewFormItem.Type.RADIO_PERSONLIST) {

                StringSelectView selectView = (StringSelectView) dataView;
                // The data source is converted to JSON and searched for the first entry whose name
                // equals the shown selection, ignoring case. That entry's id is submitted.
                // Example: entries [{"id":7,"name":"A"}] with the selection "a" submit 7. When
                // nothing matches, -1 is submitted.
                Object object = tempNewFormItem.getDataSourceJson();
                Gson gson = new Gson();
                JSONArray array = ToolUtils.parseJsonArray(gson.toJson(object));
                int strUserId = -1;
                for (int j = 0; j < array.length(); j++) {
                    JSONObject jb = ToolUtils.getJsonObject(array, j);
                    int id = ToolUtils.getJsonInt(jb, "id");
                    String userName = ToolUtils.getJsonString(jb, "name");
                    if (userName == null) {
                        continue;
                    } else if (userName.equalsIgnoreCase(selectView.getSelectValue())) {
                        strUserId = id;
                        break;
                    }
                }


                VerifyRule verifyRule = tempNewFormItem.getParsValueVerifyRule();

                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), strUserId, tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));


            } else if (tempNewFormItem.getType() == NewFormItem.Type.BUTTON_OK) {
                //按钮不提交


            } else if (tempNewFormItem.getType() == NewFormItem.Type.BUTTON_REWORK) {
                //按钮不提交


            } else if (tempNewFormItem.getType() == NewFormItem.Type.TABLE) {

                ItemInputView itemInputView = (ItemInputView) dataView;
                VerifyRule verifyRule = tempNewFormItem.getParsValueVerifyRule();
                boolean empty = verifyRule == null || verifyRule.isEmpty();
                // Table items add nothing, whether or not they need input.
                if (!itemInputView.isNeedInput()) {

                    continue;
                }
            } else if (tempNewFormItem.getType() == NewFormItem.Type.NULL) {
                //空type舍弃
            } else if (tempNewFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                if (tempNewFormItem.getParsValueVerifyRule() != null) {
                } else {
                    SwitchItemView switchView = (SwitchItemView) dataView;
                    submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), switchView.getChoosedId(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
                }
            } else if (tempNewFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                VerifyRule verifyRule = tempNewFormItem.getParsValueVerifyRule();
                // Non-json radio groups submit the chosen value. The first pass records the chosen
                // id instead for json-flagged ones.
                if (verifyRule != null) {
                    //如果不是json类型的才开始放值
                    if (!verifyRule.isJson()) {

                        RadioGroupView radioGroupView = (RadioGroupView) dataView;
                        submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), radioGroupView.getChoosedValue(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));

                    }
                }
            } else if (tempNewFormItem.getType() == NewFormItem.Type.DATE || tempNewFormItem.getType() == NewFormItem.Type.INPUT_DATE) {
                //系统日期类型
                TimeSelectView timeSelectView = (TimeSelectView) dataView;

                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), timeSelectView.getText(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));

            } else if (tempNewFormItem.getType() == NewFormItem.Type.INPUT_DATE) {
                //系统日期类型
                TimeSelectView editInputView = (TimeSelectView) dataView;

                VerifyRule verifyRule = tempNewFormItem.getParsValueVerifyRule();
                boolean empty = verifyRule == null || verifyRule.isEmpty();

                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), editInputView.getText(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));

            } else if (tempNewFormItem.getType() == NewFormItem.Type.LOCATION) {

                LocationButton locationButton = (LocationButton) dataView;

                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), locationButton.getText(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));

            } else if (tempNewFormItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                //多行文本类型
                ItemTextAreaView editInputView = (ItemTextAreaView) dataView;
                String referValue = editInputView.getText();
                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), referValue, tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
            } else if ((tempNewFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || tempNewFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) && tempNewFormItem.getParsConfigValue() != null) {

                FormGoView goView = (FormGoView) dataView;

                ArrayList<FormSubmitItem> formSubmitItems = new ArrayList<>();
                goView.collectSubmitItems(formSubmitItems);
                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), formSubmitItems, tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
            } else if (tempNewFormItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {

                DynamicFormView dynamicFormView = tempNewFormItem.getView();

                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), dynamicFormView.getData(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
            } else if (tempNewFormItem.getType() == NewFormItem.Type.TABLE_LIST || tempNewFormItem.getType() == NewFormItem.Type.TABLE_FOLD) {
                FormFlowView formFlowView = tempNewFormItem.getView();

                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), formFlowView.getData(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
            } else if (tempNewFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || tempNewFormItem.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {

                // A nested select view submits its converted value through getSelectValue, not the
                // name it shows.
                SelectFormView selectView = (SelectFormView) dataView;
                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), selectView.getSelectValue(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
            } else if (tempNewFormItem.getType() == NewFormItem.Type.SIGN_INPUT) {
                ItemSignInputView signInputView = (ItemSignInputView) dataView;
                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), signInputView.getSignStr(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));

            } else if (tempNewFormItem.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                ItemCCpersonInputView itemCCpersonInputView = tempNewFormItem.getView();
                // The custom list is submitted as a JSON string built by JsonFormat.
                String list2String = JsonFormat.list2String(itemCCpersonInputView.getList());
                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), list2String, tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));

            } else if (tempNewFormItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT
                    || tempNewFormItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                CheckListSelectView checkListSelectView = tempNewFormItem.getView();
                // Submits the values list held by the check-list view.
                submitItems.add(new FormSubmitItem(tempNewFormItem.getParsKey(), checkListSelectView.getListSelect(), tempNewFormItem.getField(), tempNewFormItem.getParsType(), tempNewFormItem.getParentParsKey()));
            }

        }

        if (newFormItem != null) {
            // Only the SELECT_LIST_INPUT_POST type appends the earlier items, and it does so after
            // all the items built above.
            if (newFormItem.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                if (formSubmitItemsAgo != null && formSubmitItemsAgo.size() > 0) {
                    submitItems.addAll(formSubmitItemsAgo);
                }
            }
        }

    }
}
