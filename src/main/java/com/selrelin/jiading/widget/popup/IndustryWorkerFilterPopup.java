/*
 * Shows a screen-width drop-down filter panel under an anchor view, where the user picks at most
 * one process, one department and one contractor from three-column grids, plus a start and end
 * date. The constructor stores the lists and builds the three adapters, then inflates and wires
 * the views. Each adapter tap goes to a toggle handler that clears every checked flag in its list,
 * marks at most one bean and records that bean's code or id. Confirm hands the recorded values and
 * both date texts to the IndustryFilterListener, and reset clears them. show dims the activity to
 * half alpha, and any dismissal restores it and notifies the same listener.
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
import com.selrelin.jiading.model.earthwork.techdisclose.DiscloseContractorBean;
import com.selrelin.jiading.model.earthwork.techdisclose.DiscloseDeptBean;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewProcessBean;
import com.selrelin.jiading.ui.adapter.constructlog.ContractorFilterAdapter;
import com.selrelin.jiading.ui.adapter.constructlog.DeptCheckAdapter;
import com.selrelin.jiading.ui.adapter.disclose.ProcessFilterAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.List;

public class IndustryWorkerFilterPopup implements View.OnClickListener, ProcessFilterAdapter.OnItemCheckListener, ContractorFilterAdapter.OnItemClickListener, DeptCheckAdapter.OnItemClickListener {


    private LinearLayout processLayout;
    private LinearLayout areaLayout;
    private LinearLayout specialLayout;

    private ImageView processIcon;
    private ImageView specialIcon;
    private ImageView workAreaIcon;


    /**
     * Expanded state of each section header. All three start false, and onClick flips one of them
     * and passes it to that section's adapter.
     */
    private boolean processExpanded;
    private boolean specialExpanded;
    private boolean areaExpanded;

    private RecyclerView workerAreaList;

    private RecyclerView specialList;

    private RecyclerView engineeringTypeList;

    private AppCompatTextView engineeringTypeText;

    /**
     * The lists are held by reference. The toggle handlers set checked flags directly on these
     * beans and then tell the adapter to redraw.
     */
    private List<DiscloseNewProcessBean> processList;

    private List<DiscloseDeptBean> deptList;


    private ItemSelectView startDateView;
    private ItemSelectView endDateView;


    private AppCompatButton resetButton;
    private AppCompatButton confirmButton;

    /**
     * The dates start empty. They are read from the date views only when Confirm is pressed with a
     * listener set.
     */
    private String startDate="";
    private String endDate="";

    private Activity activity;
    private PopupWindow popupWindow;

    private IndustryFilterListener listener;


    private List<DiscloseContractorBean> contractorList;

    private View anchorView;


    private ProcessFilterAdapter processAdapter;
    private DeptCheckAdapter deptAdapter;
    private ContractorFilterAdapter contractorAdapter;

    /**
     * Selected process code, department id and contractor id. An empty string means nothing is
     * picked, and that is what the listener receives for an unpicked section.
     */
    private String processCode;
    private String deptId;
    private String contractorId;



    public IndustryWorkerFilterPopup(Activity activity, List<DiscloseNewProcessBean> processList, List<DiscloseDeptBean> deptList, List<DiscloseContractorBean> contractorList, View anchorView) {
        super();
        this.activity = activity;
        this.processList = processList;
        this.deptList = deptList;
        this.contractorList = contractorList;
        this.anchorView = anchorView;


        // The adapters are built before initPopup because bindViews attaches them to the grids and
        // registers this class as their listener.
        processAdapter = new ProcessFilterAdapter(activity, processList, false);
        deptAdapter = new DeptCheckAdapter(activity, deptList, false);
        contractorAdapter = new ContractorFilterAdapter(activity, contractorList, false);

        processCode="";
        deptId="";
        contractorId="";


        initPopup();
    }

    private void initPopup() {
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_popup_filter_industry_worker, null);

        int screenWidth = ToolUtils.getScreenWidth(activity);
        // Width is the full screen width from ToolUtils and height wraps the content. The last
        // argument makes the popup focusable, so it takes key and touch input.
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
        // Runs on every dismissal, whether from hide, an outside touch or the back key, so the
        // half-alpha dimming set in show is undone here.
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
        processIcon = contentView.findViewById(R.id.iv_process_type);
        workAreaIcon = contentView.findViewById(R.id.iv_workarea_type);
        specialIcon = contentView.findViewById(R.id.iv_special_type);


        processLayout = contentView.findViewById(R.id.ll_process);
        areaLayout = contentView.findViewById(R.id.ll_area);
        workerAreaList = contentView.findViewById(R.id.rv_worker_area);

        specialLayout = contentView.findViewById(R.id.ll_special);
        specialList = contentView.findViewById(R.id.rv_special);


        startDateView = contentView.findViewById(R.id.item_start_date);
        endDateView = contentView.findViewById(R.id.item_end_date);





        //工程类型
        engineeringTypeText = contentView.findViewById(R.id.tv_engineering_type);
        engineeringTypeList = contentView.findViewById(R.id.rv_engineering_type);


        resetButton = contentView.findViewById(R.id.btn_reset);
        confirmButton = contentView.findViewById(R.id.btn_confirm);


        // The header row and its arrow icon both toggle the same section through onClick.
        processLayout.setOnClickListener(this);
        processIcon.setOnClickListener(this);

        areaLayout.setOnClickListener(this);
        workAreaIcon.setOnClickListener(this);

        specialLayout.setOnClickListener(this);
        specialIcon.setOnClickListener(this);

         // Each grid gets a layout manager, an adapter and a listener only when its list was
         // passed in. With a null list, that grid is left unwired.
         if (processList != null) {
            engineeringTypeList.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
            engineeringTypeList.setAdapter(processAdapter);
            processAdapter.setOnItemCheckListener(this);
        }

        // The department and contractor sections are set visible here only when their lists exist.
        if (deptList != null) {
            areaLayout.setVisibility(View.VISIBLE);
            workerAreaList.setVisibility(View.VISIBLE);
            workerAreaList.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));
            workerAreaList.setAdapter(deptAdapter);
            deptAdapter.setOnItemClickListener(this);
        }

        if (contractorList != null) {
            specialLayout.setVisibility(View.VISIBLE);
            specialList.setVisibility(View.VISIBLE);
            specialList.setLayoutManager(new GridLayoutManager(activity, 3, GridLayoutManager.VERTICAL, false));


            specialList.setAdapter(contractorAdapter);
            // Wired by method reference to onItemClick6, so contractor taps stay apart from
            // onItemClick, which handles department taps.
            contractorAdapter.setOnItemClickListener(this::onItemClick6);
        }


        confirmButton.setOnClickListener(this::onConfirm);
        resetButton.setOnClickListener(this::onReset);

        // When a date pick finishes, the view's own text is copied into its label.
        startDateView.setOnSelectFinishListener(timestamp -> refreshStartDateLabel(timestamp));
        endDateView.setOnSelectFinishListener(timestamp -> refreshEndDateLabel(timestamp));
    }

    /**
     * Reads the current text of both date views at confirm time and passes it along with the three
     * selections. Nothing is read or sent without a listener.
     */
    private void onConfirm(View v) {
        if (listener != null) {

            startDate = startDateView.getText();
            endDate = endDateView.getText();

            listener.onFilterConfirmed(processCode, deptId,contractorId,startDate,endDate);
        }
    }

    /**
     * Clears the three selections and their indexes, so the next tap on any item starts from the
     * no-selection case. It then asks each adapter to drop its checks and puts the date views back
     * to a blank value with their placeholder labels.
     */
    private void onReset(View view) {
        processCode = "";
        deptId = "";
        contractorId = "";
        selectedProcessIndex = -1;
        selectedDeptIndex = -1;
        selectedContractorIndex = -1;

        if (processAdapter != null) {
            processAdapter.clearChecks();

            startDate = "";
            endDate = "";
            startDateView.setValue(" ");
            endDateView.setValue(" ");
            startDateView.setLabel("起始时间");
            endDateView.setLabel("截止时间");
        }
        if (deptAdapter != null) {
            deptAdapter.uncheckAll();

            startDate = "";
            endDate = "";
            startDateView.setValue(" ");
            endDateView.setValue(" ");
            startDateView.setLabel("起始时间");
            endDateView.setLabel("截止时间");
        }
        if (contractorAdapter != null) {
            contractorAdapter.clearSelection();

            startDate = "";
            endDate = "";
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
     * dpToPx(activity, 50f). On older versions it uses the default position below the anchor.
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
        // Dims the activity while the popup is up. The dismiss listener sets alpha back to 1.
        ToolUtils.setWindowAlpha(0.5f, activity);
    }

    public void setFilterListener(IndustryFilterListener listener) {
        this.listener = listener;
    }




    /**
     * Dismissing here also fires the dismiss listener, so onPopupDismissed is called and the
     * dimming is undone.
     */
    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }


    /**
     * Index of the checked item in each list, or -1 when none is checked. The toggle handlers
     * compare the tapped position against these to choose between select, deselect and switch.
     */
    int selectedProcessIndex = -1;
    int selectedDeptIndex = -1;
    int selectedContractorIndex = -1;
    /**
     * Single-choice toggle for processes: every flag is cleared first, then the tapped item is
     * checked unless it was already the selected one. For example, from -1 a tap on index 2 checks
     * item 2 and stores its process code. A second tap on 2 leaves all items unchecked and sets
     * processCode to empty, while a tap on 4 instead moves the check to item 4 and stores its
     * code. The index must be within processList.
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


        // The bean flags were changed directly, so the whole grid is redrawn.
        processAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the same toggle rule to departments, recording getDeptId of the checked bean, or an
     * empty string when the tapped one was already selected.
     */
    @Override
    public void onItemClick(int position) {
            // 处理部门被点击的逻辑

        for (DiscloseDeptBean data_ : deptList) {
            data_.setChecked(false);
        }
        if ( selectedDeptIndex == -1) {
            deptList.get(position).setChecked(true);

            selectedDeptIndex = position;
            deptId = deptList.get(selectedDeptIndex).getDeptId();

        }  else  if ( selectedDeptIndex == position) {

            for (DiscloseDeptBean data_ : deptList) {
                data_.setChecked(false);
            }
            selectedDeptIndex = -1;

            deptId = "";


        } else if ( selectedDeptIndex != position) {

            for (DiscloseDeptBean data_ : deptList) {
                data_.setChecked(false);
            }


            deptList.get(position).setChecked(true);
            selectedDeptIndex = position;
            deptId = deptList.get(selectedDeptIndex).getDeptId();
        }

        deptAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the same toggle rule to contractors, recording getId of the checked bean. It is
     * reached through the method reference set in bindViews, not through an override.
     */
    public void onItemClick6(int position) {

        for (DiscloseContractorBean data_ : contractorList) {
            data_.setChecked(false);
        }

        if ( selectedContractorIndex == -1) {
            contractorList.get(position).setChecked(true);

            selectedContractorIndex = position;
            contractorId = contractorList.get(selectedContractorIndex).getId();

        }  else  if ( selectedContractorIndex == position) {

            for (DiscloseContractorBean data_ : contractorList) {
                data_.setChecked(false);
            }
            selectedContractorIndex = -1;

            contractorId = "";


        } else if ( selectedContractorIndex != position) {

            for (DiscloseContractorBean data_ : contractorList) {
                data_.setChecked(false);
            }
            contractorList.get(position).setChecked(true);
            selectedContractorIndex = position;
            contractorId = contractorList.get(selectedContractorIndex).getId();
        }


            contractorAdapter.notifyDataSetChanged();
    }

    /**
     * Handles header clicks for the three sections. Each click flips that section's expanded flag,
     * shows the down arrow when expanded and the right arrow when collapsed, and hands the list
     * and flag to the section's adapter.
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

            case R.id.iv_special_type:
            case R.id.ll_special:
                if (!specialExpanded) {
                    specialIcon.setImageResource(R.mipmap.icon_down_gray);
                    specialExpanded = true;
                } else {
                    specialIcon.setImageResource(R.mipmap.icon_right);
                    specialExpanded = false;
                }

                contractorAdapter.updateContractors(contractorList, specialExpanded);
                break;

            case R.id.iv_workarea_type:
            case R.id.ll_area:
                if (!areaExpanded) {
                    workAreaIcon.setImageResource(R.mipmap.icon_down_gray);
                    areaExpanded = true;
                } else {
                    workAreaIcon.setImageResource(R.mipmap.icon_right);
                    areaExpanded = false;
                }

                deptAdapter.setData(deptList, areaExpanded);

                break;




        }
    }
    /**
     * Callback for the host. onFilterConfirmed gets empty strings for sections left unpicked, and
     * onPopupDismissed fires on every dismissal.
     */
    public interface IndustryFilterListener {
        void onFilterConfirmed( String processCode, String deptId,String contractorId, String startTime, String endTime);
        void onPopupDismissed();
    }
}
