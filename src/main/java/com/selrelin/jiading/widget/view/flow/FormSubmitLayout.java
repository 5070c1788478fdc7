/*
 * Builds a layout holding one clickable button whose click gathers the current values of a dynamic
 * form and then opens AllocationActivity. The click clears `submitItems`, fills an UnDoBean from
 * the current form item and undo bean, and runs `collectSubmitItems`. That method walks the
 * `NewFormItem` list in two passes. The first pass gathers JSON-mode switch, radio and input
 * values. The second pass reads one value per item from its bound view or its configured value.
 * The shared `collectCompleted` flag tells the click whether collection reached its end; only then
 * is the list handed to `FormSubmitItemAgoList` and the activity started.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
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
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.flow.FormDataItem;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitItemAgoList;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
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
 * The setters fill the state that the click reads, so they need to be called before the user taps
 * the button for that state to take effect.
 */
public class FormSubmitLayout extends LinearLayout {
    private NewFormItem formItem;
    private List<NewFormItem> newFormItems;
    /**
     * Refilled on every click; `collectSubmitItems` adds straight into this same list because the
     * click passes it in as the argument.
     */
    private List<FormSubmitItem> submitItems = new ArrayList<>();
    private UnDoBean undoBean;
    private TextView allocationButton;
    private Context context;
    /**
     * Stays null when the view is built from a non-Activity context.
     */
    private Activity activity;
    private List<FormSubmitItem> formSubmitItemsAgo;
    /**
     * True only when `collectSubmitItems` reached its last line or had no items to walk; any early
     * return inside it leaves this false.
     */
    private boolean collectCompleted;

    public FormSubmitLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) this.context;
        }
        // Runs after `context` is assigned because `initView` uses it both to inflate the layout
        // and to build the Intent.
        initView();
    }
    public void setFormSubmitItemsAgo(List<FormSubmitItem> formSubmitItemsAgo){
        this.formSubmitItemsAgo = formSubmitItemsAgo;
    }

    /**
     * Supplies the list that `collectSubmitItems` walks; if it is never set or is empty,
     * collection finishes at once with no entries.
     */
    public void setNewFormItemsAgo(List<NewFormItem> newFormItems) {
        this.newFormItems = newFormItems;
    }

    public void setNewFormItem(NewFormItem item) {
        this.formItem = item;
    }

    public void setUndoBean(UnDoBean undoBean) {
        this.undoBean = undoBean;
    }

    /**
     * Chains to the three-argument constructor with null attributes and default style 0, so every
     * path ends in `initView`.
     */
    public FormSubmitLayout(Context context) {
        this(context, null);
    }

    public FormSubmitLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with this view as the root, so the inflated children are attached directly and
        // `et_key` can be found on this.
        inflater.inflate(R.layout.search_out_put_go_view, this);
        allocationButton = this.findViewById(R.id.et_key);
        allocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared so that a second click does not append to entries left over from an
                // earlier click.
                submitItems.clear();

                Intent intent = new Intent(context, AllocationActivity.class);
                UnDoBean bean = new UnDoBean();
                bean.setTemplateType(1);
                if (formItem != null) {
                    bean.setTaskName(formItem.getParsName());
                    // Joins the step code and the parameter key with a dash, for example "S1" and
                    // "qty" give "S1-qty"; a null part shows up as the text "null".
                    bean.setStepCode(formItem.getStepCode() + "-" + formItem.getParsKey());
                    bean.setRequestCode(formItem.getRequestCode());

                }
                if (undoBean != null) {
                    // The template code is copied only when an undo bean has been set; otherwise
                    // the bean keeps its unset value.
                    bean.setTemplateCode(undoBean.getTemplateCode());
                }

                intent.putExtra("bean", bean);

                // If collectSubmitItems stops at a failed check, the activity is not started.
                collectSubmitItems(submitItems);
                if (!collectCompleted) {
                    return;
                }

                // The collected list is stored before `startActivity`, so it is already in place
                // when the activity is launched.
                FormSubmitItemAgoList.setFormSubmitItems(submitItems);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The argument receives the entries; its name shadows the field, so every add below targets
     * the passed list. After both passes, entries are grouped by parent key.
     */
    public void collectSubmitItems(List<FormSubmitItem> submitItems) {
        // An empty or missing item list counts as complete, so the click still opens the activity
        // with an empty entry list.
        collectCompleted = true;
        if (newFormItems == null || newFormItems.size() == 0) {//如果为空则不处理
            return;
        }
        // Set false before the walk; validation failures below simply return and leave it false.
        collectCompleted = false;
        // Holds the values of items whose verify rule is in JSON mode; the second pass turns them
        // into one JSON string for a hidden "jsonString" field.
        List<FormSubmitSwitchItem> items = new ArrayList<>();
        items.clear();
        for (NewFormItem i : newFormItems) {
            // Items without a parameter key are skipped here and again in the second pass, so they
            // never produce an entry.
            if (i.getParsKey() == null || "".equalsIgnoreCase(i.getParsKey())) { //为空直接过滤掉
                continue;
            }
            VerifyRule rule = i.getParsValueVerifyRule();
            // Only the first pass needs a rule, because only JSON-mode items are gathered here.
            if (rule == null) {
                continue;
            }
            if (i.getType() == NewFormItem.Type.SWITCH_INPUT && rule.isJson()) {
                SwitchItemView tmpView = i.getView();
                items.add(new FormSubmitSwitchItem(tmpView.getChoosedId(), i.getField()));
            } else if (i.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && rule.isJson()) {
                RadioGroupView tmpView = i.getView();
                items.add(new FormSubmitSwitchItem(tmpView.getChoosedId(), i.getField()));
            } else if (i.getType() == NewFormItem.Type.INPUT && rule.isJson()) {
                EditInputView tmpView = i.getView();
                items.add(new FormSubmitSwitchItem(tmpView.getText(), i.getField()));
            }
        }
        // The second pass adds at most one entry per item, chosen by its type; a few types add
        // nothing or stop the whole collection.
        for (NewFormItem i : newFormItems) {
            if (i.getParsKey() == null || "".equalsIgnoreCase(i.getParsKey())) { //为空直接过滤掉
                continue;
            }
            // Hidden inputs take their value from configuration instead of a view, then fall
            // through to the view check below.
            if (i.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if ("jsonString".equals(i.getField())) {
                    Gson gson = new Gson();
                    // The whole first-pass list is serialized with Gson into a single value for
                    // this one field.
                    submitItems.add(new FormSubmitItem(i.getParsKey(), gson.toJson(items), i.getField(), i.getParsType(), i.getParentParsKey()));
                } else {
                    if (i.getParsConfigValue() != null) {
                        try {
                            // Throws ClassCastException when the configured value is not a String,
                            // which sends control to the catch below.
                            String value = (String) i.getParsConfigValue();
                            // Strips a trailing ".0" so that, for example, "12.0" is sent as "12".
                            // Only the trailing ".0" is removed.
                            if (value.endsWith(".0")) {
                                value = value.substring(0, value.length() - 2);
                            }
                            submitItems.add(new FormSubmitItem(i.getParsKey(), value, i.getField(), i.getParsType(), i.getParentParsKey()));
                        } catch (Exception e) {
                            // A non-String config value is sent unchanged, without the ".0"
                            // trimming.
                            submitItems.add(new FormSubmitItem(i.getParsKey(), i.getParsConfigValue(), i.getField(), i.getParsType(), i.getParentParsKey()));
                        }
                    } else if (i.getParsDefault() != null) {
                        String tmpStr = i.getParsDefault();
                        if (tmpStr.endsWith(".0")) {
                            tmpStr = tmpStr.substring(0, tmpStr.length() - 2);
                        }
                        submitItems.add(new FormSubmitItem(i.getParsKey(), tmpStr, i.getField(), i.getParsType(), i.getParentParsKey()));
                    }
                }
            }
            View view = i.getView();
            // Items with no rendered view are skipped for all view-based types below.
            if (view == null) {
                continue;
            }
            if (i.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                // Each branch casts the view to the class expected for its type; a mismatch throws
                // ClassCastException, which nothing here catches.
                TimeRangeView timeRangeView = (TimeRangeView) view;
                submitItems.add(new FormSubmitItem(i.getParsKey(), timeRangeView.getEffectTime(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.TITLE_INPUT) {
                // A title sends its default value, not anything read from the view.
                submitItems.add(new FormSubmitItem(i.getParsKey(), i.getParsDefault(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView tmpView = (TwoGradePickerView) view;
                String[] keys = i.getParsKey().split(",");
                // The key has to split into exactly two comma-separated parts, for example "a,b";
                // any other count adds no entry.
                if (keys.length == 2) {
                    submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getChoosedIDs(), i.getField(), i.getParsType(), i.getParentParsKey()));
                }
            } else if (i.getType() == NewFormItem.Type.OUTPUT) {
            } else if (i.getType() == NewFormItem.Type.INPUT) {//普通输入框， 只要控件渲染出来就说明是普通字段值
                EditInputView tmpView = (EditInputView) view;
                submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getText(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.FILE) {
            } else if (i.getType() == NewFormItem.Type.SIGN_INPUT) {
                ItemSignInputView tmpView = (ItemSignInputView) view;
                submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getSignStr(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.IMAGES_INPUT) {
                VerifyRule rule = i.getParsValueVerifyRule();
                int lower = 1;
                // Without a rule, the minimum photo count defaults to 1.
                int upper = 1;
                if (rule != null) {
                    lower = rule.getMin();
                    upper = rule.getMax();
                }
                if (i.isNeedInput()) {
                    PhotoPickerView tmpView = (PhotoPickerView) view;
                    // With a minimum of 2 and one photo picked, a toast asks for 2 photos and the
                    // method returns, leaving `collectCompleted` false so the activity is not
                    // opened.
                    if (tmpView.getCnt() < lower) {
                        ToastHelper.showToast(this.context.getString(R.string.please_commit_number_photo, lower));
                        return;
                    }
                    if (tmpView.getUrls() == null) {
                        // Null URLs also stop collection, but without a toast.
                        return;
                    }
                    submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getUrls(), i.getField(), i.getParsType(), i.getParentParsKey()));
                } else {
                    // When input is not required, the view is a read-only photo display and its
                    // URLs are sent as they are.
                    PhotosShowView tmpView = (PhotosShowView) view;
                    submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getUrls(), i.getField(), i.getParsType(), i.getParentParsKey()));
                }
            } else if (i.getType() == NewFormItem.Type.SWITCH_INPUT) {
                VerifyRule rule = i.getParsValueVerifyRule();
                // Only non-JSON switches are sent here; JSON-mode switches were already gathered
                // in the first pass.
                if (rule != null && !rule.isJson()) {
                    SwitchItemView tmpView = (SwitchItemView) view;
                    submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getChoosedId(), i.getField(), i.getParsType(), i.getParentParsKey()));
                }
            } else if (i.getType() == NewFormItem.Type.RADIO_LIST_INPUT || i.getType() == NewFormItem.Type.RADIO_LIST) {
                SelectFieldView tmpView = (SelectFieldView) view;
                VerifyRule rule = i.getParsValueVerifyRule();
                boolean must = false;
                if (rule != null) {
                    must = rule.isEmpty();
                }
                // The entry is skipped only when nothing is selected (id -1) and the rule does not
                // set `isEmpty`. For example, -1 with no rule is skipped, while -1 under a rule
                // whose `isEmpty` is true is still sent.
                if (!(tmpView.getSelectId() == -1 && !must)) {
                    submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getSelectValue(), i.getField(), i.getParsType(), i.getParentParsKey()));
                }
            } else if (i.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || i.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                SelectFormView tmpView = (SelectFormView) view;
                submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getSelectValue(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView tmpView = (DictionarySelectView) view;
                submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getSelectValue(), i.getField(), i.getParsType(), i.getParentParsKey()));

            } else if (i.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView tmpView = (DictionarySelectView) view;
                submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getSelectValue(), i.getField(), i.getParsType(), i.getParentParsKey()));

            } else if (i.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                StringSelectView tmpView = (StringSelectView) view;
                Gson gson = new Gson();
                // The data source is round-tripped through Gson into a JSONArray so that its
                // entries can be read by index.
                JSONArray list = ToolUtils.parseJsonArray(gson.toJson(i.getDataSourceJson()));
                int id = -1;
                for (int j = 0; j < list.length(); j++) {
                    JSONObject obj = ToolUtils.getJsonObject(list, j);
                    int tmpId = ToolUtils.getJsonInt(obj, "id");
                    String tmpName = ToolUtils.getJsonString(obj, "name");
                    // Names are compared without regard to case, so a selection "a" matches the
                    // entry named "A" and sends that entry's id.
                    if (tmpName != null && (tmpName.equalsIgnoreCase(tmpView.getSelectValue()))) {
                        id = tmpId;
                        break;
                    }
                }
                // When no name matches, -1 is sent as the id.
                submitItems.add(new FormSubmitItem(i.getParsKey(), id, i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.BUTTON_OK || i.getType() == NewFormItem.Type.BUTTON_REWORK) {
            } else if (i.getType() == NewFormItem.Type.TABLE) {
                ItemInputView tmpView = (ItemInputView) view;
                tmpView.isNeedInput();
            } else if (i.getType() == NewFormItem.Type.NULL) {
            } else if (i.getType() == NewFormItem.Type.SWITCH_INPUT && i.getParsValueVerifyRule() == null) {
                SwitchItemView tmpView = (SwitchItemView) view;
                submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getChoosedId(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                RadioGroupView tmpView = (RadioGroupView) view;
                // This branch has no rule check, so a JSON-mode radio group also adds its chosen
                // value here, besides the chosen id it put into the JSON list.
                submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getChoosedValue(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.DATE || i.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView tmpView = (TimeSelectView) view;
                // Plain date items and INPUT_DATE items both read the selected text from a
                // TimeSelectView.
                submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getText(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView tmpView = (TimeSelectView) view;
                submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getText(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.INPUT_DATE_POST) {
                FormTimeView tmpView = (FormTimeView) view;
                // The post variant reads its text from a FormTimeView instead.
                submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getText(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.LOCATION) {
                LocationButton tmpView = (LocationButton) view;
                submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getText(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView tmpView = (ItemTextAreaView) view;
                String valueT = tmpView.getText();
                // When the text is null or empty, it becomes "" if the rule allows empty values or
                // the view is not in submit state; otherwise the empty or null value is sent as
                // read.
                if (valueT == null || "".equalsIgnoreCase(valueT)) { //为空时，逻辑需要
                    VerifyRule rule = i.getParsValueVerifyRule();
                    if (rule != null && (rule.isEmpty() || !tmpView.isSubmit())) {
                        valueT = "";
                    }
                }
                submitItems.add(new FormSubmitItem(i.getParsKey(), valueT, i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || i.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                if (i.getParsConfigValue() == null) {
                    // Items without a config value are skipped entirely.
                    continue;
                }
                FormGoView formGoView = i.getView();
                ArrayList<FormDataItem> tmpItems = new ArrayList<>();
                // A false return from the child form stops the whole collection, leaving
                // `collectCompleted` false.
                if (!formGoView.collectFormData(tmpItems)) {
                    return;
                }
                // The value sent is the list of rows the child form wrote into `tmpItems`.
                submitItems.add(new FormSubmitItem(i.getParsKey(), tmpItems, i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO_POST) {
                if (i.getParsConfigValue() == null) {
                    continue;
                }
                FlowFormView formGoView = i.getView();
                submitItems.add(new FormSubmitItem(i.getParsKey(), formGoView.getData(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || i.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                submitItems.add(new FormSubmitItem(i.getParsKey(), i.getParsConfigValue(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView tmpView = i.getView();
                submitItems.add(new FormSubmitItem(i.getParsKey(), tmpView.getData(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.TABLE_LIST || i.getType() == NewFormItem.Type.TABLE_FOLD) {
                FormFlowView flowFormView = i.getView();
                if (flowFormView.getData() == null) {
                    // Null table data stops collection, so the activity is not opened.
                    return;
                }
                submitItems.add(new FormSubmitItem(i.getParsKey(), flowFormView.getData(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                EditPostInputView formFlowView = i.getView();
                submitItems.add(new FormSubmitItem(i.getParsKey(), formFlowView.getText(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.DATA_DELETE_INPUT || i.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                DeleteInputItemView deleteInputItemView = i.getView();
                submitItems.add(new FormSubmitItem(i.getParsKey(), deleteInputItemView.getText(), i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if (i.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                ItemCCpersonInputView ic = i.getView();
                // The selected list is flattened to a string through `JsonFormat` before it is
                // sent.
                String str = JsonFormat.list2String(ic.getList());
                submitItems.add(new FormSubmitItem(i.getParsKey(), str, i.getField(), i.getParsType(), i.getParentParsKey()));
            } else if(i.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || i.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST){
                CheckListSelectView temp = i.getView();
                submitItems.add(new FormSubmitItem(i.getParsKey(), temp.getListSelect(), i.getField(), i.getParsType(), i.getParentParsKey()));
            }
        }

        // Splits the entries: those with an empty parent key go to `parentItems`, the rest go into
        // lists keyed by parent key, in the order they were added.
        List<FormSubmitItem> parentItems = new ArrayList<>();
        Map<String, List<FormSubmitItem>> childItems = new HashMap<>();
        for (int i = 0; i < submitItems.size(); i++) {
            if (TextUtils.isEmpty(submitItems.get(i).getParentParsKey())) {
                parentItems.add(submitItems.get(i));
            } else {
                if (childItems.get(submitItems.get(i).getParentParsKey()) != null) {
                    childItems.get(submitItems.get(i).getParentParsKey()).add(submitItems.get(i));
                } else {
                    List<FormSubmitItem> tmp = new ArrayList<>();
                    tmp.add(submitItems.get(i));
                    childItems.put(submitItems.get(i).getParentParsKey(), tmp);
                }
            }
        }

        // Each JSONARRAY_INPUT item that requires input and has children gets one parent entry
        // whose value is its list of child entries.
        for (int i = 0; i < newFormItems.size(); i++) {
            NewFormItem tmpItem = newFormItems.get(i);
            if (tmpItem.getType() == NewFormItem.Type.JSONARRAY_INPUT) {
                if (tmpItem.isNeedInput() && childItems.get(tmpItem.getParsKey()) != null) {
                    parentItems.add(new FormSubmitItem(tmpItem.getParsKey(), childItems.get(tmpItem.getParsKey()), tmpItem.getField(), tmpItem.getParsType(), tmpItem.getParentParsKey()));
                }
            }
        }
        // Reached only when no check above returned early, which lets the click go on to start the
        // activity.
        collectCompleted = true;
    }

}
