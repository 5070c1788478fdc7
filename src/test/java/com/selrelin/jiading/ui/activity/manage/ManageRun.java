package com.selrelin.jiading.ui.activity.manage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

import com.selrelin.jiading.AppRun;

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

    /** Whether a TextView in this view tree shows exactly this text. */
    public static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (showsText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Number of rows of a list (0 when it has no adapter yet). */
    public static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The sum of a numeric field over the family's records whose field key starts with value (all records when key is null). */
    public static double total(String family, String field, String key, Object value) {
        double t = 0;
        for (Map<String, Object> r : AppRun.stored(family)) {
            if (key == null || String.valueOf(r.get(key)).startsWith(String.valueOf(value))) t += r.get(field) == null ? 0 : ((Number) r.get(field)).doubleValue();
        }
        return t;
    }

    /** The days of a statistics period: today's date (day), month or year as their records' dates begin; "" (every day) for history. */
    public static String period(String type) {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        return today.substring(0, "day".equals(type) ? 10 : "month".equals(type) ? 7 : "year".equals(type) ? 4 : 0);
    }

    /** The data list an adapter field holds. */
    public static <T> List<T> items(Object owner, String field) {
        List<T> l = ReflectionHelpers.getField(owner, field);
        return l == null ? new ArrayList<>() : l;
    }
}
