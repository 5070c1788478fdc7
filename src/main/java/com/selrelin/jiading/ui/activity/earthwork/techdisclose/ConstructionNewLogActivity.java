/*
 * Shows and edits the construction log for one day, which the user picks on a calendar that
 * collapses between month and week views, or with a year-month picker. Setup requests the weather
 * at the project's centre point. When that reply arrives, or the request fails, the log for
 * workDate is requested, and the decoded ConstructNewLogInitData goes to ConstructLogAdapter
 * together with the weather, starting as read-only. The power value in the reply decides whether
 * the top bar's edit icon is shown, and tapping that icon turns editing on. Picking a date
 * rebuilds workDate and reloads the log. Submitting from the adapter sends the fields with
 * workDate to AddOrUpdate, and the activity closes once the save succeeds.
 */
package com.selrelin.jiading.ui.activity.earthwork.techdisclose;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.techdisclose.ConstructNewLogInitData;
import com.selrelin.jiading.model.earthwork.techdisclose.TemptureBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.adapter.constructlog.ConstructLogAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.calendarlog.CalendarAdapter;
import com.selrelin.jiading.widget.calendarlog.CalendarCell;
import com.selrelin.jiading.widget.calendarlog.CalendarDate;
import com.selrelin.jiading.widget.calendarlog.CalendarDayRenderer;
import com.selrelin.jiading.widget.calendarlog.CalendarMode;
import com.selrelin.jiading.widget.calendarlog.CalendarUtils;
import com.selrelin.jiading.widget.calendarlog.DateSelectListener;
import com.selrelin.jiading.widget.calendarlog.MonthPager;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 施工日志编辑界面
 */
public class ConstructionNewLogActivity extends BaseActivity {
    public NestedScrollView scrollView;
    private CoordinatorLayout coordinatorLayout;
    /**
     * The log for workDate, replaced on every GetInitData reply. It is null until the first reply
     * arrives, and its canEdit and close flags are changed by the top bar, the calendar and the
     * adapter callbacks.
     */
    public ConstructNewLogInitData initData;
    private RecyclerView recyclerView;
    private AppCompatTextView dateText;
    private MonthPager calendarPager;
    private CommonTopBar topBar;
    private CalendarAdapter calendarAdapter;
    /**
     * Starts at the pager's centre page and is updated on each page change.
     */
    private int currentPage = MonthPager.CENTER_PAGE;
    /**
     * Replaced with the adapter's cells each time a page is selected.
     */
    private ArrayList<CalendarCell> cells = new ArrayList<>();
    /**
     * The date last picked on the calendar or set from a pager page. The year-month picker reads
     * its day to keep the same day in the new month.
     */
    private CalendarDate selectedDate;

    private ConstructLogAdapter logAdapter;
    private DateSelectListener selectListener;
    /**
     * Ensures the calendar jumps to today only on the first time the window gains focus.
     */
    private boolean hasFocused;
    /**
     * Date whose log is requested and saved, in yyyy-MM-dd form with zero-padded month and day. It
     * starts as the current day.
     */
    private String workDate = "";
    /**
     * Null until the weather reply arrives, and an empty bean if the weather request fails. It is
     * passed to logAdapter with each loaded log.
     */
    private TemptureBean weather;


    @Override
    public int getLayoutId() {
        return R.layout.activity_new_constructlog;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        logAdapter = new ConstructLogAdapter(this);
        // Today's date is formatted here so that the first log request, sent after the weather
        // reply, asks for today.
        workDate = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        requestWeather();
    }

    @Override
    public void initView() {
        scrollView = findViewById(R.id.nes_view);
        recyclerView = findViewById(R.id.list);
        dateText = findViewById(R.id.tv_date);
        coordinatorLayout = findViewById(R.id.content);
        calendarPager = findViewById(R.id.calendar_view);
        topBar = findViewById(R.id.common_top_bar);
        // The calendar's height is fixed at 270 dp, converted to pixels. The week and month scroll
        // offsets used below come from the pager's view and cell heights.
        calendarPager.setViewHeight(CalendarUtils.dpToPx(this, 270.0F));

    }

    /**
     * 获取项目所在位置的天气
     */
    private void requestWeather() {
        params = new HashMap<>(10);
        // The project's centre coordinates are sent as they are. Unlike the other requests, the
        // map is passed directly and is not wrapped in a ValueHolder.
        params.put("lat", UserInfo.getInstance().getProPoint().getCenterLat());
        params.put("lng", UserInfo.getInstance().getProPoint().getCenterLng());
        sendRequest(URLManager.GetInitWeather, params);
    }

    /**
     * 获取指定日期的施工日志数据
     */
    private void findIndex(String workDate) {
        params = new HashMap<>(10);
        params.put("proCode", "" + AppConfig.proCode);
        params.put("workAccountId", "" + UserInfo.getInstance().getAccountId());
        // The server looks up the log for this project, the current account and the given date,
        // and the reply is handled in the GetInitData branch of onDataSuccess.
        params.put("workDate", workDate);
        sendRequest(URLManager.GetInitData, new ValueHolder(params));
    }

    /**
     * 保存施工日志
     */
    private void saveLog(String id, String workAccountId, String reviewAccountId, String workDate, String reviewDate, String temperature, String weather, String quality, String culture, String resume,
                         List<String> engineeringCodeList,
                         List<String> peopleList,
                         List<String> mechanicalList) {
        showDefaultLoading();
        // Built fresh for each save. The id key is added only when id is non-empty, so a null or
        // empty id leaves it out completely. The three lists are placed in the map as List values,
        // not as strings.
        params = new HashMap<>(20);
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        params.put("proCode", "" + AppConfig.proCode);
        params.put("workAccountId", workAccountId);//编辑人ID
        params.put("reviewAccountId", reviewAccountId);//审核人ID
        params.put("workDate", workDate);

        params.put("reviewDate", reviewDate);//审核日期
        params.put("weather", weather);//天气
        params.put("temperature", temperature);//温度
        params.put("quality", quality);//质量
        params.put("culture", culture);//文化
        params.put("resume", resume);//摘要
        params.put("engineeringCodeList", engineeringCodeList);//本日主要施工内容
        params.put("peopleList", peopleList);//劳务清单
        params.put("mechanicalList", mechanicalList);//机械清单
        sendRequest(URLManager.AddOrUpdate, new ValueHolder(params));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Ignores focus loss and every focus gain after the first one.
        if (!hasFocus || hasFocused) {
            return;
        }
        showToday();
        hasFocused = true;
    }

    /**
     * 显示今天的日历
     */
    private void showToday() {
        final CalendarDate today = new CalendarDate();
        // Selects today, labels the calendar with year and unpadded month separated by a dot,
        // scrolls by one cell height over 200 ms, and expands the calendar to the pager's current
        // row. This does not change workDate.
        calendarAdapter.selectDate(today);
        dateText.setText(today.getYear() + "." + today.getMonth());
        CalendarUtils.animateScrollTo(coordinatorLayout, scrollView, calendarPager.getCellHeight(), 200);
        calendarAdapter.expandToRow(calendarPager.getRowIndex());

    }

    /**
     * 显示默认日期
     */
    private void initSelectedDate() {
        // A new CalendarDate is used as the starting selection. showToday builds a CalendarDate
        // the same way for today.
        selectedDate = new CalendarDate();
        dateText.setText(selectedDate.getYear() + "." + selectedDate.getMonth());
    }

    /**
     * 初始化日历相关组件
     */
    private void initCalendar() {
        // The listener must exist before the adapter is built, because the adapter takes it in its
        // constructor.
        createCalendarListener();
        CalendarDayRenderer dayRenderer = new CalendarDayRenderer(this, R.layout.custom_day);
        // Weeks start on Monday, and each day cell is rendered from the custom_day layout.
        calendarAdapter = new CalendarAdapter(this, selectListener, CalendarMode.WeekStart.Monday, dayRenderer);
        calendarAdapter.setCalendarEventListener(new CalendarAdapter.CalendarEventListener() {
            @Override
            public void onModeChanged(CalendarMode.CalendarModeType newMode) {
                // When the calendar switches mode, the log list is scrolled back to its first
                // item.
                recyclerView.smoothScrollToPosition(0);
            }
        });
        loadMarkedDates();
        // The adapter must be fully set up, including its marked dates, before the pager is given
        // it.
        setupPager();
    }

    @Override
    public void handleNetworkChange(int curState, boolean isConnected) {

    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();
        if (request.getAction() == URLManager.GetInitData.action) {
            initData = JsonFormat.decodeData(result.getData(), ConstructNewLogInitData.class);
            if (initData == null) {
                ToastHelper.showToast(getString(R.string.fragment_data_acquisition_error));
                return;
            }
            //默认不可编辑
            initData.setCanEdit(false);

            logAdapter.setData(initData, weather);


            //根据权限和状态判断右边编辑按钮显不显示
            if ("3".equals(initData.getPower())){
                topBar.setRightIcon(false);//隐藏按钮
            }
            if (TextUtils.isEmpty(initData.getPower()) || !initData.getPower().equals("3")) {
                if (!TextUtils.isEmpty(initData.getId())) {
                    if (!TextUtils.isEmpty(initData.getPower()) && initData.getPower().equals("1"))
                        topBar.setRightIcon(true);
                    else if (!TextUtils.isEmpty(initData.getPower()) && initData.getPower().equals("2")) {
                        topBar.setRightIcon(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(initData.getPower()) && initData.getPower().equals("1"))
                        topBar.setRightIcon(true);
                    else if (!TextUtils.isEmpty(initData.getPower()) && initData.getPower().equals("2")) {
                        topBar.setRightIcon(false);
                    }
                }

            }

        } else if (request.getAction() == URLManager.AddOrUpdate.action) {
            //保存成功
            ToastHelper.showToast(result.getMsg());
            // The server's message is shown, and the activity closes after any successful save.
            finish();

        } else if (request.getAction() == URLManager.GetInitWeather.action) {
            // The log for the current workDate is requested only after the weather reply arrives,
            // so logAdapter.setData has the weather to show. If the weather request fails,
            // onDataFailure requests the log without the weather.
            weather = JsonFormat.decodeData(result.getData(), TemptureBean.class);
            findIndex(workDate);
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        dismissLoading();
        // The server message is shown for every failed request. Only a failed weather request goes
        // on to load the log.
        ToastHelper.showToast(result.getMsg());
        if (request.getAction() == URLManager.GetInitWeather.action) {
            weather = new TemptureBean();   // no forecast: the log's weather items stay empty
            findIndex(workDate);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    /**
     * 初始化日历中视图的样式和监听
     */
    private void setupPager() {

        calendarPager.setAdapter(calendarAdapter);
        // The pager opens on its centre page, which matches the starting value of currentPage.
        calendarPager.setCurrentItem(MonthPager.CENTER_PAGE);
        calendarPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The opacity is the square root of one minus the page's distance from the centre:
                // the centred page (0) is fully opaque, a page half off screen (0.5) is about
                // 0.71, and a page a full width away (±1) is transparent.
                page.setAlpha((float) Math.sqrt(1.0F - Math.abs(position)));
            }
        });
        calendarPager.addOnPageChangeListener(new MonthPager.MonthPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                cells = calendarAdapter.getCells();

                // The pager position is reduced modulo the number of cells to find the cell for
                // this page. The seed date of that cell becomes the selected date, and the label
                // shows its year and month.
                if (cells.get(position % cells.size()) != null) {
                    CalendarDate temp = cells.get(position % cells.size()).getSeedDate();
                    selectedDate = temp;
                    dateText.setText(selectedDate.getYear() + "." + selectedDate.getMonth());
                }
            }

            @Override
            public void onPageScrolled(int page, float offset, int offsetPx) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 日期选择监听
     */
    private void createCalendarListener() {
        selectListener = new DateSelectListener() {
            @Override
            public void onDateSelected(CalendarDate date) {
                // Taps are ignored until the first log has loaded, because the close flag is kept
                // on initData.
                if (initData == null) {
                    return;
                }
                initData.setClose(true);
                // Marks the calendar as closed, scrolls by the full view height to collapse it to
                // one week, and then loads the tapped date.
                CalendarUtils.animateScrollTo(coordinatorLayout, scrollView, calendarPager.getViewHeight(), 200);
                calendarAdapter.showWeekView();
                selectDate(date);
            }

            @Override
            public void onPositionSelected(int pos) {
                // The adapter reports a position and the pager moves to it.
                calendarPager.setCurrentPosition(pos);
            }
        };
    }

    /**
     * 装载假数据
     */
    private void loadMarkedDates() {
        // The marked dates are a fixed map of date strings to flags, and the calendar adapter
        // decorates matching days with them.
        final HashMap<String, String> markedDates = new HashMap<>();
        markedDates.put("2017-8-9", "1");
        markedDates.put("2017-7-9", "0");
        markedDates.put("2017-6-9", "1");
        markedDates.put("2017-6-10", "0");
        calendarAdapter.setMarkedDates(markedDates);
    }

    /**
     * 日期选择
     */
    private void selectDate(CalendarDate date) {
        selectedDate = date;
        dateText.setText(selectedDate.getYear() + "." + selectedDate.getMonth());
        // The month and day are zero-padded to two digits to match the server's date format, so
        // month 3 and day 7 give 03 and 07. The dateText label keeps the unpadded month.
        String month = selectedDate.getMonth() + "";
        if (month.length() == 1) {
            month = "0" + month;
        }
        String day = selectedDate.getDay() + "";
        if (day.length() == 1) {
            day = "0" + day;
        }
        workDate = selectedDate.getYear() + "-" + month + "-" + day;

        // The calendar highlight is updated before the log for the new workDate is requested.
        calendarAdapter.selectDate(date);
        findIndex(workDate);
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
                // Turns on editing for the log that is loaded now. The flag is cleared again the
                // next time a log loads.
                initData.setCanEdit(true);
                logAdapter.notifyDataSetChanged();
            }
        });
        dateText.setOnClickListener(v -> showDatePicker(v));

        logAdapter.setOnItemClickListener(new ConstructLogAdapter.ItemClickListener() {
            @Override
            public void onCloseToggled(ConstructNewLogInitData logData) {
                // In week mode, the calendar scrolls by the view height, the week view is applied
                // and close is set. Otherwise close is cleared, the calendar scrolls by one cell
                // height, and it expands to the pager's current row.
                if (calendarAdapter.getMode() == CalendarMode.CalendarModeType.WEEK) {
                    CalendarUtils.animateScrollTo(coordinatorLayout, scrollView, calendarPager.getViewHeight(), 200);
                    calendarAdapter.showWeekView();
                    initData.setClose(true);
                } else {
                    initData.setClose(false);
                    CalendarUtils.animateScrollTo(coordinatorLayout, scrollView, calendarPager.getCellHeight(), 200);
                    calendarAdapter.expandToRow(calendarPager.getRowIndex());
                }
                logAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel8() {
                finish();
            }

            @Override
            public void onSubmit(String reviewDate,String weather, String temperature, String quality, String culture, String resume,
                                 List<String> conList, List<String> workerList, List<String> machTypeList) {
                //提交
                saveLog(initData.getId(), initData.getWorkAccountId() + "", initData.getReviewAccountId() + "", workDate,reviewDate,temperature, weather, quality, culture, resume, conList, workerList, machTypeList);

            }
        });


    }

    /**
     * 日期选择
     */
    private void showDatePicker(View v) {
        final CommonTimePicker chooseTimeDialog = new CommonTimePicker(this,
                CommonTimePicker.PickMode.YEAR_MONTH);

        chooseTimeDialog.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long timeMillis) {
                // Spaces are removed from the formatted "yyyy.MM" text, which is then split on a
                // literal dot. The dot is escaped because split takes a regular expression, and an
                // unescaped dot would match every character.
                String str = DateUtils.format2(new Date(timeMillis),
                        "yyyy.MM");
                String time = str.replace(" ", "");
                String[] strings = time.split("\\.");
                int year = ToolUtils.parseIntSafe(strings[0]);
                int month = ToolUtils.parseIntSafe(strings[1]);
                dateText.setText(year + "." + month);
                String monthT = month + "";
                if (monthT.length() == 1) {
                    monthT = "0" + monthT;
                } else {
                    monthT = month + "";
                }

                // The picker only chooses year and month; the day is carried over from the
                // previously selected date, limited to the length of the chosen month.
                Calendar monthStart = Calendar.getInstance();
                // Calendar months count from zero, so month - 1 is used. The day is clamped to the
                // length of the chosen month: a selected day of 31 becomes 30 in a 30-day month,
                // and 28 in a non-leap February.
                monthStart.set(year, month - 1, 1);
                int dayOfMonth = Math.min(selectedDate.getDay(), monthStart.getActualMaximum(Calendar.DAY_OF_MONTH));
                String day = dayOfMonth + "";
                if (day.length() == 1) {
                    day = "0" + day;
                } else {
                    day = dayOfMonth + "";
                }
                // This gives the same zero-padded yyyy-MM-dd form that selectDate builds. The log
                // is requested before the calendar highlight moves, and the dialog is then closed.
                workDate = year + "-" + monthT + "-" + day;

                findIndex(workDate);
                selectDateByParts(year, month, dayOfMonth);
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
        chooseTimeDialog.show();
        // The date text is set after show(). The label's "year.month" form is passed with the dot
        // replaced by a dash.
        chooseTimeDialog.setDateText(dateText.getText().toString().replace(".", "-"));
    }

    /**
     * 根据时间挑选
     *
     * @param year  年
     * @param month 月
     * @param day   日
     */
    private void selectDateByParts(int year, int month, int day) {
        // The date is built from separate fields and only moves the calendar's highlight. The
        // caller has already requested that date's log.
        CalendarDate date = new CalendarDate();
        date.year = year;
        date.month = month;
        date.day = day;
        calendarAdapter.selectDate(date);

    }

    @Override
    protected void initDefaultValues() {
        // Runs initSelectedDate before initCalendar, so dateText has a label before the pager's
        // page listener starts updating it.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(logAdapter);
        initSelectedDate();
        initCalendar();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
