package com.selrelin.jiading.ui.activity.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.materials.MatRun;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Weighing slag / hole materials into and products out of the plant. */
public class SlagHoleWeighingTest extends AppCase {

    private static ActivityController<Activity> openAdd(Activity main, String key, Class<?> list) {
        Activity a = AppRun.openMenu(main, key);
        assertEquals(list, a.getClass());
        a.findViewById(R.id.top_bar_right).performClick();
        Intent open = AppRun.nextStarted(a);
        @SuppressWarnings("unchecked")
        ActivityController<Activity> screen = Robolectric.buildActivity((Class<Activity>) ReflectionHelpers.loadClass(a.getClassLoader(), open.getComponent().getClassName()), open).setup();
        AppRun.waitUntil(() -> ReflectionHelpers.getField(screen.get(), "baseInfo") != null);
        return screen;
    }

    /** Picks a row of the pick screen; its answer (the add screen started again, singleTask) arrives as a new intent. */
    private static void picked(ActivityController<Activity> screen, Class<? extends Activity> picker, int row) {
        Intent pick = AppRun.nextStarted(screen.get());
        assertEquals(picker.getName(), pick.getComponent().getClassName());
        Activity p = AppRun.start(pick);
        AppRun.waitUntil(() -> MatRun.rows(p) > row);
        MatRun.find(AppRun.layout(p), v -> v instanceof android.widget.CompoundButton).performClick();
        Intent back = AppRun.nextStarted(p);
        assertEquals(screen.get().getClass().getName(), back.getComponent().getClassName());
        screen.newIntent(back);
        AppRun.idle();
    }

    /** Gross minus tare gives the net weight; the weighing comes back in the receiving list with its vehicle and receiver. */
    @Test
    public void receivedWeighingComesBackInList() {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        ActivityController<Activity> screen = openAdd(main, "rawMaterialsIntoTheFactory", SlagHoleProcessMaterialReceiveActivity.class);
        Activity add = screen.get();
        add.findViewById(R.id.item_material_name).performClick();
        picked(screen, TunnelChoiceMaterialNameActivity.class, 0);
        AppRun.sleep(1100);
        add.findViewById(R.id.item_car_code).performClick();
        picked(screen, TunnelSlagHoleProcessChoiceCarActivity.class, 0);
        ((ItemEditorView) add.findViewById(R.id.item_tare)).setText("12.1");
        ((ItemEditorView) add.findViewById(R.id.item_rough_weight)).setText("25.3");
        assertEquals("13.2", ((ItemView) add.findViewById(R.id.item_suttle)).getValue());
        AppRun.sleep(1100);
        copyAndCommit(add);
        Intent saved2 = AppRun.nextStarted(add);
        Map<String, Object> saved = AppRun.stored("slagReceive").get(1);   // after the weighbridge's own receipt
        assertEquals("13.2", String.valueOf(saved.get("netWeight")));
        assertEquals("DZ-01", saved.get("materialCode"));
        Activity list = AppRun.start(saved2);
        assertEquals(SlagHoleProcessMaterialReceiveActivity.class, list.getClass());
        String no = String.valueOf(saved.get("documentNumber"));
        AppRun.waitUntil(() -> MatRun.shows(list, no));
        assertTrue(MatRun.shows(list, "沪A12345") && MatRun.shows(list, "张工(项目经理)"));
        MatRun.clickRow(list, "SH-0001");   // the weighbridge's receipt: its weighing order
        Activity receipt = AppRun.start(AppRun.nextStarted(list));
        View sign = receipt.findViewById(R.id.item_sign);   // 净重 .. 签名 scroll under the title bar
        sign.requestRectangleOnScreen(new android.graphics.Rect(0, 0, sign.getWidth(), sign.getHeight()), true);
        assertTrue(AppRun.inWindow(sign));
        AppRun.sleep(1100);
        receipt.findViewById(R.id.top_bar_right).performClick();
        Activity order = AppRun.start(AppRun.nextStarted(receipt));
        AppRun.waitUntil(() -> MatRun.shows(order, "李过磅") && MatRun.shows(order, "13.2"));
        // the next weighing gets a number of its own
        Activity next = openAdd(main, "rawMaterialsIntoTheFactory", SlagHoleProcessMaterialReceiveActivity.class).get();
        assertNotEquals(no, ((ItemView) next.findViewById(R.id.item_code)).getValue());
    }

    /** A gross weight over 150 t is refused and cleared, with the net weight. */
    @Test
    public void grossOver150IsRefused() {
        Activity add = openAdd(AppRun.signIn(AppRun.MANAGER), "rawMaterialsIntoTheFactory", SlagHoleProcessMaterialReceiveActivity.class).get();
        ((ItemEditorView) add.findViewById(R.id.item_tare)).setText("12");
        ((ItemEditorView) add.findViewById(R.id.item_rough_weight)).setText("160");
        assertEquals("最大毛重不能超过150吨，请重新输入", AppRun.lastToast());
        assertEquals("", ((ItemEditorView) add.findViewById(R.id.item_rough_weight)).getText());
        assertEquals("", ((ItemView) add.findViewById(R.id.item_suttle)).getValue());
    }

    /**
     * The vehicle's tare may be changed by 1 t at most; the net weight follows gross minus tare; with the
     * product and a copy the dispatch is saved and listed under its number, with its product, vehicle and sender.
     */
    @Test
    public void dispatchWeighedAndListed() {
        ActivityController<Activity> screen = openAdd(AppRun.signIn(AppRun.MANAGER), "finishedProducts", SlagHoleProcessProductSendOutActivity.class);
        Activity add = screen.get();
        String no = ((ItemView) add.findViewById(R.id.item_code)).getValue();
        add.findViewById(R.id.item_car_code).performClick();
        picked(screen, TunnelSlagHoleProcessChoiceCarActivity.class, 0);
        ItemEditorView tare = add.findViewById(R.id.item_tare);
        assertEquals("12.5", tare.getText());
        tare.setText("14");
        assertEquals("12.5", tare.getText());
        assertEquals("更改皮重不能超过1吨", AppRun.lastToast());
        ((ItemEditorView) add.findViewById(R.id.item_rough_weight)).setText("30.70");
        tare.setText("13.4");
        assertEquals("17.30", ((ItemView) add.findViewById(R.id.item_suttle)).getValue());
        AppRun.sleep(1100);
        add.findViewById(R.id.item_material_name).performClick();
        picked(screen, TunnelChoiceMaterialNameActivity.class, 1);
        AppRun.sleep(1100);
        copyAndCommit(add);
        Activity list = AppRun.start(AppRun.nextStarted(add));
        Map<String, Object> saved = AppRun.stored("slagDispatch").get(0);
        assertEquals("17.30", String.valueOf(saved.get("netWeight")));
        assertEquals(no, String.valueOf(saved.get("documentNumber")));
        AppRun.waitUntil(() -> MatRun.shows(list, no));
        for (String joined : new String[]{"洞渣原料", "沪A12345", "张工"}) assertTrue(joined, MatRun.shows(list, joined));
        // still unfinished, it is sent on: a destination picked and the keeper's signature (its copy as weighed); it is finished there
        AppRun.sleep(1100);
        MatRun.clickRow(list, no);
        Activity send = AppRun.start(AppRun.nextStarted(list));
        // the dispatch's detail and the destinations (the base info) come back in either order: both
        AppRun.waitUntil(() -> MatRun.shows(send, "17.3") && ReflectionHelpers.getField(send, "destinationList") != null);
        AppRun.tap(send.findViewById(R.id.item_destination));
        AppRun.pick("一号拌合站");
        AppRun.sign(send, R.id.item_sign);
        AppRun.sleep(600);   // its list is started after the sign pad: past the double-tap guard
        assertTrue(AppRun.inWindow(send.findViewById(R.id.btn_commit)));
        AppRun.click(send, R.id.btn_commit);
        MatRun.confirmDialog();
        AppRun.waitUntil(() -> "1".equals(String.valueOf(saved.get("isFinish"))));
        assertEquals("61", saved.get("destinationId"));
        Activity again = AppRun.start(AppRun.nextStarted(send));   // the list again: the dispatch is under 已完成, no more under 未完成
        java.util.List<androidx.fragment.app.Fragment> tabs = ((androidx.fragment.app.FragmentActivity) again).getSupportFragmentManager().getFragments();
        AppRun.waitUntil(() -> tabs.size() == 2 && tabs.get(1).getView() != null && MatRun.find(tabs.get(1).getView(), v -> MatRun.text(v).contains(no)) != null);
        assertNull(MatRun.find(tabs.get(0).getView(), v -> MatRun.text(v).contains(no)));
        // built again by the system (turned): still under 已完成 only
        SlagHoleProcessProductSendOutActivity turned = Robolectric.buildActivity(SlagHoleProcessProductSendOutActivity.class, again.getIntent()).setup().recreate().get();
        java.util.List<androidx.fragment.app.Fragment> turnedTabs = turned.getSupportFragmentManager().getFragments();
        AppRun.waitUntil(() -> turnedTabs.size() == 2 && turnedTabs.get(1).getView() != null && MatRun.find(turnedTabs.get(1).getView(), v -> MatRun.text(v).contains(no)) != null);
        assertNull(MatRun.find(turnedTabs.get(0).getView(), v -> MatRun.text(v).contains(no)));
    }

    /** Copies the weighing to the first department picked on the copy screen and commits it. */
    private static void copyAndCommit(Activity add) {
        AppRun.pickCopyTo(add, R.id.item_copy_person);
        AppRun.sleep(1100);
        AppRun.click(add, R.id.btn_commit);
        MatRun.confirmDialog();
    }
}
