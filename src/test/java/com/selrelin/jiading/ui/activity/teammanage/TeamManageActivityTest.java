package com.selrelin.jiading.ui.activity.teammanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** Work teams are added with their staff and leader, and come back in the team list. */
public class TeamManageActivityTest extends AppCase {

    @Test
    public void addedTeamIsListedEditedAndDeleted() {
        TeamManageActivity teams = (TeamManageActivity) AppRun.openMenu("classorg");
        AppRun.click(teams, R.id.top_bar_right);
        ActivityController<AddTeamActivity> add = Robolectric.buildActivity(AddTeamActivity.class, PeopleRun.next(teams)).setup();
        AddTeamActivity form = add.get();

        // members: the first two of the project staff
        AppRun.click(form, R.id.btn_select_staff);
        TeamStaffPickerActivity picker = AppRun.start(PeopleRun.next(form));
        AppRun.waitUntil(() -> PeopleRun.shows(picker, "李工"));
        PeopleRun.tapRow(picker, R.id.lv_staffs, 0);
        PeopleRun.tapRow(picker, R.id.lv_staffs, 1);
        AppRun.click(picker, R.id.btn_confirm);
        add.newIntent(PeopleRun.next(picker));

        // leader: the second of them
        AppRun.click(form, R.id.btn_select_leader);
        TeamStaffPickerActivity leader = AppRun.start(PeopleRun.next(form));
        PeopleRun.tapRow(leader, R.id.lv_staffs, 1);
        add.newIntent(PeopleRun.next(leader));

        ((EditText) form.findViewById(R.id.et_team_name)).setText("钢筋一班");
        AppRun.click(form, R.id.btn_confirm);
        Intent back = PeopleRun.next(form);
        assertEquals(TeamManageActivity.class.getName(), back.getComponent().getClassName());

        Map<String, Object> saved = AppRun.stored("team").get(0);
        assertEquals("1002", String.valueOf(saved.get("leader")));
        assertEquals(2, ((java.util.List<?>) saved.get("member")).size());
        TeamManageActivity list = AppRun.start(back);
        AppRun.waitUntil(() -> PeopleRun.shows(list, "钢筋一班") && PeopleRun.shows(list, "李工"));

        // edit: the form opens with its members and the leader marked, the new name is saved
        AppRun.layout(list);
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.lv_teams);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_edit).performClick();
        AddTeamActivity edit = AppRun.start(PeopleRun.next(list));
        AppRun.waitUntil(() -> PeopleRun.shows(edit, "钢筋一班"));
        assertEquals(1, ((java.util.List<?>) org.robolectric.util.ReflectionHelpers.getField(edit, "leaders")).size());
        assertTrue(PeopleRun.shows(edit.findViewById(R.id.lv_leaders), "李工"));
        ((EditText) edit.findViewById(R.id.et_team_name)).setText("钢筋二班");
        AppRun.click(edit, R.id.btn_confirm);
        TeamManageActivity edited = AppRun.start(PeopleRun.next(edit));
        AppRun.waitUntil(() -> PeopleRun.shows(edited, "钢筋二班"));
        assertEquals(1, AppRun.stored("team").size());

        // delete, confirmed in its dialog: the row and the record go
        AppRun.layout(edited);
        ((androidx.recyclerview.widget.RecyclerView) edited.findViewById(R.id.lv_teams)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
        TextView yes = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_right);
        yes.performClick();
        AppRun.waitUntil(() -> AppRun.stored("team").isEmpty() && !PeopleRun.shows(edited, "钢筋二班"));
        assertEquals(edited.getString(R.string.delete_the_success), AppRun.lastToast());
    }

    @Test
    public void teamWithoutNameOrMembersIsRefused() {
        TeamManageActivity teams = (TeamManageActivity) AppRun.openMenu("classorg");
        AppRun.click(teams, R.id.top_bar_right);
        AddTeamActivity form = AppRun.start(PeopleRun.next(teams));
        AppRun.click(form, R.id.btn_confirm);
        assertEquals(form.getString(R.string.please_fill_in_the_name_of_the_group), AppRun.lastToast());
        ((EditText) form.findViewById(R.id.et_team_name)).setText("钢筋二班");
        AppRun.click(form, R.id.btn_confirm);
        assertEquals(form.getString(R.string.please_select_the_team_members), AppRun.lastToast());
        // no leader can be picked before the members
        AppRun.click(form, R.id.btn_select_leader);
        assertEquals(null, org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity());
        assertTrue(AppRun.stored("team").isEmpty());
    }
}
