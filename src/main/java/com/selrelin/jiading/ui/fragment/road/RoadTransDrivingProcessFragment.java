/*
 * Renders one inflated process row into a LinearLayout for each entry of processList. initData
 * fills that list with four default-constructed RoadTransDrivingProcessBean objects, and
 * initDefaultValues passes it to renderProcess, so initData has to run first. No field of the
 * beans is read, so only the number of entries shapes the output.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadTransDrivingProcessBean;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.http.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class RoadTransDrivingProcessFragment extends BaseFragment {


    private LinearLayout container;

    private List<RoadTransDrivingProcessBean> processList;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_trans_driving_process;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        processList = new ArrayList<>();
        processList.add(new RoadTransDrivingProcessBean());
        processList.add(new RoadTransDrivingProcessBean());
        processList.add(new RoadTransDrivingProcessBean());
        processList.add(new RoadTransDrivingProcessBean());

    }

    @Override
    public void initView(View contentView) {

        container = contentView.findViewById(R.id.linearLayout);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initDefaultValues() {


        renderProcess(processList);
    }


    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    private void renderProcess(List<RoadTransDrivingProcessBean> processList) {

        // Clears rows from an earlier render so calling this again does not duplicate them.
        container.removeAllViews();

        for (int i=0;i<processList.size();i++) {

            // Inflated without a parent, so the layout_ attributes of the row layout's root are
            // ignored and the container's default layout params apply.
            View process = getLayoutInflater().inflate(R.layout.item_road_trans_driving_process, null);


            View topLineView = process.findViewById(R.id.iv_line_top);
            View bottomLineView = process.findViewById(R.id.iv_line);
            // The first row hides its upper connector and the last row its lower one, so the line
            // runs only between rows; a single row hides both.
            if (i==0)
                topLineView.setVisibility(View.GONE);

            if (i==processList.size()-1)
                bottomLineView.setVisibility(View.GONE);

            container.addView(process);
        }
    }
}
