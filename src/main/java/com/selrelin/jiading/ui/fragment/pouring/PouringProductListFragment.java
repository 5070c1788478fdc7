/*
 * Shows the production list fetched from the server and lets the user remove an entry, open one
 * for editing, or reorder the entries by dragging. The same `data` list is handed to both the
 * adapter and the `ItemDragCallback`. When ordering finishes, that list is serialized in its
 * current order. The sort button's label is the mode flag. Entering order mode turns dragging on,
 * and leaving it turns dragging off and uploads 1-based positions. Each successful remove or
 * reorder calls `onDismissed` to reload the list and notifies `refreshListener` if one is set.
 */
package com.selrelin.jiading.ui.fragment.pouring;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.ItemDragCallback;
import com.selrelin.jiading.model.pouring.PouringEngineering;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringManagementActivity;
import com.selrelin.jiading.ui.adapter.pouringmanage.PouringProductAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PouringProductListFragment extends BaseFragment {

    private AppCompatTextView sortTipView;
    private RecyclerView recyclerView;
    private AppCompatTextView tipView;
    private AppCompatButton sortButton;
    private Group listGroup;
    private PouringProductAdapter adapter;
    private ItemDragCallback dragCallback;

    /**
     * One list instance, shared by the adapter and the drag callback. Reloads clear and refill it
     * in place, so both keep seeing the same contents.
     */
    private List<PouringEngineering> data;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list has to exist before the adapter and callback that receive it are built.
        data = new ArrayList<>();
        adapter = new PouringProductAdapter(getActivity(), data);
        dragCallback = new ItemDragCallback(adapter, data);
    }

    @Override
    public void initView(View view) {
        sortTipView = view.findViewById(R.id.tv_sort_tip);
        sortButton = view.findViewById(R.id.btn_sort);
        recyclerView = view.findViewById(R.id.rv_list);
        tipView = view.findViewById(R.id.tv_tip);
        tipView = view.findViewById(R.id.tv_tip);

        listGroup = view.findViewById(R.id.group_list);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemListener(new PouringProductAdapter.PouringProductListener() {
            @Override
            public void onDelete(PouringEngineering item) {
                Map<String, Object> param = new HashMap<>(10);
                param.put("applyFormId", item.getApplyFormId());
                // The row is not removed locally; the list changes only when the success branch in
                // `onDataSuccess` reloads it.
                sendRequest(URLManager.Remove_From_Product_List, param);
            }

            @Override
            public void onItemClick(PouringEngineering item) {
                Map<String, Object> param = new HashMap<>(10);
                param.put("applyFormId", item.getApplyFormId());
                // Opens the management screen for this form with `isChange` set to true.
                param.put("isChange", true);
                ToolUtils.openActivityClearTop(PouringProductListFragment.this, PouringManagementActivity.class, param);
            }
        });
        sortButton.setOnClickListener(this::onSortButtonClick);
    }

    private void onSortButtonClick(View view) {
        // The current mode is read from the button's text. If it shows the bulk-order label, this
        // tap starts ordering; any other text is taken as "finish ordering".
        if (ToolUtils.getStringRes(getContext(), R.string.fragment_bulk_order).equals(sortButton.getText().toString())) {
            // Ordering needs at least two rows. With zero or one, a toast is shown and dragging
            // stays off.
            if (data == null || data.size() <= 1) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_too_few_production_tasks));
                return;
            }
            sortButton.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_to_complete_the_order));
            dragCallback.setEdit(true);
        } else {
            sortButton.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_bulk_order));
            dragCallback.setEdit(false);
            // Builds one object per row with its `applyFormId` and position, in the list's current
            // order. That order includes any drag changes made to the shared list.
            JSONArray array = ToolUtils.newJsonArray();
            // `sort` is incremented before use, so positions are 1-based. Three rows A, B, C are
            // sent as A→1, B→2, C→3.
            int sort = 0;
            for (PouringEngineering item : data) {
                sort++;
                JSONObject object = ToolUtils.newJsonObject();
                ToolUtils.putJsonInt(object, "applyFormId", item.getApplyFormId());
                ToolUtils.putJsonInt(object, "sort", sort);
                ToolUtils.appendJsonObject(array, object);
            }
            // The indicator is hidden again in `onRequestFinished`.
            showDefaultLoading();
            sendRequest(URLManager.Update_Product_List_Order, array);
        }
    }

    @Override
    protected void initDefaultValues() {
        // The tip and the list both start visible; the first list response decides which one
        // stays.
        tipView.setVisibility(View.VISIBLE);
        listGroup.setVisibility(View.VISIBLE);

        // initialize list
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0,
                ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);

        // bind drag callback
        new ItemTouchHelper(dragCallback).attachToRecyclerView(recyclerView);

        // Triggers the first load once the recycler is configured.
        onDismissed();
    }

    /**
     * Public reload entry point. It shows the loading indicator and requests the full list with no
     * parameters.
     */
    public void onDismissed() {
        showDefaultLoading();
        Map<String, Object> map = new HashMap<>(10);
        sendRequest(URLManager.Get_Product_List, map);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult body) {
        if (utils.getAction() == URLManager.Get_Product_List.action) {
            List<PouringEngineering> list = JsonFormat.decodeArrayData(body.getData(), PouringEngineering.class);
            // A response that cannot be decoded leaves the current rows untouched and only shows a
            // toast.
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_gets_a_single_column_tabular_error_for_casting));
                return;
            }
            // Cleared before the empty/non-empty branch, so an empty response also empties the
            // list.
            data.clear();
            if (list.size() == 0) {
                listGroup.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                listGroup.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.GONE);
                for (PouringEngineering item : list) {
                    // Rows with `isMerge` equal to 1 get the merge tag prepended to their short
                    // name. The objects are freshly decoded on each load, so the tag is added once
                    // per load.
                    if (item.getIsMerge() == 1) {
                        item.setEngineeringShortName("[并单]" + item.getEngineeringShortName());
                    }
                }
                data.addAll(list);
                adapter.notifyDataSetChanged();
            }
        } else if (utils.getAction() == URLManager.Remove_From_Product_List.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_successfully_remove_production_task));
            onDismissed();
            // After a removal, the list reloads and the refresh listener, if set, receives this
            // fixed array.
            if (refreshListener != null) refreshListener.isNeedRefresh(new int[]{2, -1});
        } else if (utils.getAction() == URLManager.Update_Product_List_Order.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_production_sequencing_completed));
            onDismissed();
            if (refreshListener != null) refreshListener.isNeedRefresh(new int[]{-1});
        }
    }


    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Hides the indicator shown by `showDefaultLoading` for the list and reorder requests.
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils utils, SimpleResult body) {
        ToastHelper.showToast(body.getMessage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pouring_product_list;
    }
}
