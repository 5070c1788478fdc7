/*
 * Fetches the POI list for AppConfig.proCode through the inherited addHttpRequest, stores a
 * non-empty result in the PoiData singleton and tells an optional listener whether loading worked.
 * A failed request, an undecodable body or an empty list each report failure and schedule one
 * retry sixty seconds later on the main thread. Retries repeat until a load succeeds or stop is
 * called. start must come first, because it creates the Handler and Runnable that retries need.
 */
package com.selrelin.jiading.model.main;

import android.os.Handler;
import android.os.Looper;

import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.gps.PoiNode;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gps.PoiData;
import com.selrelin.jiading.utils.http.HttpUtils;

import java.util.List;

import org.json.JSONObject;

public class PoiManager extends ActivityHttpCallback {
    private static PoiManager instance ;
    private Handler handler;
    private Runnable runnable;
    /**
     * True only for the request made by start and false for every retry, so onLoadFail can tell
     * the first attempt from later ones.
     */
    private boolean isFirst=false;
    private OnLoadPoiListener onLoadPoiListener;
    public PoiManager() {
        super(null);
    }

    public void start(){
        handler=new Handler(Looper.getMainLooper());
        runnable=()->reloadPoiData();
        isFirst=true;
        loadData();
    }
    private void reloadPoiData(){
        isFirst=false;
        loadData();
    }
    private void loadData(){
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(json, "proCode", AppConfig.proCode);
        addHttpRequest(URLManager.Get_Poi_Data, json);
    }
    @Override
    public void onSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Responses for any other action are ignored here.
        if (httpUtils.getAction() == URLManager.Get_Poi_Data.action) {// 获取POI数据
                List<PoiNode> poiList = JsonFormat.decodeArrayData(result.getData(), PoiNode.class);
                if( poiList == null ){
                    if( onLoadPoiListener != null ){
                        onLoadPoiListener.onLoadFail(isFirst,"获取POI数据格式出错");
                    }
                    delayLoadPoiData();
                    return;
                }
                if( poiList.size() == 0 ){
                    if( onLoadPoiListener != null ){
                        onLoadPoiListener.onLoadFail(isFirst,"POI记录数为0,数据配置错误");
                    }
                    delayLoadPoiData();
                    return;
                }
                PoiData.getInstance().setList(poiList);
                if( onLoadPoiListener != null ){
                    onLoadPoiListener.onLoadSuccess();
                }
        }
    }

    private void delayLoadPoiData(){
        // Returns without scheduling when start was never called or stop has already run, so a
        // failure that arrives after stop does not restart loading.
        if( handler == null || runnable == null ){
            return;
        }
        // Removing the pending run first keeps at most one retry queued, even when several
        // failures arrive close together.
        handler.removeCallbacks(runnable);
        // 1000 * 60 ms is 60000 ms, which is one minute.
        handler.postDelayed(runnable,1000*60);
    }
    public void stop(){
        if( handler == null || runnable == null ){
            return;
        }
        handler.removeCallbacks(runnable);
        handler=null;
        runnable=null;
    }
    @Override
    public void onFail(HttpUtils httpUtils, SimpleResult result) {
        if( onLoadPoiListener != null ){
            onLoadPoiListener.onLoadFail(isFirst,result.getMessage());
        }
        delayLoadPoiData();
    }

    public void setOnLoadPoiListener(OnLoadPoiListener onLoadPoiListener) {
        this.onLoadPoiListener = onLoadPoiListener;
    }

    public interface OnLoadPoiListener{
        void onLoadSuccess();
        void onLoadFail(boolean isFirst,String msg);
    }
}
