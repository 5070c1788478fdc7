package com.selrelin.jiading.ui.activity.enter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.manage.MenuMenuGroup;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.enter.LoginActivity;
import com.selrelin.jiading.utils.common.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Start dialogs, switching project, the function menu, task steps, the company screen. */
public class MainJobsTest extends AppCase {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Thread.sleep(1100);
    }

    // the project screen first asks for the battery whitelist
    @Test
    public void mainScreenAsksForBatteryWhitelist() {
        AppRun.signIn(AppRun.MANAGER);
        AppRun.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    // picking another project updates the account and signs in again on that project
    @Test
    public void switchProjectSignsInAgainOnIt() throws Exception {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        assertEquals(101, AppConfig.proCode);
        Thread.sleep(600);
        main.findViewById(R.id.tv_project_title).performClick();
        AppRun.waitUntil(() -> ReflectionHelpers.getField(main, "projectPicker") != null);
        AppRun.pick("嘉定二号线");
        AppRun.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null
                && LoginActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        Intent relogin = shadowOf(app).getNextStartedActivity();
        assertTrue(relogin.getBooleanExtra("isReLogin", false));

        AppRun.closeScreens();
        Thread.sleep(1100);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, relogin).setup().get();
        Intent next = AppRun.nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102, AppConfig.proCode);
    }

    // picking the project already open changes nothing: no account update, no second sign-in
    @Test
    public void pickingTheOpenProjectKeepsIt() throws Exception {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        Thread.sleep(600);
        main.findViewById(R.id.tv_project_title).performClick();
        AppRun.waitUntil(() -> ReflectionHelpers.getField(main, "projectPicker") != null);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        AppRun.pick("嘉定一号线");
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).peekNextStartedActivity();
            assertTrue(next == null || !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
            AppRun.idle();
        }
        assertEquals(101, AppConfig.proCode);
    }

    // the management tab lists the server's function menu in groups; an entry's row opens its screen
    @Test
    public void managementTabListsMenuGroups() throws Exception {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        Thread.sleep(600);
        AppRun.tab(main, 2).performClick();
        ManageMenuActivity menu = AppRun.start(AppRun.nextStarted(main));
        androidx.recyclerview.widget.RecyclerView list = menu.findViewById(R.id.lv_func);
        AppRun.waitUntil(() -> list.getChildCount() > 0);
        List<MenuMenuGroup> groups = ReflectionHelpers.getField(menu, "menuGroups");
        View first = list.getChildAt(0);
        assertTrue(first.getHeight() > 0);
        assertEquals(groups.get(0).getTitle(), ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        androidx.recyclerview.widget.RecyclerView entries = first.findViewById(R.id.rv_list);
        assertEquals(groups.get(0).getList().size(), entries.getAdapter().getItemCount());
        assertEquals(groups.get(0).getList().get(0).getName(),
                ((TextView) entries.getChildAt(0).findViewById(R.id.tv_entity_name)).getText().toString());
        assertEquals(com.selrelin.jiading.ui.activity.devicemanage.FlowOrderListActivity.class,
                AppRun.openMenu(main, "myAgents").getClass());
    }

    /** Whether the function menu's entry of this name shows its red dot (the menu laid out whole, as scrolled through). */
    private static boolean dotShown(ManageMenuActivity menu, String name) {
        View root = menu.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 40000);
        View entry = com.selrelin.jiading.ui.activity.materials.MatRun.find(root, v -> v.getId() == R.id.tv_entity_name && name.equals(((TextView) v).getText().toString()));
        return ((View) entry.getParent()).findViewById(R.id.tv_number).getVisibility() == View.VISIBLE;
    }

    // the red dot of my to-do list's entry shows while a to-do waits (the lease approval another user asked for), clears once
    // it is approved, and shows again for the to-do that another job (an exit settlement) makes
    @Test
    public void toDoDotFollowsOpenToDos() throws Exception {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        Thread.sleep(600);
        AppRun.tab(main, 2).performClick();
        org.robolectric.android.controller.ActivityController<ManageMenuActivity> screen = Robolectric.buildActivity(ManageMenuActivity.class, AppRun.nextStarted(main)).setup();
        ManageMenuActivity menu = screen.get();
        AppRun.waitUntil(() -> ((List<?>) ReflectionHelpers.getField(menu, "menuGroups")).size() > 0 && dotShown(menu, "我的待办"));

        Activity approve = com.selrelin.jiading.ui.activity.materials.MatRun.openToDo(main, "机械租赁审批");
        AppRun.click(approve, R.id.item_approval);
        AppRun.pick("同意");
        AppRun.sign(approve, R.id.item_sign);
        Thread.sleep(600);
        AppRun.click(approve, R.id.btn_confirm);
        AppRun.waitUntil(approve::isFinishing);
        Thread.sleep(1100);
        screen.pause().resume();   // back on the menu, which loads again
        AppRun.waitUntil(() -> ((List<?>) ReflectionHelpers.getField(menu, "menuGroups")).size() > 0 && !dotShown(menu, "我的待办"));

        Activity settlements = AppRun.openMenu(main, "concreteBackOfAccounting");
        settlements.findViewById(R.id.top_bar_right).performClick();
        Activity add = AppRun.start(AppRun.nextStarted(settlements));
        AppRun.waitUntil(() -> !((com.selrelin.jiading.widget.view.ItemView) add.findViewById(R.id.item_1)).getValue().isEmpty());
        AppRun.tap(add.findViewById(R.id.item_2));
        AppRun.pick("一号拌合站");
        AppRun.sign(add, R.id.item_9);
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(add::isFinishing);
        Thread.sleep(1100);
        screen.pause().resume();
        AppRun.waitUntil(() -> dotShown(menu, "我的待办"));
    }

    /** The row of the task page's list that shows this site, laid out as on a phone screen (null when none). */
    private static View taskRow(androidx.fragment.app.Fragment page, String site) {
        androidx.recyclerview.widget.RecyclerView list = page.getView().findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 19200);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.item_construction_site);
            if (text != null && site.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /** A task step's path from the main screen: the task tab's step of 3号墩 opened, 12.5 typed into its form and submitted; returns the task tab's screen. */
    public static org.robolectric.android.controller.ActivityController<TaskActivity> finishStep(Activity main) throws Exception {
        Thread.sleep(600);
        AppRun.tab(main, 1).performClick();
        org.robolectric.android.controller.ActivityController<TaskActivity> screen = Robolectric.buildActivity(TaskActivity.class, AppRun.nextStarted(main)).setup();
        TaskSubmitActivity form = openStep(screen.get());
        android.view.ViewGroup fields = form.findViewById(R.id.layout_main);
        com.selrelin.jiading.widget.view.ItemEditorView volume = null;
        for (int i = 0; i < fields.getChildCount(); i++) {
            if (fields.getChildAt(i) instanceof com.selrelin.jiading.widget.view.ItemEditorView) volume = (com.selrelin.jiading.widget.view.ItemEditorView) fields.getChildAt(i);
        }
        volume.getEditText().setText("12.5");
        form.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(form::isFinishing);
        return screen;
    }

    /** The task tab's step of 3号墩 opened: its form, loaded. */
    private static TaskSubmitActivity openStep(TaskActivity tasks) {
        List<androidx.fragment.app.Fragment> pages = ReflectionHelpers.getField(tasks, "fragments");
        List<?> todo = ReflectionHelpers.getField(pages.get(0), "tasks");
        AppRun.waitUntil(() -> todo.size() == 2);
        assertNotNull(taskRow(pages.get(0), "4号墩"));
        taskRow(pages.get(0), "3号墩").performClick();
        Intent open = AppRun.nextStarted(tasks);
        assertEquals(8001L, open.getLongExtra("stepId", 0));
        TaskSubmitActivity form = AppRun.start(open);
        android.view.ViewGroup fields = form.findViewById(R.id.layout_main);
        AppRun.waitUntil(() -> fields.getChildCount() > 0);
        return form;
    }

    // the step's 返回修改 picks a done step of its process, which is current again; the later steps are not started, the open task is the redone step's
    @Test
    public void stepReworkedFromADoneStep() throws Exception {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        Thread.sleep(600);
        AppRun.tab(main, 1).performClick();
        org.robolectric.android.controller.ActivityController<TaskActivity> screen = Robolectric.buildActivity(TaskActivity.class, AppRun.nextStarted(main)).setup();
        TaskSubmitActivity form = openStep(screen.get());
        AppRun.sleep(1100);
        AppRun.click(form, R.id.btn_redo);
        AppRun.pick("8000 技术交底");
        AppRun.waitUntil(form::isFinishing);
        assertEquals(form.getString(R.string.fragment_rework_operation_successful), AppRun.lastToast());
        assertEquals("技术交底 1|浇筑 0|养护 0", AppRun.stored("flowStep").stream().filter(s -> "9001".equals(String.valueOf(s.get("processId")))).map(s -> s.get("stepName") + " " + s.get("stepState")).collect(java.util.stream.Collectors.joining("|")));
        AppRun.sleep(1100);
        screen.pause().resume();   // back on the task tab: 3号墩's task opens the redone step
        List<androidx.fragment.app.Fragment> pages = ReflectionHelpers.getField(screen.get(), "fragments");
        AppRun.waitUntil(() -> taskRow(pages.get(0), "3号墩") != null && "3号墩施工(技术交底)".equals(((com.selrelin.jiading.widget.view.ItemView) taskRow(pages.get(0), "3号墩").findViewById(R.id.tv_task_name)).getValue()));
        taskRow(pages.get(0), "3号墩").performClick();
        Intent redo = AppRun.nextStarted(screen.get());
        assertEquals(8000L, redo.getLongExtra("stepId", 0));
        TaskSubmitActivity again = AppRun.start(redo);   // the redone step's own form, to be filled again
        AppRun.waitUntil(() -> AppRun.shows(again.findViewById(R.id.layout_main), "交底内容"));
    }

    // the task tab's to-do page opens a step's form; the value typed is submitted and the task moves to the finished page
    @Test
    public void taskStepSubmittedMovesToFinished() throws Exception {
        org.robolectric.android.controller.ActivityController<TaskActivity> screen = finishStep(AppRun.signIn(AppRun.MANAGER));
        TaskActivity tasks = screen.get();
        List<androidx.fragment.app.Fragment> pages = ReflectionHelpers.getField(tasks, "fragments");
        Thread.sleep(1100);   // past the same request's repeat guard
        screen.pause().resume();   // back on the task tab, which reloads its pages
        List<androidx.fragment.app.Fragment> shown = pages;
        AppRun.waitUntil(() -> taskRow(shown.get(0), "3号墩") == null);
        assertNotNull(taskRow(shown.get(0), "4号墩"));
        ((androidx.viewpager.widget.ViewPager) tasks.findViewById(R.id.vp_task)).setCurrentItem(1);
        AppRun.idle();
        AppRun.waitUntil(() -> shown.get(1).getView() != null && taskRow(shown.get(1), "3号墩") != null);
        assertNull(taskRow(shown.get(1), "4号墩"));

        // the finished step's detail shows the value submitted
        Thread.sleep(600);
        taskRow(shown.get(1), "3号墩").performClick();
        TaskDetailActivity detail = AppRun.start(AppRun.nextStarted(tasks));
        AppRun.waitUntil(() -> {
            android.view.ViewGroup done = detail.findViewById(R.id.layout_main);
            return done != null && done.getChildCount() > 0 && done.getChildAt(0) instanceof com.selrelin.jiading.widget.view.ItemEditorView
                    && "12.5".equals(((com.selrelin.jiading.widget.view.ItemEditorView) done.getChildAt(0)).getText());
        });
        // its flow (流程 at the title's right) has moved on: the step done, the next one current
        View title = AppRun.layout(detail).findViewById(R.id.title_view);
        title.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(title.getWidth(), title.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));   // on screen
        AppRun.tap(title, title.getWidth() - 2, title.getHeight() / 2f);
        AppRun.waitUntil(() -> detail.getSupportFragmentManager().findFragmentById(R.id.layout_content) instanceof com.selrelin.jiading.ui.fragment.driving.TaskStepListFragment
                && ReflectionHelpers.getField(detail.getSupportFragmentManager().findFragmentById(R.id.layout_content), "flowItems") != null);
        List<com.selrelin.jiading.model.flow.FlowItem> steps = ReflectionHelpers.getField(detail.getSupportFragmentManager().findFragmentById(R.id.layout_content), "flowItems");
        assertEquals("技术交底 2|浇筑 2|养护 1", steps.stream().limit(3).map(i -> i.getStepName() + " " + i.getStepState()).collect(java.util.stream.Collectors.joining("|")));
        // 养护, now current, lies right of the phone's screen: one finger drags the flow left to it
        View zoom = detail.findViewById(R.id.layout_zoom);
        AppRun.drag(zoom, -280, 0);
        int[] at = new int[2];
        detail.findViewById(R.id.processFlowView).getLocationOnScreen(at);
        assertTrue(at[0] + steps.stream().filter(i -> "养护".equals(i.getStepName())).findFirst().get().getCenterX() < zoom.getWidth());
    }

    // a company account sees its company on the company screen
    @Test
    public void companyScreenShowsTheCompany() {
        Activity company = AppRun.signIn(AppRun.COMPANY);
        assertEquals(CompanyActivity.class, company.getClass());
        assertEquals(UserInfo.getInstance().getCompanyName(),
                ((TextView) company.findViewById(R.id.tv_project_title)).getText().toString());
    }
}
