/*
 * Shows a full-screen popup where the user picks project personnel, contractor personnel and
 * machinery, loaded from the server by keyword, engineering codes and project code. show()
 * inflates the layout and creates the window, then initViews finds the views and builds both
 * adapters, bindListeners wires the buttons, adapters and search box, and initRecyclers sets up
 * the lists and sends the first request. onSuccess appends the response to projectPersons and
 * contractorMatches and hands both lists to the adapters, and the adapter callbacks flip checked
 * flags on those same beans. Confirm gathers the checked entries into three lists, dismisses and
 * passes them to the registered listener. Searching or clearing the search box empties both lists
 * before requesting again.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.techdisclose.AddWorkerDeviceBean;
import com.selrelin.jiading.model.earthwork.techdisclose.ConstructNewLogInitData;
import com.selrelin.jiading.model.earthwork.techdisclose.ContractorPersonMatchListBean;
import com.selrelin.jiading.model.earthwork.techdisclose.EngineeringListBean;
import com.selrelin.jiading.model.earthwork.techdisclose.ProjectPersonBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.constructlog.ContractorPersonAdapter;
import com.selrelin.jiading.ui.adapter.constructlog.ProjectPersonAdapter;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  人员的device
 */
public class AddWorkerDevicePopup extends ActivityHttpCallback {
    /**
     * Visibility is switched in onSuccess: it is shown when either list has rows, and hidden
     * when both are empty.
     */
    public NestedScrollView nestedScrollView;

    /**
     * Used to inflate the layout, reach system services, build the adapters and find the decor
     * view that the popup is shown over.
     */
    private Activity activity = null;
    private PopupWindow popupWindow = null;

    private TextView okView;//确定
    private TextView titleView;//title
    private LinearLayout emptyLayout;
    private RecyclerView personRecycler;
    private RecyclerView deptRecycler;

    private ProjectPersonAdapter projectAdapter;
    private ContractorPersonAdapter deptAdapter;
    private DrawableEditText searchEdit;
    /**
     * Filled once per show() from initData in initRecyclers and sent unchanged with every request,
     * including searches.
     */
    private List<String> engineeringCodes;
    /**
     * The group and child positions reported by projectAdapter callbacks index into this list, so
     * it must hold the same rows the adapter was last given.
     */
    private List<ProjectPersonBean> projectPersons;
    private List<ContractorPersonMatchListBean> contractorMatches;

    /**
     * initRecyclers iterates getEngineeringList() directly, so initData must return a non-null
     * engineering list before show() is called.
     */
    public ConstructNewLogInitData initData;
    public AddWorkerDevicePopup(Activity activity, ConstructNewLogInitData initData) {
        super(activity);
        this.activity = activity;
        this.initData = initData;
    }

    //显示
    public void show() {
        //加载布局
        View view = ((LayoutInflater) activity.getSystemService("layout_inflater"))
                .inflate(R.layout.activity_add_worker_device, null);
        //创建弹出框

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        //窗口外可点击
        popupWindow.setOutsideTouchable(true);
        // Must run before bindListeners and initRecyclers, because both of them use the views and
        // adapters that initViews creates.
        initViews(view);
        //设置背景颜色
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置 可触摸
        popupWindow.setTouchable(true);
        //设置获取焦点
        popupWindow.setFocusable(true);
        //当前的UI图层 整个视图 根视图
        View parent = activity.getWindow().getDecorView();
        // The window was created at MATCH_PARENT both ways, so no gravity at offset 0,0 covers the
        // whole decor view.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);

        // Listeners are attached before initRecyclers sends the first request, so the search box
        // and adapters are wired by the time results arrive.
        bindListeners();

        initRecyclers();
    }

    // 初始化视图
    private void initViews(View view){
        nestedScrollView = view.findViewById(R.id.nes_view);

        okView = view.findViewById(R.id.tv_ok);
        titleView = view.findViewById(R.id.tv_title);
        emptyLayout = view.findViewById(R.id.ll_nodata);
        personRecycler = view.findViewById(R.id.recyclerView1);
        deptRecycler = view.findViewById(R.id.recyclerView2);
        searchEdit = view.findViewById(R.id.et_key);

        // Each show() starts with fresh, empty lists, so rows from an earlier show() on the same
        // instance are not carried over.
        projectPersons = new ArrayList<>();
        contractorMatches = new ArrayList<>();
        engineeringCodes = new ArrayList<>();

        projectAdapter = new ProjectPersonAdapter(activity);
        deptAdapter = new ContractorPersonAdapter(activity);
    }

    /**
     * 初始化recycler
     */
    private void initRecyclers() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        personRecycler.setLayoutManager(manager);
        personRecycler.setItemAnimator(new DefaultItemAnimator());
        // Each recycler gets its own decoration instance, drawn 2dp thick in bgColor.
        DividerItemDecoration deptDecortion = new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(2.0F), ToolUtils.getColorSafe(R.color.bgColor));
        personRecycler.addItemDecoration(deptDecortion);
        personRecycler.setAdapter(projectAdapter);

        LinearLayoutManager manager2 = new LinearLayoutManager(activity);
        deptRecycler.setLayoutManager(manager2);
        deptRecycler.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration deptDecortion2 = new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(2.0F), ToolUtils.getColorSafe(R.color.bgColor));
        deptRecycler.addItemDecoration(deptDecortion2);
        deptRecycler.setAdapter(deptAdapter);

        // Codes are copied in list order and duplicates are kept. An empty engineering list sends
        // an empty engineeringCodeList.
        for (EngineeringListBean bean : initData.getEngineeringList()) {
            engineeringCodes.add(bean.getEngineeringCode());
        }

        // The first request uses whatever the search box holds at that moment as the keyword.
        loadData();
    }

    private void loadData() {
        // keyWord is sent untrimmed. The code list is sent as a list, and proCode is turned into a
        // string by concatenation, so a proCode of 12 goes out as "12".
        Map<String, Object> params = new HashMap<>();
        params.put("keyWord", searchEdit.getText().toString());
        params.put("engineeringCodeList", engineeringCodes);
        params.put("proCode", "" + AppConfig.proCode);
        // The response comes back through onSuccess or onFail, and onSuccess recognises it by
        // comparing the request action.
        addHttpRequest(URLManager.GetPeopleAndMechanicalList, new ValueHolder(params));
    }

    //监听
    private void bindListeners() {
        //左上角 关闭
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        //右上 确定
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three result lists: project persons, contractor persons, and contractor
                // machinery.
                List<ProjectPersonBean.PersonList> selectedPersons = new ArrayList<>();
                List<ContractorPersonMatchListBean.PersonBean> selectedPerons = new ArrayList<>();
                List<ContractorPersonMatchListBean.DeviceBean> selectedDevices = new ArrayList<>();
                // Only children whose own isChecked is true are collected. The group-level flags
                // set by onHeaderSelected are not read here.
                for (ProjectPersonBean bean : projectPersons) {
                    for (ProjectPersonBean.PersonList person : bean.getList()) {
                        if(person.isChecked()){
                            selectedPersons.add(person);
                        }
                    }
                }

                for (ContractorPersonMatchListBean bean : contractorMatches) {
                    for (ContractorPersonMatchListBean.PersonBean person : bean.getPeopleList()) {
                        if(person.isChecked()){
                            selectedPerons.add(person);
                        }
                    }
                }
                for (ContractorPersonMatchListBean bean : contractorMatches) {
                    for (ContractorPersonMatchListBean.DeviceBean person : bean.getMechanicalList()) {
                        if(person.isChecked()){
                            selectedDevices.add(person);
                        }
                    }
                }
                // With no listener set, confirm collects the selection but neither dismisses nor
                // reports, so the popup stays open.
                if (listener != null) {
                    // The popup is dismissed before the callback runs, so the listener receives
                    // the lists after the window has closed.
                    popupWindow.dismiss();
                    listener.onClick(selectedPersons, selectedPerons, selectedDevices);
                }
            }
        });
        // groupPosition indexes projectPersons and childPosition indexes that group's getList().
        // notifyDataSetChanged then redraws the whole list.
        projectAdapter.setOnItemClickListener(new ProjectPersonAdapter.OnItemClickListener() {
            @Override
            public void onHeaderSelected(int groupPosition,boolean checked){
                projectPersons.get(groupPosition).setChecked(checked);
                projectAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChildSelected(int groupPosition, int childPosition,boolean checked) {
                projectPersons.get(groupPosition).getList().get(childPosition).setChecked(checked);
                projectAdapter.notifyDataSetChanged();
            }
        });
        deptAdapter.setOnItemClickListener(new ContractorPersonAdapter.OnItemClickListener() {
            @Override
            public void onHeaderSelected(int groupPosition,boolean checked){
                contractorMatches.get(groupPosition).setChecked(checked);
                deptAdapter.notifyDataSetChanged();
            }
            @Override
            public void onChildSelected(int groupPosition, int childPosition,int childPosition2,boolean checked) {
                // Only childPosition2 is used, as the index into the group's people list, and
                // childPosition is ignored.
                contractorMatches.get(groupPosition).getPeopleList().get(childPosition2).setChecked(checked);
                deptAdapter.notifyDataSetChanged();
            }
            @Override
            public void onChildDeselected(int groupPosition, int childPosition,int childPosition2,boolean checked) {
                // Sets the machinery item's checked flag to the value passed in, whether true or
                // false. Confirm reads this same flag.
                contractorMatches.get(groupPosition).getMechanicalList().get(childPosition2).setChecked(checked);
                deptAdapter.notifyDataSetChanged();
            }
            @Override
            public void onGroupSelected(int groupPosition,int childPosition,boolean checked) {
                // Sets the person's PChecked flag, which is separate from the isChecked flag that
                // confirm collects.
                contractorMatches.get(groupPosition).getPeopleList().get(childPosition).setPChecked(checked);
                deptAdapter.notifyDataSetChanged();
            }

            @Override
            public void onGroupDeselected(int groupPosition, int childPosition,boolean checked) {
                contractorMatches.get(groupPosition).getMechanicalList().get(0).setDChecked(checked);
                deptAdapter.notifyDataSetChanged();
            }
        });

        // The right-hand icon of the search box clears the keyword and reloads, and the keyboard
        // search action reloads with the typed keyword.
        searchEdit.setOnDrawableRightListener(this::resetSearch);
        searchEdit.setOnEditorActionListener(this::onEditorAction);
    }

    /**
     * The text is cleared first so that loadData sends an empty keyword. The adapters get the
     * lists again only when the response arrives in onSuccess.
     */
    private void resetSearch() {
        searchEdit.setText("");

        if(projectPersons!=null) projectPersons.clear();
        if(contractorMatches!=null) contractorMatches.clear();
        loadData();
    }

    // 回车
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled. Returning false for any other action leaves it to the
        // default handling.
        if(actionId == EditorInfo.IME_ACTION_SEARCH){
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when some view in the activity has focus and a window
            // token, which avoids passing a null token.
            if (imm.isActive() && activity.getCurrentFocus() != null) {
                if (activity.getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            }
            // Old results are cleared first because onSuccess appends to these lists rather than
            // replacing them.
            if(projectPersons!=null) projectPersons.clear();
            if(contractorMatches!=null) contractorMatches.clear();
            loadData();
            return true;
        }
        return false;
    }

    // 网络请求回调
    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onSuccess(httpUtils, result);
        if (httpUtils.getAction() == URLManager.GetPeopleAndMechanicalList.action) {
            ToolUtils.doNothing("=================================GetPeopleAndMechanicalList==="+result.getData());

            // A null result means the data could not be parsed. A toast is shown and the lists
            // stay as they were, which is empty after a search or reset.
            AddWorkerDeviceBean data = JsonFormat.decodeData(result.getData(), AddWorkerDeviceBean.class);
            if (data == null) {
                ToastHelper.showToast("获取数据格式错误");
                return;
            }

            // Rows are appended, so a response adds to whatever the lists already hold.
            if (data.getProData() != null && data.getProData().size() > 0) {
                projectPersons.addAll(data.getProData());
            }

            if (data.getDeptList() != null && data.getDeptList().size() > 0) {
                contractorMatches.addAll(data.getDeptList());
            }

            // Example: proData has 3 rows and deptList is empty. This test fails, the second inner
            // branch shows personRecycler and hides deptRecycler, and then the scroll view is
            // shown and the empty layout hidden.
            if ((data.getDeptList() == null || data.getDeptList().size() == 0)
                    && (data.getProData() == null || data.getProData().size() == 0)
            ) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    nestedScrollView.setVisibility(View.GONE);
                    personRecycler.setVisibility(View.GONE);
                    deptRecycler.setVisibility(View.GONE);
            }else{
                if (data.getProData() != null && data.getProData().size() > 0
                    && data.getDeptList() != null && data.getDeptList().size() > 0) {
                    personRecycler.setVisibility(View.VISIBLE);
                    deptRecycler.setVisibility(View.VISIBLE);

                } else if (data.getProData() != null && data.getProData().size() > 0
                    && (data.getDeptList() == null || data.getDeptList().size() == 0)
                ) {
                    personRecycler.setVisibility(View.VISIBLE);
                    deptRecycler.setVisibility(View.GONE);

                } else if (data.getDeptList() != null && data.getDeptList().size() > 0
                    && (data.getProData() == null || data.getProData().size() == 0)
                ) {
                    personRecycler.setVisibility(View.GONE);
                    deptRecycler.setVisibility(View.VISIBLE);

                }

                nestedScrollView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            }

            // The lists are handed over on every parsed response, including an empty one, so the
            // adapters are refreshed even when nothing came back.
            projectAdapter.setPersonList(projectPersons);
            deptAdapter.setContractorList(contractorMatches);
        }
    }

    @Override
    public void onFail(HttpUtils httpUtils, SimpleResult result) {
        super.onFail(httpUtils, result);
        // The server message is toasted after the base class has handled the failure. The lists
        // are left as they were.
        ToastHelper.showToast(result.getMsg());
    }

    /************************************
     * 事件
     ************************************/
    private OnConfirmListener listener;

    /**
     * Must be set before the user confirms, otherwise the confirm button does nothing.
     */
    public void setOnListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     *  设备 接口
     */
    public interface OnConfirmListener {
        /**
         * Called after the popup is dismissed. Any of the three lists may be empty when nothing of
         * that kind was checked.
         */
        void onClick(List<ProjectPersonBean.PersonList> selectedPersons
                , List<ContractorPersonMatchListBean.PersonBean> selectedPerons
                , List<ContractorPersonMatchListBean.DeviceBean> selectedDevices);
    }
}
