/*
 * Shows the second level of the material statistics drill-down. It displays a summary of one
 * level-one material taken from the launching intent, and a list of that material's level-two
 * entries loaded from the server. initData reads the intent extras and sends one detail request.
 * initDefaultValues wires the RecyclerView and fills the header from the same extras.
 * onDataSuccess decodes the response into materialTypeTwoList and hands it to the adapter. Tapping
 * a row opens MaterialTypeThreeActivity with the tapped bean, and the date, day type, part name
 * and category code are passed on unchanged.
 */
package com.selrelin.jiading.ui.activity.manage.material;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.statistics.MaterialTypeBean;
import com.selrelin.jiading.model.materials.statistics.MaterialTypeTwoBean;
import com.selrelin.jiading.ui.adapter.material.MaterialTypeTwoAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 材料统计第二页
 */
public class MaterialTypeDetailActivity extends BaseActivity {
    /**
     * Level-one material bean from the previous page. Its code is sent in the request, and its
     * name, value, quantity, unit and price fill the header, so the intent must carry it or those
     * calls throw NullPointerException.
     */
    private MaterialTypeBean materialTypeOne;
    private TextView topName;
    private TextView yieldType, timeDay;
    private AppCompatTextView tip;
    private TextView value, number;
    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private MaterialTypeTwoAdapter adapter;
    /**
     * Reassigned by each successful response, and row clicks index into it, so it has to match the
     * list the adapter was last given.
     */
    private List<MaterialTypeTwoBean> materialTypeTwoList;

    //接受上一页面的传值
    private int type;
    //一级类型(day、month)
    private String dayType = "history";
    //时间
    private String commonData="";
    //工程类型
    private String proCode = "5";
    //施工区域编号
    private String workAreaCode = "";
    //“1”类型，“2”类型，“3”类型
    private String typeCode = "1";
    //材料类型编号
    private String materialCode = "";
    // 部位名称(上一页面的名称)
    private String engineerName = "";
    //部位类型
    private String categoryCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_type_detail;
    }

    @Override
    public void initView() {
        topName = findViewById(R.id.tv_top_name);
        yieldType = findViewById(R.id.tv_yield_type);
        timeDay = findViewById(R.id.tv_time_day);
        tip = findViewById(R.id.tv_tip);
        value = findViewById(R.id.tv_value);
        number = findViewById(R.id.tv_number);

        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        materialTypeTwoList = new ArrayList<>();
        Intent intent = getIntent();
        materialTypeOne = (MaterialTypeBean) intent.getSerializableExtra("materialTypeOne");
        adapter = new MaterialTypeTwoAdapter(MaterialTypeDetailActivity.this);

        // A missing "type" extra yields 0, which becomes typeCode "0" and reaches the final else
        // branch of the title check.
        type =intent.getIntExtra("type",0);
        commonData = intent.getStringExtra("materialCommonData");
        // getStringExtra returns null for a missing key, overwriting the "history" default.
        // Because "day".equals(null) is false, a null dayType gets the carry-over label in
        // initDefaultValues.
        dayType = intent.getStringExtra("dayType");
        engineerName = intent.getStringExtra("materialCommonEngineerName");
        categoryCode = intent.getStringExtra("materialCommonCategoryCode");

        //获取当前流程类型
        proCode =  "" + AppConfig.proCode;
        // Converts the numeric type to its string form for the request, e.g. type 2 becomes "2".
        typeCode = "" + type;
        materialCode = materialTypeOne.getMaterialCode();

        // A single request with no paging. workAreaCode is never reassigned in this class, so it
        // goes out with its initial value, and the list is filled only when the response reaches
        // onDataSuccess.
        this.requestMaterialDetail(dayType,commonData,proCode,workAreaCode,typeCode,materialCode,categoryCode);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                MaterialTypeDetailActivity.this.finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {
            }
        });
        // The adapter supplies its own type value with the clicked position, and that value, not
        // this activity's field, is forwarded as "type".
        adapter.setListener(new MaterialTypeTwoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int type, int position) {
                // position indexes materialTypeTwoList, the same list most recently passed to
                // adapter.updateData.
                MaterialTypeTwoBean typeTwoBean = materialTypeTwoList.get(position);
                Intent intent = new Intent(MaterialTypeDetailActivity.this, MaterialTypeThreeActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("materialTypeTwo", typeTwoBean);
                intent.putExtra("materialCommonData", commonData);
                intent.putExtra("dayType",dayType);
                intent.putExtra("materialCommonEngineerName",engineerName);
                intent.putExtra("materialCommonCategoryCode",categoryCode);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // 给RecyclerView设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 给RecyclerView设置条目动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Separates rows with a 10 dp gap painted in the app background colour.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(10.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(adapter);
        //时间和日月判断
        if ("day".equals(dayType)) {
            // The date text is the same in every branch. Only the amount label depends on dayType:
            // "day" and "month" get their own labels, and anything else, null included, gets the
            // carry-over label.
            timeDay.setText(commonData);
            yieldType.setText(ToolUtils.getStringRes(getBaseContext(),R.string.material_amount_of_the_day));
        } else if("month".equals(dayType)){
            timeDay.setText(commonData);
            yieldType.setText(ToolUtils.getStringRes(getBaseContext(),R.string.monthly_material_amount_1));
        } else {
            timeDay.setText(commonData);
            yieldType.setText(ToolUtils.getStringRes(getBaseContext(),R.string.amount_of_carryover_materials));
        }

        //根据类型设置标题
        if (type == 1) {
            // All three type branches set the same title, the level-one material name, with empty
            // right-hand text.
            titleBar.setTitleAndText(materialTypeOne.getMaterialName(), "");
        } else if (type == 2){
            titleBar.setTitleAndText(materialTypeOne.getMaterialName(), "");
        } else {
            //3类型
            titleBar.setTitleAndText(materialTypeOne.getMaterialName(), "");
        }

        // Both header lines come from the level-one bean. The quantity line joins the formatted
        // count, the unit and the formatted reference price into one string.
        value.setText(NumberUtils.formatPrice(materialTypeOne.getOutputValue()));
        number.setText("数量：" + NumberUtils.formatNumber(materialTypeOne.getMaterialNum()) + materialTypeOne.getUnit() + " 参考价：" + NumberUtils.formatPrice(materialTypeOne.getPrice()));
        topName.setText(engineerName);
    }
    /**
     *  材料统计第二页接口请求
     * @param type  日月度类型(day、month)
     * @param date  时间
     * @param proCode 目前进行的流程标识
     * @param workAreaCode 施工区域编号
     * @param materialType “1”类型，“2”类型，“3”类型
     * @param materialCode 材料类型编号
     * @param categoryCode 部位类型编号（上个页面的）
     */
    private void requestMaterialDetail(String type, String date, String proCode,
                                 String workAreaCode, String materialType,
                                 String materialCode,String categoryCode ) {
        // Null values, such as a missing date extra, are stored in the map without complaint and
        // go to sendRequest with the rest.
        Map<String, String> params = new HashMap<>(10);
        params.put("type", type);
        params.put("date", date);
        params.put("proCode", proCode);
        params.put("workAreaCode", workAreaCode);
        params.put("materialType", materialType);
        params.put("materialCode", materialCode);
        params.put("categoryCode", categoryCode);

        sendRequest(URLManager.GetMaterialDetailByMaterial, params);
    }
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        // Only the material-detail action is handled here; other actions get just the base class
        // handling.
        if (httpUtils.getAction() == URLManager.GetMaterialDetailByMaterial.action){
            materialTypeTwoList = JsonFormat.decodeArrayData(result.getData(), MaterialTypeTwoBean.class);
            // A null decode result shows the format-error toast and returns before the adapter is
            // updated.
            if (materialTypeTwoList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // An empty list shows the tip and hides the RecyclerView, then returns before
            // updateData, so the adapter keeps whatever rows it already had.
            if (materialTypeTwoList.size()==0){
                tip.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                return;
            }else if(materialTypeTwoList.size()>0){
                tip.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            adapter.updateData(type, materialTypeTwoList);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
      super.onDataFailure(httpUtils,result);
      // Runs after the base failure handling and toasts the server message for any failing action.
      ToastHelper.showToast(result.getMsg());
    }
    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading indicator when a request ends, whether it succeeded or failed.
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean hasNet) {

    }
}
