/*
 * Form for creating or editing a team: a name, a set of selected staff, and one leader who must be
 * among them. initData reads the add/edit flag and the optional Team from the intent. In edit
 * mode, initDefaultValues fills the staff and leader lists from that team. Choosing staff or a
 * leader launches TeamStaffPickerActivity, and its result comes back through onNewIntent with a
 * flag saying which list it fills. Confirm checks the name, members and leader, then sends
 * Add_Team or Update_Team with the members' account ids.
 */
package com.selrelin.jiading.ui.activity.teammanage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.teammanage.Team;
import com.selrelin.jiading.ui.adapter.team.TeamStaffDeleteAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DebugLog;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.TeamStaffListView;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddTeamActivity extends BaseActivity implements View.OnClickListener, TeamStaffDeleteAdapter.TeamStaffDeleteListener, CommonTopBar.TopBarButtonListener {

    private CommonTopBar topBar;
    private AppCompatEditText teamNameEdit;
    private View selectLeaderButton;
    private View selectStaffButton;
    private Button confirmButton;

    private TeamStaffListView staffListView;
    private TeamStaffListView leaderListView;
    private TeamStaffDeleteAdapter staffAdapter;
    private TeamStaffDeleteAdapter leaderAdapter;
    /**
     * Can hold unselected staff after a picker result. The selected flag marks actual membership,
     * and confirm counts only selected entries.
     */
    private List<Team.Staff> staffs = new ArrayList<>();
    /**
     * Only the first entry is ever used as the team leader.
     */
    private List<Team.Staff> leaders = new ArrayList<>();
    private boolean isAddMode;
    private TextView staffCountView;
    private TextView leaderCountView;
    private Team team;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_team;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With no extra present, the screen opens in add mode.
        isAddMode = getIntent().getBooleanExtra("KEY_IS_ADD", true);
        // Null in add mode, since TeamManageActivity starts add mode with a null team.
        team = (Team) getIntent().getSerializableExtra("KEY_TEAM_DATA");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        teamNameEdit = findViewById(R.id.et_team_name);
        selectLeaderButton = findViewById(R.id.btn_select_leader);
        selectStaffButton = findViewById(R.id.btn_select_staff);
        confirmButton = findViewById(R.id.btn_confirm);

        staffListView = findViewById(R.id.lv_staffs);
        staffAdapter = new TeamStaffDeleteAdapter(this, staffs);
        staffListView.setAdapter(staffAdapter);

        leaderListView = findViewById(R.id.lv_leaders);
        staffCountView = findViewById(R.id.tv_select_worker);
        leaderCountView = findViewById(R.id.tv_select_leader);
        leaderAdapter = new TeamStaffDeleteAdapter(this, leaders);
        leaderListView.setAdapter(leaderAdapter);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        selectLeaderButton.setOnClickListener(this);
        selectStaffButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        staffAdapter.setOnTeamStaffDeleteListener(this);
        leaderAdapter.setOnTeamStaffDeleteListener(this);
    }

    @Override
    protected void initDefaultValues() {
        if (isAddMode) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.the_new_group));
            staffCountView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice));
            leaderCountView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice));
        } else {
            teamNameEdit.setText(team.getName());
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.the_editorial_team));
            staffCountView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.to_modify));
            leaderCountView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.to_modify));

            // Every existing member is marked selected. Leaders, found through isLeader, stay in
            // staffs as well as going into leaders.
            if (team != null) {
                List<Team.Staff> staffList = team.getStaffList();
                staffs.clear();
                leaders.clear();
                for (Team.Staff staff : staffList) {
                    if (staff.isLeader()) {
                        leaders.add(staff);
                    }
                    staff.setSelected(true);
                    staffs.add(staff);
                }
                leaderAdapter.notifyDataSetChanged();
                staffAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void handleNetworkChange(int networkStatus, boolean isNetCycle) {
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View btnLeft) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View btnRight) {

    }

    @Override
    public void onStaffDelete(TeamStaffDeleteAdapter adapter, Team.Staff staff) {
        // The adapter's identity decides which list loses the deleted entry.
        if (adapter == leaderAdapter) {
            leaders.remove(staff);
            leaderAdapter.notifyDataSetChanged();
        } else {
            staffs.remove(staff);
            staffAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The result says whether it is a leader or a staff selection. A missing list empties the
        // target.
        boolean isGetLeader = intent.getBooleanExtra("KEY_IS_SELECT_LEADER", false);
        ArrayList<Team.Staff> list = (ArrayList<Team.Staff>) intent.getSerializableExtra("SELECTED_LIST_DATA");
        if (isGetLeader) {
            leaders.clear();
            if (list != null) {
                leaders.addAll(list);
            }
            leaderAdapter.notifyDataSetChanged();
        } else {
            // staffs now points at the picker's list, which may include unselected entries. The
            // adapter is given only the selected ones through setStaffs.
            staffs = list != null ? list : new ArrayList<Team.Staff>();
            ArrayList<Team.Staff> newList = new ArrayList<>();
            if (list != null && list.size() != 0) {
                for (Team.Staff staff : list) {
                    if (staff.isSelected()) {
                        newList.add(staff);
                    }
                }
            }
            staffAdapter.setStaffs(newList);
            staffAdapter.notifyDataSetChanged();

            // drop the chosen leader if he is no longer among the selected staff
            if (leaders.size() >= 1) {
                // Only the first leader is checked against the new selection. Example: if the
                // leader's account id is 7 and 7 is not among the selected staff, leaders is
                // cleared.
                int accountId = leaders.get(0).getAccountId();
                boolean has = false;
                for (Team.Staff staff : newList) {
                    if (staff.getAccountId() == accountId) {
                        has = true;
                        break;
                    }
                }
                if (!has) {
                    leaders.clear();
                }
                leaderAdapter.notifyDataSetChanged();
            }
        }
        DebugLog.error("AddTeamActivity  " + isGetLeader + "  , " + (list == null ? 0 : list.size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_select_staff:
                if (staffs == null) {
                    staffs = new ArrayList<>();
                }
                // Hands the picker the whole staffs list, selected and unselected, as the current
                // state.
                TeamStaffPickerActivity.start(this, false, (ArrayList<Team.Staff>) staffs);
                break;
            case R.id.btn_select_leader: {
                // A leader can be picked only after some staff exist, and only from the staff
                // currently marked selected.
                if (staffs.size() == 0) {
                    showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_team_members));
                    return ;
                }
                ArrayList<Team.Staff> checkedStaffs = new ArrayList<>();
                for (Team.Staff staff : this.staffs) {
                    if (staff.isSelected()) {
                        checkedStaffs.add(staff);
                    }
                }
                TeamStaffPickerActivity.start(this, true, checkedStaffs);
                break;
            }
            case R.id.btn_confirm:
                // Only TextUtils.isEmpty is checked, and the untrimmed text is sent as deptName.
                String name = teamNameEdit.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_name_of_the_group));
                    return ;
                }
                if (staffs.size() == 0) {
                    showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_team_members));
                    return ;
                }
                if (leaders.size() == 0) {
                    showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.please_choose_the_monitor));
                    return ;
                } else {
                    // Collects the selected members' account ids and confirms the leader is one of
                    // them. Example: with selected ids 3, 7, 9 and leader 7, member is [3, 7, 9]
                    // and leader is 7. A leader of 5 shows an error and nothing is sent.
                    List<Integer> list = new ArrayList<>();
                    boolean has = false;
                    for (Team.Staff staff : this.staffs) {
                        if (staff.isSelected()) {
                            if (leaders.get(0).getAccountId() == staff.getAccountId()) {
                                has = true;
                            }
                            list.add(staff.getAccountId());
                        }
                    }
                    if (!has) {
                        showMessage("班长错误，请重新选择");
                        return ;
                    } else {
                        if (isAddMode) {
                            showDefaultLoading();
                            Map<String, Object> params = new HashMap<>(10);
                            params.put("member", list);
                            params.put("deptName", name);
                            params.put("leader", leaders.get(0).getAccountId());
                            sendRequest(URLManager.Add_Team, params);
                        } else {
                            showDefaultLoading();
                            Map<String, Object> params = new HashMap<>(10);
                            // Edit mode adds the edited team's proDeptId, so the server updates
                            // that team instead of creating one.
                            params.put("proDeptId", team.getProDeptId());
                            params.put("member", list);
                            params.put("deptName", name);
                            params.put("leader", leaders.get(0).getAccountId());
                            sendRequest(URLManager.Update_Team, params);
                        }
                    }
                }

                break;
        }
    }

    @Override
    public void onDataSuccess(HttpUtils action, SimpleResult simpleResult) {
        if (action.getAction() == URLManager.Add_Team.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.add_a_success));
            // TeamManageActivity reloads its teams in onNewIntent whenever it receives a new
            // intent.
            ToolUtils.openActivity(this, TeamManageActivity.class);
        } else if (action.getAction() == URLManager.Update_Team.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.edit_success));
            ToolUtils.openActivity(this, TeamManageActivity.class);
        }
    }

    @Override
    public void onDataFailure(HttpUtils action, SimpleResult simpleResult) {
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils action) {
        dismissLoading();
    }

    /**
     * TeamManageActivity calls this with isAdd true and a null team for a new team, or with false
     * and the tapped team to edit it.
     */
    public static void start(Context context, boolean isAdd, Team team) {
        Intent intent = new Intent(context, AddTeamActivity.class);
        intent.putExtra("KEY_IS_ADD", isAdd);
        intent.putExtra("KEY_TEAM_DATA", team);
        context.startActivity(intent);
    }
}
