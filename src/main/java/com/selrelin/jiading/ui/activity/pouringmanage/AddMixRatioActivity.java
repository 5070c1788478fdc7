/*
 * Lets the user create a theoretical concrete mix ratio, or view an existing one and then edit it,
 * and submits the result to the server. An intent that carries a non-empty "lookMix" extra opens a
 * read-only view: initDefaultValues locks the inputs and requests GetTheoryDetail, and
 * onDataSuccess fills the header items and the material list. The title-bar icon switches that
 * view into editing for good. Values from the material pickers come back through onNewIntent,
 * which sets the header items or adds or overwrites a row in materialList. materialList is the
 * list the adapter shows, so every change to it ends with an adapter refresh. onError2 checks the
 * form and sends AddOrUpdateTheoryRatio, and a successful reply closes the screen.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouringmanage.ComMixDetailBean;
import com.selrelin.jiading.ui.adapter.pouringmanage.MaterialListAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddMixRatioActivity extends BaseActivity implements XswipeRefreshLayout.OnRefreshListener {

    private RecyclerView recyclerView;
    private ConstraintLayout constraintLayout;
    private TitleBarView titleBar;
    private Button commitButton;
    private ItemView materialDetailItem;                     //    物料清单
    private ItemView materialTypeItem;                       //    物料名称
    private ItemView materialCodeItem;                       //    物料编码
    private ItemView materialAbbreviationItem;               //    物料简名
    private ItemView materialNumberItem;                     //    物料型号
    private ItemEditorView mixNameEditor;                    //    配理名称
    private EditText designSlumpMin, designSlumpMax;                //    设计坍落度

    /**
     * Set to true only by the title-bar icon or text click and never set back here; it picks the
     * success toast wording, is passed to the adapter with each update, and makes row taps do
     * nothing.
     */
    private boolean editing;
    private MaterialListAdapter materialAdapter;
    /**
     * Copied from the latest intent in onNewIntent; the first four describe the concrete product
     * in the header items, while the other* pair, designQuantity and unit describe one material
     * row.
     */
    private String materialName, materialCode, materialJName, materialNumber, otherMaterialName, otherMaterialCode, designQuantity, unit;
    /**
     * Handed to the adapter in initData; when the detail loads it is replaced by the server's
     * list, which is then passed on through updateData.
     */
    private List<ComMixDetailBean.MaterialList> materialList;
    private List<ComMixDetailBean.MaterialList> pendingMaterials;
    private ComMixDetailBean mixDetail;
    /**
     * Code of the row whose deletion was last confirmed.
     */
    private String removedMaterialCode;
    /**
     * Taken from the "lookMix" extra; a non-empty value means an existing ratio is being viewed,
     * and it is also given to the adapter.
     */
    private String mixId;
    /**
     * Identifies the ratio both in the detail request and in the submitted body.
     */
    private String proportionCode;
    private String categoryCode;
    private String categoryName;
    private String editFlag;
    /**
     * The exact row object sent to AddMaterialActivity by onEditClick; onNewIntent finds it again
     * by object identity, not by its code.
     */
    private ComMixDetailBean.MaterialList editingMaterial;


    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        constraintLayout = findViewById(R.id.cons);
        titleBar = findViewById(R.id.title_view);
        commitButton = findViewById(R.id.btn_commit);
        mixNameEditor = findViewById(R.id.item_pei_name);
        materialDetailItem = findViewById(R.id.item_material_list_detail);
        materialTypeItem = findViewById(R.id.item_material_type_name);
        materialCodeItem = findViewById(R.id.item_material_code);
        materialAbbreviationItem = findViewById(R.id.item_material_jianname);
        materialNumberItem = findViewById(R.id.item_material_number);
        designSlumpMin = findViewById(R.id.et_des1);
        designSlumpMax = findViewById(R.id.et_des2);
    }

    @Override
    public void initEvent() {
        materialTypeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onNewIntent fills the header items from any returned intent whose isRight extra
                // is true.
                params = new HashMap<>(10);
                params.put("codeLevel", "6");
                ToolUtils.openActivityClearTop(AddMixRatioActivity.this, ChooseMaterialNameActivity.class, params);
            }
        });
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                onIconClick();
            }

            @Override
            public void onIconClick() {
                // Enables the inputs, shows the commit button as a finish-edit button and hides
                // the title icon and text, so the switch cannot be made a second time.
                editing = true;
                commitButton.setVisibility(View.VISIBLE);
                commitButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.edid_finish));
                titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.editing_theory_mix));
                titleBar.setIconShow(false);
                titleBar.setTextShow(false);
                mixNameEditor.setEnabled(true);
                materialDetailItem.setEnabled(true);
                materialDetailItem.setValue(R.string.add_material);
                //设置编辑可用
                materialTypeItem.setEnabled(true);
                designSlumpMin.setEnabled(true);
                designSlumpMax.setEnabled(true);
                // The adapter is refreshed only when rows exist, so it can draw them in editing
                // form; an empty list is left as it is.
                if (materialList != null && materialList.size() > 0) {
                    materialAdapter.updateData(materialList, editing);
                }
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onError2();
            }
        });

        materialDetailItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs the same header, slump and name checks as onError2, but not the
                // material-list check, so a row can be added only once the rest of the form is
                // filled in.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(materialTypeItem.getValue())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice_material_name));
                    return;
                }
                if ("".equals(designSlumpMin.getText().toString().trim())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_design_slump));
                    return;
                }
                if ("".equals(designSlumpMax.getText().toString().trim())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_design_slump));
                    return;
                }
                if ("".equals(mixNameEditor.getText())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_theoretical_mix_name));
                    return;
                }
                params = new HashMap<>(10);
                // An empty edit value, unlike the "1" that onEditClick sends, makes onNewIntent
                // add the returned material as a new row.
                params.put("edit", "");
                ToolUtils.openActivityClearTop(AddMixRatioActivity.this, AddMaterialActivity.class, params);
            }
        });
        materialAdapter.setOnItemClickListener(new MaterialListAdapter.OnMaterialActionListener() {

            @Override
            public void onItemClick(ComMixDetailBean.MaterialList material, int position) {
                // While editing, a tap does nothing; otherwise a row opens read-only under
                // "lookMater", but only when an existing ratio is being viewed.
                if (editing) {
                    return;
                }
                if (!TextUtils.isEmpty(mixId)) {
                    Intent intent = new Intent(AddMixRatioActivity.this, AddMaterialActivity.class);
                    intent.putExtra("lookMater", material);
                    startActivity(intent);
                }

            }

            @Override
            public void onDeleteClick(ComMixDetailBean.MaterialList material, int position) {
                ConfirmDialog dialog = new ConfirmDialog(
                        AddMixRatioActivity.this,
                        ToolUtils.getStringRes(getBaseContext(), R.string.are_you_sure_you_want_to_delete_it_Please_be_careful),
                        ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                        ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Removes the first row with this material code and then redraws the whole
                        // list.
                        removedMaterialCode = material.getMaterialCode();
                        findIndex(removedMaterialCode);
                        materialAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }

            @Override
            public void onEditClick(ComMixDetailBean.MaterialList material, int position) {
                // Stored so that onNewIntent overwrites this row in place when the edited material
                // comes back.
                editingMaterial = material;
                Intent intent = new Intent(AddMixRatioActivity.this, AddMaterialActivity.class);
                intent.putExtra("list", material);
                intent.putExtra("edit", "1");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A non-empty value here makes initDefaultValues set up the read-only view and load the
        // detail.
        mixId = getIntent().getStringExtra("lookMix");
        proportionCode = getIntent().getStringExtra("proportionCode");
        materialList = new ArrayList<>();
        pendingMaterials = new ArrayList<>();
        // The adapter holds this same list object, so in-place changes to materialList show up
        // after a refresh.
        materialAdapter = new MaterialListAdapter(AddMixRatioActivity.this, materialList, mixId);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.app_divider_color)));
        recyclerView.setAdapter(materialAdapter);
        // Read-only view: the inputs stay disabled until the title-bar icon turns on editing.
        if (!TextUtils.isEmpty(mixId)) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.look_at_the_theoretical_mix));
            commitButton.setVisibility(View.GONE);
            mixNameEditor.setEnabled(false);
            materialDetailItem.setEnabled(false);
            materialDetailItem.setValue("");
            //设置编辑不可用
            materialTypeItem.setEnabled(false);
            designSlumpMin.setEnabled(false);
            designSlumpMax.setEnabled(false);
            // The detail is requested by proportionCode; the reply is handled in the
            // GetTheoryDetail branch of onDataSuccess.
            Map map = new HashMap<>(10);
            map.put("proportionCode", proportionCode);
            showDefaultLoading();
            sendRequest(URLManager.GetTheoryDetail, map);
            titleBar.setIconShow(true);
            titleBar.setTextShow(true);
            titleBar.setIcon(R.mipmap.ic_white_edit);
        }

    }

    @Override
    public void handleNetworkChange(int statue, boolean isConnect) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult objResult) {
        super.onDataSuccess(request, objResult);
        dismissLoading();
        // The two requests sent from this screen are told apart by their action value; a
        // successful save shows a toast chosen by editing and then closes the screen.
        if (request.getAction() == URLManager.AddOrUpdateTheoryRatio.action) {
            if (editing) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.modified_theory_mix_ratio_successfully));
            } else {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.add_theory_mix_ratio_successfully));
            }
            finish();
        } else if (request.getAction() == URLManager.GetTheoryDetail.action) {
            // A null result means the data could not be decoded; the format-error message is shown
            // and the screen stays empty.
            mixDetail = (ComMixDetailBean) JsonFormat.decodeData(objResult.getData(), ComMixDetailBean.class);
            if (mixDetail == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            materialTypeItem.setValue(mixDetail.getConcreteProportionName());
            materialCodeItem.setValue(mixDetail.getConcreteMaterialCode());
            materialAbbreviationItem.setValue(mixDetail.getConcreteAbbreviationName());
            materialNumberItem.setValue(mixDetail.getConcreteTypeName());
            mixNameEditor.setValue(mixDetail.getProportionName());
            String designSlump = mixDetail.getConcreteDesginSlump();
            // The slump is stored as "min-max"; for example, "160-200" splits into "160" and
            // "200", which is the same form that onError2 builds when submitting.
            String[] part = designSlump.split("-");
            designSlumpMin.setText(part[0]);
            designSlumpMax.setText(part[1]);
            // From here on, the rows that this screen adds, edits and deletes belong to the
            // server's list, not to the list the adapter was built with.
            materialList = mixDetail.getMaterialList();
            materialAdapter.updateData(materialList, editing);
        }
    }


    @Override
    public void onDataFailure(HttpUtils request, SimpleResult objResult) {
        super.onDataFailure(request, objResult);
        dismissLoading();
        // Shows the message from the failed result.
        ToastHelper.showToast(objResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Called after every request, whether it succeeded or failed, so the loading indicator is
        // always closed.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_mix_ratio;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent whose isRight extra is true updates the header items below; a material
        // row is handled by its own check.
        boolean isRight = intent.getBooleanExtra("isRight", false);
        materialName = intent.getStringExtra("materialName");
        materialCode = intent.getStringExtra("materialCode");
        materialJName = intent.getStringExtra("materialJName");
        materialNumber = intent.getStringExtra("materialNumber");
        otherMaterialName = intent.getStringExtra("othermaterialName");
        otherMaterialCode = intent.getStringExtra("othermaterialCode");
        designQuantity = intent.getStringExtra("designQuantity");
        unit = intent.getStringExtra("unit");
        categoryCode = intent.getStringExtra("materialCategoryCode");
        categoryName = intent.getStringExtra("materialCategoryName");
        editFlag = intent.getStringExtra("edit");
        // A material row is changed only when othermaterialCode is present, so an intent that
        // carries only header values skips this block.
        if (!TextUtils.isEmpty(otherMaterialCode)) {
            if (!TextUtils.isEmpty(editFlag)) {
                // In edit mode the returned material overwrites only the entry whose edit was
                // started from onEditClick.
                for (int i = 0; i < materialList.size(); i++) {
                    // Identity comparison matches only the object stored by onEditClick; another
                    // row with the same code is not touched. The add time is reset to now.
                    if (materialList.get(i) == editingMaterial) {
                        materialList.get(i).setMaterialName(otherMaterialName);
                        materialList.get(i).setMaterialCode(otherMaterialCode);
                        materialList.get(i).setDesignQuantity(designQuantity);
                        materialList.get(i).setAddTime(formatTime(System.currentTimeMillis()));
                        materialList.get(i).setUnit(unit);
                        materialList.get(i).setMaterialCategoryCode(categoryCode);
                        materialList.get(i).setMaterialCategoryName(categoryName);
                    }
                }
                materialAdapter.updateData(materialList, editing);
            } else {
                ComMixDetailBean comMixDetailBean = new ComMixDetailBean();
                // MaterialList is an inner class, so it is created through a ComMixDetailBean
                // instance; the new row is stamped with the current time.
                ComMixDetailBean.MaterialList materialList1 = comMixDetailBean.new MaterialList(otherMaterialName, otherMaterialCode, designQuantity, formatTime(System.currentTimeMillis()), unit, categoryCode, categoryName);
                materialList.add(materialList1);
                materialAdapter.updateData(materialList, editing);
            }

        }
        // The code item shows showMaterialCode, not the materialCode field read above.
        String showMaterialCode = intent.getStringExtra("showMaterialCode");
        if (isRight) {
            if (!TextUtils.isEmpty(materialName)) {
                materialTypeItem.setValue(materialName);
                // Choosing a material also replaces the mix name with the material name, and the
                // user can change it afterwards.
                mixNameEditor.setValue(materialName);
            }
            if (!TextUtils.isEmpty(showMaterialCode)) {
                materialCodeItem.setValue(showMaterialCode);
            }
            if (!TextUtils.isEmpty(materialJName)) {
                materialAbbreviationItem.setValue(materialJName);
            }
            if (!TextUtils.isEmpty(materialNumber)) {
                materialNumberItem.setValue(materialNumber);
            }
        }
    }

    //    验证提交前
    private void onError2() {
        // The checks run in order, and the first one that fails shows a toast and stops: material
        // chosen, both slump bounds filled in, mix name filled in, then at least one material row.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(materialTypeItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice_material_name));
            return;
        }
        if ("".equals(designSlumpMin.getText().toString().trim())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_design_slump));
            return;
        }

        if ("".equals(designSlumpMax.getText().toString().trim())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_design_slump));
            return;
        }
        if ("".equals(mixNameEditor.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_program_name));
            return;
        }
        // Rows may come from the local list or from the loaded detail; the save is blocked only
        // when both are empty.
        if ((materialList == null || materialList.size() == 0) && (mixDetail == null || mixDetail.getMaterialList().size() == 0)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_add_material));
            return;
        }
        Map map = new HashMap<>(10);
        map.put("concreteMaterialCode", materialCodeItem.getValue());
        map.put("concreteProportionName", materialTypeItem.getValue());
        map.put("concreteAbbreviationName", materialAbbreviationItem.getValue());
        map.put("concreteTypeName", materialNumberItem.getValue());
        // Built from the trimmed bounds; for example, 160 and 200 give "160-200", which is what
        // the detail loader splits apart again.
        map.put("concreteDesginSlump", designSlumpMin.getText().toString().trim() + "-" +
                designSlumpMax.getText().toString().trim());
        map.put("proportionName", mixNameEditor.getText().trim());
        map.put("proportionCode", proportionCode);
        // The local list is sent when it has rows; otherwise the list from the loaded detail is
        // sent.
        if (materialList != null && materialList.size() > 0) {
            map.put("materialList", materialList);
        } else {
            map.put("materialList", mixDetail.getMaterialList());
        }
        showDefaultLoading();
        sendRequest(URLManager.AddOrUpdateTheoryRatio, map);
    }

    /**
     * Formats an epoch time in milliseconds as local time to the minute with the pattern
     * yyyy-MM-dd HH:mm; if formatting throws, the empty starting value is returned.
     */
    public static String formatTime(long lt) {
        String res = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            res = simpleDateFormat.format(new Date(lt + 0L));
        } catch (Exception e) {

        }
        return res;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Removes at most one row, the first match, and stops there; it does not refresh the adapter,
     * so the caller must do that, as the delete confirmation does.
     */
    public void findIndex(String materialCode) {
        for (int i = 0; i < materialList.size(); i++) {
            if (materialList.get(i).getMaterialCode() == materialCode) {
                materialList.remove(i);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
