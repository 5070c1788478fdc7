/*
 * Loads and shows production progress for the project in AppConfig.proCode over a date range
 * chosen with a DayPeriodPicker. The range lives only as the text of selectTimeText, which
 * onDismissed, showDatePicker and onDataSuccess all slice by fixed index, so every writer of that
 * text must keep the "start, three-character separator, end" layout. Each range change or the
 * first setup builds query parameters and sends one request. The reply fills the start date, the
 * day count, the project's output amount and a list sorted with project sections first.
 */
package com.selrelin.jiading.ui.fragment.statistic;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.ProductionProgress;
import com.selrelin.jiading.model.manage.ProductionProgressItem;
import com.selrelin.jiading.ui.adapter.list2.ProductionProgressAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DayPeriodPicker;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows production progress for AppConfig.proCode over the range held in selectTimeText. The
 * text "yyyy.MM.dd 至 yyyy.MM.dd" is the only store of that range and is parsed back by fixed
 * index.
 */
public class ProductionProgressFragment extends BaseFragment {

    /**
     * Sentinel start meaning "no start chosen". While the range text begins with it, onDismissed
     * sends an empty startDate, and the first reply swaps it for the project's real start date.
     */
    private static final String INITIAL_DATE = "2000.01.01";

    private AppCompatTextView selectTimeText;
    private AppCompatTextView workBeginDateText;
    private AppCompatTextView totalDayText;
    private AppCompatTextView totalMoneyTipText;
    private AppCompatTextView totalMoneyText;
    private ConstraintLayout topLayout;
    private ItemView titleTipView;
    private RecyclerView progressRecycler;

    private DayPeriodPicker datePicker;
    private List<ProductionProgressItem> progressItems;
    private ProductionProgressAdapter progressAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_production_progress;
    }

    @Override
    public void initView(View view) {
        selectTimeText = view.findViewById(R.id.tv_select_time);
        workBeginDateText = view.findViewById(R.id.tv_work_begin_date);
        totalDayText = view.findViewById(R.id.tv_total_day);
        totalMoneyTipText = view.findViewById(R.id.lb_total_money_tip);
        totalMoneyText = view.findViewById(R.id.tv_total_money);
        topLayout = view.findViewById(R.id.layout_top);
        titleTipView = view.findViewById(R.id.lb_title_tip);
        progressRecycler = view.findViewById(R.id.rv_list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        progressItems = new ArrayList<>();
        progressAdapter = new ProductionProgressAdapter(getActivity(), progressItems);
    }

    @Override
    public void initEvent() {
        selectTimeText.setOnClickListener(this::showDatePicker);
    }

    /**
     * Returns quietly if the host activity is gone or finishing. The picker is built once and
     * reused, so its confirm listener is attached only on first use.
     */
    private void showDatePicker(View view) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (datePicker == null) {
            datePicker = new DayPeriodPicker(getActivity());
            datePicker.setOnConfirmListener((dialog, startTime, endTime) -> onDateRangeConfirmed(dialog, startTime, endTime));
        }
        datePicker.show();
        String range = selectTimeText.getText().toString();
        // Seeds the picker from the current text: characters 0 to 9 are the start, 10 to 12 are
        // the separator, and 13 onward is the end. Dots become dashes to match the picker's date
        // form.
        datePicker.setDates(range.substring(0, 10).replace(".", "-"), range.substring(13).replace(".", "-"));
    }

    /**
     * Turns the picker's millisecond values into Dates, rewrites the range text in the fixed
     * layout, then reloads through onDismissed.
     */
    private void onDateRangeConfirmed(Dialog dialog, long startTime, long endTime) {
        Date startDate = new Date();
        startDate.setTime(startTime);

        Date endDate = new Date();
        endDate.setTime(endTime);

        // The three-character separator keeps the end date at index 13, which every parser of this
        // text relies on.
        selectTimeText.setText(
                DateUtils.format2(startDate, "yyyy.MM.dd") +
                        " 至 " +
                        DateUtils.format2(endDate, "yyyy.MM.dd"));

        onDismissed();
    }

    /**
     * Runs after initData has created progressAdapter, which is bound here. It starts the range at
     * the sentinel and ends it today, adds a 1dp line-colored divider, and fires the first load.
     */
    @Override
    protected void initDefaultValues() {
        selectTimeText.setText(INITIAL_DATE + " 至 " + DateUtils.format2(new Date(), "yyyy.MM.dd"));
        progressRecycler.setItemAnimator(new DefaultItemAnimator());
        progressRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        progressRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(1.0f), ToolUtils.getColorSafe(R.color.lineColor)));
        progressRecycler.setAdapter(progressAdapter);
        onDismissed();
    }

    /**
     * Shows the loading indicator, which onRequestFinished dismisses whether the request succeeds
     * or fails.
     */
    private void onDismissed() {
        showDefaultLoading();
        String range = selectTimeText.getText().toString();
        Map<String, String> params = new HashMap<>(10);
        params.put("proCode", AppConfig.proCode + "");
        // For a range still starting with the sentinel, startDate is sent empty. Otherwise the
        // first ten characters go out with dashes, and endDate is always sent.
        if (range.startsWith(INITIAL_DATE)) {
            params.put("startDate", "");
        } else {
            params.put("startDate", range.substring(0, 10).replace(".", "-"));
        }
        params.put("endDate", range.substring(13).replace(".", "-"));
        sendRequest(URLManager.Get_Production_Progress_List, params);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        if (http.getAction() == URLManager.Get_Production_Progress_List.action) {
            ProductionProgress progress = JsonFormat.decodeData(result.getData(), ProductionProgress.class);
            // A missing payload, date block or result list shows a format-error toast and leaves
            // the screen as it was.
            if (progress == null || progress.getDate() == null || progress.getResult() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_production_schedule_list_format));
                return;
            }
            String startDate = selectTimeText.getText().toString().substring(0, 10);
            String endDate = selectTimeText.getText().toString().substring(13);
            // Only on a sentinel start is the text replaced with the server's start date. The
            // replacement separator is also three characters wide, so index 13 still finds the
            // end. Later requests then send that real start date.
            if (INITIAL_DATE.equals(startDate)) {
                selectTimeText.setText(progress.getDate().getStartTime().replace("-", ".") + " 到 " + endDate);
                workBeginDateText.setText("开工日期：" + progress.getDate().getStartTime());
            }

            // The headline amount comes from the first project section in the result, or 0 if
            // there is none.
            String moneyString = NumberUtils.formatAmount(getProjectReviewAmount(progress.getResult()));

            // A range that starts at the project's start date shows cumulative labels. Any later
            // start shows plain period labels, though both use the same cumulative field.
            if (INITIAL_DATE.equals(startDate) || startDate.equals(progress.getDate().getStartTime().replace("-", "."))) {
                totalDayText.setText("累计：" + progress.getDate().getCumulative());
                totalMoneyTipText.setText("开累产值（元）");
                totalMoneyText.setText(moneyString);
            } else {
                totalDayText.setText("天数：" + progress.getDate().getCumulative());
                totalMoneyTipText.setText("产值（元）");
                totalMoneyText.setText(moneyString);
            }

            progressItems.clear();
            progressItems.addAll(progress.getResult());
            // Moves project sections ahead of the others. Collections.sort is stable, so items
            // within each group keep the server's order.
            Collections.sort(progressItems, (o1, o2) -> {
                return compareProjectFirst(o1, o2);
            });
            progressAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ranks an item as "project" when its section name contains the fragment_project string. Two
     * items of the same kind compare as 0.
     */
    private int compareProjectFirst(ProductionProgressItem a, ProductionProgressItem b) {
        boolean aProject = a.getSectionName() != null && a.getSectionName().contains(ToolUtils.getStringRes(getContext(), R.string.fragment_project));
        boolean bProject = b.getSectionName() != null && b.getSectionName().contains(ToolUtils.getStringRes(getContext(), R.string.fragment_project));
        if (aProject == bProject) {
            return 0;
        }
        return aProject ? -1 : 1;
    }

    /**
     * Scans in list order and returns the review amount of the first project section. An empty or
     * null list, or no project section, gives 0.
     */
    private double getProjectReviewAmount(List<ProductionProgressItem> items) {
        if (items == null || items.size() == 0) {
            return 0;
        }
        for (ProductionProgressItem item : items) {
            if (item.getSectionName() != null && item.getSectionName().contains(ToolUtils.getStringRes(getContext(), R.string.fragment_project))) {
                return item.getReviewAmount();
            }
        }
        return 0;
    }

    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }
}
