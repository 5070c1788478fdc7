package com.selrelin.jiading.ui.activity.earthwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.flow.FlowItem;
import com.selrelin.jiading.ui.activity.devicemanage.DevRun;
import com.selrelin.jiading.ui.fragment.earthwork.EarthWorkFinishedFragment;
import com.selrelin.jiading.ui.fragment.earthwork.UnfinishedTaskFragment;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.ui.fragment.earthwork.task.ArrangeTaskFragment;
import com.selrelin.jiading.ui.fragment.earthwork.task.FinishedTaskFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Earthwork tasks to arrange, and earthwork operations with their history. */
public class EarthworkJobsTest extends AppCase {

    /**
     * The captain sees the regular tasks still to arrange (with their receive time) apart from finished ones, opens one, picks a slag
     * truck for its cut and fill areas and an excavator for the cut area through the machine choosers, and finds them arranged on the task;
     * the task's car count (its head) counts the truck, not the excavator; the truck deleted through its row's 删除 leaves the count (the
     * head, and the task's row in the list) at 0.
     */
    @Test
    public void captainArrangesTrucks() {
        Activity screen = AppRun.openMenu("earthwork");
        assertEquals(1, DevRun.waitItems(screen, ArrangeTaskFragment.class, R.id.rv_task, 1));
        assertEquals(1, DevRun.waitItems(screen, FinishedTaskFragment.class, R.id.rv_task, 1));
        String rows = DevRun.texts(screen, R.id.vp_task);
        assertTrue(rows, rows.contains("接收时间：2026-12-04 16:00:00") && !rows.contains("null"));
        fragmentList(screen, ArrangeTaskFragment.class).getChildAt(0).performClick();
        Activity task = AppRun.start(AppRun.nextStarted(screen));
        arrangeTruck(task);

        Activity again = AppRun.start(new android.content.Intent(task.getIntent()));
        assertTrue(DevRun.eventually(() -> DevRun.texts(again, R.id.rv_yzc).contains("沪B-YZ072") && DevRun.texts(again, R.id.rv_wjj).contains("WJ-071")));
        String head = again.getString(R.string.carrier_number) + "：";
        assertTrue(DevRun.eventually(() -> DevRun.items(again, R.id.rv_yzc) == 1 && DevRun.items(again, R.id.rv_wjj) == 1));
        assertTrue(DevRun.eventually(() -> (head + 1).contentEquals(((android.widget.TextView) again.findViewById(R.id.tv_task_car_count)).getText())));   // the truck, not the excavator
        android.view.View delete = ((RecyclerView) again.findViewById(R.id.rv_yzc)).getChildAt(0).findViewById(R.id.img_delete);
        assertTrue(delete.isShown());   // an arrangement not started yet offers 删除
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        assertTrue(DevRun.eventually(() -> DevRun.items(again, R.id.rv_yzc) == 0));
        assertTrue(DevRun.eventually(() -> (head + 0).contentEquals(((android.widget.TextView) again.findViewById(R.id.tv_task_car_count)).getText())));
        Activity list = AppRun.start(new android.content.Intent(screen.getIntent()));   // the menu entry opened again
        assertEquals(1, DevRun.waitItems(list, ArrangeTaskFragment.class, R.id.rv_task, 1));
        assertTrue(DevRun.texts(list, R.id.vp_task), DevRun.texts(fragmentList(list, ArrangeTaskFragment.class)).contains("运输车数：0车"));
    }

    /** A temporary task added from the task list with its name and date (no type picked) is submitted and stored. */
    @Test
    public void tempTaskWithoutTypeIsSubmitted() {
        Activity screen = AppRun.openMenu("earthwork");
        AppRun.click(screen, R.id.img_add_temp);
        Activity add = AppRun.start(AppRun.nextStarted(screen));
        ((android.widget.EditText) add.findViewById(R.id.et_task_name)).setText("临时倒土");
        AppRun.tap(add.findViewById(R.id.tv_task_date));   // the date picker, today
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppRun.idle();
        AppRun.click(add, R.id.btn_submit);
        assertTrue(DevRun.eventually(add::isFinishing));
        assertTrue(AppRun.stored("earthTask").stream().anyMatch(t -> "临时倒土".equals(t.get("taskName"))));
    }

    /** On the task's screen: 添加设备, the slag truck and the excavator picked for the cut area, the truck for the fill area, through the machine choosers, submitted. */
    private static void arrangeTruck(Activity task) {
        AppRun.click(task, R.id.tv_add_device);
        Activity arrange = AppRun.start(AppRun.nextStarted(task));
        // the cut areas, then the fill areas, then the machines (their tiles) load one after the other
        assertTrue(DevRun.eventually(() -> "K1+050 取土区".contentEquals(((android.widget.TextView) arrange.findViewById(R.id.tv_get_area)).getText())
                && DevRun.items(arrange, R.id.rv_get_area) > 0));
        assertTrue(DevRun.texts(arrange, R.id.rv_get_area).contains(arrange.getString(R.string.add)));
        ((RecyclerView) arrange.findViewById(R.id.rv_get_area)).getChildAt(0).performClick();   // the add tile
        choose("挖掘机", "运渣车");
        assertTrue(DevRun.texts(arrange, R.id.rv_push_area).contains(arrange.getString(R.string.add)));
        ((RecyclerView) arrange.findViewById(R.id.rv_push_area)).getChildAt(0).performClick();   // the fill area's add tile
        choose("运渣车");
        AppRun.click(arrange, R.id.btn_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        assertTrue(DevRun.eventually(arrange::isFinishing));
    }

    /** In the machine chooser just shown: the rows of these machines chosen, submitted. */
    private static void choose(String... names) {
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView machines = chooser.findViewById(R.id.re_list);
        machines.measure(0, 0);
        machines.layout(0, 0, 1080, 1920);
        for (String name : names) {
            assertTrue(DevRun.texts(machines), DevRun.texts(machines).contains(name));
            for (int i = 0; i < machines.getChildCount(); i++)
                if (DevRun.texts(machines.getChildAt(i)).contains(name)) machines.getChildAt(i).findViewById(R.id.img_choose).performClick();
        }
        chooser.findViewById(R.id.btn_submit).performClick();
    }

    private static RecyclerView fragmentList(Activity screen, Class<?> page) {
        return ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
                .filter(page::isInstance).findFirst().get().getView().findViewById(R.id.rv_task);
    }

    /** 统计 shows, per kind of machine, how many machines worked today and their trips and volume (or hours), summed from their stored work records of today. */
    @Test
    public void statisticsSumTheMachinesWork() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        for (String f : new String[] {"earthOrder", "earthLoad", "earthWorkHours"}) AppRun.stored(f).forEach(r -> r.put("day", today));   // the machines' own apps' records, made today
        for (String day : new String[] {today, "2026-12-05"}) {   // a third 2.5 km trip today, and one of an earlier day
            java.util.Map<String, Object> trip = new java.util.HashMap<>(AppRun.stored("earthOrder").get(0));
            trip.put("day", day);
            AppRun.stored("earthOrder").add(trip);
        }
        Activity screen = AppRun.openMenu("earthwork");
        AppRun.click(screen, R.id.img_flout);
        assertTrue(DevRun.eventually(() -> ShadowDialog.getLatestDialog() instanceof com.selrelin.jiading.widget.dialog.TodayStatisticDialog));
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_statistic);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        String shown = DevRun.texts(rows);
        assertTrue(shown, shown.contains("运渣车\n1台|运输车数\n3车|方量\n52.0") && shown.contains("挖掘机\n1台|装料车数\n2车|方量\n34.0") && shown.contains("压路机\n1台|累计工时数\n"));
        android.view.View row = rows.getChildAt(0);
        assertEquals(row.findViewById(R.id.tv_device_count).getTop(), row.findViewById(R.id.tv_device_work_amount).getTop());   // a row's three figures side by side
    }

    /** Open operations and finished ones are listed apart; an operation's 流程 lists its process's steps; ending one needs a survey record first. */
    @Test
    public void operationsSplitByStateAndEndNeedsSurvey() {
        Activity screen = AppRun.openMenu("newEarthwork");
        assertEquals(1, DevRun.waitItems(screen, UnfinishedTaskFragment.class, R.id.rv_task, 1));
        ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(1);
        assertEquals(1, DevRun.waitItems(screen, EarthWorkFinishedFragment.class, R.id.rv_task, 1));
        ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(0);
        AppRun.idle();
        Activity detail = openFirstOpen(screen);
        assertEquals(EarthWorkUnfinishedDetailActivity.class, detail.getClass());
        assertTrue(DevRun.eventually(() -> DevRun.items(detail, R.id.recycler_view_2) == 1));   // loaded: 流程 needs its process
        AppRun.click(detail, R.id.top_bar_right_text);   // 流程: the steps of the operation's process
        Activity steps = AppRun.start(AppRun.nextStarted(detail));
        AppRun.waitUntil(() -> {
            List<FlowItem> drawn = ReflectionHelpers.getField(steps.findViewById(R.id.processFlowView), "flowItems");
            return drawn != null && drawn.stream().anyMatch(i -> "挖方".equals(i.getStepName()));
        });
        AppRun.click(detail, R.id.btn_end_confirm);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_next_btn).performClick();
        AppRun.idle();
        assertTrue(AppRun.lastToast(), AppRun.lastToast().contains(detail.getString(R.string.please_fill_in_the_survey_record)));
    }

    /** Each stump needs its height; the survey computes the volume from them, which the operation record submits and adds to its progress; each submit is kept in its history. */
    @Test
    public void surveyRecordSubmittedComesBackInHistory() throws Exception {
        Activity screen = AppRun.openMenu("newEarthwork");
        Activity detail = openFirstOpen(screen);
        assertTrue(DevRun.eventually(() -> DevRun.items(detail, R.id.recycler_view_2) == 1));   // loaded: the record button is ignored before
        AppRun.click(detail, R.id.btn_write);
        Activity record = AppRun.start(AppRun.nextStarted(detail));
        assertEquals(EarthWorkRecordActivity.class, record.getClass());
        assertTrue(DevRun.eventually(() -> DevRun.items(record, R.id.rv_task) == 2));
        DevRun.texts(record, R.id.rv_task);
        RecyclerView points = record.findViewById(R.id.rv_task);
        AppRun.click(record, R.id.btn_confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        assertTrue(AppRun.lastToast(), AppRun.lastToast().contains("K1+000"));   // a stump without its height is refused
        for (int i = 0; i < 2; i++) ((ItemEditorView) points.getChildAt(i).findViewById(R.id.item_editor)).setText("4.5");
        Thread.sleep(600);   // typing takes longer than the dialog's repeated-click guard
        AppRun.click(record, R.id.btn_confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        Activity measured = AppRun.start(AppRun.nextStarted(record));
        assertTrue(DevRun.eventually(() -> DevRun.texts(measured, R.id.recycler_view_2).contains("9.0")));   // 4.5 + 4.5
        AppRun.click(measured, R.id.btn_confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        assertTrue(DevRun.eventually(measured::isFinishing));

        Thread.sleep(1100);   // BaseActivity's one-second repeated-start guard
        Activity again = openFirstOpen(screen);
        assertTrue(DevRun.eventually(() -> DevRun.items(again, R.id.recycler_view_3) == 1));
        assertTrue(DevRun.texts(again, android.R.id.content), DevRun.texts(again, android.R.id.content).contains("9.0m³/2000"));   // progress so far
        AppRun.click(again, R.id.item_record);
        Activity history = AppRun.start(AppRun.nextStarted(again));
        assertTrue(DevRun.eventually(() -> DevRun.items(history, R.id.rv_task) == 1));
        DevRun.texts(history, R.id.rv_task);
        assertTrue(DevRun.texts(history, R.id.rv_task), DevRun.texts(history, R.id.rv_task).contains("4.5(z)"));   // the heights entered
    }

    /** A stump's height typed and then deleted key by key is empty again, so the survey is refused, naming that stump. */
    @Test
    public void heightDeletedKeyByKeyIsRefused() {
        Activity detail = openFirstOpen(AppRun.openMenu("newEarthwork"));
        assertTrue(DevRun.eventually(() -> DevRun.items(detail, R.id.recycler_view_2) == 1));   // loaded: the record button is ignored before
        AppRun.click(detail, R.id.btn_write);
        Activity record = AppRun.start(AppRun.nextStarted(detail));
        assertTrue(DevRun.eventually(() -> DevRun.items(record, R.id.rv_task) == 2));
        DevRun.texts(record, R.id.rv_task);
        RecyclerView points = record.findViewById(R.id.rv_task);
        for (int i = 0; i < 2; i++) ((ItemEditorView) points.getChildAt(i).findViewById(R.id.item_editor)).setText("4.5");
        android.widget.EditText first = ((ItemEditorView) points.getChildAt(0).findViewById(R.id.item_editor)).getEditText();
        while (first.length() > 0) first.getText().delete(first.length() - 1, first.length());
        AppRun.click(record, R.id.btn_confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.idle();
        assertTrue(AppRun.lastToast(), AppRun.lastToast().contains("K1+000"));   // refused, not sent with the "4" left over
    }

    /** A volume typed on the operation's own row (its first key a ".") and confirmed by Done is the one submitted. */
    @Test
    public void typedVolumeIsSubmitted() {
        Activity detail = openFirstOpen(AppRun.openMenu("newEarthwork"));
        assertTrue(DevRun.eventually(() -> DevRun.items(detail, R.id.recycler_view_2) == 1));
        DevRun.texts(detail, R.id.recycler_view_2);
        android.widget.EditText volume = ((ItemEditorView) ((RecyclerView) detail.findViewById(R.id.recycler_view_2)).getChildAt(0)
                .findViewById(R.id.item_the_dig_capacity_earth)).getEditText();
        volume.setText(".");
        volume.setText("12.5");
        volume.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        AppRun.click(detail, R.id.btn_confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        assertTrue(DevRun.eventually(detail::isFinishing));
        List<java.util.Map<String, Object>> kept = AppRun.stored("earthMeasure");   // the submit, as its history keeps it
        assertEquals(12.5, ((Number) kept.get(kept.size() - 1).get("currentVolume")).doubleValue(), 0);
    }

    /** Taps the first open operation of the list screen and starts its detail. */
    private static Activity openFirstOpen(Activity screen) {
        DevRun.waitItems(screen, UnfinishedTaskFragment.class, R.id.rv_task, 1);
        DevRun.texts(screen, R.id.vp);
        RecyclerView open = ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof UnfinishedTaskFragment).findFirst().get().getView().findViewById(R.id.rv_task);
        open.getChildAt(0).performClick();
        return AppRun.start(AppRun.nextStarted(screen));
    }
}
