package com.selrelin.jiading.ui.activity.earthwork.fillmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.fillmanage.FillTaskPlayBean;
import com.selrelin.jiading.ui.activity.devicemanage.DevRun;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Fill (roadbed) work: engineering split by state, its layers, a new split, edited and deleted. */
public class FillManageJobsTest extends AppCase {

    /** The list shows the engineering received in the month picked, this month at first: the seeded engineering is received this month, on its own day. */
    private static final String MONTH = java.time.YearMonth.now().toString();

    @org.junit.Before
    public void receivedThisMonth() {
        for (java.util.Map<String, Object> e : AppRun.stored("fillEngineering")) e.put("acceptTime", MONTH + String.valueOf(e.get("acceptTime")).substring(7));
    }

    /** Unfinished and finished engineering are listed apart; one opens its layers and its detail; a new split needs its layer number, then is listed with its length, engineering and layer, and opens its own detail. */
    @Test
    public void fillWorkSplitByStateAndLayersOfOne() throws Exception {
        Activity screen = AppRun.openMenu("earthwork_fill_manage");
        List<Fragment> pages = ReflectionHelpers.getField(screen, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(0), R.id.rv) == 1));
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(1);
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(1), R.id.rv) == 1));
        AppRun.tap(pages.get(1).getView().findViewById(R.id.tv_date_selector));   // a month it was not received in lists none, its own month lists it again
        com.selrelin.jiading.ui.activity.pouringmanage.PourRun.pickDate(java.time.YearMonth.now().minusMonths(1).toString());
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(1), R.id.rv) == -1));
        AppRun.tap(pages.get(1).getView().findViewById(R.id.tv_date_selector));
        com.selrelin.jiading.ui.activity.pouringmanage.PourRun.pickDate(MONTH);
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(1), R.id.rv) == 1));
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(0);
        AppRun.idle();

        DevRun.texts(screen, R.id.vp);
        android.view.View listed = ((RecyclerView) pages.get(0).getView().findViewById(R.id.rv)).getChildAt(0);
        assertEquals("300m|" + MONTH + "-05", ((ItemView) listed.findViewById(R.id.item_task_type)).getValue() + "|" + ((ItemView) listed.findViewById(R.id.item_task_time)).getValue());   // its length, when received
        listed.findViewById(R.id.tv_task_name).performClick();
        Activity play = AppRun.start(AppRun.nextStarted(screen));
        assertEquals(FillTaskPlayActivity.class, play.getClass());
        assertTrue(DevRun.eventually(() -> DevRun.items(play, R.id.rv) == 1));

        AppRun.click(play, R.id.tv_task_name);
        Activity detail = AppRun.start(AppRun.nextStarted(play));
        assertEquals(RoadbedDetailActivity.class, detail.getClass());
        assertTrue(DevRun.eventually(() -> "2000-2300".equals(((ItemView) detail.findViewById(R.id.item_2)).getValue())));
        assertEquals("路基填筑", ((ItemView) detail.findViewById(R.id.item_1)).getValue());   // its name and time span
        assertEquals("2026-12-06-", ((ItemView) detail.findViewById(R.id.item_7)).getValue());

        quickStartAllowed();
        AppRun.click(play, R.id.tv_label);
        Activity add = AppRun.start(AppRun.nextStarted(play));
        AppRun.click(add, R.id.btn_confirm);
        assertTrue(AppRun.lastToast(), AppRun.lastToast().contains(add.getString(R.string.the_layer_number_of_tasks)));
        ((ItemEditorView) add.findViewById(R.id.item_3)).setText("2150");
        ((ItemEditorView) add.findViewById(R.id.item_8)).setValue("2");
        assertTrue(DevRun.eventually(() -> ((String[]) ReflectionHelpers.getField(add.findViewById(R.id.item_10), "items")).length == 2));   // the layer types, their own reply
        AppRun.tap(add.findViewById(R.id.item_10));   // its layer type: the second layer's
        AppRun.pick("上路堤");
        DevRun.texts(add, R.id.item_9);
        AppRun.tap(add.findViewById(R.id.item_9));   // the date picker, today
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppRun.idle();
        AppRun.click(add, R.id.btn_confirm);
        assertTrue(DevRun.eventually(add::isFinishing));

        Activity split = AppRun.start(new android.content.Intent(play.getIntent()));   // the layer list again
        assertTrue(DevRun.eventually(() -> DevRun.items(split, R.id.rv) == 2));
        assertEquals("2150", layers(split).get(1).getBeginStump());   // the rows draw their texts (ItemView)
        com.selrelin.jiading.ui.activity.pouringmanage.PourRun.root(split);
        android.view.View row = ((RecyclerView) split.findViewById(R.id.rv)).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("路基填筑|上路堤|删除|编辑|", DevRun.texts(row));   // its engineering and layer, its length and submit day, its delete and edit
        assertEquals("150m", ((ItemView) row.findViewById(R.id.item_lang)).getValue());
        assertTrue(((ItemView) row.findViewById(R.id.item_commit_date)).getValue().matches("\\d{4}-\\d\\d-\\d\\d"));
        quickStartAllowed();
        row.performClick();   // its own detail, opened by its processId
        assertTrue(!AppRun.start(AppRun.nextStarted(split)).isFinishing());

        // the new split is edited by its own code: the edit form loads it with its layer type among the types offered, its new start comes back in the list, its layer kept
        quickStartAllowed();
        RecyclerView rows = split.findViewById(R.id.rv);
        com.selrelin.jiading.ui.activity.pouringmanage.PourRun.root(split);   // laid out in a tall window: both rows shown
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_edit).performClick();
        Activity edit = AppRun.start(AppRun.nextStarted(split));
        assertTrue(DevRun.eventually(() -> "2150".equals(((ItemEditorView) edit.findViewById(R.id.item_3)).getText())));
        ItemSelectView type = edit.findViewById(R.id.item_10);
        assertTrue(DevRun.eventually(() -> "上路堤".equals(type.getText()) && ((String[]) ReflectionHelpers.getField(type, "items")).length == 2));
        AppRun.tap(type);
        AppRun.pick("上路堤");
        ((ItemEditorView) edit.findViewById(R.id.item_3)).setText("2180");
        AppRun.click(edit, R.id.btn_confirm);
        assertTrue(DevRun.eventually(edit::isFinishing));
        Activity edited = AppRun.start(new android.content.Intent(play.getIntent()));
        assertTrue(DevRun.eventually(() -> DevRun.items(edited, R.id.rv) == 2 && "2180".equals(layers(edited).get(1).getBeginStump())));
        assertEquals("上路堤", layers(edited).get(1).getStepName());

        // deleting it (confirmed in the prompt) takes it off the layer list for good
        quickStartAllowed();
        RecyclerView shown = edited.findViewById(R.id.rv);
        com.selrelin.jiading.ui.activity.pouringmanage.PourRun.root(edited);
        shown.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_delete).performClick();
        android.widget.TextView ok = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn);
        assertEquals("确定", ok.getText().toString());
        ok.performClick();
        assertTrue(DevRun.eventually(() -> DevRun.items(edited, R.id.rv) == 1));
        Activity after = AppRun.start(new android.content.Intent(play.getIntent()));
        assertTrue(DevRun.eventually(() -> DevRun.items(after, R.id.rv) == 1));
        assertEquals("T-F-1", layers(after).get(0).getTaskOdd());
    }

    /**
     * A layer's detail sums its machines' stored work per machine (a truck's trips and volume, an other machine's hours); a truck opens
     * its trips and a trip its detail (areas, the excavator that loaded it and when), the excavator a trip it loaded, the other machine its working-hour records and one of them;
     * a finished engineering opens its own detail.
     */
    @Test
    public void layerDetailSumsItsMachinesWork() {
        java.util.Map<String, Object> third = new java.util.HashMap<>(AppRun.stored("earthOrder").get(1));
        third.put("orderOdd", "EO-3");
        third.put("orderVolume", 19.5);
        AppRun.stored("earthOrder").add(third);   // a third trip, from the truck's own app
        Activity screen = AppRun.openMenu("earthwork_fill_manage");
        List<Fragment> pages = ReflectionHelpers.getField(screen, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(0), R.id.rv) == 1));
        DevRun.texts(screen, R.id.vp);
        ((RecyclerView) pages.get(0).getView().findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.tv_task_name).performClick();
        Activity play = AppRun.start(AppRun.nextStarted(screen));
        assertTrue(DevRun.eventually(() -> DevRun.items(play, R.id.rv) == 1));
        quickStartAllowed();
        DevRun.texts(play, R.id.rv);
        ((RecyclerView) play.findViewById(R.id.rv)).getChildAt(0).performClick();
        Activity layer = AppRun.start(AppRun.nextStarted(play));
        assertTrue(DevRun.eventually(() -> "54m³".equals(((ItemView) layer.findViewById(R.id.item_11)).getValue())));   // 53.5, whole
        assertEquals("3车", ((ItemView) layer.findViewById(R.id.item_12)).getValue());   // the trucks' trips
        android.widget.ExpandableListView groups = layer.findViewById(R.id.lvExp1);
        assertTrue(AppRun.shows(groups.getExpandableListAdapter().getChildView(0, 0, false, null, groups), "2车(34.0m³)"));   // the excavator's loads
        assertTrue(AppRun.shows(groups.getExpandableListAdapter().getChildView(2, 0, false, null, groups), "YL-073"));
        groups.performItemClick(groups.getExpandableListAdapter().getGroupView(1, false, null, groups), 1, 1);
        quickStartAllowed();
        groups.performItemClick(groups.getExpandableListAdapter().getChildView(1, 0, true, null, groups), 2, 0);
        Activity truck = AppRun.start(AppRun.nextStarted(layer));
        assertTrue(DevRun.eventually(() -> DevRun.items(truck, R.id.rv) == 3));
        assertEquals("周师傅|车次3车|方量53.5m³", value(truck, R.id.item_2) + "|" + label(truck, R.id.item_3) + value(truck, R.id.item_3) + "|" + label(truck, R.id.item_4) + value(truck, R.id.item_4));
        quickStartAllowed();
        ((RecyclerView) truck.findViewById(R.id.rv)).getChildAt(0).performClick();
        Activity trip = AppRun.start(AppRun.nextStarted(truck));
        assertTrue(DevRun.eventually(() -> "K2+100 填筑区".equals(value(trip, R.id.item_fill_location))));
        assertEquals("K1+050 取土区|路基填筑|孙师傅", value(trip, R.id.item_loading_place) + "|" + value(trip, R.id.item_sub_project) + "|" + value(trip, R.id.item_digger_driver));
        assertTrue(trip.findViewById(R.id.tv_loading_begin_time).isShown() && AppRun.shows(trip.findViewById(R.id.tv_loading_begin_time), "2026-12-06 08:10:00"));   // its loading

        quickStartAllowed();
        groups.performItemClick(groups.getExpandableListAdapter().getGroupView(2, false, null, groups), 3, 2);
        quickStartAllowed();
        groups.performItemClick(groups.getExpandableListAdapter().getChildView(2, 0, true, null, groups), 4, 0);
        Activity other = AppRun.start(AppRun.nextStarted(layer));
        assertTrue(DevRun.eventually(() -> DevRun.items(other, R.id.rv) == 1));
        assertEquals("钱师傅|6.0km|4", value(other, R.id.item_2) + "|" + value(other, R.id.item_4) + "|" + value(other, R.id.item_3));   // 工时: its 240 minutes in hours
        quickStartAllowed();
        ((RecyclerView) other.findViewById(R.id.rv)).getChildAt(0).performClick();
        Activity hours = AppRun.start(AppRun.nextStarted(other));
        assertTrue(DevRun.eventually(() -> "K2+100 填筑区".equals(value(hours, R.id.item_fill_location))));
        assertEquals("2000-2150", value(hours, R.id.item_task_type));   // its layer's stake range (全桩号)
        assertTrue(!hours.findViewById(R.id.item_carry_distance).isShown());   // 运距 is shown for a state-2 order only
        quickStartAllowed();
        groups.performItemClick(groups.getExpandableListAdapter().getGroupView(0, false, null, groups), 0, 0);
        quickStartAllowed();
        groups.performItemClick(groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups), 1, 0);
        Activity excavator = AppRun.start(AppRun.nextStarted(layer));
        assertTrue(DevRun.eventually(() -> DevRun.items(excavator, R.id.rv) == 2));
        quickStartAllowed();
        ((RecyclerView) excavator.findViewById(R.id.rv)).getChildAt(0).performClick();
        Activity load = AppRun.start(AppRun.nextStarted(excavator));   // the trip it loaded
        assertTrue(DevRun.eventually(() -> "孙师傅".equals(value(load, R.id.item_digger_driver))));

        AppRun.stored("virtualUnit").add(new java.util.HashMap<>(java.util.Map.of("taskOdd", "T-F-2", "parentCode", "E-F-2")));   // a layer of the finished engineering, with two trips
        for (double v : new double[] {20, 12.5}) { java.util.Map<String, Object> made = new java.util.HashMap<>(third); made.put("taskOdd", "T-F-2"); made.put("orderVolume", v); AppRun.stored("earthOrder").add(made); }
        quickStartAllowed();
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(1);
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(1), R.id.rv) == 1));
        DevRun.texts(screen, R.id.vp);
        ((RecyclerView) pages.get(1).getView().findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.tv_task_name).performClick();
        Activity done = AppRun.start(AppRun.nextStarted(screen));
        assertTrue(DevRun.eventually(() -> "1500-1800".equals(value(done, R.id.item_2))));
        assertEquals(done.getString(R.string.fragment_has_ended), value(done, R.id.item_9));   // its state
        assertEquals("32.5m³", value(done, R.id.item_3));   // 总方量: its layers' trips
        assertTrue(DevRun.texts(done, R.id.lvExp1), DevRun.texts(done, R.id.lvExp1).startsWith("挖掘机（工作统计）|"));   // its work statistics list, by machine kind

        screen.recreate();   // turned, the screen made again: its finished tab still lists the finished engineering
        AppRun.idle();
        androidx.fragment.app.FragmentActivity turned = ((org.robolectric.android.controller.ActivityController<androidx.fragment.app.FragmentActivity>) ReflectionHelpers.getField(org.robolectric.Shadows.shadowOf(screen), "controller")).get();
        Fragment finishedTab = turned.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":1");
        assertTrue(DevRun.eventually(() -> DevRun.items(finishedTab, R.id.rv) == 1));
        assertEquals(MONTH + "-01", ((ItemView) ((RecyclerView) finishedTab.getView().findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.item_task_time)).getValue());
    }

    /** A long layer list scrolled down: rows whose view last showed an ended layer (state 4, no actions) show their edit and delete again. */
    @Test
    public void scrolledLayersKeepTheirActions() {
        List<java.util.Map<String, Object>> units = AppRun.stored("virtualUnit");
        java.util.Map<String, Object> layer = units.get(0);
        java.util.Map<String, Object> ended = new java.util.HashMap<>(layer);
        ended.put("state", 4);
        units.add(0, ended);
        for (int i = 2; i <= 12; i++) { java.util.Map<String, Object> more = new java.util.HashMap<>(layer); more.put("taskOdd", "T-F-" + i); units.add(more); }
        Activity screen = AppRun.openMenu("earthwork_fill_manage");
        List<Fragment> pages = ReflectionHelpers.getField(screen, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(0), R.id.rv) == 1));
        DevRun.texts(screen, R.id.vp);
        ((RecyclerView) pages.get(0).getView().findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.tv_task_name).performClick();
        Activity play = AppRun.start(AppRun.nextStarted(screen));
        assertTrue(DevRun.eventually(() -> DevRun.items(play, R.id.rv) == 13));
        DevRun.texts(play, R.id.rv);
        RecyclerView rows = play.findViewById(R.id.rv);
        for (int i = 0; i < 10; i++) rows.scrollBy(0, 300);
        assertTrue(rows.getChildAdapterPosition(rows.getChildAt(0)) > 0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View row = rows.getChildAt(i);
            assertEquals(rows.getChildAdapterPosition(row) + "", android.view.View.VISIBLE, row.findViewById(R.id.img_edit).getVisibility());
            assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.img_delete).getVisibility());
        }
    }

    private static String value(Activity screen, int id) {
        return ((ItemView) screen.findViewById(id)).getValue();
    }

    private static String label(Activity screen, int id) {
        return ReflectionHelpers.getField(screen.findViewById(id), "label");
    }

    private static List<FillTaskPlayBean.FillTaskPlay> layers(Activity play) {
        return ReflectionHelpers.getField(play, "floorList");
    }

    /** Waits as a user does past the repeated-start guards (AppConfig.isStartBlocked 500 ms, BaseActivity.isRapidClick 1 s), so a screen can start the next one. */
    private static void quickStartAllowed() {
        AppRun.sleep(1100);
    }
}
