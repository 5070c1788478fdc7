/*
 * Runs a form that creates a new surrounding-rock grade change for a tunnel sub-item, or edits an
 * existing one, and submits it with carbon-copy recipients and a signature. In add mode it loads
 * base info (change number, work area, grade list), and the sub-item project arrives through
 * onNewIntent. In edit mode it instead loads the stored record identified by processOdd. Choices
 * cascade through requests: picking a grade fetches lining types, and picking a lining type
 * fetches material quantities. Each reply comes back to onDataSuccess, which branches on the
 * request's action. The fields subItemProject, materialInfoDetail, rockLevelValue and
 * liningTypeValue carry state between these steps and gate the lining-type, confirm and preview
 * actions.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.tunnel.AddWallRockBaseInfo;
import com.selrelin.jiading.model.tunnel.LiningTypes;
import com.selrelin.jiading.model.tunnel.ListMaterialInfo;
import com.selrelin.jiading.model.tunnel.MaterialInfo;
import com.selrelin.jiading.model.tunnel.MaterialInfoDetail;
import com.selrelin.jiading.model.tunnel.SubItemProjectBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileUtils;
import com.selrelin.jiading.utils.http.FileDownloader;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddWallRockChangeActivity extends BaseActivity  {
    private CommonTopBar topBar;
    private ItemView changeNoItem,workAreaItem,userItem,changeTimeItem,chooseSubItemItem,stakeItem,engineeringNameItem;
    /**
     * changeLengthItem is not typed by the user; the stake listeners write it as end stake minus
     * start stake, and its value is sent as changeLength to the quantity, preview and submit
     * requests.
     */
    private ItemView designLengthItem,levelItem,expandItem,designLiningTypeItem,changeLengthItem,engineeringDetailItem,detailToggleItem;
    private ItemEditorView startStakeEditor,endStakeEditor;
    private ItemSelectView rockLevelSelect,liningTypeSelect;
    private ItemCCpersonInputView ccPersonInput;
    private ItemSignInputView signInput;
    private AppCompatButton confirmButton;
    private EditText detailEditText;
    private RecyclerView materialRecycler;
    private LinearLayout materialContainer;

    /**
     * Reads a SubItemProjectBean from the extra subItemProjectBean. When one is present, it fills
     * the design rows, seeds both stake editors and sets subItemProject, which add mode then
     * requires before grade, lining-type or confirm actions. An intent without the extra leaves
     * every field unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        subItemProject = (SubItemProjectBean)intent.getSerializableExtra("subItemProjectBean");
        if(subItemProject != null){
            stakeItem.setValue(subItemProject.getStake());
            designLengthItem.setValue(subItemProject.getDesignLength());
            levelItem.setValue(subItemProject.getLevel());
            designLiningTypeItem.setValue(subItemProject.getDesignLiningType());
            startStakeEditor.setValue(subItemProject.getStartStake()+"");
            endStakeEditor.setValue(subItemProject.getEndStake()+"");
            engineeringNameItem.setValue(subItemProject.getEngineeringShortName());
        }
    }

    /**
     * Built in initDefaultValues over materialList. Responses refill that same list in place and
     * then notify, so materialList must not be reassigned once the adapter exists.
     */
    private DecoratedRecyclerAdapter<ListMaterialInfo> materialAdapter;

    /**
     * Null until a project arrives through onNewIntent; in add mode it supplies the
     * engineeringCode sent on submit.
     */
    private SubItemProjectBean subItemProject;

    /**
     * Filled from the base-info reply; supplies deptId for the sub-item picker and changeNo for
     * add-mode submissions.
     */
    private AddWallRockBaseInfo baseInfo;
    private List<ListMaterialInfo> materialList;
    /**
     * Grade entries pairing a display name with a code; the names fill the selector and the
     * matching code becomes rockLevelValue. It is set from either the base info or the loaded
     * record.
     */
    private List<AddWallRockBaseInfo.ChangeLevel> changeLevels;
    /**
     * Lining types for the grade last requested; used to map the selected display name back to its
     * code.
     */
    private List<LiningTypes> liningTypes;
    /**
     * Latest quantity reply; onEngineeringDetailClick prefers its engineering item over the loaded
     * record's.
     */
    private MaterialInfo materialInfo;
    /**
     * The record loaded in edit mode. It stays null in add mode, and edit-mode handlers stop with
     * a toast while it is null.
     */
    private MaterialInfoDetail materialInfoDetail;

    /**
     * Hold codes, not display names; an empty string means not yet chosen, and onConfirmClick
     * rejects either one being empty. The lining-types reply resets liningTypeValue to empty
     * unless it matches the loaded record.
     */
    private String rockLevelValue = "",liningTypeValue = "";
    /**
     * Read from the intent with a default of true; most handlers branch on it to choose between
     * the project and base info, or the loaded record.
     */
    private boolean isAdd = true;
    /**
     * Identifies the record to load in edit mode; initDefaultValues requests base info only while
     * it is empty.
     */
    private String processOdd = "";
    /**
     * Record id sent as id on submit; it stays 0 in add mode and is only replaced by a non-zero id
     * from the loaded record.
     */
    private int changeId = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        materialList = new ArrayList<>();
        isAdd = getIntent().getBooleanExtra("isAdd",true);
        if(!isAdd){
            processOdd = getIntent().getStringExtra("processOdd");
            // In edit mode the detail request goes out at once, so the form is filled by the
            // detail reply rather than by base info.
            onError2();
        }
    }

    /**
     * Shows loading and requests the stored change by processOdd; the reply is handled in the
     * QueryWallRockInfoByProcessOdd branch of onDataSuccess.
     */
    private void onError2(){
        showDefaultLoading();
        params = new HashMap<>(1);
        params.put("processOdd",processOdd);
        sendRequest(URLManager.Tunnel_Wall_Rock_QueryWallRockInfoByProcessOdd,params);//详情数据
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_wall_rock_change;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        changeNoItem = findViewById(R.id.item_1);
        workAreaItem = findViewById(R.id.item_2);
        userItem = findViewById(R.id.item_3);
        changeTimeItem = findViewById(R.id.item_4);

        chooseSubItemItem = findViewById(R.id.item_5);
        engineeringNameItem = findViewById(R.id.item_engineering_name);
        stakeItem = findViewById(R.id.item_6);
        designLengthItem = findViewById(R.id.item_7);
        levelItem = findViewById(R.id.item_8);
        expandItem = findViewById(R.id.item_9);
        designLiningTypeItem = findViewById(R.id.item_design);
        startStakeEditor = findViewById(R.id.item_10);
        endStakeEditor = findViewById(R.id.item_11);
        changeLengthItem = findViewById(R.id.item_12);

        rockLevelSelect = findViewById(R.id.item_13);
        liningTypeSelect = findViewById(R.id.item_17);
        materialContainer = findViewById(R.id.lin);
        materialRecycler = findViewById(R.id.recycler_view1);

        engineeringDetailItem = findViewById(R.id.item_27);
        detailToggleItem = findViewById(R.id.item_28);
        detailEditText = findViewById(R.id.item_29);
        ccPersonInput = findViewById(R.id.item_31);
        signInput = findViewById(R.id.item_32);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void initEvent() {
        // The sub-item picker is wired only in add mode, so an edited record keeps its original
        // project.
        if(isAdd){
            chooseSubItemItem.setOnClickListener(this::onChooseSubItemClick);//选择分部分项工程
        }

        //顶部标题栏
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {
            }
        });
        // Recomputes the change length whenever the start stake changes. An empty start copies the
        // end text, a value starting with "." is rejected and cleared, and with both present the
        // length is end minus start in BigDecimal. For example, end 120.50 and start 100 gives
        // 20.50, keeping the larger scale. With no end yet, the start text itself is shown.
        startStakeEditor.addOnStatusListener(() -> {
            if ("".equals(startStakeEditor.getText())){
                changeLengthItem.setValue(endStakeEditor.getText());
            }else{
                if (startStakeEditor.getText().startsWith(".")){
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_enter_the_correct_data));
                    startStakeEditor.getEditText().setText("");
                }else {
                    if (!TextUtils.isEmpty(endStakeEditor.getText())){
                        BigDecimal bd1 = new BigDecimal(endStakeEditor.getText());
                        BigDecimal bd2 = new BigDecimal(startStakeEditor.getText());
                        changeLengthItem.setValue(String.valueOf(bd1.subtract(bd2)));
                    }else{
                        changeLengthItem.setValue(startStakeEditor.getText());
                    }
                }

            }
        });
        //变更后结束桩号
        endStakeEditor.addOnStatusListener(() -> {
            // The end stake needs a start stake first; otherwise it only shows a toast and leaves
            // the length unchanged. An empty end copies the start text into the length.
            if ("".equals(startStakeEditor.getText())){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_fill_in_the_starting_pile_number_after_the_change));
            }else{
                if ("".equals(endStakeEditor.getText())){
                    changeLengthItem.setValue(startStakeEditor.getText());
                }else{
                    if (endStakeEditor.getText().startsWith(".")){
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_enter_the_correct_data));
                        endStakeEditor.getEditText().setText("");
                    }else{
                        BigDecimal bd1 = new BigDecimal(endStakeEditor.getText());
                        BigDecimal bd2 = new BigDecimal(startStakeEditor.getText());
                        changeLengthItem.setValue(String.valueOf(bd1.subtract(bd2)));
                    }
                }
            }
        });
        //变更后围岩级别
        rockLevelSelect.setOnSelectFinishListener(id -> {
            // Add mode needs a chosen project and edit mode a loaded record; if either is missing
            // the selection is cleared so no grade can stand without one.
            if(isAdd && subItemProject==null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_the_item));
                rockLevelSelect.setValue("");
                return;
            }
            if(!isAdd && materialInfoDetail==null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.no_detailed_data_of_surrounding_rock_alteration_are_available));
                rockLevelSelect.setValue("");
                return;
            }

            // Looks up the selected display name in changeLevels and stores its code. It then
            // requests the lining types for that code, stopping at the first match, so a repeated
            // name resolves to its first entry.
            if(changeLevels!=null){
                for(AddWallRockBaseInfo.ChangeLevel level : changeLevels){
                    if(level.getName().equals(rockLevelSelect.getText())){
                        showDefaultLoading();
                        rockLevelValue = level.getValue();
                        params = new HashMap<>(1);
                        params.put("changeRockLevel",rockLevelValue);
                        sendRequest(URLManager.Tunnel_Wall_Rock_List_LiningTypes,params); //变更后初支类型
                        break;
                    }
                }
            }

        });
        // Collapses or expands the five change-input rows together, using the start editor's
        // visibility as the current state.
        expandItem.setOnClickListener(v->{
            if(startStakeEditor.getVisibility() == View.VISIBLE) {
                startStakeEditor.setVisibility(View.GONE);
                endStakeEditor.setVisibility(View.GONE);
                changeLengthItem.setVisibility(View.GONE);
                rockLevelSelect.setVisibility(View.GONE);
                liningTypeSelect.setVisibility(View.GONE);
                expandItem.setIcon(R.mipmap.arrow_right_full);
            } else {
                startStakeEditor.setVisibility(View.VISIBLE);
                endStakeEditor.setVisibility(View.VISIBLE);
                changeLengthItem.setVisibility(View.VISIBLE);
                rockLevelSelect.setVisibility(View.VISIBLE);
                liningTypeSelect.setVisibility(View.VISIBLE);
                expandItem.setIcon(R.mipmap.arrow_down_full);
            }

        });

        liningTypeSelect.setOnSelectFinishListener(id -> {
            // Unlike the grade listener, these checks only toast and do not clear the lining-type
            // selection.
            if(isAdd && subItemProject==null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_the_item));
                return;
            }
            if(!isAdd && materialInfoDetail==null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.error_in_obtaining_details_of_surrounding_rock_changes));
                return;
            }
            // A lining type needs a grade first, judged by the grade selector's label being empty.
            if("".equals(rockLevelSelect.getLabel())){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_the_altered_surrounding_rock_grade));
                return;
            }
            // Takes the loaded record's grade list before the lookup, so in edit mode changeLevels
            // always reflects the record.
            if(materialInfoDetail!=null){
                changeLevels = materialInfoDetail.getChangeLevelList();
            }
            // Maps the chosen display name to its code and requests quantities for the grade code,
            // lining code and current change length. The reply fills the material list and reveals
            // the preview button.
            if(liningTypes!=null){
                for(LiningTypes types : liningTypes){
                    if(types.getLiningTypeName().equals(liningTypeSelect.getText())){
                        showDefaultLoading();
                        params = new HashMap<>(3);
                        liningTypeValue = types.getLiningType();
                        params.put("changeRockLevel",rockLevelValue);//变更后围岩级别
                        params.put("changeLiningType",liningTypeValue);//变更后初支类型
                        params.put("changeLength",changeLengthItem.getValue());//变更长度
                        sendRequest(URLManager.Tunnel_Wall_Rock_ListMaterialInfo,params);//工程量
                        break;
                    }
                }
            }
        });

        engineeringDetailItem.setOnClickListener(this::onEngineeringDetailClick);
        detailToggleItem.setOnClickListener(this::toggleDetailText);

        confirmButton.setOnClickListener(this::onConfirmClick);

        // item_30 is the preview button; it is shown only after a quantity or detail reply fills
        // the material list, and hidden again when lining types reload.
        findViewById(R.id.item_30).setOnClickListener(this::onPreviewClick);
    }

    private void onChooseSubItemClick(View view){//选择分部分项工程
        // The picker needs the department id from base info, so taps before the base-info reply
        // are ignored without a message.
        if(baseInfo==null){
            return;
        }
        params = new HashMap<>(1);
        params.put("deptId",baseInfo.getDeptId());
        ToolUtils.openActivityClearTop(this,TunnelChoiceSubItemProjectActivity.class,params);
    }

    /**
     * Opens the detail of the engineering item from the last quantity response, or from the
     * loaded record before any quantity response.
     */
    private void onEngineeringDetailClick(View view){//分部分项工程
        params = new HashMap<>(1);
        params.put("engineeringItem",materialInfo!=null ? materialInfo.getEngineeringItem() : materialInfoDetail.getEngineeringItem());
        ToolUtils.openActivityClearTop(this,TunnelChoiceSubItemProjectDetailActivity.class,params);
    }

    private void toggleDetailText(View view){
        // Shows or hides the free-text change detail and flips the arrow icon to match.
        if(detailEditText.getVisibility() == View.VISIBLE) {
            detailEditText.setVisibility(View.GONE);
            detailToggleItem.setIcon(R.mipmap.arrow_right_full);
        } else {
            detailEditText.setVisibility(View.VISIBLE);
            detailToggleItem.setIcon(R.mipmap.arrow_down_full);
        }
    }

    private void onConfirmClick(View view){
        // The checks run in order and stop at the first failure with a toast: project or record,
        // grade code, lining-type code, at least one copy recipient, then a signature. Only after
        // all pass does a confirmation dialog appear.
        if(isAdd && subItemProject==null){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_the_item));
            return;
        }
        if(!isAdd && materialInfoDetail==null){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.error_in_obtaining_details_of_surrounding_rock_changes));
            return;
        }
        if("".equals(rockLevelValue)){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_the_altered_surrounding_rock_grade));
            return;
        }
        if("".equals(liningTypeValue)){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_the_primary_type));
            return;
        }
        List<CCpersonDeptBean.UserInfoListBean> userInfoList = ccPersonInput.getList();
        if(userInfoList==null || userInfoList.size()==0){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.activity_please_select_cc));
            return;
        }

        if(TextUtils.isEmpty(signInput.getSignStr())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_sign));
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(),R.string.activity_whether_to_submit_immediately), ToolUtils.getStringRes(getBaseContext(),R.string.action_ok), ToolUtils.getStringRes(getBaseContext(),R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
               // Submission happens only on OK; cancel just closes the dialog and keeps the form
               // as it is.
               onUncheckAll();
               dialog.dismiss();
           }
            @Override
           public void onCancel() {
               dialog.dismiss();
            }
        });
        dialog.show();
    }
    //预览
    private void onPreviewClick(View view){
        // Preview uses the current selection once a lining-type code exists, and otherwise falls
        // back to the loaded record's stored grade, lining type and length. With neither present
        // the tap does nothing. The reply returns a file description that downloadAttachment
        // fetches and opens.
        if(materialInfoDetail!=null || !TextUtils.isEmpty(liningTypeValue)){
            showDefaultLoading();
            params = new HashMap<>(1);
            if(!TextUtils.isEmpty(liningTypeValue)){
                params.put("changeRockLevel",rockLevelValue);//变更后围岩级别
                params.put("changeLiningType",liningTypeValue);//变更后初支类型
                params.put("changeLength",changeLengthItem.getValue());//changeLength  变更长度
            }else{
                params.put("changeRockLevel",materialInfoDetail.getChangeRockLevel());//变更后围岩级别
                params.put("changeLiningType",materialInfoDetail.getChangeLiningType());//变更后初支类型
                params.put("changeLength",materialInfoDetail.getChangeLength());//changeLength  变更长度
            }

            sendRequest(URLManager.Tunnel_WallRock_preview,params);
        }
    }

    @Override
    protected void initDefaultValues() {
        // Edit mode also hides the picker's text and icon, matching initEvent, which leaves it
        // without a click listener.
        if(isAdd){
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(),R.string.the_grade_of_surrounding_rock_is_newly_changed));//新增变更围岩级别
        }else{
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(),R.string.edit_and_change_the_surrounding_rock_grade));//编辑变更围岩级别
            chooseSubItemItem.setTextShow(false);
            chooseSubItemItem.setIconShow(false);
        }
        ccPersonInput.setLb_text(ToolUtils.getStringRes(getBaseContext(),R.string.activity_carbon_copy_recipients));
        ccPersonInput.setCode(2137);
        // The request codes 4097 and 10086 given to the copy-recipient and signature inputs match
        // the cases in onActivityResult that route each result back to its input.
        ccPersonInput.setREQUESTCODE(4097);

        signInput.setCode(10086);

        // Base info is requested only when no record is being edited; a loaded record supplies the
        // header values itself.
        if(TextUtils.isEmpty(processOdd)){
            onCheckAll();
        }


        // Each row titles itself with the engineering type name and shows a label built as
        // paramName(unit) with the quantity. For example, paramName volume and unit m3 gives
        // volume(m3). Tapping the title collapses or expands the value row and flips its arrow.
        materialAdapter = new DecoratedRecyclerAdapter<ListMaterialInfo>(this,R.layout.adapter_add_wallrock_change_item,materialList) {
            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder d, ListMaterialInfo itemData) {
                ((ItemView) d.findView(R.id.item_title)).setLabel(itemData.getEngineeringTypeName());
                ((ItemView) d.findView(R.id.item_value)).setLabelAndValue(itemData.getParamName()+"("+itemData.getUnit()+")",itemData.getQuantity()+"");
                d.findView(R.id.item_title).setOnClickListener(v->{
                    if(d.findView(R.id.item_value).getVisibility() == View.VISIBLE) {
                        d.findView(R.id.item_value).setVisibility(View.GONE);
                        ((ItemView) d.findView(R.id.item_title)).setIcon(R.mipmap.arrow_right_full);
                    } else {
                        d.findView(R.id.item_value).setVisibility(View.VISIBLE);
                        ((ItemView) d.findView(R.id.item_title)).setIcon(R.mipmap.arrow_down_full);
                    }
                });
            }
        };
        materialAdapter.setupRecyclerView(materialRecycler,1);
    }

    private void onCheckAll(){//获取基础信息
        // Sends whatever the shared params map holds at this point; the reply lands in the
        // GetBasicInfo branch of onDataSuccess.
        showDefaultLoading();
        sendRequest(URLManager.Tunnel_Wall_Rock_GetBasicInfo,params);
    }
    private void onUncheckAll(){
        showDefaultLoading();
        // A local map hides the shared params field, so building the submission leaves the field
        // as it was.
        Map<String,Object> params = new HashMap<>(10);
        params.put("changeRockLevel",rockLevelValue);//变更后围岩级别
        params.put("changeLiningType",liningTypeValue);//变更后初支类型
        params.put("changeLength",changeLengthItem.getValue());//changeLength  变更长度

        // The engineering code and change number come from the chosen project and base info in add
        // mode, or from the loaded record in edit mode. This is why onConfirmClick checks those
        // objects first.
        if(isAdd){
            params.put("engineeringCode",subItemProject.getEngineeringCode());//工程项目code
            params.put("changeNo",baseInfo.getChangeNo());//变更编号
        }else{
            params.put("engineeringCode",materialInfoDetail.getEngineeringCode());//工程项目code
            params.put("changeNo",materialInfoDetail.getChangeNo());//变更编号
        }
        params.put("deptId", UserInfo.getInstance().getDeptId());//创建机构id
        params.put("changeStartStake",startStakeEditor.getText());//变更后开始桩号
        params.put("changeEndStake",endStakeEditor.getText());//变更后结束桩号
        params.put("changeDetail",detailEditText.getText().toString());//changeDetail   变更详情
        // Copy recipients are sent as one string made by JsonFormat, the same form the detail
        // reply's getCopyPerson is decoded from.
        params.put("copyPerson",JsonFormat.list2String(ccPersonInput.getList()));//抄送人信息
        params.put("signature",signInput.getSignStr());//电子签名
        params.put("isAdd",isAdd);//是否是新增
        params.put("id",changeId);
        sendRequest(URLManager.Tunnel_Wall_Rock_AddOrUpdateWallRockLevelChange,params);//新增或修改变更围岩级别提交
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,@Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, so earlier signature and recipient
        // values stay in place.
        if(resultCode != RESULT_OK) return;
            switch (requestCode){
                case 10086:
                    // A signature is applied only when both the sign and signNet extras are
                    // non-empty, so a partial result keeps any earlier signature.
                    if(data!=null) {
                        String sign = data.getStringExtra("sign");
                        String signNet = data.getStringExtra("signNet");
                        if(!TextUtils.isEmpty(sign) && !TextUtils.isEmpty(signNet)){
                            signInput.setSvgSign(sign);
                            signInput.setSvgSignNet(signNet);
                        }
                    }
                    break;
                case 4097:
                    // A returned recipient list replaces the input's list as a whole.
                    List<CCpersonDeptBean.UserInfoListBean> list = (List<CCpersonDeptBean.UserInfoListBean>) data.getSerializableExtra("list");
                    if (list != null){
                        ccPersonInput.setListCCP(list);
                    }
                    break;
            }
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult response) {
        super.onDataSuccess(http, response);
        dismissLoading();

        if(http.getAction() == URLManager.Tunnel_Wall_Rock_GetBasicInfo.action){//基础信息
            baseInfo = JsonFormat.decodeData(response.getData(),AddWallRockBaseInfo.class);
            if(baseInfo==null){
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }

            changeNoItem.setValue(baseInfo.getChangeNo());//变更编号
            workAreaItem.setValue(baseInfo.getWorkArea());//标段
            userItem.setValue(baseInfo.getRealName()+"("+baseInfo.getRoleName()+")");//填报人
            changeTimeItem.setValue(baseInfo.getChangeTime());//变更时间

            // Builds the grade names for the selector. In edit mode with a loaded record, the
            // grade whose name matches the stored one also sets rockLevelValue and requests its
            // lining types, and the selector is preset afterwards.
            if(baseInfo.getChangeLevelList()!=null && baseInfo.getChangeLevelList().size()>0){
                changeLevels = baseInfo.getChangeLevelList();
                String[] levels = new String[changeLevels.size()];
                for(int i=0;i<changeLevels.size();i++){
                    AddWallRockBaseInfo.ChangeLevel level = changeLevels.get(i);
                    levels[i] = level.getName();
                    if(!isAdd && materialInfoDetail!=null && materialInfoDetail.getChangeRockLevel().equals(level.getName())){
                        rockLevelValue = level.getValue();
                        params = new HashMap<>(1);
                        params.put("changeRockLevel",rockLevelValue);
                        sendRequest(URLManager.Tunnel_Wall_Rock_List_LiningTypes,params); //变更后初支类型
                    }
                }

                rockLevelSelect.setList(levels);

                if(!isAdd && materialInfoDetail!=null){
                    rockLevelSelect.setValue(materialInfoDetail.getChangeRockLevel());
                }
            }

        }else if(http.getAction() == URLManager.Tunnel_Wall_Rock_List_LiningTypes.action){//初支类型
            // Replies to both the user's grade choice and the automatic edit-mode request land
            // here.
            liningTypes = JsonFormat.decodeArrayData(response.getData(),LiningTypes.class);
            if(liningTypes==null){
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }

            // An edit-mode match by display name presets the selector and sets liningTypeValue. In
            // every other case both are cleared, so a new grade forces a new lining-type choice.
            // An empty list leaves the selector's old options in place.
            if(liningTypes.size()>0){
                String[] types = new String[liningTypes.size()];
                boolean hasEqual = false;
                for(int i=0;i<liningTypes.size();i++){
                    LiningTypes names = liningTypes.get(i);
                    types[i] = names.getLiningTypeName();
                    if(!isAdd && materialInfoDetail!=null && materialInfoDetail.getChangeLiningType().equals(names.getLiningTypeName())){
                        liningTypeValue = names.getLiningType();
                        hasEqual = true;
                    }
                }
                liningTypeSelect.setList(types);
                if(!isAdd && materialInfoDetail!=null && hasEqual){
                    liningTypeSelect.setValue(materialInfoDetail.getChangeLiningType());
                }else{
                    liningTypeValue = "";
                    liningTypeSelect.setValue("");
                }
            }
            // Quantities belong to the previous lining type, so they are cleared and preview is
            // hidden until a new quantity reply arrives.
            materialList.clear();
            findViewById(R.id.item_30).setVisibility(View.GONE);
            materialAdapter.notifyDataSetChanged();
        }else if(http.getAction() == URLManager.Tunnel_Wall_Rock_ListMaterialInfo.action){//工程量
            materialInfo = JsonFormat.decodeData(response.getData(),MaterialInfo.class);
            if(materialInfo==null){
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // Rows are replaced only when the reply has a non-empty list; an empty list leaves the
            // previous rows on screen.
            if(materialInfo!=null && materialInfo.getTunnelList()!=null && materialInfo.getTunnelList().size()>0){
                materialList.clear();
                materialList.addAll(materialInfo.getTunnelList());
                materialAdapter.notifyDataSetChanged();
                findViewById(R.id.item_30).setVisibility(View.VISIBLE);
            }

            // The material section becomes visible only when the reply names an engineering item.
            if(materialInfo!=null && materialInfo.getEngineeringItem()!=null){
                materialContainer.setVisibility(View.VISIBLE);
            }
        }else if(http.getAction() == URLManager.Tunnel_Wall_Rock_AddOrUpdateWallRockLevelChange.action){//提交
            // After a successful submit the change list screen is opened and this form is closed.
            ToolUtils.openActivity(this,WallRockChangeActivity.class);
            finish();
        }else if(http.getAction() == URLManager.Tunnel_Wall_Rock_QueryWallRockInfoByProcessOdd.action){//详情
            materialInfoDetail = JsonFormat.decodeData(response.getData(),MaterialInfoDetail.class);
            if(materialInfoDetail==null){
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            if(materialInfoDetail.getTunnelList()!=null){
                materialList.clear();
                materialList.addAll(materialInfoDetail.getTunnelList());
                materialAdapter.notifyDataSetChanged();
                findViewById(R.id.item_30).setVisibility(View.VISIBLE);
            }

            // A zero id from the record leaves changeId as it was, so a missing id never
            // overwrites a known one.
            if(materialInfoDetail.getId()!=0){
                changeId = materialInfoDetail.getId();
            }
            changeNoItem.setValue(materialInfoDetail.getChangeNo());//变更编号
            workAreaItem.setValue(materialInfoDetail.getWorkArea());//标段
            userItem.setValue(materialInfoDetail.getRealName()+"("+materialInfoDetail.getRoleName()+")");//填报人
            changeTimeItem.setValue(materialInfoDetail.getChangeTime());//变更时间
            stakeItem.setValue(NumberUtils.formatStake("K",materialInfoDetail.getStartStake(),materialInfoDetail.getEndStake()));//桩号
            engineeringNameItem.setValue(materialInfoDetail.getEngineeringName());//分部分项名称
            designLengthItem.setValue(materialInfoDetail.getDesignLength());//设计长度
            levelItem.setValue(materialInfoDetail.getLevel());//等级
            designLiningTypeItem.setValue(materialInfoDetail.getDesignLiningType());//设计初支类型
            startStakeEditor.setValue(materialInfoDetail.getNewStartStake());//变更后开始桩号
            endStakeEditor.setValue(materialInfoDetail.getNewEndStake());//变更后结束桩号
            changeLengthItem.setValue(materialInfoDetail.getChangeLength());//变更长度
            rockLevelSelect.setValue(materialInfoDetail.getChangeRockLevel());//变更后围岩级别
            liningTypeSelect.setValue(materialInfoDetail.getChangeLiningType());//变更初支类型
            detailEditText.setText(materialInfoDetail.getChangeDetail());//变更详情

            // Stored copy recipients are decoded back into beans; when there are any, the input is
            // locked so they cannot be changed while editing.
            List<CCpersonDeptBean.UserInfoListBean> userInfoList = JsonFormat.decodeArrayData(materialInfoDetail.getCopyPerson(), CCpersonDeptBean.UserInfoListBean.class);//抄送人信息
            if(userInfoList!=null && !userInfoList.isEmpty()){
                ccPersonInput.setEditAble(false);
                ccPersonInput.setListCCP(userInfoList);
            }
            // Mirrors the base-info branch. The stored grade's matching entry sets rockLevelValue
            // and requests lining types, and that reply then presets the stored lining type
            // through hasEqual.
            if(materialInfoDetail.getChangeLevelList()!=null && materialInfoDetail.getChangeLevelList().size()>0){
                if(!isAdd && materialInfoDetail!=null){
                    rockLevelSelect.setValue(materialInfoDetail.getChangeRockLevel());
                }

                changeLevels = materialInfoDetail.getChangeLevelList();
                if(changeLevels!=null && changeLevels.size()>0){
                    String[] levels = new String[changeLevels.size()];
                    for(int i=0;i<changeLevels.size();i++){
                        AddWallRockBaseInfo.ChangeLevel level = changeLevels.get(i);
                        levels[i] = level.getName();
                        if(materialInfoDetail.getChangeRockLevel().equals(level.getName())){
                            rockLevelValue = level.getValue();
                            params = new HashMap<>(1);
                            params.put("changeRockLevel",rockLevelValue);
                            sendRequest(URLManager.Tunnel_Wall_Rock_List_LiningTypes,params); //变更后初支
                        }
                    }

                    rockLevelSelect.setList(levels);
                    rockLevelSelect.setValue(materialInfoDetail.getChangeRockLevel());
                }
            }
            if(materialInfoDetail.getEngineeringItem()!=null){
                materialContainer.setVisibility(View.VISIBLE);
            }
        }else if(http.getAction() == URLManager.Tunnel_WallRock_preview.action){//预览
            // The preview reply describes a generated file, which is downloaded and opened.
            UploadFileResult attachment = JsonFormat.decodeData(response.getData(), UploadFileResult.class);
            if (attachment == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            if (attachment != null) {
                downloadAttachment(attachment);
            }
        }
    }
    private void downloadAttachment(final UploadFileResult attachment) {
        // An empty URL ends the preview silently. The extension is taken from the last "." onward,
        // so a URL ending in report.pdf yields .pdf, which names the temporary file.
        if (TextUtils.isEmpty(attachment.getNetworkUrl())) return;
        String extType = attachment.getNetworkUrl().substring(attachment.getNetworkUrl().lastIndexOf("."));
        final String localPath = FileManager.getInstance().getTempPath(extType);
        FileDownloader downloader = new FileDownloader(attachment.getNetworkUrl(), localPath);
        downloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                // Posting to the main looper makes opening the file run on the UI thread whatever
                // thread the downloader reports on.
                new Handler(Looper.getMainLooper()).post(() -> saveFile(attachment, path));
            }

            @Override
            public void onProcess(float percent) {

            }

            private void saveFile(UploadFileResult attachment, String localPath) {
                FileUtils.openFile(AddWallRockChangeActivity.this, attachment.getName(), localPath);
            }

            @Override
            public void onFailed(String msg) {
                // A failed download only shows a toast; no file is opened.
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.activity_failed_to_load_network_image));
            }
        });
        downloader.start();
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult response) {
        // Every failed request shows the message from the response, and the loading indicator is
        // dismissed.
        super.onDataFailure(http, response);
        dismissLoading();
        ToastHelper.showToast(response.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }



    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean connected) {

    }
}
