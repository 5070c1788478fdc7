/*
 * Shows a total and a list of yield rows for one engineering item, and narrows the list on the
 * device by engineering type and by name. onCheckAll requests the data for the current period.
 * onDataSuccess shows the total, rebuilds the type picker's options from the response and stores
 * the rows in listItems. The chosen type code lives in selectView's tag, and both the picker's
 * findIndex and the text watcher's filterList filter listItems without a new request. A new date,
 * a refresh or an empty name field reloads through onCheckAll. Tapping a row opens one of two
 * detail screens through ToolUtils.openActivityNewTask with a parameter map.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.statistic.SecondYieldRspBean;
import com.selrelin.jiading.model.statistic.StatictisPartSelectBean;
import com.selrelin.jiading.ui.adapter.list2.SecondYieldAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SecondYieldActivity extends BaseActivity implements View.OnClickListener, XswipeRefreshLayout.OnRefreshListener {
    private String date;
    private String type;
    private String engineeringCategoryCode;
    private String engineeringCode;
    private String engineeringItemId;
    private String engineeringName;
    private String workAreaCodes;
    private CommonTopBar topBar;
    private EditText inputEdit;
    private TextView timeText;
    private RecyclerView recyclerView;
    private XswipeRefreshLayout refreshLayout;
    private PickerDialog objectPicker;
    private LinearLayout emptyLayout;
    private TextView nameText;
    private TextView selectView;
    private TextView countText;
    private ImageView clearButton;
    private SecondYieldAdapter adapter;
    /**
     * Holds the rows of the last successful response and is the source for every local filter.
     * Each success replaces it, possibly with null when the response carries no list.
     */
    private List<SecondYieldRspBean.ListBean> listItems;
    private CommonTimePicker timePicker;

    @Override
    public int getLayoutId() {
        return R.layout.activity_second_yield_page;
    }

    /**
     * Uses views assigned in initView, so that method has to run first.
     */
    @Override
    protected void initDefaultValues() {
        // the tag holds the selected engineering type code, "0" meaning all types
        selectView.setTag("0");
        date = getIntent().getStringExtra("date");
        type = getIntent().getStringExtra("type");
        engineeringCategoryCode = getIntent().getStringExtra("engineeringCategoryCode");
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        engineeringItemId = getIntent().getStringExtra("engineeringItemId");
        engineeringName = getIntent().getStringExtra("engineeringName");
        workAreaCodes = getIntent().getStringExtra("workAreaCodes");

        if (TextUtils.isEmpty(date)) {
            timeText.setText(com.selrelin.jiading.utils.date.DateUtils.getToday());
        } else {
            timeText.setText(date);
        }
        if ("history".equals(type)) {
            timeText.setVisibility(View.GONE);
        }

        // The adapter and the divider are set up once here, so later loads only call setData on
        // the same adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        adapter = new SecondYieldAdapter();
        recyclerView.setAdapter(adapter);
        // The picker has no options until a response carrying engineering types fills them through
        // showTypeOptions.
        objectPicker = new PickerDialog<StatictisPartSelectBean>(this);
        objectPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<StatictisPartSelectBean>() {
            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(PickerDialog dialog, StatictisPartSelectBean titleName) {
                dialog.dismiss();
                // The list is filtered using the picked code directly, and the tag is then updated
                // so the name filter applies the same type. This filter uses the type alone and
                // does not apply the text in the name field.
                findIndex(titleName.getCode());
                selectView.setText(titleName.getName());
                selectView.setTag(titleName.getCode());
            }
        });

        topBar.setTitle(engineeringName);
        if (!TextUtils.isEmpty(engineeringName)) {
            nameText.setText(engineeringName);
        }

        // First load, for the period shown in timeText.
        onCheckAll();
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
        inputEdit = findViewById(R.id.et_input_name);
        clearButton = findViewById(R.id.img_delete);
        selectView = findViewById(R.id.tv_select);
        countText = findViewById(R.id.tv_count);
        refreshLayout = findViewById(R.id.swipe_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this);
        timeText.setOnClickListener(this);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the selected type from the tag, and treats an empty tag as "0", meaning
                // all types.
                String code = (String) selectView.getTag();
                if (TextUtils.isEmpty(code)) {
                    code = "0";
                }
                // Clearing the field sends a fresh request. Otherwise the untrimmed text is used
                // as the filter, so "A " does not match "AB".
                if (TextUtils.isEmpty(s.toString().trim())) {
                    onCheckAll();
                } else {
                    filterList(code, s.toString());
                }

            }
        });
        selectView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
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
            case R.id.img_delete:
                inputEdit.setText("");
                break;
            case R.id.tv_select:
                objectPicker.show();
                // Preselects the picker by the displayed name, which matches an option's name once
                // the options are loaded.
                objectPicker.selectItem(selectView.getText().toString());
                break;
            default:
                break;
        }
    }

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
                // Any new period reloads the data for that period, and the rows arrive unfiltered.
                onCheckAll();
            }
        });
    }

    /**
     * Same request body as the sub-item screen's, but without a name or department, and the period
     * is taken from timeText for "day" and "month" only.
     */
    private void onCheckAll() {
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
        ToolUtils.putJsonString(obj, "proCode", AppConfig.proCode);
        showDefaultLoading();
        sendRequest(URLManager.Get_Statistics_Fourth_List, obj);
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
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

        if (http.getAction() == URLManager.Get_Statistics_Fourth_List.action) {
            SecondYieldRspBean rsp = (SecondYieldRspBean) JsonFormat.decodeData(result.getData(), SecondYieldRspBean.class);
            if (rsp != null) {
                showSummary(rsp);
                // The picker's options are replaced only when the response lists at least one
                // type. Otherwise the earlier options stay.
                if (rsp.getEngineeringType() != null && !rsp.getEngineeringType().isEmpty()) {
                    showTypeOptions(rsp.getEngineeringType());
                }
                listItems = rsp.getList();
                // A null or empty list shows the empty layout. Since listItems is already
                // replaced, later filters then do nothing.
                if (listItems != null && !listItems.isEmpty()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    showList(listItems);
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
     * Builds the options with the "all" entry first, coded "0", followed by one entry per returned
     * type in response order. For example, two types give three options.
     */
    private void showTypeOptions(List<SecondYieldRspBean.EngineeringTypeBean> engineeringTypeList) {
        List<StatictisPartSelectBean> options = new ArrayList<>();
        StatictisPartSelectBean optionAll = new StatictisPartSelectBean();
        optionAll.setName(ToolUtils.getStringRes(getBaseContext(), R.string.all));
        optionAll.setCode("0");
        options.add(optionAll);
        for (int i = 0; i < engineeringTypeList.size(); i++) {
            StatictisPartSelectBean optionBean = new StatictisPartSelectBean();
            optionBean.setName(engineeringTypeList.get(i).getEngineeringTypeName());
            optionBean.setCode(engineeringTypeList.get(i).getEngineeringTypeCode());
            options.add(optionBean);
        }
        objectPicker.setObjectItems(options);
    }

    /**
     * An empty id or "0" restores the full list. Any other id keeps only the rows whose type code
     * equals it exactly, and a null listItems leaves the adapter as it was.
     */
    private void findIndex(String id) {
        if (TextUtils.isEmpty(id) || "0".equals(id)) {
            onUncheckAll();
            return;
        }
        if (listItems == null) return;
        List<SecondYieldRspBean.ListBean> tmpList = new ArrayList<>();
        for (int i = 0; i < listItems.size(); i++) {
            if (listItems.get(i).getEngineeringTypeCode().equals(id)) {
                tmpList.add(listItems.get(i));
            }
        }
        adapter.setData(tmpList, type);
    }

    private void filterList(String code, String proName) {
        if (listItems == null || listItems.size() == 0) return;
        List<SecondYieldRspBean.ListBean> tmp = new ArrayList<>();
        // Code "0" or empty matches by name only. Any other code must also equal the row's type
        // code.
        if (TextUtils.isEmpty(code) || "0".equals(code)) {
            for (int i = 0; i < listItems.size(); i++) {
                if (listItems.get(i).getEngineeringShortName() != null && listItems.get(i).getEngineeringShortName().contains(proName)) {
                    tmp.add(listItems.get(i));
                }
            }
        } else {
            for (int i = 0; i < listItems.size(); i++) {
                if (listItems.get(i).getEngineeringTypeCode().equals(code) && listItems.get(i).getEngineeringShortName() != null && listItems.get(i).getEngineeringShortName().contains(proName)) {
                    tmp.add(listItems.get(i));
                }
            }
        }
        adapter.setData(tmp, type);
    }


    /**
     * Shows every loaded row again.
     */
    private void onUncheckAll() {
        adapter.setData(listItems, type);
    }

    /**
     * Sets a fixed label, then the response's day product formatted by NumberUtils.
     */
    private void showSummary(SecondYieldRspBean rsp) {
        nameText.setText("总产值：");
        countText.setText(NumberUtils.formatNumber(rsp.getDayProduct()));
    }

    private void showList(List<SecondYieldRspBean.ListBean> rspList) {
        adapter.setData(rspList, type);
        // The listener is set again on each load, but on the same adapter.
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(SecondYieldRspBean.ListBean bean) {
        openDetail(bean);
    }

    private void openDetail(SecondYieldRspBean.ListBean item) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("engineeringCode", item.getEngineeringCode());
        // The item id is passed on as a string.
        params.put("engineeringItemId", Integer.toString(item.getEngineeringItemId()));
        params.put("engineeringShortName", item.getEngineeringShortName());
        params.put("type", type);
        // Day and month forward the shown date; other types forward the launch intent's date.
        params.put("date", ("day".equals(type) || "month".equals(type)) ? timeText.getText().toString() : date);
        params.put("workAreaCodes", workAreaCodes);
        params.put("realOutputValue", item.getRealOutputValue());
        // Virtual-unit rows open BangSubItemDetailActivity and other rows open
        // ThirdYieldDetailActivity. Unlike the sub-item screen, workAreaCodes is forwarded and no
        // department id is.
        if (item.isVirtualUnit()) {
            ToolUtils.openActivityNewTask(this, BangSubItemDetailActivity.class, params);
        } else {
            ToolUtils.openActivityNewTask(this, ThirdYieldDetailActivity.class, params);
        }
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
        // A refresh reloads the data. showList then sets the full list, whatever type or name the
        // controls still show.
        onCheckAll();
    }
}
