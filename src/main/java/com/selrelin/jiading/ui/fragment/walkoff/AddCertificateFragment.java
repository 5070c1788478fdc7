/*
 * Lets a user add or edit a certificate record for a member of the current department and submit
 * it to the server. Setup reads the launching intent and requests the department user list. When a
 * process number is present it also loads an existing certificate to prefill the form. Tapping an
 * image slot either shoots an ID card through CameraHelper or picks, crops, compresses and uploads
 * a gallery image; isFrontSide, set on each tap, decides which slot a later result applies to.
 * onDataSuccess dispatches every response by its action.
 */
package com.selrelin.jiading.ui.fragment.walkoff;

import android.app.Activity;
import android.content.Intent;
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
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.CertificateDetailBean;
import com.selrelin.jiading.model.personmanage.MyIdCardResult;
import com.selrelin.jiading.model.personmanage.WalkOffCurrentDeptUsers;
import com.selrelin.jiading.ui.adapter.personmanage.ProcessListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.picture.CropRatio;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureConfig2;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.utils.picture.ScreenOrientation;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.camera.CameraHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for both image slots and the commit button, and as the select
 * listener for the person picker.
 */
public class AddCertificateFragment extends BaseFragment implements View.OnClickListener, ItemSelectView.OnSelectFinishListener {


	private LinearLayout layoutMain;
	private ItemSelectView itemName;
	private ItemView itemCateType;
	private ItemView itemCardTime;
	private TextView lbRole;
	private ItemEditorView itemCardName;
	private ItemEditorView itemCardNum;
	private ItemSelectView itemCardDate;
	private ImageView ivFrontSide;
	private TextView textFront;
	private ImageView ivBackSide;
	private TextView textBack;
	private TextView textFlow;
	private WrapContentRecyclerView recyclerView;
	private Button btnCommit;

	/**
	 * Department members from the server; stays null until that response arrives, and
	 * onSelectFinish indexes into it.
	 */
	private List<WalkOffCurrentDeptUsers> deptUsers;
	/**
	 * Which image slot the pending photo belongs to; set on every tap of a slot and read when the
	 * upload result or upload error comes back.
	 */
	private boolean isFrontSide = false;
	/**
	 * Server path of the front image, from an upload result, the ID card camera or a loaded
	 * record; on commit it is joined with backImgPath into certificateImg.
	 */
	private String frontImgPath = "";//正面
	private String backImgPath = ""; //反面
	/**
	 * Position in deptUsers of the chosen person.
	 */
	private int selectedIndex = 0;
	/**
	 * Local path of the latest picked image, then of its compressed copy; this copy becomes the
	 * preview once its upload succeeds.
	 */
	private String uploadedImgPath = "";
	private ProcessListAdapter reviewAdapter;


	/**
	 * -1 means a new record, so no id is sent; any other value is sent as id on commit.
	 */
	private int recordId = -1;
	/**
	 * Sent as userId on commit; starts from the intent (-1 if absent) and is overwritten by a
	 * person selection or a loaded certificate.
	 */
	private int userId;
	/**
	 * When non-empty, the existing certificate is fetched with it, and it is sent back as
	 * oldProcessOdd on commit.
	 */
	private String processOdd = "";
	private String realName = "";
	private String roleName = "";
	private String deptName = "";
	private String certificateName = "";
	private String certificateCode = "";

	/**
	 * 处理身份证回调结果
	 */
	public void handleCardResult(Intent data) {
		// Only type 2 is handled, the request code passed to CameraHelper when a slot is tapped
		// for an ID card.
		int type = data.getIntExtra("type", -1);
		if (type == 2) {
			String localUrl = data.getStringExtra("localUrl");
			MyIdCardResult result = (MyIdCardResult) data.getSerializableExtra("MyIdCardResult");
			String contentType = data.getStringExtra("contentType");
			final String url = data.getStringExtra("url");
			// "IDCardFront" fills the front slot and the ID number; any other content type is
			// treated as the back and fills the expiry date. The preview loads from url, while
			// localUrl is what gets stored for commit.
			if (contentType.equals("IDCardFront")) {
				GlideImageLoader.getInstance(getActivity())
						.load(ivFrontSide, url, R.mipmap.icon_default_certificate);
				itemCardNum.setValue(result.getIdNumber());
				frontImgPath = localUrl;
				textFront.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_hit_reshoot));
			} else {
				backImgPath = localUrl;
				GlideImageLoader.getInstance(getActivity())
						.load(ivBackSide, url, R.mipmap.icon_default_certificate);
				itemCardDate.setValue(result.getExpiryDate());
				textBack.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_hit_reshoot));
			}

		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_add_cerificate;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// CameraHelper is initialised here, before any tap can call its shoot methods.
		CameraHelper.init(getActivity());
		// Missing int extras default to -1; missing string extras come back as null, which the
		// later TextUtils.isEmpty checks treat like empty strings.
		recordId = getActivity().getIntent().getIntExtra("recordId", -1);
		userId = getActivity().getIntent().getIntExtra("userId", -1);
		processOdd = getActivity().getIntent().getStringExtra("processOdd");
		realName = getActivity().getIntent().getStringExtra("realName");
		roleName = getActivity().getIntent().getStringExtra("roleName");
		deptName = getActivity().getIntent().getStringExtra("deptName");
		certificateName = getActivity().getIntent().getStringExtra("certificateName");
		certificateCode = getActivity().getIntent().getStringExtra("certificateCode");
		reviewAdapter = new ProcessListAdapter(getActivity());
	}

	@Override
	public void initView(View contentView) {
		layoutMain = contentView.findViewById(R.id.layout_main);
		itemName = contentView.findViewById(R.id.item_name);
		itemCateType = contentView.findViewById(R.id.item_cate_type);
		itemCardTime = contentView.findViewById(R.id.item_card_time);
		lbRole = contentView.findViewById(R.id.lb_role);
		itemCardName = contentView.findViewById(R.id.item_card_name);
		itemCardNum = contentView.findViewById(R.id.item_card_num);
		itemCardDate = contentView.findViewById(R.id.item_card_date);
		ivFrontSide = contentView.findViewById(R.id.iv_idcard_frontal_side);
		textFront = contentView.findViewById(R.id.text_front);
		ivBackSide = contentView.findViewById(R.id.iv_idcard_other_side);
		textBack = contentView.findViewById(R.id.text_back);
		textFlow = contentView.findViewById(R.id.text_flow);
		recyclerView = contentView.findViewById(R.id.recyclerView);
		btnCommit = contentView.findViewById(R.id.btn_commit);
	}

	@Override
	public void initEvent() {
		ivFrontSide.setOnClickListener(this);
		ivBackSide.setOnClickListener(this);
		itemName.setOnSelectFinishListener(this);
		btnCommit.setOnClickListener(this);
	}

	@Override
	protected void initDefaultValues() {
		// Both the user list request and the certificate query below are sent. Values from the
		// query response overwrite this prefill from intent extras.
		requestDeptUsers();
		// Intent values prefill only when a real name was passed, and the expiry date is not among
		// them.
		if (!TextUtils.isEmpty(realName)) {
			itemName.setValue(realName);
			itemCateType.setValue(roleName);
			itemCardTime.setValue(deptName);
			itemCardName.setValue(certificateName);
			itemCardNum.setValue(certificateCode);
		}

		if (!TextUtils.isEmpty(processOdd)) {
			queryCertificateByOdd(processOdd);
		}

		// The review list gets its records only from a certificate detail response.
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(reviewAdapter);
	}

	@Override
	public void onRequestFinished(HttpUtils request) {
		dismissLoading();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_idcard_frontal_side:
				isFrontSide = true;
				// If the certificate name contains the ID card label, the ID card camera opens
				// with request 2, which handleCardResult handles. Any other name opens the gallery
				// with a 4:3 landscape crop and request code 1001, which onActivityResult handles.
				if (itemCardName.getText().contains(ToolUtils.getStringRes(getContext(), R.string.fragment_id_card))) {
					CameraHelper.shootIdCardFront(getActivity(), 2);
				} else {
					PictureSelector.create(getActivity())
							.openGallery(PictureConfig2.ofImage())
							.enableCrop(true).withAspectRatio(CropRatio.TYPE4_3)
							.setOrientation(ScreenOrientation.LANDSCAPE).enableCompress(false)
							.forResult(1001);
				}
				break;
			case R.id.iv_idcard_other_side:
				isFrontSide = false;
				// Same choice for the back slot, with gallery request code 1002.
				if (itemCardName.getText().contains(ToolUtils.getStringRes(getContext(), R.string.fragment_id_card))) {
					CameraHelper.shootIdCardBack(getActivity(), 2);
				} else {
					PictureSelector.create(getActivity())
							.openGallery(PictureConfig2.ofImage())
							.enableCrop(true).withAspectRatio(CropRatio.TYPE4_3)
							.setOrientation(ScreenOrientation.LANDSCAPE).enableCompress(false)
							.forResult(1002);
				}
				break;
			case R.id.btn_commit:
				onDismissed();
				break;
		}

	}

	/**
	 * Needs a person and a certificate name before it sends the save request. The commit button
	 * stays unclickable until onDataSuccess or showErrorMessage re-enables it.
	 */
	private void onDismissed() {
		if (TextUtils.isEmpty(itemName.getText())) {
			ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_select_personnel));
			return;
		}
		if (TextUtils.isEmpty(itemCardName.getText())) {
			ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_please_fill_in_the_name_of_the_certificate));
			return;
		}
		showDefaultLoading();
		btnCommit.setClickable(false);
		params = new HashMap<>(10);
		if (recordId != -1) {
			params.put("id", recordId);
		}
		params.put("userId", userId);
		params.put("certificateName", itemCardName.getText().trim());
		params.put("certificateCode", itemCardNum.getText());
		params.put("certificateVailDate", itemCardDate.getText().trim());
		// Both paths set gives "front,back", for example "a.jpg,b.jpg". If only one is set, that
		// path is sent alone; if neither is set, an empty string is sent. The detail response
		// splits this same format on the comma.
		if (TextUtils.isEmpty(frontImgPath) || TextUtils.isEmpty(backImgPath)) {
			if (!TextUtils.isEmpty(frontImgPath) && TextUtils.isEmpty(backImgPath)) {
				params.put("certificateImg", frontImgPath);
			} else if (TextUtils.isEmpty(frontImgPath) && !TextUtils.isEmpty(backImgPath)) {
				params.put("certificateImg", backImgPath);
			} else {
				params.put("certificateImg", "");
			}
		} else {
			params.put("certificateImg", frontImgPath + "," + backImgPath);
		}
		if (!TextUtils.isEmpty(processOdd)) {
			params.put("oldProcessOdd", processOdd);
		}
		sendRequest(URLManager.Maintenance_Certificate, params);
	}


	/**
	 * 获取当前部门人员列表
	 */
	private void requestDeptUsers() {
		showDefaultLoading();
		// With null params the request sends no filter; the response fills the person picker.
		sendRequest(URLManager.Get_Current_Dept_Users, null);
	}

	/**
	 * 通过流程编号查询证书
	 */
	private void queryCertificateByOdd(String processOdd) {
		showDefaultLoading();
		params = new HashMap<>(10);
		params.put("processOdd", processOdd);
		sendRequest(URLManager.Query_UserCertificate_ByProcessOdd, params);
	}

	/**
	 * 上传文件
	 */
	private void uploadFile(URLManager up, String path, String key) {
		showDefaultLoading();
		// The upload gets its own HttpUtils with this fragment as both listeners, so its result
		// returns through onDataSuccess or showErrorMessage under the Upload_File action.
		HttpUtils request = new HttpUtils(up.action);
		request.setOnSuccessListener(this);
		request.setOnFailListener(this);
		request.uploadFileAsync(up.action, path, new File(path).getName(), key);
	}

	@Override
	public void onDataSuccess(HttpUtils request, SimpleResult result) {
		if (request.getAction() == URLManager.Get_Current_Dept_Users.action) {
			//当前部门人员
			List<WalkOffCurrentDeptUsers> users = JsonFormat.decodeArrayData(result.getData(), WalkOffCurrentDeptUsers.class);
			// A null decode stops here; an empty list is stored but leaves the picker unchanged.
			if (users == null) {
				ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_incorrect_format_for_obtaining_a_list_of_exiting_managers));
				return;
			}
			deptUsers = users;
			if (users.size() > 0) {
				// Picker entries are the real names in server order, which onSelectFinish matches
				// back against deptUsers by name.
				String[] projects = new String[users.size()];
				for (int i = 0; i < users.size(); i++) {
					projects[i] = users.get(i).getRealName();
				}
				itemName.setList(projects);
			}
		} else if (request.getAction() == URLManager.Upload_File.action) {
			UploadFileResult upload = (UploadFileResult) JsonFormat.decodeData(result.getData(), UploadFileResult.class);
			if (upload == null) {
				showMessage(ToolUtils.getStringRes(getContext(), R.string.fragment_photo_upload_failed));
				dismissLoading();
				return;
			}
			// The preview shows the local compressed file, while the path returned by the server
			// is what gets submitted.
			if (isFrontSide) {
				GlideImageLoader.getInstance(getActivity())
						.load(ivFrontSide, uploadedImgPath, R.mipmap.icon_default_certificate);
				frontImgPath = upload.getLocalUrl();
				textFront.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_hit_reshoot));
			} else {
				GlideImageLoader.getInstance(getActivity())
						.load(ivBackSide, uploadedImgPath, R.mipmap.icon_default_certificate);
				backImgPath = upload.getLocalUrl();
				textBack.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_hit_reshoot));
			}
			ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.successfully_upload));
		} else if (request.getAction() == URLManager.Maintenance_Certificate.action) {
			ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_add_a_success));
			// A successful save closes the hosting activity.
			getActivity().finish();
		} else if (request.getAction() == URLManager.Query_User_Certificate_ById.action || request.getAction() == URLManager.Query_UserCertificate_ByProcessOdd.action) {
			//证书详情
			CertificateDetailBean detail = (CertificateDetailBean) JsonFormat.decodeData(result.getData(), CertificateDetailBean.class);
			if (detail == null) {
				ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_detail_data));
				return;
			}
			if (detail != null && detail.getCertificate() != null) {
				userId = detail.getCertificate().getUserId();
				itemName.setValue(detail.getCertificate().getRealName());
				itemCateType.setValue(detail.getCertificate().getRoleName());
				itemCardTime.setValue(detail.getCertificate().getDeptName());
				itemCardName.setValue(detail.getCertificate().getCertificateName());
				itemCardNum.setValue(detail.getCertificate().getCertificateCode());
				itemCardDate.setValue(detail.getCertificate().getCertificateVailDate());

				// The first list entry previews the front and the second the back; further entries
				// are not shown.
				if (detail.getCertificate() != null && detail.getCertificate().getCertificateImgList() != null) {
					if (detail.getCertificate().getCertificateImgList().size() > 0) {
						GlideImageLoader.getInstance(getActivity())
								.load(ivFrontSide, detail.getCertificate().getCertificateImgList().get(0),
										R.mipmap.icon_default_certificate);
						textFront.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_hit_reshoot));
					}
					if (detail.getCertificate().getCertificateImgList().size() > 1) {
						GlideImageLoader.getInstance(getActivity())
								.load(ivBackSide, detail.getCertificate().getCertificateImgList().get(1),
										R.mipmap.icon_default_certificate);
						textBack.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_hit_reshoot));
					}
				}
				// The stored paths come from the comma-joined certificateImg field, not from the
				// image list. One part fills only the front and two parts fill both; any other
				// count leaves both paths unchanged.
				if (!TextUtils.isEmpty(detail.getCertificate().getCertificateImg())) {
					String[] strs = detail.getCertificate().getCertificateImg().split(",");
					if (strs.length == 1) {
						frontImgPath = strs[0];
					}
					if (strs.length == 2) {
						frontImgPath = strs[0];
						backImgPath = strs[1];
					}
				}
				// The review history and its heading stay hidden unless the record has at least
				// one review entry.
				if (detail.getReviewRecordList() != null && detail.getReviewRecordList().size() > 0) {
					reviewAdapter.setProcesses(detail.getReviewRecordList());
					recyclerView.setVisibility(View.VISIBLE);
					textFlow.setVisibility(View.VISIBLE);
				}
			}
		}
		// Every response path that does not return early ends here, re-enabling commit and hiding
		// the loading indicator.
		btnCommit.setClickable(true);
		dismissLoading();
	}

	// 请求失败，上传失败时还原图片
	@Override
	public void showErrorMessage(HttpUtils request, SimpleResult result) {
		// Only a failed upload resets a slot: the slot chosen by isFrontSide goes back to the add
		// icon and prompt text, and its stored path keeps any earlier value.
		if (request.getAction() == URLManager.Upload_File.action) {
			if (isFrontSide) {
				ivFrontSide.setImageResource(R.mipmap.icon_add_car);
				textFront.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_click_on_the_photograph));
			} else {
				ivBackSide.setImageResource(R.mipmap.icon_add_car);
				textBack.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_click_on_the_photograph));
			}
			ToastHelper.showToastInActivity(getActivity(), ToolUtils.getStringRes(getContext(), R.string.fragment_upload_failed));
		}
		btnCommit.setClickable(true);
		dismissLoading();
	}

	@Override
	public void onSelectFinish(long l) {
		if (deptUsers == null || deptUsers.size() == 0)
			return;
		// Matches by real name, and the first match wins. With no match, selectedIndex keeps its
		// previous value, which starts at 0.
		for (int i = 0; i < deptUsers.size(); i++) {
			if (deptUsers.get(i).getRealName().equals(itemName.getText())) {
				selectedIndex = i;
				break;
			}
		}
		// Copies the chosen person's id, department, role and ID number into the form. The ID
		// number replaces anything typed or read from a card.
		userId = deptUsers.get(selectedIndex).getUserId();
		itemCardTime.setValue(deptUsers.get(selectedIndex).getDeptName());
		itemCateType.setValue(deptUsers.get(selectedIndex).getRoleName());
		itemCardNum.setValue(deptUsers.get(selectedIndex).getIdCard());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 1001:
				case 1002:
					List<LocalMedia> list = PictureSelector.obtainResult(data);
					// Only the first picked image is used.
					uploadedImgPath = list.get(0).getPath();
					String tmpPath = FileStorage.newImagePath();
					// The image is first compressed into a new file. Only a successful compression
					// is uploaded, under form key "headImg", and the upload result picks its slot
					// later through isFrontSide.
					boolean ret = ToolUtils.compressImageDefault(uploadedImgPath, tmpPath);
					if (ret) {
						uploadedImgPath = tmpPath;
						uploadFile(URLManager.Upload_File, tmpPath, "headImg");
					} else {
						ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_photo_compression_failed));
					}
					break;
			}
		}
	}
}
