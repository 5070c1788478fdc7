/*
 * Presents a labeled field whose value is picked from a list of DictionaryListBean entries in a
 * PickerDialog. A tap on the value opens the picker when selection is enabled and the list is
 * non-empty. The chosen entry's name is shown and kept as selectedValue, which getSelectValue
 * returns. As an Observer, the view clears its value when an ObservableBean arrives whose key
 * matches parsParam or grounpParam and whose id differs from the stored nonzero id, then reports
 * the cleared value through ChangeListener. Both the required marker and the empty-value toast
 * depend on the empty flag.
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
import com.selrelin.jiading.model.devicemanage.DictionaryListBean;
import com.selrelin.jiading.model.devicemanage.ObservableBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 *@Description  字典下拉选择
 *
 */
public class DictionarySelectView extends LinearLayout  implements   PickerDialog.ObjectPickListener , Observer {
    private String label ;
    /**
     * Compared with incoming ids when the group key matches; 0 means no stored id, which disables
     * clearing.
     */
    private int groupSelectedId;
    // 用来做级联
    private String grounpParam;
    /**
     * False means the field is required: setEmpty(false) adds a marker, and an empty value
     * triggers a toast.
     */
    private boolean empty;
    public String getGrounpParam() {
        return grounpParam;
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

    private String parsParam;
    private  String  parsKey;
    private TextView tv_title;
    private TextView tv_select;
    private List<DictionaryListBean>  items;
    private IndexLookup  pickerListener;
    public void setRadioListInterface(IndexLookup radioListInterface) {
        this.pickerListener = radioListInterface;
    }
    /**
     * Turning selection off removes all compound drawables from the value text, and taps then do
     * nothing; turning it on again does not restore them.
     */
    public void setCanSelect(boolean canSelect ){
        this.canSelect = canSelect;
        if(!this.canSelect){
            //隐藏Drawable
            tv_select.setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);

        }
    }
    private boolean  canSelect = true;
    private PickerDialog picker = null;
    private String selectedValue = "" ;
   private ChangeListener  changeListener;
    public void setLb_text(String lb_name) {

        this.label = lb_name;
        tv_title.setText(this.label);
    }

    /**
     * Sets the shown text and the stored value together, so a preset value is returned by
     * getSelectValue without opening the picker.
     */
    public void setText(String text){
        this.tv_select.setText(text);
        this.selectedValue = text ;
    }

    public void setHint(String hint){
        tv_select.setHint(hint);
    }

    public List<DictionaryListBean> getList() {
        return items;
    }

    /**
     * The list is kept by reference and read only when the picker is opened.
     */
    public void setList(List<DictionaryListBean>  list){
        this.items = list;
    }


    public DictionarySelectView(Context context) {
        this(context,null);
    }

    private Context context;

    private Activity  activity;
    public DictionarySelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DictionarySelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if(this.context instanceof  Activity){
            activity=(Activity) context;

        }
        initView();

    }
    private void initView(){
        View v = LayoutInflater.from( context).inflate(R.layout.item_select_view , this);
        tv_title = v.findViewById(R.id.tv_name);
        tv_select = v.findViewById(R.id.tv_select);
        tv_select.setOnClickListener(v1-> onSelectClick(v1));
    }

    private void onSelectClick(View v){
        if(canSelect){
            showPicker();
        }
    }
    private  void  showPicker(){
        // With a null or empty list the tap is ignored and no dialog is created.
        if(items==null||items.isEmpty()){
            return;
        }
        // A new dialog is created on each open and kept in picker so that both callbacks can
        // dismiss it.
        picker = new PickerDialog<DictionaryListBean>(this.context);
        picker.setOnObjectPickerListener(this);
        picker.setObjectItems(items);
        // Preselects the entry matching the current text.
        picker.selectItem(tv_select.getText().toString());
        picker.show();
    }

    public  String  getSelectValue(){
        // An empty value on a required field shows a toast of "请选择" followed by the label, e.g.
        // label "Type" gives "请选择Type". The empty value is still returned.
        if(TextUtils.isEmpty(this.selectedValue)&&empty==false){

            ToastHelper.showToastInActivity(activity,"请选择"+label);
        }
        return this.selectedValue;
    }


  /**
   * Held for the parsParam cascade check in update; 0 disables that check.
   */
  private  int  selectedId=0;
    @Override
    public void onConfirm(PickerDialog picker, Object object) {
        // The cast expects the picker's items to be the DictionaryListBean list given to setList.
        DictionaryListBean dictionaryListBean =(DictionaryListBean) object;
        if (this.picker != null) {
            this.picker.dismiss();
        }
        this.selectedValue = dictionaryListBean.getName();
        tv_select.setText(dictionaryListBean.getName());
    }
    @Override
    public void onCancel(PickerDialog picker) {
        if (this.picker != null) {
            this.picker.dismiss();
        }
    }

    /**
     * Returns 0 in every case, so change notifications sent from update carry id 0.
     */
    public int getSelectId() {
        return 0;
    }
    // 这里可以处理类似于树级联的情况
    @Override
    public void update(Observable o, Object arg) {
        // arg must be an ObservableBean whenever parsParam or grounpParam is set, since both
        // checks cast it.
        if(!TextUtils.isEmpty(parsParam)){
            if(parsParam.equals(((ObservableBean)arg).getParsKey())){
                // Clears only when a nonzero stored id differs from the notified id. For example,
                // stored 3 with incoming 5 clears the value, while stored 0, or incoming 3, keeps
                // it.
                if(selectedId!=0&&selectedId!=((ObservableBean) arg).getId()) {
                    this.tv_select.setText("");
                    this.selectedValue= "";
                    if(changeListener!=null){
                        // Reports the now-empty value under this view's parsKey so that dependent
                        // fields can react in turn.
                        changeListener.onChange(new ObservableBean(
                                getSelectId(),parsKey,
                                selectedValue,""));
                    }
                }
            }

        }
        // The group check runs independently of the first, so a bean matching both keys can clear
        // twice and call onChange twice.
        if(!TextUtils.isEmpty(grounpParam)){
            if(this.grounpParam.equals(((ObservableBean)arg).getParsKey())){
                if(groupSelectedId!=0&&groupSelectedId!=((ObservableBean) arg).getId()) {
                    this.tv_select.setText("");
                    this.selectedValue= "";
                    if(changeListener!=null){
                        changeListener.onChange(new ObservableBean(
                                getSelectId(),parsKey,
                                selectedValue,""));
                    }

                }

            }


        }
    }

    public void setChangeSelect(ChangeListener  changeListener){
        this.changeListener = changeListener;
    }

    public interface  ChangeListener{
        public  void  onChange(ObservableBean observableBean);
    }

    /**
     * Only false adds the required marker to the title; setting true later does not remove it.
     */
    public void setEmpty(boolean empty) {
        this.empty = empty;
        if(this.empty==false){
            tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this.context, R.mipmap.neednessary),null);
        }
    }
}
