/*
 * Shows one tunnel task point and the list of detail points the server returns for it. The task
 * point arrives as a serialized Intent extra and fills the header. Its id is then sent with the
 * Get_SplitDetail request. When that request succeeds, the decoded PointDetailBean list is bound
 * to a RecyclerView. Tapping a point's name opens TunnelTaskPointFlowDetail and passes both the
 * task point and the chosen detail point along.
 */
package com.selrelin.jiading.ui.activity.newtunnel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.newtunnel.PointDetailBean;
import com.selrelin.jiading.model.newtunnel.TaskPointBean;
import com.selrelin.jiading.ui.adapter.picker.TunnelTaskPointAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TunnelTaskPointDetail extends BaseActivity {

    private CommonTopBar topBar;

    private AutoLinefeedTextView nameText;
    private LinearLayout detailLayout;
    private AutoLinefeedTextView beginEndText;
    private AutoLinefeedTextView lengthText;
    private TextView stepText;
    private RecyclerView pointList;

    /**
     * Holds the task point passed in under the "bean" extra. It is null when the extra is missing,
     * and then initDefaultValues does nothing.
     */
    private TaskPointBean taskPoint;

    @Override
    public void initData(Bundle saveInstanceState) {
        // The key "bean" must match what the caller puts in. openFlowDetail reuses the same key
        // when it passes this object on.
        taskPoint = (TaskPointBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);

        nameText = findViewById(R.id.text_name);
        detailLayout = findViewById(R.id.ll_detail);
        beginEndText = findViewById(R.id.text_begin_end);
        lengthText = findViewById(R.id.text_length);
        stepText = findViewById(R.id.text_step);
        pointList = findViewById(R.id.rv_list);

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

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Without a task point there is no id to request and no header to fill, so the screen
        // stays empty instead of failing with a null dereference.
        if (null == taskPoint) {
            return;
        }
        // The header is filled at once from the local bean. The point list appears only later,
        // when the response arrives in onDataSuccess.
        onCheckAll();
        onError2();
    }

    /**
     * Sends only the task point's id. Loading is ended in onRequestFinished, and the reply is
     * handled in onDataSuccess or onDataFailure.
     */
    private void onError2() {
        Map<String, Object> map = new HashMap<>();
        map.put("id", taskPoint.getId());
        sendRequest(URLManager.Get_SplitDetail, new ValueHolder(map));
    }

    private void onCheckAll() {
        nameText.setText(taskPoint.getEngineeringShortName());
        beginEndText.setText(NumberUtils.formatStump(taskPoint.getStumpPrefix(), taskPoint.getBeginStump(), taskPoint.getEndStump()));
        // Appending "" turns the value into a String, so the text overload of setText is the one
        // called.
        lengthText.setText(taskPoint.getLength() + "");
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        super.onDataSuccess(utils, result);
        // Only the Get_SplitDetail reply is handled. Replies to any other action pass through with
        // just the superclass handling.
        if (utils.getAction() == URLManager.Get_SplitDetail.action) {
            List<PointDetailBean> list = JsonFormat.decodeArrayData(result.getData(), PointDetailBean.class);
            // A null list means the data could not be decoded, so an error toast is shown and the
            // list view is left as it was.
            if (null == list) {
                ToastHelper.showToast(getString(R.string.get_point_detail_data_error));
                return;
            }
            showPointList(list);
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
        ToastHelper.showToast(result.getMessage());
    }

    private void showPointList(List<PointDetailBean> list) {
        // Each successful reply builds a new adapter and layout manager, which replaces whatever
        // list was shown before.
        TunnelTaskPointAdapter adapter = new TunnelTaskPointAdapter(this);
        pointList.setLayoutManager(new LinearLayoutManager(this));
        pointList.setItemAnimator(new DefaultItemAnimator());
        // Removes the divider added by an earlier call, so repeated replies do not stack dividers.
        // Only the decoration at index 0 is removed.
        if (pointList.getItemDecorationCount() != 0) {
            pointList.removeItemDecorationAt(0);
        }
        pointList.addItemDecoration(new DividerItemDecoration(this,
                LinearLayoutManager.HORIZONTAL, ToolUtils.dpToPx(8.0F),
                ToolUtils.getColorSafe(R.color.bgColor)));

        adapter.setPoints(list);
        pointList.setAdapter(adapter);
        adapter.setListener(new TunnelTaskPointAdapter.OnTaskPointClickListener() {
            @Override
            public void onNameClick(PointDetailBean pointDetailBean) {
                openFlowDetail(pointDetailBean);
            }
        });
    }

    private void openFlowDetail(PointDetailBean pointDetailBean) {
        Intent it = new Intent(this, TunnelTaskPointFlowDetail.class);
        // The flow screen reads the task point under "bean" and the tapped item under
        // "pointDetailBean". Both are needed, because it shows nothing if either one is null.
        it.putExtra("bean", taskPoint);
        it.putExtra("pointDetailBean", pointDetailBean);
        startActivity(it);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Called once a request ends, so the loading indicator is closed after both success and
        // failure.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_tunnel_task_point_detail;
    }

    @Override
    public void handleNetworkChange(int id, boolean isConnected) {

    }
}
