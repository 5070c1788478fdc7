/*
 * Shows an unplanned purchase order and, when created with isCheck true, the controls to approve
 * or reject it. newInstance puts the flag in the arguments, and initData reads it. initView binds
 * seven detail rows, two lists and the approval widgets, and initEvent wires the remark counter
 * and commit button. initDefaultValues builds and attaches both adapters and reveals the approval
 * area. Cancelling the confirmation dialog disables the button and resets the inherited params
 * map. The success and error callbacks re-enable the button and hide loading; the approval-step
 * response also finishes the activity.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.materials.AddUnplanedPurchaseAdapter;
import com.selrelin.jiading.ui.adapter.materials.ProcessAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CheckBoxWrapper;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

/**
 * 描述:审批计划外采购详情页
 */

public class UnplanedPurchaseDetailFragment extends BaseFragment {

    /**
     * Detail rows bound in initView; nothing in this class fills them.
     */
    private ItemView firstItem,secondItem,thirdItem,fourthItem,fifthItem,sixthItem,seventhItem;
    /**
     * itemRecycler shows AddUnplanedPurchaseAdapter rows and secondRecycler shows ProcessAdapter
     * rows.
     */
    private WrapContentRecyclerView itemRecycler,secondRecycler;
    private LinearLayout linCheck;
    /**
     * When unchecked, the commit prompt asks about approving; when checked, it asks about
     * rejecting.
     */
    private CheckBoxWrapper onlineLevelCheck;
    private RelativeLayout checkLayout;
    private EditText contentEdit;
    private TextView countText;
    /**
     * Disabled on cancel, and re-enabled by onDataSuccess and showErrorMessage.
     */
    private AppCompatButton commitButton;

    private AddUnplanedPurchaseAdapter adapter;
    private ProcessAdapter adapter2;

    /**
     * Holds the fragment most recently created by newInstance; each call overwrites it.
     */
    private static UnplanedPurchaseDetailFragment instance;
    private boolean isCheck;

    /**
     * Keeps the flag in the argument Bundle so Android restores it when it recreates the fragment.
     */
    public static UnplanedPurchaseDetailFragment newInstance(boolean isCheck){
        instance = new UnplanedPurchaseDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCheck",isCheck);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getArguments() is not null-checked, so creation must go through newInstance.
        isCheck = getArguments().getBoolean("isCheck");
    }

    @Override
    public void initView(View rootView) {
        // Each cast relies on the layout giving that id that view type; otherwise
        // ClassCastException is thrown.
        firstItem = (ItemView)rootView. findViewById(R.id.item1);
        secondItem = (ItemView)rootView. findViewById(R.id.item2);
        thirdItem = (ItemView)rootView. findViewById(R.id.item3);
        fourthItem = (ItemView)rootView. findViewById(R.id.item4);
        fifthItem = (ItemView)rootView. findViewById(R.id.item5);
        sixthItem = (ItemView)rootView. findViewById(R.id.item6);
        itemRecycler= (WrapContentRecyclerView) rootView. findViewById(R.id.recyclerView1);
        seventhItem = (ItemView) rootView. findViewById(R.id.item7);
        secondRecycler= (WrapContentRecyclerView) rootView. findViewById(R.id.recycler2);
        linCheck = (LinearLayout) rootView. findViewById(R.id.lin_check);
        onlineLevelCheck = (CheckBoxWrapper) rootView. findViewById(R.id.item_online_level);
        checkLayout  = (RelativeLayout)rootView. findViewById(R.id.rl_check);
        contentEdit  = (EditText)rootView. findViewById(R.id.et_content);
        countText  = (TextView)rootView. findViewById(R.id.tv_count);
        commitButton  = (AppCompatButton)rootView. findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length over 100; for example, 5 characters gives "5/100字". Nothing here enforces
                // the limit.
                countText.setText(contentEdit.getText().length()+"/100字");
            }
        });

        commitButton.setOnClickListener(v -> onConfirmClick(v));
    }

    /**
     * The checkbox only chooses the question text; both dialogs offer the same cancel and ok
     * labels.
     */
    private void onConfirmClick(View v){
        //获取审核结果
        if(!onlineLevelCheck.isChecked())
        {

            ConfirmDialog dialog = new ConfirmDialog(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_whether_or_not_to_approve),
                    ToolUtils.getStringRes(getContext(),R.string.cancel),
                    ToolUtils.getStringRes(getContext(),R.string.action_ok));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // Only closes the dialog; the button state and params stay unchanged.
                    dialog.dismiss();

                }

                @Override
                public void onCancel() {
                    // Runs before dismiss, so the button is unclickable before the dialog closes.
                    onDismissed();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }else {
            ConfirmDialog dialog = new ConfirmDialog(getActivity(),ToolUtils.getStringRes(getContext(),R.string.fragment_whether_or_not_to_reject),
                    ToolUtils.getStringRes(getContext(),R.string.cancel),
                    ToolUtils.getStringRes(getContext(),R.string.action_ok));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();

                }

                @Override
                public void onCancel() {
                    onDismissed();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

    }

    /**
     * Replaces params with an empty map of initial capacity 10 and blocks taps until a network
     * callback re-enables the button.
     */
    private void onDismissed(){
        commitButton.setClickable(false);
        params = new HashMap<>(10);
    }

    @Override
    protected void initDefaultValues() {
        // Unlike in CheckConcretePurchaseFragment, the adapters are created here, right before
        // they are attached.
        adapter = new AddUnplanedPurchaseAdapter(getActivity());
        adapter2 = new ProcessAdapter(getActivity());
        itemRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        secondRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        itemRecycler.setItemAnimator(new DefaultItemAnimator());
        secondRecycler.setItemAnimator(new DefaultItemAnimator());
        // Only itemRecycler gets the 8 dp divider in app_ui_background_color; secondRecycler has
        // none.
        itemRecycler.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        itemRecycler.setAdapter(adapter);
        secondRecycler.setAdapter(adapter2);
        //获取数据
        reloadData();

        // If the flag is false, the approval block keeps its layout visibility.
        if(isCheck){
            linCheck.setVisibility(View.VISIBLE);
            checkLayout.setVisibility(View.VISIBLE);
            commitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpRequest) {
        // Hides loading once any request finishes, whether it succeeded or not.
        dismissLoading();
    }

    private void reloadData() {
        // The indicator shown here is cleared by onRequestFinished, onDataSuccess or
        // showErrorMessage.
        showDefaultLoading();
        params = new HashMap<>(10);
    }

    @Override
    public void onDataSuccess(HttpUtils httpRequest, SimpleResult simpleResult) {
        // True only for the Go_Next_Exit_Process action, and only when its code differs from
        // Get_Exit_User_Info_Single's; any other action simply falls through.
        if (httpRequest.getAction() != URLManager.Get_Exit_User_Info_Single.action
                && httpRequest.getAction() == URLManager.Go_Next_Exit_Process.action) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_the_examination_and_approval_success));
            getActivity().finish();
        }
        // Runs for every action, including after finish() is requested above.
        commitButton.setClickable(true);
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils httpRequest, SimpleResult simpleResult) {
        // The error path re-enables the button just as success does, so a failed request does not
        // leave it blocked.
        commitButton.setClickable(true);
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unplaned_purchase_detail;
    }
}
