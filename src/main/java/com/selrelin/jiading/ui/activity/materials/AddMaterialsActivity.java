/*
 * Form screen for entering material details. It binds selector rows, one editor row, display rows,
 * a text box with a counter text, a list and a commit button, then wires the top bar and one row
 * to this activity. Tapping the row with id item10 opens ChoicePlanUseMaterialsAreaActivity, and
 * both the top-left button and the system back finish the screen. The list uses AddMaterialAdapter
 * created with its flag set to true, while AddMaterialsDetailActivity builds the same adapter with
 * false.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.materials.AddMaterialAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

public class AddMaterialsActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener{

    private CommonTopBar topBar;
    private ItemSelectView selectItem1;
    private ItemSelectView selectItem2;
    private ItemSelectView selectItem3;
    private ItemSelectView selectItem4;
    private ItemSelectView selectItem5;
    private ItemSelectView selectItem6;
    private ItemEditorView editorItem7;
    private ItemSelectView selectItem8;
    private ItemView item9View;
    private ItemView item10View;
    private RelativeLayout checkLayout;
    private EditText contentEdit;
    private TextView countText;
    private WrapContentRecyclerView recyclerList;
    private AppCompatButton commitButton;
    private AddMaterialAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_materials;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        selectItem1 = findViewById(R.id.item1);
        selectItem2 = findViewById(R.id.item2);
        selectItem3 = findViewById(R.id.item3);
        selectItem4 = findViewById(R.id.item4);
        selectItem5 = findViewById(R.id.item5);
        selectItem6 = findViewById(R.id.item6);
        editorItem7 = findViewById(R.id.item7);
        selectItem8 = findViewById(R.id.item8);
        item9View = findViewById(R.id.item9);
        item10View = findViewById(R.id.item10);
        checkLayout = findViewById(R.id.rl_check);
        contentEdit = findViewById(R.id.et_content);
        countText = findViewById(R.id.tv_count);
        recyclerList = findViewById(R.id.lv_occ);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        // The activity receives both top-bar buttons, but only the left one acts, closing the
        // screen.
        topBar.setCommonTopBarListener(this);
        // Only item10 is given this listener, so onClick needs to handle only that id.
        item10View.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Built here, after initView has bound recyclerList, rather than in initData as the export
        // screen does.
        adapter = new AddMaterialAdapter(this, true);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setItemAnimator(new DefaultItemAnimator());
        // A 1 dp line in the background colour separates rows, thinner than the 8 dp gaps used on
        // the export and check lists.
        recyclerList.addItemDecoration(new DividerItemDecoration(
                this, 0,
                ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerList.setAdapter(adapter);
    }

    @Override
    public void handleBackPress() {
        // System back closes the screen directly, the same outcome as the top-left button.
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtil) {
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void onClick(View v) {
        // Ids other than item10 match no case and are ignored.
        switch (v.getId()){
            case R.id.item10:
                ToolUtils.openActivity(this, ChoicePlanUseMaterialsAreaActivity.class);
                break;
        }
    }
}
