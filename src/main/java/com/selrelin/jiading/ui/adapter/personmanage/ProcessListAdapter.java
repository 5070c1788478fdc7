/*
 * Shows an approval process as a vertical timeline. Each step row draws connector lines above and
 * below, except at the ends. It prints the step name broken after its first two characters and
 * holds a nested list of the accounts that acted on that step. The nested ExecAccountAdapter
 * builds one line per account from name, role and review state, and shows the remark and time only
 * when present. It also loads a signature image that opens PictureActivity when tapped. Step row
 * taps are reported by position to an OnProcessClickListener.
 */
package com.selrelin.jiading.ui.adapter.personmanage;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.PersonInfoBean;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.adapter.materials.ProcessAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.HashMap;
import java.util.List;

public class ProcessListAdapter extends RecyclerView.Adapter<ProcessListAdapter.ProcessViewHolder> {

    private Activity activity;

    /**
     * Null until setProcesses runs; getItemCount then reports zero rows.
     */
    private List<PersonInfoBean.ProcessBean> processes;

    private OnProcessClickListener listener;

    public ProcessListAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public ProcessViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.adapter_material_process_list_item, parent, false);
        return new ProcessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ProcessViewHolder holder, int position) {
        // The bind-time position, captured by the click listener below.
        final int pos = position;
        final PersonInfoBean.ProcessBean bean = processes.get(position);

        // The first row hides its top line, the last row hides its bottom line, and middle rows
        // show both. With three steps, rows 0, 1 and 2 show bottom only, both, and top only. A
        // single step is row 0, so it keeps its bottom line, because the last-row branch requires
        // more than one item.
        if (position == 0) {
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == processes.size() - 1 && processes.size() > 1) {// 末尾
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.GONE);
        } else {// 中间
            holder.topLine.setVisibility(View.VISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        // A name longer than two characters is split after its second character, so "ABCDE" shows
        // as "AB" over "CDE". Names of two or fewer characters, empty or null, are set unchanged.
        if (!TextUtils.isEmpty(bean.getStepName()) && bean.getStepName().length() > 2) {
            final StringBuffer sb = new StringBuffer();
            sb.append(bean.getStepName().substring(0, 2));
            sb.append("\n");
            sb.append(bean.getStepName().substring(2));
            holder.stepView.setText(sb.toString());
        }else {
            holder.stepView.setText(bean.getStepName());
        }

        // A new nested adapter is built on every bind, so a recycled row always shows the current
        // step's accounts. The layout manager and animator were set once in the holder.
        ExecAccountAdapter execAccountAdapter = new ExecAccountAdapter(activity, bean.getExecAccountList());
        holder.execList.setAdapter(execAccountAdapter);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(pos);
            }
        });

    }

    @Override
    public int getItemCount() {
        return processes == null ? 0 : processes.size();
    }

    public void setProcesses(List<PersonInfoBean.ProcessBean> processes) {
        this.processes = processes;
        notifyDataSetChanged();
    }

    class ProcessViewHolder extends RecyclerView.ViewHolder {

        private TextView stepView;
        private View topLine;
        private View bottomLine;
        private RecyclerView execList;

        public ProcessViewHolder(View itemView) {
            super(itemView);
            stepView = itemView.findViewById(R.id.tv);
            topLine = itemView.findViewById(R.id.view_line1);
            bottomLine = itemView.findViewById(R.id.view_line2);
            execList = itemView.findViewById(R.id.recycler_view);
            // The nested list needs a layout manager before an adapter is attached. Setting it
            // here gives each holder one vertical manager for its whole life.
            execList.setLayoutManager(new LinearLayoutManager(activity));
            execList.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * A non-static inner class that keeps its own activity and the account list handed in by the
     * outer onBindViewHolder.
     */
    public class ExecAccountAdapter extends RecyclerView.Adapter<ExecAccountAdapter.ExecAccountViewHolder> {

        private Activity activity;
        private List<PersonInfoBean.ExecAccountBean> accounts;
        private ProcessAdapter.OnItemClickListener listener;

        public ExecAccountAdapter(Activity activity, List<PersonInfoBean.ExecAccountBean> accounts) {
            this.activity = activity;
            this.accounts = accounts;
        }

        @Override
        public ExecAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.adapter_material_process_list_item_item, parent, false);
            return new ExecAccountViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ExecAccountViewHolder holder, int position) {

            final PersonInfoBean.ExecAccountBean bean = accounts.get(position);
            int stateStrRes;

            // Builds "names(role)-state"; for example, names "A", role "B" and state 2 give
            // "A(B)-" followed by the approved text.
            final StringBuffer sb = new StringBuffer();
            sb.append(bean.getRealNames());
            sb.append("(");
            sb.append(bean.getRoleName());
            sb.append(")");
            sb.append("-");
            // Review states 1, 2 and 3 each pick their own string resource; any other value,
            // including 0 or a negative, falls to the last one.
            if (bean.getReviewState() == 1) {
                stateStrRes = R.string.contract_amount;
            } else if (bean.getReviewState() == 2) {
                stateStrRes = R.string.approved;
            } else if (bean.getReviewState() == 3) {
                stateStrRes = R.string.alr_reject;
            } else {
                stateStrRes = R.string.rescinded;
            }
            sb.append(ToolUtils.getStringRes(activity, stateStrRes));
            if (!TextUtils.isEmpty(sb.toString())) {
                holder.reviewView.setText(sb.toString());
                holder.reviewView.setVisibility(View.VISIBLE);
            } else {
                holder.reviewView.setVisibility(View.GONE);
            }
            // Remark and time follow the same rule: empty or null hides the view, so a recycled
            // row never shows another account's text.
            if (!TextUtils.isEmpty(bean.getRemark())) {
                holder.remarkView.setText(bean.getRemark());
                holder.remarkView.setVisibility(View.VISIBLE);
            } else {
                holder.remarkView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(bean.getAddTime())) {
                holder.timeView.setText(bean.getAddTime());
                holder.timeView.setVisibility(View.VISIBLE);
            } else {
                holder.timeView.setVisibility(View.GONE);
            }

            // With no signature URL the image is cleared and made unclickable, so a recycled row
            // neither shows nor opens an earlier account's signature.
            if (!TextUtils.isEmpty(bean.getSignature())) {
                GlideImageLoader.getInstance(activity).load(holder.signatureView, bean.getSignature());

                holder.signatureView.setOnClickListener(view -> openSignature(bean, view));
            } else {
                holder.signatureView.setImageDrawable(null);
                holder.signatureView.setOnClickListener(null);
                holder.signatureView.setClickable(false);
            }

            final int pos = position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(pos);
                }
            });

        }

        /**
         * Opens the signature full-screen at index 0. It is only wired up when the signature URL
         * is non-empty.
         */
        private void openSignature(PersonInfoBean.ExecAccountBean bean, View view) {
            final HashMap<String, Object> params = new HashMap<>(10);
            params.put("urls", bean.getSignature());
            params.put("position", 0);
            ToolUtils.openActivityClearTop(activity, PictureActivity.class, params);

        }


        @Override
        public int getItemCount() {
            // A null account list gives zero rows.
            return accounts == null ? 0 : accounts.size();
        }

        class ExecAccountViewHolder extends RecyclerView.ViewHolder {

            private TextView reviewView;
            private TextView remarkView;
            private TextView timeView;
            private ImageView signatureView;

            public ExecAccountViewHolder(View itemView) {
                super(itemView);
                // Ids item1, item2, item3 and img_sign map to the review line, remark, time and
                // signature.
                reviewView = itemView.findViewById(R.id.item1);
                remarkView = itemView.findViewById(R.id.item2);
                timeView = itemView.findViewById(R.id.item3);
                signatureView = itemView.findViewById(R.id.img_sign);
            }
        }

    }

    public interface OnProcessClickListener {
        void onItemClick(int pos);
    }

    /**
     * Optional: the row click checks it for null when the tap happens.
     */
    public void setOnItemClickListener(OnProcessClickListener listener) {
        this.listener = listener;
    }

}
