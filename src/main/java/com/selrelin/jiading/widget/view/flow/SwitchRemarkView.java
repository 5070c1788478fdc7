/*
 * Pairs an on/off Switch with a state label and a free-text remark, for a two-option choice where
 * option id 0 means off and any other id means on. setList takes the switch's on and off texts
 * from the options. The checked state, whether set through setChoosedId or toggled by the user,
 * reads back as 0 or 1, and refreshState writes the name of the option with that id into the state
 * label. setCanSelect locks or unlocks the switch and the remark together.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.RadioListBean;

import java.util.List;

public class SwitchRemarkView extends LinearLayout {
    private Context context;
    private Activity activity;
    private TextView titleView;
    private Switch switchButton;
    private TextView stateView;
    private TextView titleLabel;
    private EditText remarkEdit;
    private List<RadioListBean> options;
    private boolean canSelect;
    /**
     * Stored as given, but getChoosedId reads the switch instead of this field.
     */
    private int choosedId;
    private String remark;


    public void setCanSelect(boolean canSelect){
        this.canSelect=canSelect;
        this.switchButton.setClickable(this.canSelect);
        this.remarkEdit.setEnabled(this.canSelect);
    }
    /**
     * The option with id 0 supplies the off text, and every other option sets the on text, so with
     * several nonzero options the last one wins. The state label is not refreshed here, so call
     * this before setChoosedId.
     */
    public void setList(List<RadioListBean> options){
        this.options=options;
        for (int i=0;i<this.options.size();i++){
            if (this.options.get(i).getId()==0){
                this.switchButton.setTextOff(this.options.get(i).getName());
            }else{
                this.switchButton.setTextOn(this.options.get(i).getName());
            }
        }
    }
    public void setRemark(String remark){
        this.remark=remark;
        this.remarkEdit.setText(remark);
    }
    /**
     * Any nonzero id checks the switch. refreshState is also called directly, so the label updates
     * even when setChecked leaves the state unchanged and the listener does not fire.
     */
    public void setChoosedId(int choosedId){
        this.choosedId=choosedId;
        if (this.choosedId==0){
            this.switchButton.setChecked(false);
        }else{
            switchButton.setChecked(true);
        }
        refreshState();
    }
    /**
     * Derived from the switch rather than the stored field, so a stored 2 reads back as 1.
     */
    public int getChoosedId(){
        if (this.switchButton.isChecked()){
            return 1;
        }else{
            return 0;
        }
    }
    /**
     * Leading and trailing spaces are trimmed, so a remark of only spaces comes back empty.
     */
    public String getRemark(){
        return this.remarkEdit.getText().toString().trim();
    }
    public void setTextTitle(String title){
        this.titleLabel.setText(title);
    }
    public SwitchRemarkView(Context context) {
        this(context,null);
    }

    public SwitchRemarkView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SwitchRemarkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        if (this.context instanceof Activity){
            this.activity= (Activity) context;
        }
        initView();
    }
    private void initView(){
        View rootView= LayoutInflater.from(context).inflate(R.layout.item_switch_remark_view,this);
        titleView=rootView.findViewById(R.id.tv_name);
        switchButton=rootView.findViewById(R.id.sw_button);
        stateView=rootView.findViewById(R.id.tv_state);
        titleLabel=rootView.findViewById(R.id.tv_title);
        remarkEdit=rootView.findViewById(R.id.et_remark);
        // Every toggle, by the user or by setChecked, refreshes the state label.
        this.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshState();
            }
        });

    }

    /**
     * Only options with id 0 or 1 can match, since getChoosedId returns nothing else. If no option
     * matches, the label keeps its previous text.
     */
    private void refreshState() {
        int stateInt=getChoosedId();
        if (options==null){
            return;
        }
        if (options.isEmpty()){
            return;
        }
        for (int i=0;i<options.size();i++){
            if (options.get(i).getId()==stateInt){
                this.stateView.setText(options.get(i).getName());
            }
        }
    }


}
