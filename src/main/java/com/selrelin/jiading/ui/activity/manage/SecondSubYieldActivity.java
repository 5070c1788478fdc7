/*
 * Shows the yield rows for one engineering item and one period, loads them from the server and
 * narrows them on the device by a keyword. initDefaultValues reads the launch extras that fix the
 * request parameters, then findIndex sends them with the shown date and the keyword. onDataSuccess
 * stores the decoded rows in rspList and builds a new adapter for them. Typing a keyword filters
 * rspList by short name, while an empty keyword, a pull to refresh or a newly picked date sends a
 * new request. Tapping a row opens one of two detail screens, passing the type, department and
 * period along.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.SecondSubYieldRspBean;
import com.selrelin.jiading.ui.adapter.list2.SecondSubYieldAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class SecondSubYieldActivity extends BaseActivity implements View.OnClickListener, XswipeRefreshLayout.OnRefreshListener {
    private String date;
    private String type;
    /**
     * Set to -1 when the launching intent has no "deptId" extra, and findIndex sends that value
     * unchanged.
     */
    private int deptId;
    private String engineeringCategoryCode;
    private String engineeringCode;
    private String engineeringItemId;
    private String engineeringName;
    private String workAreaCodes;
    private CommonTopBar topBar;
    private TextView timeText;
    private RecyclerView recyclerView;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private TextView nameText;
    private SecondSubYieldAdapter adapter;
    private CommonTimePicker timePicker;
    /**
     * Holds the rows from the last successful load, or null before the first one. filterList only
     * reads from it, and each successful response replaces it.
     */
    private List<SecondSubYieldRspBean> rspList;
    private DrawableEditText keyEdit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_second_sub_yield_page;
    }

    /**
     * Writes to timeText and nameText and then starts a request, so it needs the views that
     * initView looks up to be assigned first.
     */
    @Override
    protected void initDefaultValues() {
        date = getIntent().getStringExtra("date");
        type = getIntent().getStringExtra("type");
        engineeringCategoryCode = getIntent().getStringExtra("engineeringCategoryCode");
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        engineeringItemId = getIntent().getStringExtra("engineeringItemId");
        engineeringName = getIntent().getStringExtra("engineeringName");
        workAreaCodes = getIntent().getStringExtra("workAreaCodes");
        deptId = getIntent().getIntExtra("deptId", -1);

        // With no date extra the label shows today. For "day" and "month" this label text, not the
        // extra, is what findIndex sends as the date.
        if (TextUtils.isEmpty(date)) {
            timeText.setText(com.selrelin.jiading.utils.date.DateUtils.getToday());
        } else {
            timeText.setText(date);
        }
        // The label is hidden for "history". findIndex sends an empty date for any type other than
        // "day" or "month", whatever the label holds.
        if ("history".equals(type)) {
            timeText.setVisibility(View.GONE);
        }

        topBar.setTitle(engineeringName);
        if (!TextUtils.isEmpty(engineeringName)) {
            nameText.setText(engineeringName);
        }

        // First load, sent with whatever the keyword field holds, trimmed.
        findIndex(keyEdit.getText().toString().trim());
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View buttonView) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View buttonView) {

            }
        });
        recyclerView = findViewById(R.id.rv);
        timeText = findViewById(R.id.tv_time);
        nameText = findViewById(R.id.tv_name);
        refreshLayout = findViewById(R.id.swipe_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
        keyEdit = findViewById(R.id.et_key);

    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this);
        timeText.setOnClickListener(this);
        // Clearing the text fires afterTextChanged below, so tapping the right drawable also
        // reloads with an empty keyword.
        keyEdit.setOnDrawableRightListener(() -> clearKeyword());
        keyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty keyword filters the rows already loaded. An empty one sends a new
                // request with an empty name instead of restoring rspList on the device.
                if (!TextUtils.isEmpty(keyEdit.getText().toString().trim())) {
                    filterList(keyEdit.getText().toString().trim());
                } else {
                    findIndex("");
                }
            }
        });
        // the keyboard's search action filters the loaded list, or reloads it when the keyword is empty
        keyEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (!TextUtils.isEmpty(keyEdit.getText().toString().trim())) {
                    filterList(keyEdit.getText().toString().trim());
                } else {
                    findIndex("");
                }
                return true;
            }
            return false;
        });
    }

    private void clearKeyword() {
        keyEdit.setText("");
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                showTimePicker();
                break;
            default:
                break;
        }
    }

    /**
     * The picker mode follows the type: "day" picks a full date and "month" picks a year and
     * month. Each one starts from the label text parsed in the matching format.
     */
    private void showTimePicker() {
        Date date = null;
        if ("day".equals(type)) {
            timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
            date = DateUtils.parseDate(timeText.getText().toString());
        } else if ("month".equals(type)) {
            timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.YEAR_MONTH);
            date = DateUtils.parseMonth(timeText.getText().toString());
        }
        timePicker.show();
        timePicker.setTimeMillis(date.getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onCancel(Dialog dialog) {

            }

            @Override
            public void onConfirm(Dialog dialog, long timestamp) {
                if ("day".equals(type)) {
                    timeText.setText(DateUtils.formatDate(timestamp));
                } else if ("month".equals(type)) {
                    timeText.setText(DateUtils.formatMonth(timestamp));
                }
                // A new period needs new data, so the current keyword is sent again with the
                // request and the server narrows by name too.
                findIndex(keyEdit.getText().toString().trim());
            }
        });
    }

    /**
     * Builds the list request. proName goes out as "engineeringName". For example, with type
     * "history" the body carries date "" along with the launch extras, deptId and
     * AppConfig.proCode.
     */
    private void findIndex(String proName) {
        JSONObject obj = ToolUtils.newJsonObject();
        if ("day".equals(type) || "month".equals(type)) {
            ToolUtils.putJsonString(obj, "date", timeText.getText().toString());
        } else {
            ToolUtils.putJsonString(obj, "date", "");
        }
        ToolUtils.putJsonString(obj, "type", type);
        ToolUtils.putJsonString(obj, "engineeringCategoryCode", engineeringCategoryCode);
        ToolUtils.putJsonString(obj, "engineeringCode", engineeringCode);
        ToolUtils.putJsonString(obj, "engineeringItemId", engineeringItemId);
        ToolUtils.putJsonString(obj, "workAreaCodes", workAreaCodes);
        ToolUtils.putJsonString(obj, "engineeringName", proName);
        ToolUtils.putJsonInt(obj, "deptId", deptId);
        ToolUtils.putJsonString(obj, "proCode", AppConfig.proCode);
        // The loading indicator shown here is dismissed by onDataSuccess, onDataFailure or
        // onRequestFinished.
        showDefaultLoading();
        sendRequest(URLManager.Get_Sub_Statistics_Fourth_List, obj);
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
        // Stops the pull-to-refresh spinner so the gesture works again after an error.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        dismissLoading();
        refreshLayout.setRefreshing(false);

        // Only the list action updates the screen, and responses for any other action are ignored.
        if (http.getAction() == URLManager.Get_Sub_Statistics_Fourth_List.action) {
            rspList = JsonFormat.decodeArrayData(result.getData(), SecondSubYieldRspBean.class);
            // A null result means the data could not be decoded. The screen then shows a format
            // error and keeps the earlier list. A non-null empty result shows the empty layout
            // instead.
            if (rspList != null) {
                if (!rspList.isEmpty()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    showList(rspList);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                ToastHelper.showToast(http.getFormatErrorMessage());
            }
        }
    }

    /**
     * Builds a new adapter on every load. Removing decoration 0 before adding one keeps a single
     * divider across repeated loads, as long as nothing else adds decorations.
     */
    private void showList(List<SecondSubYieldRspBean> rspList) {
        adapter = new SecondSubYieldAdapter();
        adapter.setData(rspList, type);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // The listener has to be set again because the adapter was just replaced.
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(SecondSubYieldRspBean bean) {
        openDetail(bean);
    }

    private void openDetail(SecondSubYieldRspBean item) {
        Intent intent;
        // Virtual-unit rows open the subpackage detail screen, and all other rows open the
        // third-level yield detail.
        if (item.isVirtualUnit()) {
            intent = new Intent(SecondSubYieldActivity.this, BangSubItemDetailSubpackageActivity.class);
        } else {
            intent = new Intent(SecondSubYieldActivity.this, ThirdSubYieldDetailActivity.class);
        }
        intent.putExtra("engineeringCode", item.getEngineeringCode());
        // Appending "" sends these values as String extras. A short name that is null arrives as
        // the text "null".
        intent.putExtra("engineeringItemId", item.getEngineeringItemId() + "");
        intent.putExtra("engineeringShortName", item.getEngineeringShortName() + "");
        intent.putExtra("realOutputValue", item.getRealOutputValue());
        intent.putExtra("deptId", deptId);
        intent.putExtra("type", type);
        // Forwards the period currently shown for "day" and "month"; other types keep the launch date.
        intent.putExtra("date", ("day".equals(type) || "month".equals(type)) ? timeText.getText().toString() : date);
        startActivity(intent);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRefresh() {
        // A refresh keeps the current keyword in the request.
        findIndex(keyEdit.getText().toString().trim());
    }

    private void filterList(String proName) {
        // Nothing happens until a non-empty load has arrived, which also means adapter is already
        // set by showList whenever the loop below runs.
        if (rspList == null || rspList.size() == 0) return;
        List<SecondSubYieldRspBean> tmp = new ArrayList<>();
        for (int i = 0; i < rspList.size(); i++) {
            // This is a case-sensitive substring match, and rows without a short name are skipped.
            // For example, keyword "B" matches "AB1" but not "ab1".
            if (rspList.get(i).getEngineeringShortName() != null && rspList.get(i).getEngineeringShortName().contains(proName)) {
                tmp.add(rspList.get(i));
            }
        }
        // Only the adapter's contents change, and rspList keeps the full loaded set for the next
        // keyword.
        adapter.setData(tmp, type);
    }
}
