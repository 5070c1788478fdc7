/*
 * Lists roles loaded from the Get_Role_By_Role_Org request with roleOrgs "5" and lets the user
 * tick any of them. Roles whose ids appear in the "roleList" extra start out ticked. The top bar's
 * right button ticks or clears all of them, and pull-to-refresh loads the list again. On commit,
 * the names of the ticked roles are joined with commas and sent to DetailAndFlowActivity with type
 * 0, together with the full role list, and this screen then closes.
 */
package com.selrelin.jiading.ui.activity.personmanage.captain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.ProfessionBean;
import com.selrelin.jiading.model.personmanage.ProfessionBeanList;
import com.selrelin.jiading.ui.adapter.personmanage.ProfessionSelectAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceProjectListActivity extends BaseActivity implements ProfessionSelectAdapter.ProfessionCheckListener,
        CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {

    private CommonTopBar topBar;

    private LinearLayout emptyLayout;
    private AppCompatImageView emptyIcon;
    private AppCompatTextView emptyText;

    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ProfessionSelectAdapter adapter;
    /**
     * The list the adapter displays. It is created in initData and only cleared and refilled after
     * that, so the adapter's reference stays valid.
     */
    private List<ProfessionBean> professions;
    private AppCompatButton commitButton;
    /**
     * Gets the decoded role list on each successful load and is sent with the commit as
     * "professionBeanList".
     */
    private ProfessionBeanList professionList = new ProfessionBeanList();

    /**
     * Starts empty. When nothing is ticked, the commit sends an empty string as "projects".
     */
    private String selectedNames = "";

    /**
     * Ids of roles to tick when the list loads. This may be null if the extra is missing, which
     * the load step checks for.
     */
    private ArrayList<Integer> roleIds;

    @Override
    public void initData(Bundle saveInstanceState) {
        professions = new ArrayList<>();
        roleIds = getIntent().getIntegerArrayListExtra("roleList");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        emptyLayout = findViewById(R.id.lin_no_list);
        emptyIcon = findViewById(R.id.iv_icon);
        emptyText = findViewById(R.id.tv_tip);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initDefaultValues() {
        adapter = new ProfessionSelectAdapter(this, professions);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.HORIZONTAL, ToolUtils.dpToPx(8.0F),
                ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag marks the first ticked role, so the commas go only between names. For
                // example, if the first and third of three roles are ticked, the result is "A,C".
                boolean flag = true;
                for (int i = 0; i < professions.size(); i++) {
                    if (professions.get(i).isChoiced()) {
                        if (flag) {
                            selectedNames = professions.get(i).getRoleName();
                            flag = false;
                        } else {
                            selectedNames = selectedNames + "," + professions.get(i).getRoleName();
                        }
                    }
                }
                Intent intent = new Intent(ChoiceProjectListActivity.this, DetailAndFlowActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("projects", selectedNames);
                // Sends the ProfessionBeanList filled in onDataSuccess, which was given the same
                // decoded list that backs the display.
                intent.putExtra("professionBeanList", professionList);
                startActivity(intent);
                // Closing after starting the next screen keeps this picker out of the back stack.
                finish();
            }
        });
        onError2();
    }

    private void onError2() {
        // Uses the params map, and each call makes a new one. This is called both on first display
        // and on pull-to-refresh.
        params = new HashMap<>(10);
        params.put("roleOrgs", "5");
        sendRequest(URLManager.Get_Role_By_Role_Org, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {
        // 选择
        boolean isChoiced = false;
        // The current right-side title decides the action. If it reads "all choice", everything is
        // ticked and the title switches to "cancel all choice". Otherwise everything is cleared
        // and the title switches back.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.all_choice).equals(topBar.getRightTitle())) {
            topBar.setRightTitle(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));
            isChoiced = true;
        } else {
            topBar.setRightTitle(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
            isChoiced = false;
        }
        // The title toggles even when the list is empty. Only the ticking loop and the redraw are
        // skipped.
        if (null == professions || professions.size() <= 0) {
            return;
        }
        for (ProfessionBean bean : professions) {
            bean.setChoiced(isChoiced);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        // Stops the refresh spinner for any successful reply, before the action is checked.
        refreshLayout.setRefreshing(false);
        if (utils.getAction() == URLManager.Get_Role_By_Role_Org.action) {
            List<ProfessionBean> mProfessions = JsonFormat.decodeArrayData(result.getData(), ProfessionBean.class);
            // A null list means the data could not be decoded. The old list stays on screen and a
            // format error toast is shown.
            if (null == mProfessions) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            professionList.setCertificationList(mProfessions);
            professions.clear();
            // An empty role list hides both the list and the commit button, so nothing can be
            // committed.
            if (null == mProfessions || mProfessions.size() <= 0) {
                refreshLayout.setVisibility(View.GONE);
                commitButton.setVisibility(View.GONE);
            } else {
                // Pre-ticks each returned role whose id is in roleIds. Roles without a matching id
                // keep whatever ticked state they had when decoded.
                if(roleIds != null && roleIds.size()>0){
                    for(ProfessionBean bean : mProfessions){
                        if(roleIds.contains(bean.getRoleId())){
                            bean.setChoiced(true);
                        }
                    }
                }
                professions.addAll(mProfessions);
                refreshLayout.setVisibility(View.VISIBLE);
                commitButton.setVisibility(View.VISIBLE);
            }
            // Redraws the adapter over the cleared and refilled list, including when it is now
            // empty.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
        // Stops the spinner on failure too, since onDataSuccess is not called in that case.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh sends the same request again. The ticks are rebuilt only from the
        // decoded data and roleIds.
        onError2();
    }

    @Override
    public void onItemChecked(int position, boolean isChecked) {
        // The adapter reports a checkbox change by position, and the matching bean in professions
        // is updated. The commit reads these flags later.
        professions.get(position).setChoiced(isChecked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_project_list;
    }

    @Override
    public void handleNetworkChange(int id, boolean isConnected) {

    }
}
