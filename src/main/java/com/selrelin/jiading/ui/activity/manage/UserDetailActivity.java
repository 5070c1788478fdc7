/*
 * Shows one account's profile, fetched from the server in two parts for the account id carried by
 * the launching intent. initDefaultValues sends a basic-detail request and an extended-detail
 * request one after the other. onDataSuccess tells the replies apart by the action of the
 * HttpUtils that carried them. Basic data becomes labeled text rows plus a head image; extended
 * data becomes ID card images and lists of bank cards, certificates, work and project history.
 * Five header rows open and close their sections, swapping an arrow icon each time, and initEvent
 * needs the views that initView found to already be assigned.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.statistic.UserInfoDetail;
import com.selrelin.jiading.model.statistic.UserInfoExtend;
import com.selrelin.jiading.ui.adapter.list2.UserBankCardAdapter;
import com.selrelin.jiading.ui.adapter.list2.UserCertificateAdapter;
import com.selrelin.jiading.ui.adapter.list2.UserWorkExperienceAdapter;
import com.selrelin.jiading.ui.adapter.list2.WorkProjectAdapter2;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class UserDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the "accountId" intent extra and sent as the "accountId" field of both requests.
     */
    private int accountId;
    private CommonTopBar topBar;
    private ImageView headImage;
    private LinearLayout userInfoLayout;
    private LinearLayout moreDetailLayout;
    private LinearLayout bankCardLayout;
    private LinearLayout idCardLayout;
    private LinearLayout workHistoryLayout;
    private LinearLayout projectHistoryLayout;
    /**
     * Receives the sixteen extra rows built in showUserInfoDetail; the ll_more_detail header shows
     * and hides it.
     */
    private LinearLayout moreDetailAddLayout;
    /**
     * The panel that the ID card header opens and closes, rather than idCardLayout, which only
     * acts as the clickable header.
     */
    private LinearLayout idAndCertLayout;
    private RecyclerView workRecyclerView;
    private RecyclerView bankCardRecyclerView;
    private RecyclerView projectRecyclerView;
    private RecyclerView certificateRecyclerView;
    /**
     * Receives two inflated ID card views from showIdCardInfo, front first and back second.
     */
    private LinearLayout idCardContainer;

    private ImageView moreDetailArrow; // 更多详情
    private ImageView bankCardArrow; // 银行卡
    private ImageView idCardArrow; // 身份证
    private ImageView workArrow; // 工作经历
    private ImageView projectArrow; // 项目经历

    @Override
    public void initData(Bundle bundle) {
        // Falls back to 0 when the extra is absent, and both requests are still sent with that
        // value.
        accountId = getIntent().getIntExtra("accountId", 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_static_user_detail;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);

        headImage = findViewById(R.id.img_head);
        userInfoLayout = findViewById(R.id.ll_user_info);
        moreDetailAddLayout = findViewById(R.id.ll_more_detail_for_add);
        moreDetailArrow = findViewById(R.id.img_task_arr);
        moreDetailLayout = findViewById(R.id.ll_more_detail);
        bankCardLayout = findViewById(R.id.ll_bank_card);
        idCardLayout = findViewById(R.id.ll_id_card);
        workHistoryLayout = findViewById(R.id.ll_work_history);
        projectHistoryLayout = findViewById(R.id.ll_project_history);

        workRecyclerView = findViewById(R.id.rv_work);
        bankCardRecyclerView = findViewById(R.id.rv_bank_card);
        projectRecyclerView = findViewById(R.id.rv_project);
        certificateRecyclerView = findViewById(R.id.rv_certificate);
        idCardContainer = findViewById(R.id.ll_user_id_card);

        idAndCertLayout = findViewById(R.id.ll_id_and_cerf);

        bankCardArrow = findViewById(R.id.img_bank_arr);
        idCardArrow = findViewById(R.id.img_id_arr);
        workArrow = findViewById(R.id.img_work_arr);
        projectArrow = findViewById(R.id.img_project_arr);
    }

    @Override
    public void initEvent() {
        // All five headers share this activity as their listener, and onClick tells them apart by
        // view id.
        moreDetailLayout.setOnClickListener(this);
        bankCardLayout.setOnClickListener(this);
        idCardLayout.setOnClickListener(this);
        workHistoryLayout.setOnClickListener(this);
        projectHistoryLayout.setOnClickListener(this);
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                // The left button closes the screen; the right button has no action.
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void initDefaultValues() {
        // Each reply fills its own set of views (the head image and the two row containers, or the
        // ID card container and the recycler views), so the order in which the two are handled
        // does not matter.
        requestUserDetail();
        requestUserDetailAll();
    }

    /**
     * Builds a body with the same two fields as requestUserDetail and differs only in the
     * endpoint, so onDataSuccess must tell the replies apart by action.
     */
    private void requestUserDetailAll() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonObject, "accountId", accountId);
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_UserInfo_DetailAll, jsonObject);
    }

    private void requestUserDetail() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonObject, "accountId", accountId);
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_UserInfo_Detail, jsonObject);
    }

    @Override
    public void onClick(View v) {
        // Each case decides by the target view's current visibility. Anything other than VISIBLE,
        // including INVISIBLE, counts as closed, so the first click opens any section whose layout
        // starts hidden. The arrow points up while open and down while closed.
        switch (v.getId()) {
            case R.id.ll_more_detail:
                if (moreDetailAddLayout.getVisibility() == View.VISIBLE) {
                    moreDetailArrow.setImageResource(R.mipmap.arrow_down_gray);
                    moreDetailAddLayout.setVisibility(View.GONE);
                } else {
                    moreDetailArrow.setImageResource(R.mipmap.arrow_up_gray);
                    moreDetailAddLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_bank_card:
                if (bankCardRecyclerView.getVisibility() == View.VISIBLE) {
                    bankCardArrow.setImageResource(R.mipmap.arrow_down_gray);
                    bankCardRecyclerView.setVisibility(View.GONE);
                } else {
                    bankCardArrow.setImageResource(R.mipmap.arrow_up_gray);
                    bankCardRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            // The ID card header toggles idAndCertLayout, the panel that holds both the ID card
            // container and the certificate list.
            case R.id.ll_id_card:
                if (idAndCertLayout.getVisibility() == View.VISIBLE) {
                    idCardArrow.setImageResource(R.mipmap.arrow_down_gray);
                    idAndCertLayout.setVisibility(View.GONE);
                } else {
                    idCardArrow.setImageResource(R.mipmap.arrow_up_gray);
                    idAndCertLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_work_history:
                if (workRecyclerView.getVisibility() == View.VISIBLE) {
                    workArrow.setImageResource(R.mipmap.arrow_down_gray);
                    workRecyclerView.setVisibility(View.GONE);
                } else {
                    workArrow.setImageResource(R.mipmap.arrow_up_gray);
                    workRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ll_project_history:
                if (projectRecyclerView.getVisibility() == View.VISIBLE) {
                    projectArrow.setImageResource(R.mipmap.arrow_down_gray);
                    projectRecyclerView.setVisibility(View.GONE);
                } else {
                    projectArrow.setImageResource(R.mipmap.arrow_up_gray);
                    projectRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Shows the message carried in the failed result as a toast; the section views stay as
        // they were.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Routes each reply by the action of its request; replies for any other action are
        // ignored.
        if (httpUtils.getAction() == URLManager.Get_UserInfo_Detail.action) {
            UserInfoDetail infoDetail = JsonFormat.decodeData(simpleResult.getData(), UserInfoDetail.class);
            // A reply that decodes to null shows a generic error toast. A decoded object whose
            // inner bean is null is skipped by the next check without any toast.
            if (infoDetail == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_user_information));
                return;
            }
            if (infoDetail != null && infoDetail.getUserInfoDetail() != null) {
                showUserInfoDetail(infoDetail.getUserInfoDetail());
            }
        } else if (httpUtils.getAction() == URLManager.Get_UserInfo_DetailAll.action) {
            UserInfoExtend extend = JsonFormat.decodeData(simpleResult.getData(), UserInfoExtend.class);
            if (extend == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_user_information));
                return;
            }
            if (extend != null) {
                showExtendInfo(extend);
            }
        }
    }

    /**
     * 展示扩展信息
     *
     * @param extend
     */
    private void showExtendInfo(UserInfoExtend extend) {
        // Each section is filled only when its data is present, and for lists non-empty. Otherwise
        // its views keep whatever the layout gave them, such as an empty recycler view.
        if (extend.getUserIdCardInfo() != null) {
            showIdCardInfo(extend.getUserIdCardInfo());
        }

        if (extend.getUserBankCardInfo() != null && !extend.getUserBankCardInfo().isEmpty()) {
            showBankCards(extend.getUserBankCardInfo());
        }

        if (extend.getUserCertificate() != null && !extend.getUserCertificate().isEmpty()) {
            showCertificates(extend.getUserCertificate());
        }

        if (extend.getUserWorkExperience() != null && !extend.getUserWorkExperience().isEmpty()) {
            showWorkExperience(extend.getUserWorkExperience());
        }

        if (extend.getUserProjectExperience() != null && !extend.getUserProjectExperience().isEmpty()) {
            showProjectExperience(extend.getUserProjectExperience());
        }
    }

    /**
     * Vertical list with 1dp bgColor dividers; the 0 passed here differs from the 1 used by the
     * horizontal bank card and certificate lists.
     */
    private void showProjectExperience(List<UserInfoExtend.UserProjectExperienceBean> beans) {
        WorkProjectAdapter2 adapter = new WorkProjectAdapter2(this);
        adapter.setProjects(beans);
        projectRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        projectRecyclerView.setItemAnimator(new DefaultItemAnimator());
        projectRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        projectRecyclerView.setAdapter(adapter);
    }

    /**
     * Same setup as the project list, with the work experience adapter.
     */
    private void showWorkExperience(List<UserInfoExtend.UserWorkExperienceBean> beans) {
        UserWorkExperienceAdapter adapter = new UserWorkExperienceAdapter(this);
        adapter.setWorkExperiences(beans);
        workRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        workRecyclerView.setItemAnimator(new DefaultItemAnimator());
        workRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        workRecyclerView.setAdapter(adapter);
    }

    /**
     * Inflates item_user_id_card twice. The first copy gets the front image, the ID number and the
     * validity period. The second copy gets only the back image, so its text views keep the
     * layout's defaults. Both copies are appended to idCardContainer in that order.
     */
    private void showIdCardInfo(UserInfoExtend.UserIdCardInfoBean bean) {
        View inflate = LayoutInflater.from(this)
                .inflate(R.layout.item_user_id_card, idCardContainer, false);
        ImageView idCardImage = inflate.findViewById(R.id.img_id_card);
        TextView cardIdText = inflate.findViewById(R.id.tv_card_id);
        TextView validityText = inflate.findViewById(R.id.tv_effie_time);
        GlideImageLoader.getInstance(this)
                .load(idCardImage, bean.getIdCardFrontImg());
        // An empty or null value leaves the layout text unchanged; otherwise the label is
        // prefixed, for example an ID of 123 becomes "证件号   123".
        if (!TextUtils.isEmpty(bean.getIdCard())) {
            cardIdText.setText(String.format("证件号   %s", bean.getIdCard()));
        }
        if (!TextUtils.isEmpty(bean.getIdCardValidityTime())) {
            validityText.setText(String.format("有效期   %s", bean.getIdCardValidityTime()));
        }
        idCardContainer.addView(inflate);

        View inflate2 = LayoutInflater.from(this)
                .inflate(R.layout.item_user_id_card, idCardContainer, false);
        ImageView idCardImage2 = inflate2.findViewById(R.id.img_id_card);
        GlideImageLoader.getInstance(this)
                .load(idCardImage2, bean.getIdCardBackImg());
        idCardContainer.addView(inflate2);

    }

    /**
     * Bank cards scroll horizontally with 10dp dividers between cards.
     */
    private void showBankCards(List<UserInfoExtend.UserBankCardInfoBean> beans) {
        UserBankCardAdapter adapter = new UserBankCardAdapter(this);
        adapter.setBankCards(beans);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        bankCardRecyclerView.setLayoutManager(manager);
        bankCardRecyclerView.setItemAnimator(new DefaultItemAnimator());
        bankCardRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, ToolUtils.dpToPx(10.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        bankCardRecyclerView.setAdapter(adapter);

    }

    /**
     * Same horizontal setup as the bank cards, except that this adapter is built without a
     * context.
     */
    private void showCertificates(List<UserInfoExtend.UserCertificateBean> beans) {
        UserCertificateAdapter adapter = new UserCertificateAdapter();
        adapter.setCertificates(beans);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        certificateRecyclerView.setLayoutManager(manager);
        certificateRecyclerView.setItemAnimator(new DefaultItemAnimator());
        certificateRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1, ToolUtils.dpToPx(10.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        certificateRecyclerView.setAdapter(adapter);
    }

    /**
     * Appends nine rows to userInfoLayout and sixteen to the collapsible moreDetailAddLayout.
     * Because addView appends, the call order is the on-screen order. The head image load passes
     * the default avatar resource along with the image address.
     */
    private void showUserInfoDetail(UserInfoDetail.UserInfoDetailBean bean) {
        GlideImageLoader.getInstance(this).load(headImage, bean.getHeadImg(), R.mipmap.ic_default_avatar);
        addDetailItem(userInfoLayout, ToolUtils.getStringRes(getBaseContext(), R.string.serial_number), bean.getUserCode());
        addDetailItem(userInfoLayout, ToolUtils.getStringRes(getBaseContext(), R.string.the_name), bean.getRealName());
        // Only a sex value of 1 maps to the male label; 0 or any other value shows the female
        // label.
        addDetailItem(userInfoLayout, ToolUtils.getStringRes(getBaseContext(), R.string.sex), bean.getSex() == 1 ? ToolUtils.getStringRes(getBaseContext(), R.string.activity_man) : ToolUtils.getStringRes(getBaseContext(), R.string.activity_woman));
        addDetailItem(userInfoLayout, ToolUtils.getStringRes(getBaseContext(), R.string.age), String.valueOf(bean.getAge()));
        addDetailItem(userInfoLayout, ToolUtils.getStringRes(getBaseContext(), R.string.contact_phone_number), bean.getContactNumber());
        addDetailItem(userInfoLayout, ToolUtils.getStringRes(getBaseContext(), R.string.department), bean.getDeptName());
        addDetailItem(userInfoLayout, ToolUtils.getStringRes(getBaseContext(), R.string.jobs), bean.getRoleName());
        addDetailItem(userInfoLayout, ToolUtils.getStringRes(getBaseContext(), R.string.id_number), bean.getIdCard());
        addDetailItem(userInfoLayout, ToolUtils.getStringRes(getBaseContext(), R.string.the_company), bean.getOrgName());

        // Appending "cm" means this row always gets a value; for example, a height of 175 shows as
        // "175cm".
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.height), bean.getHeight() + "cm");
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.date_of_birth), bean.getBirthDate());
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.native_place), bean.getNativePlace());
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.place_of_birth), bean.getBirthPlace());
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.political_landscape), bean.getPoliticalOutlook());
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.marital_status), bean.getMaritalStatus());
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.national), bean.getNationality());
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.record_of_formal_schooling), bean.getEducation());
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.professional), bean.getMajor());
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.graduate_school), bean.getUniversity());
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.graduation_of_time), bean.getGraduationTime());
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.join_working_hours), bean.getWorkTime());
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.emergency_contact), bean.getEmergencyContact());
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.emergency_contact_number), bean.getEmergencyContactPhone());
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.in_the_time), bean.getApproachTime());
        addDetailItem(moreDetailAddLayout, ToolUtils.getStringRes(getBaseContext(), R.string.home_address), bean.getHomeAddress());
    }

    /**
     * @param key   左侧标题
     * @param value 右侧文本
     */
    private void addDetailItem(LinearLayout layout, String key, String value) {
        // Inflates with attachToRoot false so the row can be added explicitly at the end of the
        // given layout. A null or empty value leaves tv_des with its layout default while the
        // title is still shown.
        View inflate = LayoutInflater.from(this)
                .inflate(R.layout.item_user_detail_add, layout, false);
        TextView title = inflate.findViewById(R.id.tv_title);
        TextView content = inflate.findViewById(R.id.tv_des);
        title.setText(key);
        if (!TextUtils.isEmpty(value)) {
            content.setText(value);
        }
        layout.addView(inflate);
    }
}
