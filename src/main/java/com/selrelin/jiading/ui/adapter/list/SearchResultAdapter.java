/*
 * Displays a mixed search result list in which each SearchResult's Type ordinal is its view type,
 * so getItemViewType and onCreateViewHolder must both use that ordinal. Title, PersonItem,
 * DeviceItem and EngineeringItem each get their own holder. Binding chooses the work by holder
 * class: a name with a second field in brackets, a description line, an image loaded through
 * GlideHelper with a fallback source, and a divider hidden for the last item of each group. A
 * title row is clickable only when it matches the architecture string, which reports to
 * onArchitectureClick; every other row reports onResultItemClick with its position, and both go to
 * one optional listener.
 */
package com.selrelin.jiading.ui.adapter.list;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.search.DeviceItem;
import com.selrelin.jiading.model.search.EngineeringItem;
import com.selrelin.jiading.model.search.PersonItem;
import com.selrelin.jiading.model.search.SearchResult;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.image.GlideHelper;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SearchResult> results;
    private Context context;

    private SearchResultClickListener listener;

    /**
     * A null list becomes an empty one, while a non-null list is kept by reference.
     */
    public SearchResultAdapter(Context context, List<SearchResult> results) {
        if (results == null) {
            this.results = new ArrayList<>();
        } else {
            this.results = results;
        }
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View types are enum ordinals because getItemViewType returns getType().ordinal(), so the
        // two stay in step as long as both use ordinal.
        if (viewType == SearchResult.Type.Title.ordinal()) {
            final View view = LayoutInflater.from(context).inflate(R.layout.adapter_search_title, parent, false);
            return new TitleViewHolder(view);
        } else if (viewType == SearchResult.Type.PersonItem.ordinal()) {
            final View view = LayoutInflater.from(context).inflate(R.layout.adapter_search_person_item, parent, false);
            return new PersonViewHolder(view);
        } else if (viewType == SearchResult.Type.DeviceItem.ordinal()) {
            // Device rows reuse the person layout, which is why DeviceViewHolder looks up the same
            // view ids.
            final View view = LayoutInflater.from(context).inflate(R.layout.adapter_search_person_item, parent, false);
            return new DeviceViewHolder(view);
        } else if (viewType == SearchResult.Type.EngineeringItem.ordinal()) {
            final View view = LayoutInflater.from(context).inflate(R.layout.adapter_search_engineering_item, parent, false);
            return new EngineeringViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final SearchResult result = results.get(position);
        // The holder class mirrors the view type chosen in onCreateViewHolder.
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.titleItem.setLabel(result.getTitle());
            // Only a title equal to the localized architecture string gets the icon, the extra
            // text and a click; other titles clear the listener so a reused holder does not keep
            // an architecture click.
            if (ToolUtils.getStringRes(context, R.string.architecture).equals(result.getTitle())) {
                viewHolder.titleItem.setTextShow(true);
                viewHolder.titleItem.setIconShow(true);
                viewHolder.titleItem.setOnClickListener(v -> onArchitectureClicked(position, v));
            } else {
                viewHolder.titleItem.setIconShow(false);
                viewHolder.titleItem.setTextShow(false);
                viewHolder.titleItem.setOnClickListener(null);
            }
            // The first row has no divider above it; for example, a title at position 0 hides its
            // line, and a title at position 3 shows it.
            if (position == 0) {
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof PersonViewHolder) {
            PersonViewHolder viewHolder = (PersonViewHolder) holder;
            PersonItem personItem = result.getPersonItem();
            // For example, a name "A" with role "B" is shown as "A(B)".
            viewHolder.nameView.setText(personItem.getName() + "(" + personItem.getRoleName() + ")");
            viewHolder.descView.setText(personItem.getDeptName());
            // The head image is preferred, and the small role image is used when the head image is
            // null or empty; both use the same placeholder and error image.
            if (TextUtils.isEmpty(personItem.getHeadImg())) {
                GlideHelper.loadCertificate(context, personItem.getRoleImageSmall(), viewHolder.iconView, R.mipmap.icon_load_fail, R.mipmap.icon_load_fail);
            } else {
                GlideHelper.loadCertificate(context, personItem.getHeadImg(), viewHolder.iconView, R.mipmap.icon_load_fail, R.mipmap.icon_load_fail);
            }
            // isLast marks the end of a group, so no divider is drawn below it.
            if (personItem.isLast()) {
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof DeviceViewHolder) {
            DeviceViewHolder viewHolder = (DeviceViewHolder) holder;
            DeviceItem deviceItem = result.getDeviceItem();
            viewHolder.nameView.setText(deviceItem.getTypeName() + "(" + deviceItem.getMechanicalCode() + ")");
            viewHolder.descView.setText(deviceItem.getDeptName());
            // Works like the person branch: the mechanical images are preferred, and the
            // mechanical icon is used when they are null or empty.
            if (TextUtils.isEmpty(deviceItem.getMechanicalImages())) {
                GlideHelper.loadCertificate(context, deviceItem.getMechanicalIcon(), viewHolder.iconView, R.mipmap.icon_load_fail, R.mipmap.icon_load_fail);
            } else {
                GlideHelper.loadCertificate(context, deviceItem.getMechanicalImages(), viewHolder.iconView, R.mipmap.icon_load_fail, R.mipmap.icon_load_fail);
            }
            if (deviceItem.isLast()) {
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof EngineeringViewHolder) {
            EngineeringViewHolder viewHolder = (EngineeringViewHolder) holder;
            EngineeringItem engineeringItem = result.getEngineeringItem();
            viewHolder.nameView.setText(engineeringItem.getName() + "(" + engineeringItem.getEngineeringCategoryName() + ")");
            // Shows the begin and end values joined by a dash; for example, begin "K1" and end
            // "K2" give "K1-K2".
            viewHolder.descView.setText(engineeringItem.getBeginStump() + "-" + engineeringItem.getEndStump());
            // Exec states 1 to 4 each get their own background and text colour, and any other
            // value, 0 included, gets the unplanned look. The label itself comes from getStatus,
            // not from this number.
            switch (engineeringItem.getExecState()) {
                case 1: // 待安排
                    // The drawables are resolved through the application instance, not the
                    // adapter's context.
                    viewHolder.statusView.setBackgroundDrawable(ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.drawable.bg_search_engineering_status_wait_alloc));
                    viewHolder.statusView.setTextColor(0xfffaad14);
                    break;
                case 2:
                    viewHolder.statusView.setBackgroundDrawable(ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.drawable.bg_search_engineering_status_un_start_work));
                    viewHolder.statusView.setTextColor(0xff58b473);
                    break;
                case 3:
                    viewHolder.statusView.setBackgroundDrawable(ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.drawable.bg_search_engineering_status_working));
                    viewHolder.statusView.setTextColor(0xff6ca8df);
                    break;
                case 4:
                    viewHolder.statusView.setBackgroundDrawable(ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.drawable.bg_search_engineering_status_finish));
                    viewHolder.statusView.setTextColor(0xff72aeae);
                    break;
                default:
                    viewHolder.statusView.setBackgroundDrawable(ToolUtils.getDrawableCompat(SelrelinApplication.getInstance(), R.drawable.bg_search_engineering_status_un_plan));
                    viewHolder.statusView.setTextColor(0xff979797);
                    break;
            }
            viewHolder.statusView.setText(engineeringItem.getStatus());
            if (engineeringItem.isLast()) {
                viewHolder.lineView.setVisibility(View.GONE);
            } else {
                viewHolder.lineView.setVisibility(View.VISIBLE);
            }
            // The engineering icon has no fallback source, unlike the person and device rows.
            GlideHelper.loadCertificate(context, engineeringItem.getEngineeringIcon(), viewHolder.iconView, R.mipmap.icon_load_fail, R.mipmap.icon_load_fail);
        }
        // Title rows are skipped here because their click, if any, was set above.
        if (!(holder instanceof TitleViewHolder)) {
            // The lambda captures the position at bind time, and it is set on every bind so reused
            // holders report their current row.
            holder.itemView.setOnClickListener(v -> onResultItemClicked(position, v));
        }
    }

    /**
     * Does nothing until a listener has been set.
     */
    private void onArchitectureClicked(int position, View v) {
        if (listener != null) {
            listener.onArchitectureClick(position);
        }
    }

    /**
     * Does nothing until a listener has been set.
     */
    private void onResultItemClicked(int position, View v) {
        if (listener != null) {
            listener.onResultItemClick(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the Type ordinal, which onCreateViewHolder matches back to a holder class.
        return results.get(position).getType().ordinal();
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setOnItemClickListener(SearchResultClickListener listener) {
        this.listener = listener;
    }

    public interface SearchResultClickListener {
        /**
         * 架构标题点击
         */
        void onArchitectureClick(int position);

        /**
         * 其它结果项点击
         */
        void onResultItemClick(int position);
    }

    /**
     * The title's ItemView takes a label and can show or hide its icon and text, which is how the
     * architecture title differs from the others.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        private ItemView titleItem;
        private LineView lineView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleItem = itemView.findViewById(R.id.tv_title);
            lineView = itemView.findViewById(R.id.line);
        }
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView nameView;
        private AppCompatTextView descView;
        private AppCompatImageView iconView;
        private IconButton moreButton;
        private LineView lineView;

        public PersonViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            iconView = itemView.findViewById(R.id.tv_icon);
            moreButton = itemView.findViewById(R.id.btn_more);
            lineView = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Finds the same ids as the person holder, because it is built from the same layout.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView nameView;
        private AppCompatTextView descView;
        private AppCompatImageView iconView;
        private IconButton moreButton;
        private LineView lineView;

        public DeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            iconView = itemView.findViewById(R.id.tv_icon);
            moreButton = itemView.findViewById(R.id.btn_more);
            lineView = itemView.findViewById(R.id.line);
        }
    }

    public class EngineeringViewHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView nameView;
        private AppCompatTextView descView;
        private AppCompatTextView statusView;
        private AppCompatImageView iconView;
        private IconButton moreButton;
        private LineView lineView;

        public EngineeringViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            descView = itemView.findViewById(R.id.tv_desc);
            statusView = itemView.findViewById(R.id.tv_status);
            iconView = itemView.findViewById(R.id.tv_icon);
            moreButton = itemView.findViewById(R.id.btn_more);
            lineView = itemView.findViewById(R.id.line);
        }
    }

}
