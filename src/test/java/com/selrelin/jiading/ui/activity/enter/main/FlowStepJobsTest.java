package com.selrelin.jiading.ui.activity.enter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


/** J166: a process's step list; a reached step opens its detail, a step not reached yet opens nothing. */
@RunWith(RobolectricTestRunner.class)
public class FlowStepJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        Thread.sleep(1100);
        AppRun.signIn(AppRun.MANAGER);
        Thread.sleep(600);
    }

    @Test
    public void reachedStepOpensItsDetail() {
        Intent intent = new Intent().putExtra("processId", 9001L).putExtra("processName", "3号墩浇筑");
        StepListActivity steps = Robolectric.buildActivity(StepListActivity.class, intent).setup().get();
        AppRun.idle();
        Fragment list = steps.getSupportFragmentManager().findFragmentById(R.id.layout_flow);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(list, "flowItems") != null);

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // a tap on a step of the flow view hands its step id to showStepDetail
        ReflectionHelpers.callInstanceMethod(list, "showStepDetail", ReflectionHelpers.ClassParameter.from(long.class, 8003L));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        ReflectionHelpers.callInstanceMethod(list, "showStepDetail", ReflectionHelpers.ClassParameter.from(long.class, 8000L));
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TaskOtherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(8000L, detail.getLongExtra("stepId", 0));
        assertEquals("技术交底", detail.getStringExtra("stepName"));
    }
}
