package com.selrelin.jiading.ui.activity.safepatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.ui.activity.materials.MatRun;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.ui.activity.safemanage.SafeRun;
import com.selrelin.jiading.utils.date.DateUtils;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/** One-person-one-table checks, a patrol started from the server's message, their statistics. */
public class SafePatrolJobsTest extends AppCase {

    /** Picks a checklist with the list's top-right button, fills the check and submits it; returns the list started again. */
    private static OneManOneTableActivity check(OneManOneTableActivity list, String table, String date, String result) {
        Intent again = list.getIntent();
        AppRun.click(list, R.id.top_bar_right_text);   // the bar's 添加
        AppRun.pick(table);
        AllocationActivity form = AppRun.start(AppRun.nextStarted(list));
        SafeRun.fill(form, "检查人", "张工", "检查日期", date, "检查结果", result);
        SafeRun.submit(form);
        AppRun.waitUntil(form::isFinishing);
        return AppRun.start(again);
    }

    @Test
    public void j162CheckOfAChecklistIsListed() {
        OneManOneTableActivity list = check((OneManOneTableActivity) AppRun.openMenu("OnsPsnTabWhistle"),
                "临时用电检查表", DateUtils.getToday(), "配电箱未上锁");
        AppRun.waitUntil(() -> MatRun.shows(list, "临时用电检查表"));   // the list's reply
        assertTrue(MatRun.texts(list), MatRun.shows(list, "临时用电检查表 " + DateUtils.getToday()));   // its row, created today
        Map<String, Object> saved = AppRun.stored("oneManTable").get(0);
        assertEquals("FX02", saved.get("riskTabCode"));
        assertEquals("配电箱未上锁", saved.get("checkResult"));
        // withdrawn by the row's own 撤销 button, once confirmed: gone from the stand-in and the list
        android.view.View back = ((androidx.recyclerview.widget.RecyclerView) AppRun.layout(list).findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_back);
        assertTrue(back.isShown() && back.getHeight() > 0);   // a button a user can tap
        AppRun.tap(back);
        MatRun.confirmDialog();
        AppRun.waitUntil(() -> !MatRun.shows(list, "临时用电检查表"));
        assertTrue(AppRun.stored("oneManTable").isEmpty());
    }

    @Test
    public void j161PatrolMessageOpensTheCheckToComplete() {
        check((OneManOneTableActivity) AppRun.openMenu("OnsPsnTabWhistle"), "高处作业检查表", DateUtils.getToday(), "临边无防护");
        Map<String, Object> saved = AppRun.stored("oneManTable").get(0);
        Map<String, Object> extra = new LinkedHashMap<>();
        extra.put("taskName", "安全巡查");
        extra.put("processOdd", saved.get("processOdd"));
        extra.put("stepCode", "OPBS002");
        extra.put("templateType", 1);
        Activity form = SafeRun.open(SafeRun.message(8, "你有一条安全巡查任务", extra));
        assertEquals(AllocationActivity.class, form.getClass());
        assertEquals("临边无防护", SafeRun.value(form, "检查结果"));
        SafeRun.fill(form, "检查结果", "临边防护已恢复");
        SafeRun.submit(form);
        AppRun.waitUntil(form::isFinishing);
        assertEquals(1, AppRun.stored("oneManTable").size());
        assertEquals("临边防护已恢复", saved.get("checkResult"));
    }

    @Test
    public void j163StatisticsCountTodaysChecksAndEachCheckersChecks() {
        OneManOneTableActivity list = check((OneManOneTableActivity) AppRun.openMenu("OnsPsnTabWhistle"),
                "临时用电检查表", DateUtils.getToday(), "配电箱未上锁");
        check(check(list, "高处作业检查表", "2026-01-05", "合格"), "临时用电检查表", "2026-01-06", "合格");
        OneManOneTableStatisticsActivity stats = (OneManOneTableStatisticsActivity) SafeRun.menu("OnsPsnTabWhistleStatistics");
        // two replies, in either order: the day's statistics (the label) and the checkers' list
        AppRun.waitUntil(() -> String.valueOf((Object) ReflectionHelpers.getField(stats.findViewById(R.id.item3), "label")).startsWith("今日检查表（")
                && PeopleRun.shows(stats, "(项目经理)"));
        assertEquals("今日检查表（1张)", ReflectionHelpers.getField(stats.findViewById(R.id.item3), "label"));
        assertTrue(PeopleRun.texts(stats), PeopleRun.shows(stats, "张工(项目经理)"));
        assertTrue(PeopleRun.texts(stats), PeopleRun.shows(stats, "：3（张）"));
        // the checker's checklists, a checklist's checks, a check opened as submitted
        AppRun.sleep(1100);   // past the repeated-start guard
        MatRun.clickRow(stats, "张工(项目经理)");
        Activity checker = AppRun.start(AppRun.nextStarted(stats));
        androidx.recyclerview.widget.RecyclerView tables = checker.findViewById(R.id.recycler_view);
        AppRun.waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) AppRun.layout(checker).findViewById(R.id.recycler_view)).getChildCount() > 0);
        // one row a checklist, with its checks
        assertEquals(2, tables.getChildCount());
        assertTrue(checker.findViewById(R.id.item_num).getBottom() <= checker.findViewById(R.id.lin_swipe_refresh).getTop());   // 部门 and 数量 head the list
        android.view.View first = tables.getChildAt(0).findViewById(R.id.item1);
        assertEquals("临时用电检查表 2张", ReflectionHelpers.getField(first, "label") + " " + ReflectionHelpers.getField(first, "value"));
        MatRun.clickRow(checker, "临时用电检查表");   // today's
        Activity checks = AppRun.start(AppRun.nextStarted(checker));
        AppRun.waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) AppRun.layout(checks).findViewById(R.id.recycler_view)).getChildCount() > 0);
        ((androidx.recyclerview.widget.RecyclerView) checks.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        Activity check = AppRun.start(AppRun.nextStarted(checks));
        AppRun.waitUntil(() -> SafeRun.value(check, "检查结果") != null);
        assertEquals("配电箱未上锁", SafeRun.value(check, "检查结果"));
        // the day's checks per checklist: only today's check of 临时用电检查表
        AppRun.click(stats, R.id.top_bar_right_text);
        androidx.recyclerview.widget.RecyclerView tabs = AppRun.layout(stats).findViewById(R.id.rcv);
        android.view.View tab = tabs.getChildAt(0).findViewById(R.id.item);
        assertEquals("1 临时用电检查表 1（张）", tabs.getChildCount() + " " + ReflectionHelpers.getField(tab, "label") + " " + ReflectionHelpers.getField(tab, "value"));
    }
}
