// Stand-in for Android-PickerView's OptionsPickerBuilder under the shrunk name the app uses (b.a).
// Setters (shrunk names): a(int) = outside background colour, c(int) = title background colour,
// d(int) = submit text colour, e(int) = cancel text colour, b(int) = title size, a(Typeface),
// a(WheelView.b) = divider type, a(boolean) = cyclic, b(boolean) = centre label,
// a(float) = line spacing, a(layout, listener) = custom layout; a() builds the picker.
package com.bigkoo.pickerview.b;

import android.content.Context;
import android.graphics.Typeface;

import com.bigkoo.pickerview.d.d;
import com.bigkoo.pickerview.f.b;
import com.contrarywind.view.WheelView;

public class a {

    public final Context context;
    public final d selectListener;
    public int layoutRes;
    public com.bigkoo.pickerview.d.a customListener;
    public int outSideColor = -1;
    public int titleBgColor;
    public int submitColor;
    public int cancelColor;
    public int titleSize;
    public Typeface typeface = Typeface.MONOSPACE;
    public WheelView.b dividerType = WheelView.b.FILL;
    public boolean cyclic;
    public boolean centerLabel = true;
    public float lineSpacingMultiplier = 1.6f;

    public a(Context context, d listener) {
        this.context = context;
        this.selectListener = listener;
    }

    public a a(int layoutRes, com.bigkoo.pickerview.d.a listener) {
        this.layoutRes = layoutRes;
        this.customListener = listener;
        return this;
    }

    public a a(int color) {
        outSideColor = color;
        return this;
    }

    public a c(int color) {
        titleBgColor = color;
        return this;
    }

    public a d(int color) {
        submitColor = color;
        return this;
    }

    public a e(int color) {
        cancelColor = color;
        return this;
    }

    public a b(int size) {
        titleSize = size;
        return this;
    }

    public a a(Typeface typeface) {
        this.typeface = typeface;
        return this;
    }

    public a a(WheelView.b type) {
        dividerType = type;
        return this;
    }

    public a a(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public a b(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    public a a(float multiplier) {
        lineSpacingMultiplier = multiplier;
        return this;
    }

    public <T> b<T> a() {
        return new b<>(this);
    }
}
