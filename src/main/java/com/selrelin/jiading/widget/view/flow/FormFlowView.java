/*
 * Renders a form template as a column of input and display widgets, and later reads the entered
 * values back into submission objects. setData decodes the template into formItems. It then
 * flattens the children of DATA_ITEM and DATA_ITEM_OUTPUT_GO entries into childItems, each tagged
 * with its parent index, and buildViews creates one widget per child by type and refills the
 * container in childItems order. getData groups childItems by parent index and passes each group
 * to collectSubmitData, which checks required fields, shows a toast and stops at the first
 * failure, and otherwise adds one FormDataItem per group. TABLE_LIST and TABLE_FOLD children are
 * rendered by nested instances of this view that share the parent's undoBean and childItems list,
 * and onFormAction opens AllocationActivity after fillSubmitItems gathers the values of agoItems.
 * setUndoBean has to come before setData, since the template type it copies decides which empty
 * fields buildViews hides.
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
import com.selrelin.jiading.model.flow.FormTableSheetInputSubmitItem;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.ItemView;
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
 * Acts as the listener for the widgets it creates: input radio groups are given it for onClick2,
 * data radio items for onRadioClick, the delete views for the delete callbacks,
 * DATA_ITEM_OUTPUT_GO layouts through setOnclick, and dictionary select views receive it as their
 * IndexLookup.
 */
public class FormFlowView extends LinearLayout
        implements View.OnClickListener, IndexLookup, RadioGroupView.RadioGroupClickListener,
        DataRadioItemView.DataRadioClickInterface, DeleteInputItemView.DeleteInputInterface, DeleteItemView.DeleteListener,
        FormItemsLayout.OnFormActionListener {

    /**
     * Keeps the last object passed to setData; it only serves as the source of the Gson round trip
     * that produces formItems.
     */
    private Object rawData;
    /**
     * Index i in this list is the parentPosition stored on its children, which getData,
     * onFormAction and the sibling checks in buildViews and onClick2 rely on.
     */
    private List<NewFormItem> formItems; // 原始的主列表
    /**
     * setData clears and refills this same list object rather than replacing it, so nested views
     * that received it through setNewFormItemsAgo see the refilled contents.
     */
    private List<NewFormItem> childItems; // 子列表，由formItems中 DATA_ITEM 的子条目和 DATA_ITEM_OUTPUT_GO 条目构成
    /**
     * Copied from undoBean in setUndoBean; buildViews compares it with 2 to decide whether empty
     * radio groups and text areas are hidden.
     */
    private int templateType;
    /**
     * Set through setNewFormItemsAgo; for a nested view it is the enclosing view's childItems
     * list, and fillSubmitItems reads values from it without any validation.
     */
    private List<NewFormItem> agoItems; // 上级表单的条目列表
    /**
     * Entry this view was built for when nested, set through setNewFormItem. A TABLE_FOLD type
     * makes the view collapsible, and its parsName is the fallback task name in onFormAction.
     * getData and collectSubmitData use a local variable of the same name, not this field.
     */
    private NewFormItem formItem;
    /**
     * Reassigned to a fresh list for each parent in getData that is not DATA_ITEM_OUTPUT_GO, so it
     * only holds the children of the parent being collected.
     */
    private List<NewFormItem> tempItems; // 辅助数据集合，用于表单根据不同的情况取数使用
    /**
     * Both lists are created in initViews, emptied at the start of each buildViews and refilled
     * with the DATA and DATA_RADIO widgets; the getters below hand out these same list objects.
     */
    private List<CheckItemView> checkItemViews;
    private List<DataRadioItemView> radioItemViews;
    private ItemView titleView;
    /**
     * Shared counter for left-label items and DATA_RADIO widgets. buildViews resets it to 0 and
     * pre-increments it for each, so numbering starts at 1 and runs across both kinds: a
     * left-label item, a DATA_RADIO and another left-label item get 1, 2 and 3.
     */
    private int radioNumber = 0;
    /**
     * When true, most required-value checks in collectSubmitData pass, because they are combined
     * with !isAdd; a few, such as the two-level key configuration, the missing photo URL list and
     * the custom person list, do not look at it.
     */
    private boolean isAdd = false;

    /**
     * Returns the live list that buildViews clears and refills, so a caller holding it sees the
     * contents change after each setData.
     */
    public List<DataRadioItemView> getDataRadioItemViews() {
        return radioItemViews;
    }

    public List<CheckItemView> getCheckItemViewList() {
        return checkItemViews;
    }

    /**
     * titleView is the tv_name view looked up in initViews, so this works any time after
     * construction.
     */
    public void setLbtext(String lbtext) {
        titleView.setLabel(lbtext);
    }

    private Context context;
    private Activity activity;
    /**
     * Set only when the context is an AllocationActivity: the cast sits in a try block, so for any
     * other activity the ClassCastException is swallowed and the field stays null. Input photo
     * pickers built in buildViews are registered in this activity's list, and setData removes them
     * again.
     */
    private AllocationActivity allocationActivity;


    /**
     * Also receives the photo views of DATA_ITEM_OUTPUT_GO layouts, so the removal from the
     * activity's list at the start of setData covers those as well.
     */
    private List<PhotoPickerView> imageViews; // 拍照控件集合
    /**
     * Holds the ItemInputView of each TABLE item; cleared at the start of setData.
     */
    private List<ItemInputView> tableViews; // 数据表集合
    /**
     * Only input locations are added here; read-only location buttons are not tracked.
     */
    private List<LocationButton> locationViews; // 位置控件集合

    /**
     * The R.id.linearLayout child of the inflated layout. buildViews empties it and re-adds the
     * widgets, and setNewFormItem with a TABLE_FOLD entry collapses and expands it.
     */
    private LinearLayout container;
    /**
     * Receives the EditInputView of each INPUT item, so these views are java.util.Observer
     * instances; cleared in setData.
     */
    private List<Observer> observers = new ArrayList<>();

    /**
     * Replaced by a new Intent for AllocationActivity on each onFormAction.
     */
    private Intent intent;
    /**
     * Passed by reference to nested FormFlowViews, FormGoViews and TableFoldDeletePostViews, so
     * the step code trimming in buildViews changes the bean that all of them hold.
     */
    private UnDoBean undoBean;
    /**
     * A null bean leaves templateType at its previous value. Call this before setData, because
     * buildViews reads templateType while it creates widgets.
     */
    public void setUndoBean(UnDoBean undoBean) {
        this.undoBean = undoBean;
        if(this.undoBean != null) {
            this.templateType = this.undoBean.getTemplateType();
        }
    }

    /**
     * Rebuilds the whole form from a template object. With null data the tracking lists and
     * childItems are cleared but buildViews does not run, so the container keeps the widgets it
     * already shows.
     */
    public void setData(Object data) {
        // childItems is cleared in place rather than replaced, which keeps the same list object
        // for nested views that hold it as agoItems.
        if(childItems == null) {
            childItems = new ArrayList<>();
        } else {
            childItems.clear();
        }
        // Unregisters the previous photo pickers from the activity before imageViews is cleared,
        // so repeated setData calls do not leave stale pickers in the activity's list.
        if (allocationActivity != null) {
            allocationActivity.getPhotoPickerViews().removeAll(imageViews);
        }
        imageViews.clear();
        tableViews.clear();
        locationViews.clear();
        observers.clear();
        rawData = data;
        if (rawData != null) {
            // The data is serialized with Gson and decoded again as NewFormItem objects, so any
            // value that serializes to a JSON array of item objects is accepted, such as maps from
            // an earlier Gson parse.
            formItems = JsonFormat.decodeArrayData(new Gson().toJson(rawData),
                    NewFormItem.class);
            // An empty list still runs buildViews, so the container drops the views from any
            // earlier build along with the cleared childItems.
            if ((formItems == null) || (formItems.size() == 0)) {
                buildViews();
                return;
            }
            // Only DATA_ITEM and DATA_ITEM_OUTPUT_GO parents add to childItems; any other
            // top-level entry gets no widget. For example, formItems holding a TITLE followed by a
            // DATA_ITEM with three children yields three childItems, each with parentPosition 1.
            for (int i = 0; i < formItems.size(); i++) {
                if(formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM) { // 需要循环子集合
                    Object childTemplateArgs = formItems.get(i).getChildTemplateArgs();
                    if (childTemplateArgs != null) {
                        // 解析获取子列表条目
                        List<NewFormItem> items = JsonFormat.decodeArrayData(
                                new Gson().toJson(childTemplateArgs),
                                NewFormItem.class
                        );
                        if (items != null) {
                            for (NewFormItem item:items) {
                                // The parent's index in formItems is what getData filters on and
                                // what the sibling checks in buildViews and onClick2 compare.
                                item.setParentPosition(i);
                            }
                            // Each child of a DATA_ITEM becomes its own entry and gets its own
                            // widget in buildViews.
                            childItems.addAll(items);
                        }
                    }
                }  else if (formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO) { // 需要循环子集合
                    // For DATA_ITEM_OUTPUT_GO the children are not added to childItems. They are
                    // rendered inside one FormItemsLayout, and the parent entry itself goes into
                    // childItems carrying that layout as its view.
                    Object childTemplateArgs = formItems.get(i).getChildTemplateArgs();
                    List<NewFormItem> items = null;
                    if (childTemplateArgs != null) {
                        // 解析获取子列表条目
                        items = JsonFormat.decodeArrayData(
                                new Gson().toJson(childTemplateArgs),
                                NewFormItem.class
                        );
                        if (items != null) {
                            for (NewFormItem item:items) {
                                item.setParentPosition(i);
                            }
                        }
                    }
                    // A parent whose children are missing or decode to an empty list gets no
                    // layout and no entry in childItems, so it is not shown.
                    if(items == null) continue;
                    if(items.size() <= 0) continue;
                    // buildViews has no branch for this type, so the layout set here is the view
                    // it later adds to the container.
                    FormItemsLayout nameView = FormViewFactory.createFormItemsLayout(activity);
                    formItems.get(i).setView(nameView);
                    // The layout receives the parent's index plus one, while setParentPos below
                    // receives the index itself, the value onFormAction compares with positions in
                    // formItems.
                    nameView.renderFormItems(items, i + 1);
                    nameView.setNewFormItem(formItems.get(i));
                    nameView.setOnclick(this);
                    nameView.setParentPos(i);
                    childItems.add(formItems.get(i));
                    imageViews.addAll(nameView.getPhotosViews());
                }

            }
            buildViews();
        }
    }

    /**
     * Creates a widget for each entry of childItems by its type, stores it on the entry with
     * setView, then empties the container and adds the widgets in childItems order. Entries whose
     * type has no branch here keep whatever view they already have, which is the layout for
     * DATA_ITEM_OUTPUT_GO and null otherwise. So do entries whose branch makes no widget, such as
     * read-only images without a value or a DATE with an unlisted format. Entries left with a null
     * view are not shown, and collectSubmitData skips them.
     */
    private void buildViews() {
        // Resets the numbering and the DATA and DATA_RADIO lists so a rebuild does not append to
        // the results of the previous one.
        radioNumber = 0;
        if (checkItemViews != null) {
            checkItemViews.clear();
        }
        if (radioItemViews != null) {
            radioItemViews.clear();
        }
        // Increased only after an input photo picker is created, so pickers get consecutive
        // indexes: 4352 for the first, 4353 for the second.
        int index = 4352; // 拍照控件 index 从 4352 开始
        for (NewFormItem item : childItems) {
            // May be null; every branch below that uses it checks for null first.
            VerifyRule rule = item.getParsValueVerifyRule();
            if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                // Both two-level types build the same picker from the stored value; only the INPUT
                // type is read back by collectSubmitData. Like most branches, this casts
                // getParsConfigValue to String, so for these types the template value has to
                // decode as a string or null, or the cast throws.
                item.setView(FormViewFactory.createTwoGradePickerView(activity, item.getParsName(), item.getDataSourceJson(), (String) item.getParsConfigValue(),item.isNeedInput()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                item.setView(FormViewFactory.createTwoGradePickerView(activity, item.getParsName(), item.getDataSourceJson(), (String) item.getParsConfigValue(),item.isNeedInput()));
            } else if (item.getType() == NewFormItem.Type.INPUT) {
                EditInputView itemEditInputView = FormViewFactory.createEditInputView(activity, item.getParsName(), item.getParsKey(), (String) item.getParsConfigValue(),item.getTips(), item.isNeedInput());
                // The field is hidden only when parsVisible is set and the stored value is empty:
                // parsVisible "1" with value "" gives GONE, while value "5" keeps it visible.
                if (!TextUtils.isEmpty(item.getParsVisible())) {
                    if (TextUtils.isEmpty((String) item.getParsConfigValue())) {
                        itemEditInputView.setVisibility(GONE);
                    }
                }
                if (rule != null) {
                    // Keyboard type and maximum are applied together, and only when the keyboard
                    // code is not zero; a maximum on its own is ignored.
                    if (rule.getKeyboard() != 0) {
                        itemEditInputView.setKeyBorad(rule.getKeyboard());
                        itemEditInputView.setMax(rule.getMax());
                    }
                }
                item.setView(itemEditInputView);
                observers.add(itemEditInputView);
            } else if (item.getType() == NewFormItem.Type.OUTPUT) {
                Object dataSourceJson = item.getDataSourceJson();
                // Maps the stored value to the name of the matching option, first by equal value
                // text, else by comparing the option id with the value read as an integer. The
                // loop does not stop, so the last match wins; a value that is not a number makes
                // Integer.valueOf throw, which is caught, leaving only the text comparison. With
                // no match or no options the raw value is shown, while value "A" and an option
                // valued "A" named "Open" shows "Open".
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);
                String optionsValue = (String) item.getParsConfigValue();
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    String temp = optionsValue;
                    for (int j = 0; j < radioListBeans.size(); j++) {
                        try {
                            if (optionsValue != null && optionsValue.equals(radioListBeans.get(j).getValue())) {
                                temp = radioListBeans.get(j).getName();
                            } else if (optionsValue != null && radioListBeans.get(j).getId() == Integer.valueOf(optionsValue)) {
                                temp = radioListBeans.get(j).getName();
                            }
                        } catch (NumberFormatException e) {

                        }
                    }
                    optionsValue = temp;
                }
                // 文本输出控件
                item.setView(FormViewFactory.createTextOutShowView(activity, item.getParsName(), optionsValue));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
                // setData builds the nested view's rows immediately, so undoBean is set first. The
                // agoItems and formItem set after it therefore do not affect that first build; they
                // are used by later calls such as onFormAction and fillSubmitItems.
                FormFlowView flowView = FormViewFactory.createFormFlowView(activity, item.getParsName());
                flowView.setUndoBean(undoBean);
                flowView.setData(item.getParsConfigValue());
                // The nested view receives this view's childItems list itself, so its
                // fillSubmitItems reads the current siblings, including the entry that owns the
                // nested view.
                flowView.setNewFormItemsAgo(childItems);
                // For TABLE_FOLD this collapses the rows that setData just built behind a tappable
                // title.
                flowView.setNewFormItem(item);
                item.setView(flowView);
            } else if (item.getType() == NewFormItem.Type.NULL) {
            } else if (item.getType() == NewFormItem.Type.DATE) {
                // These are three separate checks, so a format other than the three listed creates
                // no widget, and the date is neither shown nor collected.
                if ("yyyy-MM-dd HH:mm:ss".equals(item.getParsFormat()) ||
                        "yyyy-MM-dd HH:mm".equals(item.getParsFormat())) { // 日期控件，选择到时分秒
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 2));
                }
                if ("yyyy-MM".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 3));
                }
                if ("yyyy-MM-dd".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 1));
                }

            } else if (item.getType() == NewFormItem.Type.INPUT_DATE || item.getType() == NewFormItem.Type.OUTPUT_DATE) {

                // Here the checks form one chain with a fallback: an unknown format still gets a
                // selector, and only the fallback passes the stored value in the argument where
                // the other branches pass the tips text.
                String optionsValue = (String) item.getParsConfigValue();
                if ("yyyy-MM-dd HH:mm:ss".equals(item.getParsFormat()) ||
                        "yyyy-MM-dd HH:mm".equals(item.getParsFormat())) { // 日期控件，选择到时分秒
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 2));
                } else if ("yyyy-MM".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 3));
                } else if ("yyyy-MM-dd".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 1));
                } else if ("yyyy-MM-dd-am".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 6));
                } else {

                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), optionsValue, 1));
                }

            } else if (item.getType() == NewFormItem.Type.LOCATION) {
                // 增加位置控件;判断这个位置控件是否为输入类型
                if (item.isNeedInput()) {
                    String address = UserInfo.getInstance().getGpsData().address;
                    LocationButton nameView = FormViewFactory.createLocationButton(activity, address,  item.isNeedInput());
                    item.setView(nameView);
                    locationViews.add(nameView);
                } else {
                    String optionsValue = (String) item.getParsConfigValue();
                    item.setView(FormViewFactory.createLocationButton(activity, optionsValue, false));
                }

            } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {
                if (item.isNeedInput()) {
                    // The defaults of 1 and 9 apply only without a rule; with a rule both come
                    // from it, even when it sets them to 0.
                    int min = 1, max = 9;
                    if(rule != null) {
                        min = rule.getMin();
                        max = rule.getMax();
                    }
                    List<String> filePaths = new ArrayList<>();
                    filePaths.clear();
                    String photostr = (String) item.getParsConfigValue();
                    // Stored paths form a comma-separated string, so "a.jpg,b.jpg" preloads two
                    // photos and an empty value preloads none.
                    if (!TextUtils.isEmpty(photostr))
                        filePaths.addAll(Arrays.asList(photostr.split(",")));
                    PhotoPickerView nameView = FormViewFactory.createPhotoPickerView(activity, index , item.getParsName(), min, max, item.getTips(), filePaths);
                    imageViews.add(nameView);
                    item.setView(nameView);
                    // Registered with the host activity's picker list; setData removes it again on
                    // the next rebuild.
                    allocationActivity.getPhotoPickerViews().add(nameView);
                    index += 1;
                } else {
                    // 多图片控件
                    String optionsValue = (String) item.getParsConfigValue();
                    // A read-only image item with no stored value gets no widget, so it is not
                    // shown and collectSubmitData skips it.
                    if (optionsValue != null && !"".equalsIgnoreCase(optionsValue)) {
                        List<String> filePaths = Arrays.asList(optionsValue.split(","));
                        item.setView(FormViewFactory.createPhotosShowView(activity, item.getParsName(), filePaths, item.getTips()));
                    }
                }
            } else if (item.getType() == NewFormItem.Type.FILE) {
            } else if (item.getType() == NewFormItem.Type.IMAGES_OUTPUT) {
                // 多图片显示
                String optionsValue = (String) item.getParsConfigValue();
                if (optionsValue != null && !"".equalsIgnoreCase(optionsValue)) {
                    List<String> filePaths = Arrays.asList(optionsValue.split(","));
                    item.setView(FormViewFactory.createPhotosShowView(activity, item.getParsName(), filePaths, item.getTips()));
                }
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                Object dataSourceJson = item.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);
                // Without options no switch is created and the item keeps a null view.
                if (radioListBeans != null && !radioListBeans.isEmpty()) {

                    // The selected value starts at 0, is replaced by parsDefault when that parses
                    // as an integer, and then by the stored value when that parses. So parsDefault
                    // "1" with stored "3" gives 3, and with stored "" gives 1, since
                    // Integer.valueOf throws NumberFormatException for empty or null text.
                    int defaultValue = 0;
                    try {
                        int v = Integer.valueOf(item.getParsDefault());
                        defaultValue = v;
                    } catch (NumberFormatException e) {
                    }
                    try {
                        int v = Integer.valueOf((String) item.getParsConfigValue());
                        defaultValue = v;
                    } catch (NumberFormatException e) {
                    }

                    item.setView(FormViewFactory.createSwitchItemView(activity, item.getParsName(), defaultValue, radioListBeans, item.isNeedInput()));
                }
            } else if (item.getType() == NewFormItem.Type.SWITCH_OUTPUT) {
                // Built exactly like SWITCH_INPUT, with isNeedInput passed through;
                // collectSubmitData has no branch for the output type.
                Object dataSourceJson = item.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);
                if (radioListBeans != null && !radioListBeans.isEmpty()) {

                    int defaultValue = 0;
                    try {
                        int v = Integer.valueOf(item.getParsDefault());
                        defaultValue = v;
                    } catch (NumberFormatException e) {
                    }
                    try {
                        int v = Integer.valueOf((String) item.getParsConfigValue());
                        defaultValue = v;
                    } catch (NumberFormatException e) {
                    }

                    item.setView(FormViewFactory.createSwitchItemView(activity, item.getParsName(), defaultValue, radioListBeans, item.isNeedInput()));
                }

            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                Object dataSourceJson = item.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    String parsDefault = item.getParsDefault();
                    // Starts at -1 rather than 0, so the group is created with -1 when neither
                    // parsDefault nor the stored value parses as an integer; the stored value wins
                    // when both parse.
                    int defaultValue = -1;
                    try {
                        int v = Integer.valueOf(parsDefault);
                        defaultValue = v;
                    } catch (NumberFormatException e) {
                    }
                    String value = (String) item.getParsConfigValue();

                    try {
                        int v = Integer.valueOf(value);
                        defaultValue = v;
                    } catch (NumberFormatException e) {
                    }
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(activity,
                            item,
                            item.getParsName(),
                            defaultValue,
                            radioListBeans,
                            true);

                    // An empty stored value hides the group only when templateType is 2; any other
                    // template type, or a value that is not empty, shows it.
                    if (TextUtils.isEmpty((String) item.getParsConfigValue())) {
                        if(templateType == 2){
                            radioGroupView.setVisibility(View.GONE);
                        } else {
                            radioGroupView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        radioGroupView.setVisibility(View.VISIBLE);
                    }
                    // Only input groups register this view as their click listener, so only their
                    // choices reach onClick2 and toggle linked fields.
                    radioGroupView.setRadioGroupClick(this);
                    item.setView(radioGroupView);
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {
                Object dataSourceJson = item.getDataSourceJson();
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    String parsDefault = item.getParsDefault();
                    int defaultValue = -1;
                    try {
                        int v = Integer.valueOf(parsDefault);
                        defaultValue = v;
                    } catch (NumberFormatException e) {
                    }
                    String value = (String) item.getParsConfigValue();

                    try {
                        int v = Integer.valueOf(value);
                        defaultValue = v;
                    } catch (NumberFormatException e) {
                    }
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(activity,
                            item,
                            item.getParsName(),
                            defaultValue,
                            radioListBeans,
                            false);

                    if (TextUtils.isEmpty((String) item.getParsConfigValue())) {
                        if(templateType == 2){
                            radioGroupView.setVisibility(View.GONE);
                        } else {
                            radioGroupView.setVisibility(View.VISIBLE);
                        }

                    } else {
                        radioGroupView.setVisibility(View.VISIBLE);
                    }
                    // The output group gets its item through setNewFormItem and no click listener,
                    // so its choice changes no other field.
                    radioGroupView.setNewFormItem(item);
                    item.setView(radioGroupView);
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {


                String optionsValue = (String) item.getParsConfigValue();
                // An empty option array is passed to the select view; the display text worked out
                // below is the only value it gets.
                String[] dataSource = new String[0];


                // Unlike OUTPUT, the options come straight from the getDataSource text and the
                // result starts as an empty string, so a numeric value with no matching option
                // shows nothing. A value that is not a number makes Integer.valueOf throw, and the
                // catch then sets the raw value, so "abc" with no option valued "abc" shows "abc".
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(item.getDataSource(), RadioListBean.class);
                String temp = "";
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    for (int j = 0; j < radioListBeans.size(); j++) {
                        try {
                            if (optionsValue != null && optionsValue.equals(radioListBeans.get(j).getValue())) {
                                temp = radioListBeans.get(j).getName();
                            } else if (optionsValue != null && radioListBeans.get(j).getId() == Integer.valueOf(optionsValue)) {
                                temp = radioListBeans.get(j).getName();
                            }
                        } catch (NumberFormatException e) {
                            temp = optionsValue;

                        }
                    }
                }
                optionsValue = temp;
                // 单选文本
                item.setView(FormViewFactory.createStringSelectView(activity, item.getParsName(), optionsValue, item.getTips(), dataSource, item.isNeedInput()));
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT || item.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {
                Object dataSourceJson = item.getDataSourceJson();
                List<DictionaryListBean> dictionaryListBeans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), DictionaryListBean.class);
                if (dictionaryListBeans != null && !dictionaryListBeans.isEmpty()) {
                    // 数据字典单选
                    String optionsValue = (String) item.getParsConfigValue();
                    // This view is passed as the IndexLookup, through which the dictionary view
                    // can reach findIndex.
                    item.setView(FormViewFactory.createDictionarySelectView(activity,this, item.getParsParam(), item.getParsKey(), item.getParsName(), optionsValue, item.getTips(), dictionaryListBeans, item.isNeedInput()));
                }
            } else if (item.getType() == NewFormItem.Type.TABLE) {
                String optionsValue = (String) item.getParsConfigValue();
                ItemInputView itemInputView;
                // A really-value of "1", compared ignoring case, creates the table view in mode 1
                // and marks it finished, so the finish check in collectSubmitData passes with no
                // further input; any other value starts it unfinished.
                if ("1".equalsIgnoreCase(item.getParsReallyValue())) {
                    itemInputView = FormViewFactory.createItemInputView(activity, item.getParsName(), optionsValue, 1, timeStamp);
                    itemInputView.setFinishInput(true);
                } else {
                    itemInputView = FormViewFactory.createItemInputView(activity, item.getParsName(), optionsValue, 0, timeStamp);
                    itemInputView.setFinishInput(false);
                }

                tableViews.add(itemInputView);
                item.setView(itemInputView);


            }else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView itemTextAreaView;
                if (item.isNeedInput()) {
                    // In input mode the area is created empty and the stored string is set
                    // afterwards; in read-only mode the stored value goes to the factory directly.
                    itemTextAreaView = FormViewFactory.createTextAreaView(activity, "", item.getParsName(), item.getTips(), true);
                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    if (verifyRule != null) {
                        // The rule's keyboard code is applied even when it is 0, unlike the INPUT
                        // branch.
                        itemTextAreaView.setKeyboard(verifyRule.getKeyboard());
                    }

                    if (TextUtils.isEmpty((String) item.getParsConfigValue())) {
                        if(templateType == 2){
                            itemTextAreaView.setVisibility(View.GONE);
                        } else{
                            itemTextAreaView.setVisibility(View.VISIBLE);
                            if (item.getParsConfigValue() != null && item.getParsConfigValue() instanceof String) {
                                String value = (String) item.getParsConfigValue();
                                itemTextAreaView.setText(value);
                            }
                        }

                    } else {
                        itemTextAreaView.setVisibility(View.VISIBLE);
                        if (item.getParsConfigValue() != null && item.getParsConfigValue() instanceof String) {
                            String value = (String) item.getParsConfigValue();
                            itemTextAreaView.setText(value);
                        }
                    }

                } else {
                    itemTextAreaView = FormViewFactory.createTextAreaView(activity, (String) item.getParsConfigValue(), item.getParsName(), item.getTips(), false);

                    if (TextUtils.isEmpty((String) item.getParsConfigValue())) {
                        if(templateType == 2){
                            itemTextAreaView.setVisibility(View.GONE);
                        } else{
                            itemTextAreaView.setVisibility(View.VISIBLE);
                            if (item.getParsConfigValue() != null && item.getParsConfigValue() instanceof String) {
                                String value = (String) item.getParsConfigValue();
                                itemTextAreaView.setText(value);
                            }
                        }

                    } else {
                        itemTextAreaView.setVisibility(View.VISIBLE);
                        if (item.getParsConfigValue() != null && item.getParsConfigValue() instanceof String) {
                            String value = (String) item.getParsConfigValue();
                            itemTextAreaView.setText(value);
                        }
                    }

                }

                // 根据同组 RadioGroup 的选中值，决定当前 TextAreaView 是否显示和提交
                for (int i = 0; i < childItems.size(); i++) {
                    NewFormItem newFormItem = childItems.get(i);

                    String targetKey = newFormItem.getTargetKey();

                    // Only siblings handled earlier in childItems have a view at this point. A
                    // linked radio group must therefore come before the text area, and a
                    // RADIO_GROUP_INPUT sibling without a targetKey or a view is passed over.
                    if (newFormItem.getParentPosition() == item.getParentPosition()) {

                        if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && targetKey != null && newFormItem.getView() != null) {
                            String[] keys = targetKey.split(",");

                            RadioGroupView radioGroupView = newFormItem.getView();

                            String choosedValue = radioGroupView.getChoosedValue();

                            for (int j = 0; j < keys.length; j++) {


                                String key = keys[j];

                                // targetKey lists the controlled keys, separated by commas. When
                                // this area's key is among them, choice "Y" hides it and leaves it
                                // out of submission, "N" shows and includes it, and anything else,
                                // no choice included, hides and excludes it. For example, a group
                                // with targetKey "remark,photo" and choice "N" makes a "remark"
                                // area visible. This overrides the visibility set above.
                                if (item.getParsKey().equals(key)) {
                                    if (choosedValue != null && choosedValue.equalsIgnoreCase("Y")) { // 隐藏
                                        itemTextAreaView.setVisibility(View.GONE);
                                        itemTextAreaView.setSubmit(false);
                                    } else if (choosedValue != null && choosedValue.equalsIgnoreCase("N")) { // 显示
                                        itemTextAreaView.setVisibility(View.VISIBLE);
                                        itemTextAreaView.setSubmit(true);
                                    } else {
                                        itemTextAreaView.setVisibility(View.GONE);
                                        itemTextAreaView.setSubmit(false);
                                    }
                                }
                            }
                        }
                    }
                }


                item.setView(itemTextAreaView);

            } else if (item.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
                // Same visibility and linkage rules as the input area; collectSubmitData has no
                // branch for TEXTAREA_OUTPUT, so only the visibility has an effect.
                ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(activity, (String) item.getParsConfigValue(), item.getParsName(), item.getTips(), false);
                if (TextUtils.isEmpty((String) item.getParsConfigValue())) {
                    if(templateType == 2){
                        itemTextAreaView.setVisibility(View.GONE);
                    } else{
                        itemTextAreaView.setVisibility(View.VISIBLE);
                    }

                } else {
                    itemTextAreaView.setVisibility(View.VISIBLE);
                }


                // 根据同组 RadioGroup 的选中值，决定当前 TextAreaView 是否显示和提交
                for (int i = 0; i < childItems.size(); i++) {
                    NewFormItem newFormItem = childItems.get(i);

                    String targetKey = newFormItem.getTargetKey();

                    if (newFormItem.getParentPosition() == item.getParentPosition()) {

                        if (newFormItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && targetKey != null && newFormItem.getView() != null) {
                            String[] keys = targetKey.split(",");

                            RadioGroupView radioGroupView = newFormItem.getView();

                            String choosedValue = radioGroupView.getChoosedValue();

                            for (int j = 0; j < keys.length; j++) {


                                String key = keys[j];


                                if (item.getParsKey().equals(key)) {
                                    if (choosedValue != null && choosedValue.equalsIgnoreCase("Y")) { // 隐藏
                                        itemTextAreaView.setVisibility(View.GONE);
                                        itemTextAreaView.setSubmit(false);
                                    } else if (choosedValue != null && choosedValue.equalsIgnoreCase("N")) { // 显示
                                        itemTextAreaView.setVisibility(View.VISIBLE);
                                        itemTextAreaView.setSubmit(true);
                                    } else {
                                        itemTextAreaView.setVisibility(View.GONE);
                                        itemTextAreaView.setSubmit(false);
                                    }
                                }
                            }
                        }
                    }
                }
                item.setView(itemTextAreaView);

            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT || item.getType() == NewFormItem.Type.TITLE_OUTPUT) {


                // Both title types, and TITLE below, build the same title view; on submission only
                // TITLE_INPUT is read, and it sends parsDefault.
                item.setView(FormViewFactory.createTitleItemView(activity, item.getParsName(), item.getTips()));
            } else if (item.getType() == NewFormItem.Type.TITLE) {
                item.setView(FormViewFactory.createTitleItemView(activity, item.getParsName(), item.getTips()));
            } else if (item.getType() == NewFormItem.Type.QRCODE) {
                String optionsValue = (String) item.getParsConfigValue();
                // Nothing is collected from this item on submission.
                item.setView(FormViewFactory.createQrCodeView(activity, optionsValue));
            }
            else if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT || item.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {
                Object parsConfigValue = item.getParsConfigValue();
                // The stored value is serialized with Gson and the text is split at commas. The
                // first two pieces become the start and end passed to the range view, and text
                // without a comma gives two empty ends.
                String json = new Gson().toJson(parsConfigValue);
                if (!TextUtils.isEmpty(json) && json.contains(",")) {
                    String[] split = json.split(",");
                    item.setView(FormViewFactory.createTimeRangeView(activity, split[0], split[1], item.isNeedInput()));
                } else {
                    item.setView(FormViewFactory.createTimeRangeView(activity, "", "", item.isNeedInput()));
                }
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) { // 跳转列表
                FormGoView selectFormView = FormViewFactory.createFormGoView(activity, item.getParsName(), "请选择");
                item.setView(selectFormView);
                selectFormView.setNewFormItem(item);

                if(undoBean != null) {
                    // The shared bean's step code is cut at the first hyphen, undoing the
                    // "code-key" form that onFormAction builds: "S1-k2" becomes "S1", and a code
                    // without a hyphen stays as it is. Because the bean is shared, every holder
                    // sees the change.
                    String stepCode = undoBean.getStepCode();
                    String[] split = stepCode.split("-");
                    undoBean.setStepCode(split[0]);
                }

                if(item.getParsConfigValue() != null) {
                    Object data = item.getParsConfigValue();

                    selectFormView.setData(data);
                }
                // The go view's key is the trimmed step code, and it receives the same bean.
                selectFormView.setParsKey(undoBean.getStepCode());
                selectFormView.setUndoBean(undoBean);
            } else if(item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || item.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_ITEM) {
                // Left-label views receive the shared counter, pre-incremented, as their number.
                item.setView(FormViewFactory.createLeftLabelItemView(activity,(String)item.getParsConfigValue(),++radioNumber));
            }  else if (item.getType() == NewFormItem.Type.OUTPUT_ICON_CIRCLEITEMLIST) {
                item.setView(FormViewFactory.createIconGridView(activity,item.getParsName(),(List) null));
            } else if(item.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_VALUE || item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                item.setView(FormViewFactory.createLeftLabelItemViewFromItem(activity,item,++radioNumber));
            } else if(item.getType() == NewFormItem.Type.APPROVAL) { // 显示审批流程
                item.setView(FormViewFactory.createApprovalView(activity));
            } else if(item.getType() == NewFormItem.Type.JSONDATA_SELECT) { // 显示动态表单列表
                DynamicFormView dynamicFormView = FormViewFactory.createDynamicFormView(activity);
                dynamicFormView.setData(item.getParsConfigValue());
                item.setView(dynamicFormView);
            } else if(item.getType() == NewFormItem.Type.LABLE_LIST) { // 标签列表输出控件
                LabelListView labelListView = FormViewFactory.createLabelListView(activity);
                labelListView.setData((String) item.getParsConfigValue());
                item.setView(labelListView);
            }

            else if(item.getType() == NewFormItem.Type.DATA) {
                CheckItemView checkItemView = FormViewFactory.createCheckItemView(activity);
                checkItemView.setTitle((String) item.getParsConfigValue());
                item.setView(checkItemView);
                // Tracked so getCheckItemViewList can hand the DATA widgets to callers.
                checkItemViews.add(checkItemView);

            } else if(item.getType() == NewFormItem.Type.DATA_RADIO) {
                DataRadioItemView dataRadioItemView = FormViewFactory.createDataRadioItemView(activity);
                dataRadioItemView.setTitle( (String) item.getParsConfigValue());
                dataRadioItemView.setDataRadioClickInterface(this);
                // Numbered from the shared counter and tracked in radioItemViews, with this view
                // as its click interface, which leads to onRadioClick.
                dataRadioItemView.setNumber(++radioNumber);
                item.setView(dataRadioItemView);
                radioItemViews.add(dataRadioItemView);
            } else if(item.getType() == NewFormItem.Type.DATA_DELETE || item.getType() == NewFormItem.Type.DATA_DELETE_POST) {
                DeleteItemView deleteItemView = FormViewFactory.createDeleteItemView(activity);
                item.setView(deleteItemView);
                deleteItemView.setDeleteInterFace(this);
            } else if(item.getType() == NewFormItem.Type.TABLE_FOLD_DATA_DELETE_POST) {
                TableFoldDeletePostView tableFoldDeletePostView = FormViewFactory.createTableFoldDeletePostView(activity, item);
                tableFoldDeletePostView.setUnDoBean(undoBean);
                item.setView(tableFoldDeletePostView);
                tableFoldDeletePostView.setDeleteInterFace(this);
            }  else if(item.getType() == NewFormItem.Type.DATA_DELETE_INPUT || item.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                DeleteInputItemView deleteItemView = FormViewFactory.createDeleteInputItemView(activity);
                // The title comes from the stored string and the index is the parent position, so
                // the delete-input items of one group all get the same index.
                deleteItemView.setTitleAndIndex((String) item.getParsConfigValue(), item.getParentPosition());
                deleteItemView.setNewFormItem(item);

                deleteItemView.setDeleteInterFace(this);
                // The same keyboard rule as INPUT: keyboard and maximum are applied only for a
                // non-zero keyboard code.
                if (rule != null) {
                    if (rule.getKeyboard() != 0) {
                        deleteItemView.setKeyBorad(rule.getKeyboard());
                        deleteItemView.setMax(rule.getMax());
                    }
                }

                item.setView(deleteItemView);
            } else if(item.getType() == NewFormItem.Type.SUBTITLE) { // 显示小标题
                item.setView(FormViewFactory.createSubTitleView(activity, (String) item.getParsConfigValue()));
            } else if(item.getType() == NewFormItem.Type.OUTPUT_VIEW) {
                TitleView titleView = FormViewFactory.createTitleView(activity);
                titleView.setData((String) item.getParsConfigValue());
                item.setView(titleView);
            } else if (item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT) {
                Object dataSourceJson = item.getDataSourceJson();
                String json = new Gson().toJson(dataSourceJson);
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(json, RadioListBean.class);

                CheckListSelectView checkListSelectView = FormViewFactory.createCheckListSelectView(activity);
                checkListSelectView.setNewFormItem(item);
                item.setView(checkListSelectView);
                // Options are set only when the data source decodes; otherwise setRadioListBeans
                // is not called.
                if (radioListBeans != null) {
                    checkListSelectView.setRadioListBeans(radioListBeans);
                }
            } else if (item.getType() == NewFormItem.Type.TABLE_SHEET || item.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) {
                // 表格
                item.setView(FormViewFactory.createTableSheetView(activity, item));
            }


        }
        // The container is emptied only after all widgets exist, then filled in childItems order;
        // entries with a null view are passed over.
        if (container != null) {
            container.removeAllViews();
        }
        for (NewFormItem item : childItems) {
            View itemView = item.getView();
            if (itemView != null)
                container.addView(itemView);
        }
    }

    public FormFlowView(Context context) {
        this(context, null);
    }

    public FormFlowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so initViews runs for every instance.
     */
    public FormFlowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // activity stays null for a context that is not an Activity, and the factory calls in
        // buildViews then receive null.
        if (this.context instanceof Activity) {
            activity = (Activity) context;
            try {
                allocationActivity = (AllocationActivity) activity;
            } catch (Exception exception) {
            }
        }

        initViews();
    }

    /**
     * Creates the tracking lists before any setData call can use them, then inflates the layout
     * with this view as root so its children attach directly here.
     */
    private void initViews() {
        imageViews = new ArrayList<>();
        tableViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        checkItemViews = new ArrayList<>();
        radioItemViews = new ArrayList<>();

        LayoutInflater.from(context).inflate(R.layout.flow_table_list_linearlayout, this);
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
     * 根据条目 key 查找对应选择控件选中的ID
     *
     * @param itemName 条目 key
     * @return 未找到时返回 0
     */
    @Override
    public int findIndex(String itemName) {
        int index = 0;
        if (childItems == null || childItems.isEmpty()) return index;
        // Only RADIO_LIST_INPUT and RADIO_LIST items are searched. The first one whose key matches
        // and that has a view returns its select id; a match without a view is passed over and the
        // search goes on.
        for (int i = 0; i < childItems.size(); i++) {
            if (childItems.get(i).getType() == NewFormItem.Type.RADIO_LIST_INPUT || childItems.get(i).getType() == NewFormItem.Type.RADIO_LIST) {
                if (childItems.get(i).getParsKey().equals(itemName)) {
                    SelectFieldView view = childItems.get(i).getView();
                    if(view != null) {
                        index = view.getSelectId();
                        return index;
                    }
                }
            }
        }
        return index;
    }

    /**
     * 得到对应的数据
     */
    public List<FormDataItem> getData() {
        List<FormDataItem> inputValues = new ArrayList<>();

        // A view that never received usable data has no formItems and returns an empty list.
        if(formItems != null) {

            // Walks the top-level entries by index so each child group can be matched through
            // parentPosition. A failed group returns null at once, discarding what earlier groups
            // produced. For example, a DATA_ITEM at 0 with three children and a TITLE at 1 give
            // one FormDataItem from index 0; index 1 gets an empty group and adds nothing.
            for(int i = 0; i < formItems.size(); i++) {

                NewFormItem formItem = formItems.get(i); // 父节点  formItems
                // A DATA_ITEM_OUTPUT_GO entry hands over to its FormItemsLayout, which builds its
                // own FormDataItem; a null result is just left out.
                if(formItem.getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO) {
                    Object view = formItem.getView();
                    FormItemsLayout formItemsLayout  = (FormItemsLayout)view;
                    FormDataItem submitData = formItemsLayout.getSubmitData();
                    if(submitData != null) {
                        inputValues.add(submitData);
                    }
                } else {
                    tempItems = new ArrayList<>();
                    // The filter scans all of childItems for each parent, so the cost grows with
                    // parents times children.
                    for(int j = 0; j < childItems.size(); j++) { // 过滤一下子数据
                        if(childItems.get(j).getParentPosition() == i) {
                            tempItems.add(childItems.get(j));
                        }
                    }

                    boolean b = collectSubmitData(inputValues, i, tempItems);
                    if(!b) {
                        return null;
                    }
                }
            }

        }
        return inputValues;
    }



    /**
     * Collects the children of parent i into submit items, checks the required ones and appends
     * one FormDataItem to inputValues when at least one item was produced. At the first failed
     * check it returns false, in most cases after a toast, and inputValues gets nothing for this
     * group; otherwise it returns true.
     */
    public boolean collectSubmitData(List<FormDataItem> inputValues, int i, List<NewFormItem> tempItems) {

        List<FormSubmitItem> submitItemList  = new ArrayList<>();
        NewFormItem formItem = formItems.get(i);
        // Set from each item's rule when it has one; true means the rule allows a blank value and
        // turns off the checks below that test !empty.
        boolean empty = false;
        // Values of items whose rule is marked JSON are gathered here and written out as one JSON
        // string by a HIDDEN_INPUT whose field is "jsonString".
        List<FormSubmitSwitchItem> switchItemList  = new ArrayList<>(); // switch 类型集合
        switchItemList.clear();
        for(NewFormItem item:tempItems) {

            // Items without a key are skipped entirely, hidden ones included.
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey()))
                continue;
            VerifyRule rule = item.getParsValueVerifyRule();
            if (rule != null) {
                empty = rule.isEmpty();
            }
            // JSON-flagged items still fall through to their type branch below: a JSON switch is
            // then left out, but a JSON radio group or input is also submitted on its own. The
            // JSON string is built when the hidden item is reached, so only JSON items placed
            // before it in the group are included.
            if(rule != null && item.getType() == NewFormItem.Type.SWITCH_INPUT && rule.isJson()){
                SwitchItemView switchItemView = item.getView();
                FormSubmitSwitchItem switchItem = new FormSubmitSwitchItem(switchItemView.getChoosedId(), item.getField());
                switchItemList.add(switchItem);
            } else if (rule != null && item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && rule.isJson()){
                RadioGroupView view = item.getView();
                FormSubmitSwitchItem switchItem = new FormSubmitSwitchItem(view.getChoosedId(), item.getField());
                switchItemList.add(switchItem);
            } else if (rule != null && item.getType() == NewFormItem.Type.INPUT && rule.isJson()){
                EditInputView view = item.getView();
                FormSubmitSwitchItem switchItem = new FormSubmitSwitchItem(view.getText(), item.getField());
                switchItemList.add(switchItem);
            }


            if(item.getType() == NewFormItem.Type.HIDDEN_INPUT) { // 隐藏的 HIDDEN_INPUT 标签，值不做变更

                if("jsonString".equals(item.getField())) {

                    String json = new Gson().toJson(switchItemList);
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), json, item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItemList.add(submitItem);
                } else {
                    if (item.getParsConfigValue() != null) {
                        try {

                            // A trailing ".0" is removed, so "12.0" is sent as "12". A stored
                            // value that is not a String makes the cast throw, and the catch
                            // submits the raw object instead. The default value below gets the
                            // same trimming.
                            String s = (String) item.getParsConfigValue();
                            if (s.endsWith(".0")) {
                                int position = s.lastIndexOf(".0");
                                s = s.substring(0, position);
                            }
                            FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), s, item.getField(), item.getParsType(), item.getParentParsKey());
                            submitItemList.add(submitItem);
                        } catch (Exception e) {
                            FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                            submitItemList.add(submitItem);
                        }
                    } else if (item.getParsDefault() != null) {

                        String s = item.getParsDefault();
                        if (s.endsWith(".0")) {
                            int position = s.lastIndexOf(".0");
                            s = s.substring(0, position);
                        }
                        FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), s, item.getField(), item.getParsType(), item.getParentParsKey());
                        submitItemList.add(submitItem);
                    }
                }
            }
            // buildViews creates no widget for HIDDEN_INPUT, so hidden items stop here, as does
            // any entry left without a view.
            View view = item.getView();
            if (view == null) {
                continue;
            }
            if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView timeRangeView = (TimeRangeView) view;
                // The range must be filled unless the rule allows empty or add mode is on; the
                // effective time text is submitted as it is.
                if (!empty && TextUtils.isEmpty(timeRangeView.getEffectTime()) && !isAdd) {
                    ToastHelper.showToast(context.getString(R.string.choice_begin_and_end_time));
                    return false;
                } else {
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), timeRangeView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItemList.add(submitItem);
                }
            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {

                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) { // 两级条目对象
                TwoGradePickerView twoGradePickerView = (TwoGradePickerView) view;
                if (TextUtils.isEmpty(twoGradePickerView.getChoosedIDs()) && !isAdd) {
                    ToastHelper.showToast("请选择" + item.getParsName().replace(",", context.getString(R.string.and)));
                    return false;
                }
                // The key must hold exactly two comma-separated parts, such as "a,b"; anything
                // else fails with a configuration toast even in add mode. The whole key is
                // submitted, with the chosen IDs as one value.
                String[] keys = item.getParsKey().split(",");
                if (keys.length == 2) {
                    FormSubmitItem submitItem1 = new FormSubmitItem(item.getParsKey(), twoGradePickerView.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItemList.add(submitItem1);
                } else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return false;
                }
            } else if (item.getType() == NewFormItem.Type.OUTPUT) {

            } else if (item.getType() == NewFormItem.Type.INPUT) {
                EditInputView editInputView = (EditInputView) view;
                // Required unless the rule allows empty or add mode is on; the text is submitted
                // whether or not the field is visible.
                if (editInputView.getText().equalsIgnoreCase("") && !empty && !isAdd) {
                    ToastHelper.showToast("请输入" + item.getParsName());
                    return false;
                }

                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), editInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);

            } else if (item.getType() == NewFormItem.Type.FILE) {
            } else if (item.getType() == NewFormItem.Type.SIGN_INPUT) { // 签名控件
                ItemSignInputView signView = (ItemSignInputView) view;
                if (!empty && TextUtils.isEmpty(signView.getSignStr()) && !isAdd) {
                    ToastHelper.showToast(context.getString(R.string.please_finish_signature));
                    return false;
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), signView.getSignStr(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {// 图片上传
                int min = 1, max = 9;
                if (rule != null) {
                    min = rule.getMin();
                    max = rule.getMax();
                }
                if(item.isNeedInput()) {
                    PhotoPickerView photoPickerView = (PhotoPickerView) view;
                    // Fewer photos than the minimum fails, so with min 2 and one photo the toast
                    // names 2; a null URL list also fails, without a toast. A read-only image item
                    // submits the URLs of its show view with no check.
                    if (photoPickerView.getCnt() < min && !isAdd) {
                        ToastHelper.showToast(context.getString(R.string.please_commit_number_photo, min));
                        return false;
                    }

                    if(photoPickerView.getUrls() == null) {
                        return false;
                    }

                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItemList.add(submitItem);
                } else {
                    PhotosShowView photoPickerView = (PhotosShowView) view;

                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItemList.add(submitItem);
                }

            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                // A switch is submitted here, by chosen id, only when it has a rule that is not
                // JSON; a JSON switch went into switchItemList above.
                if(rule != null && !rule.isJson()) {
                    SwitchItemView switchItemView = (SwitchItemView) view;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItemList.add(submitItem);
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {
                SelectFieldView selectFieldView = (SelectFieldView) view;
                // A blank selected value fails unless the rule allows empty or add mode is on.
                if (!empty && TextUtils.isEmpty(selectFieldView.getSelectValue()) && !isAdd) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                // Post-type selects are submitted without any check.
                SelectFormView selectFormView = (SelectFormView) view;
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), selectFormView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                if (!empty && TextUtils.isEmpty(dictionarySelectView.getSelectValue()) && !isAdd) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);

            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) { // 这里存在多余的判定逻辑。
                DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
                if (!empty && TextUtils.isEmpty(dictionarySelectView.getSelectValue()) && !isAdd) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), dictionarySelectView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);

            } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                StringSelectView stringSelectView = (StringSelectView) view;
                Object dataSourceJson = item.getDataSourceJson();
                String json = new Gson().toJson(dataSourceJson);
                JSONArray array = ToolUtils.parseJsonArray(json); // 解析JSONArray
                // The chosen name is matched, ignoring case, against the names in the data source,
                // and the first match's id is submitted. Options [{id:5,name:"A"}] with selection
                // "a" submit 5; with no match the id stays -1, which fails unless the rule allows
                // empty or add mode is on.
                int userid = -1;
                for (int j = 0; j < array.length(); j++) { // 遍历JSONArray
                    JSONObject jsonObject = ToolUtils.getJsonObject(array, j);
                    int id = ToolUtils.getJsonInt(jsonObject, "id");
                    String name = ToolUtils.getJsonString(jsonObject, "name");
                    if (name != null && name.equalsIgnoreCase(stringSelectView.getSelectValue())) {
                        userid = id;
                        break;
                    }
                }
                if (userid == -1 && !empty && !isAdd) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), userid, item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.BUTTON_OK || item.getType() == NewFormItem.Type.BUTTON_REWORK) {
            } else if (item.getType() == NewFormItem.Type.TABLE) {
                ItemInputView itemInputView = (ItemInputView) view;
                // Table items are only checked: an input table that is not finished fails, and
                // nothing is added to the submission.
                if (itemInputView.isNeedInput() && !empty && !itemInputView.isFinished() && !isAdd) {
                    ToastHelper.showToast(context.getString(R.string.please_finish_param_write, item.getParsName()));
                    return false;
                }
            } else if (item.getType() == NewFormItem.Type.NULL) {


            } else if(item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                if(item.getParsValueVerifyRule() == null) {
                    SwitchItemView switchItemView = (SwitchItemView) view;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItemList.add(submitItem);
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) { // 单选radio
                RadioGroupView radioGroupView = (RadioGroupView) view;
                // The chosen value, not the id used in the JSON path, is submitted, and a blank
                // value fails unless the rule allows empty or add mode is on.
                if(!empty && TextUtils.isEmpty(radioGroupView.getChoosedValue()) && !isAdd) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), radioGroupView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) view;
                // Plain dates are submitted without any check.
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) view;
                // Both an empty text and the placeholder "请选择" count as unset.
                if (!empty && (timeSelectView.getText().equalsIgnoreCase("") || timeSelectView.getText().equalsIgnoreCase("请选择")) && !isAdd) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.INPUT_DATE_POST) {
                FormTimeView timeSelectView = (FormTimeView) view;
                if (!empty && (timeSelectView.getText().equalsIgnoreCase("") || timeSelectView.getText().equalsIgnoreCase("请选择")) && !isAdd) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.LOCATION) {
                // Submits the button text without any check.
                LocationButton locationButton = (LocationButton) view;
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), locationButton.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView itemTextAreaView = (ItemTextAreaView) view;
                String t = itemTextAreaView.getText();
                // Because && binds tighter than ||, null text always enters this block, while
                // empty text enters only when the area is submitted. Inside, the same precedence
                // means a missing rule fails on its own; with a rule, failure needs a rule that
                // does not allow empty, add mode off and the area submitted. Otherwise the text
                // becomes "".
                if (t == null || "".equalsIgnoreCase(t) && itemTextAreaView.isSubmit()) { // 控件中文本为null或者为空
                    VerifyRule verifyRule = item.getParsValueVerifyRule();
                    if (verifyRule == null || !verifyRule.isEmpty() && !isAdd && itemTextAreaView.isSubmit()) {
                        ToastHelper.showToast(item.getParsName() + context.getString(R.string.cannot_null));
                        return false;
                    }
                    t = "";
                }

                // More than 200 characters after trimming fails for a submitted area, so 201
                // characters shows the limit toast; areas excluded by a linked radio group are not
                // submitted at all.
                if (t.trim().length() > 200 && !isAdd && itemTextAreaView.isSubmit()) {
                    ToastHelper.showToast(item.getParsName() + context.getString(R.string.text_too_many_at_post_param_character,200));
                    return false;
                }
                if (itemTextAreaView.isSubmit()) {
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), t, item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItemList.add(submitItem);
                }
            } else if(item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO){
                // A go item without a stored value is skipped; otherwise its nested form collects
                // into its own list, and a false result ends collection here.
                if(item.getParsConfigValue() == null) continue;

                FormGoView formGoView = item.getView();
                ArrayList<FormDataItem> dataItems = new ArrayList<>();
                boolean result = formGoView.collectFormData(dataItems);
                if(!result) return false;
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), dataItems, item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {

                // Left-label items submit the stored value object unchanged.
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = item.getView();
                // At least one dynamic entry is required unless add mode is on.
                if (dynamicFormView.getData().size() == 0 && !isAdd) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), dynamicFormView.getData(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
                // The nested view's getData may return null after its own validation toast. That
                // null stops collection.
                FormFlowView formFlowView = item.getView();
                List<FormDataItem> nestedData = formFlowView.getData();
                if (nestedData == null) return false;
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), nestedData, item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                EditPostInputView editPostInputView = item.getView();
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), editPostInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.DATA_DELETE_INPUT || item.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                DeleteInputItemView deleteInputItemView = item.getView();
                // Required unless add mode is on; the rule's empty flag is not consulted.
                if (TextUtils.isEmpty(deleteInputItemView.getText()) && !isAdd) {
                    ToastHelper.showToast("请输入" + item.getParsName());
                    return false;
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), deleteInputItemView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                ItemCCpersonInputView itemCCpersonInputView = item.getView();
                // A missing or empty person list fails when the rule does not allow empty; add
                // mode is not consulted. The list is submitted as the JSON string from
                // JsonFormat.list2String.
                if(!empty && (itemCCpersonInputView.getList() == null)) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
                if(!empty && itemCCpersonInputView.getList().isEmpty()) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
                String json = JsonFormat.list2String(itemCCpersonInputView.getList());
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), json, item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                CheckListSelectView checkListSelectView = item.getView();
                // Because && binds tighter than ||, this reads as a non-empty selection or add
                // mode; anything else fails.
                if(checkListSelectView.getListSelect() != null && checkListSelectView.getListSelect().size() != 0 || isAdd) {
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), checkListSelectView.getListSelect(), item.getField(), item.getParsType(), item.getParentParsKey());
                    submitItemList.add(submitItem);
                } else {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
            } else if (item.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) {
                // The table sheet is submitted as the item's template args and stored value
                // wrapped together, not from anything read off the view.
                FormTableSheetInputSubmitItem submitItemI1 = new FormTableSheetInputSubmitItem(item.getChildTemplateArgs(), item.getParsConfigValue());
                FormSubmitItem submitItem1 = new FormSubmitItem(item.getParsKey(), submitItemI1, item.getField(), item.getParsType(), item.getParentParsKey());
                submitItemList.add(submitItem1);
            }

        }

        // The group is wrapped with the parent's key and type; a group that produced nothing adds
        // no FormDataItem.
        if(submitItemList.size() > 0) {
            FormDataItem dataItem = new FormDataItem(submitItemList, formItem.getParsKey(), formItem.getParsType());
            inputValues.add(dataItem);
        }
        return true;
    }



    @Override
    public void onDeleteItem(int index, int parentPosition) {
    }

    @Override
    public void onDeleteItemRemote(int number, int parentPosition) {
    }

    @Override
    public void onDelete(DeleteInputItemView deleteInputItemView, NewFormItem item, NewFormItem remote) {

    }

    @Override
    public void onDeletePost(DeleteInputItemView deleteInputItemView, NewFormItem item, NewFormItem remote) {

    }

    @Override
    public void onFormAction(NewFormItem formItem, int parentPosition) {
        List<FormSubmitItem> formSubmitItems = new ArrayList<>();
        // Marks the tapped row: the DATA_ITEM_OUTPUT_GO layout at parentPosition gets 1 and every
        // other one gets 0.
        for(int j = 0; j < formItems.size(); j++) {
            if (formItems.get(j).getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO) {
                FormItemsLayout formItemsLayout1 = formItems.get(j).getView();
                if (j != parentPosition) {
                    formItemsLayout1.setIsSelected(0);
                } else {
                    formItemsLayout1.setIsSelected(1);
                }
            }
        }

        intent = new Intent(context, AllocationActivity.class);
        UnDoBean bean = new UnDoBean();
        // The next screen gets a new bean with template type 1 rather than this view's bean; only
        // the template code is copied from undoBean.
        bean.setTemplateType(1);
        if(formItem != null) {

            // The task name comes from the tapped item, falling back to this view's own formItem
            // when the tapped one has no name.
            if(!TextUtils.isEmpty(formItem.getParsName())) {
                bean.setTaskName(formItem.getParsName());
            } else {
                if(this.formItem != null) {
                    if(!TextUtils.isEmpty(this.formItem.getParsName())) {
                        bean.setTaskName(this.formItem.getParsName());
                    }
                }
            }


            String stepCode = formItem.getStepCode();
            // The step code is joined to the item key with a hyphen, so "S1" and "k2" give
            // "S1-k2"; the go branch of buildViews later cuts it back at the first hyphen.
            stepCode = stepCode + "-" + formItem.getParsKey();
            bean.setStepCode(stepCode);
            bean.setRequestCode(formItem.getRequestCode());
        }
        if(undoBean != null) {
            bean.setTemplateCode(undoBean.getTemplateCode());
        }

        intent.putExtra("bean", bean);
        intent.putExtra("type", 4);
        // The values of agoItems are gathered into the list and handed to FormSubmitItemAgoList
        // before startActivity is called; extra "type" is 4 for this path.
        fillSubmitItems(formSubmitItems);
        FormSubmitItemAgoList.setFormSubmitItems(formSubmitItems);
        context.startActivity(intent);
    }

    public void fillSubmitItems(List<FormSubmitItem> formSubmitItems) {
        // Adds the values of agoItems to the given flat list without any check or toast, and does
        // nothing when agoItems is unset or empty. The only early stop is a two-level picker whose
        // key does not have two parts, which shows a toast and leaves the list partly filled.
        if(agoItems == null) return;
        if(agoItems.size() == 0) return;



        List<FormSubmitSwitchItem> switchItemList  = new ArrayList<>(); // switch 类型集合
        switchItemList.clear();
        // This first pass gathers every JSON-flagged value, so unlike collectSubmitData a
        // "jsonString" hidden item here includes JSON items from anywhere in agoItems, whatever
        // their order.
        for(NewFormItem item:agoItems) {

            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey()))
                continue;
            VerifyRule rule = item.getParsValueVerifyRule();

            if(rule != null && item.getType() == NewFormItem.Type.SWITCH_INPUT && rule.isJson()){
                SwitchItemView switchItemView = item.getView();
                FormSubmitSwitchItem switchItem = new FormSubmitSwitchItem(switchItemView.getChoosedId(), item.getField());
                switchItemList.add(switchItem);
            } else if (rule != null && item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && rule.isJson()){
                RadioGroupView view = item.getView();
                FormSubmitSwitchItem switchItem = new FormSubmitSwitchItem(view.getChoosedId(), item.getField());
                switchItemList.add(switchItem);
            } else if (rule != null && item.getType() == NewFormItem.Type.INPUT && rule.isJson()){
                EditInputView view = item.getView();
                FormSubmitSwitchItem switchItem = new FormSubmitSwitchItem(view.getText(), item.getField());
                switchItemList.add(switchItem);
            }

        }

        for (int i = 0; i < agoItems.size(); i++) {

            NewFormItem item = agoItems.get(i);

            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey()))
                continue;

            // Hidden items are handled as in collectSubmitData, including the ".0" trimming and
            // the raw-object fallback.
            if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) { // 隐藏的 HIDDEN_INPUT 标签，值不做变更
                if("jsonString".equals(item.getField())) {

                    String json = new Gson().toJson(switchItemList);
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), json, item.getField(), item.getParsType(), item.getParentParsKey());


                    formSubmitItems.add(submitItem);
                } else {
                    if (item.getParsConfigValue() != null) {
                        try {

                            String s = (String) item.getParsConfigValue();
                            if (s.endsWith(".0")) {
                                int position = s.lastIndexOf(".0");
                                s = s.substring(0, position);
                            }
                            FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), s, item.getField(), item.getParsType(), item.getParentParsKey());
                            formSubmitItems.add(submitItem);
                        } catch (Exception e) {
                            FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                            formSubmitItems.add(submitItem);
                        }
                    } else if (item.getParsDefault() != null) {

                        String s = item.getParsDefault();
                        if (s.endsWith(".0")) {
                            int position = s.lastIndexOf(".0");
                            s = s.substring(0, position);
                        }
                        FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), s, item.getField(), item.getParsType(), item.getParentParsKey());
                        formSubmitItems.add(submitItem);
                    }
                }
            }

            View itemView = item.getView();
            if (itemView == null)
                continue;

            if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView timeRangeView = (TimeRangeView) itemView;
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), timeRangeView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView twoGradePickerView = (TwoGradePickerView) itemView;
                String[] keys = item.getParsKey().split(",");
                if (keys.length == 2) {
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), twoGradePickerView.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                } else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return;
                }
            } else if (item.getType() == NewFormItem.Type.OUTPUT) {

            } else if (item.getType() == NewFormItem.Type.INPUT) {
                EditInputView editInputView = (EditInputView) itemView;

                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), editInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);

            } else if(item.getType() == NewFormItem.Type.FILE) {
            } else if(item.getType() == NewFormItem.Type.SIGN_INPUT) { // 签名控件
                ItemSignInputView signView = (ItemSignInputView) itemView;
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), signView.getSignStr(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.IMAGES_INPUT) {
                if(item.isNeedInput()) {
                    PhotoPickerView photoPickerView = (PhotoPickerView) itemView;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);

                } else {
                    PhotosShowView itemPhotosShowView = (PhotosShowView) itemView;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), itemPhotosShowView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                }

            } else if(item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                VerifyRule rule = item.getParsValueVerifyRule();
                if(rule != null && !rule.isJson()) {
                    SwitchItemView switchItemView = (SwitchItemView) itemView;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                }
            } else if(item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() ==  NewFormItem.Type.RADIO_LIST) {
                SelectFieldView selectFieldView = (SelectFieldView) itemView;
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if (rule != null) {
                    empty = rule.isEmpty();
                }
                // A list selection is sent only when the rule allows empty or something is
                // selected, meaning a select id other than 0.
                if(empty || selectFieldView.getSelectId() != 0) {
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                }
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView selectFieldView = (DictionarySelectView) itemView;
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if(rule != null) {
                    empty = rule.isEmpty();
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) { // 这里存在多余的判定逻辑。
                DictionarySelectView selectFieldView = (DictionarySelectView) itemView;
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if(rule != null) {
                    empty = rule.isEmpty();
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);

            } else if(item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                StringSelectView stringSelectView = (StringSelectView) itemView;
                Object dataSourceJson = item.getDataSourceJson();
                String json = new Gson().toJson(dataSourceJson);
                JSONArray array = ToolUtils.parseJsonArray(json); // 解析JSONArray
                int userid = -1;
                for (int j = 0; j < array.length(); j++) { // 遍历JSONArray
                    JSONObject jsonObject = ToolUtils.getJsonObject(array, j);
                    int id = ToolUtils.getJsonInt(jsonObject, "id");
                    String name = ToolUtils.getJsonString(jsonObject, "name");
                    if (name != null && name.equalsIgnoreCase(stringSelectView.getSelectValue())) {
                        userid = id;
                        break;
                    }
                }

                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if(rule != null) {
                    empty = rule.isEmpty();
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), userid, item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            }  else if(item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                if(item.getParsValueVerifyRule() == null) {
                    SwitchItemView switchItemView = (SwitchItemView) itemView;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), switchItemView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                }
            } else if(item.getType() == NewFormItem.Type.BUTTON_OK || item.getType() == NewFormItem.Type.BUTTON_REWORK) {

            } else if(item.getType() == NewFormItem.Type.TABLE) {
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if(rule != null) {
                    empty = rule.isEmpty();
                }
                ((ItemInputView) itemView).isNeedInput();
            } else if(item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                VerifyRule rule = item.getParsValueVerifyRule();
                // Unlike collectSubmitData, a radio group is sent here only when it has a rule
                // that is not JSON.
                if(rule != null && !rule.isJson()) {
                    RadioGroupView radioGroupView = (RadioGroupView) itemView;
                    FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), radioGroupView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(submitItem);
                }
            } else if(item.getType() == NewFormItem.Type.DATE || item.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) itemView;
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView timeSelectView = (TimeSelectView) itemView;
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean empty = false;
                if(rule != null) {
                    empty = rule.isEmpty();
                }
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), timeSelectView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.LOCATION) {
                LocationButton locationButton = (LocationButton) itemView;
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), locationButton.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView itemTextAreaView = (ItemTextAreaView) itemView;
                String text = itemTextAreaView.getText();
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), text, item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO){
                // A go item without a stored value is skipped; otherwise the go view adds its
                // submit items to a fresh list that is sent as one value.
                if(item.getParsConfigValue() == null) continue;
                FormGoView goView = item.getView();

                ArrayList<FormSubmitItem> objects = new ArrayList<>();
                goView.collectSubmitItems(objects);
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), objects, item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = item.getView();
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), dynamicFormView.getData(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
                // agoItems holds the entry that owns this very view, so this call reaches this
                // view's own getData, which can show validation toasts and returns null on a
                // failure; a null is sent as the value.
                FormFlowView formFlowView = item.getView();
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), formFlowView.getData(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {

                SelectFormView selectFormView = item.getView();
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), selectFormView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                EditPostInputView editPostInputView = item.getView();
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), editPostInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.DATA_DELETE_INPUT || item.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                DeleteInputItemView deleteInputItemView = item.getView();
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), deleteInputItemView.getText(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            }  else if (item.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                ItemCCpersonInputView itemCCpersonInputView = item.getView();
                // A null person list is skipped instead of failing.
                if(itemCCpersonInputView.getList() == null) continue;
                if(itemCCpersonInputView.getList() == null) continue;
                String json = JsonFormat.list2String(itemCCpersonInputView.getList());
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), json, item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if(item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                CheckListSelectView checkListSelectView = item.getView();
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), checkListSelectView.getListSelect(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            } else if (item.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) { // 表格输入
                FormTableSheetInputSubmitItem submitItemI1 = new FormTableSheetInputSubmitItem(item.getChildTemplateArgs(), item.getParsConfigValue());
                FormSubmitItem submitItem = new FormSubmitItem(item.getParsKey(), submitItemI1, item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(submitItem);
            }
        }
        List<FormSubmitItem> items = new ArrayList<>();
        Map<String, List<FormSubmitItem>> maps = new HashMap<>(); // 父ID，子条目键值对
        // 设置层级的关系
        for (int i = 0; i < formSubmitItems.size(); i++) {

            if(TextUtils.isEmpty(formSubmitItems.get(i).getParentParsKey())) { // 没有父ID的条目放到第一级数据
                items.add(formSubmitItems.get(i));
            } else {
                if (maps.get(formSubmitItems.get(i).getParentParsKey()) != null) {
                    List<FormSubmitItem> fo = maps.get(formSubmitItems.get(i).getParentParsKey());
                    fo.add(formSubmitItems.get(i));

                } else {
                    List<FormSubmitItem> formSubmitItemList = new ArrayList<>();
                    formSubmitItemList.add(formSubmitItems.get(i));
                    maps.put(formSubmitItems.get(i).getParentParsKey(), formSubmitItemList);
                }
            }
        }
        for (int i = 0; i < agoItems.size(); i++) {
            if(agoItems.get(i).getType() == NewFormItem.Type.JSONARRAY_INPUT && agoItems.get(i).isNeedInput()) {
                if(maps.get(agoItems.get(i).getParsKey()) != null) {
                    FormSubmitItem item = new FormSubmitItem(agoItems.get(i).getParsKey(), maps.get(agoItems.get(i).getParsKey()), agoItems.get(i).getField(), agoItems.get(i).getParsType(), agoItems.get(i).getParentParsKey());
                    items.add(item);
                }
            }
        }
    }

    /**
     * Stores the given list itself; buildViews passes its own childItems, which stays shared with
     * this view.
     */
    public void setNewFormItemsAgo(List<NewFormItem> agoItems) {
        this.agoItems = agoItems;
    }

    @Override
    public void onClick2(NewFormItem formItem, String value) {
        // Called with the radio group's item and the chosen value. Each sibling in the same parent
        // whose key is listed in targetKey is updated. A TEXTAREA_INPUT is hidden and excluded on
        // "Y", or shown and included on "N", with its text cleared in both cases; any other value
        // leaves it unchanged, unlike the build-time rule that hides it. A LOCATION sibling gets
        // the current address.
        String targetKey = formItem.getTargetKey();
        if(TextUtils.isEmpty(targetKey)) return;

        String[] keys = targetKey.split(",");
        if(TextUtils.isEmpty(formItem.getTargetKey())) return;
        if(childItems == null) return;
        if(keys == null) return;
        for (int i = 0; i < childItems.size(); i++) {

            for (int j = 0; j < keys.length; j++) {

                if(childItems.get(i).getParentPosition() == formItem.getParentPosition()) {

                    if(childItems.get(i).getParsKey().equals(keys[j])) {

                        if(childItems.get(i).getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                            ItemTextAreaView item = childItems.get(i).getView();
                            if (value.equalsIgnoreCase("Y")) { // 隐藏
                                item.setVisibility(View.GONE);
                                item.setSubmit(false);
                                item.setText("");
                            } else if (value.equalsIgnoreCase("N")) { // 显示
                                item.setVisibility(View.VISIBLE);
                                item.setSubmit(true);
                                item.setText("");
                            }
                        } else if(childItems.get(i).getType() == NewFormItem.Type.LOCATION) {
                            LocationButton locationButton = childItems.get(i).getView();
                            GpsData gpsData = UserInfo.getInstance().getGpsData();
                            // When the GpsData address equals the unknown-location string, the
                            // coordinates are shown instead: lng 121.2 and lat 31.3 give
                            // "(121.2,31.3)".
                            String address = ToolUtils.getStringRes(activity, R.string.un_know_location).equals(gpsData.address) ? String.format("(%s,%s)", gpsData.lng, gpsData.lat) : gpsData.address;
                            locationButton.setText(address);
                            locationButton.setLocationIconShow(true);
                        }

                    }
                }
            }
        }


    }

    @Override
    public void onRadioClick(int radioNumber) {
        // Unchecks every data radio whose position in radioItemViews differs from the given number
        // and leaves that one position untouched; with three views and 1, positions 0 and 2 are
        // unchecked.
        if(radioItemViews == null) return;
        for(int i = 0; i < radioItemViews.size();i++) {
            if(i != radioNumber) {
                radioItemViews.get(i).setCheck(false);
            }
        }
    }

    /**
     * Stores the entry; for TABLE_FOLD it also collapses the container behind the title and makes
     * the title toggle it. The entry must not be null, since its type is read at once.
     */
    public void setNewFormItem(NewFormItem formItem) {
        this.formItem = formItem;
        if(this.formItem.getType() == NewFormItem.Type.TABLE_FOLD) {
            if(titleView != null) {
                titleView.setIconShow(true);
                container.setVisibility(View.GONE);
                titleView.setIcon(R.mipmap.arrow_right_gray);
                // Each tap flips the container between shown and hidden and swaps the arrow to
                // match: right while collapsed, down while expanded.
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(container != null) {
                            if(container.getVisibility() == View.VISIBLE) { // 已经显示
                                container.setVisibility(View.GONE);
                                titleView.setIcon(R.mipmap.arrow_right_gray);
                            } else {
                                container.setVisibility(View.VISIBLE); // 未显示
                                titleView.setIcon(R.mipmap.arrow_down_gray);
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * Passed to every TABLE ItemInputView; nothing in this class assigns it after initialization,
     * so the value is 0.
     */
    private long timeStamp = 0L;
}
