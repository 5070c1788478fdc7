/*
 * Shows a stock-take detail form with a list driven by AddMaterialTakeStockAdapter and a
 * process-record list. When the fragment is created with isCheck set, it also shows a check
 * section with a remark box and a commit button. newInstance stores isCheck in the arguments and
 * initData reads it back. initView binds the views, initEvent wires the counter, the commit button
 * and the plan row, and initDefaultValues attaches the adapters and then reveals the check
 * section. submit disables the commit button, and onDataSuccess or showErrorMessage turns it back
 * on.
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
import com.selrelin.jiading.ui.adapter.materials.AddMaterialTakeStockAdapter;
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

public class MaterialTakeStockDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Replaced by the newest fragment on each newInstance call.
     */
    private static MaterialTakeStockDetailFragment instance;

    /**
     * Puts isCheck into the argument Bundle under "isCheck", the key initData reads back.
     */
    public static MaterialTakeStockDetailFragment newInstance(boolean isCheck) {
        instance = new MaterialTakeStockDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean("isCheck", isCheck);
        instance.setArguments(args);
        return instance;
    }
    private ItemView itemOne;

    private ItemView planItem;

    private ItemView itemFour;

    private WrapContentRecyclerView occupationList;

    private WrapContentRecyclerView secondList;

    private LinearLayout checkLayout;

    private CheckBoxWrapper onlineLevelCheck;

    private RelativeLayout checkRoot;


    private EditText contentInput;

    private TextView countText;

    private Button commitButton;


    private AddMaterialTakeStockAdapter stockAdapter;

    private ProcessAdapter detailAdapter;
    /**
     * Read from the arguments in initData. When true, initDefaultValues makes the check section
     * and commit button visible.
     */
    private boolean isCheck;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Needs the arguments set by newInstance; a fragment built without them has nothing to
        // read here.
        isCheck = getArguments().getBoolean("isCheck");
    }

    @Override
    public void initView(View view) {
        itemOne = view.findViewById(R.id.item1);
        planItem = view.findViewById(R.id.item2);
        itemFour = view.findViewById(R.id.item4);
        occupationList = view.findViewById(R.id.lv_occ);
        checkLayout = view.findViewById(R.id.lin_check);
        secondList = view.findViewById(R.id.recycler_view);
        onlineLevelCheck = view.findViewById(R.id.item_online_level);
        checkRoot = view.findViewById(R.id.rl_check);
        contentInput = view.findViewById(R.id.et_content);
        countText = view.findViewById(R.id.tv_count);
        commitButton = view.findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against the 100 label, so 12 characters display
                // "12/100字".
                countText.setText(contentInput.getText().length() + "/100字");
            }
        });
        // The commit button uses showConfirmDialog instead of this fragment's onClick, so a
        // confirmation always comes first.
        commitButton.setOnClickListener(this::showConfirmDialog);
        planItem.setOnClickListener(this);
    }

    /**
     * The check box state picks the prompt: unchecked gives the approve question, checked gives
     * the reject question. submit runs from onCancel, while onConfirm only closes the dialog.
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
        return R.layout.fragment_material_take_stock_detail;
    }

    @Override
    protected void initDefaultValues() {
        // Passes false to the adapter, while the stock-take entry screen passes true for the same
        // adapter type.
        stockAdapter = new AddMaterialTakeStockAdapter(getActivity(),false);
        detailAdapter = new ProcessAdapter(getActivity());
        occupationList.setLayoutManager(new LinearLayoutManager(getActivity()));
        secondList.setLayoutManager(new LinearLayoutManager(getActivity()));
        occupationList.setItemAnimator(new DefaultItemAnimator());
        secondList.setItemAnimator(new DefaultItemAnimator());
        // Only the stock-take list gets the dpToPx(8f) decoration; the process-record list has
        // none.
        occupationList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        occupationList.setAdapter(stockAdapter);
        secondList.setAdapter(detailAdapter);
        onDismissed();
        // Runs after the adapters are attached. When isCheck is false the three views keep their
        // layout visibility.
        if (isCheck) {
            checkLayout.setVisibility(View.VISIBLE);
            checkRoot.setVisibility(View.VISIBLE);
            commitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void onClick(View view) {
        // item2 is the plan row wired in initEvent; it opens ChoiceMonthPlanActivity.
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
     * Blocks further taps on the commit button and starts a fresh inherited params map sized for
     * 10 entries.
     */
    private void submit() {
        commitButton.setClickable(false);
        params = new HashMap<>(10);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        // Action values are compared directly. For Go_Next_Exit_Process the success toast is shown
        // and the host activity closes.
        if (utils.getAction() == URLManager.Get_Exit_User_Info_Single.action) {
        } else if (utils.getAction() == URLManager.Go_Next_Exit_Process.action) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(),R.string.fragment_the_examination_and_approval_success));
            getActivity().finish();
        }
        // Always restores the button that submit disabled, then hides the loading indicator.
        commitButton.setClickable(true);
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils utils, SimpleResult result) {
        commitButton.setClickable(true);
        dismissLoading();
    }

    private void onDismissed() {

    }

}
