package com.selrelin.jiading.ui.activity.earthwork.techdisclose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.devicemanage.DevRun;
import com.selrelin.jiading.widget.calendarlog.CalendarAdapter;
import com.selrelin.jiading.widget.calendarlog.CalendarDate;
import com.selrelin.jiading.widget.calendarlog.CalendarMode;
import com.selrelin.jiading.widget.calendarlog.MonthPager;

import org.junit.Test;

/**
 * From the User tab, today's construction log (a new day: its lists empty, the project's construction parts named) is
 * written with a weather of the picker's and a reviewer picked and one of the project's people, the crew's worker and its one machine
 * added from its add entry (which offers the project's people and the subcontractor's crew), saved, read back and edited.
 */
public class ConstructionLogJobTest extends AppCase {

    @Test
    public void todaysLogIsReadBack() throws Exception {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        AppRun.tab(main, 4).performClick();
        Activity user = AppRun.start(AppRun.nextStarted(main));
        assertTrue(DevRun.eventually(() -> user.findViewById(R.id.ll_construcLog).getVisibility() == View.VISIBLE));
        AppRun.click(user, R.id.ll_construcLog);
        Activity log = AppRun.start(AppRun.nextStarted(user));
        assertEquals(ConstructionNewLogActivity.class, log.getClass());
        View form = formRow(log);
        ((EditText) form.findViewById(R.id.et_record_things1)).setText("合格");
        ((EditText) form.findViewById(R.id.et_record_things2)).setText("文明施工");
        ((EditText) form.findViewById(R.id.et_record_things3)).setText("K1+000 路基填筑第二层");
        assertTrue(DevRun.eventually(() -> ((com.selrelin.jiading.ui.adapter.constructlog.ConstructLogAdapter) ((RecyclerView) log.findViewById(R.id.list)).getAdapter()).pickerItems != null));   // the weather options: a reply of their own
        form.findViewById(R.id.item_weather).performClick();
        AppRun.pick("多云");
        form.findViewById(R.id.item_reviewer).performClick();   // the reviewer: 张工 of the project's people
        View reviewers = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(DevRun.eventually(() -> DevRun.texts(laidOut(reviewers)).contains("嘉定一号线项目部")));
        ((RecyclerView) reviewers.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.ll_dept).performClick();
        ((RecyclerView) laidOut(reviewers).findViewById(R.id.recyclerView).findViewById(R.id.rv_sign)).getChildAt(0).performClick();
        reviewers.findViewById(R.id.tv_ok).performClick();
        assertTrue(DevRun.texts(form), DevRun.texts(form).contains("K1+000~K1+200 路基") && form.findViewById(R.id.ll_add).isShown());   // the project's parts
        form.findViewById(R.id.ll_add).performClick();
        android.widget.PopupWindow crew = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View pop = crew.getContentView();
        assertTrue(DevRun.eventually(() -> DevRun.texts(laidOut(pop)).contains("嘉定一号线项目部|土方一队")));   // the project's people and the subcontractor's crew
        RecyclerView own = pop.findViewById(R.id.recyclerView1);
        own.getChildAt(0).findViewById(R.id.ll_dept).performClick();   // the project's people, opened
        ((RecyclerView) laidOut(pop).findViewById(R.id.recyclerView1).findViewById(R.id.rv_sign)).getChildAt(1).performClick();   // 赵工
        ((RecyclerView) laidOut(pop).findViewById(R.id.recyclerView2)).getChildAt(0).findViewById(R.id.ll_dept).performClick();   // the crew, opened
        crewSection(pop, 0).findViewById(R.id.ll_child).performClick();   // its workers, opened
        ((RecyclerView) crewSection(pop, 0).findViewById(R.id.recyclerView)).getChildAt(0).performClick();   // 赵大力
        crewSection(pop, 1).findViewById(R.id.ll_child).performClick();   // its one machine, opened
        ((RecyclerView) crewSection(pop, 1).findViewById(R.id.recyclerView)).getChildAt(0).performClick();   // 挖掘机
        pop.findViewById(R.id.tv_ok).performClick();
        form.findViewById(R.id.btn_confirm).performClick();
        assertTrue(DevRun.eventually(log::isFinishing));

        Thread.sleep(1100);   // past the repeated-start guard
        AppRun.click(user, R.id.ll_construcLog);
        Activity again = AppRun.start(AppRun.nextStarted(user));
        View read = formRow(again);
        assertEquals("K1+000 路基填筑第二层", ((EditText) read.findViewById(R.id.et_record_things3)).getText().toString());
        assertEquals("合格", ((EditText) read.findViewById(R.id.et_record_things1)).getText().toString());
        assertEquals("多云", ((com.selrelin.jiading.widget.view.ItemView) read.findViewById(R.id.item_weather)).getValue());
        assertEquals("张工", ((com.selrelin.jiading.widget.view.ItemView) read.findViewById(R.id.item_reviewer)).getValue());
        assertTrue(DevRun.texts(read), DevRun.texts(read).contains("赵工") && DevRun.texts(read).contains("赵大力") && DevRun.texts(read).contains("挖掘机") && !DevRun.texts(read).contains("null"));

        // edited: the title bar's edit icon puts 取消/提交 in the place of 提交; the change is saved into the same log
        AppRun.click(again, R.id.top_bar_right);
        View edit = ((RecyclerView) again.findViewById(R.id.list)).getChildAt(0);
        assertTrue(edit.findViewById(R.id.btn_submit).isShown() && edit.findViewById(R.id.btn_confirm).getVisibility() == View.GONE);
        ((EditText) edit.findViewById(R.id.et_record_things3)).setText("K1+000 路基填筑第三层");
        edit.findViewById(R.id.btn_submit).performClick();
        assertTrue(DevRun.eventually(again::isFinishing));
        assertEquals(1, AppRun.stored("constructLog").size());
        assertEquals("K1+000 路基填筑第三层", AppRun.stored("constructLog").get(0).get("resume"));
    }

    /** People and the crew's machine added in one pick to a new day's log (both lists empty): the form shows the machine beside the people. */
    @Test
    public void machinePickedWithPeopleIsShown() {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        AppRun.tab(main, 4).performClick();
        Activity user = AppRun.start(AppRun.nextStarted(main));
        assertTrue(DevRun.eventually(() -> user.findViewById(R.id.ll_construcLog).getVisibility() == View.VISIBLE));
        AppRun.click(user, R.id.ll_construcLog);
        View form = formRow(AppRun.start(AppRun.nextStarted(user)));
        form.findViewById(R.id.ll_add).performClick();
        View pop = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(DevRun.eventually(() -> DevRun.texts(laidOut(pop)).contains("嘉定一号线项目部|土方一队")));
        ((RecyclerView) pop.findViewById(R.id.recyclerView1)).getChildAt(0).findViewById(R.id.ll_dept).performClick();
        ((RecyclerView) laidOut(pop).findViewById(R.id.recyclerView1).findViewById(R.id.rv_sign)).getChildAt(1).performClick();   // 赵工
        ((RecyclerView) laidOut(pop).findViewById(R.id.recyclerView2)).getChildAt(0).findViewById(R.id.ll_dept).performClick();
        crewSection(pop, 1).findViewById(R.id.ll_child).performClick();
        ((RecyclerView) crewSection(pop, 1).findViewById(R.id.recyclerView)).getChildAt(0).performClick();   // 挖掘机
        pop.findViewById(R.id.tv_ok).performClick();
        assertTrue(DevRun.texts(form), DevRun.texts(form).contains("赵工") && DevRun.texts(form).contains("挖掘机"));
    }

    /** The calendar paged on to next month, then its row opened with the log's arrow: the week shown is next month's, the one of the same day. */
    @Test
    public void rowOpenedOnNextMonthShowsThatMonthsWeek() {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        AppRun.tab(main, 4).performClick();
        Activity user = AppRun.start(AppRun.nextStarted(main));
        assertTrue(DevRun.eventually(() -> user.findViewById(R.id.ll_construcLog).getVisibility() == View.VISIBLE));
        AppRun.click(user, R.id.ll_construcLog);
        Activity log = AppRun.start(AppRun.nextStarted(user));
        MonthPager pager = log.findViewById(R.id.calendar_view);
        CalendarAdapter calendar = (CalendarAdapter) pager.getAdapter();
        if (calendar.getMode() == CalendarMode.CalendarModeType.WEEK) formRow(log).findViewById(R.id.iv_dirct).performClick();   // the whole month
        pager.setCurrentItem(MonthPager.CENTER_PAGE + 1);   // next month
        AppRun.idle();
        formRow(log).findViewById(R.id.iv_dirct).performClick();   // its row opened
        assertEquals(CalendarMode.CalendarModeType.WEEK, calendar.getMode());
        CalendarDate first = calendar.getCells().get(pager.getCurrentItem() % 3).getSeedDate();
        java.time.LocalDate shown = java.time.LocalDate.of(first.getYear(), first.getMonth(), first.getDay());
        long days = java.time.temporal.ChronoUnit.DAYS.between(shown, java.time.LocalDate.now().plusMonths(1));
        assertTrue(shown + " " + days, days >= 0 && days < 7);
    }

    private static View laidOut(View pop) {
        pop.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pop.layout(0, 0, 1080, 1920);
        return pop;
    }

    /** The crew's section (0 its workers, 1 its machines) in the popup, laid out. */
    private static View crewSection(View pop, int section) {
        return ((RecyclerView) ((RecyclerView) laidOut(pop).findViewById(R.id.recyclerView2)).getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(section);
    }

    /** The log's form row, once the day's log has loaded. */
    private static View formRow(Activity log) {
        RecyclerView list = log.findViewById(R.id.list);
        assertTrue(DevRun.eventually(() -> {
            if (((ConstructionNewLogActivity) log).initData == null) return false;   // the row and its 提交 are there before the day's log is
            DevRun.texts(log, R.id.list);
            return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.btn_confirm).getVisibility() == View.VISIBLE;
        }));
        return list.getChildAt(0);
    }
}
