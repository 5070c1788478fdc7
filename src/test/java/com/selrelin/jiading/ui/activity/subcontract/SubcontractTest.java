package com.selrelin.jiading.ui.activity.subcontract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.subcontract.Contract;
import com.selrelin.jiading.model.subcontract.ProcessInfo;
import com.selrelin.jiading.ui.activity.manage.ManageRun;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.PhotosView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Register a subcontract from the menu and see it listed; assign work scope to it; the form's checks. */
public class SubcontractTest extends AppCase {

    @Before
    public void setUp() {
        AppRun.clearToast();
    }

    /** The list's title-bar icon opens the add form, once its pickers have their items. */
    private static SubcontractAddActivity openForm(SubcontractListActivity list) {
        AppRun.tapTitleRight(list);
        SubcontractAddActivity add = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> ReflectionHelpers.getField(add, "contractStatusItems") != null
                && ReflectionHelpers.getField(add, "contractTypeItems") != null && ReflectionHelpers.getField(add, "orgItems") != null);
        return add;
    }

    private static void type(SubcontractAddActivity add, int id, String text) {
        ((ItemEditorView) add.findViewById(id)).getEditText().setText(text);
    }

    /** A select row of the form, tapped as the user does: a list picker picks this label, a date picker this day. */
    private static void select(SubcontractAddActivity add, int id, String value) {
        AppRun.tap(add.findViewById(id));
        if (value.matches("\\d{4}-\\d\\d-\\d\\d")) PourRun.pickDate(value);
        else AppRun.pick(value);
    }

    /** Every field of the add form filled through its own views, the amount as typed in yuan; the contract's photo from the album. */
    private static void fill(SubcontractAddActivity add, String amount) throws Exception {
        RecyclerView cells = add.findViewById(R.id.photos_view).findViewById(R.id.rv_list);
        View cell = cells.getChildAt(cells.getChildCount() - 1);
        assertTrue(cell.isShown() && cell.getHeight() > 0);   // the grid is reached by scrolling on a phone
        cell.findViewById(R.id.iv_photo).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_from_album).performClick();
        AppRun.pickPhoto(add);
        type(add, R.id.item_contract_number, "HT-2026-01");
        type(add, R.id.item_contract_name, "路基分包合同");
        type(add, R.id.item_contract_money, amount);
        select(add, R.id.item_third_dept, "沪嘉专业分包公司");   // its leader and phone follow
        select(add, R.id.item_contract_date, "2026-12-01");
        select(add, R.id.item_contract_begin_date, "2026-12-02");
        select(add, R.id.item_contract_end_date, "2027-06-30");
        select(add, R.id.item_contract_status, "履约中");
        select(add, R.id.item_contract_type, "专业分包");
        type(add, R.id.item_construction_position, "K1+000~K2+000");
        View submit = add.findViewById(R.id.btn_confirm);
        assertTrue(submit.isShown() && submit.getHeight() > 0);
    }

    @Test
    public void badAmountAndMissingPhotoAreRefused() throws Exception {
        SubcontractListActivity list = (SubcontractListActivity) AppRun.openMenu("subcontract");
        SubcontractAddActivity add = openForm(list);
        AppRun.click(add, R.id.btn_confirm);
        assertEquals("请至少提交1张合同图片", AppRun.lastToast());

        fill(add, "01.5");
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(() -> ReflectionHelpers.<PhotosView>getField(add, "photosView").getUrls() != null);
        AppRun.idle();
        assertEquals(add.getString(R.string.incorrect_format_of_tax_included_amount), AppRun.lastToast());
        assertFalse(add.isFinishing());
    }

    @Test
    public void statusPickedOnTheFormShowsOnTheContract() throws Exception {
        SubcontractListActivity list = (SubcontractListActivity) AppRun.openMenu("subcontract");
        SubcontractAddActivity add = openForm(list);
        fill(add, "1234.56");
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(add::isFinishing);
        AppRun.backTo(list);
        AppRun.waitUntil(() -> ReflectionHelpers.<List<Contract>>getField(list, "contracts").size() == 2);
        RecyclerView rows = ManageRun.laidOut(list.findViewById(R.id.rv_list));
        ManageRun.laidOut(rows).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_more).performClick();
        SubcontractInfoActivity info = org.robolectric.Robolectric.buildActivity(SubcontractInfoActivity.class, AppRun.nextStarted(list)).setup().get();
        List<androidx.fragment.app.Fragment> tabs = ReflectionHelpers.getField(info, "fragments");
        ItemView status = tabs.get(0).getView().findViewById(R.id.item_concrete_status);
        AppRun.waitUntil(() -> status.getValue() != null && !status.getValue().isEmpty());
        assertEquals("履约中", status.getValue());
    }

    /** The contract screen's title icon opens its menu; the entry with this id is tapped. */
    private static void menu(SubcontractInfoActivity info, int entry) throws InterruptedException {
        Thread.sleep(600);   // the screen starts no second screen within 500 ms
        android.widget.PopupWindow before = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.tapTitleRight(info);
        android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup != before && popup.isShowing());
        popup.getContentView().findViewById(entry).performClick();
        AppRun.idle();
    }

    /** The delete screen's 筛选 popup: its second process ticked (or unticked), then 确定. */
    private static void filter(SubcontractContentDelActivity del) {
        AppRun.click(del, R.id.btn_filter);
        View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppRun.tap(ManageRun.laidOut(popup.findViewById(R.id.rv_list)).getChildAt(1).findViewById(R.id.btn_check));
        popup.findViewById(R.id.btn_ok).performClick();
    }

    /** The result header 共搜索到 n 条 reads on one line, its words left to right. */
    private static boolean header(android.app.Activity screen, String count) {
        int[] start = new int[2], cnt = new int[2], end = new int[2];
        AppRun.idle();
        View label = screen.findViewById(R.id.lb_search_result_start);
        label.getLocationInWindow(start);
        screen.findViewById(R.id.tv_search_result_cnt).getLocationInWindow(cnt);
        screen.findViewById(R.id.lb_search_result_end).getLocationInWindow(end);
        int half = label.getHeight() / 2;   // the number sits on the words' baseline
        return AppRun.shows(screen.findViewById(R.id.tv_search_result_cnt), count) && Math.abs(cnt[1] - start[1]) < half && Math.abs(end[1] - start[1]) < half && start[0] < cnt[0] && cnt[0] < end[0];
    }

    @Test
    public void scopeItemsGoToTheContractAndThenToATeam() throws Exception {
        SubcontractListActivity list = (SubcontractListActivity) AppRun.openMenu("subcontract");
        SubcontractAddActivity add = openForm(list);
        fill(add, "1234.56");
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(add::isFinishing);
        assertEquals(list.getString(R.string.successful_addition_of_subcontract), AppRun.lastToast());
        AppRun.backTo(list);
        List<Contract> contracts = ReflectionHelpers.getField(list, "contracts");
        AppRun.waitUntil(() -> contracts.size() == 2);   // row 0 is the totals header
        assertEquals("路基分包合同", contracts.get(1).getContName());
        assertEquals("HT-2026-01", contracts.get(1).getContCode());
        RecyclerView rows = ManageRun.laidOut(list.findViewById(R.id.rv_list));
        rows.scrollToPosition(1);
        View listed = ManageRun.laidOut(rows).findViewHolderForAdapterPosition(1).itemView;   // its unit, code and amount in 10 000 yuan
        assertTrue(ManageRun.showsText(listed, "沪嘉专业分包公司") && ManageRun.showsText(listed, "HT-2026-01") && ManageRun.showsText(listed, "0.123456"));
        listed.findViewById(R.id.btn_more).performClick();
        org.robolectric.android.controller.ActivityController<SubcontractInfoActivity> shown = org.robolectric.Robolectric.buildActivity(SubcontractInfoActivity.class, AppRun.nextStarted(list)).setup();
        SubcontractInfoActivity info = shown.get();
        List<androidx.fragment.app.Fragment> tabs = ReflectionHelpers.getField(info, "fragments");
        AppRun.waitUntil(() -> ReflectionHelpers.getField(tabs.get(0), "contract") != null);   // the work scope starts from the contract's base information
        assertEquals("路基分包合同", ReflectionHelpers.<Contract>getField(tabs.get(0), "contract").getContName());

        // the menu's add entry: the project's items found for the contract; one is checked and added
        menu(info, R.id.tv_add);
        SubcontractContentAddActivity scope = AppRun.start(AppRun.nextStarted(info));
        List<ProcessInfo> found = ReflectionHelpers.getField(scope, "searchResults");
        AppRun.waitUntil(() -> found.size() == 2);
        assertTrue(header(scope, "2"));
        AppRun.click(scope, R.id.btn_confirm);
        assertEquals(scope.getString(R.string.please_add_at_least_one_entry), AppRun.lastToast());
        RecyclerView candidates = ManageRun.laidOut(scope.findViewById(R.id.rv_list));
        AppRun.tap(candidates.getChildAt(0).findViewById(R.id.btn_check));
        AppRun.click(scope, R.id.btn_confirm);
        AppRun.waitUntil(scope::isFinishing);
        assertEquals(scope.getString(R.string.added_contract_item_successfully), AppRun.lastToast());
        // the contract's scope tab names the item and its process
        shown.pause().resume();   // back on the contract: its tabs reload
        ((android.view.ViewGroup) info.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        RecyclerView bounds = tabs.get(1).getView().findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> ManageRun.rows(bounds) == 1);
        assertTrue(ManageRun.showsText(ManageRun.laidOut(bounds).getChildAt(0), "路基K1+000 - 路基填筑"));
        AppRun.backTo(list);   // the list counts the contract's item (its delete is refused then)
        AppRun.waitUntil(() -> ReflectionHelpers.<List<Contract>>getField(list, "contracts").get(1).getItemCount() == 1);

        // the menu's team entry: a professional contractor's team picked for the contract
        menu(info, R.id.tv_team_add);
        AppRun.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> info.getString(R.string.add_construction_team_successfully).equals(AppRun.lastToast()));
        ((android.view.ViewGroup) info.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        AppRun.idle();
        RecyclerView teams = tabs.get(2).getView().findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> ManageRun.rows(teams) == 1);
        assertTrue(ManageRun.showsText(ManageRun.laidOut(teams).getChildAt(0), "路基一队"));

        // the team's row gives it the contract's free item, picked on the team's add screen
        ManageRun.laidOut(teams).getChildAt(0).findViewById(R.id.btn_edit).performClick();
        SubcontractTeamContentAddActivity give = AppRun.start(AppRun.nextStarted(info));
        RecyclerView free = give.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> ManageRun.rows(free) == 1);
        assertTrue(header(give, "1"));
        AppRun.tap(ManageRun.laidOut(free).getChildAt(0).findViewById(R.id.btn_check));
        AppRun.click(give, R.id.btn_confirm);
        AppRun.waitUntil(give::isFinishing);
        // back on the team tab: of the contract's one item, one is given and none is free; the team holds one
        shown.pause().resume();
        View tab = tabs.get(2).getView();
        AppRun.waitUntil(() -> "1".equals(((ItemView) tab.findViewById(R.id.item_alloc_num)).getValue()));
        assertEquals("1", ((ItemView) tab.findViewById(R.id.item_total_num)).getValue());
        assertEquals("0", ((ItemView) tab.findViewById(R.id.item_free_num)).getValue());
        AppRun.waitUntil(() -> "1".equals(((ItemView) ManageRun.laidOut(teams).getChildAt(0).findViewById(R.id.item_number)).getValue()));
        // the team's scope screen lists the item with its process
        Thread.sleep(600);
        ManageRun.laidOut(teams).getChildAt(0).findViewById(R.id.btn_del).performClick();
        SubcontractTeamBoundsActivity held = AppRun.start(AppRun.nextStarted(info));
        RecyclerView given = held.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> ManageRun.rows(given) == 2);   // row 0 is the team's header
        assertTrue(ManageRun.showsText(ManageRun.laidOut(given).getChildAt(1), "路基K1+000"));
        assertTrue(ManageRun.showsText(given.getChildAt(1), "路基填筑"));

        // 移除范围's 全选 takes the team's items back, 添加范围's 全选 gives it the free ones again
        java.util.Map<String, Object> item = AppRun.stored("scopeTmp").get(0);
        Object team = item.get("deptId");
        Thread.sleep(1100);   // past the same request's repeat guard (the scope screen just asked the team's items)
        ManageRun.laidOut(teams).getChildAt(0).findViewById(R.id.btn_add).performClick();
        SubcontractTeamContentDelActivity back = AppRun.start(AppRun.nextStarted(info));
        AppRun.waitUntil(() -> ManageRun.rows(back.findViewById(R.id.rv_list)) == 1);
        assertTrue(header(back, "1"));
        AppRun.click(back, R.id.btn_check_all);
        AppRun.click(back, R.id.btn_confirm);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> "0".equals(String.valueOf(item.get("deptId"))));
        Thread.sleep(600);
        ManageRun.laidOut(teams).getChildAt(0).findViewById(R.id.btn_edit).performClick();
        SubcontractTeamContentAddActivity again = AppRun.start(AppRun.nextStarted(info));
        AppRun.waitUntil(() -> ManageRun.rows(again.findViewById(R.id.rv_list)) == 1);
        AppRun.click(again, R.id.btn_check_all);
        AppRun.click(again, R.id.btn_confirm);
        AppRun.waitUntil(() -> String.valueOf(team).equals(String.valueOf(item.get("deptId"))));
        // the contract's 删除内容: filtered by the second item's process, 全选 deletes that item only; then the ticked item;
        // the team, left without items, is deleted from the contract
        menu(info, R.id.tv_add);
        SubcontractContentAddActivity more = AppRun.start(AppRun.nextStarted(info));
        AppRun.waitUntil(() -> ManageRun.rows(more.findViewById(R.id.rv_list)) == 2);
        AppRun.tap(ManageRun.laidOut(more.findViewById(R.id.rv_list)).getChildAt(1).findViewById(R.id.btn_check));
        AppRun.click(more, R.id.btn_confirm);
        AppRun.waitUntil(more::isFinishing);
        menu(info, R.id.tv_del_content);
        SubcontractContentDelActivity del = AppRun.start(AppRun.nextStarted(info));
        RecyclerView all = del.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> ManageRun.rows(all) == 2 && ReflectionHelpers.<List<?>>getField(del, "processOptions").size() == 2);
        assertTrue(header(del, "2"));
        View row = ManageRun.laidOut(all).getChildAt(0);
        assertTrue(row.findViewById(R.id.btn_more).getLeft() > row.findViewById(R.id.btn_check).getRight());   // the tick and 详情 apart, on one line
        filter(del);
        AppRun.waitUntil(() -> ManageRun.rows(all) == 1);
        AppRun.click(del, R.id.btn_check_all);
        AppRun.click(del, R.id.btn_confirm);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> AppRun.stored("scopeTmp").size() == 1);
        assertEquals("P-01", AppRun.stored("scopeTmp").get(0).get("processCode"));
        filter(del);   // unticked again: the item left is listed
        AppRun.waitUntil(() -> ManageRun.rows(all) == 1);
        AppRun.tap(ManageRun.laidOut(all).getChildAt(0).findViewById(R.id.btn_check));
        AppRun.click(del, R.id.btn_confirm);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> AppRun.stored("scopeTmp").isEmpty());
        shown.pause().resume();
        AppRun.waitUntil(() -> "0".equals(((ItemView) ManageRun.laidOut(teams).getChildAt(0).findViewById(R.id.item_number)).getValue()));
        ManageRun.laidOut(teams).getChildAt(0).findViewById(R.id.btn_more).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> AppRun.stored("contractTeam").isEmpty());
    }
}
