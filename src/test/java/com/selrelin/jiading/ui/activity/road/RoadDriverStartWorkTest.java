package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.utils.common.SystemConfig;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.util.Map;

/**
 * A road driver binds and starts his machine on the home map; fixes at the task's engineering are his arrival,
 * the start of work is sent with a photo and opens a task order, the stop closes it with its time.
 */
public class RoadDriverStartWorkTest extends AppCase {

    @After
    public void tearDown() {
        SystemConfig.taskOrderStep = 0;   // the step the start of work persisted
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    @Test
    public void boundMachineDrivenToStartAndEndOfWork() {
        Map<String, Object> order = RoadRun.workOrder();
        assertEquals("E-R-1", order.get("engineeringCode"));
        assertEquals("51", String.valueOf(order.get("mechanicalId")));   // the machine bound and started
        assertEquals("摊铺机", order.get("typeName"));
        assertTrue(String.valueOf(order.get("beginAttachment")).endsWith(".jpg"));
        assertTrue(String.valueOf(order.get("endAttachment")).endsWith(".jpg"));
        assertTrue(((Number) order.get("timeLength")).longValue() >= 1);   // seconds from start to stop
    }

    @Test
    public void arrivalKeptWhenTheAppRestartsBeforeTheStart() {
        AppRun.server();
        RoadRun.arrive().dismiss();   // arrived: the start-of-work prompt showed
        RoadRun.restartHome();
        // the home asks for the start of work again, without guiding him to the site anew
        AppRun.waitUntil(() -> RoadRun.popupShowing() != null && AppRun.shows(RoadRun.popupShowing().getContentView(), "开始工作"));
        assertEquals(21, SystemConfig.taskOrderStep);
    }
}
