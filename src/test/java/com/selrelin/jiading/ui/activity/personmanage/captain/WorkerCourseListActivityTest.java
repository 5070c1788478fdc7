package com.selrelin.jiading.ui.activity.personmanage.captain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J42: a worker's site entry starts with the SMS check of his phone, then the entry form for that phone, where his ID card is photographed. */
@RunWith(RobolectricTestRunner.class)
public class WorkerCourseListActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    private GetVerificationCodeActivity openSmsCheck() {
        WorkerCourseListActivity list = (WorkerCourseListActivity) AppRun.openMenu("user_add_info");
        PeopleRun.layout(list);
        org.junit.Assert.assertTrue(list.findViewById(R.id.top_bar_right).isShown());
        AppRun.click(list, R.id.top_bar_right);
        return AppRun.start(AppRun.nextStarted(list));
    }

    @Test
    public void checkedPhoneOpensTheEntryForm() throws Exception {
        GetVerificationCodeActivity sms = openSmsCheck();
        ((EditText) sms.findViewById(R.id.et_phone)).setText(" 13900000009 ");
        AppRun.click(sms, R.id.tv_get);
        AppRun.waitUntil(() -> sms.getString(R.string.the_verification_code_has_been_sent).equals(PeopleRun.toast()));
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

        // both sides of his ID card are photographed on the form; it still refuses a worker without his photo
        ActivityController<DetailAndFlowActivity> run = Robolectric.buildActivity(DetailAndFlowActivity.class, form).setup();
        DetailAndFlowActivity entry = run.get();
        AppRun.idle();
        photograph(run, R.id.iv_idcard_frontal_side);
        photograph(run, R.id.iv_idcard_other_side);
        String reshoot = entry.getString(R.string.fragment_hit_reshoot);
        assertTrue(PeopleRun.shows(entry.findViewById(R.id.text_front), reshoot) && PeopleRun.shows(entry.findViewById(R.id.text_back), reshoot));
        AppRun.click(entry, R.id.btn_commit);
        assertEquals(entry.getString(R.string.fragment_please_upload_your_avatar), PeopleRun.toast());
        assertTrue(PeopleRun.stored("worker").stream().noneMatch(w -> w.containsValue("13900000009")));
    }

    /**
     * Taps an ID-card side: the camera app writes its photo where the app asked and returns; the card
     * screen shows it (no card read here: the user types the fields) and 提交 hands it to the open form.
     */
    private static void photograph(ActivityController<DetailAndFlowActivity> run, int side) throws Exception {
        PeopleRun.layout(run.get());
        AppRun.click(run.get(), side);
        Intent camera = AppRun.nextStarted(run.get());
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        try (java.io.OutputStream out = run.get().getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Thread.sleep(1001);   // taking the photo (past the screen's repeated-start guard)
        shadowOf(run.get()).receiveResult(camera, Activity.RESULT_OK, null);
        IdentityCardInfoActivity card = AppRun.start(AppRun.nextStarted(run.get()));
        assertEquals(card.getString(R.string.id_card_information_was_not_identified), PeopleRun.toast());
        AppRun.click(card, R.id.tv_commit);
        run.newIntent(PeopleRun.next(card));   // the form is single task: its open screen takes the card
        AppRun.idle();
    }

    @Test
    public void emptyPhoneAndCodeAreRefused() {
        GetVerificationCodeActivity sms = openSmsCheck();
        AppRun.click(sms, R.id.tv_get);
        assertEquals(sms.getString(R.string.please_enter_your_cell_phone_number), PeopleRun.toast());
        AppRun.click(sms, R.id.btn_login);
        assertEquals(sms.getString(R.string.please_enter_a_verification_code), PeopleRun.toast());
    }
}
