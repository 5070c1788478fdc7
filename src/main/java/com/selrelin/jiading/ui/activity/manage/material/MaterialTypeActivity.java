/*
 * Shows a material amount summary for one scope and a tabbed list of material types fetched from
 * the server, and opens MaterialTypeDetailActivity for a tapped row. The
 * "materialMaterialTopDataTag" extra decides which passed bean feeds the header: 0 or 1 the
 * project statistic, 2 a work area, 3 a work area plus one of its categories. initData reads the
 * extras and sends the first GetMaterialList request for material type 1. Each of the four tabs
 * sets materialType and selectedTab together and sends the request again, and onDataSuccess hands
 * the new list and selectedTab to the adapter.
 */
package com.selrelin.jiading.ui.activity.manage.material;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.statistics.MaterialBean;
import com.selrelin.jiading.model.materials.statistics.MaterialTypeBean;
import com.selrelin.jiading.model.materials.statistics.ProjectMaterialStatisticBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaDownBean;
import com.selrelin.jiading.ui.adapter.material.MaterialTypeAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物资金额一级页汇总(可能是工程部 可能是  项目部)
 */
public class MaterialTypeActivity extends BaseActivity {

    private LinearLayout listLayout;
    private TitleBarView titleBar;
    private MaterialTypeAdapter adapter;
    private List<MaterialTypeBean> materialTypeList;
    private ProjectMaterialStatisticBean projectStatistic;
    /**
     * Used on tags 2 and 3; when present it supplies workAreaCode for every request.
     */
    private WorkAreaBean workArea;
    /**
     * Required for tag 3: its category code is sent with every request and forwarded to the detail
     * screen.
     */
    private WorkAreaDownBean workAreaDown;

    private RecyclerView recyclerView;
    /**
     * Kept in step with materialType: tab 1 pairs with "1" and so on up to tab 4 with "4",
     * starting on the steel tab.
     */
    private int selectedTab = 1;
    private TextView steelTab;
    private TextView concreteTab;
    private TextView otherTab;
    private TextView mixTab;

    private TextView areaNameView;
    private TextView typeView;
    private TextView valueView;
    private TextView dateView;
    private AppCompatTextView tipView;


    private String dayType = "history";
    private String materialCommonData = "";
    private String proCode = "5";
    private String workAreaCode = "";
    /**
     * Sent as the "materialType" parameter and changed only by the tab click handlers.
     */
    private String materialType = "1";
    /**
     * Stays empty unless the entry tag is 3.
     */
    private String categoryCode = "";
    private int type = 0; //入口标记，决定顶部汇总的显示方式


    @Override
    public int getLayoutId() {
        return R.layout.activity_material_type;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        materialTypeList = new ArrayList<>();
        projectStatistic = (ProjectMaterialStatisticBean) getIntent().getSerializableExtra("materialTopEngineer");
        workArea = (WorkAreaBean) getIntent().getSerializableExtra("materialOneListArea");
        workAreaDown = (WorkAreaDownBean) getIntent().getSerializableExtra("materialTwoListArea");
        // Defaults to 0, which fillMaterialItems treats the same as 1.
        type = getIntent().getIntExtra("materialMaterialTopDataTag",0);
        adapter = new MaterialTypeAdapter(this);
        materialCommonData = getIntent().getStringExtra("materialCommonData");
        dayType = getIntent().getStringExtra("dayType");
        proCode = AppConfig.proCode + "";
        // Without a work area extra the code stays empty and is sent that way.
        if (workArea!=null){
            workAreaCode = workArea.getWorkAreaCode();
        }
        // Only tag 3 reads workAreaDown here, so that entry must supply the "materialTwoListArea"
        // extra.
        if (type==3){
            categoryCode = workAreaDown.getCategoryCode();
        }
        // The first request always uses material type "1", matching selectedTab's starting value
        // of 1.
        requestMaterialList(dayType, materialCommonData, proCode, workAreaCode, materialType,categoryCode);
    }

    @Override
    public void initView() {
        listLayout = findViewById(R.id.ll_material_list);
        tipView = findViewById(R.id.tv_tip);
        areaNameView = findViewById(R.id.tv_time_day);
        typeView = findViewById(R.id.tv_yield_type);
        valueView = findViewById(R.id.tv_yield_value);
        dateView = findViewById(R.id.tv_date);
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
        steelTab = findViewById(R.id.tv_steel);
        concreteTab = findViewById(R.id.tv_concrete);
        otherTab = findViewById(R.id.tv_other);
        mixTab = findViewById(R.id.tv_mix);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // equals is called on the literal, so a null dayType does not throw. It falls to the last
        // branch along with any other value such as "history".
        if ("day".equals(dayType)) {
            dateView.setText(materialCommonData);
            typeView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.material_amount_of_the_day));
            titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.material_amount_of_the_day), "");
        } else if ("month".equals(dayType)) {
            dateView.setText(materialCommonData);
            typeView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.monthly_material_amount_1));
            titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.monthly_material_amount_1), "");
        } else {
            dateView.setText(materialCommonData);
            typeView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.amount_of_carryover_materials));
            titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.amount_of_carryover_materials), "");
        }
        // Header rows depend on the entry tag; an unknown tag or a missing bean leaves the header
        // unfilled.
        fillMaterialItems(projectStatistic, type, workArea, workAreaDown);
    }

    @Override
    public void handleBackPress() {
        finish();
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
        steelTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab handler sets selectedTab, materialType and the four selected states,
                // then sends the request again. The list is not cleared first, so the old rows
                // stay until the response arrives.
                selectedTab = 1;
                // The steel tab clears the selected state of all four tabs. Each of the other
                // three handlers marks the steel tab and its own tab selected and clears the rest.
                steelTab.setSelected(false);
                concreteTab.setSelected(false);
                otherTab.setSelected(false);
                mixTab.setSelected(false);
                materialType = "1";
                requestMaterialList(dayType, materialCommonData, proCode, workAreaCode, materialType,categoryCode);
            }
        });

        concreteTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTab = 2;
                steelTab.setSelected(true);
                concreteTab.setSelected(true);
                otherTab.setSelected(false);
                mixTab.setSelected(false);
                materialType = "2";
                requestMaterialList(dayType, materialCommonData, proCode, workAreaCode, materialType,categoryCode);
            }
        });

        otherTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTab = 3;
                steelTab.setSelected(true);
                concreteTab.setSelected(false);
                otherTab.setSelected(true);
                mixTab.setSelected(false);
                materialType = "3";
                requestMaterialList(dayType, materialCommonData, proCode, workAreaCode, materialType,categoryCode);
            }
        });

        mixTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedTab = 4;
                steelTab.setSelected(true);
                concreteTab.setSelected(false);
                otherTab.setSelected(false);
                mixTab.setSelected(true);
                materialType = "4";
                requestMaterialList(dayType, materialCommonData, proCode, workAreaCode, materialType,categoryCode);
            }
        });
        adapter.setListener(new MaterialTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int type) {
                // The adapter's second callback argument indexes materialTypeList, and its first
                // is forwarded as the "type" extra. The list read here is the one from the most
                // recent response.
                MaterialTypeBean bean = materialTypeList.get(type);
                Intent i = new Intent(MaterialTypeActivity.this, MaterialTypeDetailActivity.class);
                i.putExtra("type",position);
                i.putExtra("materialTypeOne", bean);
                i.putExtra("materialCommonData", materialCommonData);
                i.putExtra("dayType", dayType);
                // The header text set by fillMaterialItems is passed on as the name for the next
                // screen, for example "项目部/" plus the work area name on tag 2.
                i.putExtra("materialCommonEngineerName",areaNameView.getText().toString());
                // Qualified with MaterialTypeActivity.this because the callback parameter named
                // type hides the entry tag field.
                if (MaterialTypeActivity.this.type==3){
                    // The category code is forwarded only for tag 3, the one entry where
                    // workAreaDown is read.
                    i.putExtra("materialCommonCategoryCode",workAreaDown.getCategoryCode());
                }
                startActivity(i);
            }
        });
    }

    /**
     * 获取物资种类
     *
     * @param dayType
     * @param date
     * @param proCode
     * @param workAreaCode
     * @param categoryCode
     */
    private void requestMaterialList(String dayType, String date, String proCode, String workAreaCode, String materialType, String categoryCode) {
        // Each call builds a fresh map from its arguments, and the period type travels under the
        // "type" key.
        HashMap<String, String> params = new HashMap<String, String>(10);
        params.put("type", dayType);
        params.put("date", date);
        params.put("proCode", proCode);
        params.put("workAreaCode", workAreaCode);
        params.put("materialType", materialType);
        params.put("categoryCode", categoryCode);
        sendRequest(URLManager.GetMaterialList, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        // Only GetMaterialList responses are handled here.
        if (httpUtils.getAction() == URLManager.GetMaterialList.action) {
            // The field is reassigned to the decoded list on each response, and item clicks then
            // index into this latest list.
            materialTypeList = JsonFormat.decodeArrayData(result.getData(), MaterialTypeBean.class);
            // A null decode shows the format error message and returns, leaving the views and the
            // adapter as they were.
            if (materialTypeList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            // An empty list hides the RecyclerView and shows the tip; any rows switch them back.
            if (materialTypeList.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            }
            // The adapter receives the current tab number together with the rows.
            adapter.updateData(selectedTab, materialTypeList);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        // Failures only show the server message; the list keeps its previous rows.
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    /**
     * 装点物资项
     *
     * @param workArea
     */
    private void fillMaterialItems(ProjectMaterialStatisticBean projectBean, int materialMaterialTopDataTag, WorkAreaBean workArea, WorkAreaDownBean workAreaDown) {
        // Tags 0 and 1 share the project-level header, labelled with the project department string
        // resource.
        if (materialMaterialTopDataTag == 1||materialMaterialTopDataTag==0) {
            // Each branch does nothing if its bean or that bean's material list is null, so the
            // header keeps its layout defaults.
            if (projectBean != null && projectBean.getMaterial() != null) {
                // Existing rows are removed first, so a repeated call does not stack duplicates.
                listLayout.removeAllViews();
                for (int n = 0; n < projectBean.getMaterial().size(); n++) {
                    View v = View.inflate(this, R.layout.item_material_enginneer_type, null);
                    TextView text = v.findViewById(R.id.tv_subgrade);
                    MaterialBean bean = projectBean.getMaterial().get(n);
                    // Each row shows the name, "：", the amount from formatAmountDecimal and the
                    // yuan string resource. The header total uses formatAmount on the bean's own
                    // outputValue, not a sum of the rows.
                    text.setText(bean.getName() + "：" + NumberUtils.formatAmountDecimal(bean.getOutputValue()) + ToolUtils.getStringRes(getBaseContext(), R.string.yuan));
                    // Height 0 with weight 1 lets the rows divide listLayout's height equally, so
                    // four materials each get a quarter.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                    v.setLayoutParams(params);
                    listLayout.addView(v);
                }
                valueView.setText(NumberUtils.formatAmount(projectBean.getOutputValue()));
                areaNameView.setText(ToolUtils.getStringRes(getBaseContext(), R.string.the_project_department));
            }
        } else if (materialMaterialTopDataTag == 2){// 项目部跳转
            if (workArea != null&& workArea.getMaterial() != null) {
                listLayout.removeAllViews();
                for (int n = 0; n < workArea.getMaterial().size(); n++) {
                    View v = View.inflate(this, R.layout.item_material_enginneer_type, null);
                    TextView text = v.findViewById(R.id.tv_subgrade);
                    MaterialBean bean = workArea.getMaterial().get(n);
                    text.setText(bean.getName() + "：" + NumberUtils.formatAmountDecimal(bean.getOutputValue()) + ToolUtils.getStringRes(getBaseContext(), R.string.yuan));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                    v.setLayoutParams(params);
                    listLayout.addView(v);
                }
                valueView.setText(NumberUtils.formatAmount(workArea.getOutputValue()));
                // Tag 2 headers read "项目部/" followed by the work area name.
                areaNameView.setText("项目部/"+workArea.getWorkAreaName());
            }
        } else if (materialMaterialTopDataTag == 3){
            // Tag 3 also needs workArea, because its header joins the work area name, "/" and the
            // category name.
            if (workArea != null&& workAreaDown != null && workAreaDown.getMaterial() != null) {
                listLayout.removeAllViews();
                for (int n = 0; n < workAreaDown.getMaterial().size(); n++) {
                    View v = View.inflate(this, R.layout.item_material_enginneer_type, null);
                    TextView text = v.findViewById(R.id.tv_subgrade);
                    MaterialBean bean = workAreaDown.getMaterial().get(n);
                    text.setText(bean.getName() + "：" + NumberUtils.formatAmountDecimal(bean.getOutputValue()) + ToolUtils.getStringRes(getBaseContext(), R.string.yuan));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                    v.setLayoutParams(params);
                    listLayout.addView(v);
                }
                valueView.setText(NumberUtils.formatAmount(workAreaDown.getOutputValue()));
                areaNameView.setText(workArea.getWorkAreaName()+"/"+workAreaDown.getCategoryName());
            }
        }
    }
}
