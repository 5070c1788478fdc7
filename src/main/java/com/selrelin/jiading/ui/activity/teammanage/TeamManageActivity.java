/*
 * Lists the teams, with pull-to-refresh, add, edit and delete. Teams load on start behind a
 * loading dialog, and load again without the dialog on refresh or on a new intent. Each load
 * replaces the shared teams list the adapter shows and toggles the empty view. Delete takes two
 * steps: onDelete remembers the team and shows a confirm dialog, then the right button sends
 * Delete_Team for it. A returned state of 1 removes the team locally.
 */
package com.selrelin.jiading.ui.activity.teammanage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.teammanage.Team;
import com.selrelin.jiading.ui.adapter.team.TeamAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DebugLog;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.Tipster;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TeamManageActivity extends BaseActivity implements TeamAdapter.TeamActionListener, CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener, Tipster.ButtonListener {


    private CommonTopBar topBar;
    private RecyclerView teamRecyclerView;
    private XswipeRefreshLayout refreshLayout;
    private TeamAdapter teamAdapter;
    private List<Team> teams = new ArrayList<>();
    private Tipster deleteTipster;
    /**
     * The team awaiting delete confirmation. Set in onDelete, and read when the dialog is
     * confirmed and when the delete succeeds.
     */
    private Team selectedTeam;
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_team_manage;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        deleteTipster = new Tipster(this);
        deleteTipster.setTitleText(ToolUtils.getStringRes(getBaseContext(), R.string.team_management));
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.layout_refresh);
        emptyView = findViewById(R.id.empty_view);
        teamRecyclerView = findViewById(R.id.lv_teams);
        teamRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        teamAdapter = new TeamAdapter(this, teams);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this);
        topBar.setCommonTopBarListener(this);
        teamAdapter.setListener(this);
        deleteTipster.setListener(this);
    }

    @Override
    protected void initDefaultValues() {
        teamRecyclerView.setAdapter(teamAdapter);

        loadTeams(true);
    }

    @Override
    public void handleNetworkChange(int networkStatus, boolean isNetCycle) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reloads without a dialog, for example when AddTeamActivity returns here after saving.
        loadTeams(false);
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
        AddTeamActivity.start(this, true, null);
    }

    @Override
    public void onEdit(int position, Team entity) {
        AddTeamActivity.start(this, false, entity);
    }

    @Override
    public void onDelete(int position, Team entity) {
        selectedTeam = entity;
        deleteTipster.setMessage("删除“" + entity.getName() + "” ?");
        deleteTipster.show();
    }

    @Override
    public void onDataSuccess(HttpUtils action, SimpleResult simpleResult) {
        DebugLog.error("TeamManageActivity  |  " + simpleResult.getData());
        if (action.getAction() == URLManager.Get_All_Teams.action) {
            try {
                // If the decode yields null, the ArrayList copy throws inside the try, and it is
                // reported as a format error.
                List<Team> list = new ArrayList<>(JsonFormat.decodeArrayData(simpleResult.getData(), Team.class));
                teams.clear();
                teams.addAll(list);
            } catch (Exception e) {
                // parse errors are reported; the list is refreshed below either way
                ToastHelper.showToast(action.getFormatErrorMessage());
            } finally {
                // Runs in finally, so the adapter and the empty view are refreshed even when
                // parsing failed.
                teamAdapter.notifyDataSetChanged();
                this.emptyView.setVisibility(teams.size() == 0 ? View.VISIBLE : View.GONE);
            }
        } else if (action.getAction() == URLManager.Delete_Team.action) {
            JSONObject jsonObject = ToolUtils.parseJsonObject(simpleResult.getData());
            if (jsonObject == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.deletion_of_shift_group_failed));
                return ;
            }
            // Only a state of 1 counts as success. Any other value shows the failure message and
            // keeps the list unchanged.
            if (1 == ToolUtils.getJsonInt(jsonObject, "state")) {
                showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.delete_the_success));
                // Removes the team remembered in onDelete, found by equality in the list.
                teams.remove(selectedTeam);
                teamAdapter.notifyDataSetChanged();
            } else {
                showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.delete_failed));
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils action, SimpleResult simpleResult) {
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils action) {
        dismissLoading();
        // Stops the pull-to-refresh spinner after every request, whether or not it came from a
        // pull.
        refreshLayout.setRefreshing(false);
    }

    private void loadTeams(boolean showDialog) {
        if (showDialog) {
            showDefaultLoading();
        }
        // The team list is requested with no parameters.
        sendRequest(URLManager.Get_All_Teams, null);
    }

    private void deleteTeam(String proDeptId) {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("proDeptId", proDeptId);
        sendRequest(URLManager.Delete_Team, params);
    }


    @Override
    public void onLeftClick(Dialog dialog, int which) {

    }

    @Override
    public void onRightClick(Dialog dialog, int which) {
        deleteTeam(selectedTeam.getProDeptId());
    }

    @Override
    public void onRefresh() {
        loadTeams(false);
    }
}
