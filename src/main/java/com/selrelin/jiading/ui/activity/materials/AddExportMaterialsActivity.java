/*
 * Screen with a fixed set of display rows, a list and a commit button. It sets the list up with a
 * vertical layout, default animations and 8 dp dividers in the background colour. The adapter is
 * built in initData and attached in initDefaultValues, so initData has to run before
 * initDefaultValues or the list would receive a null adapter. Finished requests only close the
 * loading indicator.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.materials.MaterialExportAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.view.ItemView;

public class AddExportMaterialsActivity extends BaseActivity {

    private CommonTopBar topBar;
    private ItemView item1View;
    private ItemView item2View;
    private ItemView item4View;

    private WrapContentRecyclerView occList;
    private AppCompatButton commitButton;
    private MaterialExportAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_export_materials;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Built here rather than in initDefaultValues, so it already exists when initDefaultValues
        // hands it to the list.
        adapter = new MaterialExportAdapter(this, false);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        item1View = findViewById(R.id.item1);
        item2View = findViewById(R.id.item2);
        item4View = findViewById(R.id.item4);

        occList = findViewById(R.id.lv_occ);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initDefaultValues() {
        occList.setLayoutManager(new LinearLayoutManager(this));
        occList.setItemAnimator(new DefaultItemAnimator());
        // The 8 dp gap is converted to pixels for the device density, so rows are spaced evenly on
        // any screen.
        occList.addItemDecoration(new DividerItemDecoration(
                this, 0, ToolUtils.dpToPx(8.0F),
                ToolUtils.getColorSafe(R.color.bgColor)));
        occList.setAdapter(adapter);
    }

    @Override
    public void handleBackPress() {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtil) {
        // Only the loading indicator is closed here; this screen reads no response data.
        dismissLoading();
    }
}
