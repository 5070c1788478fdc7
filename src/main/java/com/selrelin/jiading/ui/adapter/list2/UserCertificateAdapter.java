/*
 * Shows a user's certificates as rows, each with a category, a labelled number, a labelled
 * validity date and an image. The RecyclerView overrides pass the work to createItemView and
 * bindItemView. The Context used for string lookups and image loading is not taken in a
 * constructor. It is captured from the parent the first time a row is created, and every bind
 * depends on that step having run first.
 */
package com.selrelin.jiading.ui.adapter.list2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.statistic.UserInfoExtend;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class UserCertificateAdapter extends RecyclerView.Adapter {

    /**
     * Null until createItemView runs. Binds always follow creation of at least one holder, so
     * bindItemView sees it set.
     */
    private Context context;
    private List<UserInfoExtend.UserCertificateBean> certificates;

    /**
     * Does not notify the RecyclerView. The list must be present before getItemCount is called,
     * and later swaps need a separate refresh.
     */
    public void setCertificates(List<UserInfoExtend.UserCertificateBean> certificates) {
        this.certificates = certificates;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemView(viewGroup,i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        CertificateViewHolder holder = (CertificateViewHolder) viewHolder;
        bindItemView(holder,i);
    }

    @Override
    public int getItemCount() {
        return certificates.size();
    }

    @NonNull
    public CertificateViewHolder createItemView(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent for correct layout params, but not attached, because
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_user_info_cerfi_card,viewGroup,false);
        CertificateViewHolder viewHolder = new CertificateViewHolder(view);
        // Stored after the holder is built so that bindItemView can resolve string resources and
        // start the image loader with the parent's Context.
        context = viewGroup.getContext();
        return viewHolder;
    }

    /**
     * The text fields are guarded by emptiness checks and cleared when empty, so no recycled text
     * remains. The image load below runs on every bind.
     */
    public void bindItemView(@NonNull CertificateViewHolder holder, int position) {
        UserInfoExtend.UserCertificateBean data = certificates.get(position);
        if(!TextUtils.isEmpty(data.getCertificateCate())) {
            holder.categoryView.setText(data.getCertificateCate());
        } else {
            holder.categoryView.setText("");
        }

        if(!TextUtils.isEmpty(data.getCertificateCode())) {
            // The certificate_number label, a full-width colon and the code are joined, giving for
            // example "N：123" for label N and code 123.
            holder.codeView.setText(String.format(ToolUtils.getStringRes(context, R.string.certificate_number)+"：%s",data.getCertificateCode()));
        } else {
            holder.codeView.setText("");
        }

        if(!TextUtils.isEmpty(data.getCertificateVailDate())) {
            holder.validityView.setText(String.format(ToolUtils.getStringRes(context, R.string.term_validity)+"：%s",data.getCertificateVailDate()));
        } else {
            holder.validityView.setText("");
        }
        // This runs on every bind, whether or not the field is empty, so a recycled row's image is
        // replaced by the image for the current certificate.
        GlideImageLoader.getInstance(context).load(holder.certificateImage, data.getCertificateImg());
    }

    class CertificateViewHolder extends RecyclerView.ViewHolder {

        ImageView certificateImage; //图片
        TextView categoryView;  //类型
        TextView codeView;  //证书编号
        TextView validityView; //有效期

        public CertificateViewHolder(@NonNull View itemView) {
            super(itemView);
            // The ids are the ones defined in item_user_info_cerfi_card. Each field's meaning
            // comes from this mapping, not from the id names.
            certificateImage = itemView.findViewById(R.id.img_bank_card);
            categoryView = itemView.findViewById(R.id.tv_card_type);
            codeView = itemView.findViewById(R.id.tv_bank_name);
            validityView = itemView.findViewById(R.id.tv_bank_code);
        }
    }

}
