/*
 * Renders attendance rule items as a timeline in a RecyclerView, using one of two row layouts per
 * item: a pending row when the item has no punch record or its record's check status is -1, and a
 * finished row otherwise. Each shown pending row runs a once-a-second loop on the shared Handler.
 * The loop reads the server clock, compares it with the rule's time window and the last location
 * MatchResult, and restyles the punch button. Finished rows turn the record's check type, check
 * status, face check and reissue application into tags and button visibility. Taps go to one
 * OnItemClickListener, with the row position read back from view tags.
 */
package com.selrelin.jiading.ui.adapter.attendance;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.AttendanceRecord;
import com.selrelin.jiading.model.attendmanage.AttendanceRuleItem;
import com.selrelin.jiading.model.attendmanage.MatchResult;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the caller's rule list by reference, so a caller that changes that list must notify the
 * adapter itself. The view type chosen in getItemViewType and the casts in onBindViewHolder rest
 * on the same null-or-minus-one test.
 */
public class AttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate both row layouts and to read, through ToolUtils, every string resource shown
     * in a row.
     */
    private Context context;
    private List<AttendanceRuleItem> ruleItems;

    /**
     * May stay null; each click handler then does nothing.
     */
    private OnItemClickListener itemClickListener;
    /**
     * May be null. Pending rows then draw the clock and punch state once at bind time and never
     * tick again.
     */
    private Handler handler;

    /**
     * The last location match, shared by all pending rows. A holder gets a copy of this reference
     * only when it is bound, so a new value reaches rows already on screen only on their next
     * bind.
     */
    private MatchResult matchResult;

    /**
     * Must be given a non-null value before a shown pending row is bound. refreshTime reads its
     * fields on every tick that the time window check does not reject, including rules whose
     * window is "00:00" to "00:00".
     */
    public void setMatchResult(MatchResult matchResult) {
        this.matchResult = matchResult;
    }

    /**
     * A null list is replaced with an empty ArrayList, so ruleItems is not null after
     * construction; a non-null list is kept as given, not copied.
     */
    public AttendanceAdapter(Context context, List<AttendanceRuleItem> list, Handler handler) {
        this.context = context;
        if (list == null) {
            this.ruleItems = new ArrayList<>();
        } else {
            this.ruleItems = list;
        }
        this.handler = handler;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns 0 for items without a finished punch, so type 0 inflates the
        // pending layout; any other value gets the finished layout.
        if (viewType == 0) {
            return new UnstartViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_attendance_unstart_item, parent, false));
        }
        return new FinishViewHolder(LayoutInflater.from(this.context).inflate(R.layout.adapter_attendance_finish_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Disabled items stay in the list and the count but collapse to zero height and GONE, so
        // positions keep matching ruleItems indexes. The height is set on every bind because a
        // recycled holder may still carry the collapsed height of an earlier item.
        AttendanceRuleItem ruleItem = ruleItems.get(position);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (ruleItem.isEnable()) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = 0;
            holder.itemView.setVisibility(View.GONE);
        }
        holder.itemView.setLayoutParams(layoutParams);
        // The same test as getItemViewType, so this branch only receives holders built as
        // UnstartViewHolder and the cast holds while the two tests stay identical.
        if (ruleItem.getPunchDetail() == null || ruleItem.getPunchDetail().getCheckStatus() == -1) {
            UnstartViewHolder unstartViewHolder = (UnstartViewHolder) holder;
            // Timeline connectors: the first item has no line above, the last has none below, and
            // an item that is both first and last shows neither, so the dots join into one line.
            if (ruleItem.isFirstAttendance()) {
                if (ruleItem.isEndAttendance()) {
                    unstartViewHolder.lineTop.setVisibility(View.GONE);
                    unstartViewHolder.lineBottom.setVisibility(View.GONE);
                } else {
                    unstartViewHolder.lineTop.setVisibility(View.GONE);
                    unstartViewHolder.lineBottom.setVisibility(View.VISIBLE);
                }
            } else if (ruleItem.isEndAttendance()) {
                unstartViewHolder.lineTop.setVisibility(View.VISIBLE);
                unstartViewHolder.lineBottom.setVisibility(View.GONE);
            } else {
                unstartViewHolder.lineTop.setVisibility(View.VISIBLE);
                unstartViewHolder.lineBottom.setVisibility(View.VISIBLE);
            }

            // On a rest day the label has no clock time. On a working day the rule's standard time
            // is appended to the work or leave prefix.
            if (ruleItem.isRestDay()){
                if (ruleItem.isCheckIn()) {
                    unstartViewHolder.ruleTimeText.setText(ToolUtils.getStringRes(context, R.string.work_clock_in));
                } else {
                    unstartViewHolder.ruleTimeText.setText(ToolUtils.getStringRes(context, R.string.leave_clock_in));
                }
            }else {
                if (ruleItem.isCheckIn()) {
                    unstartViewHolder.ruleTimeText.setText(ToolUtils.getStringRes(context, R.string.work_time) + ruleItem.getStandardTime());
                } else {
                    unstartViewHolder.ruleTimeText.setText(ToolUtils.getStringRes(context, R.string.leave_time) + ruleItem.getStandardTime());
                }
            }


            // The layout is re-enabled on every bind because refreshTime, through
            // setLocationState, may disable it. refreshTime then sets the state for the current
            // time on every tick.
            unstartViewHolder.statusLayout.setEnabled(true);

            // A pending row that must not show its controls stops its refresh loop, so the holder
            // no longer updates the hidden views every second.
            if (!ruleItem.isNeedShow()){
                if (handler != null) {
                    handler.removeCallbacks(unstartViewHolder.refreshRunnable);
                }
                unstartViewHolder.statusLayout.setVisibility(View.GONE);
                unstartViewHolder.tipLayout.setVisibility(View.GONE);
                unstartViewHolder.addressText.setVisibility(View.GONE);
            }else {
                unstartViewHolder.statusLayout.setVisibility(View.VISIBLE);
                unstartViewHolder.tipLayout.setVisibility(View.VISIBLE);
                unstartViewHolder.addressText.setVisibility(View.VISIBLE);
                // The match result is handed over before bindRuleItem, because bindRuleItem runs
                // refreshTime at once and that reads it.
                unstartViewHolder.setMatchResult(matchResult);
                unstartViewHolder.bindRuleItem(ruleItem);
                // The position is stored as an Integer tag, which handlePunchClick casts back.
                // The listener is attached even while disabled, since a later tick may enable it.
                unstartViewHolder.statusLayout.setTag(position);
                unstartViewHolder.statusLayout.setOnClickListener(this::handlePunchClick);

                // Re-locate and rectification taps carry no position, since the matching listener
                // methods take none.
                unstartViewHolder.reLocateButton.setOnClickListener(this::handleReLocateClick);
                unstartViewHolder.attendanceRectButton.setOnClickListener(this::handleRectClick);
            }
            // Keeps the pending path out of the finished-row code below, which would cast this
            // holder to FinishViewHolder.
            return;
        }
        FinishViewHolder finishViewHolder = (FinishViewHolder) holder;
        if (ruleItem.isFirstAttendance()) {
            if (ruleItem.isEndAttendance()) {
                finishViewHolder.lineTop.setVisibility(View.GONE);
                finishViewHolder.lineBottom.setVisibility(View.GONE);
            } else {
                finishViewHolder.lineTop.setVisibility(View.GONE);
                finishViewHolder.lineBottom.setVisibility(View.VISIBLE);
            }
        } else if (ruleItem.isEndAttendance()) {
            finishViewHolder.lineTop.setVisibility(View.VISIBLE);
            finishViewHolder.lineBottom.setVisibility(View.GONE);
        } else {
            finishViewHolder.lineTop.setVisibility(View.VISIBLE);
            finishViewHolder.lineBottom.setVisibility(View.VISIBLE);
        }
        // Same label rule as the pending row: no time on a rest day, the standard time appended
        // otherwise.
        if (ruleItem.isRestDay()){
            if (ruleItem.isCheckIn()) {
                finishViewHolder.ruleTimeText.setText(ToolUtils.getStringRes(context, R.string.work_clock_in));
            } else {
                finishViewHolder.ruleTimeText.setText(ToolUtils.getStringRes(context, R.string.leave_clock_in));
            }
        }else {
            if (ruleItem.isCheckIn()) {
                finishViewHolder.ruleTimeText.setText(ToolUtils.getStringRes(context, R.string.work_time) + ruleItem.getStandardTime());
            } else {
                finishViewHolder.ruleTimeText.setText(ToolUtils.getStringRes(context, R.string.leave_time) + ruleItem.getStandardTime());
            }
        }

        // Not null here, since the branch above returns for items whose punch detail is null or
        // whose status is -1.
        AttendanceRecord record = ruleItem.getPunchDetail();

        // A recycled finished holder may carry views hidden by an earlier item. Every view is made
        // visible first, and each case below hides the ones it does not use.
        finishViewHolder.showAllViews();
        finishViewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_replace) + "》");

        // Check types 0 and 10 change the row here only for status 11 without a reissue
        // application. The row is then cut down to the type tag with the shortage text and the
        // repair button. Other statuses under these types keep what showAllViews set, until the
        // reissue block below.
        if (record.getCheckType() == 0 || record.getCheckType() == 10) {
            if (record.getCheckStatus() == 11) {
                if (!record.isReissueCard()) {
                    finishViewHolder.timeText.setVisibility(View.GONE);
                    finishViewHolder.statusText.setVisibility(View.GONE);
                    finishViewHolder.faceStatusText.setVisibility(View.GONE);
                    finishViewHolder.addressText.setVisibility(View.GONE);
                    finishViewHolder.updateButton.setVisibility(View.GONE);
                    finishViewHolder.headImage.setVisibility(View.GONE);
                    finishViewHolder.setTypeText(1, ToolUtils.getStringRes(context, R.string.clock_shortage));
                    finishViewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_replace) + "》");
                }
            }
        } else if (record.getCheckType() == 1) {
            // Type 1 hides the type tag and shows time, status, face result, address and captured
            // image. Statuses 1 and 5 get the normal style (state 0). Every other status,
            // including unlisted ones, gets the error style (state 1).
            finishViewHolder.typeText.setVisibility(View.GONE);
            finishViewHolder.timeText.setText(record.getCheckTime());
            if (record.getCheckStatus() == 1) {
                finishViewHolder.setStatusText(0, ToolUtils.getStringRes(context, R.string.normal));
            } else if (record.getCheckStatus() == 2) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.late));
            } else if (record.getCheckStatus() == 3) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.seriously_late));
            } else if (record.getCheckStatus() == 4) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.absenteeism));
            } else if (record.getCheckStatus() == 5) {
                finishViewHolder.setStatusText(0, ToolUtils.getStringRes(context, R.string.normal));
            } else if (record.getCheckStatus() == 6) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.leave_early));
            } else if (record.getCheckStatus() == 10) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.abnormal));
            } else if (record.getCheckStatus() == 11) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.clock_shortage));
            } else {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.noknown));
            }

            // The face tag appears only when the record needs a face check: state 0 for a pass,
            // state 1 for a failure.
            if (record.isNeedFaceCheck()) {
                if (record.isFaceCheck()) {
                    finishViewHolder.setFaceStatusText(0, ToolUtils.getStringRes(context, R.string.face_recognized));
                } else {
                    finishViewHolder.setFaceStatusText(1, ToolUtils.getStringRes(context, R.string.face_norecognized));
                }
            } else {
                finishViewHolder.faceStatusText.setVisibility(View.GONE);
            }

            finishViewHolder.addressText.setText(record.getAddressDetail());
            // An empty image path hides the picture. Otherwise GlideHelper loads it into headImage
            // and is passed a loading drawable and a default drawable.
            if (TextUtils.isEmpty(record.getCheckImg())) {
                finishViewHolder.headImage.setVisibility(View.GONE);
            } else {
                GlideHelper.loadCertificate(context, record.getCheckImg(), finishViewHolder.headImage, R.mipmap.attendance_head_img_load, R.mipmap.attendance_head_img_default);
            }
        } else if (record.getCheckType() == 2) {
            // Type 2 shows the same fields as type 1, but keeps a type tag in style 2. The repair
            // button hidden here is made visible again for this type by the button block further
            // down.
            finishViewHolder.repairButton.setVisibility(View.GONE);
            finishViewHolder.timeText.setText(record.getCheckTime());
            finishViewHolder.setTypeText(2, ToolUtils.getStringRes(context, R.string.field_personnel));
            if (record.getCheckStatus() == 1) {
                finishViewHolder.setStatusText(0, ToolUtils.getStringRes(context, R.string.normal));
            } else if (record.getCheckStatus() == 2) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.late));
            } else if (record.getCheckStatus() == 3) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.seriously_late));
            } else if (record.getCheckStatus() == 4) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.absenteeism));
            } else if (record.getCheckStatus() == 5) {
                finishViewHolder.setStatusText(0, ToolUtils.getStringRes(context, R.string.normal));
            } else if (record.getCheckStatus() == 6) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.leave_early));
            } else if (record.getCheckStatus() == 10) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.abnormal));
            } else if (record.getCheckStatus() == 11) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.clock_shortage));
            } else {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.noknown));
            }
            if (record.isNeedFaceCheck()) {
                if (record.isFaceCheck()) {
                    finishViewHolder.setFaceStatusText(0, ToolUtils.getStringRes(context, R.string.face_recognized));
                } else {
                    finishViewHolder.setFaceStatusText(1, ToolUtils.getStringRes(context, R.string.face_norecognized));
                }
            } else {
                finishViewHolder.faceStatusText.setVisibility(View.GONE);
            }
            finishViewHolder.addressText.setText(record.getAddressDetail());
            if (TextUtils.isEmpty(record.getCheckImg())) {
                finishViewHolder.headImage.setVisibility(View.GONE);
            } else {
                GlideHelper.loadCertificate(context, record.getCheckImg(), finishViewHolder.headImage, R.mipmap.attendance_head_img_load, R.mipmap.attendance_head_img_default);
            }

        } else if (record.getCheckType() == 4) {
            // Type 4 shows only time, a type tag and a fixed normal status, and hides face,
            // address and image. Its repair button stays hidden, because the button block below
            // does not show it for this type; only the reissue block can.
            finishViewHolder.repairButton.setVisibility(View.GONE);
            finishViewHolder.timeText.setText(record.getCheckTime());
            finishViewHolder.setTypeText(0, ToolUtils.getStringRes(context, R.string.vacation));
            finishViewHolder.setStatusText(0, ToolUtils.getStringRes(context, R.string.normal));
            finishViewHolder.faceStatusText.setVisibility(View.GONE);
            finishViewHolder.addressText.setVisibility(View.GONE);
            finishViewHolder.headImage.setVisibility(View.GONE);
        } else if (record.getCheckType() == 5) {
            // Type 5 differs from type 1 in two ways: it keeps the type tag, labelled normal, and
            // it maps status 1 to the business-out text instead of the normal one.
            finishViewHolder.repairButton.setVisibility(View.GONE);
            finishViewHolder.timeText.setText(record.getCheckTime());
            finishViewHolder.setTypeText(0, ToolUtils.getStringRes(context, R.string.normal));
            if (record.getCheckStatus() == 1) {
                finishViewHolder.setStatusText(0, ToolUtils.getStringRes(context, R.string.business_out));
            } else if (record.getCheckStatus() == 2) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.late));
            } else if (record.getCheckStatus() == 3) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.seriously_late));
            } else if (record.getCheckStatus() == 4) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.absenteeism));
            } else if (record.getCheckStatus() == 5) {
                finishViewHolder.setStatusText(0, ToolUtils.getStringRes(context, R.string.normal));
            } else if (record.getCheckStatus() == 6) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.leave_early));
            } else if (record.getCheckStatus() == 10) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.abnormal));
            } else if (record.getCheckStatus() == 11) {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.clock_shortage));
            } else {
                finishViewHolder.setStatusText(1, ToolUtils.getStringRes(context, R.string.noknown));
            }

            if (record.isNeedFaceCheck()) {
                if (record.isFaceCheck()) {
                    finishViewHolder.setFaceStatusText(0, ToolUtils.getStringRes(context, R.string.face_recognized));
                } else {
                    finishViewHolder.setFaceStatusText(1, ToolUtils.getStringRes(context, R.string.face_norecognized));
                }
            } else {
                finishViewHolder.faceStatusText.setVisibility(View.GONE);
            }

            finishViewHolder.addressText.setText(record.getAddressDetail());
            if (TextUtils.isEmpty(record.getCheckImg())) {
                finishViewHolder.headImage.setVisibility(View.GONE);
            } else {
                GlideHelper.loadCertificate(context, record.getCheckImg(), finishViewHolder.headImage, R.mipmap.attendance_head_img_load, R.mipmap.attendance_head_img_default);
            }
        } else {
            // Any other check type blanks the time and hides every tag, the address and the image.
            // The buttons keep the visibility set above.
            finishViewHolder.timeText.setText("");
            finishViewHolder.typeText.setVisibility(View.GONE);
            finishViewHolder.statusText.setVisibility(View.GONE);
            finishViewHolder.faceStatusText.setVisibility(View.GONE);
            finishViewHolder.addressText.setVisibility(View.GONE);
            finishViewHolder.headImage.setVisibility(View.GONE);
        }

        // Button rules for types 1, 2, 4 and 5. A punch counts as successful only for status 1 or
        // 5. It counts as matching unless a required face check failed. Types 0, 10 and unknown
        // types skip this block.
        if (record.getCheckType() == 1 || record.getCheckType() == 2 || record.getCheckType() == 4 || record.getCheckType() == 5) {
            boolean isSuccess = false;
            if (record.getCheckStatus() == 1 || record.getCheckStatus() == 5 ) {
                isSuccess = true;
            }
            boolean isSame = true;
            if (record.isNeedFaceCheck()) {
                if (!record.isFaceCheck()) {
                    isSame = false;
                }
            }

            boolean isSingle = false;

            // The update button is offered only on the latest finished punch. hasSingleRecordFrom
            // is true when this item is the only finished one from here to the end of the list.
            if (hasSingleRecordFrom(position)) {
                isSingle = true;
            }

            if (isSingle) {
                // Times are compared as zero-padded "HH:mm" strings, so text order matches clock
                // order; for example "08:59" sorts before "09:00". Inside the begin–end window the
                // update button shows, outside it the button hides.
                String currentTime = DateUtils.format2(AppConfig.getServerDate(), "HH:mm");
                if (currentTime.compareTo(ruleItem.getBeginTime()) < 0 || currentTime.compareTo(ruleItem.getEndTime()) > 0) {
                    finishViewHolder.updateButton.setVisibility(View.GONE);
                    // The repair choice is the same in all three branches: always shown for type
                    // 2, shown for types 1 and 5 only when the punch was not successful or the
                    // face check failed, and hidden for type 4. For example, type 1 with status 2
                    // gives isSuccess false, so repair shows.
                    if (record.getCheckType() == 2) {
                        finishViewHolder.repairButton.setVisibility(View.VISIBLE);
                    } else if ((record.getCheckType() == 1 || record.getCheckType() == 5) && (!isSuccess || !isSame)) {
                        finishViewHolder.repairButton.setVisibility(View.VISIBLE);
                    } else {
                        finishViewHolder.repairButton.setVisibility(View.GONE);
                    }
                } else {
                    finishViewHolder.updateButton.setVisibility(View.VISIBLE);
                    if (record.getCheckType() == 2) {
                        finishViewHolder.repairButton.setVisibility(View.VISIBLE);
                    } else if ((record.getCheckType() == 1 || record.getCheckType() == 5) && (!isSuccess || !isSame)) {
                        finishViewHolder.repairButton.setVisibility(View.VISIBLE);
                    } else {
                        finishViewHolder.repairButton.setVisibility(View.GONE);
                    }
                }
            } else {
                finishViewHolder.updateButton.setVisibility(View.GONE);
                if (record.getCheckType() == 2) {
                    finishViewHolder.repairButton.setVisibility(View.VISIBLE);
                } else if ((record.getCheckType() == 1 || record.getCheckType() == 5) && (!isSuccess || !isSame)) {
                    finishViewHolder.repairButton.setVisibility(View.VISIBLE);
                } else {
                    finishViewHolder.repairButton.setVisibility(View.GONE);
                }
            }
        }

        if (record.isReissueCard()) {//已经在补卡申请
            // A reissue application overrides the buttons chosen above. For types other than 0 and
            // 10 the punch details stay and the repair button is relabelled. Apply statuses 0 and
            // 1 also replace the time with the application time. An apply status other than -1, 0
            // or 1 changes nothing.
            if (record.getCheckType() != 0 && record.getCheckType() != 10) {
                if (record.getApplyStatus() == -1) {
                    finishViewHolder.updateButton.setVisibility(View.GONE);
                    finishViewHolder.repairButton.setVisibility(View.VISIBLE);
                    finishViewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_clock_rejected) + "》");
                } else if (record.getApplyStatus() == 0) {
                    finishViewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_clock_under_approval) + "》");
                    finishViewHolder.repairButton.setVisibility(View.VISIBLE);
                    finishViewHolder.timeText.setText(record.getApplyTime());
                } else if (record.getApplyStatus() == 1) {
                    finishViewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_clock_under_passed) + "》");
                    finishViewHolder.repairButton.setVisibility(View.VISIBLE);
                    finishViewHolder.timeText.setText(record.getApplyTime());
                }
            } else {
                // For types 0 and 10, each of the apply statuses -1, 0 and 1 cuts the row down to
                // the application time and the relabelled repair button; they differ only in the
                // button text.
                if (record.getApplyStatus() == -1) {
                    //已驳回
                    finishViewHolder.typeText.setVisibility(View.GONE);
                    finishViewHolder.statusText.setVisibility(View.GONE);
                    finishViewHolder.faceStatusText.setVisibility(View.GONE);
                    finishViewHolder.addressText.setVisibility(View.GONE);
                    finishViewHolder.updateButton.setVisibility(View.GONE);
                    finishViewHolder.headImage.setVisibility(View.GONE);

                    finishViewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_clock_rejected) + "》");
                    finishViewHolder.timeText.setText(record.getApplyTime());
                } else if (record.getApplyStatus() == 0) {
                    // 审核中
                    finishViewHolder.typeText.setVisibility(View.GONE);
                    finishViewHolder.statusText.setVisibility(View.GONE);
                    finishViewHolder.faceStatusText.setVisibility(View.GONE);
                    finishViewHolder.addressText.setVisibility(View.GONE);
                    finishViewHolder.updateButton.setVisibility(View.GONE);
                    finishViewHolder.headImage.setVisibility(View.GONE);

                    finishViewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_clock_under_approval) + "》");
                    finishViewHolder.timeText.setText(record.getApplyTime());
                } else if (record.getApplyStatus() == 1) {
                    // 已通过
                    finishViewHolder.typeText.setVisibility(View.GONE);
                    finishViewHolder.statusText.setVisibility(View.GONE);
                    finishViewHolder.faceStatusText.setVisibility(View.GONE);
                    finishViewHolder.addressText.setVisibility(View.GONE);
                    finishViewHolder.updateButton.setVisibility(View.GONE);
                    finishViewHolder.headImage.setVisibility(View.GONE);

                    finishViewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_clock_under_passed) + "》");
                    finishViewHolder.timeText.setText(record.getApplyTime());
                }
            }
        }

        // Must run after every visibility change above, since it sets the two container layouts
        // from the final state of the tags and buttons.
        finishViewHolder.updateButtonVisibility();

        // The tags hold the position from this bind, which the click handlers cast back to an int.
        // Listeners are set on every bind because holders are reused across positions.
        finishViewHolder.updateButton.setTag(position);
        finishViewHolder.updateButton.setOnClickListener(this::handleUpdateClick);
        finishViewHolder.repairButton.setTag(position);
        finishViewHolder.repairButton.setOnClickListener(this::handleRepairClick);
    }

    /**
     * Sends the tagged position with a status argument of 0; a null listener drops the tap.
     */
    private void handlePunchClick(View v){
        if (itemClickListener != null) {
            int position = (Integer) v.getTag();
            itemClickListener.onPunchClick(position, 0);
        }
    }
    /**
     * Forwards the tap without a position; ignored when no listener is set.
     */
    private void handleReLocateClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onReLocateClick();
        }
    }

    private void handleRectClick(View v){
        if (itemClickListener != null) {
            itemClickListener.onAttendanceRectClick();
        }
    }

    /**
     * Same tag-to-position path as handlePunchClick, routed to onUpdateClick.
     */
    private void handleUpdateClick(View v) {
        if (itemClickListener != null) {
            int position = (Integer) v.getTag();
            itemClickListener.onUpdateClick(position, 0);
        }
    }

    /**
     * Same tag-to-position path as handlePunchClick, routed to onRepairClick.
     */
    private void handleRepairClick(View v) {
        if (itemClickListener != null) {
            int position = (Integer) v.getTag();
            itemClickListener.onRepairClick(position, 0);
        }
    }


    /**
     * Counts finished items (punch detail present, status not -1) from currentPosition to the end
     * of the list, and is true only for a count of exactly one. With finished items at 0 and 1 and
     * a pending item at 2, position 0 counts 2 and gives false; position 1 counts 1 and gives
     * true. Items before currentPosition are never checked.
     */
    private boolean hasSingleRecordFrom(int currentPosition) {
        if (ruleItems == null) {
            return false;
        }
        int recordCount = 0;
        for (int i = currentPosition; i < ruleItems.size(); i++) {
            AttendanceRuleItem item = ruleItems.get(i);
            if (item.getPunchDetail() != null && item.getPunchDetail().getCheckStatus() != -1) {
                recordCount++;
            }
        }
        return recordCount == 1;
    }

    /**
     * Returns the list size, including disabled items that bind at zero height; 0 for a null list.
     */
    @Override
    public int getItemCount() {
        if (ruleItems == null) {
            return 0;
        }
        return ruleItems.size();
    }

    /**
     * Type 0 for items with no punch detail or a check status of -1, type 1 for all others.
     * onBindViewHolder repeats this test to choose its cast, so a change here must be matched
     * there.
     */
    @Override
    public int getItemViewType(int position) {
        AttendanceRuleItem ruleItem = ruleItems.get(position);
        if (ruleItem.getPunchDetail() == null || ruleItem.getPunchDetail().getCheckStatus() == -1) {
            return 0;
        }
        return 1;
    }

    /**
     * Holder for a pending row. As an inner class it reads the adapter's context and handler. It
     * keeps the bound rule item and a Runnable that drives refreshTime.
     */
    public class UnstartViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView timelineDot;
        public View lineBottom;
        public View lineTop;
        public AppCompatTextView ruleTimeText;

        public AppCompatTextView statusText;
        public AppCompatTextView timeText;
        public ConstraintLayout statusLayout;

        public AppCompatImageView tipIcon;
        public AppCompatTextView tipText;
        public ConstraintLayout tipLayout;

        public AppCompatTextView addressText;
        public AppCompatTextView reLocateButton;
        public AppCompatTextView attendanceRectButton;

        /**
         * Set only by bindRuleItem. refreshTime dereferences it, so the loop must not start before
         * a bind.
         */
        private AttendanceRuleItem ruleItem;

        /**
         * Built once per holder so that removeCallbacks matches the exact instance that
         * postDelayed queued.
         */
        private Runnable refreshRunnable;

        /**
         * The adapter's match result as it was at bind time; later adapter updates reach this
         * holder only through a new bind.
         */
        public MatchResult matchResult;

        public UnstartViewHolder(@NonNull View itemView) {
            super(itemView);
            this.timelineDot = itemView.findViewById(R.id.iv_line_round);
            this.lineBottom = itemView.findViewById(R.id.iv_line);
            this.lineTop = itemView.findViewById(R.id.iv_line_top);
            this.ruleTimeText = itemView.findViewById(R.id.tv_attendance_rule_time);

            this.statusText = itemView.findViewById(R.id.tv_attendance_status);
            this.timeText = itemView.findViewById(R.id.tv_attendance_time);
            this.statusLayout = itemView.findViewById(R.id.layout_attendance_status);

            this.tipIcon = itemView.findViewById(R.id.iv_attendance_tip_icon);
            this.tipText = itemView.findViewById(R.id.tv_attendance_tip);
            this.tipLayout = itemView.findViewById(R.id.layout_attendance_status_tip);

            this.addressText = itemView.findViewById(R.id.tv_address);
            this.reLocateButton = itemView.findViewById(R.id.btn_re_location);
            this.attendanceRectButton = itemView.findViewById(R.id.btn_attendance_rect);

            this.refreshRunnable = new Runnable() {
                @Override
                public void run() {
                    refreshTime();
                }
            };
        }

        /**
         * An abnormal state disables the punch layout, so it ignores taps until a later tick
         * enables it again.
         */
        public void setLocationState(boolean isNormal, String errorText) {
            // The normal state re-enables the layout and shows the address and the re-locate
            // button. The abnormal state hides both and puts the given error text in the tip.
            if (isNormal) {
                this.statusLayout.setBackgroundResource(R.mipmap.icon_attendance_normal);
                this.statusLayout.setEnabled(true);
                this.tipIcon.setImageResource(R.mipmap.icon_attendance_tip_normal);
                this.statusText.setText(ToolUtils.getStringRes(context, R.string.normal_clock_in));
                this.tipText.setText(ToolUtils.getStringRes(context, R.string.check_in_rance));
                this.reLocateButton.setVisibility(View.VISIBLE);
                this.addressText.setVisibility(View.VISIBLE);
            } else {
                this.statusLayout.setBackgroundResource(R.mipmap.icon_attendance_disable);
                this.statusLayout.setEnabled(false);
                this.tipIcon.setImageResource(R.mipmap.icon_attendance_tip_error);
                this.statusText.setText(ToolUtils.getStringRes(context, R.string.unable_to_punch));
                this.tipText.setText(errorText);
                this.reLocateButton.setVisibility(View.GONE);
                this.addressText.setVisibility(View.GONE);
            }
        }

        /**
         * Only styles the button text, background and tip; it leaves the enabled state alone, so
         * refreshTime calls it after setLocationState(true, ...). State 1 uses the error
         * background, state 2 the out background with the error tip icon and another tip text, and
         * any other value the normal look.
         */
        public void setPunchState(int state, String text) {
            this.statusText.setText(text);
            if (state == 1) {
                this.statusLayout.setBackgroundResource(R.mipmap.icon_attendance_error);
                this.tipIcon.setImageResource(R.mipmap.icon_attendance_tip_normal);
                this.tipText.setText(ToolUtils.getStringRes(context, R.string.check_in_rance));
            } else if (state == 2) {
                this.statusLayout.setBackgroundResource(R.mipmap.icon_attendance_out);
                this.tipIcon.setImageResource(R.mipmap.icon_attendance_tip_error);
                this.tipText.setText(ToolUtils.getStringRes(context, R.string.no_check_in_rance));
            } else {
                this.statusLayout.setBackgroundResource(R.mipmap.icon_attendance_normal);
                this.tipIcon.setImageResource(R.mipmap.icon_attendance_tip_normal);
                this.tipText.setText(ToolUtils.getStringRes(context, R.string.check_in_rance));
            }

        }

        /**
         * Removes any tick still queued from an earlier bind before starting a new one, so a
         * rebound holder does not run two loops. refreshTime runs at once, so the row is correct
         * before the first second passes.
         */
        public void bindRuleItem(AttendanceRuleItem ruleItem) {
            this.ruleItem = ruleItem;
            if (handler != null) {
                handler.removeCallbacks(this.refreshRunnable);
            }
            refreshTime();
        }

        public void setMatchResult(MatchResult matchResult){
            this.matchResult = matchResult;
        }

        // Reschedules itself every second to keep the clock and punch state current
        private void refreshTime() {
            // The next tick is posted before any work, so the once-a-second loop continues even
            // when this method returns early below. Only a new bind removes the pending
            // callback.
            if (handler != null) {
                handler.postDelayed(this.refreshRunnable, 1000);
            }
            // The server date, not the device clock, drives both the clock on screen and the
            // window checks. The clock shows seconds, while the comparisons use the "HH:mm" form.
            String currentTimeText = DateUtils.format2(AppConfig.getServerDate(), "HH:mm:ss");
            this.timeText.setText(currentTimeText);
            String currentTime = DateUtils.format2(AppConfig.getServerDate(), "HH:mm");
            // A rule whose begin and end are both "00:00" has no window. It is treated as open and
            // goes on to the location and lateness checks below.
            if ("00:00".equals(ruleItem.getBeginTime()) && "00:00".equals(ruleItem.getEndTime())) {
                setLocationState(true, "");
            } else if (currentTime.compareTo(ruleItem.getBeginTime()) < 0 || currentTime.compareTo(ruleItem.getEndTime()) > 0) {
                // Outside the window the button is disabled with a message ending in the begin
                // time when it is too early, or the end time when it is too late; the wording
                // differs for check-in and check-out. For example, begin "08:00" and current
                // "07:30" give "07:30" < "08:00", so the too-early text with "08:00" appended is
                // shown.
                if (ruleItem.isCheckIn()) {
                    if (currentTime.compareTo(ruleItem.getBeginTime()) < 0) {
                        setLocationState(false, ToolUtils.getStringRes(context, R.string.admin_set_check_time) + ruleItem.getBeginTime());
                    } else {
                        setLocationState(false, ToolUtils.getStringRes(context, R.string.admin_set_work_latest_check_time) + ruleItem.getEndTime());
                    }
                } else {
                    if (currentTime.compareTo(ruleItem.getBeginTime()) < 0) {
                        setLocationState(false, ToolUtils.getStringRes(context, R.string.admin_set_leave_early_check_time) + ruleItem.getBeginTime());
                    } else {
                        setLocationState(false, ToolUtils.getStringRes(context, R.string.admin_set_leave_latest_check_time) + ruleItem.getEndTime());
                    }
                }
                return;
            } else {
                // When outside punching is not allowed and the location did not match, the button
                // is disabled and the lateness checks below are skipped.
                if (!ruleItem.isEnableOutside()) {
                    if (!matchResult.result) {
                        setLocationState(false, ToolUtils.getStringRes(context, R.string.admin_no_can_field_check));
                        return;
                    }
                }
                setLocationState(true, "");
            }

            // From here setPunchState overrides the status text and background that
            // setLocationState(true, ...) set. A matched location shows the resolved address. An
            // unmatched one shows longitude and latitude to six decimal places.
            if (matchResult.result) {
                this.addressText.setText(matchResult.address);
                // Check-in thresholds are tested in order. On or before the compare time is
                // normal. After the absenteeism time is tested before warning-late, so a time past
                // both shows the absenteeism text. After warning-late shows the second late text,
                // and anything else shows the plain late text. With compare "09:00", warning
                // "09:30" and absenteeism "10:00", "09:45" lands in the warning-late branch.
                if (ruleItem.isCheckIn()) {
                    if (currentTime.compareTo(ruleItem.getCompareTime()) <= 0) {
                        setPunchState(0, ToolUtils.getStringRes(context, R.string.normal_clock_in));
                    } else if (currentTime.compareTo(ruleItem.getAbsenteeismTime()) > 0) {
                        setPunchState(1, ToolUtils.getStringRes(context, R.string.clock_out_absenteeism));
                    } else if (currentTime.compareTo(ruleItem.getWaringLateTime()) > 0) {
                        setPunchState(1, ToolUtils.getStringRes(context, R.string.clock_out_lateness));
                    } else {
                        setPunchState(1, ToolUtils.getStringRes(context, R.string.clock_in_late));
                    }
                } else {
                    // Check-out is normal at or after the compare time and early before it; there
                    // are no further thresholds.
                    if (currentTime.compareTo(ruleItem.getCompareTime()) >= 0) {
                        setPunchState(0, ToolUtils.getStringRes(context, R.string.normal_clock_in));
                    } else {
                        setPunchState(1, ToolUtils.getStringRes(context, R.string.clock_in_early));
                    }
                }
            } else {
                this.addressText.setText(ToolUtils.getStringRes(context, R.string.longitude) + "：" + NumberUtils.format(matchResult.lng, 6) + ToolUtils.getStringRes(context, R.string.latitude) + " ：" + NumberUtils.format(matchResult.lat, 6));
                // With an unmatched location, items whose isEvection is true keep styles 0 and 1
                // with business-trip texts. All other items use style 2 for every outcome. Both
                // follow the same threshold order as the matched branch.
                if (ruleItem.isEvection()) {
                    if (ruleItem.isCheckIn()) {
                        if (currentTime.compareTo(ruleItem.getCompareTime()) <= 0) {
                            setPunchState(0, ToolUtils.getStringRes(context, R.string.business_card));
                        } else if (currentTime.compareTo(ruleItem.getAbsenteeismTime()) > 0) {
                            setPunchState(1, ToolUtils.getStringRes(context, R.string.business_punching_absenteeism_clock));
                        } else if (currentTime.compareTo(ruleItem.getWaringLateTime()) > 0) {
                            setPunchState(1, ToolUtils.getStringRes(context, R.string.business_serious_late_trip) + "\n" + ToolUtils.getStringRes(context, R.string.clock_in));
                        } else {
                            setPunchState(1, ToolUtils.getStringRes(context, R.string.clock_in_late_business_trip));
                        }
                    } else {
                        if (currentTime.compareTo(ruleItem.getCompareTime()) >= 0) {
                            setPunchState(0, ToolUtils.getStringRes(context, R.string.business_card));
                        } else {
                            setPunchState(1, ToolUtils.getStringRes(context, R.string.clock_in_early_trip));
                        }
                    }
                } else {
                    if (ruleItem.isCheckIn()) {
                        if (currentTime.compareTo(ruleItem.getCompareTime()) <= 0) {
                            setPunchState(2, ToolUtils.getStringRes(context, R.string.field_clock_in));
                        } else if (currentTime.compareTo(ruleItem.getAbsenteeismTime()) > 0) {
                            setPunchState(2, ToolUtils.getStringRes(context, R.string.clock_in_absenteeism));
                        } else if (currentTime.compareTo(ruleItem.getWaringLateTime()) > 0) {
                            setPunchState(2, ToolUtils.getStringRes(context, R.string.serious_late_field_work) + "\n" + ToolUtils.getStringRes(context, R.string.clock_in));
                        } else {
                            setPunchState(2, ToolUtils.getStringRes(context, R.string.clock_in_late_field_work));
                        }
                    } else {
                        if (currentTime.compareTo(ruleItem.getCompareTime()) >= 0) {
                            setPunchState(2, ToolUtils.getStringRes(context, R.string.field_clock_in));
                        } else {
                            setPunchState(2, ToolUtils.getStringRes(context, R.string.clock_out_early_field_work));
                        }
                    }
                }
            }
        }
    }

    /**
     * Holder for a finished row. It only holds views and styling helpers; onBindViewHolder decides
     * everything it shows.
     */
    public class FinishViewHolder extends RecyclerView.ViewHolder {

        public View lineTop;
        public View lineBottom;
        public AppCompatImageView timelineDot;
        public AppCompatTextView ruleTimeText;

        public LinearLayout statusLayout;
        public AppCompatTextView timeText;
        public AppCompatTextView typeText;
        public AppCompatTextView statusText;
        public AppCompatTextView faceStatusText;

        public AppCompatTextView addressText;
        public AppCompatTextView updateButton;
        public AppCompatTextView repairButton;
        public AppCompatImageView headImage;

        public LinearLayout buttonLayout;

        public FinishViewHolder(@NonNull View itemView) {
            super(itemView);
            this.timelineDot = itemView.findViewById(R.id.iv_line_round);
            this.lineBottom = itemView.findViewById(R.id.iv_line);
            this.lineTop = itemView.findViewById(R.id.iv_line_top);
            this.ruleTimeText = itemView.findViewById(R.id.tv_attendance_rule_time);
            this.timeText = itemView.findViewById(R.id.tv_attendance_time);
            this.typeText = itemView.findViewById(R.id.tv_attendance_type);
            this.statusText = itemView.findViewById(R.id.tv_attendance_status);
            this.faceStatusText = itemView.findViewById(R.id.tv_attendance_face_status);
            this.addressText = itemView.findViewById(R.id.tv_address);
            this.updateButton = itemView.findViewById(R.id.btn_update_attendance);
            this.repairButton = itemView.findViewById(R.id.btn_repair_attendance);
            this.headImage = itemView.findViewById(R.id.iv_head_img);
            this.statusLayout = itemView.findViewById(R.id.layout_status);
            this.buttonLayout = itemView.findViewById(R.id.layout_btn);
        }

        public void setTypeText(int state, String text) {
            applyStatusStyle(this.typeText, state, text);
        }

        public void setStatusText(int state, String text) {
            applyStatusStyle(this.statusText, state, text);
        }

        public void setFaceStatusText(int state, String text) {
            applyStatusStyle(this.faceStatusText, state, text);
        }

        /**
         * States 1 and 2 each pair a background drawable with a fixed ARGB text color. Any other
         * state, including 0, gets the normal drawable and color.
         */
        private void applyStatusStyle(AppCompatTextView textView, int state, String text) {
            if (state == 1) {
                textView.setBackgroundResource(R.drawable.attendance_status_error);
                textView.setText(text);
                textView.setTextColor(0xFFF5A623);
            } else if (state == 2) {
                textView.setBackgroundResource(R.drawable.attendance_status_other);
                textView.setText(text);
                textView.setTextColor(0xFF36CB9C);
            } else {
                textView.setBackgroundResource(R.drawable.attendance_status_normal);
                textView.setText(text);
                textView.setTextColor(0xFF55A3F4);
            }
        }

        /**
         * Resets every optional view to VISIBLE. onBindViewHolder calls it before hiding views per
         * record, so no visibility carries over from a recycled holder.
         */
        public void showAllViews(){
            this.timeText.setVisibility(View.VISIBLE);
            this.typeText.setVisibility(View.VISIBLE);
            this.statusText.setVisibility(View.VISIBLE);
            this.faceStatusText.setVisibility(View.VISIBLE);
            this.addressText.setVisibility(View.VISIBLE);
            this.repairButton.setVisibility(View.VISIBLE);
            this.updateButton.setVisibility(View.VISIBLE);
            this.headImage.setVisibility(View.VISIBLE);
            this.statusLayout.setVisibility(View.VISIBLE);
            this.buttonLayout.setVisibility(View.VISIBLE);
        }

        /**
         * Hides the status area when none of the type, status and face tags is visible. The second
         * test sets the button area's final visibility: shown only while the repair or update
         * button is visible.
         */
        public void updateButtonVisibility(){
            if (this.typeText.getVisibility() == View.VISIBLE || this.statusText.getVisibility() == View.VISIBLE || this.faceStatusText.getVisibility() == View.VISIBLE){
                this.buttonLayout.setVisibility(View.VISIBLE);
            }else {
                this.statusLayout.setVisibility(View.GONE);
            }

            if (this.repairButton.getVisibility() == View.VISIBLE || this.updateButton.getVisibility() == View.VISIBLE){
                this.buttonLayout.setVisibility(View.VISIBLE);
            }else {
                this.buttonLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null turns every row tap into a no-op.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Callbacks for row taps. This adapter always passes 0 as the status argument, and the
     * position is the value tagged at the last bind.
     */
    public interface OnItemClickListener {

        void onPunchClick(int position, int status);
        void onUpdateClick(int position, int status);

        void onRepairClick(int position, int status);

        void onReLocateClick();

        void onAttendanceRectClick();
    }
}
