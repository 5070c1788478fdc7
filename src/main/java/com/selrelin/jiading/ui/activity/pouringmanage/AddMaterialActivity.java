/*
 * Collects one mix-ratio material entry: a category, a type, a name with its code, and a design
 * quantity. It then hands them to AddMixRatioActivity as intent extras instead of sending a
 * request itself. Launch extras choose the mode: "list" prefills an editable entry with a locked
 * category, and "lookMater" prefills a read-only view without the commit button. Category, type
 * and name are picked on ChooseMaterTypeActivity and ChooseMaterialNameActivity, and the picks
 * come back through onNewIntent, which cascades them into the items. The last non-empty material
 * code is cached in the "saveCode" preferences file, and the whole file is cleared in onDestroy.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.pouringmanage.ComMixDetailBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;

/**
 * 添加配合比
 */
public class AddMaterialActivity extends BaseActivity  {
    /**
     * 标题栏
     */
    private TitleBarView titleBar;
    /**
     * 材料类型
     */
    private ItemView addMaterialTypeItem;
    /**
     * 材料类型名称
     */
    private ItemView materialTypeItem;
    /**
     * 材料名称
     */
    private ItemView materialNameItem;
    /**
     * 材料编号
     */
    private ItemView materialCodeItem;
    /**
     * 材料数量
     */
    private ItemEditorView materialNumberEditor;
    /**
     * 提交按钮
     */
    private Button commitButton;
    /**
     * 编辑时需要获取的对象
     */
    private ComMixDetailBean.MaterialList editMaterial;
    /**
     * 材料类型编号和名称
     */
    private String materialType = "", materialName = "", materialCode = "";
    /**
     * The category code and name come from the edit or view bean or from a later onNewIntent. The
     * code is passed to both pickers and submitted, while the submitted category name is read from
     * addMaterialTypeItem instead.
     */
    private String materialCategoryCode, materialCategoryName;
    /**
     * Holds the value of the "edit" launch extra. It is forwarded under the same key on submit
     * only when non-empty, so the key is absent when adding.
     */
    private String editId;
    /**
     * The material's unit is taken from the edit or view bean or from onNewIntent, and is passed
     * through unchanged on submit.
     */
    private String unit="";

    /**
     * 查看原材料
     */
    private ComMixDetailBean.MaterialList lookMaterial;
    /**
     * 缓存编号
     */
    private SharedPreferences preferences;
    /**
     * Editor for the "saveCode" file; onNewIntent uses it to store the latest non-empty material
     * code.
     */
    private SharedPreferences.Editor preferencesEditor;
    private AppCompatEditText keyEditText;


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_material_ratio;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Any of these extras may be absent. With none of them, editId and both beans stay null
        // and the screen works in add mode.
        editId = getIntent().getStringExtra("edit");
        editMaterial = (ComMixDetailBean.MaterialList) getIntent().getSerializableExtra("list");
        lookMaterial = (ComMixDetailBean.MaterialList) getIntent().getSerializableExtra("lookMater");
        // AddMaterialExpActivity also opens the "saveCode" file, so both screens read, write and
        // clear the same cached "materialCode" entry.
        preferences = getSharedPreferences("saveCode", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        commitButton = findViewById(R.id.btn_commit);

        materialTypeItem = findViewById(R.id.item_material_type_name);
        materialNameItem = findViewById(R.id.item_material_name);
        materialCodeItem = findViewById(R.id.item_material_code);
        materialNumberEditor = findViewById(R.id.item_material_number);
        addMaterialTypeItem = findViewById(R.id.item_add_mater_type);
        keyEditText = findViewById(R.id.et_key);
    }


    /**
     * Edit mode and view mode are tested independently. If both beans were present, the view block
     * runs second, and its values and locked state win.
     */
    @Override
    protected void initDefaultValues() {
        /**
         * 添加编辑
         */
        if (editMaterial != null) {
            materialCategoryName = editMaterial.getMaterialCategoryName();
            materialCategoryCode = editMaterial.getMaterialCategoryCode();
            titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.ddit_material), "");
            // Only the category is locked when editing, so type, name and quantity can still be
            // changed without picking a category again.
            addMaterialTypeItem.setEnabled(false);
            materialTypeItem.setValue(editMaterial.getMaterialName());
            materialNameItem.setValue(editMaterial.getMaterialName());
            materialCodeItem.setValue(editMaterial.getMaterialCode());
            materialNumberEditor.setValue(editMaterial.getDesignQuantity());
            addMaterialTypeItem.setValue(editMaterial.getMaterialCategoryName());
            unit=editMaterial.getUnit();
        }

        if (lookMaterial != null) {
            materialCategoryName = lookMaterial.getMaterialCategoryName();
            materialCategoryCode = lookMaterial.getMaterialCategoryCode();
            titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.see_material), "");
            materialTypeItem.setValue(lookMaterial.getMaterialName());
            materialNameItem.setValue(lookMaterial.getMaterialName());
            materialCodeItem.setValue(lookMaterial.getMaterialCode());
            materialNumberEditor.setValue(lookMaterial.getDesignQuantity());
            addMaterialTypeItem.setValue(lookMaterial.getMaterialCategoryName());
            // View mode hides the commit button and disables all five items, so nothing can be
            // changed or resubmitted.
            commitButton.setVisibility(View.GONE);
            unit=lookMaterial.getUnit();
            materialTypeItem.setEnabled(false);
            materialNameItem.setEnabled(false);
            materialCodeItem.setEnabled(false);
            materialNumberEditor.setEnabled(false);
            addMaterialTypeItem.setEnabled(false);

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Picks are applied to the items only when isRight is true. The other extras are still
        // read, and the cached code is still updated, either way.
        boolean isRight = intent.getBooleanExtra("isRight", false);
        // Each extra missing from the intent overwrites its field with null. The cached preference
        // below is what keeps the last non-empty code across such intents.
        materialType = intent.getStringExtra("materialTpe");
        materialName = intent.getStringExtra("materialName");
        materialCode = intent.getStringExtra("materialCode");
        materialCategoryCode = intent.getStringExtra("materialCategoryCode");
        materialCategoryName = intent.getStringExtra("materialCategoryName");
        unit = intent.getStringExtra("unit");
        String ingredType = intent.getStringExtra("ingred_type_name");
        String ingredMater = intent.getStringExtra("ingred_supplies_name");
        if (!TextUtils.isEmpty(materialCode)) {
            preferencesEditor.putString("materialCode", materialCode);
            preferencesEditor.commit();
        }
        String showMaterialCode = intent.getStringExtra("showMaterialCode");
        // The three blocks run in order, and each coarser pick resets the finer items. A category
        // resets type and name to the choose prompt and the code to the auto-acquire prompt; a
        // type resets name and code; a name sets the code to showMaterialCode. When one intent
        // carries several picks, the later blocks overwrite what the earlier ones just reset.
        if (isRight) {
            if (!TextUtils.isEmpty(materialCategoryName)) {
                addMaterialTypeItem.setValue(materialCategoryName);
                materialTypeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice));
                materialNameItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice));
                materialCodeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_automatic_acquisition));
            }
            if (!TextUtils.isEmpty(ingredType)) {
                materialTypeItem.setValue(ingredType);
                materialNameItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice));
                materialCodeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_automatic_acquisition));
            }
            if (!TextUtils.isEmpty(ingredMater)) {
                materialNameItem.setValue(ingredMater);
                materialCodeItem.setValue(showMaterialCode);
            }
        }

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

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onError2();
            }
        });

        addMaterialTypeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The category is picked on ChooseMaterTypeActivity, which is opened without
                // parameters.
                ToolUtils.openActivity(AddMaterialActivity.this, ChooseMaterTypeActivity.class);
            }
        });

        materialTypeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank category item makes the click do nothing. The choose prompt shows a
                // toast instead. Only a real category opens the type list.
                if (!TextUtils.isEmpty(addMaterialTypeItem.getValue().trim())) {
                    if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(addMaterialTypeItem.getValue())) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_type_of_ingredients));
                        return;
                    }
                    // codeLevel "2" is sent when listing types, and addMaterial "3" plus the
                    // category code and name travel with it. params is the inherited map, replaced
                    // on every click.
                    params = new HashMap<String, Object>(10);
                    params.put("codeLevel", "2");
                    params.put("addMaterial", "3");
                    params.put("materialCategoryCode", materialCategoryCode);
                    params.put("materialCategoryName", materialCategoryName);
                    ToolUtils.openActivityClearTop(AddMaterialActivity.this, ChooseMaterialNameActivity.class, params);
                }
            }
        });
        materialNameItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name list requires a chosen type, and this check only compares the type item
                // against the choose prompt.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(materialTypeItem.getValue())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_name_of_ingredients_categories));
                } else {
                    params = new HashMap<String, Object>(10);
                    // codeLevel "6" is sent when listing names. The cached code is preferred, and
                    // the materialCode field is the fallback when the cache is empty.
                    params.put("codeLevel", "6");
                    params.put("addMaterial", "3");
                    String materialCode = preferences.getString("materialCode", "");
                    if (TextUtils.isEmpty(materialCode)) {
                        params.put("materialCode", AddMaterialActivity.this.materialCode);
                    } else {
                        params.put("materialCode", materialCode);
                    }
                    params.put("materialCategoryCode", materialCategoryCode);
                    params.put("materialCategoryName", materialCategoryName);
                    ToolUtils.openActivityClearTop(AddMaterialActivity.this, ChooseMaterialNameActivity.class, params);
                }
            }
        });

    }


    @Override
    public void handleBackPress() {
        finish();
    }


    @Override
    public void handleNetworkChange(int status, boolean isAvailable) {

    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);

    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        // Shows the server message without calling super.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }


    /**
     * 提交信息
     */
    private void onError2() {
        // Checks run in display order and stop at the first failure. Category, type and name must
        // not still show the choose prompt, and the quantity text must not be empty.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(addMaterialTypeItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_type_of_ingredients));
            return;
        }
        if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(materialTypeItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_name_of_ingredients_categories));
            return;
        }
        if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(materialNameItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice_dosing_material_name));
            return;
        }
        if ("".equals(materialNumberEditor.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_theoretical_mix_number));
            return;
        }

        // The entry leaves as intent extras for AddMixRatioActivity. isRight true mirrors the flag
        // that this screen's own onNewIntent requires before it applies picks.
        params = new HashMap<String, Object>(10);
        params.put("othermaterialName", materialNameItem.getValue());
        // The code is read from the display item, which holds either showMaterialCode from a name
        // pick or the code loaded from the bean.
        params.put("othermaterialCode", materialCodeItem.getValue());
        params.put("designQuantity", materialNumberEditor.getText());
        params.put("materialCategoryName", addMaterialTypeItem.getValue());
        params.put("materialCategoryCode", materialCategoryCode);
        if (!TextUtils.isEmpty(editId)) {
            params.put("edit", editId);
        }
        params.put("unit",unit);
        params.put("isRight", true);
        ToolUtils.openActivityClearTop(this, AddMixRatioActivity.class, params);

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the file on destroy keeps this session's code out of the next one. Because the
        // file is shared, this also wipes any code cached by AddMaterialExpActivity.
        preferences.edit().clear().commit();
    }


}
