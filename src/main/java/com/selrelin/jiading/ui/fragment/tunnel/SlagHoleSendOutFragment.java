/*
 * Lists slag-hole dispatch records, either finished or unfinished, as fixed by the isFinished flag
 * given at construction. Picking a date, pulling to refresh, clearing the keyword, pressing search
 * and the initial setup all call onDismissed, which shows loading and sends one request with the
 * finish flag, keyword, date, project code and account id. A reply with rows replaces dataList,
 * the list the adapter draws from; tapping a row opens the finished or the unfinished detail
 * screen with the record and scale numbers. The request parameters live in the shared params
 * field, which openDetail also overwrites.
 */
package com.selrelin.jiading.ui.fragment.tunnel;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.SlagHoleProcessMaterialReceiveBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.tunnel.SlagHoleProcessProductSendOutDetailActivity;
import com.selrelin.jiading.ui.activity.tunnel.SlagHoleProcessProductSendOutUnFinishDetailActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SlagHoleSendOutFragment extends BaseFragment {
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private RecyclerView listView;
    private DrawableEditText keywordEdit;//关键字搜索
    private ItemSelectView dateSelectView;

    private List<SlagHoleProcessMaterialReceiveBean> dataList;
    private DecoratedRecyclerAdapter<SlagHoleProcessMaterialReceiveBean> dataAdapter;

    /**
     * Fixed for the fragment's life, so every row label and every detail screen follows the same
     * mode.
     */
    private boolean isFinished; //true已完成，false未完成
    public SlagHoleSendOutFragment(boolean isFinished){
        this.isFinished=isFinished;
        Bundle args=new Bundle();
        // The flag is also put in the arguments, since a fragment recreated by the system comes
        // back through the no-argument constructor and reads it in initData.
        args.putBoolean("isFinished",isFinished);
        setArguments(args);
    }

    /**
     * On this path isFinished stays false until initData reads it from arguments, if there are
     * any.
     */
    public SlagHoleSendOutFragment(){
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Without arguments the flag keeps its current value, false for a fragment built with this
        // no-argument constructor.
        if (getArguments()!=null){
            isFinished=getArguments().getBoolean("isFinished");
        }
        dataList = new ArrayList<>();
    }

    @Override
    public void initView(View parent) {
        refreshLayout = parent.findViewById(R.id.layout_refresh);
        emptyView = parent.findViewById(R.id.lin_no_list);
        listView = parent.findViewById(R.id.rv_list);
        keywordEdit = parent.findViewById(R.id.et_key);
        dateSelectView = parent.findViewById(R.id.item_select);
    }

    @Override
    public void initEvent() {
        dateSelectView.setOnSelectFinishListener(this::onDateSelected);

        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnPullRefreshListener) this::onRefreshAction);

        keywordEdit.setOnDrawableRightListener(this::clearKeyword);

        keywordEdit.setOnEditorActionListener(this::onEditorAction);

    }

    private void onDateSelected(long value) {
        onDismissed();
    }

    private void onRefreshAction() {
        onDismissed();
    }

    private void clearKeyword() {
        keywordEdit.setText("");
        onDismissed();
    }

    private boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
        // Only the search action reloads; returning true consumes it, and any other action is left
        // to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onDismissed();
            return true;
        }
        return false;
    }

    public void onDismissed(){
        showDefaultLoading();
        params=new HashMap<>(10);
        // The finish flag is sent as 1 for finished and 0 for unfinished.
        params.put("isFinish",isFinished?1:0);
        params.put("keyWord",keywordEdit.getText().toString().trim());
        // The date is the selector's text, which starts as the current month set in
        // initDefaultValues.
        params.put("date",dateSelectView.getText());
        params.put("proCode", AppConfig.proCode);
        params.put("accountId", UserInfo.getInstance().getAccountId());
        sendRequest(URLManager.Tunnel_SlagHole_GetDispatchList,params);
    }
    @Override
    protected void initDefaultValues() {
        dateSelectView.setSelectType(3);
        dateSelectView.setValue(DateUtils.getCurrentMonth());
        dataAdapter=new DecoratedRecyclerAdapter<SlagHoleProcessMaterialReceiveBean>(getActivity(),R.layout.adapter_slag_hole_process_product_sendout_item,dataList) {
            @Override
            public void bindItem(CommonViewHolder holder, SlagHoleProcessMaterialReceiveBean item) {

                ItemView viewItem1 = (ItemView) holder.findView(R.id.item_1);
                ItemView viewItem2 = (ItemView) holder.findView(R.id.item_2);
                ItemView viewItem3 = (ItemView) holder.findView(R.id.item_3);
                ItemView viewItem4 = (ItemView) holder.findView(R.id.item_4);
                ItemView viewItem5 = (ItemView) holder.findView(R.id.item_5);
                ItemView viewItem6 = (ItemView) holder.findView(R.id.item_6);
                // Only the finished mode relabels item_5; in unfinished mode it keeps the label
                // from the layout.
                if (isFinished){
                    viewItem5.setLabel(ToolUtils.getStringRes(SlagHoleSendOutFragment.this.getContext(),R.string.fragment_receiving_destination));
                }
                // item_1 shows the document number as its label and the add time as its value.
                viewItem1.setLabelAndValue(item.getDocumentNumber(), item.getAddTime());
                viewItem2.setValue(item.getMaterialName());
                viewItem3.setValue(item.getCarNum());
                viewItem4.setValue(item.getRealName());
                viewItem5.setValue(item.getDestinationName());
                // Net weight is shown in tonnes by appending t to the raw value.
                viewItem6.setValue(item.getNetWeight() + "t");
                holder.itemView.setOnClickListener(v -> openDetail(item,v));
            }

            private void openDetail(SlagHoleProcessMaterialReceiveBean item, View v) {
                // The shared params field is replaced here, so it no longer holds the list
                // request's parameters after a row is tapped.
                params=new HashMap<>(1);
                params.put("recordId",item.getRecordId());
                params.put("scaleNum",item.getScaleNum());
                if(isFinished){
                    ToolUtils.openActivityClearTop(SlagHoleSendOutFragment.this, SlagHoleProcessProductSendOutDetailActivity.class,params);
                }else {
                    ToolUtils.openActivityClearTop(SlagHoleSendOutFragment.this, SlagHoleProcessProductSendOutUnFinishDetailActivity.class,params);
                }
            }
        };
        // The first load starts as soon as the adapter is attached.
        dataAdapter.setupRecyclerView(listView);
        onDismissed();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult data) {
        super.onDataSuccess(httpUtils, data);
        if(httpUtils.getAction()== URLManager.Tunnel_SlagHole_GetDispatchList.action){
            // Loading is closed here and again in onRequestFinished.
            dismissLoading();
            refreshLayout.setRefreshing(false);
            List<SlagHoleProcessMaterialReceiveBean> dataBeans= JsonFormat.decodeArrayData(data.getData(),SlagHoleProcessMaterialReceiveBean.class);
            // A null result means the payload could not be decoded; the rows from the last load
            // stay on screen.
            if(dataBeans==null){
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_format_of_factory_list_data_for_hole_slag_processing));
                return;
            }
            // An empty reply only swaps to the empty view; dataList and the adapter are not
            // touched.
            if(dataBeans!=null && dataBeans.size()>0){
                dataList.clear();
                emptyView.setVisibility(View.GONE);
                dataList.addAll(dataBeans);
                listView.setVisibility(View.VISIBLE);
                dataAdapter.notifyDataSetChanged();
            }else{
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult data) {
        // Stops the loading and refresh indicators before showing the server message.
        super.showErrorMessage(httpUtils, data);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        ToastHelper.showToast(data.getMessage());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tunnel_slag_hole_process_prodect_sendout;
    }

}
