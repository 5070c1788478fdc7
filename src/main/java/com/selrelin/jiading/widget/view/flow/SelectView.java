/*
 * Presents a labelled field that opens a PickerDialog of RadioListBean options and stores the
 * picked option's name as its value. The option list can be narrowed by two keys, parsParam and
 * groupParam: when the picker opens, each key is resolved to an id through IndexLookup, and only
 * options whose parentId or deptId matches that id are kept. As a java.util.Observer, the view
 * receives ObservableBean updates carrying a key and an id. It clears its value when the key is
 * one of its own and the id differs from the one it last resolved. Every pick or clear is reported
 * through ChangeSelectListener with this view's parsKey.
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
import com.selrelin.jiading.model.devicemanage.ObservableBean;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class SelectView extends LinearLayout implements PickerDialog.ObjectPickListener, Observer {
    private TextView labelView;
    private TextView valueView;
    private List<RadioListBean> options;
    /**
     * The shown name is the real value; ids are recovered from it by name lookup, so two options
     * with the same name yield the first one's id.
     */
    private String selectedName="";
    /**
     * Id last resolved for the parsParam filter by setText or showPicker. A value of 0 means
     * unresolved and stops update from clearing on that key.
     */
    private int parentId;
    private String parsParam;
    private String groupParam;
    private String parsKey;
    private String label;
    /**
     * Id last resolved for the groupParam filter, with 0 again meaning unresolved.
     */
    private int deptId;
    private Context context;
    private Activity activity;
    private boolean emptyFlag;
    private PickerDialog pickerDialog=null;
    private boolean canSelect=true;
    private IndexLookup idLookup;
    /**
     * Copied from the last option confirmed in the picker.
     */
    private boolean visibleFlag;
    private ChangeSelectListener changeSelectListener;

    public SelectView(Context context) {
        this(context,null);
    }

    public SelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        if (context instanceof Activity){
            this.activity= (Activity) context;
        }
        initView();
    }

    public boolean isVisibleItem() {
        return this.visibleFlag;
    }

    public String getGrounpParam() {
        return this.groupParam;
    }
    public void setGrounpParam(String groupParam) {
        this.groupParam = groupParam;
    }

    public void setParsKey(String parsKey) {
        this.parsKey = parsKey;
    }

    public void setParsParam(String parsParam) {
        this.parsParam = parsParam;
    }
    public void setRadioListInterface(IndexLookup indexLookup){
        this.idLookup=indexLookup;
    }

    /**
     * False marks the field as required: the label gets the required icon, and the getters prompt
     * with a toast when the value is empty.
     */
    public void setEmpty(boolean emptyFlag){
        this.emptyFlag=emptyFlag;
        if (!this.emptyFlag){
            this.labelView.setCompoundDrawablesWithIntrinsicBounds(null,null,ToolUtils.getDrawableCompat(context,R.mipmap.neednessary),null);
        }
    }
    public void setCanSelect(boolean canSelect){
        this.canSelect=canSelect;
    }
    public void setLb_text(String s) {
        this.label=s;
    this.labelView.setText(s);
    }

    /**
     * When parsKey is set, parentId takes the id of the option named s; when groupParam is set,
     * deptId does the same. Neither changes when no name matches. options must be set first
     * whenever either key is set, because both loops iterate it.
     */
    public void setText(String s) {
        this.valueView.setText(s);
        this.selectedName =s;
        if (parsKey!=null){
            for (RadioListBean radioListBean:options){
                if (TextUtils.equals(s,radioListBean.getName())){
                    parentId=radioListBean.getId();
                    break;
                }
            }
        }
        if (groupParam!=null){
            for (RadioListBean radioListBean:options){
                if (TextUtils.equals(s,radioListBean.getName())){
                    deptId=radioListBean.getId();
                    break;
                }
            }
        }
    }
    public void setHint(String s) {
        this.valueView.setHint(s);
    }

    public List<RadioListBean> getList() {
        return options;
    }

    public void setList(List<RadioListBean> options) {
        this.options = options;
    }
    private void initView(){
        View view= LayoutInflater.from(context).inflate(R.layout.item_select_view,this);
        labelView = view.findViewById(R.id.tv_name);
        valueView = view.findViewById(R.id.tv_select);
        valueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canSelect){
                    showPicker();
                }
            }
        });
    }

    /**
     * Returns without showing anything when options are null or empty. Filters run in order,
     * parent first and then group on what remains. For example, 10 options of which 4 have
     * parentId 7, and 2 of those have deptId 3, leave 2 choices.
     */
    private void showPicker() {
        if (options==null){
            return;
        }
        if (options.isEmpty()){
            return;
        }
        List<RadioListBean> objectListBeans=new ArrayList<>();
        objectListBeans.clear();
        // idLookup must be set whenever parsParam or groupParam is non-empty. A lookup result of 0
        // keeps no options, which leads to the toast below instead of a picker.
        if (!TextUtils.isEmpty(parsParam)){
            parentId=idLookup.findIndex(parsParam);
            if (parentId!=0){
                for (RadioListBean radioListBean:options){
                    if (radioListBean.getParentId()==parentId){
                        objectListBeans.add(radioListBean);
                    }
                }
            }
        }else{
            objectListBeans.addAll(options);
        }
        // The parent-filtered list is copied aside and the working list is refilled from that
        // copy, so the group filter only narrows what the parent filter kept.
        if (!TextUtils.isEmpty(groupParam)){
            List<RadioListBean> radioListBeans=new ArrayList<>();
            radioListBeans.addAll(objectListBeans);
            objectListBeans.clear();
            deptId=idLookup.findIndex(groupParam);
            if (deptId!=0){
                for (RadioListBean radioListBean:radioListBeans){
                    if (radioListBean.getDeptId()==deptId){
                        objectListBeans.add(radioListBean);
                    }
                }
            }
        }
        // When no option survives the filters, a toast built from the label is shown and no dialog
        // opens.
        if (objectListBeans.isEmpty()){
            ToastHelper.showToastInActivity(activity,"无可选"+label);
            return;
        }
        pickerDialog=new PickerDialog<RadioListBean>(context);
        pickerDialog.setOnObjectPickerListener(this);
        pickerDialog.setObjectItems(objectListBeans);
        // Highlights the entry matching the currently shown text, if any.
        pickerDialog.selectItem(valueView.getText().toString());
        pickerDialog.show();
    }
    /**
     * Always returns the stored name, even when it is empty; a required field with no value also
     * shows a prompt toast naming the label.
     */
    public String getSelectValue(){
        if (TextUtils.isEmpty(selectedName)&&!emptyFlag){
            ToastHelper.showToastInActivity(activity,"请选择"+label);
        }
        return selectedName;
    }
    /**
     * Looks up selectedName among options and returns the first matching option's id, or 0 when no
     * name matches.
     */
    public int getSelectId(){
        int selectedId=0;
        if (selectedName==null&&!emptyFlag){
            ToastHelper.showToastInActivity(activity,"请选择"+label);
            return selectedId;
        }
        for (int i=0;i<options.size();i++){
            if (selectedName.equals(options.get(i).getName())){
                selectedId=options.get(i).getId();
                break;
            }
        }
        return selectedId;
    }

    /**
     * Dismisses the dialog, then stores and shows the picked name. The listener then receives the
     * picked id, parsKey and name in the same ObservableBean form that update reads.
     */
    @Override
    public void onConfirm(PickerDialog p, Object object) {
        RadioListBean radioListBean=(RadioListBean)object;
        if (pickerDialog!=null){
            pickerDialog.dismiss();
        }
        selectedName=radioListBean.getName();
        valueView.setText(radioListBean.getName());
        visibleFlag=radioListBean.isVisible();
        if (changeSelectListener!=null){
            changeSelectListener.onSelected(new ObservableBean(getSelectId(),parsKey,selectedName,""));
        }
    }

    @Override
    public void onCancel(PickerDialog p) {
        if (pickerDialog!=null){
            pickerDialog.dismiss();
        }
    }

    /**
     * Every notification is cast to ObservableBean. For example, with parsParam "area" and
     * parentId 5, a bean with key "area" and id 8 clears the value and reports the cleared state,
     * while a bean with id 5 leaves the value as it is. parentId and deptId are not reset here.
     */
    @Override
    public void update(Observable observable, Object o) {
        if (!TextUtils.isEmpty(parsParam)&&parsParam.equals(((ObservableBean)o).getParsKey())&&parentId!=0&&parentId!=((ObservableBean)o).getId()){
            valueView.setText("");
            selectedName="";
            if (changeSelectListener!=null){
                changeSelectListener.onSelected(new ObservableBean(getSelectId(),parsKey,selectedName,""));
            }
        }
        if (!TextUtils.isEmpty(groupParam)&&groupParam.equals(((ObservableBean)o).getParsKey())&&deptId!=0&&deptId!=((ObservableBean)o).getId()){
            valueView.setText("");
            selectedName="";
            if (changeSelectListener!=null){
                changeSelectListener.onSelected(new ObservableBean(getSelectId(),parsKey,selectedName,""));
            }
        }
    }

    /**
     * Shows the first option whose id equals transid and leaves the view unchanged when none
     * matches. Unlike setText, it does not update parentId or deptId.
     */
    public void setSelectId(int transid) {
        for (int i=0;i<options.size();i++){
            if (transid==options.get(i).getId()){
                valueView.setText(options.get(i).getName());
                selectedName=options.get(i).getName();
                break;
            }
        }
    }

    public void setChangeSelect(ChangeSelectListener changeSelectListener){
        this.changeSelectListener=changeSelectListener;
    }
    /**
     * Receives the id, parsKey and name after each confirm or observer-driven clear.
     */
    public interface ChangeSelectListener{
        void onSelected(ObservableBean observableBean);
    }
}
