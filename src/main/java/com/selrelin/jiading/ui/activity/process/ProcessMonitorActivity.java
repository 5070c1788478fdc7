/*
 * Shows a searchable, sortable, paged list of process records and remembers the search conditions
 * between visits. All filters, the keyword and the sort choice live in one SearchObject. It is
 * loaded from a per-user file at start, written back after most changes when
 * AppConfig.saveSearchCondition is set, and read by requestProcessList to build the request's cond
 * map. Every change to those conditions goes through refreshList, which redraws the chips of
 * active filters, resets the LoadMoreAdapter's paging and asks for page 1; later pages come from
 * the adapter's load-more callback. Server replies arrive in onDataSuccess, which tells the
 * engineering-type, work-area and process-list replies apart by action; the first two must arrive
 * non-empty before the filter popup can open.
 */
package com.selrelin.jiading.ui.activity.process;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.SearchObject;
import com.selrelin.jiading.model.management.task_monitor.FilterKey;
import com.selrelin.jiading.model.process.ProcessInfo;
import com.selrelin.jiading.ui.adapter.monitor.FilterAdapter;
import com.selrelin.jiading.ui.adapter.process.ProcessMonitorAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.popup.TaskMonitorFilterPopup;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Row taps open ProcessStepViewActivity or SubdivisionalWorkActivity, passing ids taken from the
 * tapped record.
 */
public class ProcessMonitorActivity extends BaseActivity {

  private TitleBarView titleBar;
  private AppCompatEditText searchEdit;
  private RecyclerView listView;
  private Group listGroup;
  /**
   * Sort headers. Each one's tag must hold a Boolean before it is clicked, because the click
   * handlers unbox it; initDefaultValues sets all three to true.
   */
  private AppCompatTextView timeText,partText,statusText;
  /**
   * Grid of chips for the active filters, fed by filterAdapter.
   */
  private RecyclerView searchKeyList;
  /**
   * Shown instead of listGroup while there are no results.
   */
  private AppCompatTextView tipText;

  /**
   * Wraps adapter to add paging; it tracks the page number that refreshList resets and
   * onDataFailure rolls back.
   */
  private LoadMoreAdapter loadMoreAdapter;
  /**
   * Built lazily on the first allowed icon tap and then reused, so it keeps the lists and
   * searchObject it was given at that time.
   */
  private TaskMonitorFilterPopup filterPopup;
  /**
   * engineeringTypes and workAreaList stay null until their requests succeed with at least one
   * entry; statusList is the fixed five-entry list built in initData.
   */
  private List<FilterKey> engineeringTypes,statusList,workAreaList;
  /**
   * Single holder of every search condition, read and written by the popup, the search box, the
   * chips and the sort headers.
   */
  private SearchObject searchObject;
  private FilterAdapter filterAdapter;
  private ProcessMonitorAdapter adapter;
  /**
   * The same list instance is handed to adapter, so results are applied with clear and addAll
   * rather than by replacing the field.
   */
  private List<ProcessInfo> processList;

  /**
   * Direction icons drawn on the right of a sort header, loaded once and shared by all three
   * headers.
   */
  private Drawable ascIcon,descIcon;

  @Override
  public void initData(Bundle savedInstanceState) {

    ascIcon = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.process_monitor_ic_asc);
    descIcon = ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.process_monitor_ic_desc);
    processList = new ArrayList<>();
    adapter = new ProcessMonitorAdapter(this,processList);
    loadMoreAdapter = new LoadMoreAdapter(adapter);

    statusList = new ArrayList<>();

    // Must run before the status entries below, which read the saved status to decide which entry
    // starts checked.
    loadSearchObject();

    // Starts empty; refreshList fills it with chips from buildFilterKeys.
    filterAdapter = new FilterAdapter(this,new ArrayList<>());

    // Each of the five status entries is checked only when the saved status key equals its own
    // key, so at most one starts checked. With no saved status, or a saved status without a key,
    // all start unchecked. For example, a saved key of 3 checks only the fourth entry.
    FilterKey statusKey0 = new FilterKey();
    if (searchObject.getStatus() == null || searchObject.getStatus().getParsKey() == null
            || !"0".equals(searchObject.getStatus().getParsKey())) {
      statusKey0.setChecked(false);
    } else {
      statusKey0.setChecked(true);
    }
    statusKey0.setParsValue(ToolUtils.getStringRes(getBaseContext(), R.string.not_plan));
    statusKey0.setParsKey("0");
    statusList.add(statusKey0);

    FilterKey statusKey1 = new FilterKey();
    if (searchObject.getStatus() == null || searchObject.getStatus().getParsKey() == null
            || !"1".equals(searchObject.getStatus().getParsKey())) {
      statusKey1.setChecked(false);
    } else {
      statusKey1.setChecked(true);
    }
    statusKey1.setParsValue(ToolUtils.getStringRes(getBaseContext(), R.string.planned));
    statusKey1.setParsKey("1");
    statusList.add(statusKey1);

    FilterKey statusKey2 = new FilterKey();
    if (searchObject.getStatus() == null || searchObject.getStatus().getParsKey() == null
            || !"2".equals(searchObject.getStatus().getParsKey())) {
      statusKey2.setChecked(false);
    } else {
      statusKey2.setChecked(true);
    }
    statusKey2.setParsValue(ToolUtils.getStringRes(getBaseContext(), R.string.for_the_construction));
    statusKey2.setParsKey("2");
    statusList.add(statusKey2);

    FilterKey statusKey3 = new FilterKey();
    if (searchObject.getStatus() == null || searchObject.getStatus().getParsKey() == null
            || !"3".equals(searchObject.getStatus().getParsKey())) {
      statusKey3.setChecked(false);
    } else {
      statusKey3.setChecked(true);
    }
    statusKey3.setParsValue(ToolUtils.getStringRes(getBaseContext(), R.string.the_construction_of));
    statusKey3.setParsKey("3");
    statusList.add(statusKey3);

    FilterKey statusKey4 = new FilterKey();
    if (searchObject.getStatus() == null || searchObject.getStatus().getParsKey() == null
            || !"4".equals(searchObject.getStatus().getParsKey())) {
      statusKey4.setChecked(false);
    } else {
      statusKey4.setChecked(true);
    }
    statusKey4.setParsValue(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks));
    statusKey4.setParsKey("4");
    statusList.add(statusKey4);
  }

  @Override
  public void initView() {

    titleBar = findViewById(R.id.title_view);
    searchEdit = findViewById(R.id.et_key);
    listView = findViewById(R.id.rv_list);
    listGroup = findViewById(R.id.group_list);
    searchKeyList = findViewById(R.id.rv_search_key);
    tipText = findViewById(R.id.tv_tip);
    timeText = findViewById(R.id.tv_time);
    partText = findViewById(R.id.tv_part);
    statusText = findViewById(R.id.tv_status);
  }

  @Override
  public void initEvent() {

    // Return closes the screen; the right icon opens the filter popup.
    titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
      @Override
      public void onReturnClick() {
        finish();
      }

      @Override
      public void onIconClick() {

        // Taps are ignored while the icon is hidden; initDefaultValues shows it.
        if (!titleBar.isIconShow()) {
          return;
        }

        // The popup needs both server lists, so it cannot open until both onDataSuccess branches
        // have stored a non-empty list. Until then a toast names the missing list, with
        // engineering types checked first.
        if (engineeringTypes == null || engineeringTypes.size() == 0) {
          ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                  R.string.engineering_type_error));
          return;
        }

        if (workAreaList == null || workAreaList.size() == 0) {
          ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                  R.string.work_area_error));
          return;
        }

        // Created once; later taps reuse it with the same list references and searchObject.
        if (filterPopup == null) {
          filterPopup = new TaskMonitorFilterPopup(ProcessMonitorActivity.this,engineeringTypes,statusList,
                  workAreaList, searchObject);
          filterPopup.setOnSearchListener(new TaskMonitorFilterPopup.OnSearchListener() {
            @Override
            public void onSearch(String fromDate, String toDate, FilterKey status,
                           FilterKey engineeringType,FilterKey workArea) {

              searchObject.setFromDate(fromDate);
              searchObject.setToDate(toDate);
              // The date range is on only when both ends are filled. A range with one end empty is
              // still stored but not sent, because requestProcessList checks dateEnable first.
              if (TextUtils.isEmpty(fromDate) || TextUtils.isEmpty(toDate)) {
                searchObject.setDateEnable(false);
              } else {
                searchObject.setDateEnable(true);
              }

              // Naming each selection lets the chip listener below route it back to the matching
              // searchObject field when it is toggled.
              if (engineeringType != null) {
                engineeringType.setName("engineeringType");
              }
              searchObject.setEngineeringType(engineeringType);

              if (workArea != null) {
                workArea.setName("workArea");
              }
              searchObject.setWorkAreaCode(workArea);

              if (status != null) {
                status.setName("status");
              }
              searchObject.setStatus(status);
              // Persists the new conditions, then reloads from page 1.
              saveSearchObject();

              refreshList();
            }
          });
        }

        hideKeyboard();
        filterPopup.show();

      }

      @Override
      public void onTextClick() {

      }
    });

    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Drawables are rebuilt and sized to 16dp on every change. The clear icon appears on the
        // right only while there is text, which is the area the touch listener below treats as a
        // clear button.
        Drawable searchDrawable = ToolUtils.getDrawableCompat(getBaseContext(),
                R.mipmap.ic_search);
        searchDrawable.setBounds(0,0,ToolUtils.dpToPx(16.0F),ToolUtils.dpToPx(16.0F));

        Drawable delDrawable = ToolUtils.getDrawableCompat(getBaseContext(),
                R.mipmap.icon_et_del);
        delDrawable.setBounds(0,0,ToolUtils.dpToPx(16.0F),ToolUtils.dpToPx(16.0F));
        if ("".equals(searchEdit.getText().toString())) {
          searchEdit.setCompoundDrawablesWithIntrinsicBounds(searchDrawable,null,
                  null,null);
        } else {
          searchEdit.setCompoundDrawablesWithIntrinsicBounds(searchDrawable,null,
                  delDrawable,null);
        }

        // Every keystroke updates the keyword, saves it and reloads page 1, so typing five letters
        // sends five requests.
        searchObject.setKey(searchEdit.getText().toString());
        saveSearchObject();
        refreshList();
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });

    searchEdit.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // While there is text, a touch released in the rightmost 48dp clears it. Returning true
        // skips the EditText's own handling for that touch, so the cursor does not move.
        if (event.getX() >= searchEdit.getWidth() - ToolUtils.dpToPx(48.0F)
                && !TextUtils.isEmpty(searchEdit.getText())) {
          if (event.getAction() == MotionEvent.ACTION_UP) {
            // Clearing goes through the text watcher above, which empties the keyword, saves it
            // and reloads the list.
            searchEdit.setText("");
          }
          return true;
        } else {
          return false;
        }
      }
    });

    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // The search key runs the same save and reload as typing and returns true to mark the
        // action handled; other actions fall through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          hideKeyboard();
          searchObject.setKey(searchEdit.getText().toString());
          saveSearchObject();
          refreshList();
          return true;
        } else {
          return false;
        }
      }
    });

    filterAdapter.setOnSelectChangeListener(new FilterAdapter.OnSelectChangeListener() {
      @Override
      public void onSelectChange(FilterKey item) {

        // Chips are routed by the name given when they were selected. The same item is stored
        // whether it is now checked or not; requestProcessList sends status and engineering type
        // only while their stored item is checked. A date chip instead switches dateEnable, so the
        // range is kept and can be turned back on.
        if ("status".equals(item.getName())) {

          if (item.isChecked()) {
            searchObject.setStatus(item);
          } else {
            searchObject.setStatus(item);
          }
        } else if ("engineeringType".equals(item.getName())) {

          if (item.isChecked()) {
            searchObject.setEngineeringType(item);
          } else {
            searchObject.setEngineeringType(item);
          }
        } else if ("childEngineeringType".equals(item.getName())) {

          if (item.isChecked()) {
            searchObject.setChildEngineeringType(item);
          } else {
            searchObject.setChildEngineeringType(item);
          }
        } else if ("processName".equals(item.getName())) {

          if (item.isChecked()) {
            searchObject.setProcessName(item);
          } else {
            searchObject.setProcessName(item);
          }
        } else if ("engineeringCode".equals(item.getName())) {

          if (item.isChecked()) {
            searchObject.setEngineeringCode(item);
          } else {
            searchObject.setEngineeringCode(item);
          }
        }else if ("date".equals(item.getName())) {

          if (item.isChecked()) {
            searchObject.setDateEnable(true);
          } else {
            searchObject.setDateEnable(false);
          }
        }

        // Chip changes reload the list but are not written to the file here; they reach it at the
        // next saveSearchObject call.
        refreshList();
      }
    });

    adapter.setOnItemClickListener(new ProcessMonitorAdapter.MonitorClickListener() {
      @Override
      public void onSubItemSelected(int position, int subPosition) {

          // position indexes processList, the list the adapter draws from.
          ProcessInfo processInfo = processList.get(position);

          if (processInfo == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                    R.string.process_acquisition_failure));
            return;
          }

          // A subPosition past the end of the step list, or a missing step, shows the same failure
          // toast and opens nothing.
          if (processInfo.getProcessData() == null
                  || processInfo.getProcessData().size() <= subPosition) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                    R.string.process_acquisition_failure));
            return;
          }

          ProcessInfo.ProcessStepData subItem = processInfo.getProcessData()
                  .get(subPosition);
          if (subItem == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                    R.string.process_acquisition_failure));
            return;
          }

          // Step ids and the record's short engineering name travel to ProcessStepViewActivity
          // through ToolUtils.openActivityClearTop.
          Map<String, Object> pars = new HashMap<>(10);
          pars.put("processId",subItem.getProcessId());
          pars.put("processName",subItem.getProcessName());
          pars.put("engineeringName",processInfo.getEngineeringShortName());
          pars.put("dayPlanId",subItem.getDayPlanId());

          ToolUtils.openActivityClearTop(ProcessMonitorActivity.this, ProcessStepViewActivity.class, pars);
      }

      @Override
      public void onRowSelected(int position) {

        // A row tap passes only the record's engineering code.
        ProcessInfo processInfo = processList.get(position);
        Map<String, Object> pars = new HashMap<>(10);
        pars.put("engineeringCode",processInfo.getEngineeringCode());
        ToolUtils.openActivityClearTop(ProcessMonitorActivity.this, SubdivisionalWorkActivity.class, pars);
      }
    });

    // Each header toggles its direction. A tag of true, the initial value, sorts descending and
    // flips the tag to false; a tag of false sorts ascending and flips it back. resetSortIcons
    // runs first to grey all three headers, then this header gets its highlighted icon and colour,
    // so only one header looks active.
    timeText.setOnClickListener(v -> {
      resetSortIcons();

      // The tag must already hold a Boolean; initDefaultValues sets it.
      boolean isTimeDesc = (boolean) timeText.getTag();

      Drawable leftDrawable = ToolUtils.getDrawableCompat(getBaseContext(),
              R.mipmap.process_monitor_ic_time_enable);

      if (isTimeDesc) {
        timeText.setTag(false);
        timeText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,
                descIcon,null);
        // setSortOrder always restarts the list from page 1.
        setSortOrder("last_update_time", false);
      } else {
        timeText.setTag(true);
        timeText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,
                ascIcon,null);
        setSortOrder("last_update_time", true);
      }

      timeText.setTextColor(0xFF55A3F4);
    });

    // Same toggle as the time header, keyed on engineering_short_name.
    partText.setOnClickListener(v -> {
      resetSortIcons();

      boolean isTimeDesc = (boolean) partText.getTag();

      Drawable leftDrawable = ToolUtils.getDrawableCompat(getBaseContext(),
              R.mipmap.process_monitor_ic_part_enable);

      if (isTimeDesc) {
        partText.setTag(false);
        partText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,
                descIcon,null);
        setSortOrder("engineering_short_name", false);
      } else {
        partText.setTag(true);
        partText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,
                ascIcon,null);
        setSortOrder("engineering_short_name", true);
      }

      partText.setTextColor(0xFF55A3F4);
    });

    // Same toggle again, keyed on exec_state.
    statusText.setOnClickListener(v -> {
      resetSortIcons();

      boolean isTimeDesc = (boolean) statusText.getTag();

      Drawable leftDrawable = ToolUtils.getDrawableCompat(getBaseContext(),
              R.mipmap.process_monitor_ic_status_enable);

      if (isTimeDesc) {
        statusText.setTag(false);
        statusText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,
                descIcon,null);
        setSortOrder("exec_state", false);
      } else {
        statusText.setTag(true);
        statusText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,
                ascIcon,null);
        setSortOrder("exec_state", true);
      }

      statusText.setTextColor(0xFF55A3F4);
    });
  }

  @Override
  protected void initDefaultValues() {

    // Showing the icon enables popup taps, which still wait for both lookup lists.
    titleBar.setIconShow(true);

    // Only a non-empty saved keyword is restored into the box.
    if (!TextUtils.isEmpty(searchObject.getKey())) {
      searchEdit.setText(searchObject.getKey());
    }

    // Starts on the empty-state tip; onRefreshResult swaps to the list once a non-empty page
    // arrives.
    tipText.setVisibility(View.VISIBLE);
    listGroup.setVisibility(View.GONE);
    // Seeds the tags the sort handlers unbox; true means the first click on a header sorts
    // descending.
    statusText.setTag(true);
    partText.setTag(true);
    timeText.setTag(true);

    loadMoreAdapter.setupDefaultRecyclerView(listView);
    // The adapter reports the page to load next, and onLoadMore forwards it to the request.
    loadMoreAdapter.setOnLoadMorePageListener(page -> {

      onLoadMore(page);
    });

    // Active filter chips are laid out four per row and stay hidden until refreshList finds at
    // least one.
    searchKeyList.setLayoutManager(new GridLayoutManager(this,4,
            RecyclerView.VERTICAL,false));
    searchKeyList.setAdapter(filterAdapter);
    searchKeyList.setVisibility(View.GONE);

    // Both lookup requests share one empty parameter map; their replies fill engineeringTypes and
    // workAreaList in onDataSuccess.
    Map<String, Object> pars = new HashMap<>(10);
    sendRequest(URLManager.Get_Task_Monitor_Engineering_Type,pars);
    sendRequest(URLManager.Get_Task_Monitor_Work_Area_List,pars);

    // First load of page 1 with the restored conditions.
    refreshList();
  }

  private void onLoadMore(int page) {
    loadPage(page);
  }

  @Override
  public void handleBackPress() {
    finish();
  }

  @Override
  public void handleNetworkChange(int networkType, boolean isNetworkConnected) {

  }

  @Override
  public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {

    // Replies are told apart by comparing the request's action with each URLManager entry.
    if (httpUtils.getAction() == URLManager.Get_Task_Monitor_Engineering_Type.action) {

      List<FilterKey> list = JsonFormat.decodeArrayData(result.getData(),
              FilterKey.class);
      // A null result means the data could not be decoded, and an empty list gets its own toast.
      // In both cases engineeringTypes keeps its old value, so the popup stays blocked if it was
      // never set.
      if (list == null) {
        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                R.string.there_was_an_error_getting_the_project_category_format));
        return;
      }

      if (list.size() == 0) {
        ToastHelper.showToast("工程类别数量为0");
        return;
      }

      // With no saved engineering type the first entry starts checked; otherwise the first entry
      // whose key equals the saved key is checked. If none match, none is checked.
      if (searchObject.getEngineeringType() == null
              || searchObject.getEngineeringType().getParsKey() == null) {
        list.get(0).setChecked(true);
      } else {
        for (FilterKey obj : list) {
          if (obj.getParsKey().equals(searchObject.getEngineeringType().getParsKey())) {
            obj.setChecked(true);
            break;
          }
        }
      }

      this.engineeringTypes = list;
    } else if (httpUtils.getAction() == URLManager.Get_Process_Monitor_List.action) {

      // This local list shadows the field, which is reached as
      // ProcessMonitorActivity.this.processList in the callbacks.
      List<ProcessInfo> processList = JsonFormat.decodeArrayData(result.getData(),
              ProcessInfo.class);
      // An undecodable page leaves the rows as they were and shows the format error.
      if (processList == null) {
        ToastHelper.showToast(httpUtils.getFormatErrorMessage());
        return;
      }

      // The current row count and the new page's size go to LoadMoreAdapter, which decides from
      // its page state whether this reply is a refresh or a further page and calls the matching
      // callback.
      loadMoreAdapter.onLoadFinished(this.processList.size(),(processList.size())
              , new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {

                  // On an empty refresh the tip replaces the list group; on a non-empty one the
                  // rows are cleared and replaced by this page.
                  if (isEmpty) {
                    listGroup.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                  } else {
                    ProcessMonitorActivity.this.processList.clear();
                    listGroup.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.GONE);
                    ProcessMonitorActivity.this.processList.addAll(processList);
                  }
                }

                @Override
                public void onLoadMoreSuccess() {
                  // A further page is appended after the existing rows.
                  ProcessMonitorActivity.this.processList.addAll(processList);
                }
              });
    } else if (httpUtils.getAction() == URLManager.Get_Task_Monitor_Work_Area_List.action) {
      List<FilterKey> list = JsonFormat.decodeArrayData(result.getData(),
              FilterKey.class);
      if (list == null) {
        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                R.string.there_was_an_error_getting_the_work_area_format));
        return;
      }

      if (list.size() == 0) {
        ToastHelper.showToast("工区数量为0");
        return;
      }

      // Same first-entry or saved-key selection as for engineering types.
      if (searchObject.getWorkAreaCode() == null
              || searchObject.getWorkAreaCode().getParsKey() == null) {
        list.get(0).setChecked(true);
      } else {
        for (FilterKey obj : list) {
          if (obj.getParsKey().equals(searchObject.getWorkAreaCode().getParsKey())) {
            obj.setChecked(true);
            break;
          }
        }
      }

      this.workAreaList = list;
    }
  }

  @Override
  public void onRequestFinished(HttpUtils httpUtils) {

    // Runs after every request, including the two lookups, so the loading view shown for page 1 is
    // hidden whatever the result.
    hideLoading(true);
  }

  @Override
  public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {

    // Only a failed process page rolls back the adapter's page counter, so that page is requested
    // again at the next load-more; the message is shown for every failure.
    if (httpUtils.getAction() == URLManager.Get_Process_Monitor_List.action) {
      loadMoreAdapter.rollbackPage();
    }

    ToastHelper.showToast(result.getMessage());
  }

  private void requestProcessList(int currentPage) {

    // Filters go into a nested cond map, and each is added only when it carries a usable value.
    Map<String, Object> searchPars = new HashMap<>(10);

    // Status, engineering type and work area are sent only when the stored item is checked and has
    // a non-empty key.
    if (searchObject.getStatus() != null && searchObject.getStatus().isChecked() &&
            searchObject.getStatus().getParsKey() != null && !""
            .equals(searchObject.getStatus().getParsKey())) {
      searchPars.put("state",searchObject.getStatus().getParsKey());
    }

    if (searchObject.getEngineeringType() != null
            && searchObject.getEngineeringType().isChecked() &&
            searchObject.getEngineeringType().getParsKey() != null && !""
            .equals(searchObject.getEngineeringType().getParsKey())) {
      searchPars.put("category",searchObject.getEngineeringType().getParsKey());
    }

    if (searchObject.getWorkAreaCode() != null
            && searchObject.getWorkAreaCode().isChecked() &&
            searchObject.getWorkAreaCode().getParsKey() != null && !""
            .equals(searchObject.getWorkAreaCode().getParsKey())) {
      searchPars.put("workArea",searchObject.getWorkAreaCode().getParsKey());
    }

    // With dateEnable on, each end of the range is sent on its own if filled.
    if (searchObject.isDateEnable()) {
      if (searchObject.getFromDate() != null
              && !"".equals(searchObject.getFromDate())) {
        searchPars.put("bTime",searchObject.getFromDate());
      }

      if (searchObject.getToDate() != null
              && !"".equals(searchObject.getToDate())) {
        searchPars.put("eTime",searchObject.getToDate());
      }
    }

    // Sort fields are sent only when ordering is on, which setSortOrder turns on.
    if (searchObject.isOrderEnable()) {

      searchPars.put("sortKey" ,searchObject.getOrderKey());

      if (searchObject.isOrderIsAsc()) {
        searchPars.put("sortRule" ,"asc");
      } else {
        searchPars.put("sortRule" ,"desc");
      }
    }

    if (searchObject.getKey() != null && !"".equals(searchObject.getKey())) {
      searchPars.put("keyWord" ,searchObject.getKey());
    }

   // The loading view appears only for page 1, so load-more pages arrive without it.
   if (currentPage == 1) {
     showLoading(true);
   }

    // Example: page 1 with status 2 checked, keyword abc and an ascending last_update_time sort
    // sends page 1, cond holding state 2, sortKey last_update_time, sortRule asc and keyWord abc,
    // plus the current time in milliseconds.
    Map<String, Object> pars = new HashMap<>(10);
    pars.put("page" ,currentPage);
    pars.put("cond" ,searchPars);
    pars.put("time" ,System.currentTimeMillis());
    sendRequest(URLManager.Get_Process_Monitor_List,pars);
  }

  /**
   * Every condition change ends here: the chips are redrawn, paging is reset, and page 1 is
   * requested.
   */
  private void refreshList() {

    List<FilterKey> filterKeys = buildFilterKeys();
    if (filterKeys.size() == 0) {
      searchKeyList.setVisibility(View.GONE);
    } else {
      searchKeyList.setVisibility(View.VISIBLE);
    }

    filterAdapter.setFilterKeys(filterKeys);
    filterAdapter.notifyDataSetChanged();

    loadMoreAdapter.resetPage();
    requestProcessList(1);
  }

  private void loadPage(int currentPage) {
    requestProcessList(currentPage);
  }

  /**
   * Uses a fresh SearchObject when saving is off or no file exists. Otherwise it parses the file
   * saved for the current user; the user name prefixes the file name, so each user keeps separate
   * conditions.
   */
  private void loadSearchObject() {

    if (!AppConfig.saveSearchCondition) {
      searchObject = new SearchObject();
      return;
    }

    String searchData = FileManager.getInstance().readFromFiles(SystemConfig.username
            + "_process_monitor_search.dat");
    if (searchData == null) {
      searchObject = new SearchObject();
    } else {
      searchObject = SearchObject.toObject(searchData, SearchObject.class);
    }
  }

  /**
   * Writes the toString form, which loadSearchObject parses back with SearchObject.toObject;
   * nothing is written when saving is off.
   */
  private void saveSearchObject() {

    if (!AppConfig.saveSearchCondition) {
      return;
    }

    String searchData = searchObject.toString();
    FileManager.getInstance().writeFile(SystemConfig.username +
            "_process_monitor_search.dat", searchData);
  }

  /**
   * Builds the chips from searchObject in a fixed order: date range, status, engineering type,
   * child engineering type, process name and engineering code. Only non-null items with a display
   * value appear.
   */
  private List<FilterKey> buildFilterKeys() {

    List<FilterKey> list = new ArrayList<>();

    // A date chip appears only when both ends are filled. Removing each four-digit year and its
    // dash shortens a value shaped YYYY-MM-DD to MM-DD on both sides of the until text, and the
    // chip's check mark mirrors dateEnable.
    if (searchObject.getFromDate() != null && !"".equals(searchObject.getFromDate())
            && searchObject.getToDate() != null && !"".equals(searchObject.getToDate())) {
      FilterKey date = new FilterKey();
      date.setParsKey("");
      date.setParsValue((searchObject.getFromDate() +
              ToolUtils.getStringRes(getBaseContext(), R.string.until) +
              searchObject.getToDate()).replaceAll("\\d{4}-", ""));
      if (searchObject.isDateEnable()) {
        date.setChecked(true);
      } else {
        date.setChecked(false);
      }

      date.setName("date");
      list.add(date);
    }

    // Only status keys 1 and 2 become a chip; the other three statuses still filter the list but
    // show no chip.
    if (searchObject.getStatus() != null && searchObject.getStatus().getParsValue() != null
            && ("1".equals(searchObject.getStatus().getParsKey()) ||
            "2".equals(searchObject.getStatus().getParsKey()))) {
      list.add(searchObject.getStatus());
    }

    // These add the stored objects themselves, so a chip and searchObject share one FilterKey
    // instance.
    if (searchObject.getEngineeringType() != null
            && searchObject.getEngineeringType().getParsValue() != null) {
      list.add(searchObject.getEngineeringType());
    }

    if (searchObject.getChildEngineeringType() != null
            && searchObject.getChildEngineeringType().getParsValue() != null) {
      list.add(searchObject.getChildEngineeringType());
    }

    if (searchObject.getProcessName() != null
            && searchObject.getProcessName().getParsValue() != null) {
      list.add(searchObject.getProcessName());
    }

    if (searchObject.getEngineeringCode() != null
            && searchObject.getEngineeringCode().getParsValue() != null) {
      list.add(searchObject.getEngineeringCode());
    }

    return list;
  }

  /**
   * Greys all three headers and redraws each with its plain icon and the direction its tag
   * records: true shows the ascending icon, false the descending one.
   */
  private void resetSortIcons() {

    timeText.setTextColor(0xFFB1B9D0);
    partText.setTextColor(0xFFB1B9D0);
    statusText.setTextColor(0xFFB1B9D0);

    boolean isTimeDesc = (boolean) timeText.getTag();
    Drawable leftDrawable = ToolUtils.getDrawableCompat(getBaseContext(),
            R.mipmap.process_monitor_ic_time);
    if (isTimeDesc) {
      timeText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,
              ascIcon,null);
    } else {
      timeText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,
              descIcon,null);
    }

    isTimeDesc = (boolean) partText.getTag();
    leftDrawable = ToolUtils.getDrawableCompat(getBaseContext(),
            R.mipmap.process_monitor_ic_part);
    if (isTimeDesc) {
      partText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,
              ascIcon,null);
    } else {
      partText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,
              descIcon,null);
    }

    isTimeDesc = (boolean) statusText.getTag();
    leftDrawable = ToolUtils.getDrawableCompat(getBaseContext(),
            R.mipmap.process_monitor_ic_status);
    if (isTimeDesc) {
      statusText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,
              ascIcon,null);
    } else {
      statusText.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,
              descIcon,null);
    }
  }

  /**
   * Turns ordering on with the chosen column and direction and reloads page 1; the choice is not
   * written to the file here.
   */
  private void setSortOrder(String key, boolean isAsc) {
    searchObject.setOrderEnable(true);
    searchObject.setOrderKey(key);
    searchObject.setOrderIsAsc(isAsc);

    refreshList();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_process_monitor;
  }
}
