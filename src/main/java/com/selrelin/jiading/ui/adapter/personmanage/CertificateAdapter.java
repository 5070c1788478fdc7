/*
 * Binds a list of certification records into rows. Each row shows a type label and title. When the
 * record has a car number, it also shows a group with the number, the validity date and front/back
 * images loaded through GlideImageLoader. Tapping either image opens PictureActivity on that one
 * URL. Tapping the type view or the whole row reports the bound position to an
 * OnCertificateClickListener. The list is supplied through setCertificates, which redraws every
 * row, and is read back through getCertificates.
 */
package com.selrelin.jiading.ui.adapter.personmanage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.ProfessionBean;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.CustomRoundAngleImageView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CertificateAdapter extends RecyclerView.Adapter<CertificateAdapter.CertificateViewHolder> {

    /**
     * Optional: every click handler checks it for null when the click happens, so it may be set
     * before or after the list.
     */
    private OnCertificateClickListener listener;
    private Activity activity;
    /**
     * Null until setCertificates runs; getItemCount treats null as zero rows, so onBindViewHolder
     * is never reached while it is null.
     */
    private List<ProfessionBean.Certification> certificates;

    public CertificateAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public CertificateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_cerificate_item, parent, false);
        return new CertificateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CertificateViewHolder holder, int position) {
        // The bind-time position, captured by the anonymous listeners below and handed back to the
        // host.
        final int pos = position;
        final ProfessionBean.Certification certification = certificates.get(position);
        holder.typeView.setLabel(certification.getKname());
        holder.typeView.setValue(certification.getTitle());

        // The car number decides the second half of the row: an empty or null number hides the
        // group and skips image loading.
        if (!TextUtils.isEmpty(certification.getCarNumber())) {
            holder.groupOther.setVisibility(View.VISIBLE);

            holder.numberView.setValue(certification.getCarNumber());
            holder.validDateView.setValue(certification.getCertificateVailDate());

            GlideImageLoader.getInstance(activity).load(holder.frontImage, certification.getImgFront());
            GlideImageLoader.getInstance(activity).load(holder.backImage, certification.getImgBack());

            holder.frontImage.setOnClickListener(view -> openFrontImage(certification, view));

            // Works like openFrontImage for the back image: an empty back URL makes the tap do
            // nothing.
            holder.backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(certification.getImgBack())) {
                        final Map<String, Object> params = new HashMap<>(10);
                        // PictureActivity receives the URL under "urls" and a starting index of 0,
                        // so it opens on this single picture.
                        params.put("urls", certification.getImgBack());
                        params.put("position", 0);
                        ToolUtils.openActivityClearTop(activity, PictureActivity.class, params);
                    }

                }
            });

        } else {
            // Rows are recycled, so the group must be hidden explicitly or a previous record's
            // number and images would stay visible.
            holder.groupOther.setVisibility(View.GONE);
        }

        holder.typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onEditClick(pos);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(pos);
            }
        });

    }

    /**
     * Opens the front image full-screen, but only when the front URL is non-empty; otherwise the
     * tap has no effect.
     */
    private void openFrontImage(ProfessionBean.Certification certification, View view) {
        if (!TextUtils.isEmpty(certification.getImgFront())) {
            final Map<String, Object> params = new HashMap<>(10);
            params.put("urls", certification.getImgFront());
            params.put("position", 0);
            ToolUtils.openActivityClearTop(activity, PictureActivity.class, params);

        }

    }

    @Override
    public int getItemCount() {
        return certificates == null ? 0 : certificates.size();
    }

    class CertificateViewHolder extends RecyclerView.ViewHolder {

        private ItemView typeView;

        private Group groupOther;
        private ItemView numberView;
        private ItemView validDateView;
        private CustomRoundAngleImageView frontImage;
        private CustomRoundAngleImageView backImage;

        public CertificateViewHolder(View itemView) {
            super(itemView);
            // The layout ids are generic, so this mapping is the only place that ties tv, item1,
            // item2, img1 and img2 to type, number, validity date and the two images.
            typeView = itemView.findViewById(R.id.tv);

            groupOther = itemView.findViewById(R.id.group_other);
            numberView = itemView.findViewById(R.id.item1);
            validDateView = itemView.findViewById(R.id.item2);
            frontImage = itemView.findViewById(R.id.img1);
            backImage = itemView.findViewById(R.id.img2);
        }

    }

    public void setCertificates(List<ProfessionBean.Certification> certificates) {
        this.certificates = certificates;
        // Redraws every row, whether the new list is longer, shorter, empty or null.
        notifyDataSetChanged();
    }

    public List<ProfessionBean.Certification> getCertificates() {
        return certificates;
    }

    public interface OnCertificateClickListener {
        void onEditClick(int pos);

        void onItemClick(int pos);
    }

    public void setOnItemClickListener(OnCertificateClickListener listener) {
        this.listener = listener;
    }


}
