/*
 * Builds a titled row of radio buttons from RadioListBean options and keeps the chosen option's id
 * and value in step with the checked button. Callers set the form item and an optional preset id
 * before setList, because setList consults both while adding buttons. Each later check change
 * updates the id and value and, when a RadioGroupClickListener and a form item are set, calls
 * onClick2 with the form item and the chosen value.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class RadioGroupView extends LinearLayout {
    private TextView titleView;
    private RadioGroup radioGroup;
    private List<RadioListBean> options;
    private NewFormItem formItem;
    private boolean emptyFlag;
    /**
     * Chosen option id; -1 stands for nothing chosen unless an option actually uses -1 as its id.
     */
    private int choosedId = -1;
    /**
     * Value of the chosen option, empty until a match is found by setList or a click.
     */
    private String choosedValue = "";
    private Context context;
    private Activity activity;
    private RadioGroupClickListener radioGroupClickListener;

    public RadioGroupView(Context context) {
        this(context,null);
    }

    public RadioGroupView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RadioGroupView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        // Only an Activity context is kept as activity; any other context leaves the field null.
        if (context instanceof Activity){
            this.activity= (Activity) context;
        }
        initView();
    }



    public void setRadioGroupClick(RadioGroupClickListener radioGroupClickListener) {
        this.radioGroupClickListener = radioGroupClickListener;
    }

    private void initView() {
        // Attaching the inflated layout to this view makes tv_name and rg_content children of it.
        View view= LayoutInflater.from(context).inflate(R.layout.item_radio_group_view,this);
        titleView=view.findViewById(R.id.tv_name);
        radioGroup=view.findViewById(R.id.rg_content);
    }
    /**
     * A false flag adds the required-field icon beside the title; a true flag neither adds the
     * icon nor removes one set earlier.
     */
    public void setEmpty(boolean emptyFlag){
        this.emptyFlag=emptyFlag;
        if (!this.emptyFlag){
            this.titleView.setCompoundDrawablesWithIntrinsicBounds(null,null,ToolUtils.getDrawableCompat(context,R.mipmap.neednessary),null);
        }
    }
    public void setNewFormItem(NewFormItem newFormItem){
        this.formItem=newFormItem;
    }

    /**
     * Stored only; it selects a button only if setList is called after it.
     */
    public void setChoosedId(int choosedId) {
        this.choosedId = choosedId;

    }
    public String getChoosedValue(){
        return this.choosedValue;
    }
    public int getChoosedId(){
        return this.choosedId;
    }

    public void setList(final List<RadioListBean> radioList) {
        this.options=radioList;
        // Math.max(1, size) prevents a division by zero on an empty list, which then creates no
        // buttons. With 984 px of usable width and four options, each button is 246 px wide.
        int width=Math.round((ToolUtils.getScreenWidth(context)-ToolUtils.dpToPx(context,32.0F))/Math.max(1,radioList.size()));
        LayoutParams layoutParams=new LayoutParams(width, ToolUtils.dpToPx(context,48.0F));
        layoutParams.gravity = Gravity.CENTER;
        for (int i=0;i<radioList.size();i++){
            RadioButton radioButton=new RadioButton(context);
            radioButton.setText(radioList.get(i).getName());
            // The generated id is written into the bean so the listener can find the option whose
            // button was checked.
            radioButton.setId(View.generateViewId());
            radioList.get(i).setCheckedId(radioButton.getId());
            radioButton.setTag(radioList.get(i).getId());
            // New buttons are added after any already in the group.
            radioGroup.addView(radioButton,layoutParams);
            // The preset id has priority; failing that, the option whose value equals the form
            // item's parsConfigValue is checked. With several matches the group ends with the last
            // one checked, and choosedValue follows it.
            if (choosedId==radioList.get(i).getId()){
                radioButton.setChecked(true);
                choosedValue=radioList.get(i).getValue();
            }else if (formItem!=null&&formItem.getParsConfigValue()!=null&&formItem.getParsConfigValue().equals(radioList.get(i).getValue())){
                radioButton.setChecked(true);
                choosedValue=radioList.get(i).getValue();
            }
        }
        // Sets choosedId from whichever button ended up checked, covering matches made by value.
        // When nothing is checked the result is -1, no bean holds that, and choosedId is left
        // unchanged.
        int checkedButtonId=radioGroup.getCheckedRadioButtonId();
        for (int i=0;i<radioList.size();i++){
            if (radioList.get(i).getCheckedId()==checkedButtonId){
                choosedId=radioList.get(i).getId();
            }
        }
        // The listener is registered only after preselection, so setting up the list does not call
        // onClick2.
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                for (int i=0;i<radioList.size();i++){
                    if (radioList.get(i).getCheckedId()==id){
                        choosedId=radioList.get(i).getId();
                        choosedValue=radioList.get(i).getValue();
                        // The id and value change on every check, but a report needs both a
                        // listener and a form item.
                        if (radioGroupClickListener!=null&&formItem!=null){
                            radioGroupClickListener.onClick2(formItem,choosedValue);
                        }
                    }
                }
            }
        });
    }
    /**
     * Changes only the buttons currently in the group, so it must follow setList to have an
     * effect.
     */
    public void setClickAble(boolean flag){
        for (int i=0;i<radioGroup.getChildCount();i++){
            radioGroup.getChildAt(i).setClickable(flag);
        }
    }

    public void setLb_text(String nameValue) {
        this.titleView.setText(nameValue);
    }


    /**
     * Receives the form item and the newly chosen value string.
     */
    public interface RadioGroupClickListener{
        void onClick2(NewFormItem formItem,String value);
    }
}
