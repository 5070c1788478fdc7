/*
 * Shows concrete purchase plans for the month picked in the year-month selector, in finished or
 * unfinished form according to the "state" argument. onDismissed builds the request from the
 * keyword, month, finished flag and a planType taken from the intent code. onDataSuccess stores a
 * finished response in planList and an unfinished one in recordList, then passes it to the
 * adapter. Row taps open AllocationActivity in view or edit mode. The back action confirms first,
 * then sends a cancel request whose success reloads the list. Loads are triggered by visibility,
 * resume, pull-to-refresh, clearing the search and picking a month.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.ConcretePlanBean;
import com.selrelin.jiading.model.materials.PlanedPurchaseData;
import com.selrelin.jiading.model.materials.ShouldConcreteProRecord;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.ui.adapter.materials.ConcreteListAdapter2;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.HashMap;
import java.util.List;

/**
 * 混凝土采购计划
 */
public class ConcretePlanFragment extends BaseFragment implements ItemSelectView.OnSelectFinishListener {

    private DrawableEditText searchEdit;
    private ItemSelectView yearMonthSelect;

    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    /**
     * 采购计划列表数据
     */
    private List<PlanedPurchaseData> planList;

    /**
     * 未完成状态下的列表数据
     */
    private List<ShouldConcreteProRecord> recordList;

    private ConcreteListAdapter2 adapter;

    /**
     * Set to the current month in initData and replaced in onSelectFinish. It is sent with every
     * list request.
     */
    private String yearMonth = "";

    /**
     * Maps to planType in onDismissed. An unmatched or null code sends no planType.
     */
    private String code = "";

    /**
     * Fixed for the life of the fragment, so each instance only ever fills one of the two lists.
     */
    public boolean finished;

    public static ConcretePlanFragment newInstance(boolean finished) {
        ConcretePlanFragment fragment = new ConcretePlanFragment();
        Bundle args = new Bundle();
        args.putBoolean("state", finished);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_concrete_plan;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        code = getActivity().getIntent().getStringExtra("code");
        // The default month is the one containing the current time, formatted by
        // DateUtils.formatMonth.
        yearMonth = DateUtils.formatMonth(System.currentTimeMillis());

        finished = getArguments().getBoolean("state");
        // The adapter is created here, before the views, so initEvent can attach its listener. It
        // is told which list form to render.
        adapter = new ConcreteListAdapter2(getActivity(), finished);
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
        searchEdit = view.findViewById(R.id.et_key);
        emptyView = view.findViewById(R.id.lin_no_list);
        yearMonthSelect = view.findViewById(R.id.item_select);
    }

    @Override
    protected void initDefaultValues() {

        yearMonthSelect.setValue(yearMonth);
        yearMonthSelect.setSelectType(3);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows are separated by a 5dp divider in the background colour.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(5.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new ConcreteListAdapter2.ConcreteListActionListener() {

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), AllocationActivity.class);
                UnDoBean bean = new UnDoBean();
                bean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_purchasing_application));
                // The position indexes planList on the finished page and recordList on the
                // unfinished one. These match the list the adapter was last given.
                if (finished) {
                    bean.setProcessOdd(planList.get(position).getProcessOdd());
                } else {
                    bean.setProcessOdd(recordList.get(position).getProcessOdd());
                }

                // templateType 2 opens the record for viewing. onEditClick below sends 1, with the
                // same template code, request code and type 6.
                bean.setTemplateType(2);
                bean.setRequestCode(URLManager.Material_Pan_Edit.action + "");
                bean.setTemplateCode("CCOPP0101");
                intent.putExtra("bean", bean);
                intent.putExtra("type", 6);
                startActivity(intent);
            }

            @Override
            public void onEditClick(int position) {
                Intent intent = new Intent(getActivity(), AllocationActivity.class);
                UnDoBean bean = new UnDoBean();
                bean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_purchasing_application));
                if (finished) {
                    bean.setProcessOdd(planList.get(position).getProcessOdd());
                } else {
                    bean.setProcessOdd(recordList.get(position).getProcessOdd());
                }
                bean.setTemplateType(1);
                bean.setRequestCode(URLManager.Material_Pan_Edit.action + "");
                bean.setTemplateCode("CCOPP0101");
                intent.putExtra("bean", bean);
                intent.putExtra("type", 6);
                startActivity(intent);

            }

            @Override
            public void onBackClick(int position) {

                // Nothing is cancelled until the user confirms. The dialog is dismissed on either
                // choice.
                final ConfirmDialog dialog = new ConfirmDialog(getContext(), "您确定要撤销吗？请谨慎操作",
                        ToolUtils.getStringRes(getContext(), R.string.action_ok),
                        ToolUtils.getStringRes(getContext(), R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {

                    @Override
                    public void onConfirm() {
                        cancelProcess(planList.get(position).getProcessOdd());
                        dialog.dismiss();

                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // The watcher does nothing, so typing alone never reloads. The keyword is read only when
        // onDismissed runs.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        searchEdit.setOnDrawableRightListener(() -> clearSearch());

        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnPullRefreshListener) () -> {
            onRefresh5();
        });

        yearMonthSelect.setOnSelectFinishListener(this);
    }

    /**
     * Clears the keyword and reloads with an empty search.
     */
    private void clearSearch() {
        searchEdit.setText("");
        onDismissed();
    }

    private void onRefresh5() {
        onDismissed();
    }

    private void onDismissed() {
        showDefaultLoading();

        // params is rebuilt on each call. isFinished is sent as a boolean here.
        params = new HashMap<>(10);
        params.put("keyWord", searchEdit.getText().toString());
        params.put("yearMonth", yearMonth);
        params.put("isFinished", finished);
        // planType follows the code: "2217" gives "3", "3381" gives "4" and "2733" gives "5".
        if ("2217".equals(code)) {
            params.put("planType", "3");
        } else if ("3381".equals(code)) {
            params.put("planType", "4");
        } else if ("2733".equals(code)) {
            params.put("planType", "5");
        }
        sendRequest(URLManager.Material_Concrete_Pan, params);

    }

    /**
     * The cancel response is handled in onDataSuccess, which reloads the list.
     */
    private void cancelProcess(String processOdd) {
        showDefaultLoading();

        params = new HashMap<>(10);
        params.put("processOdd", processOdd);
        sendRequest(URLManager.Cancel_Material_Process, params);
    }

    /**
     * Mirrors the last visibility hint. onResume reloads only when it is true.
     */
    private boolean visible;

    @Override
    public void onResume() {
        super.onResume();

        if (visible) {
            onDismissed();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visible = isVisibleToUser;

        // The null check skips hints that arrive before initView has bound the views. onResume
        // covers that case.
        if (isVisibleToUser && searchEdit != null) {
            onDismissed();

        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Loading and refresh end before parsing, so they stop even when decoding fails and the
        // method returns early.
        dismissLoading();
        refreshLayout.setRefreshing(false);

        if (httpUtils.getAction() == URLManager.Material_Concrete_Pan.action) {
            ConcretePlanBean bean = JsonFormat.decodeData(simpleResult.getData(), ConcretePlanBean.class);
            if (bean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_the_form_of_concrete_procurement_application_list_is_wrong));
                return;
            }

            // Only the list that matches this page's flag is replaced. A getter returning null
            // leaves that list null.
            if(finished) {
                planList = bean.getMaterialConcreteRecordList();
            } else {
                recordList = bean.getShoudConcreteProRecord();
            }

           // planList is checked first. For example, a finished response with two plans hides the
           // empty view and passes both plans to setPlanedPurchases. A null or empty list in both
           // fields shows the empty view.
           if( planList != null && planList.size() > 0) {
               emptyView.setVisibility(View.GONE);
               adapter.setPlanedPurchases(planList);
           } else if (recordList != null && recordList.size() > 0) {
               emptyView.setVisibility(View.GONE);
               adapter.setRecords(recordList);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }

        } else if (httpUtils.getAction() == URLManager.Cancel_Material_Process.action) {
            // A successful cancel reloads the list for the current month and keyword.
            onDismissed();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        dismissLoading();
        refreshLayout.setRefreshing(false);

        // The server message is shown only when it is not empty.
        if  (!TextUtils.isEmpty(simpleResult.getMessage())) {
            ToastHelper.showToast(simpleResult.getMessage());
        }
    }

    @Override
    public void onSelectFinish(long timestamp) {

        // The picked timestamp is turned into the month string, shown in the selector, and used
        // for the reload.
        yearMonth = DateUtils.formatMonth(timestamp);
        yearMonthSelect.setValue(yearMonth);
        onDismissed();
    }
}
