/*
 * Builds a titled row of radio buttons from a list of RadioListBean options and tracks the picked
 * option twice: as the option's id and as its value string. setList reads the form item and any
 * preset id while it creates the buttons, so callers set both first. After setup, clicks update
 * the same two fields. When both a listener and a form item are set, each click also passes the
 * form item and the chosen value to PostClickListener.onPost.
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

public class RadioGroupPostView extends LinearLayout {
    private TextView titleView;
    private RadioGroup radioGroup;
    private List<RadioListBean> options;
    private NewFormItem formItem;
    private boolean emptyFlag;
    /**
     * Id of the chosen option, with -1 meaning none so far, provided no option itself carries id
     * -1.
     */
    private int choosedId = -1;
    /**
     * Value string of the chosen option; it stays empty until setList or a click finds a match.
     */
    private String choosedValue = "";
    private Context context;
    private Activity activity;
    private PostClickListener postClickListener;

    public RadioGroupPostView(Context context) {
        this(context,null);
    }

    public RadioGroupPostView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public RadioGroupPostView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        // The activity reference is kept only when the context is an Activity and stays null
        // otherwise.
        if (context instanceof Activity){
            this.activity= (Activity) context;
        }
        initView();
    }



    public void setRadioGroupClickPost(PostClickListener postClickListener) {
        this.postClickListener = postClickListener;
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children to this LinearLayout,
        // which is why the findViewById lookups below can reach them.
        View view= LayoutInflater.from(context).inflate(R.layout.item_radio_group_post_view,this);
        titleView=view.findViewById(R.id.tv_name);
        radioGroup=view.findViewById(R.id.rg_content);
    }
    /**
     * Passing false marks the field as required by drawing the neednessary icon to the right of
     * the title; passing true only stores the flag and leaves any icon already drawn in place.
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
     * Only stores the id: no button is touched here, so the id takes effect only if setList runs
     * afterwards.
     */
    public void setChoosedId(int choosedId) {
        this.choosedId = choosedId;

    }
    public String getChoosedValue(){
        return this.choosedValue;
    }

    public int getChoosedId() {
        return choosedId;
    }

    public void setList(final List<RadioListBean> radioList) {
        this.options=radioList;
        // Each button gets an equal share of the screen width less 32 dp. For example, a 1080 px
        // screen at 3x density leaves 1080 - 96 = 984 px, so three options get 328 px each.
        int width=Math.round((ToolUtils.getScreenWidth(context)-ToolUtils.dpToPx(context,32.0F))/radioList.size());
        LinearLayout.LayoutParams layoutParams=new LayoutParams(width, ToolUtils.dpToPx(context,48.0F));
        layoutParams.gravity = Gravity.CENTER;
        for (int i=0;i<radioList.size();i++){
            RadioButton radioButton=new RadioButton(context);
            radioButton.setText(radioList.get(i).getName());
            // Each bean remembers the generated id of its button through setCheckedId, and that id
            // is how the check listener maps a checked button back to an option.
            radioButton.setId(View.generateViewId());
            radioList.get(i).setCheckedId(radioButton.getId());
            radioButton.setTag(radioList.get(i).getId());
            // Buttons are appended to the group; earlier buttons from a previous call are not
            // removed.
            radioGroup.addView(radioButton,layoutParams);
            // A match on the preset choosedId checks the button; otherwise the form item's
            // parsConfigValue is compared with the option's value, so a saved value preselects its
            // option. If several options match, the RadioGroup keeps only the last one checked,
            // and choosedValue ends on that same option.
            if (choosedId==radioList.get(i).getId()){
                radioButton.setChecked(true);
                choosedValue=radioList.get(i).getValue();
            }else if (formItem!=null&&formItem.getParsConfigValue()!=null&&formItem.getParsConfigValue().equals(radioList.get(i).getValue())){
                radioButton.setChecked(true);
                choosedValue=radioList.get(i).getValue();
            }
        }
        // Re-derives choosedId from the checked button, so a match found through parsConfigValue
        // also sets the id. With nothing checked the group returns -1, which no generated id
        // equals, so choosedId keeps its earlier value.
        int checkedButtonId=radioGroup.getCheckedRadioButtonId();
        for (int i=0;i<radioList.size();i++){
            if (radioList.get(i).getCheckedId()==checkedButtonId){
                choosedId=radioList.get(i).getId();
            }
        }
        // The listener is attached after the initial checks, so preselection never triggers
        // onPost; only later changes do.
        this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                for (int i=0;i<radioList.size();i++){
                    if (radioList.get(i).getCheckedId()==id){
                        choosedId=radioList.get(i).getId();
                        choosedValue=radioList.get(i).getValue();
                        // The fields are updated on every change, but the change is reported only
                        // when both a listener and a form item are present.
                        if (postClickListener!=null&&formItem!=null){
                            postClickListener.onPost(formItem,choosedValue);
                        }
                    }
                }
            }
        });
    }
    /**
     * Affects only buttons already created by setList, since it walks the group's current
     * children.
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
     * Callback that receives this view's form item and the value string of the option just
     * checked.
     */
    public interface PostClickListener{
        void onPost(NewFormItem formItem, String value);
    }
}
