/*
 * Shows a grid menu of statistics entries near the top of the activity and fills each entry with a
 * figure fetched from the server. The constructor requests the menu items under the user's
 * home_report menu id; when they arrive they are ranked, sorted and shown, and four value requests
 * follow: project output, subcontractor output, material output, and personnel and device counts.
 * Each value reply writes display text into the items whose business code it covers. The
 * requesting flag and pendingValueRequests together stop these requests from overlapping. Tapping
 * an item opens a statistics screen chosen by its code and the organisation level.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.FuncBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.manage.ManageForParStatisticsActivity;
import com.selrelin.jiading.ui.activity.manage.ManageStatisticActivity;
import com.selrelin.jiading.ui.activity.manage.OnlineDeviceStatisticActivity;
import com.selrelin.jiading.ui.activity.manage.WorkStatisticActivity;
import com.selrelin.jiading.ui.activity.manage.YieldForMatterParStatisticsActivity;
import com.selrelin.jiading.ui.activity.manage.YieldForParStatisticsActivity;
import com.selrelin.jiading.ui.activity.manage.YieldForThirdParStatisticsActivity;
import com.selrelin.jiading.ui.activity.manage.YieldStatisticsActivity;
import com.selrelin.jiading.ui.activity.manage.YieldSubStatisticsActivity;
import com.selrelin.jiading.ui.activity.manage.material.MaterialStatisticsActivity;
import com.selrelin.jiading.ui.adapter.list2.PullDownAdapter;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.date.MoneyFormat;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class StatisticsMenuPopup extends ActivityHttpCallback {

    private static final String TAG = "ax";
    private Activity activity = null;
    private PopupWindow popupWindow = null;
    /**
     * Guards createPopup so the window and its views are built only once, on the first show.
     */
    private boolean popupCreated = false;

    private ImageView closeButton;
    private RecyclerView optionsRecyclerView;

    private List<FuncBean> funcList;
    private PullDownAdapter funcAdapter;

    /**
     * Blocks a second request while one is in flight. onFinish clears it once the last pending
     * request has finished, including failures.
     */
    private boolean requesting = false;
    /**
     * Number of value replies still outstanding; loadOutputValues sets it to 4 and onFinish counts
     * it down, clearing requesting at zero.
     */
    private int pendingValueRequests = 0;
    /**
     * Only "history" is treated specially; any other value is sent as the current year.
     */
    private String statisticsType = "year";

    public StatisticsMenuPopup(Activity activity, String statisticsType){
        super(activity);
        this.activity = activity;
        popupCreated=false;
        this.statisticsType = statisticsType;
        funcList = new ArrayList<>();
        funcAdapter = new PullDownAdapter();
        funcAdapter.setData(funcList);
        // The menu is requested before any window exists, so items may already be loaded when show
        // first runs.
        loadMenuList();
    }

    private void createPopup() {
        if (popupCreated) return;
        if (activity == null || activity.isFinishing()) return;
        // Set before the window is built, so creation is attempted only once per instance.
        popupCreated = true;

        View contentView = LayoutInflater.from(activity).inflate(R.layout.window_pull_down_all_sub_detail_page,null);
        // Width is 98% of the screen, truncated: on a 1080 px screen, 1058.4 becomes 1058.
        popupWindow = new PopupWindow(contentView, (int)(ToolUtils.getScreenWidth(activity) * 0.98), LinearLayout.LayoutParams.WRAP_CONTENT,true);
        // With clipping off the window may extend past the screen edges.
        popupWindow.setClippingEnabled(false);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        bindViews(contentView);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //popupwindow消失
            }
        });

        bindCloseClick();

        setupRecycler();

        popupWindow.setOutsideTouchable(true);
    }

    public void show() {
        createPopup();
        // Returns when the activity is finishing, the window wasn't created or it is already
        // visible, so repeated calls neither stack windows nor repeat requests.
        if (activity.isFinishing() || popupWindow == null || popupWindow.isShowing()) {
            return;
        }
        // Any exception while showing or requesting is swallowed, and show simply returns.
        try {
            int drop = ScreenAdapter.getStatusBarHeight(activity);
            // The window's top edge sits 36 dp below the status bar: at density 3 with a 72 px
            // status bar, y = 108 + 72 = 180.
            int totalOffset = ToolUtils.dpToPx(36f) + drop;
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, totalOffset);

            // An empty list means no menu reply has filled it yet, so the menu is requested again;
            // otherwise only the figures are refreshed.
            if(funcList.size()==0){
                loadMenuList();
            }else{
                loadOutputValues();
            }

        } catch (Exception e) {
            // ignore
        }
    }

    private void bindViews(View contentView) {
        closeButton = contentView.findViewById(R.id.icon_detail_close1);
        optionsRecyclerView = contentView.findViewById(R.id.rv_options);
    }

    private void bindCloseClick() {
        closeButton.setOnClickListener(this::onCloseClick);
    }

    /**
     * Closing only dismisses; loaded items and figures stay for the next show.
     */
    private void onCloseClick(View it) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void setupRecycler() {
        GridLayoutManager glm = new GridLayoutManager(activity, 3);
        optionsRecyclerView.setLayoutManager(glm);
        // Removes the decoration from an earlier setup so dividers are not added twice.
        if (optionsRecyclerView.getItemDecorationCount() != 0) {
            optionsRecyclerView.removeItemDecorationAt(0);
        }
        // Puts 8 dp white gaps between the cells of the three-column grid.
        optionsRecyclerView.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.white)));
        optionsRecyclerView.setAdapter(funcAdapter);
        funcAdapter.setOnItemClickListener(new PullDownAdapter.PullDownItemClickListener() {
            @Override
            public void onItemClick(FuncBean item) {
                onFuncClick(item);
            }
        });
    }

    private void loadMenuList() {
        // A result of -1 means no home_report menu id; nothing is requested and the list stays
        // empty.
        int topMenuId = UserInfo.getInstance().getMenuId("home_report");
        if(topMenuId==-1)return;
        // Returns while any menu or value request is still in flight.
        if(requesting)return;
        requesting=true;
        HashMap<String,Object> params=new HashMap<>();
        params.put("parentId",topMenuId);
        params.put("proCode",""+ AppConfig.proCode);
        addHttpRequest(URLManager.Get_Menu_List,params);
    }

    public void loadOutputValues(){
        if(requesting)return;
        requesting=true;
        HashMap<String, Object> params = new HashMap<>();
        // requesting was already set above, so this early return must reset it, or every later
        // load would be blocked.
        if(AppConfig.proCode == 0){
            requesting=false;
            return;
        }
        params.put("proCode", AppConfig.proCode);
        // History requests send an empty date; every other type sends the current year with type
        // "year".
        if("history".equals(statisticsType)){
            params.put("type", "history");
            params.put("date","");
        }else{
            params.put("date", DateUtils.getCurrentYear());
            params.put("type", "year");
        }
        // Set before the requests are queued, so if the menu request's onFinish runs after its
        // onSuccess it sees a non-zero count and leaves requesting alone.
        pendingValueRequests = 4;
        // All four requests share the same params map.
        addHttpRequest(URLManager.GetOrgAllOutputValue, params);
        addHttpRequest(URLManager.GetSubcontractorTitleOutputValue, params);
        addHttpRequest(URLManager.GetMaterialTitleOutputValue, params);
        addHttpRequest(URLManager.GetDeviceAndPersonnelNumber, params);

    }

    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Replies are told apart by comparing the reply's action with each URL constant's action.
        if (httpUtils.getAction() == URLManager.Get_Menu_List.action) {
            // A null or an empty list ends with a toast and keeps the old items; onFinish then
            // clears requesting because no value requests are pending.
            List<FuncBean> flList = JsonFormat.decodeArrayData(result.getData(), FuncBean.class);
            if (flList == null) {
                ToastHelper.showToast("获取用户刘海权限格式错误");
                return;
            }
            if(flList.size()==0){
                ToastHelper.showToast("用户无刘海访问权限");
                return;
            }
            funcList.clear();
            funcList.addAll(flList);
            // Indexes are assigned before sorting so Collections.sort, which uses FuncBean's own
            // ordering, sees them.
            assignIndexes();
            Collections.sort(funcList);
            if(funcAdapter!=null){
                funcAdapter.notifyDataSetChanged();
            }
            // Cleared here so loadOutputValues isn't blocked by the menu request that is still
            // finishing.
            requesting = false;
            loadOutputValues();
        }else{
            if (httpUtils.getAction() == URLManager.GetOrgAllOutputValue.action) {
                // Codes 1703, 1704 and 1705 take the year, month and day project output values,
                // formatted by MoneyFormat; items with other codes keep their text.
                JSONObject json = ToolUtils.parseJsonObject(result.getData());
                try {
                    for(int i=0;i<funcList.size();i++){
                        if("1703".equals(funcList.get(i).getBussCode())){
                            funcList.get(i).setShowText(MoneyFormat.formatAmount(ToolUtils.getJsonDouble(json,"yearProjectOutputValue")));
                        }else  if("1704".equals(funcList.get(i).getBussCode())){
                            funcList.get(i).setShowText(MoneyFormat.formatAmount(ToolUtils.getJsonDouble(json,"monthProjectOutputValue")));
                        }else  if("1705".equals(funcList.get(i).getBussCode())){
                            funcList.get(i).setShowText(MoneyFormat.formatAmount(ToolUtils.getJsonDouble(json,"dayProjectOutputValue")));
                        }
                    }
                    // Pushes the updated items to the grid; an exception while filling skips this
                    // step.
                    if(funcAdapter!=null){
                        funcAdapter.setData(funcList);
                    }
                } catch (Exception e) {
                }
            }else if(httpUtils.getAction() == URLManager.GetSubcontractorTitleOutputValue.action){
                // Same pattern for subcontractor output: 1706, 1707 and 1708 take the year, month
                // and day values.
                JSONObject json = ToolUtils.parseJsonObject(result.getData());
                try {
                    for(int i=0;i<funcList.size();i++){
                        if("1706".equals(funcList.get(i).getBussCode())){
                            funcList.get(i).setShowText(MoneyFormat.formatAmount(ToolUtils.getJsonDouble(json,"yearSubcontractorOutputValue")));
                        }else  if("1707".equals(funcList.get(i).getBussCode())){
                            funcList.get(i).setShowText(MoneyFormat.formatAmount(ToolUtils.getJsonDouble(json,"monthSubcontractorOutputValue")));
                        }else  if("1708".equals(funcList.get(i).getBussCode())){
                            funcList.get(i).setShowText(MoneyFormat.formatAmount(ToolUtils.getJsonDouble(json,"daySubcontractorOutputValue")));
                        }
                    }
                    if(funcAdapter!=null){
                        funcAdapter.setData(funcList);
                    }
                } catch (Exception e) {
                }
            }else if(httpUtils.getAction() == URLManager.GetMaterialTitleOutputValue.action){
                // Same pattern for material output: 1900, 1901 and 1902 take the year, month and
                // day values.
                JSONObject json = ToolUtils.parseJsonObject(result.getData());
                try {
                    for(int i=0;i<funcList.size();i++){
                        if("1900".equals(funcList.get(i).getBussCode())){
                            funcList.get(i).setShowText(MoneyFormat.formatAmount(ToolUtils.getJsonDouble(json,"yearMaterialOutputValue")));
                        }else  if("1901".equals(funcList.get(i).getBussCode())){
                            funcList.get(i).setShowText(MoneyFormat.formatAmount(ToolUtils.getJsonDouble(json,"monthMaterialOutputValue")));
                        }else  if("1902".equals(funcList.get(i).getBussCode())){
                            funcList.get(i).setShowText(MoneyFormat.formatAmount(ToolUtils.getJsonDouble(json,"dayMaterialOutputValue")));
                        }
                    }
                    if(funcAdapter!=null){
                        funcAdapter.setData(funcList);
                    }
                } catch (Exception e) {
                }
            }else if(httpUtils.getAction() == URLManager.GetDeviceAndPersonnelNumber.action){
                JSONObject json = ToolUtils.parseJsonObject(result.getData());
                // An empty JSON object sets all three counts to 0; otherwise 1709, 1710 and 1711
                // show manageOnline, workerNumber and deviceNumber with the suffix in each format
                // string, so manageOnline 12 gives "12人".
                if(!"{}".equals(json.toString())){
                    for(int i=0;i<funcList.size();i++){
                        if("1709".equals(funcList.get(i).getBussCode())){
                            String s = String.format("%d人", ToolUtils.getJsonInt(json, "manageOnline"));

                            funcList.get(i).setShowText(s);
                        }else  if("1710".equals(funcList.get(i).getBussCode())){
                            funcList.get(i).setShowText(String.format("%d人", ToolUtils.getJsonInt(json,
                                    "workerNumber")));
                        }else  if("1711".equals(funcList.get(i).getBussCode())){
                            funcList.get(i).setShowText(String.format("%d台", ToolUtils.getJsonInt(json,
                                    "deviceNumber")));
                        }
                    }
                }else{
                    for(int i=0;i<funcList.size();i++){
                        if("1709".equals(funcList.get(i).getBussCode())){
                            funcList.get(i).setShowText(String.format("%d人", 0));
                        }else  if("1710".equals(funcList.get(i).getBussCode())){
                            funcList.get(i).setShowText(String.format("%d人", 0));
                        }else  if("1711".equals(funcList.get(i).getBussCode())){
                            funcList.get(i).setShowText(String.format("%d台", 0));
                        }
                    }
                }
                if(funcAdapter!=null){
                    funcAdapter.setData(funcList);
                }
            }
        }
    }

    @Override
    public void onFail(HttpUtils httpUtils, SimpleResult result) {
        // Shows the server message; requesting is cleared in onFinish, not here.
        ToastHelper.showToastInActivity(activity,result.getMessage());
    }

    @Override
    public void onFinish(HttpUtils httpUtils) {
        // The menu request frees requesting only when no value requests are pending, so it doesn't
        // lift the guard while the four value replies are outstanding.
        if (httpUtils.getAction() == URLManager.Get_Menu_List.action) {
            if (pendingValueRequests == 0) requesting = false;
        } else if (pendingValueRequests > 0 && --pendingValueRequests == 0) {
            requesting = false;
        }
    }

    /**
     * Ranks the grid: project output codes get 1 to 3, subcontractor 4 to 6, material 7 to 9 and
     * codes 1709 to 1711 get 10 to 12. Items with any other code keep their existing index.
     */
    private void assignIndexes() {
        for (FuncBean bean : funcList) {
            String code = bean.getBussCode();
            if ("1703".equals(code)) {
                bean.setIndex(1);
            } else if ("1704".equals(code)) {
                bean.setIndex(2);
            } else if ("1705".equals(code)) {
                bean.setIndex(3);
            } else if ("1706".equals(code)) {
                bean.setIndex(4);
            } else if ("1707".equals(code)) {
                bean.setIndex(5);
            } else if ("1708".equals(code)) {
                bean.setIndex(6);
            } else if ("1709".equals(code)) {
                bean.setIndex(10);
            } else if ("1710".equals(code)) {
                bean.setIndex(11);
            } else if ("1711".equals(code)) {
                bean.setIndex(12);
            } else if ("1900".equals(code)) {
                bean.setIndex(7);
            } else if ("1901".equals(code)) {
                bean.setIndex(8);
            } else if ("1902".equals(code)) {
                bean.setIndex(9);
            }
        }
    }

    private void onFuncClick(FuncBean bean) {

        // The empty-string prefix turns a null code into text that matches no case, so such an
        // item does nothing. Within each group the index 0, 1 or 2 follows the code's position,
        // which for the output groups matches the year, month and day values shown.
        if ("1703".equals("" + bean.getBussCode())) {
            openYieldStatistic(0);
        }else if ("1704".equals("" + bean.getBussCode())) {
            openYieldStatistic(1);
        }else if ("1705".equals("" + bean.getBussCode())) {
            openYieldStatistic(2);
        }else if ("1706".equals("" + bean.getBussCode())) {
            openSubYieldStatistic(0);
        }else if ("1707".equals("" + bean.getBussCode())) {
            openSubYieldStatistic(1);
        }else if ("1708".equals("" + bean.getBussCode())) {
            openSubYieldStatistic(2);
        }else if ("1709".equals("" + bean.getBussCode())) {
            openManageStatistic(0);
        }else if ("1710".equals("" + bean.getBussCode())) {
            openWorkStatistic(1);
        }else if ("1711".equals("" + bean.getBussCode())) {
            openDeviceStatistic(2);
        }else if ("1900".equals("" + bean.getBussCode())) {
            openMaterialStatistic(0);
        }else if ("1901".equals("" + bean.getBussCode())) {
            openMaterialStatistic(1);
        }else if ("1902".equals("" + bean.getBussCode())) {
            openMaterialStatistic(2);
        }
    }

    private void openDeviceStatistic(int index){
        // At organisation level 1, codes 1709 to 1711 all open the same parent screen and differ
        // only by index; at other levels the device screen opens without an index.
        if (AppConfig.orgLevel == 1) {
            ToolUtils.openActivityWithExtra(activity, ManageForParStatisticsActivity.class,"index",index);
        }else{
            ToolUtils.openActivity(activity, OnlineDeviceStatisticActivity.class);
        }
    }
    private void openManageStatistic(int index){
        if (AppConfig.orgLevel == 1) {
            ToolUtils.openActivityWithExtra(activity, ManageForParStatisticsActivity.class,"index",index);
        }else{
            ToolUtils.openActivityWithExtra(activity, ManageStatisticActivity.class,"index",index);
        }
    }
    private void openWorkStatistic(int index){
        if (AppConfig.orgLevel == 1) {
            ToolUtils.openActivityWithExtra(activity, ManageForParStatisticsActivity.class,"index",index);
        }else{
            ToolUtils.openActivityWithExtra(activity, WorkStatisticActivity.class,"index",index);
        }

    }

    private void openYieldStatistic(int index) {

        // At level 1 the index and statistics type go in a map to a clear-top launch; at other
        // levels only the index is passed.
        if (AppConfig.orgLevel == 1) {
            Map<String,Object> map=new HashMap<>();
            map.put("index",index);
            map.put("type",statisticsType);
            ToolUtils.openActivityClearTop(activity, YieldForParStatisticsActivity.class,map);
        }else{
            ToolUtils.openActivityWithExtra(activity, YieldStatisticsActivity.class,"index",index);
        }
    }

    private void openSubYieldStatistic(int index) {

        // Same level split as openYieldStatistic, for subcontractor output screens.
        if (AppConfig.orgLevel == 1) {
            Map<String,Object> map=new HashMap<>();
            map.put("index",index);
            map.put("type",statisticsType);
            ToolUtils.openActivityClearTop(activity, YieldForThirdParStatisticsActivity.class,map);
        }else{
            ToolUtils.openActivityWithExtra(activity, YieldSubStatisticsActivity.class,"index",index);
        }
    }

    private void openMaterialStatistic(int index) {

        // Same level split for material output screens.
        if (AppConfig.orgLevel == 1) {
            Map<String,Object> map=new HashMap<>();
            map.put("index",index);
            map.put("type",statisticsType);
            ToolUtils.openActivityClearTop(activity, YieldForMatterParStatisticsActivity.class,map);
        }else{
            ToolUtils.openActivityWithExtra(activity, MaterialStatisticsActivity.class,"index",index);
        }
    }
}
