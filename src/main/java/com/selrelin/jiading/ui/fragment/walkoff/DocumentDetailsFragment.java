/*
 * Shows one certificate record fetched from the server, along with its review records. initData
 * reads either a numeric recordId or a processOdd string from the host activity's intent.
 * initDefaultValues attaches the process list adapter and then sends at most one query, preferring
 * the id when both are present. onDataSuccess decodes the reply into CertificateDetailBean and
 * fills the item rows, the first two certificate images and the review list. The loading indicator
 * shown by each load method is dismissed in onDataSuccess, showErrorMessage or onRequestFinished.
 */
package com.selrelin.jiading.ui.fragment.walkoff;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.CertificateDetailBean;
import com.selrelin.jiading.ui.adapter.personmanage.ProcessListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

/**
 * 证件详情
 */
public class DocumentDetailsFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout mainLayout;
    private ItemView nameItem;
    private ItemView cateTypeItem;

    private ItemView cardTimeItem;
    private TextView roleLabel;

    private ItemView cardNameItem;
    private ItemView cardNumItem;
    private ItemView cardDateItem;

    private ImageView frontImage;
    private TextView frontText;

    private ImageView backImage;
    private TextView backText;

    private TextView flowText;
    private WrapContentRecyclerView recyclerView;
    private Button commitButton;

    private ProcessListAdapter processAdapter;
    /**
     * -1 means no id was supplied; it matches the default given to getIntExtra, and
     * initDefaultValues compares against it to pick the query.
     */
    private int recordId = -1;
    /**
     * initData overwrites this with getStringExtra, which gives null when the extra is absent;
     * TextUtils.isEmpty treats null and "" alike, so either case skips the processOdd query.
     */
    private String processOdd = "";

    @Override
    public void initData(Bundle bundle) {
        recordId = getActivity().getIntent().getIntExtra("recordId", -1);
        processOdd = getActivity().getIntent().getStringExtra("processOdd");
    }

    @Override
    public void initView(View view) {
        mainLayout = view.findViewById(R.id.layout_main);
        nameItem = view.findViewById(R.id.item_name);
        cateTypeItem = view.findViewById(R.id.item_cate_type);
        cardTimeItem = view.findViewById(R.id.item_card_time);
        roleLabel = view.findViewById(R.id.lb_role);
        cardNameItem = view.findViewById(R.id.item_card_name);
        cardNumItem = view.findViewById(R.id.item_card_num);
        cardDateItem = view.findViewById(R.id.item_card_date);
        frontImage = view.findViewById(R.id.iv_idcard_frontal_side);
        frontText = view.findViewById(R.id.text_front);
        backImage = view.findViewById(R.id.iv_idcard_other_side);
        backText = view.findViewById(R.id.text_back);
        flowText = view.findViewById(R.id.text_flow);
        recyclerView = view.findViewById(R.id.recyclerView);
        commitButton = view.findViewById(R.id.btn_commit);
    }

    @Override
    public void initEvent() {
    }

    @Override
    protected void initDefaultValues() {
        // The adapter must be attached before any reply arrives, because onDataSuccess hands the
        // review records to processAdapter.
        processAdapter = new ProcessListAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(processAdapter);
        // Example: recordId 12 with processOdd "P1" queries by id only; recordId -1 with a null or
        // empty processOdd sends nothing, and no loading indicator appears.
        if (recordId != -1) {
            loadCertificateById(recordId);
        } else if (!TextUtils.isEmpty(processOdd)) {
            loadByProcessOdd(processOdd);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void loadCertificateById(int recordId) {
        showDefaultLoading();
        // A fresh map replaces the inherited params field for each request, so no key from an
        // earlier request is carried along.
        params = new HashMap<>(10);
        params.put("id", recordId);
        sendRequest(URLManager.Query_User_Certificate_ById, params);
    }

    private void loadByProcessOdd(String processOdd) {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("processOdd", processOdd);
        sendRequest(URLManager.Query_UserCertificate_ByProcessOdd, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Both query actions are decoded as the same CertificateDetailBean, so one branch serves
        // either; replies for any other action go straight to the button and loader lines at the
        // end.
        if (httpUtils.getAction() == URLManager.Query_User_Certificate_ById.action || httpUtils.getAction() == URLManager.Query_UserCertificate_ByProcessOdd.action) {
            CertificateDetailBean data = JsonFormat.decodeData(result.getData(), CertificateDetailBean.class);
            // On a failed decode the method shows a toast and returns before the commitButton and
            // dismissLoading lines at the end of the method.
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_getting_detail_data));
                return;
            }
            if (data != null) {
                // With no certificate object the text rows keep whatever values they already had.
                if (data.getCertificate() != null) {
                    nameItem.setValue(data.getCertificate().getRealName());
                    cateTypeItem.setValue(data.getCertificate().getRoleName());
                    cardTimeItem.setValue(data.getCertificate().getDeptName());
                    cardNameItem.setValue(data.getCertificate().getCertificateName());
                    cardNumItem.setValue(data.getCertificate().getCertificateCode());
                    cardDateItem.setValue(data.getCertificate().getCertificateVailDate());
                }
                if (data.getCertificate() != null && data.getCertificate().getCertificateImgList() != null) {
                    // Index 0 goes to the front image and index 1 to the back; a one-image list
                    // fills only the front, and any images past the second are not shown. The
                    // default certificate icon is passed to the loader along with each image.
                    if (data.getCertificate().getCertificateImgList().size() > 0) {
                        GlideImageLoader.getInstance(getActivity()).load(frontImage, data.getCertificate().getCertificateImgList().get(0), R.mipmap.icon_default_certificate);
                    }

                    if (data.getCertificate().getCertificateImgList().size() > 1) {
                        GlideImageLoader.getInstance(getActivity()).load(backImage, data.getCertificate().getCertificateImgList().get(1), R.mipmap.icon_default_certificate);
                    }
                }

                // A null or empty review list leaves the adapter's current content unchanged
                // rather than clearing it.
                if (data.getReviewRecordList() != null && data.getReviewRecordList().size() > 0) {
                    processAdapter.setProcesses(data.getReviewRecordList());
                }
            }
        }
        commitButton.setClickable(true);
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cerificate_detail;
    }

    @Override
    public void onClick(View v) {

    }
}
