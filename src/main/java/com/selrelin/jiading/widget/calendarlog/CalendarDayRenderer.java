package com.selrelin.jiading.widget.calendarlog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selrelin.jiading.R;

/**
 * Draws one day cell from a layout holding a TextView R.id.date: the day number, bold and
 * highlighted when selected, grey for days of other months, with a mark for marked dates.
 */
public class CalendarDayRenderer implements DayDecorator {

    private final View view;
    private final TextView dateText;
    private final View marker;

    public CalendarDayRenderer(Context context, int layoutResource) {
        view = LayoutInflater.from(context).inflate(layoutResource, null);
        dateText = view.findViewById(R.id.date);
        marker = view.findViewById(R.id.maker);
    }

    @Override
    public void draw(Canvas canvas, Day day) {
        CalendarDate date = day.getData();
        dateText.setText(String.valueOf(date.getDay()));
        switch (day.getStatus()) {
            case SELECT:
                dateText.setTextColor(Color.WHITE);
                view.setBackgroundColor(0xFF06A9FF);
                break;
            case CURRENT_MONTH:
                dateText.setTextColor(new CalendarDate().equals(date) ? 0xFF06A9FF : Color.BLACK);
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                dateText.setTextColor(Color.LTGRAY);
                view.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        if (marker != null) {
            marker.setVisibility(CalendarUtils.getCache().containsKey(date.toString()) ? View.VISIBLE : View.INVISIBLE);
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(cellWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(cellHeight, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, cellWidth, cellHeight);
        canvas.save();
        canvas.translate(day.getIndex() * cellWidth, day.getCount() * cellHeight);
        view.draw(canvas);
        canvas.restore();
    }

    private int cellWidth;
    private int cellHeight;

    void setCellSize(int width, int height) {
        cellWidth = width;
        cellHeight = height;
    }

    @Override
    public DayDecorator asDecorator() {
        return this;
    }
}
