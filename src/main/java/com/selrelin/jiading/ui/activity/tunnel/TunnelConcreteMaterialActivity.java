/*
 * Fetches and shows the design and usage figures of one material in a tunnel engineering. initData
 * copies four intent extras into fields, and initDefaultValues sets the title from a fifth extra
 * and starts the request. loadDesignInfo builds the query from those fields, and the server reply
 * arrives in onDataSuccess or onDataFailure. onDataSuccess decodes the payload into a
 * RoadAsphaltMixtureDetailBean and writes its numbers into the item rows. The request parameters
 * live in the inherited params map, which each call replaces.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadAsphaltMixtureDetailBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

public class TunnelConcreteMaterialActivity extends BaseActivity {

    private CommonTopBar topBar;
    private ItemView designWeightView;
    private ItemView materialNameView;
    private ItemView designWeightDetailView;
    private ItemView materialWeightView;
    private ItemView ykQuantityView;
    private ItemView sjRatioView;
    private ItemView ykRatioView;

    /**
     * These four values come from intent extras and are each null when the extra is absent.
     * loadDesignInfo uses them to build the query.
     */
    private String engineeringCode;
    private String materialCode;
    private String code;
    private String templateCode;

    @Override
    public void initData(Bundle savedInstanceState) {
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        materialCode = getIntent().getStringExtra("materialCode");
        code = getIntent().getStringExtra("code");
        templateCode = getIntent().getStringExtra("templateCode");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        designWeightView = findViewById(R.id.item_1);
        materialNameView = findViewById(R.id.item_2);
        designWeightDetailView = findViewById(R.id.item_3);
        materialWeightView = findViewById(R.id.item_4);
        ykQuantityView = findViewById(R.id.item_5);
        sjRatioView = findViewById(R.id.item_6);
        ykRatioView = findViewById(R.id.item_7);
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
        // The title comes straight from the "materialName" extra and is not stored in a field.
        topBar.setTitle(getIntent().getStringExtra("materialName"));
        loadDesignInfo();
    }


    private void loadDesignInfo() {
        // A new map is made for each call, so no keys from an earlier request carry over. It is
        // sized for the three keys it can hold.
        params = new HashMap<>(3);
        params.put("engineeringCode", engineeringCode);
        params.put("materialCode", materialCode);
        // The accounting category follows the material code, or the template code when no code matches
        if ("2808".equals(code)) {
            params.put("accountingCategory", 1);
        } else if ("2808".equals(code)) {
            params.put("accountingCategory", 2);
        } else if ("2808".equals(code)) {
            params.put("accountingCategory", 3);
        } else if ("3075".equals(code)) {
            params.put("accountingCategory", 4);
        } else if ("3444".equals(code)) {
            params.put("accountingCategory", 5);
        } else if (!TextUtils.isEmpty(templateCode)) {
            if (templateCode.equals("RQHS0101")) {
                params.put("accountingCategory", 4);
            } else if (templateCode.equals("TTRQHS0101")) {
                params.put("accountingCategory", 5);
            }
        }
        // The reply is handled asynchronously in onDataSuccess or onDataFailure below.
        sendRequest(URLManager.Query_Stability_DesignInfo, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_concrete_material_detail;
    }

    @Override
    public void handleNetworkChange(int currentStatus, boolean hasNetwork) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        // The base class handles the result first, and then the loading indicator is closed.
        super.onDataSuccess(utils, result);
        dismissLoading();
        RoadAsphaltMixtureDetailBean materialInfo = JsonFormat.decodeData(result.getData(), RoadAsphaltMixtureDetailBean.class);
        if (materialInfo == null) {
            // If decoding fails, the view shows a generic error toast and returns, so the rows
            // keep whatever values they had before.
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_acquisition_error));
            return;
        } else {
            if (materialInfo != null) {
                // The same design weight fills two rows. Double.toString prints the value as it is
                // stored, so 3 is shown as "3.0".
                designWeightView.setValue(Double.toString(materialInfo.getDesignWeight()));
                designWeightDetailView.setValue(Double.toString(materialInfo.getDesignWeight()));
                materialWeightView.setValue(Double.toString(materialInfo.getMaterialWeight()));
                ykQuantityView.setValue(Double.toString(materialInfo.getYkQuantity()));
                sjRatioView.setValue(Double.toString(materialInfo.getSjRadio()));
                // The ratio is passed to setValue just as the getter returns it, without the
                // Double.toString conversion used for the other figures.
                ykRatioView.setValue(materialInfo.getYkRatio());
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
        dismissLoading();
        // The toast shows the server's message text without any change.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }
}
