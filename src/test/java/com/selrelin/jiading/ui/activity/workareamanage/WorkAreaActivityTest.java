package com.selrelin.jiading.ui.activity.workareamanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.workareamanage.MyBroadcastReceiver;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Test;

import java.util.Map;

/** A work area gets ranges from the project's unallocated ones, a manager, and ranges in his scope; all come back on its page. */
public class WorkAreaActivityTest extends AppCase {

    private static View row(Activity screen, int listId, int i) {
        AppRun.layout(screen);
        return ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(i).itemView;
    }

    /** The row of the list that shows this text. */
    private static View rowWith(Activity screen, int listId, String text) {
        AppRun.layout(screen);
        RecyclerView list = screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) if (PeopleRun.shows(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError(text + " not in " + PeopleRun.texts(screen));
    }

    private static Map<String, Object> range(String code) {
        for (Map<String, Object> r : AppRun.stored("workRange")) if (code.equals(r.get("engineeringCode"))) return r;
        throw new AssertionError(code);
    }

    @Test
    public void rangesManagerAndScopeComeBackOnTheAreaPage() {
        Activity areas = AppRun.openMenu("workAreaManage");
        AppRun.waitUntil(() -> PeopleRun.shows(areas, "一工区"));

        // ranges: two of the unallocated ones, ticked and confirmed
        java.util.function.LongSupplier receivers = () -> shadowOf(areas.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.getBroadcastReceiver() instanceof MyBroadcastReceiver).count();
        long areaReceivers = receivers.getAsLong();
        AppRun.click(areas, R.id.tv_add);
        SearchAddAreaRangeActivity add = AppRun.start(PeopleRun.next(areas));
        AppRun.waitUntil(() -> PeopleRun.shows(add, "2号涵洞"));
        AppRun.tap(rowWith(add, R.id.recyclerView, "1号桥").findViewById(R.id.btn_checked));
        AppRun.tap(rowWith(add, R.id.recyclerView, "2号涵洞").findViewById(R.id.btn_checked));
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(add::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(add);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(add);
        assertEquals(areaReceivers, receivers.getAsLong());   // closed, it leaves no receiver registered
        assertEquals("GQ01", range("U01").get("workAreaCode"));
        assertEquals("GQ01", range("U03").get("workAreaCode"));
        assertEquals("", range("U02").get("workAreaCode"));
        // they are no longer offered, and the area counts them
        SearchAddAreaRangeActivity again = AppRun.start(PeopleRun.tapUntilStarted(areas, areas.findViewById(R.id.tv_add)));
        AppRun.waitUntil(() -> PeopleRun.shows(again, "K0段路基"));
        assertTrue(!PeopleRun.shows(again, "1号桥"));
        again.finish();
        com.selrelin.jiading.widget.view.ItemView count = areas.findViewById(R.id.item_manage_enginer);
        AppRun.waitUntil(() -> count.getValue().startsWith("2"));
        assertTrue(!PeopleRun.shows(areas, areas.getString(R.string.the_editor)));   // no manager yet: no edit icon, nor its word

        // the area's detail lists its ranges
        AreaDetailActivity detail = AppRun.start(PeopleRun.tapUntilStarted(areas, areas.findViewById(R.id.cons)));
        AppRun.waitUntil(() -> PeopleRun.shows(detail, "1号桥") && PeopleRun.shows(detail, "2号涵洞"));
        detail.finish();

        // a manager: 李工 of the project staff
        AddManagePersonActivity person = AppRun.start(PeopleRun.tapUntilStarted(areas, areas.findViewById(R.id.tv_add_person)));
        AppRun.waitUntil(() -> ((RecyclerView) person.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);   // all the staff first: their late answer would replace the search's
        ((android.widget.EditText) person.findViewById(R.id.et_search)).setText("李工");
        AppRun.waitUntil(() -> PeopleRun.shows(person, "普工"));
        AppRun.tap(row(person, R.id.recyclerView, 0).findViewById(R.id.btn_checked));
        AppRun.click(person, R.id.btn_confirm);
        AppRun.waitUntil(() -> PeopleRun.shows(areas, "李工"));
        assertTrue(PeopleRun.texts(areas), PeopleRun.shows(areas, areas.getString(R.string.belong_dept) + ":一工区"));
        View manager = row(areas, R.id.manage_recyclerView, 0);   // his row's icons say what they do; no scope yet: no edit, nor its word
        assertTrue(PeopleRun.shows(manager, areas.getString(R.string.area_assign)) && PeopleRun.shows(manager, areas.getString(R.string.delete)) && !PeopleRun.shows(manager, areas.getString(R.string.the_editor)));

        // his scope: the area's ranges in no one's scope, one of them taken
        SearchPersonManageRangeActivity scope = AppRun.start(PeopleRun.tapUntilStarted(areas, row(areas, R.id.manage_recyclerView, 0).findViewById(R.id.iv_add)));
        AppRun.waitUntil(() -> PeopleRun.shows(scope, "2号涵洞"));
        assertTrue(!PeopleRun.shows(scope, "K0段路基"));
        AppRun.tap(rowWith(scope, R.id.recyclerView, "1号桥").findViewById(R.id.btn_checked));
        AppRun.click(scope, R.id.btn_confirm);
        AppRun.waitUntil(scope::isFinishing);
        assertEquals("1002", String.valueOf(range("U01").get("accountId")));
        assertEquals("", range("U03").get("accountId"));
        AppRun.waitUntil(() -> PeopleRun.shows(areas, ":1"));
        Activity again2 = AppRun.start(new android.content.Intent(areas.getIntent()));   // with a manager its edit icon shows, with its word
        AppRun.waitUntil(() -> PeopleRun.shows(again2, areas.getString(R.string.the_editor)));
        AppRun.waitUntil(() -> PeopleRun.shows(again2, ":1"));
        assertTrue(PeopleRun.shows(row(again2, R.id.manage_recyclerView, 0), areas.getString(R.string.the_editor)));
    }

    @Test
    public void industryWorkersShowOnTheirTab() {
        Activity areas = AppRun.openMenu("workAreaManage");
        AppRun.waitUntil(() -> PeopleRun.shows(areas, "一工区"));
        AppRun.click(areas, R.id.tv_induct_person);
        AppRun.waitUntil(() -> PeopleRun.shows(areas, "周队长"));
        assertTrue(PeopleRun.texts(areas), PeopleRun.shows(row(areas, R.id.induct_recyclerView, 0), "桥梁一队"));
    }
}
