package com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseObject;
import com.selrelin.jiading.ui.activity.devicemanage.DevRun;
import com.selrelin.jiading.ui.activity.earthwork.techdisclose.MyWorkIndustryWorkActivity;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** J146-J148: give a level-1 technical disclosure; query the disclosure statistics; my disclosure work. */
@RunWith(RobolectricTestRunner.class)
public class DiscloseJobsTest {

    /** Fills the add form of a level-1 disclosure from the list screen, the chooser's answer included; returns the form. */
    private static DiscloseNewAddActivity openAddForm(Activity list) {
        TitleBarView.OnItemClickListener bar = ReflectionHelpers.getField(list.findViewById(R.id.title_view), "itemClickListener");
        bar.onIconClick();
        Intent intent = AppRun.nextStarted(list);
        ActivityController<DiscloseNewAddActivity> form = Robolectric.buildActivity(DiscloseNewAddActivity.class, intent).setup();
        AppRun.idle();
        DiscloseNewChooseObject.ProjectPerson person = new DiscloseNewChooseObject.ProjectPerson();
        person.setDeptId("11");
        ArrayList<DiscloseNewChooseObject.ProjectPerson> persons = new ArrayList<>(List.of(person));
        form.newIntent(new Intent().putExtra("isChooseObject", true).putExtra("oneTwoObjectList", (Serializable) persons));
        return form.get();
    }

    private static void fill(DiscloseNewAddActivity form, String name) {
        ((ItemEditorView) form.findViewById(R.id.item_work_name)).setValue(name);
        ((ItemView) form.findViewById(R.id.item_begin_time)).setValue("2026-12-20 08:00");
        ((ItemView) form.findViewById(R.id.item_finish1_time)).setValue("2026-12-20 18:00");
        ((ItemEditorView) form.findViewById(R.id.iev_work_place)).setValue("K1+200 路基");
    }

    /** J146: a new level-1 disclosure needs its theme, then comes back in the to-complete list. */
    @Test
    public void newDisclosureComesBackInList() {
        Activity list = DevRun.openMenu("level_1_confession");
        DiscloseNewAddActivity form = openAddForm(list);
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(DevRun.toast(), DevRun.toast().contains(form.getString(R.string.please_fill_in_your_name)));
        fill(form, "路基填筑安全交底");
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(DevRun.eventually(form::isFinishing));

        Activity again = AppRun.start(new Intent(list, DiscloseNewInterpListActivity.class).putExtra("type", 1));
        List<Fragment> pages = ReflectionHelpers.getField(again, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(0), R.id.rv_list) >= 1
                && DevRun.texts(again, R.id.vp).contains("路基填筑安全交底")));
    }

    /** J147: the statistics query finds a disclosure by keyword and leaves out one that does not match. */
    @Test
    public void statisticsQueryByKeyword() {
        Activity list = DevRun.openMenu("level_1_confession");
        DiscloseNewAddActivity form = openAddForm(list);
        fill(form, "桥梁吊装交底");
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(DevRun.eventually(form::isFinishing));

        Activity query = AppRun.start(new Intent(list, DiscloseStatisticalNewQueryActivity.class));
        ((EditText) query.findViewById(R.id.et_key)).setText("吊装");
        AppRun.click(query, R.id.btn_search);
        assertTrue(DevRun.eventually(() -> DevRun.texts(query, R.id.recyclerView).contains("桥梁吊装交底")));
        ((EditText) query.findViewById(R.id.et_key)).setText("隧道");
        AppRun.click(query, R.id.btn_search);
        assertTrue(DevRun.eventually(() -> !DevRun.texts(query, R.id.recyclerView).contains("桥梁吊装交底")));
    }

    /** J148: my work counts the disclosures I take part in and opens their list. */
    @Test
    public void myWorkCountsMyDisclosures() {
        Activity list = DevRun.openMenu("level_1_confession");
        DiscloseNewAddActivity form = openAddForm(list);
        fill(form, "涵洞施工交底");
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(DevRun.eventually(form::isFinishing));

        Activity work = AppRun.start(new Intent(list, MyWorkIndustryWorkActivity.class));
        String times = form.getString(R.string.number_of_times_involved_in_disclosure) + 1;
        assertTrue(DevRun.eventually(() -> times.equals(((android.widget.TextView) work.findViewById(R.id.tv_tech_times)).getText().toString())));
        AppRun.click(work, R.id.ll_top1);
        Activity items = AppRun.start(AppRun.nextStarted(work));
        assertTrue(DevRun.eventually(() -> DevRun.texts(items, R.id.recyclerView).contains("涵洞施工交底")));
    }
}
