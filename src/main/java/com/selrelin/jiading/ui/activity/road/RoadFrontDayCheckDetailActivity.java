/*
 * Shows one front-court daily check accounting record, identified by the process number passed in
 * the intent, and in approval mode lets the reviewer sign and submit a review. After setup,
 * loadCheckDetail requests the record, and onDataSuccess fills the header items, the material
 * summary list, the engineering detail list and the review history. Each engineering row fetches
 * its design detail only when it is first expanded, and the target RecyclerView reaches the
 * response handler through rvList3. Each request goes through sendRequest and returns to
 * onDataSuccess, which picks a branch by the request action; the shared params map is rebuilt
 * before each request.
 */
package com.selrelin.jiading.ui.activity.road;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selrelin.jiading.model.materials.FrontCourtDayCheckDetailConcreteMarkMaterialListTwo;
import com.selrelin.jiading.model.road.PartCheckDetailBean;
import com.selrelin.jiading.model.road.RoadFrontCourtDayCheckDetailBean;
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
 * @Description 路基/路面前场日核查数量总表
 */
public class RoadFrontDayCheckDetailActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.CommonTopBarListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_front_court_day_check_detail;
    }

    /**
     * 顶部栏
     */
    private CommonTopBar topBar;

    /**
     * 会计凭证编号
     */
    private ItemView item1;

    /**
     * 录入单位名称
     */
    private ItemView item2;

    /**
     * 会计期间
     */
    private ItemView item3;

    /**
     * 录入人所在部门名称
     */
    private ItemView item4;

    /**
     * 录入时间
     */
    private ItemView item5;

    /**
     * 一、材料汇总(RecyclerView--AppCompatTextView)
     */
    private AppCompatTextView item6;
    /**
     * Rows of the material summary; item6 shows or hides this list.
     */
    private RecyclerView rvList1;

    /**
     * 二、工程明细(RecyclerView--AppCompatTextView)
     */
    private AppCompatTextView item7;
    /**
     * Rows of the engineering detail; item7 shows or hides this list, and each row can open its
     * own nested design-detail list.
     */
    private RecyclerView rvList2;

    /**
     * 查看表单
     */
    private ItemView item8;

    /**
     * 审批流程-审核详情
     */
    private ItemNewReviewListView reviewList;

    /**
     * 审批意见输入区域
     */
    private RelativeLayout rlCheck;
    /**
     * Review remark, limited in the layout count text to 100 characters; tvCount shows the current
     * length.
     */
    private EditText etContent;
    private TextView tvCount;
    /**
     * Signature input; its result comes back through onActivityResult with request code 10086.
     */
    private ItemSignInputView item9;
    private AppCompatButton btnConfirm;

    /**
     * True while the matching section is expanded; both sections start expanded, and onClick flips
     * each flag together with the list visibility and the arrow icon.
     */
    private boolean rvStatus1 = true;
    private boolean rvStatus2 = true;

    /**
     * Both adapters keep references to mList1 and mList2, so refreshing means changing those lists
     * in place and then notifying, not replacing them.
     */
    private DecoratedRecyclerAdapter<ConcreteMarkMaterialListOne> mAdapter1;
    private DecoratedRecyclerAdapter<FrontCourtDayCheckDetailConcreteMarkMaterialListTwo> mAdapter2;
    private List<ConcreteMarkMaterialListOne> mList1;
    private List<FrontCourtDayCheckDetailConcreteMarkMaterialListTwo> mList2;
    /**
     * Last decoded detail record; summary row clicks read its process number, so it is null until
     * the first successful load.
     */
    private RoadFrontCourtDayCheckDetailBean dayCheckDetail;

    private String processOddNo = "";

    /**
     * 0、普通查看，1、待我审批
     */
    private int checkType = 0;
    /**
     * Stays empty until a signature returns from the signing screen, and onCheckAll refuses to
     * submit while it is empty.
     */
    private String signature = "";

    /**
     * 待我审批数据使用
     */
    private String taskOdd = "";
    /**
     * Sent as the accounting code to the part-check screen, and used with templateCode to choose
     * the accounting category for design details.
     */
    private String code = "";
    private String templateCode = "";

    /**
     * Starting value for the row numbers in the engineering list, so the first row reads 1.
     */
    private int sequenceNumber = 1;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The process number keys the detail query, the view-form request and the flow chart
        // screen.
        processOddNo = getIntent().getStringExtra("processOdd");
        code = getIntent().getStringExtra("code");
        // Defaults to 0, which is plain view mode; only type 1 reads the task fields and shows the
        // approval area.
        checkType = getIntent().getIntExtra("type", 0);
        if (checkType == 1) {
            taskOdd = getIntent().getStringExtra("taskOdd");
            templateCode = getIntent().getStringExtra("templateCode");
        }

        // Created here, before initDefaultValues hands them to the adapters.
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
        // Only afterTextChanged is needed, to update the length counter after each edit.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is added to 0 as an int before the string joins begin, so 12
                // characters show as "12/100" followed by the word unit.
                tvCount.setText(s.toString().length() + 0 + "/" + "100" + ToolUtils.getStringRes(getBaseContext(),
                        R.string.activity_word));
            }
        });
        btnConfirm.setOnClickListener((v) -> {
            onConfirmClick(v);
        });
        item8.setOnClickListener(this);
    }

    /**
     * Submitting goes straight to onCheckAll, which checks the signature first.
     */
    private void onConfirmClick(View view) {
        onCheckAll();
    }

    /**
     * Builds both adapters and attaches them, shows the approval controls in approval mode, then
     * starts the first detail request.
     */
    @Override
    protected void initDefaultValues() {
        reviewList.setTitleName(ToolUtils.getStringRes(getBaseContext(), R.string.refer_to_the_process));

        // Summary rows show the material figures, expand a detail block from the arrow icon, and
        // open the grade detail screen when the row is tapped.
        mAdapter1 = new DecoratedRecyclerAdapter<ConcreteMarkMaterialListOne>(this, R.layout.adapter_road_front_day_check_detail_item, mList1) {
            @Override
            @SuppressLint("WrongConstant")
            public void bindItem(CommonViewHolder holder, ConcreteMarkMaterialListOne concreteMarkMa) {
                // A length of exactly 0.0 leaves the name plain; any other length is added in
                // brackets, for example "C30(12.5)".
                if (concreteMarkMa.getLength() == 0.0) {
                    holder.setText2(R.id.tv_name, concreteMarkMa.getConcreteMark());
                } else {
                    holder.setText2(R.id.tv_name, concreteMarkMa.getConcreteMark() + "(" + concreteMarkMa.getLength() + ")");
                }
                holder.setText2(R.id.tv_1, concreteMarkMa.getUnit());
                holder.setText2(R.id.tv_2, Double.toString(concreteMarkMa.getDesignNum()));
                holder.setText2(R.id.tv_3, Double.toString(concreteMarkMa.getConsumeNum()));
                // The rate is stored as a fraction and scaled to percent here, so 0.25 shows as
                // "25.0%".
                holder.setText2(R.id.tv_4, (concreteMarkMa.getRate() * 100.0) + "%");
                holder.setText2(R.id.tv_5, Double.toString(concreteMarkMa.getCkRatio()));
                // The expanded state lives only in the row views, so the arrow icon and the two
                // detail blocks are always switched together.
                holder.setOnClickListener2(R.id.img, (View v) -> {
                    if (holder.findView(R.id.lin_title).getVisibility() == View.VISIBLE) {
                        ((ImageView) holder.findView(R.id.img)).setImageDrawable(ToolUtils.getDrawableCompat(getBaseContext(),
                                R.mipmap.arrow_right_full));
                        holder.findView(R.id.lin_title).setVisibility(View.GONE);
                        holder.findView(R.id.lin_value).setVisibility(View.GONE);
                    } else {
                        ((ImageView) holder.findView(R.id.img)).setImageDrawable(ToolUtils.getDrawableCompat(getBaseContext(),
                                R.mipmap.arrow_down_full));
                        holder.findView(R.id.lin_title).setVisibility(View.VISIBLE);
                        holder.findView(R.id.lin_value).setVisibility(View.VISIBLE);
                    }
                });
                // Opens the grade detail screen for this material, using the process number of the
                // loaded record.
                holder.itemView.setOnClickListener((View v) -> {
                    params = new HashMap<String, Object>(10);
                    params.put("processOdd", dayCheckDetail.getProcessOdd());
                    params.put("scpId", concreteMarkMa.getScpId());

                    ToolUtils.openActivityClearTop(RoadFrontDayCheckDetailActivity.this,
                            RoadFrontCheckGradeDetailActivity.class, params);
                });
            }
        };

        // Engineering rows show a numbered name with the stake range, and open the part-check
        // screen when tapped; the arrow loads design details lazily.
        mAdapter2 = new DecoratedRecyclerAdapter<FrontCourtDayCheckDetailConcreteMarkMaterialListTwo>(this,
                R.layout.adapter_road_front_day_check_detail_item2, mList2) {
            @Override
            @SuppressLint("WrongConstant")
            public void bindItem(CommonViewHolder holder, FrontCourtDayCheckDetailConcreteMarkMaterialListTwo engECourtDet) {
                // The row number is the starting value plus the item's index in the list.
                holder.setText2(R.id.tv_number, Integer.toString(sequenceNumber + mList2.indexOf(engECourtDet)));
                holder.setText2(R.id.tv_name, engECourtDet.getEngineeringName()
                        + "(" + NumberUtils.formatStakeRange(engECourtDet.getPrefix(),
                        engECourtDet.getBeginStump(), engECourtDet.getEndStump()) + ")");

                // Each bind drops the nested adapter and collapses the row, so a recycled view
                // never shows another row's design details; expanding again triggers a new load.
                RecyclerView rvList = (RecyclerView) holder.findView(R.id.recycler_view);
                rvList.setAdapter(null);
                ((ImageView) holder.findView(R.id.img)).setImageDrawable(ToolUtils.getDrawableCompat(getBaseContext(),
                        R.mipmap.arrow_right_full));
                holder.findView(R.id.lin_title).setVisibility(View.GONE);
                rvList.setVisibility(View.GONE);
                holder.setOnClickListener2(R.id.img, (View v) -> {
                    if (holder.findView(R.id.lin_title).getVisibility() == View.VISIBLE) {
                        ((ImageView) holder.findView(R.id.img)).setImageDrawable(ToolUtils.getDrawableCompat(getBaseContext(),
                                R.mipmap.arrow_right_full));
                        holder.findView(R.id.lin_title).setVisibility(View.GONE);
                        holder.findView(R.id.recycler_view).setVisibility(View.GONE);
                    } else {
                        ((ImageView) holder.findView(R.id.img)).setImageDrawable(ToolUtils.getDrawableCompat(getBaseContext(),
                                R.mipmap.arrow_down_full));
                        holder.findView(R.id.lin_title).setVisibility(View.VISIBLE);
                        holder.findView(R.id.recycler_view).setVisibility(View.VISIBLE);

                        // The design detail is requested only on the first expand since the last
                        // bind, because later expands find the adapter already set.
                        if (rvList.getAdapter() == null) {
                            loadDesignDetail(rvList, engECourtDet.getEngineeringCode());
                        }
                    }
                });
                // Passes the accounting date and entry time from the header items, so the values
                // shown in item3 and item5 go to the part-check screen.
                holder.itemView.setOnClickListener((View v) -> {
                    params = new HashMap<String, Object>(10);
                    params.put("processCode", engECourtDet.getProcessCode());
                    params.put("accountingDate", item3.getValue());
                    params.put("addTime", item5.getValue());
                    params.put("code", code);
                    params.put("engineeringCode", engECourtDet.getEngineeringCode());
                    params.put("templateCode", templateCode);
                    params.put("title", NumberUtils.formatStakeRange(engECourtDet.getPrefix(),
                            engECourtDet.getBeginStump(), engECourtDet.getEndStump()));
                    ToolUtils.openActivityClearTop(RoadFrontDayCheckDetailActivity.this,
                            RoadPartCheckDetailActivity.class, params);
                });
            }
        };

        // Both lists use the same background colour for their decoration, and the adapters are
        // attached before any data arrives.
        mAdapter1.setupRecyclerView(rvList1, 0, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        mAdapter2.setupRecyclerView(rvList2, 0, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        rvList1.setAdapter(mAdapter1);
        rvList2.setAdapter(mAdapter2);

        // Approval mode shows the remark box, the signature input and the submit button; in view
        // mode they keep their layout visibility.
        if (checkType == 1) {
            rlCheck.setVisibility(View.VISIBLE);
            btnConfirm.setVisibility(View.VISIBLE);
            item9.setVisibility(View.VISIBLE);
            // Matches the request code that onActivityResult checks for the signature result.
            item9.setCode(10086);
        }

        // Runs last, once the adapters exist, because the success handler notifies them.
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

    /**
     * The right button opens the flow chart only while its title equals the flow string; the
     * process code is sent empty.
     */
    @Override
    public void onTopRightButtonClick(View v) {
        if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(topBar.getRightTitle())) {
            Intent intent = new Intent(this, FlowChartActivity.class);
            intent.putExtra("processOdd", processOddNo);
            intent.putExtra("processCode", "");
            startActivity(intent);
        }
    }

    /**
     * item6 and item7 fold their lists and swap the arrow icon; item8 asks the server for the form
     * view, and the reply opens the sheet screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_6:
                if (rvStatus1) {
                    rvStatus1 = false;
                    rvList1.setVisibility(View.GONE);
                    item6.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                } else {
                    rvStatus1 = true;
                    rvList1.setVisibility(View.VISIBLE);
                    item6.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                }
                break;
            case R.id.item_7:
                if (rvStatus2) {
                    rvStatus2 = false;
                    rvList2.setVisibility(View.GONE);
                    item7.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                } else {
                    rvStatus2 = true;
                    rvList2.setVisibility(View.VISIBLE);
                    item7.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                }
                break;
            case R.id.item_8:
                params = new HashMap<String, Object>(1);
                params.put("processOdd", processOddNo);
                sendRequest(URLManager.Create_ViewForm, params);
                break;
        }
    }

    /**
     * The loading indicator is dismissed by onDataSuccess, onDataFailure or onRequestFinished,
     * whichever runs.
     */
    private void loadCheckDetail() {
        params = new HashMap<String, Object>(1);
        showDefaultLoading();
        params.put("processOdd", processOddNo);
        sendRequest(URLManager.Query_Before_Material_AccountingByProcessOdd, params);
    }

    /**
     * Holds the nested list that is waiting for a design-detail reply; the success handler fills
     * it and clears it.
     */
    private RecyclerView rvList3;

    /**
     * Stores the target list, then requests design details for one engineering code, with a
     * category taken from the code or the template code.
     */
    private void loadDesignDetail(RecyclerView rvList, String engineeringCode) {
        rvList3 = rvList;
        params = new HashMap<String, Object>(1);
        showDefaultLoading();
        params = new HashMap<String, Object>(2);
        // The category comes from the process code first; when no code branch matches, the
        // template code is tried, for example "3075" or "RQHS0101" both give 4, and with no match
        // no category is sent.
        params.put("engineeringCode", engineeringCode);
        // 核算类别由流程编码或模板编码决定
        if ("2808".equals(code)) {
            params.put("accountingCategory", 1);
        } else if ("2808".equals(code)) {
            params.put("accountingCategory", 2);
        } else if ("2808".equals(code)) {
            params.put("accountingCategory", 3);
        } else if ("3075".equals(code) || "3113".equals(code)) {
            params.put("accountingCategory", 4);
        } else if ("3444".equals(code)) {
            params.put("accountingCategory", 5);
        } else if (!TextUtils.isEmpty(templateCode)) {
            if ("RQHS0101".equals(templateCode)) {
                params.put("accountingCategory", 4);
            } else if ("TTRQHS0101".equals(templateCode)) {
                params.put("accountingCategory", 5);
            }
        }
        sendRequest(URLManager.Query_Engineering_DesignDetailByCode, params);
    }

    /**
     * Builds the review request from the task number, the trimmed remark and the signature; with
     * no signature it shows a toast and sends nothing.
     */
    private void onCheckAll() {
        params = new HashMap<String, Object>(3);
        if (TextUtils.isEmpty(signature)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_your_signature));
            return;
        }

        showDefaultLoading();
        params.put("taskOdd", taskOdd);
        params.put("remark", etContent.getText().toString().trim());
        params.put("signature", signature);
        // 审核接口
        sendRequest(URLManager.Review_Material_Accounting, params);
    }

    /**
     * Each branch decodes the reply into its own type and shows the format error message as a
     * toast when decoding gives null.
     */
    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();
        // The lists are cleared and refilled in place so the adapters, which hold these same
        // lists, see the new rows after notifyDataSetChanged.
        if (request.getAction() == URLManager.Query_Before_Material_AccountingByProcessOdd.action) {
            dayCheckDetail = (RoadFrontCourtDayCheckDetailBean) JsonFormat.decodeData(result.getData(),
                    RoadFrontCourtDayCheckDetailBean.class);
            if (dayCheckDetail == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }

            if (dayCheckDetail != null) {
                if (mList1 != null) {
                    mList1.clear();
                    mList1.addAll(dayCheckDetail.getConcreteMarkMaterialListOne());
                    mAdapter1.notifyDataSetChanged();
                }

                if (mList2 != null) {
                    mList2.clear();
                    mList2.addAll(dayCheckDetail.getConcreteMarkMaterialListTwo());
                    mAdapter2.notifyDataSetChanged();
                }

                reviewList.setTitleName(ToolUtils.getStringRes(getBaseContext(), R.string.refer_to_the_process));
                reviewList.setSelectList(dayCheckDetail.getReviewList());

                item1.setValue(dayCheckDetail.getAccountingNo());
                item2.setValue(dayCheckDetail.getDeptName());
                item3.setValue(dayCheckDetail.getAccountingDate());
                item4.setValue(dayCheckDetail.getDeptAccountName());
                item5.setValue(dayCheckDetail.getAddTime());
            }
        } else if (request.getAction() == URLManager.Review_Material_Accounting.action) {
            // A successful review closes the screen.
            finish();
        } else if (request.getAction() == URLManager.Query_Engineering_DesignDetailByCode.action) {
            PartCheckDetailBean partCheckDetailBean = (PartCheckDetailBean) JsonFormat.decodeData(result.getData(),
                    PartCheckDetailBean.class);
            if (partCheckDetailBean == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }

            if (partCheckDetailBean != null) {
                List<PartCheckDetailBean.MaterialRadioList> datas = partCheckDetailBean.getMaterialRadioList();
                // The nested adapter is attached to the row that asked for it, then rvList3 is
                // cleared, so only one reply fills each pending list.
                if (rvList3 != null) {
                    DecoratedRecyclerAdapter<PartCheckDetailBean.MaterialRadioList> mRadioAdapter =
                            new DecoratedRecyclerAdapter<PartCheckDetailBean.MaterialRadioList>(this,
                            R.layout.adapter_road_front_day_check_detail_item3, datas) {
                        @Override
                        public void bindItem(CommonViewHolder holder, PartCheckDetailBean.MaterialRadioList normalDet) {
                            holder.setText2(R.id.tv_1, normalDet.getMaterial_name());
                            // Weight 2 with zero width gives the material name twice the share of
                            // a weight-1 column in the row.
                            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(0,
                                    LinearLayout.LayoutParams.MATCH_PARENT, 2);
                            holder.findView(R.id.tv_1).setLayoutParams(para);
                            holder.setText2(R.id.tv_2, normalDet.getUnit());
                            holder.setText2(R.id.tv_3, normalDet.getDesign_quantity() + "(" + normalDet.getUnit() + ")");
                            holder.setText2(R.id.tv_4, Double.toString(normalDet.getMaterialWeight()));
                            holder.setText2(R.id.tv_5, Double.toString(normalDet.getYkQuantity()));
                            // The ratio turns red only when the actual ratio is below the
                            // reference ratio. Otherwise the layout's original colour is restored.
                            TextView tvRatio = (TextView) holder.findView(R.id.tv_6);
                            // The layout's original colours are stored in the tag on first bind,
                            // so recycled views can go back from red to the original.
                            if (tvRatio.getTag(R.id.tv_6) == null) {
                                tvRatio.setTag(R.id.tv_6, tvRatio.getTextColors());
                            }
                            // A ratio below the reference turns red; for example 0.8 against 0.9
                            // is red, while equal values keep the original colour.
                            if (normalDet.getSjRadio() < normalDet.getCkRatio()) {
                                holder.setTextColor2(R.id.tv_6, getResources().getColor(R.color.redcolor));
                            } else {
                                tvRatio.setTextColor((ColorStateList) tvRatio.getTag(R.id.tv_6));
                            }
                            holder.setText2(R.id.tv_6, Float.toString(normalDet.getSjRadio()));
                        }
                    };
                    mRadioAdapter.setupRecyclerView(rvList3, 0, ToolUtils.getColorSafe(R.color.app_ui_background_color));
                    rvList3.setAdapter(mRadioAdapter);
                    rvList3 = null;
                }

            }
        } else if (request.getAction() == URLManager.Create_ViewForm.action) {
            // The reply gives the table code, key and value that the sheet screen needs to show
            // the form in flow-config mode.
            SheetInputBena sheetInputBena = (SheetInputBena) JsonFormat.decodeData(result.getData(), SheetInputBena.class);
            if (sheetInputBena == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }

            if (sheetInputBena != null) {
                // A local map, so the shared params field is not touched here.
                Map<String, Object> params = new HashMap<String, Object>(5);
                params.put("tableCode", sheetInputBena.getTableCode());
                params.put("key", sheetInputBena.getKey());
                params.put("value", sheetInputBena.getValue());
                params.put("type", "FlowConfig");

                ToolUtils.openActivityClearTop(RoadFrontDayCheckDetailActivity.this, SheetActivity.class, params);
            }
        }
    }

    /**
     * Any failed request ends the loading state and shows the server message as a toast.
     */
    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        dismissLoading();

        ToastHelper.showToast(result.getMessage());
    }

    /**
     * Also dismisses loading here, so the indicator ends when a request finishes even without a
     * success or failure callback.
     */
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
        // Only a successful result that carries data is handled; cancelled signing leaves the old
        // signature in place.
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == 10086) {
                /** 签字 */
                String sign = data.getStringExtra("sign");
                String signNet = data.getStringExtra("signNet");

                // Both the local signature and its network address must be present; otherwise the
                // signature stays unchanged and submission stays blocked while it is empty.
                if (!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(signNet)) {
                    //手写板签字
                    item9.setSvgSign(sign);
                    //手写板签字（网址地址）
                    item9.setSvgSignNet(signNet);

                    // The string submitted by onCheckAll is read back from the input after both
                    // values are set.
                    signature = item9.getSignStr();
                }
            }
        }
    }
}
