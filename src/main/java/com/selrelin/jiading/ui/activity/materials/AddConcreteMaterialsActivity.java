/*
 * Sets up a list screen with a top bar, an empty-state block, a pull-to-refresh container, a
 * commit button, and a RecyclerView backed by a MaterialListAdapter. The adapter is created in
 * initData, before the views exist, and is attached to the list in initDefaultValues. The back key
 * and the top-bar left button both close the screen.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.adapter.materials.MaterialListAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;

/**
 * 添加混凝土出场原材料核对页面
 */
public class AddConcreteMaterialsActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {


	private CommonTopBar topBar;
	private LinearLayout emptyLayout;
	private AppCompatImageView emptyIcon;
	private AppCompatTextView emptyTip;
	private XswipeRefreshLayout swipeRefreshLayout;
	private RecyclerView recyclerView;
	private MaterialListAdapter adapter;
	private Button commitButton;

	@Override
	public void initData(Bundle bundle) {
		// The adapter is created before the views are looked up; initDefaultValues attaches it
		// once recyclerView has been found.
		adapter = new MaterialListAdapter(this);
	}

	@Override
	public void initView() {
		topBar = findViewById(R.id.common_top_bar);
		emptyLayout = findViewById(R.id.lin_no_list);
		emptyIcon = findViewById(R.id.iv_icon);
		emptyTip = findViewById(R.id.tv_tip);

		swipeRefreshLayout = findViewById(R.id.lin_swipe_refresh);
		recyclerView = findViewById(R.id.recycler_view);
		commitButton = findViewById(R.id.btn_commit);

	}

	@Override
	public void initEvent() {
		topBar.setCommonTopBarListener(this);
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	@Override
	protected void initDefaultValues() {
		// LinearLayoutManager gives a vertical list; rows get default change animations and a
		// divider built with a 1 dp size and the background color.
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void handleBackPress() {
		finish();
	}

	@Override
	public void onTopLeftButtonClick(View v) {
		finish();
	}

	@Override
	public void onTopRightButtonClick(View v) {

	}

	@Override
	public void onRequestFinished(HttpUtils httpUtils) {
		// Closes any loading indicator when a request ends.
		dismissLoading();

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_add_concrete_materials;
	}

	@Override
	public void handleNetworkChange(int netWorkType, boolean connect) {

	}

}
