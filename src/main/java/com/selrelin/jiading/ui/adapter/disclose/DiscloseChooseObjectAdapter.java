/*
 * Renders departments as expandable rows, each holding a nested list of its people drawn by
 * ChoosePersonAdapter. Each department carries two model flags: isChecked decides whether its
 * nested list is shown, and isAllChoose decides how the select-all control is drawn. Taps on the
 * department header, on the select-all area and on a person all go to one ObjectClickListener,
 * with the department position and the inverted flag. The listener is expected to change the model
 * and refresh, because the adapter reads these flags but never writes them. Binding also stamps
 * each person with its department's id.
 */
package com.selrelin.jiading.ui.adapter.disclose;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseObject;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemTextCircleView;

import java.util.List;

/**
 * 技术类型部门人员数据
 */
public class DiscloseChooseObjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Department rows; a null or empty list yields zero items.
     */
    private List<DiscloseNewChooseObject> objects;
    /**
     * One listener receives person, expand and select-all events; while it is null, all three
     * kinds of tap are ignored.
     */
    private ObjectClickListener listener;

    /**
     * 构造方法
     *
     * @param context
     * @param objects
     */
    public DiscloseChooseObjectAdapter(Context context, List<DiscloseNewChooseObject> objects) {
        this.context = context;
        this.objects = objects;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_choose_one_object, parent, false);
        return new ObjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ObjectViewHolder) {
            ObjectViewHolder objectHolder = (ObjectViewHolder) holder;
            DiscloseNewChooseObject dispatchTaskChooseObject = objects.get(position);
            objectHolder.deptName.setLeftText(dispatchTaskChooseObject.getDeptName());
            // After this loop every person in the department carries the department's deptId.
            // getPersonnelInfo must not be null, or the for-each throws.
            for (DiscloseNewChooseObject.ProjectPerson projectPerson : dispatchTaskChooseObject.getPersonnelInfo()) {
                projectPerson.setDeptId(dispatchTaskChooseObject.getDeptId());
            } //设置deptId
            // A fresh person adapter is built on every bind, so a reused holder shows the current
            // department's people and not those of the row it last displayed.
            objectHolder.personAdapter = new ChoosePersonAdapter(context, dispatchTaskChooseObject.getPersonnelInfo());
            objectHolder.personList.setLayoutManager(new LinearLayoutManager(context));
            // The holder and its nested RecyclerView are reused across binds, so without this
            // count check each rebind would add another divider and the 1 dp lines would stack.
            if (objectHolder.personList.getItemDecorationCount() == 0) {
                objectHolder.personList.addItemDecoration(new DividerItemDecoration(context, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
            }
            objectHolder.personList.setAdapter(objectHolder.personAdapter);
            objectHolder.deptLayout.setTag(objectHolder);
            objectHolder.deptLayout.setOnClickListener(view -> {
                // A header tap requests expand or collapse by passing !isChecked, so a collapsed
                // department reports true.
                notifyChooseClick(position, dispatchTaskChooseObject, view);
            });
            objectHolder.personAdapter.setOnItemClickListener(new ChoosePersonAdapter.PersonClickListener() {

                @Override
                public void onPersonChecked(int pos, boolean isChecked) {
                    if (listener != null) {
                        // Turns the nested callback into a two-level one, with position as the
                        // department row and pos as the person row inside it; e.g. a tap on the
                        // third person of the second department arrives as (1, 2, isChecked).
                        listener.onPersonChecked(position, pos, isChecked);
                    }
                }

            });
            objectHolder.chooseLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    //判断是否全选
                    if (listener != null) {
                        // Passes the opposite of isAllChoose, so a tap while everything is chosen
                        // requests false; changing the person flags is left to the listener.
                        listener.onAllChooseChanged(position, !dispatchTaskChooseObject.isAllChoose());
                    }
                }
            });
            // Both branches set both the icon and the text color, so a reused holder never keeps
            // the look of an earlier department.
            if (dispatchTaskChooseObject.isAllChoose()) {
                objectHolder.chooseText.setTextColor(context.getResources().getColor(R.color.state_doing_color));
                objectHolder.checkIcon.setImageResource(R.drawable.icon_side_checked);
            } else {
                objectHolder.checkIcon.setImageResource(R.drawable.icon_side_check_normal);
                objectHolder.chooseText.setTextColor(context.getResources().getColor(R.color.color_afb9b2));
            }
            // isChecked acts as the expanded state: a VISIBLE list with a down arrow when true, a
            // GONE list with a right arrow when false.
            if (dispatchTaskChooseObject.isChecked()) {
                objectHolder.personList.setVisibility(View.VISIBLE);
                objectHolder.expandIcon.setImageResource(R.mipmap.icon_down_gray);
            } else {
                objectHolder.personList.setVisibility(View.GONE);
                objectHolder.expandIcon.setImageResource(R.mipmap.icon_right);
            }
        }
    }

    /**
     * Called only from the header tap; reports the requested expand state through onObjectChecked.
     */
    private void notifyChooseClick(int position, DiscloseNewChooseObject dispatchTaskChooseObject, View view) {
        if (listener != null) {
            listener.onObjectChecked(position, !dispatchTaskChooseObject.isChecked());
        }

    }

    @Override
    public int getItemCount() {
        // Null and empty both give 0; otherwise the list size.
        return objects == null || objects.size() == 0
                ? 0 : objects.size();
    }

    public class ObjectViewHolder extends RecyclerView.ViewHolder {
        public ChoosePersonAdapter personAdapter;
        public RecyclerView personList;
        private TextView chooseText;
        public ItemTextCircleView deptName;
        private LinearLayout deptLayout;
        private ImageView expandIcon;
        private ImageView checkIcon;
        private LinearLayout chooseLayout;

        /**
         * 构造方法
         *
         * @param item
         */
        public ObjectViewHolder(@NonNull View item) {
            super(item);
            personList = item.findViewById(R.id.rv_sign);
            chooseText = item.findViewById(R.id.tv_choose);
            deptName = item.findViewById(R.id.item_dept_name);
            deptLayout = item.findViewById(R.id.ll_dept);
            expandIcon = item.findViewById(R.id.iv_icon);
            checkIcon = item.findViewById(R.id.iv_icon1);
            chooseLayout = item.findViewById(R.id.ll_choose);
        }
    }

    public void setOnItemClickListener(ObjectClickListener listener) {
        this.listener = listener;
    }

    /**
     * All three methods receive the department row position first, and isChecked is the requested
     * new value, made by inverting the model flag at tap time.
     */
    public interface ObjectClickListener {
        void onPersonChecked(int objectPosition, int personPosition, boolean isChecked);

        void onObjectChecked(int objectPosition, boolean isChecked);

        void onAllChooseChanged(int objectPosition, boolean isChecked);
    }

}
