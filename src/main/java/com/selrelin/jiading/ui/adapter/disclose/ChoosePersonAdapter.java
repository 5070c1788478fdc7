/*
 * Renders a list of project people, one row each with name, role in parentheses, account number,
 * avatar and a check icon. The adapter never changes a person's checked flag itself. A row tap
 * hands the row position and the opposite of the current flag to the registered
 * PersonClickListener, which is expected to update the model and refresh the list so that the next
 * bind redraws the icon. Without a listener, taps do nothing.
 */
package com.selrelin.jiading.ui.adapter.disclose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseObject;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.List;

/**
 * 选择人员
 */
public class ChoosePersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Holds the caller's list reference as given; getItemCount calls size on it, so it must not be
     * null.
     */
    private List<com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseObject.ProjectPerson> persons;
    /**
     * Null until setOnItemClickListener is called; every tap checks it before calling.
     */
    private PersonClickListener listener;

    /**
     * 构造方法
     *
     * @param context
     * @param persons
     */
    public ChoosePersonAdapter(Context context, List<DiscloseNewChooseObject.ProjectPerson> persons) {
        this.context = context;
        this.persons = persons;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_show_disclose_person_list, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PersonViewHolder) {
            PersonViewHolder personHolder = (PersonViewHolder) holder;
            DiscloseNewChooseObject.ProjectPerson person = persons.get(position);
            personHolder.nameText.setText(person.getRealName());
            // The role is wrapped in parentheses, so a role name "Foreman" shows as "(Foreman)".
            personHolder.typeText.setText("(" + person.getRoleName() + ")");
            personHolder.numText.setText("编号:" + person.getAccountId());
            // The head image URL is handed to the app's image loader together with
            // ic_default_avatar as the default avatar resource.
            GlideImageLoader.getInstance(context).load(personHolder.avatarImage, person.getHeadImg(), R.mipmap.ic_default_avatar);
            personHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The flag is read from the list at tap time and inverted, so a checked
                        // person reports false and an unchecked one reports true; the list itself
                        // is left unchanged here.
                        listener.onPersonChecked(position, !persons.get(position).isChecked());
                    }
                }
            });
            // The icon is chosen only from the model flag on each bind, and both branches set it,
            // so a reused holder never keeps the previous row's icon.
            if (persons.get(position).isChecked()) {
                personHolder.checkButton.setIcon(R.mipmap.icon_checked);
            } else {
                personHolder.checkButton.setIcon(R.mipmap.icon_disable_checked);
            }
        }
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView nameText;
        public ImageView avatarImage;
        public AppCompatTextView typeText;
        public AppCompatTextView numText;
        public IconButton checkButton;

        /**
         * 构造方法
         *
         * @param itemView
         */
        public PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            avatarImage = itemView.findViewById(R.id.iv_avatar);
            typeText = itemView.findViewById(R.id.tv_type);
            numText = itemView.findViewById(R.id.tv_num);
            checkButton = itemView.findViewById(R.id.btn_checked);
        }
    }

    public void setOnItemClickListener(PersonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for row taps; isChecked is the requested new state, not the current one.
     */
    public interface PersonClickListener {

        void onPersonChecked(int position, boolean isChecked);

    }
}
