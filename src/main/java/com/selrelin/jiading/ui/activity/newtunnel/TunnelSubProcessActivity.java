/*
 * Shows a tunnel sub-process form made of ItemView rows, two EditText number fields, a free-text
 * input, cancel and commit buttons, and a PhotosView for site photos. initView binds every widget
 * from the layout, and initDefaultValues then configures the photo picker on the already bound
 * PhotosView. initEvent wires the title bar's return item to close the screen.
 */
package com.selrelin.jiading.ui.activity.newtunnel;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.PhotosView;
import com.selrelin.jiading.widget.view.TitleBarView;

public class TunnelSubProcessActivity extends BaseActivity {

    private TitleBarView titleBar;
    private PhotosView photosView;

    private ItemView subProjectItem;
    private ItemView startEndStakeItem;
    private ItemView currentProcessItem;
    private ItemView planLengthItem;
    private ItemView chargePersonItem;
    private ItemView distanceItem;
    private EditText realNumEdit;
    private EditText autoNumEdit;
    private ItemView thisBeginEndItem;

    private AppCompatEditText inputEdit;
    private AppCompatButton cancelButton;
    private AppCompatButton commitButton;

    @Override
    protected void initDefaultValues() {
        // photosView must already be bound by initView when this runs, or the first call throws
        // NullPointerException. The activity and the value 1000 are handed to PhotosView as given.
        photosView.initWithActivity(this, 1000);
        // Full parent width with content height, so the view spans the row and takes only the
        // height its content needs.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        photosView.setLayoutParams(params);
        photosView.setTipText("");
        // Sets the photo count bounds given to PhotosView to at least 1 and at most 9.
        photosView.setMin(1);
        photosView.setMax(9);
        photosView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.the_scene_photos));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);

        photosView = findViewById(R.id.photos_view);

        subProjectItem = findViewById(R.id.item_sub_project);
        startEndStakeItem = findViewById(R.id.item_start_end_stake);
        currentProcessItem = findViewById(R.id.item_current_process);
        planLengthItem = findViewById(R.id.item_plan_length);
        chargePersonItem = findViewById(R.id.item_charge_person);
        distanceItem = findViewById(R.id.item_distance);
        // These two fields are plain EditText while the rows around them are ItemView, so the ids
        // must point to EditText views in the layout or the assignment fails with a
        // ClassCastException.
        realNumEdit = findViewById(R.id.item_real_num);
        autoNumEdit = findViewById(R.id.item_auto_num);
        thisBeginEndItem = findViewById(R.id.item_this_begin_and_end);

        inputEdit = findViewById(R.id.et_input);;
        cancelButton = findViewById(R.id.btn_cancel);;
        commitButton = findViewById(R.id.btn_commit);;
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                // Both the title bar return and the back key simply finish, dropping anything
                // typed.
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_sub_process;
    }

    @Override
    public void handleNetworkChange(int variable, boolean isConnected) {

    }

}
