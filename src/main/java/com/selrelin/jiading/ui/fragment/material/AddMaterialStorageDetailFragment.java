/*
 * Shows a detail form with an inventory list and a process-record list. When the fragment is
 * created with isCheck set, it also shows a check section with a remark box and a commit button.
 * newInstance stores isCheck in the arguments and initData reads it back. initView binds the
 * views, initEvent wires the plan row, the remark counter and the commit button, and
 * initDefaultValues attaches both adapters and reveals the check section. A commit tap opens a
 * ConfirmDialog whose prompt follows the check box state. submit disables the button until
 * onDataSuccess or showErrorMessage turns it back on.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.materials.ChoiceMonthPlanActivity;
import com.selrelin.jiading.ui.adapter.materials.AddMaterialStorageAdapter;
import com.selrelin.jiading.ui.adapter.materials.ProcessAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CheckBoxWrapper;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

public class AddMaterialStorageDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the fragment most recently built by newInstance; every call overwrites it with the new
     * one.
     */
    private static AddMaterialStorageDetailFragment instance = null;

    /**
     * Stores isCheck in the argument Bundle under the key "isCheck", the same key initData reads,
     * so a fragment built some other way has no such argument.
     */
    public static AddMaterialStorageDetailFragment newInstance(boolean isCheck) {
        instance = new AddMaterialStorageDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCheck", isCheck);
        instance.setArguments(args);
        return instance;
    }

    private ItemSelectView selectItem;

    private ItemView planItem;

    private ItemView itemThree;

    private ItemView itemFour;

    //库存列表
    private WrapContentRecyclerView occupationList;

    private ItemView itemFive;

    //过程记录
    private WrapContentRecyclerView secondList;

    private LinearLayout checkLayout;

    private CheckBoxWrapper onlineLevelCheck;

    private RelativeLayout checkRoot;


    private EditText contentInput;

    private TextView countText;

    private Button commitButton;


    private AddMaterialStorageAdapter storageAdapter;

    private ProcessAdapter detailAdapter;

    /**
     * Copied from the arguments in initData; initDefaultValues uses it to decide whether the check
     * section and commit button are shown.
     */
    private boolean isCheck;


    @Override
    public void initData(Bundle savedInstanceState) {
        // Relies on the argument Bundle set in newInstance; without it getArguments() has nothing
        // to read here.
        isCheck = getArguments().getBoolean("isCheck");
    }

    @Override
    public void initView(View view) {
        selectItem = view.findViewById(R.id.item1);
        planItem = view.findViewById(R.id.item2);
        itemThree = view.findViewById(R.id.item3);
        itemFour = view.findViewById(R.id.item4);
        occupationList = view.findViewById(R.id.lv_occ);
        itemFive = view.findViewById(R.id.item5);
        secondList = view.findViewById(R.id.recyclerView2);
        checkLayout = view.findViewById(R.id.lin_check);
        onlineLevelCheck = view.findViewById(R.id.item_online_level);
        checkRoot = view.findViewById(R.id.rl_check);
        contentInput = view.findViewById(R.id.et_content);
        countText = view.findViewById(R.id.tv_count);
        commitButton = view.findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        planItem.setOnClickListener(this);
        // Keeps the character counter under the remark box in step with its contents.
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilt after every edit from the current length, so 37 typed characters show
                // "37/100字" and clearing the box shows "0/100字".
                countText.setText(contentInput.getText().length() + "/100字");
            }
        });
        // Routes the commit button through showConfirmDialog rather than onClick, so a tap always
        // asks before submit can run.
        commitButton.setOnClickListener(this::showConfirmDialog);
    }

    /**
     * An unchecked box shows the approve prompt and a checked box shows the reject prompt. In both
     * dialogs submit runs from the onCancel callback and onConfirm only dismisses. The dialog is
     * dismissed after submit returns.
     */
    private void showConfirmDialog(View view) {
        if (!onlineLevelCheck.isChecked()) {
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_whether_or_not_to_approve),  ToolUtils.getStringRes(getContext(),R.string.cancel),  ToolUtils.getStringRes(getContext(),R.string.action_ok));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    submit();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_whether_or_not_to_reject),  ToolUtils.getStringRes(getContext(),R.string.cancel),  ToolUtils.getStringRes(getContext(),R.string.action_ok));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                }

                @Override
                public void onCancel() {
                    submit();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_add_material_storage_detail;
    }

    @Override
    protected void initDefaultValues() {
        // Uses views bound in initView and isCheck read in initData, so both must have run before
        // this.
        storageAdapter = new AddMaterialStorageAdapter(getActivity());
        detailAdapter = new ProcessAdapter(getActivity());
        secondList.setLayoutManager(new LinearLayoutManager(getActivity()));
        occupationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        secondList.setItemAnimator(new DefaultItemAnimator());
        occupationList.setItemAnimator(new DefaultItemAnimator());

        // Both lists get the same decoration built from dpToPx(1f) and the bgColor resource. The
        // storage screen's single list uses 8f instead.
        secondList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(1f), ToolUtils.getColorSafe(R.color.bgColor)));
        occupationList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(1f), ToolUtils.getColorSafe(R.color.bgColor)));
        occupationList.setAdapter(storageAdapter);
        secondList.setAdapter(detailAdapter);
        // When isCheck is false, nothing here touches these three views, so their layout defaults
        // apply.
        if (isCheck) {
            checkLayout.setVisibility(View.VISIBLE);
            checkRoot.setVisibility(View.VISIBLE);
            commitButton.setVisibility(View.VISIBLE);
        }
        onDismissed();
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; item2 is the plan row registered in initEvent and opens
        // ChoiceMonthPlanActivity.
        switch (view.getId()) {
            case R.id.item2:
                ToolUtils.openActivity(getActivity(), ChoiceMonthPlanActivity.class);
                break;

            case R.id.btn_commit:
                submit();
                break;
        }
    }

    /**
     * Makes the button unclickable so repeated taps can't start a second submission while one is
     * pending. It then replaces the inherited params map with a fresh one of initial capacity 10.
     */
    private void submit() {
        commitButton.setClickable(false);
        params = new HashMap<>(10);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        // Actions are compared by value. Only Go_Next_Exit_Process has a visible effect here: a
        // success toast, then the host activity is finished.
        if (utils.getAction() == URLManager.Get_Exit_User_Info_Single.action) {
        } else if (utils.getAction() == URLManager.Go_Next_Exit_Process.action) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_the_examination_and_approval_success));
            getActivity().finish();
        }
        // Runs for every action, so the button disabled in submit becomes tappable again.
        commitButton.setClickable(true);
        dismissLoading();
    }

    private void onDismissed() {

    }

    @Override
    public void showErrorMessage(HttpUtils utils, SimpleResult result) {
        commitButton.setClickable(true);
        dismissLoading();
    }
}
