/*
 * Shows a flat list of CalendarDay objects as a grid, where each RecyclerView item is one row of
 * seven cells and each cell holds a day TextView and a lunar TextView. Binding maps a row to list
 * indices position*7 through position*7+6. It resets every cell, then fills it only if the index
 * exists and the day is not an empty placeholder. Tapping a filled cell calls selectDay, which
 * marks that entry selected and every other entry unselected in the shared days list. selectDay
 * then rebinds all rows, and finally the registered CalendarSelectListener receives the tapped
 * day.
 */
package com.selrelin.jiading.widget.calendar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<CalendarDay> days;

    public CalendarAdapter(Context context, List<CalendarDay> days) {
        this.context = context;
        this.days = days;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDayViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindDayViewHolder((DayViewHolder) holder, position);
    }

    @NonNull

    public DayViewHolder createDayViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view is inflated with attachToRoot false, because RecyclerView attaches the returned
        // holder itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_calendar_date, parent, false);
        return new DayViewHolder(view);

    }


    /**
     * Each cell is cleared first because holders are recycled, so text, click listener and ring
     * from an earlier row would otherwise stay visible. For example, row 2 with column 3 reads
     * index 17.
     */
    public void bindDayViewHolder(@NonNull DayViewHolder holder, int position) {
        for (int j = 0; j < 7; j++) {
            int index = position * 7 + j;
            TextView dayTV = holder.getDayView(j);
            TextView lunarTV = holder.getLunarView(j);
            dayTV.setText("");
            lunarTV.setText("");
            dayTV.setOnClickListener(null);
            dayTV.setBackground(null);

            // The last row may be partial. With 33 days, row 4 covers indices 28 to 34, so cells
            // for indices 33 and 34 stay blank.
            if (index > days.size() - 1) {
                continue;
            }
            CalendarDay day = days.get(index);
            // Days built with the empty flag keep the cleared, unclickable cell.
            if (day.isEmpty()) {
                continue;
            }
            dayTV.setText(day.getDayOfMonth() + "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Today is formatted as yyyy-MM-dd, and the cell date is built from its year, month
            // and day fields. The background is only set when DateUtils.isAfter(time, today) is
            // false; otherwise it keeps the null from the reset above.
            String endTime = sdf.format(new Date(System.currentTimeMillis()));
            String time = day.getYear() + "-" + day.getMonth() + "-" + day.getDayOfMonth();
            if (!DateUtils.isAfter(time, endTime)) {
                Drawable background = null;
                if (day.isSelected()) {
                    background = ToolUtils.getDrawableCompat(context, R.drawable.shape_ring_orange);
                }
                dayTV.setBackground(background);
            }
            lunarTV.setText(day.getLunar());
            // The listener captures this cell's index, so selectDay and the callback act on that
            // exact list entry.
            dayTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectDay(index, position);
                    if (listener != null) {
                        listener.onDaySelected(day);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A partial last row still gets an item, so 35 days gives 5 rows and 36 days gives 6. A
        // null list gives 0.
        return days == null ? 0 : (int) Math.ceil((double) days.size() / 7);
    }

    /**
     * An index outside the list leaves every day unselected. notifyDataSetChanged rebinds all rows
     * so the old ring disappears.
     */
    public void selectDay(int index, int pagerPosition) {
        if (days != null) {
            for (int i = 0; i < days.size(); i++) {
                CalendarDay day = days.get(i);
                day.setSelected(i == index);
            }
        }
        notifyDataSetChanged();
    }

    private CalendarSelectListener listener;

    public void setOnCalendarSelectListener(CalendarSelectListener listener) {
        this.listener = listener;
    }

    public interface CalendarSelectListener {
        void onDaySelected(CalendarDay day);
    }


    public class DayViewHolder extends RecyclerView.ViewHolder {

        public DayViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * The item layout must be a ViewGroup whose child number dayOfWeek is a ViewGroup holding
         * the day TextView at position 0 and the lunar TextView at position 1; otherwise the casts
         * throw.
         */
        public TextView getDayView(int dayOfWeek) {
            ViewGroup parent = (ViewGroup) itemView;
            ViewGroup dayLayout = (ViewGroup) parent.getChildAt(dayOfWeek);
            return (TextView) dayLayout.getChildAt(0);
        }

        public TextView getLunarView(int dayOfWeek) {
            ViewGroup parent = (ViewGroup) itemView;
            ViewGroup dayLayout = (ViewGroup) parent.getChildAt(dayOfWeek);
            return (TextView) dayLayout.getChildAt(1);
        }


    }
}
