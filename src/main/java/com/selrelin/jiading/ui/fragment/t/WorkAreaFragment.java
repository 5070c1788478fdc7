/*
 * Shows one selected work area inside a host screen. The caller supplies the area list and the
 * selected name through setters, and onDismissed copies the matching row into cached fields (code,
 * name, id, quantity) and into the header views. Those cached fields then feed the manager and
 * industry requests and the screens opened from here. Every request goes through sendRequest, and
 * each success returns to onDataSuccess, which branches on the request action to fill a list,
 * refresh the header or follow up an assignment or deletion. Two tabs swap between the lists, and
 * pull-to-refresh and a registered broadcast receiver trigger reloads.
 */
package com.selrelin.jiading.ui.fragment.t;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.ValueConsumer;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.workareamanage.IndustryListBean;
import com.selrelin.jiading.model.workareamanage.MyBroadcastReceiver;
import com.selrelin.jiading.model.workareamanage.WorkAreaListBean;
import com.selrelin.jiading.model.workareamanage.WorkPersonListBean;
import com.selrelin.jiading.ui.activity.workareamanage.AddManagePersonActivity;
import com.selrelin.jiading.ui.activity.workareamanage.AreaDetailActivity;
import com.selrelin.jiading.ui.activity.workareamanage.ManagerPersonDetailActivity;
import com.selrelin.jiading.ui.activity.workareamanage.SearchAddAreaRangeActivity;
import com.selrelin.jiading.ui.activity.workareamanage.SearchPersonManageRangeActivity;
import com.selrelin.jiading.ui.adapter.work.IndustryPersonAdapter;
import com.selrelin.jiading.ui.adapter.work.ManagePersonAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkAreaFragment  extends BaseFragment {

    private TextView manageTab;
    private TextView inductTab;
    private RecyclerView manageRecyclerView;
    private RecyclerView inductRecyclerView;

    private XswipeRefreshLayout swipeRefreshLayout;
    private AppCompatImageView addButton;
    private AppCompatImageView addPersonButton;
    /**
     * Set by setWorkAreaList. onDismissed loops over it without a null check, so it must be
     * non-null by the time initDefaultValues runs.
     */
    private List<WorkAreaListBean.WorkList> workAreaList;
    private ConstraintLayout consLayout;
    private AppCompatTextView areaNameView;
    private ItemView areaHeadItem;
    private ItemView areaRangeItem;
    private IndustryPersonAdapter industryAdapter;
    /**
     * Rows of the manager list. Each manager load replaces them with the decoded response, and a
     * successful delete trims them locally.
     */
    private List<WorkPersonListBean.WorkRows> workPersons;
    private AppCompatImageView editButton;
    /**
     * Area rows are matched to the selection by exact name comparison, here and in the work area
     * list response.
     */
    private String  selectedAreaName = "";
    public MyBroadcastReceiver receiver; //广播实例
    private ManagePersonAdapter personAdapter;
    /**
     * Id of the selected area, sent as areaWorkId when loading industry workers. It stays empty
     * until onDismissed finds a matching row.
     */
    private String selectedWorkAreaId = "";
    private ItemView  engineerItem;
    private ItemView  engineerCountItem;
    /**
     * Kept as one instance and refilled in place with clear and addAll rather than replaced, since
     * the same object was handed to industryAdapter.
     */
    private List<IndustryListBean.WorkList> industryList;
    /**
     * Code of the selected area, copied in onDismissed. It is sent with manager loads and passed
     * to every screen opened from here.
     */
    public String workAreaCode;
    public String workAreaName;
    /**
     * Quantity string of the selected area. It decides the edit button's visibility and is handed
     * to the manager adapter in showPersons.
     */
    private String quantity = "";
    /**
     * Account id of the last delete request, kept so the success branch can drop that row locally.
     * A newer delete overwrites it.
     */
    private String pendingDeleteAccountId = "";
    /**
     * Static handle to this fragment, set in initData. onDestroy clears it only while it still
     * points to this object, so an older instance being destroyed does not wipe a newer one's
     * handle.
     */
    public static WorkAreaFragment instance;
    /***
     * 重新加载数据
     */
    public  void onDismissed() {
        // Finds the row whose name equals selectedAreaName. If none matches, nothing changes; if
        // several match, the last one wins because the loop never breaks.
        for(WorkAreaListBean.WorkList item :workAreaList){
            if(item.getWorkAreaName().equals(selectedAreaName)){
                workAreaCode = item.getWorkAreaCode();
                workAreaName = item.getWorkAreaName();
                quantity = item.getQuantity();
                selectedWorkAreaId = item.getId();

                areaNameView.setText(item.getWorkAreaName());
                areaHeadItem.setValue(item.getAreaHeadName()+"("+item.getJobName()+")");
                areaRangeItem.setValue(item.getAreaRange());
                // An empty or null engineer count shows a fixed zero label. Otherwise the
                // fragment_a string resource is appended, so "3" becomes "3" followed by that
                // suffix.
                if (!TextUtils.isEmpty(item.getEngineeCount())){
                    engineerItem.setValue(item.getEngineeCount()+ToolUtils.getStringRes(getContext(),R.string.fragment_a));
                }else {
                    engineerItem.setValue("0个");
                }

                engineerCountItem.setValue(item.getQuantity()+ToolUtils.getStringRes(getContext(),R.string.fragment_a));
                // The edit button shows for any quantity other than the exact string "0",
                // including null. The text_edit view, found through the button's parent, then
                // copies the button's visibility.
                if(!"0".equals(quantity)){
                    editButton .setVisibility(View.VISIBLE);
                }else{
                    editButton .setVisibility(View.GONE);
                }
                ((View) editButton.getParent()).findViewById(R.id.text_edit).setVisibility(editButton.getVisibility());
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Sets the static handle that onDestroy later clears.
        instance = this;
        workPersons = new ArrayList<>();
        industryList = new ArrayList<>();
        industryAdapter = new IndustryPersonAdapter(industryList, getActivity());
        /***
         * 广播
         */
        receiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("my.MyBroadcastReceiver.custom.action2");
        // Registered on the host activity rather than the fragment, which is why onDestroy
        // unregisters it through getActivity().
        getActivity().registerReceiver(receiver,intentFilter);
        receiver.setWorkAreaDataCallBack(new ValueConsumer(){
            @Override
            public void accept(String value,String data) {
                // Broadcast data "1" or "2" reloads the area list and so the header. Any other
                // value, null included, reloads the manager list.
                if("1".equals(data) || "2".equals(data)){
                    loadWorkAreaList();
                }else{
                    loadManagePersons();
                }
            }

        });
    }


    @Override
    public void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads both the header data and the manager list. The spinner is stopped
                // by the first response, so it can disappear before the second request finishes.
                loadWorkAreaList();
                loadManagePersons();
            }
        });

        manageTab.setOnClickListener(this::showManagePersons);
        inductTab.setOnClickListener(this::showInductPersons);
        consLayout.setOnClickListener(this::openAreaDetail);
        industryAdapter.setOnItemClickListener(this::openIndustryDetail);
        editButton.setOnClickListener(this::openEditAreaRange);
        addButton.setOnClickListener(this::openAddAreaRange);
        addPersonButton.setOnClickListener(this::openAddManagePerson);
    }

    private void showManagePersons(View view) {
        // Both tabs get the same selected flag: false here and true in showInductPersons, so the
        // shared state marks which list is on screen.
        manageTab.setSelected(false);
        inductTab.setSelected(false);
        manageRecyclerView.setVisibility(View.VISIBLE);
        inductRecyclerView.setVisibility(View.GONE);
        // The manager list is fetched again on every switch to this tab.
        loadManagePersons();
    }

    private void showInductPersons(View view) {
        manageTab.setSelected(true);
        inductTab.setSelected(true);
        manageRecyclerView.setVisibility(View.GONE);
        inductRecyclerView.setVisibility(View.VISIBLE);
        // Industry workers are fetched on every switch, filtered by selectedWorkAreaId.
        loadIndustryList();
    }

    private void openAreaDetail(View view) {

        // Opens the detail screen with type "2" for every row whose name equals the selection. No
        // match opens nothing, and duplicate names would open one screen per match.
        for(int i=0;i<workAreaList.size(); i++){
            WorkAreaListBean.WorkList item = workAreaList.get(i);
            if(selectedAreaName.equals(item.getWorkAreaName())){

                Intent intent = new Intent(getActivity(), AreaDetailActivity.class);
                intent.putExtra("detail", item);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        }

    }

    /**
     * 行业从业人员
     * @param workList
     * @param position
     */
    private void openIndustryDetail(IndustryListBean.WorkList workList, int position) {
        // The clicked item arrives as workList, but the department id is read from industryList at
        // the given position. The list must therefore still match what the adapter shows.
        IndustryListBean.WorkList industryItem = industryList.get(position);
        Intent intent = new Intent(getActivity(), ManagerPersonDetailActivity.class);
        intent.putExtra("IndustrymanagePerson", workList);
        intent.putExtra("workAreaCode", workAreaCode);
        intent.putExtra("workAreaName", workAreaName);
        // Appending "" turns the department id into a string whatever its type; a null object
        // becomes the text "null".
        intent.putExtra("deptId", industryItem.getPro_dept_id()+"");
        intent.putExtra("type", "3");
        startActivity(intent);

    }

    /**
     * Opens the range search screen in add mode with type "1". openEditAreaRange opens the same
     * screen with the same extras but type "2".
     */
    private void openAddAreaRange(View view) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("titleName", workAreaName);
        params.put("workAreaCode", workAreaCode);
        params.put("type", "1");
        ToolUtils.openActivityClearTop(getActivity(), SearchAddAreaRangeActivity.class, params);
    }

    private void openEditAreaRange(View view) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("titleName", workAreaName);
        params.put("workAreaCode", workAreaCode);
        params.put("type", "2");
        ToolUtils.openActivityClearTop(getActivity(), SearchAddAreaRangeActivity.class, params);
    }

    /**
     * Opens the add-manager screen with the cached area name and code.
     */
    private void openAddManagePerson(View view) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("workAreaName", workAreaName);
        params.put("workAreaCode", workAreaCode);
        ToolUtils.openActivityClearTop(getActivity(), AddManagePersonActivity.class, params);
    }

    @Override
    public void initView(View view) {
        // Binds every view used later. initEvent and initDefaultValues use these fields without
        // null checks.
        addPersonButton = view.findViewById(R.id.tv_add_person);
        addButton = view.findViewById(R.id.tv_add);
        editButton = view.findViewById(R.id.iv_edit);
        manageTab = view.findViewById(R.id.tv_manage_person);
        inductTab = view.findViewById(R.id.tv_induct_person);
        swipeRefreshLayout = view.findViewById(R.id.lin_swipe_refresh);
        manageRecyclerView = view.findViewById(R.id.manage_recyclerView);
        inductRecyclerView = view.findViewById(R.id.induct_recyclerView);
        areaNameView = view.findViewById(R.id.tv_area_name);
        areaHeadItem = view.findViewById(R.id.item_area_person);
        areaRangeItem = view.findViewById(R.id.item_start_num);
        engineerItem = view.findViewById(R.id.item_manage_enginer);
        engineerCountItem = view.findViewById(R.id.item_manage_enginer_count);
        consLayout = view.findViewById(R.id.cons);
    }

    @Override
    protected void initDefaultValues() {
        // Only the industry list is configured once here; the manager list is set up again each
        // time showPersons runs.
        inductRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        inductRecyclerView.setItemAnimator(new DefaultItemAnimator());
        inductRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                0,
                ToolUtils.dpToPx(1f),
                ToolUtils.getColorSafe(R.color.bgColor)));
        inductRecyclerView.setAdapter(industryAdapter);
        // onDismissed must come first, because it fills workAreaCode, which loadManagePersons
        // sends.
        onDismissed();
        loadManagePersons();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_work_area;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // getActivity() can be null once the fragment is detached. Nulling receiver keeps a second
        // call from unregistering twice.
        if (receiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


    /**
     * 批量分配管理者区域
     * @param rows
     */
    private void batchAddScope(WorkPersonListBean.WorkRows rows) {
        // The assignment fields are nested under "data". Area code, account and role come from the
        // clicked row, not from the cached selection.
        Map<String, Object> params = new HashMap<>(10);
        Map<String, Object> datas = new HashMap<>(10);
        datas.put("workAreaCode", rows.getWorkAreaCode());
        datas.put("accountId", rows.getAccountId());
        datas.put("roleCode", rows.getRoleCode());
        params.put("data", datas);
        sendRequest(URLManager.Get_Manager_batchAddWorkAreaUserScopeOfAdministrationRange, params);
    }

    /**
     * 删除 管理人员
     * @param rows
     */
    private void deleteWorkAreaUser(WorkPersonListBean.WorkRows rows) {
        // Saved before the request so the delete success branch knows which row to drop.
        pendingDeleteAccountId = rows.getAccountId();
        new HashMap<>(10);
        Map<String, Object> params = new HashMap<>(10);
        // Unlike the other requests, these fields go at the top level without a "data" wrapper.
        params.put("workAreaCode", rows.getWorkAreaCode());
        params.put("userId", rows.getAccountId());
        sendRequest(URLManager.Get_Manager_deleteWorkAreaUser,params);
    }

    public void loadManagePersons() {
        Map<String, Object> params = new HashMap<>(10);
        // Only the first page of up to 100 managers is requested, with an empty keyWord and the
        // cached workAreaCode.
        params.put("pageNum", "1");
        params.put("pageSize", "100");
        Map<String, Object> datas = new HashMap<>(10);
        datas.put("keyWord", "");
        datas.put("workAreaCode", workAreaCode);
        params.put("data", datas);
        sendRequest(URLManager.Get_Manager_getWorkAreaUserList, params);
    }

    private void loadIndustryList() {
        Map<String, Object> params = new HashMap<>(10);
        // A JSONObject is used for "data" here instead of a Map. If put throws, the empty object
        // is still sent without areaWorkId.
        JSONObject  jsonObject = null;
        try {

            jsonObject = new JSONObject();
            jsonObject.put("areaWorkId", selectedWorkAreaId);
        } catch (JSONException e) {

        }
        params.put("data", jsonObject);
        params.put("pageNum", "1");
        params.put("pageSize", "100");
        sendRequest(URLManager.Get_Manager_getIndustrialist, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        // Every success stops the refresh spinner before branching on the request's action.
        swipeRefreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.Get_Manager_getWorkAreaUserList.action) {
            // Old rows are cleared and the adapter reference dropped before decoding. showPersons
            // builds a fresh adapter only when the new rows are non-empty, so an empty result
            // leaves personAdapter null.
            workPersons.clear();
            if(personAdapter!=null) {
                personAdapter = null;
            }
            WorkPersonListBean workPersonListBean = (WorkPersonListBean) JsonFormat.decodeData(result.getData(), WorkPersonListBean.class);
            if (workPersonListBean != null) {
                // workPersons now refers to the decoded rows, so later local removals act on this
                // list.
                workPersons = workPersonListBean.getPageData().getRows();
                if (workPersons != null && workPersons.size() > 0) {
                    showPersons(workPersons);
                }
            } else {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_getting_people_list_data));
            }
        } else if(httpUtils.getAction() == URLManager.Get_Manager_getIndustrialist.action){
            IndustryListBean industryListBean = (IndustryListBean) JsonFormat.decodeData(result.getData(), IndustryListBean.class);
            if(industryListBean!=null){
                if(industryListBean.getRows()!=null){
                    // An empty result keeps the workers already shown. Only a missing rows list or
                    // undecodable data shows the format error toast.
                    if(industryListBean.getRows().size()>0){
                        industryList.clear();
                        industryList.addAll(industryListBean.getRows());
                        industryAdapter.notifyDataSetChanged();
                    }
                }else{
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_get_industrial_worker_format_error));
                }
            }else{
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_get_industrial_worker_format_error));
            }
        } else if (httpUtils.getAction() == URLManager.Get_Manager_batchAddWorkAreaUserScopeOfAdministrationRange.action){
            ToastHelper.showToast(result.getMessage());
            // After a batch assignment the manager list is reloaded from the server.
            loadManagePersons();
        }
        else if (httpUtils.getAction() == URLManager.Get_Manager_deleteWorkAreaUser.action){
            ToastHelper.showToast(result.getMessage());
            // Instead of reloading, the row is removed locally using the id saved by
            // deleteWorkAreaUser. The adapter is notified only if one exists.
            removePersonByAccountId(pendingDeleteAccountId);
            if (personAdapter != null) {
                personAdapter.notifyDataSetChanged();
            }
        }
        else if (httpUtils.getAction() == URLManager.Get_Manager_getWorkAreaList.action) {
            WorkAreaListBean workList  = (WorkAreaListBean) JsonFormat.decodeData(result.getData(), WorkAreaListBean.class);
            if(workList!=null){
                // Refreshes only the header views for the row named like the selection. Unlike
                // onDismissed, it leaves workAreaCode, workAreaName, quantity, selectedWorkAreaId
                // and workAreaList unchanged.
                for(WorkAreaListBean.WorkList item :workList.getRows()){
                    if(item.getWorkAreaName().equals(selectedAreaName)){
                        areaNameView.setText(item.getWorkAreaName());
                        areaHeadItem.setValue(item.getAreaHeadName()+"("+item.getJobName()+")");
                        areaRangeItem.setValue(item.getAreaRange());
                        if (!TextUtils.isEmpty(item.getEngineeCount())){
                            engineerItem.setValue(item.getEngineeCount()+ToolUtils.getStringRes(getContext(),R.string.fragment_a));
                        }else {
                            engineerItem.setValue("0个");
                        }

                        engineerCountItem.setValue(item.getQuantity()+ToolUtils.getStringRes(getContext(),R.string.fragment_a));
                        // Here the row's own quantity decides the edit button, while the cached
                        // quantity keeps its old value.
                        if(!"0".equals(item.getQuantity())){
                            editButton .setVisibility(View.VISIBLE);
                        }else{
                            editButton .setVisibility(View.GONE);
                        }
                        ((View) editButton.getParent()).findViewById(R.id.text_edit).setVisibility(editButton.getVisibility());
                    }

                }

            }else{
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_getting_zone_list_data));
            }

        }

    }


    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        super.showErrorMessage(httpUtils, result);
        // Errors also hide the loading indicator, show the result's getMsg text and stop the
        // refresh spinner.
        this.dismissLoading();
        ToastHelper.showToast(result.getMsg());
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Stops the spinner again when a request finishes.
        swipeRefreshLayout.setRefreshing(false);
    }

    public  void removePersonByAccountId(String accountId){
        // Removes only the first row whose account id matches; TextUtils.equals treats two nulls
        // as equal. The break ends the loop right after that removal.
        for(int i=0;i<workPersons.size();i++){
            if(TextUtils.equals(workPersons.get(i).getAccountId(), accountId)){
                workPersons.remove(i);
                break;
            }
        }
    }

    public String getSelectedAreaName() {
        return selectedAreaName;
    }

    public void setSelectedAreaName(String selectedAreaName) {
        this.selectedAreaName = selectedAreaName;
    }

    public void setWorkAreaList( List<WorkAreaListBean.WorkList> workAreaList){
        this.workAreaList = workAreaList;
    }



    private void showPersons(List<WorkPersonListBean.WorkRows> items) {
        manageRecyclerView.setVisibility(View.VISIBLE);
        // A new adapter is built on each load, and the layout manager and animator are reset too.
        personAdapter = new ManagePersonAdapter(getActivity(), items);
        manageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        manageRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The divider is added only when none exists, so repeated loads do not stack dividers.
        if (manageRecyclerView.getItemDecorationCount() == 0) {
            manageRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
                    0,
                    ToolUtils.dpToPx(1f),
                    ToolUtils.getColorSafe(R.color.bgColor)));
        }
        manageRecyclerView.setAdapter(personAdapter);
        // Passes the cached quantity along with the rows.
        personAdapter.setData(items, quantity);
        personAdapter.notifyDataSetChanged();

        this.personAdapter.setListener(new ManagePersonAdapter.ManagePersonActionListener() {
            @Override
            public void onItemClicked(WorkPersonListBean.WorkRows item, int position) {
                // Item clicks open the person detail with type "1" and a title of real name plus
                // area code in parentheses. Add and edit open the range search with types "10" and
                // "11" and real name plus role name.
                String titleName = item.getRealName() + "(" + item.getWorkAreaCode() + ")";
                Intent intent = new Intent(getActivity(), ManagerPersonDetailActivity.class);
                intent.putExtra("type","1");
                intent.putExtra("titleName",titleName);
                intent.putExtra("workAreaCode", workAreaCode);
                intent.putExtra("managePerson", item);
                WorkAreaFragment.this.startActivity(intent);
            }

            @Override
            public void onAddClicked(WorkPersonListBean.WorkRows item, int position) {
                String titleName = item.getRealName() + "(" + item.getRoleName() + ")";
                Intent intent = new Intent(getActivity(), SearchPersonManageRangeActivity.class);
                intent.putExtra("titleName",titleName);
                intent.putExtra("workAreaCode", workAreaCode);
                intent.putExtra("managePerson", item);
                intent.putExtra("type","10");
                WorkAreaFragment.this.startActivity(intent);
            }

            @Override
            public void onEditClicked(WorkPersonListBean.WorkRows item, int position) {
                String titleName = item.getRealName() + "(" + item.getRoleName() + ")";
                Intent intent = new Intent(getActivity(), SearchPersonManageRangeActivity.class);
                intent.putExtra("titleName",titleName);
                intent.putExtra("workAreaCode", workAreaCode);
                intent.putExtra("managePerson", item);
                intent.putExtra("type","11");
                WorkAreaFragment.this.startActivity(intent);
            }

            @Override
            public void onRateClicked(WorkPersonListBean.WorkRows item, int position) {
                // Confirming dismisses the dialog and then sends batchAddScope for this row;
                // cancelling only dismisses.
                final  ConfirmDialog dialog = new ConfirmDialog(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_you_are_sure_you_want_to)+ item.getWorkAreaName()+"的所有的分配给管理者吗？",ToolUtils.getStringRes(getContext(),R.string.fragment_confirm),ToolUtils.getStringRes(getContext(),R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        batchAddScope(item);

                    }
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onDeleteClicked(WorkPersonListBean.WorkRows item, int position) {
                // Same confirm pattern: confirming dismisses the dialog and sends the delete for
                // this row's account.
                final ConfirmDialog dialog = new ConfirmDialog(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_you_are_sure_you_want_to)+item.getWorkAreaName()+"管理人员删除吗？",ToolUtils.getStringRes(getContext(),R.string.fragment_confirm),ToolUtils.getStringRes(getContext(),R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                        deleteWorkAreaUser(item);
                    }
                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
    }

    /**
     * Requests the first 100 areas with an empty keyword and no area code. The response branch
     * then picks the selected row by name.
     */
    public void loadWorkAreaList() {
        Map<String, Object> params = new HashMap<>(10);
        params.put("pageNum", "1");
        params.put("pageSize", "100");
        Map<String, Object> datas = new HashMap<>(10);
        datas.put("keyWord", "");
        params.put("data", datas);
        sendRequest(URLManager.Get_Manager_getWorkAreaList, params);
    }

}
