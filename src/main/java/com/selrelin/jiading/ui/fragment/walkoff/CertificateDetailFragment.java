/*
 * Shows a person's profile, ID card images, certificates and review process for the process number
 * from the launching intent. initDefaultValues attaches both list adapters and then sends a single
 * request. onDataSuccess decodes the person and fills the fields and both lists from it. Tapping
 * an ID card image opens PictureActivity on that image, but only once the response has stored
 * personInfo.
 */
package com.selrelin.jiading.ui.fragment.walkoff;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.PersonInfoBean;
import com.selrelin.jiading.model.personmanage.ProfessionBean;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.adapter.personmanage.CertificateAdapter;
import com.selrelin.jiading.ui.adapter.personmanage.ProcessListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CertificateDetailFragment extends BaseFragment {


	private LinearLayout layoutMain;
	private ImageView avatarImage;
	private ItemView itemSubSubProject;
	private ImageView ivFrontSide;
	private ImageView ivBackSide;
	private ItemView itemName;
	private ItemView itemSex;
	private ItemView itemAge;
	private ItemView itemBirthday;
	private ItemView itemCardNum;
	private ItemView itemCardTime;
	private ItemView itemAddress;
	private ItemView itemContact;
	private ItemView itemCateType;
	private ItemView itemEnterDate;
	private TextView lbRole;
	private WrapContentRecyclerView occupationList;
	private WrapContentRecyclerView recyclerView;
	private CertificateAdapter certificationAdapter;
	private ProcessListAdapter processAdapter;
	/**
	 * Null until the detail response decodes; both image click handlers do nothing while it is
	 * null.
	 */
	private PersonInfoBean personInfo;
	/**
	 * Read from the intent and sent as processOdd in the detail request.
	 */
	private String processOdd = "";

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public int getLayoutId() {
		return R.layout.fragment_add_cerificate_detail;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		processOdd = getActivity().getIntent().getStringExtra("processOdd");
	}

	@Override
	public void initView(View contentView) {
		layoutMain = contentView.findViewById(R.id.layout_main);
		avatarImage = contentView.findViewById(R.id.iv_avatar);
		itemSubSubProject = contentView.findViewById(R.id.item_sub_sub_project);
		ivFrontSide = contentView.findViewById(R.id.iv_idcard_frontal_side);
		ivBackSide = contentView.findViewById(R.id.iv_idcard_other_side);
		itemName = contentView.findViewById(R.id.item_name);
		itemSex = contentView.findViewById(R.id.item_sex);
		itemAge = contentView.findViewById(R.id.item_age);
		itemBirthday = contentView.findViewById(R.id.item_birthday);
		itemCardNum = contentView.findViewById(R.id.item_card_num);
		itemCardTime = contentView.findViewById(R.id.item_card_time);
		itemAddress = contentView.findViewById(R.id.item_address);
		itemContact = contentView.findViewById(R.id.item_contact_number);
		itemCateType = contentView.findViewById(R.id.item_cate_type);
		itemEnterDate = contentView.findViewById(R.id.item_enter_date);
		lbRole = contentView.findViewById(R.id.lb_role);
		occupationList = contentView.findViewById(R.id.lv_occ);
		recyclerView = contentView.findViewById(R.id.recycler_view);

	}

	@Override
	public void initEvent() {
		ivFrontSide.setOnClickListener(this::openFrontImage);
		ivBackSide.setOnClickListener(this::openBackImage);
	}

	/**
	 * Passes the front image URL as urls, with position 0, to PictureActivity through
	 * ToolUtils.openActivityClearTop.
	 */
	private void openFrontImage(View view) {
		if (personInfo != null) {
			params = new HashMap<>(10);
			params.put("urls", personInfo.getIdCardFrontImgLocal());
			params.put("position", 0);
			ToolUtils.openActivityClearTop(getActivity(), PictureActivity.class, params);
		}

	}

	/**
	 * Same as openFrontImage, for the back image.
	 */
	private void openBackImage(View view) {
		if (personInfo != null) {
			params = new HashMap<>(10);
			params.put("urls", personInfo.getIdCardBackImgLocal());
			params.put("position", 0);
			ToolUtils.openActivityClearTop(getActivity(), PictureActivity.class, params);
		}
	}

	@Override
	protected void initDefaultValues() {
		// The adapters are attached before the request goes out, so the response can fill them.
		certificationAdapter = new CertificateAdapter(getActivity());
		processAdapter = new ProcessListAdapter(getActivity());
		occupationList.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		occupationList.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		// Draws a one dp divider in the app background colour between certificate rows.
		occupationList.addItemDecoration(new DividerItemDecoration(getContext(),
				0,
				ToolUtils.dpToPx(1.0F),
				ToolUtils.getColorSafe(R.color.app_ui_background_color)));
		recyclerView.setAdapter(processAdapter);
		occupationList.setAdapter(certificationAdapter);

		// Sends the detail request as soon as the lists are set up.
		onDismissed();
	}

	@Override
	public void onRequestFinished(HttpUtils request) {
		dismissLoading();
	}

	/**
	 * Requests the person detail under the Get_User_Info_By_AccountId action; its only parameter
	 * is the process number.
	 */
	private void onDismissed() {
		params = new HashMap<>(10);
		params.put("processOdd", processOdd);
		sendRequest(URLManager.Get_User_Info_By_AccountId, params);
	}

	@Override
	public void onDataSuccess(HttpUtils request, SimpleResult result) {
		if (request.getAction() == URLManager.Get_User_Info_By_AccountId.action) {
			//人员详情
			personInfo = (PersonInfoBean) JsonFormat.decodeData(result.getData(), PersonInfoBean.class);
			if (personInfo == null) {
				ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_detail_data));
				return;
			}
			if (personInfo != null) {
				GlideImageLoader.getInstance(getActivity())
						.load(avatarImage, personInfo.getHeadImgLocal(), R.mipmap.ic_default_avatar);
				GlideImageLoader.getInstance(getActivity())
						.load(ivFrontSide, personInfo.getIdCardFrontImgLocal(), R.mipmap.icon_default_certificate);
				GlideImageLoader.getInstance(getActivity())
						.load(ivBackSide, personInfo.getIdCardBackImgLocal(), R.mipmap.icon_default_certificate);
				itemName.setValue(personInfo.getRealName());
				// Sex code 1 shows male; any other value shows female.
				itemSex.setValue(personInfo.getSex() == 1 ? ToolUtils.getStringRes(getContext(), R.string.fragment_male) : ToolUtils.getStringRes(getContext(), R.string.fragment_female));
				// The int age is turned into text by concatenation with an empty string.
				itemAge.setValue(personInfo.getAge() + "");
				itemBirthday.setValue(personInfo.getBirthDate());
				itemCardNum.setValue(personInfo.getIdCard());
				itemCardTime.setValue(personInfo.getIdCardValidityTime());
				itemAddress.setValue(personInfo.getHomeAddress());
				itemContact.setValue(personInfo.getContactNumber());
				itemEnterDate.setValue(personInfo.getEnterTime());
				itemCateType.setValue(personInfo.getRoleName());
				if (personInfo.getUserCertificationList() != null && personInfo.getUserCertificationList().size() > 0) {
					// Each user certification is copied into the item type CertificateAdapter
					// takes: code into carNumber, name into kname, an empty title, and the first
					// and second images as front and back.
					List<ProfessionBean.Certification> certificateList = new ArrayList<>();
					for (PersonInfoBean.UserCertificationBean c : personInfo.getUserCertificationList()) {
						ProfessionBean.Certification certificate = new ProfessionBean.Certification();
						certificate.setCarNumber(c.getCertificateCode());
						certificate.setCertificateVailDate(c.getCertificateVailDate());
						certificate.setKname(c.getCertificateName());
						certificate.setTitle("");
						// A single image fills only the front; an empty or null list leaves both
						// unset.
						if (c.getImgList() != null && c.getImgList().size() > 0) {
							certificate.setImgFront(c.getImgList().get(0));
							if (c.getImgList().size() > 1) {
								certificate.setImgBack(c.getImgList().get(1));
							}
						}
						certificateList.add(certificate);
					}
					// When the certification list is empty or null, setCertificates is not called
					// and the adapter keeps what it had.
					certificationAdapter.setCertificates(certificateList);
				}
				// The process list is filled only when at least one record exists.
				if (personInfo.getProcessList() != null && personInfo.getProcessList().size() > 0) {
					processAdapter.setProcesses(personInfo.getProcessList());
				}
			}

		}
	}

	/**
	 * Adds nothing to the base class handling.
	 */
	@Override
	public void showErrorMessage(HttpUtils request, SimpleResult result) {
		super.showErrorMessage(request, result);
	}
}
