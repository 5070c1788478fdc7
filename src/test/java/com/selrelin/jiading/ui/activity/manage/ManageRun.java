package com.selrelin.jiading.ui.activity.manage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;
import android.widget.Toast;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import org.robolectric.shadows.ShadowToast;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Steps shared by the management and statistics job tests. */
public final class ManageRun {
    private ManageRun() {
    }

    /** Lays out a list so that its rows exist as views. */
    public static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv;
    }

    /** A short tap (down, then up) on a view that handles its own touches. */
    public static void tap(View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        AppRun.idle();
    }

    /** Whether a TextView in this view tree shows exactly this text. */
    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (showsText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Text of the latest toast (ToastHelper shows its text in a custom view). */
    public static String lastToast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : String.valueOf(((TextView) t.getView().findViewById(R.id.toast_message)).getText());
    }

    /** Forgets the last toast, so that ToastHelper shows the same message again within its 2 s window. */
    public static void clearToast() {
        ReflectionHelpers.setStaticField(ToastHelper.class, "lastMessage", "");
        ShadowToast.reset();
    }

    /** Number of rows of a list (0 when it has no adapter yet). */
    public static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Records the running stand-in holds for this family (seeded or stored by the forms). */
    public static List<Map<String, Object>> stored(String family) {
        List<?> running = ReflectionHelpers.getStaticField(jiading.server.Server.class, "running");
        return ReflectionHelpers.callInstanceMethod(running.get(0), "family", ReflectionHelpers.ClassParameter.from(String.class, family));
    }

    /** The sum of a numeric field over the family's records whose field key equals value (all records when key is null). */
    public static double total(String family, String field, String key, Object value) {
        double t = 0;
        for (Map<String, Object> r : stored(family)) {
            if (key == null || String.valueOf(value).equals(String.valueOf(r.get(key)))) t += r.get(field) == null ? 0 : ((Number) r.get(field)).doubleValue();
        }
        return t;
    }

    /** The data list an adapter field holds. */
    public static <T> List<T> items(Object owner, String field) {
        List<T> l = ReflectionHelpers.getField(owner, field);
        return l == null ? new ArrayList<>() : l;
    }
}
