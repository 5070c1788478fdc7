package com.selrelin.jiading.ui.activity.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;

/** Machinery entry applications, back on site and off site, missing certificates. */
public class DeviceEntryJobsTest extends AppCase {

    /**
     * Regular machinery (special and temporary machinery share the form with their own template): the regular list shows only category 1 applications;
     * the apply form refuses an empty required field; a submitted application comes back in the list with my
     * department, today and its class, and opens its own form with what was entered; its 编辑 changes that same application;
     * it waits in my approvals, also under 发起人 (审批中), whose rejection shows on its row and, as its state, in my done and 发起人 tabs.
     */
    @Test
    public void regularEntryListAndApplyForm() throws Exception {
        Activity home = AppRun.signIn(AppRun.MANAGER);
        Activity list = AppRun.openMenu(home, "device_into");
        listed(list);
        assertEquals(1, DevRun.items(list, R.id.rv_device_add));
        assertTrue(DevRun.texts(list, R.id.rv_device_add), DevRun.texts(list, R.id.rv_device_add).contains("WJ-001"));
        AppRun.click(list, R.id.top_bar_right);
        Activity form = AppRun.start(AppRun.nextStarted(list));
        assertEquals(DeviceFormOperateActivity.class, form.getClass());
        DevRun.eventually(() -> DevRun.texts(form, R.id.ll_content).contains("设备名称"));   // its template's reply
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(AppRun.lastToast(), AppRun.lastToast().contains("设备名称"));

        java.util.List<android.widget.EditText> edits = new java.util.ArrayList<>();
        edits(AppRun.layout(form).findViewById(R.id.ll_content), edits);
        edits.get(0).setText("装载机");
        edits.get(1).setText("ZZ-009");
        Thread.sleep(600);   // typing takes longer than the repeated-submit guard
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(DevRun.eventually(form::isFinishing));
        Activity again = AppRun.start(new android.content.Intent(list.getIntent()));
        assertTrue(DevRun.eventually(() -> DevRun.items(again, R.id.rv_device_add) == 2));
        String rows = DevRun.texts(again, R.id.rv_device_add);
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        assertTrue(rows, rows.contains("ZZ-009") && rows.contains("嘉定一号线项目部") && rows.contains(today));   // my department, today

        Thread.sleep(1100);   // past the repeated-start guard
        androidx.recyclerview.widget.RecyclerView shown = again.findViewById(R.id.rv_device_add);
        android.view.View row = null;
        for (int i = 0; i < shown.getChildCount(); i++) {
            if (DevRun.texts(shown.getChildAt(i)).contains("ZZ-009")) row = shown.getChildAt(i);
        }
        assertTrue(DevRun.texts(row), DevRun.texts(row).contains("常规设备") && DevRun.texts(row).contains("发起"));
        row.performClick();
        Activity detail = AppRun.start(AppRun.nextStarted(again));
        assertTrue(DevRun.eventually(() -> DevRun.texts(detail, R.id.ll_content).contains("装载机")));
        String filled = DevRun.texts(detail, R.id.ll_content);
        assertEquals(filled, filled.indexOf("设备名称"), filled.lastIndexOf("设备名称"));   // its own form only

        Thread.sleep(1100);
        AppRun.layout(again);
        row.findViewById(R.id.img_edit).performClick();
        Activity edit = AppRun.start(AppRun.nextStarted(again));
        assertTrue(DevRun.eventually(() -> DevRun.texts(edit, R.id.ll_content).contains("ZZ-009")));
        java.util.List<android.widget.EditText> typed = new java.util.ArrayList<>();
        edits(AppRun.layout(edit).findViewById(R.id.ll_content), typed);
        typed.get(1).setText("ZZ-010");
        Thread.sleep(600);
        AppRun.click(edit, R.id.btn_confirm);
        assertTrue(DevRun.eventually(edit::isFinishing));
        Activity edited = AppRun.start(new android.content.Intent(list.getIntent()));
        assertTrue(DevRun.eventually(() -> DevRun.texts(edited, R.id.rv_device_add).contains("ZZ-010")));
        assertEquals(2, DevRun.items(edited, R.id.rv_device_add));   // the same application, no second one
        assertTrue(!DevRun.texts(edited, R.id.rv_device_add).contains("ZZ-009"));

        String started = tabTexts(home, 2, "状态：审批中");
        assertTrue(started, started.contains("设备进场审批") && started.contains("状态：审批中"));
        Thread.sleep(1100);
        Activity review = com.selrelin.jiading.ui.activity.materials.MatRun.openToDo(home, "设备进场审批");
        assertTrue(DevRun.eventually(() -> DevRun.texts(review, R.id.ll_content).contains("ZZ-010")));
        assertTrue(DevRun.texts(review, R.id.ll_content).contains("常规设备"));
        review.findViewById(R.id.sw_button).performClick();   // 驳回
        AppRun.click(review, R.id.btn_confirm);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        assertTrue(DevRun.eventually(review::isFinishing));
        Activity after = AppRun.start(new android.content.Intent(list.getIntent()));
        assertTrue(DevRun.eventually(() -> DevRun.texts(after, R.id.rv_device_add).contains("驳回")));
        assertTrue(tabTexts(home, 1, "状态：已驳回").contains("状态：已驳回"));
        assertTrue(tabTexts(home, 2, "状态：已驳回").contains("状态：已驳回"));
    }

    /** My approvals opened and the tab at this index tapped: the texts of its page, once they hold this text (or after the wait). */
    private static String tabTexts(Activity home, int index, String text) {
        Activity agents = AppRun.openMenu(home, "myAgents");
        ((android.view.ViewGroup) agents.findViewById(R.id.tab_layout)).getChildAt(index).performClick();
        java.util.function.Supplier<String> page = () -> {
            DevRun.texts(agents, R.id.vp_task);   // lays the screen out
            androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentActivity) agents).getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_task + ":" + index);
            return f == null || f.getView() == null ? "" : DevRun.texts(f.getView());
        };
        DevRun.eventually(() -> page.get().contains(text));
        return page.get();
    }

    /** The inputs a user sees and can type into. */
    private static void edits(android.view.View view, java.util.List<android.widget.EditText> out) {
        if (view instanceof android.widget.EditText && view.isShown() && view.isEnabled()) out.add((android.widget.EditText) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) edits(((android.view.ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * The special list shows only category 2 applications; one applied for by typing into its form comes back as a
     * 特种设备 row, whose 撤销 (confirmed) marks it revoked and closes its to-do (my done tab names it revoked).
     */
    @Test
    public void specialEntryList() throws Exception {
        Activity home = AppRun.signIn(AppRun.MANAGER);
        Activity list = AppRun.openMenu(home, "device_into_special");
        listed(list);
        assertEquals(1, DevRun.items(list, R.id.rv_device_add));
        assertTrue(DevRun.texts(list, R.id.rv_device_add).contains("TD-001"));
        apply(list, "施工升降机", "SJJ-07");
        Activity again = AppRun.start(new android.content.Intent(list.getIntent()));
        assertTrue(DevRun.eventually(() -> DevRun.texts(again, R.id.rv_device_add).contains("SJJ-07")));
        android.view.View row = rowOf(again, "SJJ-07");
        assertTrue(DevRun.texts(row), DevRun.texts(row).contains("特种设备"));
        row.findViewById(R.id.img_rest).performClick();
        com.selrelin.jiading.ui.activity.materials.MatRun.confirmDialog();
        assertTrue(DevRun.eventually(() -> DevRun.texts(rowOf(again, "SJJ-07")).contains(again.getString(R.string.revoke))));
        assertEquals(android.view.View.GONE, rowOf(again, "SJJ-07").findViewById(R.id.img_rest).getVisibility());
        assertTrue(tabTexts(home, 1, "状态：已撤销").contains("状态：已撤销"));
    }

    /** The temporary list shows only category -1 registrations. */
    @Test
    public void temporaryEntryList() throws Exception {
        Activity list = AppRun.openMenu("tempMechanicalIn");
        listed(list);
        assertEquals(1, DevRun.items(list, R.id.rv_device_add));
        assertTrue(DevRun.texts(list, R.id.rv_device_add).contains("YL-001"));
    }

    /** The list's + opens the apply form, whose two shown inputs (name, code) take these values; submitted. */
    private static void apply(Activity list, String name, String code) throws InterruptedException {
        AppRun.click(list, R.id.top_bar_right);
        Activity form = AppRun.start(AppRun.nextStarted(list));
        DevRun.eventually(() -> DevRun.texts(form, R.id.ll_content).contains("设备名称"));   // its template's reply
        java.util.List<android.widget.EditText> inputs = new java.util.ArrayList<>();
        edits(AppRun.layout(form).findViewById(R.id.ll_content), inputs);
        inputs.get(0).setText(name);
        inputs.get(1).setText(code);
        Thread.sleep(600);   // typing takes longer than the repeated-submit guard
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(DevRun.eventually(form::isFinishing));
        Thread.sleep(1100);   // past the repeated-start guard
    }

    /** Waits for the reply of the list just opened: it shows rows (none shown before it comes). */
    private static void listed(Activity list) {
        DevRun.eventually(() -> DevRun.items(list, R.id.rv_device_add) > 0);
    }

    /** The shown row of the list that reads this text. */
    private static android.view.View rowOf(Activity list, String text) {
        DevRun.texts(list, R.id.rv_device_add);
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.rv_device_add);
        for (int i = 0; i < rows.getChildCount(); i++) if (DevRun.texts(rows.getChildAt(i)).contains(text)) return rows.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    /**
     * Back on site lists the "in" records, then offers the machinery that is off site (state 3); the chosen machine's
     * form needs a remark, and its submit comes back in the "in" list, opening its detail with what was entered; the machine
     * is then no longer offered to bring back, but offered to send off site (the exit list's areas of machinery on site);
     * it is then to be inspected and counted in its department's statistics.
     */
    @Test
    public void backOnSiteOfChosenMachine() throws Exception {
        Activity home = AppRun.signIn(AppRun.MANAGER);
        Activity list = AppRun.openMenu(home, "mechanicalReApproach");
        listed(list);
        assertTrue(DevRun.texts(list, R.id.rv_device_add).contains("WJ-001"));
        AppRun.click(list, R.id.top_bar_right);
        Activity areas = AppRun.start(AppRun.nextStarted(list));
        listed(areas);
        String shown = DevRun.texts(areas, R.id.rv_device_add);
        assertTrue(shown, shown.contains("土方二队") && !shown.contains("土方一队"));
        Thread.sleep(1100);   // past the repeated-start guard
        ((androidx.recyclerview.widget.RecyclerView) areas.findViewById(R.id.rv_device_add)).getChildAt(0).performClick();
        Activity machines = AppRun.start(AppRun.nextStarted(areas));
        assertTrue(DevRun.texts(machines, R.id.rv_device_add).contains("推土机"));
        Thread.sleep(1100);
        submitFirstRow(machines, "TT-001", "备注", "维修完毕返场");

        Activity again = AppRun.start(new android.content.Intent(list.getIntent()));
        assertTrue(DevRun.eventually(() -> DevRun.texts(again, R.id.rv_device_add).contains("TT-001")));
        Thread.sleep(1100);
        androidx.recyclerview.widget.RecyclerView rows = again.findViewById(R.id.rv_device_add);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (DevRun.texts(rows.getChildAt(i)).contains("TT-001")) rows.getChildAt(i).performClick();
        }
        Activity detail = AppRun.start(AppRun.nextStarted(again));
        assertEquals(FlowDeviceInOutOpActivity.class, detail.getClass());
        assertTrue(DevRun.eventually(() -> DevRun.texts(detail, R.id.ll_content).contains("维修完毕返场")));

        Thread.sleep(1100);
        AppRun.click(again, R.id.top_bar_right);
        Activity offSite = AppRun.start(AppRun.nextStarted(again));
        assertTrue(DevRun.eventually(() -> offSite.findViewById(R.id.rv_device_add).getVisibility() == android.view.View.GONE));   // nothing off site now
        Activity exit = AppRun.openMenu(home, "mechanicalExit");
        AppRun.click(exit, R.id.top_bar_right);
        Activity onSite = AppRun.start(AppRun.nextStarted(exit));
        assertTrue(DevRun.eventually(() -> DevRun.texts(onSite, R.id.rv_device_add).contains("土方二队(1)")));
        // inspection and statistics go by what is on site: the machine back is to be inspected and counted in its department
        Activity inspect = AppRun.openMenu(home, "mechanicalInspection");
        assertTrue(DevRun.eventually(() -> DevRun.texts(inspect, R.id.vp_task).contains("TT-001")));
        Activity perDept = AppRun.openMenu(home, "mechanicalStatistic");
        assertTrue(DevRun.eventually(() -> DevRun.texts(perDept, R.id.rv_device_add).contains("土方二队 (1台)")));
        Activity byArea = AppRun.openMenu(home, "proMechanicalStatistic");
        assertTrue(DevRun.eventually(() -> DevRun.texts(byArea, R.id.rv_device_add).contains("土方二队：车辆数（1）")));
    }

    /** All machinery of an area comes from the project-wide query, on-site machinery only; a keyword filters it. */
    @Test
    public void allOfAreaOffSite() {
        Activity list = AppRun.openMenu("allMechanicalExit");
        AppRun.click(list, R.id.top_bar_right);
        Activity areas = AppRun.start(AppRun.nextStarted(list));
        listed(areas);
        String shown = DevRun.texts(areas, R.id.rv_device_add);
        assertTrue(shown, shown.contains("土方一队") && !shown.contains("土方二队"));
        ((android.widget.EditText) areas.findViewById(R.id.et_key)).setText("推土机");   // off site: no area holds it
        assertTrue(DevRun.eventually(() -> DevRun.items(areas, R.id.rv_device_add) == -1));
    }

    /**
     * The certificate list shows the records to complete; a record's form needs its certificate number, which it then keeps;
     * the + path's chosen machine on site gets a certificate record of its own, dated today.
     */
    @Test
    public void certificateCompleted() throws Exception {
        Activity list = AppRun.openMenu("additionalAttachment");
        listed(list);
        assertEquals(1, DevRun.items(list, R.id.rv_device_add));
        DevRun.texts(list, R.id.rv_device_add);
        submitFirstRow(list, "WJ-001", "证件编号", "ZJ-2026-88");

        Activity again = AppRun.start(new android.content.Intent(list.getIntent()));
        listed(again);
        DevRun.texts(again, R.id.rv_device_add);
        Thread.sleep(1100);   // past the repeated-start guard
        ((androidx.recyclerview.widget.RecyclerView) again.findViewById(R.id.rv_device_add)).getChildAt(0).performClick();
        Activity kept = AppRun.start(AppRun.nextStarted(again));
        assertTrue(DevRun.eventually(() -> DevRun.texts(kept, R.id.ll_content).contains("ZJ-2026-88")));

        Thread.sleep(1100);
        AppRun.click(again, R.id.top_bar_right);
        Activity areas = AppRun.start(AppRun.nextStarted(again));
        listed(areas);
        DevRun.texts(areas, R.id.rv_device_add);
        Thread.sleep(1100);
        ((androidx.recyclerview.widget.RecyclerView) areas.findViewById(R.id.rv_device_add)).getChildAt(0).performClick();
        Activity machines = AppRun.start(AppRun.nextStarted(areas));
        DevRun.texts(machines, R.id.rv_device_add);
        Thread.sleep(1100);
        submitFirstRow(machines, "WJ-001", "证件编号", "ZJ-2026-99");
        Activity added = AppRun.start(new android.content.Intent(list.getIntent()));
        assertTrue(DevRun.eventually(() -> DevRun.items(added, R.id.rv_device_add) == 2));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.CHINA).format(new java.util.Date());
        assertTrue(DevRun.texts(added, R.id.rv_device_add), DevRun.texts(added, R.id.rv_device_add).contains(today));
    }

    /** Rule of the apply lists: each keyword edit queries again; no match hides the list behind the empty tip. */
    @Test
    public void keywordWithoutMatchShowsTip() {
        Activity list = AppRun.openMenu("device_into");
        listed(list);   // else the first load's list (hidden until it comes) passes for the keyword's
        ((android.widget.EditText) list.findViewById(R.id.et_key)).setText("塔吊");   // category 2 only
        assertTrue(DevRun.eventually(() -> DevRun.items(list, R.id.rv_device_add) == -1));
        assertEquals(android.view.View.VISIBLE, list.findViewById(R.id.tv_tip).getVisibility());
        ((android.widget.EditText) list.findViewById(R.id.et_key)).setText("挖掘");
        assertTrue(DevRun.eventually(() -> DevRun.items(list, R.id.rv_device_add) == 1));
    }

    /** The list's first row opens its form (showing the record's code); a submit without the required input is refused naming it, then the typed value is submitted. */
    private static void submitFirstRow(Activity list, String code, String required, String value) throws InterruptedException {
        ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.rv_device_add)).getChildAt(0).performClick();
        Activity form = AppRun.start(AppRun.nextStarted(list));
        assertTrue(DevRun.eventually(() -> DevRun.texts(form, R.id.ll_content).contains(code)));
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(AppRun.lastToast(), AppRun.lastToast().contains(required));
        java.util.List<android.widget.EditText> inputs = new java.util.ArrayList<>();
        edits(AppRun.layout(form).findViewById(R.id.ll_content), inputs);
        inputs.get(0).setText(value);
        Thread.sleep(600);   // typing takes longer than the repeated-submit guard
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(DevRun.eventually(form::isFinishing));
    }
}
