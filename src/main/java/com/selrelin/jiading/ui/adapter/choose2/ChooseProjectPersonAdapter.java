/*
 * Lists the persons of one department, showing avatar, name, role and a check icon. Tapping a row
 * flips that person's checked flag and mirrors the new value into the states map and the icon,
 * then tells the listener. The bean's own flag is what counts: every bind reads isChecked again
 * and rewrites both the map entry and the icon, so recycled rows show the right state. states
 * belongs to this instance, but the constructor points the static checkedStates at it. Because
 * ChooseProjectAdapter builds a new instance on each bind, the static map is the one from the
 * department bound last.
 */
package com.selrelin.jiading.ui.adapter.choose2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.personmanage.safetyofficer.ChooseProjectPersonBean;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.view.IconButton;

import java.util.HashMap;
import java.util.List;

public class ChooseProjectPersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public class PersonViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView typeView;
        public IconButton checkBox;

        public PersonViewHolder(@NonNull View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameView = itemView.findViewById(R.id.tv_name);
            typeView = itemView.findViewById(R.id.tv_type);
            checkBox = itemView.findViewById(R.id.btn_checked);
        }
    }

    /**
     * Static alias of the latest instance's states map, reassigned in each constructor.
     */
    public static HashMap<Integer, Boolean> checkedStates;



    /**
     * Maps position to checked flag. It starts all false and is brought in line with the bean
     * flags as rows are bound or tapped.
     */
    private final HashMap<Integer, Boolean> states = new HashMap<>();
    private PersonClickListener listener;
    private Context context;
    private List<ChooseProjectPersonBean.ProjectPerson> persons;

    public ChooseProjectPersonAdapter(Context context, List<ChooseProjectPersonBean.ProjectPerson> persons) {
        this.context = context;
        this.persons = persons;
        // From here on, readers of the static map see this instance's states, and maps from
        // earlier instances stop being exposed.
        checkedStates = states;

        for (int i = 0; i < persons.size(); i++) {
            states.put(i, false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_choose_project_person_item, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PersonViewHolder personViewHolder = (PersonViewHolder) holder;

        ChooseProjectPersonBean.ProjectPerson person = persons.get(position);

        personViewHolder.nameView.setText(person.getRealName());
        // The role is shown in parentheses: role "X" gives "(X)".
        personViewHolder.typeView.setText("(" + person.getRoleName() + ")");
        GlideImageLoader.getInstance(context).load(personViewHolder.avatarView,person.getHeadImg());

        // The tag keeps the bound position so the click handler can fetch the bean that was shown.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(v -> {
            final int pos = (int) v.getTag();
            ChooseProjectPersonBean.ProjectPerson person1 = persons.get(pos);

            // Flips the bean's flag. The map entry and icon are written with the bound position,
            // which equals the tag, so all three agree after the tap.
            if (!person1.isChecked()) {
                states.put(position, true);
                personViewHolder.checkBox.setIcon(R.mipmap.icon_checked);
                person1.setChecked(true);
            } else if (person1.isChecked()) {
                states.put(position, false);
                personViewHolder.checkBox.setIcon(R.mipmap.icon_disable_checked);
                person1.setChecked(false);
            }

            // The listener receives the whole states map after it is updated, not just the changed
            // entry.
            if (listener != null) {
                listener.onItemSelected(position);
                listener.onCheckedChanged(states, position);
            }
        });

        // Syncs map and icon from the bean on every bind, so a reused holder never keeps the icon
        // of the person it showed before.
        if (persons.get(position).isChecked()) {
            states.put(position, true);
            personViewHolder.checkBox.setIcon(R.mipmap.icon_checked);
        } else {
            states.put(position, false);
            personViewHolder.checkBox.setIcon(R.mipmap.icon_disable_checked);
        }
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public interface PersonClickListener {
        void onItemSelected(int position);

        void onCheckedChanged(HashMap<Integer, Boolean> checkedStates, int position);
    }
}
