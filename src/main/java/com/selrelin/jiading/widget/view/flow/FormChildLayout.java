/*
 * Builds one repeatable block of a nested dynamic form. A parent NewFormItem's child template
 * arguments are serialized with Gson and decoded into a list of NewFormItem, and each item gets a
 * view chosen by its type. The views are stacked in an inflated container under a deletable header
 * numbered by the layout's tag. getData later walks the same items, reads values back from their
 * views, shows a toast and returns null on the first failed check, and otherwise wraps the
 * collected FormSubmitItem list with the parent's field and type. The layout also listens to its
 * date pickers to keep start before end and to fill a day count, and it reports header delete
 * clicks with the block's rank.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.IndexLookup;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DictionaryListBean;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.ObservableBean;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.model.flow.FormDataItem;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.personmanage.PersonInfoBean;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 可嵌套的动态表单
 */
public class FormChildLayout extends LinearLayout implements IndexLookup, TimeSelectView.OnTimeSelectListener, SelectFieldView.OnSelectChangeListener {

    //表单数据
    private List<NewFormItem> formItems;
    /**
     * Set only when the constructing context is an Activity. Every factory call in loadItems
     * passes it as the host, and the dictionary branch also casts it to IndexLookup.
     */
    private Activity activity;
    //转换工具类
    private Gson gson;
    //当前表单项
    private NewFormItem currentItem;
    private List<NewFormItem> childItems;

    /**
     * The flag is only read when loadItems builds the deletable header, so it must be set before
     * setNewFormItem or setEmptyNewFormItem for that load to use it.
     */
    public void setInput(boolean iseditable) {
        editable = iseditable;
    }

    //是否可编辑
    private boolean editable = true;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * The ll_content child of the inflated layout. loadItems clears it and refills it with item
     * views plus the header, so each load replaces what an earlier load added.
     */
    private LinearLayout containerLayout;

    /**
     * Keeps the parent item, which getData needs for its final wrap, and builds the rows from the
     * parent's child template arguments with their stored values kept. When the arguments are null
     * nothing is loaded, and formItems keeps whatever an earlier load left.
     */
    public void setNewFormItem(NewFormItem formItem) {
        this.currentItem = formItem;
        childItems = new ArrayList<>();
        if (currentItem.getChildTemplateArgs() != null) {
            String args = gson.toJson(currentItem.getChildTemplateArgs());
            if (args != null) {
                loadItems(args, false);
            }

        }
    }

    /**
     * Decodes args into formItems and gives each item a view by type in one pass. It then replaces
     * the container's children with every non-null view in list order and puts the header at index
     * 0. With needClear each item's configured value is set to empty first, so every branch below
     * sees "" as the stored value. Types without a branch, and branches that skip or build
     * nothing, leave the item's view null. getData stops at such items once the hidden-field
     * handling is done. The layout's tag must already hold an Integer rank, because the last step
     * unboxes it.
     */
    public void loadItems(String args, boolean needClear) {
        //将数据放进表单项
        formItems = JsonFormat.decodeArrayData(args, NewFormItem.class);
        for (NewFormItem item : formItems) {
            if (needClear) {
                item.setParsConfigValue("");
            }
            // True when the item's verify rule allows an empty value. In this method the flag only
            // reaches the select field view built in the cascade branch.
            boolean isEmpty = false;
            if (item.getParsValueVerifyRule() != null) {
                isEmpty = item.getParsValueVerifyRule().isEmpty();
            }
            if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                // The two-level picker gets the raw data source and the stored value as its
                // starting choice. getData later requires a choice and a two-part key for this
                // type.
                item.setView(FormViewFactory.createTwoGradePickerView(activity, item.getParsName(), item.getDataSourceJson(), (String) item.getParsConfigValue(), item.isNeedInput()));
            } else if (item.getType() == NewFormItem.Type.INPUT) {
                // The input starts with the stored value as its text and the item's tips as its
                // hint.
                EditInputView inputViewView = FormViewFactory.createEditInputView(activity, item.getParsName(), item.getParsKey(), (String) item.getParsConfigValue(), item.getTips(), item.isNeedInput());
                //对编辑进行可见性修改
                if (!TextUtils.isEmpty(item.getParsVisible()) && TextUtils.isEmpty((String) item.getParsConfigValue())) {
                    // Hides the input when the item carries a visibility setting and has no stored
                    // value. The hidden view is still attached to the item, so getData still reads
                    // it and rejects empty text unless the rule allows empty.
                    inputViewView.setVisibility(View.GONE);
                }

                //对编辑进行数字键盘修改
                VerifyRule rule = item.getParsValueVerifyRule();
                // A keyboard code of 0 means no rule-driven keyboard. The maximum is applied only
                // together with a non-zero keyboard code.
                if (rule != null && rule.getKeyboard() != 0) {
                    inputViewView.setKeyBorad(rule.getKeyboard());
                    inputViewView.setMax(rule.getMax());
                }


                item.setView(inputViewView);
            } else if (item.getType() == NewFormItem.Type.OUTPUT) {

                // The data source is re-serialized with a new Gson so the shared array decoder can
                // turn it into RadioListBean entries.
                List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(item.getDataSourceJson()), RadioListBean.class);
                String txt = (String) item.getParsConfigValue();
                String id = txt;
                // Turns the stored id into a display name. An entry matches when its value equals
                // the stored text, or when its numeric id equals the text parsed as an integer.
                // There is no break, so the last match wins, and with no match the stored text
                // itself is shown. For a stored "3" and an entry with id 3 named A, the view shows
                // A. A non-numeric stored text throws NumberFormatException at the id test, and
                // the catch only skips that entry.
                if (list != null && !list.isEmpty()) {
                    for (int i = 0; i < list.size(); i++) {
                        try {
                            if (id != null && id.equals(list.get(i).getValue())) {
                                txt = list.get(i).getName();
                            } else if (id != null && list.get(i).getId() == Integer.valueOf(id)) {
                                txt = list.get(i).getName();
                            }
                        } catch (NumberFormatException e) {
                            //
                        }
                    }
                }
                //输出框
                item.setView(FormViewFactory.createTextOutShowView(activity, item.getParsName(), txt));
            } else if (item.getType() == NewFormItem.Type.FILE) {
                //文件暂不做
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {//开关输入项

                // The switch is built only when the data source decodes to a non-empty list.
                // Otherwise the item keeps no view.
                List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(item.getDataSourceJson()), RadioListBean.class);
                if (list != null && !list.isEmpty()) {

                    // The index starts at 0. It is replaced by the default when that parses as an
                    // integer, and then by the stored value when that parses, so the stored value
                    // wins. A default of "1" with a stored "" gives 1, and a stored "2" gives 2. A
                    // null string also throws NumberFormatException in Integer.valueOf and is
                    // ignored the same way.
                    int index = 0;
                    try {
                        index = Integer.valueOf(item.getParsDefault());
                    } catch (NumberFormatException e) {
                        //
                    }
                    try {
                        index = Integer.valueOf((String) item.getParsConfigValue());
                    } catch (NumberFormatException e) {
                        //
                    }

                    item.setView(FormViewFactory.createSwitchItemView(activity, item.getParsName(), index, list, item.isNeedInput()));

                }
            } else if (item.getType() == NewFormItem.Type.SWITCH_OUTPUT) {//开关输出

                // Same index rule as the switch input: 0, then the parsed default, then the parsed
                // stored value. Only a non-empty source list builds a view.
                List<RadioListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(item.getDataSourceJson()), RadioListBean.class);
                if (list != null && !list.isEmpty()) {
                    int index = 0;
                    try {
                        index = Integer.valueOf(item.getParsDefault());
                    } catch (NumberFormatException e) {
                        //
                    }
                    try {
                        index = Integer.valueOf((String) item.getParsConfigValue());
                    } catch (NumberFormatException e) {
                        //
                    }
                    item.setView(FormViewFactory.createSwitchItemView(activity, item.getParsName(), index, list, item.isNeedInput()));
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {//级联输出

                // This branch reads the item's parsValue rather than its configured value. A null
                // data source string is decoded from "".
                String list = item.getDataSource();
                String id = (String) item.getParsValue();
                if (list == null) {
                    list = "";
                }
                List<RadioListBean> sourceList = JsonFormat.decodeArrayData(list, RadioListBean.class);
                if (sourceList != null && !sourceList.isEmpty()) {
                    // Same name lookup as the plain output branch: a value match or an integer id
                    // match replaces the id with the entry's name, and the last match wins.
                    String is = (String) item.getParsValue();
                    for (int i = 0; i < sourceList.size(); i++) {
                        try {
                            if (is != null && is.equals(sourceList.get(i).getValue())) {
                                id = sourceList.get(i).getName();
                            } else if (is != null && sourceList.get(i).getId() == Integer.valueOf(is)) {
                                id = sourceList.get(i).getName();
                            }
                        } catch (NumberFormatException e) {
                            //
                        }
                    }

                    // The display view gets an empty option array, so it only carries the resolved
                    // name.
                    item.setView(FormViewFactory.createStringSelectView(activity, item.getParsName(), id, item.getTips(), new String[0], item.isNeedInput()));
                } else {

                    // With no usable source the view starts with empty text.
                    item.setView(FormViewFactory.createStringSelectView(activity, item.getParsName(), "", item.getTips(), new String[0], item.isNeedInput()));


                }

            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {//级联选择
                // Same name lookup as the cascade output. Here the decoded source list goes to a
                // select view, so the user can pick from it.
                String list = item.getDataSource();
                if (list == null) {
                    list = "";
                }
                String id = null;
                List<RadioListBean> sourceList = JsonFormat.decodeArrayData(list, RadioListBean.class);
                // The shown text starts as "". Only the non-empty-source path replaces it with
                // parsValue before the lookup.
                id = "";
                if (sourceList != null && !sourceList.isEmpty()) {
                    String is = (String) item.getParsValue();
                    id = is;
                    for (int i = 0; i < sourceList.size(); i++) {
                        try {
                            if (is != null && is.equals(sourceList.get(i).getValue())) {
                                id = sourceList.get(i).getName();
                            } else if (is != null && sourceList.get(i).getId() == Integer.valueOf(is)) {
                                id = sourceList.get(i).getName();
                            }
                        } catch (NumberFormatException e) {
                            //
                        }
                    }
                    // This layout is passed as the IndexLookup for the view, and it is registered
                    // as the change listener both before and after the item is attached.
                    SelectFieldView selectFieldView = FormViewFactory.createSelectFieldView(activity, this, item.getParsParam(), item.getParsKey(), item.getParsName(), id, item.getTips(), sourceList, item.isNeedInput());

                    selectFieldView.setChangeSelect(this);
                    selectFieldView.setNewFormItem(item);
                    // 设置是否允许为空
                    selectFieldView.setEmpty(isEmpty);
                    item.setView(selectFieldView);
                    //监听器
                    selectFieldView.setChangeSelect(this);
                } else {
                    // 如果没有数据源,则查看默认值
                    String txt = "";
                    // A configured value of any type other than String leaves the shown text
                    // empty.
                    if (item.getParsConfigValue() instanceof String) {
                        txt = (String) item.getParsConfigValue();
                    }
                    SelectFieldView selectFieldView = FormViewFactory.createSelectFieldView(activity, this, item.getParsParam(), item.getParsKey(), item.getParsName(), txt, item.getTips(), sourceList, item.isNeedInput());

                    selectFieldView.setChangeSelect(this);
                    selectFieldView.setNewFormItem(item);
                    item.setView(selectFieldView);

                    //监听器
                    selectFieldView.setChangeSelect(this);
                }
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT || item.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {//字典选择列表

                // The dictionary entries come from re-serializing the data source. No view is
                // built for an empty or undecodable list.
                List<DictionaryListBean> list = JsonFormat.decodeArrayData(new Gson().toJson(item.getDataSourceJson()), DictionaryListBean.class);

                if (list != null && !list.isEmpty()) {
                    String id = (String) item.getParsConfigValue();
                    // The host activity, not this layout, is cast to IndexLookup here, so the
                    // activity hosting this layout must implement it.
                    item.setView(FormViewFactory.createDictionarySelectView(activity, (IndexLookup) activity, item.getParsParam(), item.getParsKey(), item.getParsName(), id, item.getTips(), list, item.isNeedInput()));
                }

            } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {//是否人员字符串列表选择器
                // A data source that does not parse to a JSON array skips the item with continue,
                // leaving its view null.
                JSONArray array = ToolUtils.parseJsonArray(gson.toJson(item.getDataSourceJson()));
                String content = "";
                if (array == null) {
                    continue;
                }
                // Every entry's name fills the option array in order. content becomes the name
                // whose integer id equals the stored value parsed as an integer, and the last
                // match wins. A stored "5" with an entry of id 5 named B shows B. A non-numeric or
                // null stored value leaves content empty.
                String[] list = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = ToolUtils.getJsonObject(array, i);
                    int id = ToolUtils.getJsonInt(object, "id");
                    String name = ToolUtils.getJsonString(object, "name");
                    list[i] = name;
                    String checkid = (String) item.getParsConfigValue();

                    try {
                        if (id == Integer.valueOf(checkid)) {
                            content = name;
                        }
                    } catch (NumberFormatException e) {

                    }
                }
                item.setView(FormViewFactory.createStringSelectView(activity, item.getParsName(), content, item.getTips(), list, item.isNeedInput()));
            } else if (item.getType() == NewFormItem.Type.BUTTON_REWORK) {//按钮返工
            } else if (item.getType() == NewFormItem.Type.NULL) {
                //空数据
            } else if (item.getType() == NewFormItem.Type.DATE) {
                // The format picks mode 2 for either date-time pattern, 3 for year-month and 1 for
                // date only. Any other pattern builds no view. These views get neither a key nor
                // this layout as listener, so they never trigger onTimeSelected.
                if ("yyyy-MM-dd HH:mm:ss".equals(item.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(item.getParsFormat())) {
                    TimeSelectView mTimeSelectView = FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 2);

                    item.setView(mTimeSelectView);
                }
                if ("yyyy-MM".equals(item.getParsFormat())) {
                    TimeSelectView mTimeSelectView = FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 3);

                    item.setView(mTimeSelectView);
                }
                if ("yyyy-MM-dd".equals(item.getParsFormat())) {
                    TimeSelectView mTimeSelectView = FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 1);

                    item.setView(mTimeSelectView);
                }

            } else if (item.getType() == NewFormItem.Type.INPUT_DATE || item.getType() == NewFormItem.Type.OUTPUT_DATE) {//POST表单日期输入框
                // A non-empty stored time replaces the tips, which is the only text argument the
                // factory receives, so the stored time reaches the picker through that argument.
                String time = (String) item.getParsConfigValue();
                if (time instanceof String && !TextUtils.isEmpty(time)) {
                    item.setTips(time);
                }
                TimeSelectView mTimeSelectView;

                // Same pattern mapping as DATE, plus mode 6 for the am pattern. Every other
                // pattern falls back to mode 1, so this branch always has a view for the key and
                // listener calls below.
                if ("yyyy-MM-dd HH:mm:ss".equals(item.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(item.getParsFormat())) {
                    mTimeSelectView = FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 2);

                    item.setView(mTimeSelectView);
                } else if ("yyyy-MM".equals(item.getParsFormat())) {
                    mTimeSelectView = FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 3);

                    item.setView(mTimeSelectView);
                } else if ("yyyy-MM-dd".equals(item.getParsFormat())) {
                    mTimeSelectView = FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 1);

                    item.setView(mTimeSelectView);
                } else if ("yyyy-MM-dd-am".equals(item.getParsFormat())) {
                    mTimeSelectView = FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 6);

                    item.setView(mTimeSelectView);
                } else {
                    mTimeSelectView = FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 1);

                    item.setView(mTimeSelectView);
                }


                //设置类型
                mTimeSelectView.setPasType(item.getParsKey());
                //设置监听器
                mTimeSelectView.setOnTimeSelectListener(this);


            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                // An item that needs input starts empty and editable, and takes the rule's
                // keyboard code when a rule exists. Otherwise the stored value is shown read-only.
                if (item.isNeedInput()) {
                    ItemTextAreaView itemTextAreaView = FormViewFactory.createTextAreaView(activity, "", item.getParsName(), item.getTips(), true);
                    VerifyRule rule = item.getParsValueVerifyRule();
                    if (rule != null) {
                        itemTextAreaView.setKeyboard(rule.getKeyboard());
                    }
                    item.setView(itemTextAreaView);
                } else {
                    String value = (String) (item.getParsConfigValue());
                    ItemTextAreaView view = FormViewFactory.createTextAreaView(activity, value, item.getParsName(), item.getTips(), false);

                    item.setView(view);
                }
            } else if (item.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
                // The output text area always shows the stored value read-only.
                String value = (String) (item.getParsConfigValue());
                ItemTextAreaView view = FormViewFactory.createTextAreaView(activity, value, item.getParsName(), item.getTips(), false);
                item.setView(view);
            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT || item.getType() == NewFormItem.Type.TITLE_OUTPUT) {//标题输出
                // Title input and title output share one title view built from the name and tips.
                // getData submits the default for title input.
                item.setView(FormViewFactory.createTitleItemView(activity, item.getParsName(), item.getTips()));
            } else if (item.getType() == NewFormItem.Type.TITLE) {
                item.setView(FormViewFactory.createTitleItemView(activity, item.getParsName(), item.getTips()));
            } else if (item.getType() == NewFormItem.Type.QRCODE) {//二维码输出
                // The stored value is passed unchanged to the QR view.
                String json = (String) item.getParsConfigValue();
                item.setView(FormViewFactory.createQrCodeView(activity, json));
            } else if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT || item.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {//日期区间


                Object time = item.getParsConfigValue();

                // This local Gson shadows the field. It only serializes stored values that are
                // neither String nor List.
                Gson gson = new Gson();
                // The stored value is turned into text and split on commas, with the first two parts
                // used as the range ends. Without a comma, both ends start empty.
                String start = time instanceof String ? (String) time
                        : time instanceof List ? TextUtils.join(",", (List<?>) time) : gson.toJson(time);
                if (TextUtils.isEmpty(start) || !start.contains(",")) {
                    item.setView(FormViewFactory.createTimeRangeView(activity, "", "", item.isNeedInput()));
                } else {
                    // Only the first two comma-separated parts are used. A list ["a","b","c"]
                    // joins to "a,b,c", and the range starts at a and b.
                    item.setView(FormViewFactory.createTimeRangeView(activity, start.split(",")[0], start.split(",")[1], item.isNeedInput()));
                }


            } else if (item.getType() == NewFormItem.Type.OUTPUT_ICON_CIRCLEITEMLIST) {
                // The icon grid is built with no item data.
                item.setView(FormViewFactory.createIconGridView(activity, item.getParsName(), (List) null));
            } else if (item.getType() == NewFormItem.Type.APPROVAL) {
                item.setView(FormViewFactory.createApprovalView(activity));
            } else if (item.getType() == NewFormItem.Type.LABLE_LIST) {
                // The label list receives the stored value as its data string.
                LabelListView mLabelListView = FormViewFactory.createLabelListView(activity);
                String txt = (String) item.getParsConfigValue();
                mLabelListView.setData(txt);
                item.setView(mLabelListView);
            } else if (item.getType() == NewFormItem.Type.DATA) {
                // The check view takes the stored value as its title.
                CheckItemView mCheckItemView = FormViewFactory.createCheckItemView(activity);
                String txt = (String) item.getParsConfigValue();
                mCheckItemView.setTitle(txt);
                item.setView(mCheckItemView);
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_LOCATION) {
                // The location list receives the workflow template args, not the configured value.
                // It is attached only when those args form a non-empty string, so otherwise the
                // item keeps no view.
                LocationListView locationListView = FormViewFactory.createLocationListView(activity, item.getParsName());

                String parsConfigValue = (String) item.getWorkflowTemplateArgs();
                if (!TextUtils.isEmpty(parsConfigValue)) {
                    locationListView.setArgs((String) item.getWorkflowTemplateArgs());
                    item.setView(locationListView);
                }

            } else if (item.getType() == NewFormItem.Type.REVIEWLIST) {
                Object object = item.getParsConfigValue();
                // The stored value is re-serialized and decoded into process records. An empty or
                // undecodable list skips the item with continue.
                List<PersonInfoBean.ProcessBean> objArray = JsonFormat.decodeArrayData(new Gson().toJson(object), PersonInfoBean.ProcessBean.class);

                if (objArray == null || objArray.isEmpty()) {
                    continue;
                }
                // The review list is built without an enclosing scroll view.
                item.setView(FormViewFactory.createNewReviewListView(activity, item.getParsName(), objArray, (NestedScrollView) null));
            } else if (item.getType() == NewFormItem.Type.SUBTITLE) {//主标题输出
                // The subtitle view shows only the item's name.
                item.setView(FormViewFactory.createSubTitleView(activity, item.getParsName()));
            } else if (item.getType() == NewFormItem.Type.OUTPUT_VIEW) {
                // The title view takes the stored value as its data string.
                TitleView titleView = FormViewFactory.createTitleView(activity);
                titleView.setData((String) item.getParsConfigValue());
                item.setView(titleView);

            }
        }
        // Clearing first makes a reload replace the rows instead of appending to them. Items
        // without a view are left out of the container.
        if (containerLayout != null) {
            containerLayout.removeAllViews();
        }
        for (NewFormItem item : formItems) {
            View view = item.getView();
            if (view != null) {
                containerLayout.addView(view);
            }
        }

        // The rank comes from the Integer tag set by the owner of this layout. It labels the
        // header, and it is the value the delete callback reports.
        final int rank = (Integer) getTag();
        // The header's text is a fixed label followed by the rank, and the editable flag set
        // through setInput goes with it.
        DeletableItemView deletableTtem = FormViewFactory.createDeletableItemView(activity, "行程：" + rank, "删除", editable);
        // For the block with rank 1, the header's tip is hidden.
        if (rank == 1) {
            deletableTtem.hideTip();
        }
        // Inserting at index 0 puts the header above every item view.
        containerLayout.addView(deletableTtem, 0);

        // The lambda captures the rank read during this load, so changing the tag afterwards does
        // not change what a delete reports until loadItems runs again.
        deletableTtem.setClickRightListener(() -> {

            notifyDelete(rank);
        });

    }


    /**
     * Stays null until setDeleteSlefClicklistener is called. Delete clicks made while it is null
     * are dropped.
     */
    private OnDeleteListener deleteListener;

    private void notifyDelete(int rank) {

        if (deleteListener != null) {

            deleteListener.onDelete(rank);
        }
    }

    /**
     * Walks formItems in order and builds one FormSubmitItem per submitted field, carrying key,
     * value, field, type and parent key. Items with a null or empty key are skipped entirely. The
     * first failed check shows a toast and returns null, so the caller gets either the whole row
     * or nothing. The collected list is wrapped with the parent item's field and type. A load must
     * have run first, because this reads formItems and currentItem.
     */
    public FormDataItem getData() {
        List<FormSubmitItem> cloneData = new ArrayList<FormSubmitItem>();
        for (NewFormItem item : formItems) {
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) {
                continue;
            }
            // True means the rule lets the value stay empty. Every required check below fires only
            // when it is false.
            boolean isEmpty = false;
            if (item.getParsValueVerifyRule() != null) {
                isEmpty = item.getParsValueVerifyRule().isEmpty();
            }
            // Hidden fields take their value from the item itself: the configured value when it is
            // set, otherwise the default. loadItems builds no view for this type, so these items
            // end at the null-view check below after being added.
            if (item.getType() == NewFormItem.Type.HIDDEN_INPUT && item.getParsConfigValue() != null) {//隐藏字段,如果有值，读取配置值
                try {
                    String value = (String) item.getParsConfigValue();
                    // A hidden value such as "12.0" is submitted as "12". Only the trailing ".0"
                    // is cut.
                    if (value.endsWith(".0")) {
                        value = value.substring(0, value.lastIndexOf(".0"));
                    }
                    cloneData.add(
                            new FormSubmitItem(
                                    item.getParsKey(),
                                    value,
                                    item.getField(),
                                    item.getParsType(),
                                    item.getParentParsKey()
                            )
                    );
                } catch (Exception e) {
                    // A configured value that is not a String fails the cast and is submitted
                    // unchanged.
                    cloneData.add(
                            new FormSubmitItem(
                                    item.getParsKey(),
                                    item.getParsConfigValue(),
                                    item.getField(),
                                    item.getParsType(),
                                    item.getParentParsKey()
                            )
                    );
                }

            } else if (item.getType() == NewFormItem.Type.HIDDEN_INPUT && item.getParsDefault() != null) {//隐藏字段，如果有默认参数值，则读取默认参数值
                // This path is reached only when no configured value exists. A default of "3.0" is
                // sent as "3".
                String value = item.getParsDefault();
                if (value.endsWith(".0")) {
                    value = value.substring(0, value.lastIndexOf(".0"));
                }
                cloneData.add(
                        new FormSubmitItem(
                                item.getParsKey(),
                                value,
                                item.getField(),
                                item.getParsType(),
                                item.getParentParsKey()
                        )
                );
            }
            // Items that loadItems left without a view stop here, including the hidden fields
            // handled above.
            if (item.getView() == null) {
                continue;
            }
            if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView view = item.getView();

                // The range must be filled unless the rule allows empty. In that case an empty
                // effect time is submitted as is.
                if (!isEmpty && TextUtils.isEmpty(view.getEffectTime())) {
                    ToastHelper.showToast(context.getString(R.string.choice_begin_and_end_time));
                    return null;

                }
                cloneData.add(
                        new FormSubmitItem(
                                item.getParsKey(),
                                view.getEffectTime(),
                                item.getField(),
                                item.getParsType(),
                                item.getParentParsKey()
                        )
                );
            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                // Title input submits its default. Nothing is read from the view.
                cloneData.add(
                        new FormSubmitItem(
                                item.getParsKey(),
                                item.getParsDefault(),
                                item.getField(),
                                item.getParsType(),
                                item.getParentParsKey()
                        )
                );
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {//二级级联选择菜单
                TwoGradePickerView view = item.getView();
                // This check runs regardless of isEmpty, so a two-level picker always needs a
                // choice.
                if (TextUtils.isEmpty(view.getChoosedIDs())) {
                    // The prompt replaces each comma in the item's name with a localized joining
                    // word.
                    ToastHelper.showToast("请选择"+ item.getParsName().replace(",",context.getString(R.string.and)));
                    return null;

                }
                // The key must hold exactly two comma-separated parts, such as "a,b". The chosen
                // ids are then submitted under that combined key, and any other part count fails
                // with a configuration toast.
                if (item.getParsKey().split(",").length == 2) {
                    cloneData.add(
                            new FormSubmitItem(
                                    item.getParsKey(),
                                    view.getChoosedIDs(),
                                    item.getField(),
                                    item.getParsType(),
                                    item.getParentParsKey()
                            )
                    );
                } else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return null;
                }
            } else if (item.getType() == NewFormItem.Type.OUTPUT) {//输出框

            } else if (item.getType() == NewFormItem.Type.INPUT) {//输入框
                EditInputView view = item.getView();
                // Non-empty text is always submitted. Empty text is submitted only when the rule
                // allows empty, and otherwise collection stops with a prompt naming the item.
                if (!"".equalsIgnoreCase(view.getText()) || isEmpty) {
                    cloneData.add(
                            new FormSubmitItem(
                                    item.getParsKey(),
                                    view.getText(),
                                    item.getField(),
                                    item.getParsType(),
                                    item.getParentParsKey()
                            )
                    );
                } else {
                    ToastHelper.showToast("请输入" + item.getParsName());
                    return null;
                }

            } else if (item.getType() == NewFormItem.Type.FILE) {//文件输入
                //暂时不做
            } else if (item.getType() == NewFormItem.Type.SIGN_INPUT) {//签字
                ItemSignInputView view = item.getView();

                // A signature is required unless the rule allows empty. When allowed, an empty
                // signature string is still submitted.
                if (!isEmpty && TextUtils.isEmpty(view.getSignStr())) {
                    ToastHelper.showToast(context.getString(R.string.please_finish_signature));
                    return null;

                }

                cloneData.add(
                        new FormSubmitItem(
                                item.getParsKey(),
                                view.getSignStr(),
                                item.getField(),
                                item.getParsType(),
                                item.getParentParsKey()
                        )
                );
            } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {//图片输入

                // Without a rule at least one photo is required. A rule replaces the minimum with
                // its own min, so a min of 0 makes photos optional.
                int minLimit = 1;
                int maxLimit = 1;

                //如果有校验规则，就读取最少照片数量
                if (item.getParsValueVerifyRule() != null) {
                    minLimit = item.getParsValueVerifyRule().getMin();
                    maxLimit = item.getParsValueVerifyRule().getMax();
                }

                if (item.isNeedInput()) {
                    PhotoPickerView view = item.getView();
                    if (view.getCnt() < minLimit) {
                        // The toast text is formatted with the minimum, such as 2 for a rule with
                        // min 2.
                        ToastHelper.showToast(context.getString(R.string.please_commit_number_photo, minLimit));
                        return null;
                    }
                    // A null url result ends collection with null and no toast.
                    if (view.getUrls() == null) {
                        return null;
                    }

                    cloneData.add(
                            new FormSubmitItem(
                                    item.getParsKey(),
                                    view.getUrls(),
                                    item.getField(),
                                    item.getParsType(),
                                    item.getParentParsKey()
                            )
                    );
                } else {
                    // Read-only items submit the urls held by the display view without any check.
                    PhotosShowView view = item.getView();

                    cloneData.add(
                            new FormSubmitItem(
                                    item.getParsKey(),
                                    view.getUrls(),
                                    item.getField(),
                                    item.getParsType(),
                                    item.getParentParsKey()
                            )
                    );
                }
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {//开关输入
                // A switch is submitted only when a rule exists and the rule's json flag is false.
                // With no rule, or with a json rule, the item is skipped.
                if (item.getParsValueVerifyRule() == null || item.getParsValueVerifyRule().isJson()) {
                    continue;
                }
                SwitchItemView view = item.getView();
                cloneData.add(
                        new FormSubmitItem(
                                item.getParsKey(),
                                view.getChoosedId(),
                                item.getField(),
                                item.getParsType(),
                                item.getParentParsKey()
                        )
                );
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {//级联
                SelectFieldView view = item.getView();
                // A select value is required unless the rule allows empty.
                if (!isEmpty && TextUtils.isEmpty(view.getSelectValue())) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return null;

                }
                cloneData.add(
                        new FormSubmitItem(
                                item.getParsKey(),
                                view.getSelectValue(),
                                item.getField(),
                                item.getParsType(),
                                item.getParentParsKey()
                        )
                );
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {//级联选择菜单
                // Post-style selects are submitted without a required check.
                SelectFormView view = item.getView();
                cloneData.add(
                        new FormSubmitItem(
                                item.getParsKey(),
                                view.getSelectValue(),
                                item.getField(),
                                item.getParsType(),
                                item.getParentParsKey()
                        )
                );
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {//POST表单字典选择表单框
                DictionarySelectView view = item.getView();
                // A dictionary choice is required unless the rule allows empty.
                if (!isEmpty && TextUtils.isEmpty(view.getSelectValue())) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return null;

                }
                cloneData.add(
                        new FormSubmitItem(
                                item.getParsKey(),
                                view.getSelectValue(),
                                item.getField(),
                                item.getParsType(),
                                item.getParentParsKey()
                        )
                );
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {//POST表单字典选择表单框
                DictionarySelectView view = item.getView();
                if (!isEmpty && TextUtils.isEmpty(view.getSelectValue())) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return null;

                }
                cloneData.add(
                        new FormSubmitItem(
                                item.getParsKey(),
                                view.getSelectValue(),
                                item.getField(),
                                item.getParsType(),
                                item.getParentParsKey()
                        )
                );
            } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {//是否人员列表框
                // The selected name is mapped back to its id by a case-insensitive name match
                // against the data source. Entries without a name are skipped, and the first match
                // wins. No match leaves -1, which fails unless the rule allows empty, in which
                // case -1 is submitted.
                StringSelectView view = item.getView();
                int id = -1;
                JSONArray array = ToolUtils.parseJsonArray(new Gson().toJson(item.getDataSourceJson()));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = ToolUtils.getJsonObject(array, i);
                    int objectId = ToolUtils.getJsonInt(object, "id");
                    String name = ToolUtils.getJsonString(object, "name");
                    if (name == null) {
                        continue;
                    }
                    if (name.equalsIgnoreCase(view.getSelectValue())) {
                        id = objectId;
                        break;
                    }
                }
                if (id == -1 && !isEmpty) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return null;

                }
                cloneData.add(
                        new FormSubmitItem(
                                item.getParsKey(),
                                id,
                                item.getField(),
                                item.getParsType(),
                                item.getParentParsKey()
                        )
                );
            } else if (item.getType() == NewFormItem.Type.BUTTON_OK) {//填写完成按钮

            } else if (item.getType() == NewFormItem.Type.BUTTON_REWORK) {//返工按钮

            } else if (item.getType() == NewFormItem.Type.TABLE) {//表格
                // Tables are only checked for completion here. Nothing is added to the submission
                // for them.
                ItemInputView view = item.getView();
                // Tables that do not need input are skipped without a check.
                if (!view.isNeedInput()) {
                    continue;
                }
                if (!isEmpty && !view.isFinished()) {
                    ToastHelper.showToast(context.getString(R.string.please_finish_param_write, item.getParsName()));
                    return null;

                }
            } else if (item.getType() == NewFormItem.Type.NULL) {//添加空
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT && item.getParsValueVerifyRule() == null) {
                SwitchItemView view = item.getView();
                cloneData.add(
                        new FormSubmitItem(
                                item.getParsKey(),
                                view.getChoosedId(),
                                item.getField(),
                                item.getParsType(),
                                item.getParentParsKey()
                        )
                );
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {//单选组
                // Radio groups submit their chosen value without a required check.
                RadioGroupView view = item.getView();
                cloneData.add(
                        new FormSubmitItem(
                                item.getParsKey(),
                                view.getChoosedValue(),
                                item.getField(),
                                item.getParsType(),
                                item.getParentParsKey()
                        )
                );
            } else if (item.getType() == NewFormItem.Type.DATE) {//日期选择框
                // Date pickers of this type submit their text without a required check.
                TimeSelectView view = item.getView();
                cloneData.add(new FormSubmitItem(
                        item.getParsKey(),
                        view.getText(),
                        item.getField(),
                        item.getParsType(),
                        item.getParentParsKey()
                ));
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE_POST) {//日期选择框
                FormTimeView view = item.getView();
                // Both the empty string and the placeholder prompt text count as unset.
                if (!isEmpty && ("".equalsIgnoreCase(view.getText()) || "请选择".equalsIgnoreCase(view.getText()))) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return null;

                }
                cloneData.add(new FormSubmitItem(
                        item.getParsKey(),
                        view.getText(),
                        item.getField(),
                        item.getParsType(),
                        item.getParentParsKey()
                ));
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE) {//日期选择框
                TimeSelectView view = item.getView();
                // Same unset rule as the post date: "" or the placeholder fails unless the rule
                // allows empty.
                if (!isEmpty && ("".equalsIgnoreCase(view.getText()) || "请选择".equalsIgnoreCase(view.getText()))) {
                    ToastHelper.showToast("请选择" + item.getParsName());
                    return null;

                }

                cloneData.add(new FormSubmitItem(
                        item.getParsKey(),
                        view.getText(),
                        item.getField(),
                        item.getParsType(),
                        item.getParentParsKey()
                ));
            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                // Null or empty text becomes "" when the rule allows empty and otherwise fails.
                // Text longer than 200 characters after trimming then fails: 201 characters are
                // rejected, while 200 characters with padding pass and are sent untrimmed.
                ItemTextAreaView view = item.getView();
                String result = view.getText();
                if (result == null || "".equalsIgnoreCase(result)) {

                    VerifyRule rule = item.getParsValueVerifyRule();
                    if (rule != null && rule.isEmpty()) {
                        result = "";
                    } else {
                        ToastHelper.showToast(item.getParsName() + context.getString(R.string.cannot_null));
                        return null;

                    }
                }
                if (result.trim().length() > 200) {
                    ToastHelper.showToast(item.getParsName() + context.getString(R.string.text_too_many_at_post_param_character, 200));
                    return null;
                }

                cloneData.add(new FormSubmitItem(
                        item.getParsKey(),
                        result,
                        item.getField(),
                        item.getParsType(),
                        item.getParentParsKey()
                ));
            } else if ((item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO
                    || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO)
                    && item.getParsConfigValue() != null) {
                // The nested view fills data with the rows it collects. A false return ends
                // collection with null, and this method shows no toast of its own for it.
                FormGoView view = item.getView();

                ArrayList<FormDataItem> data = new ArrayList<>();

                if (!view.collectFormData(data)) {
                    return null;

                }
                // The whole list of nested rows is submitted as one value under this item's key.
                cloneData.add(new FormSubmitItem(
                        item.getParsKey(),
                        data,
                        item.getField(),
                        item.getParsType(),
                        item.getParentParsKey()
                ));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST
                    || item.getType() == NewFormItem.Type.TABLE_FOLD) {//新流程中的表格表单
                // Table lists and folds submit the view's own data without any check here.
                FormFlowView view = item.getView();
                cloneData.add(new FormSubmitItem(
                        item.getParsKey(),
                        view.getData(),
                        item.getField(),
                        item.getParsType(),
                        item.getParentParsKey()
                ));
            } else if (item.getType() == NewFormItem.Type.EDIT_INPUT_POST) {//问题输入框
                // Post inputs submit their text without a required check.
                EditPostInputView view = item.getView();
                cloneData.add(
                        new FormSubmitItem(
                                item.getParsKey(),
                                view.getText(),
                                item.getField(),
                                item.getParsType(),
                                item.getParentParsKey()
                        )
                );
            }
        }
        // Every collected field is wrapped with the parent item's field and type.
        return new FormDataItem(cloneData, currentItem.getField(), currentItem.getParsType());
    }

    /**
     * Works like setNewFormItem, but loads with every configured value cleared, so each row starts
     * blank from the same template.
     */
    public void setEmptyNewFormItem(NewFormItem formItem) {
        this.currentItem = formItem;
        childItems = new ArrayList<>();
        if (currentItem.getChildTemplateArgs() != null) {
            String args = gson.toJson(currentItem.getChildTemplateArgs());
            if (args != null) {
                loadItems(args, true);
            }

        }
    }

    /**
     * Only the last listener set is kept. It receives the rank captured by the most recent load.
     */
    public void setDeleteSlefClicklistener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    /**
     * Receives change events from the select views created in loadItems. The body is empty, so a
     * selection only matters when getData reads it.
     */
    @Override
    public void onSelectChanged(ObservableBean observable) {

    }

    /**
     * Receives the rank of the block whose header delete was clicked. The rank is the tag value
     * read during the load.
     */
    public interface OnDeleteListener {
        void onDelete(int rank);
    }

    /**
     * All constructors chain to the three-argument form, so the setup there always runs.
     */
    public FormChildLayout(Context context) {
        this(context, null);
    }

    public FormChildLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The container is inflated here, so it exists before any load. The Gson created here
     * serializes template args and data sources in loadItems.
     */
    public FormChildLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        gson = new Gson();
        initContainer();
    }

    private void initContainer() {
        // Inflates into this layout as the root, then looks up ll_content as the parent for every
        // row and the header.
        containerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_location_chre_view, this).findViewById(R.id.ll_content);
    }

    /**
     * Always returns 0, whatever the key.
     */
    @Override
    public int findIndex(String key) {
        return 0;
    }

    //选择时间流程
    @Override
    public void onTimeSelected(long time, String key) {
        //表单开始时间与结束时间全部选择后，自动计算天数
        NewFormItem startTimeItem = null;
        NewFormItem endTimeItem = null;
        EditInputView dayView = null;
        for (int i = 0; i < formItems.size(); i++) {
            if ("CCTP010020106".equals(formItems.get(i).getParsKey())) {
                startTimeItem = formItems.get(i);
            }
            if ("CCTP010020107".equals(formItems.get(i).getParsKey())) {
                endTimeItem = formItems.get(i);
            }
            if ("CCTP010020108".equals(formItems.get(i).getParsKey())) {
                dayView = (EditInputView) formItems.get(i).getView();
            }
        }
        if (startTimeItem == null || endTimeItem == null) {
            return;
        }
        TimeSelectView startTimeView = startTimeItem.getView();
        // A time of 0 means that picker has no selection yet.
        long startDate = startTimeView.getTime();
        TimeSelectView endTimeView = endTimeItem.getView();
        long endDate = endTimeView.getTime();

        //如果是开始时间选择,比较开始时间与结束时间大小
        if ("CCTP010020106".equals(key)) {
            // Choosing a start at or after an end that is already set clears the start and stops
            // before the day count.
            if (endDate != 0 && startDate >= endDate) {
                ToastHelper.showToastInActivity(activity, ToolUtils.getStringRes(context, R.string.start_should_lower_then_end));
                startTimeView.setText("");
                return;
            }
            //如果是结束时间选择,比较开始时间与结束时间大小
        } else if ("CCTP010020107".equals(key)) {
            // Choosing an end at or before a start that is already set clears the end and stops.
            if (startDate != 0 && startDate >= endDate) {
                ToastHelper.showToastInActivity(activity, ToolUtils.getStringRes(context, R.string.end_should_greater_then_start));
                endTimeView.setText("");
                return;
            }
        }
        //如果结束时间大于开始时间,计算天数，小数部分按半天进位
        if (dayView != null && endDate != 0 && startDate != 0 && endDate > startDate) {
            // The span in days is split into whole days and a fraction. A fraction of 0.5 or more
            // adds a full day, and any smaller positive fraction adds half a day. A span of 2.3
            // days gives 2.5, 2.6 days gives 3.0, and exactly 2 days gives 2.0.
            Double rankDay = (endDate - startDate) / (24 * 3600 * 1000.0);
            Double zero = (double) ((int) rankDay.doubleValue());
            Double betweenZero = rankDay - zero;
            Double weight = 0D;
            if (betweenZero >= 0.5) {
                weight = 1.0;
            } else if (betweenZero > 0) {
                weight = 0.5;
            }
            // The result is written into the day input with one decimal place, formatted by the
            // default locale.
            dayView.setText(String.format("%.1f", zero + weight));
        }
    }
}
