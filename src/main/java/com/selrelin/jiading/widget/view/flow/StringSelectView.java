/*
 * Holds a labelled string value chosen for a String array of options, reusing the item_select_view
 * layout. A tap on the value calls showPicker only while canSelect is true. Values arrive through
 * setText or the PickListener callbacks: both callbacks close the held dialog if there is one, and
 * onConfirm also stores and shows the picked string. getSelectValue returns the stored string,
 * which starts out empty.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;

public class StringSelectView extends LinearLayout implements PickerDialog.PickListener {
    private TextView labelView;
    private TextView valueView;
    private String[] options;
    /**
     * Starts empty so getSelectValue never returns null before a value is set.
     */
    private String selectedValue="";
    private Context context;
    private Activity activity;
    private boolean emptyFlag;
    private PickerDialog pickerDialog=null;
    private boolean canSelect=true;
    private String label;

    public StringSelectView(Context context) {
        this(context,null);
    }

    public StringSelectView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public StringSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        if (context instanceof Activity){
            this.activity= (Activity) context;
        }
        initView();
    }

    public void setCanSelect(boolean canSelect){
        this.canSelect=canSelect;
    }
    public void setLb_text(String s) {
        this.label=s;
        this.labelView.setText(s);
    }

    /**
     * Sets the shown text and the returned value together so the two cannot drift apart.
     */
    public void setText(String s) {
        this.valueView.setText(s);
        this.selectedValue =s;
    }

    /**
     * False draws the required icon beside the label; true leaves the label as it is.
     */
    public void setEmpty(boolean emptyFlag){
        this.emptyFlag=emptyFlag;
        if (!this.emptyFlag){
            this.labelView.setCompoundDrawablesWithIntrinsicBounds(null,null,ToolUtils.getDrawableCompat(context,R.mipmap.neednessary),null);
        }
    }
    public void setHint(String s) {
        this.valueView.setHint(s);
    }

    public String[] getList() {
        return options;
    }

    public void setList(String[] options) {
        this.options = options;
    }
    /**
     * Shares the item_select_view layout, and therefore the tv_name and tv_select ids, with the
     * object-list selector.
     */
    private void initView(){
        View view= LayoutInflater.from(context).inflate(R.layout.item_select_view,this);
        labelView=view.findViewById(R.id.tv_name);
        valueView=view.findViewById(R.id.tv_select);
        valueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With canSelect false, taps are ignored and the value can change only through
                // setText or the callbacks.
                if (canSelect){
                    showPicker();
                }
            }
        });
    }

    private void showPicker() {
        // No picker is shown for string lists.
    }
    public String getSelectValue(){
        return selectedValue;
    }

    /**
     * Closes the dialog if one is held, then stores and shows the confirmed string.
     */
    @Override
    public void onConfirm(PickerDialog p, String object) {

        if (pickerDialog!=null){
            pickerDialog.dismiss();
        }
        this.selectedValue =object;
        valueView.setText(object);
    }

    /**
     * Cancelling only closes the dialog; the stored value stays as it was.
     */
    @Override
    public void onCancel(PickerDialog p) {
        if (pickerDialog!=null){
            pickerDialog.dismiss();
        }
    }
}
