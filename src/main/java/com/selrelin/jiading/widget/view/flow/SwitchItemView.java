/*
 * Shows a titled on/off switch whose two states map to entries of a RadioListBean list: id 0 means
 * off and any other id means on. setList labels the switch and must run before setChoosedId,
 * because updateState reads the list without a null check. After that, every change of the check,
 * whether from code or from a tap, sets the state label to the name of the item whose id equals 0
 * or 1.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.RadioListBean;

import java.util.List;

public class SwitchItemView extends LinearLayout {

    private int choosedId;
    private Context context;
    private Activity activity;
    private TextView tvName;
    private Switch swButton;
    private TextView tvState;
    private boolean canSelect;
    private List<RadioListBean> items;

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
        // When false, taps no longer toggle the switch, but code can still check or uncheck it.
        swButton.setClickable(canSelect);
    }

    public void setList(List<RadioListBean> items) {
        this.items = items;
        // The item with id 0 becomes the off text and every other id the on text, so with several
        // non-zero items the last one wins.
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).getId() == 0){
                swButton.setTextOff(items.get(i).getName());
            }else{
                swButton.setTextOn(items.get(i).getName());
            }

        }
    }

    public void setChoosedId(int choosedId) {
        this.choosedId = choosedId;
        // Any non-zero id checks the switch; for example 3 checks it, yet getChoosedId then
        // returns 1, not 3.
        if(choosedId== 0){
            swButton.setChecked(false);
        }else{
            swButton.setChecked(true);
        }
        // setChecked fires the listener only when the state actually changes, so this call keeps
        // the label right when it does not.
        updateState();
    }

    public int getChoosedId() {
        if(swButton.isChecked()){
            return 1;
        }else{
            return 0;
        }
    }

    public void setTextTitle(String titl){
        tvName.setText(titl);
    }

    public SwitchItemView(Context context) {
        this(context, null);
    }

    public SwitchItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            activity = (Activity) context;
        }
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.item_switch_view, this);
        tvName = view.findViewById(R.id.tv_name);
        swButton = view.findViewById(R.id.sw_button);
        tvState = view.findViewById(R.id.tv_state);
        swButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Taps before setList has run change the switch without touching the label.
                if (items != null) {
                    updateState();
                }
            }
        });
    }

    private void updateState() {
        int choosed = getChoosedId();
        // Only items with id 0 or 1 can match; if none does, the label keeps its earlier text.
        for (int i = 0; i < items.size(); i++) {
            if(items.get(i).getId() == choosed){
                tvState.setText(items.get(i).getName());
            }
        }
    }

}
