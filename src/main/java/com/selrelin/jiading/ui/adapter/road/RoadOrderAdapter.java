/*
 * Shows a list of road concrete orders in a RecyclerView, using one of three row layouts picked by
 * the status given at construction: unregistered, in progress, or any other status, which gets the
 * finished layout. Each row's buttons pass the bound position to a single OrderActionListener, and
 * clicks are dropped while no listener is set. Unregistered rows write edits straight into their
 * RoadOrder: plan weight, mixing station id and team id. In-progress rows hold their own nested
 * transport-order list, which is fetched over HTTP each time the row is expanded.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.selrelin.jiading.model.pouringmanage.Status;
import com.selrelin.jiading.model.road.RoadOrder;
import com.selrelin.jiading.model.road.RoadTransportOrderInfo;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RoadOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating, string and drawable lookups, and the nested adapters and dividers built
     * in DoingViewHolder.
     */
    private Context context;
    /**
     * Holds the caller's list itself, not a copy, so changes the caller makes show up once
     * RecyclerView is notified of them.
     */
    private List<RoadOrder> orders;
    private RoadOrderAdapter2.OrderActionListener itemListener;
    /**
     * Fixed for the adapter's lifetime; it decides both the layout that is inflated and the cast
     * made in onBindViewHolder, so every row of one adapter uses the same holder type.
     */
    private Status status;

    /**
     * A null list is replaced by an empty one, so getItemCount returns 0 instead of throwing.
     */
    public RoadOrderAdapter(Context context, Status status, List<RoadOrder> test) {
        this.context = context;
        this.status = status;
        if (test == null) {
            orders = new ArrayList<>();
        } else {
            orders = test;
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is ignored because getItemViewType is not overridden; the layout comes only
        // from the adapter-wide status.
        if (status == Status.UN_REG) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_road_order_un_reg_item, parent, false);
            return new UnRegViewHolder(view);
        } else if (status == Status.DOING) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_road_order_doing_item, parent, false);
            return new DoingViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_road_order_finish_item, parent, false);
            return new FinishViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Each click lambda below captures this bind-time position, not the holder's current
        // position.
        RoadOrder order = orders.get(position);
        if (status == Status.UN_REG) {
            final UnRegViewHolder unRegHolder = (UnRegViewHolder) holder;
            unRegHolder.tvTaskName.setText(order.getEngineeringShortName());
            // A nonzero temporary-build type prefixes the task name with the "temporary" string;
            // zero keeps the plain short name set just above.
            if (order.getTempBuildsType() != 0) {
                unRegHolder.tvTaskName.setText(ToolUtils.getStringRes(context,R.string.temporary) + order.getEngineeringShortName());
            }
            unRegHolder.itemDesignCapacity.setValue(NumberUtils.formatNumber(order.getDesignConcrete()));
            // The unit is placed in brackets after the label text, so a unit of "m3" gives the
            // design-weight text followed by "(m3):".
            unRegHolder.itemDesignCapacity.setLabel(String.format(ToolUtils.getStringRes(context,R.string.design_weight)+"(%s):", order.getUnit()));
            unRegHolder.itemMixtureMark.setValue(order.getConcreteDesignMark());
            unRegHolder.itemStartDate.setValue(order.getWorkBeginTime());
            unRegHolder.itemReceiveTime.setValue(order.getUpdateTime());
            unRegHolder.line.setVisibility(View.VISIBLE);
            // The merge marker and its status bar are shown together and hidden together, based
            // only on the merge flag.
            if (order.isMergeState()) {
                unRegHolder.tvMerged.setVisibility(View.VISIBLE);
                unRegHolder.layoutStatus.setVisibility(View.VISIBLE);
            } else {
                unRegHolder.tvMerged.setVisibility(View.GONE);
                unRegHolder.layoutStatus.setVisibility(View.GONE);
            }
            unRegHolder.tvStatus.setVisibility(View.GONE);
            unRegHolder.tvMixRate.setVisibility(View.GONE);
            unRegHolder.itemPlanCapacity.setName(String.format(ToolUtils.getStringRes(context,R.string.plan_weight)+"(%s):", order.getUnit()));
            unRegHolder.checkBox.setCheck(order.isChecked());
            unRegHolder.btnMore.setOnClickListener(v -> onItemMoreClick(position, v));
            unRegHolder.checkBox.setOnCheckedChangeListener(isChecked -> onCheckChanged(isChecked, position));
            // boundOrder is null only on a holder's first bind, so the plan-weight listener is
            // registered once per holder. It reads boundOrder when it fires, not when it is
            // created, so after the holder is recycled the edits go to whichever order is bound at
            // that time.
            if (unRegHolder.boundOrder == null) {
                unRegHolder.itemPlanCapacity.addOnStatusListener(() -> savePlanWeight(unRegHolder, unRegHolder.boundOrder));
            }
            unRegHolder.boundOrder = order;
            // Set after boundOrder, so the listener fired by setValue writes into this order only.
            unRegHolder.itemPlanCapacity.setValue(NumberUtils.formatNumber(order.getPlanConcrete()));
            unRegHolder.tvMerged.setOnClickListener(v -> onMergeClick(position, v));

            // The station names are copied into an array for the selector, in list order. A null
            // or empty list gives an empty selector, yet the order's stored station name is still
            // shown as the value.
            if (order.getMixStationList() != null && order.getMixStationList().size() != 0) {
                String[] array = new String[order.getMixStationList().size()];
                for (int index = 0; index < order.getMixStationList().size(); index++) {
                    array[index] = order.getMixStationList().get(index).getName();
                }
                unRegHolder.itemSelectMixturePlace.setList(array);
                unRegHolder.itemSelectMixturePlace.setValue(order.getMixingStationName());
            } else {
                unRegHolder.itemSelectMixturePlace.setList(new String[]{});
                unRegHolder.itemSelectMixturePlace.setValue(order.getMixingStationName());
            }
            // The selected index is passed along but not used; saveMixStation finds the station by
            // the text shown in the selector.
            unRegHolder.itemSelectMixturePlace.setOnSelectFinishListener(mixStationIndex -> saveMixStation(unRegHolder, order, mixStationIndex));
            if (order.getCbsTeamList() != null && order.getCbsTeamList().size() != 0) {
                String[] array = new String[order.getCbsTeamList().size()];
                for (int index = 0; index < order.getCbsTeamList().size(); index++) {
                    array[index] = order.getCbsTeamList().get(index).getName();
                }
                unRegHolder.itemSelectWorkerTeam.setList(array);
                // The team shown by default is the first team in the list, not one stored on the
                // order. The order's team id is only written when a selection finishes and
                // saveCbsTeam runs.
                unRegHolder.itemSelectWorkerTeam.setValue(array[0]);
            } else {
                unRegHolder.itemSelectWorkerTeam.setList(new String[]{});
                unRegHolder.itemSelectWorkerTeam.setValue("");
            }
            unRegHolder.itemSelectWorkerTeam.setOnSelectFinishListener(cbsTeamIndex -> saveCbsTeam(unRegHolder, order, cbsTeamIndex));

        } else if (status == Status.DOING) {
            final DoingViewHolder doingHolder = (DoingViewHolder) holder;
            // Shows the order's sort number. For a temporary build the number is replaced by the
            // "temporary" text and the view is forced visible.
            doingHolder.tvNumber.setText(Integer.toString(order.getSort()));
            if (order.getTempBuildsType() != 0) {
                doingHolder.tvNumber.setVisibility(View.VISIBLE);
                doingHolder.tvNumber.setText(ToolUtils.getStringRes(context,R.string.temporary));
            }
            doingHolder.tvTaskName.setText(order.getEngineeringShortName());
            doingHolder.itemPileNumber.setValue(NumberUtils.formatStumpRange(order.getBeginStump(), order.getEndStump()));
            doingHolder.itemDesignCapacity.setValue(NumberUtils.formatNumber((double) order.getDesignConcrete(), 2));
            doingHolder.itemDesignCapacity.setLabel(String.format(ToolUtils.getStringRes(context,R.string.design_weight)+"(%s):", order.getUnit()));
            doingHolder.itemConcreteCapacity.setValue(NumberUtils.formatNumber((double) order.getPlanConcrete(), 2));
            doingHolder.itemConcreteCapacity.setLabel(String.format(ToolUtils.getStringRes(context,R.string.plan_weight)+"(%s):", order.getUnit()));
            doingHolder.itemConcreteMark.setValue(order.getConcreteDesignMark());
            doingHolder.itemMixStationName.setValue(order.getMixingStationName());
            doingHolder.itemMajorConstTeam.setValue(order.getMajorConstTeam());
            doingHolder.itemPlanDate.setValue(order.getWorkBeginTime());
            doingHolder.itemRegTime.setValue(order.getUpdateTime());
            // A negative remaining amount means the plan was exceeded. For example, -3.5 is shown
            // as the "exceed" text followed by the formatted 3.5, while zero or more is shown as
            // is.
            if (order.getFreeConcrete() < 0) {
                doingHolder.itemRemainCapacity.setValue(ToolUtils.getStringRes(context,R.string.exceed) + NumberUtils.formatNumber(Math.abs(order.getFreeConcrete()), 2));
            } else {
                doingHolder.itemRemainCapacity.setValue(NumberUtils.formatNumber(order.getFreeConcrete(), 2));
            }
            doingHolder.itemRemainCapacity.setLabel(String.format(ToolUtils.getStringRes(context,R.string.remaining_weight)+"(%s)：", order.getUnit()));
            doingHolder.line.setVisibility(View.VISIBLE);
            doingHolder.tvStatus.setVisibility(View.VISIBLE);
            doingHolder.tvMixRate.setVisibility(View.VISIBLE);
            doingHolder.layoutStatus.setVisibility(View.VISIBLE);
            if (order.isMergeState()) {
                doingHolder.tvMerged.setVisibility(View.VISIBLE);
            } else {
                doingHolder.tvMerged.setVisibility(View.GONE);
            }
            // layoutOrder is always hidden in this layout. The output-value and concrete-menu
            // buttons start hidden and are shown below only when their conditions hold.
            doingHolder.layoutOrder.setVisibility(View.GONE);
            doingHolder.tvCalcOutputValue.setVisibility(View.GONE);
            doingHolder.tvConcreteMenu.setVisibility(View.GONE);
            // The output-value button appears only while the order's output value has not been
            // submitted.
            if(!order.isSubmitOutVal()){
                doingHolder.tvCalcOutputValue.setVisibility(View.VISIBLE);
            }
            // A change state that is null or "0" means no change, which hides the concrete-menu
            // button.
            if(order.getChangeState() != null && !"0".equals(order.getChangeState())){
                doingHolder.tvConcreteMenu.setVisibility(View.VISIBLE);
            }else {
                doingHolder.tvConcreteMenu.setVisibility(View.GONE);
            }
            // The current execution step is preferred as status text; when it is null or empty,
            // the general state name is shown instead.
            if (order.getNowExecStep() != null && !"".equals(order.getNowExecStep())) {
                doingHolder.tvStatus.setText(order.getNowExecStep());
            } else {
                doingHolder.tvStatus.setText(order.getStateName());
            }
            // Before opening, the pouring button is enabled with white text. Once opened it is
            // disabled and restyled as a status label, so it can no longer be clicked.
            if (!order.isOpeningState()) {
                doingHolder.btnStartPouring.setEnabled(true);
                doingHolder.btnStartPouring.setText(ToolUtils.getStringRes(context,R.string.opening_quotation));
                doingHolder.btnStartPouring.setTextColor(Color.WHITE);
                doingHolder.btnStartPouring.setBackgroundResource(R.drawable.btn_pouring_button);
            } else {
                doingHolder.btnStartPouring.setEnabled(false);
                doingHolder.btnStartPouring.setText(ToolUtils.getStringRes(context,R.string.alr_open));
                doingHolder.btnStartPouring.setTextColor(0xFF06A9FF);
                doingHolder.btnStartPouring.setBackgroundResource(R.drawable.btn_pouring_status);
            }
            // A mix-rate id of 0 shows the disabled check icon, and any other id shows the checked
            // one. setCompoundDrawables draws with the drawable's own bounds, so setBounds must
            // come first: here 16dp wide and tall, starting 4dp from the text.
            if (order.getConstMixRateId() == 0) {
                Drawable drawableRight = ToolUtils.getDrawableCompat(context,R.mipmap.icon_disable_checked);
                drawableRight.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
                doingHolder.tvMixRate.setCompoundDrawables(null, null, drawableRight, null);
            } else {
                Drawable drawableRight = ToolUtils.getDrawableCompat(context,R.mipmap.icon_checked);
                drawableRight.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
                doingHolder.tvMixRate.setCompoundDrawables(null, null, drawableRight, null);
            }
            // Joins the vehicle count, the "vehicle" text and the produced volume with its unit in
            // brackets. For example, 3 cars and a volume of 12.5 give "3", the vehicle text, then
            // "(" followed by the formatted 12.5, the unit, and ")".
            doingHolder.tvTransportTip.setText(order.getTransCarNum() + ToolUtils.getStringRes(context,R.string.vehicle)+ "(" + NumberUtils.formatNumber(order.getProdVolume(), 2) + order.getUnit() + ")");

            // The more button forwards to onItemClick.
            doingHolder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(position);
                    }
                }
            });

            // The mix-rate text in this layout forwards to onStartClick.
            doingHolder.tvMixRate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onStartClick(position);
                    }
                }
            });

            // The concrete-menu text forwards to onCancelClick.
            doingHolder.tvConcreteMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onCancelClick(position);
                    }
                }
            });

            // The merge marker forwards to onFinishClick.
            doingHolder.tvMerged.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onFinishClick(position);
                    }
                }
            });

            doingHolder.tvCalcOutputValue.setOnClickListener(v -> onSubmitClick(position, v));
            doingHolder.btnCancel.setOnClickListener(v -> onDetailClick(position, v));
            doingHolder.btnStartPouring.setOnClickListener(v -> onStartPouringClick(position, v));
            // A recycled holder may still be expanded from an earlier order. Resetting the toggle
            // and hiding the panel on every bind stops the previous order's transport rows from
            // showing here.
            doingHolder.btnShowTransportInfo.setCheck(false);
            doingHolder.layoutTransportInfo.setVisibility(View.GONE);
            // Expanding starts a new fetch for this order each time; collapsing only hides the
            // panel.
            doingHolder.btnShowTransportInfo.setOnCheckedChangeListener(isChecked -> onTransportToggled(doingHolder, order,isChecked));
            doingHolder.tvShowTransportInfo.setOnClickListener(view -> onTransportInfoClick(doingHolder, order, view));
        } else {
            final FinishViewHolder finishHolder = (FinishViewHolder) holder;
            // Same number-or-temporary rule as the in-progress layout.
            finishHolder.tvNumber.setText(Integer.toString(order.getSort()));
            if (order.getTempBuildsType() != 0) {
                finishHolder.tvNumber.setVisibility(View.VISIBLE);
                finishHolder.tvNumber.setText(ToolUtils.getStringRes(context,R.string.temporary));
            }
            finishHolder.tvTaskName.setText(order.getEngineeringShortName());
            finishHolder.itemPileNumber.setValue(NumberUtils.formatStumpRange(order.getBeginStump(), order.getEndStump()));
            finishHolder.itemDesignCapacity.setValue(NumberUtils.formatNumber((double) order.getDesignConcrete(), 2));
            finishHolder.itemDesignCapacity.setLabel(String.format(ToolUtils.getStringRes(context,R.string.design_weight)+"(%s):", order.getUnit()));
            finishHolder.itemConcreteMark.setValue(order.getConcreteDesignMark());
            finishHolder.itemConcreteMark.setLabel(ToolUtils.getStringRes(context,R.string.lb_item_mixdig));
            finishHolder.itemMixStationName.setValue(order.getMixingStationName());
            finishHolder.itemMajorConstTeam.setValue(order.getMajorConstTeam());
            finishHolder.itemPlanDate.setValue(order.getWorkBeginTime());
            finishHolder.itemFinishTime.setValue(order.getUpdateTime());
            // The finished concrete amount and the planned amount are both formatted with the
            // precision argument 2.
            finishHolder.itemRealCapacity.setValue(NumberUtils.formatNumber((double) order.getFinishConcrete(), 2));
            finishHolder.itemPlanCapacity.setValue(NumberUtils.formatNumber((double) order.getPlanConcrete(), 2));
            finishHolder.itemPlanCapacity.setLabel(String.format(ToolUtils.getStringRes(context,R.string.plan_weight)+"(%s):", order.getUnit()));
            finishHolder.itemRealCapacity.setLabel(String.format(ToolUtils.getStringRes(context,R.string.read_weight)+"(%s):", order.getUnit()));
            finishHolder.line.setVisibility(View.VISIBLE);
            finishHolder.tvStatus.setVisibility(View.VISIBLE);
            finishHolder.tvMixRate.setVisibility(View.VISIBLE);
            finishHolder.layoutStatus.setVisibility(View.VISIBLE);
            if (order.isMergeState()) {
                finishHolder.tvMerged.setVisibility(View.VISIBLE);
            } else {
                finishHolder.tvMerged.setVisibility(View.GONE);
            }
            if (order.getNowExecStep() != null && !"".equals(order.getNowExecStep())) {
                finishHolder.tvStatus.setText(order.getNowExecStep());
            } else {
                finishHolder.tvStatus.setText(order.getStateName());
            }
            if (order.getConstMixRateId() == 0) {
                Drawable drawableRight = ToolUtils.getDrawableCompat(context,R.mipmap.icon_disable_checked);
                drawableRight.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
                finishHolder.tvMixRate.setCompoundDrawables(null, null, drawableRight, null);
            } else {
                Drawable drawableRight = ToolUtils.getDrawableCompat(context,R.mipmap.icon_checked);
                drawableRight.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
                finishHolder.tvMixRate.setCompoundDrawables(null, null, drawableRight, null);
            }
            // In finished rows the more button forwards to onItemClick, the mix-rate text to
            // onStartClick and the merge marker to onFinishClick.
            finishHolder.btnMore.setOnClickListener(v -> onCancelClick(position, v));
            finishHolder.tvMixRate.setOnClickListener(v -> onOpenClick(position, v));
            finishHolder.tvMerged.setOnClickListener(v -> onDeleteClick(position, v));
        }
    }

    /**
     * Forwards the unregistered row's more button to onItemClick.
     */
    private void onItemMoreClick(int position, View v) {
        if (itemListener != null) {
            itemListener.onItemClick(position);
        }
    }


    /**
     * Reports a check change with the bind-time position. The adapter does not store the flag on
     * the order itself.
     */
    private void onCheckChanged(boolean isChecked, int position) {
        if (itemListener != null) {
            itemListener.onItemChecked(position, isChecked);
        }
    }

    /**
     * Reads the edited plan weight as a float, passing the order's current plan value as the
     * fallback argument. Being static, it works only on the holder and order it is given.
     */
    private static void savePlanWeight(UnRegViewHolder unRegHolder, RoadOrder order) {
        order.setPlanConcrete(ToolUtils.parseFloatOrDefault(unRegHolder.itemPlanCapacity.getText(), order.getPlanConcrete()));
    }

    /**
     * Forwards the unregistered row's merge marker to onFinishClick.
     */
    private void onMergeClick(int position, View v) {
        if (itemListener != null) {
            itemListener.onFinishClick(position);
        }
    }

    /**
     * Empty selector text stores station id "0". Otherwise the first station whose name matches,
     * ignoring case, sets the id as a decimal string. If no name matches, the id is left
     * unchanged.
     */
    private static void saveMixStation(UnRegViewHolder unRegHolder, RoadOrder order, long index) {
        String uiText = unRegHolder.itemSelectMixturePlace.getText();
        if (TextUtils.isEmpty(uiText)) {
            order.setMixingStationId("0");
            return;
        }
        for (RoadOrder.Dept mixStation : order.getMixStationList()) {
            if (uiText.equalsIgnoreCase(mixStation.getName())) {
                order.setMixingStationId(Integer.toString(mixStation.getId()));
                break;
            }
        }
    }


    /**
     * Same matching as saveMixStation, but the team id is stored as an int, and empty text stores
     * 0.
     */
    private static void saveCbsTeam(UnRegViewHolder unRegHolder, RoadOrder order, long index) {
        String uiText = unRegHolder.itemSelectWorkerTeam.getText();
        if (TextUtils.isEmpty(uiText)) {
            order.setCbsTeamId(0);
            return;
        }
        for (RoadOrder.Dept cbsTeam : order.getCbsTeamList()) {
            if (uiText.equalsIgnoreCase(cbsTeam.getName())) {
                order.setCbsTeamId(cbsTeam.getId());
                break;
            }
        }
    }


    /**
     * Forwards the output-value button to onTransportClick.
     */
    private void onSubmitClick(int position, View v) {
        if (itemListener != null) {
            itemListener.onTransportClick(position);
        }
    }

    /**
     * Forwards btnCancel to onMoreClick.
     */
    private void onDetailClick(int position, View v) {
        if (itemListener != null) {
            itemListener.onMoreClick(position);
        }
    }

    /**
     * Forwards the pouring button to onVolumeClick. That button is disabled once the order is
     * opened.
     */
    private void onStartPouringClick(int position, View v) {
        if (itemListener != null) {
            itemListener.onVolumeClick(position);
        }
    }

    /**
     * Expanding shows the panel and fetches the order's transport rows into this holder's own
     * adapter. Collapsing only hides it, so loaded rows stay until the next fetch replaces them.
     */
    private void onTransportToggled(DoingViewHolder doingHolder, RoadOrder order, boolean isChecked) {
        if (isChecked) {
            doingHolder.layoutTransportInfo.setVisibility(View.VISIBLE);
            loadTransportOrders(doingHolder.transportOrderAdapter, order.getId());
        } else {
            doingHolder.layoutTransportInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Tapping the text flips the check box through code, then applies the same show-and-load or
     * hide logic as the check box itself.
     */
    private void onTransportInfoClick(DoingViewHolder doingHolder, RoadOrder order, View view) {
        boolean isChecked = !doingHolder.btnShowTransportInfo.isChecked();
        doingHolder.btnShowTransportInfo.setCheck(isChecked);
        if (isChecked) {
            doingHolder.layoutTransportInfo.setVisibility(View.VISIBLE);
            loadTransportOrders(doingHolder.transportOrderAdapter, order.getId());
        } else {
            doingHolder.layoutTransportInfo.setVisibility(View.GONE);
        }
    }



    /**
     * Forwards the finished row's more button to onItemClick.
     */
    private void onCancelClick(int position, View v) {
        if (itemListener != null) {
            itemListener.onItemClick(position);
        }
    }


    /**
     * Forwards the finished row's mix-rate text to onStartClick.
     */
    private void onOpenClick(int position, View v) {
        if (itemListener != null) {
            itemListener.onStartClick(position);
        }
    }

    /**
     * Forwards the finished row's merge marker to onFinishClick.
     */
    private void onDeleteClick(int position, View v) {
        if (itemListener != null) {
            itemListener.onFinishClick(position);
        }
    }

    /**
     * Holder for unregistered rows. It is an inner class, not static, so it can reach the
     * adapter's context.
     */
    public class UnRegViewHolder extends RecyclerView.ViewHolder {
        public CheckBotton checkBox;
        public AppCompatTextView tvTaskName;
        public ItemView itemDesignCapacity;
        public ItemView itemMixtureMark;
        public ItemView itemStartDate;
        public ItemView itemReceiveTime;
        public LineView line;
        public ItemSelectView itemSelectMixturePlace;
        public ItemSelectView itemSelectWorkerTeam;
        public ItemEditorView itemPlanCapacity;
        public LineView line1;
        public AppCompatTextView tvMerged;
        public AppCompatTextView tvStatus;
        public AppCompatTextView tvMixRate;
        public LinearLayout layoutStatus;
        public IconButton btnMore;
        /**
         * The order most recently bound to this holder. The plan-weight listener writes into it,
         * and its null value marks a holder whose listener is not yet registered.
         */
        private RoadOrder boundOrder;

        public UnRegViewHolder(@NonNull View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.btn_checkbox);
            tvTaskName = itemView.findViewById(R.id.tv_task_name);
            itemDesignCapacity = itemView.findViewById(R.id.item_design_capacity);
            itemMixtureMark = itemView.findViewById(R.id.item_mixture_mark);
            itemStartDate = itemView.findViewById(R.id.item_start_date);
            itemReceiveTime = itemView.findViewById(R.id.item_receive_time);
            line = itemView.findViewById(R.id.line);

            itemSelectMixturePlace = itemView.findViewById(R.id.item_select_mixture_place);
            itemSelectWorkerTeam = itemView.findViewById(R.id.item_select_worker_team);
            itemPlanCapacity = itemView.findViewById(R.id.item_plan_capacity);
            line1 = itemView.findViewById(R.id.line1);
            tvMerged = itemView.findViewById(R.id.tv_merged);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvMixRate = itemView.findViewById(R.id.tv_mix_rate);
            layoutStatus = itemView.findViewById(R.id.layout_status);
            btnMore = itemView.findViewById(R.id.btn_more);

        }
    }

    /**
     * Holder for finished rows. All its views are looked up once, when the holder is created.
     */
    public class FinishViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView tvNumber;
        public AppCompatTextView tvTaskName;
        public ItemView itemPileNumber;
        public ItemView itemConcreteMark;
        private ItemView itemDesignCapacity;
        private ItemView itemMixStationName;
        private ItemView itemMajorConstTeam;
        private ItemView itemPlanDate;
        private ItemView itemRealCapacity;
        private ItemView itemPlanCapacity;
        private ItemView itemFinishTime;
        public LineView line;
        public AppCompatTextView tvMerged;
        public AppCompatTextView tvStatus;
        public AppCompatTextView tvMixRate;
        public LinearLayout layoutStatus;
        private IconButton btnMore;

        public FinishViewHolder(@NonNull View itemView) {
            super(itemView);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tvTaskName = itemView.findViewById(R.id.tv_task_name);
            itemDesignCapacity = itemView.findViewById(R.id.item_design_capacity);
            itemPileNumber = itemView.findViewById(R.id.item_pile_number);
            itemMixStationName = itemView.findViewById(R.id.item_mix_station_name);
            itemConcreteMark = itemView.findViewById(R.id.item_concrete_mark);
            itemPlanDate = itemView.findViewById(R.id.item_plan_date);
            itemMixStationName = itemView.findViewById(R.id.item_mix_station_name);
            itemMajorConstTeam = itemView.findViewById(R.id.item_major_const_team);
            itemRealCapacity = itemView.findViewById(R.id.item_real_capacity);
            itemPlanCapacity = itemView.findViewById(R.id.item_plan_capacity);
            itemFinishTime = itemView.findViewById(R.id.item_finish_time);
            line = itemView.findViewById(R.id.line);
            tvMerged = itemView.findViewById(R.id.tv_merged);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvMixRate = itemView.findViewById(R.id.tv_mix_rate);
            layoutStatus = itemView.findViewById(R.id.layout_status);
            btnMore = itemView.findViewById(R.id.btn_more);
        }
    }

    /**
     * Holder for in-progress rows. Each one owns a nested list and adapter for its transport
     * orders.
     */
    public class DoingViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layoutOrder;
        private AppCompatTextView tvConcreteMenu;
        public AppCompatTextView tvNumber;
        public AppCompatTextView tvTaskName;
        public ItemView itemPileNumber;
        public ItemView itemDesignCapacity;
        public ItemView itemConcreteMark;
        public ItemView itemMixStationName;
        public ItemView itemMajorConstTeam;
        public ItemView itemPlanDate;
        public ItemView itemConcreteCapacity;
        public ItemView itemRemainCapacity;
        public ItemView itemRegTime;
        public LineView line;
        public AppCompatTextView tvMerged;
        public AppCompatTextView tvStatus;
        public AppCompatTextView tvMixRate;
        public View layoutStatus;
        private IconButton btnMore;
        private AppCompatTextView tvCalcOutputValue;
        public AppCompatTextView btnStartPouring;
        public AppCompatTextView btnCancel;
        public AppCompatTextView tvTransportTip;
        public AppCompatTextView tvShowTransportInfo;
        public CheckBotton btnShowTransportInfo;
        public ConstraintLayout layoutTransportInfo;
        public RecyclerView rvInfoList;
        /**
         * Created once per holder and kept across rebinds; loadTransportOrders replaces its rows
         * each time the panel is expanded.
         */
        public RoadTransportOrderAdapter transportOrderAdapter;

        public DoingViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutOrder = itemView.findViewById(R.id.layout_order);
            tvConcreteMenu = itemView.findViewById(R.id.tv_concrete_munu);
            tvNumber = itemView.findViewById(R.id.tv_number);
            tvTaskName = itemView.findViewById(R.id.tv_task_name);
            itemPileNumber = itemView.findViewById(R.id.item_pile_number);
            itemDesignCapacity = itemView.findViewById(R.id.item_design_capacity);
            itemConcreteMark = itemView.findViewById(R.id.item_concrete_mark);
            itemMixStationName = itemView.findViewById(R.id.item_mix_station_name);
            itemMajorConstTeam = itemView.findViewById(R.id.item_major_const_team);
            itemPlanDate = itemView.findViewById(R.id.item_plan_date);
            itemConcreteCapacity = itemView.findViewById(R.id.item_concrete_capacity);
            itemRemainCapacity = itemView.findViewById(R.id.item_remain_capacity);
            itemRegTime = itemView.findViewById(R.id.item_reg_time);
            line = itemView.findViewById(R.id.line);
            tvMerged = itemView.findViewById(R.id.tv_merged);
            tvStatus = itemView.findViewById(R.id.tv_status);
            tvMixRate = itemView.findViewById(R.id.tv_mix_rate);
            layoutStatus = itemView.findViewById(R.id.layout_status);
            btnMore = itemView.findViewById(R.id.btn_more);
            tvCalcOutputValue = itemView.findViewById(R.id.tv_calc_output_value);
            btnStartPouring = itemView.findViewById(R.id.btn_start_pouring);
            btnCancel = itemView.findViewById(R.id.btn_cancel);
            tvTransportTip = itemView.findViewById(R.id.tv_transport_tip);
            tvShowTransportInfo = itemView.findViewById(R.id.tv_show_transport_info);
            btnShowTransportInfo = itemView.findViewById(R.id.btn_show_transport_info);
            layoutTransportInfo = itemView.findViewById(R.id.layout_transport_info);
            rvInfoList = itemView.findViewById(R.id.rv_info_list);

            // Building the nested list here means a recycled holder reuses its adapter, layout
            // manager and divider. Adding the divider on every bind would stack a new decoration
            // each time.
            transportOrderAdapter = new RoadTransportOrderAdapter(context);
            rvInfoList.setLayoutManager(new LinearLayoutManager(context));
            rvInfoList.setItemAnimator(new DefaultItemAnimator());
            // Each divider is 1dp thick, drawn in a light grey.
            rvInfoList.addItemDecoration(new DividerItemDecoration(context,
                    0,
                    ToolUtils.dpToPx(1),
                    0xFFE2E2E2
            ));
            rvInfoList.setAdapter(transportOrderAdapter);
        }
    }

    /**
     * The listener is read at click time, not at bind time, so setting or replacing it affects
     * rows that are already bound.
     */
    public void setOnItemClickListener(RoadOrderAdapter2.OrderActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Both callbacks are registered before postApiAsync sends the request. The JSON body carries
     * the order id under "applyFormId", and the reply fills the adapter passed in.
     */
    private void loadTransportOrders(RoadTransportOrderAdapter adapter, int orderId) {
        HttpUtils httpUtils = new HttpUtils(URLManager.Get_Transport_Order_List.action);

        httpUtils.setOnSuccessListener((request, response) -> {
            onTransportOrdersLoaded(adapter, request, response);
        });
        httpUtils.setOnFailListener((request, status, response) -> {
            onRequestFailed(request, status, response);
        });

        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonObject, "applyFormId", orderId);
        String json = JsonFormat.encodeJsonFormat(jsonObject);
        httpUtils.postApiAsync(URLManager.Get_Transport_Order_List.action, json);
    }

    /**
     * Decodes the reply as a list of transport orders. A null result, meaning it could not be
     * decoded, shows a generic error toast and keeps the old rows. An empty list is not null, so
     * it clears the nested list.
     */
    private void onTransportOrdersLoaded(RoadTransportOrderAdapter adapter, HttpUtils request, String response) {
        ArrayList<RoadTransportOrderInfo> infos = JsonFormat.decodeArrayFormat(response, RoadTransportOrderInfo.class);
        if (infos == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(context,R.string.get_data_error));
            return;
        }
        if (adapter != null) {
            adapter.setOrders(infos);
        }
    }

    /**
     * Tries to read a server message from the failure body and shows it. If the body cannot be
     * decoded, a generic error toast is shown instead. The status code is not used.
     */
    private void onRequestFailed(HttpUtils request, int status, String response) {
        SimpleResult result = JsonFormat.decodeJsonFormat(response, SimpleResult.class);
        if (result == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(context,R.string.get_data_error));
            return;
        }
        ToastHelper.showToast(result.getMessage());
    }
}
