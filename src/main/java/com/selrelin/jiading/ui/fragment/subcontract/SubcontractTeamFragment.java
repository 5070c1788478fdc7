/*
 * Shows one contract's construction-team summary: a refresh sends two requests keyed by the
 * contract id, one for engineering totals that are summed into three counters and one for the team
 * list that fills the adapter. Both replies, and the reply to a delete, arrive in onDataSuccess
 * and are told apart by the request action. The adapter's row buttons read the team at the tapped
 * position from teamList and either open a follow-up screen with contract and team fields or
 * confirm and send a delete. teamList is the same list instance the adapter draws from, so it is
 * refilled in place and never replaced.
 */
package com.selrelin.jiading.ui.fragment.subcontract;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.subcontract.EngineeringZoneTotalInfo;
import com.selrelin.jiading.model.subcontract.TeamEnginneringInfo;
import com.selrelin.jiading.ui.activity.subcontract.SubcontractTeamBoundsActivity;
import com.selrelin.jiading.ui.activity.subcontract.SubcontractTeamContentAddActivity;
import com.selrelin.jiading.ui.activity.subcontract.SubcontractTeamContentDelActivity;
import com.selrelin.jiading.ui.adapter.subcontract.TeamAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.ConfirmDialog2;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubcontractTeamFragment extends BaseFragment {

    private AppCompatTextView tipView;
    private ItemView totalNumView, freeNumView, allocNumView;
    private WrapContentRecyclerView listView;

    private int contractId;
    private List<TeamEnginneringInfo> teamList;
    private TeamAdapter teamAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Falls back to -1 when the bundle has no contractId key; the fragment must be created
        // with an arguments bundle, or getArguments() returns null here.
        contractId = getArguments().getInt("contractId",-1);
        teamAdapter = new TeamAdapter(getActivity());
        // This instance is handed to the adapter in initDefaultValues, and later replies clear and
        // refill it so the adapter keeps seeing the same list.
        teamList = new ArrayList<>();
    }

    @Override
    public void initView(View parent) {
        totalNumView = parent.findViewById(R.id.item_total_num);
        allocNumView = parent.findViewById(R.id.item_alloc_num);
        freeNumView = parent.findViewById(R.id.item_free_num);
        listView = parent.findViewById(R.id.rv_list);
        tipView = parent.findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        teamAdapter.setOnItemClickListener(new TeamAdapter.OnItemClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // The position indexes teamList directly, which matches the adapter rows only
                // because the adapter holds this same list.
                TeamEnginneringInfo teamEnginneringInfo = teamList.get(position);
                Map<String,Object> map = new HashMap<>(10);
                map.put("contractId",contractId);
                map.put("deptId",teamEnginneringInfo.getDeptId());
                map.put("deptFunc",teamEnginneringInfo.getDeptFunc());
                // The zone name sent on comes from the parent nick name, and the team's item count
                // is passed as engineeringNum.
                map.put("zoneName",teamEnginneringInfo.getParentNickName());
                map.put("engineeringNum",teamEnginneringInfo.getItemCount());
                map.put("processName",teamEnginneringInfo.getProcessName());
                map.put("deptName",teamEnginneringInfo.getDeptNickName());
                // The bounds screen gets seven keys, more than the three team keys plus contractId
                // sent by the other two buttons.
                ToolUtils.openActivityClearTop(SubcontractTeamFragment.this, SubcontractTeamBoundsActivity.class,map);
            }

            @Override
            public void onEditClick(int position) {
                TeamEnginneringInfo teamEnginneringInfo = teamList.get(position);
                Map<String,Object> map = new HashMap<>(10);
                map.put("contractId",contractId);
                map.put("deptId",teamEnginneringInfo.getDeptId());
                map.put("deptFunc",teamEnginneringInfo.getDeptFunc());
                map.put("deptName",teamEnginneringInfo.getDeptNickName());
                ToolUtils.openActivityClearTop(SubcontractTeamFragment.this, SubcontractTeamContentAddActivity.class,map);
            }

            @Override
            public void onAddClick(int position) {
                TeamEnginneringInfo teamEnginneringInfo = teamList.get(position);
                Map<String,Object> map = new HashMap<>(10);
                map.put("contractId",contractId);
                map.put("deptId",teamEnginneringInfo.getDeptId());
                map.put("deptFunc",teamEnginneringInfo.getDeptFunc());
                map.put("deptName",teamEnginneringInfo.getDeptNickName());
                ToolUtils.openActivityClearTop(SubcontractTeamFragment.this, SubcontractTeamContentDelActivity.class,map);
            }

            @Override
            public void onMoreClick(final int position) {
                // A team that still owns items cannot be deleted: a count of 1 or more shows the
                // hint toast and no dialog opens.
                if (teamList.get(position).getItemCount()>0){
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_please_delete_the_scope_data_under_the_construction_team_first));
                    return;
                }
                new ConfirmDialog2(getActivity(), "请确认是否删除施工队？", new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The row is read again when the user confirms, still using the position
                        // captured when the button was tapped.
                        TeamEnginneringInfo item=teamList.get(position);
                        Map<String, Object> params=new HashMap<>(10);
                        // The delete names the team by its record id under contTeamId, not by its
                        // dept id.
                        params.put("contTeamId",item.getId());
                        sendRequest(URLManager.Del_Subcontract_Team,params);
                    }
                }).show();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // The list stays hidden behind the tip until the first team-list reply says there are
        // rows.
        listView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        teamAdapter.setTeamList(teamList);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setItemAnimator(new DefaultItemAnimator());
        // Rows are separated by an 8dp divider in the background colour.
        listView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F),ToolUtils.getColorSafe(R.color.bgColor)));
        listView.setAdapter(teamAdapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Both requests go out back to back, so their replies can arrive in either order; each is
        // handled by its own action branch.
        onDismissed();//获取施工总量
        loadTeamList();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult data) {
        if(httpUtils.getAction()== URLManager.Get_Subcontract_Engineering_Total_Number.action){//获取施工总量
            List<EngineeringZoneTotalInfo> entries= JsonFormat.decodeArrayData(data.getData(),EngineeringZoneTotalInfo.class);
            // A null result means the payload could not be decoded; the counters keep whatever
            // they showed before.
            if(entries==null){
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_getting_project_information_formatted));
                return;
            }
            // For two zones with allTotal 10 and 5, overAllot 4 and 1 and allot 6 and 4, the loop
            // gives 15 total, 5 allocated and 10 free.
            int allTotal=0;
            int overAllow=0;
            int remainAllow=0;
            for (EngineeringZoneTotalInfo item:entries){
                allTotal+=item.getAllTotal();
                overAllow+=item.getOverAllot();
                remainAllow+=item.getAllot();
            }
            totalNumView.setValue(allTotal+"");
            // The summed allot goes to the free counter and the summed overAllot to the allocated
            // counter.
            freeNumView.setValue(remainAllow+"");
            allocNumView.setValue(overAllow+"");
        }else if(httpUtils.getAction()== URLManager.Get_Subcontract_Team_Engineering_Info.action){//获取部门信息
            List<TeamEnginneringInfo> entries= JsonFormat.decodeArrayData(data.getData(),TeamEnginneringInfo.class);
            if(entries==null){
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_incorrect_format_of_construction_team_statistics_list));
                return;
            }
            // An empty reply switches to the tip, but the list is still cleared and the adapter
            // notified below, so stale rows do not stay behind.
            if (entries.size()==0) {
                listView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            }else {
                listView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
            }
            teamList.clear();
            teamList.addAll(entries);
            teamAdapter.notifyDataSetChanged();
        }else if(httpUtils.getAction()== URLManager.Del_Subcontract_Team.action){//删除施工队
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_the_contract_construction_team_was_deleted_successfully));
            // After a delete only the team list is reloaded; the totals are fetched again only on
            // the next refresh.
            loadTeamList();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult data) {
        ToastHelper.showToast(data.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after every request, so the loading indicator closes on success and on failure
        // alike.
        dismissLoading();
    }

    private void onDismissed(){
        Map<String,Object> map = new HashMap<>(10);
        // The request uses the key contId, while the screens opened from this fragment receive the
        // same value as contractId.
        map.put("contId",contractId);
        sendRequest(URLManager.Get_Subcontract_Engineering_Total_Number,map);
    }

    private void loadTeamList(){
        Map<String,Object> map = new HashMap<>(10);
        map.put("contId",contractId);
        sendRequest(URLManager.Get_Subcontract_Team_Engineering_Info,map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subcontract_team;
    }
}
