package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;

import java.util.Map;

/** Dispatching a truck for an order in production. */
public class PouringManagementActivityTest extends AppCase {

    /** Opens the dispatch screen and adds a transport row for the order with the picked free truck (capacity 10). */
    static Activity withPickedTruck() {
        return withPickedTruck(AppRun.openMenu("transport"));
    }

    /** On the dispatch screen, adds a transport row for the order with the picked free truck. */
    static Activity withPickedTruck(Activity manage) {
        assertEquals(PouringManagementActivity.class, manage.getClass());
        AppRun.waitUntil(() -> PourRun.shows(manage, "#墩身"));   // its order in production
        AppRun.click(manage, R.id.btn_add);
        Activity cars = AppRun.start(AppRun.nextStarted(manage));
        assertEquals(PouringSelectCarActivity.class, cars.getClass());
        AppRun.waitUntil(() -> PourRun.find(PourRun.root(cars), R.id.btn_check) != null);
        AppRun.tap(PourRun.find(PourRun.root(cars), R.id.btn_check));
        Intent back = AppRun.nextStarted(cars);
        AppRun.newIntent(manage, back);
        return manage;
    }

    @Test
    public void truckAddedByHandComesBackInTheTransportList() {
        Activity manage = withPickedTruck();
        EditText size = PourRun.find(PourRun.root(manage), R.id.tv_transport_size);
        size.setText("8");
        PourRun.find(PourRun.root(manage), R.id.btn_save).performClick();
        AppRun.waitUntil(() -> !AppRun.stored("roadTransportOrder").isEmpty());
        Map<String, Object> order = AppRun.stored("roadTransportOrder").get(0);
        assertEquals(206, ((Number) order.get("applyFormId")).intValue());
        assertEquals(61, ((Number) order.get("mechanicalId")).intValue());   // the picked truck
        assertEquals(8.0, ((Number) order.get("loadCapacity")).doubleValue(), 0.001);
        AppRun.waitUntil(() -> {   // the saved order, listed from the stand-in, replaces the editable row
            android.widget.TextView v = PourRun.find(PourRun.root(manage), R.id.tv_transport_size);
            return v != null && !(v instanceof EditText) && v.getText().toString().equals("8");
        });
        assertTrue(PourRun.shows(manage, "沪A-JB061(10"));   // the truck of the saved order, by its code and capacity
        // the head, laid out on the phone's window: the order's 施工配合比 (none yet: the grey tick), 计划日期, 实际方量 and 浇筑单编号, each whole in it
        manage.getWindow().getDecorView().requestLayout();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        android.view.ViewGroup head = manage.findViewById(R.id.rv_head_list);
        for (int id : new int[] {R.id.tv_pouring_rate, R.id.item_plan_date, R.id.item_real_capacity, R.id.item_apl_id}) {
            android.view.View v = head.findViewById(id);
            android.graphics.Rect at = new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight());
            head.offsetDescendantRectToMyCoords(v, at);
            assertTrue(v.getHeight() > 0 && at.bottom <= head.getHeight());
        }
        Map<String, Object> product = AppRun.stored("productOrder").get(0);
        android.widget.TextView rate = head.findViewById(R.id.tv_pouring_rate);
        assertEquals(R.mipmap.icon_disable_checked, org.robolectric.Shadows.shadowOf(rate.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals(product.get("workBeginTime"), ((ItemView) head.findViewById(R.id.item_plan_date)).getValue());
        double used = AppRun.stored("roadTransportOrder").stream().mapToDouble(t -> ((Number) t.get("loadCapacity")).doubleValue()).sum();   // its trips' loads (8)
        assertEquals(NumberUtils.format(used, 2) + "m³", ((ItemView) head.findViewById(R.id.item_real_capacity)).getValue());
        assertEquals(NumberUtils.format(((Number) product.get("planConcrete")).doubleValue() - used) + "m³", ((android.widget.TextView) head.findViewById(R.id.tv_remain_value)).getText().toString());   // 剩余: its plan less them
        assertEquals("浇筑单编号：" + ((Number) product.get("applyFormId")).intValue(), ((android.widget.TextView) head.findViewById(R.id.item_apl_id)).getText().toString());
        // 并单: the order's part was merged at planning; its merge lists the part and the parts merged with it, and the merged volume
        AppRun.tap(PourRun.viewWithText(manage, "并单"));
        Activity merge = AppRun.start(AppRun.nextStarted(manage));
        Map<?, ?> form = (Map<?, ?>) AppRun.stored("dayPlanMerge").get(0).get("form");
        AppRun.waitUntil(() -> PourRun.shows(merge, (String) product.get("engineeringShortName")) && PourRun.shows(merge, "7#墩身")
                && PourRun.shows(merge, (String) ((Map<?, ?>) ((java.util.List<?>) form.get("args")).get(0)).get("parsValue")));
        assertEquals("合并分项工程(" + (1 + ((java.util.List<?>) form.get("engineeringList")).size() + ")"), ((android.widget.TextView) merge.findViewById(R.id.tv_total_num)).getText().toString());
        manage.getWindow().getDecorView().requestLayout();
        AppRun.idle();   // on the phone's window again
        AppRun.drag(manage.findViewById(android.R.id.content), 0, -600);   // the page dragged up to its trips: the saved one whole in the window
        android.view.View trip = ((android.view.ViewGroup) manage.findViewById(R.id.rv_list)).getChildAt(0);
        assertTrue(trip != null && AppRun.shows(trip, "沪A-JB061") && AppRun.inWindow(trip));
        android.view.View mark = trip.findViewById(R.id.tv_status_bg);   // the trip's status picture, a 16dp mark in the row
        assertTrue(mark.getBackground() != null && mark.getWidth() > 0 && mark.getWidth() < trip.getWidth() / 4);
    }

    /** A trip swiped and deleted; another, loaded once its driver starts his truck, edited (编辑, 保存), uploaded (上传) and finished (完成). */
    @Test
    public void tripIsDeletedOrLoadedEditedUploadedAndFinished() {
        Activity manage = withPickedTruck();
        PourRun.find(PourRun.root(manage), R.id.btn_save).performClick();   // the truck's load: 10
        AppRun.waitUntil(() -> PourRun.find(PourRun.root(manage), R.id.tv_del) != null);
        AppRun.drag(((android.view.ViewGroup) manage.findViewById(R.id.rv_list)).getChildAt(0), -500, 0);   // swiped open
        AppRun.tap(PourRun.find(PourRun.root(manage), R.id.tv_del));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> "删除运输单成功".equals(AppRun.lastToast()) && manage.findViewById(R.id.rv_list).getVisibility() == android.view.View.GONE);   // reloaded: none left
        assertTrue(AppRun.stored("roadTransportOrder").isEmpty());
        assertEquals(1, AppRun.stored("concreteOutput").size());   // off the plant's output too
        withPickedTruck(manage);
        PourRun.find(PourRun.root(manage), R.id.btn_save).performClick();
        AppRun.waitUntil(() -> AppRun.stored("roadTransportOrder").size() == 1);
        Map<String, Object> trip = AppRun.stored("roadTransportOrder").get(0);
        AppRun.closeScreens();
        AppRun.startVehicle(AppRun.signIn(AppRun.DRIVER), "沪A-JB061");   // its driver starts the truck: loading
        assertEquals(2, ((Number) trip.get("state")).intValue());
        Activity line = AppRun.openMenu("transport");
        AppRun.waitUntil(() -> PourRun.find(PourRun.root(line), R.id.btn_edit) != null);
        AppRun.tap(PourRun.find(PourRun.root(line), R.id.btn_edit));
        ((EditText) PourRun.find(PourRun.root(line), R.id.tv_transport_size)).setText("7");
        AppRun.tap(PourRun.find(PourRun.root(line), R.id.btn_save));
        AppRun.waitUntil(() -> ((Number) trip.get("loadCapacity")).doubleValue() == 7 && PourRun.find(PourRun.root(line), R.id.btn_push) != null);
        assertEquals(7.0, ((Number) AppRun.stored("concreteOutput").get(1).get("loadCapacity")).doubleValue(), 0.001);
        AppRun.tap(PourRun.find(PourRun.root(line), R.id.btn_push));   // 上传: on its way, the driver's open task
        AppRun.waitUntil(() -> PourRun.find(PourRun.root(line), R.id.btn_finish) != null);
        assertEquals(3, ((Number) trip.get("state")).intValue());
        assertEquals(1, ((Number) AppRun.stored("roadTransportTask").get(0).get("state")).intValue());
        AppRun.tap(PourRun.find(PourRun.root(line), R.id.btn_finish));
        assertTrue(AppRun.shows(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "沪A-JB061的浇筑任务"));   // the trip's truck
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> ((Number) trip.get("state")).intValue() == 5 && PourRun.find(PourRun.root(line), R.id.btn_finish) == null);
        assertEquals(2, ((Number) AppRun.stored("roadTransportTask").get(0).get("state")).intValue());   // his task done
    }

    /**
     * 浇筑单: an order opened at the plant is put on the production list (可开盘, 提交), the list's order kept (批量排序),
     * 6#墩身 taken off it (删除); its row opens the dispatch on 3#墩身, whose 施工配合比 is the day's construction proportion of its mark.
     */
    @Test
    public void openedOrderIsPutOnTheProductionList() {
        Activity home = AppRun.signIn(AppRun.MANAGER);
        AddRoadSameDayMixProportActivity today = RoadSameDayMixProportActivityTest.openAdd(AppRun.openMenu(home, "todayRatio"));   // the day's C35 proportion, its theoretical ratio's materials
        AppRun.click(today, R.id.tv_theory);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_user_value).performClick();
        AppRun.click(today, R.id.btn_confirm);
        AppRun.waitUntil(today::isFinishing);
        Activity orders = AppRun.openMenu(home, "request");
        PourRun.viewWithText(orders, orders.getString(R.string.activity_in_the_homework)).performClick();
        AppRun.waitUntil(() -> PourRun.shows(orders, "3#墩身"));
        PourRun.find(PourRun.root(orders), R.id.btn_start_pouring).performClick();   // opened at the plant
        Activity manage = AppRun.openMenu(home, "transport");
        AppRun.waitUntil(() -> PourRun.shows(manage, "6#墩身"));
        AppRun.tapTitleRight(manage);   // 浇筑单
        Activity list = AppRun.start(AppRun.nextStarted(manage));
        ((android.view.ViewGroup) list.findViewById(R.id.layout_tab)).getChildAt(1).performClick();   // 可开盘
        android.view.ViewGroup[] page = new android.view.ViewGroup[1];   // the tab with rows to tick offers its 提交 (its last view)
        AppRun.waitUntil(() -> PourRun.root(list) != null && (page[0] = (android.view.ViewGroup) ((androidx.fragment.app.FragmentActivity) list).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.selrelin.jiading.ui.fragment.pouring.PouringProductOrderListFragment).map(f -> f.getView())
                .filter(v -> v != null && ((android.view.ViewGroup) v).getChildAt(((android.view.ViewGroup) v).getChildCount() - 1).isShown()).findFirst().orElse(null)) != null);
        // built again by the system (turned): the 可开盘 tab still offers its 提交
        androidx.fragment.app.FragmentActivity turned = org.robolectric.Robolectric.buildActivity(PouringProductListActivity.class, list.getIntent()).setup().recreate().get();
        AppRun.waitUntil(() -> turned.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.selrelin.jiading.ui.fragment.pouring.PouringProductOrderListFragment).map(f -> (android.view.ViewGroup) f.getView())
                .anyMatch(v -> v != null && v.getChildAt(v.getChildCount() - 1).isShown()));
        AppRun.tap(((android.view.ViewGroup) page[0].findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.btn_check));
        page[0].getChildAt(page[0].getChildCount() - 1).performClick();
        AppRun.waitUntil(() -> AppRun.stored("productOrder").size() == 2);
        Map<String, Object> added = AppRun.stored("productOrder").get(1);
        assertEquals(203, ((Number) added.get("applyFormId")).intValue());
        assertEquals(String.valueOf(AppRun.stored("proportion").get(1).get("id")), String.valueOf(added.get("constMixRateId")));   // the day's construction proportion of its mark (made above)
        ((android.view.ViewGroup) list.findViewById(R.id.layout_tab)).getChildAt(0).performClick();   // 作业中: both
        androidx.recyclerview.widget.RecyclerView doing = ((androidx.fragment.app.FragmentActivity) list).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.selrelin.jiading.ui.fragment.pouring.PouringProductListFragment).findFirst().get().getView().findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> doing.getAdapter().getItemCount() == 2 && PourRun.root(list) != null && AppRun.shows(doing, "3#墩身"));
        AppRun.tap(PourRun.find(PourRun.root(list), R.id.btn_sort));   // 批量排序, then 完成排序
        AppRun.tap(PourRun.find(PourRun.root(list), R.id.btn_sort));
        AppRun.waitUntil(() -> added.get("sort") != null);
        assertEquals(2, ((Number) added.get("sort")).intValue());
        AppRun.tap(PourRun.find(PourRun.root(list), R.id.btn_del));   // 6#墩身 off the list
        AppRun.waitUntil(() -> doing.getAdapter().getItemCount() == 1);
        assertEquals("", AppRun.stored("productOrder").get(0).get("onLine"));
        PourRun.tapRow(list, "3#墩身");
        AppRun.newIntent(manage, AppRun.nextStarted(list));
        AppRun.waitUntil(() -> PourRun.shows(manage, "3#墩身") && !PourRun.shows(manage, "6#墩身"));
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        AppRun.tap(PourRun.find(PourRun.root(manage), R.id.tv_pouring_rate));
        AppRun.waitUntil(() -> org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow() != null && AppRun.shows(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView(), "P.O42.5水泥"));
        assertTrue(AppRun.shows(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView(), "380") && AppRun.shows(org.robolectric.Shadows.shadowOf(app).getLatestPopupWindow().getContentView(), "740"));   // its materials as made in the day's proportion
        // a trip of 7.5 m³ for it: the pouring orders' 作业中 row counts it and what is left of the 90 m³ planned; 运输信息 numbers it
        withPickedTruck(manage);
        ((EditText) PourRun.find(PourRun.root(manage), R.id.tv_transport_size)).setText("7.5");
        PourRun.find(PourRun.root(manage), R.id.btn_save).performClick();
        AppRun.waitUntil(() -> AppRun.stored("roadTransportOrder").size() == 1);
        AppRun.sleep(600);
        Activity again = AppRun.openMenu(home, "request");
        PourRun.viewWithText(again, again.getString(R.string.activity_in_the_homework)).performClick();
        AppRun.waitUntil(() -> PourRun.shows(again, "1车(7.5m³)") && PourRun.showsValue(again, "82.5m³"));
        AppRun.tap(PourRun.find(PourRun.root(again), R.id.tv_show_transport_info));
        String odd = String.valueOf(((Number) AppRun.stored("roadTransportOrder").get(0).get("oddNum")).intValue());
        AppRun.waitUntil(() -> odd.equals(((android.widget.TextView) PourRun.find(PourRun.root(again), R.id.tv_id)).getText().toString()));
    }

    @Test
    public void loadBeyondTheTrucksLimitIsRefused() {
        Activity manage = withPickedTruck();
        ((EditText) PourRun.find(PourRun.root(manage), R.id.tv_transport_size)).setText("14");   // above 1.375 x the capacity of 10
        PourRun.find(PourRun.root(manage), R.id.btn_save).performClick();
        AppRun.idle();
        assertEquals(manage.getString(R.string.the_production_exceeds_the_limit), AppRun.lastToast());
        org.junit.Assert.assertTrue(AppRun.stored("roadTransportOrder").isEmpty());
    }

    @Test
    public void loadOfZeroIsRefused() {
        Activity manage = withPickedTruck();
        ((EditText) PourRun.find(PourRun.root(manage), R.id.tv_transport_size)).setText("0");
        PourRun.find(PourRun.root(manage), R.id.btn_save).performClick();
        AppRun.idle();
        assertEquals("生产方量不能为0", AppRun.lastToast());
        org.junit.Assert.assertTrue(AppRun.stored("roadTransportOrder").isEmpty());
    }

    /** 详情 of the order in production: its detail shows what the plant's list holds for it, its process's name and its part's design volume. */
    @Test
    public void orderDetailShowsTheStoredOrder() {
        Activity manage = AppRun.openMenu("transport");
        AppRun.waitUntil(() -> PourRun.shows(manage, "6#墩身"));
        AppRun.tap(PourRun.find(PourRun.root(manage), R.id.btn_more));
        Activity detail = AppRun.start(AppRun.nextStarted(manage));
        Map<String, Object> order = AppRun.stored("productOrder").get(0);
        AppRun.waitUntil(() -> order.get("engineeringShortName").equals(((ItemView) detail.findViewById(R.id.item_engineering_name)).getValue()));
        assertEquals(AppRun.stored("allocProcess").get(0).get("processName"), ((ItemView) detail.findViewById(R.id.item_process_name)).getValue());
        assertEquals(NumberUtils.formatVolume(((Number) AppRun.stored("dayPlanMergeInfo").get(1).get("designCapacity")).floatValue()) + "m³", ((ItemView) detail.findViewById(R.id.item_design_capacity)).getValue());
        assertEquals(NumberUtils.formatVolume(((Number) order.get("planConcrete")).floatValue()) + "m³", ((ItemView) detail.findViewById(R.id.item_plan_capacity)).getValue());
        assertEquals(order.get("concreteDesignMark"), ((ItemView) detail.findViewById(R.id.item_design_strength)).getValue());
    }
}
