package com.selrelin.jiading.ui.activity.personmanage.captain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The captain lists the workers who entered the site and opens one worker's details. */
public class StatisticsAndQueryActivityTest extends AppCase {

    @Test
    public void enteredWorkersListAndOneWorkersDetails() {
        StatisticsAndQueryActivity list = (StatisticsAndQueryActivity) AppRun.openMenu("user_enter_worker_statistic");
        AppRun.waitUntil(() -> items(AppRun.layout(list)).contains("孙小平"));
        assertTrue(items(list.getWindow().getDecorView()).contains("赵大力"));

        PeopleRun.tapRow(list, R.id.recycler_view, 0);
        Intent next = PeopleRun.next(list);
        assertEquals("5001", next.getStringExtra("userId"));
        WorkerDetailActivity detail = AppRun.start(next);
        AppRun.waitUntil(() -> items(AppRun.layout(detail)).contains("310114198503120011"));
        String shown = items(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("2026-11-02") && shown.contains("电工"));
        assertEquals("" + java.time.Period.between(java.time.LocalDate.of(1985, 3, 12), java.time.LocalDate.now()).getYears(), ((ItemView) ReflectionHelpers.getField(detail, "ageItem")).getValue());
    }

    /** Labels and values the ItemViews under this view draw (they draw their text, no TextView). */
    static String items(View view) {
        StringBuilder b = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof ItemView) {
            b.append(ReflectionHelpers.<Object>getField(view, "label")).append('=').append(((ItemView) view).getValue()).append(" | ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(items(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }
}
