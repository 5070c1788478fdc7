/*
 * Shows a screen-width drop-down filter under an anchor view, where the user picks at most one
 * process and one level from three-column grids, plus a start and end date. The constructor keeps
 * the two lists and builds their adapters, then inflates and wires the views. Taps go to toggle
 * handlers that clear every checked flag, mark at most one bean and keep its process code or level
 * id. Confirm passes those values and both date texts to NewIndustryFilterListener, and reset
 * clears them. Any dismissal restores the activity's alpha and notifies the same listener.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseLevelBean;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewProcessBean;
import com.selrelin.jiading.ui.adapter.disclose.LevelFilterAdapter;
import com.selrelin.jiading.ui.adapter.disclose.ProcessFilterAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.List;

public class NewIndustryWorkerFilterPopup implements View.OnClickListener, LevelFilterAdapter.LevelClickListener, ProcessFilterAdapter.OnItemCheckListener {


    private LinearLayout processLayout;

    private LinearLayout levelLayout;


    private ImageView processIcon;


    /**
     * Starts false. Only the process section is expanded or collapsed, through onClick.
     */
    private boolean processExpanded;


    private RecyclerView engineeringTypeList;

    private AppCompatTextView engineeringTypeText;

    private List<DiscloseNewProcessBean> processList;

    private List<DiscloseLevelBean> levelData;



    private ItemSelectView startDateView;
    private ItemSelectView endDateView;


    private AppCompatButton resetButton;
    private AppCompatButton confirmButton;

    private String startDate="";
    private String endDate="";
    /**
     * Stays null until a level is picked or onReset runs, so onConfirm can pass null for it. After
     * a deselect or a reset it is an empty string.
     */
    private String levelId;

    private Activity activity;
    private PopupWindow popupWindow;

    private NewIndustryFilterListener listener;


    private View anchorView;


    private ProcessFilterAdapter processAdapter;
    private LevelFilterAdapter levelAdapter;

    private String processCode;


    private RecyclerView levelList;

    public NewIndustryWorkerFilterPopup(Activity activity, List<DiscloseNewProcessBean> processList, List<DiscloseLevelBean> levelList, View anchorView) {
        super();
        this.activity = activity;
        this.processList = processList;
        this.levelData = levelList;
        this.anchorView = anchorView;


        // The adapters are built before initPopup because bindViews attaches them and registers
        // this class as their listener.
        processAdapter = new ProcessFilterAdapter(activity, processList, false);
        levelAdapter=new LevelFilterAdapter(activity,levelList);


        processCode="";




        initPopup();
    }

    private void initPopup() {
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_popup_filter_new_industry_worker, null);

        int screenWidth = ToolUtils.getScreenWidth(activity);
        // Full screen width, height wrapping the content, and focusable so the popup takes input.
        popupWindow = new PopupWindow(
                contentView,
                screenWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true// 可获得焦点
        );

        popupWindow.setContentView(contentView);
        // A non-null background lets outside touches and the back key dismiss the popup on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Fires on every dismissal and undoes the half-alpha dimming set in show.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onPopupDismissed();
                }
                ToolUtils.setWindowAlpha(1f, activity);
            }
        });

        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        levelLayout = contentView.findViewById(R.id.ll_level);
        levelList    = contentView.findViewById(R.id.rv_level);
        processIcon = contentView.findViewById(R.id.iv_process_type);

        processLayout = contentView.findViewById(R.id.ll_process);


        startDateView = contentView.findViewById(R.id.item_start_date);
        endDateView = contentView.findViewById(R.id.item_end_date);



        //工程类型
        engineeringTypeText = contentView.findViewById(R.id.tv_engineering_type);
        engineeringTypeList = contentView.findViewById(R.id.rv_engineering_type);


        resetButton = contentView.findViewById(R.id.btn_reset);
        confirmButton = contentView.findViewById(R.id.btn_confirm);


        // The header row and its arrow both toggle the process section. The level section has no
        // header toggle here.
        processLayout.setOnClickListener(this);
        processIcon.setOnClickListener(this);

         // Each grid gets its layout manager, adapter and listener only when its list was given.
         if (processList != null) {
            engineeringTypeList.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
            engineeringTypeList.setAdapter(processAdapter);
            processAdapter.setOnItemCheckListener(this);
        }

        if (levelData != null) {
            levelList.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
            levelList.setAdapter(levelAdapter);
            levelAdapter.setLevelClickListener(this);
        }


        confirmButton.setOnClickListener(this::onConfirm);
        resetButton.setOnClickListener(this::onReset);

        // When a date pick finishes, the view's text is copied into its label.
        startDateView.setOnSelectFinishListener(timestamp -> refreshStartDateLabel(timestamp));
        endDateView.setOnSelectFinishListener(timestamp -> refreshEndDateLabel(timestamp));
    }

    /**
     * The date texts are read at confirm time. Without a listener, nothing is read or sent.
     */
    private void onConfirm(View v) {
        if (listener != null) {

            startDate = startDateView.getText();
            endDate = endDateView.getText();

            listener.onFilterConfirmed(processCode, levelId,startDate,endDate);
        }
    }

    /**
     * Clears both selections and their indexes, then the adapters' checks, levelId and both dates.
     * It also puts the date views back to a blank value with their placeholder labels.
     */
    private void onReset(View view) {
        processCode = "";
        selectedProcessIndex = -1;
        selectedLevelIndex = -1;

        if (processAdapter != null) {
            processAdapter.clearChecks();
            levelAdapter.clearAllChecks();

            startDate = "";
            endDate = "";
            levelId="";
            startDateView.setValue(" ");
            endDateView.setValue(" ");
            startDateView.setLabel("起始时间");
            endDateView.setLabel("截止时间");
        }

    }

    /**
     * 更新起始时间显示
     */
    private void refreshStartDateLabel(long timestamp) {
        startDateView.setLabel(startDateView.getText());
    }

    /**
     * 更新结束时间显示
     */
    private void refreshEndDateLabel(long timestamp) {
        endDateView.setLabel(endDateView.getText());
    }

    /**
     * On Android N and above, the drop-down is shown with a horizontal offset computed with
     * dpToPx(activity, 50f). Below N it takes the default spot under the anchor.
     */
    public void show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            int[] location = new int[2];
            anchorView.getGlobalVisibleRect(rect);
            int h = anchorView.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            int offset = location[0] - ToolUtils.dpToPx(activity, 50f);
            int offsetY = location[1] - ToolUtils.dpToPx(activity, 50f);
            popupWindow.showAsDropDown(anchorView, offset, 0);
        } else {
            popupWindow.showAsDropDown(anchorView);
        }
        // Dims the activity while the popup is shown. The dismiss listener restores alpha 1.
        ToolUtils.setWindowAlpha(0.5f, activity);
    }

    public void setFilterListener(NewIndustryFilterListener listener) {
        this.listener = listener;
    }




    /**
     * Dismissing here fires the dismiss listener, so the host is notified and the dimming is
     * undone.
     */
    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    /**
     * Index of the checked process and level, or -1 when none is checked. These decide whether a
     * tap selects, deselects or switches.
     */
    int selectedProcessIndex = -1;
    int selectedLevelIndex = -1;

    /**
     * Single-choice toggle for processes. From -1, a tap on index 2 checks item 2 and stores its
     * process code. Tapping 2 again clears every flag and sets processCode to empty, while tapping
     * 4 instead moves the check to item 4. The index must be within processList.
     */
    @Override
    public void onItemChecked(int index) {
        // 处理选择工序的逻辑
        for (DiscloseNewProcessBean data_ : processList) {
            data_.setChecked(false);
        }

        if ( selectedProcessIndex == -1) {
            processList.get(index).setChecked(true);
            selectedProcessIndex = index;
            processCode = processList.get(selectedProcessIndex).getProcessCode();

        } else  if ( selectedProcessIndex == index) {

            for (DiscloseNewProcessBean data_ : processList) {
                data_.setChecked(false);
            }
            selectedProcessIndex = -1;

            processCode = "";


        } else if ( selectedProcessIndex != index) {

            for (DiscloseNewProcessBean data_ : processList) {
                data_.setChecked(false);
            }


            processList.get(index).setChecked(true);
            selectedProcessIndex = index;
            processCode = processList.get(selectedProcessIndex).getProcessCode();
        }


        processAdapter.notifyDataSetChanged();
    }


    /**
     * Applies the same single-choice toggle to levels. From -1, a tap on 1 checks level 1 and
     * stores its getId. Tapping 1 again clears it and sets levelId to empty, while tapping 3 moves
     * the check to level 3.
     */
    @Override
    public void onLevelSelected(int index) {
        for (DiscloseLevelBean data_ : levelData) {
            data_.setChecked(false);
        }

        if ( selectedLevelIndex == -1) {
            levelData.get(index).setChecked(true);
            selectedLevelIndex = index;
            levelId = levelData.get(selectedLevelIndex).getId();

        } else  if ( selectedLevelIndex == index) {

            for (DiscloseLevelBean data_ : levelData) {
                data_.setChecked(false);
            }
            selectedLevelIndex = -1;
            levelId = "";
        } else if ( selectedLevelIndex != index) {

            for (DiscloseLevelBean data_ : levelData) {
                data_.setChecked(false);
            }


            levelData.get(index).setChecked(true);
            selectedLevelIndex = index;
            levelId = levelData.get(selectedLevelIndex).getId();
        }


        // The bean flags were changed in place, so the whole level grid is redrawn.
        levelAdapter.notifyDataSetChanged();


    }



    /**
     * Only the process header is handled. It flips the expanded flag, swaps the arrow icon and
     * passes the list and flag to the process adapter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_process_type:
            case R.id.ll_process:
                if (!processExpanded) {
                    processIcon.setImageResource(R.mipmap.icon_down_gray);
                    processExpanded = true;
                } else {
                    processIcon.setImageResource(R.mipmap.icon_right);
                    processExpanded = false;
                }

                processAdapter.updateData(processList, processExpanded);

                break;

        }
    }
    /**
     * Callback for the host. levelId may be null if no level was ever picked or reset, and
     * onPopupDismissed fires on every dismissal.
     */
    public interface NewIndustryFilterListener {
        void onFilterConfirmed( String processCode, String levelId, String startTime, String endTime);
        void onPopupDismissed();
    }
}
