/*
 * Shows a labeled text field that switches between an editable EditText and a read-only TextView
 * carrying the same text. The setters copy hints and text into both widgets so either mode can
 * display them, while getText reads the EditText in both modes. Each edit is forwarded to the
 * hosting AddRectificateNoticeActivityNew when feild is "other" and a target is set. As an
 * Observer, the view copies a notified value into the field only for one fixed pair of
 * notification key and pasKey.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.ObservableBean;
import com.selrelin.jiading.ui.activity.safemanage.AddRectificateNoticeActivityNew;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.Observable;
import java.util.Observer;

public class EditInputView extends LinearLayout  implements Observer{
    private TextView titleView;
    private  EditText inputEdit;
    private TextView valueView;
    private  String pasKey;
    private  boolean  empty;
    private  String target;
    private String feild;

    public String getFeild() {
        return feild;
    }

    public void setFeild(String feild) {
        this.feild = feild;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setEmpty(boolean empty) {
        this.empty = empty;
        if(this.empty==false){
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this.context, R.mipmap.neednessary),null);
        }
    }

    /**
     * 0 keeps the layout's input type; any other value is applied as the EditText's input type.
     */
    public void setKeyBorad(int type) {
        if(type!=0){
            inputEdit.setInputType(type);
        }
    }
    /**
     * 0 means no limit; any other value replaces the field's filters with a single length filter.
     */
    public  void  setMax(int max){
        if(max!=0){
            InputFilter[] filters = {new InputFilter.LengthFilter(max)};
            inputEdit.setFilters(filters);
        }

    }
    /**
     * Disabling clears the EditText hint and shows valueView in its place; enabling hides
     * valueView and shows the EditText again.
     */
    public  void  setEditAble(boolean  enable){
        inputEdit.setEnabled(enable);
        if(!enable){
            inputEdit.setHint("");
            valueView.setVisibility(VISIBLE);
            inputEdit.setVisibility(GONE);
        }else{
            valueView.setVisibility(GONE);
            inputEdit.setVisibility(VISIBLE);
        }
    }

    /**
     * A null or empty hint is ignored. The hint is also written as valueView's text, so read-only
     * mode shows it when no text has been set.
     */
    public  void  setTextHint(String hint){

        if(!TextUtils.isEmpty(hint)){
            inputEdit.setHint(hint);
            valueView.setText(hint);
        }

    }


    public void setPasKey(String pasKey) {
        this.pasKey = pasKey;
    }
    public  void  setLbtext(String text  ){
        this.titleView.setText(text);
    }
    /**
     * Reads the EditText in both modes and trims the result.
     */
    public  String getText(){

        return   inputEdit.getText().toString().trim();
    }

    /**
     * Null or empty text is ignored, so this method cannot clear an existing value.
     */
    public void setText(String text) {
        if(!TextUtils.isEmpty(text)){
            inputEdit.setText(text);
            valueView.setText(text);
        }

    }

    public EditInputView(Context context) {
        this(context,null);
    }

    private Context context;
    private  Activity activity;
    public EditInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if(this.context instanceof  Activity){
            activity=(Activity) context;

        }
        initView();

    }
    private void initView(){
        View v = LayoutInflater.from( context).inflate(R.layout.item_edit_view_input , this);
       titleView= v.findViewById(R.id.tv_name);
       inputEdit=v.findViewById(R.id.et_value);
        valueView= findViewById(R.id.tv_value);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only when feild is "other" and target is non-empty is the new text passed, with
                // the target, to the activity's updateCheckDate.
                if(!TextUtils.isEmpty(feild)&&"other".equals(feild)){
                    if(TextUtils.isEmpty(target))
                        return;
                    // Any exception is swallowed, including one raised when activity is null or of
                    // another class.
                    try{
                        ((AddRectificateNoticeActivityNew)activity).updateCheckDate(editable.toString(),target);
                    }catch (Exception e){

                    }

                }
            }
        });
    }

    @Override
    public void update(Observable o, Object arg) {
       // Without a pasKey the notification is ignored; with one, arg must be an ObservableBean.
       if(!TextUtils.isEmpty(pasKey)){
           ObservableBean  observableBean = (ObservableBean)arg;
           // Copies the bean's value into the EditText only when both fixed keys match; this
           // setText also fires the TextWatcher above.
           if("select:4".equals(observableBean.getParsKey())){
               if("JCSQ0102".equals(pasKey))
               inputEdit.setText(observableBean.getValue());
           }
        }

    }
}
