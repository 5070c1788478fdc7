/*
 * Displays people who have already signed in, read-only, one row each with head image, an optional
 * second image, name, role in parentheses, sign-in time and address. It works like the roll-call
 * list but is bound to DiscloseNewAlrSignPerson.ProjectPerson. Rows have no click handling. Each
 * holder is marked not recyclable when bound, because binding can turn the second image visible
 * but has no branch that hides it again.
 */
package com.selrelin.jiading.ui.adapter.disclose;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewAlrSignPerson;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class SignPersonAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Kept by reference; null or empty means no rows.
     */
    private List<DiscloseNewAlrSignPerson.ProjectPerson> signPersons;

    public SignPersonAdapter(Activity activity, List<DiscloseNewAlrSignPerson.ProjectPerson> signPersons) {

        this.activity = activity;
        this.signPersons = signPersons;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SignPersonViewHolder.
        bindSignPersonViewHolder((SignPersonViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createSignPersonViewHolder(viewGroup, viewType);
    }

    public SignPersonViewHolder createSignPersonViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_disclose_new_sign_item,
            viewGroup, false);
        return new SignPersonViewHolder(view);
    }

    public void bindSignPersonViewHolder(SignPersonViewHolder viewHolder, int position) {
        // Keeps this holder out of the recycled pool, so a person without a headUrl never shows a
        // second image left over from another person.
        viewHolder.setIsRecyclable(false);
        DiscloseNewAlrSignPerson.ProjectPerson signPerson = signPersons.get(position);
        GlideImageLoader.getInstance(activity).loadDefault(viewHolder.leftImage, signPerson.getHeadImg());
        // A null or empty headUrl skips both the visibility change and the load.
        if (!TextUtils.isEmpty(signPerson.getHeadUrl())) {
            viewHolder.rightImage.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance(activity).loadDefault(viewHolder.rightImage,
                    signPerson.getHeadUrl());
        }
        viewHolder.nameText.setText(signPerson.getRealName());
        // Example: a signInTime of "08:30" gives the time prefix followed by 08:30, while null or
        // "" gives the prefix alone; the address line works the same way.
        viewHolder.timeText.setText("时间：" + (TextUtils.isEmpty(
            signPerson.getSignInTime()) ? "" : signPerson.getSignInTime()));
        viewHolder.locationText.setText("地点：" + (TextUtils.isEmpty(
            signPerson.getSignInAddress()) ? "" : signPerson.getSignInAddress()));
        // The role is concatenated as is, so a null role shows as "(null)".
        viewHolder.postText.setText("(" + signPerson.getRoleName() + ")");

    }

    @Override
    public int getItemCount() {
        // Both a null and an empty list give 0.
        return signPersons == null || signPersons.size() == 0 ? 0 : signPersons.size();
    }

    class SignPersonViewHolder extends RecyclerView.ViewHolder {

        ImageView leftImage;
        ImageView rightImage;
        AppCompatTextView nameText;
        AppCompatTextView postText;
        AppCompatTextView timeText;
        AppCompatTextView locationText;
        AppCompatTextView labelText;

        public SignPersonViewHolder(View itemView) {
            super(itemView);
            leftImage = itemView.findViewById(R.id.img_left);
            rightImage = itemView.findViewById(R.id.img_right);
            nameText = itemView.findViewById(R.id.tv_name);
            postText = itemView.findViewById(R.id.tv_post);
            timeText = itemView.findViewById(R.id.tv_time);
            locationText = itemView.findViewById(R.id.tv_location);
            labelText = itemView.findViewById(R.id.tv_label);
        }
    }
}
