/*
 * Renders a form described by item templates inside a LinearLayout and reads the entered values
 * back for submission. setData decodes the top-level items, flattens each DATA_ITEM group's
 * children into displayItems tagged with the group index, and wraps each DATA_ITEM_OUTPUT_GO group
 * in a FormItemsLayout; buildItemViews then makes one view per display item and fills the
 * container in that order. getFormData turns each group into a FormDataItem, checking required
 * fields with toasts when committing. Tapping a group reaches onFormAction, which opens a new form
 * screen with values that collectSubmitItems reads from formItemsAgo. setUndoBean and
 * setRequestCode feed buildItemViews, so they must be called before setData.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.IndexLookup;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DictionaryListBean;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.flow.FormDataItem;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitItemAgoList;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.safemanage.AddRectificateNoticeActivityNew;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each interface is served by this view itself. IndexLookup is passed to dictionary select views
 * so they can ask for the selection of a radio list by key (findIndex). DeleteListener receives
 * the callbacks of the delete item views. OnFormActionListener receives taps on the
 * FormItemsLayout of each DATA_ITEM_OUTPUT_GO group.
 */
public class DynamicFormView2 extends LinearLayout implements View.OnClickListener, IndexLookup, DeleteItemView.DeleteListener, FormItemsLayout.OnFormActionListener{
    private Context context;
    private Activity activity;
    private LinearLayout container;
    /**
     * Only the EditInputView instances made in buildItemViews are added here, one per INPUT item.
     * The list is never cleared, so calling setData again appends the new inputs after the old
     * ones.
     */
    private List<Observer> observers = new ArrayList<>();
    private List<PhotoPickerView> subFormViews;
    /**
     * Top-level items decoded from the data passed to setData. Their indexes are the parent
     * positions that the child items carry, and getFormData and onFormAction walk this list by
     * index.
     */
    private List<NewFormItem> formItems;
    /**
     * Display items of another form, handed in through setNewFormItemsAgo. collectSubmitItems
     * reads the current values of their views when this form opens a follow-up screen, so those
     * views must already be built.
     */
    private List<NewFormItem> formItemsAgo;
    /**
     * Flattened list that buildItemViews renders, in container order. It holds the children of
     * DATA_ITEM groups, each tagged with its group's index, plus the DATA_ITEM_OUTPUT_GO group
     * items themselves, whose children are held by their own FormItemsLayout instead.
     */
    private List<NewFormItem> displayItems;
    private List<ItemInputView> tableViews;
    private List<LocationButton> locationViews;
    private Object data;
    /**
     * Stays 0 in this class; it is passed unchanged to every ItemInputView made for TABLE items.
     */
    private long flowId = 0;
    /**
     * Request code for the next editable photo picker. buildItemViews hands the current value to
     * the picker and then adds one, so several pickers on one form each get their own code.
     */
    int requestCode;
    private UnDoBean undoBean;
    private TextView titleView;
    private AddRectificateNoticeActivityNew noticeActivity;
    private Intent intent;
    /**
     * Copied from the UnDoBean. When it equals 2, radio groups and text areas whose config value
     * is empty are hidden while the views are built.
     */
    private int templateType;

    /**
     * Pre-incremented for each left-label item, so the first such item receives 1, the second 2.
     * setData does not reset it, so rebuilding the form continues the count.
     */
    private int itemCounter = 0;

    public void setLbtext(String text){
        this.titleView.setText(text);
    }
    /**
     * Must be called before setData, because buildItemViews reads both the bean and templateType.
     * A null bean leaves templateType at its previous value.
     */
    public void setUndoBean(UnDoBean undoBean) {
        this.undoBean = undoBean;
        if (this.undoBean != null){
            templateType = undoBean.getTemplateType();
        }
    }

    /**
     * displayItems is emptied first so repeated calls do not stack items. Only DATA_ITEM and
     * DATA_ITEM_OUTPUT_GO top-level entries contribute anything; other top-level types stay in
     * formItems only. For data [DATA_ITEM with 3 children, TITLE, DATA_ITEM_OUTPUT_GO with 2
     * children], displayItems becomes the 3 children with parent position 0 followed by the third
     * top-level item; the TITLE at index 1 adds nothing.
     */
    public void setData(Object data) {
        if (displayItems == null) displayItems = new ArrayList<>();
        else displayItems.clear();

        this.data = data;
        if (data != null) {
            // The data object is serialised with Gson and decoded back as NewFormItem, which
            // converts whatever structure was passed in (for example maps from an earlier Gson
            // parse) into typed items. An empty or undecodable result returns before
            // buildItemViews runs, so the container is not rebuilt.
            formItems = JsonFormat.decodeArrayData(new Gson().toJson(data), NewFormItem.class);
            if (formItems == null || formItems.size() == 0) return;

            for (int i = 0; i < formItems.size(); i++) {
                // Children of a plain data group are displayed inline. Each child records its
                // group's index i, which collectFormData later uses to pick out the children
                // belonging to one group.
                if (formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM) {//解析DataItem里面的子项

                    Object dataSource = formItems.get(i).getChildTemplateArgs();//这里有可能为空
                    if (dataSource != null) {
                        List<NewFormItem> items = JsonFormat.decodeArrayData(new Gson().toJson(dataSource), NewFormItem.class);
                        for (NewFormItem newFormItem : items) {
                            newFormItem.setParentPosition(i);
                        }
                        displayItems.addAll(items);
                    }
                } else if (formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO) {//解析DataItem里面的子项
                    Object dataSource = formItems.get(i).getChildTemplateArgs();//这里有可能为空
                    List<NewFormItem> subFormItems = null;
                    if (dataSource != null) {//先解析，再处理
                        subFormItems = JsonFormat.decodeArrayData(new Gson().toJson(dataSource), NewFormItem.class);
                        for (NewFormItem newFormItem : subFormItems) {
                            newFormItem.setParentPosition(i);
                        }
                    }
                    if (subFormItems != null && subFormItems.size() > 0) {
                        // The layout is stored on the group item before buildItemViews runs;
                        // buildItemViews has no branch for this type, so it keeps this view and
                        // adds it to the container. The layout reports taps back through
                        // onFormAction and knows its own index i through setParentPos. A group
                        // with no children gets no layout and is not displayed.
                        FormItemsLayout extraFormItemsView = FormViewFactory.createFormItemsLayout(activity);
                        formItems.get(i).setView(extraFormItemsView);
                        extraFormItemsView.renderFormItems(subFormItems, i + 1);
                        extraFormItemsView.setNewFormItem(formItems.get(i));
                        extraFormItemsView.setOnclick(this);
                        extraFormItemsView.setParentPos(i);//自己在里面的位置
                        displayItems.add(formItems.get(i));
                    }
                }
            }
            // Views are built only after every group has been flattened, so nested FormFlowView
            // instances receive the complete displayItems list.
            buildItemViews();
        }
    }

    /**
     * Chooses a view for every display item by its type, stores it on the item with setView, and
     * then refills the container in displayItems order. Types without a branch, or branches whose
     * conditions are not met, leave the item without a view; such items are not displayed, and the
     * collectors skip them because their view is null. Each view also becomes the handle
     * collectFormData and collectSubmitItems later cast back to read the entered value.
     */
    private void buildItemViews() {
        for (NewFormItem newFormItem : displayItems) {
            VerifyRule verifyRule = newFormItem.getParsValueVerifyRule();
            if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                // Input and output variants of the two-level picker share one view; isNeedInput
                // decides whether it can be edited.
                newFormItem.setView(FormViewFactory.createTwoGradePickerView(activity, newFormItem.getParsName(), newFormItem.getDataSourceJson(), (String) newFormItem.getParsConfigValue(),newFormItem.isNeedInput()));
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT) {
                EditInputView editInputView = FormViewFactory.createEditInputView(activity, newFormItem.getParsName(), newFormItem.getParsKey(), (String) newFormItem.getParsConfigValue(), newFormItem.getTips(), newFormItem.isNeedInput());
                // When parsVisible is set, the input is hidden if its config value is empty; with
                // parsVisible empty the input is shown regardless of its value.
                if (!TextUtils.isEmpty(newFormItem.getParsVisible())){
                    String value = (String)newFormItem.getParsConfigValue();
                    if (TextUtils.isEmpty(value)) editInputView.setVisibility(GONE);
                }
                // 设置键盘类型和最大长度（从VerifyRule获取）
                if (verifyRule != null && verifyRule.getKeyboard() != 0) {
                    // Keyboard type and max length are applied together, and only when the rule
                    // names a non-zero keyboard, so a rule carrying just a max leaves the input
                    // without a length limit here.
                    editInputView.setKeyBorad(verifyRule.getKeyboard());
                    editInputView.setMax(verifyRule.getMax());
                }
                newFormItem.setView(editInputView);
                // The input is also kept in observers, the only place in this class where that
                // list is filled.
                observers.add(editInputView);
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD) {
                FormFlowView formFlowView = FormViewFactory.createFormFlowView(activity, newFormItem.getParsName());
                formFlowView.setUndoBean(undoBean);
                // The nested form receives the item's config value as its data and this form's
                // whole displayItems list as its earlier items, so values it gathers later can
                // include the fields of this form.
                formFlowView.setData(newFormItem.getParsConfigValue());
                formFlowView.setNewFormItemsAgo(displayItems);
                formFlowView.setNewFormItem(newFormItem);
                newFormItem.setView(formFlowView);
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT) {
                // The config value is shown as the name of the matching option. Each option is
                // tried in turn and later matches overwrite earlier ones: first by string value,
                // then by numeric id. With config "3" and an option whose id is 3 and name "Open",
                // the view shows "Open". A config that is not a number and matches no value stays
                // as written, because the NumberFormatException from Integer.valueOf is swallowed.
                Object object = newFormItem.getDataSourceJson();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(object);
                List<RadioListBean> radioListBeanList = JsonFormat.decodeArrayData(jsonStr, RadioListBean.class);
                String name = (String) newFormItem.getParsConfigValue();
                if (radioListBeanList != null && !radioListBeanList.isEmpty()) {
                    String displayName = name;
                    for (int i = 0; i < radioListBeanList.size(); i++) {
                        try {
                            if (name!= null && name.equals(radioListBeanList.get(i).getValue())) {
                                displayName = radioListBeanList.get(i).getName();
                            } else if (name != null && radioListBeanList.get(i).getId() == Integer.valueOf(name)) {
                                displayName = radioListBeanList.get(i).getName();
                            }
                        } catch (NumberFormatException ignore) {
                        }
                    }
                    name = displayName;
                }
                newFormItem.setView(FormViewFactory.createTextOutShowView(activity, newFormItem.getParsName(), name));

            } else if (newFormItem.getType() == NewFormItem.Type.FILE) {
            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_OUTPUT) {
                // The config value is a comma-separated list of image URLs. An empty or null value
                // creates no view, so the item is not displayed.
                String str = (String) newFormItem.getParsConfigValue();
                if (str != null && !"".equalsIgnoreCase(str)) {
                    List<String> imgs = Arrays.asList(str.split(","));
                    newFormItem.setView(FormViewFactory.createPhotosShowView(activity, newFormItem.getParsName(), imgs, newFormItem.getTips()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_INPUT) {
                if (newFormItem.isNeedInput()) {
                    List<String> imgs = new ArrayList<>();
                    imgs.clear();
                    String strs = (String) newFormItem.getParsConfigValue();
                    if (!TextUtils.isEmpty(strs)) {
                        List<String> baseImgs = Arrays.asList(strs.split(","));
                        imgs.addAll(baseImgs);
                    }
                    // Existing URLs from the config value are preloaded into the picker so
                    // previously saved images stay selected. The picker is also registered with
                    // the hosting AddRectificateNoticeActivityNew, which is set in the constructor
                    // only when the hosting activity is of that type.
                    PhotoPickerView photoPickerView = FormViewFactory.createPhotoPickerView(activity, requestCode, newFormItem.getParsName(), 1, 9, newFormItem.getTips(), imgs);
                    newFormItem.setView(photoPickerView);
                    noticeActivity.getPhotosViews().add(photoPickerView);
                    // With an initial request code of 100, the first picker gets 100 and the
                    // second 101, so results delivered to the activity can be routed to the right
                    // picker.
                    requestCode = requestCode + 1;
                } else {
                    String str = (String) newFormItem.getParsConfigValue();
                    if (str != null && !"".equalsIgnoreCase(str)) {
                        List<String> imgs = Arrays.asList(str.split(","));
                        newFormItem.setView(FormViewFactory.createPhotosShowView(activity, newFormItem.getParsName(), imgs, newFormItem.getTips()));
                    }
                }

            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                Object dataSource = newFormItem.getDataSourceJson();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(dataSource);
                List<RadioListBean> radioListBeanList = JsonFormat.decodeArrayData(jsonStr, RadioListBean.class);
                int selectId = 0;
                if (radioListBeanList != null && !radioListBeanList.isEmpty()) {
                    try {
                        // The selected id is resolved in order: 0, then the default if it parses
                        // as an integer, then the config value if that parses. With default "1"
                        // and config "2" the switch starts at 2; with config "" it stays at 1.
                        // Integer.valueOf on null also throws NumberFormatException, so a missing
                        // value falls back the same way.
                        selectId = Integer.valueOf(newFormItem.getParsDefault());
                    } catch (NumberFormatException numberFormatException) {
                    }
                    try {
                        selectId = Integer.valueOf((String) newFormItem.getParsConfigValue());
                    } catch (NumberFormatException numberFormatException) {
                    }
                    // The switch view is only created when the option list decodes to at least one
                    // entry; otherwise the item gets no view and is not displayed.
                    newFormItem.setView(FormViewFactory.createSwitchItemView(activity, newFormItem.getParsName(), selectId, radioListBeanList, newFormItem.isNeedInput()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_OUTPUT) {
                Object dataSource = newFormItem.getDataSourceJson();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(dataSource);
                List<RadioListBean> radioListBeanList = JsonFormat.decodeArrayData(jsonStr, RadioListBean.class);
                int selectId = 0;
                if (radioListBeanList != null && !radioListBeanList.isEmpty()) {
                    try {
                        selectId = Integer.valueOf(newFormItem.getParsDefault());
                    } catch (NumberFormatException numberFormatException) {
                    }
                    try {
                        selectId = Integer.valueOf((String) newFormItem.getParsConfigValue());
                    } catch (NumberFormatException numberFormatException) {
                    }
                    newFormItem.setView(FormViewFactory.createSwitchItemView(activity, newFormItem.getParsName(), selectId, radioListBeanList, newFormItem.isNeedInput()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                Object dataSource = newFormItem.getDataSourceJson();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(dataSource);
                List<RadioListBean> radioListBeanList = JsonFormat.decodeArrayData(jsonStr, RadioListBean.class);
                // Starting at -1 rather than 0 lets the radio group begin with no option chosen
                // when neither default nor config value parses as an integer; the same
                // default-then-config precedence as the switches applies.
                int selectId = -1;
                if (radioListBeanList != null && !radioListBeanList.isEmpty()) {
                    String df = newFormItem.getParsDefault();
                    try {
                        selectId = Integer.valueOf(df);
                    } catch (NumberFormatException numberFormatException) {
                    }
                    String tv = (String) newFormItem.getParsConfigValue();
                    try {
                        selectId = Integer.valueOf(tv);
                    } catch (NumberFormatException numberFormatException) {
                    }
                    RadioGroupView titleRadioView = FormViewFactory.createRadioGroupView(activity,newFormItem,newFormItem.getParsName(), selectId, radioListBeanList, true);
                    // With templateType 2 an empty config value hides the group but keeps it as
                    // the item's view, so collectFormData still reads its chosen value.
                    if (TextUtils.isEmpty((String)newFormItem.getParsConfigValue()) && templateType == 2){
                        titleRadioView.setVisibility(GONE);
                    } else titleRadioView.setVisibility(VISIBLE);
                    titleRadioView.setNewFormItem(newFormItem);
                    newFormItem.setView(titleRadioView);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_RADIO_LIST_INPUT) {
                String selectValue = (String) newFormItem.getParsConfigValue();
                String[] values = new String[]{};
                // The selector starts with no options; the item's request code is handed over so a
                // result returned for that code can be matched to this selector.
                InputSelectView selectView = FormViewFactory.createInputSelectView(activity, newFormItem.getParsName(), selectValue, newFormItem.getTips(), values, newFormItem.isNeedInput());
                selectView.setRequsetCode(newFormItem.getRequestCode());
                newFormItem.setView(selectView);
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {
                Object dataSource = newFormItem.getDataSourceJson();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(dataSource);
                List<RadioListBean> radioListBeanList = JsonFormat.decodeArrayData(jsonStr, RadioListBean.class);
                int selectId = -1;
                if (radioListBeanList != null && !radioListBeanList.isEmpty()) {
                    String df = newFormItem.getParsDefault();
                    try {
                        selectId = Integer.valueOf(df);
                    } catch (NumberFormatException numberFormatException) {
                    }
                    String tv = (String) newFormItem.getParsConfigValue();
                    try {
                        selectId = Integer.valueOf(tv);
                    } catch (NumberFormatException numberFormatException) {
                    }
                    RadioGroupView titleRadioView = FormViewFactory.createRadioGroupView(activity, newFormItem, newFormItem.getParsName(), selectId, radioListBeanList, false);
                    if (TextUtils.isEmpty((String)newFormItem.getParsConfigValue()) && templateType == 2){
                        titleRadioView.setVisibility(GONE);
                    } else titleRadioView.setVisibility(VISIBLE);
                    titleRadioView.setNewFormItem(newFormItem);
                    newFormItem.setView(titleRadioView);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {
                String selectValue = (String) newFormItem.getParsConfigValue();
                String[] values = new String[]{};
                newFormItem.setView(FormViewFactory.createStringSelectView(activity, newFormItem.getParsName(), selectValue, newFormItem.getTips(), values, newFormItem.isNeedInput()));
            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {
                Object dataSource = newFormItem.getDataSourceJson();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(dataSource);
                List<DictionaryListBean> dictionaryListBeans = JsonFormat.decodeArrayData(jsonStr, DictionaryListBean.class);
                if (dictionaryListBeans != null && !dictionaryListBeans.isEmpty()) {
                    String selectName = (String) newFormItem.getParsConfigValue();
                    // This view is passed as the IndexLookup, so the dictionary selector can query
                    // another radio list's selected id through findIndex. The selector is only
                    // created when the dictionary list decodes to at least one entry.
                    newFormItem.setView(FormViewFactory.createDictionarySelectView(activity, this, newFormItem.getParsParam(), newFormItem.getParsKey(), newFormItem.getParsName(), selectName, newFormItem.getTips(), dictionaryListBeans, newFormItem.isNeedInput()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE) {
                String tv = (String) newFormItem.getParsConfigValue();
                ItemInputView tableView;
                // A really-value of "1" (compared ignoring case) marks the table as already filled
                // in: it is built with 1 and setFinishInput(true). Any other value builds it with
                // 0 and unfinished, which collectFormData rejects on commit when input is needed.
                if ("1".equalsIgnoreCase(newFormItem.getParsReallyValue())) {
                    tableView = FormViewFactory.createItemInputView(activity, newFormItem.getParsName(),tv,1,flowId);
                    tableView.setFinishInput(true);
                } else {
                    tableView = FormViewFactory.createItemInputView(activity, newFormItem.getParsName(),tv,0,flowId);
                    tableView.setFinishInput(false);
                }
                tableViews.add(tableView);
                newFormItem.setView(tableView);
            } else if (newFormItem.getType() == NewFormItem.Type.NULL) {

            } else if (newFormItem.getType() == NewFormItem.Type.DATE) {
                // The date format picks the picker code: full or minute-precision date-time gives
                // 2, year-month gives 3 and a plain date gives 1. Any other format creates no
                // view.
                if ("yyyy-MM-dd HH:mm:ss".equals(newFormItem.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(activity, newFormItem.getParsName(),newFormItem.getTips(), 2));
                }
                if ("yyyy-MM".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(activity, newFormItem.getParsName(),newFormItem.getTips(), 3));
                }
                if ("yyyy-MM-dd".equals(newFormItem.getParsFormat())) {
                    newFormItem.setView(FormViewFactory.createTimeSelectView(activity, newFormItem.getParsName(),newFormItem.getTips(), 1));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_DATE || newFormItem.getType() == NewFormItem.Type.OUTPUT_DATE) {
                String tv = (String) newFormItem.getParsConfigValue();
                // Unlike DATE, these variants pass the stored config value as the shown text and
                // always use picker code 1, whatever their format.
                newFormItem.setView(FormViewFactory.createTimeSelectView(activity, newFormItem.getParsName(),tv, 1));
            } else if (newFormItem.getType() == NewFormItem.Type.LOCATION) {
                if (newFormItem.isNeedInput()) {
                    // An editable location starts from the address in the user's current GPS data
                    // and is kept in locationViews; a read-only one shows the stored config value
                    // instead.
                    String defaultAddress = UserInfo.getInstance().getGpsData().address;
                    LocationButton locationButton = FormViewFactory.createLocationButton(activity, defaultAddress,newFormItem.isNeedInput());
                    newFormItem.setView(locationButton);
                    locationViews.add(locationButton);
                } else {
                    String defaultAddress = (String)newFormItem.getParsConfigValue();
                    LocationButton locationButton = FormViewFactory.createLocationButton(activity, defaultAddress,false);
                    newFormItem.setView(locationButton);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                if (newFormItem.isNeedInput()) {
                    // The editable text area starts empty even when a config value exists; only
                    // the keyboard comes from the verify rule.
                    ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(activity, "", newFormItem.getParsName(), newFormItem.getTips(), true);
                    VerifyRule verifyRule1 = newFormItem.getParsValueVerifyRule();
                    if (verifyRule1 != null) {
                        itemTextAreaView.setKeyboard(verifyRule1.getKeyboard());
                    }
                    // Visibility is decided by the stored config value, not by the empty text
                    // shown, so with templateType 2 an editable area is hidden exactly when its
                    // config value is empty.
                    if (TextUtils.isEmpty((String)newFormItem.getParsConfigValue()) && templateType == 2){
                        itemTextAreaView.setVisibility(GONE);
                    } else itemTextAreaView.setVisibility(VISIBLE);
                    newFormItem.setView(itemTextAreaView);
                } else {
                    ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(activity, (String) newFormItem.getParsConfigValue(), newFormItem.getParsName(), newFormItem.getTips(), false);
                    if (TextUtils.isEmpty((String)newFormItem.getParsConfigValue()) && templateType == 2){
                        itemTextAreaView.setVisibility(GONE);
                    } else itemTextAreaView.setVisibility(VISIBLE);
                    newFormItem.setView(itemTextAreaView);
                }
            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
                ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(activity, (String) newFormItem.getParsConfigValue(), newFormItem.getParsName(), newFormItem.getTips(),false);
                if (TextUtils.isEmpty((String)newFormItem.getParsConfigValue()) && templateType == 2){
                    itemTextAreaView.setVisibility(GONE);
                } else itemTextAreaView.setVisibility(VISIBLE);
                newFormItem.setView(itemTextAreaView);
            } else if (newFormItem.getType() == NewFormItem.Type.TITLE_INPUT || newFormItem.getType() == NewFormItem.Type.TITLE_OUTPUT) {
                newFormItem.setView(FormViewFactory.createTitleItemView(activity, newFormItem.getParsName(), newFormItem.getTips()));
            } else if (newFormItem.getType() == NewFormItem.Type.TITLE) {
                newFormItem.setView(FormViewFactory.createTitleItemViewOptionalTips(activity, newFormItem.getParsName(), newFormItem.getTips()));
            } else if (newFormItem.getType() == NewFormItem.Type.QRCODE) {
                String name = (String) newFormItem.getParsConfigValue();
                newFormItem.setView(FormViewFactory.createQrCodeView(activity, name));
            } else if (newFormItem.getType() == NewFormItem.Type.DATE_DATE_INPUT || newFormItem.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {
                Object object = newFormItem.getParsConfigValue();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(object);
                // The config value is serialised to JSON text and split on commas; the first two
                // parts become the range's start and end. A null config value serialises to the
                // text null, which has no comma, so an empty range is shown.
                if (!TextUtils.isEmpty(jsonStr) && jsonStr.contains(",")) {
                    String[] time = jsonStr.split(",");
                    newFormItem.setView(FormViewFactory.createTimeRangeView(activity, time[0], time[1],newFormItem.isNeedInput()));
                } else {
                    newFormItem.setView(FormViewFactory.createTimeRangeView(activity, "", "",newFormItem.isNeedInput()));
                }

            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                DynamicFormView3 layout = FormViewFactory.createDynamicFormView3(activity, newFormItem.getParsName(), "请选择");
                newFormItem.setView(layout);
                layout.setNewFormItem(newFormItem);

                if (undoBean != null) {
                    // The shared UnDoBean's step code is cut at the first dash, so "A-B" becomes
                    // "A" and a code with no dash is kept. onFormAction builds child step codes as
                    // step code plus dash plus parsKey, and this trim takes such a code back to
                    // its step part. Repeating it leaves "A" unchanged.
                    undoBean.setStepCode(undoBean.getStepCode().split("-")[0]);
                    layout.setParsKey(undoBean.getStepCode());
                }
                layout.setUndoBean(undoBean);

            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_ICON_CIRCLEITEMLIST) {
                newFormItem.setView(FormViewFactory.createIconGridView(activity, newFormItem.getParsName(),(List) null));
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_ITEM || newFormItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM) {
                // Both left-label kinds take the next counter value as their sequence number
                // before the view is made.
                newFormItem.setView(FormViewFactory.createLeftLabelItemView(activity, (String) newFormItem.getParsConfigValue(), ++itemCounter));
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_VALUE || newFormItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                newFormItem.setView(FormViewFactory.createLeftLabelItemViewFromItem(activity, newFormItem, ++itemCounter));
            } else if (newFormItem.getType() == NewFormItem.Type.APPROVAL) {
                newFormItem.setView(FormViewFactory.createApprovalView(activity));
            } else if (newFormItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = FormViewFactory.createDynamicFormView(activity);
                // A JSONDATA_SELECT item embeds a whole DynamicFormView that renders the item's
                // config value as its own form data.
                dynamicFormView.setData(newFormItem.getParsConfigValue());
                newFormItem.setView(dynamicFormView);
            } else if (newFormItem.getType() == NewFormItem.Type.LABLE_LIST) {
                LabelListView listView = FormViewFactory.createLabelListView(activity);
                listView.setData((String) newFormItem.getParsConfigValue());
                newFormItem.setView(listView);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA) {
                CheckItemView checkItemView = FormViewFactory.createCheckItemView(activity);
                checkItemView.setTitle((String) newFormItem.getParsConfigValue());
                newFormItem.setView(checkItemView);
            } else if (newFormItem.getType() == NewFormItem.Type.DATA_DELETE || newFormItem.getType() == NewFormItem.Type.DATA_DELETE_POST) {
                DeleteItemView deleteItemView = FormViewFactory.createDeleteItemView(activity);
                // The delete view is bound to the group index the item came from, so a delete
                // callback can identify which data group to remove.
                deleteItemView.bind((String) newFormItem.getParsConfigValue(), newFormItem.getParentPosition());
                newFormItem.setView(deleteItemView);
                deleteItemView.setDeleteInterFace(this);
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_DATA_DELETE_POST) {
                TableFoldDeletePostView tableFoldDeleteView = FormViewFactory.createTableFoldDeletePostView(activity, newFormItem);
                tableFoldDeleteView.setUnDoBean(undoBean);
                newFormItem.setView(tableFoldDeleteView);
                tableFoldDeleteView.setDeleteInterFace(this);
            } else if (newFormItem.getType() == NewFormItem.Type.SUBTITLE) {
                newFormItem.setView(FormViewFactory.createSubTitleView(activity, (String) newFormItem.getParsConfigValue()));
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT_VIEW) {
                TitleView titleView = FormViewFactory.createTitleView(activity);
                titleView.setData((String) newFormItem.getParsConfigValue());
                newFormItem.setView(titleView);
            }
        }
        // The container is cleared and refilled in displayItems order, so calling setData again
        // replaces the shown views instead of adding to them.
        if (container != null)
            container.removeAllViews();
        for (NewFormItem newFormItem : displayItems) {
            View v = newFormItem.getView();
            if (v != null)
                container.addView(v);
        }


    }

    public DynamicFormView2(Context context) {
        this(context, null);
    }

    public DynamicFormView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The hosting Activity is needed because every view built later is created with it; with a
     * non-Activity context the activity field stays null and the factories receive null.
     */
    public DynamicFormView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            this.activity = (Activity) context;
            try{
                // The cast succeeds only inside AddRectificateNoticeActivityNew; in any other
                // activity the ClassCastException is caught and noticeActivity stays null.
                noticeActivity = (AddRectificateNoticeActivityNew) this.activity;
            }catch (Exception igonre){

            }

        }
        initViews();
    }

    /**
     * The view lists are created here, before any setData call, because buildItemViews adds to
     * tableViews and locationViews without creating them.
     */
    private void initViews() {
        subFormViews = new ArrayList<>();
        tableViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        // The layout is inflated with this view as its root, so container and titleView are found
        // inside it directly afterwards.
        LayoutInflater.from(context).inflate(R.layout.flow_table_list_linearlayout_notite, this);
        container = findViewById(R.id.linearLayout);
        titleView = findViewById(R.id.tv_name);
        setupListeners();
    }

    @Override
    public void onClick(View v) {

    }

    private void setupListeners() {

    }

    /**
     * Scans displayItems for a RADIO_LIST_INPUT or RADIO_LIST item whose parsKey equals dicKey and
     * returns the selected id of the first such item that has a view; a matching item without a
     * view is passed over.
     */
    @Override
    public int findIndex(String dicKey) {
        int selectId = 0;
        if (displayItems != null && !displayItems.isEmpty()) {
            for (int i = 0; i < displayItems.size(); i++) {
                if ((displayItems.get(i).getType() == NewFormItem.Type.RADIO_LIST_INPUT || displayItems.get(i).getType() == NewFormItem.Type.RADIO_LIST) && displayItems.get(i).getParsKey().equals(dicKey)) {
                    //是对的key
                    SelectFieldView radioView = displayItems.get(i).getView();
                    if (radioView != null) {
                        return radioView.getSelectId();
                    }
                } else {
                    continue;
                }
            }
        }
        // 0 is returned when no matching radio list with a view exists, including before setData
        // has been called.
        return selectId;
    }

    @Override
    public void onDeleteItem(int displayPos, int itemPos) {

    }

    @Override
    public void onDeleteItemRemote(int displayPos, int itemPos) {

    }

    /**
     * Builds one FormDataItem per top-level item. DATA_ITEM_OUTPUT_GO groups report through their
     * own layout; every other index goes through collectFormData, which adds nothing when no
     * display item belongs to it. A failed check shows a toast and leaves that group out of the
     * returned list, while later groups are still collected.
     */
    public List<FormDataItem> getFormData(boolean fromCommit) {
        List<FormDataItem> formSubmitItems = new ArrayList<>();
        if (formItems == null) return formSubmitItems;
        for (int i = 0; i < formItems.size(); i++) {
            // A null submit result from the group's layout is left out rather than added as an
            // empty entry.
            if (formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO) {
                FormItemsLayout layout = formItems.get(i).getView();
                FormDataItem formDataItem = layout.getSubmitData();
                if (formDataItem != null)
                    formSubmitItems.add(formDataItem);
            } else {
                collectFormData(formSubmitItems, i, fromCommit);
            }
        }
        return formSubmitItems;
    }


    /**
     * Gathers the display items whose parent position is currentIndex into one FormDataItem named
     * after the top-level item at that index. When fromCommit is true, required values are checked
     * and the first failure shows a toast and returns; since the FormDataItem is only added at the
     * end, the values already gathered for this group are dropped. When fromCommit is false the
     * checks are skipped, so partly filled forms can still be read.
     */
    public void collectFormData(List<FormDataItem> formDataItems, int currentIndex, boolean fromCommit) {
        List<FormSubmitItem> formSubmitItems = new ArrayList<>();
        NewFormItem firstItem = formItems.get(currentIndex);
        // isEmpty 沿用上一项的结果，直到遇到带校验规则的项
        boolean isEmpty = false;

        for (NewFormItem newFormItem : displayItems) {
            // Items without a parsKey have nowhere to be submitted, so they are skipped before any
            // rule is read; their rule therefore does not affect the carried-over emptiness flag.
            if (newFormItem.getParsKey() == null || "".equalsIgnoreCase(newFormItem.getParsKey())) {
                continue;
            }
            // Only children of the requested group are read; for example, with currentIndex 0 the
            // children of the group at index 2 are ignored.
            if (newFormItem.getParentPosition() != currentIndex) continue;
            VerifyRule verifyRule = newFormItem.getParsValueVerifyRule();
            if (verifyRule != null) {
                isEmpty = verifyRule.isEmpty();
            }
            // A hidden input submits its config value, or else its default, with its trailing ".0"
            // cut. For example "12.0" gives "12" and "1.0.0" gives "1.0". A config value that is
            // not a String makes the cast fail, and the raw object is submitted as it is.
            if (newFormItem.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if (newFormItem.getParsConfigValue() != null) {
                    try {
                        String value = (String)newFormItem.getParsConfigValue();
                        if (value.endsWith(".0")) value = value.substring(0, value.lastIndexOf(".0"));
                        formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(),value, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                    } catch (Exception ie) {
                        formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), newFormItem.getParsConfigValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                    }
                } else if (newFormItem.getParsDefault() != null) {
                    String v = newFormItem.getParsDefault();
                    if (v.endsWith(".0")) v = v.substring(0, v.lastIndexOf(".0"));
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), v, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }
            }
            // Hidden inputs are handled above because buildItemViews gives them no view; from here
            // on, items without a view are skipped.
            View view = newFormItem.getView();
            if (view == null) continue;
            if (newFormItem.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView sl = (TimeRangeView) view;
                // Here and in most checks below, isEmpty true means an empty value is allowed, so
                // the toast only appears when the field is required and the form is being
                // committed.
                if (!isEmpty && TextUtils.isEmpty(sl.getEffectTime()) && fromCommit) {
                    ToastHelper.showToast(context.getString(R.string.choice_begin_and_end_time));
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getEffectTime(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TITLE_INPUT) {
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), newFormItem.getParsDefault(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView sl = (TwoGradePickerView) view;
                // This check ignores isEmpty, so every two-level picker must have a choice on
                // commit.
                if (TextUtils.isEmpty(sl.getChoosedIDs()) && fromCommit) {
                    ToastHelper.showToast("请选择" + newFormItem.getParsName().replace(",", context.getString(R.string.and)));
                    return;
                }
                // The two-level picker needs a parsKey naming exactly two keys, such as
                // "typeId,modelId"; a single key like "typeId" shows a configuration toast and
                // drops the group even when not committing.
                String[] keys = newFormItem.getParsKey().split(",");
                if (keys.length == 2) {
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getChoosedIDs(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                } else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return;
                }
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT) {
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                ItemCCpersonInputView sl = newFormItem.getView();
                // Both a missing list and an empty list fail the required check; the chosen
                // entries are submitted as a JSON string.
                if (!isEmpty && sl.getList() == null && fromCommit){
                    ToastHelper.showToast("请选择" + newFormItem.getParsName());
                    return;
                }
                if (!isEmpty && sl.getList().isEmpty() && fromCommit) {
                    ToastHelper.showToast("请选择" + newFormItem.getParsName());
                    return;
                }
                String stringJson = JsonFormat.list2String(sl.getList());
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), stringJson, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.CHECKBOX_LIST_INPUT) {
                CcPersonView sl = newFormItem.getView();
                if (!isEmpty && sl.getList() == null && fromCommit){
                    ToastHelper.showToast("请选择" + newFormItem.getParsName());
                    return;
                }
                if (!isEmpty && sl.getList().isEmpty() && fromCommit) {
                    ToastHelper.showToast("请选择" + newFormItem.getParsName());
                    return;
                }
                String stringJson = JsonFormat.list2String(sl.getList());
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), stringJson, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            }else if (newFormItem.getType() == NewFormItem.Type.INPUT) {
                EditInputView sl = (EditInputView) view;
                // An empty text fails the required check on commit. Only inputs whose verify rule
                // exists and is not JSON are submitted here; JSON inputs are gathered by
                // collectSubmitItems into the jsonString hidden field instead.
                if ("".equalsIgnoreCase(sl.getText()) && !isEmpty && fromCommit) {
                    ToastHelper.showToast("请输入" + newFormItem.getParsName());
                    return;
                }
                if (verifyRule!= null && !verifyRule.isJson()){
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.FILE) {
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.SIGN_INPUT) {
                ItemSignInputView sl = (ItemSignInputView) view;
                if (TextUtils.isEmpty(sl.getSignStr()) && !isEmpty && fromCommit) {
                    ToastHelper.showToast(context.getString(R.string.please_finish_signature));
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getSignStr(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_INPUT) {
                // Without a verify rule at least one photo is required on commit; with a rule its
                // min is used, so a min of 0 allows none.
                int min = 1, max = 1;
                if (verifyRule != null) {
                    min = verifyRule.getMin();
                    max = verifyRule.getMax();
                }
                if (newFormItem.isNeedInput()) {
                    PhotoPickerView sl = (PhotoPickerView) view;
                    if (sl.getCnt() < min && fromCommit) {
                        ToastHelper.showToast(context.getString(R.string.please_commit_number_photo, min));
                        return;
                    }
                    // A picker that reports no URL list ends collection for this group whether or
                    // not the form is being committed.
                    if (sl.getUrls() == null) return;
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getUrls(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                } else {
                    PhotosShowView photosShowView = (PhotosShowView) view;
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), photosShowView.getUrls(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                if (verifyRule!= null){
                    if (!verifyRule.isJson()){
                        SwitchItemView titleRadioView = (SwitchItemView) view;
                        // Switches are submitted here only when their verify rule exists and is
                        // not JSON.
                        formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), Integer.valueOf(titleRadioView.getChoosedId()), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                    }
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.RADIO_LIST) {
                SelectFieldView sl = (SelectFieldView) view;
                // The chosen option's value, not its id, is submitted for radio lists.
                if (TextUtils.isEmpty(sl.getSelectValue()) && !isEmpty && fromCommit) {
                    ToastHelper.showToast("请选择" + newFormItem.getParsName());
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType()==NewFormItem.Type.RADIO_LIST_INPUT_POST || newFormItem.getType()==NewFormItem.Type.SELECT_LIST_INPUT_POST){
                SelectFormView postSelectView = newFormItem.getView();
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), postSelectView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dsl = (DictionarySelectView) view;
                if (TextUtils.isEmpty(dsl.getSelectValue()) && !isEmpty && fromCommit) {
                    ToastHelper.showToast("请选择" + newFormItem.getParsName());
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), dsl.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView sl = (DictionarySelectView) view;
                if (TextUtils.isEmpty(sl.getSelectValue()) && !isEmpty && fromCommit) {
                    ToastHelper.showToast("请选择" + newFormItem.getParsName());
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                StringSelectView sl = (StringSelectView) view;
                Object dataSource = newFormItem.getDataSourceJson();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(dataSource);
                // The selected name is mapped to an id by searching the item's data source for an
                // entry whose name matches, ignoring case. With a source holding an entry with id
                // 7 and name "Team A", a selection of "team a" submits 7. No match leaves -1,
                // which fails the required check on commit.
                JSONArray personArray = ToolUtils.parseJsonArray(jsonStr);
                int id = -1;
                for (int i = 0; i < personArray.length(); i++) {
                    JSONObject jsonObject = ToolUtils.getJsonObject(personArray, i);
                    int personId = ToolUtils.getJsonInt(jsonObject, "id");
                    String personName = ToolUtils.getJsonString(jsonObject, "name");
                    if (personName != null && personName.equalsIgnoreCase(sl.getSelectValue())) {
                        id = personId;
                        break;
                    }
                }
                if (id == -1 && !isEmpty && fromCommit) {
                    ToastHelper.showToast("请选择" + newFormItem.getParsName());
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), id, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.BUTTON_OK || newFormItem.getType() == NewFormItem.Type.BUTTON_REWORK) {
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE) {
                ItemInputView sl = (ItemInputView) view;
                // Tables are only checked here, not submitted: a table that needs input and is not
                // finished blocks the commit unless empty is allowed.
                if (sl.isNeedInput() && !isEmpty && !sl.isFinished() && fromCommit) {
                    ToastHelper.showToast(context.getString(R.string.please_finish_param_write,newFormItem.getParsName()));
                    return;
                }
            } else if (newFormItem.getType() == NewFormItem.Type.NULL) {
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                if (newFormItem.getParsValueVerifyRule()==null){
                    SwitchItemView titleRadioView = (SwitchItemView) view;
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), Integer.valueOf(titleRadioView.getChoosedId()), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                    RadioGroupView titleRadioView = (RadioGroupView) view;
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), titleRadioView.getChoosedValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            }else if (newFormItem.getType() == NewFormItem.Type.DATE) {
                TimeSelectView titleRadioView = (TimeSelectView) view;
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), titleRadioView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) view;
                // The placeholder text "请选择" counts as no date chosen, the same as an empty text.
                if (!isEmpty && fromCommit && ("".equalsIgnoreCase(timeSelectView.getText()) || "请选择".equalsIgnoreCase(timeSelectView.getText()))) {
                    ToastHelper.showToast("请选择" + newFormItem.getParsName());
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), timeSelectView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.LOCATION) {
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                String str = ((ItemTextAreaView) view).getText();
                // Unlike the other checks, this one uses the item's own rule instead of the
                // carried flag: with no rule, or a rule that forbids empty, an empty text fails on
                // commit. An allowed empty or null text is submitted as "".
                if (str == null || "".equalsIgnoreCase(str)) {
                    VerifyRule verifyRule1 = newFormItem.getParsValueVerifyRule();
                    if ((verifyRule1 == null || !verifyRule1.isEmpty()) && fromCommit) {
                        ToastHelper.showToast(newFormItem.getParsName() + context.getString(R.string.cannot_null));
                        return;
                    }
                    str = "";
                }
                // The length is measured after trimming, so 201 non-blank characters fail on
                // commit while 199 characters padded with spaces pass.
                if (str.trim().length() > 200 && fromCommit) {
                    ToastHelper.showToast(newFormItem.getParsName() + context.getString(R.string.text_too_many_at_post_param_character,200));
                    return;
                }
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), str, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                // An item with no config value is skipped entirely, without any check.
                if (newFormItem.getParsConfigValue() == null) continue;
                DynamicFormView3 layout = (DynamicFormView3) view;
                ArrayList<FormDataItem> customData = new ArrayList<>();
                // A false result from the nested form fails the group only when committing;
                // otherwise whatever it gathered is still submitted.
                if (!layout.collectDataItems(customData) && fromCommit)
                    return;
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), customData, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD) {
                DynamicFormView2 dynamicFormView2 = (DynamicFormView2) view;
                // Nested tables are collected recursively with the same commit flag, so their
                // checks and toasts apply as well.
                List<FormDataItem> layoutList = dynamicFormView2.getFormData(fromCommit);
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), layoutList, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            }else if (newFormItem.getType()==NewFormItem.Type.INPUT_RADIO_LIST_INPUT){
                InputSelectView inputSelectView = newFormItem.getView();
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), inputSelectView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            }else if (newFormItem.getType()==NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || newFormItem.getType()==NewFormItem.Type.INPUT_LEFT_LABEL_VALUE){
                LeftLabelItemView leftLabelItemView = newFormItem.getView();
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), leftLabelItemView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.EDIT_INPUT_POST){
                EditPostInputView2 editPostInputView2 = newFormItem.getView();
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), editPostInputView2.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            }
            else if(newFormItem.getType()==NewFormItem.Type.SIGN_INPUT){
                ItemSignInputView signview2 = (ItemSignInputView)view;
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), signview2.getSignStr(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()) );
            }

        }
        // A group that yielded no values adds no entry; its key and type come from the top-level
        // item at currentIndex, not from any child.
        if (formSubmitItems.size() > 0)
            formDataItems.add(new FormDataItem(formSubmitItems, firstItem.getParsKey(), firstItem.getParsType()));
    }

    /**
     * Runs when a group layout is tapped: the group whose index equals position is marked selected
     * with 1 and every other DATA_ITEM_OUTPUT_GO group is set to 0, then a new
     * AddRectificateNoticeActivityNew is started for the tapped item.
     */
    @Override
    public void onFormAction(NewFormItem newFormItem, int position) {
        List<FormSubmitItem> agoList = new ArrayList<FormSubmitItem>();
        for (int i = 0; i < formItems.size(); i++) {
            if (formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO) {
                FormItemsLayout layout = formItems.get(i).getView();
                if (i != position) {
                    layout.setIsSelected(0);
                } else {
                    layout.setIsSelected(1);
                }
            }
        }

        intent = new Intent(context, AddRectificateNoticeActivityNew.class);
        UnDoBean bean = new UnDoBean();
        bean.setTemplateType(1);
        if (newFormItem != null) {
            bean.setTaskName(newFormItem.getParsName());
            // The child step code joins the item's step code and parsKey with a dash; for step
            // "S1" and key "k" it is "S1-k".
            String stepCode = newFormItem.getStepCode() + "-" + newFormItem.getParsKey();//步骤编码后拼接 parsKey
            bean.setStepCode(stepCode);
            bean.setRequestCode(newFormItem.getRequestCode());//关联请求值
        }

        // The template code is copied from this form's bean when one is set, so the new screen
        // stays within the same template.
        if (undoBean !=null) bean.setTemplateCode(undoBean.getTemplateCode());

        intent.putExtra("bean", bean);
        intent.putExtra("type", 4);
        // The values of the earlier form's items are gathered right before the start call, so they
        // reflect what is on screen at the moment of the tap.
        collectSubmitItems(agoList);
        // The gathered values travel through FormSubmitItemAgoList rather than the Intent, and are
        // stored before startActivity so they are in place when the new screen opens.
        FormSubmitItemAgoList.setFormSubmitItems(agoList);
        context.startActivity(intent);
    }


    /**
     * Appends the current values of formItemsAgo to the caller's list without any required checks.
     * A first pass gathers JSON-ruled switches, radio groups and inputs into a switch list keyed
     * by field; a second pass appends one item per supported view, and the hidden field named
     * jsonString carries that switch list serialised by Gson. Nothing happens when formItemsAgo is
     * unset or empty.
     */
    public void collectSubmitItems(List<FormSubmitItem> formSubmitItems) {
        if (formItemsAgo == null || formItemsAgo.size() == 0) return;
        List<FormSubmitSwitchItem> formSubmitItemsSwitch = new ArrayList<FormSubmitSwitchItem>();
        formSubmitItemsSwitch.clear();
        for (NewFormItem newFormItem : formItemsAgo) {
            if (newFormItem.getParsKey() == null || "".equalsIgnoreCase(newFormItem.getParsKey())) {
                continue;
            }
            VerifyRule verifyRule = newFormItem.getParsValueVerifyRule();
            // Only items with a verify rule can take part in the JSON switch list, because the
            // rule's isJson flag decides membership.
            if (verifyRule == null) continue;
            //校验规则为 json 的项汇总到 jsonString 中提交
            if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT && verifyRule.isJson()) {
                // Switches and radio groups contribute their chosen id, inputs their text, each
                // paired with the item's field name.
                SwitchItemView titleRadioView = newFormItem.getView();
                formSubmitItemsSwitch.add(new FormSubmitSwitchItem(Integer.valueOf(titleRadioView.getChoosedId()), newFormItem.getField()));
            }else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && verifyRule.isJson()) {
                RadioGroupView titleRadioView = newFormItem.getView();
                formSubmitItemsSwitch.add(new FormSubmitSwitchItem(Integer.valueOf(titleRadioView.getChoosedId()), newFormItem.getField()));
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT && verifyRule.isJson()) {
                EditInputView sl = newFormItem.getView();
                formSubmitItemsSwitch.add(new FormSubmitSwitchItem(sl.getText(), newFormItem.getField()));
            }


        }
        // The second pass uses the same key filter as the first but no rule filter, so items
        // without a verify rule are still read here.
        for (int i = 0; i < formItemsAgo.size(); i++) {
            NewFormItem newFormItem = formItemsAgo.get(i);
            if (newFormItem.getParsKey() == null || "".equalsIgnoreCase(newFormItem.getParsKey())) {
                continue;
            }
            if (newFormItem.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                // The field name jsonString marks the hidden input that receives every JSON-ruled
                // value as a single JSON array, in the order the first pass found them.
                if ("jsonString".equals(newFormItem.getField())){//开关
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), new Gson().toJson(formSubmitItemsSwitch), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                } else{
                    // Other hidden inputs submit their config value or else their default, with a
                    // trailing ".0" removed the same way as in collectFormData.
                    if (newFormItem.getParsConfigValue() != null) {
                        try {
                            String v = (String) newFormItem.getParsConfigValue();
                            if (v.endsWith(".0"))
                                v = v.substring(0, v.lastIndexOf(".0"));
                            formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), v, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                        } catch (Exception ie) {
                            formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), newFormItem.getParsConfigValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                        }
                    } else if (newFormItem.getParsDefault() != null) {
                        String v = newFormItem.getParsDefault();
                        if (v.endsWith(".0"))
                            v = v.substring(0, v.lastIndexOf(".0"));
                        formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), v, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                    }
                }

            }

            View view = newFormItem.getView();
            if (view == null) continue;
            if (newFormItem.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView sl = (TimeRangeView) view;
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getEffectTime(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TITLE_INPUT) {
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), newFormItem.getParsDefault(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView sl = (TwoGradePickerView) view;
                String[] keys = newFormItem.getParsKey().split(",");
                if (keys.length == 2) {
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getChoosedIDs(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                } else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    // A two-level picker whose parsKey does not split into exactly two keys stops
                    // the whole collection; items appended to the caller's list before it stay
                    // there.
                    return;
                }
            } else if (newFormItem.getType() == NewFormItem.Type.OUTPUT) {
                continue;
            }
            else if (newFormItem.getType() == NewFormItem.Type.INPUT) {
                VerifyRule verifyRule1 = newFormItem.getParsValueVerifyRule();
                EditInputView sl = (EditInputView) view;
                if (verifyRule1!= null && !verifyRule1.isJson()){
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.FILE) {
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.IMAGES_INPUT) {
                if (newFormItem.isNeedInput()) {
                    PhotoPickerView sl = (PhotoPickerView) view;
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getUrls(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                } else {
                    PhotosShowView sl = (PhotosShowView) view;
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getUrls(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                VerifyRule verifyRule1 = newFormItem.getParsValueVerifyRule();
                if (verifyRule1!= null && !verifyRule1.isJson()) {
                    SwitchItemView titleRadioView = (SwitchItemView) view;
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), Integer.valueOf(titleRadioView.getChoosedId()), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }
            }
            else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                ItemCCpersonInputView sl = newFormItem.getView();
                if (sl.getList() != null && sl.getList() != null){
                    String stringJson = JsonFormat.list2String(sl.getList());
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), stringJson, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }
            }else if (newFormItem.getType() == NewFormItem.Type.CHECKBOX_LIST_INPUT) {
                CcPersonView sl = newFormItem.getView();
                if (sl.getList() != null) {
                    String stringJson = JsonFormat.list2String(sl.getList());
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), stringJson, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }
            }
            else if (newFormItem.getType() == NewFormItem.Type.INPUT_RADIO_LIST_INPUT) {
                InputSelectView inputSelectView = newFormItem.getView();
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), inputSelectView.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            }
            else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT || newFormItem.getType() == NewFormItem.Type.RADIO_LIST) {
                SelectFieldView sl = (SelectFieldView) view;
                VerifyRule verifyRule1 = newFormItem.getParsValueVerifyRule();
                boolean isEmpty = verifyRule1 != null ? verifyRule1.isEmpty() : false;
                // Unlike collectFormData, radio lists here submit the selected id rather than the
                // value, and only when empty is not allowed and the id is not 0.
                if (!isEmpty && sl.getSelectId() != 0) {
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getSelectId(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }
            }else if (newFormItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || newFormItem.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST){
                SelectFormView sl = newFormItem.getView();
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dsl = (DictionarySelectView) view;
                VerifyRule verifyRule1 = newFormItem.getParsValueVerifyRule();
                boolean isEmpty = verifyRule1 != null ? !verifyRule1.isEmpty() : true;
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), dsl.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView sl = (DictionarySelectView) view;
                VerifyRule verifyRule1 = newFormItem.getParsValueVerifyRule();
                boolean isEmpty = verifyRule1 != null ? !verifyRule1.isEmpty() : true;
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getSelectValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                StringSelectView sl = (StringSelectView) view;
                Object dataSource = newFormItem.getDataSourceJson();
                Gson gson = new Gson();
                String jsonStr = gson.toJson(dataSource);
                JSONArray personArray = ToolUtils.parseJsonArray(jsonStr);
                int id = -1;
                for (int j = 0; j < personArray.length(); j++) {
                    JSONObject jsonObject = ToolUtils.getJsonObject(personArray, j);
                    int personId = ToolUtils.getJsonInt(jsonObject, "id");
                    String personName = ToolUtils.getJsonString(jsonObject, "name");
                    if (personName != null && personName.equalsIgnoreCase(sl.getSelectValue())) {
                        id = personId;
                        break;
                    }
                }
                VerifyRule verifyRule1 = newFormItem.getParsValueVerifyRule();
                boolean isEmpty = verifyRule1 != null ? verifyRule1.isEmpty() : true;
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), id, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.BUTTON_OK || newFormItem.getType() == NewFormItem.Type.BUTTON_REWORK) {
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE) {
                VerifyRule verifyRule1 = newFormItem.getParsValueVerifyRule();
                boolean isEmpty = verifyRule1 != null ? verifyRule1.isEmpty() : true;
                ItemInputView sl = (ItemInputView) view;
                sl.isNeedInput();
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.NULL) {
                continue;
            } else if (newFormItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                if (newFormItem.getParsValueVerifyRule()==null){
                    SwitchItemView titleRadioView = (SwitchItemView) view;
                    formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), Integer.valueOf(titleRadioView.getChoosedId()), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
                }

            } else if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                VerifyRule verifyRule1 = newFormItem.getParsValueVerifyRule();
                if (verifyRule1 ==null || verifyRule1.isJson()) continue;
                RadioGroupView titleRadioView = (RadioGroupView) view;
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), titleRadioView.getChoosedValue(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.DATE) {
                TimeSelectView titleRadioView = (TimeSelectView) view;
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), titleRadioView.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView sl = (TimeSelectView) view;
                VerifyRule verifyRule1 = newFormItem.getParsValueVerifyRule();
                boolean isEmpty = verifyRule1 != null ? verifyRule1.isEmpty() : true;
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), sl.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.LOCATION) {
                // Locations are submitted only on this path; collectFormData skips them.
                LocationButton locationButton = (LocationButton) view;
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), locationButton.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView textAreaView = (ItemTextAreaView) view;
                String str = textAreaView.getText();
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), str, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            } else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {

                if (newFormItem.getParsConfigValue() == null) continue;
                DynamicFormView3 layout = newFormItem.getView();
                ArrayList<FormDataItem> customData = new ArrayList<>();
                // Validation from the nested form is not acted on here, matching the rest of this
                // method; whatever it gathered is submitted.
                layout.collectDataItems(customData);
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), customData, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if (newFormItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = newFormItem.getView();
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), dynamicFormView.getData(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            }else if (newFormItem.getType() == NewFormItem.Type.TABLE_LIST || newFormItem.getType() == NewFormItem.Type.TABLE_FOLD) {
                DynamicFormView2 dynamicFormView2 = newFormItem.getView();
                // Nested tables are read with fromCommit false, so their required checks and
                // toasts are skipped.
                List<FormDataItem> layoutList = dynamicFormView2.getFormData(false);
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), layoutList, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

            } else if(newFormItem.getType() == NewFormItem.Type.EDIT_INPUT_POST){
                EditPostInputView2 editPostInputView2 = newFormItem.getView();
                formSubmitItems.add(new FormSubmitItem(newFormItem.getParsKey(), editPostInputView2.getText(), newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));
            }

        }
        List<FormSubmitItem> tempItems = new ArrayList<>();
        Map<String,List<FormSubmitItem>> tempMap = new HashMap<>();
        for (int i = 0; i < formSubmitItems.size(); i++) {
            if (TextUtils.isEmpty(formSubmitItems.get(i).getParentParsKey())){
                tempItems.add(formSubmitItems.get(i));
            }else {
                if (tempMap.get(formSubmitItems.get(i).getParentParsKey()) != null) tempMap.get(formSubmitItems.get(i).getParentParsKey()).add(formSubmitItems.get(i));
                else {
                    List<FormSubmitItem> temp = new ArrayList<>();
                    temp.add(formSubmitItems.get(i));
                    tempMap.put(formSubmitItems.get(i).getParentParsKey(), temp);
                }
            }
        }
        for (int i = 0; i < formItemsAgo.size(); i++) {
            NewFormItem newFormItem = formItemsAgo.get(i);
            if (newFormItem.getType() == NewFormItem.Type.JSONARRAY_INPUT && newFormItem.isNeedInput()) {
                if (tempMap.get(newFormItem.getParsKey())!= null){
                    List<FormSubmitItem> temp = tempMap.get(newFormItem.getParsKey());
                    tempItems.add(new FormSubmitItem(newFormItem.getParsKey(), temp, newFormItem.getField(), newFormItem.getParsType(),newFormItem.getParentParsKey()));

                }
            }
        }


    }

    /**
     * Must be set before onFormAction runs, since collectSubmitItems reads this list; a nested
     * form receives its parent's displayItems here.
     */
    public void setNewFormItemsAgo(List<NewFormItem> newFormItemsAgo) {
        this.formItemsAgo = newFormItemsAgo;
    }

    /**
     * Sets the code for the first editable photo picker; it must come before setData, because
     * buildItemViews reads it and increases it.
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    /**
     * The template item this form was created for; setNewFormItem reads its type.
     */
    private NewFormItem currentItem;

    /**
     * Only TABLE_FOLD items make the title collapsible. Each tap toggles the container between
     * visible and gone and swaps the title's end arrow to match; nothing changes either of them
     * until the first tap.
     */
    public void setNewFormItem(NewFormItem newFormItem) {
        this.currentItem = newFormItem;
        if (currentItem.getType() == NewFormItem.Type.TABLE_FOLD) {
            if (titleView != null) {
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (container != null) {
                            // When the container is shown, a tap hides it and shows the right
                            // arrow; otherwise a tap shows it and shows the down arrow.
                            if (container.getVisibility() == View.VISIBLE) {
                                container.setVisibility(View.GONE);
                                Drawable drawable = ToolUtils.getDrawableCompat(context, R.mipmap.arrow_right_gray);
                                titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                            } else {
                                container.setVisibility(View.VISIBLE);
                                Drawable drawable = ToolUtils.getDrawableCompat(context, R.mipmap.arrow_down_gray);
                                titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
                            }
                        }

                    }
                });
            }
        }
    }



}
