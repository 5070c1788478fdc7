package com.selrelin.jiading.ui.activity.personmanage.captain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.ui.activity.personmanage.safetyofficer.SafeDocumentUploadActivity;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** A worker's certificate is brought up to date and waits for review; the review from my to-do list. */
public class CertificateManageActivityTest extends AppCase {

    /** Opens the certificate form from the certificate screen and fills it for a worker (no certificate name when name is empty). */
    private DetailAndFlowActivity fill(CertificateManageActivity screen, String worker, String name) {
        AppRun.click(screen, R.id.top_bar_right);
        DetailAndFlowActivity form = AppRun.start(PeopleRun.next(screen));
        ItemSelectView person = form.findViewById(R.id.item_name);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(person, "items") != null);
        AppRun.tap(person);
        AppRun.pick(worker);
        ((ItemEditorView) form.findViewById(R.id.item_card_name)).setValue(name);
        ((ItemEditorView) form.findViewById(R.id.item_card_num)).setValue("DG-5002");
        AppRun.tap(form.findViewById(R.id.item_card_date));
        PeopleRun.pickDate(2029, 6, 30);
        return form;
    }

    private static String rows(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.rv_list);
        return list.getAdapter() == null || list.getAdapter().getItemCount() == 0 ? "" : PeopleRun.texts(page.getActivity());
    }

    /** The reviewer decides on the certificate from my to-do list (refuse: 驳回), with a remark. */
    private static void review(boolean refuse, String remark) {
        Activity todo = AppRun.openMenu("myAgents");
        RecyclerView list = ((List<Fragment>) ReflectionHelpers.getField(todo, "fragments")).get(0).getView().findViewById(R.id.rv_device_undo);
        AppRun.waitUntil(() -> PeopleRun.shows(todo, "证书维护审核"));
        int row = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (PeopleRun.shows(list.findViewHolderForAdapterPosition(i).itemView, "证书维护审核")) row = i;
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        AppRun.idle();
        SafeDocumentUploadActivity review = AppRun.start(PeopleRun.next(todo));
        AppRun.waitUntil(() -> "孙小平".equals(((ItemSelectView) review.findViewById(R.id.item_name)).getText()));
        assertEquals("电工证", ((ItemEditorView) review.findViewById(R.id.item_card_name)).getText());
        if (refuse) AppRun.tap(review.findViewById(R.id.radio_refuse));
        ((android.widget.EditText) review.findViewById(R.id.et_content)).setText(remark);
        AppRun.click(review, R.id.btn_commit);
        // the button labelled OK is the dialog's cancel button here: it submits
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();
        AppRun.waitUntil(review::isFinishing);
    }

    /** The certificate screen opened again, on its processed tab once it lists a row showing this text. */
    private static Fragment processed(String text) {
        CertificateManageActivity screen = (CertificateManageActivity) AppRun.openMenu("peopleCard");
        AppRun.sleep(1000);   // both tabs send the same request when the screen opens (the second one ignored); a user turns to the tab later
        ((ViewPager) screen.findViewById(R.id.vp_task)).setCurrentItem(1);
        Fragment page = ((List<Fragment>) ReflectionHelpers.getField(screen, "fragments")).get(1);
        AppRun.waitUntil(() -> rows(page).contains(text));
        return page;
    }

    @Test
    public void maintainedCertificateWaitsForReview() {
        CertificateManageActivity screen = (CertificateManageActivity) AppRun.openMenu("peopleCard");
        // the pending tab lists a worker's stored certificate that has no maintenance record yet
        List<Fragment> pages = ReflectionHelpers.getField(screen, "fragments");
        AppRun.waitUntil(() -> PeopleRun.shows(pages.get(0).getView(), "赵大力(电工)"));
        assertTrue(PeopleRun.shows(pages.get(0).getView(), "电工证-DG-5001"));
        DetailAndFlowActivity form = fill(screen, "孙小平", "电工证");
        AppRun.click(form, R.id.btn_commit);
        AppRun.waitUntil(form::isFinishing);

        Map<String, Object> saved = AppRun.stored("certificate").get(0);
        assertEquals("5002", String.valueOf(saved.get("userId")));
        assertEquals("2029-06-30", saved.get("certificateVailDate"));
        // the processed tab lists it with the worker's name and role, under review
        ((ViewPager) screen.findViewById(R.id.vp_task)).setCurrentItem(1);
        AppRun.waitUntil(() -> rows(pages.get(1)).contains("孙小平(普工)"));
        assertTrue(rows(pages.get(1)), rows(pages.get(1)).contains("电工证-DG-5002"));
        assertTrue(rows(pages.get(1)), rows(pages.get(1)).contains(screen.getString(R.string.under_view)));
        assertTrue(rows(pages.get(1)), !rows(pages.get(1)).contains(screen.getString(R.string.the_editor)));   // no edit or delete (nor their words) under review

        // the reviewer refuses it; refused, it shows 未通过 with 删除 and 编辑, and its edit waits for review again
        String processOdd = String.valueOf(saved.get("processOdd"));
        review(true, "照片不清");
        Map<String, Object> done = AppRun.stored("agent").stream().filter(r -> processOdd.equals(String.valueOf(r.get("processOdd")))).findFirst().get();
        assertEquals("1", String.valueOf(done.get("state")));
        assertEquals("N", AppRun.stored("certificate").get(0).get("flag"));
        Fragment page = processed(screen.getString(R.string.device_no));
        assertTrue(rows(page), rows(page).contains(screen.getString(R.string.the_editor)) && rows(page).contains(screen.getString(R.string.delete)));
        RecyclerView list = page.getView().findViewById(R.id.rv_list);
        AppRun.tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_edit));
        DetailAndFlowActivity edit = AppRun.start(PeopleRun.next(page.getActivity()));
        AppRun.waitUntil(() -> "电工证".equals(((ItemEditorView) edit.findViewById(R.id.item_card_name)).getText()));
        ((ItemEditorView) edit.findViewById(R.id.item_card_num)).setValue("DG-5003");
        AppRun.click(edit, R.id.btn_commit);
        AppRun.waitUntil(edit::isFinishing);
        assertEquals(1, AppRun.stored("certificate").size());
        assertEquals("DG-5003", AppRun.stored("certificate").get(0).get("certificateCode"));
        page = processed("电工证-DG-5003");
        assertTrue(rows(page), rows(page).contains(screen.getString(R.string.under_view)));

        // the reviewer approves it; it shows 已通过
        review(false, "证书有效");
        Map<String, Object> certificate = AppRun.stored("certificate").get(0);
        assertEquals("Y", certificate.get("flag"));
        assertEquals("证书有效", certificate.get("remark"));
        page = processed(screen.getString(R.string.alr_pass));
        assertTrue(rows(page), !rows(page).contains(screen.getString(R.string.the_editor)));
    }

    @Test
    public void theFirstOfTwoNamesakesPickedIsTheOneCertified() {
        // a second 孙小平 listed after the first; the first is picked by name
        Map<String, Object> namesake = new java.util.HashMap<>(AppRun.stored("worker").stream().filter(w -> "5002".equals(w.get("userId"))).findFirst().get());
        namesake.put("userId", "5009");
        AppRun.stored("worker").add(namesake);
        CertificateManageActivity screen = (CertificateManageActivity) AppRun.openMenu("peopleCard");
        DetailAndFlowActivity form = fill(screen, "孙小平", "电工证");
        AppRun.click(form, R.id.btn_commit);
        AppRun.waitUntil(form::isFinishing);
        assertEquals("5002", String.valueOf(AppRun.stored("certificate").get(0).get("userId")));
    }

    @Test
    public void certificateWithoutNameIsRefused() {
        CertificateManageActivity screen = (CertificateManageActivity) AppRun.openMenu("peopleCard");
        DetailAndFlowActivity form = fill(screen, "孙小平", "");
        AppRun.click(form, R.id.btn_commit);
        assertEquals(form.getString(R.string.fragment_please_fill_in_the_name_of_the_certificate), AppRun.lastToast());
        assertTrue(AppRun.stored("certificate").isEmpty());
    }
}
