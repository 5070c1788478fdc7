/*
 * Shows transport orders in two row kinds, chosen by the ordinal of TransportOrder.Type. NORMAL
 * rows display a recorded order (vehicle, vehicle weight, total volume, load capacity, status)
 * with more and delete actions. INSERT rows are an entry form: the user types a gross weight and a
 * vehicle weight, and the load capacity is computed live and written back into the TransportOrder.
 * Push, more and delete taps are filtered through AppConfig.isRapidClick and passed to
 * OrderActionListener by position. The caller keeps the same TransportOrder objects, so it reads
 * the entered values from them.
 */
package com.selrelin.jiading.ui.adapter.road;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.TransportOrder;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.GrossWeightFilter;

import java.util.List;

public class TransportOrderAdapter extends RecyclerView.Adapter {

    /**
     * The caller's list; its items are changed in place by the INSERT row watchers.
     */
    private List<TransportOrder> orders;
    private Activity activity;
    private OrderActionListener listener;

    public TransportOrderAdapter(Activity activity, List<TransportOrder> orders) {
        this.activity = activity;
        this.orders = orders;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the INSERT ordinal gets the form layout; every other view type gets the normal
        // layout.
        if (viewType == TransportOrder.Type.INSERT.ordinal()) {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_road_transport_order_add, parent, false);
            return new InsertViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_road_transport_order_normal, parent, false);
            return new NormalViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final TransportOrder item = this.orders.get(position);
        if (item.getType() == TransportOrder.Type.NORMAL) {
            final NormalViewHolder normal = (NormalViewHolder) holder;

            normal.carView.setText(item.getMechanicalCode());
            normal.carWeightView.setText(NumberUtils.formatDecimal(item.getMechanicalWeight(),2));
            normal.totalWeightView.setText(NumberUtils.formatDecimal(item.getTotalVolume(),2));
            normal.transportSizeView.setText(NumberUtils.formatDecimal(item.getLoadCapacity(),2));
            normal.statusView.setText(item.getStatus());
            // Each handler uses the position captured at bind time and ignores taps that
            // isRapidClick reports as too fast.
            normal.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppConfig.isRapidClick(normal.moreLayout)) {
                        if (listener != null) {
                            listener.onMoreClick(position);
                        }
                    }
                }
            });
            normal.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppConfig.isRapidClick(normal.deleteLayout)) {
                        if (listener != null) {
                            listener.onDeleteClick(position);
                        }
                    }
                }
            });

            // Delete is offered only when the state is below 5: state 4 shows it, and state 5 or
            // above hides it.
            if (item.getState() < 5)
            {
                normal.deleteLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                normal.deleteLayout.setVisibility(View.GONE);
            }

            normal.moreLayout.setVisibility(View.VISIBLE);

        } else if (item.getType() == TransportOrder.Type.INSERT) {
            final InsertViewHolder insert = (InsertViewHolder) holder;
            // The previous watchers are removed first. Otherwise the setText calls below would
            // fire watchers that still write to the item this recycled holder last showed, and new
            // watchers would stack on old ones.
            insert.totalWeightInput.removeTextChangedListener(insert.totalWeightWatcher);
            insert.carWeightInput.removeTextChangedListener(insert.carWeightWatcher);

            insert.carView.setText(item.getMechanicalCode());
            // This text is set while no vehicle-weight watcher is attached, so the item's current
            // vehicle weight is not updated here; it keeps its stored value until the user edits
            // the field.
            insert.carWeightInput.setText(NumberUtils.formatDecimal(item.getMechanicalWeight(),2));
            insert.transportSizeView.setText(ToolUtils.getStringRes(activity, R.string.auto_calculation));
            insert.totalWeightInput.setEnabled(true);
            // The gross weight is cleared on every bind; an earlier entry is not restored from the
            // item.
            insert.totalWeightInput.setText("");

            // Enter moves focus to the next view below, if any. On Done, the soft keyboard is also
            // hidden. Returning true consumes the action in both cases.
            insert.totalWeightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    //回车键下一个EditText获取焦点
                    View next = v.focusSearch(View.FOCUS_DOWN);
                    if (next != null) {
                        next.requestFocus(View.FOCUS_DOWN);
                    }
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        //取消软键盘
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
            });
            // When the field gains focus and already holds text, the cursor is moved to the end of
            // the text; an empty field is left alone.
            insert.totalWeightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        final AppCompatEditText text = (AppCompatEditText) view;
                        String content = text.getText().toString().trim();
                        if (content.length() == 0) {
                            return;
                        }

                        // Posted to run after the current focus event has been handled, not during
                        // it.
                        text.post(new Runnable() {
                            @Override
                            public void run() {
                                String content = text.getText().toString().trim();
                                text.setSelection(content.length());
                            }
                        });
                    }
                }
            });

            InputFilter[] filters = { new GrossWeightFilter() };
            insert.totalWeightInput.setFilters(filters);
            insert.totalWeightInput.addTextChangedListener(insert.totalWeightWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // The left padding depends on the text length: empty 8dp, one character 22dp,
                    // two characters 16dp, three or more 10dp.
                    if (charSequence.toString().length() == 0) {
                        insert.totalWeightInput.setPadding(ToolUtils.dpToPx(8f), 0, 0, 0);
                    } else if (charSequence.toString().length() == 1) {
                        insert.totalWeightInput.setPadding(ToolUtils.dpToPx(22f), 0, 0, 0);
                    } else if (charSequence.toString().length() == 2) {
                        insert.totalWeightInput.setPadding(ToolUtils.dpToPx(16f), 0, 0, 0);
                    } else {
                        insert.totalWeightInput.setPadding(ToolUtils.dpToPx(10f), 0, 0, 0);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (!TextUtils.isEmpty(editable.toString())) {
                        // The typed digits are read as hundredths and shown with two decimals:
                        // "3050" shows 30.50 and "5" shows 0.05.
                        insert.totalWeightShowView.setText(String.format("%.2f", ToolUtils.parseFloatOrDefault(editable.toString(), 0f) / 100f));
                    } else {
                        insert.totalWeightShowView.setText("");
                    }

                    // 更新运输方量
                    float totalWeight = ToolUtils.parseFloatOrDefault(insert.totalWeightShowView.getText().toString(), 0f);

                    // 如果为空则显示文字自动计算
                    if (TextUtils.isEmpty(insert.totalWeightShowView.getText().toString().trim()))
                    {
                        // With no gross weight, the label is shown and the load capacity is reset
                        // to 0; the total volume keeps its previous value.
                        insert.transportSizeView.setText(ToolUtils.getStringRes(activity, R.string.auto_calculation));
                        item.setLoadCapacity(0f);
                    }

                    else if (totalWeight < item.getCurCarWeight())
                    {
                        // A gross weight below the current vehicle weight shows "0" and sets the
                        // capacity to 0 instead of a negative number.
                        insert.transportSizeView.setText("0");
                        item.setLoadCapacity(0f);
                    }
                    else
                    {
                        // Gross 30.50 with vehicle weight 12.3 gives a capacity of 18.2, shown as
                        // "18.20". Only this branch stores the total volume.
                        float loadCapacity = totalWeight - item.getCurCarWeight();
                        insert.transportSizeView.setText(NumberUtils.formatDecimal(loadCapacity,2));
                        item.setTotalVolume(totalWeight);
                        item.setLoadCapacity(loadCapacity);
                    }
                }
            });

            insert.carWeightInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    //回车键下一个EditText获取焦点
                    View next = v.focusSearch(View.FOCUS_DOWN);
                    if (next != null) {
                        next.requestFocus(View.FOCUS_DOWN);
                    }
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        //取消软键盘
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
            });


            insert.carWeightInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b) {
                        final AppCompatEditText text = (AppCompatEditText) view;
                        String content = text.getText().toString().trim();
                        if (content.length() == 0) {
                            return;
                        }

                        text.post(new Runnable() {
                            @Override
                            public void run() {
                                String content = text.getText().toString().trim();
                                text.setSelection(content.length());
                            }
                        });
                    }
                }
            });
            insert.carWeightInput.addTextChangedListener(insert.carWeightWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // An empty or cleared vehicle-weight field falls back to the item's mechanical
                    // weight, so capacity is then computed against the vehicle's stored weight.
                    float carWeight = ToolUtils.parseFloatOrDefault(insert.carWeightInput.getText().toString(), item.getMechanicalWeight());
                    float totalWeight = ToolUtils.parseFloatOrDefault(insert.totalWeightShowView.getText().toString(), 0f);
                    // Stores the weight that the gross-weight watcher subtracts from the gross
                    // weight.
                    item.setCurCarWeight(carWeight);

                    //这里这样判断totalWeight == 0
                    if (totalWeight >= 0.0001)
                    {
                        // Recomputed only when a gross weight is present. The difference is shown
                        // as it is: gross 10.00 with vehicle 12 gives -2.00.
                        float loadCapacity = totalWeight - carWeight;
                        insert.transportSizeView.setText(NumberUtils.formatDecimal(loadCapacity,2));
                        item.setLoadCapacity(loadCapacity);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // The position is fixed at bind time and goes to onPushClick; the listener reads the
            // entered values from the item at that index.
            insert.pushButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppConfig.isRapidClick(insert.pushButton)) {
                        if (listener != null) {
                            listener.onPushClick(position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.orders.size();
    }

    /**
     * Returns the ordinal of the item's type, which onCreateViewHolder compares against INSERT to
     * pick the layout.
     */
    @Override
    public int getItemViewType(int position) {
        return this.orders.get(position).getType().ordinal();
    }

    /**
     * Form row. It keeps references to its own watchers so the next bind can detach them before
     * rebinding.
     */
    public class InsertViewHolder extends RecyclerView.ViewHolder {
        public Button pushButton;
        public AppCompatEditText carWeightInput;
        public AppCompatTextView carView;
        public AppCompatTextView totalWeightShowView;
        public AppCompatEditText totalWeightInput;
        public TextWatcher totalWeightWatcher;
        public TextWatcher carWeightWatcher;
        public AppCompatTextView transportSizeView;


        public InsertViewHolder(View itemView) {
            super(itemView);
            pushButton = itemView.findViewById(R.id.btn_push);
            carWeightInput = itemView.findViewById(R.id.tv_car_weight);
            carView = itemView.findViewById(R.id.tv_car);
            totalWeightShowView = itemView.findViewById(R.id.tv_total_weight_show);
            totalWeightInput = itemView.findViewById(R.id.tv_total_weight);
            transportSizeView = itemView.findViewById(R.id.tv_transport_size);
        }
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout moreLayout;
        public AppCompatTextView carWeightView;
        public AppCompatTextView totalWeightView;
        public AppCompatTextView transportSizeView;
        public AppCompatTextView carView;
        public AppCompatTextView statusView;

        public LinearLayout itemLayout;
        public LinearLayout deleteLayout;

        public NormalViewHolder(View itemView) {
            super(itemView);
            moreLayout = itemView.findViewById(R.id.rl_more);
            carWeightView = itemView.findViewById(R.id.tv_car_weight);
            totalWeightView = itemView.findViewById(R.id.tv_total_weight);
            transportSizeView = itemView.findViewById(R.id.tv_transport_size);
            carView = itemView.findViewById(R.id.tv_car);
            statusView = itemView.findViewById(R.id.tv_status);

            itemLayout = itemView.findViewById(R.id.layout_item);
            deleteLayout = itemView.findViewById(R.id.ll_delete);
        }
    }


    public void setOnOrderActionListener(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback receives the adapter position at the time the row was bound.
     */
    public interface OrderActionListener {
        void onPushClick(int index);

        void onMoreClick(int index);

        void onDeleteClick(int index);
    }
}
