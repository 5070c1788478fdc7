package com.selrelin.jiading.ui.activity.materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** J76-J84: each materials list adds its record through the flow form and shows it in its list. */
@RunWith(RobolectricTestRunner.class)
public class MaterialFlowJobsTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    /** Opens the menu key, adds a record with this text, checks the screen, the stored record and the list row. */
    private void addsAndLists(String key, Class<?> screen, String family, String text) {
        Activity list = AppRun.openMenu(key);
        assertEquals(screen, list.getClass());
        Activity again = MatRun.addThroughFlowForm(list, text);
        List<Map<String, Object>> stored = MatRun.stored(family);
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).get("data").toString().contains(text));
        AppRun.waitUntil(() -> MatRun.rows(again) == 1);
    }

    @Test
    public void j76InPlanPurchase() {
        addsAndLists("inPlanPurchase", PlanedPurchaseActivity.class, "purchasePlan", "HRB400 钢筋 20t");
    }

    @Test
    public void j77OutOfPlanPurchase() {
        addsAndLists("outPlanMaterial", UnPlanedPurchaseActivity.class, "purchasePlan", "土工布 500m2");
    }

    @Test
    public void j78LandUseStorage() {
        addsAndLists("checkMaterial", MaterialStorageActivity.class, "materialStorage", "临时用地 钢板 30块");
    }

    @Test
    public void j79ReceiveRoadMaterials() {
        addsAndLists("putInMaterial", ReceiveMaterialStorageActivity.class, "materialPutIn", "碎石 80t");
    }

    @Test
    public void j80IssueRoadMaterials() {
        addsAndLists("materialPutOut", SendMaterialOutGoActivity.class, "materialPutOut", "水泥 12t");
    }

    @Test
    public void j81ReceiveAtMixingStation() {
        addsAndLists("materials_put_in_storage", ConcreteReceiveMaterialStorageActivity.class, "materialPutIn", "P.O42.5 水泥 60t");
    }

    @Test
    public void j82DispatchFromMixingStation() {
        addsAndLists("materials_put_out_storage", ConcreteSendMaterialOutGoActivity.class, "materialPutOut", "中砂 40t");
    }

    @Test
    public void j83TransferBetweenStores() {
        addsAndLists("caiLiaoDiaoBo", MaterialAllotActivity.class, "materialCall", "钢绞线 5t");
    }

    @Test
    public void j84TakeStock() {
        addsAndLists("material_inventory", MaterialTakeStockActivity.class, "materialStock", "盘存 钢筋 120t");
    }
}
