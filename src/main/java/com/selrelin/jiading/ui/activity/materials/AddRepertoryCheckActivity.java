/*
 * Entry screen with two editor rows among display rows, plus cancel and commit buttons. It binds
 * these views and registers itself as the top-bar listener. Only the top-left button and the
 * system back act, each finishing the activity, and completed requests just dismiss the loading
 * indicator.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

public class AddRepertoryCheckActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {

    private CommonTopBar topBar;
    private ItemView item1View;
    private ItemEditorView editorItem2;
    private ItemEditorView editorItem3;
    private ItemView item4View;
    private ItemView item5View;
    private AppCompatButton cancelButton;
    private AppCompatButton commitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_repertory_check;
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
        item1View = findViewById(R.id.item1);
        editorItem2 = findViewById(R.id.item2);
        editorItem3 = findViewById(R.id.item3);
        item4View = findViewById(R.id.item4);
        item5View = findViewById(R.id.item5);
        cancelButton = findViewById(R.id.btn_cancel);
        commitButton = findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        // Routes top-bar clicks to onTopLeftButtonClick and onTopRightButtonClick below.
        topBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleBackPress() {
        // Back press and the top-left button have the same outcome, and nothing in this class
        // stores the entered values before finishing.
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
}
