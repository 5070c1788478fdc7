/*
 * Runs one screen that either creates a road-bridge sign record or opens an existing one for
 * viewing or review; the lookDetail extra read in initData picks the mode. For a new record,
 * initDefaultValues requests the add-page data. Picking a team then loads that team's unsigned
 * engineering positions, and each change to the position list reloads the settlement items through
 * loadLedgerList. For an existing record, the detail reply fills the same fields, lists and
 * adapters instead. Every reply comes back through onDataSuccess, which dispatches on the request
 * action, so engineerList, engineeringCodeList, engineeringCodes and settleDetails are shared
 * state changed by network callbacks, picker events, deletes and onNewIntent. Submitting sends
 * either a new or resubmitted record, or a review decision when operateType is 1.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.road.RoadEngineerNameBean;
import com.selrelin.jiading.model.road.RoadEngineerNumberDetailBean;
import com.selrelin.jiading.model.road.RoadProjectDataBean;
import com.selrelin.jiading.model.road.RoadSettleItemDetailNameBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.road.EngineerNameAdapter;
import com.selrelin.jiading.ui.adapter.road.SettleItemDetailAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.detail.FlowChartFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CustomExpandableListView;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemTextCircleView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemNewReviewListView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增路桥--签认流水
 */
public class AddRoadEngineerNumberActivity extends BaseActivity {

    private ImageView iv1; //箭头
    private RelativeLayout iv2;
    private RelativeLayout rl;
    private AppCompatImageView iv3;
    private ItemTextCircleView item_text_circle; //结算部位
    private FrameLayout layout_detail;
    private FrameLayout layout_flow;
    private EditText et_content; //输入信息
    private TextView tv_count; //输入长度
    private LinearLayout ll_remark;
    private RelativeLayout rl_remark;
    private RadioGroup radio_group;
    private RadioButton radio_agree, radio_refuse;
    private NestedScrollView nesScrollview;
    private ItemNewReviewListView item_flow_list;
    private ItemTextCircleView item_tv_task_name;
    private ItemCCpersonInputView item_copy_give;
    private ItemSignInputView item_sign;
    private RecyclerView ascIcon;
    private TitleBarView chosenLines;
    private TextView locateItem;
    private ItemView chosenRoadLines, LocationItemView, polylineOptions, baiduMap, companyItem, dateItem, circleIcon, distance;
    private AppCompatButton averageSpeed;
    private EngineerNameAdapter engineerAdapter;
    /**
     * Positions shown in the positions RecyclerView. The detail reply replaces this reference, and
     * onNewIntent does too when the list is empty; otherwise it is changed in place. Each time it
     * is replaced, it is handed to engineerAdapter again through setData.
     */
    private List<RoadEngineerNameBean.RoadEngineerName> engineerList;
    private PickerDialog teamPicker;
    private String todayDate;
    /**
     * Engineering codes in the same order as engineerList, rebuilt from it before each
     * loadLedgerList call. The detail reply appends to it without clearing it first.
     */
    private List<String> engineeringCodeList;
    /**
     * Shared by reference with ledgerAdapter, which is built on this exact list in initData.
     * Replies therefore clear and refill it in place, and never assign a new list.
     */
    private List<RoadSettleItemDetailNameBean> settleDetails;
    private SettleItemDetailAdapter ledgerAdapter;
    /**
     * Taken from the type extra. When it is 1, the user reviews: the remark and confirm button
     * show, and submit sends a review decision. When lookDetailType is 1, a value of 2 hides the
     * remark area and the button, and any other value is plain viewing.
     */
    private int operateType;
    private RoadProjectDataBean projectData;
    /**
     * Taken from the lookDetail extra. Values 1 and 2 load an existing record by processOdd; any
     * other value, default 0, starts a new record.
     */
    private int lookDetailType;
    /**
     * engineeringCodes is the comma-joined form of engineeringCodeList; it is sent on submit and
     * passed to other screens. callSign holds the signature reference returned by the sign screen
     * or loaded from the record.
     */
    private String engineeringCodes = "", callSign;
    /**
     * Id of the chosen team. It is set by the team picker or by the detail reply, and sent with
     * the position, ledger and submit requests.
     */
    private String teamIdValue = "";

    /**
     * Stays empty for a new record, which makes submit send a null id. The detail reply fills it,
     * and submitReview always sends it.
     */
    private String signRecordId = ""; //签认单id
    private String taskOdd = "";
    /**
     * Changed only through the radio group. submitReview falls back to Y if it is ever null or
     * empty.
     */
    private String reviewFlag = "Y"; //审核标识  Y 同意 N 拒绝
    private String remarkValue = "";
    private String signNumValue = "";
    /**
     * Copy recipients decoded from a loaded record when lookDetailType is not 1. On the review
     * page, onActivityResult merges newly picked recipients with this list.
     */
    private List<CCpersonDeptBean.UserInfoListBean> copyPersonList;
    /**
     * Positions the user deleted from the list. They are unchecked and handed to the position
     * picker so they can be chosen again. onNewIntent removes those that come back, and picking a
     * new team clears the list. The reference itself is never reassigned.
     */
    private List<RoadEngineerNameBean.RoadEngineerName> selectedPositions;
    /**
     * Taken from the RoadEngineerType extra; it selects the engineeringCategoryCode that
     * loadEngineeringList sends.
     */
    private int engineerType;
    /**
     * When true on a lookDetailType 1 page, the audit-process list is shown.
     */
    private boolean isLookMode;
    /**
     * Key of an existing record. It drives loadSignRecordInfo and the FlowChartFragment; it is
     * null when the extra is absent.
     */
    private String processOdd = "";
    /**
     * Workflow step of the opened record. ENSG007 hides the remark area, and a set of step codes
     * is checked when deciding signature visibility.
     */
    private String stepCode;

    @Override
    public void initView() {
        iv2 = findViewById(R.id.ll_jie);
        iv1 = findViewById(R.id.iv1);
        rl = findViewById(R.id.rl_txt);
        iv3 = findViewById(R.id.iv_down);
        item_text_circle = findViewById(R.id.item_text_circle);
        layout_detail = findViewById(R.id.layout_detail);
        layout_flow = findViewById(R.id.layout_flow);
        et_content = findViewById(R.id.et_content);
        tv_count = findViewById(R.id.tv_count);
        ll_remark = findViewById(R.id.ll_remark);
        rl_remark = findViewById(R.id.rl_remark);
        radio_group = findViewById(R.id.radio_group);
        radio_agree = findViewById(R.id.radio_agree);
        radio_refuse = findViewById(R.id.radio_refuse);
        nesScrollview = findViewById(R.id.nesScrollview);
        item_flow_list = findViewById(R.id.item_flow_list);
        item_tv_task_name = findViewById(R.id.item_tv_task_name);
        item_copy_give = findViewById(R.id.item_copy_give);
        item_sign = findViewById(R.id.item_sign);
        // Field names do not follow the views they bind. LocationItemView is the sign-number item,
        // polylineOptions shows the department name, baiduMap is the construction-team item,
        // circleIcon the originator and distance the preview entry.
        LocationItemView = findViewById(R.id.item_sig_num);
        polylineOptions = findViewById(R.id.item_work_area);
        baiduMap = findViewById(R.id.item_construct_team);
        companyItem = findViewById(R.id.item_company);
        dateItem = findViewById(R.id.item_date);
        circleIcon = findViewById(R.id.item_originator);
        distance = findViewById(R.id.item_preview);
        // averageSpeed is the confirm button, ascIcon the positions RecyclerView and chosenLines
        // the title bar.
        averageSpeed = findViewById(R.id.btn_confirm);
        ascIcon = findViewById(R.id.recyclerView);
        chosenLines = findViewById(R.id.title_view);
        expandableListView = findViewById(R.id.customListView);
        // locateItem opens the settlement-position picker, and chosenRoadLines opens the
        // additional-information screen.
        locateItem = findViewById(R.id.item_set_locate);
        chosenRoadLines = findViewById(R.id.item_add_material_look);

    }

    /**
     * Shows settleDetails through ledgerAdapter; the adapter is attached again each time the items
     * reload.
     */
    private CustomExpandableListView expandableListView;

    /**
     * Whether the settlement-items list is expanded, toggled by tapping rl. b2 does the same for
     * the positions list via iv2. Both start true because both lists start visible.
     */
    boolean b1 = true;
    boolean b2 = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_road_engineer_number;
    }

    /**
     * Reads every launch extra that initDefaultValues and the handlers rely on. processOdd,
     * taskOdd and stepCode stay null when absent. The lists are created here so that later
     * callbacks can clear and append to them directly.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        selectedPositions = new ArrayList<>();
        engineeringCodeList = new ArrayList<>();
        settleDetails = new ArrayList<>();
        isLookMode = getIntent().getBooleanExtra("isLook", false);
        engineerType = getIntent().getIntExtra("RoadEngineerType", 0);
        lookDetailType = getIntent().getIntExtra("lookDetail", 0);
        operateType = getIntent().getIntExtra("type", 0);
        processOdd = getIntent().getStringExtra("processOdd");
        taskOdd = getIntent().getStringExtra("taskOdd");
        stepCode = getIntent().getStringExtra("stepCode");
        // Today's date as yyyy-MM-dd; it fills the sign-date item of a new record.
        todayDate = DateUtils.format2(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        teamPicker = new PickerDialog(this);
        engineerAdapter = new EngineerNameAdapter(this);
        // Must come after settleDetails is created, because the adapter keeps this list reference
        // for its whole life.
        ledgerAdapter = new SettleItemDetailAdapter(this, settleDetails);
        engineerList = new ArrayList<>();
    }

    /**
     * Maps the checked radio id to Y or N. Any other id leaves reviewFlag unchanged, so it stays
     * at its default Y until refuse is checked.
     */
    private void setReviewFlag(int v) {
        if (v == R.id.radio_agree) {
            reviewFlag = "Y";
        } else if (v == R.id.radio_refuse) {
            reviewFlag = "N";
        }
    }

    @Override
    protected void initDefaultValues() {
        // Both look types load the record by processOdd. Type 1 further splits the layout by
        // operateType, while type 2, the review page, always shows the confirm button.
        if (lookDetailType == 1 || lookDetailType == 2) { //查看进入
            if (lookDetailType == 1) { //签认流水审核页
                if (operateType == 1) {
                    //最后一个节点      审核 驳回
                    ll_remark.setVisibility(View.VISIBLE);
                    rl_remark.setVisibility(View.VISIBLE);
                    averageSpeed.setVisibility(View.VISIBLE);
                    chosenLines.setLabel(ToolUtils.getStringRes(getBaseContext(),R.string.activity_details_of_project_endorsement));
                } else if (operateType == 2) {
                    //审核 关闭
                    ll_remark.setVisibility(View.GONE);
                    rl_remark.setVisibility(View.GONE);
                    averageSpeed.setVisibility(View.GONE);
                    chosenLines.setLabel(ToolUtils.getStringRes(getBaseContext(),R.string.activity_details_of_project_endorsement));
                } else {
                    //查看
                    locateItem.setEnabled(false);
                    averageSpeed.setVisibility(View.GONE);
                    chosenLines.setLabel(ToolUtils.getStringRes(getBaseContext(),R.string.activity_details_of_project_endorsement));
                }
                // The flow list is only made visible here; its content is filled later by the
                // detail reply.
                if (isLookMode) {
                    item_flow_list.setVisibility(View.VISIBLE);
                    item_flow_list.setTitleName(ToolUtils.getStringRes(getBaseContext(), R.string.activity_audit_process));
                }
            } else { //审核页
                averageSpeed.setVisibility(View.VISIBLE);
                chosenLines.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.activity_details_of_project_endorsement));
            }

            // The reply lands in the GetSignRecordInfoByProcessOdd branch of onDataSuccess, which
            // fills every field of the screen.
            loadSignRecordInfo(processOdd);

        } else { //添加新增签认单
            chosenLines.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.project_signing_to_recognize),"");
            item_copy_give.setEditAble(true);
            item_copy_give.setLb_text(ToolUtils.getStringRes(getBaseContext(),R.string.activity_carbon_copy_recipients));
            // 4097 is the request code onActivityResult expects for picked copy recipients, and
            // 4096 for the signature. The detail branch sets the same codes when it makes these
            // items editable.
            item_copy_give.setREQUESTCODE(4097);
            item_copy_give.setCode(2137);
            item_copy_give.setText(ToolUtils.getStringRes(getBaseContext(),R.string.please_choice)); //请选择 抄送人

            item_sign.setName(ToolUtils.getStringRes(getBaseContext(),R.string.signature_of_applicant)); //申请人签名
            item_sign.setTips(ToolUtils.getStringRes(getBaseContext(),R.string.please_sign));  //请签名
            item_sign.setCode(4096);

            // The reply goes to fillProjectData, which fills the sign number, the department and
            // the team picker's choices. No team can be picked before it arrives.
            loadAddPage(); //初始化数据

            dateItem.setValue(todayDate); //签订日期--获取当前日期
            // Shows the current user as real name followed by the first role in parentheses, e.g.
            // name(role).
            circleIcon.setValue(UserInfo.getInstance().getRealName() + "(" + UserInfo.getInstance().getFirstRoleName() + ")");  //申请人

        }

        // The positions list is set up in every mode, before any reply can call setData on
        // engineerAdapter.
        ascIcon.setLayoutManager(new LinearLayoutManager(this));
        ascIcon.setItemAnimator(new DefaultItemAnimator());
        ascIcon.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(2.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        ascIcon.setAdapter(engineerAdapter);
        //给Fragment
        if (processOdd != null && !TextUtils.isEmpty(processOdd)) {
            //  第一步，开启事务的管理者
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            //第二步 添加fragment
            Fragment fragment = FlowChartFragment.newInstance(processOdd, "");
            transaction.replace(R.id.layout_flow, fragment);
            transaction.commit();
        }
        if (!TextUtils.isEmpty(stepCode)) {
           if ("ENSG007".equals(stepCode)) { //该阶段隐藏备注
               ll_remark.setVisibility(View.GONE);
           }
        }
        // Both counters start at (0) and are rewritten with the list sizes as data loads.
        item_text_circle.setLeftText(ToolUtils.getStringRes(getBaseContext(),R.string.activity_settlement_site)+"(" + 0 + ")");
        item_tv_task_name.setLeftText(ToolUtils.getStringRes(getBaseContext(),R.string.activity_clearing_item)+"(" + 0 + ")");
        item_text_circle.setLineVisible(false);
        item_tv_task_name.setLineVisible(false);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void initEvent() {
        //展开
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips b2, hiding or showing the positions list and swapping the arrow
                // icon to match.
                if (b2) {
                    b2 = false;
                    ascIcon.setVisibility(View.GONE);
                    iv1.setImageResource(R.mipmap.icon_right_nomal);
                } else {
                    b2 = true;
                    ascIcon.setVisibility(View.VISIBLE);
                    iv1.setImageResource(R.mipmap.icon_down_nonomal);
                }
            }
        });
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (b1) {
                    b1 = false;
                    expandableListView.setVisibility(View.GONE);
                    iv3.setImageResource(R.mipmap.icon_right_nomal);
                } else {
                    b1 = true;
                    expandableListView.setVisibility(View.VISIBLE);
                    iv3.setImageResource(R.mipmap.icon_down_nonomal);
                }
            }
        });
        //不显示分组的旋转箭头
        expandableListView.setGroupIndicator(null);
        //标题栏点击
        chosenLines.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // The title's text names the pane that is not shown. While it reads flow, a tap
                // shows the flow chart and changes the text to detail; otherwise the detail pane
                // returns and the flow label comes back.
                if (ToolUtils.getStringRes(getBaseContext(),R.string.flow).equals(chosenLines.getText())) {
                    chosenLines.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.detail));
                    layout_flow.setVisibility(View.VISIBLE);
                    layout_detail.setVisibility(View.GONE);
                } else {
                    chosenLines.setTitleAndText(ToolUtils.getStringRes(getBaseContext(),R.string.activity_details_of_project_endorsement),ToolUtils.getStringRes(getBaseContext(),R.string.flow));
                    layout_flow.setVisibility(View.GONE);
                    layout_detail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onIconClick() {

            }
        });

        //选择结算部位
        locateItem.setOnClickListener((v) -> {
            openSettlePage(v);
        });

        //查看附加信息
        chosenRoadLines.setOnClickListener((v) -> {
            openLookAddInfo(v);
        });

        //选择施工队伍
        baiduMap.setOnClickListener((v) -> {
            showTeamPicker(v);
        });

        //查看结算项明细信息
        ledgerAdapter.setOnItemClickListener((position) -> {
            openDetailsName(position);
        });

        //展开分组
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> toggleGroup(parent, v, groupPosition, id));

        //提交按钮操作
        averageSpeed.setOnClickListener((v) -> {
            submit(v);
        });

        teamPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<RoadProjectDataBean.TeamList>() {
            @Override
            public void onConfirm(PickerDialog picker, RoadProjectDataBean.TeamList item) {
                // Clears selectedPositions so that positions deleted under the previous team are
                // not offered again. It then loads the new team's positions, which also triggers a
                // ledger reload.
                selectedPositions.clear();
                picker.dismiss();
                baiduMap.setValue(item.getTeamName());
                teamIdValue = item.getTeamId();
                loadEngineeringList(item.getTeamId());

            }

            @Override
            public void onCancel(PickerDialog picker) {
                picker.dismiss();

            }
        });
        engineerAdapter.setOnItemClickListener(new EngineerNameAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                //查看结算位置详情信息
                RoadEngineerNameBean.RoadEngineerName roadEngineerName = engineerList.get(position);
                params = new HashMap<>(10);
                params.put("engineeringCode", roadEngineerName.getEngineeringCode());
                params.put("engineeringName", roadEngineerName.getEngineeringName());
                params.put("teamId", teamIdValue);
                ToolUtils.openActivityClearTop(AddRoadEngineerNumberActivity.this, RoadEngineerLookPosDetailActivity.class, params);
            }

            @Override
            public void onDelete(int position) {
                // Guards against rapid repeated taps, keyed on the positions list.
                if (AppConfig.isRapidClick(ascIcon)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.do_not_operate_too_often));
                    return;
                }
                // The item is read before remove(position), because the removal shifts every later
                // row down by one index.
                selectedPositions.add(engineerList.get(position)); //选中的重新添加到选择列表中
                engineerList.remove(position);
                engineerAdapter.notifyDataSetChanged();
                //结算部位
                item_text_circle.setLeftText(ToolUtils.getStringRes(getBaseContext(),R.string.activity_settlement_site)+"("
                        + engineerAdapter.getItemCount() + ")");
                // The code list is rebuilt from what remains. For example, deleting B from
                // positions A, B, C gives codes [A, C], and loadLedgerList then sends "A,C".
                engineeringCodeList = new ArrayList<>();
                //重新获取此部位参与的结算项
                for (int i = 0; i < engineerList.size(); i++) {
                    engineeringCodeList.add(engineerList.get(i).getEngineeringCode());
                }
                loadLedgerList(engineeringCodeList);
            }
        });
        radio_group.setOnCheckedChangeListener((group, checkedId) -> {
            onDecisionChanged(group, checkedId);
        });
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 100, e.g. 12 typed characters give "12/100"
                // followed by the word label.
                tv_count.setText(et_content.getText().length() + "/100" + ToolUtils.getStringRes(getBaseContext(),R.string.activity_word));
            }
        });

    }

    private void openSettlePage(View v) {
        // A team must be chosen first, because the picker is opened with teamIdValue.
        if (TextUtils.isEmpty(baiduMap.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_construction_team));
            return;
        }
        // Deleted positions are unchecked before being passed, so the picker shows them as
        // unselected.
        if (selectedPositions != null && selectedPositions.size() > 0) { //取消已选择的状态
            for (int i = 0; i < selectedPositions.size(); i++) {
                selectedPositions.get(i).setChecked(false);
            }
        }
        Intent intent = new Intent(this, AddRoadSettlePosActivity.class);
        intent.putExtra("teamId", teamIdValue);
        // selectedPositions is always the ArrayList created in initData, so the Serializable cast
        // holds for the list itself.
        intent.putExtra("posList", (Serializable) selectedPositions);
        startActivity(intent);
    }

    private void openLookAddInfo(View v) {
        params = new HashMap<>(10);
        // Passes the current joined codes; this is empty until positions have been loaded.
        params.put("engineeringCode", engineeringCodes);
        ToolUtils.openActivityClearTop(this, RoadProjectLookAddInfoActivity.class, params);

    }

    private void showTeamPicker(View v) {
        // The picker is shown first and then preselects the entry matching the team name already
        // displayed.
        teamPicker.show();
        teamPicker.selectItem(baiduMap.getValue());
    }

    private void openDetailsName(int position) {
        // Rapid-tap guard keyed on the settlement-items list, followed by a guard for an empty
        // item list before indexing into it.
        if (AppConfig.isRapidClick(expandableListView)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.do_not_operate_too_often));
            return;
        }
        if (settleDetails == null || settleDetails.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.the_breakdown_data_is_empty));
            return;
        }
        RoadSettleItemDetailNameBean roadSettleItemDetailNameBean = settleDetails.get(position);
        Intent intent = new Intent(this, RoadProjectLookDetailsNameActivity.class);
        // Passes the tapped item together with the joined codes and team id, so the detail screen
        // can look up the same context.
        intent.putExtra("RoadEngineerDetailName", roadSettleItemDetailNameBean);
        intent.putExtra("RoadEngineerCodeList", engineeringCodes);
        intent.putExtra("teamId", teamIdValue);
        startActivity(intent);
    }

    private boolean toggleGroup(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true marks the click as handled, so ExpandableListView does not run its own
        // expand or collapse as well. expandGroup with true animates the expansion.
        if (expandableListView.isGroupExpanded(groupPosition)) {
            expandableListView.collapseGroup(groupPosition);
        } else {
            expandableListView.expandGroup(groupPosition, true);
        }
        return true;
    }

    private void submit(View v) {

        // The review path needs only a signature. The team, position and copy-recipient checks
        // below are skipped because of the return at the end of this branch.
        if (operateType == 1) { //审核提交
            if (TextUtils.isEmpty(item_sign.getSignStr())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_sign));
                return;
            }
            // In both branches, submitReview runs from the dialog's onCancel callback, while
            // onConfirm only closes the dialog.
            if ("Y".equals(reviewFlag)) {
                ConfirmDialog dialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(),R.string.activity_whether_or_not_to_reject),ToolUtils.getStringRes(getBaseContext(),R.string.cancel),ToolUtils.getStringRes(getBaseContext(),R.string.action_ok));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        submitReview();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(),R.string.activity_whether_or_not_to_reject),ToolUtils.getStringRes(getBaseContext(),R.string.cancel),ToolUtils.getStringRes(getBaseContext(),R.string.action_ok));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        submitReview();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
            return;
        }

        // For a new or resubmitted record, the checks run in order: team, positions, copy
        // recipients, signature. The first one that fails shows a toast and returns before any
        // loading indicator appears.
        if (TextUtils.isEmpty(baiduMap.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_construction_team));
            return;
        }
        if (engineerList == null || engineerList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_add_settlement_position));
            return;
        }
        List<CCpersonDeptBean.UserInfoListBean> list = item_copy_give.getList();
        if (list == null || list.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.activity_please_select_cc));
            return;
        }
        if (NumberUtils.isEmpty(item_sign.getSignStr())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_finish_signature));
            return;
        }

        List<Integer> ids = new ArrayList<>();
        for (CCpersonDeptBean.UserInfoListBean userInfoListBean : list) {
            ids.add(userInfoListBean.getAccountId());
        }
        // Loading shows only after every check passes; it is dismissed in onDataSuccess and
        // onRequestFinished.
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        Map<String, Object> objectMap = new HashMap<>(10);
        // An empty signRecordId, meaning no record was loaded, is sent as an explicit null id.
        if (TextUtils.isEmpty(signRecordId)) {
            objectMap.put("id", null);
        } else {
            objectMap.put("id", signRecordId);
        }
        objectMap.put("signNum", signNumValue);
        // Sends the comma-joined string last built by loadLedgerList or the detail reply, not the
        // list itself.
        objectMap.put("engineeringCodeList", engineeringCodes);
        objectMap.put("teamId", teamIdValue);
        objectMap.put("callSign", callSign);
        // Copy recipients go out as a JSON string made by JsonFormat.list2String.
        objectMap.put("copyPerson", JsonFormat.list2String(list));
        objectMap.put("taskOdd", taskOdd);
        objectMap.put("flag", reviewFlag);
        objectMap.put("remark", remarkValue);
        params.put("signRecord", objectMap);
        // Fields are nested under signRecord. The reply reaches the SignRecord branch, which shows
        // the server message and closes the screen.
        sendRequest(URLManager.SignRecord, params);
    }

    private void onDecisionChanged(RadioGroup group, int v) {
        setReviewFlag(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results count only with RESULT_OK and non-null data; super is called in both paths.
        if (resultCode == RESULT_OK && data != null) { //判断操作码是否为RESULT_OK
            if (requestCode == 4096) {
                // sign is the value displayed in the signature view, while signNet goes into
                // callSign, which submit and submitReview send.
                String sign = data.getStringExtra("sign");
                callSign = data.getStringExtra("signNet");
                item_sign.setSvgSign(sign);
                item_sign.setTips("");
                item_sign.setSvgSignNet(callSign);
            } else if (requestCode == 4097) {
                List<CCpersonDeptBean.UserInfoListBean> list = (List<CCpersonDeptBean.UserInfoListBean>) data.getSerializableExtra("list");
                if (list != null) {
                    // On the review page, newly picked recipients are merged with the stored ones
                    // and duplicates are removed, picked entries first. For example, stored [A, B]
                    // and picked [B, C] give [B, C, A, B], which becomes [B, C, A].
                    if (lookDetailType == 2) {
                        //审核页面 抄送人叠加
                        list.addAll(copyPersonList);
                        List<CCpersonDeptBean.UserInfoListBean> userList = removeDuplicateAccounts(list);
                        item_copy_give.setListCCP(userList);
                    } else {
                        item_copy_give.setListCCP(list);
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);

        }
    }

    /**
     * Removes every later entry whose getAccountId() equals an earlier one under ==, keeping the
     * first occurrence, and returns the same mutated list. j runs downward so a removal never
     * shifts an index not yet visited. For example, ids [5, 7, 5, 7] become [5, 7, 7] after i=0
     * and [5, 7] after i=1. Empty or single-element lists pass through unchanged.
     */
    public static List<CCpersonDeptBean.UserInfoListBean> removeDuplicateAccounts(List<CCpersonDeptBean.UserInfoListBean> staffList) {
        for (int i = 0; i < staffList.size() - 1; i++) {
            for (int j = staffList.size() - 1; j > i; j--) {
                if (staffList.get(j).getAccountId() == staffList.get(i).getAccountId()) {
                    staffList.remove(j);
                }
            }
        }
        return staffList;
    }

    private void loadAddPage() {
        // The shared params field gets a fresh map before each request, so keys from an earlier
        // request are not sent again.
        params = new HashMap<>(10);
        sendRequest(URLManager.AddPageInit, params);
    }

    private void loadEngineeringList(String teamId) {
        params = new HashMap<>(10);
        params.put("teamId", teamId);
        // engineerType 1 and 2 each add a fixed category code. Any other value sends only teamId.
        if (engineerType == 1) {
            params.put("engineeringCategoryCode", "7");
        } else if (engineerType == 2) {
            params.put("engineeringCategoryCode", "4");
        }
        sendRequest(URLManager.GetNoSignEngineeringList, params);
    }

    private void loadSignRecordInfo(String processOdd) {
        //加载申请详情信息
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("processOdd", processOdd);
        sendRequest(URLManager.GetSignRecordInfoByProcessOdd, params);
    }

    //加载参与的结算项
    private void loadLedgerList(List<String> engineeringCodeLists) {
        // Joins the codes with commas and no trailing separator, e.g. [A1, B2] becomes "A1,B2" and
        // an empty list gives an empty string. The result is kept in engineeringCodes for submit
        // and other screens, not just this request.
        StringBuilder builder = new StringBuilder();
        for (String code : engineeringCodeLists) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(code);
        }
        engineeringCodes = builder.toString();
        params = new HashMap<>(10);
        params.put("engineeringCodeList", engineeringCodes);
        params.put("teamId", teamIdValue);
        sendRequest(URLManager.GetLedgerList, params);
    }

    public void fillProjectData(RoadProjectDataBean projectData) {
        // Display items are set only when the value is non-empty. signNumValue, however, is copied
        // unconditionally, so an empty sign number is still what submit sends.
        if (!TextUtils.isEmpty(projectData.getSignNum())) //签认单号
            LocationItemView.setValue(projectData.getSignNum());
        if (!TextUtils.isEmpty(projectData.getDeptName())) //施工单位
            polylineOptions.setValue(projectData.getDeptName());
        // Supplies the team picker's choices; until this reply arrives, the picker has nothing to
        // offer.
        teamPicker.setObjectItems(projectData.getTeamList());
        signNumValue = projectData.getSignNum();
        // Server flags decide whether the preview entry and the additional-information item are
        // shown.
        if (projectData.isShowForm()) {
            distance.setVisibility(View.VISIBLE);
        } else {
            distance.setVisibility(View.GONE);
        }
        if (projectData.isShowInformation()) {
            chosenRoadLines.setVisibility(View.VISIBLE);
        } else {
            chosenRoadLines.setVisibility(View.GONE);
        }
    }

    //填充详情数据
    public void fillDetail(RoadEngineerNumberDetailBean projectDataByNUmber) {

        // Called last in the detail branch. Empty fields keep whatever the layout or earlier code
        // put there.
        if (!TextUtils.isEmpty(projectDataByNUmber.getSignNum())) //签认单号
            LocationItemView.setValue(projectDataByNUmber.getSignNum());
        if (!TextUtils.isEmpty(projectDataByNUmber.getDeptName())) //施工单位
            polylineOptions.setValue(projectDataByNUmber.getDeptName());
        if (!TextUtils.isEmpty(projectDataByNUmber.getCompanyName())) //所属单位
            companyItem.setValue(projectDataByNUmber.getCompanyName());
        if (!TextUtils.isEmpty(projectDataByNUmber.getTeamName())) {
            //构成施工队伍
            baiduMap.setValue(projectDataByNUmber.getTeamName());
            // On a lookDetailType 1 page, the team item is locked and its icon hidden, so the
            // loaded team cannot be changed.
            if (lookDetailType == 1) {
                baiduMap.setEnabled(false);
                baiduMap.setIconShow(false);
            }
        }
        if (!TextUtils.isEmpty(projectDataByNUmber.getSignTime()))
            dateItem.setValue(projectDataByNUmber.getSignTime());
        if (!TextUtils.isEmpty(projectDataByNUmber.getRealName()))
            circleIcon.setValue(projectDataByNUmber.getRealName());
        // The team choices are still loaded, so in the other modes a different team can be picked,
        // which reloads the positions.
        teamPicker.setObjectItems(projectDataByNUmber.getTeamList());

        if (projectDataByNUmber.isShowForm()) {
            distance.setVisibility(View.VISIBLE);
        } else {
            distance.setVisibility(View.GONE);
        }
        if (projectDataByNUmber.isShowInformation()) {
            chosenRoadLines.setVisibility(View.VISIBLE);
        } else {
            chosenRoadLines.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        // The base handling runs first, then the server's message is shown as a toast.
        super.onDataFailure(utils, result);
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Runs after each request, so loading is hidden on failures as well.
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        // Each branch matches the reply to its request through the action of the matching
        // URLManager entry.
        super.onDataSuccess(utils, result);
        dismissLoading();
        if (utils.getAction() == URLManager.AddPageInit.action) {
            //初始化数据
            projectData = JsonFormat.decodeData(result.getData(), RoadProjectDataBean.class);
            // A reply that fails to decode shows a format error and leaves the screen unchanged.
            if (projectData == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            fillProjectData(projectData);
        } else if (utils.getAction() == URLManager.GetNoSignEngineeringList.action) {
            // The lists are cleared before decoding, so a reply that fails to decode leaves this
            // team with no positions or codes.
            engineerList.clear();
            engineeringCodeList.clear();
            //获取此队伍部位
            RoadEngineerNameBean engineerNameBean = JsonFormat.decodeData(result.getData(), RoadEngineerNameBean.class);
            if (engineerNameBean == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (!TextUtils.isEmpty(engineerNameBean.getCompanyName())) //所属单位
                companyItem.setValue(engineerNameBean.getCompanyName());
            // The company name is applied before the null check, so it shows even when the team
            // has no positions.
            if (engineerNameBean.getSignEngineeringList() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.no_construction_team_data_available));
                return;
            }
            // Codes are collected in list order, so engineeringCodeList stays aligned with
            // engineerList.
            for (int i = 0; i < engineerNameBean.getSignEngineeringList().size(); i++) {
                engineeringCodeList.add(engineerNameBean.getSignEngineeringList().get(i).getEngineeringCode());
            }
            engineerList.addAll(engineerNameBean.getSignEngineeringList());
            engineerAdapter.setData(engineerList,false);
            //结算部位
            item_text_circle.setLeftText( ToolUtils.getStringRes(getBaseContext(),R.string.activity_settlement_site)+ "(" + engineerList.size() + ")");
            //获取此部位参与的结算项
            loadLedgerList(engineeringCodeList);
        } else if (utils.getAction() == URLManager.GetLedgerList.action) {
            List<RoadSettleItemDetailNameBean> listBean = JsonFormat.decodeArrayData(result.getData(), RoadSettleItemDetailNameBean.class);
            // The null check comes before clear, so a reply that fails to decode keeps the
            // previous items.
            if (listBean == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            settleDetails.clear();
            // An empty result hides the list, while the counter below still shows (0).
            if (listBean.size() == 0) {
                expandableListView.setVisibility(View.GONE);
            } else {
                expandableListView.setVisibility(View.VISIBLE);
            }
            settleDetails.addAll(listBean);
            // The adapter is attached again after the refill, then notified of the change.
            expandableListView.setAdapter(ledgerAdapter);
            ledgerAdapter.notifyDataSetChanged();
            item_tv_task_name.setLeftText(ToolUtils.getStringRes(getBaseContext(),R.string.activity_clearing_item)+"(" + settleDetails.size() + ")");
        } else if (utils.getAction() == URLManager.SignRecord.action) {
            ToastHelper.showToast(result.getMsg());
            finish();
        } else if (utils.getAction() == URLManager.GetSignRecordInfoByProcessOdd.action) {
            //查看详情
            RoadEngineerNumberDetailBean projectDataByNUmber = JsonFormat.decodeData(result.getData(), RoadEngineerNumberDetailBean.class);
            if (projectDataByNUmber == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            // Keeps the record's id, sign number, team and signature for submit and submitReview.
            signRecordId = projectDataByNUmber.getId();
            signNumValue = projectDataByNUmber.getSignNum();
            teamIdValue = projectDataByNUmber.getTeamId();
            callSign = projectDataByNUmber.getCallSign();
            if (projectDataByNUmber.getEngineeringList() != null && projectDataByNUmber.getEngineeringList().size() > 0) {
                // Replaces engineerList with the reply's list; later deletes and onNewIntent work
                // on this new reference.
                engineerList = projectDataByNUmber.getEngineeringList();
                item_text_circle.setLeftText(ToolUtils.getStringRes(getBaseContext(),R.string.activity_settlement_site)+ "(" + projectDataByNUmber.getEngineeringList().size() + ")");
                // setData receives true only on the lookDetailType 1 page.
                if (lookDetailType==1)//如果是查看页面
                    engineerAdapter.setData(engineerList,true);
                else engineerAdapter.setData(engineerList,false);

                // Codes are appended to engineeringCodeList without clearing it first, then joined
                // the same way loadLedgerList does. No ledger request is sent, because the
                // record's items arrive in the same reply.
                for (int i = 0; i < engineerList.size(); i++) {
                    engineeringCodeList.add(engineerList.get(i).getEngineeringCode());
                }
                StringBuilder builder = new StringBuilder();
                for (String code : engineeringCodeList) {
                    if (builder.length() > 0) {
                        builder.append(",");
                    }
                    builder.append(code);
                }
                engineeringCodes = builder.toString();
            }
            // The record's own items fill settleDetails in place, keeping the reference shared
            // with ledgerAdapter.
            if (projectDataByNUmber.getItemList() != null && projectDataByNUmber.getItemList().size() > 0) {
                settleDetails.addAll(projectDataByNUmber.getItemList());
                expandableListView.setAdapter(ledgerAdapter);
                ledgerAdapter.notifyDataSetChanged();
                item_tv_task_name.setLeftText( ToolUtils.getStringRes(getBaseContext(),R.string.activity_clearing_item)+"(" + settleDetails.size() + ")");

            }
            //签认单抄送人
            //编辑或者再次提交  库里的回显copyPerson   添加的话就是添加编辑页面选择的抄送人
            if (!TextUtils.isEmpty(projectDataByNUmber.getCopyPerson())) {
                // copyPerson is a JSON array string decoded into recipient beans.
                List<CCpersonDeptBean.UserInfoListBean> list = JsonFormat.decodeArrayData(projectDataByNUmber.getCopyPerson(), CCpersonDeptBean.UserInfoListBean.class);
                // On the view page the recipients are read-only. A non-reviewer sees the stored
                // signature disabled, while a reviewer (operateType 1) gets an empty signature
                // item that returns through request code 4096.
                if (lookDetailType == 1) { //静态显示
                    item_copy_give.setEditAble(false);
                    item_copy_give.setListCCP(list);
                    item_copy_give.setLb_text(ToolUtils.getStringRes(getBaseContext(),R.string.activity_carbon_copy_recipients));
                    item_copy_give.setText("");
                    if (operateType != 1) { //不是审核人 不可以提交
                        item_sign.setName(ToolUtils.getStringRes(getBaseContext(),R.string.signature_of_applicant));
                        item_sign.setSvgSignNet(projectDataByNUmber.getCallSign());
                        item_sign.setEnabled(false);
                    } else { //审核人
                        item_sign.setName(ToolUtils.getStringRes(getBaseContext(),R.string.signature_of_applicant));
                        item_sign.setTips( ToolUtils.getStringRes(getBaseContext(),R.string.please_sign));
                        item_sign.setCode(4096);
                        item_sign.setEnabled(true);
                    }
                } else {
                    // Any other page keeps the stored recipients in copyPersonList so
                    // onActivityResult can merge them with new picks. The signature item shows the
                    // stored signature, or asks for one when it is missing.
                    copyPersonList = list; //暂存
                    item_copy_give.setEditAble(true);
                    item_copy_give.setListCCP(list);
                    item_copy_give.setLb_text(ToolUtils.getStringRes(getBaseContext(),R.string.activity_carbon_copy_recipients));
                    item_copy_give.setREQUESTCODE(4097);
                    item_copy_give.setCode(2137);
                    item_copy_give.setText( ToolUtils.getStringRes(getBaseContext(),R.string.please_choice));

                    item_sign.setName( ToolUtils.getStringRes(getBaseContext(),R.string.signature_of_applicant));
                    if (!TextUtils.isEmpty(projectDataByNUmber.getCallSign())) {
                        item_sign.setSvgSignNet(projectDataByNUmber.getCallSign());
                    } else {
                        item_sign.setTips( ToolUtils.getStringRes(getBaseContext(),R.string.please_sign));
                    }
                    item_sign.setCode(4096);
                }
            }
            if (projectDataByNUmber.getReviewList() != null && projectDataByNUmber.getReviewList().size() > 0) {
                // The step code check sets an initial visibility. The lookDetailType and
                // operateType checks that follow then set it again and decide the final state.
                if (!TextUtils.isEmpty(stepCode) && ("ENSG002".equals(stepCode) || "ENSG003".equals(stepCode) || "ENSG004".equals(stepCode) || "ENSG005".equals(stepCode) || "ENSG006".equals(stepCode) || "ENSG007".equals(stepCode))) {
                    item_sign.setVisibility(View.VISIBLE);
                } else {
                    item_sign.setVisibility(View.GONE);
                }
                // On the review page the signature always shows. Elsewhere it shows only for a
                // reviewer, and only these other pages fill the audit-process list.
                if (lookDetailType ==2) {
                    item_sign.setVisibility(View.VISIBLE);
                } else {
                    if (operateType == 1) {
                        item_sign.setVisibility(View.VISIBLE);
                    } else {
                        item_sign.setVisibility(View.GONE);
                    }
                    item_flow_list.setTitleName(ToolUtils.getStringRes(getBaseContext(), R.string.activity_audit_process));
                    item_flow_list.setSelectList(projectDataByNUmber.getReviewList());
                    item_flow_list.setNestedScrollView(nesScrollview);
                }

            }
            // Runs after the lists and recipients are set, so field values are filled last.
            fillDetail(projectDataByNUmber);

        } else if (utils.getAction() == URLManager.ReviewSignRecord.action) {
            // After a review decision the server message is shown and the screen closes.
            ToastHelper.showToast(result.getMsg());
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only intents carrying isChoose true are handled; they bring the picked positions under
        // settlePosList.
        boolean b = intent.getBooleanExtra("isChoose", false);
        if (b) {
            List<RoadEngineerNameBean.RoadEngineerName> list = (List<RoadEngineerNameBean.RoadEngineerName>) intent.getSerializableExtra("settlePosList");
            // An empty current list is replaced by the incoming one; otherwise the incoming
            // positions are appended after the existing ones.
            if (engineerList == null || engineerList.size() == 0) {
                engineerList = list;

                engineerAdapter.setData(engineerList,false);
                item_text_circle.setLeftText(ToolUtils.getStringRes(getBaseContext(),R.string.activity_settlement_site) + "(" + engineerList.size() + ")");
            } else {
                engineerList.addAll(list);

                engineerAdapter.setData(engineerList,false);
                item_text_circle.setLeftText(ToolUtils.getStringRes(getBaseContext(),R.string.activity_settlement_site) + "(" + engineerList.size() + ")");
            }
            //查看结算项
            engineeringCodeList = new ArrayList<>();
            for (int i = 0; i < engineerList.size(); i++) {
                engineeringCodeList.add(engineerList.get(i).getEngineeringCode());
                if (selectedPositions != null && selectedPositions.size() > 0) {
                    for (int j = 0; j < selectedPositions.size(); j++) {
                        if (selectedPositions.get(j).getEngineeringCode().equals(engineerList.get(i).getEngineeringCode())) {
                            selectedPositions.remove(j);
                        }
                    }
                }
            }
            //重新加载
            loadLedgerList(engineeringCodeList);
        }
    }

    /**
     * 审核
     */
    private void submitReview() {
        // Falls back to Y if reviewFlag is null or empty, so the request always carries a flag.
        if (reviewFlag==null || TextUtils.isEmpty(reviewFlag)) {
            reviewFlag = "Y";
        }
        Map<String, Object> params = new HashMap<>(10);
        Map<String, Object> objectMap = new HashMap<>(10);
        // Sends the record id and task number that were kept from the detail reply and the taskOdd
        // extra.
        objectMap.put("id", signRecordId);
        objectMap.put("taskOdd", taskOdd);
        // callSign comes from the loaded record unless the reviewer signed again, in which case
        // onActivityResult replaced it.
        objectMap.put("signature", callSign);//非空，审核人可以修改签名
        objectMap.put("flag", reviewFlag);
        // The remark is read straight from the text box and trimmed, unlike submit, which sends
        // remarkValue.
        objectMap.put("remark", et_content.getText().toString().trim());
        params.put("signRecord", objectMap);
        // The reply reaches the ReviewSignRecord branch of onDataSuccess.
        sendRequest(URLManager.ReviewSignRecord,params);

    }

    /**
     * Network changes do nothing on this screen.
     */
    @Override
    public void handleNetworkChange(int code, boolean state) {}
}
