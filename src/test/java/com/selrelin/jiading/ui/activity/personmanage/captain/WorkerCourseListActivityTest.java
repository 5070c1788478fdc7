package com.selrelin.jiading.ui.activity.personmanage.captain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.widget.EditText;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A worker's site entry starts with the SMS check of his phone, then the entry form for that phone: his photo
 * (album, face check), his ID card photographed, his fields, his trade's certificate with both its photos; he is then
 * listed and his entry awaits approval; the home search finds him and opens his profile.
 */
public class WorkerCourseListActivityTest extends AppCase {

    private static GetVerificationCodeActivity openSmsCheck() {
        WorkerCourseListActivity list = (WorkerCourseListActivity) AppRun.openMenu("user_add_info");
        AppRun.layout(list);
        org.junit.Assert.assertTrue(list.findViewById(R.id.top_bar_right).isShown());
        AppRun.click(list, R.id.top_bar_right);
        return AppRun.start(AppRun.nextStarted(list));
    }

    @Test
    public void checkedWorkerIsEnteredAndAwaitsApproval() throws Exception {
        enterWorker(false);
        // he is listed among the entries with his phone, job and unit, among the workers who entered and his subcontractor's, and his entry waits for approval
        Activity entries = reopen("user_add_info");
        AppRun.waitUntil(() -> row(entries, "王建国 (13900000009)") != null);
        assertTrue(StatisticsAndQueryActivityTest.items(row(entries, "王建国")).contains("普工-劳务一公司"));
        java.util.Map<String, Object> his = AppRun.stored("worker").stream().filter(w -> "王建国".equals(w.get("realName"))).findFirst().get();
        assertTrue(StatisticsAndQueryActivityTest.items(row(entries, "王建国")).contains("=" + his.get("addTime") + " |"));   // his row names when he was added
        Activity stats = reopen("user_enter_worker_statistic");
        AppRun.waitUntil(() -> row(stats, "王建国") != null);
        assertTrue(StatisticsAndQueryActivityTest.items(row(stats, "王建国")).contains("=普工 | 劳务一公司="));
        Activity units = reopen("user_contractor_statistic");
        AppRun.waitUntil(() -> PeopleRun.shows(units, "劳务分包一公司"));
        PeopleRun.tapRow(units, R.id.recyclerView, 0);
        Activity workers = AppRun.start(PeopleRun.next(units));
        AppRun.waitUntil(() -> PeopleRun.shows(workers, "王建国"));
        Object entryOdd = his.get("processOdd");
        assertTrue(AppRun.stored("agent").stream().anyMatch(t -> "PEAT0101".equals(t.get("templateCode")) && entryOdd.equals(t.get("processOdd"))));

        // the manager's home search finds him among the project's people and opens his real-name profile
        AppRun.closeScreens();
        AppRun.sleep(1100);
        com.selrelin.jiading.ui.activity.enter.main.MainActivity main = (com.selrelin.jiading.ui.activity.enter.main.MainActivity) AppRun.signIn(AppRun.MANAGER);
        com.selrelin.jiading.ui.activity.enter.main.HomeJobsTest.searchAndTap(main, "建国", "王建国(普工)");
        Activity profile = AppRun.start(AppRun.nextStarted(main));
        com.selrelin.jiading.widget.view.ItemView name = org.robolectric.util.ReflectionHelpers.getField(profile, "realNameItem");
        AppRun.waitUntil(() -> "王建国".equals(name.getValue()));
        assertEquals("证件号  310114199704020099", ((android.widget.TextView) org.robolectric.util.ReflectionHelpers.getField(profile, "idCardNumberText")).getText().toString());
        assertEquals("上海市嘉定区叶城路1号", ((com.selrelin.jiading.widget.view.ItemView) org.robolectric.util.ReflectionHelpers.getField(profile, "residentialAddressItem")).getValue());
        // his sex as picked, his subcontractor (the captain's) by its name
        assertEquals("男", ((com.selrelin.jiading.widget.view.ItemView) org.robolectric.util.ReflectionHelpers.getField(profile, "sexItem")).getValue());
        assertEquals("嘉定劳务分包一公司", ((com.selrelin.jiading.widget.view.ItemView) org.robolectric.util.ReflectionHelpers.getField(profile, "orgNameItem")).getValue());
    }

    /** His photo picked, the face check's camera sees nobody until its countdown runs out: its dialog says no face was found. */
    @Test
    public void faceCheckThatSeesNobodySaysNoFaceWasFound() throws Exception {
        GetVerificationCodeActivity sms = openSmsCheck();
        ((EditText) sms.findViewById(R.id.et_phone)).setText("13900000009");
        AppRun.click(sms, R.id.tv_get);
        AppRun.waitUntil(() -> sms.getString(R.string.the_verification_code_has_been_sent).equals(AppRun.lastToast()));
        ((EditText) sms.findViewById(R.id.et_verification)).setText("123456");
        AppRun.click(sms, R.id.btn_login);
        DetailAndFlowActivity entry = AppRun.start(AppRun.nextStarted(sms));
        AppRun.click(entry, R.id.lin_head);
        AppRun.pickPhoto(entry, face());
        AppRun.cameras();
        FaceCheckActivity check = AppRun.start(AppRun.nextStarted(entry));
        Bitmap nobody = Bitmap.createBitmap(160, 196, Bitmap.Config.ARGB_8888);
        nobody.eraseColor(Color.WHITE);
        AppRun.faceSeen(check, nobody);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(8));   // its countdown runs out
        AppRun.faceSeen(check, nobody);
        android.widget.TextView says = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        assertEquals(check.getString(R.string.no_face_detected), says.getText().toString());
    }

    /** A site entry's path: the SMS check of his phone (a wrong code refused), then his entry form filled and submitted (an electrician, certified, or a labourer). */
    static void enterWorker(boolean certified) throws Exception {
        GetVerificationCodeActivity sms = openSmsCheck();
        ((EditText) sms.findViewById(R.id.et_phone)).setText(" 13900000009 ");
        AppRun.click(sms, R.id.tv_get);
        AppRun.waitUntil(() -> sms.getString(R.string.the_verification_code_has_been_sent).equals(AppRun.lastToast()));
        // a code other than the one sent is refused
        ((EditText) sms.findViewById(R.id.et_verification)).setText("654321");
        AppRun.click(sms, R.id.btn_login);
        AppRun.waitUntil(() -> sms.findViewById(R.id.text).getVisibility() == android.view.View.VISIBLE);
        assertEquals(null, org.robolectric.Shadows.shadowOf(sms).peekNextStartedActivity());
        ((EditText) sms.findViewById(R.id.et_verification)).setText("123456");
        AppRun.click(sms, R.id.btn_login);
        Intent form = AppRun.nextStarted(sms);
        assertEquals(DetailAndFlowActivity.class.getName(), form.getComponent().getClassName());
        assertEquals("13900000009", form.getStringExtra("phoneNum"));
        assertEquals(0, form.getIntExtra("type", -1));

        // his photo from the album, checked against his face by the camera; both sides of his ID card; the fields typed
        ActivityController<DetailAndFlowActivity> run = Robolectric.buildActivity(DetailAndFlowActivity.class, form).setup();
        DetailAndFlowActivity entry = run.get();
        AppRun.idle();
        Bitmap face = face();
        AppRun.click(entry, R.id.lin_head);
        AppRun.pickPhoto(entry, face);
        HeadUploadActivity head = AppRun.start(faceCheck(AppRun.nextStarted(entry), face));
        AppRun.click(head, R.id.tv_commit);
        AppRun.waitUntil(head::isFinishing);
        run.newIntent(PeopleRun.next(head));
        AppRun.idle();
        photograph(run, R.id.iv_idcard_frontal_side);
        photograph(run, R.id.iv_idcard_other_side);
        String reshoot = entry.getString(R.string.fragment_hit_reshoot);
        assertTrue(PeopleRun.shows(entry.findViewById(R.id.text_front), reshoot) && PeopleRun.shows(entry.findViewById(R.id.text_back), reshoot));
        type(entry, R.id.item_name, "王建国");
        type(entry, R.id.item_age, "29");
        type(entry, R.id.item_card_num, "310114199704020099");
        type(entry, R.id.item_address, "上海市嘉定区叶城路1号");
        AppRun.tap(entry.findViewById(R.id.item_sex));
        AppRun.pick(entry.getString(R.string.fragment_male));
        AppRun.tap(entry.findViewById(R.id.item_birthday));
        PeopleRun.pickDate(1997, 4, 2);
        AppRun.tap(entry.findViewById(R.id.item_card_time));
        PeopleRun.pickDate(2036, 4, 2);
        // his job: 普工 (no certificate asked), or 电工 with his certificate
        AppRun.click(entry, R.id.item_cate_type);
        Activity roles = AppRun.start(AppRun.nextStarted(entry));
        AppRun.waitUntil(() -> ((androidx.recyclerview.widget.RecyclerView) roles.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 3);
        PeopleRun.tapRow(roles, R.id.recycler_view, certified ? 1 : 0);
        AppRun.click(roles, R.id.btn_commit);
        run.newIntent(PeopleRun.next(roles));
        AppRun.idle();
        // opened again, the picker shows his job ticked; kept as it is
        AppRun.click(entry, R.id.item_cate_type);
        Activity picked = AppRun.start(AppRun.nextStarted(entry));
        androidx.recyclerview.widget.RecyclerView jobs = picked.findViewById(R.id.recycler_view);
        AppRun.waitUntil(() -> jobs.getAdapter().getItemCount() == 3);
        AppRun.layout(picked);
        assertTrue(((android.widget.CheckBox) jobs.findViewHolderForAdapterPosition(certified ? 1 : 0).itemView.findViewById(R.id.btn_check)).isChecked());
        AppRun.click(picked, R.id.btn_commit);
        run.newIntent(PeopleRun.next(picked));
        AppRun.idle();
        if (certified) certificate(entry);
        AppRun.click(entry, R.id.btn_commit);
        AppRun.waitUntil(entry::isFinishing);
    }

    /** Signs in again (the screens open before closed, past the sign-in's repeat guard) and opens the menu entry with this key. */
    static Activity reopen(String key) {
        AppRun.closeScreens();
        AppRun.sleep(1100);
        return AppRun.openMenu(key);
    }

    /** The row of the screen's list that shows this text (a TextView's, or an item's label or value). */
    static android.view.View row(Activity screen, String text) {
        androidx.recyclerview.widget.RecyclerView list = AppRun.layout(screen).findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++)
            if (PeopleRun.shows(list.getChildAt(i), text) || StatisticsAndQueryActivityTest.items(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        return null;
    }

    /** His face on a white ground: dark blocks on the 8 px grid (a photo's JPEG keeps them as they are), white eyes and mouth. */
    private static Bitmap face() {
        Bitmap face = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        face.eraseColor(Color.WHITE);
        int[][] blocks = {{160, 120, 320, 360, Color.BLACK}, {192, 184, 224, 200, Color.WHITE}, {256, 184, 288, 200, Color.WHITE}, {208, 288, 272, 304, Color.WHITE}};
        for (int[] b : blocks) {
            int[] ink = new int[(b[2] - b[0]) * (b[3] - b[1])];
            java.util.Arrays.fill(ink, b[4]);
            face.setPixels(ink, 0, b[2] - b[0], b[0], b[1], b[2] - b[0], b[3] - b[1]);
        }
        return face;
    }

    /** The face check: its camera (the phone's front camera) shows him once his photo is registered. Returns what the check opens. */
    private static Intent faceCheck(Intent open, Bitmap face) {
        AppRun.cameras();
        FaceCheckActivity check = AppRun.start(open);
        AppRun.faceSeen(check, face);
        AppRun.waitUntil(() -> shadowOf(check).peekNextStartedActivity() != null);
        return PeopleRun.next(check);
    }

    /**
     * His 电工证, tapped on the form: its number and validity typed and picked, both its photos taken from the album
     * (in the 4:3 its cut asks; each uploaded as picked); 提交 hands it back to the form, whose row then shows its number and photos.
     */
    private static void certificate(DetailAndFlowActivity entry) throws Exception {
        android.view.View row = ((android.view.ViewGroup) AppRun.layout(entry).findViewById(R.id.lv_occ)).getChildAt(0);
        assertTrue(row.findViewById(R.id.tv).getHeight() > 0);
        row.findViewById(R.id.tv).performClick();
        Intent open = AppRun.nextStarted(entry);
        WriteCertificateActivity write = AppRun.start(open);
        assertEquals("电工证", ((android.widget.TextView) write.findViewById(R.id.top_bar_title)).getText().toString());
        type(write, R.id.item_number, "DG-0099");
        AppRun.tap(write.findViewById(R.id.item_time));
        PeopleRun.pickDate(2030, 6, 1);
        for (int side : new int[]{R.id.iv_idcard_frontal_side, R.id.iv_idcard_other_side}) {
            Thread.sleep(2001);   // past the screen's repeated-start guard and the app's repeated-toast guard
            assertTrue(write.findViewById(side).isShown() && write.findViewById(side).getHeight() > 0);
            AppRun.click(write, side);
            AppRun.pickPhoto(write, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));   // 4:3, as the album's cut asks
            AppRun.waitUntil(() -> write.getString(R.string.successfully_upload).equals(AppRun.lastToast()));
            AppRun.clearToast();
        }
        AppRun.click(write, R.id.btn_commit);
        AppRun.waitUntil(write::isFinishing);
        shadowOf(entry).receiveResult(open, shadowOf(write).getResultCode(), shadowOf(write).getResultIntent());
        AppRun.idle();
        android.view.View filled = ((android.view.ViewGroup) AppRun.layout(entry).findViewById(R.id.lv_occ)).getChildAt(0);
        assertEquals("DG-0099", ((com.selrelin.jiading.widget.view.ItemView) filled.findViewById(R.id.item1)).getValue());
        assertTrue(filled.findViewById(R.id.img2).getHeight() > 0);
    }

    private static void type(Activity form, int row, String text) {
        ((EditText) ((android.view.ViewGroup) form.findViewById(row)).getFocusables(android.view.View.FOCUS_FORWARD).get(0)).setText(text);
    }

    /**
     * Taps an ID-card side: the camera app writes its photo where the app asked and returns; the card
     * screen shows it (no card read here: the user types the fields) and 提交 hands it to the open form.
     */
    private static void photograph(ActivityController<DetailAndFlowActivity> run, int side) throws Exception {
        AppRun.layout(run.get());
        AppRun.click(run.get(), side);
        Intent camera = AppRun.nextStarted(run.get());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (java.io.OutputStream out = run.get().getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Thread.sleep(1001);   // taking the photo (past the screen's repeated-start guard)
        shadowOf(run.get()).receiveResult(camera, Activity.RESULT_OK, null);
        IdentityCardInfoActivity card = AppRun.start(AppRun.nextStarted(run.get()));
        assertEquals(card.getString(R.string.id_card_information_was_not_identified), AppRun.lastToast());
        AppRun.click(card, R.id.tv_commit);
        run.newIntent(PeopleRun.next(card));   // the form is single task: its open screen takes the card
        AppRun.idle();
    }

    @Test
    public void emptyPhoneAndCodeAreRefused() {
        GetVerificationCodeActivity sms = openSmsCheck();
        AppRun.click(sms, R.id.tv_get);
        assertEquals(sms.getString(R.string.please_enter_your_cell_phone_number), AppRun.lastToast());
        AppRun.click(sms, R.id.btn_login);
        assertEquals(sms.getString(R.string.please_enter_a_verification_code), AppRun.lastToast());
    }
}
