// Stand-in for Android-PickerView's OptionsPickerBuilder under the shrunk name the app uses (b.a).
// Setters (shrunk names): a(Typeface), a(WheelView.b) = divider type, a(boolean) = cyclic,
// a(float) = line spacing, a(layout, listener) = custom layout; a() builds the picker. The colour and
// size setters a/c/d/e(int), b(int) and the centre label b(boolean) are taken and not used.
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
    public Typeface typeface = Typeface.MONOSPACE;
    public WheelView.b dividerType = WheelView.b.FILL;
    public boolean cyclic;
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
        return this;
    }

    public a c(int color) {
        return this;
    }

    public a d(int color) {
        return this;
    }

    public a e(int color) {
        return this;
    }

    public a b(int size) {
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
