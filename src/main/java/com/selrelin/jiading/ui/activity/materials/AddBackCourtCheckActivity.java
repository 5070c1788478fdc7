/*
 * Builds and submits a back-check accounting record for a mixing plant. Each resume requests the
 * plant list and an accounting number for the category picked by the "code" extra; picking a plant
 * in item2 fetches its account name, work orders and material rates for yesterday's date into two
 * collapsible lists whose rows open detail screens. item8 opens a preview, a sheet form for code
 * "2736" and a downloaded file otherwise, and the confirm button submits once a plant is picked
 * and a signature has come back through onActivityResult. Every request shares the params map;
 * replies are dispatched by action in onDataSuccess.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.flow.SheetInputBena;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.AddBackCourtCheckCallBackBean;
import com.selrelin.jiading.model.materials.AddBackCourtCheckCallBackListData;
import com.selrelin.jiading.model.materials.AddBackCourtCheckMaterialRateList;
import com.selrelin.jiading.model.materials.AddBackCourtCheckWorkOrderList;
import com.selrelin.jiading.model.materials.BackCheckMixingPlant;
import com.selrelin.jiading.ui.activity.enter.main.SheetActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileUtils;
import com.selrelin.jiading.utils.http.FileDownloader;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加 ---出勤人员回勤核对
 */
public class AddBackCourtCheckActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {
	private CommonTopBar topBar;

	private ItemView item1;
	private ItemSelectView item2;
	//核对时间
	private ItemView item3;
	private ItemView item4;
	//签到时间
	private ItemView item5;
	private AppCompatTextView item6;
	private RecyclerView recyclerView1;

	private AppCompatTextView item7;
	private RecyclerView recyclerView2;
	private ItemView item8;
	private ItemSignInputView item9;
	private LinearLayout lin1, lin2;

	private AppCompatButton btn_confirm;


	private DecoratedRecyclerAdapter<AddBackCourtCheckWorkOrderList> listAdapter1;
	private DecoratedRecyclerAdapter<AddBackCourtCheckMaterialRateList> listAdapter2;

	/**
	 * Category selector read from the intent: "2736" sends accountingCategory 1 and "2972" sends
	 * 13, both in the page load and in the submission.
	 */
	private String code = "";

	/**
	 * Expanded state of the work-order and material sections; both start collapsed and flip on
	 * each header tap.
	 */
	private boolean show1 = false;
	private boolean show2 = false;
	private List<AddBackCourtCheckWorkOrderList> listData1;
	private List<AddBackCourtCheckMaterialRateList> listData2;
	private AddBackCourtCheckCallBackBean callBackBean;
	private AddBackCourtCheckCallBackListData deptAccountData;
	/**
	 * Plants from the last page-load reply; selectTiem searches this list by name, so a plant can
	 * be matched only after that reply has arrived.
	 */
	private List<BackCheckMixingPlant> backCheckMixingPlants;
	/**
	 * Check date sent with every plant-specific request; initDefaultValues sets it to yesterday.
	 */
	private String checkTime = "";

	@Override
	public void initData(Bundle bundle) {
		code = getIntent().getStringExtra("code");
		listData2 = new ArrayList<>();
		listData1 = new ArrayList<>();
	}

	@Override
	public void initView() {
		topBar = findViewById(R.id.common_top_bar);
		item1 = findViewById(R.id.item_1);
		item2 = findViewById(R.id.item_2);
		//核对时间
		item3 = findViewById(R.id.item_3);
		item4 = findViewById(R.id.item_4);
		//签到时间
		item5 = findViewById(R.id.item_5);
		item6 = findViewById(R.id.item_6);
		recyclerView1 = findViewById(R.id.rv_list_1);

		item7 = findViewById(R.id.item_7);
		recyclerView2 = findViewById(R.id.rv_list_2);
		item8 = findViewById(R.id.item_8);
		item9 = findViewById(R.id.item_9);
		lin1 = findViewById(R.id.lin1);
		lin2 = findViewById(R.id.lin2);
		btn_confirm = findViewById(R.id.btn_confirm);

	}

	@Override
	public void initEvent() {
		topBar.setCommonTopBarListener(this);
		item6.setOnClickListener(this);
		item7.setOnClickListener(this);
		// The listener's time argument is passed on but not used; selectTiem reads the chosen
		// plant back from item2's text.
		item2.setOnSelectFinishListener(time -> {
			selectTiem(time);


		});
		btn_confirm.setOnClickListener(this);
		// Preview. It needs a chosen plant; code "2736" asks for a sheet form with
		// accountingCategory 1, and any other code asks for a preview file. Both send the date
		// shown in item3, which holds checkTime.
		item8.setOnClickListener(v -> {
			if (mixingStationID == -1) {
				ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.activity_please_select_the_mixing_plant_first));
				return;
			}
			if ("2736".equals(code)) {
				params = new HashMap<>(3);
				params.put("deptId", mixingStationID);
				params.put("accountingDate", item3.getValue());
				params.put("accountingCategory", 1);
				sendRequest(URLManager.Temporary_CreateViewForm, params);
			} else {
				params = new HashMap<>(1);
				params.put("deptId", mixingStationID);
				params.put("accountingDate", item3.getValue());
				sendRequest(URLManager.PreviewLoadBackAccounting, params);

			}
		});
	}

	/**
	 * -1 means no plant chosen yet; the preview and the submission both stop with a toast while it
	 * stays -1.
	 */
	private int mixingStationID = -1;

	private void selectTiem(long tiem) {
		// Compares each plant's deptName with the selected text. Every match sets mixingStationID
		// and starts a load, so if two plants shared a name the id of the last one would remain.
		for (BackCheckMixingPlant backCheckMixingPlant : backCheckMixingPlants) {
			if (backCheckMixingPlant.getDeptName().equals(item2.getText())) {
				mixingStationID = backCheckMixingPlant.getDeptId();
				loadDeptAccount(backCheckMixingPlant.getDeptId());
			}
		}
	}


	/**
	 * Reuses the shared params map, clearing it first so keys left by an earlier request are not
	 * sent. The reply arrives in onDataSuccess under Query_Dept_Account_Name_ByDeptId.
	 */
	private void loadDeptAccount(int mixingStationID) {
		if (params != null) {
			params.clear();
		} else {
			params = new HashMap<>(2);
		}
		showDefaultLoading();
		params.put("deptId", mixingStationID);
		params.put("accountingDate", checkTime);
		sendRequest(URLManager.Query_Dept_Account_Name_ByDeptId, params);

	}


	@Override
	protected void initDefaultValues() {
		// Work-order rows show the sort number, the concrete mark, and the load capacity with its
		// unit appended, e.g. capacity 8 and unit "t" show "8t".
		listAdapter1 = new DecoratedRecyclerAdapter<AddBackCourtCheckWorkOrderList>(this, R.layout.adapter_back_court_production_statistics_item, listData1) {
			@Override
			public void bindItem(CommonViewHolder commonViewHolder, AddBackCourtCheckWorkOrderList addBackCourtCheckWorkOrderList) {
				commonViewHolder.setText2(R.id.tv_1, addBackCourtCheckWorkOrderList.getSortNum() + "");
				commonViewHolder.setText2(R.id.tv_2, addBackCourtCheckWorkOrderList.getConcreteMark());
				commonViewHolder.setText2(R.id.tv_3, addBackCourtCheckWorkOrderList.getLoadCapacity() + addBackCourtCheckWorkOrderList.getUnit());
				commonViewHolder.itemView.setOnClickListener(v -> {
					// A tap replaces params with the plant, date, row id and the same capacity
					// text, then opens the part detail screen with them.
					params = new HashMap<>(4);
					params.put("deptId", mixingStationID);
					params.put("accountingDate", checkTime);
					params.put("scpId", addBackCourtCheckWorkOrderList.getScpId());
					params.put("loadCapacity", addBackCourtCheckWorkOrderList.getLoadCapacity() + addBackCourtCheckWorkOrderList.getUnit());
					ToolUtils.openActivityClearTop(AddBackCourtCheckActivity.this, BackCourtCheckPartDetailActivity.class, params);
				});
			}
		};

		listAdapter2 = new DecoratedRecyclerAdapter<AddBackCourtCheckMaterialRateList>(this, R.layout.adapter_back_court_raw_material_statistics_item, listData2) {
			@Override
			public void bindItem(CommonViewHolder commonViewHolder, AddBackCourtCheckMaterialRateList addBackCourtCheckMaterialRateList) {
				commonViewHolder.setText2(R.id.tv_1, addBackCourtCheckMaterialRateList.getSortNum() + "");
				commonViewHolder.setText2(R.id.tv_2, addBackCourtCheckMaterialRateList.getMaterialName());
				commonViewHolder.setText2(R.id.tv_3, addBackCourtCheckMaterialRateList.getUnit());
				commonViewHolder.setText2(R.id.tv_4, addBackCourtCheckMaterialRateList.getMaterialWeight() + "");
				commonViewHolder.setText2(R.id.tv_5, addBackCourtCheckMaterialRateList.getTotalMaterialWeight() + "");
				commonViewHolder.setText2(R.id.tv_6, addBackCourtCheckMaterialRateList.getRate());
				commonViewHolder.itemView.setOnClickListener(v -> {
					// A tap copies the row's material fields plus the plant and date into a fresh
					// map for the grade detail screen.
					params = new HashMap<>(8);
					params.put("deptId", mixingStationID);
					params.put("accountingDate", checkTime);
					params.put("materialCode", addBackCourtCheckMaterialRateList.getMaterialCode());
					params.put("materialName", addBackCourtCheckMaterialRateList.getMaterialName());
					params.put("unit", addBackCourtCheckMaterialRateList.getUnit());
					params.put("materialWeight", addBackCourtCheckMaterialRateList.getMaterialWeight());
					params.put("totalMaterialWeight", addBackCourtCheckMaterialRateList.getTotalMaterialWeight());
					params.put("rate", addBackCourtCheckMaterialRateList.getRate());
					ToolUtils.openActivityClearTop(AddBackCourtCheckActivity.this, BackCourtCheckGradeDetailActivity.class, params);
				});
			}
		};

		// Each adapter wraps a list created in initData, so onDataSuccess refreshes the rows by
		// clearing and refilling those same list objects, not by replacing them.
		listAdapter1.setupRecyclerView(recyclerView1, 1, ToolUtils.getColorSafe(R.color.bgColor));
		listAdapter2.setupRecyclerView(recyclerView2, 1, ToolUtils.getColorSafe(R.color.bgColor));
		// Yesterday becomes the check date shown in item3; today's date fills item5.
		checkTime = DateUtils.getYesterdayString();
		item3.setValue(checkTime);
		item5.setValue(com.selrelin.jiading.utils.date.DateUtils.getToday());


		item9.setTips(ToolUtils.getStringRes(getBaseContext(),R.string.please_choice));
		// 10086 is also the request code onActivityResult checks before it reads a signature.
		item9.setCode(10086);

	}

	@Override
	public void handleBackPress() {
		finish();
	}

	@Override
	public void onTopLeftButtonClick(View v) {
		finish();
	}

	@Override
	public void onTopRightButtonClick(View v) {

	}

	@Override
	public void handleNetworkChange(int netWorkType, boolean connect) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm:
				onCheckAll();
				break;
			// Header taps toggle a section: the list and its companion layout are shown or hidden
			// together, and the arrow turns right when collapsed and down when expanded.
			case R.id.item_6:
				if (show1) {
					show1 = false;
					recyclerView1.setVisibility(View.GONE);
					lin1.setVisibility(View.GONE);
					item6.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);

				} else {
					show1 = true;
					recyclerView1.setVisibility(View.VISIBLE);
					lin1.setVisibility(View.VISIBLE);
					item6.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);

				}
				break;
			case R.id.item_7:
				if (show2) {
					show2 = false;
					recyclerView2.setVisibility(View.GONE);
					lin2.setVisibility(View.GONE);
					item7.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
				} else {
					show2 = true;
					recyclerView2.setVisibility(View.VISIBLE);
					lin2.setVisibility(View.VISIBLE);
					item7.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
				}
				break;
		}
	}

	@Override
	public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
		dismissLoading();
		// Page-load reply: the plants are kept and their names become item2's choices in list
		// order, e.g. plants A and B give the options {"A", "B"}; the accounting number fills
		// item1.
		if (httpUtils.getAction() == URLManager.Load_Material_AccountingPage.action) {
			callBackBean = (AddBackCourtCheckCallBackBean) JsonFormat.decodeData(simpleResult.getData(), AddBackCourtCheckCallBackBean.class);
			if (callBackBean == null) {
				ToastHelper.showToast(httpUtils.getFormatErrorMessage());
				return;
			}

			if (callBackBean != null) {
				backCheckMixingPlants = callBackBean.getMixingStationList();
				String[] strings = new String[callBackBean.getMixingStationList().size()];
				for (int i = 0; i < callBackBean.getMixingStationList().size(); i++) {
					strings[i] = callBackBean.getMixingStationList().get(i).getDeptName();
				}
				item1.setValue(callBackBean.getAccountingNo());
				item2.setList(strings);
			} else {
				ToastHelper.showToast(httpUtils.getFormatErrorMessage());
			}

		} else if (httpUtils.getAction() == URLManager.Query_Dept_Account_Name_ByDeptId.action) {
			// Plant-detail reply: both lists are cleared before refilling, so picking a second
			// plant replaces the rows rather than appending to them.
			deptAccountData = (AddBackCourtCheckCallBackListData) JsonFormat.decodeData(simpleResult.getData(), AddBackCourtCheckCallBackListData.class);
			if (deptAccountData == null) {
				ToastHelper.showToast(httpUtils.getFormatErrorMessage());
				return;
			}

			if (deptAccountData != null) {
				listData2.clear();
				listData1.clear();
				item4.setValue(deptAccountData.getRoleName());
				listData1.addAll(deptAccountData.getWorkOrderList());
				listData2.addAll(deptAccountData.getMaterialRateList());
				listAdapter1.notifyDataSetChanged();
				listAdapter2.notifyDataSetChanged();

			} else {
				ToastHelper.showToast(httpUtils.getFormatErrorMessage());
			}

		} else if (httpUtils.getAction() == URLManager.Create_Accounting_Process.action) {

			// A successful submission closes the screen with RESULT_OK for the caller.
			setResult(RESULT_OK);
			finish();

		} else if (httpUtils.getAction() == URLManager.Temporary_CreateViewForm.action) {
			SheetInputBena sheetInputBena = (SheetInputBena) JsonFormat.decodeData(simpleResult.getData(), SheetInputBena.class);
			if (sheetInputBena == null) {
				ToastHelper.showToast(httpUtils.getFormatErrorMessage());
				return;
			}
			if (sheetInputBena != null) {
				// Passes the form's table code, key, value and type to SheetActivity as extras.
				Map<String, Object> map = new HashMap<>(4);
				map.put("tableCode", sheetInputBena.getTableCode());
				map.put("key", sheetInputBena.getKey());
				map.put("value", sheetInputBena.getValue());
				map.put("type", sheetInputBena.getType());
				ToolUtils.openActivityClearTop(AddBackCourtCheckActivity.this, SheetActivity.class, map);

			}
		} else if (httpUtils.getAction() == URLManager.PreviewLoadBackAccounting.action) {
			UploadFileResult uploadFileResult = (UploadFileResult) JsonFormat.decodeData(simpleResult.getData(), UploadFileResult.class);
			if (uploadFileResult == null) {
				ToastHelper.showToast(httpUtils.getFormatErrorMessage());
				return;
			}
			if (uploadFileResult != null) {
				// The preview comes back as a file URL, which is downloaded and opened under the
				// tag "BackCourtCheck".
				downloadAndOpenFile("BackCourtCheck", uploadFileResult.getNetworkUrl());

			}
		}

	}

	@Override
	public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
		super.onDataFailure(httpUtils, simpleResult);
		dismissLoading();
		// The server's message is shown only when it is non-empty.
		if (!TextUtils.isEmpty(simpleResult.getMessage()))
			ToastHelper.showToast(simpleResult.getMessage());
	}

	@Override
	public void onRequestFinished(HttpUtils httpUtils) {
		dismissLoading();

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_back_court_check;
	}

	/**
	 * Submission. A new params map is made first; then a chosen plant and a captured signature are
	 * required in that order, each failing with a toast and no request. The accounting number and
	 * the dept account are added only if their replies have arrived.
	 */
	private void onCheckAll() {
		params = new HashMap<>(10);
		if (mixingStationID == -1) {
			ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.activity_please_select_the_mixing_plant_first));
			return;
		}

		if (TextUtils.isEmpty(signature)) {
			ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_finish_signature));
			return;
		}


		if (callBackBean != null) {
			params.put("accountingNo", callBackBean.getAccountingNo());
		}
		params.put("accountingDate", checkTime);
		if (deptAccountData != null) {
			params.put("deptAccount", deptAccountData.getDeptAccount());
		}
		params.put("deptId", mixingStationID);
		if ("2736".equals(code)) {
			params.put("accountingCategory", 1);
		} else if ("2972".equals(code)) {
			params.put("accountingCategory", 13);
		} else if ("2736".equals(code)) {
			params.put("accountingCategory", 14);
		}
		// accountingType 2 is sent both here and in the page load in onError2.
		params.put("accountingType", 2);
		params.put("signature", signature);

		sendRequest(URLManager.Create_Accounting_Process, params);


	}


	/**
	 * Reloads the page data on every resume, so coming back from a detail, sheet or signature
	 * screen fetches the plant list and accounting number again.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		onError2();
	}

	/**
	 * Clears the shared params, shows the loading indicator and requests the page data for the
	 * code's category; the reply is handled under Load_Material_AccountingPage.
	 */
	private void onError2() {
		if (params != null) {
			params.clear();
		} else {
			params = new HashMap<>(2);
		}
		showDefaultLoading();
		if ("2736".equals(code)) {
			params.put("accountingCategory", 1);
		} else if ("2972".equals(code)) {
			params.put("accountingCategory", 13);
		} else if ("2736".equals(code)) {
			params.put("accountingCategory", 14);
		}
		params.put("accountingType", 2);
		sendRequest(URLManager.Load_Material_AccountingPage, params);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result that carries data and has request code 10086 is read; an empty
		// "sign" extra leaves the previous signature unchanged.
		if (resultCode == RESULT_OK) {
			if (data != null) {
				if (requestCode == 10086) {

					String signStr = data.getStringExtra("sign");
					String signStrNet = data.getStringExtra("signNet");

					if (TextUtils.isEmpty(signStr))
						return;
					if (TextUtils.isEmpty(signStr))
						return;
					item9.setSvgSign(signStr);
					item9.setSvgSignNet(signStrNet);

					// The value submitted is what item9 reports after both sign forms are set, not
					// the raw extra.
					signature = item9.getSignStr();
				}

			}
		}
	}

	private String signature = "";

	@Override
	public int checkCallingOrSelfUriPermission(Uri uri, int modeFlags) {
		return super.checkCallingOrSelfUriPermission(uri, modeFlags);
	}

	/**
	 * 下载并打开文件
	 *
	 * @param url 网络文件地址
	 * @param tag 当前列表标签
	 */
	public void downloadAndOpenFile(String tag, String url) {

		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The extension is taken from the last dot, e.g. ".../report.pdf" gives ".pdf", so the
		// temp file keeps the same extension as the download.
		int index = url.lastIndexOf(".");
		String substring = url.substring(index);
		String pictureTempPath = FileManager.getInstance().getTempPath(substring);
		FileDownloader fileDownloader = new FileDownloader(url, pictureTempPath);
		fileDownloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
			@Override
			public void onSuccess(String savePath) {
				//下载是在子线程执行，回调此处切换成主线程
				new Handler(Looper.getMainLooper()).post(() -> {
					openDownloadedFile(tag, savePath);
				});

			}

			/**
			 * 打开下载的文件
			 */
			private void openDownloadedFile(String tag, String savePath) {
				FileUtils.openFile(AddBackCourtCheckActivity.this, tag, savePath);
			}

			@Override
			public void onFailed(String message) {
				// A failed download only shows a toast; nothing is retried.
				ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.activity_failed_to_load_network_image));
			}

			@Override
			public void onProcess(float pro) {

			}
		});
		fileDownloader.start();
	}


}
