/*
 * Lets the user pick the processes for a new disclosure and hands the selection to
 * DiscloseNewAddActivity. Engineering subtype codes from the intent are joined into a comma list
 * that is sent with the GetDisCloseProcess request. If a process list was passed in instead, that
 * list is shown and its checked flags rebuild the selection. processList is one instance shared
 * with ProcessAdapter, so every reload empties and refills it in place before notifying.
 * chosenProcesses follows row taps and the title select-all toggle, and its size is shown on the
 * confirm button.
 */
package com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseProcess;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseSubType;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.disclose.ProcessAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交底--选择工序列表
 */
public class DiscloseNewAddProcessActivity extends BaseActivity {

    private TitleBarView titleBar;
    private DrawableEditText searchEdit;
    private ImageView selectAllIcon, clearIcon;
    private LinearLayout selectAllLayout, clearLayout;
    private RecyclerView processRecycler;
    private AppCompatButton confirmButton;
    private AppCompatTextView tipText;
    private ProcessAdapter adapter;

    /**
     * processList is the same instance given to ProcessAdapter and is not reassigned after
     * initData. chosenProcesses holds references to its checked items.
     */
    private List<DiscloseNewChooseProcess> processList, chosenProcesses;
    private List<DiscloseNewChooseSubType> subTypeList;

    /**
     * Engineering type codes from the intent, which typeCodeBuilder joins into the comma list sent
     * with each request.
     */
    private List<String> typeCodes;
    private StringBuilder typeCodeBuilder;

    private int selectedCount = 0;

    @Override
    public void initData(Bundle bundle) {
        chosenProcesses = new ArrayList<>();
        processList = new ArrayList<>();
        typeCodes = new ArrayList<>();
        typeCodeBuilder = new StringBuilder();

        // A list passed back in keeps its checked flags, and a missing extra falls back to an
        // empty list so the adapter never gets null.
        processList = (List<DiscloseNewChooseProcess>) getIntent().getSerializableExtra("processList");
        if (processList == null) {
            processList = new ArrayList<>();
        }
        // The adapter must exist before initEvent registers its listener, and it wraps the list
        // instance chosen just above.
        adapter = new ProcessAdapter(this, processList, "");
        // Iterated without a null check, so the "engineeringTypeCode" extra must be present.
        subTypeList = (List<DiscloseNewChooseSubType>) getIntent().getSerializableExtra("engineeringTypeCode");
        for (DiscloseNewChooseSubType type : subTypeList) {
            typeCodes.add(type.getEngineeringTypeCode());
        }

        typeCodeBuilder = new StringBuilder();
        // Joins the codes with commas, so codes A, B and C give "A,B,C".
        for (String s : typeCodes) {
            if (typeCodeBuilder.length() > 0) {
                typeCodeBuilder.append(",");
            }
            typeCodeBuilder.append(s);
        }


    }

    /**
     * Each call fetches the process list for the project and the chosen engineering types. Callers
     * empty processList first because the response is appended to it.
     */
    private void requestProcessList() {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);

        params.put("proCode", AppConfig.proCode + "");
        params.put("engineeringTypeCode", typeCodeBuilder.toString());
        sendRequest(URLManager.GetDisCloseProcess, new ValueHolder(params));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disclose_new_add_process;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        searchEdit = findViewById(R.id.et_key);
        selectAllIcon = findViewById(R.id.iv_all);
        clearIcon = findViewById(R.id.iv_cancel);
        selectAllLayout = findViewById(R.id.ll_all);
        clearLayout = findViewById(R.id.ll_cancel);
        processRecycler = findViewById(R.id.rv_fen);
        confirmButton = findViewById(R.id.btn_confirm);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new ProcessAdapter.ProcessClickListener() {
            @Override
            public void onProcessChecked(int pos, boolean isChecked) {
                // Ignores a tap that arrives while the list is empty or being reloaded.
                if (processList == null || processList.size() == 0) {
                    // 没有数据，不需要触发任何事件
                    return;
                }
                // The checked flag is stored on the shared item, so the adapter redraws from it
                // after notifyDataSetChanged.
                processList.get(pos).setChecked(isChecked);
                if (processList.get(pos).isChecked()) {
                    chosenProcesses.add(processList.get(pos));
                } else {
                    // Unchecking matches entries on processCode rather than object identity.
                    if (chosenProcesses != null && chosenProcesses.size() > 0) {
                        for (int i = 0; i < chosenProcesses.size(); i++) {
                            if (chosenProcesses.get(i).getProcessCode().equals(processList.get(pos).getProcessCode())) {
                                chosenProcesses.remove(i);
                            }
                        }
                    }

                }
                adapter.notifyDataSetChanged();

                // The button shows the current selection size, so three chosen items give
                // 确认交底工序(3).
                if (chosenProcesses != null && chosenProcesses.size() > 0) {
                    confirmButton.setText("确认交底工序(" + chosenProcesses.size() + ")");
                } else {
                    confirmButton.setText("确认交底工序(0)");
                }
            }
        });

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                DiscloseNewAddProcessActivity.this.finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {
                if (processList == null || processList.size() == 0) {
                    return;
                }
                // The title text also holds the toggle state: 全选 selects everything, and any other
                // text clears the selection.
                if (titleBar.getText().equals("全选")) {
                    titleBar.setValue("取消全选");
                    // Cleared first so that selecting all twice cannot add duplicates, and
                    // afterwards chosenProcesses holds every item of processList in order.
                    chosenProcesses.clear();
                    for (DiscloseNewChooseProcess processListBean : processList) {
                        processListBean.setChecked(true);
                        chosenProcesses.add(processListBean);
                    }
                } else {
                    titleBar.setValue("全选");
                    // After the clear, the selection is empty, and each item's flag is reset so
                    // the rows redraw unchecked.
                    chosenProcesses.clear();
                    for (DiscloseNewChooseProcess processListBean : processList) {
                        processListBean.setChecked(false);
                        chosenProcesses.remove(processListBean);
                    }
                }
                adapter.notifyDataSetChanged();
                if (chosenProcesses != null && chosenProcesses.size() > 0) {

                    confirmButton.setText("确认交底工序(" + chosenProcesses.size() + ")");
                } else {
                    confirmButton.setText("确认交底工序(0)");
                }

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is passed on unless at least one process is chosen.
                if (chosenProcesses == null || chosenProcesses.size() == 0) {
                    ToastHelper.showToast("请选择交底工序");
                    return;
                }

                // This screen is not finished, so it stays beneath DiscloseNewAddActivity.
                Intent intent = new Intent(DiscloseNewAddProcessActivity.this, DiscloseNewAddActivity.class);
                intent.putExtra("chooseProcessList", (Serializable) chosenProcesses);
                intent.putExtra("isChooseProcess",true);
                // The full list with its flags goes under the key "processlist", which differs
                // from the "processList" extra read in initData.
                intent.putExtra("processlist",(Serializable) processList);
                startActivity(intent);
            }
        });

        // Both the right drawable and the search key trigger a reload, although the search box is
        // hidden in initDefaultValues.
        searchEdit.setOnDrawableRightListener(this::onCheckAll);
        searchEdit.setOnEditorActionListener(this::onSearchAction);
    }

    /**
     * Clears the box and empties the shared list in place, then refetches, and chosenProcesses is
     * not touched here.
     */
    private void onCheckAll() {
        searchEdit.setText("");
        if (processList != null) {
            processList.clear();
        }
        requestProcessList();
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard only when a focused view with a window token exists, so no call
            // is made with a null token.
            if (imm.isActive() && getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null)
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            }
            if (processList != null) {
                processList.clear();
            }

            requestProcessList();
            // Returning true consumes the search action, and other actions fall through to default
            // handling.
            return true;
        }
        return false;
    }

    @Override
    protected void initDefaultValues() {
        processRecycler.setLayoutManager(new LinearLayoutManager(this));
        processRecycler.setItemAnimator(new DefaultItemAnimator());
        // Draws a 1 dp divider in the background colour between rows.
        processRecycler.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        // With no list passed in, the processes are fetched. Otherwise the selection is rebuilt
        // from the flags already on the items, so two checked items give 确认交底工序(2).
        if (processList == null || processList.size() == 0) {
            requestProcessList();
            confirmButton.setText("确认交底工序(0)");
        } else {
            for (DiscloseNewChooseProcess processListBean : processList) {
                if (processListBean.isChecked()) {
                    chosenProcesses.add(processListBean);
                }
            }
            confirmButton.setText("确认交底工序(" + chosenProcesses.size() + ")");
        }
        // Attached after the selection is rebuilt, and it still wraps the same list instance.
        processRecycler.setAdapter(adapter);
        titleBar.setLabel("选择交底工序");
        searchEdit.setVisibility(View.GONE);// 工序查询选择隐藏

    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();
        if (request.getAction() == URLManager.GetDisCloseProcess.action) {
            List<DiscloseNewChooseProcess> list = JsonFormat.decodeArrayData(result.getData(), DiscloseNewChooseProcess.class);
            // A null decode shows the format error and leaves the list and views unchanged.
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(DiscloseNewAddProcessActivity.this, R.string.error_getting_data_format));
                return;
            }
            // An empty result shows the tip and hides the list and confirm button, and a non-empty
            // one restores them.
            if (list.size() == 0) {
                tipText.setVisibility(View.VISIBLE);
                processRecycler.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
            } else {
                tipText.setVisibility(View.GONE);
                processRecycler.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
            }
            // Appends into the shared list, which callers empty before each request, so the
            // adapter shows only the new response.
            processList.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        // Only hides loading, and no message is shown on failure.
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int network, boolean isConnected) {

    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }
}
