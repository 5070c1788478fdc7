/*
 * Form screen that binds a title bar, several display rows, one editable row and a confirm button
 * from activity_add_small_perform. Taps on the type and mode rows open the matching selection
 * screens. The title bar's return action and the system back key both finish the activity.
 * initEvent relies on the views bound in initView, so initView must have run first.
 */
package com.selrelin.jiading.ui.activity.smallperform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

// 小构件-添加
public class AddSmallPerformActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Public, unlike the other view fields. It is still bound in initView alongside them and is
     * null before that.
     */
    public AppCompatButton confirmButton;
    private TitleBarView titleBar; //标题
    private ItemView itemType;
    private ItemView itemMode;
    private ItemView itemConcreteCode;
    private ItemView itemVolume;
    private ItemView itemSteel;
    private ItemView itemSteelnet;
    private ItemEditorView itemPlanNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_small_perform;
    }

    @Override
    public void handleNetworkChange(int state, boolean isConnected) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        itemType = findViewById(R.id.item_type);
        itemMode = findViewById(R.id.item_mode);
        itemConcreteCode = findViewById(R.id.item_concrete_code);
        itemVolume = findViewById(R.id.item_volume);
        itemSteel = findViewById(R.id.item_steel);
        itemSteelnet = findViewById(R.id.item_steelnet);
        itemPlanNumber = findViewById(R.id.item_plan_number);
        confirmButton = findViewById(R.id.btn_confirm);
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

        // All three views share this activity's onClick, which separates them by id.
        confirmButton.setOnClickListener(this);
        itemType.setOnClickListener(this);
        itemMode.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Only hides the loading indicator; nothing in this class starts a request.
        dismissLoading();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item_type) {
            startActivity(new Intent(this, ChooseSmallPerformTypeActivity.class));
        } else if (id == R.id.item_mode) {
            startActivity(new Intent(this, ChooseSmallPerformModeActivity.class));
        }
    }
}
