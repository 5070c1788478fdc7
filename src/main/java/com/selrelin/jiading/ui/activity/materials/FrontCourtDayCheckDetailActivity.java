package com.selrelin.jiading.ui.activity.materials;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.flow.SheetInputBena;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.ConcreteMarkMaterialListOne;
import com.selrelin.jiading.model.materials.FrontCourtDayCheckDetailBean;
import com.selrelin.jiading.model.materials.FrontCourtDayCheckDetailConcreteMarkMaterialListTwo;
import com.selrelin.jiading.ui.activity.enter.main.SheetActivity;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.flow.ItemNewReviewListView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Front-court (entry) day check of a material accounting: header, material summary by grade,
 * engineering detail, review list, and in approval mode (type 1) remark, signature and confirm.
 * Twin of RoadFrontDayCheckDetailActivity; rows open FrontCheckGradeDetailActivity and
 * FrontCheckPartDetailActivity.
 */
public class FrontCourtDayCheckDetailActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.CommonTopBarListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_front_court_day_check_detail;
    }

    private CommonTopBar topBar;
    private ItemView item1;
    private ItemView item2;
    private ItemView item3;
    private ItemView item4;
    private ItemView item5;
    private AppCompatTextView item6;
    private RecyclerView rvList1;
    private AppCompatTextView item7;
    private RecyclerView rvList2;
    private ItemView item8;
    private ItemNewReviewListView reviewList;
    private RelativeLayout rlCheck;
    private EditText etContent;
    private TextView tvCount;
    private ItemSignInputView item9;
    private AppCompatButton btnConfirm;

    private DecoratedRecyclerAdapter<ConcreteMarkMaterialListOne> mAdapter1;
    private DecoratedRecyclerAdapter<FrontCourtDayCheckDetailConcreteMarkMaterialListTwo> mAdapter2;
    private List<ConcreteMarkMaterialListOne> mList1;
    private List<FrontCourtDayCheckDetailConcreteMarkMaterialListTwo> mList2;
    private FrontCourtDayCheckDetailBean dayCheckDetail;

    private String processOddNo = "";
    /**
     * 0、普通查看，1、待我审批
     */
    private int checkType = 0;
    private String signature = "";
    private String taskOdd = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        processOddNo = getIntent().getStringExtra("processOdd");
        checkType = getIntent().getIntExtra("type", 0);
        if (checkType == 1) {
            taskOdd = getIntent().getStringExtra("taskOdd");
        }
        mList1 = new ArrayList<>();
        mList2 = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        item1 = findViewById(R.id.item_1);
        item2 = findViewById(R.id.item_2);
        item3 = findViewById(R.id.item_3);
        item4 = findViewById(R.id.item_4);
        item5 = findViewById(R.id.item_5);
        item6 = findViewById(R.id.item_6);
        rvList1 = findViewById(R.id.rv_list_1);
        item7 = findViewById(R.id.item_7);
        rvList2 = findViewById(R.id.rv_list_2);
        item8 = findViewById(R.id.item_8);
        reviewList = findViewById(R.id.review_list);
        rlCheck = findViewById(R.id.rl_check);
        etContent = findViewById(R.id.et_content);
        tvCount = findViewById(R.id.tv_count);
        item9 = findViewById(R.id.item_9);
        btnConfirm = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        item6.setOnClickListener(this);
        item7.setOnClickListener(this);
        item8.setOnClickListener(this);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvCount.setText(s.toString().length() + "/" + "100" + ToolUtils.getStringRes(getBaseContext(),
                        R.string.activity_word));
            }
        });
        btnConfirm.setOnClickListener(v -> onCheckAll());
    }

    @Override
    protected void initDefaultValues() {
        reviewList.setTitleName(ToolUtils.getStringRes(getBaseContext(), R.string.refer_to_the_process));

        mAdapter1 = new DecoratedRecyclerAdapter<ConcreteMarkMaterialListOne>(this, R.layout.adapter_road_front_day_check_detail_item, mList1) {
            @Override
            public void bindItem(CommonViewHolder holder, ConcreteMarkMaterialListOne mark) {
                if (mark.getLength() == 0.0) {
                    holder.setText2(R.id.tv_name, mark.getConcreteMark());
                } else {
                    holder.setText2(R.id.tv_name, mark.getConcreteMark() + "(" + mark.getLength() + ")");
                }
                holder.setText2(R.id.tv_1, mark.getUnit());
                holder.setText2(R.id.tv_2, Double.toString(mark.getDesignNum()));
                holder.setText2(R.id.tv_3, Double.toString(mark.getConsumeNum()));
                holder.setText2(R.id.tv_4, (mark.getRate() * 100.0) + "%");
                holder.setText2(R.id.tv_5, Double.toString(mark.getCkRatio()));
                holder.itemView.setOnClickListener(v -> {
                    params = new HashMap<String, Object>(2);
                    params.put("processOdd", processOddNo);
                    params.put("scpId", mark.getScpId());
                    ToolUtils.openActivityClearTop(FrontCourtDayCheckDetailActivity.this,
                            FrontCheckGradeDetailActivity.class, params);
                });
            }
        };

        mAdapter2 = new DecoratedRecyclerAdapter<FrontCourtDayCheckDetailConcreteMarkMaterialListTwo>(this,
                R.layout.adapter_road_front_day_check_detail_item, mList2) {
            @Override
            public void bindItem(CommonViewHolder holder, FrontCourtDayCheckDetailConcreteMarkMaterialListTwo part) {
                String name = part.getEngineeringName() + "(" + NumberUtils.formatStakeRange(part.getPrefix(),
                        part.getBeginStump(), part.getEndStump()) + ")";
                holder.setText2(R.id.tv_name, name);
                holder.setText2(R.id.tv_2, Double.toString(part.getDesignNum()));
                holder.setText2(R.id.tv_3, Double.toString(part.getConsumeNum()));
                holder.setText2(R.id.tv_4, part.getRate());
                holder.itemView.setOnClickListener(v -> {
                    params = new HashMap<String, Object>(4);
                    params.put("processCode", part.getProcessCode());
                    params.put("processOdd", processOddNo);
                    params.put("engineeringCode", part.getEngineeringCode());
                    params.put("engineeringName", name);
                    ToolUtils.openActivityClearTop(FrontCourtDayCheckDetailActivity.this,
                            FrontCheckPartDetailActivity.class, params);
                });
            }
        };

        mAdapter1.setupRecyclerView(rvList1, 0, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        mAdapter2.setupRecyclerView(rvList2, 0, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        rvList1.setAdapter(mAdapter1);
        rvList2.setAdapter(mAdapter2);

        if (checkType == 1) {
            rlCheck.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE);
            item9.setVisibility(View.VISIBLE);
            item9.setCode(10086);
        }

        loadCheckDetail();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
        if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(topBar.getRightTitle())) {
            Intent intent = new Intent(this, FlowChartActivity.class);
            intent.putExtra("processOdd", processOddNo);
            intent.putExtra("processCode", "");
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.item_6) {
            toggle(item6, rvList1);
        } else if (id == R.id.item_7) {
            toggle(item7, rvList2);
        } else if (id == R.id.item_8) {
            params = new HashMap<String, Object>(1);
            params.put("processOdd", processOddNo);
            sendRequest(URLManager.Create_ViewForm, params);
        }
    }

    /**
     * Shows or hides a list, with a down arrow when shown and a right arrow when hidden.
     */
    private void toggle(AppCompatTextView title, RecyclerView list) {
        boolean show = list.getVisibility() != View.VISIBLE;
        list.setVisibility(show ? View.VISIBLE : View.GONE);
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(),
                show ? R.mipmap.arrow_down_full : R.mipmap.arrow_right_full), null);
    }

    private void loadCheckDetail() {
        showDefaultLoading();
        params = new HashMap<String, Object>(1);
        params.put("processOdd", processOddNo);
        sendRequest(URLManager.Query_Before_Material_AccountingByProcessOdd, params);
    }

    private void onCheckAll() {
        if (TextUtils.isEmpty(signature)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_your_signature));
            return;
        }
        showDefaultLoading();
        params = new HashMap<String, Object>(3);
        params.put("taskOdd", taskOdd);
        params.put("remark", etContent.getText().toString().trim());
        params.put("signature", signature);
        sendRequest(URLManager.Review_Material_Accounting, params);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();
        if (request.getAction() == URLManager.Query_Before_Material_AccountingByProcessOdd.action) {
            dayCheckDetail = (FrontCourtDayCheckDetailBean) JsonFormat.decodeData(result.getData(),
                    FrontCourtDayCheckDetailBean.class);
            if (dayCheckDetail == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            mList1.clear();
            if (dayCheckDetail.getConcreteMarkMaterialListOne() != null) {
                mList1.addAll(dayCheckDetail.getConcreteMarkMaterialListOne());
            }
            mAdapter1.notifyDataSetChanged();
            mList2.clear();
            if (dayCheckDetail.getConcreteMarkMaterialListTwo() != null) {
                mList2.addAll(dayCheckDetail.getConcreteMarkMaterialListTwo());
            }
            mAdapter2.notifyDataSetChanged();

            reviewList.setSelectList(dayCheckDetail.getReviewList());
            item1.setValue(dayCheckDetail.getAccountingNo());
            item2.setValue(dayCheckDetail.getDeptName());
            item3.setValue(dayCheckDetail.getAccountingDate());
            item4.setValue(dayCheckDetail.getDeptAccountName());
            item5.setValue(dayCheckDetail.getAddTime());
        } else if (request.getAction() == URLManager.Review_Material_Accounting.action) {
            finish();
        } else if (request.getAction() == URLManager.Create_ViewForm.action) {
            SheetInputBena sheetInputBena = (SheetInputBena) JsonFormat.decodeData(result.getData(), SheetInputBena.class);
            if (sheetInputBena == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            Map<String, Object> sheetParams = new HashMap<String, Object>(4);
            sheetParams.put("tableCode", sheetInputBena.getTableCode());
            sheetParams.put("key", sheetInputBena.getKey());
            sheetParams.put("value", sheetInputBena.getValue());
            sheetParams.put("type", "FlowConfig");
            ToolUtils.openActivityClearTop(this, SheetActivity.class, sheetParams);
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isAvailable) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && requestCode == 10086) {
            String sign = data.getStringExtra("sign");
            if (!TextUtils.isEmpty(sign)) {
                item9.setSvgSign(sign);
                item9.setSvgSignNet(data.getStringExtra("signNet"));
                signature = item9.getSignStr();
            }
        }
    }
}
