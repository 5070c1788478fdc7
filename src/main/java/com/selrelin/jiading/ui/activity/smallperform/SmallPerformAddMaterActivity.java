/*
 * Lays out a form for adding a material. It has a key text field, ItemView rows for type name,
 * name, code and unit, a consumption editor, and a confirm button. initData and initDefaultValues
 * load nothing. initView looks up the views, and initEvent sends confirm taps to this activity's
 * onClick and the title bar's return to finish.
 */
package com.selrelin.jiading.ui.activity.smallperform;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

public class SmallPerformAddMaterActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatButton confirmButton;
    private TitleBarView titleBar;

    private AppCompatTextView keyTextView;
    private ItemView typeNameItem,nameItem,codeItem,unitItem;
    /**
     * An editor row, unlike the read-only ItemView rows above it, for entering the consumption
     * value.
     */
    private ItemEditorView consumpEditor;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

        titleBar=findViewById(R.id.title_view);
        keyTextView=findViewById(R.id.et_key);
        typeNameItem=findViewById(R.id.item_type_name);
        nameItem=findViewById(R.id.item_name);
        codeItem=findViewById(R.id.item_code);
        unitItem=findViewById(R.id.item_unit);
        consumpEditor=findViewById(R.id.item_consump);
        confirmButton=findViewById(R.id.btn_confirm);

    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initEvent() {


        // confirmButton is assigned in initView, so this registration only works once that lookup
        // has run; otherwise it throws a NullPointerException.
        confirmButton.setOnClickListener(this);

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
    public void handleBackPress() {
        // Back behaves the same as the title bar's return: the activity finishes.
        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetAvailable) {

    }

    @Override
    public void onRequestFinished(HttpUtils instance) {
        // Only hides the loading indicator when a request finishes.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_small_perform_material;
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
}
