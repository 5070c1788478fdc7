package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J157: the safety education notice form is filled in order; a notice without a name is refused. */
@RunWith(RobolectricTestRunner.class)
public class SafeServiceCenterActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    @Test
    public void noticeWithoutNameIsRefused() {
        SafeServiceCenterActivity center = (SafeServiceCenterActivity) AppRun.openMenu("safely_education");
        PeopleRun.titleIcon(center, R.id.title_view);
        AddSafetySendEducNoticeActivity form = AppRun.start(AppRun.nextStarted(center));

        // the contractor picker waits for the name, and so does the confirm button
        AppRun.click(form, R.id.item_special_contract);
        assertEquals(form.getString(R.string.please_fill_in_the_safety_education_name), PeopleRun.toast());
        assertTrue(org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity() == null);
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(PeopleRun.stored("safeEducation").isEmpty());
    }
}
