package com.selrelin.jiading.ui.activity.tunnel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.service.DataServer;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.ui.activity.road.RoadRun;
import com.selrelin.jiading.utils.gps.ServiceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Driver jobs' helpers: rows of a screen's lists as their adapters bind them (the task tab's pages need no layout pass). */
public final class DriveRun {
    private DriveRun() {
    }

    /**
     * Common transport as its driver does it: he starts his vehicle 沪A-TY042; the home (with the data service bound)
     * guides him from his task's start area to its end area, three fixes inside each finish a run, reported; after each
     * run the home asks to go on with another (confirmed). Returns the home.
     */
    static MainActivity transportRuns(int count) {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = (MainActivity) AppRun.signIn(AppRun.COMMON_DRIVER);
        DataServer service = RoadRun.dataService();
        AppRun.sleep(1100);
        AppRun.startVehicle(home, "沪A-TY042");
        ServiceManager.getInstance().unInit();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataServer.class), service.onBind(new Intent(app, DataServer.class)));
        home.finish();
        MainActivity map = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Map<String, Object>> runs = AppRun.stored("commonTransportOrder");
        for (int run = 1; run <= count; run++) {
            if (run > 1) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));   // the home asks whether to go on
                ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
            }
            AppRun.waitUntil(() -> ReflectionHelpers.getField(ReflectionHelpers.getField(map, "gpsTracker"), "dealTransportTask") != null);
            for (double[] at : new double[][] {{31.39, 121.26}, {31.4, 121.27}}) for (int i = 0; i < 3; i++) RoadRun.fix(at[0], at[1]);
            int done = run;
            AppRun.waitUntil(() -> runs.stream().filter(r -> "2".equals(String.valueOf(r.get("state")))).count() == done);
        }
        return map;
    }

    /** A row of one of the screen's lists that shows the text (waits for the list's answer). */
    public static View rowShowing(Activity activity, String text) {
        return rowShowing(activity, text, View.NO_ID);
    }

    /** As above, a row that has the view with this id (a row of that list). */
    static View rowShowing(Activity activity, String text, int having) {
        View[] found = new View[1];
        AppRun.waitUntil(() -> {
            View root = activity.getWindow().getDecorView();
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 4000);   // a pager adds its pages when measured
            for (RecyclerView list : lists(root, new ArrayList<>()))
                for (View row : rows(list)) if (AppRun.shows(row, text) && (having == View.NO_ID || row.findViewById(having) != null)) found[0] = row;
            return found[0] != null;
        });
        return found[0];
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<View> rows(RecyclerView list) {
        List<View> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(holder.itemView);
        }
        return out;
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> out) {
        if (view instanceof RecyclerView) out.add((RecyclerView) view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) lists(((ViewGroup) view).getChildAt(i), out);
        return out;
    }
}
