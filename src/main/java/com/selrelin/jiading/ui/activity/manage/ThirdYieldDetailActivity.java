/*
 * Shows the yield detail of one project item for a given date and type. Intent extras
 * engineeringCode, engineeringItemId, engineeringShortName, date, type and workAreaCodes are read
 * in initData and posted with the global proCode to the Get_Statistics_Fifth_List endpoint. The
 * decoded ProductThreeBean then fills three info rows and a list, while the date row is filled
 * locally from the intent. Control runs initDefaultValues, then loadData2, then sendRequest, and
 * comes back through onDataSuccess or onDataFailure, with onRequestFinished dismissing the loading
 * indicator. Tapping a row opens FourthYieldDetailActivityNew with this screen's date unless the
 * row's category code is "3".
 */
package com.selrelin.jiading.ui.activity.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.selrelin.jiading.model.statistic.ProductThreeBean;
import com.selrelin.jiading.ui.adapter.list2.ProductThreeAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.List;

import org.json.JSONObject;

public class ThirdYieldDetailActivity extends BaseActivity {
    private CommonTopBar topBar;
    private ItemView engineeringNameView;
    private ItemView dayProductView;
    private ItemView realNameView;
    private ItemView dateView;
    private LinearLayout partLayout;
    private TextView detailText;
    private RecyclerView detailList;
    private String engineeringCode;
    private String engineeringItemId;
    private String engineeringShortName;
    private String date;
    private String type;
    private String workAreaCodes;
    @Override
    public void handleNetworkChange(int i, boolean b) {

    }

    @Override
    public void initData(Bundle bundle) {
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        engineeringItemId = getIntent().getStringExtra("engineeringItemId");
        engineeringShortName = getIntent().getStringExtra("engineeringShortName");
        date = getIntent().getStringExtra("date");
        type = getIntent().getStringExtra("type");
        workAreaCodes = getIntent().getStringExtra("workAreaCodes");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_detail;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        engineeringNameView = findViewById(R.id.item1);
        dayProductView = findViewById(R.id.item2);
        realNameView = findViewById(R.id.item3);
        dateView = findViewById(R.id.item4);
        partLayout = findViewById(R.id.ll_part);
        detailText = findViewById(R.id.tv_detail);
        detailList = findViewById(R.id.rv_detail);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();

            }

            @Override
            public void onTopRightButtonClick(View v) {
            }
        });

    }

    @Override
    protected void initDefaultValues() {
        // The date row is set from the intent only inside this check. With an empty short name it
        // stays unset, even though the request below still goes out.
        if (!TextUtils.isEmpty(engineeringShortName)){
            topBar.setTitle(engineeringShortName);
            dateView.setValue(date);
        }
        loadData2();
    }

    private void loadData2() {
        // Only the two engineering keys gate the request. type, date and workAreaCodes are passed
        // to putJsonString as read, even when null, and this method shows no loading indicator
        // before sending.
        if (TextUtils.isEmpty(engineeringCode) || TextUtils.isEmpty(engineeringItemId)) return;
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "engineeringCode", engineeringCode);
        ToolUtils.putJsonString(jsonObject, "engineeringItemId", engineeringItemId);
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        ToolUtils.putJsonString(jsonObject, "type", type);
        ToolUtils.putJsonString(jsonObject, "date", date);
        ToolUtils.putJsonString(jsonObject, "workAreaCodes", workAreaCodes);
        sendRequest(URLManager.Get_Statistics_Fifth_List, jsonObject);

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // Shows the message carried by the failed result; the info rows and the list keep their
        // current content.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Replies for other actions fall through with nothing changed.
        if (httpUtils.getAction() == URLManager.Get_Statistics_Fifth_List.action){
            ProductThreeBean bean = (ProductThreeBean) JsonFormat.decodeData(result.getData(), ProductThreeBean.class);
            // An undecodable reply yields null here and shows the format-error message without
            // touching the screen.
            if (bean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            showInfo(bean);
            if (bean.getList() == null || bean.getList().isEmpty()) {
                detailList.setVisibility(View.GONE);
            } else {
                detailList.setVisibility(View.VISIBLE);
                showList(bean.getList());
            }
        }

    }

    /**
     * When the reply has no info block, the three rows keep their earlier values. The date row is
     * never touched here because it comes from the intent.
     */
    private void showInfo(ProductThreeBean bean) {
        ProductThreeBean.InfoBean infoBean = bean.getInfo();
        if (infoBean != null) {
            engineeringNameView.setValue(infoBean.getEngineeringShortName());
            dayProductView.setValue(NumberUtils.formatNumber(infoBean.getDayProduct()));
            realNameView.setValue(bean.getInfo().getRealName());
        }
    }
    /**
     * Rows get a divider sized from 8 dp in the bgColor colour. Each click goes through
     * onItemClick to openDetail with the tapped row's bean.
     */
    private void showList(List<ProductThreeBean.ListBean> listBeans) {
        ProductThreeAdapter adapter = new ProductThreeAdapter();
        adapter.setData(listBeans);
        detailList.setLayoutManager(new LinearLayoutManager(this));
        detailList.setItemAnimator(new DefaultItemAnimator());
        detailList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        detailList.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
    }
    private void onItemClick(ProductThreeBean.ListBean bean) {
        openDetail(bean);

    }

    private void openDetail(ProductThreeBean.ListBean bean) {
        // Category "3" rows stop here with no navigation. A row with a null category code opens
        // the detail page, since "3".equals(null) is false.
        if ("3".equals(bean.getEngineeringCategoryCode())){
            return;
        }
        Intent intent = new Intent(this, FourthYieldDetailActivityNew.class);
        intent.putExtra("ListBean", bean);
        // Passes this screen's request date, while type comes from the tapped row, so the next
        // page receives the same date this screen sent in its own request.
        intent.putExtra("date", date);
        intent.putExtra("type", bean.getType());
        intent.putExtra("engineeringCode", engineeringCode);
        intent.putExtra("engineeringShortName", engineeringShortName);
        startActivity(intent);
    }

    @Override
    public void handleBackPress() {
        finish();
    }
}
