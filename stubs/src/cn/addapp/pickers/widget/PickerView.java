// Stand-in for AndroidPicker's PickerView (cn.addapp.pickers): a number-picker-like wheel showing
// displayed values for the range 0..maxValue; moving it calls the value-change listener
// OnValueChangeListenerRelativeToRaw.onValueChangeRelativeToRaw(picker, old, new, values).
package cn.addapp.pickers.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.contrarywind.view.WheelView;

import java.util.Arrays;

public class PickerView extends WheelView {

    public interface OnValueChangeListenerRelativeToRaw {
        void onValueChangeRelativeToRaw(PickerView picker, int oldVal, int newVal, String[] displayedValues);
    }

    private String[] displayedValues = new String[0];
    private int maxValue = -1;
    private OnValueChangeListenerRelativeToRaw listener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedTextColor(int color) {
        setTextColorCenter(color);
    }

    public void setNormalTextColor(int color) {
        setTextColorOut(color);
    }

    public void setDisplayedValues(String[] values, boolean needRefresh) {
        displayedValues = values == null ? new String[0] : values;
        showRange();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        showRange();
    }

    private void showRange() {
        int count = Math.min(displayedValues.length, maxValue < 0 ? displayedValues.length : maxValue + 1);
        setItems(Arrays.asList(displayedValues).subList(0, Math.max(0, count)));
    }

    public void setValue(int value) {
        setCurrentItem(value);
    }

    public int getValue() {
        return getCurrentItem();
    }

    public String getContentByCurrValue() {
        int v = getValue();
        return v >= 0 && v < displayedValues.length ? displayedValues[v] : null;
    }

    public void setOnValueChangedListenerRelativeToRaw(OnValueChangeListenerRelativeToRaw listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemChanged(int oldIndex, int newIndex) {
        if (listener != null) listener.onValueChangeRelativeToRaw(this, oldIndex, newIndex, displayedValues);
    }
}
