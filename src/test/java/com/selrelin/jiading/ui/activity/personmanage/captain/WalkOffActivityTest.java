package com.selrelin.jiading.ui.activity.personmanage.captain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.view.ItemSelectView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** J43: a worker of the department is picked by name for leaving the site; the application keeps his id and date. */
@RunWith(RobolectricTestRunner.class)
public class WalkOffActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void exitApplicationForAPickedWorker() {
        WalkOffActivity walkOff = (WalkOffActivity) AppRun.openMenu("user_exit_info");
        walkOff.onTopRightButtonClick(null);
        WalkOffFaceComparisonActivity face = AppRun.start(PeopleRun.next(walkOff));
        // no face to compare here: the screen's own "skip" opens the form
        face.onTopRightButtonClick(null);
        DetailAndFlowActivity form = AppRun.start(PeopleRun.next(face));
        ItemSelectView name = form.findViewById(R.id.item_name);
        AppRun.waitUntil(() -> java.util.Arrays.asList(ReflectionHelpers.<String[]>getField(name, "items")).contains("孙小平"));

        ReflectionHelpers.callInstanceMethod(name, "showPicker");
        PickerDialog<?> picker = ReflectionHelpers.getField(name, "dialog");
        picker.selectItem("孙小平");
        View ok = new View(form);
        ok.setId(R.id.btn_confirm);
        picker.onClick(ok);
        ItemSelectView exitDate = form.findViewById(R.id.item_birthday);
        exitDate.onConfirm((Dialog) null, new java.util.GregorianCalendar(2026, 11, 20).getTimeInMillis());
        AppRun.click(form, R.id.btn_confirm);

        AppRun.waitUntil(() -> !PeopleRun.stored("workerExit").isEmpty());
        Map<String, Object> exit = PeopleRun.stored("workerExit").get(0);
        assertEquals("5002", String.valueOf(exit.get("userId")).replace(".0", ""));
        assertEquals("2026-12-20", exit.get("exitTime"));
        assertTrue(exit.get("exitProcessOdd") != null);
    }
}
