// Stand-in for Android-PickerView's OptionsPickerBuilder.
// Setters (shrunk names): a(Typeface), a(WheelView.b) = divider type, a(boolean) = cyclic,
// a(float) = line spacing, a(layout, listener) = custom layout; a() builds the picker. The colour and
// size setters a/c/d/e(int), b(int) and the centre label b(boolean) are taken and not used.
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.graphics.Typeface;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;

public class OptionsPickerBuilder {

    public final Context context;
    public final OnOptionsSelectListener selectListener;
    public int layoutRes;
    public CustomListener customListener;
    public Typeface typeface = Typeface.MONOSPACE;
    public WheelView.b dividerType = WheelView.b.FILL;
    public boolean cyclic;
    public float lineSpacingMultiplier = 1.6f;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public OptionsPickerBuilder a(int layoutRes, CustomListener listener) {
        this.layoutRes = layoutRes;
        this.customListener = listener;
        return this;
    }

    public OptionsPickerBuilder a(int color) {
        return this;
    }

    public OptionsPickerBuilder c(int color) {
        return this;
    }

    public OptionsPickerBuilder d(int color) {
        return this;
    }

    public OptionsPickerBuilder e(int color) {
        return this;
    }

    public OptionsPickerBuilder b(int size) {
        return this;
    }

    public OptionsPickerBuilder a(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public OptionsPickerBuilder a(WheelView.b type) {
        dividerType = type;
        return this;
    }

    public OptionsPickerBuilder a(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public OptionsPickerBuilder b(boolean centerLabel) {
        return this;
    }

    public OptionsPickerBuilder a(float multiplier) {
        lineSpacingMultiplier = multiplier;
        return this;
    }

    public <T> OptionsPickerView<T> a() {
        return new OptionsPickerView<>(this);
    }
}
