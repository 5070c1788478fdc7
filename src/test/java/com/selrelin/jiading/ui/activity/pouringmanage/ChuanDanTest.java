package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.earthwork.fillmanage.ChuanDanActivity;
import com.selrelin.jiading.widget.view.ItemEditorView;

import org.junit.Test;

import java.util.Map;

/** Loading the rest of one order and part of another on one truck. */
public class ChuanDanTest extends AppCase {

    /** Adds a closing load of 6 m³ on the 10 m³ truck and opens its chuandan with the other order (7#墩身) checked. */
    private static Activity chainWithTheOtherOrder() {
        Activity manage = AppRun.openMenu("transport");
        AppRun.waitUntil(() -> PourRun.shows(manage, "6#墩身"));
        AppRun.click(manage, R.id.tv_closing_line);
        Activity cars = AppRun.start(AppRun.nextStarted(manage));
        AppRun.waitUntil(() -> PourRun.find(PourRun.root(cars), R.id.btn_check) != null);
        AppRun.tap(PourRun.find(PourRun.root(cars), R.id.btn_check));
        Intent back = AppRun.nextStarted(cars);
        AppRun.newIntent(manage, back);
        EditText size = PourRun.find(PourRun.root(manage), R.id.tv_transport_size);
        size.setText("6");   // the last 6 m³ of this order on a 10 m³ truck
        AppRun.tap(PourRun.find(PourRun.root(manage), R.id.layout_serial_order));   // its 串单
        Activity chain = AppRun.start(AppRun.nextStarted(manage));
        assertEquals(ChuanDanActivity.class, chain.getClass());
        android.view.ViewGroup forms = chain.findViewById(R.id.rcv);
        AppRun.waitUntil(() -> PourRun.root(chain) != null && forms.getChildCount() == 2);   // the header, then the other order
        AppRun.tap(PourRun.find(forms.getChildAt(1), R.id.check_btn));   // 7#墩身
        return chain;
    }

    @Test
    public void closingLoadIsChainedWithAnotherOrder() {
        Activity chain = chainWithTheOtherOrder();
        ((ItemEditorView) chain.findViewById(R.id.item_9)).setText("3");
        AppRun.click(chain, R.id.btn_confirm);
        AppRun.waitUntil(() -> !AppRun.stored("chuandan").isEmpty());
        Map<String, Object> saved = AppRun.stored("chuandan").get(0);
        assertEquals(206, ((Number) saved.get("formId")).intValue());
        assertEquals(207, ((Number) saved.get("cdFormId")).intValue());
        assertEquals(61, ((Number) saved.get("carId")).intValue());
        assertEquals(3.0, ((Number) saved.get("cdVolume")).doubleValue(), 0.001);
        assertEquals(6.0, ((Number) saved.get("lastVolume")).doubleValue(), 0.001);
        // back on the transport screen, the chuandan screen's title opens the records: the truck, both orders' parts and the plant
        assertEquals(PouringManagementActivity.class.getName(), AppRun.nextStarted(chain).getComponent().getClassName());
        Activity again = AppRun.start(chain.getIntent());   // opened again as the transport screen opened it
        AppRun.tapTitleRight(again);
        Activity records = AppRun.start(AppRun.nextStarted(again));
        AppRun.waitUntil(() -> PourRun.itemView(PourRun.root(records), "沪A-JB061") != null);
        for (String joined : new String[]{"6#墩身", "7#墩身", "一号拌合站"}) org.junit.Assert.assertNotNull(joined, PourRun.itemView(PourRun.root(records), joined));
    }

    @Test
    public void chainedLoadBeyondTheTrucksLimitIsRefused() {
        Activity chain = chainWithTheOtherOrder();
        ((ItemEditorView) chain.findViewById(R.id.item_9)).setText("8");   // above 1.375 x 10 - 6 = 7.75
        AppRun.click(chain, R.id.btn_confirm);
        assertEquals(chain.getString(R.string.the_string_quantity_exceeds_the_maximum_limit), AppRun.lastToast());
        org.junit.Assert.assertTrue(AppRun.stored("chuandan").isEmpty());
    }
}
