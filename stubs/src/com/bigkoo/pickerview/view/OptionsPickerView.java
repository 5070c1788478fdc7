// Stand-in for Android-PickerView's OptionsPickerView: a bottom dialog holding the custom layout and
// one WheelView of options. Shrunk names: a(List) = set options, b(int) = select option, a(boolean) =
// show, m() = confirm (calls the select listener with the current row), f() = dismiss, e() = is
// showing, g() = dismiss at once, j() = root view, k() = the dialog.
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
            if (options.customListener != null) options.customListener.a(custom);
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

    public void a(List<T> options1Items) {
        items.clear();
        List<String> labels = new ArrayList<>();
        if (options1Items != null) {
            items.addAll(options1Items);
            for (T t : options1Items) labels.add(String.valueOf(t));
        }
        wheel.setItems(labels);
    }

    public void b(int option1) {
        wheel.setCurrentItem(option1);
    }

    public void a(boolean withAnim) {
        dialog.show();
    }

    public void m() {
        if (options.selectListener != null) {
            options.selectListener.a(wheel.getCurrentItem(), 0, 0, root);
        }
        f();
    }

    public void f() {
        if (dialog.isShowing()) dialog.dismiss();
    }

    public boolean e() {
        return dialog.isShowing();
    }

    public void g() {
        dialog.dismiss();
    }

    public ViewGroup j() {
        return root;
    }

    public Dialog k() {
        return dialog;
    }
}
