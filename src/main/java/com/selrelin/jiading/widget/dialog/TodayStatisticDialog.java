/*
 * Full-screen, bottom-anchored sheet that lists per-device statistics for the day in a
 * RecyclerView and is closed by the close image. The content is given through setStatistics, which
 * can be called before or after show because the views are bound in the constructor.
 */
package com.selrelin.jiading.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.TodayDeviceStatistic;
import com.selrelin.jiading.ui.adapter.area.TodayDeviceStatisticAdapter;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class TodayStatisticDialog extends Dialog {

    private ImageView closeImage;
    private TextView topText;
    private RecyclerView recyclerView;
    /**
     * Package-private and only stored here. The list itself is rendered by the adapter built in
     * setStatistics.
     */
    List<TodayDeviceStatistic> statistics;

    public TodayStatisticDialog(@NonNull Context context) {
        this(context, R.style.simple_dialog);
    }

    /**
     * Each call builds a fresh adapter and layout manager, so the list is fully replaced rather
     * than merged.
     */
    public void setStatistics(List<TodayDeviceStatistic> statistics) {
        this.statistics = statistics;
        TodayDeviceStatisticAdapter adapter = new TodayDeviceStatisticAdapter();
        adapter.setStatisticList(statistics);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The count check keeps a single divider across repeated calls instead of stacking one per
        // call.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0, 1, ToolUtils.getColorSafe(R.color.gray_line)));
        }
        recyclerView.setAdapter(adapter);
    }

    public TodayStatisticDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_today_statistic);
        // Zero decor padding with full width and height lets the sheet cover the screen.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        closeImage = findViewById(R.id.img_close);
        topText = findViewById(R.id.tv_top);
        recyclerView = findViewById(R.id.rv_statistic);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClick();
            }
        });
    }

    private void onCloseClick() {
        dismiss();
    }

    @Override
    public void show() {
        // Plain delegation: nothing extra is prepared on show.
        super.show();
    }
}
