/*
 * Loads all safety disclosure templates from the server and shows them as a checkable list. Ids
 * passed in the comma-separated "tempId" extra are marked checked when the list arrives. Checkbox
 * changes from the adapter keep selectedModels and selectedIds in step with each model's checked
 * flag. Confirm serialises the selected models to JSON and opens ChooseSafeContentModelActivity,
 * which may finish this screen through the static currentInstance.
 */
package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.safetyofficer.SafeContentModelList;
import com.selrelin.jiading.ui.adapter.choose2.SafeChooseModelAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ChooseSafeModelActivity extends BaseActivity {

    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private AppCompatButton confirmButton;
    private AppCompatTextView tipText;
    private SafeChooseModelAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private List<SafeContentModelList.ContentModel> allModels;
    private List<SafeContentModelList.ContentModel> selectedModels;
    /**
     * Ids added through checkbox changes; sent as "tempIdList" only when non-empty.
     */
    private List<String> selectedIds;
    public static ChooseSafeModelActivity currentInstance;
    /**
     * Ids parsed from the "tempId" extra, used once to pre-check templates after loading.
     */
    private List<String> initialTempIds;


    @Override
    protected void initDefaultValues() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        DividerItemDecoration decoration = new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(1),
                ToolUtils.getColorSafe(R.color.bgColor));
        recyclerView.addItemDecoration(decoration);

        // The adapter already exists, built in initData, so initData must run before this.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.rv_fen);
        confirmButton = findViewById(R.id.btn_confirm);
        tipText = findViewById(R.id.tv_tip);
    }

    private void loadTemplateList() {
        showDefaultLoading();
        HashMap<String, Object> map = new HashMap<>(10);
        // The reply is handled in onDataSuccess, matched by this URL's action.
        sendRequest(URLManager.Get_Disclose_getTsTemplateList, map);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        // Other replies from this activity's requests are ignored here.
        if (httpUtils.getAction() == URLManager.Get_Disclose_getTsTemplateList.action) {
            SafeContentModelList safeContentModelList = JsonFormat.decodeData
                    (simpleResult.getData(), SafeContentModelList.class);
            if (safeContentModelList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // The template array is turned back into text and decoded again to get typed
            // ContentModel objects.
            List<SafeContentModelList.ContentModel> models
                    = JsonFormat.decodeArrayData(safeContentModelList.getTsTemplateist().toString(),
                    SafeContentModelList.ContentModel.class);
            if (models == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Cleared before the empty check, so an empty reply also drops previously shown items.
            allModels.clear();
            if (models.size() == 0) {
                tipText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                        R.string.no_technical_disclosure_item_type));
                return;
            }
            for (int i = 0; i < models.size(); i++) {
                SafeContentModelList.ContentModel model = models.get(i);
                // Models whose ids are in initialTempIds are added to selectedModels and flagged
                // checked. Their ids are not added to selectedIds here.
                if (!"".equals(initialTempIds) && initialTempIds != null && initialTempIds.size() > 0) {
                    for (int j = 0; j < initialTempIds.size(); j++) {
                        if (model.getId().equals(initialTempIds.get(j))) {
                            selectedModels.add(model);
                            model.setChecked(true);
                        }
                    }
                }
            }

            tipText.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Models are added after their checked flags are set, so the adapter draws pre-checked
            // rows on the first notify.
            allModels.addAll(models);

            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void initEvent() {

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs at least one selected model; otherwise a toast asks the user to choose
                // templates.
                if (selectedModels.size() > 0) {
                    String contentList = JsonFormat.list2String(selectedModels);
                    Intent intent = new Intent(ChooseSafeModelActivity.this, ChooseSafeContentModelActivity.class);
                    intent.putExtra("contentList", contentList);
                    if (selectedIds != null && selectedIds.size() > 0) {
                        // The cast works because selectedIds is created as an ArrayList in
                        // initData.
                        intent.putStringArrayListExtra("tempIdList", (ArrayList<String>) selectedIds);
                    }
                    startActivity(intent);

                } else {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                            R.string.choose_education_templates));
                }
            }
        });


        adapter.setOnItemClickListener(new SafeChooseModelAdapter.OnItemClickListener() {
            @Override
            public void onCheckedChanged(HashMap<Integer, Boolean> checkedMap, int position) {
                SafeContentModelList.ContentModel model = allModels.get(position);
                if (model.isChecked()) {
                    selectedIds.add(model.getId());
                    selectedModels.add(model);

                } else {
                    // The iterator removes every copy of the id, so repeated check and uncheck
                    // cycles leave no stray duplicates.
                    selectedModels.remove(model);
                    for (Iterator iterator = selectedIds.iterator(); iterator.hasNext(); ) {
                        String item = (String) iterator.next();
                        if (item.equals(model.getId())) {
                            iterator.remove();
                        }
                    }
                }
            }


            @Override
            public void onItemClick(int position) {
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Published so ChooseSafeContentModelActivity can finish this picker when it returns to
        // the detail screen.
        currentInstance = this;
        selectedIds = new ArrayList<>();
        selectedModels = new ArrayList<>();
        allModels = new ArrayList<>();
        // Lists are created before the adapter so it binds to the same allModels instance that
        // onDataSuccess fills.
        adapter = new SafeChooseModelAdapter(this, allModels);
        initialTempIds = new ArrayList<>();
        String tempIds = getIntent().getStringExtra("tempId");
        // For example, "3,8" splits into ["3","8"]; an empty or null extra leaves the list empty,
        // so nothing is pre-checked.
        if (!TextUtils.isEmpty(tempIds)) {
            String[] split = tempIds.split(",");
            List<String> strings = Arrays.asList(split);
            initialTempIds.addAll(strings);
        }
        // The request starts at the end, once the lists and adapter it fills exist.
        loadTemplateList();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_choosemodel;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean networkAvailable) {

    }
}
