/*
 * Shows a list of transport orders in a RecyclerView, picking one of four row layouts from each
 * order's Type: a read-only row with action buttons and a slide-out delete, an edit row, an insert
 * row and a closing-line insert row. Binding fills the views from each TransportOrder. For the
 * three editable rows, a TextWatcher writes the typed volume back into the same order objects, so
 * the caller's list holds the current input. Button taps go, with the row position, to the one
 * OnOrderActionListener given to setListener. The adapter is also the slide listener of every
 * read-only row, and it closes an earlier open row when another one opens or is touched.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.management.TransportOrder;
import com.selrelin.jiading.model.user.ProdLine;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LeftSlideView;

import java.util.List;

/**
 * Implements the slide callbacks itself so each NormalViewHolder can register the adapter, and all
 * read-only rows share the single openedSlideView field.
 */
public class TransportOrderAdapter3 extends RecyclerView.Adapter implements LeftSlideView.OnSlideStateListener {
    /**
     * Used as the context for inflating rows, reading the screen width, loading drawables and
     * strings, and getting the input method service that hides the keyboard.
     */
    private Activity activity;
    /**
     * Holds the caller's list itself, not a copy. Item count and view types are read from it on
     * every call and the edit watchers write into its orders, so the caller must notify the
     * adapter after changing it.
     */
    private List<TransportOrder> orders;
    /**
     * Receives every row action. It may stay null, in which case each click handler returns
     * without effect.
     */
    private OnOrderActionListener listener;

    //当前打开侧拉的item
    private LeftSlideView openedSlideView = null;

    //构造函数
    public TransportOrderAdapter3(Activity context, List<TransportOrder> orders) {
        this.activity = context;
        this.orders = orders;
    }
    /**
     * The viewType is the ordinal that getItemViewType returns, so each layout matches the order's
     * Type. Any Type other than INSERT, INSERT_CLOSING_LINE or EDIT gets the read-only layout with
     * a NormalViewHolder.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Activity activity = this.activity;

        // 不同的item布局
        if(viewType == TransportOrder.Type.INSERT.ordinal()) {
            // Inflating against the parent with attachToRoot false gives the row the parent's
            // layout params while leaving the attaching to RecyclerView.
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_transport_order_edit, parent,false);
            return new InsertViewHolder(view);
        } else if(viewType == TransportOrder.Type.INSERT_CLOSING_LINE.ordinal()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_transport_closing_line, parent, false);
            return new ClosingLineViewHolder(view);
        }else if(viewType == TransportOrder.Type.EDIT.ordinal()) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_doing_transport_order_edit, parent, false);
            return new EditViewHolder(view);
        }
        else {
            // The root view of this layout must be a LeftSlideView, because NormalViewHolder casts
            // itemView to it.
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_doing_transport_order, parent, false);
            return new NormalViewHolder(view);
        }
    }

    /**
     * Casts the holder by the order's Type, which is sound only because getItemViewType returned
     * that same Type's ordinal for this position. Every listener set below captures the position
     * as it was at this bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final TransportOrder order = orders.get(position);
        if (order.getType() == TransportOrder.Type.NORMAL) {
            NormalViewHolder holder = (NormalViewHolder) viewHolder;
            // Fixes the content part of the sliding row to the full screen width on every bind.
            int screenWidth = ToolUtils.getScreenWidth(activity);
            holder.contentLayout.getLayoutParams().width = screenWidth;

            holder.transportSizeText.setText(NumberUtils.format(order.getLoadCapacity()));
            holder.carText.setText(order.getMechanicalCode() + "(" + order.getCapacity() + ")");
            holder.statusText.setText(order.getStatus());
            // Each handler gets this bind's holder and position and only forwards the tap to the
            // listener.
            holder.pushButton.setOnClickListener((v) -> onPushButtonClick(holder, position, v));
            holder.moreButton.setOnClickListener((v) -> onMoreButtonClick(holder, position, v));
            holder.editButton.setOnClickListener((v) -> onEditButtonClick(holder, position, v));
            holder.deleteText.setOnClickListener((v) -> onNormalDeleteClick(position, v));

            // Read from the logged-in user; it decides which buttons the row offers and whether a
            // status icon is set.
            ProdLine prodLine =  UserInfo.getInstance().getProdLine();
            // Hidden up front so a recycled holder never keeps a finish button from an earlier
            // row. Only the state 3 or 4 case below can show it again.
            holder.finishButton.setVisibility(View.GONE);

            // When the user has no production line, only the more button is offered and the status
            // icon is not touched.
            if(prodLine == null) {
                holder.pushButton.setVisibility(View.GONE);
                holder.editButton.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.VISIBLE);
            } else {
                // 各按钮可见性
                if(order.getProdLine() == UserInfo.getInstance().getProdLine().getProdLineId() && order.getState() == 2) {
                    // Reached when the order's production line id equals the user's and its state
                    // is 2: push replaces more.
                    holder.pushButton.setVisibility(View.VISIBLE);
                    // The edit button needs both getIsCd and getIsGd to be 0. For example, isCd 1
                    // with isGd 0 hides it.
                    if(order.getIsCd() !=0 || order.getIsGd() != 0) {

                        holder.editButton.setVisibility(View.GONE);
                    } else {

                        holder.editButton.setVisibility(View.VISIBLE);
                    }

                    holder.moreButton.setVisibility(View.GONE);
                } else {
                    // Any other order gets only the more button.
                    holder.pushButton.setVisibility(View.GONE);
                    holder.finishButton.setVisibility(View.GONE);
                    holder.editButton.setVisibility(View.GONE);
                    holder.moreButton.setVisibility(View.VISIBLE);
                }

                // 根据状态显示对应的图标
                switch (order.getState()) {
                    // State 2 uses the working icon, states 3 and 4 the transporting icon, and any
                    // other value the checked icon.
                    case 2:
                        holder.statusBgText.setBackgroundDrawable(ToolUtils.getDrawableCompat(activity, R.drawable.pouring_management_icon_working_status));
                        break;
                    case 3: case 4:
                        // The finish button is shown only when the user's production line has
                        // state 0, although its click listener is set for every state 3 or 4 row.
                        if(UserInfo.getInstance().getProdLine().getState() == 0) {
                            holder.finishButton.setVisibility(View.VISIBLE);
                        }
                        holder.finishButton.setOnClickListener((v) -> onFinishButtonClick(holder, position, v));
                        holder.statusBgText.setBackgroundDrawable(ToolUtils.getDrawableCompat(activity, R.drawable.pouring_management_icon_transporting_status));
                        break;
                    default:
                        holder.statusBgText.setBackgroundDrawable(ToolUtils.getDrawableCompat(activity, R.drawable.pouring_management_icon_checked_status));
                        break;
                }
            }
        } else if (order.getType() == TransportOrder.Type.EDIT) {
            // Edit rows bind the volume field to selectLoadCapacity and leave loadCapacity
            // untouched.
            final EditViewHolder holder = (EditViewHolder) viewHolder;
            // Removes the watcher left by an earlier bind of this recycled holder before the
            // setText below. Otherwise, setting this row's text would fire that watcher and write
            // into the earlier row's order.
            holder.sizeEdit.removeTextChangedListener((TextWatcher) holder.sizeEdit.getTag(R.id.tv_transport_size));
            // Re-enabled on every bind because a recycled holder may have been disabled by a
            // locked row.
            holder.sizeEdit.setEnabled(true);
            holder.sizeEdit.setText(NumberUtils.format(order.getSelectLoadCapacity()));
            // When getLastVolumeState is 1, the field shows getLastVolume and is locked. For
            // example, a last volume of 6 replaces a selected 8.
            if (order.getLastVolumeState() == 1) {
                holder.sizeEdit.setText(NumberUtils.format(order.getLastVolume()));
                holder.sizeEdit.setEnabled(false);
            }
            holder.sizeEdit.setOnEditorActionListener(TransportOrderAdapter3::moveFocusToNextOnEdit);
            // Moves the caret to the end of the text whenever the field gains focus.
            holder.sizeEdit.setOnFocusChangeListener(this::selectAllOnFocusGain);
            holder.distanceText.setText(order.getDistance());
            //car选择要用已经选中的
            if (order.getSelectMechanicalCode() == null || "".equals(order.getSelectMechanicalCode())) {
                // With no vehicle selected, shows the order's own code with its capacity in
                // parentheses. Once getSelectMechanicalCode is non-empty, the selected code and
                // selected capacity are shown instead.
                holder.carItem.setValue(order.getMechanicalCode()+"("+ order.getCapacity() +")");
            } else {
                holder.carItem.setValue(order.getSelectMechanicalCode()+"("+ order.getSelectCapacity() +")");
            }


            holder.closeButton.setOnClickListener(v -> onEditCloseClick(holder, position, v));
            holder.saveButton.setOnClickListener(v -> onEditSaveClick(holder, position, v));
            holder.carItem.setOnClickListener(v -> onEditCarClick(holder, position, v));

            // The bitwise | runs both handlers for every editor action. Because moving focus
            // always returns true, the action is always reported as handled, and the keyboard is
            // hidden only on IME_ACTION_DONE.
            holder.sizeEdit.setOnEditorActionListener((v, actionId, event) -> moveFocusToNextOnEdit(v, actionId, event) | hideKeyboardOnEdit(v, actionId, event));

            // Added only after the text is set, so the setText calls above do not reach it.
            // rememberWatcher stores it on the field so the next bind can remove it.
            holder.sizeEdit.addTextChangedListener(rememberWatcher(holder.sizeEdit, new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Reads the whole field rather than s. Text that does not parse, such as an
                    // empty field, is stored as 0.
                    float selectVolume = ToolUtils.parseFloatOrDefault(holder.sizeEdit.getText().toString(), 0.0F);
                    order.setSelectLoadCapacity(selectVolume);
                }
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }
            }));

        } else if (order.getType() == TransportOrder.Type.INSERT) {
            // Insert rows write the volume into loadCapacity itself, and binding may change that
            // value before the user types anything.
            InsertViewHolder holder = (InsertViewHolder) viewHolder;
            holder.sizeEdit.removeTextChangedListener((TextWatcher) holder.sizeEdit.getTag(R.id.tv_transport_size));
            // Unless the last volume is locked, the proposed volume is capped by the remaining
            // volume. It starts from the vehicle capacity when loadCapacity is 0, and from the
            // current loadCapacity otherwise.
            if (order.getLastVolumeState() != 1) {
                holder.sizeEdit.setEnabled(true);
                // Example: with loadCapacity 0 and capacity 12, a remaining volume of 5 shows and
                // stores 5, while a remaining volume of 20 shows and stores 12.
                if (order.getLoadCapacity() == 0) {
                    if (order.getRemainVolume() < order.getCapacity()) {
                        holder.sizeEdit.setText(NumberUtils.format(order.getRemainVolume()));
                        order.setLoadCapacity(order.getRemainVolume());
                    } else {
                        holder.sizeEdit.setText(NumberUtils.format(order.getCapacity()));
                        order.setLoadCapacity(order.getCapacity());
                    }
                } else {
                    // Example: with loadCapacity 8, a remaining volume of 5 lowers it to 5, while
                    // a remaining volume of 10 keeps 8.
                    if (order.getRemainVolume() < order.getLoadCapacity()) {
                        holder.sizeEdit.setText(NumberUtils.format(order.getRemainVolume()));
                        order.setLoadCapacity(order.getRemainVolume());
                    } else {
                        holder.sizeEdit.setText(NumberUtils.format(order.getLoadCapacity()));
                        order.setLoadCapacity(order.getLoadCapacity());
                    }
                }

            } else {
                // A locked last volume replaces loadCapacity and disables the field.
                holder.sizeEdit.setText(NumberUtils.format(order.getLastVolume()));
                order.setLoadCapacity(order.getLastVolume());
                holder.sizeEdit.setEnabled(false);
            }

            holder.sizeEdit.setOnEditorActionListener(TransportOrderAdapter3::moveFocusToNextOnAction);
            // Same combined handling as the edit row: focus moves on every action, the keyboard
            // also closes on IME_ACTION_DONE, and the result is always true.
            holder.sizeEdit.setOnEditorActionListener((v, actionId, event) -> moveFocusToNextOnAction(v, actionId, event) | hideKeyboardOnDone(v, actionId, event));
            // Moves the caret to the end of the text when the field gains focus.
            holder.sizeEdit.setOnFocusChangeListener(TransportOrderAdapter3::selectAllOnFocusGained);
            holder.sizeEdit.addTextChangedListener(rememberWatcher(holder.sizeEdit, new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke replaces the value capped during binding, so the stored
                    // loadCapacity is whatever the user typed, with no remaining-volume limit.
                    float loadVolume = ToolUtils.parseFloatOrDefault(holder.sizeEdit.getText().toString(), 0.0F);
                    order.setLoadCapacity(loadVolume);
                }
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }
            }));
            // A null or empty distance shows the auto_bring_out string instead.
            if (TextUtils.isEmpty(order.getDistance())) {
                holder.distanceText.setText(ToolUtils.getStringRes(activity, R.string.auto_bring_out));
            } else {
                holder.distanceText.setText(order.getDistance());
            }
            // The vehicle label falls back from the selected code, to the order's own code, to the
            // please_choose string when the order has no code at all.
            if (order.getSelectMechanicalCode() == null || "".equals(order.getSelectMechanicalCode())) {
                if(order.getMechanicalCode() == null) {
                    holder.carItem.setValue(ToolUtils.getStringRes(activity, R.string.please_choose));
                }else {
                    holder.carItem.setValue(order.getMechanicalCode()+"("+ order.getCapacity() +")");
                }

            } else {
                holder.carItem.setValue(order.getSelectMechanicalCode()+"("+ order.getSelectCapacity() +")");
            }

            // Closing an insert row has no rapid-click check, unlike the save and car handlers of
            // the same row.
            holder.closeButton.setOnClickListener(v -> onInsertCloseClick(position, v));
            holder.saveButton.setOnClickListener(v -> onInsertSaveClick(holder, position, v));
            holder.carItem.setOnClickListener(v -> onInsertCarClick(holder, position, v));
        } else if (order.getType() == TransportOrder.Type.INSERT_CLOSING_LINE) {
            // Closing-line rows cap the volume the same way insert rows do.
            ClosingLineViewHolder holder = (ClosingLineViewHolder) viewHolder;
            // Removes this recycled holder's previous watcher before the text is replaced, for the
            // same reason as in the edit row.
            holder.sizeEdit.removeTextChangedListener((TextWatcher) holder.sizeEdit.getTag(R.id.tv_transport_size));
            holder.sizeEdit.setEnabled(true);
            if (order.getLastVolumeState() != 1) {
                holder.sizeEdit.setEnabled(true);
                if (order.getLoadCapacity() == 0) {
                    if (order.getRemainVolume() < order.getCapacity()) {
                        holder.sizeEdit.setText(NumberUtils.format(order.getRemainVolume()));
                        order.setLoadCapacity(order.getRemainVolume());
                    } else {
                        holder.sizeEdit.setText(NumberUtils.format(order.getCapacity()));
                        order.setLoadCapacity(order.getCapacity());
                    }
                } else {
                    if (order.getRemainVolume() < order.getLoadCapacity()) {
                        holder.sizeEdit.setText(NumberUtils.format(order.getRemainVolume()));
                        order.setLoadCapacity(order.getRemainVolume());
                    } else {
                        holder.sizeEdit.setText(NumberUtils.format(order.getLoadCapacity()));
                        order.setLoadCapacity(order.getLoadCapacity());
                    }
                }
            } else {
                // The locked last volume still becomes loadCapacity here, while the field stays
                // enabled.
                holder.sizeEdit.setText(NumberUtils.format(order.getLastVolume()));
                order.setLoadCapacity(order.getLastVolume());
                holder.sizeEdit.setEnabled(true);
            }

            holder.sizeEdit.setOnEditorActionListener(TransportOrderAdapter3::moveFocusToNextOnDone);
            // Focus moves on every editor action, and the keyboard is hidden on IME_ACTION_DONE.
            holder.sizeEdit.setOnEditorActionListener((v, actionId, event) -> moveFocusToNextOnDone(v, actionId, event) | hideKeyboardOnSubmit(v, actionId, event));
            holder.sizeEdit.setOnFocusChangeListener(this::selectAllOnFocusChange);
            holder.sizeEdit.addTextChangedListener(rememberWatcher(holder.sizeEdit, new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Stores whatever the user typed as loadCapacity, with unparsable text stored
                    // as 0.
                    float loadVolume = ToolUtils.parseFloatOrDefault(holder.sizeEdit.getText().toString(), 0.0F);
                    order.setLoadCapacity(loadVolume);
                }
                @Override
                public void afterTextChanged(Editable s) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }
            }));
            holder.distanceText.setText(order.getDistance());
            // Uses the same three-step vehicle label fallback as the insert row.
            if (order.getSelectMechanicalCode() == null || "".equals(order.getSelectMechanicalCode())) {
                if(order.getMechanicalCode() == null) {
                    holder.carItem.setValue(ToolUtils.getStringRes(activity, R.string.please_choose));
                } else {
                    holder.carItem.setValue(order.getMechanicalCode()+"("+ order.getCapacity() +")");
                }

            } else {
                holder.carItem.setValue(order.getSelectMechanicalCode()+"("+ order.getSelectCapacity() +")");
            }


            holder.closeButton.setOnClickListener(v -> onClosingLineCloseClick(holder, position, v));
            holder.saveButton.setOnClickListener(v -> onClosingLineSaveClick(holder, position, v));
            holder.carItem.setOnClickListener(v -> onClosingLineCarClick(holder, position, v));
            // Only closing-line rows have the serial order area, which reports
            // onSerialOrderClicked.
            holder.serialOrderLayout.setOnClickListener(v -> onClosingLineSerialOrderClick(holder, position, v));
            // Runs after the distance from the order was set, so this row ends up showing the
            // auto_bring_out string whatever getDistance returned.
            holder.distanceText.setText(ToolUtils.getStringRes(activity, R.string.auto_bring_out));
        }
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so adding or removing orders takes effect once the caller
        // notifies the adapter.
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the Type ordinal that onCreateViewHolder decodes. The two must agree for the
        // casts in onBindViewHolder to hold.
        return orders.get(position).getType().ordinal();
    }

    /**
     * 记录输入框当前的文字监听器，重新绑定时先移除
     */
    private static TextWatcher rememberWatcher(AppCompatEditText edit, TextWatcher watcher) {
        // Uses the field's own id as the tag key, which onBindViewHolder reads to remove this
        // watcher at the next bind. Returns the watcher so it can go straight into
        // addTextChangedListener.
        edit.setTag(R.id.tv_transport_size, watcher);
        return watcher;
    }

    /**
     * 点击上传按钮
     */
    private void onPushButtonClick(NormalViewHolder holder, int position, View view) {
        // Drops the tap when AppConfig.isRapidClick flags the push button. Otherwise, the listener
        // gets the position captured at bind time.
        if (AppConfig.isRapidClick(holder.pushButton)) {
            return;
        }
        if(listener != null) {
            listener.onPushClicked(position);
        }
    }

    /**
     * 点击更多按钮，调用对应listener
     */
    private void onMoreButtonClick(NormalViewHolder holder, int position, View view) {
        // Same guard on the more button before forwarding.
        if (AppConfig.isRapidClick(holder.moreButton)) return;
        if(listener != null) {
            listener.onMoreClicked(position);
        }
    }

    /**
     * 点击编辑按钮
     */
    private void onEditButtonClick(NormalViewHolder holder, int position, View view) {
        // Same guard on the edit button before forwarding.
        if (AppConfig.isRapidClick(holder.editButton)) return;
        if(listener != null) {
            listener.onEditClicked(position);
        }
    }

    /**
     * 点击删除按钮，删除后关闭已打开的侧拉。
     */
    private void onNormalDeleteClick(int position, View v) {
        // Has no rapid-click check. The open slide is closed only when a listener exists to
        // receive the delete, and only after it has been notified.
        if (listener != null) {
            listener.onDeleteClicked(position);
            closeOpenedSlide();
        }
    }

    /**
     * 点击完成按钮
     */
    private void onFinishButtonClick(NormalViewHolder holder, int position, View v) {
        // Same guard on the finish button before forwarding.
        if (AppConfig.isRapidClick(holder.finishButton)) return;
        if(listener != null) {
            listener.onFinishClicked(position);
        }
    }

    /**
     * 设置切换到下一条输入框接受焦点
     */
    private static boolean moveFocusToNextOnEdit(TextView v, int actionId, KeyEvent event) {
        // Asks the view hierarchy for the next focusable view below this field. If there is none,
        // focus stays where it is, but the action is still consumed by returning true.
        View nextFocus = v.focusSearch(View.FOCUS_DOWN);
        if (nextFocus != null) {
            nextFocus.requestFocus(View.FOCUS_DOWN);
        }
        return true;
    }

    /**
     * 方量输入框获得焦点时光标移到文字末尾。
     */
    private void selectAllOnFocusGain(View v, boolean hasFocus) {
        // Places the caret after the trimmed text instead of changing the text.
        if (hasFocus) {
            AppCompatEditText volumeEdit = (AppCompatEditText) v;
            String volume = volumeEdit.getText().toString().trim();
            // An empty field has no text to move past, so nothing is posted.
            if (volume.length() == 0) return;
            // Posting runs the caret move on a later pass of the UI thread's queue, after the
            // focus change has been handled, and reads the text again at that time.
            volumeEdit.post(new Runnable() {
                @Override
                public void run() {
                    String volume = volumeEdit.getText().toString().trim();
                    volumeEdit.setSelection(volume.length());
                }
            });
        }
    }

    /**
     * 点击 方量编辑框的关闭按钮
     */
    private void onEditCloseClick(EditViewHolder holder, int position, View view) {
        // Checks isRapidClick against the save button, not the close button, so the save button's
        // rapid-click state decides whether this close is forwarded.
        if (listener != null) {
            if (!AppConfig.isRapidClick(holder.saveButton)) {
                listener.onCloseClicked(position);
            }
        }
    }

    /**
     * 点击 保存按钮
     */
    private void onEditSaveClick(EditViewHolder holder, int position, View view) {
        // Forwards the save only when a listener is set and the save button is not flagged by
        // isRapidClick.
        if (listener != null) {
            if (!AppConfig.isRapidClick(holder.saveButton)) {
                listener.onSaveClicked(position);
            }
        }
    }

    /**
     * 点击 车辆选项编辑框
     */
    private void onEditCarClick(EditViewHolder holder, int position, View view) {
        // The car picker is also guarded through the save button's rapid-click state.
        if (listener != null) {
            if (!AppConfig.isRapidClick(holder.saveButton)) {
                listener.onCarClicked(position);
            }
        }
    }

    /**
     * 根据监听动作 隐藏输入法
     */
    private boolean hideKeyboardOnEdit(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE closes the keyboard and counts as handled; any other action returns
        // false.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * 基于监听动作切换聚焦地方
     */
    private static boolean moveFocusToNextOnAction(TextView v, int actionId, KeyEvent event) {
        // Same focus move as for the edit row: the next field below gets focus, and the action is
        // always consumed.
        View nextFocus = v.focusSearch(View.FOCUS_DOWN);
        if (nextFocus != null) {
            nextFocus.requestFocus(View.FOCUS_DOWN);
        }
        return true;
    }

    /**
     * 处理软键盘完成事件
     */
    private boolean hideKeyboardOnDone(TextView v, int actionId, KeyEvent event) {
        // Hides the keyboard only on IME_ACTION_DONE and reports that case as handled.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * 当输入框获取焦点时光标移到文字末尾
     */
    private static void selectAllOnFocusGained(View v, boolean hasFocus) {
        // Static form of the caret placement, with the posted work done in selectAllText.
        if (hasFocus) {
            AppCompatEditText volumeEdit = (AppCompatEditText) v;
            String volume = volumeEdit.getText().toString().trim();
            if (volume.length() == 0) return;
            volumeEdit.post(() -> selectAllText(volumeEdit));
        }
    }

    /**
     * 将光标移到输入框内容末尾
     */
    private static void selectAllText(AppCompatEditText volumeEdit) {
        // The caret index is the trimmed length. For example, the text 12.5 puts it at 4.
        String volume = volumeEdit.getText().toString().trim();
        volumeEdit.setSelection(volume.length());
    }

    /**
     * 调用对应的关闭按钮监听器
     */
    private void onInsertCloseClick(int position, View v) {
        // Forwards with no rapid-click check.
        if (listener != null) {
            listener.onCloseClicked(position);
        }
    }

    /**
     * 点击 新增的条目的保存按钮事件
     */
    private void onInsertSaveClick(InsertViewHolder holder, int position, View v) {
        // Guarded on this row's save button before forwarding.
        if (AppConfig.isRapidClick(holder.saveButton)) return;
        if (listener != null) {
            listener.onSaveClicked(position);
        }
    }

    /**
     * 点击 新增条目中 车辆选择 事件，调用对应的车辆按钮监听器。
     */
    private void onInsertCarClick(InsertViewHolder holder, int position, View v) {
        // Guarded on the car item itself, unlike the edit row's car handler.
        if (AppConfig.isRapidClick(holder.carItem)) return;
        if (listener != null) {
            listener.onCarClicked(position);
        }

    }

    /**
     * 将焦点给下一个
     */
    private static boolean moveFocusToNextOnDone(TextView v, int actionId, KeyEvent event) {
        // Moves focus to the next field below and always consumes the action.
        View nextFocus = v.focusSearch(View.FOCUS_DOWN);
        if (nextFocus != null) {
            nextFocus.requestFocus(View.FOCUS_DOWN);
        }
        return true;
    }

    /**
     * 处理软键盘完成事件
     */
    private boolean hideKeyboardOnSubmit(TextView v, int actionId, KeyEvent event) {
        // Closes the keyboard only on IME_ACTION_DONE and returns true in that case alone.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            InputMethodManager imm = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            return true;
        }
        return false;
    }

    /**
     * 获得焦点时，将光标移到输入框内容末尾
     */
    private void selectAllOnFocusChange(View v, boolean hasFocus) {
        // Same caret placement as the other focus handlers, skipped when the trimmed text is
        // empty.
        if (hasFocus) {
            AppCompatEditText volumeEdit = (AppCompatEditText) v;
            String volume = volumeEdit.getText().toString().trim();
            if (volume.length() == 0) return;
            volumeEdit.post(new Runnable() {
                @Override
                public void run() {
                    String volume = volumeEdit.getText().toString().trim();
                    volumeEdit.setSelection(volume.length());
                }
            });
        }
    }

    /**
     * 调用 关闭按钮的监听器
     */
    private void onClosingLineCloseClick(ClosingLineViewHolder holder, int position, View v) {
        // Here the close is guarded on the close button itself.
        if (AppConfig.isRapidClick(holder.closeButton)) return;
        if (listener != null) {
            listener.onCloseClicked(position);
        }
    }

    /**
     * 调用 保存 按钮的监听器
     */
    private void onClosingLineSaveClick(ClosingLineViewHolder holder, int position, View v) {
        // Guarded on this row's save button.
        if (AppConfig.isRapidClick(holder.saveButton)) return;
        if (listener != null) {
            listener.onSaveClicked(position);
        }
    }

    /**
     * 调用车辆按钮事件监听器
     */
    private void onClosingLineCarClick(ClosingLineViewHolder holder, int position, View v) {
        // Guarded on the car item.
        if (AppConfig.isRapidClick(holder.carItem)) return;
        if (listener != null) {
            listener.onCarClicked(position);
        }
    }

    /**
     * 点击 序号布局，调用对应的监听器
     */
    private void onClosingLineSerialOrderClick(ClosingLineViewHolder holder, int position, View v) {
        // Guarded on the serial order area before reporting onSerialOrderClicked.
        if (AppConfig.isRapidClick(holder.serialOrderLayout)) return;
        if (listener != null) {
            listener.onSerialOrderClicked(position);
        }
    }


    /**
     * 监听条目动作
     */
    public interface OnOrderActionListener {
        /**
         * Each callback receives the position captured when the row was last bound. Which
         * callbacks a row can fire depends on its Type.
         */
        void onMoreClicked(int position);
        void onEditClicked(int position);
        void onSerialOrderClicked(int position);
        void onFinishClicked(int position);
        void onPushClicked(int position);
        void onCloseClicked(int position);
        void onSaveClicked(int position);
        void onCarClicked(int position);

        /**
         * Fired from the slide-out delete text of read-only rows. The adapter closes the open
         * slide right after calling it.
         */
        void onDeleteClicked(int position); //删除
    }

    /**
     * 设置动作监听器
     */
    public void setListener(OnOrderActionListener listener) {
        // Replaces any earlier listener. With null, every row tap is ignored by its handler.
        this.listener = listener;
    }

    /**
     * 为新增运单提供的viewholder
     */
    public class InsertViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the insert layout, looked up once per holder so binding does not search the
         * view tree again.
         */
        public IconButton closeButton;
        public IconButton saveButton;
        public AppCompatEditText sizeEdit;
        public AppCompatTextView distanceText;
        public ItemView carItem;
        public LinearLayout itemLayout;

        public InsertViewHolder(View view) {
            super(view);
            closeButton = view.findViewById(R.id.btn_close);
            saveButton = view.findViewById(R.id.btn_save);
            // This id also serves as the tag key that rememberWatcher uses for the field's
            // watcher.
            sizeEdit = view.findViewById(R.id.tv_transport_size);
            distanceText = view.findViewById(R.id.tv_distance);
            carItem = view.findViewById(R.id.item_car);
            itemLayout = view.findViewById(R.id.layout_item);
        }
    }

    /**
     * 为编辑中的运单提供的viewholder
     */
    public class EditViewHolder extends RecyclerView.ViewHolder {
        /**
         * Same views and ids as InsertViewHolder, taken from the
         * adapter_doing_transport_order_edit layout.
         */
        public IconButton closeButton;
        public IconButton saveButton;
        public AppCompatEditText sizeEdit;
        public AppCompatTextView distanceText;
        public ItemView carItem;
        public LinearLayout itemLayout;

        public EditViewHolder(View view) {
            super(view);
            closeButton = view.findViewById(R.id.btn_close);
            saveButton = view.findViewById(R.id.btn_save);
            sizeEdit = view.findViewById(R.id.tv_transport_size);
            distanceText = view.findViewById(R.id.tv_distance);
            carItem = view.findViewById(R.id.item_car);
            itemLayout = view.findViewById(R.id.layout_item);
        }
    }

    /**
     * Holder for the closing-line layout. Besides the insert row's views, it has the serial order
     * area.
     */
    public class ClosingLineViewHolder extends RecyclerView.ViewHolder {
        public IconButton closeButton;
        public IconButton saveButton;
        public FrameLayout serialOrderLayout;
        public LinearLayout itemLayout;
        public ItemView carItem;
        public AppCompatEditText sizeEdit;
        public AppCompatTextView distanceText;
        public ClosingLineViewHolder(View view) {
            super(view);
            closeButton = view.findViewById(R.id.btn_close);
            saveButton = view.findViewById(R.id.btn_save);
            serialOrderLayout = view.findViewById(R.id.layout_serial_order);
            itemLayout = view.findViewById(R.id.layout_item);
            carItem = view.findViewById(R.id.item_car);
            sizeEdit = view.findViewById(R.id.tv_transport_size);
            distanceText = view.findViewById(R.id.tv_distance);
        }
    }

    /**
     * 为已有的运单提供的viewholder
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of the read-only row. Which buttons are visible is decided anew at every bind.
         */
        public IconButton moreButton;
        public IconButton pushButton;
        public IconButton editButton;
        public IconButton finishButton;
        public AppCompatTextView transportSizeText;
        public AppCompatTextView carText;
        public AppCompatTextView statusText;
        public AppCompatTextView statusBgText;
        public LinearLayout itemLayout;

        /**
         * Resized to the screen width at each bind.
         */
        public ConstraintLayout contentLayout;
        /**
         * Delete action reached by sliding the row; a tap reports onDeleteClicked.
         */
        public AppCompatTextView deleteText;

        /**
         * Also registers the adapter as the slide listener of the row's root view. That root must
         * be a LeftSlideView, or the cast throws ClassCastException.
         */
        public NormalViewHolder(View view) {
            super(view);
            moreButton = view.findViewById(R.id.btn_more);
            pushButton = view.findViewById(R.id.btn_push);
            editButton = view.findViewById(R.id.btn_edit);
            finishButton = view.findViewById(R.id.btn_finish);
            transportSizeText = view.findViewById(R.id.tv_transport_size);
            carText = view.findViewById(R.id.tv_car);
            statusText = view.findViewById(R.id.tv_status);
            statusBgText = view.findViewById(R.id.tv_status_bg);
            itemLayout = view.findViewById(R.id.layout_item);

            contentLayout = view.findViewById(R.id.layout_content);
            deleteText = view.findViewById(R.id.tv_del);

            ((LeftSlideView)itemView).setSlidingButtonListener(TransportOrderAdapter3.this);
        }
    }

    /**
     * 子项是否还有不是关闭状态的侧拉
     */
    public Boolean isAnySlideOpen(){
        // Returns false when no row is recorded; otherwise it asks the recorded view whether its
        // menu is open.
        return openedSlideView != null ? openedSlideView.isMenuOpen() : false;
    }

    /**
     * 关闭现在的侧拉按钮
     */
    public void closeOpenedSlide() {
        ToolUtils.logError("close");
        // Closes and forgets the recorded row. With no row recorded, only the first log line is
        // written.
        if(openedSlideView != null) {
            ToolUtils.logError("close real");
            openedSlideView.closeMenu();
            openedSlideView = null;
        }
    }

    /**
     * 子项是菜单打开时，有新的打开时先关闭之前打开的那个。
     * @param menu
     */
    @Override
    public void onSlideOpened(final View menu) {
        // Locks on the class object, so the lock is shared by every adapter instance. Another open
        // row is closed first, then the new one is recorded; opening the same row again only
        // records it again.
        synchronized (TransportOrderAdapter3.class) {
            ToolUtils.logError("onMenuIsOpen close");
            if(openedSlideView != null && menu != openedSlideView) {
                closeOpenedSlide();
            }
            // The view passed in must be a LeftSlideView for this cast to succeed.
            openedSlideView = (LeftSlideView)menu;
        }
    }

    /**
     * 子项是菜单滑动时，有新的打开时先关闭之前打开的那个。
     * @param view
     */
    @Override
    public void onOtherSlideOpened(final LeftSlideView view) {
        // Called when a row is touched or moved. An open row other than the given one is closed
        // and openedSlideView is cleared, while the given row is left alone.
        synchronized (TransportOrderAdapter3.class) {
            ToolUtils.logError("onDownOrMove");
            // Nothing happens unless the recorded row still reports its menu open.
            if(isAnySlideOpen()){
                ToolUtils.logError("onDownOrMove is open");
                if(openedSlideView != view){
                    ToolUtils.logError("onDownOrMove close");
                    closeOpenedSlide();
                }
            }
        }
    }


}
