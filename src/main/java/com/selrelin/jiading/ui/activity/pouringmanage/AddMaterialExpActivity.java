/*
 * Records a moisture-content test for one material: two samples weighed before and after drying,
 * each giving (before − after) × 100 / after, plus their average. With an "id" extra, it loads the
 * stored test from Get_GetContainWaterDetail and shows it read-only, and the title-bar icon then
 * unlocks the code and weights for editing. Without an id, the form starts empty for adding.
 * Category and material are picked on ChooseMaterialNameActivity and returned through onNewIntent,
 * which caches the material code in the "saveCode" preferences. onError2 validates the inputs,
 * then posts the four weights and the code to Get_SubmitContainWaterRatio, and the screen finishes
 * on success.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouringmanage.MaterialWaterDetailBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加含水率
 */
public class AddMaterialExpActivity extends BaseActivity {

    /***
     * 标题栏
     */
    private TitleBarView titleBar;
    /**
     * 材料类型名称
     */
    private ItemView materialTypeItem;
    /**
     * 材料内容
     */
    private RelativeLayout contentLayout;
    /**
     * Shows the picked material name. onError2 treats empty text or the choose prompt as nothing
     * picked.
     */
    private TextView contentText;

    /**
     * 材料编号
     */
    private ItemView materialCodeItem;
    /**
     * 标题
     */
    private ItemView xglTitleItem;
    /**
     * 烘干前试样1
     */
    private ItemEditorView beforeSample1Editor;
    /**
     * 烘干前试样2
     */
    private ItemEditorView beforeSample2Editor;
    /**
     * 烘干后试样1
     */
    private ItemEditorView afterSample1Editor;
    /**
     * 烘干后试样2
     */
    private ItemEditorView afterSample2Editor;
    /**
     * 试样结果1
     */
    private ItemView resultSample1Item;
    /**
     * 试样结果2
     */
    private ItemView resultSample2Item;
    /**
     * 结果
     */
    private ItemView resultItem;
    /**
     * 确认按钮
     */
    private AppCompatButton confirmButton;
    /**
     * 材料编号
     */
    private String materialCode = "";


    /**
     * Set by onNewIntent from the "materialTpe" and "materialName" extras, and used only to decide
     * which items that intent updates.
     */
    private String materialTypeName = "", materialName = "";
    /**
     * Holds the level last requested from the picker: "2" for categories and "6" for materials.
     */
    private String codeLevel = "";
    //添加标记
    private String addMaterialFlag;

    //耗材id
    private String materialId;
    /**
     * Set once the title-bar icon switches to edit mode and never reset. It only selects which
     * success toast the submission shows.
     */
    private boolean editing;
    //缓存编号
    private SharedPreferences preferences;
    /**
     * Editor for the shared "saveCode" file, written by onNewIntent.
     */
    private SharedPreferences.Editor preferencesEditor;
    private AppCompatEditText keyEditText;


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_material_exp;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A non-empty "id" means a saved test is being viewed. A non-empty "addMaterial" hides the
        // edit icon in initDefaultValues.
        materialId = getIntent().getStringExtra("id");
        addMaterialFlag = getIntent().getStringExtra("addMaterial");
        preferences = getSharedPreferences("saveCode", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
    }

    @Override
    public void initView() {
        keyEditText = findViewById(R.id.et_key);
        confirmButton = findViewById(R.id.btn_confirm);
        titleBar = findViewById(R.id.title_view);
        materialTypeItem = findViewById(R.id.item_material_type_name);
        contentLayout = findViewById(R.id.rl_content);
        contentText = findViewById(R.id.tv_content);
        materialCodeItem = findViewById(R.id.item_material_code);
        xglTitleItem = findViewById(R.id.item_xgl_title);
        beforeSample1Editor = findViewById(R.id.item_before_xjl_sample1);
        beforeSample2Editor = findViewById(R.id.item_before_xjl_sample2);
        afterSample1Editor = findViewById(R.id.item_after_xjl_sample1);
        afterSample2Editor = findViewById(R.id.item_after_xjl_sample2);
        resultSample1Item = findViewById(R.id.item_result_xjl_sample1);
        resultSample2Item = findViewById(R.id.item_result_xjl_sample2);
        resultItem = findViewById(R.id.item_result_xjl);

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
                // Switching to edit mode copies the displayed code into materialCode, so the
                // material picker has a fallback code. It also shows the confirm button, keeps
                // category and material locked, and unlocks the code and all four weights.
                editing = true;
                titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.edit_material_test_data));
                confirmButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.edid_finish));
                titleBar.setIconShow(false);
                materialCode = materialCodeItem.getValue();
                confirmButton.setVisibility(View.VISIBLE);
                materialTypeItem.setEnabled(false);
                contentLayout.setEnabled(false);
                materialCodeItem.setEnabled(true);
                beforeSample1Editor.setEnabled(true);
                beforeSample2Editor.setEnabled(true);
                afterSample1Editor.setEnabled(true);
                afterSample2Editor.setEnabled(true);
            }

            @Override
            public void onTextClick() {

            }

        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onError2();
            }
        });

        materialTypeItem.setOnClickListener(v -> {
            // codeLevel "2" with an empty code lists categories. addWater "1" accompanies both
            // picker requests from this screen.
            params = new HashMap<String, Object>(10);
            codeLevel = "2";
            params.put("codeLevel", codeLevel);
            params.put("materialCode", "");
            params.put("addWater", "1");
            ToolUtils.openActivityClearTop(AddMaterialExpActivity.this, ChooseMaterialNameActivity.class, params);
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Materials can be listed only after a category is chosen. The cached code is
                // preferred over the field, as in AddMaterialActivity.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(materialTypeItem.getValue())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_name_of_material_type));
                } else {
                    params = new HashMap<String, Object>(10);
                    codeLevel = "6";
                    params.put("codeLevel", codeLevel);
                    params.put("addWater", "1");
                    String materialCode = preferences.getString("materialCode", "");
                    if (TextUtils.isEmpty(materialCode)) {
                        params.put("materialCode", AddMaterialExpActivity.this.materialCode);
                    } else {
                        params.put("materialCode", materialCode);
                    }
                    ToolUtils.openActivityClearTop(AddMaterialExpActivity.this, ChooseMaterialNameActivity.class, params);
                }
            }
        });
        // Wires both samples. Each before/after pair recomputes its own result and, when possible,
        // the average with the other sample's result.
        bindListeners(beforeSample1Editor, afterSample1Editor, beforeSample2Editor, afterSample2Editor,
                resultSample1Item, resultSample2Item, resultItem);
    }

    /**
     * 样本之间的绑定
     *
     * @param before1Editor 试样1 前
     * @param after1Editor  试样 1 后
     * @param before2Editor 试样 2 前
     * @param after2Editor  试样 2 后
     * @param result1Item   试样 1 结果
     * @param result2Item   试样 2结果
     * @param resultItem    试样结果
     */
    private void bindListeners(ItemEditorView before1Editor, ItemEditorView after1Editor, ItemEditorView before2Editor, ItemEditorView after2Editor, ItemView result1Item, ItemView result2Item, ItemView resultItem) {
        // The second call swaps the result arguments. Sample 2's editors therefore write result2
        // and read result1 as the partner value.
        bindCalculation(before1Editor, after1Editor, result1Item, result2Item, resultItem);
        bindCalculation(before2Editor, after2Editor, result2Item, result1Item, resultItem);
    }

    /**
     * @param editorA     试样A
     * @param editorB     试样B
     * @param result1Item Item A结果
     * @param result2Item Item B结果
     * @param resultItem  平均值
     */
    private void bindCalculation(ItemEditorView editorA, ItemEditorView editorB, ItemView result1Item, ItemView result2Item, ItemView resultItem) {
        // editorA's listener repeats updateResult inline, so both weights of a pair trigger the
        // same recomputation.
        editorA.addOnStatusListener(new ItemEditorView.OnStatusChangeListener() {
            @Override
            public void onStatusChange() {
                // Example: before 105 and after 100 give (105 − 100) × 100 / 100 = 5.00. An
                // invalid pair yields -1 and shows "-1.00". The partner's later parse reads that
                // back as -1, which keeps the average on the automatic-calculation prompt.
                float val = calcDeviationPercent(editorA, editorB);
                result1Item.setValue(String.format("%.02f", val));
                // The average is touched only once the partner result has left its prompt. With
                // results 5.00 and 3.00, it shows 4.00.
                if (!ToolUtils.getStringRes(getBaseContext(), R.string.automatic_calculation).equals(result2Item.getValue())) {
                    float val2 = ToolUtils.parseFloatOrDefault(result2Item.getValue(), 0);
                    if (val != -1f && val2 != -1f) {
                        float avg = (val + val2) / 2;
                        resultItem.setValue(String.format("%.02f", avg));
                    } else {
                        resultItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.automatic_calculation));
                    }
                }
            }
        });
        editorB.addOnStatusListener(() -> updateResult(editorA, editorB, result1Item, result2Item, resultItem));
    }

    /**
     * 更新结果显示
     *
     * @param editorA    编辑器A
     * @param editorB    编辑器B
     * @param result1Item Item A结果
     * @param result2Item Item B结果
     * @param resultItem  平均值结果
     */
    private void updateResult(ItemEditorView editorA, ItemEditorView editorB, ItemView result1Item, ItemView result2Item, ItemView resultItem) {
        float val = calcDeviationPercent(editorA, editorB);
        result1Item.setValue(String.format("%.02f", val));

        if (!ToolUtils.getStringRes(getBaseContext(), R.string.automatic_calculation).equals(result2Item.getValue())) {
            // An unparseable partner value defaults to 0, not -1, so it is averaged as zero.
            float val2 = ToolUtils.parseFloatOrDefault(result2Item.getValue(), 0);
            if (val != -1f && val2 != -1f) {
                float avg = (val + val2) / 2;
                resultItem.setValue(String.format("%.02f", avg));
            } else {
                resultItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.automatic_calculation));
            }
        }
    }

    /**
     * 计算两个输入框之间的偏差百分比
     *
     * @param editor1 输入框1
     * @param editor2 输入框2
     * @return 偏差百分比结果
     */
    private float calcDeviationPercent(ItemEditorView editor1, ItemEditorView editor2) {
        // Returns the sentinel -1 when either text is null, empty or a prompt, or when either
        // number is not positive. An unparseable text parses to -1 and is caught by that same
        // test. The positive check also keeps the divisor f2 non-zero.
        String text1 = editor1.getText();
        if (text1 == null || "".equals(text1) || ToolUtils.getStringRes(getBaseContext(), R.string.activity_please_write).equals(text1)) {
            return -1;
        }
        String text2 = editor2.getText();
        if (text2 == null || "".equals(text2) || ToolUtils.getStringRes(getBaseContext(), R.string.automatic_calculation).equals(text2)) {
            return -1f;
        }
        float f1 = ToolUtils.parseFloatOrDefault(text1, -1f);
        float f2 = ToolUtils.parseFloatOrDefault(text2, -1f);
        if (f1 <= 0 || f2 <= 0) {
            return -1f;
        }
        // Every call passes the before weight first and the after weight second. The result is
        // therefore the weight lost on drying as a percentage of the dried weight.
        return (f1 - f2) * 100.0f / f2;
    }

    /**
     * @param id 耗材id
     */
    private void findIndex(String id) {
        // This is a local map, not the inherited params field.
        Map<String, Object> params = new HashMap<String, Object>(10);
        params.put("id", id);
        sendRequest(URLManager.Get_GetContainWaterDetail, params);
    }

    @Override
    protected void initDefaultValues() {
        // View mode hides the key field and the confirm button, then requests the test. The inputs
        // are locked only once the detail arrives.
        if (!TextUtils.isEmpty(materialId)) {
            keyEditText.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.view_material_test_data));
            findIndex(materialId);
        }
        if (!TextUtils.isEmpty(addMaterialFlag)) {
            titleBar.setIconShow(false);
        }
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
        // Submission and detail loading share this callback and are told apart by request action.
        if (request.getAction() == URLManager.Get_SubmitContainWaterRatio.action) {
            if (editing) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_results_of_moisture_content_test_were_edited_successfully));
            } else {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_test_result_of_added_moisture_content_is_successful));
            }
            finish();
        } else if (request.getAction() == URLManager.Get_GetContainWaterDetail.action) {
            // A payload that does not decode shows the request's format error and leaves the form
            // unchanged.
            MaterialWaterDetailBean bean = (MaterialWaterDetailBean) JsonFormat.decodeData(result.getData(), MaterialWaterDetailBean.class);
            if (bean == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            materialTypeItem.setValue(bean.getMaterialCategory());
            contentText.setText(bean.getMaterialName());
            materialCodeItem.setValue(bean.getMaterialCode());
            // Weights and per-sample results are shown with two decimals, while the average goes
            // through NumberUtils.formatValue.
            beforeSample1Editor.setValue(String.format("%.02f", bean.getBeforeSample1()));
            beforeSample2Editor.setValue(String.format("%.02f", bean.getBeforeSample2()));
            afterSample1Editor.setValue(String.format("%.02f", bean.getAfterSample1()));
            afterSample2Editor.setValue(String.format("%.02f", bean.getAfterSample2()));
            resultSample1Item.setValue(String.format("%.02f", bean.getContainWater1()));
            resultSample2Item.setValue(String.format("%.02f", bean.getContainWater2()));
            resultItem.setValue(NumberUtils.formatValue(bean.getContainWaterAvg()));
            // Every input is locked after loading. The title-bar icon's edit mode is what unlocks
            // the code and weights again.
            materialTypeItem.setEnabled(false);
            contentLayout.setEnabled(false);
            materialCodeItem.setEnabled(false);
            beforeSample1Editor.setEnabled(false);
            beforeSample2Editor.setEnabled(false);
            afterSample1Editor.setEnabled(false);
            afterSample2Editor.setEnabled(false);

        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    /**
     * 确认填写内容
     */
    private void onError2() {
        // Checks stop at the first failure, in this order: category, material, then each before
        // weight and each after weight.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(materialTypeItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_name_of_ingredients_categories));
            return;
        }

        if (TextUtils.isEmpty(contentText.getText()) || ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(contentText.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_name_of_the_material));
            return;
        }
        // Each weight's label is formatted with its sample number and passed to validateSample as
        // the toast suffix.
        if (!validateSample(beforeSample1Editor, ToolUtils.getStringFormatted(getBaseContext(), R.string.sample_of_fine_aggregate_before_drying, 1))) {
            return;
        }
        if (!validateSample(beforeSample2Editor, ToolUtils.getStringFormatted(getBaseContext(), R.string.sample_of_fine_aggregate_before_drying, 2))) {
            return;
        }
        if (!validateSample(afterSample1Editor, ToolUtils.getStringFormatted(getBaseContext(), R.string.sample_of_fine_aggregate_after_drying, 1))) {
            return;
        }
        if (!validateSample(afterSample2Editor, ToolUtils.getStringFormatted(getBaseContext(), R.string.sample_of_fine_aggregate_after_drying, 2))) {
            return;
        }

        // Only the four raw weight texts and the displayed code are sent; the computed results
        // stay on screen.
        Map<String, Object> hasMap = new HashMap<String, Object>(10);
        hasMap.put("beforeSample1", beforeSample1Editor.getText());
        hasMap.put("beforeSample2", beforeSample2Editor.getText());
        hasMap.put("afterSample1", afterSample1Editor.getText());
        hasMap.put("afterSample2", afterSample2Editor.getText());
        hasMap.put("materialCode",materialCodeItem.getValue());
        sendRequest(URLManager.Get_SubmitContainWaterRatio, hasMap);

    }

    /**
     * 验证输入框格式
     *
     * @param editor      输入框
     * @param errorSuffix 错误提示后缀
     * @return 是否有效
     */
    private boolean validateSample(ItemEditorView editor, String errorSuffix) {
        // Null, empty or prompt text asks the user to fill in the field. Any other text that does
        // not parse to a positive number, such as "0" or "abc", reports a format error.
        String text = editor.getText();
        if (text == null || "".equals(text) || ToolUtils.getStringRes(getBaseContext(), R.string.automatic_calculation).equals(text)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.activity_please_write) + errorSuffix);
            return false;
        }
        if (ToolUtils.parseFloatOrDefault(text, -1) <= 0) {
            ToastHelper.showToast(errorSuffix + ToolUtils.getStringRes(getBaseContext(), R.string.format_error));
            return false;
        }
        return true;
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Missing extras overwrite these fields with null, and only a non-empty code reaches the
        // cache.
        boolean isRight = intent.getBooleanExtra("isRight", false);
        materialTypeName = intent.getStringExtra("materialTpe");
        materialName = intent.getStringExtra("materialName");
        materialCode = intent.getStringExtra("materialCode");

        if (!TextUtils.isEmpty(materialCode)) {
            preferencesEditor.putString("materialCode", materialCode);
            preferencesEditor.commit();
        }
        String showMaterialCode = intent.getStringExtra("showMaterialCode");
        // A category pick clears the material and resets the code to the auto-acquire prompt. A
        // material pick then sets its name and showMaterialCode, overriding that reset when both
        // arrive in one intent.
        if (isRight) {
            if (!TextUtils.isEmpty(materialTypeName)) {
                materialTypeItem.setValue(materialTypeName);
                contentText.setText("");
                materialCodeItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.activity_automatic_acquisition));
            }

            if (!TextUtils.isEmpty(materialName)) {
                contentText.setText(materialName);
                materialCodeItem.setValue(showMaterialCode);
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the whole "saveCode" file, which AddMaterialActivity also uses.
        preferences.edit().clear().commit();
    }
}
