/*
 * Shows an approval process as a vertical timeline built from three nested lists: each step row
 * holds a RecyclerView of accounts, and each account row can hold a RecyclerView of opinions. The
 * outer adapter binds one ProcessBean per row and merges that step's owners into its account list.
 * It then hands the list to a fresh ExecAccountAdapter, and each account row does the same with
 * its opinions through a fresh OpinionAdapter. Rows appear only after setProcessList supplies
 * data, and step-row taps reach the registered OnItemClickListener with the row's bound position.
 */
package com.selrelin.jiading.ui.adapter.materials;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.PersonInfoBean;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProcessAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate rows, to load strings and images, and to build the layout managers of the
     * nested lists. ProcessHolder is an inner class so that it can read this field.
     */
    private Activity activity;
    /**
     * Held by reference, not copied. It is null until setProcessList runs, and getItemCount treats
     * that as an empty list.
     */
    private List<PersonInfoBean.ProcessBean> processList;
    private OnItemClickListener itemClickListener;

    public ProcessAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every step row uses the same layout, whatever view type is passed in.
        return createProcessHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ProcessHolder processHolder = (ProcessHolder) viewHolder;
        PersonInfoBean.ProcessBean processBean = processList.get(position);
        // The top and bottom lines join each step's marker to its neighbours, so the first row
        // drops its top line and the last row drops its bottom line. With three steps, row 0 shows
        // only the bottom line, row 2 only the top line, and row 1 both. A single-step list takes
        // the first branch, so its only row keeps the bottom line.
        if (position == 0) {
            processHolder.topLine.setVisibility(View.GONE);
            processHolder.bottomLine.setVisibility(View.VISIBLE);
        } else if (position == processList.size() - 1 && processList.size() > 1) {
            processHolder.topLine.setVisibility(View.VISIBLE);
            processHolder.bottomLine.setVisibility(View.GONE);
        } else {
            processHolder.topLine.setVisibility(View.VISIBLE);
            processHolder.bottomLine.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(processBean.getStepName()) && processBean.getStepName().length() > 2) {
            // break the step name after its first two characters
            StringBuffer sb = new StringBuffer();
            // For example, a five-character name "abcde" is shown as "ab" above "cde". Names of
            // two characters or fewer, and empty names, are set unchanged.
            sb.append(processBean.getStepName().substring(0, 2)).append("\n").append(processBean.getStepName().substring(2));
            processHolder.stepNameText.setText(sb.toString());
        } else {
            processHolder.stepNameText.setText(processBean.getStepName());
        }

        List<PersonInfoBean.ExecAccountBean> execAccountList = processBean.getExecAccountList();

        // Owners are turned into extra account entries that are appended after the existing ones.
        // The list is copied first so the bean's own list is never changed; without the copy, each
        // rebind of the same row would append the owners again.
        if (processBean.getOwnerList() != null) {
            if (execAccountList == null) {
                execAccountList = new ArrayList<>();
            } else {
                execAccountList = new ArrayList<>(execAccountList);
            }
            List<PersonInfoBean.OwnerList> ownerList = processBean.getOwnerList();
            for (int index = 0; index < ownerList.size(); index++) {
                // Only the name, time, role and read flag come from the owner, and the owner's
                // time difference becomes the entry's add time. The read flag is 0, so these
                // entries show the unread suffix in their account row.
                PersonInfoBean.ExecAccountBean execAccount = new PersonInfoBean.ExecAccountBean();
                PersonInfoBean.OwnerList list = ownerList.get(index);
                execAccount.setRealNames(list.getRealName());
                execAccount.setAddTime(list.getTimeDiff());
                execAccount.setRoleName(list.getRoleName());
                execAccount.setIsRead(0);
                execAccountList.add(execAccount);
            }
        }


        // A new inner adapter is built on every bind, so a recycled holder always shows this
        // step's accounts. When there are no accounts and no owners, the list is null and the
        // inner getItemCount turns it into zero rows.
        processHolder.execAccountList.setAdapter(new ExecAccountAdapter(activity, execAccountList));


        // The listener field is read at click time, so a listener set after binding still receives
        // clicks. The position passed is the one this row was bound at.
        processHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    public ProcessHolder createProcessHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.adapter_material_process_list_item, viewGroup, false);
        return new ProcessHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list, as before setProcessList has run, counts as zero rows.
        if (null == processList || processList.size() == 0) {
            return 0;
        }
        return processList.size();
    }

    public void setProcessList(List<PersonInfoBean.ProcessBean> processList) {
        this.processList = processList;
        // Every row is redrawn, because no finer change information is tracked.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Receives the adapter position of a tapped step row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Caches the views of one step row. It is an inner class so its constructor can use the outer
     * activity for the nested list's layout manager.
     */
    public class ProcessHolder extends RecyclerView.ViewHolder {
        private TextView stepNameText;
        private View topLine;
        private View bottomLine;

        private RecyclerView execAccountList;

        public ProcessHolder(View itemView) {
            super(itemView);

            stepNameText = itemView.findViewById(R.id.tv);
            topLine = itemView.findViewById(R.id.view_line1);
            bottomLine = itemView.findViewById(R.id.view_line2);

            execAccountList = itemView.findViewById(R.id.recycler_view);
            // Each holder sets its layout manager once, while the account adapter is replaced on
            // every bind.
            execAccountList.setLayoutManager(new LinearLayoutManager(activity));
            execAccountList.setItemAnimator(new DefaultItemAnimator());
        }
    }

    /**
     * Binds one step's accounts, one row per ExecAccountBean. Each row shows a status line, a
     * remark, a time, a signature and an optional list of opinions.
     */
    public class ExecAccountAdapter extends RecyclerView.Adapter {

        private Activity activity;
        private List<PersonInfoBean.ExecAccountBean> execAccounts;
        private OnItemClickListener listener;

        public ExecAccountAdapter(Activity activity, List<PersonInfoBean.ExecAccountBean> execAccounts) {
            this.activity = activity;
            this.execAccounts = execAccounts;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createExecAccountHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindExecAccount((ExecAccountHolder) viewHolder, i);
        }

        public ExecAccountHolder createExecAccountHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.adapter_material_process_list_item_item, viewGroup, false);
            return new ExecAccountHolder(view);
        }

        public void bindExecAccount(ExecAccountHolder accountHolder, final int position) {
            // The status line reads "name(role)-review", followed by "-read" or "-unread" when the
            // read flag is 1 or 0. Review state 1 maps to the initiation text, 2 to approved, 3 to
            // rejected, and any other value to untreated. For example, review 2 with read flag 1
            // gives "name(role)-" plus the approved text and then "-" plus the read text, while a
            // read flag of 5 adds no suffix.
            PersonInfoBean.ExecAccountBean execAccount = execAccounts.get(position);
            StringBuilder sb = new StringBuilder();
            sb.append(execAccount.getRealNames());
            sb.append("(");
            sb.append(execAccount.getRoleName());
            sb.append(")");
            sb.append("-");
            if (execAccount.getReviewState() == 1) {
                sb.append(ToolUtils.getStringRes(activity, R.string.process_initiation));
            } else {
                if (execAccount.getReviewState() == 2) {
                    sb.append(ToolUtils.getStringRes(activity, R.string.approved));
                } else {
                    if (execAccount.getReviewState() == 3) {
                        sb.append(ToolUtils.getStringRes(activity, R.string.alr_reject));
                    } else {
                        sb.append(ToolUtils.getStringRes(activity, R.string.untreated));
                    }
                }
            }
            if (execAccount.getIsRead() == 1) {
                sb.append("-");
                sb.append(ToolUtils.getStringRes(activity, R.string.alr_read));
            } else {
                if (execAccount.getIsRead() == 0) {
                    sb.append("-");
                    sb.append(ToolUtils.getStringRes(activity, R.string.no_read));
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                accountHolder.statusText.setText(sb.toString());
                accountHolder.statusText.setVisibility(View.VISIBLE);
            } else {
                accountHolder.statusText.setVisibility(View.GONE);
            }

            // The remark is hidden when it is empty or holds the word NULL in any letter case.
            if (!TextUtils.isEmpty(execAccount.getRemark()) && !"NULL".equalsIgnoreCase(execAccount.getRemark())) {
                accountHolder.remarkText.setText(execAccount.getRemark());
                accountHolder.remarkText.setVisibility(View.VISIBLE);
            } else {
                accountHolder.remarkText.setVisibility(View.GONE);

            }

            // The add time follows the same rule. For owner entries it carries the owner's time
            // difference.
            if (!TextUtils.isEmpty(execAccount.getAddTime()) && !"null".equalsIgnoreCase(execAccount.getAddTime())) {
                accountHolder.timeText.setText(execAccount.getAddTime());
                accountHolder.timeText.setVisibility(View.VISIBLE);
            } else {
                accountHolder.timeText.setVisibility(View.GONE);
            }

            // The signature string is loaded as an image through the shared image loader. Tapping
            // it opens PictureActivity with the signature under "urls" and the position set to 0.
            if (!TextUtils.isEmpty(execAccount.getSignature())) {
                GlideImageLoader.getInstance(activity).load(accountHolder.signImage, execAccount.getSignature());
                // open the signature as a full picture
                accountHolder.signImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HashMap<String, Object> data = new HashMap<>(10);
                        data.put("urls", execAccount.getSignature());
                        data.put("position", 0);
                        ToolUtils.openActivityClearTop(activity, PictureActivity.class, data);
                    }
                });
            } else {
                // Clearing the image and the click handler stops a recycled holder from showing or
                // opening the previous row's signature.
                accountHolder.signImage.setImageDrawable(null);
                accountHolder.signImage.setOnClickListener(null);
                accountHolder.signImage.setClickable(false);
            }

            // The feedback block is shown and filled whenever an opinion list exists, even if that
            // list is empty.
            if (execAccount.getOpinionList() != null) {
                accountHolder.feedbackLayout.setVisibility(View.VISIBLE);
                accountHolder.opinionList.setAdapter(new OpinionAdapter(activity, execAccount.getOpinionList()));

            }

            accountHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null or empty account list gives zero rows.
            if (null == execAccounts || execAccounts.size() == 0) {
                return 0;
            }
            return execAccounts.size();
        }

        /**
         * Caches one account row's views and sets up its nested opinion list once per holder.
         */
        class ExecAccountHolder extends RecyclerView.ViewHolder {

            private TextView statusText;
            private TextView remarkText;
            private TextView timeText;
            private LinearLayout feedbackLayout;
            private ImageView signImage;

            private RecyclerView opinionList;


            public ExecAccountHolder(View itemView) {
                super(itemView);

                statusText = itemView.findViewById(R.id.item1);
                remarkText = itemView.findViewById(R.id.item2);
                timeText = itemView.findViewById(R.id.item3);
                signImage = itemView.findViewById(R.id.img_sign);
                feedbackLayout = itemView.findViewById(R.id.lin_feedback);
                opinionList = itemView.findViewById(R.id.recycler_view);
                opinionList.setLayoutManager(new LinearLayoutManager(activity));
                opinionList.setItemAnimator(new DefaultItemAnimator());
            }
        }
    }

    /**
     * Binds one account's opinions, one text line each.
     */
    public class OpinionAdapter extends RecyclerView.Adapter {
        private Activity activity;
        private List<PersonInfoBean.OpinionList> opinions;

        public OpinionAdapter(Activity activity, List<PersonInfoBean.OpinionList> opinions) {
            this.activity = activity;
            this.opinions = opinions;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return createOpinionHolder(viewGroup, i);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            bindOpinion((OpinionHolder) viewHolder, i);
        }

        public OpinionHolder createOpinionHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(activity)
                    .inflate(R.layout.adapter_material_process_list_item_item_item, viewGroup, false);
            return new OpinionHolder(view);
        }

        public void bindOpinion(OpinionHolder opinionHolder, int i) {
            // Each line reads "name(role)", then two spaces, then the add time.
            PersonInfoBean.OpinionList opinionList = opinions.get(i);
            StringBuilder sb = new StringBuilder();
            sb.append(opinionList.getRealName());
            sb.append("(");
            sb.append(opinionList.getRoleName());
            sb.append(")");
            sb.append("  ");
            sb.append(opinionList.getAddTime());
            opinionHolder.opinionText.setText(sb.toString());
        }

        @Override
        public int getItemCount() {
            // A null or empty opinion list gives zero rows.
            if (null == opinions || opinions.size() == 0) {
                return 0;
            }
            return opinions.size();
        }

        class OpinionHolder extends RecyclerView.ViewHolder {
            private TextView opinionText;

            public OpinionHolder(View itemView) {
                super(itemView);

                opinionText = itemView.findViewById(R.id.tv);
            }
        }
    }
}
