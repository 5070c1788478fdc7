/*
 * Shows one worker's profile. It reads an account id from the launching intent, requests that
 * account's detail record, and fills a set of labelled rows, an avatar, an ID-card card and five
 * lists (certificates, bank cards, contracts, safety education, technical disclosures) from the
 * decoded result. initData creates the id and the empty lists, initView binds the views,
 * initDefaultValues wraps each list in an adapter and sends the request, and onDataSuccess appends
 * the response into those same lists before notifying each adapter. Each section below the basic
 * rows has a header; tapping it flips a boolean, shows or hides the section's body, and swaps the
 * arrow icon to match.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.WorkerPersonalInfoBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.PhotosShowView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class WorkerPersonalInfoActivity extends BaseActivity {

    private ItemView accountItem;
    private ImageView headImage;        // 头像
    private ItemView workerNumberItem;  // 工号
    private ItemView realNameItem;      // 真实姓名
    private ItemView sexItem;           // 性别
    private ItemView birthDateItem;     // 出生日期
    private ItemView ageItem;           // 年龄
    private ItemView contactItem;       // 联系方式
    private ItemView orgNameItem;       // 所属企业
    private ItemView deptNameItem;      // 所属部门
    private ItemView roleNameItem;      // 岗位角色
    private ItemView enterTimeItem;     // 入职时间
    private ItemView residentialAddressItem; // 居住地址

    private LinearLayout idCardHeader;  // 身份证标题栏
    private AppCompatTextView idCardTitle; // 身份证标题
    private LinearLayout idCardLayout;  // 身份证卡片布局
    private TextView idCardNumberText;  // 身份证号码
    private TextView idCardValidityText; // 身份证有效期
    /**
     * Like the other five expand flags below, this one starts false, so the first tap on its
     * header shows the section; afterwards only that header's click listener changes it.
     */
    private boolean idCardExpanded = false; // 身份证卡片展开状态

    private LinearLayout certificatesHeader; // 持有证件标题栏
    private AppCompatTextView certificatesTitle; // 持有证件标题
    private RecyclerView certificatesList; // 持有证件列表
    private DecoratedRecyclerAdapter<WorkerPersonalInfoBean.QualificationCertificate> certificateAdapter; // 证书列表适配器
    /**
     * This list and the four other data lists are created in initData, passed to their adapters in
     * initDefaultValues and only appended to in onDataSuccess, which notifies the matching adapter
     * after each append.
     */
    private List<WorkerPersonalInfoBean.QualificationCertificate> certificates; // 证书数据列表
    private boolean certificatesExpanded = false; // 持有证件展开状态

    private LinearLayout contractsHeader; // 历史合约标题栏
    private AppCompatTextView contractsTitle; // 历史合约标题
    private RecyclerView contractsList; // 历史合约列表
    private DecoratedRecyclerAdapter<WorkerPersonalInfoBean.ContractInfo> contractAdapter; // 合约适配器
    private List<WorkerPersonalInfoBean.ContractInfo> contracts; // 合约数据列表
    private boolean contractsExpanded = false; // 历史合约展开状态

    private LinearLayout safetyHeader; // 历史教育标题栏
    private AppCompatTextView safetyTitle; // 历史教育标题
    private RecyclerView safetyList; // 历史教育列表
    private DecoratedRecyclerAdapter<WorkerPersonalInfoBean.SafetyInfoBean> safetyAdapter; // 教育适配器
    private List<WorkerPersonalInfoBean.SafetyInfoBean> safetyInfos; // 教育数据列表
    private boolean safetyExpanded = false; // 历史教育展开状态

    private LinearLayout disclosureHeader; // 技术交底标题栏
    private AppCompatTextView disclosureTitle; // 技术交底标题
    private RecyclerView disclosureList; // 技术交底列表
    private DecoratedRecyclerAdapter<WorkerPersonalInfoBean.DisCloseInfo> disclosureAdapter; // 技术交底适配器
    private List<WorkerPersonalInfoBean.DisCloseInfo> disclosures; // 技术交底数据列表
    private boolean disclosureExpanded = false; // 技术交底展开状态

    private LinearLayout bankHeader; // 银行卡片标题栏
    private AppCompatTextView bankTitle; // 银行卡片标题
    private RecyclerView bankList; // 银行卡片列表
    private DecoratedRecyclerAdapter<WorkerPersonalInfoBean.BankInfoList> bankAdapter; // 银行卡片适配器
    private List<WorkerPersonalInfoBean.BankInfoList> bankInfos; // 银行卡片数据列表
    private boolean bankExpanded = false; // 银行卡片展开状态

    private TitleBarView titleBar;
    /**
     * Taken from the intent extra accountId, defaulting to 0 when absent. It is the only parameter
     * of the detail request and the fallback shown as worker number.
     */
    private int accountId; // 账户ID


    @Override
    public void initData(Bundle savedInstanceState) {

        // The lists are created here because initDefaultValues hands them to the adapters and
        // would pass null if it ran before this method.
        accountId = getIntent().getIntExtra("accountId", 0);
        certificates = new ArrayList<>();
        bankInfos = new ArrayList<>();
        contracts = new ArrayList<>();
        safetyInfos = new ArrayList<>();
        disclosures = new ArrayList<>();
    }


    @Override
    public void initView() {

        // Each id below must exist in the layout from getLayoutId; a missing one leaves its field
        // null, and the first call on it in initEvent or onDataSuccess fails.
        titleBar = findViewById(R.id.title_view);

        accountItem = findViewById(R.id.item_1);
        headImage = findViewById(R.id.img_head);
        workerNumberItem = findViewById(R.id.item_2);
        realNameItem = findViewById(R.id.item_3);
        sexItem = findViewById(R.id.item_4);
        birthDateItem = findViewById(R.id.item_5);
        ageItem = findViewById(R.id.item_6);
        contactItem = findViewById(R.id.item_7);
        orgNameItem = findViewById(R.id.item_8);
        deptNameItem = findViewById(R.id.item_9);
        roleNameItem = findViewById(R.id.item_10);
        enterTimeItem = findViewById(R.id.item_11);
        residentialAddressItem = findViewById(R.id.item_12);


        // 身份证卡片
        idCardHeader = findViewById(R.id.lin_1);
        idCardTitle = findViewById(R.id.item_13);
        idCardLayout = findViewById(R.id.lin_2);
        // The ID-card number and validity use the tv_address and tv_time ids, the same ids the
        // certificate and bank rows fill with their code, date or card lines.
        idCardNumberText = findViewById(R.id.tv_address);
        idCardValidityText = findViewById(R.id.tv_time);

        //持有证件
        certificatesHeader = findViewById(R.id.lin_3);
        certificatesTitle = findViewById(R.id.item_14);
        certificatesList = findViewById(R.id.rv_list_1);
        //历史合约
        contractsHeader = findViewById(R.id.lin_4);
        contractsTitle = findViewById(R.id.item_15);
        contractsList = findViewById(R.id.rv_list_2);
        //历史教育
        safetyHeader = findViewById(R.id.lin_5);
        safetyTitle = findViewById(R.id.item_16);
        safetyList = findViewById(R.id.rv_list_3);
        //技术交底
        disclosureHeader = findViewById(R.id.lin_6);
        disclosureTitle = findViewById(R.id.item_17);
        disclosureList = findViewById(R.id.rv_list_4);
        //银行卡片
        bankHeader = findViewById(R.id.lin_7);
        bankTitle = findViewById(R.id.item_18);
        bankList = findViewById(R.id.rv_list_5);


    }

    @Override
    public void initEvent() {
        // Tapping the title bar's return button closes the screen through onCheckAll, the same end
        // as a back press.
        titleBar.setOnReturnClickListener(() -> {
            onCheckAll();
        });

        // 身份证卡片点击事件
        idCardHeader.setOnClickListener(v -> {
            // When expanded, collapse by clearing the flag, putting the right-pointing arrow as
            // the title's right-hand drawable and hiding the body with GONE so it takes no space;
            // otherwise do the reverse with the down arrow and VISIBLE. Flag, arrow and visibility
            // change together so they stay in step.
            if (idCardExpanded) {
                idCardExpanded = false;
                idCardTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
                idCardLayout.setVisibility(View.GONE);
            } else {
                idCardExpanded = true;
                idCardTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
                idCardLayout.setVisibility(View.VISIBLE);
            }
        });
        //持证证件点击事件
        certificatesHeader.setOnClickListener(v -> {
            // The remaining headers below repeat the ID-card toggle, each with its own flag, title
            // and list.
            if (certificatesExpanded) {
                certificatesExpanded = false;
                certificatesTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
                certificatesList.setVisibility(View.GONE);
            } else {
                certificatesExpanded = true;
                certificatesTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
                certificatesList.setVisibility(View.VISIBLE);
            }
        });

       //历史合约点击事件
        contractsHeader.setOnClickListener(v -> {
            if (contractsExpanded) {
                contractsExpanded = false;
                contractsTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
                contractsList.setVisibility(View.GONE);
            } else {
                contractsExpanded = true;
                contractsTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
                contractsList.setVisibility(View.VISIBLE);
            }
        });
        //历史教育点击事件
        safetyHeader.setOnClickListener(v -> {
            if (safetyExpanded) {
                safetyExpanded = false;
                safetyTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
                safetyList.setVisibility(View.GONE);
            } else {
                safetyExpanded = true;
                safetyTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
                safetyList.setVisibility(View.VISIBLE);
            }
        });

        //技术交底点击事件
        disclosureHeader.setOnClickListener(v -> {
            if (disclosureExpanded) {
                disclosureExpanded = false;
                disclosureTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
                disclosureList.setVisibility(View.GONE);
            } else {
                disclosureExpanded = true;
                disclosureTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
                disclosureList.setVisibility(View.VISIBLE);
            }
        });

        //银行卡片点击事件
        bankHeader.setOnClickListener(v -> {
            if (bankExpanded) {
                bankExpanded = false;
                bankTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
                bankList.setVisibility(View.GONE);
            } else {
                bankExpanded = true;
                bankTitle.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
                bankList.setVisibility(View.VISIBLE);
            }
        });



    }

    /**
     * Only finishes the activity; the return button reaches it, while handleBackPress calls finish
     * directly.
     */
    private void onCheckAll() {
        finish();
    }



    /**
     * Needs the lists from initData and the views from initView. It builds one adapter per list,
     * attaches each to its RecyclerView and sends the detail request last, so the adapters already
     * exist when onDataSuccess notifies them.
     */
    @Override
    protected void initDefaultValues() {

        certificateAdapter = new DecoratedRecyclerAdapter<WorkerPersonalInfoBean.QualificationCertificate>
                (this, R.layout.adapter_worker_personal_info_certification, certificates) {

            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, WorkerPersonalInfoBean.QualificationCertificate item) {
                // Each row shows the certificate name, then the code and validity date behind
                // fixed labels.
                holder.setText2(R.id.tv_certification_name, item.getCertificateName());
                holder.setText2(R.id.tv_address, "证件号  " + item.getCertificateCode());
                holder.setText2(R.id.tv_time, "有效期  " + item.getCertificateVailDate());

                // At most two images are shown, the first in img1 and the second in img2, and any
                // further entries are ignored. Both image views are first emptied, as a new row's
                // are, so a slot without an image shows nothing.
                ((ImageView) holder.findView(R.id.img1)).setImageDrawable(null);
                ((ImageView) holder.findView(R.id.img2)).setImageDrawable(null);
                // For example, a list of one URL loads only img1 and leaves img2 cleared, while a
                // null or empty list leaves both cleared; each load passes the default certificate
                // icon along.
                List<String> imgInfos = item.getImgInfo();
                if (imgInfos != null && imgInfos.size() > 0) {
                    GlideImageLoader.getInstance(WorkerPersonalInfoActivity.this)
                            .load((ImageView) holder.findView(R.id.img1), imgInfos.get(0), R.mipmap.icon_default_certificate);

                    if (imgInfos != null && imgInfos.size() > 1) {
                        GlideImageLoader.getInstance(WorkerPersonalInfoActivity.this)
                                .load((ImageView) holder.findView(R.id.img2), imgInfos.get(1), R.mipmap.icon_default_certificate);
                    }

                }
            }
        };
        // Contract rows show contract date, role info and time added. onDataSuccess adds at most
        // one ContractInfo per response, so this list gains one row per successful response that
        // carries one.
        contractAdapter = new DecoratedRecyclerAdapter<WorkerPersonalInfoBean.ContractInfo>
                (this, R.layout.adapter_worker_personal_info_contract, contracts) {

            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, WorkerPersonalInfoBean.ContractInfo item) {
                holder.setItemValue(R.id.item_1, item.getContractDate());
                holder.setItemValue(R.id.item_2, item.getRoleInfo());
                holder.setItemValue(R.id.item_3, item.getAddTime());
            }
        };
        // Education rows show completion time, grades, role info and identify time, plus the
        // signature table image when there is one.
        safetyAdapter = new DecoratedRecyclerAdapter<WorkerPersonalInfoBean.SafetyInfoBean>
                (this, R.layout.adapter_worker_personal_info_education, safetyInfos) {

            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, WorkerPersonalInfoBean.SafetyInfoBean item) {
                holder.setItemValue(R.id.item_1, item.getCompleteTime());
                holder.setItemValue(R.id.item_2, item.getGrades());
                holder.setItemValue(R.id.item_3, item.getRoleInfo());
                holder.setItemValue(R.id.item_4, item.getIdentifyTime());

                PhotosShowView imageView = (PhotosShowView) holder.findView(R.id.img);
                // A non-null URL is shown as a one-photo list with the tip text cleared and
                // hidden; otherwise an empty list is set, so every row sets its photos with or
                // without a URL.
                if(item.getSignatureTableUrl() != null) {
                    imageView.setTipText("");
                    imageView.setTipTextIsShow(false);
                    imageView.setPhotos(Arrays.asList(item.getSignatureTableUrl()));
                } else {
                    imageView.setPhotos(new ArrayList<>());
                }
            }
        };
        // Disclosure rows show disclose time, content, real name and update time.
        disclosureAdapter = new DecoratedRecyclerAdapter<WorkerPersonalInfoBean.DisCloseInfo>
                (this, R.layout.adapter_worker_personal_info_technical_disclosure, disclosures) {

            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, WorkerPersonalInfoBean.DisCloseInfo item) {
                holder.setItemValue(R.id.item_1, item.getDiscloseTime());
                holder.setItemValue(R.id.item_2, item.getContent());
                holder.setItemValue(R.id.item_3, item.getRealName());
                holder.setItemValue(R.id.item_4, item.getUpdateTime());

                // Only the first sign-in image is loaded, into the single img view; a null or
                // empty list skips the load.
                if (item.getSignIn() != null && !item.getSignIn().isEmpty()) {
                    GlideImageLoader.getInstance(WorkerPersonalInfoActivity.this)
                            .load((ImageView) holder.findView(R.id.img), item.getSignIn().get(0), R.mipmap.icon_default_certificate);
                }
            }
        };
        // Bank cards use the certificate row layout: the name line is hidden, the address and time
        // lines carry bank name and card number, and the two image slots take the front and back
        // images.
        bankAdapter = new DecoratedRecyclerAdapter<WorkerPersonalInfoBean.BankInfoList>
                (this, R.layout.adapter_worker_personal_info_certification, bankInfos) {

            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, WorkerPersonalInfoBean.BankInfoList item) {
                // Hidden on every bind, since these rows have no title line.
                holder.findView(R.id.tv_certification_name).setVisibility(View.GONE);
                holder.setText2(R.id.tv_address, "开户行  " + item.getBankName());
                holder.setText2(R.id.tv_time, "卡号  " + item.getBankAccountCode());

                // Each side loads on its own, so a card with one image fills only that slot; both
                // are emptied first, as a new row's are.
                ((ImageView) holder.findView(R.id.img1)).setImageDrawable(null);
                ((ImageView) holder.findView(R.id.img2)).setImageDrawable(null);
                if (item.getIdCardFrontImg() != null) {
                    GlideImageLoader.getInstance(WorkerPersonalInfoActivity.this)
                            .load((ImageView) holder.findView(R.id.img1), item.getIdCardFrontImg(), R.mipmap.icon_default_certificate);
                }
                if (item.getIdCardBackImg() != null) {
                    GlideImageLoader.getInstance(WorkerPersonalInfoActivity.this)
                            .load((ImageView) holder.findView(R.id.img2), item.getIdCardBackImg(), R.mipmap.icon_default_certificate);
                }
            }
        };


        // All five lists are set up alike with the app background colour, each on its own
        // RecyclerView found in initView.
        certificateAdapter.setupRecyclerView(certificatesList, 1, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        contractAdapter.setupRecyclerView(contractsList, 1, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        safetyAdapter.setupRecyclerView(safetyList, 1, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        disclosureAdapter.setupRecyclerView(disclosureList, 1, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        bankAdapter.setupRecyclerView(bankList, 1, ToolUtils.getColorSafe(R.color.app_ui_background_color));

        // The request goes out only after every adapter exists, because onDataSuccess notifies
        // them.
        onError2();
    }

    /**
     * Builds a one-entry parameter map holding accountId and sends it to the detail-by-account
     * URL; the inherited params field is replaced on each call.
     */
    private void onError2() {
        params = new HashMap<>(1);
        params.put("accountId", accountId);
        sendRequest(URLManager.Get_Detail_ByAccountId, params);
    }


    /**
     * Network changes are ignored; the screen neither reloads nor reports them.
     */
    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        // Supplies the layout holding every id that initView looks up.
        return R.layout.acitivity_worker_personal_info;
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // The base handler runs first, then the loading indicator is dismissed before the data is
        // decoded.
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        WorkerPersonalInfoBean data = (WorkerPersonalInfoBean) JsonFormat.decodeData(result.getData(), WorkerPersonalInfoBean.class);
        // When decoding yields null, a format-error toast is shown and nothing on screen changes.
        if (data == null) {
            ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            return;
        }
        if (data != null) {
            // Worker number falls back to the account id. With an empty workerNumber and accountId
            // 57 the row shows 57; with accountId 0 as well, the row keeps whatever it showed
            // before.
            if (!TextUtils.isEmpty(data.getWorkerNumber())) {
                workerNumberItem.setValue(data.getWorkerNumber());
            } else {
                if (data.getAccountId() != 0) {
                    workerNumberItem.setValue(data.getAccountId() + "");
                }
            }
            realNameItem.setValue(data.getRealName());
            sexItem.setValue(data.getSex());
            birthDateItem.setValue(data.getBirthDate());
            ageItem.setValue(data.getAge() + "");
            contactItem.setValue(data.getContactNumber());
            orgNameItem.setValue(data.getOrgName());
            deptNameItem.setValue(data.getDeptName());
            roleNameItem.setValue(data.getRoleName());
            enterTimeItem.setValue(data.getEnterTime());
            residentialAddressItem.setValue(data.getResidentialAddress());
            // The avatar loads through loadDefault with the default avatar image passed along.
            GlideImageLoader.getInstance(this).
                    loadDefault(headImage, data.getHeadImg(), R.mipmap.ic_default_avatar);
            idCardNumberText.setText("证件号  " + data.getIdCard());
            idCardValidityText.setText("有效期  " + data.getIdCardValidityTime());
            // Each list section is touched only when its field is non-null: the decoded items are
            // appended to the adapter's list and the adapter is notified. A null field leaves that
            // list and adapter as they were.
            if (data.getQualificationCertificateList() != null) {
                certificates.addAll(data.getQualificationCertificateList());
                certificateAdapter.notifyDataSetChanged();
            }
            if (data.getBankInfoList() != null) {
                bankInfos.addAll(data.getBankInfoList());
                bankAdapter.notifyDataSetChanged();
            }
            if (data.getContractInfo() != null) {
                // The contract field is a single object, so it is added as one row rather than
                // appended as a list.
                contracts.add(data.getContractInfo());
                contractAdapter.notifyDataSetChanged();
            }
            if (data.getSafetyInfo() != null) {

                safetyInfos.addAll(data.getSafetyInfo());
                safetyAdapter.notifyDataSetChanged();
            }
            if (data.getDisCloseInfo() != null) {
                disclosures.addAll(data.getDisCloseInfo());
                disclosureAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        // After the base handler and dismissing the loading indicator, the server message from the
        // failed result is shown as a toast.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // The loading indicator is dismissed here too, in addition to the success and failure
        // handlers.
        dismissLoading();
    }
}
