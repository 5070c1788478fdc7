package com.selrelin.jiading.ui.activity.subcontract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.subcontract.Contract;
import com.selrelin.jiading.model.subcontract.ProcessInfo;
import com.selrelin.jiading.ui.activity.manage.ManageRun;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.PhotosView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** J144, J145: register a subcontract from the menu and see it listed; assign work scope to it; the form's checks. */
public class SubcontractTest extends AppCase {

    @Before
    public void setUp() {
        AppRun.clearToast();
    }

    private static void select(SubcontractAddActivity add, String field, String value) {
        Object view = ReflectionHelpers.getField(add, field);
        if (view instanceof ItemEditorView) ((ItemEditorView) view).setText(value);
        else ((ItemSelectView) view).setValue(value);
    }

    /** The add form with every field filled as the user does, the amount as typed in yuan. */
    private static SubcontractAddActivity filledForm(SubcontractListActivity list, String amount) throws Exception {
        SubcontractAddActivity add = AppRun.start(new Intent(list, SubcontractAddActivity.class));
        AppRun.waitUntil(() -> ReflectionHelpers.getField(add, "contractStatusItems") != null
                && ReflectionHelpers.getField(add, "contractTypeItems") != null && ReflectionHelpers.getField(add, "orgItems") != null);
        File photo = File.createTempFile("contract", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ((PhotosView) ReflectionHelpers.getField(add, "photosView")).addLocalPhoto(photo.getPath());
        select(add, "contractNumberView", "HT-2026-01");
        select(add, "contractNameView", "路基分包合同");
        select(add, "contractMoneyView", amount);
        select(add, "thirdDeptView", "沪嘉专业分包公司");
        ((ItemView) ReflectionHelpers.getField(add, "thirdDeptLeaderView")).setValue("王五");
        select(add, "contractDateView", "2026-12-01");
        select(add, "contractBeginDateView", "2026-12-02");
        select(add, "contractEndDateView", "2027-06-30");
        select(add, "contractStatusView", "履约中");
        select(add, "contractTypeView", "专业分包");
        ((ItemEditorView) ReflectionHelpers.getField(add, "constructionPositionView")).setText("K1+000~K2+000");
        AppRun.idle();
        return add;
    }

    @Test
    public void badAmountAndMissingPhotoAreRefused() throws Exception {
        SubcontractListActivity list = (SubcontractListActivity) AppRun.openMenu("subcontract");
        SubcontractAddActivity empty = AppRun.start(new Intent(list, SubcontractAddActivity.class));
        AppRun.click(empty, R.id.btn_confirm);
        assertEquals("请至少提交1张合同图片", AppRun.lastToast());

        SubcontractAddActivity add = filledForm(list, "01.5");
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(() -> ReflectionHelpers.<PhotosView>getField(add, "photosView").getUrls() != null);
        AppRun.idle();
        assertEquals(add.getString(R.string.incorrect_format_of_tax_included_amount), AppRun.lastToast());
        assertFalse(add.isFinishing());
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

    @Test
    public void scopeItemsGoToTheContractAndThenToATeam() throws Exception {
        SubcontractListActivity list = (SubcontractListActivity) AppRun.openMenu("subcontract");
        SubcontractAddActivity add = filledForm(list, "1234.56");
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(add::isFinishing);
        assertEquals(list.getString(R.string.successful_addition_of_subcontract), AppRun.lastToast());
        ReflectionHelpers.callInstanceMethod(list, "onResume");
        List<Contract> contracts = ReflectionHelpers.getField(list, "contracts");
        AppRun.waitUntil(() -> contracts.size() == 2);   // row 0 is the totals header
        assertEquals("路基分包合同", contracts.get(1).getContName());
        assertEquals("HT-2026-01", contracts.get(1).getContCode());
        RecyclerView rows = ManageRun.laidOut(list.findViewById(R.id.rv_list));
        rows.scrollToPosition(1);
        ManageRun.laidOut(rows).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_more).performClick();
        SubcontractInfoActivity info = AppRun.start(AppRun.nextStarted(list));
        List<androidx.fragment.app.Fragment> tabs = ReflectionHelpers.getField(info, "fragments");
        AppRun.waitUntil(() -> ReflectionHelpers.getField(tabs.get(0), "contract") != null);   // J145 starts from the contract's base information
        assertEquals("路基分包合同", ReflectionHelpers.<Contract>getField(tabs.get(0), "contract").getContName());

        // the menu's add entry: the project's items found for the contract; one is checked and added
        menu(info, R.id.tv_add);
        SubcontractContentAddActivity scope = AppRun.start(AppRun.nextStarted(info));
        List<ProcessInfo> found = ReflectionHelpers.getField(scope, "searchResults");
        AppRun.waitUntil(() -> found.size() == 2);
        AppRun.click(scope, R.id.btn_confirm);
        assertEquals(scope.getString(R.string.please_add_at_least_one_entry), AppRun.lastToast());
        RecyclerView candidates = ManageRun.laidOut(scope.findViewById(R.id.rv_list));
        AppRun.tap(candidates.getChildAt(0).findViewById(R.id.btn_check));
        AppRun.click(scope, R.id.btn_confirm);
        AppRun.waitUntil(scope::isFinishing);
        assertEquals(scope.getString(R.string.added_contract_item_successfully), AppRun.lastToast());
        // the contract's scope tab names the item and its process
        ((androidx.viewpager.widget.ViewPager) info.findViewById(R.id.vp_task)).setCurrentItem(1);
        ReflectionHelpers.callInstanceMethod(tabs.get(1), "onResume");
        RecyclerView bounds = tabs.get(1).getView().findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> ManageRun.rows(bounds) == 1);
        assertTrue(ManageRun.showsText(ManageRun.laidOut(bounds).getChildAt(0), "路基K1+000 - 路基填筑"));
        ReflectionHelpers.callInstanceMethod(list, "onResume");   // the list counts the contract's item (its delete is refused then)
        AppRun.waitUntil(() -> ReflectionHelpers.<List<Contract>>getField(list, "contracts").get(1).getItemCount() == 1);

        // the menu's team entry: a professional contractor's team picked for the contract
        menu(info, R.id.tv_team_add);
        AppRun.waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> info.getString(R.string.add_construction_team_successfully).equals(AppRun.lastToast()));
        ((androidx.viewpager.widget.ViewPager) info.findViewById(R.id.vp_task)).setCurrentItem(2);
        AppRun.idle();
        RecyclerView teams = tabs.get(2).getView().findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> ManageRun.rows(teams) == 1);
        assertTrue(ManageRun.showsText(ManageRun.laidOut(teams).getChildAt(0), "路基一队"));

        // the team's row gives it the contract's free item, picked on the team's add screen
        ManageRun.laidOut(teams).getChildAt(0).findViewById(R.id.btn_edit).performClick();
        SubcontractTeamContentAddActivity give = AppRun.start(AppRun.nextStarted(info));
        RecyclerView free = give.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> ManageRun.rows(free) == 1);
        AppRun.tap(ManageRun.laidOut(free).getChildAt(0).findViewById(R.id.btn_check));
        AppRun.click(give, R.id.btn_confirm);
        AppRun.waitUntil(give::isFinishing);
        // back on the team tab: of the contract's one item, one is given and none is free; the team holds one
        ReflectionHelpers.callInstanceMethod(tabs.get(2), "onResume");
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
    }
}
