/*
 * Loads areas of machinery, with the child departments of each area, for a state filter, and opens
 * a device chooser when an area or department is tapped. The "type" and "code" extras set the
 * title, the state sent in the query and which of two endpoints is called. A search edit, a
 * pull-to-refresh and every onResume all go through onError2. onDataSuccess turns each returned
 * area into an expandable group holding its child-department list, and then builds a new adapter.
 * A tap passes the tapped item's mechanical info list, together with type and code, on to
 * ChooseInOutDeviceForAreaActivity.
 */
package com.selrelin.jiading.ui.activity.devicemanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DeviceInOutBean;
import com.selrelin.jiading.model.devicemanage.InOutDeviceAreaBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.device.AreaDeviceAdapter;
import com.selrelin.jiading.ui.adapter.device.ExpandableAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DeviceAllInOutActivity extends BaseActivity {

    private CommonTopBar topBar;
    private AppCompatEditText searchEdit;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private AppCompatTextView tipText;
    private AppCompatImageView iconView;

    /**
     * Read from the "type" extra and defaults to 0 when the extra is absent. The values 1, 2 and 4
     * choose a title in initView and a state value in onError2, and the value is passed on to the
     * chooser unchanged.
     */
    private int type;
    /**
     * Read from the "code" extra with a default of 0. Only 2 selects the all-machines endpoint,
     * and the value is passed on to the chooser.
     */
    private int code;

    /**
     * Rebuilt from every non-empty response. It is cleared before it is refilled, so running the
     * query again replaces the groups instead of adding to them.
     */
    private List<ExpandableAdapter.Group2<InOutDeviceAreaBean, InOutDeviceAreaBean.ChildDeptListBean>> areaList = new ArrayList<>();

    @Override
    public void initData(Bundle bundle) {
        // initView and onError2 both branch on these values, so they must be read here before
        // either method runs.
        type = getIntent().getIntExtra("type", 0);
        code = getIntent().getIntExtra("code", 0);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        searchEdit = findViewById(R.id.et_key);
        refreshLayout = findViewById(R.id.sr_layout);
        recyclerView = findViewById(R.id.rv_device_add);
        tipText = findViewById(R.id.tv_tip);
        iconView = findViewById(R.id.iv_icon);

        // Only types 1, 2 and 4 set a title. For any other type, including the default 0, the top
        // bar keeps the title it already had.
        if (type == 1) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.play_equipment));
        } else if (type == 2) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.equipment_and_bothered));
        } else if (type == 4) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.document_collection));
        }
        // This tip only becomes visible when a response decodes to an empty list.
        tipText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.optional_equipment));
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {
            }
        });

        // Runs the same query with the current search text. The spinner is stopped in
        // onDataSuccess or in onDataFailure.
        refreshLayout.setOnRefreshListener(() -> onCheckAll());

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A query is sent after every edit. Typing three characters sends three queries,
                // each carrying the text as it stood after that edit.
                onError2();
            }
        });
    }

    private void onCheckAll() {
        onError2();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads every time the activity comes back to the foreground, for example when
        // the chooser closes.
        onError2();
    }

    /**
     * Builds the query body. Type 1 sends state 3, types 2 and 4 send state 1, and any other type
     * sends an object with no "state" key. The trimmed search text goes as "keyWord". A code of 2
     * selects the all-machines endpoint; any other code selects the filtered one.
     */
    private void onError2() {
        JSONObject jo = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jo, "keyWord", searchEdit.getText().toString().trim());
        if (type == 1) {
            ToolUtils.putJsonInt(jo, "state", 3);
        } else if (type == 2) {
            ToolUtils.putJsonInt(jo, "state", 1);
        } else if (type == 4) {
            ToolUtils.putJsonInt(jo, "state", 1);
        }
        if (code == 2) {
            sendRequest(URLManager.QueryAllMechanicalInfoByState, jo);
        } else {
            sendRequest(URLManager.QueryMechanicalInfoByState, jo);
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // The spinner is stopped before the action check, so any successful response stops it.
        refreshLayout.setRefreshing(false);
        // Both endpoints return the same area shape, so they share one decoding path.
        if (httpUtils.getAction() == URLManager.QueryMechanicalInfoByState.action || httpUtils.getAction() == URLManager.QueryAllMechanicalInfoByState.action) {
            List<InOutDeviceAreaBean> list = JsonFormat.decodeArrayData(result.getData(), InOutDeviceAreaBean.class);
            // A null result means the data could not be decoded. A toast is shown, and the list on
            // screen stays as it was.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // An empty result hides the list and shows the tip. areaList is not cleared here, but
            // it is hidden.
            if (list.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                return;
            }
            if (!list.isEmpty()) {
                areaList.clear();
                for (int i = 0; i < list.size(); i++) {
                    // Each group pairs an area with that area's own child-department list, which
                    // gives the adapter its expandable children.
                    areaList.add(new ExpandableAdapter.Group2<>(list.get(i), list.get(i).getChildDeptList()));
                }
                showAreaList(areaList);
                tipText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Each call installs a new layout manager and a new adapter. The divider is added only when no
     * decoration exists yet, so repeated loads do not stack dividers.
     */
    private void showAreaList(List<ExpandableAdapter.Group2<InOutDeviceAreaBean, InOutDeviceAreaBean.ChildDeptListBean>> areaList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                    ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        }
        AreaDeviceAdapter areaDeviceAdapter = new AreaDeviceAdapter(this);
        // This passes the field, and the caller passes that same list as the argument.
        areaDeviceAdapter.updateGroups(this.areaList);
        recyclerView.setAdapter(areaDeviceAdapter);

        areaDeviceAdapter.setOnGroupClickListener(new AreaDeviceAdapter.AreaClickListener() {
            @Override
            public void onChildClick(InOutDeviceAreaBean.ChildDeptListBean data) {
                // A department tap opens the chooser with only that department's machines.
                openDeviceChooser(data.getMechanicalInfoList());
            }

            @Override
            public void onGroupClick(InOutDeviceAreaBean data) {
                // An area tap opens the chooser with the area's own machine list.
                openDeviceChooser(data.getMechanicalInfoList());
            }
        });

        // When there is a single area, it is expanded so that its departments show at once. With
        // two or more areas, all stay collapsed until tapped.
        if (areaList.size() < 2) {
            areaDeviceAdapter.expandAll();
        }
    }

    private void openDeviceChooser(List<DeviceInOutBean> deviceList) {
        Intent it = new Intent(this, ChooseInOutDeviceForAreaActivity.class);
        it.putExtra("type", type);
        it.putExtra("code", code);
        // The cast throws ClassCastException unless the list at run time is Serializable.
        it.putExtra("list", (Serializable) deviceList);
        startActivity(it);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_statistic_page;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    @Override
    protected void initDefaultValues() {

    }
}
