/*
 * Shows staff statistics as an expandable list of department groups, loading the groups once when
 * default values are set and loading a group's members only when that group is opened. loadGroups
 * and loadSubList send requests, and their replies arrive in onDataSuccess, which tells them apart
 * by action. A member request carries its group bean as the request tag. showGroups pairs each
 * group bean with one member list object, held both by the adapter's Group2 entry and by
 * memberLists, so a later member reply fills that same list in place and only needs a refresh.
 * Each request first shows a loading indicator, which onRequestFinished dismisses.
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
import com.selrelin.jiading.model.statistic.StaffGroupBean.MemberListBean;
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
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WorkStatisticActivity extends BaseActivity {
    private StaffGroupAdapter adapter;
    private RecyclerView recyclerView;
    private List<ExpandableAdapter.Group2<StaffGroupBean, MemberListBean>> groups = new ArrayList<>();
    /**
     * Keyed by object identity, not equals, so a lookup only succeeds with the exact bean instance
     * that showGroups stored, which is the one the adapter hands back and that travels as the
     * request tag.
     */
    private final Map<StaffGroupBean, List<MemberListBean>> memberLists = new IdentityHashMap<>();
    private CommonTopBar topBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_staff_staistics;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new StaffGroupAdapter(this, 2);

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        recyclerView = findViewById(R.id.rv);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopRightButtonClick(View rightButton) {

            }

            @Override
            public void onTopLeftButtonClick(View leftButton) {
                WorkStatisticActivity.this.finish();
            }
        });

        // The adapter reports the clicked group bean itself, which loadSubList passes on as the
        // request tag.
        adapter.setOnItemClickListener((isExpand, parent) -> loadSubList(isExpand, parent));

        adapter.setStaffListener(new StaffGroupAdapter.StaffActionListener() {
            @Override
            public void onPhoneCall(MemberListBean memberListBean) {
                // The account string is used as the number to dial; an empty one shows a toast
                // instead of opening the dialer.
                if (!TextUtils.isEmpty(memberListBean.getAccount())) {
                    ToolUtils.dialPhone(WorkStatisticActivity.this, memberListBean.getAccount());
                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_number_cannot_be_empty));
                }
            }

            @Override
            public void onNameClick(MemberListBean memberListBean) {
                openPersonalInfo(memberListBean);
            }
        });
    }

    // Members of a group are requested the first time it is expanded.
    private void loadSubList(boolean isExpand, StaffGroupBean parent) {
        // A request is sent only when isExpand is false and the bean's own member list is null or
        // empty, so a group whose members came with the group reply never triggers a second
        // request.
        if (!isExpand) {
            if (parent.getMemberList() == null || parent.getMemberList().size() == 0) {
                showDefaultLoading();
                Map<String, Object> params = new HashMap<>(10);
                params.put("type", 2);
                params.put("proCode", AppConfig.proCode);
                params.put("deptId", parent.getDeptId());
                // Passing parent as the extra lets onDataSuccess find which group the returned
                // members belong to.
                sendRequestWithExtra(URLManager.Get_Person_Statistics_Second_Sub_List, params, parent);
            }
        }
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Draws a 1dp divider in the background colour between rows.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // The adapter is attached before the request goes out, so the reply only has to update its
        // groups.
        loadGroups();
        // With a non-zero project mode the title names the default project from the user's account
        // configuration; with mode 0 it falls back to a fixed string resource.
        if (AppConfig.projectMode != 0) {
            topBar.setTitle(String.format("在场产业工人（%s）", UserInfo.getInstance().getAccountConfigure().getDefaultProName()));
        } else {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.field_worker));
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    private void loadGroups() {
        showDefaultLoading();
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "type", 2);
        ToolUtils.putJsonString(params, "proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Person_Statistics_Second_List, params);

    }

    /**
     * Covers both request kinds; the server message is shown as is.
     */
    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult data) {
        if (request.getAction() == URLManager.Get_Person_Statistics_Second_List.action) {
            JSONObject response = ToolUtils.parseJsonObject(data.getData());
            // A missing key, a null array and a failed decode each end with the same format-error
            // toast and leave the list unchanged.
            if (response == null || !response.has("deptTitle")) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            JSONArray array = ToolUtils.getJsonArray(response, "deptTitle");
            if (array == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            List<StaffGroupBean> list = JsonFormat.decodeArrayData(array.toString(), StaffGroupBean.class);
            if (list == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // An empty group list is neither an error nor shown, so whatever groups were displayed
            // before stay on screen.
            if (list != null && !list.isEmpty()) {
                showGroups(list);
            }
        } else if (request.getAction() == URLManager.Get_Person_Statistics_Second_Sub_List.action) {
            JSONObject response = ToolUtils.parseJsonObject(data.getData());
            if (response == null || !response.has("personnelInfos")) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            JSONArray array = ToolUtils.getJsonArray(response, "personnelInfos");
            if (array == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            List<MemberListBean> list = JsonFormat.decodeArrayData(array.toString(),
                    MemberListBean.class);
            if (list == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // The tag is the bean passed to sendRequestWithExtra; memberLists returns null for it
            // only if showGroups has since rebuilt the map with new instances, and then the reply
            // is dropped.
            StaffGroupBean parent = (StaffGroupBean) request.getTag();
            if (parent != null) {
                List<MemberListBean> members = memberLists.get(parent);
                if (members != null) {
                    // The list is refilled in place rather than replaced, because the Group2 built
                    // for this bean holds this same list object.
                    members.clear();
                    members.addAll(list);
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void showGroups(List<StaffGroupBean> list) {
        // Both collections are rebuilt together, so every group in groups has exactly one matching
        // entry in memberLists.
        groups.clear();
        memberLists.clear();
        for (int i = 0; i < list.size(); i++) {
            List<MemberListBean> members = list.get(i).getMemberList();
            // A group with no members yet gets an empty list, giving the later member reply an
            // object to fill. For example, three beans where only the second has members produce
            // three Group2 entries: an empty list, the bean's own list, and another empty list.
            if (members == null) {
                members = new ArrayList<>();
            }
            memberLists.put(list.get(i), members);
            groups.add(new ExpandableAdapter.Group2<StaffGroupBean, MemberListBean>(
                    list.get(i), members));
        }

        adapter.updateGroups(groups);
    }

    private void openPersonalInfo(MemberListBean memberListBean) {
        Intent intent = new Intent(WorkStatisticActivity.this, WorkerPersonalInfoActivity.class);
        // A member whose accountId is 0 does nothing when clicked and shows no message.
        if (memberListBean.getAccountId() != 0) {
            intent.putExtra("accountId", memberListBean.getAccountId());
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    }
}
