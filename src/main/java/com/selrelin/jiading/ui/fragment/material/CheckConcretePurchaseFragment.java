/*
 * Shows a concrete purchase order and, when created with isCheck true, the controls to approve or
 * reject it. newInstance puts the flag in the arguments. initData reads the flag and builds both
 * adapters, initView binds the views, and initEvent wires the remark counter and the commit
 * button. initDefaultValues attaches the adapters and reveals the approval area. The commit button
 * opens a confirmation dialog whose question depends on the checkbox, and the inherited params map
 * is reset on load and on cancel. Network callbacks re-enable the button, hide the loading
 * indicator and finish the activity after a successful approval step.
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
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.ExitUserInfoSingleBean;
import com.selrelin.jiading.ui.adapter.materials.ConcreteListAdapter;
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
 * 描述:审批混凝土采购单详情
 */

public class CheckConcretePurchaseFragment extends BaseFragment {

    /**
     * Detail rows bound in initView; nothing in this class writes values into them.
     */
    private ItemView firstItem,secondItem,thirdItem,fourthItem;
    /**
     * occRecycler shows ConcreteListAdapter rows and recycler shows ProcessAdapter rows; both are
     * configured in initDefaultValues.
     */
    private WrapContentRecyclerView occRecycler,recycler;
    /**
     * When unchecked, the commit prompt asks about approving; when checked, it asks about
     * rejecting.
     */
    private CheckBoxWrapper onlineLevelCheck;
    /**
     * Remark box whose length is mirrored into countText as the user types.
     */
    private EditText contentEdit;
    private TextView countText;
    /**
     * Made unclickable when a confirmation is cancelled, and clickable again by the success and
     * error callbacks.
     */
    private Button commitButton;

    /**
     * Built in initData before any view exists, so initDefaultValues can attach it to occRecycler.
     */
    private ConcreteListAdapter adapter;
    private ProcessAdapter adapter2;

    /**
     * Holds the fragment most recently made by newInstance; each call replaces it.
     */
    private static CheckConcretePurchaseFragment instance;
    private LinearLayout linCheck;
    private RelativeLayout checkLayout;
    /**
     * Copied from the "isCheck" argument; true makes linCheck, checkLayout and the commit button
     * visible.
     */
    private boolean isCheck;

    /**
     * Stores the flag in the argument Bundle rather than a constructor, so Android keeps it when
     * it recreates the fragment.
     */
    public static CheckConcretePurchaseFragment newInstance(boolean isCheck){
        instance = new CheckConcretePurchaseFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCheck",isCheck);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new ConcreteListAdapter(getActivity());
        adapter2 = new ProcessAdapter(getActivity());
        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance or this line throws.
        isCheck = getArguments().getBoolean("isCheck");

    }

    @Override
    public void initView(View rootView) {

        // Each cast assumes the layout declares that id with that view type; a mismatch throws
        // ClassCastException.
        firstItem = (ItemView)rootView. findViewById(R.id.item1);
        secondItem = (ItemView)rootView. findViewById(R.id.item2);
        thirdItem = (ItemView)rootView. findViewById(R.id.item3);
        fourthItem = (ItemView)rootView. findViewById(R.id.item4);
        occRecycler = (WrapContentRecyclerView) rootView. findViewById(R.id.lv_occ);
        recycler = (WrapContentRecyclerView) rootView. findViewById(R.id.recycler_view);
        onlineLevelCheck = (CheckBoxWrapper) rootView. findViewById(R.id.item_online_level);
        contentEdit  = (EditText)rootView. findViewById(R.id.et_content);
        countText  = (TextView)rootView. findViewById(R.id.tv_count);
        commitButton  = (Button)rootView. findViewById(R.id.btn_commit);
        linCheck = (LinearLayout)rootView. findViewById(R.id.lin_check);
        checkLayout  = (RelativeLayout)rootView. findViewById(R.id.rl_check);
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
                // Shows the current length over 100; for example, 37 characters gives "37/100字".
                // The 100 is display text only, and nothing here limits the input.
                countText.setText(contentEdit.getText().length()+"/100字");
            }
        });

        commitButton.setOnClickListener(v -> onConfirmClick(v));
    }
    /**
     * Both branches build the same cancel/ok dialog and differ only in the question text.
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
                    // This callback only closes the dialog, leaving params and the button state as
                    // they were.
                    dialog.dismiss();

                }

                @Override
                public void onCancel() {
                    // onDismissed runs before dismiss, so the button is already unclickable by the
                    // time the dialog closes.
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
     * Blocks further taps until onDataSuccess or showErrorMessage makes the button clickable
     * again, and replaces params with an empty map of initial capacity 10.
     */
    private void onDismissed(){
        commitButton.setClickable(false);
        params = new HashMap<>(10);
    }

    @Override
    protected void initDefaultValues() {
        // Both lists get a vertical linear layout, default item animations and a 1 dp divider in
        // bgColor.
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        occRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setItemAnimator(new DefaultItemAnimator());
        occRecycler.setItemAnimator(new DefaultItemAnimator());
        recycler.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        occRecycler.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        occRecycler.setAdapter(adapter);
        recycler.setAdapter(adapter2);

        //获取数据
        reloadData();
        // Without the flag, the approval block keeps whatever visibility the layout gives it.
        if(isCheck){
            linCheck.setVisibility(View.VISIBLE);
            checkLayout.setVisibility(View.VISIBLE);
            commitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpRequest) {
        // Hides the loading indicator for every finished request, whatever its outcome.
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
        // The action code tells which request this result answers.
        if (httpRequest.getAction() == URLManager.Get_Exit_User_Info_Single.action) {
            ExitUserInfoSingleBean mResult = JsonFormat.decodeData(simpleResult.getData(), ExitUserInfoSingleBean.class);
            // If decoding fails, the method shows a toast and returns early, which skips
            // re-enabling the button and dismissing the loading indicator.
            if (mResult == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_there_was_an_error_in_getting_the_person_information_format));
                return;
            }
        } else if (httpRequest.getAction() == URLManager.Go_Next_Exit_Process.action) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_the_examination_and_approval_success));
            // The button and loading lines below still run after finish() is requested.
            getActivity().finish();
        }
        commitButton.setClickable(true);
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils httpRequest, SimpleResult simpleResult) {
        // Mirrors the end of onDataSuccess, so a failed request also unblocks the commit button.
        commitButton.setClickable(true);
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_concrete_purchase;
    }
}
