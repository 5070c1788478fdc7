/*
 * Shows the measurement history of one record, whose id the hosting activity passes as the
 * "recordId" extra. Each history entry shows a countdown number, its submission time, a thumbnail
 * of its first image, and two nested lists: schedule rows and coordinate rows. Both nested lists
 * fold and unfold together when the entry is tapped. initDefaultValues attaches the outer adapter
 * and sends the first request, and pull-to-refresh repeats it through onDismissed. onDataSuccess
 * refills the shared dataList in place. Tapping the thumbnail opens PictureActivity with all of
 * the entry's image urls.
 */
package com.selrelin.jiading.ui.fragment.earthwork;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.EarthWorkHistoryMeasureBean;
import com.selrelin.jiading.model.earthwork.EarthWorkMeasureListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CustomRoundAngleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryMeasureFragment extends BaseFragment {
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView emptyView;

    private DecoratedRecyclerAdapter<EarthWorkHistoryMeasureBean> adapter;
    private List<EarthWorkHistoryMeasureBean> dataList;
    /**
     * Stays 0 when the intent has no "recordId" extra; the request is then sent with 0.
     */
    private long recordId = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();

        // The extras are read from the hosting activity's intent, not from fragment arguments, so
        // the activity must already be attached when initData runs.
        Intent intent = getActivity().getIntent();
        recordId = intent.getLongExtra("recordId", 0);

        adapter = new DecoratedRecyclerAdapter<EarthWorkHistoryMeasureBean>(getActivity(), R.layout.adapter_history_measure_item, dataList) {
            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, EarthWorkHistoryMeasureBean bean) {
                AppCompatTextView tvNumber = (AppCompatTextView) holder.findView(R.id.tv_number);
                AppCompatTextView tv_item = (AppCompatTextView) holder.findView(R.id.tv_item);
                CustomRoundAngleImageView mImg = (CustomRoundAngleImageView) holder.findView(R.id.img);
                AppCompatImageView mImgFold = (AppCompatImageView) holder.findView(R.id.img_fold);
                RecyclerView mRecyclerView1 = (RecyclerView) holder.findView(R.id.recycler_view_1);
                RecyclerView mRecyclerView2 = (RecyclerView) holder.findView(R.id.recycler_view_2);

                // numbering counts down from the list size by position; the first item starts expanded
                {
                    // indexOf searches with equals, so a list of 5 gives 5 for the bean at
                    // position 0 and 1 for the bean at position 4. Two beans equal by equals would
                    // both get the number of the first match.
                    int index = dataList.size() - dataList.indexOf(bean);
                    tvNumber.setText(index + "");
                    // Only the bean at position 0 reaches dataList.size() here, so this branch
                    // expands only the top entry.
                    if (index == dataList.size()){
                        mRecyclerView1.setVisibility(View.VISIBLE);
                        mRecyclerView2.setVisibility(View.VISIBLE);
                        mImgFold.setImageResource(R.mipmap.arrow_down_full);
                    }
                }
                tv_item.setText(ToolUtils.getStringRes(getActivity(), R.string.activity_submission_time_) +
                        bean.getAddTime());
                // A null or empty image list hides the thumbnail. Otherwise only the first image
                // is loaded into it.
                if (bean.getImages() != null && bean.getImages().size() > 0) {
                    mImg.setVisibility(View.VISIBLE);
                    GlideImageLoader.getInstance(getActivity()).load(mImg, bean.getImages().get(0));
                } else {
                    mImg.setVisibility(View.GONE);
                }

                if (bean.getConstructionSchedule() != null) {
                    // A new nested adapter is attached on every bind. If the schedule list is
                    // null, this inner list's adapter is cleared.
                    DecoratedRecyclerAdapter adapter = new DecoratedRecyclerAdapter<EarthWorkHistoryMeasureBean.ConstructionSchedule>(getActivity(), R.layout.adapter_history_measure_item_two, bean.getConstructionSchedule()) {
                        @Override
                        public void bindItem(CommonViewHolder holder, EarthWorkHistoryMeasureBean.ConstructionSchedule item) {
                            AppCompatTextView tv_cut_cumulant_design_total = (AppCompatTextView) holder.findView(R.id.tv_cut_cumulant_design_total);
                            AppCompatTextView tv_cut_cumulant_design_total_value = (AppCompatTextView) holder.findView(R.id.tv_cut_cumulant_design_total_value);

                            tv_cut_cumulant_design_total.setText(item.getLedgerName());
                            // The unit is appended to both numbers, so thisNum 12, unit "m", total
                            // 100 shows "12m/100m".
                            tv_cut_cumulant_design_total_value.setText(item.getThisNum() + item.getUnit() + "/" + item.getTotal() + item.getUnit());
                        }
                    };
                    adapter.setupRecyclerView(mRecyclerView1, 0);
                } else {
                    mRecyclerView1.setAdapter(null);
                }
                // Coordinate rows reuse EarthWorkMeasureListBean and show the stump with its X, Y
                // and Z values.
                if (bean.getCoordinate() != null) {
                    DecoratedRecyclerAdapter adapter = new DecoratedRecyclerAdapter<EarthWorkMeasureListBean>(getActivity(), R.layout.adapter_history_measure_item_three, bean.getCoordinate()) {
                        @Override
                        public void bindItem(CommonViewHolder holder, EarthWorkMeasureListBean item) {
                            AppCompatTextView tv_item_three = (AppCompatTextView) holder.findView(R.id.tv_cut_cumulant_design_total_station);
                            AppCompatTextView tv_value_two = (AppCompatTextView) holder.findView(R.id.tv_cut_cumulant_design_total_value_station);

                            tv_item_three.setText(item.getStump());
                            // The three values are joined with four spaces, each followed by its
                            // axis label, for example "1(x)    2(y)    3(z)".
                            tv_value_two.setText(item.getCoordinateX() + "(x)    " + item.getCoordinateY() + "(y)    " + item.getCoordinateZ() + "(z)");
                        }
                    };
                    adapter.setupRecyclerView(mRecyclerView2, 0);
                } else {
                    // Clearing the adapter keeps a recycled row from still showing the previous
                    // entry's coordinates.
                    mRecyclerView2.setAdapter(null);
                }

                // This listener is set even when the thumbnail is hidden. A GONE view receives no
                // touches, so taps arrive only for entries that had images when they were bound.
                mImg.setOnClickListener(view -> {
                    Map<String, Object> data = new HashMap<>(2);

                    // The urls are joined with commas and no trailing separator, so ["a","b","c"]
                    // becomes "a,b,c". The picture screen then opens at index 0.
                    StringBuffer urls = new StringBuffer();
                    for (int i = 0; i < bean.getImages().size(); i++) {
                        urls.append(bean.getImages().get(i));
                        if (i != bean.getImages().size() - 1) {
                            urls.append(",");
                        }
                    }
                    data.put("urls", urls.toString());
                    data.put("position", 0);
                    ToolUtils.openActivityClearTop(getActivity(), PictureActivity.class, data);
                });
                // The visibility of the first nested list decides the state; both lists and the
                // arrow icon are switched together, so they stay in step.
                holder.itemView.setOnClickListener(view -> {
                    if (mRecyclerView1.getVisibility() == View.VISIBLE){
                        mRecyclerView1.setVisibility(View.GONE);
                        mRecyclerView2.setVisibility(View.GONE);
                        mImgFold.setImageResource(R.mipmap.arrow_right_full);
                    }else {
                        mRecyclerView1.setVisibility(View.VISIBLE);
                        mRecyclerView2.setVisibility(View.VISIBLE);
                        mImgFold.setImageResource(R.mipmap.arrow_down_full);
                    }
                });
            }
        };
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.layout_refresh);
        recyclerView = rootView.findViewById(R.id.rv_task);
        emptyView = rootView.findViewById(R.id.tv_tip);
    }

    private void refreshData() {
        onDismissed();
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) this::refreshData);
    }

    @Override
    protected void initDefaultValues() {
        // The outer adapter is attached before the first request, so the list can show the rows
        // that onDataSuccess adds later.
        adapter.setupRecyclerView(recyclerView, 8);

        onDismissed();
    }

    private void onDismissed() {
        showDefaultLoading();
        // The request carries only the record id; every refresh reloads the whole history.
        params = new HashMap<>(1);
        params.put("recordId", recordId);
        sendRequest(URLManager.Get_Earth_Work_Historical_Measurement, new ValueHolder(params));
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Get_Earth_Work_Historical_Measurement.action) {
            List<EarthWorkHistoryMeasureBean> results = JsonFormat.decodeArrayData(simpleResult.getData(),
                    EarthWorkHistoryMeasureBean.class);
            // A decode failure shows the format error and leaves the current entries unchanged.
            if (results == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            // Clearing happens before the size check, so an empty response also removes old
            // entries while the empty tip is shown.
            dataList.clear();

            if (results.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                dataList.addAll(results);
                // The adapter is notified after the visibility switch; it reads the refilled
                // dataList, which is the list it was created with.
                adapter.notifyDataSetChanged();
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Failed requests show the server message as a toast.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
        // Also stops the pull-to-refresh spinner, whether the request succeeded or failed.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tsf_history_measure;
    }
}
