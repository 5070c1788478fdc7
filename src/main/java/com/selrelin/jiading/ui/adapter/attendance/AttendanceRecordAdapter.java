/*
 * Shows one person's attendance records for a day as a vertical timeline in a RecyclerView, one
 * row per record. setRecords hands in the list and the user id, and binding then builds each row
 * in order: the connector lines, the rule-time text, a reset of the recycled views, a branch on
 * the check type, a reissue-application branch, and a final decision on whether the repair button
 * shows. Taps on the repair button carry the row position to an OnRecordActionListener.
 * RecordViewHolder holds the row's views and applies one of three label styles.
 */
package com.selrelin.jiading.ui.adapter.attendance;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.CheckInDayListBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class AttendanceRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds the list passed to setRecords as is, not a copy, so it can be null. getItemCount and
     * hasSingleValidRecord guard against that.
     */
    private List<CheckInDayListBean.AttendList> records;
    /**
     * Account id of the person whose records are shown. The last step of binding compares it with
     * the signed-in account to decide whether the apply-for-replacement button may stay visible.
     */
    private String userId;
    /**
     * Optional. When it is null, taps on the repair button are ignored.
     */
    private OnRecordActionListener listener;

    /**
     * Starts with an empty list, so the adapter reports zero rows until setRecords is called.
     */
    public AttendanceRecordAdapter(Context context) {
        this.records = new ArrayList<>();
        this.context = context;
    }

    /**
     * Replaces the whole list and the user id together, then redraws every row. The user id must
     * be set in the same call because binding reads it for every row.
     */
    public void setRecords(List<CheckInDayListBean.AttendList> records, String userId) {
        this.records = records;
        this.userId = userId;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one layout and one holder type. The cast in onBindViewHolder depends on
        // this.
        return new RecordViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_attendance_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        CheckInDayListBean.AttendList model = records.get(position);
        RecordViewHolder viewHolder = (RecordViewHolder) holder;
        // Draws the timeline connectors. The first row hides the top line and keeps the bottom
        // one, the last row does the reverse, and middle rows show both. With a single record
        // (size 1), position 0 is also the last position, so both lines are hidden.
        if (position == 0) {
            viewHolder.lineTop.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.VISIBLE);
            if (position == records.size() - 1) {
                viewHolder.lineTop.setVisibility(View.GONE);
                viewHolder.line.setVisibility(View.GONE);
            }
        } else if (position == records.size() - 1) {
            viewHolder.lineTop.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.GONE);
        } else {
            viewHolder.lineTop.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
        }
        // A checkIn value of 1 labels the standard time with work_time. Every other value uses
        // leave_time.
        if (model.getCheckIn() == 1) {
            viewHolder.ruleTimeText.setText(ToolUtils.getStringRes(context, R.string.work_time) + " " + model.getStandardTime());
        } else {
            viewHolder.ruleTimeText.setText(ToolUtils.getStringRes(context, R.string.leave_time) + " " + model.getStandardTime());
        }
        // Holders are recycled, so every view is made visible again and the button text is set
        // back to the apply-for-replacement label before the branches below hide or relabel parts.
        // Without this, a row would keep views hidden by an earlier record.
        viewHolder.resetViews();
        // Types 0 and 10 share one layout: either a missing-clock placeholder, or the full check
        // details with no type label.
        if (model.getCheckType() == 0 || model.getCheckType() == 10) {
            // A status of 11 with no reissue application hides every detail view and shows only
            // the clock_shortage label in the warning style, plus the apply-for-replacement
            // button.
            if (model.getCheckStatus() == 11 && !model.isReissueCard()) {
                viewHolder.timeText.setVisibility(View.GONE);
                viewHolder.statusText.setVisibility(View.GONE);
                viewHolder.faceStatusText.setVisibility(View.GONE);
                viewHolder.addressText.setVisibility(View.GONE);
                viewHolder.headImage.setVisibility(View.GONE);
                viewHolder.setTypeLabel(1, ToolUtils.getStringRes(context, R.string.clock_shortage));
                viewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_replace) + "》");
            } else {
                viewHolder.typeText.setVisibility(View.GONE);
                viewHolder.timeText.setText(model.getCheckTime());
                // Statuses 1 and 5 show the normal label in style 0. Statuses 2, 3, 4, 6, 10 and
                // 11 map to their own labels in style 1, and any other value shows noknown. The
                // same table repeats in the type 1, 2 and 5 branches.
                if (model.getCheckStatus() == 1) {
                    viewHolder.setStatus(0, ToolUtils.getStringRes(context, R.string.normal));
                } else if (model.getCheckStatus() == 2) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.late));
                } else if (model.getCheckStatus() == 3) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.seriously_late));
                } else if (model.getCheckStatus() == 4) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.absenteeism));
                } else if (model.getCheckStatus() == 5) {
                    viewHolder.setStatus(0, ToolUtils.getStringRes(context, R.string.normal));
                } else if (model.getCheckStatus() == 6) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.leave_early));
                } else if (model.getCheckStatus() == 10) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.abnormal));
                } else if (model.getCheckStatus() == 11) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.clock_shortage));
                } else {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.noknown));
                }

                // The face label appears only when face checking is enabled for the record. It is
                // style 0 when a face was recognized and style 1 when not.
                if (model.isEnableFaceCheck()) {
                    if (model.isFaceCheck()) {
                        viewHolder.setFaceStatus(0, ToolUtils.getStringRes(context, R.string.face_recognized));
                    } else {
                        viewHolder.setFaceStatus(1, ToolUtils.getStringRes(context, R.string.face_norecognized));
                    }
                } else {
                    viewHolder.faceStatusText.setVisibility(View.GONE);
                }
                viewHolder.addressText.setText(model.getCheckAddress());
                // An empty or null image string hides the photo. Otherwise the image loads through
                // GlideHelper, using the two attendance head-image mipmaps as its fallback
                // drawables.
                if (TextUtils.isEmpty(model.getCheckImg())) {
                    viewHolder.headImage.setVisibility(View.GONE);
                } else {
                    GlideHelper.loadCertificate(context, model.getCheckImg(), viewHolder.headImage, R.mipmap.attendance_head_img_load, R.mipmap.attendance_head_img_default);
                }
            }

        } else {

            // Type 1 is drawn like a regular clock-in but without the type label. Types outside 0,
            // 1, 2, 4, 5 and 10 show no check details.
            if (model.getCheckType() == 1) {
                viewHolder.typeText.setVisibility(View.GONE);
                viewHolder.timeText.setText(model.getCheckTime());
                if (model.getCheckStatus() == 1) {
                    viewHolder.setStatus(0, ToolUtils.getStringRes(context, R.string.normal));
                } else if (model.getCheckStatus() == 2) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.late));
                } else if (model.getCheckStatus() == 3) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.seriously_late));
                } else if (model.getCheckStatus() == 4) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.absenteeism));
                } else if (model.getCheckStatus() == 5) {
                    viewHolder.setStatus(0, ToolUtils.getStringRes(context, R.string.normal));
                } else if (model.getCheckStatus() == 6) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.leave_early));
                } else if (model.getCheckStatus() == 10) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.abnormal));
                } else if (model.getCheckStatus() == 11) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.clock_shortage));
                } else {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.noknown));
                }
                if (model.isEnableFaceCheck()) {
                    if (model.isFaceCheck()) {
                        viewHolder.setFaceStatus(0, ToolUtils.getStringRes(context, R.string.face_recognized));
                    } else {
                        viewHolder.setFaceStatus(1, ToolUtils.getStringRes(context, R.string.face_norecognized));
                    }
                } else {
                    viewHolder.faceStatusText.setVisibility(View.GONE);
                }

                viewHolder.addressText.setText(model.getCheckAddress());
                if (TextUtils.isEmpty(model.getCheckImg())) {
                    viewHolder.headImage.setVisibility(View.GONE);
                } else {
                    GlideHelper.loadCertificate(context, model.getCheckImg(), viewHolder.headImage, R.mipmap.attendance_head_img_load, R.mipmap.attendance_head_img_default);
                }
            } else if (model.getCheckType() == 2) {
                // This hide is temporary: the repair-button check near the end of binding shows
                // the button again for every type 2 row.
                viewHolder.repairButton.setVisibility(View.GONE);
                viewHolder.timeText.setText(model.getCheckTime());
                // Type 2 is the only branch that uses label style 2.
                viewHolder.setTypeLabel(2, ToolUtils.getStringRes(context, R.string.field_personnel));
                if (model.getCheckStatus() == 1) {
                    viewHolder.setStatus(0, ToolUtils.getStringRes(context, R.string.normal));
                } else if (model.getCheckStatus() == 2) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.late));
                } else if (model.getCheckStatus() == 3) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.seriously_late));
                } else if (model.getCheckStatus() == 4) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.absenteeism));
                } else if (model.getCheckStatus() == 5) {
                    viewHolder.setStatus(0, ToolUtils.getStringRes(context, R.string.normal));
                } else if (model.getCheckStatus() == 6) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.leave_early));
                } else if (model.getCheckStatus() == 10) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.abnormal));
                } else if (model.getCheckStatus() == 11) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.clock_shortage));
                } else {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.noknown));
                }
                if (model.isEnableFaceCheck()) {
                    if (model.isFaceCheck()) {
                        viewHolder.setFaceStatus(0, ToolUtils.getStringRes(context, R.string.face_recognized));
                    } else {
                        viewHolder.setFaceStatus(1, ToolUtils.getStringRes(context, R.string.face_norecognized));
                    }
                } else {
                    viewHolder.faceStatusText.setVisibility(View.GONE);
                }
                viewHolder.addressText.setText(model.getCheckAddress());
                if (TextUtils.isEmpty(model.getCheckImg())) {
                    viewHolder.headImage.setVisibility(View.GONE);
                } else {
                    GlideHelper.loadCertificate(context, model.getCheckImg(), viewHolder.headImage, R.mipmap.attendance_head_img_load, R.mipmap.attendance_head_img_default);
                }
            } else if (model.getCheckType() == 4) {
                // Type 4 always shows the vacation label and a normal status, whatever its
                // checkStatus, and hides face, address and photo.
                viewHolder.repairButton.setVisibility(View.GONE);
                viewHolder.timeText.setText(model.getCheckTime());
                viewHolder.setTypeLabel(0, ToolUtils.getStringRes(context, R.string.vacation));
                viewHolder.setStatus(0, ToolUtils.getStringRes(context, R.string.normal));

                viewHolder.faceStatusText.setVisibility(View.GONE);
                viewHolder.addressText.setVisibility(View.GONE);
                viewHolder.headImage.setVisibility(View.GONE);
            } else if (model.getCheckType() == 5) {
                // Type 5 matches type 2 except that its label is business_out in style 0.
                viewHolder.repairButton.setVisibility(View.GONE);
                viewHolder.timeText.setText(model.getCheckTime());
                viewHolder.setTypeLabel(0, ToolUtils.getStringRes(context, R.string.business_out));
                if (model.getCheckStatus() == 1) {
                    viewHolder.setStatus(0, ToolUtils.getStringRes(context, R.string.normal));
                } else if (model.getCheckStatus() == 2) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.late));
                } else if (model.getCheckStatus() == 3) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.seriously_late));
                } else if (model.getCheckStatus() == 4) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.absenteeism));
                } else if (model.getCheckStatus() == 5) {
                    viewHolder.setStatus(0, ToolUtils.getStringRes(context, R.string.normal));
                } else if (model.getCheckStatus() == 6) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.leave_early));
                } else if (model.getCheckStatus() == 10) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.abnormal));
                } else if (model.getCheckStatus() == 11) {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.clock_shortage));
                } else {
                    viewHolder.setStatus(1, ToolUtils.getStringRes(context, R.string.noknown));
                }
                if (model.isEnableFaceCheck()) {
                    if (model.isFaceCheck()) {
                        viewHolder.setFaceStatus(0, ToolUtils.getStringRes(context, R.string.face_recognized));
                    } else {
                        viewHolder.setFaceStatus(1, ToolUtils.getStringRes(context, R.string.face_norecognized));
                    }
                } else {
                    viewHolder.faceStatusText.setVisibility(View.GONE);
                }
                viewHolder.addressText.setText(model.getCheckAddress());
                if (TextUtils.isEmpty(model.getCheckImg())) {
                    viewHolder.headImage.setVisibility(View.GONE);
                } else {
                    GlideHelper.loadCertificate(context, model.getCheckImg(), viewHolder.headImage, R.mipmap.attendance_head_img_load, R.mipmap.attendance_head_img_default);
                }
            } else {
                // Types outside 0, 1, 2, 4, 5 and 10 clear the time and hide all details. The
                // repair button is left as resetViews set it, unless the reissue block below
                // changes it.
                viewHolder.timeText.setText("");
                viewHolder.typeText.setVisibility(View.GONE);
                viewHolder.statusText.setVisibility(View.GONE);
                viewHolder.faceStatusText.setVisibility(View.GONE);
                viewHolder.addressText.setVisibility(View.GONE);
                viewHolder.headImage.setVisibility(View.GONE);
            }

        }
        // Rows with a reissue application override the layout above according to the application
        // status ("-1", "0" or "1"). Any other status leaves the row as already drawn.
        if (model.isReissueCard()) {
            if (model.getCheckType() == 0 || model.getCheckType() == 10) {
                // For types 0 and 10, each of the three application statuses hides the details,
                // relabels the button (rejected, under approval or passed) and shows the applied
                // time instead of the check time.
                if ("-1".equals(model.getCheckApplyStatus())) {
                    viewHolder.typeText.setVisibility(View.GONE);
                    viewHolder.statusText.setVisibility(View.GONE);
                    viewHolder.faceStatusText.setVisibility(View.GONE);
                    viewHolder.addressText.setVisibility(View.GONE);
                    viewHolder.headImage.setVisibility(View.GONE);
                    viewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_clock_rejected) + "》");
                    // Keeps the last two characters before the first colon plus the part after it,
                    // so an applyCheckTime ending in "08:30:00" becomes "08:30". The value needs
                    // at least one colon and two characters before it.
                    String[] timeStr = model.getApplyCheckTime().split(":");
                    String hour = timeStr[0].substring(timeStr[0].length() - 2);
                    viewHolder.timeText.setText(hour + ":" + timeStr[1]);
                } else if ("0".equals(model.getCheckApplyStatus())) {
                    viewHolder.typeText.setVisibility(View.GONE);
                    viewHolder.statusText.setVisibility(View.GONE);
                    viewHolder.faceStatusText.setVisibility(View.GONE);
                    viewHolder.addressText.setVisibility(View.GONE);
                    viewHolder.headImage.setVisibility(View.GONE);
                    viewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_clock_under_approval) + "》");
                    String[] timeStr = model.getApplyCheckTime().split(":");
                    String hour = timeStr[0].substring(timeStr[0].length() - 2);
                    viewHolder.timeText.setText(hour + ":" + timeStr[1]);
                } else if ("1".equals(model.getCheckApplyStatus())) {
                    viewHolder.typeText.setVisibility(View.GONE);
                    viewHolder.statusText.setVisibility(View.GONE);
                    viewHolder.faceStatusText.setVisibility(View.GONE);
                    viewHolder.addressText.setVisibility(View.GONE);
                    viewHolder.headImage.setVisibility(View.GONE);
                    viewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_clock_under_passed) + "》");
                    String[] timeStr = model.getApplyCheckTime().split(":");
                    String hour = timeStr[0].substring(timeStr[0].length() - 2);
                    viewHolder.timeText.setText(hour + ":" + timeStr[1]);
                }
            } else {
                // For other types, a rejected application only relabels and shows the button and
                // keeps the check time. Pending or passed applications also switch to the applied
                // time, and hide the details only when no face was recognized.
                if ("-1".equals(model.getCheckApplyStatus())) {
                    viewHolder.repairButton.setVisibility(View.VISIBLE);
                    viewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_clock_rejected) + "》");
                } else if ("0".equals(model.getCheckApplyStatus())) {
                    if (!model.isFaceCheck()) {
                        viewHolder.typeText.setVisibility(View.GONE);
                        viewHolder.statusText.setVisibility(View.GONE);
                        viewHolder.faceStatusText.setVisibility(View.GONE);
                        viewHolder.addressText.setVisibility(View.GONE);
                        viewHolder.headImage.setVisibility(View.GONE);
                    }
                    viewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_clock_under_approval) + "》");
                    viewHolder.repairButton.setVisibility(View.VISIBLE);
                    String[] timeStr = model.getApplyCheckTime().split(":");
                    String hour = timeStr[0].substring(timeStr[0].length() - 2);
                    viewHolder.timeText.setText(hour + ":" + timeStr[1]);
                } else if ("1".equals(model.getCheckApplyStatus())) {
                    if (!model.isFaceCheck()) {
                        viewHolder.typeText.setVisibility(View.GONE);
                        viewHolder.statusText.setVisibility(View.GONE);
                        viewHolder.faceStatusText.setVisibility(View.GONE);
                        viewHolder.addressText.setVisibility(View.GONE);
                        viewHolder.headImage.setVisibility(View.GONE);
                    }
                    viewHolder.repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_clock_under_passed) + "》");
                    viewHolder.repairButton.setVisibility(View.VISIBLE);
                    String[] timeStr = model.getApplyCheckTime().split(":");
                    String hour = timeStr[0].substring(timeStr[0].length() - 2);
                    viewHolder.timeText.setText(hour + ":" + timeStr[1]);
                }
            }
        }
        // For types 1, 2, 4 and 5, the button visibility is decided again here and replaces
        // whatever the branches above set. Only the button text from those branches survives.
        if (model.getCheckType() == 1 || model.getCheckType() == 2 || model.getCheckType() == 4 || model.getCheckType() == 5) {

            boolean isFaceNormal;
            // Statuses 1 and 5 count as normal, matching the two cases that get the normal label
            // above.
            boolean isNormal = model.getCheckStatus() == 1 || model.getCheckStatus() == 5;
            // A face mismatch only counts when face checking is enabled. With checking disabled,
            // isFaceNormal stays true.
            if (model.isEnableFaceCheck() && model.isFaceCheck() == false) {
                isFaceNormal = false;
            } else {
                isFaceNormal = true;
            }
            // The two branches differ only when the row is the last valid record from here on. In
            // that case a reissue application alone is enough to show the button.
            if (hasSingleValidRecord(position)) {
                // Type 2 always shows the button. Types 1 and 5 show it for an abnormal status or
                // an unrecognized face; for example, type 1 with status 2 shows it. Type 4 never
                // matches, so it shows the button only through the reissue case.
                if (model.getCheckType() == 2 || ((model.getCheckType() == 1 || model.getCheckType() == 5) && (!isNormal || isFaceNormal == false))) {
                    viewHolder.repairButton.setVisibility(View.VISIBLE);
                } else {
                    if (model.isReissueCard()) {
                        viewHolder.repairButton.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.repairButton.setVisibility(View.GONE);
                    }
                }
            } else {
                if (model.getCheckType() == 2 || ((model.getCheckType() == 1 || model.getCheckType() == 5) && (!isNormal || isFaceNormal == false))) {
                    viewHolder.repairButton.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.repairButton.setVisibility(View.GONE);
                }
            }
        }
        // The tag carries the bound position to onItemClick. It is rewritten on every bind because
        // the holder may now belong to another row.
        viewHolder.repairButton.setTag(position);
        viewHolder.repairButton.setOnClickListener(v -> onItemClick(v));
        // only the signed-in account may apply for a replacement clock-in
        if ((ToolUtils.getStringRes(context, R.string.apply_replace) + "》").equals(viewHolder.repairButton.getText())) {
            // A null or empty userId leaves the button visible. The hide applies only while the
            // button still carries the reset label, so relabelled application buttons stay as they
            // are.
            if (!TextUtils.isEmpty(userId) && !userId.equals(UserInfo.getInstance().getAccountId())) {
                viewHolder.repairButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads back the position stored in the tag and always reports action type 0.
     */
    private void onItemClick(View view) {
        if (listener != null) {
            int position = (int) view.getTag();
            listener.onRecordAction(position, 0);
        }
    }

    @Override
    public int getItemCount() {
        if (records == null)
            return 0;
        return records.size();
    }

    /**
     * Returns the default view type, so every row shares one holder type.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public void setOnItemClickListener(OnRecordActionListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up all row views once when the holder is created. Binding then only changes their
     * text, style and visibility.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {

        public AppCompatImageView lineRound;
        public View line, lineTop;
        public AppCompatTextView ruleTimeText, timeText, typeText, statusText, faceStatusText, addressText, repairButton;
        public AppCompatImageView headImage;
        public LinearLayout statusLayout;

        public RecordViewHolder(@NonNull View itemView) {
            super(itemView);

            lineRound = itemView.findViewById(R.id.iv_line_round);
            line = itemView.findViewById(R.id.iv_line);
            lineTop = itemView.findViewById(R.id.iv_line_top);
            ruleTimeText = itemView.findViewById(R.id.tv_attendance_rule_time);
            timeText = itemView.findViewById(R.id.tv_attendance_time);
            typeText = itemView.findViewById(R.id.tv_attendance_type);
            statusText = itemView.findViewById(R.id.tv_attendance_status);
            faceStatusText = itemView.findViewById(R.id.tv_attendance_face_status);
            addressText = itemView.findViewById(R.id.tv_address);
            headImage = itemView.findViewById(R.id.iv_head_img);
            repairButton = itemView.findViewById(R.id.btn_repair_attendance);
            statusLayout = itemView.findViewById(R.id.layout_status);
        }

        /**
         * Type and result codes share one scheme: 1 is the warning style, 2 is the other style,
         * and any other value, such as 0, is the normal style.
         */
        public void setTypeLabel(int type, String text) {
            applyStatusStyle(typeText, type, text);
        }

        public void setStatus(int result, String text) {
            applyStatusStyle(statusText, result, text);
        }

        public void setFaceStatus(int result, String text) {
            applyStatusStyle(faceStatusText, result, text);
        }

        /**
         * Each style sets a background drawable together with a fixed text colour. Any code other
         * than 1 or 2 falls through to the normal drawable.
         */
        private void applyStatusStyle(AppCompatTextView view, int status, String text) {
            if (status == 1) {
                view.setBackgroundResource(R.drawable.attendance_status_error);
                view.setText(text);
                view.setTextColor(0xFFF5A623);
            } else if (status == 2) {
                view.setBackgroundResource(R.drawable.attendance_status_other);
                view.setText(text);
                view.setTextColor(0xFF36CB9C);
            } else {
                view.setBackgroundResource(R.drawable.attendance_status_normal);
                view.setText(text);
                view.setTextColor(0xFF55A3F4);
            }
        }

        /**
         * Called at the start of each bind, after the rule-time text is set. It restores the state
         * that the per-type branches assume.
         */
        public void resetViews() {
            repairButton.setText(ToolUtils.getStringRes(context, R.string.apply_replace) + "》");
            timeText.setVisibility(View.VISIBLE);
            typeText.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            faceStatusText.setVisibility(View.VISIBLE);
            addressText.setVisibility(View.VISIBLE);
            repairButton.setVisibility(View.VISIBLE);
            headImage.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
        }
    }

    // true when exactly one record from this position onward has a status other than -1
    private boolean hasSingleValidRecord(int position) {
        if (records == null) {
            return false;
        }
        int count = 0;
        // Counts records from the position to the end of the list, skipping null items. For
        // statuses [1, -1, 2], position 0 counts 2 (false) and position 2 counts 1 (true).
        for (int i = position; i < records.size(); i++) {
            CheckInDayListBean.AttendList item = records.get(i);
            if (item != null && item.getCheckStatus() != -1) {
                count++;
            }
        }
        return count == 1;
    }

    /**
     * This adapter reports only type 0, for a tap on the repair button.
     */
    public interface OnRecordActionListener {
        void onRecordAction(int position, int type);
    }

}
