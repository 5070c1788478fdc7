package com.selrelin.jiading.ui.activity.tempcost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tempcost.TempCostItem;
import com.selrelin.jiading.model.tempcost.TempOrderBean;
import com.selrelin.jiading.ui.activity.manage.ManageRun;
import com.selrelin.jiading.ui.adapter.choose.CostItemAdapter;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** A temporary cost launched through its own pickers is listed, shown in detail, approved from the to-do; the form's checks. */
public class TempCostTest extends AppCase {

    @Before
    public void setUp() {
        AppRun.clearToast();
    }

    /** The picker screen that the form just started: the row showing this text is checked, the answer handed back. */
    private static void choose(Activity form, String text) {
        Intent open = AppRun.nextStarted(form);
        Activity pick = AppRun.start(open);
        RecyclerView rows = pick.findViewById(R.id.rv_type);
        AppRun.waitUntil(() -> ManageRun.rows(rows) > 0);
        ManageRun.laidOut(rows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (ManageRun.showsText(rows.getChildAt(i), text)) AppRun.tap(rows.getChildAt(i).findViewById(R.id.btn_check));
        }
        AppRun.waitUntil(pick::isFinishing);
        shadowOf(form).receiveResult(open, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        AppRun.idle();
    }

    /** The list's add icon opens the form; part, ledger item and cost type are picked, price and count typed. */
    private static TempCostAddActivity filledForm(TempCostListActivity list, String price) {
        AppRun.tapTitleRight(list);
        TempCostAddActivity add = AppRun.start(AppRun.nextStarted(list));
        AppRun.click(add, R.id.item_doing_part);
        choose(add, "K1+000~K1+200 路基");
        View row = ManageRun.laidOut(add.findViewById(R.id.rv_cost_item)).getChildAt(0);
        AppRun.sleep(600);
        row.findViewById(R.id.text_part_name).performClick();
        choose(add, "临时便道");
        row = ManageRun.laidOut(add.findViewById(R.id.rv_cost_item)).getChildAt(0);
        AppRun.sleep(600);
        row.findViewById(R.id.text_cost_type).performClick();
        choose(add, "人工费");
        row = ManageRun.laidOut(add.findViewById(R.id.rv_cost_item)).getChildAt(0);
        ((EditText) row.findViewById(R.id.et_price)).setText(price);
        ((EditText) row.findViewById(R.id.et_count)).setText("4");
        AppRun.sleep(600);
        AppRun.pickCopyTo(add, R.id.item_copy_give);
        return add;
    }

    @Test
    public void launchedCostIsListedShownAndApproved() {
        TempCostListActivity list = (TempCostListActivity) AppRun.openMenu("temporaryMoney");
        assertEquals(0, ManageRun.rows(list.findViewById(R.id.rv_list)));
        TempCostAddActivity add = filledForm(list, "12.5");
        AppRun.sign(add, R.id.item_sign);
        AppRun.click(add, R.id.btn_commit);
        AppRun.waitUntil(add::isFinishing);

        AppRun.backTo(list);   // back on the list
        RecyclerView orders = list.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> ManageRun.rows(orders) == 1);
        TempOrderBean order = ManageRun.<TempOrderBean>items(orders.getAdapter(), "orders").get(0);
        assertEquals("张工", order.getApplyUserName());
        View first = ManageRun.laidOut(orders).getChildAt(0);   // its items' ledger name and its total, 12.5 x 4
        assertTrue(ManageRun.showsText(first.findViewById(R.id.text_no), String.valueOf(AppRun.stored("tempCost").get(0).get("processOdd"))));   // its number
        assertTrue(ManageRun.showsText(first, list.getString(R.string.category_expenses) + "：临时便道"));
        assertTrue(ManageRun.showsText(first, list.getString(R.string.category_total_money) + "：" + NumberUtils.formatMoney(50.0)));
        first.findViewById(R.id.ll_title).performClick();
        TempCostDetailActivity detail = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> ReflectionHelpers.getField(detail, "costAdapter") != null);
        List<TempCostItem> items = ((CostItemAdapter) ReflectionHelpers.getField(detail, "costAdapter")).getItems();
        assertEquals("临时便道", items.get(0).getLedgerName());
        assertEquals("人工费", items.get(0).getTemporaryTypeName());
        assertEquals(50.0, items.get(0).getPrice() * items.get(0).getNumber(), 1e-9);
        assertEquals("K1+000~K1+200", ((ItemView) ReflectionHelpers.getField(detail, "doingPartZjItem")).getValue());
        assertEquals("K1+000~K1+200 路基", ((ItemView) detail.findViewById(R.id.item_doing_part)).getValue());   // the part picked
        assertEquals(com.selrelin.jiading.model.user.UserInfo.getInstance().getDeptName(), ((ItemView) detail.findViewById(R.id.item_doing_part_dept)).getValue());   // the applicant's department
        com.selrelin.jiading.widget.view.TitleBarView bar = detail.findViewById(R.id.title_view);   // titled; its 流程 shows the flow
        assertEquals(detail.getString(R.string.additional_temporary_construction_costs) + "/" + detail.getString(R.string.flow), bar.getTitle() + "/" + bar.getText());
        assertEquals(View.GONE, detail.findViewById(R.id.layout_flow).getVisibility());   // the flow only once 流程 is tapped
        AppRun.tapTitleRight(detail);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_flow).getVisibility());

        // the approver's to-do opens the cost's review: agree, sign, submit
        AppRun.closeScreens();
        Activity todo = AppRun.openMenu("myAgents");
        List<Fragment> pages = ReflectionHelpers.getField(todo, "fragments");
        RecyclerView agents = pages.get(0).getView().findViewById(R.id.rv_device_undo);
        AppRun.waitUntil(() -> ManageRun.rows(agents) > 0);
        ManageRun.laidOut(agents);
        View mine = null;
        for (int i = 0; i < agents.getChildCount(); i++) if (ManageRun.showsText(agents.getChildAt(i), "临时费用审批")) mine = agents.getChildAt(i);
        mine.performClick();
        TempCostFlowActivity review = AppRun.start(AppRun.nextStarted(todo));
        AppRun.click(review, R.id.item_approval);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();   // the first choice: agree
        AppRun.sign(review, R.id.item_sign);
        AppRun.click(review, R.id.btn_commit);
        AppRun.waitUntil(review::isFinishing);
        Map<String, Object> approved = AppRun.stored("tempCost").get(0);
        assertEquals(1.0, ((Number) approved.get("reviewState")).doubleValue(), 0);
        assertEquals("审批通过", approved.get("currentStep"));
    }

    /** A cost with no copy recipients (its copyPerson empty) still shows its items, in its detail and in its edit. */
    @Test
    public void costWithoutCopyRecipientsShowsItsItems() {
        TempCostListActivity list = (TempCostListActivity) AppRun.openMenu("temporaryMoney");
        TempCostAddActivity add = filledForm(list, "12.5");
        AppRun.sign(add, R.id.item_sign);
        AppRun.click(add, R.id.btn_commit);
        AppRun.waitUntil(add::isFinishing);
        AppRun.backTo(list);
        RecyclerView orders = list.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> ManageRun.rows(orders) == 1);
        AppRun.stored("tempCost").get(0).put("copyPerson", "");
        ManageRun.laidOut(orders).getChildAt(0).findViewById(R.id.ll_title).performClick();
        TempCostDetailActivity detail = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> ReflectionHelpers.getField(detail, "costAdapter") != null);
        AppRun.backTo(list);
        AppRun.sleep(1100);   // the list starts no second screen within a second of the first
        ManageRun.laidOut(orders).getChildAt(0).findViewById(R.id.img_edit).performClick();
        TempCostEditActivity edit = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> ManageRun.rows(edit.findViewById(R.id.rv_cost_item)) == 1);
    }

    @Test
    public void unsignedOrPartlessFormIsNotSent() {
        TempCostListActivity list = (TempCostListActivity) AppRun.openMenu("temporaryMoney");
        TempCostAddActivity add = filledForm(list, "12.5");
        AppRun.click(add, R.id.btn_commit);
        assertEquals("不签名不能请交申请！", AppRun.lastToast());
        assertTrue(!add.isFinishing());
        // 添加费用明细 adds an empty line, which is to be filled before the form is sent
        View addLine = add.findViewById(R.id.ll_add_point);
        assertTrue(addLine.isShown() && addLine.getHeight() > 0 && AppRun.shows(addLine, add.getString(R.string.add_cost_detail)));
        AppRun.tap(addLine);
        AppRun.clearToast();
        AppRun.sleep(600);
        AppRun.click(add, R.id.btn_commit);
        assertEquals("请选择" + add.getString(R.string.temporary_cost_of_construction) + "1细目名称", AppRun.lastToast());

        AppRun.clearToast();
        AppRun.closeScreens();
        TempCostListActivity again = (TempCostListActivity) AppRun.openMenu("temporaryMoney");
        AppRun.tapTitleRight(again);
        TempCostAddActivity empty = AppRun.start(AppRun.nextStarted(again));
        AppRun.click(empty, R.id.btn_commit);
        assertEquals(again.getString(R.string.please_select_the_construction_site), AppRun.lastToast());
    }

    /** The filter's reset clears its dates: a start after the end picked before the reset is taken. */
    @Test
    public void filterResetClearsItsDates() {
        TempCostListActivity list = (TempCostListActivity) AppRun.openMenu("temporaryMoney");
        AppRun.click(list, R.id.text_picker);
        View filter = ((android.widget.PopupWindow) ReflectionHelpers.getField(ReflectionHelpers.getField(list, "ledgerPicker"), "popupWindow")).getContentView();
        filter.findViewById(R.id.text_end_time).performClick();
        com.selrelin.jiading.ui.activity.personmanage.PeopleRun.pickDate(2024, 5, 10);
        filter.findViewById(R.id.btn_reset).performClick();
        filter.findViewById(R.id.text_start_time).performClick();
        com.selrelin.jiading.ui.activity.personmanage.PeopleRun.pickDate(2024, 6, 1);
        assertEquals("2024-06-01", ((android.widget.TextView) filter.findViewById(R.id.text_start_time)).getText().toString());
    }

    @Test
    public void zeroPriceIsRefusedAndARevokedCostLeavesTheList() throws InterruptedException {
        TempCostListActivity list = (TempCostListActivity) AppRun.openMenu("temporaryMoney");
        TempCostAddActivity add = filledForm(list, "");
        AppRun.sign(add, R.id.item_sign);
        AppRun.click(add, R.id.btn_commit);
        assertEquals("请输入有效的" + add.getString(R.string.temporary_cost_of_construction) + "单价", AppRun.lastToast());
        RecyclerView rows = ManageRun.laidOut(add.findViewById(R.id.rv_cost_item));
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_price)).setText("8");
        Thread.sleep(600);   // a second tap within 500 ms counts as a double click
        AppRun.click(add, R.id.btn_commit);
        AppRun.waitUntil(add::isFinishing);

        AppRun.backTo(list);
        RecyclerView orders = list.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> ManageRun.rows(orders) == 1);
        ManageRun.laidOut(orders).getChildAt(0).findViewById(R.id.img_edit).performClick();   // 编辑: the cost's line, and 添加费用明细 adds one
        TempCostEditActivity edit = AppRun.start(AppRun.nextStarted(list));
        RecyclerView lines = edit.findViewById(R.id.rv_cost_item);
        AppRun.waitUntil(() -> ManageRun.rows(lines) == 1);
        assertEquals("8", ((EditText) ManageRun.laidOut(lines).getChildAt(0).findViewById(R.id.et_price)).getText().toString().replaceAll("\\.0+$", ""));
        AppRun.tap(edit.findViewById(R.id.ll_add_point));
        assertEquals(2, ManageRun.rows(lines));
        AppRun.backTo(list);
        ManageRun.laidOut(orders).getChildAt(0).findViewById(R.id.img_drop).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> list.findViewById(R.id.ll_nodata).getVisibility() == View.VISIBLE);
    }
}
