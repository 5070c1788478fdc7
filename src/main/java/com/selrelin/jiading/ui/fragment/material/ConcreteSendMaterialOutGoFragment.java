/*
 * Lists outbound material records for one of four type codes taken from the host activity's
 * intent, split into finished or unfinished records by the "state" argument. Each reload rebuilds
 * the request map and posts it to one of two list endpoints. onDataSuccess then refills the shared
 * records list in place and notifies the adapter. Reloads happen when the fragment becomes
 * visible, on pull-to-refresh, on every keyword edit, on clearing the keyword and on confirming
 * the filter popup. Row actions either open AllocationActivity with a UnDoBean whose task name and
 * template code follow the same type code, or post a cancel request that triggers a reload when it
 * succeeds.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.ConcreteSendMateriallOutGoBean;
import com.selrelin.jiading.model.materials.TableFoldLandscapeMaterialCodeType;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.ui.adapter.materials.SendMaterialOutGoAdapter2;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.ConcreteFilterPopup;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConcreteSendMaterialOutGoFragment extends BaseFragment implements SendMaterialOutGoAdapter2.ItemActionListener ,ConcreteFilterPopup.ConcreteFilterListener{
    /**
     * Read from the "state" argument in initData; it sets the isFinish flag (1 or 0) and decides
     * whether a row click opens the detail view (type 14) or the edit view (type 5).
     */
    public boolean isFinished;
    /**
     * Holds the last value passed to setUserVisibleHint; onResume reloads only while it is true.
     */
    private boolean visibleToUser;
    /**
     * The host activity's "code" extra; "2555", "2642", "2721" and "2729" each select a
     * materialType, putOutType, endpoint and template, and any other value matches no branch.
     */
    private String typeCode = "";
    /**
     * Filter values sent only for type code "2642"; the dates start as today in initDefaultValues
     * and are replaced by onConfirm.
     */
    private String materialCodeType = "";
    private String startDate = "";
    private String endDate = "";
    private ConcreteFilterPopup filterPopup;
    private XswipeRefreshLayout refreshLayout;
    private List<ConcreteSendMateriallOutGoBean> records;
    private List<TableFoldLandscapeMaterialCodeType> materialTypes;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private DrawableEditText keywordEdit;
    private AppCompatTextView selectView;
    /**
     * The flag is stored under the "state" key that initData reads back with getArguments().
     */
    public static ConcreteSendMaterialOutGoFragment newInstance(boolean isFinished) {
        ConcreteSendMaterialOutGoFragment listFragment = new ConcreteSendMaterialOutGoFragment();
        Bundle args = new Bundle();
        args.putBoolean("state", isFinished);
        listFragment.setArguments(args);
        return listFragment;
    }

    private SendMaterialOutGoAdapter2 adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // getStringExtra gives null when the extra is absent; every comparison is written as
        // "constant".equals(typeCode), so a null code simply matches no branch.
        typeCode = getActivity().getIntent().getStringExtra("code");
        isFinished = getArguments().getBoolean("state");
        records = new ArrayList<>();
        materialTypes = new ArrayList<>();
    }


    @Override
    public void initView(View root) {
        emptyLayout = root.findViewById(R.id.lin_no_list);
        refreshLayout = root.findViewById(R.id.lin_swipe_refresh);
        recyclerView = root.findViewById(R.id.recycler_view);
        selectView = root.findViewById(R.id.item_select);
        keywordEdit = root.findViewById(R.id.et_key);
    }

    @Override
    protected void initDefaultValues() {
        startDate = DateUtils.getToday();
        endDate = DateUtils.getToday();
        // records is handed to the adapter and later cleared and refilled in place, followed by
        // notifyDataSetChanged, so the field must not be reassigned.
        adapter = new SendMaterialOutGoAdapter2(getActivity(), isFinished, records);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0,
                ToolUtils.dpToPx(8.0F),
                ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // This fragment receives onRevoke, onEdit and onItemClick for the rows.
        adapter.setOnItemClickListener(this);
    }


    @Override
    public void initEvent() {

        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) () -> refresh());

        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each character typed, so every edit sends a new request; setText("")
                // in clearKeyword also notifies this watcher, so a clear passes through here as
                // well.
                loadRecords();
            }
        });

        keywordEdit.setOnDrawableRightListener(() -> clearKeyword());

        selectView.setOnClickListener(v -> showFilterPopup(v));

    }

    private void refresh() {
        loadRecords();
    }

    private void clearKeyword() {
        keywordEdit.setText("");
        loadRecords();
    }


    private void showFilterPopup(View v) {
        // The popup is built once, on first use, with the materialTypes list and selectView, and
        // is reused afterwards, so types loaded later reach it only through that same list object.
        if (filterPopup == null) {
            filterPopup = new ConcreteFilterPopup(getActivity(),materialTypes,selectView);
            filterPopup.setFilterListener(this);
        }

        filterPopup.show();
        // Shows the up arrow while the popup is open; onDismissed puts the down arrow back.
        selectView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getActivity(), R.mipmap.arrow_up), null);
    }



    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume, for example when returning from AllocationActivity, but only if the
        // fragment was last marked visible.
        if (visibleToUser) {
            loadRecords();
            requestMaterialTypes();
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        // setUserVisibleHint can arrive before initView has bound the views; loadRecords reads
        // keywordEdit, so the load waits until the views exist, and onResume then covers it.
        if (visibleToUser && keywordEdit != null) {
            loadRecords();
            requestMaterialTypes();
        }
    }

    /**
     * 查询混凝土原材料物资类型
     */
    private void requestMaterialTypes() {
        // params is an inherited field shared by every request builder here; each builder replaces
        // it with a fresh map before sending. The type code maps to materialType 1–4 (e.g. "2721"
        // gives 3), and an unknown code sends only putType 3.
        params = new HashMap<>(2);
        if ("2555".equals(typeCode)) {
            params.put("materialType", 1);
        } else if ("2642".equals(typeCode)) {
            params.put("materialType", 2);
        } else if ("2721".equals(typeCode)) {
            params.put("materialType", 3);
        } else if ("2729".equals(typeCode)) {
            params.put("materialType", 4);
        }
        params.put("putType", 3);
        sendRequest(URLManager.Query_Concrete_MaterialType, new ValueHolder(params));
    }


    private void loadRecords() {
        showDefaultLoading();
        // The keyword is sent untrimmed and yearMonth is always empty in this list query.
        params = new HashMap<>(10);
        params.put("keyWord", keywordEdit.getText().toString());
        params.put("yearMonth", "");
        params.put("isFinish", isFinished ? 1 : 0);
        // Codes "2555", "2721" and "2729" share one endpoint and differ only in putOutType. "2642"
        // uses the concrete endpoint and is the only one that carries the date range and the
        // materialCodeType filter.
        if ("2555".equals(typeCode)) {
            params.put("putOutType", "1");
            sendRequest(URLManager.Query_Material_PutOut_RecordList, params);
        } else if ("2642".equals(typeCode)) {
            params.put("queryStartDate", startDate);
            params.put("queryEndDate", endDate);
            params.put("materialCodeType", materialCodeType);
            params.put("putOutType", "2");
            sendRequest(URLManager.Query_Concrete_Material_PutOut_RecordList, params);
        } else if ("2721".equals(typeCode)) {
            params.put("putOutType", "3");
            sendRequest(URLManager.Query_Material_PutOut_RecordList, params);
        } else if ("2729".equals(typeCode)) {
            params.put("putOutType", "4");
            sendRequest(URLManager.Query_Material_PutOut_RecordList, params);
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataSuccess(HttpUtils httpRequest, SimpleResult response) {
        dismissLoading();
        hideKeyboard();
        // The loading dialog, keyboard and refresh spinner are cleared for every action, including
        // cancel and type requests.
        refreshLayout.setRefreshing(false);
        // Both list endpoints return the same record shape, so their responses share one parsing
        // path.
        if (httpRequest.getAction() == URLManager.Query_Material_PutOut_RecordList.action ||
                httpRequest.getAction() == URLManager.Query_Concrete_Material_PutOut_RecordList.action) {
            List<ConcreteSendMateriallOutGoBean> results = JsonFormat.decodeArrayData(response.getData(),
                    ConcreteSendMateriallOutGoBean.class);
            // A null decode is treated as a format error; the current list stays as it was.
            if (results == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_in_format_of_outgoing_record_list));
                return;
            }
            // Clear then add replaces the list; an empty result shows emptyLayout instead of
            // keeping old rows.
            records.clear();
            if (results.size() > 0) {
                records.addAll(results);
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
        } else if (httpRequest.getAction() == URLManager.Cancel_Material_PutOut_Process.action) {
            // A successful cancel re-queries the list with the current keyword and filter, so the
            // revoked record shows its new state.
            loadRecords();
        }else if (httpRequest.getAction() == URLManager.Query_Concrete_MaterialType.action){
            List<TableFoldLandscapeMaterialCodeType> types = JsonFormat.decodeArrayData(response.getData(),
                    TableFoldLandscapeMaterialCodeType.class);
            if (types == null) {
                ToastHelper.showToast(httpRequest.getFormatErrorMessage());
                return;
            }
            // The list is refilled in place so the popup, which was given this same object, sees
            // the new types.
            materialTypes.clear();
            materialTypes.addAll(types);
        }
    }


    @Override
    public void showErrorMessage(HttpUtils httpRequest, SimpleResult response) {
        dismissLoading();
        hideKeyboard();
        refreshLayout.setRefreshing(false);
        // Only a non-empty server message is shown; otherwise the error passes silently.
        if (!TextUtils.isEmpty(response.getMessage())) {
            ToastHelper.showToast(response.getMessage());
        }

    }

    @Override
    public void onRequestFinished(HttpUtils httpRequest) {
        dismissLoading();
        hideKeyboard();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRevoke(int position) {
        showDefaultLoading();
        params = new HashMap<>(10);
        // position indexes the current records list; the record's processOdd identifies the
        // process to cancel.
        params.put("processOdd", records.get(position).getProcessOdd());
        sendRequest(URLManager.Cancel_Material_PutOut_Process, params);

    }

    @Override
    public void onEdit(int position) {
        Intent intent = new Intent(getActivity(), AllocationActivity.class);
        UnDoBean unDoBean = new UnDoBean();
        // The type code picks the task name and template code; onItemClick repeats the same
        // mapping, and an unknown code leaves both unset.
        if ("2555".equals(typeCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_sending_outbound));
            unDoBean.setTemplateCode("SMPO0101");
        } else if ("2642".equals(typeCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_concrete_is_sent_out_of_the_warehouse));
            unDoBean.setTemplateCode("CSMPO0101");
        } else if ("2721".equals(typeCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_water_steady_delivery_of_materials_out_of_storage));
            unDoBean.setTemplateCode("SWCSMPO0101");
        } else if ("2729".equals(typeCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_mud_green_hair_material_out_of_storage));
            unDoBean.setTemplateCode("ASPSMP001");
        }
        unDoBean.setProcessOdd(records.get(position).getProcessOdd());
        // templateType 1 with the edit request code and type extra 5 opens the record for editing.
        unDoBean.setTemplateType(1);
        unDoBean.setRequestCode(URLManager.Edit_Material_PutOut_Process.action + "");
        intent.putExtra("bean", unDoBean);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), AllocationActivity.class);
        UnDoBean unDoBean = new UnDoBean();
        if ("2555".equals(typeCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_sending_outbound));
            unDoBean.setTemplateCode("SMPO0101");
        } else if ("2642".equals(typeCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_concrete_is_sent_out_of_the_warehouse));
            unDoBean.setTemplateCode("CSMPO0101");
        } else if ("2721".equals(typeCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_water_steady_delivery_of_materials_out_of_storage));
            unDoBean.setTemplateCode("SWCSMPO0101");
        } else if ("2729".equals(typeCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_mud_green_hair_material_out_of_storage));
            unDoBean.setTemplateCode("ASPSMP001");
        }
        unDoBean.setProcessOdd(records.get(position).getProcessOdd());
        // templateType 2 marks a view opened by a row click, as opposed to 1 in onEdit.
        unDoBean.setTemplateType(2);
        intent.putExtra("bean", unDoBean);
        // Unfinished records load their details by record id through Get_Material_PutOutById (type
        // 14); finished ones use the same edit request and type 5 as onEdit.
        if (!isFinished) {
            //获取详情
            unDoBean.setRuleId(records.get(position).getId() + "");
            unDoBean.setRequestCode(URLManager.Get_Material_PutOutById.action + "");
            intent.putExtra("type", 14);
        } else {
            unDoBean.setRequestCode(URLManager.Edit_Material_PutOut_Process.action + "");
            intent.putExtra("type", 5);
        }
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_concrete_send_material_out_go;
    }

    @Override
    public void onConfirm(String materialCodeType, String startDate, String endDate) {
        // Stores the chosen filter, closes the popup and reloads; the filter only affects requests
        // for type code "2642".
        this.startDate = startDate;
        this.endDate = endDate;
        this.materialCodeType = materialCodeType;
        if (filterPopup != null) {
            filterPopup.dismiss();
        }
        loadRecords();
    }

    @Override
    public void onDismissed() {
        selectView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getActivity(), R.mipmap.arrow_down), null);
    }
}
