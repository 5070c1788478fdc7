/*
 * Shows the records for one date as a list, filtered by a keyword and loaded from the server, and
 * lets the user open, edit, add or delete a record in AddRoadSameDayMixProportActivity. The date
 * comes from the text of dateView and the keyword from searchEdit, and findIndex reads both each
 * time it runs. Search, date picking, pull-to-refresh, clearing the keyword, returning to the
 * screen and a finished delete all reload through findIndex. onDataSuccess refills dataList, which
 * is the same list the adapter binds, and switches between the list and the empty-state layout.
 * The adapter must be built in initData before initDefaultValues attaches it to recyclerView.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouringmanage.RoadSameDayMixProportBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Describe:道路同日配比
 */
public class RoadSameDayMixProportActivity extends BaseActivity {

    private CommonTopBar topBar;
    private DrawableEditText searchEdit;
    private TextView dateView;
    private RecyclerView recyclerView;
    private AppCompatButton addButton;
    private LinearLayout noDataLayout;
    private XswipeRefreshLayout refreshLayout;
    /**
     * Built in initData over dataList. initDefaultValues dereferences it, so it is null until
     * initData has run.
     */
    private DecoratedRecyclerAdapter<RoadSameDayMixProportBean> adapter = null;
    /**
     * The adapter keeps this exact instance, so responses clear and refill it in place instead of
     * assigning a new list.
     */
    private List<RoadSameDayMixProportBean> dataList;
    /**
     * Today's date in the same yyyy-MM-dd pattern the picker writes. It only sets the first text
     * of dateView, and requests read that text.
     */
    private String currentDate;

    @Override
    public void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
        currentDate = DateUtils.format2(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
        adapter = new DecoratedRecyclerAdapter<RoadSameDayMixProportBean>
                (RoadSameDayMixProportActivity.this, R.layout.item_road_sameday_mix_proport_adapter, dataList) {

            @Override
            public void bindItem(CommonViewHolder holder, RoadSameDayMixProportBean item) {
                // Each row shows its materials as "name:number" lines split across two columns.
                // The lines come from this list in order.
                List<RoadSameDayMixProportBean.ConstRatioMaterial> materials = item.getSpecificationsConstRatioMaterialEntities();
                holder.setText2(R.id.tv_title, item.getConcreteMark());
                holder.setText2(R.id.tv_degin_slump, ToolUtils.getStringRes(getBaseContext(), R.string.design_the_degree_of_collapse) + item.getConcreteSlump());
                holder.setText2(R.id.tv_date, item.getAddTime());
                holder.setText2(R.id.tv_mix_plant, "拌和厂:" + item.getDeptName());
                holder.setText2(R.id.tv_tester, "试验员:" + item.getOptName());

                LinearLayout leftLayout = (LinearLayout) holder.findView(R.id.ll_left);
                LinearLayout rightLayout = (LinearLayout) holder.findView(R.id.ll_right);
                // Row views are recycled, so the material views of the item shown before are
                // removed first. Without this, a reused row would keep the old lines and append
                // the new ones.
                leftLayout.removeAllViews();
                rightLayout.removeAllViews();
                // Up to four materials all go in the left column. With six materials, indices 0 to
                // 3 go left and 4 to 5 go right. With four or fewer, the right column stays empty.
                if (materials.size() <= 4) {
                    for (int i = 0; i < materials.size(); i++) {
                        View materialView = LayoutInflater.from(RoadSameDayMixProportActivity.this).inflate(R.layout.item_road_sameday_material_name, null);
                        TextView textView = materialView.findViewById(R.id.tv_name);
                        textView.setText(materials.get(i).getMaterialName() + ":" + materials.get(i).getMaterialNum());

                        leftLayout.addView(materialView);
                    }
                }
                if (materials.size() > 4) {
                    rightLayout.removeAllViews();
                    leftLayout.removeAllViews();
                    for (int i = 0; i < 4; i++) {
                        View materialView = LayoutInflater.from(RoadSameDayMixProportActivity.this).inflate(R.layout.item_road_sameday_material_name, null);
                        TextView textView = materialView.findViewById(R.id.tv_name);
                        textView.setText(materials.get(i).getMaterialName() + ":" + materials.get(i).getMaterialNum());
                        leftLayout.addView(materialView);
                    }
                    for (int i = 4; i < materials.size(); i++) {
                        View materialView = LayoutInflater.from(RoadSameDayMixProportActivity.this).inflate(R.layout.item_road_sameday_material_name, null);
                        TextView textView = materialView.findViewById(R.id.tv_name);
                        textView.setText(materials.get(i).getMaterialName() + ":" + materials.get(i).getMaterialNum());
                        rightLayout.addView(materialView);
                    }
                }

                // The three targets lead to different places. The edit icon opens the editor in
                // mode 2, tapping the date opens it in mode 1, and the delete icon asks for
                // confirmation first.
                holder.setOnClickListener2(R.id.iv_edit, v -> {
                    openEditPage(item, v);
                });
                holder.setOnClickListener2(R.id.tv_date, v -> {
                    openDetailPage(item, v);
                });
                holder.setOnClickListener2(R.id.iv_delete, v -> {
                    confirmDelete(item, v);
                });

            }

            private void openEditPage(RoadSameDayMixProportBean item, View v) {
                Intent intent = new Intent(RoadSameDayMixProportActivity.this, AddRoadSameDayMixProportActivity.class);
                // The record id tells the target screen which record to load. LookDetail selects
                // its mode: 1 from the date text, 2 from the edit icon, and 3 from the top-bar
                // button, which passes no id.
                intent.putExtra("mixDetailId", item.getId());
                intent.putExtra("LookDetail", 2);
                startActivity(intent);
            }

            private void openDetailPage(RoadSameDayMixProportBean item, View v) {
                Intent intent = new Intent(RoadSameDayMixProportActivity.this, AddRoadSameDayMixProportActivity.class);
                intent.putExtra("mixDetailId", item.getId());
                intent.putExtra("LookDetail", 1);
                startActivity(intent);
            }

            private void confirmDelete(RoadSameDayMixProportBean item, View v) {
                ConfirmDialog dialog = new ConfirmDialog(RoadSameDayMixProportActivity.this,
                        ToolUtils.getStringRes(getBaseContext(), R.string.are_you_sure_you_want_to_delete_it_Please_be_careful),
                        ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                        ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Rapid repeat taps, keyed on recyclerView, show a toast and return before
                        // dismiss, so the dialog stays open and nothing is sent.
                        if (AppConfig.isRapidClick(recyclerView)) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.do_not_operate_too_often));
                            return;
                        }
                        // Only the request is sent here. The list is refreshed later, in
                        // onDataSuccess, once the server answers the delete action.
                        deleteItem(item.getId());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the current date and keyword each time the screen returns to the front, so
        // changes made in the editor show up on return.
        findIndex(searchEdit.getText().toString());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_same_day_mix_proport;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        searchEdit = findViewById(R.id.et_key);
        dateView = findViewById(R.id.item_select);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.swipe_refresh);
        noDataLayout = findViewById(R.id.ll_nodata);
        addButton = findViewById(R.id.btn_add);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {
                Intent intent = new Intent(RoadSameDayMixProportActivity.this, AddRoadSameDayMixProportActivity.class);
                intent.putExtra("LookDetail", 3);
                startActivity(intent);
            }
        });

        dateView.setOnClickListener(this::showDatePicker);

        // The cast selects the RefreshListener interface as the target of the method reference. A
        // pull reloads with the current filters.
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) this::onCheckAll);

        searchEdit.setOnEditorActionListener(this::onEditorAction);

        // Tapping the right drawable clears the keyword and reloads every record for the selected
        // date.
        searchEdit.setOnDrawableRightListener(this::onError2);

        // Opens the editor with no extras, unlike the top-bar button, which passes LookDetail 3.
        addButton.setOnClickListener(this::onAddClick);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    private void showDatePicker(View view) {
        CommonTimePicker picker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                // The chosen time is written with the same pattern as currentDate, so addDate
                // keeps one format. The list then reloads for the new date with the existing
                // keyword.
                String value = DateUtils.format2(new Date(time), "yyyy-MM-dd");
                dateView.setText(value);
                findIndex(searchEdit.getText().toString());
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        picker.show();
        // Called after show, so the picker starts on the date currently displayed.
        picker.setDateText(dateView.getText().toString());
    }

    private void onCheckAll() {
        findIndex(searchEdit.getText().toString());
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key reloads the list and hides the keyboard. Returning true consumes it,
        // while other actions return false and keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            findIndex(searchEdit.getText().toString());
            //隐藏键盘
            hideKeyboard();
            return true;
        }
        return false;
    }

    private void onError2() {
        // Clearing first makes the following reload send an empty keyword.
        searchEdit.setText("");
        findIndex(searchEdit.getText().toString());
    }

    private void onAddClick(View v) {
        ToolUtils.openActivity(this, AddRoadSameDayMixProportActivity.class);
    }

    @Override
    protected void initDefaultValues() {
        // Attaches the adapter to the list, then puts today's date in dateView, which every
        // request reads as addDate.
        adapter.setupRecyclerView(recyclerView, 5, ToolUtils.getColorSafe(R.color.bgColor));
        dateView.setText(currentDate);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Loads the list for the selected date, filtered by the keyword.
     *
     * @param keyword search keyword
     */
    private void findIndex(String keyword) {
        showDefaultLoading();
        // params is replaced for each request. The date is read from dateView rather than
        // currentDate, so a date picked in the picker is the one sent.
        params = new HashMap<>(10);
        params.put("addDate", dateView.getText().toString());
        params.put("kws", keyword);
        sendRequest(URLManager.GetConstructionProportionList, params);
    }

    private void deleteItem(String id) {
        showDefaultLoading();
        // The body carries only the record id. The response is told apart from a list load by its
        // action in onDataSuccess.
        params = new HashMap<>(10);
        params.put("id", id);
        sendRequest(URLManager.DelConstructionProportionList, params);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        // The loading dialog and the refresh spinner are stopped before branching, so both request
        // kinds end them.
        super.onDataSuccess(utils, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // The action of the finished request decides whether this is a list load or a delete.
        if (utils.getAction() == URLManager.GetConstructionProportionList.action) {
            List<RoadSameDayMixProportBean> items = JsonFormat.decodeArrayData(result.getData(),
                    RoadSameDayMixProportBean.class);
            // Undecodable data shows the format error and leaves the rows and views untouched.
            if (items == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }

            // Replaces the rows in place, so the adapter sees the new items when notified.
            dataList.clear();
            dataList.addAll(items);

            // An empty result hides the whole refresh layout and shows the no-data layout.
            // Pull-to-refresh is then gone, so only search, the date picker, clearing the keyword
            // or returning to the screen can reload.
            if (dataList == null || dataList.size() == 0) {
                refreshLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }

            adapter.notifyDataSetChanged();
        } else if (utils.getAction() == URLManager.DelConstructionProportionList.action) {
            findIndex(searchEdit.getText().toString());
            ToastHelper.showToast(result.getMsg());
        }

    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        // On failure of either request the rows stay as they were, and only the server message is
        // shown.
        super.onDataFailure(utils, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Runs for every finished request and closes the loading dialog, whichever of the success
        // or failure paths ran.
        dismissLoading();
    }
}
