/*
 * Shows one material allotment for review. It has two lists: allotment rows from
 * MaterialAllotAdapter and process steps from ProcessAdapter. It also has a note field with a live
 * character counter and, when created with isCheck true, an approval block and a commit button.
 * The isCheck flag travels through the argument Bundle from newInstance to initData and is read in
 * initDefaultValues to reveal those views. Tapping commit opens a confirm dialog whose wording
 * depends on the online-level checkbox. submitApproval disables the button, and onDataSuccess or
 * showErrorMessage enable it again.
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
import com.selrelin.jiading.model.management.DesignRate;
import com.selrelin.jiading.ui.activity.materials.AddExportMaterialsActivity;
import com.selrelin.jiading.ui.adapter.materials.MaterialAllotAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 材料分拨确认
 */

public class MaterialAllotDetailFragment extends BaseFragment {
    /**
     * Holds the fragment made by the latest newInstance call; each call overwrites it.
     */
    private static MaterialAllotDetailFragment instance;
    private MaterialAllotAdapter occAdapter;
    private ProcessAdapter listAdapter;

    private ItemView item1View;
    private ItemView item2View;
    private ItemView item4View;
    private WrapContentRecyclerView occRecycler;
    private ItemView item5View;
    private WrapContentRecyclerView recycler;
    private LinearLayout checkLayout;
    private CheckBoxWrapper onlineLevelCheck;
    private RelativeLayout checkRelativeLayout;
    private EditText contentEdit;
    private TextView countText;
    private Button commitButton;
    /**
     * Copied from the "isCheck" argument. Only a true value changes visibility in
     * initDefaultValues; false leaves the check views as the layout declares them.
     */
    private boolean isCheck;

    /**
     * Created empty in initData and handed to MaterialAllotAdapter in initDefaultValues, so
     * initData has to run first.
     */
    private List<DesignRate> designRates;

    /**
     * initData reads getArguments() without a null check, so the fragment must be built through
     * this method rather than a bare constructor.
     */
    public static MaterialAllotDetailFragment newInstance(boolean isCheck) {
        instance = new MaterialAllotDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCheck", isCheck);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_material_allot_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        isCheck= getArguments().getBoolean("isCheck");
        designRates = new ArrayList<>();
    }

    @Override
    public void initView(View v) {
        item1View = v.findViewById(R.id.item1);
        item2View = v.findViewById(R.id.item2);
        item4View = v.findViewById(R.id.item4);
        occRecycler = v.findViewById(R.id.lv_occ);
        item5View = v.findViewById(R.id.item5);
        recycler = v.findViewById(R.id.recycler_view);
        checkLayout = v.findViewById(R.id.lin_check);
        onlineLevelCheck = v.findViewById(R.id.item_online_level);
        checkRelativeLayout = v.findViewById(R.id.rl_check);
        contentEdit = v.findViewById(R.id.et_content);
        countText = v.findViewById(R.id.tv_count);
        commitButton = v.findViewById(R.id.btn_commit);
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
                // Rebuilds the counter from the full text on every edit. For example, 37
                // characters gives "37/100字". The limit itself is not enforced in this code.
                countText.setText(contentEdit.getText().length() + "/100字");
            }
        });
        commitButton.setOnClickListener(view -> {
            // An unchecked box asks whether to approve and a checked box asks whether to reject.
            // Apart from that message, both branches build the same dialog with the same
            // callbacks.
            if (!onlineLevelCheck.isChecked()) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_whether_or_not_to_approve),
                        ToolUtils.getStringRes(getContext(), R.string.cancel), ToolUtils.getStringRes(getContext(), R.string.action_ok));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        // In both dialogs submitApproval runs from onCancel, while onConfirm only
                        // closes the dialog.
                        submitApproval();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_whether_or_not_to_reject),
                        ToolUtils.getStringRes(getContext(), R.string.cancel), ToolUtils.getStringRes(getContext(), R.string.action_ok));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        submitApproval();
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        item4View.setOnClickListener(view -> {
            ToolUtils.openActivity(getActivity(), AddExportMaterialsActivity.class);
        });

    }

    @Override
    protected void initDefaultValues() {
        // The adapters are built here, and both RecyclerViews come from initView, so initView must
        // have run before this method.
        occAdapter = new MaterialAllotAdapter(getActivity(), false,designRates);
        listAdapter = new ProcessAdapter(getActivity());

        occRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        occRecycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setItemAnimator(new DefaultItemAnimator());

        // Only the allotment list gets an 8dp bgColor divider; the process list has none.
        occRecycler.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        occRecycler.setAdapter(occAdapter);
        recycler.setAdapter(listAdapter);

        // Reveals the check layout, the check block and the commit button together, so approval
        // controls appear only in check mode.
        if (isCheck) {
            checkLayout.setVisibility(View.VISIBLE);
            checkRelativeLayout.setVisibility(View.VISIBLE);
            commitButton.setVisibility(View.VISIBLE);
        }
        onDismissed();
    }

    private void onDismissed() {
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void submitApproval() {
        // Made unclickable so a second tap cannot submit twice while a request is pending.
        // onDataSuccess and showErrorMessage make it clickable again once a response arrives.
        commitButton.setClickable(false);
        params = new HashMap<>(10);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // After either action the button is made clickable again and loading is hidden. This also
        // happens after finish() is called for the next-process success.
        if (httpUtils.getAction() == URLManager.Get_Exit_User_Info_Single.action) {

        } else if (httpUtils.getAction() == URLManager.Go_Next_Exit_Process.action) {
            ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_the_examination_and_approval_success));
            getActivity().finish();
        }
        commitButton.setClickable(true);
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // Re-enables commit after a failed request so the user can try again.
        commitButton.setClickable(true);
        dismissLoading();
    }
}
