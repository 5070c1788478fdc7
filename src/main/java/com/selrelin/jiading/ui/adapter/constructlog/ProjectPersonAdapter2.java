/*
 * Shows project persons as rows with name, role, code, avatar and a check icon, using a list the
 * caller passes in and keeps. The adapter never changes a bean. A row click reports the position
 * and the negated isChecked value to OnPersonCheckListener, and the icon changes only after the
 * caller updates the bean and rebinds.
 */
package com.selrelin.jiading.ui.adapter.constructlog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.ProjectPersonBean;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

public class ProjectPersonAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Held by reference, not copied, so the caller's edits to this list or its beans appear after
     * a notify call. It must be non-null because getItemCount calls size on it.
     */
    private List<ProjectPersonBean.PersonList> personList;
    private OnPersonCheckListener listener;


    public ProjectPersonAdapter2(Context context, List<ProjectPersonBean.PersonList> persons) {
        this.context = context;
        this.personList = persons;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(context).inflate(R.layout.adapter_show_worker_list, parent, false);
        return new PersonViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PersonViewHolder) {
            PersonViewHolder personHolder = (PersonViewHolder) holder;
            ProjectPersonBean.PersonList person = personList.get(position);
            personHolder.nameView.setText(person.getUserName());
            // The role is wrapped in parentheses and the code prefixed, so role worker and code 12
            // read (worker) and 编号:12.
            personHolder.typeView.setText("(" + person.getRoleName() + ")");
            personHolder.numView.setText("编号:" + person.getUserCode());
            // The bean is read again at click time, so the listener gets the opposite of the
            // current flag, for example true when the row shows unchecked. position is the value
            // at bind time.
            personHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPersonChecked(position, !personList.get(position).isChecked());
                    }
                }
            });
            // Loads the avatar from the bean's image value, passing icon_defualt_worker as the
            // fallback image.
            GlideImageLoader.getInstance(context).loadDefault(personHolder.avatarView, person.getHeadImg(), R.mipmap.icon_defualt_worker);
            // Checked and unchecked rows differ only by this icon. It is set on every bind, so a
            // reused holder never keeps another row's icon.
            if (personList.get(position).isChecked()) {
                personHolder.checkButton.setIcon(R.mipmap.icon_checked);
            } else {
                personHolder.checkButton.setIcon(R.mipmap.icon_disable_checked);
            }
        }
    }

    @Override
    public int getItemCount() {
        return personList.size();
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView nameView;
        public ImageView avatarView;
        public AppCompatTextView typeView, numView;
        public IconButton checkButton;


        public PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            typeView = itemView.findViewById(R.id.tv_type);
            numView = itemView.findViewById(R.id.tv_num);
            checkButton = itemView.findViewById(R.id.btn_checked);
        }
    }

    public void setOnItemClickListener(final OnPersonCheckListener listener) {
        this.listener = listener;
    }

    public interface OnPersonCheckListener {
        void onPersonChecked(int position, boolean checked);
    }
}
