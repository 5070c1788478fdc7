package com.selrelin.jiading.ui.activity.materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** J76-J84: each materials list adds its record through the flow form and shows it, with its applicant and state, in its list row and detail. */
public class MaterialFlowJobsTest extends AppCase {

    /**
     * Opens the menu key, adds a record with this text, checks the stored field, the list row showing it and the
     * row's detail form showing it again.
     */
    private Activity addsAndShows(String key, Class<?> screen, String family, String field, String text) {
        return addsAndShows(key, screen, family, field, text, -1);
    }

    /** As above, with the row opened from this page of the screen's tabs (-1: the screen has none); returns the list screen. */
    private Activity addsAndShows(String key, Class<?> screen, String family, String field, String text, int tab) {
        Activity list = AppRun.openMenu(key);
        assertEquals(screen, list.getClass());
        Activity again = MatRun.addThroughFlowForm(list, text);
        List<Map<String, Object>> stored = AppRun.stored(family);
        assertEquals(1, stored.size());
        assertEquals(text, stored.get(0).get(field));
        AppRun.waitUntil(() -> MatRun.shows(again, text));
        // the row names the applicant (or his department) and its state
        String row = MatRun.texts(again);
        assertTrue(row, row.contains("张工") || row.contains("嘉定一号线项目部"));
        assertFalse(row, row.contains("null-"));
        if (tab >= 0) {
            ViewPager pager = (ViewPager) MatRun.find(AppRun.layout(again), v -> v instanceof ViewPager);
            pager.setCurrentItem(tab, false);
            AppRun.idle();
            AppRun.layout(again);
            View page = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);   // the page on screen
            }
            MatRun.clickRow(page, text);
        } else {
            MatRun.clickRow(again, text);
        }
        Activity detail = AppRun.start(AppRun.nextStarted(again));
        assertEquals(AllocationActivity.class, detail.getClass());
        AppRun.waitUntil(() -> MatRun.shows(detail, text));
        return again;
    }

    /** The mixing station list's type filter offers its store's material types. */
    private static void offersMaterialTypes(Activity list) {
        View filter = MatRun.find(AppRun.layout(list), v -> v.getId() == R.id.item_select && v.isShown());
        AppRun.waitUntil(() -> { filter.performClick(); AppRun.idle();
            android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            View types = popup.getContentView();
            types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            types.layout(0, 0, 1080, 2000);
            return MatRun.find(types, v -> MatRun.text(v).equals("细骨料")) != null; });
    }

    /** J76: an open plan offers edit, whose form shows it again with 流程 at the right of its title bar, opening the chart (J166). */
    @Test
    public void j76InPlanPurchase() {
        Activity list = addsAndShows("inPlanPurchase", PlanedPurchaseActivity.class, "purchasePlan", "procurementName", "HRB400 钢筋 20t");
        AppRun.sleep(600);   // past the screen's repeated-start guard
        View edit = AppRun.layout(list).findViewById(R.id.img_edit);
        assertTrue(edit.isShown() && edit.getHeight() > 0);
        edit.performClick();
        Activity form = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> MatRun.shows(form, "HRB400 钢筋 20t"));
        View flow = form.findViewById(R.id.top_bar_right_text);
        assertTrue(flow.isShown() && flow.getLeft() > form.findViewById(R.id.top_bar_title).getRight());
        flow.performClick();
        assertEquals(com.selrelin.jiading.ui.activity.flow.FlowChartActivity.class.getName(), AppRun.nextStarted(form).getComponent().getClassName());
    }

    /** J77: an open plan (review state 0) offers revoke; revoked, it is listed as revoked without the button. */
    @Test
    public void j77OutOfPlanPurchase() {
        Activity list = addsAndShows("outPlanMaterial", UnPlanedPurchaseActivity.class, "purchasePlan", "procurementName", "土工布 500m2");
        AppRun.layout(list).findViewById(R.id.img_back).performClick();
        MatRun.confirmDialog();
        AppRun.waitUntil(() -> MatRun.shows(list, "已撤销"));
        assertNull(MatRun.find(AppRun.layout(list), v -> v.getId() == R.id.img_back));
        assertEquals(1, AppRun.stored("purchasePlan").size());
    }

    @Test
    public void j78LandUseStorage() {
        addsAndShows("checkMaterial", MaterialStorageActivity.class, "materialStorage", "procurementName", "临时用地 钢板 30块");
    }

    @Test
    public void j79ReceiveRoadMaterials() {
        addsAndShows("putInMaterial", ReceiveMaterialStorageActivity.class, "materialPutIn", "billNo", "SL-20261214-01");
    }

    @Test
    public void j80IssueRoadMaterials() {
        addsAndShows("materialPutOut", SendMaterialOutGoActivity.class, "materialPutOut", "receiveName", "二工区 张工");
    }

    @Test
    public void j81ReceiveAtMixingStation() {
        offersMaterialTypes(addsAndShows("materials_put_in_storage", ConcreteReceiveMaterialStorageActivity.class, "materialPutIn", "billNo", "HNT-SL-0002"));
    }

    /** The handled tab opens its row by process number (Edit_Material_PutOut_Process). */
    @Test
    public void j82DispatchFromMixingStation() {
        offersMaterialTypes(addsAndShows("materials_put_out_storage", ConcreteSendMaterialOutGoActivity.class, "materialPutOut", "receiveName", "一号拌合站 李工", 1));
    }

    @Test
    public void j83TransferBetweenStores() {
        addsAndShows("caiLiaoDiaoBo", MaterialAllotActivity.class, "materialCall", "callInDeptName", "三工区");
    }

    @Test
    public void j84TakeStock() {
        addsAndShows("material_inventory", MaterialTakeStockActivity.class, "materialStock", "inventoryDate", "2026-12-14");
    }
}
