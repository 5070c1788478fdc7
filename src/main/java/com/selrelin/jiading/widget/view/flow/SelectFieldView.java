/*
 * Implements a form field with a label and a tappable value. Tapping the value opens a picker over
 * the item list. The list is narrowed by parent id when parsParam is set and by department id when
 * grounpParam is set; both ids come from the IndexLookup. A confirmed pick updates the text,
 * selectedValue and visible, then reports an ObservableBean to the change listener. As an
 * Observer, the field clears its selection when a bean keyed to parsParam or grounpParam carries
 * an id other than the one remembered from the last picker lookup.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.IndexLookup;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.ObservableBean;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 选择输入框
 */

public class SelectFieldView extends LinearLayout implements PickerDialog.ObjectPickListener, Observer {

    /**
     * nameView shows the label and the required marker; selectView shows the picked item's name,
     * and tapping it opens the picker.
     */
    TextView     nameView;
    TextView     selectView;

    private Context context;
    // only set when the view is created with an Activity context
    private Activity activity;

    /**
     * Replaced on every showPicker call, so onConfirm and onCancel dismiss only the most recent
     * dialog.
     */
    private PickerDialog picker      = null;
    private boolean      canSelect   = true;
    /**
     * Copied from the picked bean in onConfirm; it stays false until an item is confirmed.
     */
    private boolean      visible;//是否显示



    public boolean isVisible() {
        return visible;
    }

    /**
     * 供listener回调使用
     */
    private String              targetKey   = "";

    private NewFormItem         newFormItem;
    private List<RadioListBean> radioList;
    private boolean             empty;      //是否为空 默认不为空 红色的*显示
    /**
     * After a pick this holds the bean's value, or its name when the value is empty; setText
     * stores raw display text here instead.
     */
    private String              selectedValue ="";

    /**
     * parentId and deptId are set by showPicker's lookups; 0 means no lookup was made or nothing
     * matched, and update then never clears the field.
     */
    private int parentId;
    private int deptId;
    private String label;//标签内容
    private String parsParam;//选中值 作为 特定区域参数
    private String grounpParam;//选中值 作为 隶属组织条件值
    /**
     * parsKey is this field's own key, sent in every ObservableBean; parsParam and grounpParam
     * name other fields' keys this one depends on.
     */
    private String parsKey;
    private OnSelectChangeListener changeSelectListener;

    public void setRadioListInterface(IndexLookup radioListInterface) {
        this.radioListInterface = radioListInterface;
    }

    private IndexLookup radioListInterface;

    public NewFormItem getNewFormItem() {
        return newFormItem;
    }

    public void setNewFormItem(NewFormItem newFormItem) {
        this.newFormItem = newFormItem;
        // Dereferences newFormItem at once, so the argument must be non-null.
        this.targetKey = newFormItem.getTargetKey();
    }


    public String getGrounpParam() {
        return this.grounpParam;
    }

    public void setGrounpParam(String grounpParam) {
        this.grounpParam = grounpParam;
    }

    public void setParsKey(String parsKey) {

        this.parsKey = parsKey;
    }

    public void setParsParam(String parsParam) {
        this.parsParam = parsParam;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
        // Only adds the marker; a later setEmpty(true) leaves an already set marker in place.
        if(!this.empty){
            nameView.setCompoundDrawablesWithIntrinsicBounds(null,null,ToolUtils.getDrawableCompat(context,R.mipmap.neednessary),null);
        }
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public void setLb_text(String lb_text) {
        this.label = lb_text;
        nameView.setText(lb_text);
    }

    public void setText(String text) {
        selectView.setText(text);
        // The text is stored as given; getSelectValue maps it to an item value later.
        selectedValue =text;
    }

    public void setHint(String hint) {
        selectView.setHint(hint);
    }

    public List<RadioListBean> getList() {
        return radioList;
    }

    public void setList(List<RadioListBean> list) {
        this.radioList = list;
    }

    public SelectFieldView(Context context) {
        this(context, null);
    }

    public SelectFieldView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectFieldView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // activity stays null for other contexts, and showPicker then passes null to ToastHelper.
        if (this.context instanceof Activity) {
            this.activity = (Activity) context;
        }
        initView();
    }

    private void initView() {
        // Passing this as root attaches the layout's children directly into this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_view, this);

        nameView = view.findViewById(R.id.tv_name);
        selectView = view.findViewById(R.id.tv_select);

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
     * When parsParam is set, radioListInterface must already be set. For example, if findIndex
     * returns 1 and the items have parentIds 1, 2 and 1, two items are kept; a result of 0 keeps
     * none.
     */
    private void showPicker() {
        if (radioList == null || radioList.isEmpty()) {
            return;
        }
        List<RadioListBean> parsList = new ArrayList<>();
        parsList.clear();
        if (!TextUtils.isEmpty(parsParam)){
            parentId = radioListInterface.findIndex(parsParam);
            if(parentId!=0){
                for (RadioListBean bean : radioList) {
                    if(bean.getParentId() == parentId){
                        parsList.add(bean);
                    }
                }
            }

        }else {
            parsList.addAll(radioList);
        }

        // This narrows the parent-filtered list further, so both conditions must hold for an item
        // to remain.
        if(!TextUtils.isEmpty(grounpParam)){
            List<RadioListBean> groupList = new ArrayList<>();
            groupList.addAll(parsList);
            parsList.clear();
            deptId = radioListInterface.findIndex(grounpParam);
            if(deptId!=0){
                for (RadioListBean bean : groupList) {
                    if(bean.getDeptId() == deptId){
                        parsList.add(bean);
                    }
                }
            }
        }
        // The toast names this field's label, so setLb_text should be called before the user can
        // tap.
        if(parsList.isEmpty()){
            ToastHelper.showToastInActivity(activity,"无可选"+label);
            return;
        }
        picker = new PickerDialog<>(context);
        picker.setOnObjectPickerListener(this);
        picker.setObjectItems(parsList);
        // Preselects the entry that matches the currently displayed text.
        picker.selectItem(selectView.getText().toString());
        picker.show();
    }

    /**
     * Compares the displayed text with each item in order: first its name, then its value, then
     * the text parsed as the item's id. With text "3" and an item of id 3, the result is that
     * item's value. Non-numeric text throws NumberFormatException on the third test; it is caught
     * for each item, so scanning continues. With no match, the text itself is returned.
     */
    public String getSelectValue() {

        selectedValue=selectView.getText().toString();
        // A null list yields "", although selectedValue has already been overwritten with the
        // text.
        if (radioList ==null){
            return "";
        }
        // The loop stops at the first match.
        for (int i = 0; i < radioList.size(); i++) {
            try {
                if(selectedValue != null && selectedValue.equals(radioList.get(i).getName())) {
                    selectedValue = radioList.get(i).getValue();
                    break;
                }else if(selectedValue != null && selectedValue.equals(radioList.get(i).getValue())) {
                    selectedValue = radioList.get(i).getValue();
                    break;
                }else if(selectedValue != null && radioList.get(i).getId() == Integer.valueOf(selectedValue)) {
                    selectedValue = radioList.get(i).getValue();
                    break;
                }
            } catch (NumberFormatException e) {

            }

        }
        return selectedValue;
    }

    /**
     * Returns 0 for a null list. Otherwise it returns -1 when no item's name or value equals the
     * displayed text, including after update clears it.
     */
    public int getSelectId() {
        if (radioList == null) {
            return 0;
        }
        int selectId = -1;
        for (int i = 0; i < radioList.size(); i++) {
            if(radioList.get(i).getName() != null && radioList.get(i).getName().equals(selectView.getText().toString())) {
                selectId = radioList.get(i).getId();
                break;
            }else if(radioList.get(i).getValue() != null && radioList.get(i).getValue().equals(selectView.getText().toString())) {
                selectId = radioList.get(i).getId();
                break;
            }
        }
        return selectId;
    }

    @Override
    public void onConfirm(PickerDialog picker, Object item) {
        // The cast holds because showPicker fills the dialog only with RadioListBean items.
        RadioListBean bean = (RadioListBean) item;
        if (this.picker != null) {
            this.picker.dismiss();
        }
        if (! TextUtils.isEmpty(bean.getValue())) {
            selectedValue = bean.getValue();
        } else {
            selectedValue = bean.getName();
        }
        selectView.setText(bean.getName());
        visible = bean.isVisible();
        if (changeSelectListener !=null){
            // The id sent to the listener is the picked item's own id.
            changeSelectListener.onSelectChanged(new ObservableBean(bean.getId(),parsKey,selectedValue,targetKey));
        }
    }

    @Override
    public void onCancel(PickerDialog picker) {
        if (this.picker != null) {
            this.picker.dismiss();
        }
    }

    /**
     * arg must be an ObservableBean. Both blocks can fire for one notification, in which case the
     * listener is called twice, each time with the id from getSelectId.
     */
    @Override
    public void update(Observable observable, Object arg) {
        if (!TextUtils.isEmpty(parsParam)) {
            if(parsParam.equals( ((ObservableBean)arg).getParsKey()) ){
                // Clears only when a lookup matched (parentId nonzero) and the upstream id
                // differs. For example, parentId 4 with an incoming id of 7 clears the field,
                // while 4 leaves it unchanged.
                if (parentId !=0 && parentId !=((ObservableBean)arg).getId()){
                    selectView.setText("");
                    selectedValue ="";
                    if (changeSelectListener !=null){
                        changeSelectListener.onSelectChanged(new ObservableBean(getSelectId(),parsKey, selectedValue,targetKey));
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(grounpParam)) {
            if(grounpParam.equals( ((ObservableBean)arg).getParsKey()) ){
                if (deptId !=0 && deptId !=((ObservableBean)arg).getId()){
                    selectView.setText("");
                    selectedValue ="";
                    if (changeSelectListener !=null){
                        changeSelectListener.onSelectChanged(new ObservableBean(getSelectId(),parsKey, selectedValue,targetKey));
                    }
                }
            }
        }
    }
    public void setChangeSelect(OnSelectChangeListener changeSelectListener){
        this.changeSelectListener = changeSelectListener;
    }
    /**
     * Receives this field's id, key, value and target key after each pick and after each clear
     * made by update.
     */
    public interface OnSelectChangeListener {
        void onSelectChanged(ObservableBean observable);
    }
}
