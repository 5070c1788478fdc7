/*
 * Selection screen that lists ten ChooseSmallPerformType entries through ChooseTypeAdapter and
 * leaves exactly one checked after each tap. initData creates the list and adapter, and initView
 * binds the title bar and RecyclerView. initEvent routes adapter clicks to selectItem, and
 * initDefaultValues attaches the adapter. Each later hook depends on fields set by an earlier one.
 * The picked entry is kept only in the checked flags of types; no setResult or extras are written
 * here.
 */
package com.selrelin.jiading.ui.activity.smallperform;

import android.os.Bundle;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.smallperform.ChooseSmallPerformType;
import com.selrelin.jiading.ui.adapter.perform.ChooseTypeAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class ChooseSmallPerformTypeActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private TitleBarView titleBar;

    private ChooseTypeAdapter adapter;
    /**
     * The adapter is built over this list. selectItem changes these same beans in place and then
     * triggers a full redraw.
     */
    private List<ChooseSmallPerformType> types;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_small_perform_type;
    }

    @Override
    public void handleNetworkChange(int state, boolean isConnected) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        types = new ArrayList<>();
        // Creates ten default-constructed entries, indices 0 to 9, before the adapter is built.
        for (int i = 0; i < 10; i++) {
            ChooseSmallPerformType type = new ChooseSmallPerformType();
            types.add(type);
        }
        adapter = new ChooseTypeAdapter(this, types);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });

        // Forwards each tapped position from the adapter to selectItem.
        adapter.setOnItemClickListener(position -> selectItem(position));
    }

    /**
     * Unchecks all entries, then checks the one at position, so after a tap at 4 only entry 4 is
     * checked, whatever was checked before. notifyDataSetChanged is used because both the old and
     * the new row change. position must lie within 0 to types.size()-1, or get throws
     * IndexOutOfBoundsException.
     */
    private void selectItem(int position) {
        for (ChooseSmallPerformType type : types) {
            type.setChecked(false);
        }
        types.get(position).setChecked(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Draws 8 dp dividers in bgColor between the vertically stacked entries.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8),ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
