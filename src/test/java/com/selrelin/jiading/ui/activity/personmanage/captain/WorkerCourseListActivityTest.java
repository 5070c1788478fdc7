package com.selrelin.jiading.ui.activity.personmanage.captain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J42: a worker's site entry starts with the SMS check of his phone, then the entry form for that phone. */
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
    public void checkedPhoneOpensTheEntryForm() {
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

        // the form refuses a worker without his photo before anything is sent
        DetailAndFlowActivity entry = AppRun.start(form);
        AppRun.click(entry, R.id.btn_commit);
        assertEquals(entry.getString(R.string.fragment_please_upload_your_avatar), PeopleRun.toast());
        assertTrue(PeopleRun.stored("worker").stream().noneMatch(w -> w.containsValue("13900000009")));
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
