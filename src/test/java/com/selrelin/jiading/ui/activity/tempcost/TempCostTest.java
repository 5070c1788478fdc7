package com.selrelin.jiading.ui.activity.tempcost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.tempcost.LedgerBean;
import com.selrelin.jiading.model.tempcost.TempCostItem;
import com.selrelin.jiading.ui.adapter.choose.CostItemAdapter;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.model.tempcost.TempCostDoingPart;
import com.selrelin.jiading.model.tempcost.TempCostTypeBean;
import com.selrelin.jiading.model.tempcost.TempOrderBean;
import com.selrelin.jiading.ui.activity.manage.ManageRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** J143: launch a temporary cost from the menu, see it in the list and its detail; the form's own checks. */
@RunWith(RobolectricTestRunner.class)
public class TempCostTest {

    @Before
    public void setUp() {
        AppRun.server();
        ManageRun.clearToast();
    }

    /** The add form with a part, one filled cost row and a carbon copy chosen; no signature yet. */
    private static TempCostAddActivity filledForm(TempCostListActivity list) {
        TempCostAddActivity add = AppRun.start(new Intent(list, TempCostAddActivity.class));
        TempCostDoingPart part = new TempCostDoingPart();
        part.setEngineeringCode("E-01");
        part.setEngineeringName("K1+000 路基");
        part.setSectionNumber("S1");
        ManageRun.answer(add, 512, new Intent().putExtra("part", part));
        ManageRun.answer(add, 513, new Intent().putExtra("index", 0).putExtra("bean", new LedgerBean("m", "临时便道", "L-01")));
        TempCostTypeBean type = new TempCostTypeBean();
        type.setTemporaryTypeCode("T-01");
        type.setTemporaryTypeName("人工费");
        ManageRun.answer(add, 514, new Intent().putExtra("index", 0).putExtra("bean", type));
        RecyclerView rows = ManageRun.laidOut(add.findViewById(R.id.rv_cost_item));
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_price)).setText("12.5");
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_count)).setText("4");
        ArrayList<CCpersonDeptBean.UserInfoListBean> cc = new ArrayList<>();
        cc.add(new CCpersonDeptBean.UserInfoListBean());
        ManageRun.answer(add, 515, new Intent().putExtra("list", cc));
        return add;
    }

    @Test
    public void launchedCostComesBackInListAndDetail() {
        TempCostListActivity list = (TempCostListActivity) AppRun.openMenu("temporaryMoney");
        assertEquals(0, ManageRun.rows(list.findViewById(R.id.rv_list)));
        TempCostAddActivity add = filledForm(list);
        ManageRun.answer(add, 516, new Intent().putExtra("sign", "<svg/>"));
        AppRun.click(add, R.id.btn_commit);
        AppRun.waitUntil(add::isFinishing);

        ReflectionHelpers.callInstanceMethod(list, "onResume");
        AppRun.waitUntil(() -> ManageRun.rows(list.findViewById(R.id.rv_list)) == 1);
        TempOrderBean order = ManageRun.<TempOrderBean>items(
                ((RecyclerView) list.findViewById(R.id.rv_list)).getAdapter(), "orders").get(0);

        TempCostDetailActivity detail = AppRun.start(new Intent(list, TempCostDetailActivity.class)
                .putExtra("processOdd", order.getProcessOdd()));
        AppRun.waitUntil(() -> ReflectionHelpers.getField(detail, "costAdapter") != null);
        List<TempCostItem> items = ((CostItemAdapter) ReflectionHelpers.getField(detail, "costAdapter")).getItems();
        assertEquals(1, items.size());
        assertEquals("临时便道", items.get(0).getLedgerName());
        assertEquals(50.0, items.get(0).getPrice() * items.get(0).getNumber(), 1e-9);
        assertEquals("S1", ((ItemView) ReflectionHelpers.getField(detail, "doingPartZjItem")).getValue());
    }

    @Test
    public void unsignedOrPartlessFormIsNotSent() {
        TempCostListActivity list = (TempCostListActivity) AppRun.openMenu("temporaryMoney");
        TempCostAddActivity add = filledForm(list);
        AppRun.click(add, R.id.btn_commit);
        assertEquals("不签名不能请交申请！", ManageRun.lastToast());
        assertTrue(!add.isFinishing());

        ManageRun.clearToast();
        TempCostAddActivity empty = AppRun.start(new Intent(list, TempCostAddActivity.class));
        AppRun.click(empty, R.id.btn_commit);
        assertEquals(list.getString(R.string.please_select_the_construction_site), ManageRun.lastToast());
    }

    @Test
    public void zeroPriceIsRefusedAndARevokedCostLeavesTheList() throws InterruptedException {
        TempCostListActivity list = (TempCostListActivity) AppRun.openMenu("temporaryMoney");
        TempCostAddActivity add = filledForm(list);
        ManageRun.answer(add, 516, new Intent().putExtra("sign", "<svg/>"));
        RecyclerView rows = ManageRun.laidOut(add.findViewById(R.id.rv_cost_item));
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_price)).setText("");
        AppRun.click(add, R.id.btn_commit);
        assertEquals("请输入有效的" + add.getString(R.string.temporary_cost_of_construction) + "单价", ManageRun.lastToast());
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_price)).setText("8");
        Thread.sleep(600);   // a second tap within 500 ms counts as a double click
        AppRun.click(add, R.id.btn_commit);
        AppRun.waitUntil(add::isFinishing);

        ReflectionHelpers.callInstanceMethod(list, "onResume");
        RecyclerView orders = list.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> ManageRun.rows(orders) == 1);
        ManageRun.laidOut(orders).getChildAt(0).findViewById(R.id.img_drop).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> list.findViewById(R.id.ll_nodata).getVisibility() == android.view.View.VISIBLE);
    }
}
