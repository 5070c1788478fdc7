/*
 * Form screen from activity_ingredients_get_check_and_accept holding a top bar, three ItemView
 * rows, two ItemSelectView rows, one ItemEditorView and a commit button. Views are found in
 * initView and listeners are set in initEvent, where the activity serves as both the top bar
 * listener and the button's click listener. The left top button and the back action close the
 * screen, and any finished request hides the loading indicator.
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

public class IngredientsGetCheckAndAcceptActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {


    private CommonTopBar topBar;

    private ItemView firstItem, secondItem, thirdItem;
    private ItemSelectView firstSelect, secondSelect;
    private ItemEditorView editor;
    private Button commitButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ingredients_get_check_and_accept;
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
        // The ids mix view kinds: item4 and item6 are selection rows and item5 is the editor. The
        // layout must keep these kinds at these ids, or the cast on assignment fails.
        firstSelect = findViewById(R.id.item4);
        editor = findViewById(R.id.item5);
        secondSelect = findViewById(R.id.item6);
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
        // Only btn_commit is matched, so a click from any other view does nothing.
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
