/*
 * Shows certificate rows in a RecyclerView from one CertificateBean, which setCertificates swaps
 * in and redraws. The isMaintenance flag, fixed in the constructor, decides which of the bean's
 * two lists is read. Maintenance records show a review state and an edit/delete strip. User
 * certificates hide that strip and show an obtained date instead. getItemCount and
 * onBindViewHolder read the same list, so counts and positions line up. Taps on the row, the edit
 * icon or the delete icon go to one CertificateListener as the bound position.
 */
package com.selrelin.jiading.ui.adapter.personmanage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.CertificateBean;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.IconButton;

public class CertificateAdapter2 extends RecyclerView.Adapter<CertificateAdapter2.CertificateViewHolder> {

    private Activity activity;
    private CertificateListener listener;
    /**
     * Holds both possible lists, and isMaintenance picks which one is used. It stays null until
     * setCertificates is called, and until then getItemCount returns 0, so no row is ever bound
     * against a null bean.
     */
    private CertificateBean certificates;
    /**
     * Set only in the constructor and has no setter, so showing the other list needs a new
     * adapter.
     */
    private boolean isMaintenance = false;

    public CertificateAdapter2(Activity activity, boolean isMaintenance) {
        this.activity = activity;
        this.isMaintenance = isMaintenance;
    }

    @Override
    public CertificateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent so layout params resolve, but does not attach, because RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.adapter_cerificate_list_item, parent, false);
        return new CertificateViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CertificateViewHolder holder, int position) {


        RequestOptions override = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false);
        // Holders are reused between rows, so each branch sets the views it depends on.
        // Maintenance rows make the bottom strip and divider visible, and certificate rows hide
        // them again.
        if (isMaintenance) {
            CertificateBean.MaintenanceRecord certificate = certificates.getMaintenanceRecordList().get(position);
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.lineView.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance(activity).load(holder.avatar, certificate.getHeadImg(), R.mipmap.ic_default_avatar);
            // Builds text such as "Name(Role)" and, on the next line, "CertName-Code" by plain
            // concatenation, so a null part prints as "null".
            holder.taskNameText.setText(certificate.getRealName() + "(" + certificate.getRoleName() + ")");
            holder.driverCardText.setText(certificate.getCertificateName() + "-" + certificate.getCertificateCode());
            holder.timeoutText.setText(certificate.getCertificateVailDate());

            // Review state from getIsPass. 0 shows the device_no text and lets the user edit or
            // delete. 1 (under_view) and 2 (alr_pass) hide both icons. Any other value hides the
            // icons and does not set the state text.
            switch (certificate.getIsPass()) {
                case 0:
                    String mStateNo = ToolUtils.getStringRes(activity, R.string.device_no);

                    holder.taskStateText.setText(mStateNo);
                    holder.editButton.setVisibility(View.VISIBLE);
                    holder.deleteButton.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    String mStateLook = ToolUtils.getStringRes(activity, R.string.under_view);
                    holder.taskStateText.setText(mStateLook);
                    holder.editButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    break;
                case 2:
                    String mStatePass = ToolUtils.getStringRes(activity, R.string.alr_pass);
                    holder.taskStateText.setText(mStatePass);
                    holder.editButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    break;
                default:
                    holder.editButton.setVisibility(View.GONE);
                    holder.deleteButton.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Only this branch fills timeText with the obtained date. The maintenance branch
            // leaves it untouched.
            CertificateBean.UserCertificate certificate = certificates.getUserCertificateList().get(position);
            holder.timeText.setText(certificate.getCertificateGetDate());
            GlideImageLoader.getInstance(activity).load(holder.avatar, certificate.getHeadImg(), R.mipmap.ic_default_avatar);
            holder.bottomLayout.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.GONE);
            holder.taskNameText.setText(certificate.getRealName() + "(" + certificate.getRoleName() + ")");
            holder.driverCardText.setText(certificate.getCertificateName() + "-" + certificate.getCertificateCode());
            holder.timeoutText.setText(certificate.getCertificateVailDate());
        }


        // each icon's word shows with it
        holder.itemView.findViewById(R.id.text_edit).setVisibility(holder.editButton.getVisibility());
        holder.itemView.findViewById(R.id.text_delete).setVisibility(holder.deleteButton.getVisibility());

        // Each lambda captures the position from this bind. The edit and delete taps call listener
        // without a null check, unlike the row tap, so setOnItemClickListener must run before
        // those icons can be tapped.
        holder.editButton.setOnClickListener(v -> listener.onEdit(position));
        holder.deleteButton.setOnClickListener(v -> listener.onDelete(position));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {

        // Returns the size of the list that matches the mode. A null bean, a null list or an empty
        // list all give 0.
        if (isMaintenance) {
            if (certificates != null && certificates.getMaintenanceRecordList() != null && certificates.getMaintenanceRecordList().size() > 0)
                return certificates.getMaintenanceRecordList().size();
        } else {
            if (certificates != null && certificates.getUserCertificateList() != null && certificates.getUserCertificateList().size() > 0)
                return certificates.getUserCertificateList().size();
        }
        return 0;
    }

    /**
     * Replaces the whole bean and redraws every row, with no item-level change notices.
     */
    public void setCertificates(CertificateBean certificates) {
        this.certificates = certificates;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(CertificateListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets values.
     */
    class CertificateViewHolder extends RecyclerView.ViewHolder {

        private ConstraintLayout rootLayout;
        private TextView tagText;
        private TextView timeText;
        private LinearLayout infoLayout;
        private AppCompatImageView avatar;
        private AppCompatTextView taskNameText;
        private AppCompatTextView driverCardText;
        private AppCompatTextView timeoutText;
        private IconButton moreButton;
        private LinearLayout bottomLayout;
        private TextView taskStateText;
        private ImageView deleteButton;
        private ImageView editButton;
        private View lineView;

        public CertificateViewHolder(View view) {
            super(view);
            rootLayout = view.findViewById(R.id.linearLayout2);
            tagText = view.findViewById(R.id.tv_tag);
            timeText = view.findViewById(R.id.text_time);
            infoLayout = view.findViewById(R.id.ll_info);
            avatar = view.findViewById(R.id.iv_avar);
            taskNameText = view.findViewById(R.id.tv_task_name);
            driverCardText = view.findViewById(R.id.tv_driver_card);
            timeoutText = view.findViewById(R.id.tv_timeout);
            moreButton = view.findViewById(R.id.btn_more);
            bottomLayout = view.findViewById(R.id.ll_bottom);
            taskStateText = view.findViewById(R.id.tv_task_state);
            deleteButton = view.findViewById(R.id.img_delete);
            editButton = view.findViewById(R.id.img_edit);
            lineView = view.findViewById(R.id.view_line);
        }
    }

    /**
     * Each callback receives the adapter position the row had when it was last bound.
     */
    public interface CertificateListener {

        void onEdit(int position);

        void onDelete(int position);

        void onItemClick(int position);
    }
}
