/*
 * Shows management staff grouped by department in an expandable list and fetches members on
 * demand. initDefaultValues attaches the adapter and asks for the department list, and
 * showStaffGroups turns that response into group entries. When the adapter reports a group click
 * with a false flag and that group has no members yet, loadSubMembers requests that department's
 * members. onDataSuccess then writes them into the group's own list and redraws. Tapping a
 * member's phone dials the account value, and tapping the name opens the personal info screen.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.statistic.StaffGroupBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.device.ExpandableAdapter;
import com.selrelin.jiading.ui.adapter.list2.StaffGroupAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

//管理人员统计
public class ManageStatisticActivity extends BaseActivity {
    private CommonTopBar topBar;
    private RecyclerView recyclerView;
    private StaffGroupAdapter adapter;
    /**
     * Holds one entry per department, pairing the department with the list object that holds its
     * members. It is rebuilt from scratch on each department response.
     */
    private List<ExpandableAdapter.Group2<StaffGroupBean, StaffGroupBean.MemberListBean>> groupList = new ArrayList<>();
    /**
     * Member lists created for departments that arrived without one, shared with their group entry.
     */
    private Map<StaffGroupBean, List<StaffGroupBean.MemberListBean>> createdMemberLists = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_staistic;
    }

    @Override
    public void handleNetworkChange(int type, boolean on) {

    }

    @Override
    public void initData(Bundle bundle) {
        adapter = new StaffGroupAdapter(this, 1);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        recyclerView = findViewById(R.id.rv);

        // In a non-zero project mode the title includes the user's default project name inside the
        // brackets. Otherwise it uses the plain resource string.
        if (AppConfig.projectMode != 0){
            topBar.setTitle(String.format("管理人员（%s）", UserInfo.getInstance().getAccountConfigure().getDefaultProName()));
        }else {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.management_personnel));
        }
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });

        // Group clicks are passed to loadSubMembers with the adapter's flag unchanged.
        adapter.setOnItemClickListener((isExpand, group) -> {
            loadSubMembers(isExpand, group);
        });

        adapter.setStaffListener(new StaffGroupAdapter.StaffActionListener() {
            @Override
            public void onPhoneCall(StaffGroupBean.MemberListBean member) {

                // The member's account value is used as the number to dial. A null or empty
                // account shows a toast instead of opening the dialer.
                if (!TextUtils.isEmpty(member.getAccount())) {
                    ToolUtils.dialPhone(ManageStatisticActivity.this, member.getAccount());
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_number_cannot_be_empty));
                }
            }

            @Override
            public void onNameClick(StaffGroupBean.MemberListBean member) {
                openPersonalInfo(member);
            }
        });
    }

    // 展开时成员为空则请求该部门的成员
    private void loadSubMembers(boolean isExpand, StaffGroupBean member) {
        // The request fires only when the flag is false and the group's member list is null or
        // empty. A group that already has members is not refetched here, so it keeps showing the
        // earlier result.
        if (!isExpand) {
            if (member.getMemberList() == null || member.getMemberList().size() == 0) {
                showDefaultLoading();
                // Unlike the department request, this one sends a map. The department is passed as
                // the request's extra, and the sub-list handler looks up the group to fill from
                // sender.getTag().
                Map<String, Object> param = new HashMap<>(10);
                param.put("type", 1);
                param.put("proCode", AppConfig.proCode);
                param.put("deptId", member.getDeptId());
                this.sendRequestWithExtra(URLManager.Get_Person_Statistics_Second_Sub_List, param, member);
            }
        }
    }

    @Override
    protected void initDefaultValues() {
        // The list is set up before the first request goes out, so the department response always
        // arrives with the adapter attached.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);

        requestStaffGroups();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Asks for the current project's department list as a JSON body with type 1. The answer is
     * handled by the first branch of onDataSuccess.
     */
    private void requestStaffGroups() {
        showDefaultLoading();
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonObject, "type", 1);
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        this.sendRequest(URLManager.Get_Person_Statistics_Second_List, jsonObject);
    }

    @Override
    public void onDataFailure(HttpUtils sender, SimpleResult result) {
        // Only the server's message is shown, and the group and member lists stay as they were.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils req) {
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils sender, SimpleResult result) {
        // Two responses share this handler and are told apart by action: the department list and
        // one department's members.
        if (sender.getAction() == URLManager.Get_Person_Statistics_Second_List.action) {
            JSONObject jsonObject = ToolUtils.parseJsonObject(result.getData());
            if (jsonObject != null && jsonObject.has("deptTitle")) {
                JSONArray jsonArray = ToolUtils.getJsonArray(jsonObject, "deptTitle");
                if (jsonArray != null) {
                    List<StaffGroupBean> staffGroupBeans = JsonFormat.decodeArrayData(jsonArray.toString(), StaffGroupBean.class);
                    if (staffGroupBeans != null) {
                        // A decoded but empty deptTitle array returns quietly and leaves the
                        // previous groups on screen. Only a missing key, a null array or a failed
                        // decode shows the format error toast.
                        if (staffGroupBeans != null && !staffGroupBeans.isEmpty()) {
                            showStaffGroups(staffGroupBeans);
                        }
                        return;
                    }
                }
                ToastHelper.showToast(sender.getFormatErrorMessage());
            } else {
                ToastHelper.showToast(sender.getFormatErrorMessage());
            }
        } else if (sender.getAction() == URLManager.Get_Person_Statistics_Second_Sub_List.action) {
            JSONObject jsonObject = ToolUtils.parseJsonObject(result.getData());
            if (jsonObject != null && jsonObject.has("personnelInfos")) {
                JSONArray jsonArray = ToolUtils.getJsonArray(jsonObject, "personnelInfos");
                if (jsonArray != null) {
                    List<StaffGroupBean.MemberListBean> staffGroupBeans = JsonFormat.decodeArrayData(jsonArray.toString(), StaffGroupBean.MemberListBean.class);
                    if (staffGroupBeans != null) {
                        // If no group comes back with the response, the decoded members are
                        // dropped without any message.
                        StaffGroupBean officer = (StaffGroupBean) sender.getTag();
                        if (officer != null) {
                            // A group whose member list arrived null uses the list created for it
                            // in showStaffGroups. This relies on the same object being found again
                            // as a key in createdMemberLists.
                            List<StaffGroupBean.MemberListBean> members = officer.getMemberList() != null ? officer.getMemberList() : createdMemberLists.get(officer);
                            if (members != null) {
                                // The list is cleared and refilled in place rather than replaced,
                                // so the list object given to the group entry is the one that now
                                // holds the members. For example, a department fetched twice ends
                                // with only the second answer's members, not both sets.
                                members.clear();
                                members.addAll(staffGroupBeans);
                            }

                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        return;
                    }
                }
                ToastHelper.showToast(sender.getFormatErrorMessage());
            } else {
                ToastHelper.showToast(sender.getFormatErrorMessage());
            }
        }
    }

    /**
     * Both collections are cleared first so groups from an earlier response cannot linger. For
     * each department without a member list, an empty list is made, recorded in createdMemberLists
     * and paired with that department. For example, with department A (3 members) and department B
     * (null), A's own list and B's new empty list become the two entries.
     */
    private void showStaffGroups(List<StaffGroupBean> staffGroupBeans) {
        groupList.clear();
        createdMemberLists.clear();
        for (int i = 0; i < staffGroupBeans.size(); i++) {
            List<StaffGroupBean.MemberListBean> members = staffGroupBeans.get(i).getMemberList();
            if (members == null) {
                members = new ArrayList<>();
                createdMemberLists.put(staffGroupBeans.get(i), members);
            }
            groupList.add(new ExpandableAdapter.Group2<>(staffGroupBeans.get(i), members));
        }
        adapter.updateGroups(groupList);
    }

    private void openPersonalInfo(StaffGroupBean.MemberListBean member) {
        Intent intent = new Intent(this, WorkerPersonalInfoActivity.class);
        // When accountId is 0 nothing happens, so a member without an account opens no screen and
        // gives no feedback. Otherwise the personal info screen gets the account id and type 1.
        if (member.getAccountId() != 0) {
            intent.putExtra("accountId", member.getAccountId());
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }
}
