package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;

/** Changing the concrete of a pouring order in work. */
public class PouringChangeOrderListActivityTest extends AppCase {

    /** The row button with this word, shown, is tapped. */
    private static void tapButton(Activity screen, int word) {
        android.widget.TextView button = PourRun.find(PourRun.root(screen), R.id.tv_concrete_munu);
        assertEquals(screen.getString(word), button.getText().toString());
        org.junit.Assert.assertTrue(button.getHeight() > 0);
        button.performClick();
    }

    @Test
    public void orderInWorkListsItsLoadedTrucks() throws InterruptedException {
        Activity a = AppRun.openMenu("request");
        PourRun.viewWithText(a, a.getString(R.string.activity_in_the_homework)).performClick();   // the "in work" tab
        AppRun.waitUntil(() -> PourRun.shows(a, "3#墩身"));
        tapButton(a, R.string.change_order);
        Activity change = AppRun.start(AppRun.nextStarted(a));
        assertEquals(PouringChangeOrderListActivity.class, change.getClass());
        AppRun.idle();
        AppRun.waitUntil(() -> PourRun.shows(change, "沪A12345(王师傅) - 8"));
        // the truck's load is turned over to another order in production (confirmed in the prompt)
        tapButton(change, R.string.change_concrete);
        Activity choose = AppRun.start(AppRun.nextStarted(change));
        AppRun.waitUntil(() -> PourRun.shows(choose, "7#墩身"));
        tapButton(choose, R.string.transfer_order);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        AppRun.waitUntil(choose::isFinishing);
        assertEquals("207", String.valueOf(AppRun.stored("changeTruck").get(0).get("formId")));
        // the changed order lists the truck no more
        Thread.sleep(1100);   // a second after the list was first opened: past the screen's double-start guard
        tapButton(a, R.string.change_order);
        Activity again = AppRun.start(AppRun.nextStarted(a));
        AppRun.idle();
        org.junit.Assert.assertFalse(PourRun.shows(again, "沪A12345"));
    }
}
