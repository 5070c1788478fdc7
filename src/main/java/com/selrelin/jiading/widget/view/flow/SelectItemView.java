/*
 * A labelled drop-down row: tapping the value opens a PickerDialog over a list of RadioListBean
 * options, and confirming one stores its value, shows its name and records its visible flag. When
 * a SelectChangeListener is set, each confirm also runs fillSubmitItems over the linked form items
 * in addFormList and passes the collected FormSubmitItem list to the listener with the request
 * code parsed from newFormItem. fillSubmitItems reads each linked item's view according to its
 * NewFormItem type, first gathering JSON-flagged switch, radio-group and input values so a hidden
 * "jsonString" item can submit them as one JSON string. setList must be called before setText or a
 * tap, and setNewFormItem before a confirm reaches the listener.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.model.flow.FormDataItem;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself as the dialog's pick listener, so PickerDialog calls back onConfirm or onCancel
 * on this view.
 */
public class SelectItemView extends LinearLayout implements PickerDialog.ObjectPickListener {
    /**
     * Replaced with a fresh dialog on every showPicker; onConfirm and onCancel dismiss whichever
     * dialog was created last.
     */
    private PickerDialog pickerDialog = null;
    private Context context;
    /**
     * Set only when the context is an Activity; otherwise it stays null and is what the empty-list
     * toast receives.
     */
    private Activity activity;
    private TextView nameView;
    private TextView selectView;
    /**
     * Option source read by setText, showPicker and getSelectId, so it has to be set before any of
     * them runs.
     */
    private List<RadioListBean> list;
    private NewFormItem newFormItem;
    private String label;
    /**
     * Read at click time, so calling setCanSelect(false) later still stops the picker from
     * opening.
     */
    private boolean canSelect = true;
    /**
     * Linked form items whose views fillSubmitItems reads; null or empty makes fillSubmitItems
     * return without adding anything.
     */
    private List<NewFormItem> addFormList;
    private String targetKey = "";
    /**
     * Updated only in onConfirm, from the chosen bean.
     */
    private boolean visible;// 该下拉选的状态,false隐藏，true显示


    public void setAddFormList(List<NewFormItem> addFormList) {
        this.addFormList = addFormList;
    }

    /**
     * Set by setText on a match or by onConfirm; stays empty until one of them finds an option.
     */
    private String selectValue = "";//选择的值的value
    private boolean empty;//是否可为空

    public NewFormItem getNewFormItem() {
        return newFormItem;
    }

    /**
     * Dereferences the argument at once, so it must not be null; onConfirm later parses this
     * item's request code.
     */
    public void setNewFormItem(NewFormItem newFormItem) {
        this.newFormItem = newFormItem;
        targetKey = this.newFormItem.getTargetKey();
    }

    public void setParsKey(String parsKey) {
        this.parsKey = parsKey;
    }

    private String parsKey;

    /**
     * When empty is false the required-marker drawable is drawn to the right of the label; passing
     * true leaves whatever drawables the label already has.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setEmpty(boolean empty) {
        this.empty = empty;
        if (!this.empty) {
            nameView.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    ToolUtils.getDrawableCompat(context, R.mipmap.neednessary),
                    null
            );
        }
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    /**
     * The label is also appended to the toast text shown when there are no options to pick.
     */
    public void setLb_text(String label) {
        this.label = label;
        nameView.setText(label);
    }

    /**
     * Shows the text as given, then scans every option; each one whose name or value equals the
     * text overwrites selectValue, so the last match wins and no match keeps the old value. With
     * options {A,"1"} and {B,"2"}, both setText("B") and setText("2") leave selectValue "2".
     */
    public void setText(String text) {
        selectView.setText(text);
        for (RadioListBean listBean : list) {
            if (listBean.getName().equals(text) || listBean.getValue().equals(text)) {
                this.selectValue = listBean.getValue();
            }
        }

    }

    public void setHint(String hint) {
        selectView.setHint(hint);
    }

    public List<RadioListBean> getList() {
        return list;
    }

    public void setList(List<RadioListBean> list) {
        this.list = list;
    }

    /**
     * The two shorter constructors delegate here; initView runs at the end so nameView and
     * selectView exist before any setter touches them.
     */
    public SelectItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            this.activity = (Activity) context;
        }
        initView();
    }

    public SelectItemView(Context context) {
        this(context, null);
    }

    public SelectItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout with this view as root, so the children become part of this
     * LinearLayout.
     */
    private void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.item_select_view, this);
        nameView = view.findViewById(R.id.tv_name);
        selectView = view.findViewById(R.id.tv_select);
        // Taps on the value open the picker only while canSelect is true.
        selectView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canSelect) {
                    showPicker();
                }

            }
        });

    }

    /**
     * An empty option list shows a toast and opens no dialog; otherwise a new dialog gets the
     * options and preselects the text currently shown.
     */
    private void showPicker() {

        if (list.isEmpty()) {
            ToastHelper.showToastInActivity(activity, "无可选" + label);
            return;
        }
        pickerDialog = new PickerDialog(context);
        pickerDialog.setOnObjectPickerListener(this);
        pickerDialog.setObjectItems(list);
        // After a confirm the shown text is the option name, so the dialog reopens on the last
        // chosen option.
        pickerDialog.selectItem(selectView.getText().toString());
        pickerDialog.show();
    }

    public String getSelectValue() {
        return selectValue;
    }

    /**
     * Linear search for the first option whose name or value equals selectValue, returning its id;
     * 0 when nothing matches or the list is empty. With selectValue "2" and option {name B, value
     * "2", id 7}, the result is 7.
     */
    public int getSelectId() {
        int id = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName() != null && list.get(i).getName().equals(selectValue)) {
                id = list.get(i).getId();
                break;
            }
            if (list.get(i).getValue() != null && list.get(i).getValue().equals(selectValue)) {
                id = list.get(i).getId();
                break;
            }
        }
        return id;
    }


    @Override
    public void onConfirm(PickerDialog pickerDialog, Object object) {
        RadioListBean data = (RadioListBean) object;
        if (this.pickerDialog != null)
            this.pickerDialog.dismiss();
        // The value goes to selectValue while the name is shown, so getSelectValue returns the
        // value, not the displayed text.
        selectValue = data.getValue();
        selectView.setText(data.getName());
        visible = data.isVisible();//获取当前下拉选值对应的显示状态
        // A fresh list is filled on every confirm, so the listener sees a snapshot of the linked
        // fields at that moment; newFormItem must already be set here.
        if (changeSelect != null) {
            ArrayList<FormSubmitItem> list = new ArrayList<>();
            fillSubmitItems(list);
            changeSelect.onSelectChanged(list, ToolUtils.parseIntSafe(newFormItem.getRequestCode()));
        }
    }

    @Override
    public void onCancel(PickerDialog pickerDialog) {
        if (this.pickerDialog != null)
            this.pickerDialog.dismiss();
    }


    /**
     * Receives the collected submit items and the request code each time an option is confirmed.
     */
    public interface SelectChangeListener {
        void onSelectChanged(List<FormSubmitItem> data, int requestCode);

    }

    private SelectChangeListener changeSelect;

    public void setChangeSelect(SelectChangeListener changeSelect) {
        this.changeSelect = changeSelect;
    }


    /**
     * Runs in two passes over addFormList: the first gathers JSON-flagged values, the second
     * appends one FormSubmitItem per readable item to the caller's list.
     */
    public void fillSubmitItems(List<FormSubmitItem> list) {
        if (addFormList == null || addFormList.size() == 0)
            return;
        // Holds (value, field) pairs that a hidden "jsonString" item submits later as one JSON
        // string.
        List<FormSubmitSwitchItem> switchItems = new ArrayList<>();
        switchItems.clear();
        // Items with no parsKey or no verify rule are skipped; SWITCH_INPUT and RADIO_GROUP_INPUT
        // add their chosen id and INPUT its text, but only when the rule is JSON.
        for (NewFormItem item : addFormList) {
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey()))
                continue;
            VerifyRule rule = item.getParsValueVerifyRule();
            if (rule == null)
                continue;
            if (item.getType() == NewFormItem.Type.SWITCH_INPUT && rule.isJson()) {
                SwitchItemView view = item.getView();
                switchItems.add(new FormSubmitSwitchItem(view.getChoosedId(), item.getField()));
                continue;
            }
            if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && rule.isJson()) {
                RadioGroupView view = item.getView();
                switchItems.add(new FormSubmitSwitchItem(view.getChoosedId(), item.getField()));
                continue;
            }
            if (item.getType() == NewFormItem.Type.INPUT && rule.isJson()) {
                EditInputView editInputView = item.getView();
                switchItems.add(new FormSubmitSwitchItem(editInputView.getText(), item.getField()));
                continue;
            }
        }
        // The second pass needs switchItems complete, which is why the JSON values are gathered in
        // a separate loop first.
        for (int i = 0; i < addFormList.size(); i++) {

            NewFormItem item = addFormList.get(i);
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey()))
                continue;

            // Hidden items add a fixed value here and, since there is no continue, still go
            // through the view-based branches below if they have a view.
            if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                // Serialises every gathered switch pair with Gson into a JSON array string as this
                // item's value.
                if ("jsonString".equals(item.getField())) {
                    list.add(new FormSubmitItem(item.getParsKey(), new Gson().toJson(switchItems), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if (item.getParsConfigValue() != null) {
                    // A non-String config value throws ClassCastException, and the catch then
                    // submits the raw object unchanged.
                    try {
                        String string = (String) item.getParsConfigValue();
                        // 判断值的结尾是不是.0
                        if (string.endsWith(".0")) {
                            string = string.substring(0, string.lastIndexOf(".0"));
                        }
                        list.add(new FormSubmitItem(item.getParsKey(), string, item.getField(), item.getParsType(), item.getParentParsKey()));
                    } catch (Exception e) {
                        list.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }

                } else if (item.getParsDefault() != null) {
                    String string = item.getParsDefault();
                    // 判断值的结尾是不是.0
                    if (string.endsWith(".0")) {
                        string = string.substring(0, string.lastIndexOf(".0"));
                    }
                    list.add(new FormSubmitItem(item.getParsKey(), string, item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            }
            // Items without a view contribute nothing past this point.
            View view = item.getView();
            if (view == null)
                continue;
            // A date range submits the effect time read from its TimeRangeView.
            if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView inputView = (TimeRangeView) view;
                list.add(new FormSubmitItem(item.getParsKey(), inputView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                list.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView inputView = (TwoGradePickerView) view;
                if (item.getParsKey().split(",").length != 2) {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return;
                }
                list.add(new FormSubmitItem(item.getParsKey(), inputView.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey()));

            } else if (item.getType() == NewFormItem.Type.OUTPUT) {
                continue;
            } else if (item.getType() == NewFormItem.Type.INPUT) {
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                EditInputView inputView = (EditInputView) view;
                if (parsValueVerifyRule != null && !parsValueVerifyRule.isJson()) {
                    list.add(new FormSubmitItem(item.getParsKey(), inputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.FILE) {

            } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {
                if (item.isNeedInput()) {
                    PhotoPickerView pickerView = (PhotoPickerView) view;
                    list.add(new FormSubmitItem(item.getParsKey(), pickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    PhotosShowView pickerView = (PhotosShowView) view;
                    list.add(new FormSubmitItem(item.getParsKey(), pickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                VerifyRule verifyRule = item.getParsValueVerifyRule();
                if (verifyRule == null || !verifyRule.isJson()) {
                    SwitchItemView switchItemView = (SwitchItemView) view;
                    list.add(new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {
                SelectFieldView selectFieldView = (SelectFieldView) view;
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                boolean isEmpty = parsValueVerifyRule != null ? parsValueVerifyRule.isEmpty() : false;
                if (isEmpty || selectFieldView.getSelectId() != 0)
                    list.add(new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectId(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                boolean isEmpty = parsValueVerifyRule != null ? parsValueVerifyRule.isEmpty() : false;
                list.add(new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                boolean isEmpty = parsValueVerifyRule != null ? parsValueVerifyRule.isEmpty() : false;
                list.add(new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                StringSelectView selectView = (StringSelectView) view;
                Object dataSourceJson = item.getDataSourceJson();
                String json = new Gson().toJson(dataSourceJson);
                JSONArray array = ToolUtils.parseJsonArray(json);
                int id = -1;
                String name;
                for (int j = 0; j < array.length(); j++) {
                    JSONObject object = ToolUtils.getJsonObject(array, j);
                    int selectedId = ToolUtils.getJsonInt(object, "id");
                    name = ToolUtils.getJsonString(object, "name");
                    if (name != null && name.equalsIgnoreCase(selectView.getSelectValue())) {
                        id = selectedId;
                        break;
                    }
                }
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                boolean isEmpty = parsValueVerifyRule != null ? parsValueVerifyRule.isEmpty() : false;
                list.add(new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.BUTTON_OK) {
            } else if (item.getType() == NewFormItem.Type.BUTTON_REWORK) {
            } else if (item.getType() == NewFormItem.Type.TABLE) {
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                boolean isEmpty = parsValueVerifyRule != null ? parsValueVerifyRule.isEmpty() : false;
                ItemInputView itemInputView = (ItemInputView) view;
                if (itemInputView.isNeedInput())
                    continue;
            } else if (item.getType() == NewFormItem.Type.NULL) {
                continue;
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                ItemCCpersonInputView personInputView = item.getView();
                if (personInputView.getList() != null) {
                    String json = new Gson().toJson(personInputView.getList());
                    list.add(new FormSubmitItem(item.getParsKey(), json, item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.CHECKBOX_LIST_INPUT) {
                CcPersonView ccPersonView = item.getView();
                if (ccPersonView.getList() != null) {
                    String json = JsonFormat.list2String(ccPersonView.getList());
                    list.add(new FormSubmitItem(item.getParsKey(), json, item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.INPUT_RADIO_LIST_INPUT) {
                InputSelectView selectView = item.getView();
                list.add(new FormSubmitItem(item.getParsKey(), selectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                if (item.getParsValueVerifyRule() == null) {
                    SwitchItemView switchItemView = (SwitchItemView) view;
                    list.add(new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                if (parsValueVerifyRule != null && !parsValueVerifyRule.isJson()) {
                    RadioGroupView groupView = (RadioGroupView) view;
                    list.add(new FormSubmitItem(item.getParsKey(), groupView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.DATE || item.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView dateView = (TimeSelectView) view;
                list.add(new FormSubmitItem(item.getParsKey(), dateView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView dateView = (TimeSelectView) view;
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                boolean isEmpty = parsValueVerifyRule != null ? parsValueVerifyRule.isEmpty() : false;
                list.add(new FormSubmitItem(item.getParsKey(), dateView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.LOCATION) {
                LocationButton locationButton = (LocationButton) view;
                list.add(new FormSubmitItem(item.getParsKey(), locationButton.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView textAreaView = (ItemTextAreaView) view;
                String str = textAreaView.getText();
                list.add(new FormSubmitItem(item.getParsKey(), str, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO) {
                if (item.getParsConfigValue() != null) {
                    DynamicFormView3 dynamicFormView2 = item.getView();
                    ArrayList<FormDataItem> list1 = new ArrayList<>();
                    dynamicFormView2.collectDataItems(list1);
                    list.add(new FormSubmitItem(item.getParsKey(), list1, item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            }
            else if (item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                if (item.getParsConfigValue() != null) {
                    DynamicFormView3 dynamicFormView2 = item.getView();
                    ArrayList<FormDataItem> list1 = new ArrayList<>();
                    dynamicFormView2.collectDataItems(list1);
                    list.add(new FormSubmitItem(item.getParsKey(), list1, item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = item.getView();
                list.add(new FormSubmitItem(item.getParsKey(), dynamicFormView.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST) {
                DynamicFormView2 dynamicFormView = item.getView();
                list.add(new FormSubmitItem(item.getParsKey(), dynamicFormView.getFormData(false), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_FOLD) {
                DynamicFormView2 dynamicFormView2 = item.getView();
                list.add(new FormSubmitItem(item.getParsKey(), dynamicFormView2.getFormData(false), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {//radioListInputPost或selectListInputPost
                SelectItemView selectItemView = item.getView();
                list.add(new FormSubmitItem(item.getParsKey(), selectItemView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.SIGN_INPUT) {//signInput
                ItemSignInputView itemSignInputView = (ItemSignInputView) view;
                list.add(new FormSubmitItem(item.getParsKey(), itemSignInputView.getSignStr(), item.getField(), item.getParsType(), item.getParentParsKey()));
            }

        }

        List<FormSubmitItem> reuslt = new ArrayList<>();
        Map<String, List<FormSubmitItem>> map = new HashMap<>();
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.isEmpty(list.get(i).getParentParsKey())) {
                reuslt.add(list.get(i));
            } else {
                if (map.get(list.get(i).getParentParsKey()) == null) {
                    List<FormSubmitItem> item = new ArrayList<>();
                    item.add(list.get(i));
                    map.put(list.get(i).getParentParsKey(), item);
                } else {
                    List<FormSubmitItem> item = map.get(list.get(i).getParentParsKey());
                    item.add(list.get(i));
                }
            }
        }
        for (int i = 0; i < addFormList.size(); i++) {
            NewFormItem item = addFormList.get(i);
            if (item.getType() == NewFormItem.Type.JSONARRAY_INPUT && item.isNeedInput()) {
                if (map.get(item.getParsKey()) != null)
                    reuslt.add(new FormSubmitItem(item.getParsKey(), map.get(item.getParsKey()), item.getField(), item.getParsType(), item.getParentParsKey()));
            }
        }
    }

}
