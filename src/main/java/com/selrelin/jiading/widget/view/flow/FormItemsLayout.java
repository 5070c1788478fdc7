/*
 * Builds a vertical form from a list of NewFormItem configurations and reads the user's answers
 * back out of it. renderFormItems picks a widget for each item type through FormViewFactory,
 * stores it on the item with setView, and adds the item views in list order to an inner container.
 * getSubmitData walks formItems and turns each widget's current value into FormSubmitItem entries;
 * collectSubmitItems does the same over newFormItemsAgo. Delete and page callbacks remove rows
 * sharing a parent position, and the remote-delete path posts the remaining data through HttpUtils
 * with a LoadingView until onSuccess or onFail. getSubmitData and addCallNameBean read formItems
 * without a null check, so renderFormItems has to run before them.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
import com.selrelin.jiading.model.flow.FormTableSheetInputSubmitItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.personmanage.classeducate.ClassCallNameBean;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.LoadingView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通用表单项容器视图，用于渲染动态表单项并收集用户输入数据。
 * 
 * 作用：根据字段配置（如输入框、单选列表、数据字典、表格、附件等）动态构建表单项，
 *       并提供提交接口获取所有项的值。
 */
public class FormItemsLayout extends LinearLayout
        implements RefreshViewCallback, IndexLookup, FormItemListener, HttpUtils.FailListener, HttpUtils.SuccessListener,
        DeleteItemView.DeleteListener {

    /**
     * Context given to the constructor; used for image loading, string resources and creating the
     * LoadingView.
     */
    private Context context;
    /**
     * Set only when the constructor's context is an Activity, otherwise it stays null. Every
     * factory call in renderFormItems receives it and showLoading calls isFinishing on it, so this
     * layout expects to be created with an Activity context.
     */
    private Activity activity;
    /**
     * Created lazily by getLoadingView on first use and reused by showLoading and hideLoading
     * afterwards.
     */
    private LoadingView loadingView;
    /**
     * Receives newFormItem and parentPosition when the container is clicked or a child view
     * reports a change through onFormItemChanged.
     */
    private OnFormActionListener onClickListener;

    /**
     * The same list object passed to renderFormItems, not a copy. removeItemsAtPosition clears and
     * refills it in place, so a caller holding this list sees rows disappear too.
     */
    private List<NewFormItem> formItems;
    /**
     * Item that describes this whole layout. Its parsKey and parsType label the FormDataItem built
     * by getSubmitData, onFormItemChanged writes a request code and a name into it, and it is the
     * item handed to the action listener.
     */
    private NewFormItem newFormItem;
    /**
     * Collects the EditInputView of each INPUT item as renderFormItems creates it.
     */
    private List<Observer> observers = new ArrayList<>();

    /**
     * Passed as the time argument to each TABLE item's ItemInputView; this class keeps it at 0.
     */
    private long timeValue = 0;
    /**
     * Selection flag: 1 after a container click or onFormItemChanged, written into the
     * HIDDEN_SELECTION entry by getSubmitData, which then resets it to 0.
     */
    private int selected = 0;
    /**
     * Last HIDDEN_INPUT item met by renderFormItems; setCallNamesBeanList compares its value with
     * account ids to pick a bean.
     */
    private NewFormItem hiddenInputItem;
    /**
     * Beans supplied by setCallNamesBeanList; addCallNameBean appends to it, so it must be
     * non-null before that method runs.
     */
    private List<ClassCallNameBean> callNamesBeanList;
    /**
     * Copied from undoBean. When it is 2, radio groups and text areas whose config value is empty
     * are rendered GONE.
     */
    private int templateType;
    /**
     * Shared with FormFlowView, FormGoView and TableFoldDeletePostView during rendering; a
     * FormGoView branch also rewrites its step code.
     */
    private UnDoBean undoBean;
   //实际呈现表单项的容器
    private LinearLayout containerLayout;

    /**
     * Left, right and centre images come from the inflated layout. Showing the left image also
     * shows the centre image, while showing the right image hides it.
     */
    private ImageView leftImage;
    private ImageView rightImage;
    private ImageView centerImage;
    /**
     * Sent with newFormItem to the action listener so the receiver knows which outer row this
     * layout belongs to.
     */
    private int parentPosition = 0;

    /**
     * Image URLs captured while rendering or from addCallNameBean; getSubmitData submits them for
     * the DATA_ITEM_INPUT left and right image items even though those items get no view.
     */
    private String leftImageUrl = "";
    private String rightImageUrl = "";

    /**
     * Editable image pickers in creation order; each got a request code counting up from 0x1300,
     * so the first is 0x1300 and the second 0x1301.
     */
    private List<PhotoPickerView> photosViews;
    /**
     * ItemInputView of every TABLE item, added as renderFormItems creates them.
     */
    private List<ItemInputView> tableViews;
    /**
     * LocationButtons created for editable LOCATION items, which show the current GPS address.
     */
    private List<LocationButton> locationViews;

    /**
     * Request code for the remote post in submitTableData; set by onFormItemChanged and
     * onDeleteItemRemote. It is a separate value from the local counter in renderFormItems, and 0
     * means submitTableData posts nothing.
     */
    private int requestCode;
    /**
     * JSON array built from collectSubmitItems in the last submitTableData call, posted under the
     * key "data".
     */
    private JSONArray submitJsonArray;
    /**
     * Item list read by collectSubmitItems instead of formItems; while it is null,
     * collectSubmitItems returns null.
     */
    private List<NewFormItem> newFormItemsAgo;
    /**
     * Outer receiver for parsed HTTP results and for refresh calls relayed from child views such
     * as TwoButtonView.
     */
    private RefreshViewCallback refreshViewInterface;

    /**
     * Both shorter constructors end in the three-argument one, so initViews runs for every way the
     * view is created.
     */
    public FormItemsLayout(Context context) {
        this(context, null);
    }

    public FormItemsLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews inflates the child layout into this view, so the image and container fields are
     * usable as soon as the constructor returns.
     */
    public FormItemsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            this.activity = (Activity) context;
        }
        initViews();

    }

    /**
     * Returns the live list, so later renders that add pickers show up in a list the caller
     * already holds.
     */
    public List<PhotoPickerView> getPhotosViews() {
        return photosViews;
    }
/**
     * 设置刷新视图回调接口
     *
     * @param refreshViewInterface 刷新视图回调接口
     */
    public void setRefreshViewInterface(RefreshViewCallback refreshViewInterface) {
        this.refreshViewInterface = refreshViewInterface;
    }
/**
     * 获取之前的新表单项列表
     *
     * @return 之前的新表单项列表
     */
    public List<NewFormItem> getNewFormItemsAgo() {
        return newFormItemsAgo;
    }
/**
     * 设置之前的新表单项列表
     *
     * @param newFormItemsAgo 之前的新表单项列表
     */
    public void setNewFormItemsAgo(List<NewFormItem> newFormItemsAgo) {
        // collectSubmitItems reads this list; for nested tables renderFormItems passes its whole
        // formItems list to FormFlowView.setNewFormItemsAgo.
        this.newFormItemsAgo = newFormItemsAgo;
    }
/**
     * 设置呼叫名称列表
     *
     * @param callNamesBeanList 呼叫名称列表
     */
    public void setCallNamesBeanList(List<ClassCallNameBean> callNamesBeanList) {
        // Stores the list, then, if a HIDDEN_INPUT item with field accountId was rendered, fills
        // the form from the first bean whose account id equals that hidden value. Example: hidden
        // value "12" matches the bean with accountId 12. Any exception, such as a config value
        // that is not a String failing the cast, is swallowed and the fill stops quietly.
        this.callNamesBeanList = callNamesBeanList;
        try {
            if (hiddenInputItem != null && this.callNamesBeanList != null) {
                if (hiddenInputItem.getType() == NewFormItem.Type.HIDDEN_INPUT && "accountId".equals(hiddenInputItem.getField())) {
                    for (ClassCallNameBean bean : callNamesBeanList) {
                        // The break right after addCallNameBean matters: that call appends to this
                        // same list, and continuing the for-each loop over a modified list would
                        // fail.
                        if (bean.getAccountId() == ToolUtils.parseIntSafe((String) hiddenInputItem.getParsConfigValue())) {
                            addCallNameBean(bean);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            //
        }
    }
    /**
     * 添加呼叫名称
     * @param callNameBean 呼叫名称
     */
    public void addCallNameBean(ClassCallNameBean callNameBean) {
        // Pushes one bean into the rendered widgets by scanning formItems for four specific item
        // shapes, then records the bean in callNamesBeanList. Both formItems and callNamesBeanList
        // must be non-null, so renderFormItems and setCallNamesBeanList have to run first.
        for (int i = 0; i < formItems.size(); i++) {
            NewFormItem newFormItem = formItems.get(i);
            // Only the input variant of the right-image item reacts, and only when the bean has a
            // remote URL. The stored URL is the bean's local one, which is what getSubmitData
            // later sends, while the displayed image loads from the remote one.
            if (newFormItem.getType() == NewFormItem.Type.DATA_ITEM_INPUT_RIGHT_IMG && !TextUtils.isEmpty(callNameBean.getRightUrl())) {
                rightImageUrl = callNameBean.getRightLocalUrl();
                rightImage.setVisibility(View.VISIBLE);
                centerImage.setVisibility(View.GONE);
                GlideImageLoader.getInstance(context).loadDefault(rightImage, callNameBean.getRightUrl());
            }
            if (newFormItem.getType() == NewFormItem.Type.OUTPUT_VIEW && "nameInfo".equals(newFormItem.getField())) {
                // The nameInfo title view is refreshed from the item's own config value, not from
                // anything in the bean.
                TitleView view = newFormItem.getView();
                if (view != null) {
                    view.setData((String) newFormItem.getParsConfigValue());
                }
            }
            // The educationTime and educationAddress input fields receive the bean's time and
            // location text; a field without a view is left alone.
            if (newFormItem.getType() == NewFormItem.Type.INPUT && "educationTime".equals(newFormItem.getField())) {
                EditInputView view = newFormItem.getView();
                if (view != null) {
                    view.setText(callNameBean.getTime());
                }
            }
            if (newFormItem.getType() == NewFormItem.Type.INPUT && "educationAddress".equals(newFormItem.getField())) {
                EditInputView view = newFormItem.getView();
                if (view != null) {
                    view.setText(callNameBean.getLocation());
                }
            }
        }
        // The bean is appended after the views are updated, so setCallNamesBeanList's loop must
        // stop before this list grows.
        callNamesBeanList.add(callNameBean);
    }
/**
     * 设置父级位置
     *
     * @param parentPosition 父级位置
     */
    public void setParentPos(int parentPosition) {
        this.parentPosition = parentPosition;
    }
/**
     * 设置是否选择
     *
     * @param selected 是否选择
     */
    public void setIsSelected(int selected) {
        // Overwrites the flag that getSubmitData writes into the HIDDEN_SELECTION entry.
        this.selected = selected;
    }
    /**
     * 设置新表单项
     *
     * @param newFormItem 新表单项
     */
    public void setNewFormItem(NewFormItem newFormItem) {
        // onFormItemChanged and onContainerClick use this item without a null check, and
        // getSubmitData returns null without it, so it should be set before the form is used.
        this.newFormItem = newFormItem;

    }
/**
     * 设置待办Bean
     *
     * @param undoBean 待办Bean
     */
    public void setUndoBean(UnDoBean undoBean) {
        // Call before renderFormItems, which reads undoBean and templateType while building views.
        // A null bean leaves the previous templateType in place.
        this.undoBean = undoBean;
        if (this.undoBean != null) {
            templateType = this.undoBean.getTemplateType();
        }
    }
/**
     * 渲染表单项
     *
     * @param formItems  表单项列表
     * @param labelWidth 标签宽度
     */
    public void renderFormItems(List<NewFormItem> formItems, int labelWidth) {
        // Keeps the list by reference and, in a first pass, creates a widget per item according to
        // its type, storing it with setView. A second pass clears the container and adds the item
        // views in list order. Items whose branch sets no view, such as HIDDEN_INPUT or a radio
        // list with an empty data source, keep whatever view they already had and are skipped when
        // that is null.
        this.formItems = formItems;
        // Local counter for photo picker request codes, separate from the requestCode field; it
        // grows by one per editable IMAGES_INPUT item.
        int requestCode = 0x1300;

        for (int i = 0; i < formItems.size(); i++) {
            NewFormItem formItem = formItems.get(i);
            // Fetched once per item; the INPUT and IMAGES_INPUT branches read it.
            VerifyRule rule = formItem.getParsValueVerifyRule();

            if (formItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT || formItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
                formItem.setView(FormViewFactory.createTwoGradePickerView(activity, formItem.getParsName(), formItem.getDataSourceJson(), (String) formItem.getParsConfigValue(), formItem.isNeedInput()));
            } else if (formItem.getType() == NewFormItem.Type.INPUT) {
                // 输入框
                EditInputView inputView = FormViewFactory.createEditInputView(activity, formItem.getParsName(), formItem.getParsKey(), (String) formItem.getParsConfigValue(), formItem.getTips(), formItem.isNeedInput());
                // An INPUT item with a parsVisible setting but an empty config value is built and
                // kept in the list but hidden, so getSubmitData still submits its text.
                if (!TextUtils.isEmpty(formItem.getParsVisible()) && TextUtils.isEmpty((String) formItem.getParsConfigValue())) {
                    inputView.setVisibility(View.GONE);
                }

                // Keyboard type and maximum are applied together and only when the rule names a
                // non-zero keyboard; a rule with keyboard 0 leaves the field's defaults.
                if (rule != null && rule.getKeyboard() != 0) {
                    inputView.setKeyBorad(rule.getKeyboard());
                    inputView.setMax(rule.getMax());
                }
                formItem.setView(inputView);
                observers.add(inputView);

            } else if (formItem.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                // No view is built; if several HIDDEN_INPUT items exist, the last one is the one
                // setCallNamesBeanList checks.
                hiddenInputItem = formItem;
            } else if (formItem.getType() == NewFormItem.Type.OUTPUT) {
                // 标签  输出类型
                formItem.setView(FormViewFactory.createTextOutShowView(activity, formItem.getParsName(), (String) formItem.getParsConfigValue()));
            } else if (formItem.getType() == NewFormItem.Type.TABLE_LIST || formItem.getType() == NewFormItem.Type.TABLE_FOLD) {
                // 流转表单  嵌套表单
                FormFlowView formFlowView = FormViewFactory.createFormFlowView(activity, formItem.getParsName());
                // The nested flow view receives the undo bean, this item's config, the full item
                // list and the item itself before it is stored, so it can build its own rows.
                formFlowView.setUndoBean(undoBean);
                formFlowView.setData(formItem.getParsConfigValue());
                formFlowView.setNewFormItemsAgo(formItems);
                formFlowView.setNewFormItem(formItem);
                formItem.setView(formFlowView);
            } else if (formItem.getType() == NewFormItem.Type.FILE) {

            } else if (formItem.getType() == NewFormItem.Type.IMAGES_OUTPUT) {
                // A comma-separated URL list becomes the photo viewer's images, so "a.jpg,b.jpg"
                // gives two images; a null or empty value produces no view.
                String result = (String) formItem.getParsConfigValue();
                if (result != null && !"".equalsIgnoreCase(result)) {
                    List<String> urls = Arrays.asList(result.split(","));
                    formItem.setView(FormViewFactory.createPhotosShowView(activity, formItem.getParsName(), urls, formItem.getTips()));
                }

            } else if (formItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
                Object dataSourceJson = formItem.getDataSourceJson();
                // The data source object is turned back into JSON with Gson and decoded as
                // RadioListBean entries; a null or empty result leaves the item without a view.
                List<RadioListBean> spinnerInfos = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);
                if (spinnerInfos != null && !spinnerInfos.isEmpty()) {
                    // The chosen id starts at 0, is replaced by parsDefault if it parses as an
                    // integer, then by the config value if that parses. Example: default "2" with
                    // config "5" gives 5, default "2" with an empty config gives 2. A null string
                    // also ends in NumberFormatException, so it simply keeps the earlier value.
                    int defaultId = 0;
                    try {
                        defaultId = Integer.valueOf(formItem.getParsDefault());
                    } catch (NumberFormatException e) {

                    }
                    try {
                        defaultId = Integer.valueOf((String) formItem.getParsConfigValue());
                    } catch (NumberFormatException e) {

                    }
                    formItem.setView(FormViewFactory.createSwitchItemView(activity, formItem.getParsName(), defaultId, spinnerInfos, formItem.isNeedInput()));
                }

            } else if (formItem.getType() == NewFormItem.Type.SWITCH_OUTPUT) {
                // Built exactly like SWITCH_INPUT; whether the switch can be changed comes only
                // from isNeedInput.
                Object dataSourceJson = formItem.getDataSourceJson();
                List<RadioListBean> spinnerInfos = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);
                if (spinnerInfos != null && !spinnerInfos.isEmpty()) {
                    int defaultId = 0;
                    try {
                        defaultId = Integer.valueOf(formItem.getParsDefault());
                    } catch (NumberFormatException e) {

                    }
                    try {
                        defaultId = Integer.valueOf((String) formItem.getParsConfigValue());
                    } catch (NumberFormatException e) {

                    }
                    formItem.setView(FormViewFactory.createSwitchItemView(activity, formItem.getParsName(), defaultId, spinnerInfos, formItem.isNeedInput()));
                }

            } else if (formItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                Object dataSourceJson = formItem.getDataSourceJson();
                List<RadioListBean> spinnerInfos = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);
                if (spinnerInfos != null && !spinnerInfos.isEmpty()) {
                    String defaultStr = formItem.getParsDefault();
                    // Starts at -1 rather than the 0 used by the switch branches, so with neither
                    // string parseable the radio group receives -1.
                    int defaultId = -1;
                    try {
                        defaultId = Integer.valueOf(defaultStr);
                    } catch (NumberFormatException e) {

                    }
                    String confStr = (String) formItem.getParsConfigValue();
                    try {
                        defaultId = Integer.valueOf(confStr);
                    } catch (NumberFormatException e) {
                    }
                    // The boolean argument is true for this input group and false in the output
                    // branch below; the visible/hidden decision follows right after.
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(activity, formItem, formItem.getParsName(), defaultId, spinnerInfos, true);
                    // With templateType 2, a group whose config value is empty is hidden, though
                    // it still stays in formItems and still has a view.
                    if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) && templateType == 2) {
                        radioGroupView.setVisibility(View.GONE);
                    } else {
                        radioGroupView.setVisibility(View.VISIBLE);
                    }
                    radioGroupView.setNewFormItem(formItem);
                    formItem.setView(radioGroupView);
                }
            } else if (formItem.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {
                Object dataSourceJson = formItem.getDataSourceJson();
                List<RadioListBean> spinnerInfos = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);
                if (spinnerInfos != null && !spinnerInfos.isEmpty()) {
                    String defaultStr = formItem.getParsDefault();
                    int defaultId = -1;
                    try {
                        defaultId = Integer.valueOf(defaultStr);
                    } catch (NumberFormatException e) {

                    }
                    String confStr = (String) formItem.getParsConfigValue();
                    try {
                        defaultId = Integer.valueOf(confStr);
                    } catch (NumberFormatException e) {
                    }
                    RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(activity, formItem, formItem.getParsName(), defaultId, spinnerInfos, false);
                    if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) && templateType == 2) {
                        radioGroupView.setVisibility(View.GONE);
                    } else {
                        radioGroupView.setVisibility(View.VISIBLE);
                    }
                    radioGroupView.setNewFormItem(formItem);
                    formItem.setView(radioGroupView);
                }
            } else if (formItem.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {
                String confStr = (String) formItem.getParsConfigValue();
                // The select view is built with an empty option array and shows only the stored
                // config value.
                String[] texts = new String[0];
                formItem.setView(FormViewFactory.createStringSelectView(activity, formItem.getParsName(), confStr, formItem.getTips(), texts, formItem.isNeedInput()));

            } else if (formItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT || formItem.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {
                Object dataSourceJson = formItem.getDataSourceJson();
                List<DictionaryListBean> beans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), DictionaryListBean.class);

                // Dictionary views need at least one decoded entry; otherwise the item has no view
                // and getSubmitData skips it.
                if (beans != null && !beans.isEmpty()) {
                    String id = (String) formItem.getParsConfigValue();
                    formItem.setView(FormViewFactory.createDictionarySelectView(activity, this, formItem.getParsParam(), formItem.getParsKey(), formItem.getParsName(), id, formItem.getTips(), beans, formItem.isNeedInput()));
                }
            } else if (formItem.getType() == NewFormItem.Type.TABLE) {
                String confStr = (String) formItem.getParsConfigValue();
                ItemInputView view;
                // parsReallyValue "1" builds the table input in mode 1 with input finished; any
                // other value, including null, builds mode 0 with input open.
                if ("1".equalsIgnoreCase(formItem.getParsReallyValue())) {
                    view = FormViewFactory.createItemInputView(activity, formItem.getParsName(), confStr, 1, timeValue);
                    view.setFinishInput(true);
                } else {
                    view = FormViewFactory.createItemInputView(activity, formItem.getParsName(), confStr, 0, timeValue);
                    view.setFinishInput(false);
                }
                tableViews.add(view);
                formItem.setView(view);
            } else if (formItem.getType() == NewFormItem.Type.NULL) {

            } else if (formItem.getType() == NewFormItem.Type.DATE) {
                // Format string picks the picker mode: seconds or minutes give 2, "yyyy-MM" gives
                // 3, "yyyy-MM-dd" gives 1. The checks are separate ifs but at most one can match,
                // and any other format leaves the item without a view.
                if ("yyyy-MM-dd HH:mm:ss".equals(formItem.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(formItem.getParsFormat())) {
                    formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 2));
                }
                if ("yyyy-MM".equals(formItem.getParsFormat())) {
                    formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 3));
                }
                if ("yyyy-MM-dd".equals(formItem.getParsFormat())) {
                    formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 1));
                }

            } else if (formItem.getType() == NewFormItem.Type.INPUT_DATE || formItem.getType() == NewFormItem.Type.OUTPUT_DATE) {
                // Same format mapping as DATE with one more case, "yyyy-MM-dd-am" giving mode 6;
                // any other format falls back to mode 1 and passes the stored config value where
                // the other cases pass tips.
                String confStr = (String) formItem.getParsConfigValue();
                if ("yyyy-MM-dd HH:mm:ss".equals(formItem.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(formItem.getParsFormat())) {
                    formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 2));
                } else if ("yyyy-MM".equals(formItem.getParsFormat())) {
                    formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 3));
                } else if ("yyyy-MM-dd".equals(formItem.getParsFormat())) {
                    formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 1));
                } else if ("yyyy-MM-dd-am".equals(formItem.getParsFormat())) {
                    formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 6));
                } else {
                    formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), confStr, 1));
                }

            } else if (formItem.getType() == NewFormItem.Type.LOCATION) {

                // An editable location starts from the user's current GPS address and is tracked
                // in locationViews; a read-only one shows the stored address and cannot be
                // changed.
                if (formItem.isNeedInput()) {
                    //当前位置  地址
                    String address = UserInfo.getInstance().getGpsData().address;
                    LocationButton locationButton = FormViewFactory.createLocationButton(activity, address, formItem.isNeedInput());
                    formItem.setView(locationButton);
                    locationViews.add(locationButton);
                } else {
                    formItem.setView(FormViewFactory.createLocationButton(activity, (String) formItem.getParsConfigValue(), false));
                }

            } else if (formItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                // The editable text area always starts empty; the stored config value only decides
                // whether it is hidden under templateType 2.
                if (formItem.isNeedInput()) {
                    ItemTextAreaView textAreaView = FormViewFactory.createTextAreaView(activity, "", formItem.getParsName(), formItem.getTips(), true);
                    VerifyRule textAreaRule = formItem.getParsValueVerifyRule();
                    // Any rule present sets the keyboard, even one whose keyboard value is 0,
                    // unlike the INPUT branch which checks for non-zero.
                    if (textAreaRule != null) {
                        textAreaView.setKeyboard(textAreaRule.getKeyboard());
                    }


                    if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) && templateType == 2) {
                        textAreaView.setVisibility(View.GONE);
                    } else {
                        textAreaView.setVisibility(View.VISIBLE);
                    }

                    formItem.setView(textAreaView);
                } else {
                    ItemTextAreaView textAreaView = FormViewFactory.createTextAreaView(activity, (String) formItem.getParsConfigValue(), formItem.getParsName(), formItem.getTips(), false);
                    if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) && templateType == 2) {
                        textAreaView.setVisibility(View.GONE);
                    } else {
                        textAreaView.setVisibility(View.VISIBLE);
                    }
                    formItem.setView(textAreaView);
                }

            } else if (formItem.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
                ItemTextAreaView textAreaView = FormViewFactory.createTextAreaView(activity, (String) formItem.getParsConfigValue(), formItem.getParsName(), formItem.getTips(), false);
                if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) && templateType == 2) {
                    textAreaView.setVisibility(View.GONE);
                } else {
                    textAreaView.setVisibility(View.VISIBLE);
                }
                formItem.setView(textAreaView);
            } else if (formItem.getType() == NewFormItem.Type.TITLE_INPUT || formItem.getType() == NewFormItem.Type.TITLE_OUTPUT) {
                // 标题输入/输出项不生成视图
            } else if (formItem.getType() == NewFormItem.Type.TITLE) {
                formItem.setView(FormViewFactory.createTitleItemViewOptionalTips(activity, formItem.getParsName(), formItem.getTips()));
            } else if (formItem.getType() == NewFormItem.Type.QRCODE) {
                String url = (String) formItem.getParsConfigValue();
                formItem.setView(FormViewFactory.createQrCodeView(activity, url));
            } else if (formItem.getType() == NewFormItem.Type.DATE_DATE_INPUT || formItem.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {
                // The config object is written out as JSON text and split on commas: the first two
                // pieces become start and end, extra pieces are ignored. Without a comma both ends
                // start empty.
                Object object = formItem.getParsConfigValue();
                String config = new Gson().toJson(object);
                if (!TextUtils.isEmpty(config) && config.contains(",")) {
                    formItem.setView(FormViewFactory.createTimeRangeView(activity, config.split(",")[0], config.split(",")[1], formItem.isNeedInput()));
                } else {
                    formItem.setView(FormViewFactory.createTimeRangeView(activity, "", "", formItem.isNeedInput()));
                }
            } else if (formItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO
                    || formItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
                // FormGoView gets the item's name and a fixed hint text; the item is attached to
                // it right after it is stored on the item.
                FormGoView formGoView = FormViewFactory.createFormGoView(activity, formItem.getParsName(), "\u8bf7\u9009\u62e9");
                formItem.setView(formGoView);
                formGoView.setNewFormItem(formItem);
                // The shared undo bean's step code is cut at the first "-" and stored back, so
                // "S1-2" becomes "S1". Later items and nested views see the shortened code, and
                // running this again on "S1" leaves it unchanged.
                if (undoBean != null) {
                    String[] keyArray = undoBean.getStepCode().split("-");
                    undoBean.setStepCode(keyArray[0]);
                    formGoView.setParsKey(undoBean.getStepCode());
                }
                formGoView.setUndoBean(undoBean);
            } else if (formItem.getType() == NewFormItem.Type.OUTPUT_ICON_CIRCLEITEMLIST) {
                // The icon grid is created with a null item list.
                formItem.setView(FormViewFactory.createIconGridView(activity, formItem.getParsName(), (List) null));

            } else if (formItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_ITEM || formItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM) {
                // Both left-label branches share the caller's labelWidth so labels line up across
                // rows.
                formItem.setView(FormViewFactory.createLeftLabelItemView(activity, (String) formItem.getParsConfigValue(), labelWidth));
            } else if (formItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_VALUE || formItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                formItem.setView(FormViewFactory.createLeftLabelItemViewFromItem(activity, formItem, labelWidth));
            } else if (formItem.getType() == NewFormItem.Type.APPROVAL) {
                formItem.setView(FormViewFactory.createApprovalView(activity));
            } else if (formItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = FormViewFactory.createDynamicFormView(activity);
                dynamicFormView.setData(formItem.getParsConfigValue());

                formItem.setView(dynamicFormView);
            } else if (formItem.getType() == NewFormItem.Type.LABLE_LIST) {
                LabelListView labelListView = FormViewFactory.createLabelListView(activity);
                labelListView.setData((String) formItem.getParsConfigValue());
                formItem.setView(labelListView);
            } else if (formItem.getType() == NewFormItem.Type.DATA) {
                CheckItemView checkItemView = FormViewFactory.createCheckItemView(activity);
                checkItemView.setTitle((String) formItem.getParsConfigValue());
                formItem.setView(checkItemView);
            } else if (formItem.getType() == NewFormItem.Type.DATA_DELETE || formItem.getType() == NewFormItem.Type.DATA_DELETE_POST) {
                // The delete view is bound to this item's parent position and reports back to this
                // layout, whose onDeleteItem and onDeleteItemRemote remove every row with that
                // position.
                DeleteItemView attachmentView = FormViewFactory.createDeleteItemView(activity);
                attachmentView.bind((String) formItem.getParsConfigValue(), formItem.getParentPosition());
                attachmentView.setNewFormItem(formItem);
                formItem.setView(attachmentView);
                attachmentView.setDeleteInterFace(this);

            } else if (formItem.getType() == NewFormItem.Type.TABLE_FOLD_DATA_DELETE_POST) {
                // The fold delete-and-post view gets the undo bean and also reports deletions to
                // this layout.
                TableFoldDeletePostView tableFoldDeletePostView = FormViewFactory.createTableFoldDeletePostView(activity, formItem);
                tableFoldDeletePostView.setUnDoBean(undoBean);
                formItem.setView(tableFoldDeletePostView);
                tableFoldDeletePostView.setDeleteInterFace(this);
            } else if (formItem.getType() == NewFormItem.Type.SUBTITLE) {
                String title = (String) formItem.getParsConfigValue();
                formItem.setView(FormViewFactory.createSubTitleView(activity, title));
            } else if (formItem.getType() == NewFormItem.Type.OUTPUT_VIEW) {
                //文本类型   文本数据对象
                TitleView switchView = FormViewFactory.createTitleView(activity);
                switchView.setData((String) formItem.getParsConfigValue());
                formItem.setView(switchView);
            } else if (formItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT) {
                Object dataSourceJson = formItem.getDataSourceJson();
                // The checklist view is created and stored even when no option beans decode; it
                // then simply has no options set.
                List<RadioListBean> beans = JsonFormat.decodeArrayData(new Gson().toJson(dataSourceJson), RadioListBean.class);
                CheckListSelectView checkListSelectView = FormViewFactory.createCheckListSelectView(activity);
                checkListSelectView.setNewFormItem(formItem);
                formItem.setView(checkListSelectView);
                if (beans != null) {
                    checkListSelectView.setRadioListBeans(beans);
                }
            } else if (formItem.getType() == NewFormItem.Type.DATA_ITEM_INPUT_LEFT_IMG || formItem.getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_LEFT_IMG) {
                // The left URL is recorded whatever its value, but the image is shown and loaded
                // only when it is non-empty, with the default avatar as placeholder.
                leftImageUrl = (String) formItem.getParsConfigValue();

                if (!TextUtils.isEmpty(leftImageUrl)) {
                    leftImage.setVisibility(View.VISIBLE);
                    centerImage.setVisibility(View.VISIBLE);
                    GlideImageLoader.getInstance(context).loadDefault(leftImage, leftImageUrl, R.mipmap.ic_default_avatar);
                }
            } else if (formItem.getType() == NewFormItem.Type.DATA_ITEM_INPUT_RIGHT_IMG || formItem.getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_RIGHT_IMG) {
                // A non-empty right image replaces the centre image, which the left-image branch
                // may have made visible.
                rightImageUrl = (String) formItem.getParsConfigValue();

                if (!TextUtils.isEmpty(rightImageUrl)) {
                    rightImage.setVisibility(View.VISIBLE);
                    centerImage.setVisibility(View.GONE);
                    GlideImageLoader.getInstance(context).loadDefault(rightImage, rightImageUrl, R.mipmap.ic_default_avatar);
                }
            } else if (formItem.getType() == NewFormItem.Type.DIVIDING_LINE_OUTPUT) {
                formItem.setView(FormViewFactory.createDividerLineView(activity));

            } else if (formItem.getType() == NewFormItem.Type.TWO_BUTTON_INPUT_POST) {
                // This layout is passed twice: as the refresh receiver, so results reach
                // refreshViewInterface, and as the remover of rows by parent position.
                TwoButtonView twoButtonView = FormViewFactory.createTwoButtonView(activity);
                twoButtonView.setNewFormItem(formItem);
                twoButtonView.setRefreshViewInterface(this);
                twoButtonView.setRemoveParentPositionView(this);
                formItem.setView(twoButtonView);
            } else if (formItem.getType() == NewFormItem.Type.TABLE_SHEET
                    || formItem.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) {
                formItem.setView(FormViewFactory.createTableSheetView(activity, formItem));
            } else if (formItem.getType() == NewFormItem.Type.IMAGES_INPUT) {
                // Editable pickers allow 1 to 9 images unless a rule exists, in which case both
                // limits come from it. Existing URLs in the config, comma-separated, are
                // preselected.
                if (formItem.isNeedInput()) {
                    int min = 1, max = 9;
                    if (rule != null) {
                        min = rule.getMin();
                        max = rule.getMax();
                    }
                    List<String> selectedImgList = new ArrayList<>();
                    selectedImgList.clear();
                    String url = (String) formItem.getParsConfigValue();
                    if (!TextUtils.isEmpty(url)) {
                        selectedImgList.addAll(Arrays.asList(url.split(",")));
                    }

                    PhotoPickerView photosView = FormViewFactory.createPhotoPickerView(activity, requestCode, formItem.getParsName(), min, max, formItem.getTips(), selectedImgList);

                    photosViews.add(photosView);
                    formItem.setView(photosView);
                    // The counter advances only after an editable picker is made, so read-only
                    // image items do not consume request codes.
                    requestCode++;
                } else {
                    // A read-only image item with no URLs gets no view and is therefore skipped at
                    // submit time.
                    String urlsString = (String) formItem.getParsConfigValue();
                    if (urlsString != null && !"".equalsIgnoreCase(urlsString)) {
                        List<String> urls = Arrays.asList(urlsString.split(","));
                        formItem.setView(FormViewFactory.createPhotosShowView(activity, formItem.getParsName(), urls, formItem.getTips()));
                    }

                }
            }
        }

        // Clearing first means a repeated render replaces the old rows instead of stacking them;
        // the null checks cover a layout without the container id.
        if (containerLayout != null) {
            containerLayout.removeAllViews();
        }

        for (NewFormItem formItem : formItems) {
            View view = formItem.getView();
            if (view != null && containerLayout != null) {
                containerLayout.addView(view);
            }
        }
    }

    /**
     * Lists are created before inflating so rendering can add to them at once. The rows go into
     * the inflated container, not directly into this view, and the click listener is bound to that
     * container.
     */
    private void initViews() {
        photosViews = new ArrayList<>();
        tableViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        LayoutInflater.from(context).inflate(R.layout.flow_table_list_go_layout, this);
        containerLayout = findViewById(R.id.linearLayout);

        leftImage = findViewById(R.id.img_left);
        rightImage = findViewById(R.id.img_right);
        centerImage = findViewById(R.id.img);
        bindClickListener();
    }

    public OnFormActionListener getOnclick() {
        return onClickListener;
    }

    public void setOnclick(OnFormActionListener onclick) {
        this.onClickListener = onclick;
    }


    /**
     * Parses the response and forwards it only when parsing succeeded, the data part is non-null
     * and a refresh receiver is set. The loader is hidden in every case, including an unparseable
     * response.
     */
    @Override
    public void onSuccess(HttpUtils client, String result) {
        SimpleResult result2 = SimpleResult.init(result);
        if (result2 != null) {
            if (result2.getData() != null && refreshViewInterface != null) {
                refreshViewInterface.refreshView(result2, client.getAction());
            }
        }
        hideLoading();
    }

    @Override
    public void refreshView(SimpleResult result, int action) {
        if (refreshViewInterface != null) {
            refreshViewInterface.refreshView(result, action);
        }
    }
 @Override
    public void onPageSelected(int position) {
        removeItemsAtPosition(position);
    }
 @Override
    public void onFormItemChanged(NewFormItem formItem, int requestCode) {
        this.requestCode = requestCode;
        newFormItem.setRequestCode(Integer.toString(requestCode));
        if (formItem != null && !TextUtils.isEmpty(formItem.getParsName())) {
            newFormItem.setParsName(formItem.getParsName());
        }
        selected = 1;
        if (onClickListener != null) {
            onClickListener.onFormAction(newFormItem, parentPosition);
        }
    }
    private void bindClickListener() {
        containerLayout.setOnClickListener((v) -> onContainerClick(v));
    }
    /**
     * A click anywhere on the container counts as selecting this form, so the next getSubmitData
     * sends 1 for HIDDEN_SELECTION.
     */
    private void onContainerClick(View v) {
        selected = 1;
        if (onClickListener != null) {
            onClickListener.onFormAction(newFormItem, parentPosition);
        }
    }
   /**
     * 根据键查找单选列表的选中项 id
     *
     * @param key 键
     * @return 选中项 id，未找到时为 0
     */
    @Override
    public int findIndex(String key) {
        // Scans radio-list items in order and returns the selection id of the first one whose key
        // equals the argument and has a view; a matching item without a view is passed over. The
        // key comparison calls equals on each radio item's parsKey, so those keys must be
        // non-null.
        int index = 0;
        if (formItems == null || formItems.isEmpty()) {
            return index;
        }
        for (int i = 0; i < formItems.size(); i++) {
            if (NewFormItem.Type.RADIO_LIST_INPUT == formItems.get(i).getType() || NewFormItem.Type.RADIO_LIST == formItems.get(i).getType()) {
                if (formItems.get(i).getParsKey().equals(key)) {
                    SelectFieldView fieldView = formItems.get(i).getView();
                    if (fieldView != null) {
                        index = fieldView.getSelectId();
                        return index;
                    }
                }

            }
        }
        return index;
    }

    /**
     * Collects one entry per answered item from formItems. Items with no key are skipped; hidden,
     * selection and image-URL items are answered from fields, the rest from their views. Returns
     * null when nothing was collected or newFormItem is unset, and resets the selection flag as a
     * side effect.
     */
    public FormDataItem getSubmitData() {
        List<FormSubmitItem> submitItems = new ArrayList<FormSubmitItem>();
        for (int i = 0; i < formItems.size(); i++) {
            NewFormItem item = formItems.get(i);
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) {
                continue;
            }
            // The config value wins over the default. A String value of "12.0" is sent as "12"; a
            // value that is not a String fails the cast and is sent as the raw object instead.
            if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if (item.getParsConfigValue() != null) {
                    try {
                        String id = (String) item.getParsConfigValue();
                        // Strips a trailing ".0", so a number-like id such as "12.0" is sent as
                        // "12". Only the trailing ".0" is cut.
                        if (id.endsWith(".0")) {
                            id = id.substring(0, id.lastIndexOf(".0"));
                        }
                        submitItems.add(new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey()));
                    } catch (Exception e) {
                        submitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getParsDefault() != null) {
                    // The default is trimmed the same way, so a default of "7.0" is sent as "7".
                    String id = item.getParsDefault();
                    if (id.endsWith(".0")) {
                        id = id.substring(0, id.lastIndexOf(".0"));
                    }
                    submitItems.add(new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey()));
                }

            }else if (item.getType() == NewFormItem.Type.HIDDEN_SELECTION) {
                // The flag is read and then reset to 0, so a second call sends 0 unless the
                // container was clicked or a change reported in between.
                FormSubmitItem formSubmitItem = new FormSubmitItem(item.getParsKey(),selected, item.getField(), item.getParsType(), item.getParentParsKey());
                selected = 0;
                submitItems.add(formSubmitItem);

            } else if (item.getType() == NewFormItem.Type.DATA_ITEM_INPUT_LEFT_IMG) {

                // Left and right image entries use the URLs captured while rendering or from
                // addCallNameBean, since these items have no view of their own.
                submitItems.add(new FormSubmitItem(item.getParsKey(), leftImageUrl, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DATA_ITEM_INPUT_RIGHT_IMG) {
                submitItems.add(new FormSubmitItem(item.getParsKey(), rightImageUrl, item.getField(), item.getParsType(), item.getParentParsKey()));
            }

            // Items without a view stop here; this includes every HIDDEN_INPUT item, which was
            // already handled above.
            View view = item.getView();
            if (view == null) {
                continue;
            }

            //时间范围控件：通过控件取生效时间
            if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView timeRangeView = (TimeRangeView) view;
                String effectTime = timeRangeView.getEffectTime();
                submitItems.add(new FormSubmitItem(item.getParsKey(), effectTime, item.getField(), item.getParsType(), item.getParentParsKey()));
                 //标题输入：添加提交项
            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                // The value sent is the item's default, not anything read from a view.
                submitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey()));
                 //输入框：添加提交项
            } else if (item.getType() == NewFormItem.Type.INPUT) {
                item.getParsValueVerifyRule();
                EditInputView inputView = (EditInputView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), inputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.FILE) {

            } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {
                // The cast must match how renderFormItems built the view: a PhotoPickerView for
                // editable items, a PhotosShowView for read-only ones.
                if (item.isNeedInput()) {

                    PhotoPickerView photosView = (PhotoPickerView) view;
                    submitItems.add(new FormSubmitItem(item.getParsKey(), photosView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    PhotosShowView pickView = (PhotosShowView) view;
                    submitItems.add(new FormSubmitItem(item.getParsKey(), pickView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                VerifyRule rule = item.getParsValueVerifyRule();
                // A switch is submitted only when a rule exists and is not marked JSON; with no
                // rule, nothing is added for this item.
                if (rule != null && !rule.isJson()) {
                    SwitchItemView stateView = (SwitchItemView) view;
                    submitItems.add(new FormSubmitItem(item.getParsKey(), stateView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
                //单选列表输入：添加提交项
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT
                    || item.getType() == NewFormItem.Type.RADIO_LIST) {
                SelectFieldView selectFieldView = (SelectFieldView) view;
                boolean needEmpty = false;
                VerifyRule verifyRule = item.getParsValueVerifyRule();
                if (verifyRule != null) {
                    needEmpty = verifyRule.isEmpty();
                }
                // Sent when a value is picked or the rule allows an empty value. Example:
                // selection 0 with no rule is left out; selection 3 is sent as 3.
                if (needEmpty || selectFieldView.getSelectId() != 0) {
                    submitItems.add(new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
                 //数据字典单选列表输入：添加提交项
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                // The dictionary view's selected value is sent as is, whether or not anything was
                // chosen.
                DictionarySelectView selectFieldView = (DictionarySelectView) view;
                VerifyRule verifyRule = item.getParsValueVerifyRule();
                boolean needEmpty = false;
                if (verifyRule != null) {
                    needEmpty = verifyRule.isEmpty();
                }
                submitItems.add(new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView selectFieldView = (DictionarySelectView) view;
                VerifyRule verifyRule = item.getParsValueVerifyRule();
                boolean needEmpty = false;
                if (verifyRule != null) {
                    needEmpty = verifyRule.isEmpty();
                }
                submitItems.add(new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                 //人员list单选列表选择：添加提交项
            } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                StringSelectView selectFieldView1 = (StringSelectView) view;
                Object dataSourceJson = item.getDataSourceJson();
                // The data source is turned into a JSON array and searched for the first entry
                // whose name matches the shown text, ignoring case; its id is sent, or -1 when no
                // name matches. Example: [{"id":5,"name":"Li"}] with "li" shown sends 5.
                JSONArray jsonArray = ToolUtils.parseJsonArray(new Gson().toJson(dataSourceJson));
                int id = -1;
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject object = ToolUtils.getJsonObject(jsonArray, index);
                    int itemId = ToolUtils.getJsonInt(object, "id");
                    String name = ToolUtils.getJsonString(object, "name");
                    if (name != null && name.equalsIgnoreCase(selectFieldView1.getSelectValue())) {
                        id = itemId;
                        break;
                    }
                }
                VerifyRule verifyRule = item.getParsValueVerifyRule();
                boolean needEmpty = false;
                if (verifyRule != null) {
                    needEmpty = verifyRule.isEmpty();
                }
                submitItems.add(new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey()));
               // 任务确定或重办  按钮
            } else if (item.getType() == NewFormItem.Type.BUTTON_OK
                    || item.getType() == NewFormItem.Type.BUTTON_REWORK) {
                // Buttons carry no value and are left out of the result.
                continue;
            } else if (item.getType() == NewFormItem.Type.TABLE) {
                VerifyRule parsValueVerifyRule = item.getParsValueVerifyRule();
                boolean needEmpty = false;
                if (parsValueVerifyRule != null) {
                    needEmpty = parsValueVerifyRule.isEmpty();
                }
                // TABLE items add no entry here.
                ItemInputView inputView = (ItemInputView) view;
                inputView.isNeedInput();

            } else if (item.getType() == NewFormItem.Type.NULL) {
                continue;
                //选择框：添加提交项
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT && item.getParsValueVerifyRule() == null) {
                SwitchItemView stateView = (SwitchItemView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), stateView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));

            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                // A radio group follows the same rule check as the switch: without a non-JSON
                // rule, nothing is sent.
                VerifyRule rule = item.getParsValueVerifyRule();
                if (rule != null && !rule.isJson()) {
                    RadioGroupView rgView = (RadioGroupView) view;
                    submitItems.add(new FormSubmitItem(item.getParsKey(), rgView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.DATE || item.getType() == NewFormItem.Type.INPUT_DATE) {
                // Date and input-date items send the picker's displayed text.
                TimeSelectView tView = (TimeSelectView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), tView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView tView = (TimeSelectView) view;
                VerifyRule verifyRule = item.getParsValueVerifyRule();
                if (verifyRule != null) {
                    verifyRule.isEmpty();
                }
                submitItems.add(new FormSubmitItem(item.getParsKey(), tView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.LOCATION) {
                LocationButton locationButton = (LocationButton) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), locationButton.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
                //表单文本域输入：添加提交项
            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView textAreaView = (ItemTextAreaView) view;
                String text = textAreaView.getText();
                submitItems.add(new FormSubmitItem(item.getParsKey(), text, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if ((item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO
                    || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) && item.getParsConfigValue() != null) {
                // The nested form's own entries are gathered into a fresh list that becomes this
                // entry's value; the item must have a non-null config value to reach this branch.
                FormGoView nestitem = item.getView();
                ArrayList<FormSubmitItem> nestSubmitItems = new ArrayList<>();
                nestitem.collectSubmitItems(nestSubmitItems);
                submitItems.add(new FormSubmitItem(item.getParsKey(), nestSubmitItems, item.getField(), item.getParsType(), item.getParentParsKey()));
                 //内容类型： 添加提交项
            } else if (item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                // Left-label rows send the text currently shown in their view.
                LeftLabelItemView nestitem = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), nestitem.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), dynamicFormView.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
                FormFlowView formFlowView = item.getView();
                // Nested flow tables send whatever their FormFlowView returns as data.
                submitItems.add(new FormSubmitItem(item.getParsKey(), formFlowView.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST
                    || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                SelectFormView selectFormView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), selectFormView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                EditPostInputView selectFormView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), selectFormView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.SIGN_INPUT) {
                // Signature items send the string the signature view produces.
                ItemSignInputView photosView = (ItemSignInputView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), photosView.getSignStr(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DATA_DELETE_INPUT
                    || item.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                DeleteInputItemView selectFormView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), selectFormView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));

            } else if (item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                CheckListSelectView listSelectView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), listSelectView.getListSelect(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.SEARCH) {
                SearchView searchView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), searchView.getKeyWord(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.SEARCH_CHECKBOX) {
                SearchCheckListView listSelectView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), listSelectView.getListSelect(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) {
                // The value is built from the child template arguments and the config value, not
                // from the view, though the item still needs a view to get this far.
                FormTableSheetInputSubmitItem tableSheetInputSubmitItem = new FormTableSheetInputSubmitItem(item.getChildTemplateArgs(), item.getParsConfigValue());
                submitItems.add(new FormSubmitItem(item.getParsKey(), tableSheetInputSubmitItem, item.getField(), item.getParsType(), item.getParentParsKey()));
            }

        }

        // Callers get null, not an empty FormDataItem, when no item produced an entry.
        if (submitItems.size() > 0 && newFormItem != null) {
            return new FormDataItem(submitItems, newFormItem.getParsKey(), newFormItem.getParsType());
        }
        return null;
    }

    @Override
    public void onDeleteItem(int position, int index) {
        removeItemsAtPosition(position);
    }
    /**
     * Splits the rows into those at the given parent position, whose views leave the container,
     * and the rest. Example: parent positions 0, 1, 1, 2 with position 1 removes two views and
     * keeps the rows at 0 and 2. A null or empty list does nothing.
     */
    public void removeItemsAtPosition(int position) {
        List<NewFormItem> newFormItems = new ArrayList<>();
        if (formItems == null || formItems.size() == 0) {
            return;
        }

        for (NewFormItem formItem : formItems) {
            if (formItem.getParentPosition() == position) {
                containerLayout.removeView((View) formItem.getView());
            } else {
                newFormItems.add(formItem);
            }
        }
        // Clearing and refilling keeps the same list object, so the caller's list and later
        // lookups see the removal.
        formItems.clear();
        formItems.addAll(newFormItems);

    }
    @Override
    public void onDeleteItemRemote(int position, int requestCode) {
        this.requestCode = requestCode;
        removeItemsAtPosition(position);
        submitTableData();
    }
    /**
     * Builds a body of the form {"data": [...]} from collectSubmitItems and posts it under the
     * stored request code. Nothing is sent when the request code is 0 or the array is null.
     */
    private void submitTableData() {
        List<FormSubmitItem> submitItems = new ArrayList<>();
        JSONObject jsonObject = ToolUtils.newJsonObject();
        submitItems = collectSubmitItems(submitItems);
        submitJsonArray = ToolUtils.toJsonArray(submitItems);
        if (requestCode != 0 && submitJsonArray != null) {
            try {
                ToolUtils.putJsonArray(jsonObject, "data", submitJsonArray);
                postFormJson(requestCode, jsonObject);
            } catch (NumberFormatException e) {
            }
        }
    }

    /**
     * Appends to the caller's list and returns that same list, or null when newFormItemsAgo is
     * unset. It mirrors getSubmitData but covers more POST and nested item types, and adds no
     * selection or image-URL entries.
     */
    public List<FormSubmitItem> collectSubmitItems(List<FormSubmitItem> submitItems) {
        if (newFormItemsAgo == null) {
            return null;
        }

        for (NewFormItem item : newFormItemsAgo) {
            if (item.getParsKey() == null || "".equalsIgnoreCase(item.getParsKey())) {
                continue;
            }
            if (item.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                if (item.getParsConfigValue() != null) {
                    try {
                        String id = (String) item.getParsConfigValue();
                        if (id.endsWith(".0")) {
                            id = id.substring(0, id.lastIndexOf(".0"));
                        }
                        submitItems.add(new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey()));
                    } catch (Exception e) {
                        submitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
                    }
                } else if (item.getParsDefault() != null) {
                    String id = item.getParsDefault();
                    if (id.endsWith(".0")) {
                        id = id.substring(0, id.lastIndexOf(".0"));
                    }
                    submitItems.add(new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey()));
                }

            }
            View view = item.getView();
            if (view == null) {
                continue;
            }

            //时间范围控件：通过控件取生效时间
            if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                TimeRangeView timeRangeView = (TimeRangeView) view;
                String effectTime = timeRangeView.getEffectTime();
                submitItems.add(new FormSubmitItem(item.getParsKey(), effectTime, item.getField(), item.getParsType(), item.getParentParsKey()));
                 //标题输入：添加提交项
            } else if (item.getType() == NewFormItem.Type.TITLE_INPUT) {
                submitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsDefault(), item.getField(), item.getParsType(), item.getParentParsKey()));
                 //单选列表单选列表输入：添加提交项
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                // A two-level picker needs a key with exactly two comma-separated parts, such as
                // "a,b"; otherwise a configuration toast is shown and no entry is added. "a,"
                // counts as one part because split drops trailing empty strings.
                TwoGradePickerView radioListTwoView = (TwoGradePickerView) view;

                if (item.getParsKey().split(",").length == 2) {
                    submitItems.add(new FormSubmitItem(item.getParsKey(), radioListTwoView.getChoosedIDs(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                }
            } else if (item.getType() == NewFormItem.Type.OUTPUT) {
                // Plain output items contribute nothing.
                continue;
                 //输入框：添加提交项
            } else if (item.getType() == NewFormItem.Type.INPUT) {
                EditInputView inputView = (EditInputView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), inputView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.FILE) {

            } else if (item.getType() == NewFormItem.Type.SIGN_INPUT) {
                ItemSignInputView photosView = (ItemSignInputView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), photosView.getSignStr(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {
                if (item.isNeedInput()) {
                    PhotoPickerView photosView = (PhotoPickerView) view;
                    submitItems.add(new FormSubmitItem(item.getParsKey(), photosView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                } else {
                    PhotosShowView pickView = (PhotosShowView) view;
                    submitItems.add(new FormSubmitItem(item.getParsKey(), pickView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.IMAGES_VIDEO_INPUT && item.isNeedInput()) {
                VerifyRule rule = item.getParsValueVerifyRule();
                if (rule != null) {
                    rule.getMin();
                    rule.getMax();
                }
                // Only editable video items reach this branch, and their view is read as a
                // PhotoPickerView.
                PhotoPickerView photosView = (PhotoPickerView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), photosView.getUrls(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
                VerifyRule rule = item.getParsValueVerifyRule();
                if (rule != null && !rule.isJson()) {
                    SwitchItemView stateView = (SwitchItemView) view;
                    submitItems.add(new FormSubmitItem(item.getParsKey(), stateView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
                //单选列表输入：添加提交项
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT
                    || item.getType() == NewFormItem.Type.RADIO_LIST) {
                SelectFieldView selectFieldView = (SelectFieldView) view;
                boolean needEmpty = false;
                VerifyRule verifyRule = item.getParsValueVerifyRule();
                if (verifyRule != null) {
                    needEmpty = verifyRule.isEmpty();
                }
                if (needEmpty || selectFieldView.getSelectId() != 0) {
                    submitItems.add(new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectId(), item.getField(), item.getParsType(), item.getParentParsKey()));
                }
            } else if (item.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST
                    || item.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
                SelectFormView selectFormView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), selectFormView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView selectFieldView = (DictionarySelectView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView selectFieldView = (DictionarySelectView) view;

                submitItems.add(new FormSubmitItem(item.getParsKey(), selectFieldView.getSelectValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                StringSelectView selectFieldView1 = (StringSelectView) view;
                Object dataSourceJson = item.getDataSourceJson();
                JSONArray jsonArray = ToolUtils.parseJsonArray(new Gson().toJson(dataSourceJson));
                int id = -1;
                for (int index = 0; index < jsonArray.length(); index++) {
                    JSONObject object = ToolUtils.getJsonObject(jsonArray, index);
                    int itemId = ToolUtils.getJsonInt(object, "id");
                    String name = ToolUtils.getJsonString(object, "name");
                    if (name != null && name.equalsIgnoreCase(selectFieldView1.getSelectValue())) {
                        id = itemId;
                        break;
                    }
                }
                submitItems.add(new FormSubmitItem(item.getParsKey(), id, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.BUTTON_OK
                    || item.getType() == NewFormItem.Type.BUTTON_REWORK) {
                continue;
            } else if (item.getType() == NewFormItem.Type.TABLE) {
                ItemInputView inputView = (ItemInputView) view;
                inputView.isNeedInput();
            } else if (item.getType() == NewFormItem.Type.NULL) {
                continue;
            } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT && item.getParsValueVerifyRule() == null) {
                SwitchItemView stateView = (SwitchItemView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), stateView.getChoosedId(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                // Unlike getSubmitData, the radio group's choice is sent here without checking a
                // verify rule.
                RadioGroupView rgView = (RadioGroupView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), rgView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT_POST) {
                RadioGroupPostView rgView = (RadioGroupPostView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), rgView.getChoosedValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DATE) {
                TimeSelectView tView = (TimeSelectView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), tView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE) {
                TimeSelectView tView = (TimeSelectView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), tView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.INPUT_DATE_POST) {
                // POST date items use a FormTimeView rather than a TimeSelectView.
                FormTimeView tView = (FormTimeView) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), tView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.LOCATION) {
                LocationButton locationButton = (LocationButton) view;
                submitItems.add(new FormSubmitItem(item.getParsKey(), locationButton.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                ItemTextAreaView textAreaView = (ItemTextAreaView) view;
                String text = textAreaView.getText();
                submitItems.add(new FormSubmitItem(item.getParsKey(), text, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if ((item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO
                    || item.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) && item.getParsConfigValue() != null) {
                // The entry carries a new empty list; the FormGoView is not read here, unlike the
                // getSubmitData path that fills the list from it.
                FormGoView nestitem = item.getView();
                List<FormSubmitItem> nestSubmitItems = new ArrayList();
                submitItems.add(new FormSubmitItem(item.getParsKey(), nestSubmitItems, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if ((item.getType() == NewFormItem.Type.TABLE_LIST_INPUT_GO_CALL_NAMES) && item.getParsConfigValue() != null) {
                CallNamesFormView nestitem = item.getView();
                List<FormSubmitItem> nestSubmitItems = new ArrayList();
                submitItems.add(new FormSubmitItem(item.getParsKey(), nestSubmitItems, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if ((item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO_POST) && item.getParsConfigValue() != null) {
                // POST flow tables send the data returned by their FlowFormView.
                FlowFormView nestitem = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), nestitem.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || item.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
                // Left-label rows send the item's config value here, whereas getSubmitData reads
                // the view's text.
                submitItems.add(new FormSubmitItem(item.getParsKey(), item.getParsConfigValue(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
                DynamicFormView dynamicFormView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), dynamicFormView.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
                FormFlowView formFlowView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), formFlowView.getData(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
                EditPostInputView selectFormView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), selectFormView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.DATA_DELETE_INPUT
                    || item.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
                DeleteInputItemView selectFormView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), selectFormView.getText(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
                ItemCCpersonInputView selectFormView = item.getView();

                // The custom table view's list is converted to a single JSON string before being
                // added.
                String dataArrayString = JsonFormat.list2String(selectFormView.getList());
                submitItems.add(new FormSubmitItem(item.getParsKey(), dataArrayString, item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
                CheckListSelectView listSelectView = item.getView();
                submitItems.add(new FormSubmitItem(item.getParsKey(), listSelectView.getListSelect(), item.getField(), item.getParsType(), item.getParentParsKey()));
            } else if (item.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) {
                FormTableSheetInputSubmitItem tableSheetInputSubmitItem = new FormTableSheetInputSubmitItem(item.getChildTemplateArgs(), item.getParsConfigValue());
                submitItems.add(new FormSubmitItem(item.getParsKey(), tableSheetInputSubmitItem, item.getField(), item.getParsType(), item.getParentParsKey()));
            }
        }
        return submitItems;
    }


    /**
     * Checks the network first and returns with a toast, without showing the loader. Otherwise it
     * shows the loader, encodes the body to JSON text and posts it through a new HttpUtils client,
     * with this layout receiving both success and failure.
     */
    public void postFormJson(int requestCode, Object bodyJson) {

        if (!AppConfig.isNetworkAvailable()) {
            ToastHelper.showToastInActivity(activity, "当前网络不可用");
            return;
        }
        showLoading();
        String jsonString = JsonFormat.encodeJsonFormat(bodyJson);
        // The request code both identifies the client and is passed again when posting.
        HttpUtils client = new HttpUtils(requestCode);
        client.setOnSuccessListener(this);
        client.setOnFailListener(this);

        client.postApiAsync(requestCode, jsonString);
    }
    @Override
    public void onFail(HttpUtils client, int status, String errorMessage) {
        hideLoading();
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastHelper.showToastInActivity(activity, errorMessage);
        }
    }
   /**
    * Creates the loader on first call and returns the same instance afterwards.
    */
   public LoadingView getLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(context);
        }
        return loadingView;
    }

    /**
     * Skips showing while the activity is finishing; activity must be non-null here.
     */
    public void showLoading() {
        LoadingView loadingView = getLoadingView();
        if (!activity.isFinishing()) {
            if (loadingView != null) {
                loadingView.show();
            }
        }
    }

    /**
     * Hides only a loader that is showing, so calling it twice, or after onFail already hid it,
     * has no effect.
     */
    public void hideLoading() {
        LoadingView loadingView = getLoadingView();
        if (loadingView != null && loadingView.isShowing()) {
            loadingView.hide();
        }
    }

    /**
     * Callback used for container clicks and for changes reported through onFormItemChanged; it
     * receives newFormItem and the parent position set by setParentPos.
     */
    public interface OnFormActionListener {
        void onFormAction(NewFormItem newFormItem, int position);
    }
}
