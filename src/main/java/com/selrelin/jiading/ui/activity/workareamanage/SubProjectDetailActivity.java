/*
 * Shows the detail of one engineering item. initData reads its id and a title from the intent and
 * posts the id to the detail endpoint. onDataSuccess then fills eleven read-only rows from the
 * decoded response and replaces the title with the item's short name.
 */
package com.selrelin.jiading.ui.activity.workareamanage;

import android.os.Bundle;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.workareamanage.SubProjectDetailBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import org.json.JSONException;
import org.json.JSONObject;

public class SubProjectDetailActivity extends BaseActivity {

    /**
     * engId is sent as eng_id in the request; title is shown only until the response replaces it.
     */
    private String engId, title;
    private TitleBarView titleBar;
    private ItemView engineerItem, pileNumberItem, pileDiameterItem;
    private ItemView pileLengthItem, planeXItem, planeYItem;
    private ItemView pileTopItem, pileBottomItem, designGradeItem;
    private ItemView pileSquareQualityItem, pileDesignQualityItem;

    @Override
    protected void initDefaultValues() {
        // Shows the title passed in until the detail response arrives.
        titleBar.setLabel(title);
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
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        engId = getIntent().getStringExtra("eng_id");
        title = getIntent().getStringExtra("title");
        // The request goes out as soon as the extras are read; its response writes into the views
        // bound in initView.
        onError2();
    }

    private void onError2() {
        // Builds a body of the form {data: {eng_id: ...}} and sends it to the detail endpoint.
        JSONObject params = null;
        try {
            params = ToolUtils.newJsonObject();
            JSONObject data = new JSONObject();
            data.put("eng_id", engId);
            ToolUtils.putJsonObject(params, "data", data);
        } catch (
                JSONException e) {
        }
        sendRequest(URLManager.Get_Manager_getEngineeringDetailInfo, params);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        if (http.getAction() == URLManager.Get_Manager_getEngineeringDetailInfo.action) {
            SubProjectDetailBean bean = JsonFormat.decodeData(result.getData(), SubProjectDetailBean.class);
            // A body that fails to decode shows the request's format-error message and leaves
            // every row empty.
            if (bean == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            } else {
                engineerItem.setValue(bean.getEngineering_short_name());
                pileNumberItem.setValue(bean.getStump_code());
                // D fills the diameter row and L the length row.
                pileDiameterItem.setValue(bean.getD());
                pileLengthItem.setValue(bean.getL());
                planeXItem.setValue(bean.getX());
                planeYItem.setValue(bean.getY());
                // H2 goes to the pile-top row and H1 to the pile-bottom row.
                pileTopItem.setValue(bean.getH2());
                pileBottomItem.setValue(bean.getH1());
                designGradeItem.setValue(bean.getConcrete_design_mark());
                // design_concrete fills the square-quality row and design_steel_bar fills the
                // design-quality row.
                pileSquareQualityItem.setValue(bean.getDesign_concrete());
                pileDesignQualityItem.setValue(bean.getDesign_steel_bar());
                // The short name replaces the title taken from the intent.
                titleBar.setLabel(bean.getEngineering_short_name());
            }
        }
    }


    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        super.onDataFailure(http, result);
        // A failure only shows the server message, and the rows stay blank.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Runs after each request, whatever its outcome.
        dismissLoading();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        engineerItem = findViewById(R.id.item_uni_eneer);
        pileNumberItem = findViewById(R.id.item_pile_number);
        pileDiameterItem = findViewById(R.id.item_pile_diameter);
        pileLengthItem = findViewById(R.id.item_pile_length);
        planeXItem = findViewById(R.id.item_plane_coordinates_x);
        planeYItem = findViewById(R.id.item_plane_coordinates_y);
        pileTopItem = findViewById(R.id.item_pile_top);
        pileBottomItem = findViewById(R.id.item_pile_bottom);
        designGradeItem = findViewById(R.id.item_desig_grade);
        pileSquareQualityItem = findViewById(R.id.item_pile_square_quality);
        pileDesignQualityItem = findViewById(R.id.item_pile_desig_quality);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subproject_detail;
    }

    @Override
    public void onNetworkChanged(int networkType, boolean networkAvailable) {
        super.onNetworkChanged(networkType, networkAvailable);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean networkAvailable) {
    }
}
