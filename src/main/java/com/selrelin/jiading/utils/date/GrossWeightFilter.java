/*
 * Limits keyboard input for a gross-weight field to digits with at most one decimal point, and
 * refuses an edit that would make the number exceed 15000 by showing a toast.
 */
package com.selrelin.jiading.utils.date;

import android.text.InputFilter;
import android.text.Spanned;

import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 车辆称重手动输入过滤器
 */

public class GrossWeightFilter implements InputFilter {
    /**
     * Matches digits only, including the empty string.
     */
    Pattern p= Pattern.compile("[0-9]*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        String original = dest.toString();
        System.out.println(original);
        if("".equals(source.toString())){
            return null;
        }
        Matcher m= p.matcher(source);
        // Once the text has a decimal point only digits are accepted; before that, a single "." is
        // also allowed.
        if(original.contains("."))
        {
            if(!m.matches()) {
                return "";
            }
        } else

        {
            if(!m.matches()&&!".".equals(source.toString())) {
                return "";
            }
        }
        if(!"".equals(source.toString())){
           // Value is the existing text followed by the new input, so the check assumes typing at
           // the end; a lone "." counts as 0.
           double value=".".equals(original+source.toString())?0:Double.parseDouble(original+source.toString());
            if(value>15000.0){
                ToastHelper.showToast(String.format("毛重不能大于%.0f",150.0) );
                // Returning the replaced range unchanged makes the edit a no-op.
                return dest.subSequence(dstart,dend);
            }else
                if(value==15000.0){
                    if(".".equals(source.toString())){
                        ToastHelper.showToast(String.format("毛重不能大于%.0f",150.0) );
                        return dest.subSequence(dstart,dend);
                    }
                }
        }

        // For a plain insertion the replaced range is empty, so only the typed text is returned.
        return  dest.subSequence(dstart,dend)+source.toString();
    }
}
