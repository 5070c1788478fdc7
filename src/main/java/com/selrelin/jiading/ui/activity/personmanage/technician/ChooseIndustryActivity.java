/*
 * Lets a technician split an inspection's notified users into a duty group and a no-duty group,
 * then hands both groups on. On start it requests the users for the inspectionId from the intent,
 * and onDataSuccess stores the result in both allUsers and uncheckedUsers as the same list object
 * and shows it. Each duty or no-duty confirmation moves the checked users into the matching
 * accumulating list, keeps only the unchecked users in allUsers, and rebuilds the adapter on them.
 * When no users remain, the InspectionUsers holding both lists is sent to
 * TechInspectNoticeActivity. Back press and the title-bar return ask for confirmation while
 * unchecked users remain.
 */
package com.selrelin.jiading.ui.activity.personmanage.technician;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.InspectionUsers;
import com.selrelin.jiading.model.personmanage.ViewInspectionNoticeUsers;
import com.selrelin.jiading.ui.adapter.inspect.InspectUserChoiceAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own click listener for the buttons and as the adapter's check listener, so checks
 * made in the list arrive in onItemChecked.
 */
public class ChooseIndustryActivity extends BaseActivity implements View.OnClickListener, InspectUserChoiceAdapter.OnItemCheckListener {
    private TitleBarView titleBarView;
    private LinearLayout noListLayout;
    private AppCompatImageView iconView;
    private AppCompatTextView tipText;
    private RecyclerView recyclerView;
    private Button unregisterButton;
    private Button noDutyButton;
    private Button dutyButton;
    private Button confirmButton;
    private LinearLayout bottomLayout;
    private InspectUserChoiceAdapter adapter;
    /**
     * Users not yet assigned to a group, null until the load succeeds. After each confirmation it
     * becomes the filtered unchecked list, so a user can be assigned only once.
     */
    private List<ViewInspectionNoticeUsers> allUsers;
    /**
     * The list the adapter currently shows; onItemChecked indexes it by row position, and
     * select-all and the back guard act on it.
     */
    private List<ViewInspectionNoticeUsers> uncheckedUsers;
    private ConfirmDialog confirmDialog;
    /**
     * Read from the launching intent, 0 when absent. It is sent with the user query and to the
     * unregistered-worker screen.
     */
    private int inspectionId = 0;
    /**
     * The duty list and the no-duty list below collect confirmed users across rounds and are not
     * cleared here, so rounds append: 2 users in one duty round and 1 in a later one leave 3.
     */
    private List<ViewInspectionNoticeUsers> dutyCheckedUsers= new ArrayList<>();
    private List<ViewInspectionNoticeUsers> noDutyCheckedUsers= new ArrayList<>();
    /**
     * Carries list1 (duty) and list2 (no-duty) to TechInspectNoticeActivity as an intent extra.
     */
    private InspectionUsers inspectionUsers = new InspectionUsers();

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_industry;
    }

    @Override
    public void initData(Bundle savedState) {
        // Created here because initEvent registers on this adapter and initDefaultValues attaches
        // it to the list, so both dereference it.
        adapter = new InspectUserChoiceAdapter(this);
        inspectionId = getIntent().getIntExtra("inspectionId",0);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.title_view);
        noListLayout = findViewById(R.id.lin_no_list);
        iconView = findViewById(R.id.iv_icon);
        tipText = findViewById(R.id.tv_tip);
        recyclerView = findViewById(R.id.recyclerView);
        unregisterButton = findViewById(R.id.btn_unregister);
        noDutyButton = findViewById(R.id.btn_noduty);
        dutyButton = findViewById(R.id.btn_duty);
        confirmButton = findViewById(R.id.btn_confirm);
        bottomLayout = findViewById(R.id.lin_bottom);
    }

    @Override
    public void initEvent() {
        unregisterButton.setOnClickListener(this);
        noDutyButton.setOnClickListener(this);
        dutyButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        adapter.setOnItemClickListener(this);
        titleBarView.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {
            }

            @Override
            public void onReturnClick() {
                // uncheckedUsers is null before the load and becomes empty only once every user is
                // assigned, so the warning appears only while users are still waiting. On confirm
                // the activity finishes and then the dialog is dismissed.
                if (null != uncheckedUsers && uncheckedUsers.size()>0){
                    ConfirmDialog confirmDialog1 = new ConfirmDialog(ChooseIndustryActivity.this,
                            "当前有未完成的巡检人员,您确定要返回吗？请谨慎操作",
                            ToolUtils.getStringRes(getBaseContext(),R.string.action_ok),
                            ToolUtils.getStringRes(getBaseContext(),R.string.cancel));
                    confirmDialog1.setListener(new ConfirmDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            finish();
                            confirmDialog1.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            confirmDialog1.dismiss();
                        }
                    });
                    confirmDialog1.show();
                    return;
                }
                finish();
            }

            @Override
            public void onTextClick() {
                if (null == uncheckedUsers){
                    return;
                }
                // The title text doubles as the toggle state. While it shows the select-all label,
                // a tap checks every shown user and switches the label to cancel-all. Otherwise
                // the tap unchecks them all and restores the select-all label.
                if (ToolUtils.getStringRes(getBaseContext(),R.string.all_choice).equals(titleBarView.getText())){
                    titleBarView.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.cancel_all_choice));
                    for (ViewInspectionNoticeUsers user : uncheckedUsers){
                        user.setChecked(true);
                    }
                }else {
                    titleBarView.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.all_choice));
                    for (ViewInspectionNoticeUsers user : uncheckedUsers){
                        user.setChecked(false);
                    }
                }
                // Hands the same list, with its changed check states, back to the adapter.
                adapter.setUsers(uncheckedUsers);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_unregister:
                // Passes inspectionId through the inherited params map so the form works on the
                // same inspection.
                params = new HashMap<>(10);
                params.put("inspectionId",inspectionId);
                ToolUtils.openActivityClearTop(ChooseIndustryActivity.this, AddNoRegisterWorkerInfoActivity.class, params);
                break;
            case R.id.btn_noduty:
                // An empty allUsers means every user has been assigned, so only a toast is shown.
                // A null list does not stop here.
                if (null != allUsers && allUsers.size() == 0){
                    ToastHelper.showToastInActivity(this,ToolUtils.getStringRes(getBaseContext(),R.string.you_have_finished_the_inspection));
                    return;
                }
                confirmDialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(),R.string.activity_whether_to_submit_immediately),
                        ToolUtils.getStringRes(getBaseContext(),R.string.action_ok),ToolUtils.getStringRes(getBaseContext(),R.string.cancel));
                confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Splits allUsers by check state: checked users join noDutyCheckedUsers
                        // and the rest form the new uncheckedUsers. For example, 5 users with 2
                        // checked append 2 and leave 3.
                        uncheckedUsers = new ArrayList<>();
                        for (ViewInspectionNoticeUsers user : allUsers){
                            if (!user.isChecked()){
                                uncheckedUsers.add(user);
                            }else {
                                noDutyCheckedUsers.add(user);
                            }
                        }
                        inspectionUsers.setList2(noDutyCheckedUsers);
                        // Assigned users drop out of allUsers so a later round cannot assign them
                        // again.
                        allUsers = uncheckedUsers;
                        if (null != allUsers && allUsers.size() == 0){
                            ToastHelper.showToastInActivity(ChooseIndustryActivity.this,ToolUtils.getStringRes(getBaseContext(),R.string.you_have_finished_the_inspection));
                            // With nobody left, the accumulated groups go to the notice screen.
                            // This activity is not finished here.
                            Intent intent = new Intent(ChooseIndustryActivity.this,TechInspectNoticeActivity.class);
                            intent.putExtra("inspectionUsers",inspectionUsers);
                            startActivity(intent);
                            confirmDialog.dismiss();
                        }else {
                            // A new adapter is built on the remaining users and registered with
                            // this listener again, so row positions match uncheckedUsers.
                            adapter = new InspectUserChoiceAdapter(ChooseIndustryActivity.this);
                            adapter.setUsers(uncheckedUsers);
                            adapter.setOnItemClickListener(ChooseIndustryActivity.this);
                            recyclerView.setAdapter(adapter);
                            confirmDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
                break;
            // Follows the same flow as the no-duty button, but checked users go to
            // dutyCheckedUsers and into list1.
            case R.id.btn_duty:
                if (null != allUsers && allUsers.size() == 0){
                    ToastHelper.showToastInActivity(this,ToolUtils.getStringRes(getBaseContext(),R.string.you_have_finished_the_inspection));
                    return;
                }
                confirmDialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(),R.string.whether_to_submit_immediately),
                        ToolUtils.getStringRes(getBaseContext(),R.string.action_ok),ToolUtils.getStringRes(getBaseContext(),R.string.cancel));
                confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        uncheckedUsers = new ArrayList<>();
                        for (ViewInspectionNoticeUsers user : allUsers){
                            if (!user.isChecked()){
                                uncheckedUsers.add(user);
                            }else {
                                dutyCheckedUsers.add(user);
                            }
                        }
                        inspectionUsers.setList1(dutyCheckedUsers);
                        allUsers = uncheckedUsers;
                        if (null != allUsers && allUsers.size() == 0){
                            ToastHelper.showToastInActivity(ChooseIndustryActivity.this,ToolUtils.getStringRes(getBaseContext(),R.string.you_have_finished_the_inspection));
                            Intent intent = new Intent(ChooseIndustryActivity.this,TechInspectNoticeActivity.class);
                            intent.putExtra("inspectionUsers",inspectionUsers);
                            startActivity(intent);
                            confirmDialog.dismiss();
                        }else {
                            adapter = new InspectUserChoiceAdapter(ChooseIndustryActivity.this);
                            adapter.setUsers(uncheckedUsers);
                            adapter.setOnItemClickListener(ChooseIndustryActivity.this);
                            recyclerView.setAdapter(adapter);
                            confirmDialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.show();
                break;
            case R.id.btn_confirm:

                break;
        }
    }

    @Override
    protected void initDefaultValues() {
        // Sets up the list before any data arrives. The divider is 1 dp in bgColor.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // Starts the user query. The empty adapter is already attached and gets filled in
        // onDataSuccess.
        onError2();
    }

    /**
     * Shows the loading indicator and posts inspectionId to the notice-users endpoint. The
     * indicator is dismissed in onDataSuccess, onDataFailure or onRequestFinished.
     */
    private void onError2() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("inspectionId",inspectionId);
        sendRequest(URLManager.View_Inspection_Notice_Users, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        dismissLoading();
        // The result is handled according to the action of the request that finished.
        if (httpUtils.getAction() == URLManager.View_Inspection_Notice_Users.action){
            allUsers = JsonFormat.decodeArrayData(simpleResult.getData(), ViewInspectionNoticeUsers.class);
            // Sharing one list object means checks made through uncheckedUsers are seen when
            // allUsers is filtered on confirm.
            uncheckedUsers = allUsers;
            // A null or empty result shows the empty-state layout and hides the list and the
            // bottom bar.
            if (null != allUsers && allUsers.size()>0){
                adapter.setUsers(allUsers);
                noListLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);
            }else {
                noListLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        }else if (httpUtils.getAction() == URLManager.Update_Inspection_UserListStatus.action){
            ToastHelper.showToastInActivity(this,ToolUtils.getStringRes(getBaseContext(),R.string.submitted_successfully));
            // Rebuilds uncheckedUsers from allUsers, leaving out checked users, and shows only
            // those.
            uncheckedUsers = new ArrayList<>();
            for (ViewInspectionNoticeUsers user : allUsers){
                if (!user.isChecked()){
                    uncheckedUsers.add(user);
                }
            }
            adapter.setUsers(uncheckedUsers);
        }else if (httpUtils.getAction() == URLManager.Go_Next_Inspection_NoticeProcess.action){
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        // Applies the same guard as the title-bar return: a warning while users remain, otherwise
        // finish at once.
        if (null != uncheckedUsers && uncheckedUsers.size()>0){
            ConfirmDialog confirmDialog1 = new ConfirmDialog(this,
                    "当前有未完成的巡检人员,您确定要返回吗？请谨慎操作",
                    ToolUtils.getStringRes(getBaseContext(),R.string.action_ok),
                    ToolUtils.getStringRes(getBaseContext(),R.string.cancel));
            confirmDialog1.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    finish();
                    confirmDialog1.dismiss();
                }

                @Override
                public void onCancel() {
                    confirmDialog1.dismiss();
                }
            });
            confirmDialog1.show();
            return;
        }
        finish();
    }

    @Override
    public void onItemChecked(int position, boolean isChecked) {
        // Any single change resets the title to select-all, so the next title tap checks every
        // user again.
        titleBarView.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.all_choice));
        // position is used as an index into uncheckedUsers, the list the current adapter was
        // given.
        ViewInspectionNoticeUsers users = uncheckedUsers.get(position);
        users.setChecked(isChecked);
    }
}
