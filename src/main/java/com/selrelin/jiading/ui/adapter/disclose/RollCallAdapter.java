/*
 * Displays roll-call results read-only, each row showing a person's head image, an optional second
 * image, name, role, sign-in time and sign-in place. Rows have no click handling. Each holder is
 * marked not recyclable during bind, so its views are not handed to another result. This matters
 * because bind only ever switches the second image to visible.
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
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseRollResult;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.List;

public class RollCallAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Null or empty gives zero rows; bind assumes the position is within the list.
     */
    private List<DiscloseRollResult> rollResults;

    public RollCallAdapter(Activity activity, List<DiscloseRollResult> rollResults) {

        this.activity = activity;
        this.rollResults = rollResults;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because only RollCallViewHolder is created.
        bindRollCallViewHolder((RollCallViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createRollCallViewHolder(viewGroup, viewType);
    }

    public RollCallViewHolder createRollCallViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_disclose_rollcall_item,
            viewGroup, false);
        return new RollCallViewHolder(view);
    }

    public void bindRollCallViewHolder(RollCallViewHolder viewHolder, int position) {
        // Keeps this holder out of the recycled pool once it leaves the screen, so a later result
        // gets a fresh holder instead of inheriting this row's visible second image.
        viewHolder.setIsRecyclable(false);
        DiscloseRollResult rollResult = rollResults.get(position);
        GlideImageLoader.getInstance(activity).loadDefault(viewHolder.leftImage, rollResult.getHeadImg());
        // The second image is shown and loaded only when headUrl is non-empty; otherwise it keeps
        // the visibility it was inflated with.
        if (!TextUtils.isEmpty(rollResult.getHeadUrl())) {
            viewHolder.rightImage.setVisibility(View.VISIBLE);
            GlideImageLoader.getInstance(activity).loadDefault(viewHolder.rightImage,
                rollResult.getHeadUrl());
        }
        viewHolder.nameText.setText(rollResult.getRealName());
        // TextUtils.isEmpty treats null and "" alike, so a missing time leaves just the prefix and
        // never the text "null"; the place below follows the same rule.
        viewHolder.timeText.setText("时间：" + (TextUtils.isEmpty(
            rollResult.getSignInTime()) ? "" : rollResult.getSignInTime()));
        viewHolder.locationText.setText("地点：" + (TextUtils.isEmpty(
            rollResult.getSingInAddress()) ? "" : rollResult.getSingInAddress()));
        // Unlike time and place, the role is not checked, so a null role shows as "(null)" through
        // string concatenation.
        viewHolder.postText.setText("(" + rollResult.getRoleName() + ")");

    }

    @Override
    public int getItemCount() {
        return rollResults == null || rollResults.size() == 0 ? 0 : rollResults.size();
    }

    class RollCallViewHolder extends RecyclerView.ViewHolder {

        ImageView leftImage;
        ImageView rightImage;
        AppCompatTextView nameText;
        AppCompatTextView postText;
        AppCompatTextView timeText;
        AppCompatTextView locationText;
        AppCompatTextView labelText;


        public RollCallViewHolder(View itemView) {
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
