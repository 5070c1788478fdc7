/*
 * Inflates a row with a title, a check box, a delete icon and a grid, and sets the grid to a
 * vertical four-column layout. Of the shown views, only the title is read or written by the public
 * methods: setTitle writes it and getText reads it back. The check box, delete icon and grid
 * contents are left to the layout's defaults.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;

public class IconGridView extends LinearLayout {

    private TextView titleView;
    private CheckBox checkBox;
    private ImageView deleteIcon;
    private RecyclerView gridRecyclerView;

    private Context context;
    private Activity activity;
    private String title = "";
    private String text = "";
    private String passKey;

    public void setPasKey(String passKey) {
        this.passKey = passKey;
    }

    public void setTitle(String titile) {
        this.title = titile;
        titleView.setText(this.title);
    }

    /**
     * Reads the title view, not a separate text field, so it returns what setTitle wrote with
     * surrounding spaces trimmed.
     */
    public String getText() {
        return titleView.getText().toString().trim();
    }

    public IconGridView(Context context) {
        this(context, null);
    }

    public IconGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initViews();
    }

    private void initViews() {
        // Inflating into this attaches the children, which is why findViewById on this view finds
        // them.
        LayoutInflater.from(context).inflate(R.layout.item_icon_and_circle_item_list_view, this);
        titleView = findViewById(R.id.text_title);
        checkBox = findViewById(R.id.btn_check);
        deleteIcon = findViewById(R.id.img_delete);
        gridRecyclerView = findViewById(R.id.recycler_view);


        // Four spans fill rows left to right: 9 items take 3 rows of 4, 4 and 1; activity is used
        // as the context.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 4, RecyclerView.VERTICAL, false);
        gridRecyclerView.setLayoutManager(layoutManager);
        gridRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }


}
