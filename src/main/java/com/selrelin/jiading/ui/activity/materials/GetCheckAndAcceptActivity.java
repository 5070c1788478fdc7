/*
 * Form screen built from activity_get_check_and_accept with a top bar, five ItemView rows, two
 * ItemSelectView rows, two ItemEditorView rows and a commit button. initView must run before
 * initEvent, which registers the activity as both the top bar listener and the commit button's
 * click listener. Clicks reach onClick, which dispatches on view id. The left top button and the
 * back action finish the screen, and a finished request hides the loading indicator.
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
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

public class GetCheckAndAcceptActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {


    private CommonTopBar topBar;


    private ItemView firstItem, secondItem, thirdItem, fourthItem, fifthItem;
    private ItemSelectView firstSelect, secondSelect;
    private ItemEditorView firstEditor, secondEditor;
    private Button commitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_get_check_and_accept;
    }

    @Override
    public void handleNetworkChange(int disconnected, boolean isConnected) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        firstItem = findViewById(R.id.item1);
        secondItem = findViewById(R.id.item2);
        thirdItem = findViewById(R.id.item3);
        // The ids do not follow the field kinds: item4 and item6 are selection rows, item5 and
        // item8 are editors, and the rest are plain items. findViewById's result is cast to the
        // field type, so a layout with a different view at one of these ids fails with
        // ClassCastException.
        firstSelect = findViewById(R.id.item4);
        firstEditor = findViewById(R.id.item5);
        secondSelect = findViewById(R.id.item6);
        fourthItem = findViewById(R.id.item7);
        secondEditor = findViewById(R.id.item8);
        fifthItem = findViewById(R.id.item9);
        commitButton = findViewById(R.id.btn_commit);

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        commitButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {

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
        // Only the commit button registers this listener, so any other id falls through with no
        // action.
        switch (v.getId()){
            case R.id.btn_commit:
                onError2();
                break;
        }
    }

    private void onError2() {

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
