/*
 * Shows the detail of one finished earthwork record, fetched by the "id" intent extra through
 * Get_Earth_Work_Record_ById. The response fills the header fields and, when a latitude is
 * present, a location line taken from the first nearby POI. It also fills two lists: the current
 * per-ledger progress and the history submissions. Each history row builds its own nested ledger
 * list, shows its photos, and folds or unfolds on tap. The top-right button opens StepListActivity
 * with the process id from the last response. The response is decoded into the same bean type used
 * for unfinished records.
 */
package com.selrelin.jiading.ui.activity.earthwork;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.EarthWorkUnfinishedDetailBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.flow.StepListActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gps.PoiAddress;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 土方作业 已完成详情页
 */
public class EarthWorkFinishedDetailActivity extends BaseActivity {

    private CommonTopBar topBar;
    private AppCompatTextView projectText;
    private ItemView stationItem;
    private ItemView processItem;
    private ItemView personItem;
    private ItemView finishTimeItem;
    private RecyclerView recyclerView;
    private RecyclerView recyclerView2;
    /**
     * Rebuilt on each request and wrapped in a ValueHolder before sending.
     */
    private Map<String, Object> requestParams;
    private AppCompatTextView locationText;
    private DecoratedRecyclerAdapter<EarthWorkUnfinishedDetailBean.SpeedListBean> adapter;
    private DecoratedRecyclerAdapter<EarthWorkUnfinishedDetailBean.HistorySpeedList> adapter2;
    /**
     * Backing lists handed to adapter and adapter2 by reference. A response appends into them and
     * then notifies the adapters.
     */
    private List<EarthWorkUnfinishedDetailBean.SpeedListBean> list;
    private List<EarthWorkUnfinishedDetailBean.HistorySpeedList> list2;
    private String processOdd = "";
    /**
     * Falls back to 0 when the intent carries no "id" extra.
     */
    private long recordId;
    private String processCode = "";
    private int i = 0;
    /**
     * Stays 0 until a response arrives, so the step list opened before that receives 0.
     */
    private long processId;


    @Override
    public void initData(Bundle savedInstanceState) {
        list = new ArrayList<>();
        list2 = new ArrayList<>();
        processOdd = getIntent().getStringExtra("processOdd");
        recordId = getIntent().getLongExtra("id", 0);
        processCode = getIntent().getStringExtra("processCode");
    }

    @Override
    public int getLayoutId() {
        return R.layout.acticity_earth_work_finished_detail;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        projectText = findViewById(R.id.item_project);
        stationItem = findViewById(R.id.item_from_to_station);
        processItem = findViewById(R.id.item_current_process);
        personItem = findViewById(R.id.item_person_in_charge);
        finishTimeItem = findViewById(R.id.item_task_finish_time);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView2 = findViewById(R.id.recycler_view_2);
        locationText = findViewById(R.id.tv_location);
    }


    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {
                // Passes the process id taken from the most recent response as a long extra.
                Intent intent = new Intent(EarthWorkFinishedDetailActivity.this, StepListActivity.class);
                intent.putExtra("processId",processId);
                startActivity(intent);
            }
        });
    }


    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }


    /**
     * 初始化数据
     */
    @Override
    protected void initDefaultValues() {
        // Each current-progress row reads "<completeNum><unit>/<designNum><unit>" under the ledger
        // name.
        adapter = new DecoratedRecyclerAdapter<EarthWorkUnfinishedDetailBean.SpeedListBean>(this, R.layout.adapter_earth_work_finished_detail_item, list) {
            @Override
            public void bindItem(CommonViewHolder holder, EarthWorkUnfinishedDetailBean.SpeedListBean bean) {
                AppCompatTextView tv = (AppCompatTextView) holder.findView(R.id.tv_cut_cumulant_design_total_stone);
                AppCompatTextView tv_value = (AppCompatTextView) holder.findView(R.id.tv_cut_cumulant_design_total_value_stone);
                tv.setText(bean.getLedgerName());
                tv_value.setText(bean.getCompleteNum() + bean.getUnit() + "/" + bean.getDesignNum() + bean.getUnit());

            }
        };

        // History rows show a descending number, the submission time, a nested ledger list and
        // photos. Tapping a row folds or unfolds it.
        adapter2 = new DecoratedRecyclerAdapter<EarthWorkUnfinishedDetailBean.HistorySpeedList>(this, R.layout.adapter_earth_work_unfinished_detail_item_three, list2) {
            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, EarthWorkUnfinishedDetailBean.HistorySpeedList bean) {
                AppCompatTextView tv_number = (AppCompatTextView) holder.findView(R.id.tv_number);
                AppCompatTextView tv_item = (AppCompatTextView) holder.findView(R.id.tv_item);
                AppCompatImageView foldImageView = (AppCompatImageView) holder.findView(R.id.img_fold);
                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_view_1);

                PhotosShowView photos_view = (PhotosShowView) holder.findView(R.id.photos_view);
                // Clears the photo view's tip text.
                photos_view.setTipText("");
                // Numbers rows from their place in the list. With 3 history records the rows
                // read 3, 2, 1.
                tv_number.setText((list2.size() - list2.indexOf(bean)) + "");
                i = i - 1;
                tv_item.setText(ToolUtils.getStringRes(EarthWorkFinishedDetailActivity.this, R.string.activity_submission_time_) + bean.getAddTime());
                // This local list shadows the activity's list field. It holds only the ledgers of
                // this history entry.
                List<EarthWorkUnfinishedDetailBean.SpeedListBean> list = bean.getLedgerList();
                if (list != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    // A fresh nested adapter is attached on every bind. A recycled row therefore
                    // drops the ledgers of the entry it showed before. Nested rows use the total
                    // number, not the design number, as the denominator.
                    new DecoratedRecyclerAdapter<EarthWorkUnfinishedDetailBean.SpeedListBean>(EarthWorkFinishedDetailActivity.this, R.layout.adapter_history_measure_item_two, list) {
                        @Override
                        public void bindItem(CommonViewHolder holder1, EarthWorkUnfinishedDetailBean.SpeedListBean bean) {
                            AppCompatTextView tv = (AppCompatTextView) holder1.findView(R.id.tv_cut_cumulant_design_total);
                            AppCompatTextView tv_value = (AppCompatTextView) holder1.findView(R.id.tv_cut_cumulant_design_total_value);
                            tv.setText(bean.getLedgerName());
                            tv_value.setText(bean.getCompleteNum() + bean.getUnit() + "/" + bean.getTotalNum() + bean.getUnit());
                        }
                    }.setupRecyclerView(recyclerView, 0);
                } else {
                    // An entry without a ledger list hides the nested list.
                    recyclerView.setVisibility(View.GONE);
                }

                List<String> photosList = bean.getImgList();
                // A null image list clears the photo view.
                if (photosList != null) {
                    photos_view.setPhotos(photosList);
                } else {
                    photos_view.setPhotos(new ArrayList<>());
                }


                // The toggle follows the nested list's visibility. A visible list folds both the
                // list and the photos and shows the right arrow. Otherwise both unfold and the
                // arrow points down.
                holder.itemView.setOnClickListener((v -> {
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                        photos_view.setVisibility(View.GONE);
                        foldImageView.setImageResource(R.mipmap.arrow_right_full);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        photos_view.setVisibility(View.VISIBLE);
                        foldImageView.setImageResource(R.mipmap.arrow_down_full);
                    }
                }));

            }

        };

        // Both adapters are attached while their lists are still empty. They only get rows when
        // onDataSuccess appends data.
        adapter.setupRecyclerView(recyclerView, 1);
        adapter2.setupRecyclerView(recyclerView2, 8);
        onError2();
    }


    private void onError2() {
        // The loading dialog is closed in onRequestFinished once the request ends.
        showDefaultLoading();
        requestParams = new HashMap<>(1);
        requestParams.put("id", recordId);
        ValueHolder valueHolder = new ValueHolder(requestParams);
        sendRequest(URLManager.Get_Earth_Work_Record_ById, valueHolder);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils traceResult, SimpleResult result) {
        // The base class handles the result first. The record-specific handling follows.
        super.onDataSuccess(traceResult, result);
        if (traceResult.getAction() == URLManager.Get_Earth_Work_Record_ById.action) {
            EarthWorkUnfinishedDetailBean bean = (EarthWorkUnfinishedDetailBean) JsonFormat.decodeData(result.getData(), EarthWorkUnfinishedDetailBean.class);
            if (bean == null) {
                ToastHelper.showToast(traceResult.getFormatErrorMessage());
                return;
            }
            // Stored so the top-right button can pass it to StepListActivity.
            processId = bean.getProcessId();
            projectText.setText(bean.getEngineeringName());
            stationItem.setValue(NumberUtils.formatStumpRange(bean.getBeginStump(), bean.getEndStump()));
            processItem.setValue(bean.getProcessName());
            personItem.setValue(bean.getRealName());
            finishTimeItem.setValue(bean.getFinishTime());
            // The location is only looked up when the latitude is positive. Otherwise the location
            // text keeps its layout value. The first POI's address is shown, and an empty or null
            // result shows the unknown-location string.
            if (bean.getLat() > 0) {
                List<PoiAddress> poiAddresses = ToolUtils.getNearbyPoiAddresses(bean.getLat(), bean.getLng());
                if (poiAddresses != null && poiAddresses.size() != 0) {
                    locationText.setText(poiAddresses.get(0).getAddress());
                } else {
                    locationText.setText(ToolUtils.getStringRes(this, R.string.un_know_location));
                }
            }

            if (bean.getSpeedList() != null) {
                // Items are appended to whatever the list already holds, then the whole adapter is
                // refreshed.
                list.addAll(bean.getSpeedList());
                adapter.notifyDataSetChanged();
            }

            if (bean.getHistorySpeedList() != null) {
                // Reset to the number of history entries before they are appended and bound.
                i = bean.getHistorySpeedList().size();
                list2.addAll(bean.getHistorySpeedList());
                adapter2.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestFinished(HttpUtils traceResult) {
        dismissLoading();
    }

}
