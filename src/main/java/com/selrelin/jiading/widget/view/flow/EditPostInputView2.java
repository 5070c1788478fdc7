/*
 * Shows a labelled single-line text field that, when the keyboard's done action fires, gathers
 * values from a whole list of form items and passes them to a listener together with a request
 * code. The host sets the label, hint, input type, editability and text through setters. It must
 * also supply the current form item, the full item list and the listener before done is pressed.
 * collectSubmitItems walks the item list twice. First it gathers JSON-flagged switch, radio-group
 * and input values into one list; then it turns each item into a FormSubmitItem according to its
 * type, mostly reading the value from the item's attached view. A last pass groups the collected
 * items by their parent parse key.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.task.VerifyRule;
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

public class EditPostInputView2 extends LinearLayout {

    /**
     * 添加表单项
     */
    private List<NewFormItem> addFormList;
    private Context context;

    /**
     * 当前的表单项
     */
    private NewFormItem newFormItem;
    /**
     * Set only when the inflating context is an Activity; for any other context it stays null.
     */
    private Activity activity;
    /**
     * 标题
     */
    private TextView labelView;

    /**
     * 输入框
     */
    private EditText inputView;

    /**
     * 是否可以输入
     */
    private boolean editable;
    /**
     * 设置当前表单项
     * @param newFormItem
     */
    public void setNewFormItem(NewFormItem newFormItem){
        // The editor listener calls getRequestCode on this item when done is pressed with a
        // listener set, so it has to be assigned before the user can press done.
        this.newFormItem=newFormItem;
    }


    public void setAddFormList(List<NewFormItem> addFormList) {
        // Stored as given, not copied; collectSubmitItems reads it on every call, and a null or
        // empty list makes that method return without adding anything.
        this.addFormList = addFormList;
    }

    public void setEditPost(OnEditPostListener listemr){
        // Without a listener the done action is still consumed, but nothing is collected or
        // submitted.
        this.editPostListener=listemr;
    }
    

    /**
     * 输入法
     * @param KeyBorad
     */
    public void setKeyBorad(int KeyBorad){
        // Zero leaves the input type from the layout in place; any other value goes to
        // EditText.setInputType, for example InputType.TYPE_CLASS_NUMBER for a numeric keyboard.
        if(KeyBorad!=0){
            inputView.setInputType(KeyBorad);
        }
        
    }

    /**
     * 是否可以编辑
     * @param b
     */
    public void setEditAble(boolean b) {
        editable=b;
        // A disabled field also loses its hint, so the box looks blank instead of showing
        // placeholder text.
        if(!b){
            inputView.setHint("");
        }
        inputView.setEnabled(editable);
    }


    /**
     * 输入的值
     */
    private String value;

    /**
     * 默认提示头
     */
    private String hint;
    public void setTextHint(String hint){
        this.hint=hint;
        // A null or empty hint is still stored in the field but does not replace the hint already
        // shown.
        if(!TextUtils.isEmpty(hint)){
            inputView.setHint(hint);
        }
    }


    /**
     * 解析的Key
     */
    private String pasKey;

    public void setPasKey(String pasKey){
        this.pasKey=pasKey;
    }


    /**
     * 标题
     */
    private String labelText;

    public void setLbtext(String labelText) {
        this.labelText=labelText;
        labelView.setText(labelText);
    }


    public String getText() {
        // Trimmed, so "  12 " comes back as "12" and a field of spaces gives an empty string;
        // EDIT_INPUT_POST items in collectSubmitItems submit this value.
        return inputView.getText().toString().trim();
    }
    /**
     * 设置内容
     * @param value
     */
    public void setText(String value) {
        // The raw value is kept before the displayed text is adjusted below.
        this.value=value;

        // Only the exact string "0.0" is shown as an empty box: setText("0.0") leaves the field
        // blank while value still holds "0.0", and "10.0" is shown unchanged.
        if(!TextUtils.isEmpty(value) && "0.0".equals(value)){
            value="";
        }
        inputView.setText(value);
    }

    public EditPostInputView2(Context context){
        // Both shorter constructors delegate to the three-argument one, so initView runs exactly
        // once on every construction path.
        this(context,null);
    }

    public EditPostInputView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EditPostInputView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        if(this.context instanceof Activity){
            activity=(Activity) context;
        }
        initView();
    }

    private void initView(){
        // Inflating with this as the root attaches the layout's children directly to this
        // LinearLayout, so tv_name and et_value are found inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_post_view_input, this);
        labelView=view.findViewById(R.id.tv_name);
        inputView=view.findViewById(R.id.et_value);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable charSequence) {
            }
        });


        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is handled; every other action returns false so the
                // EditText keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    if(editPostListener!=null){
                        // Without a request code there is no target to submit to, so a toast
                        // reports that no request interface is configured.
                        if(!TextUtils.isEmpty(newFormItem.getRequestCode())){
                            // A fresh list on each press, so repeated presses never carry items
                            // over from an earlier submission.
                            List<FormSubmitItem> list=new ArrayList<>();
                            collectSubmitItems(list);
                            int requestCode=ToolUtils.parseIntSafe(newFormItem.getRequestCode());
                            editPostListener.onSubmit(list,requestCode);
                        }else {
                            ToastHelper.showToast("没有配置请求接口");
                        }
                    }
                   
                    // Returning true marks done as handled even when no listener is set, so the
                    // TextView's own done handling does not run.
                    return true;
                }
                return false;
            }
        });

    }
    /**
     * Receives the collected items and the request code each time done is pressed while a listener
     * and a request code are present.
     */
    public interface OnEditPostListener{
        void onSubmit(List<FormSubmitItem> datas,int requestCode);
    }
    private OnEditPostListener editPostListener;

    /**
     * Appends to the caller's list rather than returning one, so the result depends on what the
     * list already holds; the done handler always passes an empty list.
     */
    public void collectSubmitItems(List<FormSubmitItem> datas) {
        if (addFormList == null || addFormList.size() == 0) {
            return;
        }
        // First pass: JSON-flagged switch, radio-group and input values go here, so that a hidden
        // item whose field is "jsonString" can later send them all as one JSON string.
        List<FormSubmitSwitchItem> jsonList = new ArrayList<>();
        jsonList.clear();
        for (NewFormItem formItem : addFormList) {
            // Items with a null or empty parse key are skipped in both passes.
            if (formItem.getParsKey() == null || "".equalsIgnoreCase(formItem.getParsKey())) {
                //如果解析key为空不处理
                continue;
            }
            VerifyRule verifyRule = formItem.getParsValueVerifyRule();
            // With no verify rule there is no JSON flag to test, so the item is left entirely to
            // the second pass.
            if (verifyRule == null) {
                continue;
            }
            // For each of these three types only a JSON-flagged rule adds an entry, pairing the
            // chosen id or the input text with the item's field; non-JSON items are handled in the
            // second pass instead.
            if(formItem.getType()== NewFormItem.Type.SWITCH_INPUT){
                if (verifyRule.isJson()) {
                    SwitchItemView switchItemView = formItem.getView();
                    jsonList.add(new FormSubmitSwitchItem(switchItemView.getChoosedId(), formItem.getField()));
                    continue;
                }
            }else if(formItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT){
                if (verifyRule.isJson()) {
                    RadioGroupView radioGroupView = formItem.getView();
                    jsonList.add(new FormSubmitSwitchItem(radioGroupView.getChoosedId(), formItem.getField()));
                    continue;
                }
            }else if(formItem.getType() == NewFormItem.Type.INPUT){
                if (verifyRule.isJson()) {
                    EditInputView editInputView = formItem.getView();
                    jsonList.add(new FormSubmitSwitchItem(editInputView.getText(), formItem.getField()));
                    continue;
                }
            }
        }
        // Second pass, in list order: each item adds at most one FormSubmitItem built from its
        // parse key, value, field, parse type and parent parse key.
        for (int i = 0; i < addFormList.size(); i++) {
            NewFormItem formItem = addFormList.get(i);
            if (formItem.getParsKey() == null || "".equalsIgnoreCase(formItem.getParsKey())) {
                //如果解析key为空不处理
                continue;
            }

            //隐藏域处理
            if (formItem.getType() == NewFormItem.Type.HIDDEN_INPUT) {
                // Hidden items carry no user input; their value is either the jsonList gathered
                // above or a configured or default value.
                if("jsonString".equals(formItem.getField())){
                    // Gson serialises the whole jsonList, so a JSON-flagged switch and a
                    // JSON-flagged input end up as a two-element array in this single item's
                    // value.
                    datas.add(new FormSubmitItem(formItem.getParsKey(), new Gson().toJson(jsonList), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                }
                else {
                    // A configured value wins over the default; the default is used only when the
                    // config value is null, and when both are null nothing is sent.
                    if(formItem.getParsConfigValue()!=null){
                        try {
                            // If the config value is not a String this cast throws, and the catch
                            // below sends the raw object unchanged.
                            String resultStr=(String)formItem.getParsConfigValue();
                            if(resultStr.endsWith(".0")){
                                // Cuts the trailing ".0", so a config value of "12.0" is sent as
                                // "12".
                                resultStr=resultStr.substring(0,resultStr.lastIndexOf(".0"));
                            }
                            datas.add(new FormSubmitItem(formItem.getParsKey(),resultStr, formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                        }catch (Exception e){
                            datas.add(new FormSubmitItem(formItem.getParsKey(),formItem.getParsConfigValue(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                        }

                    }else {
                        if(formItem.getParsDefault()!=null){
                            String  resultStrDefault=formItem.getParsDefault();
                            // Same trimming as for the config value: "30.0" becomes "30", while
                            // "3.05" is sent as is because it does not end in ".0".
                            if (resultStrDefault.endsWith(".0")) {
                                resultStrDefault = resultStrDefault.substring(0, resultStrDefault.lastIndexOf(".0"));
                            }
                            datas.add(new FormSubmitItem(formItem.getParsKey(), resultStrDefault, formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                        }

                    }

                }


            }

            //视图型表单项
            View fromView = formItem.getView();
            // From here on every value comes from the item's view, so an item with no view adds
            // nothing more.
            if (fromView == null) continue;

            if (formItem.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
                // The time range view's effective time is sent as the value.
                TimeRangeView timeRangeView = (TimeRangeView) fromView;
                datas.add(new FormSubmitItem(formItem.getParsKey(), timeRangeView.getEffectTime(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
            }
            else if(formItem.getType() == NewFormItem.Type.TITLE_INPUT){
                // Title items send their configured default, not anything read from the view.
                datas.add(new FormSubmitItem(formItem.getParsKey(), formItem.getParsDefault(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
            }
            else if (formItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
                //多级选择
                TwoGradePickerView pickerView = (TwoGradePickerView) fromView;

                //多级选择验证
                if (formItem.getParsKey().split(",").length != 2) {
                    // A two-level picker needs exactly two comma-separated parse keys, e.g. "a,b";
                    // otherwise a toast is shown and the method returns at once, so later items
                    // and the grouping pass are skipped while items already added stay in the
                    // list.
                    ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
                    return;
                }


                // The picker's chosen ids are sent as one value.
                datas.add(new FormSubmitItem(formItem.getParsKey(), pickerView.getChoosedIDs(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
            } else if (formItem.getType() == NewFormItem.Type.OUTPUT) {
                //输出项不提交
            } else if (formItem.getType() == NewFormItem.Type.INPUT) {
                VerifyRule verifyRule = formItem.getParsValueVerifyRule();
                EditInputView editInputView = (EditInputView) fromView;
                // Non-JSON input sends its text here; JSON-flagged input went into jsonList in the
                // first pass, and input with no rule sends nothing at all.
                if(verifyRule!=null && !verifyRule.isJson()){
                    datas.add(new FormSubmitItem(formItem.getParsKey(), editInputView.getText(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                }
            } else if (formItem.getType() == NewFormItem.Type.FILE) {
                //文件不提交
            } else if (formItem.getType() == NewFormItem.Type.IMAGES_INPUT) {
                // Items that need input read URLs from the photo picker; the others read them from
                // the photo display view.
                if (formItem.isNeedInput()) {
                    PhotoPickerView photoPickerView = (PhotoPickerView) fromView;
                    datas.add(new FormSubmitItem(formItem.getParsKey(), photoPickerView.getUrls(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                } else {
                    PhotosShowView photosShowView = (PhotosShowView) fromView;
                    datas.add(new FormSubmitItem(formItem.getParsKey(), photosShowView.getUrls(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                }
            } else if (formItem.getType() == NewFormItem.Type.SWITCH_INPUT) {

                VerifyRule verifyRule = formItem.getParsValueVerifyRule();

                // The counterpart of the first pass: a switch with no rule or a non-JSON rule
                // sends its chosen id here.
                if(verifyRule==null || !verifyRule.isJson()){
                    SwitchItemView switchItemView = (SwitchItemView) fromView;
                    datas.add(new FormSubmitItem(formItem.getParsKey(), switchItemView.getChoosedId(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                }

            }
            else if (formItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT||formItem.getType() == NewFormItem.Type.RADIO_LIST) {
                 SelectFieldView selectFieldView = (SelectFieldView) fromView;
                VerifyRule verifyRule = formItem.getParsValueVerifyRule();

                boolean isVerify = false;
                if (verifyRule != null)
                    isVerify = verifyRule.isEmpty();
                // A zero selection id is dropped unless the rule's isEmpty flag is set: id 0 with
                // isEmpty false adds nothing, while id 5 is always added.
                if (isVerify||
                         selectFieldView.getSelectId()!=0) {
                    datas.add(new FormSubmitItem(formItem.getParsKey(), selectFieldView.getSelectId(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                }

            }  else if (formItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView=(DictionarySelectView) fromView;
                VerifyRule verifyRule = formItem.getParsValueVerifyRule();

                boolean isVerify = false;
                if (verifyRule != null)
                    isVerify = verifyRule.isEmpty();
                // The dictionary selection is sent whatever it holds, including an empty
                // selection.
                datas.add(new FormSubmitItem(formItem.getParsKey(), dictionarySelectView.getSelectValue(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));

            } else if (formItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
                DictionarySelectView dictionarySelectView=(DictionarySelectView) fromView;
                VerifyRule verifyRule = formItem.getParsValueVerifyRule();

                boolean isVerify = false;
                if (verifyRule != null)
                    isVerify = verifyRule.isEmpty();
                datas.add(new FormSubmitItem(formItem.getParsKey(), dictionarySelectView.getSelectValue(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
            }
            else if (formItem.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
                // Stays -1, and is sent as -1, when no option's name matches the shown selection.
                int user_id = -1;
                //选择框
                StringSelectView selectItemView = (StringSelectView) fromView;


                Object object = formItem.getDataSourceJson();
                //选项JSON数据
                String str = new Gson().toJson(object);
                JSONArray array = ToolUtils.parseJsonArray(str);
                int index = 0;
                for (; index < array.length(); index++) {
                    JSONObject selectJson = ToolUtils.getJsonObject(array, index);
                    int id = ToolUtils.getJsonInt(selectJson, "id");
                    String name = ToolUtils.getJsonString(selectJson, "name");
                    // Names are compared ignoring case and the first match wins: options
                    // [{id:3,name:"A"},{id:7,name:"B"}] with "b" shown send 7.
                    if(name!=null && name.equalsIgnoreCase(selectItemView.getSelectValue())){
                        user_id=id;
                        break;
                    }
                }
                VerifyRule verifyRule = formItem.getParsValueVerifyRule();

                boolean isVerify = false;
                if (verifyRule != null)
                    isVerify = verifyRule.isEmpty();


                datas.add(new FormSubmitItem(formItem.getParsKey(), user_id, formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
            } else if (formItem.getType() == NewFormItem.Type.BUTTON_OK || formItem.getType() == NewFormItem.Type.BUTTON_REWORK) {
                //按钮类都不处理
            }  else if (formItem.getType() == NewFormItem.Type.TABLE) {
                VerifyRule verifyRule = formItem.getParsValueVerifyRule();
                boolean isVerify = false;
                if (verifyRule != null)
                    isVerify = verifyRule.isEmpty();
                ItemInputView itemInputView=(ItemInputView) fromView;
                itemInputView.isNeedInput();
            }
            else if (formItem.getType() == NewFormItem.Type.NULL) {
                //为空的时候什么都不需要处理
            } else {
                if (formItem.getType() == NewFormItem.Type.SWITCH_INPUT
                        && formItem.getParsValueVerifyRule() == null) {
                    SwitchItemView switchItemView = (SwitchItemView) fromView;
                    datas.add(new FormSubmitItem(formItem.getParsKey(), switchItemView.getChoosedId(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                    continue;
                }
                 // A radio group with a non-JSON rule sends its chosen value, where the JSON path
                 // in the first pass uses the chosen id; with no rule nothing is sent.
                 if (formItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
                    VerifyRule verifyRule = formItem.getParsValueVerifyRule();
                    if (verifyRule != null && !verifyRule.isJson()) {
                        RadioGroupView radioGroupView = (RadioGroupView) fromView;
                        datas.add(new FormSubmitItem(formItem.getParsKey(), radioGroupView.getChoosedValue(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                    }
                }else if(formItem.getType() == NewFormItem.Type.INPUT_RADIO_LIST_INPUT){
                    InputSelectView inputSelectView=formItem.getView();
                    // The input-select view's selected value is sent as is.
                    datas.add(new FormSubmitItem(formItem.getParsKey(), inputSelectView.getSelectValue(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                }else if(formItem.getType() == NewFormItem.Type.DATE || formItem.getType() == NewFormItem.Type.INPUT_DATE){
                    TimeSelectView timeSelectView=(TimeSelectView) fromView;
                    datas.add(new FormSubmitItem(formItem.getParsKey(), timeSelectView.getText(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                }
                else if(formItem.getType() == NewFormItem.Type.INPUT_DATE){
                    TimeSelectView timeSelectView=(TimeSelectView) fromView;
                    VerifyRule verifyRule = formItem.getParsValueVerifyRule();
                    boolean isVerify=false;
                    if (verifyRule != null)
                        isVerify = verifyRule.isEmpty();

                    datas.add(new FormSubmitItem(formItem.getParsKey(), timeSelectView.getText(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                }else if(formItem.getType() == NewFormItem.Type.LOCATION){
                    LocationButton locationButton=(LocationButton) fromView;
                    // The location button's text is sent as the value.
                    datas.add(new FormSubmitItem(formItem.getParsKey(), locationButton.getText(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                }
                else if(formItem.getType() == NewFormItem.Type.TEXTAREA_INPUT){
                    ItemTextAreaView itemTextAreaView=(ItemTextAreaView) fromView;
                    String value=itemTextAreaView.getText();

                    // The text area's text is sent as it comes, with no trimming done here.
                    datas.add(new FormSubmitItem(formItem.getParsKey(), value, formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                }else if((formItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO||formItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO)
                        && formItem.getParsConfigValue()!=null){
                    FormGoView formGoView=formItem.getView();

                    List<FormSubmitItem> formSubmitItems=new ArrayList<>();

                    // The child view collects its own items into this fresh list, and the whole
                    // list becomes the value of one item here.
                    formGoView.collectSubmitItems(formSubmitItems);

                    datas.add(new FormSubmitItem(formItem.getParsKey(), formSubmitItems, formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                }
                else if(formItem.getType() == NewFormItem.Type.JSONDATA_SELECT){
                    DynamicFormView dynamicFormView=formItem.getView();
                    // The dynamic form view's data is sent as one value.
                    datas.add(new FormSubmitItem(formItem.getParsKey(),dynamicFormView.getData(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                }
                else if(formItem.getType() == NewFormItem.Type.TABLE_LIST || formItem.getType() == NewFormItem.Type.TABLE_FOLD){
                    DynamicFormView2 dynamicFormView=formItem.getView();
                    // The table's form data, fetched with getFormData(false), is sent as one
                    // value.
                    datas.add(new FormSubmitItem(formItem.getParsKey(),dynamicFormView.getFormData(false), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                }
                else if(formItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST||formItem.getType() ==NewFormItem.Type.SELECT_LIST_INPUT_POST){
                    SelectItemView selectItemView=formItem.getView();
                    // The select view's selected value is sent for both post list types.
                    datas.add(new FormSubmitItem(formItem.getParsKey(),selectItemView.getSelectValue(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));

                }
                else if(formItem.getType() ==NewFormItem.Type.EDIT_INPUT_POST){
                    EditPostInputView2 editPostInputView2=formItem.getView();
                    // Another instance of this view adds its trimmed text.
                    datas.add(new FormSubmitItem(formItem.getParsKey(),editPostInputView2.getText(), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));

                }
                else if(formItem.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT){
                    ItemCCpersonInputView cCpersonView=formItem.getView();
                    if(cCpersonView.getList()!=null && cCpersonView.getList()!=null){
                        // The list is flattened into one string by JsonFormat.list2String; a null
                        // list sends nothing.
                        String result=JsonFormat.list2String(cCpersonView.getList());

                        datas.add(new FormSubmitItem(formItem.getParsKey(),result, formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                    }
                }else if(formItem.getType() == NewFormItem.Type.CHECKBOX_LIST_INPUT){
                    CcPersonView CcPersonView=formItem.getView();
                    if(CcPersonView.getList()!=null ){
                        // Same flattening for the checkbox list; again a null list adds no item.
                        String result=JsonFormat.list2String(CcPersonView.getList());
                        datas.add(new FormSubmitItem(formItem.getParsKey(),result, formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
                    }
                }
            }
        }

        // Final pass: items with no parent parse key are gathered as main items, and the rest are
        // grouped in a map keyed by parent parse key.
        List<FormSubmitItem> mainFormSubmitItems = new ArrayList<>();
        Map<String,List<FormSubmitItem>> formSubmitItemListMap = new HashMap<>();

        for (int i = 0; i < datas.size(); i++) {
            FormSubmitItem formSubmitItem = datas.get(i);
            if (TextUtils.isEmpty(formSubmitItem.getParentParsKey())) {//主表单
                mainFormSubmitItems.add(formSubmitItem);
            } else {
                //子表单组合
                if (formSubmitItemListMap.get(formSubmitItem.getParentParsKey()) != null) {
                    // Items keep their collection order within each group, since each one is
                    // appended to the list created for the first item with that parent key.
                    formSubmitItemListMap.get(formSubmitItem.getParentParsKey()).add(formSubmitItem);
                } else {
                    List<FormSubmitItem> itemList = new ArrayList<>();
                    itemList.add(formSubmitItem);
                    formSubmitItemListMap.put(formSubmitItem.getParentParsKey(), itemList);
                }
            }
        }

        for(int j=0;j<addFormList.size();j++){
            NewFormItem formItem=addFormList.get(j);

            // Each JSONARRAY_INPUT item that needs input and has a group under its own parse key
            // adds one main item whose value is that group; e.g. two items with parent key "rows"
            // become the list value of the item keyed "rows".
            if (formItem.getType() == NewFormItem.Type.JSONARRAY_INPUT
                    && formItem.isNeedInput() && formSubmitItemListMap.get(formItem.getParsKey())!=null) {
                //处理子表单
                mainFormSubmitItems.add(new FormSubmitItem(formItem.getParsKey(), formSubmitItemListMap.get(formItem.getParsKey()), formItem.getField(),formItem.getParsType(),formItem.getParentParsKey()));
            }
        }
    }
}
