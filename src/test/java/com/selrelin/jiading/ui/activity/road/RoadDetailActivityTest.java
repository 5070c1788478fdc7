package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.flow.FlowItem;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** A paving order's detail from its row (haul totals; an order still producing hides its end time); a transport order's detail and track. */
public class RoadDetailActivityTest extends AppCase {

    @Test
    public void detailTotalsTheWeighedOutTransport() {
        RoadRun.weighOut("3550");   // 23.2 t for 沥青面层二段
        RoadMixtureWeighActivity weigh = RoadRun.weighOut("3300");   // 20.7 t
        AppRun.sleep(600);
        RoadRun.rows(weigh.findViewById(R.id.rv_head_list)).get(0).findViewById(R.id.btn_more).performClick();   // the paving order's own row
        RoadDetailActivity detail = AppRun.start(AppRun.nextStarted(weigh));
        AppRun.waitUntil(() -> "2".equals(((ItemView) detail.findViewById(R.id.item_transport_number)).getValue())
                && !((ItemView) detail.findViewById(R.id.item_engineering_name)).getValue().isEmpty());   // the order's own detail too: a request of its own
        assertEquals("43.9", ((ItemView) detail.findViewById(R.id.item_total_transport_capacity)).getValue());
        assertEquals("256.1", ((ItemView) detail.findViewById(R.id.item_free_capacity)).getValue());   // of 300 t planned
        assertEquals("300", ((ItemView) detail.findViewById(R.id.item_plan_capacity)).getValue());   // the paving order's plan and stakes
        assertEquals("K2+000-K2+400", ((ItemView) detail.findViewById(R.id.item_pile_number)).getValue());
        assertEquals("沥青摊铺/路面一队/吴队长", ((ItemView) detail.findViewById(R.id.item_process_name)).getValue() + "/" + ((ItemView) detail.findViewById(R.id.item_major_const_team)).getValue()
                + "/" + ((ItemView) detail.findViewById(R.id.item_major_const_person)).getValue());   // its process, team and the team's head
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_produce).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.item_produce_end_time).getVisibility());   // still producing
        // titled as the detail, its 流程 text (the title's right end) shows the flow in the detail's place: the process's steps
        TitleBarView bar = detail.findViewById(R.id.title_view);
        assertEquals(detail.getString(R.string.details_of_pavement_construction) + "/" + detail.getString(R.string.flow), bar.getTitle() + "/" + bar.getText());
        AppRun.tapTitleRight(detail);
        assertEquals(detail.getString(R.string.pavement_construction_process), bar.getTitle());
        assertFalse(detail.findViewById(R.id.item_engineering_name).isShown());
        Fragment flow = detail.getSupportFragmentManager().findFragmentById(R.id.layout_flow);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(flow, "flowItems") != null);
        List<FlowItem> steps = ReflectionHelpers.getField(flow, "flowItems");
        assertEquals("技术交底|沥青摊铺|压实检测", steps.stream().limit(3).map(FlowItem::getStepName).collect(Collectors.joining("|")));
        assertTrue(detail.findViewById(R.id.processFlowView).isShown() && AppRun.layout(detail).findViewById(R.id.layout_flow).getHeight() > 4 * bar.getHeight());
    }

    @Test
    public void stepNoticeOpensTheOrdersDetail() {
        RoadRun.weighOut("3550");   // 23.2 t for 沥青面层二段, whose paving step is 4102
        Map<String, Object> notice = new HashMap<>(Map.of("id", 31, "messageId", "31", "moduleCode", "task", "messageType", 3, "isRead", true, "title", "路面巡查",
                "content", "沥青面层二段路面巡查", "addTime", "2026-12-15 08:00:00", "extra", "{\"taskId\":4103,\"stepId\":4102,\"processId\":12,\"stepType\":4001}"));
        AppRun.stored("message").add(0, notice);   // the server's own notice of the step
        AppRun.closeScreens();
        AppRun.sleep(1100);
        Activity main = AppRun.signIn(AppRun.MANAGER);
        AppRun.tab(main, 3).performClick();
        Activity modules = AppRun.start(AppRun.nextStarted(main));
        RoadRun.rows(RoadRun.filledList(modules, R.id.recyclerView)).get(0).findViewById(R.id.constraint_layout).performClick();   // 任务消息
        Activity messages = AppRun.start(AppRun.nextStarted(modules));
        AppRun.sleep(1100);
        RoadRun.rows(RoadRun.filledList(messages, R.id.recyclerView)).stream().filter(r -> AppRun.shows(r, "沥青面层二段路面巡查")).findFirst().get()
                .findViewById(R.id.constraint_layout).performClick();
        RoadDetailActivity detail = AppRun.start(AppRun.nextStarted(messages));
        AppRun.waitUntil(() -> "1".equals(((ItemView) detail.findViewById(R.id.item_transport_number)).getValue())
                && !((ItemView) detail.findViewById(R.id.item_engineering_name)).getValue().isEmpty());   // the order's own detail too: a request of its own
        assertEquals("23.2", ((ItemView) detail.findViewById(R.id.item_total_transport_capacity)).getValue());
        assertEquals("沥青面层二段", ((ItemView) detail.findViewById(R.id.item_engineering_name)).getValue());
        assertEquals("李操作", ((ItemView) detail.findViewById(R.id.item_product_person)).getValue());
        assertEquals("路面一队/吴队长", ((ItemView) detail.findViewById(R.id.item_major_const_team)).getValue() + "/" + ((ItemView) detail.findViewById(R.id.item_major_const_person)).getValue());
    }

    @Test
    public void weighedOutOrderShowsItsDetailAndTrack() {
        RoadMixtureWeighActivity weigh = RoadRun.weighOut("3550");   // weighed out: 23.2 t on truck 沪A-YS001
        View[] more = new View[1];   // the pushed order's 详情, once the list is reloaded
        AppRun.waitUntil(() -> (more[0] = com.selrelin.jiading.ui.activity.pouringmanage.PourRun.find(AppRun.layout(weigh), R.id.rl_more)) != null);
        assertTrue(more[0].getHeight() > 0 && AppRun.shows(more[0], weigh.getString(R.string.detail)));
        AppRun.sleep(600);
        more[0].performClick();
        RoadTransportDetailActivity detail = AppRun.start(AppRun.nextStarted(weigh));
        AppRun.waitUntil(() -> "23.2".equals(((ItemView) detail.findViewById(R.id.item_transport_weight)).getValue()));
        assertEquals("沥青面层二段", ((ItemView) detail.findViewById(R.id.item_engineering_name)).getValue());
        assertEquals("王师傅", ((ItemView) detail.findViewById(R.id.item_car_driver)).getValue());
        assertEquals(AppRun.stored("roadTransportOrder").get(0).get("mixingStationName"), ((ItemView) detail.findViewById(R.id.item_mix_station_name)).getValue());   // 拌合站
        assertEquals("陈过磅", ((ItemView) detail.findViewById(R.id.item_weight_person)).getValue());   // its order's 材料员
        assertEquals("AC-20", ((ItemView) detail.findViewById(R.id.item_design_strength)).getValue());   // its order's mix in production
        assertEquals("12.3", ((ItemView) detail.findViewById(R.id.item_car_weight)).getValue());   // its tare, weighed
        assertEquals("35.5", ((ItemView) detail.findViewById(R.id.item_total_weight)).getValue());
        assertEquals(detail.getString(R.string.shipping_details), ((TitleBarView) detail.findViewById(R.id.title_view)).getTitle());   // titled as the transport's detail
        // the truck's own GPS reports for the transport, drawn on the map
        AppRun.waitUntil(() -> ((java.util.List<?>) ReflectionHelpers.getField(detail, "trackHistories")).size() == 3);
        // 播放轨迹 replays it: each step draws the track so far and moves the truck's marker on
        detail.findViewById(R.id.tv_play).performClick();
        NewRoadTransPortTrackActivity track = AppRun.start(AppRun.nextStarted(detail));
        AppRun.click(track, R.id.btn_bmap_start);
        com.baidu.mapapi.map.BaiduMap map = ReflectionHelpers.getField(track, "baiduMap");
        int drawn = map.getOverlays().size();
        AppRun.sleep(1500);   // the timer ticks, but the map is drawn on the UI thread only: nothing changes while it is busy here
        assertEquals(drawn, map.getOverlays().size());
        AppRun.waitUntil(() -> ((android.widget.SeekBar) track.findViewById(R.id.progressBarHorizontal)).getProgress() >= 3);
        AppRun.click(track, R.id.btn_bmap_start);   // paused
    }

    @Test
    public void fastOnAOneReportTrackStaysAtItsStart() {
        Map<String, Object> truck = AppRun.stored("roadTrack").get(0);   // the truck sent one GPS report only
        truck.put("points", List.of(((List<?>) truck.get("points")).get(0)));
        RoadMixtureWeighActivity weigh = RoadRun.weighOut("3550");
        View[] more = new View[1];
        AppRun.waitUntil(() -> (more[0] = com.selrelin.jiading.ui.activity.pouringmanage.PourRun.find(AppRun.layout(weigh), R.id.rl_more)) != null);
        AppRun.sleep(600);
        more[0].performClick();
        RoadTransportDetailActivity detail = AppRun.start(AppRun.nextStarted(weigh));
        AppRun.waitUntil(() -> ((List<?>) ReflectionHelpers.getField(detail, "trackHistories")).size() == 1);
        detail.findViewById(R.id.tv_play).performClick();
        NewRoadTransPortTrackActivity track = AppRun.start(AppRun.nextStarted(detail));
        AppRun.click(track, R.id.tv_speed);   // the speed bar, with its fast button
        AppRun.click(track, R.id.btn_fast);
        assertEquals(0, ((android.widget.SeekBar) track.findViewById(R.id.progressBarHorizontal)).getProgress());
        assertFalse(track.isFinishing());
    }
}
