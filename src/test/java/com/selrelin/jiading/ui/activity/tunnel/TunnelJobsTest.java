package com.selrelin.jiading.ui.activity.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.ui.activity.materials.MatRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J131-J134, J138: tunnel forms and lists. */
@RunWith(RobolectricTestRunner.class)
public class TunnelJobsTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    private static Activity openAdd(String key, Class<?> list) {
        Activity a = AppRun.openMenu(key);
        assertEquals(list, a.getClass());
        a.findViewById(R.id.top_bar_right).performClick();
        return AppRun.start(AppRun.nextStarted(a));
    }

    private static void result(Activity a, int code, Intent data) {
        ReflectionHelpers.callInstanceMethod(a, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, code),
                ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
    }

    /** J132: the day's efficiency, copied and signed, is launched and comes back in the list. */
    @Test
    public void efficiencyRecordComesBackInList() {
        Activity add = openAdd("effectRecord", EfficacyManagementActivity.class);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(add, "efficacyBean") != null);
        AppRun.click(add, R.id.btn_commit);
        assertEquals(add.getString(R.string.activity_please_select_cc), MatRun.lastToast());
        CCpersonDeptBean.UserInfoListBean cc = new CCpersonDeptBean.UserInfoListBean();
        ReflectionHelpers.setField(cc, "accountId", 10001);
        result(add, 272, new Intent().putExtra("list", new ArrayList<>(List.of(cc))));
        result(add, 273, new Intent().putExtra("sign", "<svg/>").putExtra("signNet", "https://files.example/s.png"));
        AppRun.click(add, R.id.btn_commit);
        MatRun.confirmDialog();
        List<Map<String, Object>> saved = MatRun.stored("effectRecord");
        AppRun.waitUntil(() -> !saved.isEmpty());
        assertEquals("<svg/>", saved.get(0).get("callSign"));
        Activity list = AppRun.start(new Intent(add, EfficacyManagementActivity.class));
        AppRun.waitUntil(() -> MatRun.shows(list, "XL-20261214-01"));
    }

    /** J131: a standard man-hour plan without its engineering category is refused. */
    @Test
    public void manHourPlanNeedsCategory() {
        Activity add = openAdd("workTimePlan", StandardManHourMangeActivity.class);
        assertEquals(AddStandardManHourActivity.class, add.getClass());
        AppRun.click(add, R.id.btn_commit);
        assertEquals(add.getString(R.string.please_select_the_project_category), MatRun.lastToast());
        assertTrue(MatRun.stored("manHourPlan").isEmpty());
    }

    /** J133: a surrounding-rock change without the sub-item it changes is refused. */
    @Test
    public void wallRockChangeNeedsItem() {
        Activity add = openAdd("wallRockChange", WallRockChangeActivity.class);
        assertEquals(AddWallRockChangeActivity.class, add.getClass());
        AppRun.click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.please_select_the_item), MatRun.lastToast());
    }

    /** J138: the tunnel machinery list shows the devices at work; a device opens its archive. */
    @Test
    public void machineryListOpensArchive() {
        Activity list = AppRun.openMenu("tunnelMechanicalTaskArrangeLog");
        assertEquals(TunnelCaveEquipListActivity.class, list.getClass());
        AppRun.waitUntil(() -> MatRun.shows(list, "三臂凿岩台车"));
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.recyclerView);
        rv.getChildAt(0).performClick();
        Activity archive = AppRun.start(AppRun.nextStarted(list));
        assertEquals(TunnelCaveEquipArchiveActivity.class, archive.getClass());
        AppRun.waitUntil(() -> MatRun.shows(archive, "SB-001"));
    }

    /** J134: the slag / hole tasks in work are listed (not the finished ones); a task opens its machinery arrangement. */
    @Test
    public void slagTasksInWorkOpenArrangement() {
        Activity list = AppRun.openMenu("slagHoleToDig");
        assertEquals(TunnelDZManageListActivity.class, list.getClass());
        AppRun.waitUntil(() -> MatRun.shows(list, "左洞出渣"));
        assertTrue(!MatRun.shows(list, "右洞出渣") || MatRun.rows(list) == 1);
        MatRun.clickRow(list, "左洞出渣");
        assertEquals(TunnelArrangeDeviceActivity.class.getName(), AppRun.nextStarted(list).getComponent().getClassName());
    }

    /** J141: from a task's machinery arrangement, its name opens the task detail of that engineering. */
    @Test
    public void taskDetailOfTheArrangedTask() {
        Activity list = AppRun.openMenu("slagHoleToDig");
        AppRun.waitUntil(() -> MatRun.shows(list, "左洞出渣"));
        MatRun.clickRow(list, "左洞出渣");
        Activity arrange = AppRun.start(AppRun.nextStarted(list));
        AppRun.click(arrange, R.id.tv_task_name);
        Activity detail = AppRun.start(AppRun.nextStarted(arrange));
        assertEquals(com.selrelin.jiading.ui.activity.tunnel.workdetial.TunnelOrderDetailActivity.class, detail.getClass());
        AppRun.waitUntil(() -> MatRun.shows(detail, "左洞出渣"));
        assertTrue(MatRun.shows(detail, "2026-12-14"));
        AppRun.waitUntil(() -> MatRun.shows(detail, "86.500m³"));
    }
}
