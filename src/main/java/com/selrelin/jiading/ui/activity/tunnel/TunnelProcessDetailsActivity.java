/*
 * Shows the timing of one tunnel process, together with the people, devices and parameters that
 * took part in it. The summary comes from an intent extra, and the three lists are loaded from the
 * server. initDefaultValues fills the time rows from the extra and attaches three adapters to
 * lists that start empty. It then requests the detail, and onDataSuccess appends the returned
 * entries and notifies each adapter. When a "type" extra is present, the reason input and the
 * bottom buttons are hidden. Otherwise the user must enter a reason, which is sent on to
 * AddEfficacyManagementActivity.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.AddEfficacyManagementBean;
import com.selrelin.jiading.model.tunnel.TunnelProcessDetailsBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TunnelProcessDetailsActivity extends BaseActivity {

    private CommonTopBar topBar;
    private ItemView standardTimeView;
    private ItemView processBeginView;
    private ItemView processEndView;
    private ItemView realTimeView;
    private ItemView outTimeView;
    private AppCompatTextView deviceTitleView;
    private RecyclerView peopleRecycler;
    private RecyclerView deviceRecycler;
    private RecyclerView paramsRecycler;
    private EditText reasonEdit;
    private AppCompatButton cancelButton;
    private AppCompatButton commitButton;

    /**
     * This is null when the "efficacyProcess" extra is missing. Then the time rows and title stay
     * unset and no detail request is sent.
     */
    private AddEfficacyManagementBean.EfficacyProcessBean efficacyProcess;
    private DecoratedRecyclerAdapter<TunnelProcessDetailsBean.PeopleList> peopleAdapter;
    private DecoratedRecyclerAdapter<TunnelProcessDetailsBean.DeviceList> deviceAdapter;
    private DecoratedRecyclerAdapter<TunnelProcessDetailsBean.ParamsList> paramsAdapter;
    /**
     * Each list is created once in initData and handed to its adapter, so filling it later with
     * addAll and notifyDataSetChanged updates that same adapter.
     */
    private List<TunnelProcessDetailsBean.PeopleList> peopleList;
    private List<TunnelProcessDetailsBean.DeviceList> deviceList;
    private List<TunnelProcessDetailsBean.ParamsList> paramsList;

    private LinearLayout reasonLayout;
    private LinearLayout bottomLayout;

    /**
     * -1 means no "type" extra was given. Any other value hides the reason input and the bottom
     * buttons, whatever that value is.
     */
    private int type = -1;

    @Override
    public void initData(Bundle savedInstanceState) {
        efficacyProcess = (AddEfficacyManagementBean.EfficacyProcessBean) getIntent().getSerializableExtra("efficacyProcess");
        type = getIntent().getIntExtra("type", -1);
        peopleList = new ArrayList<>();
        deviceList = new ArrayList<>();
        paramsList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        standardTimeView = findViewById(R.id.item_1);
        processBeginView = findViewById(R.id.item_2);
        processEndView = findViewById(R.id.item_3);
        realTimeView = findViewById(R.id.item_4);
        outTimeView = findViewById(R.id.item_5);
        deviceTitleView = findViewById(R.id.item_7);
        peopleRecycler = findViewById(R.id.rv_list_1);
        deviceRecycler = findViewById(R.id.rv_list_2);
        paramsRecycler = findViewById(R.id.rv_list_3);
        reasonEdit = findViewById(R.id.edt_reason);
        cancelButton = findViewById(R.id.btn_cancel);
        commitButton = findViewById(R.id.btn_commit);
        reasonLayout = findViewById(R.id.lin_reason);
        bottomLayout = findViewById(R.id.lin_bottom);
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

        commitButton.setOnClickListener(this::submitReason);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void submitReason(View view) {
        // TextUtils.isEmpty treats only null or zero-length text as empty, so a reason made only
        // of spaces passes this check.
        if (TextUtils.isEmpty(reasonEdit.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_reason));
            return;
        }
        // The inherited params map is replaced with a one-entry map. It carries the reason to the
        // next screen rather than to a server request.
        params = new HashMap<>(1);
        params.put("reason", reasonEdit.getText().toString());
        // The reason goes to AddEfficacyManagementActivity through ToolUtils.openActivityClearTop,
        // with the params map passed along.
        ToolUtils.openActivityClearTop(this, AddEfficacyManagementActivity.class, params);
    }

    private void onCancelClick(View view) {
        finish();
    }

    @Override
    protected void initDefaultValues() {
        if (efficacyProcess != null) {
            topBar.setTitle(efficacyProcess.getEngineeringName());
            standardTimeView.setValue(DateUtils.formatHoursMinutes(efficacyProcess.getStandardTime()));
            processBeginView.setValue(efficacyProcess.getProcessBeginTime());
            processEndView.setValue(efficacyProcess.getProcessEndTime());
            realTimeView.setValue(DateUtils.formatHoursMinutes(efficacyProcess.getRealTime()));
            // A negative out time is shown as the "economy" string followed by its absolute value.
            // So -90 is shown as that label plus formatHoursMinutes(90), and zero or a positive
            // value is formatted as it is.
            if (efficacyProcess.getOutTime() < 0) {
                outTimeView.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.economy) + DateUtils.formatHoursMinutes(Math.abs(efficacyProcess.getOutTime())));
            } else {
                outTimeView.setValue(DateUtils.formatHoursMinutes(efficacyProcess.getOutTime()));
            }
        }
        // The people and device lists share one row layout, and each list maps its own fields onto
        // the same four views.
        peopleAdapter = new DecoratedRecyclerAdapter<TunnelProcessDetailsBean.PeopleList>(this, R.layout.adapter_tunnel_process_detail_list, peopleList) {
            @Override
            public void bindItem(CommonViewHolder holder, TunnelProcessDetailsBean.PeopleList item) {
                ImageView avatarView = (ImageView) holder.findView(R.id.iv_avatar);
                AppCompatTextView nameView = (AppCompatTextView) holder.findView(R.id.tv_name);
                AppCompatTextView typeView = (AppCompatTextView) holder.findView(R.id.tv_type);
                AppCompatTextView deptView = (AppCompatTextView) holder.findView(R.id.tv_value);

                // The default avatar image is passed as the last argument of every load call.
                GlideImageLoader.getInstance(TunnelProcessDetailsActivity.this).load(avatarView, item.getHeadImg(), R.mipmap.ic_default_avatar);
                nameView.setText(item.getRealName());
                typeView.setText("(" + item.getRoleName() + ")");
                deptView.setText(item.getDeptName());
            }
        };

        deviceAdapter = new DecoratedRecyclerAdapter<TunnelProcessDetailsBean.DeviceList>(this, R.layout.adapter_tunnel_process_detail_list, deviceList) {
            @Override
            public void bindItem(CommonViewHolder holder, TunnelProcessDetailsBean.DeviceList item) {
                ImageView avatarView = (ImageView) holder.findView(R.id.iv_avatar);
                AppCompatTextView nameView = (AppCompatTextView) holder.findView(R.id.tv_name);
                AppCompatTextView typeView = (AppCompatTextView) holder.findView(R.id.tv_type);
                AppCompatTextView deptView = (AppCompatTextView) holder.findView(R.id.tv_value);

                // Device rows reuse the avatar slot for the machine image, the name slot for the
                // type name, and the bracketed slot for the mechanical code.
                GlideImageLoader.getInstance(TunnelProcessDetailsActivity.this).load(avatarView, item.getMechanicalImages(), R.mipmap.ic_default_avatar);
                nameView.setText(item.getTypeName());
                typeView.setText("(" + item.getMechanicalCode() + ")");
                deptView.setText(item.getDeptName());
            }
        };

        paramsAdapter = new DecoratedRecyclerAdapter<TunnelProcessDetailsBean.ParamsList>(this, R.layout.adapter_tunnel_process_detail_params_list, paramsList) {
            @Override
            public void bindItem(CommonViewHolder holder, TunnelProcessDetailsBean.ParamsList item) {
                AppCompatTextView numView = (AppCompatTextView) holder.findView(R.id.tv_num);
                AppCompatTextView nameView = (AppCompatTextView) holder.findView(R.id.tv_name);
                AppCompatTextView valueView = (AppCompatTextView) holder.findView(R.id.tv_value);

                // Appending "" turns the sort number and the value into text, so sort number 2 is
                // shown as "2".
                numView.setText(item.getSortNum() + "");
                nameView.setText(item.getParamName());
                valueView.setText(item.getParamValue() + "");
            }
        };

        // Adapters are attached before the request, so the lists appear empty until onDataSuccess
        // fills them.
        peopleAdapter.setupRecyclerView(peopleRecycler, 1);
        deviceAdapter.setupRecyclerView(deviceRecycler, 1);
        paramsAdapter.setupRecyclerView(paramsRecycler, 1);

        // This runs regardless of type. The visibility of the reason area does not affect loading.
        loadProcessDetail();
        if (type != -1) {
            reasonLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            reasonEdit.setVisibility(View.GONE);
        }
    }

    private void loadProcessDetail() {
        if (efficacyProcess != null) {
            // The loading indicator opened here is closed in onDataSuccess, onDataFailure or
            // onRequestFinished.
            showDefaultLoading();
            params = new HashMap<>(2);
            params.put("engineeringCode", efficacyProcess.getEngineeringCode());
            params.put("processCode", efficacyProcess.getProcessCode());
            sendRequest(URLManager.Tunnel_Effect_GetProcessDetail, params);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_process_detail;
    }

    @Override
    public void handleNetworkChange(int currentStatus, boolean hasNetwork) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        dismissLoading();
        TunnelProcessDetailsBean processDetailsBean = JsonFormat.decodeData(result.getData(), TunnelProcessDetailsBean.class);
        if (processDetailsBean == null) {
            // An undecodable payload shows the formatting error that HttpUtils reports, and the
            // lists stay as they were.
            ToastHelper.showToast(utils.getFormatErrorMessage());
            return;
        } else {
            if (processDetailsBean != null) {
                if (processDetailsBean.getPeopleList() != null) {
                    // New entries are appended and the lists are never cleared first, so each
                    // successful reply adds its entries after any that are already shown. A null
                    // section leaves its list and adapter unchanged.
                    peopleList.addAll(processDetailsBean.getPeopleList());
                    peopleAdapter.notifyDataSetChanged();
                }
                if (processDetailsBean.getDeviceList() != null) {
                    deviceList.addAll(processDetailsBean.getDeviceList());
                    deviceAdapter.notifyDataSetChanged();
                    // The device title is rebuilt from the size of the returned list, so 3 devices
                    // put 3 into the text.
                    deviceTitleView.setText("参与设备（" + processDetailsBean.getDeviceList().size() + "台）");
                }
                if (processDetailsBean.getParamsList() != null) {
                    paramsList.addAll(processDetailsBean.getParamsList());
                    // The parameter header becomes visible whenever the reply has a non-null
                    // parameter list, even an empty one.
                    findViewById(R.id.lin_title).setVisibility(View.VISIBLE);
                    paramsAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        // The base class handles the failure first, then the loader is closed and the server's
        // message is shown as it is.
        super.onDataFailure(utils, result);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }
}
