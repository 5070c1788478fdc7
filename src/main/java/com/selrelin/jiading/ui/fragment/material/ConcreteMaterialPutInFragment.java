/*
 * Lists material put-in records for one of four module codes read from the host activity's intent,
 * and opens a record in AllocationActivity for viewing or editing. loadRecords builds the request
 * from the search text. For code "2643" it also sends the date range, material code type and
 * finished flag set through the filter popup. onDataSuccess decodes the response into recordList
 * and passes it to the adapter. Material types are requested alongside the records and kept in the
 * list the filter popup is built from. A revoke sends a cancel request, and its success reloads
 * the list.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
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
import com.selrelin.jiading.model.materials.ReceiveMaterialStorageListBean;
import com.selrelin.jiading.model.materials.TableFoldLandscapeMaterialCodeType;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.ui.adapter.materials.ReceiveMaterialStorageAdapter2;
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

/**
 * Receives row actions from the adapter (view, edit, revoke) and filter results from the popup.
 * Each row position indexes recordList.
 */
public class ConcreteMaterialPutInFragment extends BaseFragment implements ReceiveMaterialStorageAdapter2.ItemActionListener, ConcreteFilterPopup.ConcreteFilterListener {

    private LinearLayout emptyView;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DrawableEditText searchEdit;

    private AppCompatTextView typeSelectView;

    private List<ReceiveMaterialStorageListBean> recordList;
    private ReceiveMaterialStorageAdapter2 adapter;

    /**
     * 筛选弹框
     */
    private ConcreteFilterPopup typePopup;

    /**
     * 混凝土材料类型
     */
    private List<TableFoldLandscapeMaterialCodeType> materialTypes;

    /**
     * The date and material type filters start empty and are set to today in initDefaultValues.
     * They are changed only by onConfirm and are sent only for code "2643".
     */
    private String startDate = "";
    private String endDate = "";
    private String materialCodeType = "";

    /**
     * Selects the request branch and the template in every method. A code outside "2488", "2643",
     * "2724" and "2732" matches no branch.
     */
    private String code = "";
    /**
     * Read from the "state" argument. For code "2643" it is sent as isFinish (true gives 2, false
     * gives 1) and it changes both the adapter call and the item click target.
     */
    public boolean finished;

    /**
     * The flag is stored under "state", which is the key initData reads back.
     */
    public static ConcreteMaterialPutInFragment newInstance(boolean finished) {
        ConcreteMaterialPutInFragment fragment = new ConcreteMaterialPutInFragment();
        Bundle args = new Bundle();
        args.putBoolean("state", finished);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_concrete_send_material_out_go;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The code may be null. Every comparison calls equals on the literal, so a null code just
        // falls through all branches.
        code = getActivity().getIntent().getStringExtra("code");

        finished = getArguments().getBoolean("state");
        recordList = new ArrayList<>();
        materialTypes = new ArrayList<>();
    }

    @Override
    public void initView(View view) {
        emptyView = view.findViewById(R.id.lin_no_list);
        refreshLayout = view.findViewById(R.id.lin_swipe_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
        searchEdit = view.findViewById(R.id.et_key);

        typeSelectView = view.findViewById(R.id.item_select);
    }

    @Override
    public void initEvent() {

        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnPullRefreshListener) () -> onRefresh6());

        // Every text change, including each typed character, sends a new record request.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                loadRecords();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        // setText fires the watcher above, so clearing the search also triggers its
        // afterTextChanged reload.
        searchEdit.setOnDrawableRightListener(() -> clearSearch());
        typeSelectView.setOnClickListener(view -> showTypePopup(view));
    }

    private void onRefresh6() {
        loadRecords();
    }

    private void clearSearch() {
        searchEdit.setText("");
        loadRecords();
    }

    private void showTypePopup(View anchor) {
        // The popup is created on the first tap and reused after that. It is built with
        // materialTypes, which onDataSuccess refills in place.
        if (typePopup == null) {
            typePopup = new ConcreteFilterPopup(getActivity(), materialTypes, typeSelectView);
            typePopup.setFilterListener(this);
        }

        typePopup.show();
        // The arrow points up while the popup is open. onDismissed points it down again.
        typeSelectView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getActivity(), R.mipmap.arrow_up), null);
    }

    /**
     * Holds the last value passed to setUserVisibleHint. onResume reloads only when it is true, so
     * a page that is not shown sends no requests on resume.
     */
    private boolean visible;

    @Override
    public void onResume() {
        super.onResume();

        if (visible) {
            loadRecords();
            queryMaterialTypes();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visible = isVisibleToUser;

        // The hint can arrive before initView has bound the views. The null check skips that case,
        // and the load then happens in onResume.
        if (isVisibleToUser && searchEdit != null) {
            loadRecords();

            queryMaterialTypes();
        }
    }

    @Override
    protected void initDefaultValues() {
        // By default both ends of the range are today, so a code "2643" query covers only the
        // current day until the filter is confirmed.
        startDate = DateUtils.getToday();
        endDate = DateUtils.getToday();

        adapter = new ReceiveMaterialStorageAdapter2(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * materialType follows the code: "2488" gives 1, "2643" gives 2, "2724" gives 3 and "2732"
     * gives 4. putType is always 2.
     */
    private void queryMaterialTypes() {
        params = new HashMap<>(2);
        if("2488".equals(code)) {
            params.put("materialType", 1);
        } else if ("2643".equals(code)) {
            params.put("materialType", 2);
        } else if ("2724".equals(code)) {
            params.put("materialType", 3);
        } else if ("2732".equals(code)) {
            params.put("materialType", 4);
        }
        params.put("putType", 2);
        sendRequest(URLManager.Query_Concrete_MaterialType, new ValueHolder(params));

    }
    private void loadRecords() {
        // The loading indicator is dismissed in onDataSuccess, showErrorMessage or
        // onRequestFinished.
        showDefaultLoading();

        // params is replaced on every request, so each request builds a fresh map.
        params = new HashMap<>(10);
        params.put("keyWord", searchEdit.getText().toString());
        // yearMonth is always sent empty from this page.
        params.put("yearMonth", "");

        // Codes "2488", "2724" and "2732" use the shared list endpoint with putInType "1", "3" and
        // "4". Code "2643" uses the concrete endpoint with the extra filters. For example, code
        // "2643" with finished true sends putInType "2" and isFinish 2.
        if("2488".equals(code)) {
            params.put("putInType", "1");
            sendRequest(URLManager.Query_Material_PutIn_RecordList, params);
        } else if ("2643".equals(code)) {
            params.put("putInType", "2");

            params.put("queryStartDate", startDate);
            params.put("queryEndDate", endDate);
            params.put("materialCodeType", materialCodeType);
            params.put("isFinish", finished ? 2 : 1);

            sendRequest(URLManager.Query_Concrete_Material_PutIn_RecordList, params);
        } else if ("2724".equals(code)) {
            params.put("putInType", "3");
            sendRequest(URLManager.Query_Material_PutIn_RecordList, params);
        } else if ("2732".equals(code)) {
            params.put("putInType", "4");
            sendRequest(URLManager.Query_Material_PutIn_RecordList, params);
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);

        // Responses from both record endpoints are handled the same way.
        if (httpUtils.getAction() == URLManager.Query_Material_PutIn_RecordList.action || httpUtils.getAction() == URLManager.Query_Concrete_Material_PutIn_RecordList.action) {
            List<ReceiveMaterialStorageListBean> beans = JsonFormat.decodeArrayData(simpleResult.getData(), ReceiveMaterialStorageListBean.class);
            // When decoding fails, the method returns before the shared cleanup at the end, so
            // recordList and the adapter keep their earlier contents.
            if (beans == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_the_data_format_of_concrete_receiving_and_warehousing_record_is_wrong));
                hideKeyboard();
                refreshLayout.setRefreshing(false);
                return;
            }

            // The list is cleared and refilled in place, and the adapter is handed this same list,
            // so row positions stay aligned with recordList.
            recordList.clear();
            if (beans.size() > 0) {
                recordList.addAll(beans);
                // Only the unfinished code "2643" page uses the two-argument setItems. Every other
                // case uses the one-argument form.
                if("2643".equals(code) && !finished) {
                    adapter.setItems(recordList, false);
                } else {
                    adapter.setItems(recordList);
                }
                emptyView.setVisibility(View.GONE);
            } else {
                // With an empty result the adapter gets the now empty list and the empty view is
                // shown.
                adapter.setItems(recordList);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (httpUtils.getAction() == URLManager.Cancel_Material_PutIn_RecordList.action) {
            // A successful revoke reloads the list so the cancelled record drops out.
            loadRecords();
        } else if (httpUtils.getAction() == URLManager.Query_Concrete_MaterialType.action) {
            List<TableFoldLandscapeMaterialCodeType> beans = JsonFormat.decodeArrayData(simpleResult.getData(), TableFoldLandscapeMaterialCodeType.class);
            // This path also returns before the shared cleanup, leaving materialTypes unchanged.
            if (beans == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            materialTypes.clear();
            materialTypes.addAll(beans);
        }

        // These three steps are shared by every branch that does not return early.
        dismissLoading();
        hideKeyboard();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.showErrorMessage(httpUtils, simpleResult);

        dismissLoading();
        hideKeyboard();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRevoke(int position) {
        // The position must still match recordList. The response to the cancel request triggers
        // loadRecords.
        showDefaultLoading();

        params = new HashMap<>(10);
        params.put("processOdd", recordList.get(position).getProcessOdd());
        sendRequest(URLManager.Cancel_Material_PutIn_RecordList, params);
    }

    @Override
    public void onEdit(int position) {
        // The edit flow sends templateType 1, while onItemClick sends 2. Both send type 5 and the
        // shared put-in request code.
        Intent intent = new Intent(getActivity(), AllocationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTemplateType(1);
        bean.setRequestCode(URLManager.Receive_Material_PutIn_RecordList.action + "");
        bean.setProcessOdd(recordList.get(position).getProcessOdd());
        intent.putExtra("type", 5);
        if("2488".equals(code)) {
            bean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_receiving_warehouse));
            bean.setTemplateCode("RMPI0101");
        } else if ("2643".equals(code)) {
            bean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_concrete_is_collected_and_stored));
            bean.setTemplateCode("CRMPI0101");
        } else if ("2724".equals(code)) {
            bean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_the_water_steadily_receives_the_material_into_storage));
            bean.setTemplateCode("SWCRMPI0101");
        } else if ("2732".equals(code)) {
            bean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_mud_green_material_receipt_warehousing));
            bean.setTemplateCode("ASPRMP001");
        }
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getActivity(), AllocationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setProcessOdd(recordList.get(position).getProcessOdd());
        bean.setTemplateType(2);
        bean.setRequestCode(URLManager.Receive_Material_PutIn_RecordList.action + "");

        intent.putExtra("type", 5);
        if("2488".equals(code)) {
            bean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_receiving_warehouse));
            bean.setTemplateCode("RMPI0101");
        } else if ("2643".equals(code)) {
            bean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_concrete_is_collected_and_stored));
            // An unfinished code "2643" record opens with type 16. It passes the whole record and
            // uses the concrete request code. A finished one keeps type 5 and the shared template
            // "RMPI0101".
            if (!finished) {
                intent.putExtra("type", 16);
                intent.putExtra("MaterialPutInMaterialList", recordList.get(position));
                bean.setRequestCode(URLManager.Concrete_Receive_Material_PutIn_RecordList.action + "");
                bean.setTemplateCode("CRMPI0101");
            } else {
                bean.setTemplateCode("RMPI0101");
            }

        } else if ("2724".equals(code)) {
            bean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_the_water_steadily_receives_the_material_into_storage));
            bean.setTemplateCode("SWCRMPI0101");
        } else if ("2732".equals(code)) {
            bean.setTaskName(ToolUtils.getStringRes(getContext(), R.string.fragment_mud_green_material_receipt_warehousing));
            bean.setTemplateCode("ASPRMP001");
        }
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    @Override
    public void onConfirm(String materialCodeType, String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.materialCodeType = materialCodeType;
        if(typePopup != null) {
            typePopup.dismiss();
        }
        loadRecords();
    }

    @Override
    public void onDismissed() {
        // Restores the down arrow set against the up arrow in showTypePopup.
        typeSelectView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getActivity(), R.mipmap.arrow_down), null);
    }
}
