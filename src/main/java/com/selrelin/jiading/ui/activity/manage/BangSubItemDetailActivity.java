/*
 * Shows the output-value breakdown of one engineering item for a day, a month or the cumulative
 * ("history") period, chosen by the caller's "type" extra. Intent extras are read into fields,
 * views are bound, and then three adapters are wired to three lists before loadData sends up to
 * three statistic requests. onDataSuccess tells the replies apart by action and appends each to
 * its backing list, so the period list, the cumulative list and the summary's material list each
 * fill their own RecyclerView. Tapping a period or cumulative row opens a third-level detail
 * screen, and tapping a material row opens a fourth-level one.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.statistic.BangMaterialBean;
import com.selrelin.jiading.model.statistic.ProjectLocationSummaryInfo;
import com.selrelin.jiading.model.statistic.ProjectSeperateBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BangSubItemDetailActivity extends BaseActivity {
	private CommonTopBar topBar;
	private AutoCompleteTextView groupView;

	private TextView productLabel;
	private TextView typeLabel;
	private TextView valueText;
	private LinearLayout bankCardLayout;
	private RecyclerView outputList;

	private LinearLayout partLayout;
	private ItemView partItem1;
	private ItemView partItem2;
	private ItemView partItem3;

	private TextView progressLabel;
	private ProgressBar progressBar;
	private TextView progressValue;
	private ItemView partItem4;
	private ItemView partItem5;
	private LinearLayout workHistoryLayout;
	private RecyclerView workList;

	private LinearLayout submenuLayout;
	private RecyclerView submenuList;

	/**
	 * The adapters are built over these lists, and the code fills them in place with addAll
	 * followed by notifyDataSetChanged.
	 */
	private List<ProjectSeperateBean> executionItems;
	private List<ProjectSeperateBean> historyItems;
	private List<BangMaterialBean> materialItems;
	private DecoratedRecyclerAdapter<ProjectSeperateBean> executionAdapter;
	private DecoratedRecyclerAdapter<ProjectSeperateBean> historyAdapter;
	private DecoratedRecyclerAdapter<BangMaterialBean> materialAdapter;

	/**
	 * These empty defaults are replaced in initData by the intent extras, and getStringExtra
	 * yields null for any extra the caller did not put, so these fields can be null afterwards.
	 */
	private String engineeringCode = "";
	private String engineeringShortName = "";
	private String engineeringItemId = "";
	private String workAreaCodes = "";
	private String type = "";
	private String date = "";
	/**
	 * Total output passed in by the caller, 0.0 if absent; it is shown as the headline value and
	 * forwarded to the summary request and the third-level screen.
	 */
	private double realOutputValue ;

	@Override
	public void initData(Bundle savedInstanceState) {
		engineeringCode = getIntent().getStringExtra("engineeringCode");
		engineeringShortName = getIntent().getStringExtra("engineeringShortName");
		engineeringItemId = getIntent().getStringExtra("engineeringItemId");
		workAreaCodes = getIntent().getStringExtra("workAreaCodes");
		type = getIntent().getStringExtra("type");
		date = getIntent().getStringExtra("date");
		realOutputValue = getIntent().getDoubleExtra("realOutputValue",0.0);
		executionItems = new ArrayList<>();
		historyItems = new ArrayList<>();
		materialItems = new ArrayList<>();
	}

	@Override
	public void initView() {
		topBar = findViewById(R.id.common_top_bar);
		groupView = findViewById(R.id.tv_group);
		productLabel = findViewById(R.id.tv_product);
		typeLabel = findViewById(R.id.tv_type);
		valueText = findViewById(R.id.tv_value);
		bankCardLayout = findViewById(R.id.ll_bank_card);
		outputList = findViewById(R.id.rv_output);
		partLayout = findViewById(R.id.ll_part);
		partItem1 = findViewById(R.id.ll_part_item1);
		partItem2 = findViewById(R.id.ll_part_item2);
		partItem3 = findViewById(R.id.ll_part_item3);
		progressLabel = findViewById(R.id.tv_progress);
		progressBar = findViewById(R.id.pg_view);
		progressValue = findViewById(R.id.tv_progress_value);
		partItem4 = findViewById(R.id.ll_part_item4);
		partItem5 = findViewById(R.id.ll_part_item5);
		workHistoryLayout = findViewById(R.id.ll_work_history);
		workList = findViewById(R.id.rv_work);
		submenuLayout = findViewById(R.id.ll_submenu);
		submenuList = findViewById(R.id.rv_submenu);
	}


	@Override
	public void initEvent() {
		topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {

			@Override
			public void onTopLeftButtonClick(View v) {
				finish();
			}

			@Override
			public void onTopRightButtonClick(View v) {
			}
		});
	}

	@Override
	protected void initDefaultValues() {
		executionAdapter = new DecoratedRecyclerAdapter<ProjectSeperateBean>(this, R.layout.item_bang_sub_detail_execution_item, executionItems) {
			@SuppressLint("WrongConstant")
			@Override
			public void bindItem(CommonViewHolder holder, ProjectSeperateBean bean) {
				// The row number is the bean's position found by indexOf plus one, so the third
				// bean shows "3"; indexOf compares with equals, so two equal beans would both show
				// the first one's number.
				executionCount = executionItems.indexOf(bean) + 1;
				AppCompatTextView numberView = (AppCompatTextView) holder.findView(R.id.tv_number);
				TextView nameView = (TextView) holder.findView(R.id.tv_name);
				TextView amountView = (TextView) holder.findView(R.id.tv_amount_des);
				TextView timeView = (TextView) holder.findView(R.id.tv_time);
				TextView detailView = (TextView) holder.findView(R.id.tv_detail);
				RecyclerView materialRecycler = (RecyclerView) holder.findView(R.id.rv);

				numberView.setText(executionCount + "");
				nameView.setText(bean.getEngineeringName());
				amountView.setText("完成产值：" + NumberUtils.formatAmount(bean.getOutputValue()));
				timeView.setText("完成时间：" + bean.getUpdateTime());

				// Each row gets its own adapter over that bean's material list, shown in the row's
				// nested RecyclerView with "actual quantity" labels and no index number.
				DecoratedRecyclerAdapter<BangMaterialBean> executionItemAdapter = new DecoratedRecyclerAdapter<BangMaterialBean>(BangSubItemDetailActivity.this, R.layout.item_bang_sub_detail_execution_item_item, bean.getMaterialList()) {
					@Override
					public void bindItem(CommonViewHolder holder, BangMaterialBean bean) {
						AppCompatTextView indexView = (AppCompatTextView) holder.findView(R.id.tv_index);
						ItemView nameItem = (ItemView) holder.findView(R.id.tv_name);
						ItemView numberItem = (ItemView) holder.findView(R.id.tv_number);
						ItemView priceItem = (ItemView) holder.findView(R.id.tv_price);
						ItemView priItem = (ItemView) holder.findView(R.id.tv_pri);


						nameItem.setLabel(bean.getLedgerName());
						numberItem.setLabelAndValue("实际数量(" + bean.getUnit() + "):", bean.getCheckQuantity() + "");
						priceItem.setLabelAndValue(String.format("单价(元/%s):", bean.getUnit()), bean.getPrice() + "");
						priItem.setValue(NumberUtils.formatAmount(bean.getDesignAmount()));
					}
				};
				executionItemAdapter.setupRecyclerView(materialRecycler, 0);

				// Toggles the nested material list: a visible list is hidden and the arrow points
				// right, otherwise the list is shown and the arrow points down.
				detailView.setOnClickListener(view -> {
					if (materialRecycler.getVisibility() == View.VISIBLE) {
						materialRecycler.setVisibility(View.GONE);
						detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
					} else {
						materialRecycler.setVisibility(View.VISIBLE);
						detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);

					}
				});

				// Tapping the row itself opens the third-level screen for this sub-item.
				holder.itemView.setOnClickListener(view -> {
					openThirdYieldDetail(bean);
				});

			}
		};

		// Material rows come from the summary reply; each opens the fourth-level detail, passing
		// the bean plus this screen's code, short name and date, but the bean's own type rather
		// than the screen's type.
		materialAdapter = new DecoratedRecyclerAdapter<BangMaterialBean>(this, R.layout.item_bang_sub_detail_item, materialItems) {
			@Override
			public void bindItem(CommonViewHolder holder, BangMaterialBean bean) {
				// Numbered the same way as the execution rows, by indexOf plus one within
				// materialItems.
				materialCount = materialItems.indexOf(bean) + 1;
				AppCompatTextView indexView = (AppCompatTextView) holder.findView(R.id.tv_index);
				ItemView nameItem = (ItemView) holder.findView(R.id.tv_name);
				ItemView numberItem = (ItemView) holder.findView(R.id.tv_number);
				ItemView priceItem = (ItemView) holder.findView(R.id.tv_price);
				ItemView priItem = (ItemView) holder.findView(R.id.tv_pri);

				indexView.setText(materialCount + "");
				nameItem.setLabel(bean.getLedgerName());
				numberItem.setLabelAndValue("完成数量(" + bean.getUnit() + "):", bean.getCheckQuantity() + "");
				priceItem.setLabelAndValue("单价：", bean.getPrice() + "");
				priceItem.setLabelAndValue(String.format("单价(元/%s)：", bean.getUnit()), bean.getPrice() + "");
				priItem.setValue(NumberUtils.formatAmount(bean.getDesignAmount()));

				holder.itemView.setOnClickListener(view -> {
					Intent intent = new Intent(BangSubItemDetailActivity.this, FourthYieldDetailActivityNew.class);
					intent.putExtra("BangMaterialBean", bean);
					intent.putExtra("engineeringShortName", engineeringShortName);
					intent.putExtra("engineeringCode", engineeringCode);
					intent.putExtra("date", date);
					intent.putExtra("type", bean.getType());
					startActivity(intent);
				});
			}
		};

		// The cumulative list uses the same row layout as the execution list; it is filled by the
		// main list reply on a history screen and by the extra request 272 on any other screen.
		historyAdapter = new DecoratedRecyclerAdapter<ProjectSeperateBean>(this, R.layout.item_bang_sub_detail_execution_item, historyItems) {

			@SuppressLint("WrongConstant")
			@Override
			public void bindItem(CommonViewHolder holder, ProjectSeperateBean bean) {
				historyCount = historyItems.indexOf(bean) + 1;
				AppCompatTextView numberView = (AppCompatTextView) holder.findView(R.id.tv_number);
				TextView nameView = (TextView) holder.findView(R.id.tv_name);
				TextView amountView = (TextView) holder.findView(R.id.tv_amount_des);
				TextView timeView = (TextView) holder.findView(R.id.tv_time);
				TextView detailView = (TextView) holder.findView(R.id.tv_detail);
				RecyclerView materialRecycler = (RecyclerView) holder.findView(R.id.rv);

				numberView.setText(historyCount + "");
				nameView.setText(bean.getEngineeringName());
				amountView.setText("完成产值：" + NumberUtils.formatAmount(bean.getOutputValue()));
				timeView.setText("完成时间：" + bean.getUpdateTime());

				// Same nested material list as in the execution adapter. Here the labels read
				// "完成数量" and the price field shows the unit price.
				DecoratedRecyclerAdapter<BangMaterialBean> executionItemAdapter = new DecoratedRecyclerAdapter<BangMaterialBean>(BangSubItemDetailActivity.this, R.layout.item_bang_sub_detail_execution_item_item, bean.getMaterialList()) {
					@Override
					public void bindItem(CommonViewHolder holder, BangMaterialBean bean) {
						AppCompatTextView indexView = (AppCompatTextView) holder.findView(R.id.tv_index);
						ItemView nameItem = (ItemView) holder.findView(R.id.tv_name);
						ItemView numberItem = (ItemView) holder.findView(R.id.tv_number);
						ItemView priceItem = (ItemView) holder.findView(R.id.tv_price);
						ItemView priItem = (ItemView) holder.findView(R.id.tv_pri);

						nameItem.setLabel(bean.getLedgerName());
						numberItem.setLabelAndValue("完成数量(" + bean.getUnit() + "):", bean.getCheckQuantity() + "");
						priceItem.setLabelAndValue(String.format("单价(元/%s)：", bean.getUnit()), bean.getPrice() + "");
						priItem.setValue(NumberUtils.formatAmount(bean.getDesignAmount()));

					}
				};

				executionItemAdapter.setupRecyclerView(materialRecycler, 0);

				detailView.setOnClickListener(view -> {
					if (materialRecycler.getVisibility() == View.VISIBLE) {
						materialRecycler.setVisibility(View.GONE);
						detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
					} else {
						materialRecycler.setVisibility(View.VISIBLE);
						detailView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);

					}
				});

				holder.itemView.setOnClickListener(view -> {
					openThirdYieldDetail(bean);
				});

				// Here a tap on the nested list also opens the third-level screen, which the
				// execution rows do not do.
				materialRecycler.setOnClickListener(view -> {
					openThirdYieldDetail(bean);
				});

			}
		};
		// Period rows go to outputList, summary materials to workList, and cumulative rows to
		// submenuList.
		executionAdapter.setupRecyclerView(outputList);
		materialAdapter.setupRecyclerView(workList, 1);
		historyAdapter.setupRecyclerView(submenuList);

		groupView.setText(engineeringShortName);
		topBar.setTitle(engineeringShortName);
		// The headline value is the caller's total, not a value from any reply.
		valueText.setText(NumberUtils.formatAmount(realOutputValue));
		loadData();
		// On a "history" screen the period list and its container are hidden because that screen's
		// main reply feeds the cumulative list; "month" and every other type, treated as daily,
		// keep both lists and only change the labels.
		if ("history".equals(type)) {
			outputList.setVisibility(View.GONE);
			bankCardLayout.setVisibility(View.GONE);
			productLabel.setText("开累完成产值：");

		} else if ("month".equals(type)) {
			productLabel.setText("当月完成产值：");
			typeLabel.setText("当月产值明细：");
		} else {
			productLabel.setText("当日完成产值：");
			typeLabel.setText("当日产值明细：");
		}
	}

	/**
	 * Scratch counters shared by all rows of each adapter; each bind overwrites its counter before
	 * showing it.
	 */
	private int executionCount = 0;
	private int historyCount = 0;
	private int materialCount = 0;

	@Override
	public int getLayoutId() {
		return R.layout.activity_bang_sub_item_detail;
	}

	/**
	 * Sends the main list request for the screen's type, the extra cumulative request only when
	 * the type is not already history, and then the summary request. One shared params map is
	 * refilled between requests, so each clear must come before the refill, or the summary request
	 * would carry over the previous type and date keys.
	 */
	private void loadData() {
		// A single loading indicator covers all requests, and the first success, failure or
		// finished callback dismisses it.
		showDefaultLoading();
		params = new HashMap<>(10);
		params.put("engineeringCode", engineeringCode);
		params.put("type", type);
		params.put("date", date);
		params.put("proCode", AppConfig.proCode);
		sendRequest(URLManager.Statistic_ListProjectSeperate, params);
		if (!"history".equals(type)) {
			// request code 272 marks the extra cumulative ("history") list request
			params.clear();
			params.put("engineeringCode", engineeringCode);
			params.put("type", "history");
			params.put("date", date);
			params.put("proCode", AppConfig.proCode);
			sendRequestWithWhat(272, URLManager.Statistic_ListProjectSeperate, params);
		}
		params.clear();

		params.put("engineeringCode", engineeringCode);
		params.put("proCode", AppConfig.proCode);
		params.put("realOutputValue", realOutputValue);
		sendRequest(URLManager.Statistic_GetProjectLocationSummaryInfo, params);
	}

	@Override
	public void handleNetworkChange(int netMobile, boolean isNetChanged) {

	}

	@Override
	public void handleBackPress() {
		finish();
	}

	@Override
	public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
		super.onDataSuccess(httpUtils, result);
		dismissLoading();
		if (httpUtils.getAction() == URLManager.Statistic_ListProjectSeperate.action) {
			List<ProjectSeperateBean> temp = JsonFormat.decodeArrayData(result.getData(), ProjectSeperateBean.class);
			if (temp == null) {
				ToastHelper.showToast(httpUtils.getFormatErrorMessage());
				return;
			}
			if (temp.size() > 0) {
				// On a history screen the main list reply is the cumulative list, so it goes to
				// historyItems; on any other screen it fills the period list.
				if ("history".equals(type)) {
					historyItems.addAll(temp);
					historyAdapter.notifyDataSetChanged();
				} else {
					executionItems.addAll(temp);
					executionAdapter.notifyDataSetChanged();
				}
			}
		} else if (272 == httpUtils.getAction()) {
			List<ProjectSeperateBean> temp = JsonFormat.decodeArrayData(result.getData(), ProjectSeperateBean.class);
			if (temp == null) {
				ToastHelper.showToast(httpUtils.getFormatErrorMessage());
				return;
			}
			if (temp.size() > 0) {
				historyItems.addAll(temp);
				historyAdapter.notifyDataSetChanged();
			}
		} else if (httpUtils.getAction() == URLManager.Statistic_GetProjectLocationSummaryInfo.action) {
			ProjectLocationSummaryInfo bean = (ProjectLocationSummaryInfo) JsonFormat.decodeData(result.getData(), ProjectLocationSummaryInfo.class);
			if (bean == null) {
				ToastHelper.showToast(httpUtils.getFormatErrorMessage());
				return;
			}
			if (bean != null) {
				// Boolean flags are shown as the localized yes and no strings.
				partItem1.setValue(bean.isVirtualUnit() ? ToolUtils.getStringRes(getBaseContext(), R.string.is) : ToolUtils.getStringRes(getBaseContext(), R.string.no));
				partItem2.setValue(bean.isCompleted() ? ToolUtils.getStringRes(getBaseContext(), R.string.is) : ToolUtils.getStringRes(getBaseContext(), R.string.no));
				partItem3.setValue(NumberUtils.formatAmount(bean.getOutputValue()));
				partItem4.setValue(bean.getRealName());
				partItem5.setValue(bean.getUpdateTime());
				progressBar.setMax(100);
				// The percentage arrives as text such as "45.6%"; splitting on "%" leaves "45.6",
				// which is truncated to 45 on the 0 to 100 bar, while the label keeps the original
				// text.
				progressBar.setProgress((int)Double.parseDouble(bean.getPercentage().split("%")[0]));
				progressValue.setText(bean.getPercentage());

				// Material rows are appended only when the summary carries a non-empty list.
				if (null != bean.getMaterialList() && bean.getMaterialList().size() > 0) {
					materialItems.addAll(bean.getMaterialList());
					materialAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
		super.onDataFailure(httpUtils, result);
		dismissLoading();
		ToastHelper.showToast(result.getMessage());
	}

	@Override
	public void onRequestFinished(HttpUtils httpUtils) {
		dismissLoading();
	}

	/**
	 * 进入三级产值界面
	 */
	private void openThirdYieldDetail(ProjectSeperateBean bean) {
		Map<String, Object> params = new HashMap<>(7);
		params.put("engineeringCode", bean.getEngineeringCode());
		params.put("engineeringItemId", engineeringItemId);
		params.put("engineeringShortName", engineeringShortName);
		params.put("type", type);
		params.put("date", date);
		params.put("workAreaCodes", workAreaCodes);
		params.put("realOutputValue", realOutputValue);
		ToolUtils.openActivityNewTask(this, ThirdYieldDetailActivity.class, params);
	}
}
