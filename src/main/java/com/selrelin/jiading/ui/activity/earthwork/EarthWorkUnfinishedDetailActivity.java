/*
 * Loads one earthwork record by id, shows its totals, current entry rows and history, and submits
 * a new measurement with photos and location. initData reads the id and an optional measurement
 * from the intent, initDefaultValues binds three adapters to the field lists, and onUncheckAll
 * then requests the record. onDataSuccess fills the header, derives per-row ratios, appends to the
 * lists and calls onError2 to compute each current row's completion. The two confirm dialogs
 * differ only in the finishFlag they set before onCheckAll posts the submission. Photos picked in
 * onActivityResult are uploaded, and their comma-joined URLs are stored in photosView, which
 * onCheckAll reads.
 */
package com.selrelin.jiading.ui.activity.earthwork;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.EarthWorkUnfinishedDetailBean;
import com.selrelin.jiading.model.earthwork.TheMeasureSubmitBean;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.flow.StepListActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gpsipc.GpsServiceManager;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.SequentialPhotoUploader;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.PhotosShowView;
import com.selrelin.jiading.widget.view.PhotosView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 土石方详情界面
 */
public class EarthWorkUnfinishedDetailActivity extends BaseActivity  {
    private CommonTopBar topBar;
    private AutoLinefeedTextView engineeringNameView;
    private ItemView fromToStationItem, currentProcessItem, personInChargeItem, recordItem;
    private PhotosView photosView;
    private AppCompatTextView locationText, resetLocationText;
    private AppCompatButton writeButton, confirmButton, endConfirmButton;

    /**
     * In order, totals so far, editable rows for this submission, and past submissions.
     */
    private RecyclerView speedListView, currentListView, historyListView;

    private DecoratedRecyclerAdapter<EarthWorkUnfinishedDetailBean.SpeedListBean> speedListAdapter;
    /**
     * These three lists are the same instances the adapters hold, so addAll followed by
     * notifyDataSetChanged is how loaded data reaches the screen.
     */
    private List<EarthWorkUnfinishedDetailBean.SpeedListBean> speedList;
    private List<EarthWorkUnfinishedDetailBean.SpeedListBean> currentSpeedList;
    private List<EarthWorkUnfinishedDetailBean.HistorySpeedList> historyList;
    private DecoratedRecyclerAdapter<EarthWorkUnfinishedDetailBean.SpeedListBean> currentListAdapter;

    private DecoratedRecyclerAdapter<EarthWorkUnfinishedDetailBean.HistorySpeedList> historyAdapter;


    /**
     * Null until the record loads. Until then openRecord, openHistory and onCheckAll do nothing.
     */
    private EarthWorkUnfinishedDetailBean detailBean;
    /**
     * Comes from the intent extra or onNewIntent, or is created by the first valid number typed
     * into an editable row. onCheckAll refuses to submit while it is null.
     */
    private TheMeasureSubmitBean measureSubmit;

    private ConfirmDialog confirmDialog;
    private ConfirmDialog endConfirmDialog;

    /**
     * Taken from the "id" extra, 0 if absent, and sent both to load the record and as the
     * submitted "id".
     */
    private long detailId;
    /**
     * Stays 0 until the record loads, so opening the step list earlier passes 0.
     */
    private long processId;
    private String engineeringCode = "";
    /**
     * History size at load time, used to number history rows from newest to oldest.
     */
    private int historyNumber = 0;
    /**
     * Sent as "isFinish": 0 for a normal submit, 1 for an end submit. Each dialog sets it just
     * before onCheckAll reads it.
     */
    private int finishFlag = 0;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the held measurement even with null when the new intent lacks the extra. The
        // lists are not recomputed here.
        measureSubmit = (TheMeasureSubmitBean) intent.getSerializableExtra("TheMeasureSubmitBean");

    }

    /**
     * Reads the measurement from the launching intent when none is held yet, and fills each
     * current row's completeNum.
     * A row with no ledger code and ratio 0 takes the volume as is. Every other row takes volume ×
     * ratio, e.g. 120 × 0.25 = 30, so a coded row with ratio 0 gets 0. Nothing happens without a
     * measurement or with an empty list.
     */
    private void onError2() {
        if (measureSubmit == null) {
            measureSubmit = (TheMeasureSubmitBean) getIntent().getSerializableExtra("TheMeasureSubmitBean");
        }
        if (measureSubmit != null && currentSpeedList != null && currentSpeedList.size() > 0) {
            for (int i = 0; i < currentSpeedList.size(); i++) {
                EarthWorkUnfinishedDetailBean.SpeedListBean speedListBean = currentSpeedList.get(i);
                // Read once per row. Every row scales the same current volume.
                Double d = measureSubmit.getCurrentVolume();
                if (speedListBean.getLedgerCode() == null && speedListBean.getRatio() == 0.0) {
                    speedListBean.setCompleteNum(d);
                } else {
                    speedListBean.setCompleteNum(d * speedListBean.getRatio());
                }
            }
            // Rebinds the current rows so their editors show values from the updated measurement.
            currentListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before initDefaultValues runs, because each adapter keeps a reference to its
        // list.
        speedList = new ArrayList<>();
        currentSpeedList = new ArrayList<>();
        historyList = new ArrayList<>();
        detailId = getIntent().getLongExtra("id", 0);
        measureSubmit = (TheMeasureSubmitBean) getIntent().getSerializableExtra("TheMeasureSubmitBean");

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        engineeringNameView = findViewById(R.id.auto_name);
        fromToStationItem = findViewById(R.id.item_from_to_station);
        currentProcessItem = findViewById(R.id.item_current_process);
        personInChargeItem = findViewById(R.id.item_person_in_charge);
        recordItem = findViewById(R.id.item_record);
        photosView = findViewById(R.id.photos_view);
        locationText = findViewById(R.id.tv_location);
        resetLocationText = findViewById(R.id.tv_reset_location);
        writeButton = findViewById(R.id.btn_write);
        confirmButton = findViewById(R.id.btn_confirm);
        endConfirmButton = findViewById(R.id.btn_end_confirm);
        speedListView = findViewById(R.id.recycler_view_1);
        currentListView = findViewById(R.id.recycler_view_2);
        // The three lists are sized and attached later, in initDefaultValues.
        historyListView = findViewById(R.id.recycler_view_3);
    }

    @Override
    protected void initDefaultValues() {
        // onActivityResult accepts a picker result only when its request code matches
        // photosView.getRequestCode().
        photosView.initWithActivity(this, 1000);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        photosView.setLayoutParams(param);
        photosView.setTipText("");
        photosView.setMin(1);
        photosView.setMax(3);
        photosView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.activity_photo));
        photosView.setVideoEnable(false);

        // Each totals row shows a progress bar and percentage of completed against design
        // quantity.
        speedListAdapter = new DecoratedRecyclerAdapter<EarthWorkUnfinishedDetailBean.SpeedListBean>(this, R.layout.adapter_earth_work_unfinished_detail_item, speedList) {
            @Override
            public void bindItem(CommonViewHolder holder, EarthWorkUnfinishedDetailBean.SpeedListBean data) {
                AppCompatTextView name = (AppCompatTextView) holder.findView(R.id.tv_cut_cumulant_design_total_stone);
                AppCompatTextView value = (AppCompatTextView) holder.findView(R.id.tv_cut_cumulant_design_total_value_stone);
                ProgressBar progressBar = (ProgressBar) holder.findView(R.id.pg_cut_cumulant_design_total_stone);
                AppCompatTextView percent = (AppCompatTextView) holder.findView(R.id.pg_cut_cumulant_design_total_value_stone);
                // Over-completion is capped at 100%, so the bar never shows more than full.
                if (data.getDesignNum() < data.getCompleteNum()) {
                    progressBar.setProgress(100);
                    percent.setText("100%");
                } else {
                    // The cast drops the fraction, so a ratio of 99.7% fills the bar to 99 while
                    // the label reads 99.70%. For example 30 of 120 gives 25 and "25.00%".
                    progressBar.setProgress((int) (data.getCompleteNum() / data.getDesignNum() * 100));
                    percent.setText(String.format("%.2f", (data.getCompleteNum() / data.getDesignNum() * 100)) + "%");
                }
                name.setText(data.getLedgerName());
                value.setText(data.getCompleteNum() + data.getUnit() + "/" + data.getDesignNum() + data.getUnit());

            }
        };
        // Rows without a ledger code are editable and hold the raw current volume. Rows with a
        // code are read-only and show a value derived from that volume.
        currentListAdapter = new DecoratedRecyclerAdapter<EarthWorkUnfinishedDetailBean.SpeedListBean>(this, R.layout.adapter_earth_work_unfinished_detail_item_two, currentSpeedList) {
            @Override
            public void bindItem(CommonViewHolder holder, EarthWorkUnfinishedDetailBean.SpeedListBean data) {
                ItemEditorView itemEditorView = (ItemEditorView) holder.findView(R.id.item_the_dig_capacity_earth);
                if (data.getLedgerCode() == null) {
                    itemEditorView.setEnabled(true);
                    itemEditorView.setHint(ToolUtils.getStringRes(getBaseContext(), R.string.activity_please_write));
                    EditText editText = itemEditorView.getEditText();
                    // Recycled views keep the watcher from their previous binding in the EditText
                    // tag. Removing it first stops watchers from piling up, and stops an old
                    // watcher from firing for this row.
                    TextWatcher textWatcher = (TextWatcher) editText.getTag();
                    if (textWatcher != null) {
                        editText.removeTextChangedListener(textWatcher);
                    }
                    // The prefill happens while no watcher from this binding is attached, so it
                    // does not write the volume back into the measurement.
                    if (measureSubmit != null) {
                        itemEditorView.setValue(String.valueOf(measureSubmit.getCurrentVolume()));
                    }

                    TextWatcher textWatcher1 =  new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Blank text leaves the stored volume unchanged, so clearing the field
                            // does not reset it. Non-blank text that does not parse as a double is
                            // ignored. The first entry creates the measurement object.
                            if (!TextUtils.isEmpty(itemEditorView.getText().trim())) {
                                double volume;
                                try {
                                    volume = Double.parseDouble(editable.toString().trim());
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                if (measureSubmit == null) {
                                    measureSubmit = new TheMeasureSubmitBean();
                                    measureSubmit.setCurrentVolume(volume);
                                } else {
                                    measureSubmit.setCurrentVolume(volume);
                                }
                            }
                        }
                    };

                    // Pressing Done recomputes every row's completion from the typed volume.
                    // Returning true consumes the action so the keyboard's default Done handling
                    // does not also run.
                    itemEditorView.getEditText().setOnEditorActionListener((v, actionId, event) -> {
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            onError2();
                            return true;
                        }
                        return false;
                    });
                    // Set so the keyboard offers the Done action that the listener above handles.
                    itemEditorView.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
                    itemEditorView.getEditText().addTextChangedListener(textWatcher1);
                    // Stored so the next binding of this view can find and remove this watcher.
                    itemEditorView.getEditText().setTag(textWatcher1);

                } else {
                    itemEditorView.setEnabled(false);
                }

                // The shown value is ratio times the current volume, to two decimals. For example
                // 0.25 × 120 shows "30.00". On an editable row this runs after the raw prefill, so
                // a nonzero ratio replaces it.
                if (data.getRatio() != 0 && measureSubmit != null) {
                    itemEditorView.setValue(String.format("%.2f", (data.getRatio() * measureSubmit.getCurrentVolume())));
                }
                itemEditorView.setName(data.getLedgerName());
            }


        };
        // Each history row shows its submission time, its ledger totals in a nested list, and its
        // photos, which can be folded by tapping the row.
        historyAdapter = new DecoratedRecyclerAdapter<EarthWorkUnfinishedDetailBean.HistorySpeedList>(this,
                R.layout.adapter_earth_work_unfinished_detail_item_three, historyList) {
            @Override
            @SuppressLint("WrongConstant")
            public void bindItem(CommonViewHolder holder, EarthWorkUnfinishedDetailBean.HistorySpeedList data) {
                AppCompatTextView number = (AppCompatTextView) holder.findView(R.id.tv_number);
                AppCompatTextView item = (AppCompatTextView) holder.findView(R.id.tv_item);
                AppCompatImageView foldImg = (AppCompatImageView) holder.findView(R.id.img_fold);
                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler_view_1);
                PhotosShowView showPhotos = (PhotosShowView) holder.findView(R.id.photos_view);
                showPhotos.setTipText("");
                // Rows count down by list position from the history size set in onDataSuccess.
                // The first row shows the full count.
                number.setText((historyNumber - historyList.indexOf(data)) + "");
                item.setText( ToolUtils.getStringRes(EarthWorkUnfinishedDetailActivity.this, R.string.activity_submission_time_)+data.getAddTime());

                // A new nested adapter is built on every bind, over this entry's own ledger list,
                // showing completed against total quantity per ledger.
                if (data.getLedgerList() != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    DecoratedRecyclerAdapter<EarthWorkUnfinishedDetailBean.SpeedListBean> speedListAdapter = new DecoratedRecyclerAdapter<EarthWorkUnfinishedDetailBean.SpeedListBean>(EarthWorkUnfinishedDetailActivity.this,
                            R.layout.adapter_history_measure_item_two, data.getLedgerList()) {
                        @Override
                        public void bindItem(CommonViewHolder holder, EarthWorkUnfinishedDetailBean.SpeedListBean data) {
                            AppCompatTextView item = (AppCompatTextView) holder.findView(R.id.tv_cut_cumulant_design_total);
                            AppCompatTextView value = (AppCompatTextView) holder.findView(R.id.tv_cut_cumulant_design_total_value);
                            item.setText(data.getLedgerName());
                            value.setText(data.getCompleteNum() + data.getUnit() + "/" + data.getTotalNum() + data.getUnit());

                        }
                    };
                    speedListAdapter.setupRecyclerView(recyclerView, 0);
                } else {
                    recyclerView.setVisibility(View.GONE);
                }

                // A null image list becomes an empty one, so a recycled row does not keep photos
                // from another entry.
                if (data.getImgList() != null) {
                    showPhotos.setPhotos(data.getImgList());
                } else {
                    showPhotos.setPhotos(new ArrayList<>());
                }

                // The ledger list's visibility decides the new state. Photos and the arrow icon
                // follow it, so the row folds and unfolds as one unit.
                holder.itemView.setOnClickListener((view) -> {
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        recyclerView.setVisibility(View.GONE);
                        showPhotos.setVisibility(View.GONE);
                        foldImg.setImageResource(R.mipmap.arrow_right_full);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        showPhotos.setVisibility(View.VISIBLE);
                        foldImg.setImageResource(R.mipmap.arrow_down_full);
                    }
                });
            }

        };

        speedListAdapter.setupRecyclerView(speedListView, 1);
        currentListAdapter.setupRecyclerView(currentListView, 1);//当前
        historyAdapter.setupRecyclerView(historyListView, 8);//土石方历史进度
        // Starts with the last location cached on the user. The reset-location action can only
        // change this label.
        locationText.setText(UserInfo.getInstance().getGpsData().address);

        // Runs last, after all adapters exist, because the load response notifies them.
        onUncheckAll();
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
                // processId comes from the loaded record and is 0 before it arrives.
                Intent intent = new Intent(EarthWorkUnfinishedDetailActivity.this, StepListActivity.class);
                intent.putExtra("processId", processId);
                startActivity(intent);
            }
        });
        writeButton.setOnClickListener(this::openRecord);
        recordItem.setOnClickListener(this::openHistory);
        resetLocationText.setOnClickListener(this::refreshLocation);
        confirmButton.setOnClickListener(this::showSubmitDialog);
        endConfirmButton.setOnClickListener(this::showEndConfirmDialog);
    }

    /**
     * Passes the record's code, own id, type and the screen's "id". This screen then finishes, and
     * the record screen starts a fresh copy of it on the way back.
     */
    private void openRecord(View v) {
        if (detailBean != null) {
            Intent intent = new Intent(EarthWorkUnfinishedDetailActivity.this, EarthWorkRecordActivity.class);
            intent.putExtra("engineeringCode", engineeringCode);
            intent.putExtra("recordId", detailBean.getId());
            intent.putExtra("type", detailBean.getType());
            intent.putExtra("id", detailId);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Sends the loaded record's own id, not the "id" extra, as "recordId", with clear-top.
     */
    private void openHistory(View v) {
        if (detailBean != null) {
            params = new HashMap<>();
            params.put("recordId", detailBean.getId());
            ToolUtils.openActivityClearTop(EarthWorkUnfinishedDetailActivity.this, EarthWorkHistoryActivity.class, params);
        }
    }


    /**
     * Asks for a single location fix and shows its address. The listener is set after the request
     * is made. The lat and lng that onCheckAll submits are still read from UserInfo.
     */
    private void refreshLocation(View v) {
        GpsServiceManager.getInstance().requestOnceGpsLocation();
        GpsServiceManager.getInstance().setOnOnceGpsChangeListener(new GpsServiceManager.OnceGpsListener() {
            @Override
            public void onGpsData(GpsData data) {
                EarthWorkUnfinishedDetailActivity.this.locationText.setText(data.address);
            }

            @Override
            public void onGpsError(String tips) {
                ToastHelper.showToast(tips);
            }
        });
    }

    //提交dialog
    private void showSubmitDialog(View v) {
        // Built once on first use and then reused for every later tap.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this, ToolUtils.getStringRes(this, R.string.tip_text),
                    ToolUtils.getStringRes(this, R.string.action_ok), ToolUtils.getStringRes(this, R.string.cancel));
            confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    // The flag must be set before onCheckAll, which reads it into the request.
                    finishFlag = 0;
                    onCheckAll();
                    confirmDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setConfirmTextColor(R.color.color_007aff);
            confirmDialog.setButtonTextColors(R.color.color_007aff);
            confirmDialog.setTitleIcon(R.mipmap.warning);

        }
        confirmDialog.show();
    }

    //结束提交dialog
    private void showEndConfirmDialog(View v) {
        // Same lazy, reused dialog as the submit dialog. Confirming sets finishFlag to 1 instead
        // of 0.
        if (endConfirmDialog == null) {
            endConfirmDialog = new ConfirmDialog(this, ToolUtils.getStringRes(getBaseContext(), R.string.end_tip_text),
                    ToolUtils.getStringRes(getBaseContext(), R.string.action_ok), ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
            endConfirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    endConfirmDialog.dismiss();
                    finishFlag = 1;
                    onCheckAll();
                }

                @Override
                public void onCancel() {
                    endConfirmDialog.dismiss();
                }
            });
            endConfirmDialog.setConfirmTextColor(R.color.color_007aff);
            endConfirmDialog.setButtonTextColors(R.color.color_007aff);
            endConfirmDialog.setTitleIcon(R.mipmap.warning);

        }
        endConfirmDialog.show();
    }


    private void onCheckAll() {
        // Without a measurement the user is asked to fill in the survey record and nothing is
        // sent. Without a loaded record the method also returns, but silently.
        if (measureSubmit == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(this, R.string.please_fill_in_the_survey_record));
            return;
        }
        if (detailBean != null && measureSubmit != null) {
            showDefaultLoading();
            // params is an inherited field that each request method replaces before sending.
            params = new HashMap<>(10);
            params.put("id", detailId);
            params.put("type", detailBean.getType());
            params.put("engineeringCode", detailBean.getEngineeringCode());
            params.put("proCode", AppConfig.proCode);
            params.put("accountId", UserInfo.getInstance().getAccountId());
            params.put("isFinish", finishFlag);
            if (measureSubmit != null) {
                params.put("currentVolume", measureSubmit.getCurrentVolume());
                params.put("measureVolume", measureSubmit.getMeasureVolume());
                params.put("list", measureSubmit.getList());
            }
            // The comma-joined URLs from the last successful upload. If no upload has succeeded,
            // this is whatever photosView holds.
            params.put("image", photosView.getUrls());
            // Location comes from the user's cached GPS data, not from the address shown on
            // screen.
            params.put("lat", UserInfo.getInstance().getGpsData().lat);
            params.put("lng", UserInfo.getInstance().getGpsData().lng);
            // The loading indicator started above is closed in onRequestFinished, and
            // onDataSuccess finishes the screen when the submit succeeds.
            sendRequest(URLManager.Get_Earth_Work_Submit, new ValueHolder(params));
        }
    }

    private void onUncheckAll() {
        // Loads the record by detailId. Only initDefaultValues calls this, so the lists are filled
        // once.
        showDefaultLoading();
        params = new HashMap<>(1);
        params.put("id", detailId);
        sendRequest(URLManager.Get_Earth_Work_Record_ById, new ValueHolder(params));

    }


    @Override
    public void handleNetworkChange(int netMobile, boolean isNetAvailable) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        // Responses are told apart by action: a record load fills the screen, and a submit closes
        // it.
        if (httpUtils.getAction() == URLManager.Get_Earth_Work_Record_ById.action) {
            detailBean = JsonFormat.decodeData(simpleResult.getData(), EarthWorkUnfinishedDetailBean.class);
            // A payload that does not decode shows the format error and leaves the screen empty.
            if (detailBean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                engineeringCode = detailBean.getEngineeringCode();
                processId = detailBean.getProcessId();
                engineeringNameView.setText(detailBean.getEngineeringName());
                fromToStationItem.setValue(NumberUtils.formatRange(detailBean.getBeginStump(), detailBean.getEndStump()));
                currentProcessItem.setValue(detailBean.getProcessName());
                personInChargeItem.setValue(detailBean.getRealName());
                // Ratios are derived only when both lists are present and have the same nonzero
                // size, so rows can be matched by position.
                if (detailBean.getSpeedList() != null && detailBean.getCurrentSpeedList() != null) {
                    List<EarthWorkUnfinishedDetailBean.SpeedListBean> speedListBeans = detailBean.getSpeedList();
                    List<EarthWorkUnfinishedDetailBean.SpeedListBean> currentSpeedListBeans = detailBean.getCurrentSpeedList();
                    if (speedListBeans.size() > 0 && speedListBeans.size() == currentSpeedListBeans.size()) {
                        for (int i = 0; i < speedListBeans.size(); i++) {
                            // Only a current row whose ledger code equals the totals row at the
                            // same index gets a ratio. Other rows keep the ratio they arrived
                            // with.
                            if (detailBean.getCurrentSpeedList().get(i).getLedgerCode() != null &&
                                    detailBean.getCurrentSpeedList().get(i).getLedgerCode()
                                            .equals(speedListBeans.get(i).getLedgerCode())) {
                                // The ratio is this row's design quantity over the first row's.
                                // For example, with designs 200 and 50 the ratios are 1 and 0.25,
                                // so a volume of 120 gives 120 and 30.
                                detailBean.getCurrentSpeedList().get(i).setRatio(speedListBeans.get(i).getDesignNum()
                                        / (speedListBeans.get(0).getDesignNum()));
                            }
                        }
                    }
                }
                if (detailBean.getSpeedList() != null) {
                    speedList.addAll(detailBean.getSpeedList());
                    speedListAdapter.notifyDataSetChanged();
                }
                if (detailBean.getCurrentSpeedList() != null) {
                    currentSpeedList.addAll(detailBean.getCurrentSpeedList());
                    currentListAdapter.notifyDataSetChanged();
                }
                if (detailBean.getHistorySpeedList() != null) {
                    // Saved before the rows are bound, because history numbering counts down from
                    // it.
                    historyNumber = detailBean.getHistorySpeedList().size();
                    historyList.addAll(detailBean.getHistorySpeedList());
                    historyAdapter.notifyDataSetChanged();
                }
                // Runs after the ratios are set and the lists are filled, so a measurement passed
                // in the intent is applied to the new rows.
                onError2();
            }
        } else if (httpUtils.getAction() == URLManager.Get_Earth_Work_Submit.action) {
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        // Shows the server's message for a failed load or submit. Loading is still closed in
        // onRequestFinished.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a successful result for the photo view's own request code.
        if (resultCode == RESULT_OK && photosView.getRequestCode() == requestCode) {
            List<LocalMedia> selectList = PictureSelector.obtainResult(data);
            photosView.addMedia(selectList);
            // After the new picks are added, the whole photo set is uploaded again.
            uploadPhotos(photosView);
        }
    }

    private void uploadPhotos(PhotosView photosView) {
        // A non-cancellable dialog blocks input until the upload reports success or failure.
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        List<Object> mediaList = photosView.getPhotoPaths();
        List<File> fileList = new ArrayList<>();
        for (Object object : mediaList) {
            // Only String path entries are uploaded. Any other entry type is left out of this
            // upload.
            if (object instanceof String) {
                fileList.add(new File(object.toString()));
            }
        }
        SequentialPhotoUploader sequentialPhotoUploader = new SequentialPhotoUploader(fileList);
        sequentialPhotoUploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> photoUrlList) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Joins the returned local URLs with commas in result order. For example, three
                // results give "a,b,c", and an empty result gives "".
                String url = "";
                for (int i = 0; i < photoUrlList.size(); i++) {
                    UploadFileResult photoUrlData = photoUrlList.get(i);
                    if (i == 0) {
                        url = url + photoUrlData.getLocalUrl();
                    } else {
                        url = url + "," + photoUrlData.getLocalUrl();
                    }
                }
                // Replaces any earlier URL string, which onCheckAll later sends as "image".
                photosView.setUrls(url);
            }
        });
        sequentialPhotoUploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(String msg) {
                // The failure path moves back to the UI thread before closing the dialog and
                // showing the toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.photo_commit_fail));
                    }
                });

            }
        });
        // Nothing is uploaded until this call, so both listeners are registered before it starts.
        sequentialPhotoUploader.startUpload();
    }

    @Override
    public int getLayoutId() {
        return R.layout.acticity_earth_work_unfinished_detail;
    }
}
