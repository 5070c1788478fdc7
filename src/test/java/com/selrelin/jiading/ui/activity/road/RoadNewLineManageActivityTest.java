package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.road.roadlinenetmanage.RoadNewlineAddStartEndActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** J122: a new travel route starts from its start and end, picked from the project's places (plants, sites). */
@RunWith(RobolectricTestRunner.class)
public class RoadNewLineManageActivityTest {

    /** The place list that the start or end field opened: the row of this place is tapped, the route screen gets it back. */
    private static void pickPlace(RoadNewlineAddStartEndActivity route, String place) {
        Activity places = AppRun.start(AppRun.nextStarted(route));
        RecyclerView list = places.findViewById(R.id.recyclerView);
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        RoadRun.rows(list).stream().filter(r -> RoadRun.shows(r, place)).findFirst().get().performClick();
        Intent back = AppRun.nextStarted(places);   // the route screen, brought to the front with the place
        ReflectionHelpers.callInstanceMethod(route, "onNewIntent", ReflectionHelpers.ClassParameter.from(Intent.class, back));
        AppRun.idle();
        RoadRun.pause(600);
    }

    @Test
    public void startAndEndArePickedFromTheProjectsPlaces() {
        AppRun.server();
        Activity routes = AppRun.openMenu("roadLineManage");
        AppRun.click(routes, R.id.top_bar_right);   // add a route
        Activity add = AppRun.start(AppRun.nextStarted(routes));
        RoadRun.pause(600);
        add.findViewById(R.id.item_start_pos).performClick();
        RoadNewlineAddStartEndActivity route = AppRun.start(AppRun.nextStarted(add));
        View start = route.findViewById(R.id.tv_address_pos);
        start.performClick();
        pickPlace(route, "一号拌合站");
        route.findViewById(R.id.tv_endaddress_pos).performClick();
        pickPlace(route, "K1+000 施工点");
        assertEquals("嘉定区胜辛北路1号", ((TextView) start).getText().toString());
        assertEquals("嘉定区叶城路K1+000", ((TextView) route.findViewById(R.id.tv_endaddress_pos)).getText().toString());
    }
}
