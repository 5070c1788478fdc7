/*
 * Shows one construction task's header data and the list of its split points, and lets the user
 * filter, add, edit and delete those points. The task and a preview flag arrive as intent extras
 * in initData, and initDefaultValues fills the header and picks preview or arrangement mode from
 * that flag. Each onResume and each pull-to-refresh sends Get_SplitTask, and onDataSuccess decodes
 * the reply into taskPoints and hands it to showPoints, which rebuilds the list adapter. A
 * successful Del_SplitTask reply triggers the same reload, so after a delete the list is fetched
 * again from the server. Filtering works on the cached taskPoints without sending a new request.
 */
package com.selrelin.jiading.ui.activity.newtunnel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.newtunnel.TaskBean;
import com.selrelin.jiading.model.newtunnel.TaskPointBean;
import com.selrelin.jiading.ui.adapter.picker.TunnelTaskOrderAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.popup.TunnelStatePopup;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.IconButton;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TunnelTaskDetailActivity extends BaseActivity {


    private XswipeRefreshLayout refreshLayout;

    private CommonTopBar topBar;
    // 顶部
    private AutoLinefeedTextView engineeringNameText; // 名称
    private AutoLinefeedTextView typeNameText; //类型
    private AutoLinefeedTextView beginEndText; // 桩号范围
    private AutoLinefeedTextView lengthText; // 长度
    private LinearLayout titleLayout;
    private IconButton addButton;
    //列表
    private RecyclerView pointList;

    private AppCompatTextView tipText;

    /**
     * Created on the first tap of the top bar's right button and reused on later taps.
     */
    private TunnelStatePopup searchDialog;

    private TextView taskNoteText;


    /**
     * taskPoints holds the last unfiltered list decoded from the server. filterPoints only reads
     * it and never replaces it, so choosing state -1 brings the full list back.
     */
    private TaskBean task;
    private List<TaskPointBean> taskPoints;

    private boolean finished; // true:预览, false:安排信息

    @Override
    public void initData(Bundle savedInstanceState) {
        // The task may be null. initDefaultValues and onCheckAll then return early, so nothing is
        // shown or loaded.
        task = (TaskBean) getIntent().getSerializableExtra("bean");
        // Defaults to false, which is arrangement mode, when the extra is absent.
        finished = getIntent().getBooleanExtra("isFinish", false);

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);

        refreshLayout = findViewById(R.id.sr_layout);


        engineeringNameText = findViewById(R.id.text_name);
        typeNameText = findViewById(R.id.text_type_name);
        beginEndText = findViewById(R.id.text_begin_end);
        lengthText = findViewById(R.id.text_length);

        titleLayout = findViewById(R.id.ll_title);
        addButton = findViewById(R.id.img_add);
        pointList = findViewById(R.id.rv_list);
        tipText = findViewById(R.id.tv_tip);

        taskNoteText = findViewById(R.id.text_task_note);
    }

    @Override
    public void initEvent() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TunnelTaskDetailActivity.this, TunnelTaskAddPointActivity.class);
                intent.putExtra("bean",task);
                // The result for request code 1536 is not handled in onActivityResult. The list is
                // refreshed instead by the onResume reload when this screen comes back.
                startActivityForResult(intent, 1536);
            }
        });
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {
                // Opens the state filter popup. initDefaultValues turns the right icon on only in
                // arrangement mode.
                onError2();
            }
        });
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.RefreshListener() {
            @Override
            public void onRefresh() {
                onCheckAll();
            }
        });

    }

    private void onError2() {
        if(searchDialog==null){
            searchDialog = new TunnelStatePopup(this, topBar, "");
        }
        searchDialog.show();
        // The listener is registered again on each show. The chosen state is passed through
        // onFilterSelected to filterPoints.
        searchDialog.setOnSearchListener( (state) -> onFilterSelected(state));
    }

    private void onFilterSelected(int state) {
        filterPoints(state);
    }

    // state == -1 shows all points
    private void filterPoints(int state) {
        // Before the first successful load, taskPoints is still null, so a filter choice does
        // nothing.
        if (taskPoints == null) return;

        if (state == -1) {
            showPoints(taskPoints);
        } else {
            // Keeps the server order and only the points whose state equals the chosen one. For
            // example, state 2 over points with states [0,2,1,2] shows the second and fourth
            // points.
            List<TaskPointBean> result = new ArrayList<>();
            for (int i = 0; i < taskPoints.size(); i++) {
                if (taskPoints.get(i).getState() == state) {
                    result.add(taskPoints.get(i));
                }
            }
            showPoints(result);
        }
    }


    @Override
    protected void initDefaultValues() {
        if(task == null) return;

        engineeringNameText.setText(task.getEngineeringShortName());
        // Joins the type names with the Chinese enumeration comma, so [A, B, C] becomes A、B、C. An
        // empty list inserts an empty string into the format.
        StringBuffer stringBuffer = new StringBuffer();
        if(task.getEngineeringTypeNameList() != null){
            for(int i=0;i<task.getEngineeringTypeNameList().size();i++){
                if(i != 0){
                    stringBuffer.append("、");
                }
                stringBuffer.append(task.getEngineeringTypeNameList().get(i));
            }
            typeNameText.setText(String.format(ToolUtils.getStringRes(getBaseContext(),R.string.eng_type_format), stringBuffer.toString()));
        }else{
            // A null type list shows the plain type label without any names.
            typeNameText.setText(R.string.eng_type);
        }
        beginEndText.setText(String.format(ToolUtils.getStringRes(getBaseContext(),R.string.qiqi_zhuanghao),
                NumberUtils.formatStumpRange(task.getStumpPrefix(),task.getBeginStump(),task.getEndStump())));

        // The pattern keeps at most three decimals and drops trailing zeros, so 250.5 prints as
        // 250.5 and 3.0 prints as 3.
        DecimalFormat decimalFormat = new DecimalFormat("#.###");


        // Length is the end stump minus the begin stump, both parsed as float. For example, 100.2
        // and 350.7 give 250.5. If either stump is not a plain number, the parse throws and
        // lengthText keeps its layout text.
        try {
            float begin = Float.valueOf(task.getBeginStump());
            float end = Float.valueOf(task.getEndStump());
            float length = end - begin;

            lengthText.setText(String.format(ToolUtils.getStringRes(getBaseContext(),R.string.length_foramt_s), decimalFormat.format(length)));
        } catch (NumberFormatException e) {

        }

        // Preview mode hides the add button and the right icon. Arrangement mode shows the right
        // icon, and shows the add button only when the task's isMapSplit is true.
        if (finished) {
            topBar.setTitle("施工任务详情");
            addButton.setVisibility(View.GONE);
            topBar.setRightIcon(false);
            taskNoteText.setText("任务明细");
        } else {
            topBar.setRightIcon(true);
            topBar.setTitle("施工任务安排");
            taskNoteText.setText("任务管理");
            if (task.isMapSplit()) {
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the points each time the screen comes to the front, including after returning
        // from the add, edit or detail screens.
        onCheckAll();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onCheckAll() {
        if(task==null){
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // The server selects the split points by the task id.
        map.put("constTaskId", task.getId());

        sendRequest(URLManager.Get_SplitTask, new ValueHolder(map));

    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        // One callback serves both the list load and the delete, so it dispatches on the action of
        // the finished request.
        if (httpUtils.getAction() == URLManager.Get_SplitTask.action) {
            taskPoints = JsonFormat.decodeArrayData(simpleResult.getData(), TaskPointBean.class);
            // A failed decode leaves taskPoints null and keeps the list already on screen.
            // Filtering is then disabled until a later load succeeds.
            if (taskPoints == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            showPoints(taskPoints);
        } else if (httpUtils.getAction() == URLManager.Del_SplitTask.action) {
            // Reloads the list so the deleted point disappears.
            onCheckAll();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void handleNetworkChange(int i, boolean b) {

    }



    private void showPoints(List<TaskPointBean> taskPoints) {
        // A new adapter is built on every call, including each filter change. isMapSplit is passed
        // in, and the layout manager and animator are set again each time.
        TunnelTaskOrderAdapter adapter = new TunnelTaskOrderAdapter(this, task.isMapSplit());
        pointList.setLayoutManager(new LinearLayoutManager(this));//这里用线性显示 类似于listview
        pointList.setItemAnimator(new DefaultItemAnimator());
        // Removes the previous divider before adding a new one. Without this, repeated calls would
        // stack extra 8dp gaps between rows.
        if (pointList.getItemDecorationCount() != 0) {
            pointList.removeItemDecorationAt(0);
        }
        pointList.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        adapter.setTasks(taskPoints);
        pointList.setAdapter(adapter);

        // Routes row actions: a name tap opens the detail screen, delete asks for confirmation,
        // and edit opens the edit screen.
        adapter.setListener(new TunnelTaskOrderAdapter.OnTaskPointActionListener() {
            @Override
            public void onNameClick(TaskPointBean bean) {
                // 查看节点详细信息
                openPointDetail(bean);
            }

            @Override
            public void onDeleteClick(TaskPointBean bean) {
                confirmDelete(bean);
            }

            @Override
            public void onEditClick(TaskPointBean bean) {
                // 打开编辑页面
                openEditPoint(bean);
            }
        });
    }


    private void confirmDelete(TaskPointBean bean) {

        // The prompt text is followed directly by the point's short name, then the delete and
        // cancel button labels.
        ConfirmDialog alert = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(),R.string.confirm_the_deletion) + bean.getEngineeringShortName(),
                ToolUtils.getStringRes(getBaseContext(),R.string.delete), ToolUtils.getStringRes(getBaseContext(),R.string.cancel));
        alert.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // The dialog is closed first, then the delete request is sent. The list reloads
                // only when that request succeeds.
                alert.dismiss();
                deletePoint(bean);
            }

            @Override
            public void onCancel() {
                alert.dismiss();
            }
        });
        alert.show();

    }

    private void deletePoint(TaskPointBean bean) {
        Map<String, Object> map = new HashMap<>();
        // Both the point id and its task id are sent.
        map.put("id", bean.getId());
        map.put("constTaskId", bean.getConstTaskId());

        sendRequest(URLManager.Del_SplitTask, new ValueHolder(map));

    }

    private void openPointDetail(TaskPointBean bean) {
        Intent intent = new Intent(this, TunnelTaskPointDetail.class);
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    private void openEditPoint(TaskPointBean bean) {
        Intent intent = new Intent(this, TunnelTaskEditPointActivity.class);
        intent.putExtra("bean", bean);
        // Request code 1537 is also not handled on return. The onResume reload picks up the edited
        // point.
        startActivityForResult(intent, 1537);

    }

    @Override
    public void handleBackPress() {
        finish();
    }


    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs when a request completes, and stops both the loading view and the pull-to-refresh
        // spinner.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_tunnel_task_detail;
    }
}
