/*
 * Lets the user enter a measured Z value for each coordinate point of an engineering item and then
 * submit all of them. The hosting activity's intent supplies engineeringCode, type (default 1) and
 * id. initDefaultValues binds the adapter and loads the coordinate list, and the search link
 * reloads it for a start and end stump range. Per-row TextWatchers write edits straight into the
 * EarthWorkMeasureListBean objects in dataList, so dataList is both what is shown and what is
 * submitted. Confirming the dialog checks that every row has a Z and posts the list. On success
 * the result goes to EarthWorkUnfinishedDetailActivity and this activity finishes.
 */
package com.selrelin.jiading.ui.fragment.earthwork;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.EarthWorkMeasureListBean;
import com.selrelin.jiading.model.earthwork.TheMeasureSubmitBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.earthwork.EarthWorkUnfinishedDetailActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.utils.recycler.BaseRecyclerAdapter;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.LineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TheMeasureFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private AppCompatTextView emptyView;
    private EditText startStumpEdit, endStumpEdit;
    private TextView searchView;
    private AppCompatButton saveButton, confirmButton;

    private BaseRecyclerAdapter<EarthWorkMeasureListBean> adapter;
    private List<EarthWorkMeasureListBean> dataList;

    private ConfirmDialog confirmDialog;
    /**
     * Replaced in initData by the intent extra; getStringExtra returns null when the extra is
     * absent, so this empty default does not survive a missing extra.
     */
    private String engineeringCode = "";
    private int type = 1;
    /**
     * Index of the last row flagged isSearchEnd in the latest list response; the divider line is
     * drawn only at that row.
     */
    private int searchEndPosition = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();

        Intent intent = getActivity().getIntent();
        // type defaults to 1 and is sent with both the list request and the submit request.
        engineeringCode = intent.getStringExtra("engineeringCode");
        type = intent.getIntExtra("type", 1);

        adapter = new BaseRecyclerAdapter<EarthWorkMeasureListBean>(getActivity(),
                R.layout.adapter_the_measure_item, dataList) {
            @Override
            public void bindItem(CommonViewHolder holder, EarthWorkMeasureListBean bean, int index) {
                AppCompatTextView tv_item = (AppCompatTextView) holder.findView(R.id.tv_item);
                AppCompatTextView tv_item_x = (AppCompatTextView) holder.findView(R.id.tv_item_x);
                AppCompatTextView tv_item_y = (AppCompatTextView) holder.findView(R.id.tv_item_y);
                ItemEditorView item_editor = (ItemEditorView) holder.findView(R.id.item_editor);
                LineView line_view = (LineView) holder.findView(R.id.line_view);

                // drop the watcher left over from a recycled view before binding a new item
                TextWatcher watcher = (TextWatcher) item_editor.getEditText().getTag();
                // The tag holds the watcher attached at the previous bind. Removing it stops a
                // recycled EditText from writing into the bean it showed before.
                if (watcher != null) {
                    item_editor.getEditText().removeTextChangedListener(watcher);
                }
                // An EditText keeps a single focus listener, so each bind replaces it. Gaining
                // focus wipes both the field and the bean's Z, which means tapping a filled row
                // discards its value.
                item_editor.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus){
                            item_editor.setValue("");
                            bean.setCoordinateZ("");
                        }
                    }
                });

                // The value is set while no watcher is attached (the old one was removed above,
                // the new one is added below), so filling the field here writes into no bean.
                item_editor.setValue(bean.getCoordinateZ());
                TextWatcher theWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Blank text clears the bean's Z, so an emptied field fails the submit
                        // check.
                        if (!TextUtils.isEmpty(item_editor.getText().trim())) {
                            // The value is trimmed before it is stored, so " 3.5 " is saved as
                            // "3.5".
                            bean.setCoordinateZ(item_editor.getText().trim());
                        } else {
                            bean.setCoordinateZ("");
                        }
                    }
                };
                // Both conditions must hold. With flagged rows at 2 and 5, searchEndPosition is 5,
                // so row 2 gets no line even though it is flagged.
                if (bean.isSearchEnd() && index == searchEndPosition) {
                    line_view.setVisibility(View.VISIBLE);
                } else {
                    line_view.setVisibility(View.GONE);
                }
                // The watcher is attached only after setValue and is stored in the tag so the next
                // bind of this view can remove it.
                item_editor.getEditText().addTextChangedListener(theWatcher);
                item_editor.getEditText().setTag(theWatcher);

                tv_item.setText(bean.getStump());
                tv_item_x.setText(bean.getCoordinateX() + "");
                tv_item_y.setText(bean.getCoordinateY() + "");
            }
        };
    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.rv_task);
        emptyView = rootView.findViewById(R.id.tv_tip);

        startStumpEdit = rootView.findViewById(R.id.et_start_key);
        endStumpEdit = rootView.findViewById(R.id.et_end_key);
        searchView = rootView.findViewById(R.id.tv_search);

        saveButton = rootView.findViewById(R.id.btn_save);
        confirmButton = rootView.findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        // The save button only opens the detail screen with the host's id; it submits nothing.
        saveButton.setOnClickListener(view -> openDetail(view));
        confirmButton.setOnClickListener(this::showConfirmDialog);
        searchView.setOnClickListener(this::onSearchClick);
    }

    private void openDetail(View view) {
        Intent intent = new Intent(getActivity(), EarthWorkUnfinishedDetailActivity.class);
        // The id is forwarded from the hosting activity's intent and is 0 when that extra is
        // missing.
        intent.putExtra("id", getActivity().getIntent().getLongExtra("id", 0));
        startActivity(intent);
    }

    private void showConfirmDialog(View view) {
        // The dialog is built once and reused; its callbacks refer to the field, so they always
        // dismiss this same instance.
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(getActivity(), ToolUtils.getStringRes(getContext(), R.string.tip_text),
                    ToolUtils.getStringRes(getContext(), R.string.action_ok),
                    ToolUtils.getStringRes(getContext(), R.string.cancel));

            confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    confirmDialog.dismiss();
                    // Confirming is what starts the submission; onDismissed checks the rows before
                    // sending anything.
                    onDismissed();
                }

                @Override
                public void onCancel() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setConfirmTextColor(R.color.color_007aff);
            confirmDialog.setButtonTextColors(R.color.color_007aff);
            confirmDialog.setTitleIcon(R.mipmap.warning);
        }
        confirmDialog.show();
    }

    private void onSearchClick(View view) {
        // Both stump fields must be non-blank after trimming before a search is sent; the first
        // blank one shows its message and stops.
        if ("".equals(startStumpEdit.getText().toString().trim())) {
            showMessage("请输入开始桩号");
            return;
        }
        if ("".equals(endStumpEdit.getText().toString().trim())) {
            showMessage("请输入结束桩号");
            return;
        }
        requestCoordinates();
    }

    private void onDismissed() {
        if (dataList != null) {
            // The check stops at the first row with an empty Z and names that row's stump in the
            // toast, so no request is sent. An empty dataList passes the check and posts an empty
            // list.
            for (EarthWorkMeasureListBean Bean : dataList) {
                if (TextUtils.isEmpty(Bean.getCoordinateZ())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getActivity(), R.string.activity_please_write) +
                            Bean.getStump() + ToolUtils.getStringRes(getActivity(), R.string.measured_data));
                    return;
                }
            }
        }

        showDefaultLoading();
        params = new HashMap<>();
        params.put("type", type);
        params.put("proCode", AppConfig.proCode);
        // The live dataList is sent, carrying the Z values the row watchers wrote into it.
        params.put("list", dataList);
        sendRequest(URLManager.Get_Earth_Work_Measure_Data, new ValueHolder(params));
    }

    @Override
    protected void initDefaultValues() {
        adapter.setupRecyclerView(recyclerView, RecyclerView.VERTICAL);

        // This first load sends whatever the stump fields hold without the blank-field check that
        // onSearchClick applies.
        requestCoordinates();
    }

    private void requestCoordinates() {
        showDefaultLoading();
        params = new HashMap<>(5);
        params.put("engineeringCode", engineeringCode);
        params.put("startStump", startStumpEdit.getText().toString().trim());
        params.put("endStump", endStumpEdit.getText().toString().trim());
        params.put("type", type);
        params.put("proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Engineering_Coordinate_List, new ValueHolder(params));
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Get_Engineering_Coordinate_List.action) {
            List<EarthWorkMeasureListBean> results = JsonFormat.decodeArrayData(simpleResult.getData(),
                    EarthWorkMeasureListBean.class);
            if (results == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            // Every list load, including a new search, discards the Z values already entered,
            // because the beans are replaced.
            dataList.clear();

            if (results.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                dataList.addAll(results);
                adapter.notifyDataSetChanged();

                // The loop keeps the last flagged index. If no row is flagged, searchEndPosition
                // keeps its previous value, but no line shows because isSearchEnd is also
                // required.
                for (int i = 0; i < dataList.size(); i++) {
                    if (dataList.get(i).isSearchEnd()) {
                        searchEndPosition = i;
                    }
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (httpUtils.getAction() == URLManager.Get_Earth_Work_Measure_Data.action) {
            TheMeasureSubmitBean bean = (TheMeasureSubmitBean)
                    JsonFormat.decodeData(simpleResult.getData(), TheMeasureSubmitBean.class);
            if (bean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            Intent intent = new Intent(getActivity(), EarthWorkUnfinishedDetailActivity.class);
            // The submitted rows are attached to the decoded response before it is put into the
            // intent as an extra.
            bean.setList(dataList);
            intent.putExtra("TheMeasureSubmitBean", bean);
            intent.putExtra("id", getActivity().getIntent().getLongExtra("id", 0));
            startActivity(intent);
            // The hosting activity finishes, so going back from the detail screen does not return
            // to this entry form.
            getActivity().finish();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // There is no refresh layout here, so only the loading dialog is dismissed.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tsf_the_measure;
    }
}
