/*
 * Shows road concrete orders in a RecyclerView, using one of three row layouts picked by the
 * status fixed at construction. Unregistered rows let the user pick a mixing station and a worker
 * team and edit plan volume and distance, and those values are written back into the bound
 * RoadOrder. In-progress rows show progress and a transport-order list that can be expanded and is
 * fetched from the server. Finished rows show results. Clicks go out as row positions to one
 * OrderActionListener set with setOnItemClickListener, and are dropped while it is null.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.content.Context;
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

public class RoadOrderAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Used to inflate rows, to read strings and drawables, and to build each in-progress row's
	 * nested adapter and layout manager.
	 */
	private Context context;
	/**
	 * Fixed for the adapter's lifetime, because no setter exists. It picks both the layout in
	 * onCreateViewHolder and the bind branch, so every holder this adapter creates has the type
	 * onBindViewHolder casts to.
	 */
	private Status status;
	/**
	 * Holds the caller's list reference, not a copy. Unregistered-row edits change these RoadOrder
	 * objects in place, so the caller can read them back later.
	 */
	private final List<RoadOrder> orders;
	
	/**
	 * Null until setOnItemClickListener is called. Every forwarding path checks it first, so
	 * clicks before then do nothing.
	 */
	private OrderActionListener listener;
	
	public RoadOrderAdapter2(Context context, Status status, List<RoadOrder> orders) {
		this.context = context;
		this.status = status;
		this.orders = orders;
	}
	
	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		
		if (status == Status.UN_REG) {
			View view = LayoutInflater.from(context).inflate(R.layout.adapter_road_order_un_reg_item, parent, false);
			
			return new UnRegViewHolder(view);
		} else if (status == Status.DOING) {
			View view = LayoutInflater.from(context).inflate(R.layout.adapter_road_order_doing_item, parent, false);
			
			return new DoingViewHolder(view);
		}
		
		View view = LayoutInflater.from(context).inflate(R.layout.adapter_road_order_finish_item, parent, false);
		
		return new FinishViewHolder(view);
	}
	
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
		// Every listener set below captures this bind-time position, not a position looked up at
		// click time.
		RoadOrder order = orders.get(position);
		
		if (status == Status.UN_REG) {
			UnRegViewHolder holder = (UnRegViewHolder) viewHolder;
			
			holder.tvTaskName.setText(order.getEngineeringShortName());
			// A nonzero temp-builds type marks a temporary task. Its name gets the "temporary"
			// string as a prefix, replacing the plain name set just above.
			if (order.getTempBuildsType() != 0) {
				holder.tvTaskName.setText(ToolUtils.getStringRes(context, R.string.temporary)+order.getEngineeringShortName());
			}
			holder.itemPileNumber.setValue(NumberUtils.formatStumpRange(order.getBeginStump(), order.getEndStump()));
			holder.itemDesignCapacity.setValue(NumberUtils.formatNumber(order.getDesignConcrete()));
			// The label is the design-weight string followed by "(unit):". With unit "t" it ends
			// in "(t):".
			holder.itemDesignCapacity.setLabel(String.format(ToolUtils.getStringRes(context, R.string.design_weight)+"(%s):", order.getUnit()));
			holder.itemMixtureMark.setValue(order.getConcreteDesignMark());
			
			holder.itemStartDate.setValue(order.getWorkBeginTime());
			holder.itemReceiveTime.setValue(order.getUpdateTime());
			holder.line.setVisibility(View.VISIBLE);
			
			// The merged label and its status strip are shown only for merged orders. Both
			// visibilities are set in each branch, so a recycled row never keeps the state of an
			// earlier order.
			if (order.isMergeState()) {
				holder.tvMerged.setVisibility(View.VISIBLE);
				holder.layoutStatus.setVisibility(View.VISIBLE);
			} else {
				holder.tvMerged.setVisibility(View.GONE);
				holder.layoutStatus.setVisibility(View.GONE);
			}
			
			// Unregistered rows never show status text or the mix-rate marker, even when the
			// status strip is visible for a merged order.
			holder.tvStatus.setVisibility(View.GONE);
			holder.tvMixRate.setVisibility(View.GONE);
			
			// The field listeners are added once per holder and write into the order bound last, so
			// neither the setValue calls below nor later edits reach orders bound earlier.
			if (holder.boundOrder == null) {
				// These listeners read boundOrder when they fire, not the order captured here.
				// Edits made after a later rebind therefore update the newly bound order.
				holder.itemPlanCapacity.addOnStatusListener(() -> updatePlanConcrete(holder, holder.boundOrder));
				holder.itemPlanDistance.addOnStatusListener(() -> updateTransportDistance(holder, holder.boundOrder));
			}
			holder.boundOrder = order;
			holder.itemPlanCapacity.setValue(NumberUtils.formatNumber(order.getPlanConcrete()));
			holder.itemPlanCapacity.setName(String.format(ToolUtils.getStringRes(context, R.string.plan_weight)+"(%s):", order.getUnit()));
			// The distance field is cleared on every bind, and through its listener so is the
			// order's transportDistance, so the order never keeps a distance the row does not show.
			holder.itemPlanDistance.setValue("");
			holder.itemPlanDistance.setHint(ToolUtils.getStringRes(context, R.string.a_please_input));
			
			// The checkbox is set before its change listener is replaced. If setCheck notifies
			// listeners, the listener it reaches is the one from the previous bind.
			holder.btnCheckbox.setCheck(order.isChecked());
			
			holder.btnMore.setOnClickListener(view -> onMoreClick(position, view));
			holder.tvTaskName.setOnClickListener(view -> onNameClick(position, view));
			
			holder.btnCheckbox.setOnCheckedChangeListener((value) -> onCheckChanged(position, value));
			
			holder.tvMerged.setOnClickListener(view -> onDetailClick(position, view));
			
			// With no station list, the picker gets an empty choice array but still shows the
			// order's current station name. updateMixStation can then only match nothing, or write
			// "0" when the text is empty.
			if (order.getMixStationList() == null || order.getMixStationList().size() == 0) {
				holder.itemSelectMixturePlace.setList(new String[0]);
				holder.itemSelectMixturePlace.setValue(order.getMixingStationName());
			} else {
				// Choice order follows the order's station list, so updateMixStation can map the
				// picked name back to a station id.
				String[] mixStationList = new String[order.getMixStationList().size()];
				for (int i = 0; i < order.getMixStationList().size(); i++) {
					mixStationList[i] = order.getMixStationList().get(i).getName();
				}
				
				holder.itemSelectMixturePlace.setList(mixStationList);
				holder.itemSelectMixturePlace.setValue(order.getMixingStationName());
			}
			// The id passed in by the picker is not used. The station is found again by matching
			// the picker's text against station names.
			holder.itemSelectMixturePlace.setOnSelectFinishListener(id -> updateMixStation(holder, order, id));
			
			// When there are no teams, the order's team id is reset to 0. Any team id the order
			// carried in is lost.
			if (order.getCbsTeamList() == null || order.getCbsTeamList().size() == 0) {
				holder.itemSelectWorkerTeam.setList(new String[0]);
				order.setCbsTeamId(0);
			} else {
				String[] cbsTeamList = new String[order.getCbsTeamList().size()];
				for (int i = 0; i < order.getCbsTeamList().size(); i++) {
					cbsTeamList[i] = order.getCbsTeamList().get(i).getName();
				}
				
				holder.itemSelectWorkerTeam.setList(cbsTeamList);
				// Each bind preselects the first team and writes its id into the order. With teams
				// [A(id 7), B(id 9)], a bind sets id 7 even if B had been picked before the row
				// was rebound.
				holder.itemSelectWorkerTeam.setValue(cbsTeamList[0]);
				
				order.setCbsTeamId(order.getCbsTeamList().get(0).getId());
			}
			
			// As with the station picker, the id argument is ignored and updateCbsTeam matches the
			// shown text by name.
			holder.itemSelectWorkerTeam.setOnSelectFinishListener(id -> updateCbsTeam(holder, order, id));
			
		} else if (status == Status.DOING) {
			DoingViewHolder holder = (DoingViewHolder) viewHolder;
			
			// The sort number is shown only while the number view is visible. The temporary case
			// forces it visible and shows the "temporary" string instead.
			holder.tvNumber.setText(Integer.toString(order.getSort()));
			if (order.getTempBuildsType() != 0) {
				holder.tvNumber.setVisibility(View.VISIBLE);
				holder.tvNumber.setText(ToolUtils.getStringRes(context, R.string.temporary));
			}
			holder.tvTaskName.setText(order.getEngineeringShortName());
			holder.itemPileNumber.setValue(NumberUtils.formatStumpRange(order.getBeginStump(), order.getEndStump()));
			holder.itemDesignCapacity.setValue(NumberUtils.formatDecimal(order.getDesignConcrete(), 2));
			holder.itemDesignCapacity.setLabel(String.format(ToolUtils.getStringRes(context, R.string.design_weight)+"(%s):", order.getUnit()));
			holder.itemConcreteCapacity.setValue(NumberUtils.formatDecimal(order.getPlanConcrete(), 2));
			holder.itemConcreteCapacity.setLabel(String.format(ToolUtils.getStringRes(context, R.string.plan_weight)+"(%s):", order.getUnit()));
			holder.itemConcreteMark.setValue(order.getConcreteDesignMark());
			
			holder.itemMixStationName.setValue(order.getMixingStationName());
			holder.itemMajorConstTeam.setValue(order.getMajorConstTeam());
			holder.itemPlanDate.setValue(order.getWorkBeginTime());
			
			// The cancel button appears only when no transport vehicles are assigned to the order.
			if (order.getTransCarNum()==0) {
				holder.btnCancel.setVisibility(View.VISIBLE);
			} else {
				holder.btnCancel.setVisibility(View.GONE);
			}
			
			holder.itemRegTime.setValue(order.getUpdateTime());
			
			// A negative free volume means the plan is exceeded. The magnitude is shown after the
			// "exceed" string, so -3.5 is shown as the exceed text plus formatDecimal(3.5, 2).
			if (order.getFreeConcrete() < 0) {
				holder.itemRemainCapacity.setValue(ToolUtils.getStringRes(context, R.string.exceed)+NumberUtils.formatDecimal(Math.abs(order.getFreeConcrete()), 2));
			} else {
				holder.itemRemainCapacity.setValue(NumberUtils.formatDecimal(order.getFreeConcrete(), 2));
			}
			holder.itemRemainCapacity.setLabel(String.format(ToolUtils.getStringRes(context, R.string.remaining_weight)+"(%s)：", order.getUnit()));
			
			holder.line.setVisibility(View.VISIBLE);
			holder.tvStatus.setVisibility(View.VISIBLE);
			holder.tvMixRate.setVisibility(View.VISIBLE);
			holder.layoutStatus.setVisibility(View.VISIBLE);
			if (order.isMergeState()) {
				holder.tvMerged.setVisibility(View.VISIBLE);
			} else {
				holder.tvMerged.setVisibility(View.GONE);
			}
			
			// Both action links start hidden and are then shown by the checks below. The
			// layoutOrder changes here are overridden by the recalculation after the click
			// listeners.
			holder.layoutOrder.setVisibility(View.GONE);
			holder.tvCalcOutputValue.setVisibility(View.GONE);
			holder.tvConcreteMenu.setVisibility(View.GONE);

			// The calculate-output-value link is offered only while the order's output value has
			// not been submitted.
			if (!order.isSubmitOutVal()) {
				holder.layoutOrder.setVisibility(View.VISIBLE);
				holder.tvCalcOutputValue.setVisibility(View.VISIBLE);
			}

			// A change state that is null or "0" means no change, so only another value shows the
			// concrete menu link. For example, "1" shows it, while "0" or null hides it.
			if (order.getChangeState() != null && !"0".equals(order.getChangeState())){
				holder.layoutOrder.setVisibility(View.VISIBLE);
				holder.tvConcreteMenu.setVisibility(View.VISIBLE);
			} else {
				holder.tvConcreteMenu.setVisibility(View.GONE);
			}
			
			// The current execution step wins when present. When it is null or empty, the general
			// state name is shown.
			if (order.getNowExecStep() == null || "".equals(order.getNowExecStep())) {
				holder.tvStatus.setText(order.getStateName());
			} else {
				holder.tvStatus.setText(order.getNowExecStep());
			}
			
			// The start-pouring button is always hidden in this branch, so its click listener
			// below can only fire if the view is made visible elsewhere.
			holder.btnStartPouring.setVisibility(View.GONE);
			
			// A zero mix-rate id gets the disabled tick icon, and any other id gets the checked
			// one. Bounds must be set by hand because setCompoundDrawables uses the drawable's own
			// bounds. Left 4dp and right 20dp give a 16dp-wide icon, drawn 16dp high.
			if (order.getConstMixRateId() == 0) {
				Drawable icon = ToolUtils.getDrawableCompat(context, R.mipmap.icon_disable_checked);
				icon.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
				holder.tvMixRate.setCompoundDrawables(null, null, icon, null);
			} else {
				Drawable icon = ToolUtils.getDrawableCompat(context, R.mipmap.icon_checked);
				icon.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
				holder.tvMixRate.setCompoundDrawables(null, null, icon, null);
			}

			// Builds text such as "3" + vehicle string + "(12.50t)". It joins the vehicle count,
			// the produced volume formatted with formatDecimal(value, 2), and the unit.
			holder.tvTransportTip.setText(order.getTransCarNum()+ToolUtils.getStringRes(context, R.string.vehicle)+"("+NumberUtils.formatDecimal(order.getProdVolume(),2)+order.getUnit()+")");
			
			// btnMore and the task name both end in listener.onItemClick. Here one goes through an
			// anonymous class and the other through onTaskClick.
			holder.btnMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			});
			holder.tvTaskName.setOnClickListener(view -> onTaskClick(position, view));
			holder.tvMixRate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onStartClick(position);
					}
				}
			});
			// The concrete menu link is forwarded as onCancelClick. The cancel button, further
			// down, goes through onCancelClick to listener.onMoreClick.
			holder.tvConcreteMenu.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onCancelClick(position);
					}
				}
			});
			holder.tvMerged.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onFinishClick(position);
					}
				}
			});
			holder.tvCalcOutputValue.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onTransportClick(position);
					}
				}
			});
			holder.btnCancel.setOnClickListener(view -> onCancelClick(position, view));
			holder.btnStartPouring.setOnClickListener(view -> onVolumeClick(position, view));

			// The action bar is visible only if at least one of its two links ended up visible.
			// For example, a submitted order with change state "0" hides the whole bar.
			holder.layoutOrder.setVisibility(holder.tvCalcOutputValue.getVisibility() == View.VISIBLE
					|| holder.tvConcreteMenu.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
			
			// Each bind closes the transport panel and swaps in an empty nested adapter. A
			// recycled row opens collapsed and shows nothing until the toggle loads this order's
			// list.
			holder.btnShowTransportInfo.setCheck(false);
			holder.layoutTransportInfo.setVisibility(View.GONE);
			holder.transportAdapter = new RoadTransportOrderAdapter(context);
			holder.rvInfoList.setAdapter(holder.transportAdapter);
			// The checkbox and the text label both open the panel. Each one loads the list again
			// on every opening, and no earlier result is cached.
			holder.btnShowTransportInfo.setOnCheckedChangeListener(value -> onTransportToggle(holder, order, value));
			holder.tvShowTransportInfo.setOnClickListener(view -> onTransportInfoClick(holder, order, view));
			
		} else {
			FinishViewHolder holder = (FinishViewHolder) viewHolder;
			
			// The finished branch follows the in-progress numbering rule: the sort number by
			// default, replaced by the "temporary" string for temporary tasks.
			holder.tvNumber.setText(Integer.toString(order.getSort()));
			if (order.getTempBuildsType() != 0) {
				holder.tvNumber.setVisibility(View.VISIBLE);
				holder.tvNumber.setText(ToolUtils.getStringRes(context, R.string.temporary));
			}
			holder.tvTaskName.setText(order.getEngineeringShortName());
			holder.itemPileNumber.setValue(NumberUtils.formatStumpRange(order.getBeginStump(), order.getEndStump()));
			holder.itemDesignCapacity.setValue(NumberUtils.formatDecimal(order.getDesignConcrete(), 2));
			holder.itemDesignCapacity.setLabel(String.format(ToolUtils.getStringRes(context, R.string.design_weight)+"(%s):", order.getUnit()));
			holder.itemConcreteMark.setValue(order.getConcreteDesignMark());
			holder.itemMixStationName.setValue(order.getMixingStationName());
			
			holder.itemMajorConstTeam.setValue(order.getMajorConstTeam());
			
			holder.itemPlanDate.setValue(order.getWorkBeginTime());
			holder.itemFinishTime.setValue(order.getUpdateTime());
			// The real volume comes from the finished-concrete value and sits beside the plan
			// volume, both formatted with formatDecimal(value, 2).
			holder.itemRealCapacity.setValue(NumberUtils.formatDecimal(order.getFinishConcrete(), 2));
			
			holder.itemPlanCapacity.setValue(NumberUtils.formatDecimal(order.getPlanConcrete(), 2));
			holder.itemPlanCapacity.setLabel(String.format(ToolUtils.getStringRes(context, R.string.plan_weight)+"(%s):", order.getUnit()));
			holder.itemRealCapacity.setLabel(String.format(ToolUtils.getStringRes(context, R.string.read_weight)+"(%s):", order.getUnit()));
			
			holder.line.setVisibility(View.VISIBLE);
			holder.tvStatus.setVisibility(View.VISIBLE);
			holder.tvMixRate.setVisibility(View.VISIBLE);
			holder.layoutStatus.setVisibility(View.VISIBLE);
			
			if (order.isMergeState()) {
				holder.tvMerged.setVisibility(View.VISIBLE);
			} else {
				holder.tvMerged.setVisibility(View.GONE);
			}

			
			if (order.getNowExecStep() == null || "".equals(order.getNowExecStep())) {
				holder.tvStatus.setText(order.getStateName());
			} else {
				holder.tvStatus.setText(order.getNowExecStep());
			}
			
			if (order.getConstMixRateId() == 0) {
				Drawable icon = ToolUtils.getDrawableCompat(context, R.mipmap.icon_disable_checked);
				icon.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
				holder.tvMixRate.setCompoundDrawables(null, null, icon, null);
			} else {
				Drawable icon = ToolUtils.getDrawableCompat(context, R.mipmap.icon_checked);
				icon.setBounds(ToolUtils.dpToPx(4), 0, ToolUtils.dpToPx(20), ToolUtils.dpToPx(16));
				holder.tvMixRate.setCompoundDrawables(null, null, icon, null);
			}
			
			// Finished rows have no checkbox, cancel, output-value or transport actions. Only
			// more, name, mix-rate and merged clicks are forwarded.
			holder.btnMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(position);
					}
				}
			});
			holder.tvTaskName.setOnClickListener(view -> onRowClick(position, view));
			holder.tvMixRate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onStartClick(position);
					}
				}
			});
			holder.tvMerged.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onFinishClick(position);
					}
				}
			});
		}
	}
	
	@Override
	public int getItemCount() {
		return orders.size();
	}
	
	/**
	 * Used for unregistered rows only. The more button and the task name both report onItemClick.
	 */
	private void onMoreClick(int position, View view) {
		if (listener != null) {
			listener.onItemClick(position);
		}
	}
	
	private void onNameClick(int position, View view) {
		if (listener != null) {
			listener.onItemClick(position);
		}
	}
	
	/**
	 * Forwards the new checked state. It does not store it on the order, so any record of the
	 * check is left to the listener.
	 */
	private void onCheckChanged(int position, boolean value) {
		if (listener != null) {
			listener.onItemChecked(position, value);
		}
	}
	
	/**
	 * Parses the plan-capacity text with the order's current plan value as the fallback argument,
	 * then stores the result. Whatever value is returned is written back to the order.
	 */
	private static void updatePlanConcrete(UnRegViewHolder holder, RoadOrder order) {
		float planConcrete = ToolUtils.parseFloatOrDefault(holder.itemPlanCapacity.getText(), order.getPlanConcrete());
		order.setPlanConcrete(planConcrete);
	}
	
	
	/**
	 * Stores the distance editor's numeric value. It runs through the field listener on every
	 * bind, where the field is cleared first.
	 */
	private static void updateTransportDistance(UnRegViewHolder holder, RoadOrder order) {
		double transport =  holder.itemPlanDistance.getDouble();
		order.setTransportDistance(transport);
	}
	
	private void onDetailClick(int position, View view) {
		if (listener != null) {
			listener.onFinishClick(position);
		}
	}
	
	/**
	 * Scans the station list for a name that equals the shown text, ignoring case, and stores its
	 * id as a string. If no name matches, the previous id stays. If the text is empty, the id
	 * becomes "0".
	 */
	private static void updateMixStation(UnRegViewHolder holder, RoadOrder order, long id) {
		String value = holder.itemSelectMixturePlace.getText();
		if (!TextUtils.isEmpty(value)) {
			for (RoadOrder.Dept task : order.getMixStationList()) {
				if (value.equalsIgnoreCase(task.getName())) {
					order.setMixingStationId(Integer.toString(task.getId()));
					break;
				}
			}
			
		} else {
			order.setMixingStationId("0");
		}
	}
	
	/**
	 * Same matching as updateMixStation, but team ids are stored as numbers and an empty text
	 * gives 0.
	 */
	private static void updateCbsTeam(UnRegViewHolder holder, RoadOrder order, long id) {
		String value = holder.itemSelectWorkerTeam.getText();
		if (!TextUtils.isEmpty(value)) {
			for (RoadOrder.Dept task : order.getCbsTeamList()) {
				if (value.equalsIgnoreCase(task.getName())) {
					order.setCbsTeamId(task.getId());
					break;
				}
			}
		} else {
			order.setCbsTeamId(0);
		}
	}
	
	private void onTaskClick(int position, View view) {
		if (listener != null) {
			listener.onItemClick(position);
		}
	}
	
	/**
	 * Bound to the in-progress cancel button, which is visible only when no vehicles are assigned.
	 * It reports through listener.onMoreClick.
	 */
	private void onCancelClick(int position, View view) {
		if (listener != null) {
			listener.onMoreClick(position);
		}
	}
	
	/**
	 * Bound to the start-pouring button, which the in-progress bind always hides.
	 */
	private void onVolumeClick(int position, View view) {
		if (listener != null) {
			listener.onVolumeClick(position);
		}
	}
	
	/**
	 * Shows the panel and starts a request for this order's transport list, or hides the panel.
	 * The list arrives asynchronously into the adapter the holder held when the request started.
	 */
	private void onTransportToggle(DoingViewHolder holder, RoadOrder order, boolean value) {
		if (value) {
			holder.layoutTransportInfo.setVisibility(View.VISIBLE);
			
			int applyFormId = order.getId();
			loadTransportOrders(holder.transportAdapter, applyFormId);
		} else {
			holder.layoutTransportInfo.setVisibility(View.GONE);
		}
	}

	/**
	 * Flips the checkbox from the text label, then shows or hides the panel and loads the list
	 * just as onTransportToggle does.
	 */
	private void onTransportInfoClick(DoingViewHolder holder, RoadOrder order, View view) {
		boolean value = !holder.btnShowTransportInfo.isChecked();
		holder.btnShowTransportInfo.setCheck(value);

		if (value) {
			holder.layoutTransportInfo.setVisibility(View.VISIBLE);
			int applyFormId = order.getId();
			loadTransportOrders(holder.transportAdapter, applyFormId);
		} else {
			holder.layoutTransportInfo.setVisibility(View.GONE);
		}
	}
	
	private void onRowClick(int position, View view) {
		if (listener != null) {
			listener.onItemClick(position);
		}
	}

	/**
	 * The request body is a JSON object with one field, applyFormId, set to the order id. It is
	 * posted asynchronously to the transport-order-list action, and the same action is also passed
	 * to the HttpUtils constructor.
	 */
	private void loadTransportOrders(RoadTransportOrderAdapter adapter, int applyFormId) {
		//显示运输信息
		HttpUtils utils = new HttpUtils(URLManager.Get_Transport_Order_List.action);
		utils.setOnSuccessListener((http, result) -> onTransportOrdersLoaded(adapter, http, result));
		utils.setOnFailListener((http, code, result) -> onTransportRequestFailed(http, code, result));

		JSONObject resultJson = ToolUtils.newJsonObject();

		ToolUtils.putJsonInt(resultJson, "applyFormId", applyFormId);

		String jsonData = JsonFormat.encodeJsonFormat(resultJson);

		utils.postApiAsync(URLManager.Get_Transport_Order_List.action, jsonData);
	}

	/**
	 * A list that cannot be decoded gives a generic error toast, and the nested adapter keeps its
	 * current rows. Otherwise the decoded list replaces the adapter's rows.
	 */
	private void onTransportOrdersLoaded(RoadTransportOrderAdapter adapter, HttpUtils http, String result) {
		ArrayList<RoadTransportOrderInfo> list = JsonFormat.decodeArrayFormat(result, RoadTransportOrderInfo.class);
		if (list == null) {
			ToastHelper.showToast(ToolUtils.getStringRes(context, R.string.get_data_error));
			return;
		}

		if (adapter != null) {
			adapter.setOrders(list);
		}
	}

	/**
	 * The failure body is read as a SimpleResult. Its message is shown when it decodes, and a
	 * generic error toast appears when it does not. The status code is not used.
	 */
	private void onTransportRequestFailed(HttpUtils http, int code, String result) {
		SimpleResult base = (SimpleResult) JsonFormat.decodeJsonFormat(result, SimpleResult.class);

		if (base == null) {
			ToastHelper.showToast(ToolUtils.getStringRes(context, R.string.get_data_error));
			return;
		}

		ToastHelper.showToast(base.getMessage());
	}
	
	/**
	 * Keeps only one listener, so a second call replaces the first. Passing null silences every
	 * forwarded click.
	 */
	public void setOnItemClickListener(OrderActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * The row for unregistered orders. Its editors and pickers write plan volume, distance,
	 * station and team back into the RoadOrder.
	 */
	public class UnRegViewHolder extends RecyclerView.ViewHolder {
		
		public CheckBotton btnCheckbox;
		public AppCompatTextView tvTaskName;
		public ItemView itemPileNumber;
		public ItemView itemDesignCapacity;
		public ItemView itemMixtureMark;
		public ItemView itemStartDate;
		public ItemView itemReceiveTime;
		
		public LineView line;
		public ItemSelectView itemSelectMixturePlace;
		public ItemSelectView itemSelectWorkerTeam;
		public ItemEditorView itemPlanCapacity;
		public ItemEditorView itemPlanDistance;
		
		public LineView line1;
		public AppCompatTextView tvMerged;
		public AppCompatTextView tvStatus;
		public AppCompatTextView tvMixRate;
		public LinearLayout layoutStatus;
		
		public IconButton btnMore;
		/**
		 * Null until the first bind, which is how onBindViewHolder knows to add the field
		 * listeners only once. After that it tracks the order the listeners write into.
		 */
		private RoadOrder boundOrder;
		
		public UnRegViewHolder(@NonNull View itemView) {
			
			super(itemView);
			
			btnCheckbox = itemView.findViewById(R.id.btn_checkbox);
			tvTaskName = itemView.findViewById(R.id.tv_task_name);
			itemPileNumber = itemView.findViewById(R.id.item_pile_number);
			itemDesignCapacity = itemView.findViewById(R.id.item_design_capacity);
			itemMixtureMark = itemView.findViewById(R.id.item_mixture_mark);
			itemStartDate = itemView.findViewById(R.id.item_start_date);
			itemReceiveTime = itemView.findViewById(R.id.item_receive_time);
			line = itemView.findViewById(R.id.line);
			itemSelectMixturePlace = itemView.findViewById(R.id.item_select_mixture_place);
			itemSelectWorkerTeam = itemView.findViewById(R.id.item_select_worker_team);
			itemPlanCapacity = itemView.findViewById(R.id.item_plan_capacity);
			itemPlanDistance = itemView.findViewById(R.id.item_plan_distance);
			line1 = itemView.findViewById(R.id.line1);
			tvMerged = itemView.findViewById(R.id.tv_merged);
			tvStatus = itemView.findViewById(R.id.tv_status);
			tvMixRate = itemView.findViewById(R.id.tv_mix_rate);
			layoutStatus = itemView.findViewById(R.id.layout_status);
			btnMore = itemView.findViewById(R.id.btn_more);
		}
	}
	
	/**
	 * An inner class so it can use the adapter's context. Each holder builds its own nested
	 * transport list once, with a 1dp divider, and gets a fresh nested adapter on each bind.
	 */
	public class DoingViewHolder extends RecyclerView.ViewHolder {

		private LinearLayout layoutOrder;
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
		private AppCompatTextView tvConcreteMenu;
		private IconButton btnMore;
		private AppCompatTextView tvCalcOutputValue;
		public AppCompatTextView btnStartPouring;
		public AppCompatTextView btnCancel;
		public AppCompatTextView tvTransportTip;
		public AppCompatTextView tvShowTransportInfo;
		public CheckBotton btnShowTransportInfo;
		public ConstraintLayout layoutTransportInfo;
		public RecyclerView rvInfoList;
		public RoadTransportOrderAdapter transportAdapter;

		public DoingViewHolder(@NonNull View view) {
			super(view);
			layoutOrder = view.findViewById(R.id.layout_order);
			tvConcreteMenu = view.findViewById(R.id.tv_concrete_munu);
			tvNumber = view.findViewById(R.id.tv_number);
			tvTaskName = view.findViewById(R.id.tv_task_name);
			itemPileNumber = view.findViewById(R.id.item_pile_number);
			itemDesignCapacity = view.findViewById(R.id.item_design_capacity);
			itemConcreteMark = view.findViewById(R.id.item_concrete_mark);
			itemMixStationName = view.findViewById(R.id.item_mix_station_name);
			itemMajorConstTeam = view.findViewById(R.id.item_major_const_team);
			itemPlanDate = view.findViewById(R.id.item_plan_date);
			itemConcreteCapacity = view.findViewById(R.id.item_concrete_capacity);
			itemRemainCapacity = view.findViewById(R.id.item_remain_capacity);
			itemRegTime = view.findViewById(R.id.item_reg_time);
			line = view.findViewById(R.id.line);
			tvMerged = view.findViewById(R.id.tv_merged);
			tvStatus = view.findViewById(R.id.tv_status);
			tvMixRate = view.findViewById(R.id.tv_mix_rate);
			layoutStatus = view.findViewById(R.id.layout_status);
			btnMore = view.findViewById(R.id.btn_more);
			tvCalcOutputValue = view.findViewById(R.id.tv_calc_output_value);
			btnStartPouring = view.findViewById(R.id.btn_start_pouring);
			btnCancel = view.findViewById(R.id.btn_cancel);
			tvTransportTip = view.findViewById(R.id.tv_transport_tip);
			tvShowTransportInfo = view.findViewById(R.id.tv_show_transport_info);
			btnShowTransportInfo = view.findViewById(R.id.btn_show_transport_info);
			layoutTransportInfo = view.findViewById(R.id.layout_transport_info);
			rvInfoList = view.findViewById(R.id.rv_info_list);

			// This adapter belongs to this holder only. Each bind replaces it with a fresh one, so
			// a recycled holder does not keep the previous row's transport list.
			transportAdapter = new RoadTransportOrderAdapter(context);

			// LinearLayoutManager(context) lays out the nested transport rows vertically.
			rvInfoList.setLayoutManager(new LinearLayoutManager(context));
			rvInfoList.setItemAnimator(new DefaultItemAnimator());

			rvInfoList.addItemDecoration(new DividerItemDecoration(context, 0, ToolUtils.dpToPx(1), 0xFFE2E2E2));
			rvInfoList.setAdapter(transportAdapter);
		}
	}
	
	/**
	 * The row for finished orders. It is display-only apart from the click callbacks set in
	 * onBindViewHolder.
	 */
	public class FinishViewHolder extends RecyclerView.ViewHolder {
		
		public AppCompatTextView tvNumber;
		public AppCompatTextView tvTaskName;
		private ItemView itemDesignCapacity;
		public ItemView itemPileNumber;
		private ItemView itemMixStationName;
		public ItemView itemConcreteMark;
		private ItemView itemPlanDate;
		private ItemView itemMajorConstTeam;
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
	 * Every callback gets the position captured when the row was bound. The host is expected to
	 * look the order up in its own list.
	 */
	public interface OrderActionListener {
		/**
		 * Called from the more button and the task name in every state.
		 */
		void onItemClick(int position);
		
		/**
		 * Called only from the unregistered-row checkbox.
		 */
		void onItemChecked(int position, boolean value);
		
		/**
		 * Called from the mix-rate marker on in-progress and finished rows.
		 */
		void onStartClick(int position);
		/**
		 * Called from the in-progress concrete menu link.
		 */
		void onCancelClick(int position);
		
		/**
		 * Called from the merged label in every state.
		 */
		void onFinishClick(int position);
		
		/**
		 * Called from the in-progress calculate-output-value link.
		 */
		void onTransportClick(int position);
		
		/**
		 * Called from the in-progress start-pouring button.
		 */
		void onVolumeClick(int position);
		
		/**
		 * Called from the in-progress cancel button.
		 */
		void onMoreClick(int position);
	}
}
