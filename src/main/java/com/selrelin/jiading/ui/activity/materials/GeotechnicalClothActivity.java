/*
 * Form screen that looks up a top bar, an ItemView row, an ItemEditorView row and a commit button
 * from activity_geotechnical_cloth in initView. initEvent then wires them, so it needs the views
 * that initView assigned. The top bar's left button and the back action both close the screen, and
 * the end of any network request only hides the loading indicator.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

public class GeotechnicalClothActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {


    private CommonTopBar topBar;

    private ItemView firstItem;

    private ItemEditorView secondEditor;


    private Button commitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_geotechnical_cloth;
    }

    @Override
    public void handleNetworkChange(int disconnected, boolean isConnected) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        firstItem = findViewById(R.id.item1);
        secondEditor = findViewById(R.id.item2);

        commitButton = findViewById(R.id.btn_commit);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        // A lambda is used because this class does not implement View.OnClickListener, so a tap on
        // the commit button goes straight to onError2.
        commitButton.setOnClickListener(v -> onError2());
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }


    private void onError2() {

    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }
}
