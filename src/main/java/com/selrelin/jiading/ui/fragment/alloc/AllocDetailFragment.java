/*
 * Loads the detail of one allocation plan flow and shows it as a read-only form. The plan flow id
 * comes from the fragment arguments. initDefaultValues shows a loading indicator and posts the id
 * to the detail endpoint, and onDataSuccess decodes the reply into FormItem objects. Each item
 * gets a view from AllocDetailView that depends on its type. The items are appended to mainLayout
 * in list order, but only after the whole list has been processed. The loading indicator is
 * dismissed on success, on a format error, on a server error and when the request finishes.
 */
package com.selrelin.jiading.ui.fragment.alloc;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.FormItem;
import com.selrelin.jiading.model.management.alloctask.AllocDetailView;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AllocDetailFragment extends BaseFragment{

    /**
     * Container that receives the item views; it is assigned in initView and must exist before a
     * detail reply arrives.
     */
    private LinearLayout mainLayout;

    private int planFlowId;

    /**
     * Form items decoded from the latest detail reply; null when the reply could not be decoded.
     */
    private List<FormItem> formItems;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when the "planFlowId" key is absent, so a missing argument
        // requests plan flow 0.
        planFlowId = getArguments().getInt("planFlowId");
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alloc_detail;
    }

    @Override
    public void initView(View view) {
        mainLayout = view.findViewById(R.id.layout_main);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initDefaultValues() {
        showDefaultLoading();
        JSONObject obj = ToolUtils.newJsonObject();
        // The request body carries only the plan flow id.
        ToolUtils.putJsonInt(obj,"planFlowId",planFlowId);
        sendRequest(URLManager.Get_Alloc_Detail_New,obj);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Replies to any other action are ignored here.
        if(httpUtils.getAction() == URLManager.Get_Alloc_Detail_New.action){
            formItems = JsonFormat.decodeArrayData(result.getData(), FormItem.class);
            // A null list means the data could not be decoded as a FormItem array, so the format
            // error message is shown and no views are added.
            if(formItems == null){
                dismissLoading();
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            for(FormItem item: formItems){
                if(item.getType()== FormItem.Type.OUTPUT){
                    // The config value is cast to String here and in the other text branches, so a
                    // value of another type raises ClassCastException.
                    View view = AllocDetailView.getItemView(getActivity(),item.getParsName(),(String)item.getParsConfigValue());
                    item.setView(view);
                } else if(item.getType()== FormItem.Type.IMAGES_OUTPUT){
                    String urls = (String) item.getParsConfigValue();
                    // A missing or empty URL string leaves the item without a view instead of
                    // creating an empty gallery.
                    if(urls == null || "".equalsIgnoreCase(urls))
                        continue;
                    // The value is comma-separated, so "a.jpg,b.jpg" becomes a fixed-size list of
                    // two URLs.
                    String[] urlsArray = urls.split(",");
                    List<String> urlList = Arrays.asList(urlsArray);
                    View view = AllocDetailView.getPhotosShowView(getActivity(),item.getParsName(),urlList,"");
                    item.setView(view);
                } else if(item.getType() == FormItem.Type.RADIO_SWITCH){

                } else if(item.getType() == FormItem.Type.RADIO_LIST){
                    // RADIO_SWITCH above and BUTTON_REWORK below get no view; a radio-list value
                    // is shown like plain output text.
                    View view = AllocDetailView.getItemView(getActivity(),item.getParsName(),(String)item.getParsConfigValue());
                    item.setView(view);
                } else if(item.getType() == FormItem.Type.BUTTON_REWORK){

                } else if(item.getType() == FormItem.Type.NULL){
                    // NULL items get a line view created with View.GONE, whereas LINE items use
                    // the one-argument getLineView.
                    View view = AllocDetailView.getLineView(getActivity(),View.GONE);
                    item.setView(view);
                } else if(item.getType() == FormItem.Type.DATE){
                    View view = AllocDetailView.getItemView(getActivity(),item.getParsName(),(String)item.getParsConfigValue());
                    item.setView(view);
                } else if(item.getType() == FormItem.Type.LOCATION_OUTPUT){
                    // Only the config value and false are passed; the item name is not shown for
                    // locations.
                    View view = AllocDetailView.getItemLocationView(getActivity(),(String)item.getParsConfigValue(),false);
                    item.setView(view);
                } else if(item.getType() == FormItem.Type.TEXTAREA_OUTPUT){
                    View view = AllocDetailView.getItemTextAreaView(getActivity(),(String)item.getParsConfigValue(),item.getParsName(),"",false);
                    item.setView(view);
                } else if(item.getType() == FormItem.Type.TITLE){
                    View view = AllocDetailView.getItemTitleView(getActivity(),item.getParsName());
                    item.setView(view);
                } else if(item.getType() == FormItem.Type.LINE){
                    View view = AllocDetailView.getLineView(getActivity());
                    item.setView(view);
                }
            }
            // Views are attached only after all of them are built, so the layout receives them in
            // the server's order.
            for(FormItem formItem :formItems){
                formItem.addToView(mainLayout);
            }
            dismissLoading();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // A server error only clears the loading indicator and shows the server's message.
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }
}
