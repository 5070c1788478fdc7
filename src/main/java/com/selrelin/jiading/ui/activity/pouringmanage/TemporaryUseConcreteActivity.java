/*
 * A form for requesting temporary-use concrete, which loads its choice lists and then submits one
 * create request. When the screen starts, it fetches four lists: project categories, mixing
 * plants, contractors and concrete marks. onDataSuccess turns each response into the options of a
 * select view. When the user picks a category, plant or contractor, the chosen text is matched
 * back to its bean to capture values that are not shown, such as ids and dictionary values. The
 * commit button checks the fields, then sends those captured values with the typed text. While
 * that request is pending, the button cannot be clicked.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.SubContractTeamBean;
import com.selrelin.jiading.model.subcontract.DictionaryItem;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.List;

/**
 * 临时用混凝土
 */

public class TemporaryUseConcreteActivity extends BaseActivity {
    private TitleBarView titleBar;
    /**
     * 工程分类
     */
    private ItemSelectView projectTypeSelect;
    /**
     * 施工地点
     */
    private ItemEditorView siteEditor;
    /**
     * 计划量
     */
    private ItemEditorView planQuantityEditor;
    /**
     * 混凝土标号
     */
    private ItemSelectView concreteLabelSelect;
    /**
     * 开始日期
     */
    private ItemSelectView startDateSelect;
    /**
     * 搅拌厂
     */
    private ItemSelectView mixingPlantSelect;
    /**
     * 厂负责人
     */
    private ItemView teamLeaderView;
    /**
     * 施工承包商
     */
    private ItemSelectView contractorSelect;
    /**
     * 联系人姓名
     */
    private ItemView contractorView;
    /**
     * 提交按钮
     */
    private AppCompatButton commitButton;

    /**
     * Each names array holds the nickname of the bean at the same index in its team list. Both are
     * filled in onDataSuccess, and a selection is later found again by comparing nicknames.
     */
    private String[] mixingPlantNames;
    private List<SubContractTeamBean> mixingPlantTeams;

    private String[] contractorNames;
    private List<SubContractTeamBean> contractorTeams;
    /**
     * Dictionary value (kvalue) of the chosen project category. It stays null until the category
     * listener finds a match.
     */
    private String tempBuildsType;
    private List<DictionaryItem> dictionaryItems;
    /**
     * These values are captured by the plant and contractor listeners and sent with the create
     * request. teamLeaderAccountId starts as an empty string, while factoryAccountId starts as
     * null.
     */
    private int mixingStationDeptId;
    private String factoryAccountId;
    private int constTeamDeptId;
    private String teamLeaderAccountId = "";

    @Override
    public void initData(Bundle intent) {
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        projectTypeSelect = findViewById(R.id.item1);
        siteEditor = findViewById(R.id.item2);
        planQuantityEditor = findViewById(R.id.item3);
        concreteLabelSelect = findViewById(R.id.item4);
        startDateSelect = findViewById(R.id.item5);
        mixingPlantSelect = findViewById(R.id.item6);
        teamLeaderView = findViewById(R.id.item7);
        contractorSelect = findViewById(R.id.item8);
        contractorView = findViewById(R.id.item9);
        commitButton = findViewById(R.id.btn_commit);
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

        // Finds the category again by comparing each item's kname with the shown text, not by
        // position. If two items share a name, the later one wins, because the loop keeps
        // overwriting. If the dictionary has not loaded yet, nothing is set.
        projectTypeSelect.setOnSelectFinishListener(new ItemSelectView.OnSelectFinishListener() {
            @Override
            public void onSelectFinish(long position) {
                if (dictionaryItems != null) {
                    for (DictionaryItem dictionaryItem : dictionaryItems) {
                        if (dictionaryItem.getKname() != null && dictionaryItem.getKname().equals(projectTypeSelect.getText())) {
                            tempBuildsType = dictionaryItem.getKvalue();
                        }
                    }
                }
            }
        });

        // Copies the matching plant's dept id and account id into the fields sent on submit. It
        // also shows that plant's realName in the leader row. With duplicate nicknames, the last
        // match in the list wins.
        mixingPlantSelect.setOnSelectFinishListener(new ItemSelectView.OnSelectFinishListener() {
            @Override
            public void onSelectFinish(long position) {
                for (SubContractTeamBean mixingPlantTeam : mixingPlantTeams) {
                    if (mixingPlantTeam.getNickName() != null && mixingPlantTeam.getNickName().equals(mixingPlantSelect.getText())) {
                        mixingStationDeptId = mixingPlantTeam.getDeptId();
                        factoryAccountId = mixingPlantTeam.getAccountId();
                        teamLeaderView.setValue(mixingPlantTeam.getRealName());
                    }
                }

            }
        });

        // Copies the matching contractor's account id and dept id, and shows its realName in the
        // contact row. Matching works the same way as for plants.
        contractorSelect.setOnSelectFinishListener(new ItemSelectView.OnSelectFinishListener() {
            @Override
            public void onSelectFinish(long position) {
                for (SubContractTeamBean contractorTeam : contractorTeams) {
                    if (contractorTeam.getNickName() != null && contractorTeam.getNickName().equals(contractorSelect.getText())) {
                        teamLeaderAccountId = contractorTeam.getAccountId();
                        constTeamDeptId = contractorTeam.getDeptId();
                        contractorView.setValue(contractorTeam.getRealName());
                    }
                }
            }
        });

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onError2();
            }
        });
    }


    /**
     * Checks the fields in form order, stopping at the first empty one and showing its prompt. If
     * all are filled, it shows loading, locks the button and sends the create request.
     * onRequestFinished or onDataFailure unlocks the button again.
     */
    private void onError2() {
        if (TextUtils.isEmpty(projectTypeSelect.getText())) {
            showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_project_category));
            return;
        }

        if (TextUtils.isEmpty(projectTypeSelect.getText())) {
            showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_project_category));
            return;
        }

        if (TextUtils.isEmpty(siteEditor.getText())) {
            showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_construction_site));
            return;
        }
        if (TextUtils.isEmpty(planQuantityEditor.getText())) {
            showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_plan_quantity));
            return;
        }
        if (TextUtils.isEmpty(concreteLabelSelect.getText())) {
            showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_concrete_label));
            return;
        }

        if (TextUtils.isEmpty(startDateSelect.getText())) {
            showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_start_date));
            return;
        }
        if (TextUtils.isEmpty(mixingPlantSelect.getText())) {
            showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_mixing_plant));
            return;
        }
        if (TextUtils.isEmpty(contractorSelect.getText())) {
            showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_an_implementation_contractor));
            return;
        }

        showDefaultLoading();
        // Locking the button blocks a second submission while the request is pending.
        commitButton.setClickable(false);

        // The text fields are sent as typed, and engineeringName carries the site text.
        // mixingStation and constTeam carry dept ids, while factory and teamLeader carry account
        // ids captured by the select listeners.
        params = new HashMap<>(10);
        params.put("engineeringName", siteEditor.getText());
        params.put("concreteDesignMark", concreteLabelSelect.getText());
        params.put("tempBuildsType", tempBuildsType);
        params.put("mixingStation", mixingStationDeptId);
        params.put("workBeginTime", startDateSelect.getText());
        params.put("planConcrete", planQuantityEditor.getText());
        params.put("factory", factoryAccountId);
        params.put("teamLeader", teamLeaderAccountId);
        params.put("constTeam", constTeamDeptId);

        sendRequest(URLManager.Create_Temp_Builds, params);
    }

    @Override
    protected void initDefaultValues() {

        // The start date defaults to today, so its check passes unless the user clears it.
        startDateSelect.setValue(DateUtils.getToday());
        onCheckAll();
    }

    /**
     * Sends all four lookup requests in a row behind a single loading indicator. Each reply is
     * handled on its own in onDataSuccess.
     */
    private void onCheckAll() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("groupName", "temp_builds_type");
        sendRequest(URLManager.Get_Dictionary_By_Group, params);

        // The same params map is refilled for each request, and it is cleared between sends so
        // keys do not carry over.
        params.clear();
        params.put("deptFunc", "1");
        // Both team lookups use the same URL. They are told apart by the codes 1001 (deptFunc "1",
        // shown as mixing plants) and 1002 (deptFunc "4", shown as contractors), which
        // onDataSuccess checks through getAction.
        sendRequestWithWhat(1001, URLManager.Get_SubContract_Team, params);
        params.clear();
        params.put("deptFunc", "4");
        sendRequestWithWhat(1002, URLManager.Get_SubContract_Team, params);
        params.clear();

        // Sent with the map as it stands after the last clear, so no keys are added.
        sendRequest(URLManager.Get_ConcreteMark, params);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult rs) {
        super.onDataSuccess(http, rs);
        if (http.getAction() == 1001) {
            mixingPlantTeams = JsonFormat.decodeArrayData(rs.getData(), SubContractTeamBean.class);
            if (mixingPlantTeams == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_acquisition_to_mixing_plant));
                return;
            }
            mixingPlantNames = new String[mixingPlantTeams.size()];
            for (int i = 0; i < mixingPlantTeams.size(); i++) {
                mixingPlantNames[i] = mixingPlantTeams.get(i).getNickName();
            }
            mixingPlantSelect.setList(mixingPlantNames);
        } else if (http.getAction() == 1002) {
            contractorTeams = JsonFormat.decodeArrayData(rs.getData(), SubContractTeamBean.class);
            if (contractorTeams == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_contractor_was_obtained));
                return;
            }
            contractorNames = new String[contractorTeams.size()];
            for (int i = 0; i < contractorTeams.size(); i++) {
                contractorNames[i] = contractorTeams.get(i).getNickName();
            }
            contractorSelect.setList(contractorNames);
        } else if (http.getAction() == URLManager.Get_Dictionary_By_Group.action) {
            dictionaryItems = JsonFormat.decodeArrayData(rs.getData(), DictionaryItem.class);
            if (dictionaryItems == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_project_category_was_not_obtained));
                return;
            }
            String[] categoryNames = new String[dictionaryItems.size()];
            for (int i = 0; i < dictionaryItems.size(); i++) {
                categoryNames[i] = dictionaryItems.get(i).getKname();
            }
            projectTypeSelect.setList(categoryNames);
        } else if (http.getAction() == URLManager.Get_ConcreteMark.action) {
            // Reads the JSON string array as plain text by stripping quotes and brackets and then
            // splitting on commas. For example, ["C30","C35"] becomes {"C30","C35"}.
            String[] typeName = rs.getData().replace("\"", "").replace("[", "").replace("]", "").split(",");
            // An empty array "[]" strips down to "", and splitting that gives a single empty
            // element. That case is treated as no marks received.
            if (typeName.length == 1 && TextUtils.isEmpty(typeName[0])) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_concrete_label_was_not_obtained));
                return;
            }
            concreteLabelSelect.setList(typeName);
        } else if (http.getAction() == URLManager.Create_Temp_Builds.action) {
            showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.add_a_success));
            // After a successful create, it opens PouringOrderActivity with isRefresh=true through
            // openActivityClearTop.
            params = new HashMap<>(1);
            params.put("isRefresh", true);
            ToolUtils.openActivityClearTop(this, PouringOrderActivity.class, params);
        }

        // Reached only when no branch returned early. onRequestFinished also dismisses loading.
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
        commitButton.setClickable(true);
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult rs) {
        super.onDataFailure(http, rs);
        dismissLoading();
        commitButton.setClickable(true);
        ToastHelper.showToast(rs.getMessage());
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_temporary_use_concrete;
    }

    @Override
    public void handleNetworkChange(int networkState, boolean isOnline) {

    }
}
