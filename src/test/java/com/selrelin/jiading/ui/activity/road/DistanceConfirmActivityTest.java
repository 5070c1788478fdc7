package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** Haul distances: the order's weighed-out transport is totalled per truck; the distance is submitted with copy-to and signature, approved with its totals and shown passed. */
public class DistanceConfirmActivityTest extends AppCase {

    @Test
    public void weighedOutTransportIsTotalledAndTheDistanceSubmitted() {
        RoadRun.weighOut("3550");   // one truck, 23.2 t net
        RoadRun.weighOut("3300");   // the same truck again, 20.7 t
        AppRun.closeScreens();
        Activity confirm = AppRun.openMenu("distance_confirm");
        View row = RoadRun.rows(RoadRun.filledList(confirm, R.id.rv_list)).get(0);
        assertTrue(AppRun.shows(row, "沥青面层二段"));
        assertEquals("K2+000-K2+400", ((ItemView) row.findViewById(R.id.item_pile_number)).getValue());
        assertEquals("8.50km", ((ItemView) row.findViewById(R.id.item_distance)).getValue());
        row.findViewById(R.id.tv_name).performClick();
        DistanceConfirmSubmitActivity submit = AppRun.start(AppRun.nextStarted(confirm));
        AppRun.waitUntil(() -> "2".equals(((ItemView) submit.findViewById(R.id.item_trans_num)).getValue())
                && ((ItemEditorView) submit.findViewById(R.id.item_suggest_distance)).getEditText().length() > 0);   // and its part's standard haul: another of its requests
        assertEquals("1", ((ItemView) submit.findViewById(R.id.item_car_number)).getValue());
        assertEquals("43.9", ((ItemView) submit.findViewById(R.id.item_total_transport_capacity)).getValue());
        // the truck's row opens its transport orders
        ExpandableListView cars = submit.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> cars.getExpandableListAdapter() != null && cars.getExpandableListAdapter().getGroupCount() == 1);
        assertTrue(AppRun.shows(cars.getExpandableListAdapter().getGroupView(0, false, null, cars), "8.50km"));   // its average haul: the distance's
        cars.performItemClick(cars.getExpandableListAdapter().getGroupView(0, false, null, cars), 0, 0);
        AppRun.waitUntil(() -> cars.getExpandableListAdapter().getChildrenCount(0) == 2);

        ItemEditorView distance = submit.findViewById(R.id.item_suggest_distance);
        assertEquals("8.5", distance.getEditText().getText().toString());   // the standard haul, to confirm or change
        assertEquals("8.5", ((ItemView) submit.findViewById(R.id.item_avg_distance)).getValue());   // the trips' average haul
        distance.getEditText().setText("9.2");
        AppRun.click(submit, R.id.btn_confirm);
        assertEquals(submit.getString(R.string.activity_please_select_cc), AppRun.lastToast());
        AppRun.copySignAndSubmit(submit, R.id.item_copy_give, R.id.item_sign, R.id.btn_confirm);
        AppRun.waitUntil(() -> !AppRun.stored("roadDistanceRegister").isEmpty());
        Map<String, Object> register = AppRun.stored("roadDistanceRegister").get(0);
        assertEquals("9.2", String.valueOf(register.get("standardHaul")));
        assertTrue(String.valueOf(register.get("copyToList")).contains("张工"));
        // back on the list (brought to the front with a refresh): the submitted distance has left it
        AppRun.newIntent(confirm, AppRun.nextStarted(submit));
        AppRun.waitUntil(() -> confirm.findViewById(R.id.rv_list).getVisibility() != View.VISIBLE
                || RoadRun.rows(confirm.findViewById(R.id.rv_list)).isEmpty());
        // the handled tab lists it, with its 撤销 (revoke) while it awaits review
        PourRun.viewWithText(confirm, confirm.getString(R.string.have_to_deal_with)).performClick();
        View[] revoke = new View[1];
        AppRun.waitUntil(() -> (revoke[0] = PourRun.find(AppRun.layout(confirm), R.id.btn_revoke)) != null);
        assertTrue(revoke[0].getHeight() > 0 && confirm.getString(R.string.revoke).contentEquals(((TextView) revoke[0]).getText()));

        // the approver's to-do opens the distance's approval: its part, then agreed
        AppRun.closeScreens();
        Activity todo = AppRun.openMenu("myAgents");
        RecyclerView agents = ReflectionHelpers.<List<Fragment>>getField(todo, "fragments").get(0).getView().findViewById(R.id.rv_device_undo);
        AppRun.waitUntil(() -> RoadRun.rows(agents).stream().anyMatch(r -> AppRun.shows(r, "运距核算审批")));
        View agent = RoadRun.rows(agents).stream().filter(r -> AppRun.shows(r, "运距核算审批")).findFirst().get();
        assertTrue(AppRun.shows(agent, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));   // sent today
        agent.performClick();
        DistanceConfirmApprovalActivity approval = AppRun.start(AppRun.nextStarted(todo));
        AppRun.waitUntil(() -> "沥青面层二段".equals(((ItemView) approval.findViewById(R.id.item_engineering_name)).getValue()));
        // with the trips, trucks and weight submitted
        assertEquals("2", ((ItemView) approval.findViewById(R.id.item_trans_num)).getValue());
        assertEquals("1", ((ItemView) approval.findViewById(R.id.item_car_number)).getValue());
        assertTrue(((ItemView) approval.findViewById(R.id.item_total_transport_capacity)).getValue().startsWith("43.9"));
        assertEquals("9.20", ((ItemView) approval.findViewById(R.id.item_avg_distance)).getValue());   // the distance submitted
        assertTrue(AppRun.shows(AppRun.layout(approval), "9.20km"));   // also the truck's
        com.selrelin.jiading.widget.view.TitleBarView bar = approval.findViewById(R.id.title_view);   // titled, with its 流程
        assertEquals(approval.getString(R.string.distance_accounting_details) + "/" + approval.getString(R.string.flow), bar.getTitle() + "/" + bar.getText());
        // built again by the system (turned), the approval still loads the distance's part
        ActivityController<DistanceConfirmApprovalActivity> turning = Robolectric.buildActivity(DistanceConfirmApprovalActivity.class, approval.getIntent()).setup();
        AppRun.sleep(1100);   // past the guard against a repeated request
        DistanceConfirmApprovalActivity turned = turning.recreate().get();
        AppRun.waitUntil(() -> "沥青面层二段".equals(((ItemView) turned.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.item_engineering_name)).getValue()));
        AppRun.click(approval, R.id.btn_confirm);
        AppRun.waitUntil(approval::isFinishing);
        assertEquals("已通过", AppRun.stored("roadDistanceRegister").get(0).get("status"));
        // the applicant's handled list shows it passed
        AppRun.closeScreens();
        Activity handled = AppRun.openMenu("distance_confirm");
        RoadRun.shows(handled, "");   // laid out, the pager adds its pages
        RecyclerView done = ReflectionHelpers.<List<Fragment>>getField(handled, "fragments").get(1).getView().findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> RoadRun.rows(done).stream().anyMatch(r -> AppRun.shows(r, "沥青面层二段") && AppRun.shows(r, "审核通过")));
        // its detail, built again by the system (turned), still loads the part
        RoadRun.rows(done).get(0).findViewById(R.id.tv_name).performClick();
        ActivityController<DistanceConfirmDetailActivity> opened = Robolectric.buildActivity(DistanceConfirmDetailActivity.class, AppRun.nextStarted(handled)).setup();
        AppRun.sleep(1100);
        DistanceConfirmDetailActivity detail = opened.recreate().get();
        AppRun.waitUntil(() -> "沥青面层二段".equals(((ItemView) detail.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.item_engineering_name)).getValue()));
    }
}
