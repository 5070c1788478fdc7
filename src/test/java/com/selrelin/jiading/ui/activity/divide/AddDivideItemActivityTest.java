package com.selrelin.jiading.ui.activity.divide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** A split order's part opens its split plan; a split item added on the part's add screen comes back in its split plan. */
public class AddDivideItemActivityTest extends AppCase {

    @Test
    public void addedSplitItemComesBackInThePlan() {
        Activity list = AppRun.openMenu("commonSplitOrder");
        AppRun.waitUntil(() -> PourRun.shows(list, "1#墩身"));
        // built again by the system (turned), the 分单中 tab searched: it asks for its own state, where no part is yet
        DivideActivity turned = Robolectric.buildActivity(DivideActivity.class, list.getIntent()).setup().recreate().get();
        AppRun.sleep(1100);   // past the guard against a repeated request
        AppRun.idle();
        View splitting = turned.getSupportFragmentManager().getFragments().get(1).getView();
        ((EditText) splitting.findViewById(R.id.et_key)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());   // its answer is in
        AppRun.layout(turned);
        assertFalse(AppRun.shows(splitting, "1#墩身"));
        PourRun.viewWithText(list, "1#墩身").performClick();
        Activity plan = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> PourRun.shows(plan, "1#墩身"));
        assertEquals("86m³", ((ItemView) ((ViewGroup) plan.findViewById(R.id.layout_content)).getChildAt(0)).getValue().replace(".000", ""));   // its design quantity
        AppRun.click(plan, R.id.btn_add);
        Activity add = AppRun.start(AppRun.nextStarted(plan));
        assertEquals(AddDivideItemActivity.class, add.getClass());
        ViewGroup design = add.findViewById(R.id.layout_content);
        AppRun.waitUntil(() -> design.getChildCount() == 1);   // the part's design quantity, from its split bases
        AppRun.tap(add.findViewById(R.id.item_divide_key));
        PourRun.pick("高度(m)");   // the split basis
        ((ItemEditorView) add.findViewById(R.id.item_divide_value)).setValue("5");
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(() -> !AppRun.stored("divideItem").isEmpty());
        Map<String, Object> item = AppRun.stored("divideItem").get(0);
        assertEquals("E-B-1", item.get("engineeringCode"));
        assertEquals("GD", item.get("keyWord"));
        Intent back = AppRun.nextStarted(add);   // openActivityClearTop -> the plan's onNewIntent
        AppRun.newIntent(plan, back);
        RecyclerView items = plan.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> items.getVisibility() == View.VISIBLE);
        assertEquals(1, items.getAdapter().getItemCount());
        assertEquals(View.GONE, plan.findViewById(R.id.tv_tip).getVisibility());
        assertEquals(1, ((ViewGroup) plan.findViewById(R.id.layout_content)).getChildCount());   // design rows kept
        PourRun.root(plan);
        assertTrue(AppRun.shows(items, "1#墩身") && PourRun.showsValue(plan, "高度"));   // the item's part and basis are named
        assertTrue(AppRun.shows(items, "混凝土：") && !AppRun.shows(items, "null"));   // and its design row, by its ledger
        // a second split goes on by the same basis, from what is left of the part's 12 m: 7 m
        AppRun.click(plan, R.id.btn_add);
        Activity next = AppRun.start(AppRun.nextStarted(plan));
        AppRun.waitUntil(() -> "7.000".equals(((ItemView) next.findViewById(R.id.item_divide_key_free)).getValue()));
        assertEquals("7.000", ((ItemEditorView) next.findViewById(R.id.item_divide_value)).getText());
        assertEquals("50.167", ((ItemEditorView) ((ViewGroup) next.findViewById(R.id.layout_content)).getChildAt(0)).getText());   // 86 m³ less the first split's 35.833
        next.finish();
        // the item's delete button removes it: the reloaded plan has no split item left
        PourRun.find(PourRun.root(plan), R.id.btn_del).performClick();
        AppRun.waitUntil(() -> AppRun.stored("divideItem").isEmpty());
        AppRun.waitUntil(() -> items.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, plan.findViewById(R.id.tv_tip).getVisibility());
    }
}
