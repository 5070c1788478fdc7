package com.selrelin.jiading.ui.activity.materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.selrelin.jiading.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J88: the production tab lists the concrete produced for the menu's query type (2). */
@RunWith(RobolectricTestRunner.class)
public class ConcreteStatisticActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void productionTabShowsItsQueryType() {
        Activity a = AppRun.openMenu("proConcreteStatistic");
        assertEquals(ConcreteStatisticActivity.class, a.getClass());
        AppRun.idle();
        androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) MatRun.find(MatRun.layout(a), v -> v instanceof androidx.recyclerview.widget.RecyclerView);
        System.out.println("DBG " + rv.getAdapter().getItemCount() + " h=" + rv.getHeight() + " w=" + rv.getWidth() + " lm=" + rv.getLayoutManager());
        for (android.view.View v = rv; v.getParent() instanceof android.view.View; v = (android.view.View) v.getParent()) System.out.println("DBG up " + v.getClass().getSimpleName() + " h=" + v.getHeight() + " y=" + v.getTop());
        android.view.ViewGroup root = a.findViewById(android.R.id.content); android.view.ViewGroup ll = (android.view.ViewGroup) root.getChildAt(0); for (int i = 0; i < ll.getChildCount(); i++) System.out.println("DBG ch " + ll.getChildAt(i).getClass().getSimpleName() + " h=" + ll.getChildAt(i).getHeight());
        AppRun.waitUntil(() -> MatRun.shows(a, "120.5m³"));
        assertFalse(MatRun.shows(a, "C50"));
    }
}
