/*
 * Builds a planned-purchase detail form: one item row with a select view, several plain item rows
 * and three lists, each list with its own adapter. The isCheck flag passed to newInstance travels
 * in the arguments bundle, is read back into checked by initData, and is consulted by
 * initDefaultValues once the views are bound, where it reveals the approval area and confirm
 * button. Tapping the add-subentry row opens AddSubentryActivity, and finishing a request
 * dismisses the loading indicator.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.materials.AddSubentryActivity;
import com.selrelin.jiading.ui.adapter.materials.ProcessAdapter;
import com.selrelin.jiading.ui.adapter.materials.PurchaseSubsidiaryAdapter;
import com.selrelin.jiading.ui.adapter.materials.SubentryProjectAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CheckBoxWrapper;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

public class PlannedPurchaseDetailFragment extends BaseFragment implements View.OnClickListener, SubentryProjectAdapter.OnItemClickListener {

	/**
	 * Holds the fragment made by the latest newInstance call; each call overwrites it.
	 */
	private static PlannedPurchaseDetailFragment instance;

	/*第一项*/
	private ItemView firstItem;
	private ItemSelectView selectItem;
	private ItemView thirdItem;
	private ItemView addSubentryItem;
	private ItemView fifthItem;
	private ItemView sixthItem;
	private WrapContentRecyclerView firstList;
	private ItemView seventhItem;
	private WrapContentRecyclerView secondList;
	private ItemView eighthItem;
	private WrapContentRecyclerView thirdList;
	private LinearLayout checkLayout;

	private CheckBoxWrapper onlineLevelCheck;
	private RelativeLayout checkRoot;
	private EditText contentEdit;
	private TextView countText;
	private AppCompatButton confirmButton;
	private SubentryProjectAdapter adapter;
	private PurchaseSubsidiaryAdapter secondAdapter;
	private ProcessAdapter thirdAdapter;

	private boolean checked;

	/**
	 * The flag is stored in the arguments bundle under "isCheck", so it is restored with the
	 * fragment and read back in initData.
	 */
	public static PlannedPurchaseDetailFragment newInstance(boolean isCheck) {
		instance = new PlannedPurchaseDetailFragment();
		Bundle args = new Bundle();
		args.putBoolean("isCheck", isCheck);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Requires creation through newInstance; without arguments getArguments() returns null and
		// this line throws a NullPointerException.
		checked = getArguments().getBoolean("isCheck");
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_planed_purchase_detail;
	}

	@Override
	public void initView(View layout) {
		firstItem = layout.findViewById(R.id.item1);
		selectItem = layout.findViewById(R.id.item2);
		thirdItem = layout.findViewById(R.id.item3);
		addSubentryItem = layout.findViewById(R.id.item4);
		fifthItem = layout.findViewById(R.id.item5);
		sixthItem = layout.findViewById(R.id.item6);
		firstList = layout.findViewById(R.id.recyclerView1);
		seventhItem = layout.findViewById(R.id.item7);
		secondList = layout.findViewById(R.id.recyclerView2);
		eighthItem = layout.findViewById(R.id.item8);
		thirdList = layout.findViewById(R.id.recyclerView3);
		checkLayout = layout.findViewById(R.id.lin_check);
		onlineLevelCheck = layout.findViewById(R.id.item_online_level);
		checkRoot = layout.findViewById(R.id.rl_check);
		contentEdit = layout.findViewById(R.id.et_content);
		countText = layout.findViewById(R.id.tv_count);
		confirmButton = layout.findViewById(R.id.btn_confirm);
	}

	@Override
	public void initEvent() {
		addSubentryItem.setOnClickListener(this);
	}

	@Override
	protected void initDefaultValues() {
		// The adapters must exist before the lists are wired below, and the first one is also
		// given this fragment as its item listener.
		adapter = new SubentryProjectAdapter(getActivity(), false, false);
		secondAdapter = new PurchaseSubsidiaryAdapter(getActivity());
		thirdAdapter = new ProcessAdapter(getActivity());

		// Each list gets its own LinearLayoutManager because a RecyclerView layout manager can be
		// attached to only one list at a time.
		firstList.setLayoutManager(new LinearLayoutManager(getActivity()));
		secondList.setLayoutManager(new LinearLayoutManager(getActivity()));
		thirdList.setLayoutManager(new LinearLayoutManager(getActivity()));
		firstList.setItemAnimator(new DefaultItemAnimator());
		secondList.setItemAnimator(new DefaultItemAnimator());
		thirdList.setItemAnimator(new DefaultItemAnimator());

		// Only the first two lists get an 8 dp divider in the background colour; the third list is
		// added with no decoration.
		firstList.addItemDecoration(new DividerItemDecoration(getActivity(), 0,
				ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
		secondList.addItemDecoration(new DividerItemDecoration(getActivity(), 0,
				ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));

		firstList.setAdapter(adapter);
		secondList.setAdapter(secondAdapter);
		thirdList.setAdapter(thirdAdapter);

		adapter.setOnItemClickListener(this);
		// These views are only ever made visible here; when checked is false they keep whatever
		// visibility the layout gives them.
		if (checked) {
			checkLayout.setVisibility(View.VISIBLE);
			checkRoot.setVisibility(View.VISIBLE);
			confirmButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDelete(int position) {

	}

	@Override
	public void onCheckedChanged(int position, boolean isCheck) {

	}

	@Override
	public void onRequestFinished(HttpUtils httpUtils) {
		
		// Completion of any request, successful or not, only hides the loading indicator.
		dismissLoading();
	}

	@Override
	public void onClick(View v) {
		// Only addSubentryItem is registered with this listener in initEvent, so this id check
		// matches taps on that row.
		if (v.getId() == R.id.item4) {
			ToolUtils.openActivity(getActivity(), AddSubentryActivity.class);
		}
	}
}
