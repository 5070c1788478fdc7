// Stand-in for Android-PickerView's OptionsPickerView: a bottom dialog holding the custom layout and
// one WheelView of options. returnData() confirms (calls the select listener with the current row,
// then dismisses); getDialogContainerLayout() is the root view and getDialog() the dialog.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder options;
    private final Dialog dialog;
    private final FrameLayout root;
    private final WheelView wheel;
    private final List<T> items = new ArrayList<>();

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
        dialog = new Dialog(options.context);
        root = new FrameLayout(options.context);
        LinearLayout content = new LinearLayout(options.context);
        content.setOrientation(LinearLayout.VERTICAL);
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(options.context).inflate(options.layoutRes, content, false);
            content.addView(custom);
            if (options.customListener != null) options.customListener.customLayout(custom);
        }
        wheel = new WheelView(options.context);
        wheel.setCyclic(options.cyclic);
        wheel.setDividerType(options.dividerType);
        wheel.setTypeface(options.typeface);
        wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        content.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
    }

    public void setPicker(List<T> options1Items) {
        items.clear();
        List<String> labels = new ArrayList<>();
        if (options1Items != null) {
            items.addAll(options1Items);
            for (T t : options1Items) labels.add(String.valueOf(t));
        }
        wheel.setItems(labels);
    }

    public void setSelectOptions(int option1) {
        wheel.setCurrentItem(option1);
    }

    public void show(boolean withAnim) {
        dialog.show();
    }

    public void returnData() {
        if (options.selectListener != null) {
            options.selectListener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, root);
        }
        dismiss();
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismissImmediately() {
        dialog.dismiss();
    }

    public ViewGroup getDialogContainerLayout() {
        return root;
    }

    public Dialog getDialog() {
        return dialog;
    }
}
