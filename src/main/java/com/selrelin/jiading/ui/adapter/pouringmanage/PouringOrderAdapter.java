/*
 * Binds a list of PouringOrder rows into a RecyclerView using one of three layouts. The Status
 * passed at construction picks the layout for the whole adapter: UN_REG, DOING, or any other value
 * for finished orders. Each bind fills the row from its order and sets every visibility it
 * touches, because holders are recycled between orders. Taps are reported by position to one
 * optional PouringItemListener. Two edits are written straight into the order object: the plan
 * capacity typed in an unregistered row, and the mixing station chosen from a shared PickerDialog.
 * Doing rows can expand a nested transport-order list, fetched through HttpUtils each time it is
 * opened and shown by that row's own PouringTransportOrderAdapter.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.PouringOrder;
import com.selrelin.jiading.model.pouring.PouringTransportOrderInfo;
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The only per-adapter state beyond the inputs is the shared picker and the listener. Per-row
 * state lives in the holders and in the PouringOrder objects themselves.
 */
public class PouringOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, look up strings and drawables, and build the picker and each doing
     * row's nested list.
     */
    private Context context;
    /**
     * Set once in the constructor and never reassigned, so every row uses the same holder type.
     * This is what makes the unchecked casts in onBindViewHolder line up with the holders created
     * in onCreateViewHolder.
     */
    private Status status;
    /**
     * Held by reference, not copied. Positions index it directly, and plan capacity and mix
     * station edits change its elements in place, where the caller can read them back.
     */
    private List<PouringOrder> orders;
    /**
     * Built on first use in showMixStationPicker and reused for every row afterwards. Which row a
     * confirm writes to is passed through the picker's extras on each show.
     */
    private PickerDialog<PouringOrder.Dept> objectPicker;

    /**
     * May stay null. Every forwarding call checks it first, so taps do nothing until
     * setOnItemClickListener is called.
     */
    private PouringItemListener itemClickListener;


    public PouringOrderAdapter(Context context, Status status, List<PouringOrder> orders) {
        this.context = context;
        this.status = status;
        this.orders = orders;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (status == Status.UN_REG) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_pouring_un_reg_item, parent, false);
            return new UnRegViewHolder(view);
        } else if (status == Status.DOING) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_pouring_doing_item, parent, false);
            return new DoingViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_pouring_finish_item, parent, false);
            return new FinishedViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, final int position) {

        // position is captured by the click lambdas set below. Each callback therefore reports the
        // position this row had when it was last bound.
        final PouringOrder order = orders.get(position);
        if (status == Status.UN_REG) {

            final UnRegViewHolder holder = (UnRegViewHolder) vh;

            // The sort number is written, but the next line hides it. In this state only temporary
            // orders show the number view, and then it carries the temporary label instead.
            holder.numberText.setText(Integer.toString(order.getSort()));

            holder.numberText.setVisibility(View.GONE);
            holder.designCapacityItem.setVisibility(View.VISIBLE);
            holder.pileNumberItem.setVisibility(View.VISIBLE);

            //判断是否临时浇筑单
            if (order.getTempBuildsType() != 0) {
                // Any nonzero tempBuildsType takes this path. The design capacity and pile number
                // rows were made visible just above, so a recycled row that last held a temporary
                // order gets them back.
                holder.numberText.setVisibility(View.VISIBLE);
                holder.numberText.setText(ToolUtils.getStringRes(context, R.string.temporary));
                holder.designCapacityItem.setVisibility(View.GONE);
                holder.pileNumberItem.setVisibility(View.GONE);
            }

            holder.taskNameText.setText(order.getEngineeringShortName());

            holder.pileNumberItem.setValue(order.getCenterStump());

            // The design value is concatenated as is with "m³", while the editable plan capacity
            // below goes through NumberUtils.format.
            holder.designCapacityItem.setValue(order.getDesignConcrete() + "m³");
            holder.concreteMarkItem.setValue(order.getConcreteDesignMark());
            holder.mixStationNameItem.setValue(order.getMixingStationName());
            holder.majorConstTeamItem.setValue(order.getMajorConstTeam());
            holder.planDateItem.setValue(order.getWorkBeginTime());
            holder.updateTimeItem.setValue(order.getUpdateTime());

            holder.line.setVisibility(View.VISIBLE);
            //判断是否拼单
            if (order.isMergeState()) {
                // In this state the status layout only serves the merged tag, since statusText and
                // mixRateText are hidden right after. So the whole layout is shown or hidden
                // together with the tag.
                holder.mergedText.setVisibility(View.VISIBLE);
                holder.statusLayout.setVisibility(View.VISIBLE);
            } else {
                holder.mergedText.setVisibility(View.GONE);
                holder.statusLayout.setVisibility(View.GONE);
            }

            holder.statusText.setVisibility(View.GONE);
            holder.mixRateText.setVisibility(View.GONE);

            holder.designSlumpItem.setValue(order.getConcreteSlump());

            holder.designSlumpItem.setVisibility(View.GONE);

            // The checked state is read from the order on every bind. Changes are only forwarded
            // through notifyItemChecked and are not stored by the adapter, so the listener must
            // update order.isChecked() for the state to survive recycling.
            holder.checkBox.setCheck(order.isChecked());

            // A new listener is set on each bind so the callback carries this bind's position.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) itemClickListener.onItemClick(position);
                }
            });

            holder.checkBox.setOnCheckedChangeListener(isChecked -> notifyItemChecked(position, isChecked));

            // boundOrder is null only on a holder's first bind, so the editor listener is added
            // exactly once per holder. The lambda reads holder.boundOrder when it fires rather
            // than capturing an order, so later rebinds redirect edits without stacking listeners.
            if (holder.boundOrder == null) {
                holder.planCapacityEditor.addOnStatusListener(() -> updatePlanConcrete(holder, holder.boundOrder));
            }
            holder.boundOrder = order;
            // The plan capacity is editable in this state. Edits are written back into the order
            // through updatePlanConcrete; it is set after boundOrder, so this order gets them.
            holder.planCapacityEditor.setValue(NumberUtils.format(order.getPlanConcrete()));

            // Merged-tag taps go through onMergedClick, which forwards to the listener only if one
            // is set.
            holder.mergedText.setOnClickListener(view -> onMergedClick(position, view));

            // Opens the shared picker for this row. The holder's item view and this order are
            // handed over so a confirm updates both.
            holder.mixStationNameItem.setOnClickListener(view -> showMixStationPicker(holder, order, view));

        } else if (status == Status.DOING) {

            final DoingViewHolder holder = (DoingViewHolder) vh;

            // Unlike the unregistered branch, the number view is not hidden here; it shows the
            // sort number unless the order is temporary.
            holder.numberText.setText(Integer.toString(order.getSort()));
            holder.designCapacityItem.setVisibility(View.VISIBLE);
            holder.pileNumberItem.setVisibility(View.VISIBLE);

            //判断是否临时浇筑单
            if (order.getTempBuildsType() != 0) {
                holder.numberText.setVisibility(View.VISIBLE);
                holder.numberText.setText(ToolUtils.getStringRes(context, R.string.temporary));
                holder.designCapacityItem.setVisibility(View.GONE);
                holder.pileNumberItem.setVisibility(View.GONE);
            }

            holder.taskNameText.setText(order.getEngineeringShortName());

            holder.pileNumberItem.setValue(order.getCenterStump());

            holder.designCapacityItem.setValue(order.getDesignConcrete() + "m³");
            holder.designSlumpItem.setValue(order.getConcreteSlump());
            holder.concreteCapacityItem.setValue(order.getPlanConcrete() + "m³");
            holder.concreteMarkItem.setValue(order.getConcreteDesignMark());
            holder.mixStationNameItem.setValue(order.getMixingStationName());
            holder.majorConstPersonItem.setValue(order.getMajorConstPerson());
            holder.majorConstTeamItem.setValue(order.getMajorConstTeam());
            holder.projectPersonItem.setValue(order.getProjectPerson());
            holder.planDateItem.setValue(order.getWorkBeginTime());
            // Only the first ten characters of the begin time are kept. A null value or one
            // shorter than ten characters becomes an empty string rather than throwing.
            String monthStart = "";
            if (order.getBeginTime() != null && order.getBeginTime().length() >= 10) {
                monthStart = order.getBeginTime().substring(0, 10);
            }
            String monthEnd = "";
            if (order.getFinishTime() != null && order.getFinishTime().length() >= 10) {
                monthEnd = order.getFinishTime().substring(0, 10);
            }
            // With both times null the joined text is just "-". With both long enough, it is the
            // two ten-character prefixes joined by "-".
            holder.monthPlanDateItem.setValue(monthStart + "-" + monthEnd);
            // In this state the add time row is hidden while free capacity and update time are
            // shown. All three are set explicitly because the holder may have been bound before.
            holder.addTimeItem.setVisibility(View.GONE);
            holder.freeCapacityItem.setVisibility(View.VISIBLE);
            holder.updateTimeItem.setVisibility(View.VISIBLE);
            holder.updateTimeItem.setValue(order.getUpdateTime());

            // A negative free amount means the plan was exceeded. For -2.5 the text is the exceed
            // label, then NumberUtils.format(2.5), then "m³"; zero and positive values show the
            // formatted amount alone.
            if (order.getFreeConcrete() < 0) {
                holder.freeCapacityItem.setValue(ToolUtils.getStringRes(context, R.string.exceed) + NumberUtils.format(Math.abs(order.getFreeConcrete())) + "m³");
            } else {
                holder.freeCapacityItem.setValue(NumberUtils.format(order.getFreeConcrete()) + "m³");
            }

            // These rows were filled above but are switched off in this layout on every bind.
            holder.monthPlanDateItem.setVisibility(View.GONE);
            holder.projectPersonItem.setVisibility(View.GONE);
            holder.majorConstPersonItem.setVisibility(View.GONE);

            //Visibility
            holder.line.setVisibility(View.VISIBLE);
            // The status, mix-rate and layout views are shown unconditionally here; only the
            // merged tag depends on the order.
            holder.statusText.setVisibility(View.VISIBLE);
            holder.mixRateText.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.VISIBLE);
            //判断是否拼单
            if (order.isMergeState()) {
                holder.mergedText.setVisibility(View.VISIBLE);
            } else {
                holder.mergedText.setVisibility(View.GONE);
            }
            // Everything is hidden first, then shown per order. This keeps a recycled row from
            // keeping the buttons of its previous order.
            holder.layoutOrder.setVisibility(View.GONE);
            holder.calcOutputText.setVisibility(View.GONE);
            holder.concreteMenuText.setVisibility(View.GONE);
            if (!order.isSubmitOutVal()) {
                // While the output value is not yet submitted, the calculate-output action is
                // offered.
                holder.layoutOrder.setVisibility(View.VISIBLE);
                holder.calcOutputText.setVisibility(View.VISIBLE);
            }

            //判断是否为配合比变更单
            if (order.getChangeState() == null || "0".equals(order.getChangeState())) {
                // Only null and the string "0" hide the menu. Any other value, including an empty
                // string, shows it and the order layout.
                holder.concreteMenuText.setVisibility(View.GONE);
            } else {
                holder.layoutOrder.setVisibility(View.VISIBLE);
                holder.concreteMenuText.setVisibility(View.VISIBLE);
            }

            //显示 nowExecStep当前状态，空显示正常状态
            if (order.getNowExecStep() == null || "".equals(order.getNowExecStep())) {
                // An empty or null nowExecStep falls back to the state name; any other text
                // replaces it.
                holder.statusText.setText(order.getStateName());
            } else {
                holder.statusText.setText(order.getNowExecStep());
            }


            if (order.isOpeningState()) {
                //已开盘
                holder.startPouringButton.setEnabled(false);
                holder.startPouringButton.setText(ToolUtils.getStringRes(context, R.string.alr_open));
                holder.startPouringButton.setTextColor(0xFF06A9FF);
                holder.startPouringButton.setBackgroundResource(R.drawable.btn_pouring_status);
            } else {
                //待开盘
                holder.startPouringButton.setEnabled(true);
                holder.startPouringButton.setText(ToolUtils.getStringRes(context, R.string.opening_quotation));
                holder.startPouringButton.setTextColor(0xFFFFFFFF);
                holder.startPouringButton.setBackgroundResource(R.drawable.btn_pouring_button);
            }

            if (order.getConstMixRateId() == 0) {
                // A mix rate id of 0 gets the disabled check icon; any other id gets the normal
                // one.
                Drawable drawable = ToolUtils.getDrawableCompat(context, R.mipmap.icon_disable_checked);
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // first. Left 4dp and right 20dp give a width of 16dp, matching the 16dp height.
                drawable.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
                holder.mixRateText.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = ToolUtils.getDrawableCompat(context, R.mipmap.icon_checked);
                drawable.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
                holder.mixRateText.setCompoundDrawables(null, null, drawable, null);
            }

            // For example, 3 cars and a volume of 12 give "3车(" followed by NumberUtils.format(12)
            // and then "m³)".
            holder.transportTipText.setText(order.getTransCarNum() + "车(" + NumberUtils.format(order.getProdVolume()) + "m³)");

            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) itemClickListener.onItemClick(position);
                }
            });

            // The mix-rate text doubles as a button; taps reach the listener as onIconClick.
            holder.mixRateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) itemClickListener.onIconClick(position);
                }
            });

            holder.concreteMenuText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) itemClickListener.onChangeStateClick(position);
                }
            });

            holder.mergedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) itemClickListener.onMergedClick(position);
                }
            });

            holder.calcOutputText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onOutputValueClick(position);
                }
            });

            // The cancel and start buttons go through private helpers that forward to the listener
            // when one is set.
            holder.cancelButton.setOnClickListener(v -> onCancelClick(position, v));

            holder.startPouringButton.setOnClickListener(v -> onStartPouringClick(position, v));

            // Whatever the checks above chose, the order layout ends up visible. Only
            // calcOutputText and concreteMenuText vary per order.
            holder.layoutOrder.setVisibility(View.VISIBLE);
            // The nested transport section starts collapsed and emptied on every bind, so a
            // recycled holder does not show the previous order's transport list. The check
            // listener and the text toggle then both load this order's list on expand.
            holder.showTransportInfoCheck.setCheck(false);
            holder.transportInfoLayout.setVisibility(View.GONE);
            holder.transportAdapter.setOrders(new ArrayList<>());
            //顶部选中切换
            holder.showTransportInfoCheck.setOnCheckedChangeListener(isChecked -> onTransportInfoChecked(holder, order, isChecked));
            //显示下面内容切换
            holder.showTransportInfoText.setOnClickListener(v -> onTransportInfoToggle(holder, order, v));

        } else {

            // The finished layout has no editing or action buttons; it shows results plus the
            // more, mix-rate and merged taps.
            final FinishedViewHolder holder = (FinishedViewHolder) vh;

            holder.numberText.setText(Integer.toString(order.getSort()));
            holder.designCapacityItem.setVisibility(View.VISIBLE);
            holder.pileNumberItem.setVisibility(View.VISIBLE);

            //判断是否临时浇筑单
            if (order.getTempBuildsType() != 0) {
                holder.numberText.setVisibility(View.VISIBLE);
                holder.numberText.setText(ToolUtils.getStringRes(context, R.string.temporary));
                holder.designCapacityItem.setVisibility(View.GONE);
                holder.pileNumberItem.setVisibility(View.GONE);
            }

            holder.taskNameText.setText(order.getEngineeringShortName());

            holder.pileNumberItem.setValue(order.getCenterStump());

            holder.designCapacityItem.setValue(order.getDesignConcrete() + "m³");
            holder.designSlumpItem.setValue(order.getConcreteSlump());
            holder.concreteMarkItem.setValue(order.getConcreteDesignMark());
            holder.mixStationNameItem.setValue(order.getMixingStationName());
            holder.majorConstPersonItem.setValue(order.getMajorConstPerson());
            holder.majorConstTeamItem.setValue(order.getMajorConstTeam());
            holder.projectPersonItem.setValue(order.getProjectPerson());
            holder.planDateItem.setValue(order.getWorkBeginTime());
            String monthStart = "";
            if (order.getBeginTime() != null && order.getBeginTime().length() >= 10) {
                monthStart = order.getBeginTime().substring(0, 10);
            }
            String monthEnd = "";
            if (order.getFinishTime() != null && order.getFinishTime().length() >= 10) {
                monthEnd = order.getFinishTime().substring(0, 10);
            }
            holder.monthPlanDateItem.setValue(monthStart + "-" + monthEnd);
            // The finish time row shows the order's update time, and real capacity shows
            // finishConcrete concatenated with "m³".
            holder.finishTimeItem.setValue(order.getUpdateTime());
            holder.realCapacityItem.setValue(order.getFinishConcrete() + "m³");

            holder.monthPlanDateItem.setVisibility(View.GONE);
            holder.projectPersonItem.setVisibility(View.GONE);
            holder.majorConstPersonItem.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);

            //Visibility
            holder.statusText.setVisibility(View.VISIBLE);
            holder.mixRateText.setVisibility(View.VISIBLE);
            holder.statusLayout.setVisibility(View.VISIBLE);

            //判断是否拼单
            if (order.isMergeState()) {
                holder.mergedText.setVisibility(View.VISIBLE);
            } else {
                holder.mergedText.setVisibility(View.GONE);
            }

            //显示 nowExecStep当前状态，空显示正常状态
            if (order.getNowExecStep() == null || "".equals(order.getNowExecStep())) {
                holder.statusText.setText(order.getStateName());
            } else {
                holder.statusText.setText(order.getNowExecStep());
            }

            // Same icon rule as the doing branch: id 0 gets the disabled icon, sized to the same
            // 16dp square.
            if (order.getConstMixRateId() == 0) {
                Drawable drawable = ToolUtils.getDrawableCompat(context, R.mipmap.icon_disable_checked);
                drawable.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
                holder.mixRateText.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = ToolUtils.getDrawableCompat(context, R.mipmap.icon_checked);
                drawable.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
                holder.mixRateText.setCompoundDrawables(null, null, drawable, null);
            }

            // The finished rows forward the same three taps as the matching doing-row views.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) itemClickListener.onItemClick(position);
                }
            });

            holder.mixRateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) itemClickListener.onIconClick(position);
                }
            });

            holder.mergedText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) itemClickListener.onMergedClick(position);
                }
            });
        }
    }

    /**
     * Forwards a row's checkbox change to the listener, when one is set, together with the bound
     * position.
     */
    private void notifyItemChecked(int position, boolean isChecked) {
        if (itemClickListener != null) itemClickListener.onItemChecked(position, isChecked);
    }

    /**
     * Called from the editor's status listener with the holder's current boundOrder. It parses the
     * editor text as a float with 0f as the fallback and stores it as the order's plan concrete.
     */
    private static void updatePlanConcrete(UnRegViewHolder holder, PouringOrder order) {
        order.setPlanConcrete(ToolUtils.parseFloatOrDefault(holder.planCapacityEditor.getText(), 0f));
    }

    /**
     * The unregistered row's merged tag uses this helper; the doing and finished rows call the
     * listener inline.
     */
    private void onMergedClick(int position, View v) {
        if (itemClickListener != null) itemClickListener.onMergedClick(position);
    }

    /**
     * Shows the mixing-station list stored on the order and writes the confirmed choice back into
     * that order and its row.
     */
    private void showMixStationPicker(UnRegViewHolder holder, PouringOrder order, View v) {
        // The confirm handler is attached only once, so it cannot close over this call's holder or
        // order. It reads both back from extras 0 and 1 instead.
        if (objectPicker == null) {
            objectPicker = new PickerDialog<>(context);
            objectPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<PouringOrder.Dept>() {
                @Override
                public void onConfirm(PickerDialog picker, PouringOrder.Dept item) {
                    picker.dismiss();
                    ItemView itemView = (ItemView) picker.getExtra(0);
                    PouringOrder order = (PouringOrder) picker.getExtra(1);
                    itemView.setValue(item.getName());
                    // The chosen Dept's id is stored as its decimal string, and its name goes to
                    // both the order and the visible item.
                    order.setMixingStationId(String.valueOf(item.getId()));
                    order.setMixingStationName(item.getName());
                }

                @Override
                public void onCancel(PickerDialog picker) {
                    picker.dismiss();
                }
            });
        }
        // Extras are overwritten before every show, so a confirm always targets the row that
        // opened the picker most recently.
        objectPicker.putExtra(0, holder.mixStationNameItem);
        objectPicker.putExtra(1, order);
        // A null or empty list is replaced on the order by a fresh empty list, which the picker
        // then shows with no selected index. A non-empty list preselects its first entry.
        if (order.getMixStationList() == null || order.getMixStationList().size() == 0) {
            order.setMixStationList(new ArrayList<PouringOrder.Dept>());
            objectPicker.setObjectItems(order.getMixStationList());
        } else {
            objectPicker.setObjectItems(order.getMixStationList());
            objectPicker.setSelectedIndex(0);
        }
        objectPicker.show();
    }

    /**
     * Forwards a cancel tap to the listener, when one is set, with the bound position.
     */
    private void onCancelClick(int position, View view) {
        if (itemClickListener != null) itemClickListener.onCancelClick(position);
    }

    /**
     * Forwards a start-pouring tap to the listener, when one is set, with the bound position.
     */
    private void onStartPouringClick(int position, View view) {
        if (itemClickListener != null) itemClickListener.onStartPouringClick(position);
    }

    /**
     * Runs when the checkbox itself changes. Each expand starts a new request, and collapsing only
     * hides the section, leaving the loaded list in place.
     */
    private void onTransportInfoChecked(DoingViewHolder holdere, PouringOrder order, boolean isChecked) {
        if (isChecked) {
            holdere.transportInfoLayout.setVisibility(View.VISIBLE);
            loadTransportOrders(holdere.transportAdapter, order.getId());
        } else {
            holdere.transportInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs when the text label is tapped. It flips the checkbox by hand and uses the state from
     * before the flip: unchecked means this tap expands and loads, checked means it collapses.
     */
    private void onTransportInfoToggle(DoingViewHolder holder, PouringOrder order, View view) {
        boolean isChecked = holder.showTransportInfoCheck.isChecked();
        holder.showTransportInfoCheck.setCheck(!isChecked);
        if (!isChecked) {
            holder.transportInfoLayout.setVisibility(View.VISIBLE);
            loadTransportOrders(holder.transportAdapter, order.getId());
        } else {
            holder.transportInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Posts one asynchronous request per call. Results go to the given nested adapter through
     * onTransportOrdersLoaded; failures become a toast through onRequestFailed.
     */
    private void loadTransportOrders(PouringTransportOrderAdapter adapter, int orderId) {
        HttpUtils httpUtils = new HttpUtils(URLManager.Get_Transport_Order_List.action);
        httpUtils.setOnSuccessListener((h, r) -> onTransportOrdersLoaded(adapter, h, r));
        httpUtils.setOnFailListener((h, c, r) -> onRequestFailed(h, c, r));
        JSONObject json = ToolUtils.newJsonObject();
        // The body holds a single field, applyFormId set to the pouring order's id. It is then
        // passed through JsonFormat.encodeJsonFormat before posting.
        ToolUtils.putJsonInt(json, "applyFormId", orderId);
        String result = JsonFormat.encodeJsonFormat(json);
        httpUtils.postApiAsync(URLManager.Get_Transport_Order_List.action, result);
    }

    private void onTransportOrdersLoaded(PouringTransportOrderAdapter adapter, HttpUtils http, String response) {
        // A null result from decoding is reported as a generic data error, and the nested list is
        // left unchanged.
        ArrayList<PouringTransportOrderInfo> orders = JsonFormat.decodeArrayFormat(response, PouringTransportOrderInfo.class);
        if (orders == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(context, R.string.get_data_error));
            return;
        }
        // On success the nested adapter's rows are replaced with the decoded transport orders.
        if (adapter != null) {
            adapter.setOrders(orders);
        }
    }

    private void onRequestFailed(HttpUtils http, int errorCode, String response) {
        // If the failure body decodes as a SimpleResult, its message is shown. Otherwise the
        // generic data error string is shown.
        SimpleResult result = (SimpleResult) JsonFormat.decodeJsonFormat(response, SimpleResult.class);
        if (result == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(context, R.string.get_data_error));
        } else {
            ToastHelper.showToast(result.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // One row per order in the shared list.
        return orders.size();
    }

    /**
     * Replaces any earlier listener. Passing null turns all forwarding off again.
     */
    public void setOnItemClickListener(PouringItemListener itemListener) {
        this.itemClickListener = itemListener;
    }

    /**
     * Callbacks receive the bind-time position. onItemClick and onMergedClick can come from all
     * three states, and onIconClick from doing and finished rows. onItemChecked comes only from
     * unregistered rows, while onChangeStateClick, onOutputValueClick, onStartPouringClick and
     * onCancelClick come only from doing rows.
     */
    public interface PouringItemListener {

        void onItemClick(int position);

        void onItemChecked(int position, boolean isChecked);

        void onIconClick(int position);

        void onChangeStateClick(int position);

        void onMergedClick(int position);

        void onOutputValueClick(int position);

        void onStartPouringClick(int position);

        void onCancelClick(int position);
    }

    public class FinishedViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView numberText;
        public AppCompatTextView taskNameText;

        public ItemView pileNumberItem;
        private ItemView designCapacityItem;
        private ItemView designSlumpItem;
        public ItemView concreteMarkItem;
        private ItemView planDateItem;
        private ItemView mixStationNameItem;
        private ItemView majorConstTeamItem;
        private ItemView projectPersonItem;
        private ItemView majorConstPersonItem;
        private ItemView monthPlanDateItem;
        private ItemView realCapacityItem;
        private ItemView finishTimeItem;


        public LineView line;

        public AppCompatTextView mergedText;
        public AppCompatTextView statusText;
        public AppCompatTextView mixRateText;

        public LinearLayout statusLayout;
        private IconButton moreButton;

        /**
         * Looks up every view once, so binding only sets values and visibility.
         */
        public FinishedViewHolder(@NonNull View view) {
            super(view);

            numberText = view.findViewById(R.id.tv_number);
            taskNameText = view.findViewById(R.id.tv_task_name);
            designSlumpItem = view.findViewById(R.id.item_design_slump);
            designCapacityItem = view.findViewById(R.id.item_design_capacity);
            pileNumberItem = view.findViewById(R.id.item_pile_number);
            mixStationNameItem = view.findViewById(R.id.item_mix_station_name);
            concreteMarkItem = view.findViewById(R.id.item_concrete_mark);
            planDateItem = view.findViewById(R.id.item_plan_date);
            mixStationNameItem = view.findViewById(R.id.item_mix_station_name);
            majorConstTeamItem = view.findViewById(R.id.item_major_const_team);
            projectPersonItem = view.findViewById(R.id.item_project_person);
            majorConstPersonItem = view.findViewById(R.id.item_major_const_person);
            monthPlanDateItem = view.findViewById(R.id.item_month_plan_date);
            realCapacityItem = view.findViewById(R.id.item_real_capacity);
            finishTimeItem = view.findViewById(R.id.item_finish_time);

            line = view.findViewById(R.id.line);

            mergedText = view.findViewById(R.id.tv_merged);

            statusText = view.findViewById(R.id.tv_status);
            mixRateText = view.findViewById(R.id.tv_mix_rate);
            statusLayout = view.findViewById(R.id.layout_status);

            moreButton = view.findViewById(R.id.btn_more);
        }
    }

    /**
     * Holds the unregistered layout, which is the only one with a checkbox and an editable plan
     * capacity.
     */
    public class UnRegViewHolder extends RecyclerView.ViewHolder {

        private CheckBotton checkBox;
        public AppCompatTextView numberText;
        public AppCompatTextView taskNameText;

        public ItemView pileNumberItem;
        public ItemView designCapacityItem;
        public ItemView designSlumpItem;
        public ItemView concreteMarkItem;

        private ItemView mixStationNameItem;
        private ItemView planDateItem;
        private ItemView majorConstTeamItem;
        private ItemView projectPersonItem;
        private ItemView majorConstPersonItem;
        private ItemView monthPlanDateItem;
        private ItemView updateTimeItem;

        public LineView line;

        public AppCompatTextView mergedText;
        public AppCompatTextView statusText;
        public AppCompatTextView mixRateText;

        public ItemEditorView planCapacityEditor;
        public LinearLayout statusLayout;
        private IconButton moreButton;
        /**
         * The order whose plan capacity edits this holder receives. It stays null until the first
         * bind, and that null marks when the editor listener still has to be added.
         */
        private PouringOrder boundOrder;

        public UnRegViewHolder(@NonNull View view) {
            super(view);

            checkBox = view.findViewById(R.id.btn_checkbox);

            numberText = view.findViewById(R.id.tv_number);
            taskNameText = view.findViewById(R.id.tv_task_name);

            pileNumberItem = view.findViewById(R.id.item_pile_number);
            designCapacityItem = view.findViewById(R.id.item_design_capacity);
            concreteMarkItem = view.findViewById(R.id.item_concrete_mark);
            mixStationNameItem = view.findViewById(R.id.item_mix_station_name);
            planDateItem = view.findViewById(R.id.item_plan_date);
            majorConstTeamItem = view.findViewById(R.id.item_major_const_team);
            projectPersonItem = view.findViewById(R.id.item_project_person);
            majorConstPersonItem = view.findViewById(R.id.item_major_const_person);
            monthPlanDateItem = view.findViewById(R.id.item_month_plan_date);
            updateTimeItem = view.findViewById(R.id.item_update_time);

            line = view.findViewById(R.id.line);

            mergedText = view.findViewById(R.id.tv_merged);

            statusText = view.findViewById(R.id.tv_status);
            mixRateText = view.findViewById(R.id.tv_mix_rate);
            statusLayout = view.findViewById(R.id.layout_status);

            planCapacityEditor = view.findViewById(R.id.item_plan_capacity);
            designSlumpItem = view.findViewById(R.id.item_design_slump);

            moreButton = view.findViewById(R.id.btn_more);
        }
    }


    /**
     * Holds the doing layout, including action buttons and a collapsible nested list of transport
     * orders.
     */
    public class DoingViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutOrder;
        private AppCompatTextView concreteMenuText;
        public AppCompatTextView numberText;
        public AppCompatTextView taskNameText;

        public ItemView pileNumberItem;
        private ItemView designCapacityItem;
        private ItemView designSlumpItem;
        public ItemView concreteCapacityItem;
        public ItemView concreteMarkItem;

        private ItemView mixStationNameItem;
        private ItemView planDateItem;
        private ItemView addTimeItem;
        private ItemView majorConstTeamItem;
        private ItemView projectPersonItem;
        private ItemView majorConstPersonItem;
        private ItemView monthPlanDateItem;
        private ItemView freeCapacityItem;
        private ItemView updateTimeItem;

        public LineView line;

        public AppCompatTextView mergedText;
        public AppCompatTextView statusText;
        public AppCompatTextView mixRateText;

        /**
         * Declared as a plain View, since the doing branch only changes its visibility.
         */
        public View statusLayout;
        private IconButton moreButton;

        private AppCompatTextView calcOutputText;
        public AppCompatTextView startPouringButton;
        public AppCompatTextView cancelButton;

        public AppCompatTextView transportTipText;
        public AppCompatTextView showTransportInfoText;
        public CheckBotton showTransportInfoCheck;
        public ConstraintLayout transportInfoLayout;
        public RecyclerView transportInfoList;
        /**
         * Created once per holder in the constructor and reused across binds. Each bind clears it,
         * and each expand refills it from the network.
         */
        public PouringTransportOrderAdapter transportAdapter;

        public DoingViewHolder(@NonNull View view) {
            super(view);

            layoutOrder = view.findViewById(R.id.layout_order);
            concreteMenuText = view.findViewById(R.id.tv_concrete_munu);
            numberText = view.findViewById(R.id.tv_number);
            taskNameText = view.findViewById(R.id.tv_task_name);

            designSlumpItem = view.findViewById(R.id.item_design_slump);
            designCapacityItem = view.findViewById(R.id.item_design_capacity);
            pileNumberItem = view.findViewById(R.id.item_pile_number);
            mixStationNameItem = view.findViewById(R.id.item_mix_station_name);
            concreteCapacityItem = view.findViewById(R.id.item_concrete_capacity);
            concreteMarkItem = view.findViewById(R.id.item_concrete_mark);
            planDateItem = view.findViewById(R.id.item_plan_date);
            addTimeItem = view.findViewById(R.id.item_add_time);
            mixStationNameItem = view.findViewById(R.id.item_mix_station_name);
            majorConstTeamItem = view.findViewById(R.id.item_major_const_team);
            projectPersonItem = view.findViewById(R.id.item_project_person);
            majorConstPersonItem = view.findViewById(R.id.item_major_const_person);
            monthPlanDateItem = view.findViewById(R.id.item_month_plan_date);
            freeCapacityItem = view.findViewById(R.id.item_free_capacity);
            updateTimeItem = view.findViewById(R.id.item_update_time);

            line = view.findViewById(R.id.line);

            mergedText = view.findViewById(R.id.tv_merged);

            statusText = view.findViewById(R.id.tv_status);
            mixRateText = view.findViewById(R.id.tv_mix_rate);
            statusLayout = view.findViewById(R.id.layout_status);

            moreButton = view.findViewById(R.id.btn_more);

            calcOutputText = view.findViewById(R.id.tv_calc_output_value);
            startPouringButton = view.findViewById(R.id.btn_start_pouring);
            cancelButton = view.findViewById(R.id.btn_cancel);

            transportTipText = view.findViewById(R.id.tv_transport_tip);
            showTransportInfoText = view.findViewById(R.id.tv_show_transport_info);
            showTransportInfoCheck = view.findViewById(R.id.btn_show_transport_info);
            transportInfoLayout = view.findViewById(R.id.layout_transport_info);

            transportInfoList = view.findViewById(R.id.rv_info_list);
            // The holder is an inner class, so it uses the adapter's context to build the nested
            // adapter and layout manager.
            transportAdapter = new PouringTransportOrderAdapter(context);
            transportInfoList.setLayoutManager(new LinearLayoutManager(context));
            transportInfoList.setItemAnimator(new DefaultItemAnimator());
            // Separates the nested transport rows with a 1dp divider in the given color.
            transportInfoList.addItemDecoration(new DividerItemDecoration(context, 0, ToolUtils.dpToPx(1), 0xFFE2E2E2));
            transportInfoList.setAdapter(transportAdapter);
        }
    }
}
