/*
 * Lets the user edit and resubmit an existing temporary construction cost request, identified by
 * the processOdd intent extra. initDefaultValues sets up the views, mounts a flow chart fragment
 * and, when processOdd is present, requests the detail. onDataSuccess decodes that detail, and
 * fillDetail fills in the construction site, copy recipients, signature, cost item list and review
 * list. Child screens for site, ledger item, cost type, copy recipients and signature report back
 * through onActivityResult under request codes 512 to 516. Their results are written into
 * doingPart, the adapter's items and the input views, and commit validates these and posts them
 * with the loaded detail's id.
 */
package com.selrelin.jiading.ui.activity.tempcost;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.tempcost.LedgerBean;
import com.selrelin.jiading.model.tempcost.TempCostDetail;
import com.selrelin.jiading.model.tempcost.TempCostDoingPart;
import com.selrelin.jiading.model.tempcost.TempCostItem;
import com.selrelin.jiading.model.tempcost.TempCostTypeBean;
import com.selrelin.jiading.ui.adapter.choose.CostItemAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.detail.FlowChartFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ConfirmNoTitleDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemNewReviewListView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 功能描述：临时费用编辑
*/
public class TempCostEditActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBar;
    private NestedScrollView scrollView;
    private ItemView doingPartItem;
    private RecyclerView recyclerView;
    private LinearLayout addPointLayout;
    private LinearLayout bottomLayout;
    private AppCompatButton cancelButton;
    private AppCompatButton commitButton;

    private FrameLayout flowLayout;
    private ItemNewReviewListView flowList;
    /**
     * Created on the first mount in onUncheckAll and reused after that.
     */
    private FlowChartFragment flowFragment;

    /**
     * Stays null until a detail with a non-null item list arrives. While it is null, adding an
     * item, committing and the ledger and type result handlers all do nothing.
     */
    private CostItemAdapter adapter;
    /**
     * The chosen construction site. Its section number and engineering code go into the commit
     * payload, and it is handed to the site selection screen so that screen can start from the
     * current choice.
     */
    private TempCostDoingPart doingPart;
    private ItemCCpersonInputView copyPersonView;
    private ItemSignInputView signView;

    /**
     * Read once in initData. When it is empty, no detail request is sent.
     */
    private String processOdd;

    /**
     * Set from the detail response. Commit needs its id and stops without a message while it is
     * null.
     */
    private TempCostDetail detail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_cost_edit;
    }

    @Override
    public void initData(Bundle bundle) {
        processOdd = getIntent().getStringExtra("processOdd");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        scrollView = findViewById(R.id.net_view);
        doingPartItem = findViewById(R.id.item_doing_part);
        recyclerView = findViewById(R.id.rv_cost_item);
        addPointLayout = findViewById(R.id.ll_add_point);
        bottomLayout = findViewById(R.id.ll_bottom);
        cancelButton = findViewById(R.id.btn_cancel);
        commitButton = findViewById(R.id.btn_commit);
        flowLayout = findViewById(R.id.layout_flow);
        copyPersonView = findViewById(R.id.item_copy_give);
        signView = findViewById(R.id.item_sign);
        flowList = findViewById(R.id.item_flow_list);

    }

    @Override
    public void initEvent() {

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {
            }

            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // An empty right-hand text makes the tap do nothing.
                if (TextUtils.isEmpty(titleBar.getText())) {
                    return;
                }
                // The right-hand text also switches modes. When it reads the flow label, the flow
                // panel replaces the form and bottom buttons, and the text becomes the detail
                // label. Any other text restores the form and shows the flow label again, so
                // repeated taps alternate between the two views.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.flow),
                            ToolUtils.getStringRes(getBaseContext(), R.string.detail));
                    flowLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.GONE);

                } else {
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.additional_temporary_construction_costs),
                            ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    flowLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.VISIBLE);
                }
            }
        });

        doingPartItem.setOnClickListener(this);
        addPointLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;

            case R.id.btn_commit:
                // isRapidClick on the commit button filters out quick repeat taps, so only a tap
                // it does not flag runs validation and submission.
                if (!AppConfig.isRapidClick(commitButton)) {
                    onError2();
                }
                break;

            case R.id.item_doing_part:
                onCheckAll();
                break;

            case R.id.ll_add_point:
                if (adapter != null) {
                    // The new item starts blank, so commit validation will stop on it until its
                    // ledger, type, price and number are filled in.
                    adapter.getItems().add(new TempCostItem());
                    adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in this order: site selected, then each cost item in list order, then copy
     * recipients, signature and a loaded detail. The first failure shows a toast, where one is
     * given, and returns without sending anything.
     */
    private void onError2() {
        if (TextUtils.isEmpty(doingPartItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_construction_site));
            return;
        }
        if (adapter == null) {
            return;
        }
        // 检测细目
        boolean checkResult = true;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            TempCostItem item = adapter.getItems().get(i);
            // Builds the item label used in toasts. Index 0 uses the base label alone, and index 2
            // gives the base label followed by "2".
            StringBuffer buffer = new StringBuffer();
            buffer.append(ToolUtils.getStringRes(getBaseContext(), R.string.temporary_cost_of_construction));
            if (i > 0) {
                buffer.append(i + "");
            }
            // For each item the ledger name, type name, price and number are checked in that
            // order. The loop breaks at the first gap, so only one toast is shown per tap.
            if (TextUtils.isEmpty(item.getLedgerName())) {
                checkResult = false;
                ToastHelper.showToast(String.format("请选择%s细目名称", buffer.toString()));
                break;
            }
            if (TextUtils.isEmpty(item.getTemporaryTypeName())) {
                checkResult = false;
                ToastHelper.showToast(String.format("请选择%s临时费用类别", buffer.toString()));
                break;
            }
            // A price or number of exactly zero counts as not entered.
            if (item.getPrice() == 0) {
                checkResult = false;
                ToastHelper.showToast(String.format("请输入%s单价", buffer.toString()));
                break;
            }
            if (item.getNumber() == 0) {
                checkResult = false;
                ToastHelper.showToast(String.format("请输入%s数量", buffer.toString()));
                break;
            }
        }
        if (!checkResult) {
            return;
        }
        List<CCpersonDeptBean.UserInfoListBean> list = copyPersonView.getList();
        // A null or empty recipient list falls through to the else branch, which asks the user to
        // pick copy recipients.
        if (!(list == null || list.size() == 0)) {

            if (NumberUtils.isEmpty(signView.getSignStr())) {
                ToastHelper.showToast("不签名不能请交申请！");
                return;
            }

            if (detail == null) {
                return;
            }
            // The payload holds the loaded detail's id and, only when the intent carries a
            // non-empty one, the taskOdd. It also holds the site's section number and engineering
            // code, the signature string, the recipients serialized by list2String, and the
            // adapter's live item list.
            Map<String, Object> map = new HashMap<>(10);
            String taskOdd = getIntent().getStringExtra("taskOdd");
            map.put("id", detail.getId());
            if (!TextUtils.isEmpty(taskOdd)) {
                map.put("taskOdd", taskOdd);
            }
            map.put("sectionNumber", doingPart.getSectionNumber());
            map.put("engineeringCode", doingPart.getEngineeringCode());
            map.put("callSign", signView.getSignStr());
            map.put("copyPerson", JsonFormat.list2String(list));
            map.put("detailList", adapter.getItems());
            sendRequest(URLManager.Launch_TemporaryMoney, map);
            // The loading indicator shown here is dismissed in onRequestFinished once the request
            // ends.
            showDefaultLoading();
        } else {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.activity_please_select_cc));
        }
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        super.onDataSuccess(utils, result);
        // Responses are told apart by action code. A successful submit closes the screen, and the
        // detail response is decoded into the detail field.
        if (utils.getAction() == URLManager.Launch_TemporaryMoney.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.submitted_successfully));
            finish();
        } else if (utils.getAction() == URLManager.Get_TemporaryMoneyBy_ProcessOdd.action) {
            // If decoding yields null, the form stays unfilled and commit later stops at the null
            // detail check.
            detail = JsonFormat.decodeData(result.getData(), TempCostDetail.class);
            if (detail == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_details));
                return;
            } else {
                fillDetail(detail);
            }
        }
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Runs after every request, whether it succeeded or failed.
        dismissLoading();
    }

    private void fillDetail(TempCostDetail detail) {
        doingPartItem.setValue(detail.getEngineeringName());
        // doingPart is rebuilt from the detail and marked as chosen, so the site selection screen
        // receives the current site if the user reopens it.
        doingPart = new TempCostDoingPart();
        doingPart.setChoose(true);
        doingPart.setEngineeringCode(detail.getEngineeringCode());
        doingPart.setEngineeringName(detail.getEngineeringName());
        doingPart.setSectionNumber(detail.getSectionNumber());

        List<CCpersonDeptBean.UserInfoListBean> list = JsonFormat.decodeArrayData(detail.getCopyPerson(),
                CCpersonDeptBean.UserInfoListBean.class);
        // A copy list that is empty or fails to decode leaves only the copy recipients unset; the
        // signature, cost items and review list are still filled.
        if (list == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_data_format));
        }
        if (list != null) {
            copyPersonView.setListCCP(list);
        }

        // The signature is restored from its stored network value. The review list is made visible
        // and filled only when it is non-empty.
        signView.setSvgSignNet(detail.getCallSign());
        showCostItems(detail.getDetailList());
        if (detail.getReviewList() != null && !detail.getReviewList().isEmpty()) {
            flowList.setVisibility(View.VISIBLE);
            flowList.setSelectList(detail.getReviewList());}
    }


    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
        // Every failed request, after base handling, shows the message carried in the result.
        ToastHelper.showToast(result.getMessage());
    }

    private void onCheckAll() {
        Intent intent = new Intent(this, TempCostDoingPartSelectActivity.class);
        if (doingPart != null) {
            intent.putExtra("part", doingPart);
        }
        // Request code 512 is handled in onActivityResult, where the returned part replaces
        // doingPart.
        startActivityForResult(intent, 512);
    }

    @Override
    protected void initDefaultValues() {
        // The codes 515 and 516 given to the copy and signature views are the same request codes
        // onActivityResult handles for recipient lists and signatures.
        copyPersonView.setEditAble(true);
        copyPersonView.setLb_text(ToolUtils.getStringRes(getBaseContext(), R.string.activity_carbon_copy_recipients));
        copyPersonView.setREQUESTCODE(515);
        copyPersonView.setCode(2137);
        signView.setCode(516);
        // The flow fragment is mounted before the processOdd check, so the flow panel gets its
        // fragment even when no detail is requested.
        onUncheckAll();
        Map<String, Object> map = new HashMap<>(10);
        if (TextUtils.isEmpty(processOdd)) return;
        map.put("processOdd", processOdd);
        sendRequest(URLManager.Get_TemporaryMoneyBy_ProcessOdd, map);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 512:
                // doingPart is assigned before the null check, so a result without a part leaves
                // doingPart null while the displayed site name stays unchanged.
                doingPart = (TempCostDoingPart) data.getSerializableExtra("part");
                if (doingPart != null) {
                    showDoingPart(doingPart);
                }
                break;

            case 513: {
                LedgerBean bean = (LedgerBean) data.getSerializableExtra("bean");
                // The default of -1 marks a result without an index, and such a result is dropped
                // before the bean is used.
                int index = data.getIntExtra("index", -1);
                if (index == -1) {
                    return;
                }
                if (bean != null) {
                    setLedgerToItem(bean, index);
                }
                break;
            }

            case 514: {
                TempCostTypeBean bean = (TempCostTypeBean) data.getSerializableExtra("bean");
                int index = data.getIntExtra("index", -1);
                if (index == -1) {
                    return;
                }
                if (bean != null) {
                    setTypeToItem(bean, index);
                }
                break;
            }

            case 515: {
                // The returned list replaces the recipients shown in the copy view only when the
                // extra is present.
                List<CCpersonDeptBean.UserInfoListBean> list = (List<CCpersonDeptBean.UserInfoListBean>) data.getSerializableExtra("list");
                if (list != null) {
                    copyPersonView.setListCCP(list);
                }
                break;
            }

            case 516: {
                String sign = data.getStringExtra("sign");
                String signNet = data.getStringExtra("signNet");
                // Both the local signature and its network form are stored, and the view's tip
                // text is cleared.
                signView.setSvgSign(sign);
                signView.setTips("");
                signView.setSvgSignNet(signNet);
                break;
            }

            default:
                break;
        }
    }

    private void setTypeToItem(TempCostTypeBean bean, int index) {
        if (adapter == null) {
            return;
        }
        // The index is the row position sent by startTypeChoose, and both the type name and code
        // are copied onto that item.
        adapter.getItems().get(index).setTemporaryTypeName(bean.getTemporaryTypeName());
        adapter.getItems().get(index).setTemporaryTypeCode(bean.getTemporaryTypeCode());
        adapter.notifyDataSetChanged();
    }

    private void setLedgerToItem(LedgerBean bean, int index) {
        if (adapter == null) {
            return;
        }
        // Name, code and unit are copied together, so the row's unit always follows the chosen
        // ledger item.
        adapter.getItems().get(index).setLedgerName(bean.getLedgerName());
        adapter.getItems().get(index).setLedgerCode(bean.getLedgerCode());
        adapter.getItems().get(index).setUnit(bean.getUnit());

        // 更新数据源
        adapter.notifyDataSetChanged();
    }

    private void showDoingPart(TempCostDoingPart part) {
        doingPartItem.setValue(part.getEngineeringName());
    }

    /**
     * Places the flow chart fragment in the flow container. The first call creates it from the
     * intent's processOdd, and later calls replace the container with the same instance.
     */
    private void onUncheckAll() {
        // 在流程区域显示流程页面
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (flowFragment == null) {
            flowFragment = FlowChartFragment.newInstance(getIntent().getStringExtra("processOdd"));
            transaction.replace(R.id.layout_flow,flowFragment);
            transaction.commit();
        }else {
            transaction.replace(R.id.layout_flow,flowFragment);
            transaction.commit();
        }

    }

    /**
     * A null list leaves the adapter unset. Otherwise a new editable adapter wraps the given list
     * directly, so row edits, additions and deletions change the same list that commit sends.
     */
    private void showCostItems(List<TempCostItem> list) {
        if (list == null) {
            return;
        }
        adapter = new CostItemAdapter(this);
        adapter.setEditable(true);
        adapter.setItems(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Any existing decoration at index 0 is removed first, so calling this again does not
        // stack a second set of dividers.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // 添加线性分隔符
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChooseListener(new CostItemAdapter.OnCostItemActionListener() {
            @Override
            public void onPartNameClick(int position) {
                // 跳转细目选择
                startLedgerChoose(position);
            }

            @Override
            public void onCostTypeClick(int position) {
                // 跳转费用类型选择
                startTypeChoose(position);
            }

            @Override
            public void onDelete(int position) {
                // Uses the same label scheme as commit validation: the base label, followed by the
                // position when the position is above 0.
                StringBuffer buffer = new StringBuffer();
                buffer.append(ToolUtils.getStringRes(getBaseContext(), R.string.temporary_cost_of_construction));
                if (position > 0) {
                    buffer.append(position + "");
                }
                ConfirmNoTitleDialog dialog = new ConfirmNoTitleDialog(TempCostEditActivity.this, String.format("请确认要删除 %s ！", buffer.toString()));
                dialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
                    @Override
                    public void doConfirm() {
                        // The position captured when delete was tapped is removed once the user
                        // confirms. notifyDataSetChanged then rebinds every row, so later rows
                        // shift up by one.
                        adapter.getItems().remove(position);
                        adapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                dialog.show();
            }
        });

    }

    private void startTypeChoose(int index) {
        Intent intent = new Intent(this, TempCostTypeChooseActivity.class);
        intent.putExtra("index", index);
        // The row's current type code is passed under the "bean" key, but only when it is
        // non-empty. The chooser's answer comes back under request code 514 with the same index.
        if (adapter != null && !TextUtils.isEmpty(adapter.getItems().get(index).getTemporaryTypeCode())) {
            intent.putExtra("bean", adapter.getItems().get(index).getTemporaryTypeCode());
        }
        startActivityForResult(intent, 514);
    }

    private void startLedgerChoose(int index) {
        Intent intent = new Intent(this, TempCostLetChooseActivity.class);
        intent.putExtra("index", index);
        // The row's current ledger code is passed under the "bean" key when it is non-empty. The
        // result comes back under request code 513 and is applied to the same row index.
        if (adapter != null && !TextUtils.isEmpty(adapter.getItems().get(index).getLedgerCode())) {
            intent.putExtra("bean", adapter.getItems().get(index).getLedgerCode());
        }
        startActivityForResult(intent, 513);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int type, boolean isConnected) {

    }
}
