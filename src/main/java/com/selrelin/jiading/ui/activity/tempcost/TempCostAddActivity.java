/*
 * Collects a temporary construction cost application and submits it in one request. The user picks
 * a construction part, fills a list of cost rows whose ledger item and cost type come from chooser
 * activities, picks copy recipients and signs. Each chooser returns through onActivityResult under
 * its own request code, and row results carry the row index. initDefaultValues must run before
 * rows are edited, since it creates costItems with one empty row and onUncheckAll builds the
 * adapter around it. onError2 validates in a fixed order and sends the Launch_TemporaryMoney
 * request; a success for that action closes the screen.
 */
package com.selrelin.jiading.ui.activity.tempcost;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.tempcost.LedgerBean;
import com.selrelin.jiading.model.tempcost.TempCostDoingPart;
import com.selrelin.jiading.model.tempcost.TempCostItem;
import com.selrelin.jiading.model.tempcost.TempCostTypeBean;
import com.selrelin.jiading.ui.adapter.choose.CostItemAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ConfirmNoTitleDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TempCostAddActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView titleBar;
    //数据布局
    private NestedScrollView scrollView;

    private ItemView doingPartItem;
    private RecyclerView costRecycler;
    private LinearLayout addPointLayout;

    private CostItemAdapter costAdapter;
    /**
     * Null until initDefaultValues runs, which is why adding a row checks it first; rows are
     * appended here and removed through the adapter's item list in the delete callback.
     */
    private List<TempCostItem> costItems;

    private FrameLayout flowLayout;
    private ItemCCpersonInputView copyPersonInput;
    private ItemSignInputView signInput;


    //底部按钮
    private LinearLayout bottomLayout;
    private AppCompatButton cancelButton;
    private AppCompatButton commitButton;

    //选择的施工部位
    private TempCostDoingPart doingPart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_cost_add;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);

        scrollView = findViewById(R.id.net_view);
        doingPartItem = findViewById(R.id.item_doing_part);
        costRecycler = findViewById(R.id.rv_cost_item);
        addPointLayout = findViewById(R.id.ll_add_point);

        bottomLayout = findViewById(R.id.ll_bottom);
        cancelButton = findViewById(R.id.btn_cancel);
        commitButton = findViewById(R.id.btn_commit);

        flowLayout = findViewById(R.id.layout_flow);

        copyPersonInput = findViewById(R.id.item_copy_give);
        signInput = findViewById(R.id.item_sign);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                TempCostAddActivity.this.finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
        doingPartItem.setOnClickListener(this);
        addPointLayout.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                this.finish();
                break;
            case R.id.btn_commit:
                //防止重复点击
                if (AppConfig.isRapidClick(commitButton)) {
                    return;
                }
                onError2();
                break;
            case R.id.item_doing_part:
                onCheckAll();
                break;
            // New rows start empty and must then pass the per-row checks in onError2 before the
            // form can be submitted.
            case R.id.ll_add_point:
                if (null == costItems) {
                    return;
                }
                //添加费用明细
                costItems.add(new TempCostItem());
                costAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void onError2() {
        //是否选择施工部位
        if (TextUtils.isEmpty(doingPartItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_construction_site));
            return;
        }
        //检查费用明细
        if(null==costAdapter){
            return;
        }
        boolean isCommit = true;   //是否可以提交
        TempCostItem bean;
        StringBuffer sb;
        // Rows are checked top to bottom, and the loop breaks on the first bad field of the first
        // bad row. The label is the cost title alone for row 0 and the title plus its index
        // otherwise, so row 2 is named with a trailing 2, matching the delete dialog.
        for (int j = 0; j < costAdapter.getItems().size(); j++) {
            bean = costAdapter.getItems().get(j);
            sb = new StringBuffer();
            sb.append(ToolUtils.getStringRes(getBaseContext(), R.string.temporary_cost_of_construction));
            if (j > 0) {
                sb.append(j + "");
            }
            if (TextUtils.isEmpty(bean.getLedgerName())) {
                isCommit = false;
                ToastHelper.showToast(String.format("请选择%s细目名称", sb.toString()));
                break;
            }
            if (TextUtils.isEmpty(bean.getTemporaryTypeName())) {
                isCommit = false;
                ToastHelper.showToast(String.format("请选择%s临时费用类别", sb.toString()));
                break;
            }
            // For price and quantity only an exact zero is rejected.
            if (0 == bean.getPrice()) {
                isCommit = false;
                ToastHelper.showToast(String.format("请输入有效的%s单价", sb.toString()));
                break;
            }
            if (0 == bean.getNumber()) {
                isCommit = false;
                ToastHelper.showToast(String.format("请输入有效的%s数量，小数位不能超过3位", sb.toString()));
                break;
            }
        }
        if (!isCommit) return;
        //获取抄送人员
        List<CCpersonDeptBean.UserInfoListBean> cclist = copyPersonInput.getList();
        if (null == cclist || cclist.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.activity_please_select_cc));
            return;
        }
        //检查签名
        if (NumberUtils.isEmpty(signInput.getSignStr())) {
            ToastHelper.showToast("不签名不能请交申请！");
            return;
        }

        /*-------------------------组装数据-----------------------------*/
        Map<String,Object> map = new HashMap<>(10);

        map.put("sectionNumber", doingPart.getSectionNumber());
        map.put("engineeringCode", doingPart.getEngineeringCode());
        map.put("callSign", signInput.getSignStr());
        map.put("copyPerson", JsonFormat.list2String(cclist));
        map.put("detailList", costAdapter.getItems());
        // The loading dialog shown after sending is dismissed in onRequestFinished.
        sendRequest(URLManager.Launch_TemporaryMoney, map);
        showDefaultLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        // Only the launch action counts as a finished submission, so the toast and finish happen
        // just for it.
        if (httpUtils.getAction() == URLManager.Launch_TemporaryMoney.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.submitted_successfully));
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }


    /**
     * Passes the current part, if any, so the chooser can start from it; its result comes back
     * under request code 512.
     */
    private void onCheckAll() {
        Intent intent = new Intent(TempCostAddActivity.this, TempCostDoingPartSelectActivity.class);
        if (null != doingPart) {
            intent.putExtra("part", doingPart);
        }
        startActivityForResult(intent, 512);
    }

    @Override
    protected void initDefaultValues() {
        // Request codes 515 and 516 set here are the ones onActivityResult handles for copy
        // recipients and the signature.
        copyPersonInput.setEditAble(true);
        copyPersonInput.setLb_text(ToolUtils.getStringRes(getBaseContext(), R.string.activity_carbon_copy_recipients));
        copyPersonInput.setREQUESTCODE(515);
        copyPersonInput.setCode(2137);
        copyPersonInput.setText(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice));

        signInput.setName(ToolUtils.getStringRes(getBaseContext(), R.string.signature_of_applicant));
        signInput.setTips(ToolUtils.getStringRes(getBaseContext(), R.string.please_sign));
        signInput.setCode(516);

        //默认一条费用明细
        costItems = new ArrayList<>();
        costItems.add(new TempCostItem());
        onUncheckAll();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves the form untouched.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 514:
                TempCostTypeBean typeBean = (TempCostTypeBean) data.getSerializableExtra("bean");
                int index1 = data.getIntExtra("index", -1);
                // A missing index reads as -1, and the result is dropped because it cannot be
                // placed in any row.
                if (index1 == -1) return;
                if (typeBean != null) {
                    applyCostType(typeBean, index1);
                }
                break;
            case 513:
                LedgerBean ledgerBean = (LedgerBean) data.getSerializableExtra("bean");
                int index = data.getIntExtra("index", -1);
                if (index == -1) return;
                if (ledgerBean != null) {
                    applyLedger(ledgerBean, index);

                }
                break;
            case 512:
                // The stored part is replaced before the null check; the display is updated only
                // when a part came back.
                this.doingPart = (TempCostDoingPart) data.getSerializableExtra("part");
                if (null != doingPart) {
                    showDoingPart(doingPart);
                }
                break;
            case 515:
                // The extra is cast to the list type without a check; a null list keeps the
                // current recipients.
                List<CCpersonDeptBean.UserInfoListBean> list = (List<CCpersonDeptBean.UserInfoListBean>) data.getSerializableExtra("list");
                if (list != null) {
                    copyPersonInput.setListCCP(list);
                }
                break;
            case 516:
                // Both signature strings are stored, and the prompt text is cleared once a
                // signature is returned.
                String sign = data.getStringExtra("sign");
                String signNet = data.getStringExtra("signNet");
                signInput.setSvgSign(sign);
                signInput.setTips("");
                signInput.setSvgSignNet(signNet);
                break;

        }
    }

    /**
     * index comes from the chooser result and must fall inside the adapter's rows. The name is
     * what onError2 validates; the code is what openTypeChooser sends back for preselection.
     */
    private void applyCostType(TempCostTypeBean bean, int index) {
        if(null==costAdapter){
            return;
        }
        costAdapter.getItems().get(index).setTemporaryTypeName(bean.getTemporaryTypeName());
        costAdapter.getItems().get(index).setTemporaryTypeCode(bean.getTemporaryTypeCode());
        costAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the ledger name, code and unit into the row; the name is validated on submit, and the
     * code is resent by openLedgerChooser.
     */
    private void applyLedger(LedgerBean bean, int index) {
        if (null == costAdapter) {
            return;
        }
        costAdapter.getItems().get(index).setLedgerName(bean.getLedgerName());
        costAdapter.getItems().get(index).setLedgerCode(bean.getLedgerCode());
        costAdapter.getItems().get(index).setUnit(bean.getUnit());
        costAdapter.notifyDataSetChanged();
    }

    private void showDoingPart(TempCostDoingPart part) {
        doingPartItem.setValue(part.getEngineeringName());
    }

    /**
     * Builds the editable adapter over costItems and wires the row actions. Removing the first
     * existing decoration before adding the 8dp divider keeps a second call from stacking
     * dividers.
     */
    private void onUncheckAll() {
        costAdapter = new CostItemAdapter(this);
        costAdapter.setEditable(true);
        costAdapter.setItems(costItems);
        costRecycler.setLayoutManager(new LinearLayoutManager(this));
        costRecycler.setItemAnimator(new DefaultItemAnimator());
        if (costRecycler.getItemDecorationCount() != 0) {
            costRecycler.removeItemDecorationAt(0);
        }
        costRecycler.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        costRecycler.setAdapter(costAdapter);

        costAdapter.setOnItemChooseListener(new CostItemAdapter.OnCostItemActionListener() {
            @Override
            public void onDelete(int position) {
                // The row label is built the same way as in onError2, so the dialog names the row
                // as the validation toasts do.
                StringBuffer sb = new StringBuffer();
                sb.append(ToolUtils.getStringRes(getBaseContext(), R.string.temporary_cost_of_construction));
                if (position > 0) {
                    sb.append(position + "");
                }
                ConfirmNoTitleDialog dialog = new ConfirmNoTitleDialog(TempCostAddActivity.this, String.format("请确认要删除 %s ！", sb.toString()));
                dialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
                    @Override
                    public void doConfirm() {
                        // Removes the position captured when delete was tapped and redraws the
                        // list; cancel leaves the row in place.
                        costAdapter.getItems().remove(position);
                        costAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                dialog.show();
            }

            @Override
            public void onPartNameClick(int position) {
                openLedgerChooser(position);
            }

            @Override
            public void onCostTypeClick(int position) {
                openTypeChooser(position);
            }


        });


    }

    /**
     * Sends the row index and, when set, the row's current type code as a string under bean; the
     * result arrives under code 514 with a TempCostTypeBean under the same key.
     */
    private void openTypeChooser(int position) {
        Intent intent = new Intent(this, TempCostTypeChooseActivity.class);
        intent.putExtra("index", position);
        if (null != costAdapter && !TextUtils.isEmpty(costAdapter.getItems().get(position).getTemporaryTypeCode())) {
            intent.putExtra("bean", costAdapter.getItems().get(position).getTemporaryTypeCode());
        }
        startActivityForResult(intent, 514);
    }

    /**
     * Same pattern as openTypeChooser but with the ledger code; the result arrives under code 513
     * as a LedgerBean.
     */
    private void openLedgerChooser(int position) {
        Intent intent = new Intent(this, TempCostLetChooseActivity.class);
        intent.putExtra("index", position);
        if (null != costAdapter && !TextUtils.isEmpty(costAdapter.getItems().get(position).getLedgerCode())) {
            intent.putExtra("bean", costAdapter.getItems().get(position).getLedgerCode());
        }
        startActivityForResult(intent, 513);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isNetworkAvailable) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }


}
