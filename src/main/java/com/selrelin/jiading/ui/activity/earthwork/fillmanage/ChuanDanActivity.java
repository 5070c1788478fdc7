/*
 * ChuanDanActivity lets the user pick one concrete apply form and enter a volume for the current
 * transport order, then posts that as a ChuanDan form. initData decodes the order and the pouring
 * engineering from JSON intent extras. initDefaultValues uses both to build the list adapter and
 * fetch the forms. A checked row stores the form id and its remaining concrete, and prefills the
 * quantity field. The confirm button runs the checks in onCheckAll and then saveCdVolume, which
 * sends the save request. A successful save opens the pouring management screen.
 */
package com.selrelin.jiading.ui.activity.earthwork.fillmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.fillmanage.ApplyFormListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.TransportOrder;
import com.selrelin.jiading.model.pouring.PouringEngineering;
import com.selrelin.jiading.ui.adapter.earthwork.order.ApplyFormAdapter;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringManagementActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.NestRecyclerView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.List;

public class ChuanDanActivity extends BaseActivity implements View.OnClickListener, ApplyFormAdapter.OnItemCheckedListener, TitleBarView.OnItemClickListener, TitleBarView.OnReturnClickListener {
    private TitleBarView titleBar;
    private NestRecyclerView recyclerView;
    private LinearLayout selectedLayout;
    private ItemView unitView;
    private ItemEditorView quantityEditor;
    private AppCompatButton cancelButton;
    private AppCompatButton confirmButton;

    private ApplyFormAdapter listAdapter;
    private PouringEngineering engineering;
    /**
     * Decoded from the "transportOrder" extra; it supplies the capacity, the already-loaded
     * amount, and the selected vehicle and driver ids sent on save.
     */
    private TransportOrder transportOrder = null;
    /**
     * Holds the last non-empty list from the server; the selection flags are set on these same
     * objects, and the list is handed back to the adapter so it redraws.
     */
    List<ApplyFormListBean.ApplyFormList> applyForms;
    /**
     * Id of the form last checked in onItemChecked; it is sent as cdFormId.
     */
    private int selectedFormId;

    /**
     * A value of -1 means no form has been checked yet, and onCheckAll refuses to submit while it
     * is negative; otherwise it holds the checked form's remaining concrete.
     */
    private float remainingVolume = -1.0f;
    private int mechanicalId;

    @Override
    public void handleNetworkChange(int netWorkState, boolean isNetConnect) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both extras are JSON strings decoded into model objects, which the adapter, the requests
        // and the volume checks read later.
        transportOrder = TransportOrder.toObject(getIntent().getStringExtra("transportOrder"), TransportOrder.class);
        engineering = PouringEngineering.toObject(getIntent().getStringExtra("pouringEngineering"), PouringEngineering.class);
        mechanicalId = transportOrder.getMechanicalId();

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.rcv);
        selectedLayout = findViewById(R.id.lin3);
        unitView = findViewById(R.id.item_8);
        quantityEditor = findViewById(R.id.item_9);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this);
        titleBar.setOnItemClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // The adapter gets both model objects and reports checkbox changes back through
        // onItemChecked.
        listAdapter = new ApplyFormAdapter(this, engineering, transportOrder);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setCheckListener(this);
        // The list is filled in by onDataSuccess when the response arrives.
        requestApplyFormList();
    }

    private void requestApplyFormList() {
        params = new HashMap<>(10);
        // Asks the server for the forms that belong to the engineering's apply form id.
        params.put("formId", engineering.getApplyFormId());
        sendRequest(URLManager.Get_Chuandan_Concrete_Apply_FormList, params);
    }

    /**
     * Checks the typed volume in this order: the field is not empty, the text parses to a
     * non-negative number, a form has been selected, and the volume is within the hard upper
     * bound. A volume above the free capacity then asks about overloading; any other volume goes
     * straight to saveCdVolume.
     */
    private void onCheckAll() {
        String text = quantityEditor.getText().trim();
        if (text == null || "".equals(text)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_string_quantity_is_not_filled_in));
            return;
        }
        // Text that cannot be parsed becomes -1, so it fails the negative check below.
        float volume = ToolUtils.parseFloatOrDefault(text, -1f);
        if (volume < 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.string_one_sided_quantity_format_error));
            return;
        }
        if (remainingVolume < 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_shipping_order));
            return;
        }

        // Example: capacity 8 and loaded 2 give a free capacity of 6 and an upper bound of 1.375 ×
        // 8 − 2 = 9. A volume of 10 is rejected, 7 opens the overload dialog, and 5 goes straight
        // to saveCdVolume.
        float cpacity = transportOrder.getCapacity();
        float surplusCpacity = cpacity - transportOrder.getLoadCapacity();

        // Upper bound: 1.375 times the capacity, minus what is already loaded
        if (volume > (1.375f * cpacity - transportOrder.getLoadCapacity())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_string_quantity_exceeds_the_maximum_limit));
            return;
        }

        if (volume > surplusCpacity) {
            ConfirmDialog dialog = new ConfirmDialog(this,
                    ToolUtils.getStringRes(getBaseContext(), R.string.the_actual_carrying_capacity_will_be_greater_than_the_deadweight_shall_we_submit_it),
                    ToolUtils.getStringRes(getBaseContext(), R.string.cancel),
                    ToolUtils.getStringRes(getBaseContext(), R.string.action_ok)
            );

            // Only the onCancel callback goes on to saveCdVolume; onConfirm just closes the
            // dialog. The early return keeps the save below from also running.
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    saveCdVolume(volume);
                }
            });
            dialog.show();
            return;
        }

        saveCdVolume(volume);
    }


    /**
     * Second check: a volume above the selected form's remaining concrete must go through a dialog
     * whose message is formatted with both numbers before the request is sent. Any other volume
     * sends the same request at once.
     */
    public void saveCdVolume(float volume) {
        if (volume > remainingVolume) {
            ConfirmDialog dialog = new ConfirmDialog(this,
                    ToolUtils.getStringFormatted(getBaseContext(),
                    R.string.string_of_unilateral_quantity,
                    volume, remainingVolume),
                    ToolUtils.getStringRes(getBaseContext(), R.string.cancel),
                    ToolUtils.getStringRes(getBaseContext(), R.string.action_ok)
            );

            // As in onCheckAll, the request is sent from onCancel, not from onConfirm.
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                    params = new HashMap<>(10);
                    params.put("formId", engineering.getApplyFormId());
                    params.put("cdFormId", selectedFormId);
                    params.put("carId", transportOrder.getSelectMechanicalId());
                    params.put("driverId", transportOrder.getSelectDriverId());
                    params.put("cdVolume", volume);
                    // lastVolume carries the order's already-loaded amount alongside the new
                    // cdVolume.
                    params.put("lastVolume", transportOrder.getLoadCapacity());
                    sendRequest(URLManager.Get_Save_Chuandan_Form, params);
                }
            });
            dialog.show();
        } else {
            params = new HashMap<>(10);
            params.put("formId", engineering.getApplyFormId());
            params.put("cdFormId", selectedFormId);
            params.put("carId", transportOrder.getSelectMechanicalId());
            params.put("driverId", transportOrder.getSelectDriverId());
            params.put("cdVolume", volume);
            params.put("lastVolume", transportOrder.getLoadCapacity());
            sendRequest(URLManager.Get_Save_Chuandan_Form, params);
        }

    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Responses are told apart by the action of the request that produced them.
        if (httpUtils.getAction() == URLManager.Get_Chuandan_Concrete_Apply_FormList.action) {
            ApplyFormListBean data = new Gson().fromJson(result.getData(), ApplyFormListBean.class);
            if (data == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (data.getApplyFormList() == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // An empty list leaves the adapter showing what it had before, and applyForms stays
            // unchanged.
            if (data.getApplyFormList().size() > 0) {
                applyForms = data.getApplyFormList();
                listAdapter.setApplyForms(applyForms);
            }
        } else if (httpUtils.getAction() == URLManager.Get_Save_Chuandan_Form.action) {
            // After a successful save, opens the pouring management screen with the extra
            // isRefresh set to true.
            ToolUtils.openActivityWithExtra(this, PouringManagementActivity.class, "isRefresh", true);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs for both requests, so the loading indicator closes on success or on failure.
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onReturnClick() {
        finish();
    }

    @Override
    public void onIconClick() {

    }

    @Override
    public void onTextClick() {
        // The title bar's text item opens the list of ChuanDan records.
        ToolUtils.openActivity(this, ChuanDanListActivity.class);
    }

    /**
     * Keeps a single selection: checking one row clears the flag on all the others and sets the
     * list on the adapter again. Unchecking hides the entry panel and clears its fields.
     */
    @Override
    public void onItemChecked(boolean checked, int position) {
        if (checked) {
            selectedLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < applyForms.size(); i++) {
                if (i == position) {
                    applyForms.get(i).setSelected(true);
                    selectedFormId = applyForms.get(i).getId();
                } else {
                    applyForms.get(i).setSelected(false);
                }
            }
            listAdapter.setApplyForms(applyForms);
            unitView.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.string_of_single_unit),
                    applyForms.get(position).getEngineeringShortName());

            // Prefills the smaller of the form's remaining concrete and the order's free capacity.
            // With remaining 5, capacity 8 and loaded 2 (free 6), the field gets 5; with remaining
            // 9 it gets 6.
            if (transportOrder != null && engineering != null) {
                remainingVolume = applyForms.get(position).getRemainingConcrete();
                float surplusCapacity = transportOrder.getCapacity() - transportOrder.getLoadCapacity();

                if (remainingVolume < surplusCapacity) {
                    quantityEditor.setText(NumberUtils.format(remainingVolume));
                } else {
                    quantityEditor.setText(NumberUtils.format(surplusCapacity));
                }
            }
        } else {
            unitView.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.string_of_single_unit), "");
            quantityEditor.setText("");
            selectedLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel deselects every form and resets the panel the same way as unchecking a row.
            case R.id.btn_cancel:
                for (int i = 0; i < applyForms.size(); i++) {
                    applyForms.get(i).setSelected(false);
                }
                listAdapter.setApplyForms(applyForms);
                unitView.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.string_of_single_unit), "");
                quantityEditor.setText("");
                selectedLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_confirm:
                // Confirm starts the chain of checks that may end in the save request.
                onCheckAll();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chuan_dan;
    }

}
