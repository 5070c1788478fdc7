package com.selrelin.jiading.ui.activity.alloctask;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.widget.view.ItemSelectView;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Allocating daily tasks. */
public class AllocTaskActivityTest extends AppCase {

    @Test
    public void chosenPersonIsSubmittedByAccountId() {
        Activity a = AppRun.openMenu("taskAllot");
        assertEquals(AllocTaskActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.find(PourRun.root(a), R.id.btn_checkbox) != null);
        View check = PourRun.find(PourRun.root(a), R.id.btn_checkbox);
        AppRun.tap(check);
        AppRun.tap(first((View) check.getParent(), ItemSelectView.class));
        PourRun.pick("张工");   // the second of the form's people
        PourRun.find(PourRun.root(a), R.id.btn_confirm).performClick();
        Map<String, Object> task = AppRun.stored("allocTask").get(0);   // the arranged day plan's record
        AppRun.waitUntil(() -> task.get("args") != null);
        assertEquals("401", task.get("dayPlanId"));
        Map<?, ?> arg = (Map<?, ?>) ((List<?>) task.get("args")).get(0);
        assertEquals("optUser", arg.get("parsKey"));
        assertEquals("7", arg.get("parsValue"));
        // the allocated plan leaves the to-allocate tab and is listed on the allocated tab
        AppRun.waitUntil(() -> !PourRun.showsValue(a, "1#墩身"));
        PourRun.switchTab(a, 1);
        AppRun.waitUntil(() -> PourRun.showsValue(a, "1#墩身"));
        // its detail shows the part and the person it was allocated to
        PourRun.find(PourRun.root(a), R.id.btn_more).performClick();
        Activity detail = AppRun.start(AppRun.nextStarted(a));
        assertEquals(AllocDetailActivity.class, detail.getClass());
        AppRun.waitUntil(() -> PourRun.showsValue(detail, "1#墩身") && PourRun.showsValue(detail, "7"));
    }

    static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v) && v.isShown()) return type.cast(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = first(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
