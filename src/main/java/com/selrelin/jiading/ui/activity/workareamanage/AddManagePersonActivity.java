/*
 * Lets the user search people by real name and add the checked ones to the work area whose code
 * and name arrive in the launching intent. initData registers a broadcast receiver, builds the
 * adapter over workList and sends the first person query; initDefaultValues and initEvent use that
 * adapter, so initData must run before them. Query replies land in onDataSuccess, which refills
 * workList in place so the adapter keeps seeing the same list. The confirm button posts the
 * checked account ids, and a successful save broadcasts the area code and then closes the screen.
 */
package com.selrelin.jiading.ui.activity.workareamanage;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.workareamanage.MyBroadcastReceiver;
import com.selrelin.jiading.model.workareamanage.WorkAreaPersonListBean;
import com.selrelin.jiading.model.workareamanage.WorkPersonListBean;
import com.selrelin.jiading.ui.adapter.work.WorkAreaPersonAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.LineView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在选定的区域中添加人员
 */
public class AddManagePersonActivity extends BaseActivity {

    private LinearLayout chooseLayout;
    private TextView chooseText;
    private EditText searchEdit;
    private RecyclerView recyclerView;
    private AppCompatButton confirmButton;


    /**
     * Rows shown by the adapter, which is built over this exact list, so it is always cleared and
     * refilled in place rather than replaced.
     */
    private List<WorkAreaPersonListBean.WorkList> workList;
    private List<WorkPersonListBean.WorkRows> rowList;
    private WorkAreaPersonAdapter personAdapter;
    private TitleBarView titleBar;
    private IconButton checkedButton;
    private TextView tipText;
    private ConstraintLayout constraintLayout;
    private LinearLayout topLayout;
    private LineView line;

    private String workAreaCode, workAreaName;
    private MyBroadcastReceiver receiver;
    /**
     * Set by the choose-all toggle to workList.size() when everything is selected and to 0 when
     * cleared; single-row toggles leave it as is.
     */
    private int checkedCount = 0;
    /**
     * True after choose-all selected every row; unchecking any one row in setItemChecked resets
     * it.
     */
    private boolean allChecked;

    /**
     * Sent as the realName filter; it starts empty, so the first query from initData carries an
     * empty name.
     */
    private String searchKeyword = "";

    /**
     * Adds a 1dp divider in the background colour and shows the work area name in the tip text;
     * personAdapter and workAreaName both come from initData.
     */
    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(personAdapter);
        tipText.setText(workAreaName);
    }

    @Override
    public void initEvent() {
        // Every edit restarts the selection: the list is emptied and the choose-all label and icon
        // go back to the unselected look before a new query is sent with the current text.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Dropping the old rows at once also drops any checks on them; the query reply
                // fills the list again in onDataSuccess.
                workList.clear();
                personAdapter.notifyDataSetChanged();
                searchKeyword = s.toString();
                chooseText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                checkedButton.setIcon(R.mipmap.icon_empty_choose);
                if (!TextUtils.isEmpty(searchKeyword)) {
                    requestPersonList();
                } else {
                    requestPersonList();
                }
            }
        });


        // Checkbox changes reported by the adapter are routed through setItemChecked, which stores
        // the state on the row bean.
        personAdapter.setOnItemCheckedListener((item, isChecked) -> {
            setItemChecked(item, isChecked);
        });

        confirmButton.setOnClickListener((v) -> {
            onConfirmClick(v);
        });

        chooseLayout.setOnClickListener((v) -> {
            onChooseAllClick(v);
        });

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
    }


    /**
     * Stores the check state on the row bean, where onConfirmClick later reads it. If choose-all
     * had selected everything and one row is unchecked, the label returns to the "select all"
     * text, so the next tap on the choose-all row selects all again instead of clearing.
     */
    private void setItemChecked(WorkAreaPersonListBean.WorkList items, boolean isChecked) {
        if (allChecked && !isChecked) {
            allChecked = false;
            chooseText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
        }
        items.setChecked(isChecked);
        onCheckAll();
    }

    /**
     * Collects the account ids of checked rows in list order; with none checked it shows a toast
     * and sends nothing. Example: rows with ids 5, 8 and 9 where 5 and 9 are checked post [5, 9]
     * in one save request.
     */
    private void onConfirmClick(View v) {
        List<Integer> engineeringCodeList = new ArrayList<>();
        for (WorkAreaPersonListBean.WorkList items : workList) {
            if (items.isChecked()) {
                engineeringCodeList.add(items.getAccountId());
            }
        }
        if (engineeringCodeList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choose_at_least_one));
            return;
        }
        saveWorkAreaUsers(engineeringCodeList);
    }

    /**
     * The label text doubles as the toggle state: if it reads the "select all" string, every row
     * is checked and the label switches to the cancel text; otherwise every row is unchecked and
     * the label restored. The beans are changed directly, hence notifyDataSetChanged. Example:
     * with 3 rows, the first tap sets checkedCount to 3, the second back to 0.
     */
    private void onChooseAllClick(View v) {
        if (ToolUtils.getStringRes(getBaseContext(), R.string.all_choice).equals(chooseText.getText().toString())) {
            chooseText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));
            allChecked = true;
            for (WorkAreaPersonListBean.WorkList items : workList) {
                items.setChecked(true);
            }
            personAdapter.notifyDataSetChanged();
            checkedCount = workList.size();
            checkedButton.setIcon(R.mipmap.icon_add_all);
        } else {
            chooseText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
            allChecked = false;
            for (WorkAreaPersonListBean.WorkList items : workList) {
                items.setChecked(false);
            }
            personAdapter.notifyDataSetChanged();
            checkedCount = 0;
            checkedButton.setIcon(R.mipmap.icon_empty_choose);
        }
        onCheckAll();
    }

    /**
     * Asks for page 1 with a page size of 1000, so at most 1000 matches can show; the name filter
     * is nested under "data".
     */
    private void requestPersonList() {
        Map<String, Object> params = new HashMap<>(10);
        params.put("pageNum", "1");
        params.put("pageSize", "1000");
        Map<String, String> datas = new HashMap<>(10);
        datas.put("realName", searchKeyword);
        params.put("data", datas);
        sendRequest(URLManager.Get_Manager_getUserInfoByCondition, params);
    }

    /**
     * Posts the area code with the id list under "userId"; the reply is handled by the save branch
     * of onDataSuccess.
     */
    private void saveWorkAreaUsers(List<Integer> userIds) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("workAreaCode", workAreaCode);
        params.put("userId", userIds);
        sendRequest(URLManager.Get_Manager_saveWorkAreaUser, params);
    }

    /**
     * The receiver listens for the same custom action this screen broadcasts after a save and is
     * unregistered in onDestroy.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        receiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("my.MyBroadcastReceiver.custom.action2");
        registerReceiver(receiver, intentFilter);
        workList = new ArrayList<>();
        rowList = new ArrayList<>();
        personAdapter = new WorkAreaPersonAdapter(this, workList);
        workAreaName = getIntent().getStringExtra("workAreaName");
        workAreaCode = getIntent().getStringExtra("workAreaCode");
        allChecked = false;
        requestPersonList();
        onCheckAll();
    }

    /**
     * topLayout, line, constraintLayout and recyclerView are switched by onDataSuccess between the
     * list view and the empty view.
     */
    @Override
    public void initView() {
        topLayout = findViewById(R.id.ll_top);
        line = findViewById(R.id.line);
        searchEdit = findViewById(R.id.et_search);
        chooseLayout = findViewById(R.id.ll_choose);
        chooseText = findViewById(R.id.tv_choose);
        confirmButton = findViewById(R.id.btn_confirm);
        titleBar = findViewById(R.id.title_view);
        tipText = findViewById(R.id.tv_tip);
        checkedButton = findViewById(R.id.btn_checked);
        recyclerView = findViewById(R.id.recyclerView);
        constraintLayout = findViewById(R.id.constraint_layout);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Dispatches on the request's action. A null decode of a person reply shows an error toast and
     * leaves the list untouched; a save reply shows the server message.
     */
    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        super.onDataSuccess(utils, result);
        if (utils.getAction() == URLManager.Get_Manager_getUserInfoByCondition.action) {
            WorkAreaPersonListBean data = JsonFormat.decodeData(result.getData(), WorkAreaPersonListBean.class);
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.activity_get_user_info_error));
            } else {
                workList.clear();
                // A non-empty result shows the list, confirm button, divider line and top bar;
                // otherwise constraintLayout is shown in their place.
                if (data.getRows().size() > 0) {
                    workList.addAll(data.getRows());
                    recyclerView.setVisibility(View.VISIBLE);
                    constraintLayout.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.VISIBLE);
                } else {
                    constraintLayout.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Runs for empty results too, so the cleared list is redrawn.
                personAdapter.notifyDataSetChanged();
            }
        } else if (utils.getAction() == URLManager.Get_Manager_saveWorkAreaUser.action) {
            ToastHelper.showToast(result.getMsg());
            // Receivers registered for the custom action get the area code and tag "3"; the screen
            // closes only after the broadcast is sent.
            Intent intent = new Intent();
            intent.setAction("my.MyBroadcastReceiver.custom.action2");
            intent.putExtra("workAreaCode", workAreaCode);
            intent.putExtra("tag", "3");
            sendBroadcast(intent);
            finish();
        }
    }

    /**
     * Dismisses loading and shows the server's message from getMsg.
     */
    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
        dismissLoading();
        ToastHelper.showToast(result.getMsg());
    }

    /**
     * Called after every request, success or failure, so loading is always dismissed here.
     */
    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void onNetworkChanged(int netState, boolean isAvailable) {
        super.onNetworkChanged(netState, isAvailable);
    }

    @Override
    public void handleNetworkChange(int netState, boolean isAvailable) {

    }

    private void onCheckAll() {
        for (WorkAreaPersonListBean.WorkList items : workList) {
            items.isChecked();
        }
    }

    /**
     * Undoes the registration from initData; the null check covers the case where the receiver was
     * never created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_manage_add_person;
    }
}
