/*
 * Lists the sub-projects of one work area, filtered by an engineering name passed in the intent
 * and by the search text. initData reads the extras and calls loadWorkRanges, which posts the
 * work-area code, the engineering name packed into a one-element array string, and the keyword.
 * onDataSuccess swaps the returned rows into the adapter's list and toggles between the list and
 * the empty layout. As in the person-scope screen, loading and reloadPending keep one request in
 * flight, drop a result a newer query has superseded, and replay the deferred load from
 * onRequestFinished; tapping a row opens SubProjectDetailActivity with that row's id.
 */
package com.selrelin.jiading.ui.activity.workareamanage;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.AreaStaticBean;
import com.selrelin.jiading.model.workareamanage.WorkRangeListBean;
import com.selrelin.jiading.ui.adapter.work.WorkRangeAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//工区范围内的子项目列表，可按关键字搜索
public class UnitWorkAreaSubProjectDetailActivity extends BaseActivity {

    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private WorkRangeAdapter adapter;
    private ConstraintLayout emptyLayout;
    private EditText searchEdit;
    private ImageView clearIcon;
    private TextView typeText;


    /**
     * keyword is null until the first edit; engineeringItem is the single engineering name from
     * the intent that every request filters on.
     */
    private String keyword, workAreaCode, titleName,engineeringItem;//数据参数
    /**
     * Created empty and never filled in this class.
     */
    private List<String> categoryCodes, typeCodes;//数据参数
    private List<WorkRangeListBean.WorkRows> rows;//数据参数

    /**
     * One page of up to 2000 rows is requested; pageNum is not changed anywhere here.
     */
    private int pageSize = 2000, pageNum = 1;
    /**
     * Each loadWorkRanges call appends engineeringItem again, but only index 0 is ever read, so
     * the value sent stays the same across loads.
     */
    private List<String> engNames;
    private boolean loading, reloadPending;

    @Override
    public int getLayoutId() {
        return R.layout.activity_unit_subproject_detail;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        categoryCodes = new ArrayList<>();
        typeCodes = new ArrayList<>();
        engNames = new ArrayList<>();
        rows = new ArrayList<>();
        workAreaCode = getIntent().getStringExtra("workAreaCode");
        titleName = getIntent().getStringExtra("titleName");

        engineeringItem = getIntent().getStringExtra("engineeringList");
        adapter = new WorkRangeAdapter(rows, this);
        //数据加载
        loadWorkRanges();
    }

    private void loadWorkRanges() {
        // While a request runs, only mark a reload; onRequestFinished calls this again, so rapid
        // typing ends in one follow-up query with the latest keyword.
        if (loading) {
            reloadPending = true;
            return;
        }
        loading = true;
        engNames.add(engineeringItem);

        //只取第一项，拼成 ["xxx"] 形式的字符串
        StringBuilder sb1 = new StringBuilder();
        // Only k == 0 produces text, so with engineeringItem "Bridge" sb2 becomes ["Bridge"]
        // however many entries engNames holds; an empty engNames would give an empty string.
        for (int k = 0; k < engNames.size(); k++) {
            if (k == 0) {
                sb1.append("[\"").append(engNames.get(k)).append("\"]");
            }
        }
        String sb2 = sb1.toString();


        JSONObject params = null;
        try {
            params = ToolUtils.newJsonObject();
            ToolUtils.putJsonString(params, "pageNum", pageNum + "");
            ToolUtils.putJsonString(params, "pageSize", pageSize + "");

            JSONObject paramsData = new JSONObject();

            paramsData.put("workAreaCode",workAreaCode);
            paramsData.put("beginStump", "");
            paramsData.put("endStump", "");
            paramsData.put("engineeringCategoryCodeList",categoryCodes);
            paramsData.put("engineeringTypeCodeList", typeCodes);
            // sb2 is a String, so it goes into the body as a quoted string that looks like an
            // array, not as a JSON array.
            paramsData.put("engineeringList", sb2);//数据参数
            // On the first load keyword is still null, and JSONObject.put with a null value
            // removes the key, so that request has no keyWord field.
            paramsData.put("keyWord", keyword);
            ToolUtils.putJsonObject(params, "data", paramsData);


        } catch (JSONException e) {
        }
        sendRequest(URLManager.Get_Manager_getWorkAreaRangeList, params);
    }

    @Override
    public void initEvent() {
        //搜索框监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including deleting the last character, triggers a load; empty text
                // is stored as an empty keyword.
                keyword = s.toString();
                if (!TextUtils.isEmpty(keyword)) {
                    loadWorkRanges();
                } else {
                    keyword = "";
                    loadWorkRanges();
                }
            }
        });

        //返回按钮
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onIconClick() {

            }
        });

        //点击事件
        adapter.setListener(this::onItemClick);

        //清空搜索框内容
        clearIcon.setOnClickListener(this::clearSearch);

        //工区专业
        typeText.setOnClickListener(UnitWorkAreaSubProjectDetailActivity::onTypeClick);
    }

    //类型点击暂不处理
    private static void onTypeClick(View v) {

    }


    /**
     * The row is looked up by position in rows, so rows must be in the same order the adapter
     * shows.
     */
    private void onItemClick(AreaStaticBean.AreasBean item, int position) {
        WorkRangeListBean.WorkRows data = rows.get(position);

        Map<String, Object> params = new HashMap<>(10);
        params.put("eng_id", data.getId());
        ToolUtils.openActivityClearTop(this, SubProjectDetailActivity.class, params);

    }


    /**
     * setText("") fires the text watcher, which already starts a load; the explicit call that
     * follows then finds loading set and only marks a reload pending.
     */
    private void clearSearch(View view) {
        keyword = "";
        searchEdit.setText("");
        loadWorkRanges();
    }


    @Override
    public void initView() {
        //查找控件
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
        searchEdit = findViewById(R.id.et_search);
        emptyLayout = findViewById(R.id.constraint_layout);
        clearIcon = findViewById(R.id.iv_delete_text);
        // The type label is bound to onTypeClick, which does nothing.
        typeText = findViewById(R.id.tv_type);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onNetworkChanged(int networkType, boolean isConnected) {
        super.onNetworkChanged(networkType, isConnected);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        titleBar.setLabel(titleName);

    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult ret) {
        super.onDataSuccess(httpUtils, ret);

        //获取工区范围列表
        if (httpUtils.getAction() == URLManager.Get_Manager_getWorkAreaRangeList.action) {
            // A newer query is queued, so this stale result is discarded instead of briefly
            // replacing the list.
            if (reloadPending) {
                return;
            }
            WorkRangeListBean workAreaRangeListBean = JsonFormat.decodeData(ret.getData(), WorkRangeListBean.class);
            // On a decode failure the previous rows stay on screen and only an error toast is
            // shown.
            if (workAreaRangeListBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_getting_the_project_scope_list));
                return;
            }

            // Clearing before the size check means an empty result removes old rows and shows the
            // empty layout in place of the list.
            rows.clear();
            if (workAreaRangeListBean.getPageData().getRows().size()>0) {

                rows.addAll(workAreaRangeListBean.getPageData().getRows());
                recyclerView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();


        }
    }


    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult ret) {
        super.onDataFailure(httpUtils, ret);
        ToastHelper.showToast(ret.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after each request, success or failure: clears the busy flag, then replays a load
        // deferred while the request was in flight.
        dismissLoading();
        loading = false;
        if (reloadPending) {
            reloadPending = false;
            loadWorkRanges();
        }
    }
}
