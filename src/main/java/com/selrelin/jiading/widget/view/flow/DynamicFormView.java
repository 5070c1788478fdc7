/*
 * Builds a form at runtime from a list of template items and reads the user's answers back into
 * submit records. setData turns any object into NewFormItem roots through a Gson round trip. The
 * children of each DATA_ITEM root go into allItems, tagged with the root's index, and
 * buildItemViews gives each child a view from FormViewFactory and adds it to the container.
 * getData walks the checked DATA and DATA_RADIO rows and uses collectItems to check and gather
 * each row's values. collectSubmitItems reads the previousItems list without checks, and
 * postSubmitData posts that list under requestCode, with the reply passed to the
 * RefreshViewCallback. setUndoBean must come before setData, because buildItemViews reads undoBean
 * and templateType.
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

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.FormItemListener;
import com.selrelin.jiading.callback.IndexLookup;
import com.selrelin.jiading.callback.RefreshViewCallback;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DictionaryListBean;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.flow.FormDataItem;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.flow.FormTableSheetInputSubmitItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicFormView extends LinearLayout implements  View.OnClickListener, RefreshViewCallback, IndexLookup, FormItemListener,
        HttpUtils.FailListener, HttpUtils.SuccessListener, DataRadioItemView.DataRadioClickInterface, DeleteItemView.DeleteListener {

    /**
     * Holds the object last passed to setData, stored as given before it is decoded.
     */
    private Object formData;
    /**
     * Holds the children of every DATA_ITEM root in one flat list, in template order, each tagged
     * with the index of its root. Each item also holds its view, so this list is what
     * buildItemViews fills and what getData, findIndex and removeItemsByPosition read.
     */
    private List<NewFormItem> allItems;
    /**
     * Holds the decoded top-level items. collectItems looks up a row's parent here by the child's
     * parentPosition, so these indexes must stay in decode order even after rows are removed.
     */
    private List<NewFormItem> rootItems;
    /**
     * Holds the item list set by setNewFormItemsAgo. Only collectSubmitItems reads it, and it
     * casts each item's view, so those views must already have been built by whoever owns the
     * items.
     */
    private List<NewFormItem> previousItems;
    /**
     * Holds the inner LinearLayout found in the inflated flow_linearlayout layout. Every item view
     * is added here, not to this view directly.
     */
    private LinearLayout container;
    private RefreshViewCallback refreshViewListener;
    /**
     * Created on first use by getLoadingView and then reused for each request.
     */
    private com.selrelin.jiading.widget.view.LoadingView loadingView;
    /**
     * Holds one view for each DATA item. buildItemViews clears and refills this list, and the
     * getter returns this same list object.
     */
    private List<CheckItemView> checkItemViews;
    /**
     * Holds the DATA_RADIO views in creation order. onRadioClick treats a position as an index
     * into this order.
     */
    private List<DataRadioItemView> dataRadioItemViews;
    /**
     * Each INPUT item's EditInputView is added here as a java.util.Observer while views are built.
     */
    private List<Observer> observers = new ArrayList<>();
    /**
     * Passed unchanged to each TABLE item view. Nothing in this class changes it from 0.
     */
    private long tableId = 0;
    /**
     * Numbers the left-label and DATA_RADIO views together. It is incremented before use, so the
     * first numbered view gets 1. setData does not reset it, so a second setData call goes on from
     * the last number.
     */
    private int itemCounter = 0;
    /**
     * Holds each TABLE item view built by buildItemViews.
     */
    private List<com.selrelin.jiading.widget.view.ItemInputView> tableViews;
    /**
     * Holds only the LOCATION buttons that take input. Read-only location views are not added.
     */
    private List<com.selrelin.jiading.widget.view.LocationButton> locationViews;
    /**
     * Copied from undoBean. A value of 2 hides radio-group and text-area views that have no config
     * value.
     */
    private int templateType;
    private UnDoBean undoBean;
    private NewFormItem newFormItem;
    private Activity activity;
    /**
     * Request code for postSubmitData. When it is 0, the values are still collected, but no
     * request is sent.
     */
    private int requestCode = 0;
    /**
     * Reused across posts. postSubmitData clears it before each collection.
     */
    private List<FormSubmitItem> submitItems = new ArrayList<>();
    private JSONArray submitJsonArray;
    /**
     * When true, collectItems skips its required-value checks and the 200-character text-area
     * limit. One check still applies: a TEXTAREA_INPUT with no rule is always rejected when empty.
     */
    private boolean ignoreRequired = false;
    /**
     * Holds the constructor's context. It is used for inflating, string resources, toasts and the
     * loading view.
     */
    private Context context;

    /**
     * Returns the live list, not a copy, so callers see it cleared and refilled by each
     * buildItemViews.
     */
    public List<DataRadioItemView> getDataRadioItemViews() {
        return dataRadioItemViews;
    }

    public List<CheckItemView> getCheckItemViewList() {
        return checkItemViews;
    }

    /**
     * Chains to the three-argument constructor, which sets up the lists and the container.
     */
    public DynamicFormView(Context context) {
        this(context, null);
    }

    /**
     * This listener gets the network replies from onSuccess and the refreshes forwarded from child
     * views.
     */
    public void setRefreshViewInterface(RefreshViewCallback refreshViewListener) {
        this.refreshViewListener = refreshViewListener;
    }

    /**
     * Stores the caller's list as the source for collectSubmitItems. FormFlowView children receive
     * this form's allItems through this setter.
     */
    public void setNewFormItemsAgo(List<NewFormItem> ago) {
        previousItems = ago;
    }

    /**
     * Call this before setData: templateType is copied here, and buildItemViews reads both fields.
     * A null bean keeps the templateType set by an earlier call.
     */
    public void setUndoBean(UnDoBean undoBean) {
        this.undoBean = undoBean;
        if (this.undoBean != null) {
            templateType = this.undoBean.getTemplateType();
        }

    }

    /**
     * requestCode changes only when the item's request code is non-empty. ToolUtils.parseIntSafe
     * turns that text into the number that postSubmitData posts under.
     */
    public void setNewFormItem(NewFormItem newFormItem) {
        this.newFormItem = newFormItem;
        if (this.newFormItem != null && this.newFormItem.getRequestCode() != null && !TextUtils.isEmpty(this.newFormItem.getRequestCode())) {
            requestCode = ToolUtils.parseIntSafe(this.newFormItem.getRequestCode());
        }
    }

    /**
     * Rebuilds allItems from scratch on each call. Example: roots [A DATA_ITEM, B OUTPUT, C
     * DATA_ITEM] give A's children parentPosition 0 and C's children 2; B adds nothing. Null data,
     * or a root list that decodes empty, leaves allItems empty but keeps the old views in the
     * container, because buildItemViews is then not run.
     */
    public void setData(Object formData) {
        if (allItems == null) {
            allItems = new ArrayList<>();
        } else {
            allItems.clear();
        }
        this.formData = formData;
        if (formData != null) {
            // The Gson round trip turns whatever form the data came in, such as a list of maps,
            // into typed NewFormItem objects.
            rootItems = JsonFormat.decodeArrayData(new Gson().toJson(formData), NewFormItem.class);
            if (rootItems == null || rootItems.size() == 0) {
                return;
            }
            for (int i = 0; i < rootItems.size(); i++) {
                if (rootItems.get(i).getType() == NewFormItem.Type.DATA_ITEM) {
                    Object childTemplateArgs = rootItems.get(i).getChildTemplateArgs();
                    if (childTemplateArgs != null) {
                        List<NewFormItem> children = JsonFormat.decodeArrayData(new Gson().toJson(childTemplateArgs), NewFormItem.class);
                        for (NewFormItem child : children) {
                            // The index is into rootItems. collectItems uses it to find the parent
                            // key, and getData and removeItemsByPosition use it to treat one
                            // root's children as a row.
                            child.setParentPosition(i);
                        }
                        allItems.addAll(children);
                    }
                }
            }
            buildItemViews();
        }
    }

    /**
     * 根据表单项类型创建对应的视图并加入容器
     */
    private void buildItemViews() {
        // The check and radio lists are emptied first, so they only ever hold the views of the
        // current allItems.
        checkItemViews.clear();
        dataRadioItemViews.clear();
        for (NewFormItem item : allItems) {
            // Read once per item. Only the INPUT branch uses it, to set the keyboard type and
            // maximum.
            VerifyRule rule = item.getParsValueVerifyRule();
            if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                item.setView(FormViewFactory.createTwoGradePickerView(activity, item.getParsName(), item.getDataSourceJson(), (String) item.getParsConfigValue(), item.isNeedInput()));
            } else if (item.getType() == NewFormItem.Type.INPUT) {
                EditInputView view = FormViewFactory.createEditInputView(activity, item.getParsName(), item.getParsKey(), (String) item.getParsConfigValue(), item.getTips(), item.isNeedInput());
                // An INPUT that has a visibility setting but no config value starts hidden.
                if (!TextUtils.isEmpty(item.getParsVisible()) && TextUtils.isEmpty((String) item.getParsConfigValue())) {
                    view.setVisibility(View.GONE);
                }
                // A keyboard value of 0 leaves the input's default keyboard and maximum untouched.
                if (rule != null && rule.getKeyboard() != 0) {
                    view.setKeyBorad(rule.getKeyboard());
                    view.setMax(rule.getMax());
                }
                item.setView(view);
                observers.add(view);
            } else if (item.getType() == NewFormItem.Type.OUTPUT) {
                item.setView(FormViewFactory.createTextOutShowView(activity, item.getParsName(), (String) item.getParsConfigValue()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
                // The nested FormFlowView is given this form's whole allItems as its previous
                // items, so its own submit collection reads the views built here. As in this
                // class, the undo bean is set before the data.
                FormFlowView formFlowView = FormViewFactory.createFormFlowView(activity, item.getParsName());
                formFlowView.setUndoBean(undoBean);
                formFlowView.setData(item.getParsConfigValue());
                formFlowView.setNewFormItemsAgo(allItems);
                formFlowView.setNewFormItem(item);
                item.setView(formFlowView);
            } else if (item.getType() == NewFormItem.Type.FILE) {

            } else if (item.getType() == NewFormItem.Type.IMAGES_OUTPUT) {
                // The config value is a comma-separated URL list, so "a,b" gives two photos. A
                // null or empty value builds no view, and the item then stays out of the
                // container.
                String urls = (String) item.getParsConfigValue();
                if (urls != null && !"".equalsIgnoreCase(urls)) {
                    List<String> urlList = Arrays.asList(urls.split(","));
                    item.setView(FormViewFactory.createPhotosShowView(activity, item.getParsName(), urlList, item.getTips()));
                }
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT || item.getType() == NewFormItem.Type.SWITCH_OUTPUT) {
                // The switch selection starts at 0. The default and then the config value may each
                // override it, so default "1" with an empty config value selects 1.
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(item.getDataSourceJson()), RadioListBean.class);
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    int selected = 0;
                    // a value that is not a number leaves the previous one in place
                    try {
                        selected = Integer.valueOf(item.getParsDefault());
                    } catch (NumberFormatException e) {
                    }
                    try {
                        selected = Integer.valueOf((String) item.getParsConfigValue());
                    } catch (NumberFormatException e) {
                    }
                    item.setView(FormViewFactory.createSwitchItemView(activity, item.getParsName(), selected, radioListBeans, item.isNeedInput()));
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT || item.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(item.getDataSourceJson()), RadioListBean.class);
                if (radioListBeans != null && !radioListBeans.isEmpty()) {
                    String parsDefault = item.getParsDefault();
                    // Unlike the switch, the selection starts at -1. Default "2" with config "x"
                    // selects 2; if neither is numeric, it stays -1.
                    int selected = -1;
                    // a value that is not a number leaves the previous one in place
                    try {
                        selected = Integer.valueOf(parsDefault);
                    } catch (NumberFormatException e) {
                    }
                    String value = (String) item.getParsConfigValue();
                    try {
                        selected = Integer.valueOf(value);
                    } catch (NumberFormatException e) {
                    }
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(activity, item, item.getParsName(), selected, radioListBeans, item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT);
                    // With templateType 2, a group that has no stored value is hidden; otherwise
                    // it is shown.
                    if (TextUtils.isEmpty((String) item.getParsConfigValue()) && templateType == 2) {
                        radioGroupView.setVisibility(View.GONE);
                    } else {
                        radioGroupView.setVisibility(View.VISIBLE);
                    }
                    radioGroupView.setNewFormItem(item);
                    item.setView(radioGroupView);
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {
                String value = (String) item.getParsConfigValue();
                // The options array is empty, so this view only shows the stored value.
                item.setView(FormViewFactory.createStringSelectView(activity, item.getParsName(), value, item.getTips(), new String[0], item.isNeedInput()));
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT || item.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {
                // A dictionary item whose data source decodes to no entries gets no view.
                List<DictionaryListBean> dictionaryListBeans = JsonFormat.decodeArrayData(new Gson().toJson(item.getDataSourceJson()), DictionaryListBean.class);
                if (dictionaryListBeans != null && !dictionaryListBeans.isEmpty()) {
                    String value = (String) item.getParsConfigValue();
                    item.setView(FormViewFactory.createDictionarySelectView(activity, this, item.getParsParam(), item.getParsKey(), item.getParsName(), value, item.getTips(), dictionaryListBeans, item.isNeedInput()));
                }
            } else if (item.getType() == NewFormItem.Type.TABLE) {
                String value = (String) item.getParsConfigValue();
                com.selrelin.jiading.widget.view.ItemInputView tableView;
                // A parsReallyValue of "1" builds the table view in finished mode 1. Any other
                // value builds it in mode 0, not finished. collectItems later rejects an
                // unfinished table that needs input.
                if ("1".equalsIgnoreCase(item.getParsReallyValue())) {
                    tableView = FormViewFactory.createItemInputView(activity, item.getParsName(), value, 1, tableId);
                    tableView.setFinishInput(true);
                } else {
                    tableView = FormViewFactory.createItemInputView(activity, item.getParsName(), value, 0, tableId);
                    tableView.setFinishInput(false);
                }
                tableViews.add(tableView);
                item.setView(tableView);
            } else if (item.getType() == NewFormItem.Type.NULL) {

            } else if (item.getType() == NewFormItem.Type.DATE) {
                // The four format checks are separate ifs, but the formats differ, so at most one
                // matches. A DATE with any other format gets no view.
                if ("yyyy-MM-dd HH:mm:ss".equals(item.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 2));
                }
                if ("yyyy-MM".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 3));
                }
                if ("yyyy-MM-dd".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 1));
                }
                if ("yyyy-MM-dd-am".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 6));
                }
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE || item.getType() == NewFormItem.Type.OUTPUT_DATE) {
                // Same format-to-mode mapping as DATE. The last branch also covers unknown
                // formats, and it passes the current value where the other branches pass the tips.
                String value = (String) item.getParsConfigValue();
                if ("yyyy-MM-dd HH:mm:ss".equals(item.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 2));
                } else if ("yyyy-MM".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 3));
                } else if ("yyyy-MM-dd".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 1));
                } else if ("yyyy-MM-dd-am".equals(item.getParsFormat())) {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 6));
                } else {
                    item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), value, 1));
                }
            } else if (item.getType() == NewFormItem.Type.LOCATION) {
                // An input LOCATION starts from the current GPS address in the UserInfo singleton
                // and is tracked in locationViews. A read-only one shows the stored value.
                if (item.isNeedInput()) {
                    String address = UserInfo.getInstance().getGpsData().address;
                    com.selrelin.jiading.widget.view.LocationButton locationButton = FormViewFactory.createLocationButton(activity, address, item.isNeedInput());
                    item.setView(locationButton);
                    locationViews.add(locationButton);
                } else {
                    item.setView(FormViewFactory.createLocationButton(activity, (String) item.getParsConfigValue(), false));
                }
            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT && item.isNeedInput()) {
                ItemTextAreaView view = FormViewFactory.createTextAreaView(activity, "", item.getParsName(), item.getTips(), true);
                VerifyRule textRule = item.getParsValueVerifyRule();
                if (textRule != null) {
                    view.setKeyboard(textRule.getKeyboard());
                }
                if (TextUtils.isEmpty((String) item.getParsConfigValue()) && templateType == 2) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                item.setView(view);
            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT || item.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
                ItemTextAreaView view = FormViewFactory.createTextAreaView(activity, (String) item.getParsConfigValue(), item.getParsName(), item.getTips(), false);
                if (TextUtils.isEmpty((String) item.getParsConfigValue()) && templateType == 2) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
                item.setView(view);
            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT || item.getType() == NewFormItem.Type.TITLE_OUTPUT) {
                item.setView(FormViewFactory.createTitleItemView(activity, item.getParsName(), item.getTips()));
            } else if (item.getType() == NewFormItem.Type.TITLE) {
                item.setView(FormViewFactory.createTitleItemView(activity, item.getParsName(), item.getTips()));
            } else if (item.getType() == NewFormItem.Type.QRCODE) {
                String value = (String) item.getParsConfigValue();
                item.setView(FormViewFactory.createQrCodeView(activity, value));
            } else if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT || item.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {
                Object value = item.getParsConfigValue();
                // A list value is joined with commas, and the text is split at commas, taking the
                // first two pieces as start and end. A null value gives an empty text, has no
                // comma and gives an empty range.
                String json = value instanceof List ? TextUtils.join(",", (List<?>) value) : (value == null ? "" : String.valueOf(value));
                // Example: "a,b" gives start "a" and end "b". A text without a comma gives a view
                // with an empty start and end.
                if (!TextUtils.isEmpty(json) && json.contains(",")) {
                    item.setView(FormViewFactory.createTimeRangeView(activity, json.split(",")[0], json.split(",")[1], item.isNeedInput()));
                } else {
                    item.setView(FormViewFactory.createTimeRangeView(activity, "", "", item.isNeedInput()));
                }
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                // The view is shown with its select prompt as placeholder text.
                FormGoView formGoView = FormViewFactory.createFormGoView(activity, item.getParsName(), "请选择");
                item.setView(formGoView);
                formGoView.setNewFormItem(item);
                if (undoBean != null) {
                    // This writes back into the shared undo bean. A step code of "S1-2" becomes
                    // "S1" for this view and for anyone else holding the bean, and a second GO
                    // item then finds no '-' and keeps "S1".
                    undoBean.setStepCode(undoBean.getStepCode().split("-")[0]);
                    formGoView.setParsKey(undoBean.getStepCode());
                }
                formGoView.setUndoBean(undoBean);
            } else if (item.getType() == NewFormItem.Type.OUTPUT_ICON_CIRCLEITEMLIST) {
                item.setView(FormViewFactory.createIconGridView(activity, item.getParsName(), null));
            } else if (item.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_ITEM || item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM) {
                // Both left-label kinds use the shared counter. A label item followed by a value
                // item are numbered 1 and 2.
                item.setView(FormViewFactory.createLeftLabelItemView(activity, (String) item.getParsConfigValue(), ++itemCounter));
            } else if (item.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_VALUE || item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                item.setView(FormViewFactory.createLeftLabelItemViewFromItem(activity, item, ++itemCounter));
            } else if (item.getType() == NewFormItem.Type.APPROVAL) {
                item.setView(FormViewFactory.createApprovalView(activity));
            } else if (item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                // Builds a nested form from the item's config value. collectItems later requires
                // that nested form's getData to return at least one checked row.
                DynamicFormView dynamicFormView = FormViewFactory.createDynamicFormView(activity);
                dynamicFormView.setData(item.getParsConfigValue());
                item.setView(dynamicFormView);
            } else if (item.getType() == NewFormItem.Type.LABLE_LIST) {
                LabelListView labelListView = FormViewFactory.createLabelListView(activity);
                labelListView.setData((String) item.getParsConfigValue());
                item.setView(labelListView);
            } else if (item.getType() == NewFormItem.Type.DATA) {
                // getData checks this view's checked state to decide whether the item's row is
                // collected.
                CheckItemView checkItemView = FormViewFactory.createCheckItemView(activity);
                checkItemView.setTitle((String) item.getParsConfigValue());
                item.setView(checkItemView);
                checkItemViews.add(checkItemView);
            } else if (item.getType() == NewFormItem.Type.DATA_RADIO) {
                DataRadioItemView dataRadioItemView = FormViewFactory.createDataRadioItemView(activity);
                dataRadioItemView.setTitle((String) item.getParsConfigValue());
                // This form is the click handler, so onRadioClick can keep a single DATA_RADIO
                // checked.
                dataRadioItemView.setDataRadioClickInterface(this);
                dataRadioItemView.setNumber(++itemCounter);
                item.setView(dataRadioItemView);
                dataRadioItemViews.add(dataRadioItemView);
            } else if (item.getType() == NewFormItem.Type.DATA_DELETE || item.getType() == NewFormItem.Type.DATA_DELETE_POST) {
                DeleteItemView deleteItemView = FormViewFactory.createDeleteItemView(activity);
                // The delete view is bound to the item's parentPosition. Its callbacks,
                // onDeleteItem and onDeleteItemRemote, then remove that whole row.
                deleteItemView.bind((String) item.getParsConfigValue(), item.getParentPosition());
                item.setView(deleteItemView);
                deleteItemView.setDeleteInterFace(this);
            } else if (item.getType() == NewFormItem.Type.TABLE_FOLD_DATA_DELETE_POST) {
                TableFoldDeletePostView foldDeletePostView = FormViewFactory.createTableFoldDeletePostView(activity, item);
                foldDeletePostView.setUnDoBean(undoBean);
                item.setView(foldDeletePostView);
                foldDeletePostView.setDeleteInterFace(this);
            } else if (item.getType() == NewFormItem.Type.SUBTITLE) {
                item.setView(FormViewFactory.createSubTitleView(activity, (String) item.getParsConfigValue()));
            } else if (item.getType() == NewFormItem.Type.OUTPUT_VIEW) {
                TitleView outputContentView = FormViewFactory.createTitleView(activity);
                outputContentView.setData((String) item.getParsConfigValue());
                item.setView(outputContentView);
            } else if (item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT) {
                List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(new Gson().toJson(item.getDataSourceJson()), RadioListBean.class);
                CheckListSelectView popupCheckBoxListView = FormViewFactory.createCheckListSelectView(activity);
                popupCheckBoxListView.setNewFormItem(item);
                item.setView(popupCheckBoxListView);
                if (radioListBeans != null) {
                    popupCheckBoxListView.setRadioListBeans(radioListBeans);
                }
            } else if (item.getType() == NewFormItem.Type.DIVIDING_LINE_OUTPUT) {
                item.setView(FormViewFactory.createDividerLineView(activity));
            } else if (item.getType() == NewFormItem.Type.TWO_BUTTON_INPUT_POST) {
                // This form is registered as the button view's refresh target, and refreshView
                // passes each refresh on to the outer listener.
                TwoButtonView twoButtonPostView = FormViewFactory.createTwoButtonView(activity);
                twoButtonPostView.setNewFormItem(item);
                twoButtonPostView.setRefreshViewInterface(this);
                twoButtonPostView.setRemoveParentPositionView(this);
                item.setView(twoButtonPostView);
            } else if (item.getType() == NewFormItem.Type.TABLE_SHEET) {
                item.setView(FormViewFactory.createTableSheetView(activity, item));
            }
        }
        // The container is emptied and then refilled in allItems order, so rows appear in template
        // order. Items left without a view are skipped.
        if (container != null) {
            container.removeAllViews();
        }
        for (NewFormItem item : allItems) {
            View view = item.getView();
            if (view != null) {
                container.addView(view);
            }
        }
    }

    public DynamicFormView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * activity is set only when the context is an Activity. The factory calls and showLoading
     * receive that field.
     */
    public DynamicFormView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        if (this.context instanceof Activity) {
            this.activity = (Activity) this.context;
        }
        initView();
    }

    /**
     * The lists are created here, before any setData call, because buildItemViews clears them and
     * adds to them without null checks.
     */
    private void initView() {
        tableViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        checkItemViews = new ArrayList<>();
        dataRadioItemViews = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.flow_linearlayout, this);
        container = findViewById(R.id.linearLayout);
        setupListeners();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Returns the selected id of the first RADIO_LIST or RADIO_LIST_INPUT item whose key matches
     * and that has a view. It returns 0 when there are no items or nothing matches, so 0 cannot
     * tell a missing field from a selected id of 0.
     */
    @Override
    public int findIndex(String parsKey) {
        int result = 0;
        if (allItems == null || allItems.isEmpty()) {
            return result;
        }
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).getType() == NewFormItem.Type.RADIO_LIST_INPUT || allItems.get(i).getType() == NewFormItem.Type.RADIO_LIST) {
                if (allItems.get(i).getParsKey().equals(parsKey)) {
                    SelectFieldView selectFieldView = allItems.get(i).getView();
                    if (selectFieldView != null) {
                        return selectFieldView.getSelectId();
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取表单数据
     */
    public List<FormDataItem> getData() {
        // For each checked DATA or DATA_RADIO marker, it gathers every item that shares the
        // marker's parentPosition, the marker included, and passes them to collectItems. When a
        // row fails, collectItems has already shown a toast and the rows gathered so far are
        // returned. Example: with rows 0 and 2 checked and row 2 failing, the list holds only row
        // 0's record.
        List<FormDataItem> formDataItems = new ArrayList<>();
        for (int i = 0; i < allItems.size(); i++) {
            NewFormItem item = allItems.get(i);
            if (item.getType() == NewFormItem.Type.DATA) {
                // DATA items always get a CheckItemView in buildItemViews, so this typed read
                // matches the view made there.
                CheckItemView formItemView = item.getView();
                if (formItemView.isChecked()) {
                    List<NewFormItem> items = new ArrayList<>();
                    for (int j = 0; j < allItems.size(); j++) {
                        if (allItems.get(j).getParentPosition() == item.getParentPosition()) {
                            items.add(allItems.get(j));
                        }
                    }
                    if (!collectItems(formDataItems, item.getParentPosition(), items)) {
                        return formDataItems;
                    }
                }
            } else if (item.getType() == NewFormItem.Type.DATA_RADIO) {
                DataRadioItemView formItemView = item.getView();
                if (formItemView.isChecked()) {
                    List<NewFormItem> items = new ArrayList<>();
                    for (int j = 0; j < allItems.size(); j++) {
                        if (allItems.get(j).getParentPosition() == item.getParentPosition()) {
                            items.add(allItems.get(j));
                        }
                    }
                    if (!collectItems(formDataItems, item.getParentPosition(), items)) {
                        return formDataItems;
                    }
                }
            }
        }
        return formDataItems;
    }

    /**
     * Walks one row's items in order. It returns false at the first failed check, after showing a
     * toast. On success it adds a single FormDataItem under the parent's key and type, looked up
     * through position in rootItems.
     */
    public boolean collectItems(List<FormDataItem> result, int position, List<NewFormItem> items) {
        List<FormSubmitItem> formSubmitItems = new ArrayList<>();
        NewFormItem parentItem = rootItems.get(position);
        // This flag is updated only by items that have a rule. An item without one keeps the value
        // set by the nearest earlier item that had a rule, or false if there was none.
        boolean emptyAble = false;
        List<FormSubmitSwitchItem> formSubmitSwitchItems = new ArrayList<>();
        formSubmitSwitchItems.clear();
        for (NewFormItem item : items) {
            // Items with no key are skipped before any check, so they are neither checked nor
            // sent.
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) {
                continue;
            }
            VerifyRule rule = item.getParsValueVerifyRule();
            if (rule != null) {
                emptyAble = rule.isEmpty();
            }
            // JSON-flagged switch, radio-group and input values are collected as id or text plus
            // field. They are sent only by a later HIDDEN_INPUT whose field is "jsonString".
            // Example: switch A then the hidden item gives [A]; if the hidden item comes first, it
            // sends an empty array.
            if (rule != null) {
                if (item.getType() == NewFormItem.Type.SWITCH_INPUT && rule.isJson()) {
                    SwitchItemView view = item.getView();
                    formSubmitSwitchItems.add(new FormSubmitSwitchItem(view.getChoosedId(), item.getField()));
                } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && rule.isJson()) {
                    RadioGroupView view = item.getView();
                    formSubmitSwitchItems.add(new FormSubmitSwitchItem(view.getChoosedId(), item.getField()));

                } else if (item.getType() == NewFormItem.Type.INPUT && rule.isJson()) {
                    EditInputView view = item.getView();
                    formSubmitSwitchItems.add(new FormSubmitSwitchItem(view.getText(), item.getField()));

                }
            }

            // A hidden item sends one of three things: the JSON-flagged values, its config value,
            // or its default. The first one present wins.
            if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if ("jsonString".equals(item.getField())) {
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), new Gson().toJson(formSubmitSwitchItems), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if ((null != item.getParsConfigValue())) {
                    try {
                        String str = (String) item.getParsConfigValue();
                        // Strips the trailing ".0" only. "12.0" becomes "12" and "1.05.0" becomes
                        // "1.05". A value that is not a
                        // String fails the cast and is sent unchanged by the catch below.
                        if (str.endsWith(".0")) {
                            str = str.substring(0, str.lastIndexOf(".0"));
                        }
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), str, item.getField(), item.getParsType(), item.getParentParsKey()));
                    } catch (Exception e) {
                        formSubmitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }


                } else if (item.getParsDefault() != null) {
                    // The default gets the same trimming, so "3.0" is sent as "3".
                    String parsDefault = item.getParsDefault();
                    if (parsDefault.endsWith(".0")) {
                        parsDefault = parsDefault.substring(0, parsDefault.lastIndexOf(".0"));
                    }
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), parsDefault, item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            }
            // The typed casts below depend on the view classes that buildItemViews chose for each
            // type.
            View contentView = item.getView();
            if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView timeView = (TimeRangeView) contentView;
                // A date range is required unless the rule allows empty. An empty effect time
                // shows the choose-start-and-end toast.
                if (!emptyAble && TextUtils.isEmpty(timeView.getEffectTime()) && !ignoreRequired) {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast(context.getString(R.string.choice_begin_and_end_time));
                    return false;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), timeView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                TwoGradePickerView radioGroup = (TwoGradePickerView) contentView;

                // Both levels must be chosen. The key must also split into exactly two comma
                // parts: "a,b" passes, but "a" or "a,b,c" fails with the configuration toast.
                if (TextUtils.isEmpty(radioGroup.getChoosedIDs()) && !ignoreRequired) {
                    // Commas in the item name are replaced with the localized "and" string, so a
                    // two-part name reads naturally in the prompt.
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast("请选择" + item.getParsName().replace(",", context.getString(R.string.and)));
                    return false;
                }

                if (item.getParsKey().split(",").length == 2) {
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), radioGroup.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return false;
                }
            } else if (item.getType() == NewFormItem.Type.OUTPUT) {

            } else if (item.getType() == NewFormItem.Type.INPUT) {

                EditInputView view = (EditInputView) contentView;

                // Only an exactly empty text counts as missing, so text made only of spaces
                // passes.
                if ("".equalsIgnoreCase(view.getText()) && (!emptyAble && !ignoreRequired)) {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast("请输入" + item.getParsName());
                    return false;
                }

                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.FILE) {

            } else if (item.getType() == NewFormItem.Type.SIGN_INPUT) {

                ItemSignInputView signView = (ItemSignInputView) contentView;

                if (!emptyAble && TextUtils.isEmpty(signView.getSignStr()) && !ignoreRequired) {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast(context.getString(R.string.please_finish_signature));
                    return false;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), signView.getSignStr(), item.getField(), item.getParsType(), item.getParentParsKey()));

            } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {

                // At least one photo is required unless a rule sets the minimum, and a minimum of
                // 0 turns the check off. The rule's maximum is read but not checked here.
                int min = 1;

                if (rule != null) {
                    min = rule.getMin();
                    rule.getMax();
                }
                if (item.isNeedInput()) {
                    PhotoPickerView photoPickerView = (PhotoPickerView) contentView;
                    if (photoPickerView.getCnt() < min && !ignoreRequired) {
                        com.selrelin.jiading.widget.dialog.ToastHelper.showToast(context.getString(R.string.please_commit_number_photo, min));
                        return false;
                    }
                    // A null URL list rejects the row without a toast.
                    if (photoPickerView.getUrls() == null) {
                        return false;
                    }
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));

                } else {
                    // A read-only images item reads its URLs back from the PhotosShowView instead.
                    PhotosShowView photoPickerView = (PhotosShowView) contentView;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));

                }
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {

                // A switch is sent directly only when its rule exists and is not JSON-flagged.
                // Every SWITCH_INPUT stops at this branch, so one with no rule adds nothing.
                if (rule != null && !rule.isJson()) {
                    SwitchItemView view = (SwitchItemView) contentView;
                    formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {

                // This item's text value is sent, while findIndex reads the numeric selected id
                // from the same view.
                SelectFieldView view = (SelectFieldView) contentView;

                if (!emptyAble && TextUtils.isEmpty(view.getSelectValue()) && !ignoreRequired) {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {

                // Post-style selects are sent without any check.
                SelectFormView view = (SelectFormView) contentView;

                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {

                DictionarySelectView view = (DictionarySelectView) contentView;

                if (!emptyAble && TextUtils.isEmpty(view.getSelectValue()) && !ignoreRequired) {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }

                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {

                DictionarySelectView view = (DictionarySelectView) contentView;

                if (!emptyAble && TextUtils.isEmpty(view.getSelectValue()) && !ignoreRequired) {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }

                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                // Turns the selected display name into an id by a case-insensitive name match over
                // the data source. Example: entries [{id 5, name "Team A"}] with "team a" selected
                // give 5. With no match, id stays -1: it is rejected unless empty values are
                // allowed, and then -1 is sent.
                StringSelectView view = (StringSelectView) contentView;

                Object obj = item.getDataSourceJson();
                String json = new Gson().toJson(obj);
                JSONArray array = ToolUtils.parseJsonArray(json);
                int id = -1;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = ToolUtils.getJsonObject(array, i);

                    int objectId = ToolUtils.getJsonInt(object, "id");
                    String name = ToolUtils.getJsonString(object, "name");
                    if (name != null && name.equalsIgnoreCase(view.getSelectValue())) {
                        id = objectId;
                        break;
                    }
                }

                if (id == -1 && !emptyAble && !ignoreRequired) {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }

                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.BUTTON_OK || item.getType() == NewFormItem.Type.BUTTON_REWORK) {
                // Buttons carry no value and are skipped before the empty-value checks below.
                continue;
            } else if (item.getType() == NewFormItem.Type.TABLE) {

                // A table is only checked, never sent. An input table that is not finished blocks
                // the row unless empty values are allowed.
                com.selrelin.jiading.widget.view.ItemInputView view = (com.selrelin.jiading.widget.view.ItemInputView) contentView;

                if (view.isNeedInput() && !emptyAble && !view.isFinished() && !ignoreRequired) {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast(context.getString(R.string.please_finish_param_write, item.getParsName()));
                    return false;
                }
                continue;
            } else if (item.getType() == NewFormItem.Type.NULL) {
                continue;
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT && item.getParsValueVerifyRule() == null) {

                SwitchItemView view = (SwitchItemView) contentView;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {

                RadioGroupView view = (RadioGroupView) contentView;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DATE) {

                // A plain DATE is sent as shown, with no required check.
                TimeSelectView view = (TimeSelectView) contentView;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE) {

                TimeSelectView view = (TimeSelectView) contentView;

                // Both an empty text and the select placeholder count as nothing chosen.
                if (!emptyAble && ("".equalsIgnoreCase(view.getText()) || "请选择".equalsIgnoreCase(view.getText())) && !ignoreRequired) {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }

                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE_POST) {
                FormTimeView formGoView = (FormTimeView) contentView;

                if (!emptyAble && ("".equalsIgnoreCase(formGoView.getText()) || "请选择".equalsIgnoreCase(formGoView.getText())) && !ignoreRequired) {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }

                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), formGoView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.LOCATION) {

                // The location button's text is sent with no check.
                com.selrelin.jiading.widget.view.LocationButton view = (com.selrelin.jiading.widget.view.LocationButton) contentView;
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), view.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {

                // An empty or null text is rejected when the item has no rule, or when its rule
                // forbids empty values. When empty is allowed, an empty string is sent. Over 200
                // characters after trimming is rejected: 201 letters fail, but 200 letters with
                // extra edge spaces pass and are sent untrimmed.
                ItemTextAreaView view = (ItemTextAreaView) contentView;
                String text = view.getText();
                if (text == null || "".equalsIgnoreCase(text)) {

                    if (rule == null || (!rule.isEmpty() && !ignoreRequired)) {
                        com.selrelin.jiading.widget.dialog.ToastHelper.showToast(item.getParsName() + context.getString(R.string.cannot_null));
                        return false;
                    }

                    text = "";
                }

                if (text.trim().length() > 200 && !ignoreRequired) {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast(item.getParsName() + context.getString(R.string.text_too_many_at_post_param_character, 200));
                    return false;
                }

                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), text, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if ((item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO)) {

                // A GO item adds a record only when it has a config value. The nested view checks
                // its own rows and can reject this whole row.
                if (item.getParsConfigValue() != null) {
                    FormGoView formGoView = (FormGoView) contentView;

                    List<FormDataItem> formDataItems = new ArrayList<>();
                    if (!formGoView.collectFormData(formDataItems)) {
                        return false;
                    }
                    FormSubmitItem formSubmitItem = new FormSubmitItem(item.getParsKey(), formDataItems, item.getField(), item.getParsType(), item.getParentParsKey());
                    formSubmitItems.add(formSubmitItem);
                }
            } else if (item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                // Label items send their stored config value as is.
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = item.getView();

                if (dynamicFormView.getData().size() == 0 && !ignoreRequired) {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast("请选择" + item.getParsName());
                    return false;
                }

                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), dynamicFormView.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {

                FormFlowView formFlowView = (FormFlowView) contentView;
                FormSubmitItem formSubmitItem = new FormSubmitItem(item.getParsKey(), formFlowView.getData(), item.getField(), item.getParsType(), item.getParentParsKey());
                formSubmitItems.add(formSubmitItem);
            } else if (item.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                EditPostInputView editPostInputView = item.getView();
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), editPostInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DATA_DELETE_INPUT || item.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {

                // A delete-input field is required whatever the rule says, and only ignoreRequired
                // lets an empty one through.
                DeleteInputItemView editPostInputView = item.getView();

                if (TextUtils.isEmpty(editPostInputView.getText()) && !ignoreRequired) {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast("请输入" + item.getParsName());
                    return false;
                }

                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), editPostInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) {
                // A table-sheet item wraps its child template and its config value into one submit
                // value.
                FormTableSheetInputSubmitItem child = new FormTableSheetInputSubmitItem(item.getChildTemplateArgs(), item.getParsConfigValue());
                formSubmitItems.add(new FormSubmitItem(item.getParsKey(), child, item.getField(), item.getParsType(), item.getParentParsKey()));

            }
        }

        // A row with no values adds nothing but still counts as a success.
        if (formSubmitItems.size() > 0) {
            FormDataItem formDataItem = new FormDataItem(formSubmitItems, parentItem.getParsKey(), parentItem.getParsType());
            result.add(formDataItem);
        }
        return true;
    }


    @Override
    public void onDeleteItem(int normal, int position) {
        removeItemsByPosition(normal);
    }

    @Override
    public void onDeleteItemRemote(int normal, int code) {
        this.requestCode = code;
        removeItemsByPosition(normal);
        postSubmitData();
    }

    /**
     * Removes the views of every item in the given row and keeps the rest in order. rootItems is
     * left as it is, so the positions of the other rows stay valid for collectItems.
     */
    public void removeItemsByPosition(int position) {
        List<NewFormItem> newFormItems = new ArrayList<>();
        if (allItems == null || allItems.size() == 0) {
            return;
        }
        for (NewFormItem item : allItems) {
            if (item.getParentPosition() == position) {
                container.removeView((View) item.getView());
            } else {
                newFormItems.add(item);
            }
        }
        allItems.clear();
        allItems.addAll(newFormItems);
    }

    /**
     * Reads previousItems without any required checks and appends to result. It makes two passes,
     * so the JSON-flagged values from every item are collected before any "jsonString" hidden item
     * is written, whatever their order.
     */
    public void collectSubmitItems(List<FormSubmitItem> result) {
        if (previousItems == null || previousItems.size() == 0) return;
        List<FormSubmitSwitchItem> formSubmitSwitchItems = new ArrayList<>();
        formSubmitSwitchItems.clear();
        for (NewFormItem previousItem : previousItems) {
            if (previousItem.getParsKey() == null || "".equalsIgnoreCase(previousItem.getParsKey())) {
                continue;
            }
            VerifyRule rule = previousItem.getParsValueVerifyRule();
            if (rule != null) {
                if (previousItem.getType() == NewFormItem.Type.SWITCH_INPUT && rule.isJson()) {
                    SwitchItemView view = previousItem.getView();
                    formSubmitSwitchItems.add(new FormSubmitSwitchItem(view.getChoosedId(), previousItem.getField()));
                } else if (previousItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && rule.isJson()) {
                    RadioGroupView view = previousItem.getView();
                    formSubmitSwitchItems.add(new FormSubmitSwitchItem(view.getChoosedId(), previousItem.getField()));

                } else if (previousItem.getType() == NewFormItem.Type.INPUT && rule.isJson()) {
                    EditInputView view = previousItem.getView();
                    formSubmitSwitchItems.add(new FormSubmitSwitchItem(view.getText(), previousItem.getField()));
                }
            }
        }

        // Second pass: the same value-reading rules as collectItems, but without toasts except for
        // the two-level key check.
        for (NewFormItem item : previousItems) {
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) {
                continue;
            }
            if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if ("jsonString".equals(item.getField())) {
                    result.add(new FormSubmitItem(item.getParsKey(), new Gson().toJson(formSubmitSwitchItems), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else if ((null != item.getParsConfigValue())) {
                    try {
                        String str = (String) item.getParsConfigValue();
                        if (str.endsWith(".0")) {
                            str = str.substring(0, str.lastIndexOf(".0"));
                        }
                        result.add(new FormSubmitItem(item.getParsKey(), str, item.getField(), item.getParsType(), item.getParentParsKey()));
                    } catch (Exception e) {
                        result.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }


                } else if (item.getParsDefault() != null) {
                    String parsDefault = item.getParsDefault();
                    if (parsDefault.endsWith(".0")) {
                        parsDefault = parsDefault.substring(0, parsDefault.lastIndexOf(".0"));
                    }
                    result.add(new FormSubmitItem(item.getParsKey(), parsDefault, item.getField(), item.getParsType(), item.getParentParsKey()));
                }

            }
            View contentView = item.getView();
            // Items without a view are skipped here, after hidden items have already been handled,
            // since those need no view.
            if (contentView == null) {
                continue;
            }
            if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView timeView = (TimeRangeView) contentView;
                result.add(new FormSubmitItem(item.getParsKey(), timeView.getEffectTime(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                result.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {

                TwoGradePickerView radioGroup = (TwoGradePickerView) contentView;

                // On a bad key, the method returns at once. Records already added stay in result,
                // and the later items are not read.
                if (item.getParsKey().split(",").length == 2) {
                    result.add(new FormSubmitItem(item.getParsKey(), radioGroup.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    com.selrelin.jiading.widget.dialog.ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return;
                }
            } else if (item.getType() == NewFormItem.Type.OUTPUT) {

            } else if (item.getType() == NewFormItem.Type.INPUT) {
                EditInputView view = (EditInputView) contentView;
                result.add(new FormSubmitItem(item.getParsKey(), view.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.FILE) {

            } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {
                if (item.isNeedInput()) {
                    PhotoPickerView photoPickerView = (PhotoPickerView) contentView;
                    result.add(new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));

                } else {
                    PhotosShowView photoPickerView = (PhotosShowView) contentView;
                    result.add(new FormSubmitItem(item.getParsKey(), photoPickerView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));

                }
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                VerifyRule rule = item.getParsValueVerifyRule();
                if (rule != null && !rule.isJson()) {
                    SwitchItemView view = (SwitchItemView) contentView;
                    result.add(new FormSubmitItem(item.getParsKey(), view.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT || item.getType() == NewFormItem.Type.RADIO_LIST) {
                SelectFieldView view = (SelectFieldView) contentView;
                VerifyRule rule = item.getParsValueVerifyRule();
                boolean emptyAble = false;
                if (rule != null) {
                    emptyAble = rule.isEmpty();
                }

                // An unselected list, with id -1, is skipped unless its rule allows empty values;
                // then the empty value is sent.
                if (view.getSelectId() == -1 && !emptyAble) {
                    continue;
                }
                result.add(new FormSubmitItem(item.getParsKey(), view.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                SelectFormView view = (SelectFormView) contentView;
                result.add(new FormSubmitItem(item.getParsKey(), view.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView view = (DictionarySelectView) contentView;
                VerifyRule rule = item.getParsValueVerifyRule();
                if (rule != null) {
                    rule.isEmpty();
                }

                // Dictionary values are added only when non-empty.
                if (!TextUtils.isEmpty(view.getSelectValue())) {
                    result.add(new FormSubmitItem(item.getParsKey(), view.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView view = (DictionarySelectView) contentView;
                VerifyRule rule = item.getParsValueVerifyRule();
                if (rule != null) {
                    rule.isEmpty();
                }

                if (!TextUtils.isEmpty(view.getSelectValue())) {
                    result.add(new FormSubmitItem(item.getParsKey(), view.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                StringSelectView view = (StringSelectView) contentView;

                Object obj = item.getDataSourceJson();
                String json = new Gson().toJson(obj);
                JSONArray array = ToolUtils.parseJsonArray(json);
                int id = -1;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = ToolUtils.getJsonObject(array, i);

                    int objectId = ToolUtils.getJsonInt(object, "id");
                    String name = ToolUtils.getJsonString(object, "name");
                    if (name != null && name.equalsIgnoreCase(view.getSelectValue())) {
                        id = objectId;
                        break;
                    }
                }

                VerifyRule rule = item.getParsValueVerifyRule();
                if (rule != null) {
                    rule.isEmpty();
                }
                // Unlike collectItems, an unmatched name still sends -1.
                result.add(new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.BUTTON_OK || item.getType() == NewFormItem.Type.BUTTON_REWORK) {
                continue;
            } else if (item.getType() == NewFormItem.Type.TABLE) {
                VerifyRule rule = item.getParsValueVerifyRule();
                if (rule != null) {
                    rule.isEmpty();
                }
                com.selrelin.jiading.widget.view.ItemInputView view = (com.selrelin.jiading.widget.view.ItemInputView) contentView;
                view.isNeedInput();
            } else if (item.getType() == NewFormItem.Type.NULL) {
                continue;
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT && item.getParsValueVerifyRule() == null) {

                SwitchItemView view = (SwitchItemView) contentView;
                result.add(new FormSubmitItem(item.getParsKey(), view.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                // Here a radio group is sent only when it has a rule that is not JSON-flagged, so
                // a group without a rule adds nothing.
                VerifyRule rule = item.getParsValueVerifyRule();
                if (rule != null && !rule.isJson()) {
                    RadioGroupView view = (RadioGroupView) contentView;
                    result.add(new FormSubmitItem(item.getParsKey(), view.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.DATE) {
                TimeSelectView view = (TimeSelectView) contentView;
                result.add(new FormSubmitItem(item.getParsKey(), view.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView view = (TimeSelectView) contentView;
                VerifyRule rule = item.getParsValueVerifyRule();
                if (rule != null) {
                    rule.isEmpty();
                }
                result.add(new FormSubmitItem(item.getParsKey(), view.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.LOCATION) {
                com.selrelin.jiading.widget.view.LocationButton view = (com.selrelin.jiading.widget.view.LocationButton) contentView;
                result.add(new FormSubmitItem(item.getParsKey(), view.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView view = (ItemTextAreaView) contentView;
                String text = view.getText();
                // The text is sent as read, with no length limit, even when null.
                result.add(new FormSubmitItem(item.getParsKey(), text, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if ((item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO)) {
                if (item.getParsConfigValue() != null) {
                    FormGoView formGoView = (FormGoView) contentView;
                    List<FormSubmitItem> formSubmitItems = new ArrayList<>();
                    // The nested GO view fills its own list, which is sent as this item's value.
                    formGoView.collectSubmitItems(formSubmitItems);
                    FormSubmitItem formSubmitItem = new FormSubmitItem(item.getParsKey(), formSubmitItems, item.getField(), item.getParsType(), item.getParentParsKey());
                    result.add(formSubmitItem);
                }
            } else if (item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = item.getView();
                result.add(new FormSubmitItem(item.getParsKey(), dynamicFormView.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
                FormFlowView formFlowView = (FormFlowView) contentView;
                FormSubmitItem formSubmitItem = new FormSubmitItem(item.getParsKey(), formFlowView.getData(), item.getField(), item.getParsType(), item.getParentParsKey());
                result.add(formSubmitItem);
            } else if (item.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                EditPostInputView editPostInputView = item.getView();
                result.add(new FormSubmitItem(item.getParsKey(), editPostInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DATA_DELETE_INPUT || item.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                DeleteInputItemView editPostInputView = item.getView();
                result.add(new FormSubmitItem(item.getParsKey(), editPostInputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) {
                FormTableSheetInputSubmitItem child = new FormTableSheetInputSubmitItem(item.getChildTemplateArgs(), item.getParsConfigValue());
                result.add(new FormSubmitItem(item.getParsKey(), child, item.getField(), item.getParsType(), item.getParentParsKey()));

            }
        }

        List<FormSubmitItem> newChildReuslt = new ArrayList<>();
        Map<String, List<FormSubmitItem>> items = new HashMap<>();
        for (int i = 0; i < result.size(); i++){
            if(TextUtils.isEmpty(result.get(i).getParentParsKey())){
                newChildReuslt.add(result.get(i));
            }else if(items.get(result.get(i).getParentParsKey()) != null){
                items.get(result.get(i).getParentParsKey()).add(result.get(i));
            }else{
                List<FormSubmitItem> formSubmitItemList = new ArrayList<>();
                formSubmitItemList.add(result.get(i));
                items.put(result.get(i).getParentParsKey(),formSubmitItemList);
            }
        }
        for (int i = 0; i < previousItems.size(); i++){
            NewFormItem item = previousItems.get(i);
            if(item.getType() == NewFormItem.Type.JSONARRAY_INPUT){
                if(item.isNeedInput() && items.get(item.getParsKey()) != null){
                    newChildReuslt.add(new FormSubmitItem(item.getParsKey(),items.get(item.getParsKey()),item.getField(),item.getParsType(),item.getParentParsKey()));
                }

            }
        }
    }

    /**
     * Posts the collected values as {"data": [...]} under requestCode. If the list cannot be
     * turned into a JSON array, nothing is sent.
     */
    private void postSubmitData(){
        JSONObject jsonBody = ToolUtils.newJsonObject();
        // submitItems is cleared before each collection. The collection also runs when
        // requestCode is 0; only the request itself is skipped.
        submitItems.clear();
        collectSubmitItems(submitItems);
        submitJsonArray = ToolUtils.toJsonArray(submitItems);

        if (requestCode == 0) {
            return;
        }

        try {
            if (submitJsonArray != null) {
                ToolUtils.putJsonArray(jsonBody,"data",submitJsonArray);
            } else {
                return;
            }
            postRequest(requestCode, jsonBody);
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Without a network, it shows a toast and returns before the loading view is shown. Otherwise
     * this form listens for both success and failure, and each of those callbacks hides the
     * loading view again.
     */
    public void postRequest(int action, Object body) {
        if (!AppConfig.isNetworkAvailable()) {
            com.selrelin.jiading.widget.dialog.ToastHelper.showToastInActivity(activity, "当前网络不可用");
            return;
        }

        showLoading();
        String json = JsonFormat.encodeJsonFormat(body);
        HttpUtils client = new HttpUtils(action);
        client.setOnSuccessListener(this);
        client.setOnFailListener(this);
        client.postApiAsync(action, json);
    }

    public com.selrelin.jiading.widget.view.LoadingView getLoadingView() {
        if (loadingView == null) {
            loadingView = new com.selrelin.jiading.widget.view.LoadingView(context);
        }
        return loadingView;
    }

    /**
     * Relies on activity being set, and skips showing the loading view while that activity is
     * finishing.
     */
    public void showLoading() {
        com.selrelin.jiading.widget.view.LoadingView loadingView = getLoadingView();
        if (!activity.isFinishing() && loadingView!= null)
            loadingView.show();
    }

    /**
     * Hides the loading view only if it is showing, so calling this more than once is harmless.
     */
    public void hideLoading() {
        com.selrelin.jiading.widget.view.LoadingView loadingView = getLoadingView();
        if (loadingView!= null) {
            if (loadingView.isShowing())
                loadingView.hide();
        }

    }

    @Override
    public void onSuccess(HttpUtils client, String json) {
        // The reply is forwarded only when it parses, has data, and a listener is set. The
        // client's action goes along as the request code. Loading is hidden in every case.
        SimpleResult response = SimpleResult.init(json);
        if (response != null && response.getData() != null && refreshViewListener != null) {
            refreshViewListener.refreshView(response, client.getAction());

        }
        hideLoading();
    }

    @Override
    public void onFail(HttpUtils client, int errorCode, String message) {
        hideLoading();
    }


    @Override
    public void onRadioClick(int position) {
        if (dataRadioItemViews != null) {
            for (int i = 0; i < dataRadioItemViews.size(); i++) {
                if (i != position) {
                    dataRadioItemViews.get(i).setCheck(false);
                } else {
                    dataRadioItemViews.get(i).setCheck(true);
                }
            }
        }
    }

    @Override
    public void refreshView(SimpleResult response, int requestCode) {
        // Passes refreshes from child views, such as TwoButtonView, up to the outer listener.
        if (refreshViewListener != null) {
            refreshViewListener.refreshView(response, requestCode);
        }
    }

    @Override
    public void onPageSelected(int position) {
        removeItemsByPosition(position);
    }

    @Override
    public void onFormItemChanged(NewFormItem newFormItem, int requestCode) {
        this.requestCode = requestCode;
        postSubmitData();
    }

    private void setupListeners() {
    }
}
