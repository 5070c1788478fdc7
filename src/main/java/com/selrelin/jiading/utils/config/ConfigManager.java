/*
 * Keeps four lookup tables of style settings (line colour, width, shape, fill and draw level) for
 * mark lines, horizontal, plan map and facility configs. Each table is keyed by a type code and
 * read through static getters that fall back to the entry stored under "0". The singleton
 * constructor first fills the tables from JSON files cached by FileManager, then queues four HTTP
 * requests. Each successful reply rebuilds one table from a built-in default "0" entry plus the
 * server list, and rewrites that table's cache file. A main-thread Handler calls the registered
 * listener five seconds after each request round and repeats the round every fifteen minutes until
 * release() clears the handler.
 */
package com.selrelin.jiading.utils.config;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.global.FacilityConfig;
import com.selrelin.jiading.model.global.HorizontalConfig;
import com.selrelin.jiading.model.global.MarkLineConfig;
import com.selrelin.jiading.model.global.PlanMapConfig;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Constructed with a null argument for the base class; the overridden callbacks compare the
 * request action to tell the four config replies apart.
 */
public class ConfigManager extends ActivityHttpCallback {
    /**
     * Each flag is set true only after its table has been rebuilt from a server reply; loading
     * from a cache file leaves it false.
     */
    private boolean markLineReady;
    private boolean horizontalReady;
    private boolean planMapReady;
    private boolean facilityReady;

    private UpdateListener listener;
    /**
     * Bound to the main looper, so the delayed notifyUpdate and refresh tasks run on the UI
     * thread; it is null after release(), which makes requestConfigs return without scheduling
     * anything.
     */
    private Handler handler;

    /**
     * Maps type code to config; after a successful reply the table also holds the default entry
     * under "0", which the static getters return for unknown codes.
     */
    private HashMap<String, MarkLineConfig> markLineMap;
    private HashMap<String, PlanMapConfig> planMapMap;
    private HashMap<String, HorizontalConfig> horizontalMap;
    private HashMap<String, FacilityConfig> facilityMap;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    private static volatile ConfigManager instance;

    /**
     * The cache is loaded before the requests are sent, so the getters already have the previous
     * session's tables while the network round is pending; a later successful reply overwrites
     * them.
     */
    public ConfigManager() {
        super(null);
        this.markLineReady=false;
        this.horizontalReady =false;
        this.planMapReady =false;
        this.facilityReady =false;

        this.listener=null;
        this.handler=new Handler(Looper.getMainLooper());

        this.markLineMap=new HashMap<>();
        this.planMapMap=new HashMap<>();
        this.horizontalMap=new HashMap<>();
        this.facilityMap=new HashMap<>();

        loadLocalConfigs();
        requestConfigs();
    }

    /**
     * The first call constructs the manager, which also starts the network round; the second null
     * check inside the lock stops two racing threads from both building one.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * For each table, a null or empty decoded list returns early and leaves the current table,
     * possibly from cache, as it is. Otherwise the table is cleared, the default goes in under "0"
     * first, and server entries are then added by code, so a server entry with code "0" or a
     * repeated code replaces the earlier one.
     */
    @Override
    public void onSuccess(HttpUtils req, SimpleResult res) {
        if(req.getAction()== URLManager.Get_System_All_Mark_Line_Config_List.action)
        {
            List<MarkLineConfig> markList= JsonFormat.decodeArrayData(res.getData(), MarkLineConfig.class);
            if (markList==null || markList.size()==0) return;

            markLineMap.clear();
            MarkLineConfig markLine=new MarkLineConfig();
            markLine.setTypeName("无");
            markLine.setDrawLevel(1);
            markLine.setId("0");
            markLine.setLineColor("#FE5F28");
            markLine.setLineWidth(1f);
            markLine.setLineShape("solid");
            markLine.setAlpha(1f);
            markLine.setRemarks("");
            markLine.setTypeCode("0");
            markLineMap.put("0",markLine);

            for (MarkLineConfig line:markList) {
                markLineMap.put(line.getTypeCode(),line);
            }
            // The saved file includes the "0" default, so a later cache load restores the fallback
            // entry as well.
            markLineReady =true;
            saveConfig("markLine.dat");
        }

        else if(req.getAction()== URLManager.Get_System_All_Horizontal_Config_List.action)
        {
            List<HorizontalConfig> horizontalList= JsonFormat.decodeArrayData(res.getData(), HorizontalConfig.class);
            if (horizontalList==null || horizontalList.size()==0) return;

            horizontalMap.clear();
            HorizontalConfig horizontal=new HorizontalConfig();
            horizontal.setLineColor("#0087FC");
            horizontal.setCompleteLineColor("#FF099C");
            horizontal.setLineWidth(1f);
            horizontal.setLineShape("solid");
            horizontal.setEngineeringTypeCode("0");
            horizontal.setEngineeringTypeName("无");
            horizontal.setId("0");
            horizontal.setRemarks("无");
            horizontal.setFillColor("#000000");
            horizontal.setFillTransparency(0f);
            horizontal.setCompleteFillColor("#F5A623");
            horizontal.setCompleteFillTransparency(0.6f);
            horizontalMap.put("0",horizontal);

            for (HorizontalConfig line:horizontalList) {
                horizontalMap.put(line.getEngineeringTypeCode(),line);
            }
            horizontalReady =true;
            saveConfig("horizontal.dat");
        }

        else if(req.getAction()== URLManager.Get_System_All_Plan_Config_List.action)
        {
            List<PlanMapConfig> planMapList= JsonFormat.decodeArrayData(res.getData(), PlanMapConfig.class);
            if (planMapList==null || planMapList.size()==0) return;

            planMapMap.clear();
            PlanMapConfig planMap=new PlanMapConfig();
            planMap.setLineColor("#0087FC");
            planMap.setCompleteLineColor("#FF099C");
            planMap.setLineWidth(1f);
            planMap.setLineShape("solid");
            planMap.setCompleteFillAlpha(1f);
            planMap.setClick(0);
            planMap.setFillColor("#000000");
            planMap.setCompleteFillColor("#F5A623");
            planMap.setFillAlpha(0.6f);
            planMap.setDrawLevel(1);
            planMap.setEngineeringTypeCode("0");
            planMap.setEngineeringTypeName("无");
            planMap.setId("0");
            planMap.setRemarks("无");
            planMapMap.put("0",planMap);

            for (PlanMapConfig line:planMapList) {
                planMapMap.put(line.getEngineeringTypeCode(),line);
            }
            planMapReady =true;
            saveConfig("planMap.dat");
        }

        else if(req.getAction()== URLManager.Get_System_Facility_Config_List.action)
        {
            List<FacilityConfig> facilityList= JsonFormat.decodeArrayData(res.getData(), FacilityConfig.class);
            if (facilityList==null || facilityList.size()==0) return;

            facilityMap.clear();
            FacilityConfig facility=new FacilityConfig();
            facility.setLineColor("#AE98B3");
            facility.setLineWidth(1f);
            facility.setLineShape("solid");
            facility.setAlpha(1f);
            facility.setFillColor("#E5E9F8");
            facility.setBgAlpha(1f);
            facility.setDrawLevel(1);
            facility.setId("0");
            facility.setLineShape("0");
            facility.setRemarks("无");
            facility.setTypeCode("0");
            facility.setTypeName("无");
            facilityMap.put("0",facility);

            for (FacilityConfig line:facilityList) {
                facilityMap.put(line.getTypeCode(),line);
            }
            facilityReady =true;
            saveConfig("Facility.dat");
        }
    }

    @Override
    public void onFail(HttpUtils req, SimpleResult res) {
        if(req.getAction()== URLManager.Get_System_All_Mark_Line_Config_List.action)
        {

        }
        else if(req.getAction()==URLManager.Get_System_All_Horizontal_Config_List.action)
        {

        }
        else if(req.getAction()==URLManager.Get_System_All_Plan_Config_List.action)
        {

        }
        else if(req.getAction()==URLManager.Get_System_Facility_Config_List.action)
        {

        }
    }

    @Override
    public void onFinish(HttpUtils req) {

    }

    /**
     * An unknown or null code returns the "0" entry; if neither the cache nor the server has
     * filled the table yet, that lookup yields null. The first call from anywhere also creates the
     * singleton, which starts the network round.
     */
    public static MarkLineConfig getMarkLineConfig(String code)
    {
        ConfigManager manager =ConfigManager.getInstance();
        if(manager.markLineMap.containsKey(code))
        return manager.markLineMap.get(code);
        else return manager.markLineMap.get("0");
    }

    public static PlanMapConfig getPlanMapConfig(String code)
    {
        ConfigManager manager =ConfigManager.getInstance();
        if(manager.planMapMap.containsKey(code))
        return manager.planMapMap.get(code);
        else return manager.planMapMap.get("0");
    }

    public static HorizontalConfig getHorizontalConfig(String code)
    {
        ConfigManager manager =ConfigManager.getInstance();
        if(manager.horizontalMap.containsKey(code))
        return manager.horizontalMap.get(code);
        else return manager.horizontalMap.get("0");
    }

    public static FacilityConfig getFacilityConfig(String code)
    {
        ConfigManager manager =ConfigManager.getInstance();
        if(manager.facilityMap.containsKey(code))
        return manager.facilityMap.get(code);
        else return manager.facilityMap.get("0");
    }

    /**
     * Each file is decoded as a JSON array. An empty read or a null decode leaves that table
     * untouched. A successful decode clears the table and then puts entries by the same key field
     * the server path uses: typeCode for mark lines and facilities, engineeringTypeCode for plan
     * map and horizontal.
     */
    private void loadLocalConfigs()
    {
        //读取标记线配置
        String markData=FileManager.getInstance().readFromFiles("markLine.dat");
        if(!TextUtils.isEmpty(markData))
        {
            List<MarkLineConfig> markList=JsonFormat.decodeArrayData(markData, MarkLineConfig.class);
            if(markList!=null)
            {
                markLineMap.clear();
                for (MarkLineConfig config:markList
                ) {
                    markLineMap.put(config.getTypeCode(),config);
                }
            }
        }

        //读取设施配置
        String facilityData=FileManager.getInstance().readFromFiles("Facility.dat");
        if(!TextUtils.isEmpty(facilityData))
        {
            List<FacilityConfig> facilityList=JsonFormat.decodeArrayData(facilityData, FacilityConfig.class);
            if(facilityList!=null)
            {
                facilityMap.clear();
                for (FacilityConfig config: facilityList
                ) {
                    facilityMap.put(config.getTypeCode(),config);
                }
            }
        }

        //读取平面图配置
        String planData=FileManager.getInstance().readFromFiles("planMap.dat");
        if(!TextUtils.isEmpty(planData))
        {
            List<PlanMapConfig> planList=JsonFormat.decodeArrayData(planData, PlanMapConfig.class);
            if(planList!=null)
            {
                planMapMap.clear();
                for (PlanMapConfig config:planList
                ) {
                    planMapMap.put(config.getEngineeringTypeCode(),config);
                }
            }
        }

        //读取水平配置
        String horizontalData=FileManager.getInstance().readFromFiles("horizontal.dat");
        if(!TextUtils.isEmpty(horizontalData))
        {
            List<HorizontalConfig> horizontalList=JsonFormat.decodeArrayData(horizontalData, HorizontalConfig.class);
            if(horizontalList!=null)
            {
                horizontalMap.clear();
                for (HorizontalConfig config:horizontalList
                ) {
                    horizontalMap.put(config.getEngineeringTypeCode(),config);
                }
            }
        }
    }

    /**
     * Writes only the table whose file name is passed, as a Gson JSON array of its values, in
     * HashMap iteration order rather than server order. The name must match one of the exact
     * strings used by onSuccess, including the capital F in Facility.dat, or nothing is written.
     */
    private void saveConfig(String fileName)
    {
        Gson gson=new Gson();
        if(fileName.equals("markLine.dat"))
        {
            List<MarkLineConfig> list=new ArrayList<>();
            list.addAll(markLineMap.values());
            FileManager.getInstance().writeFile("markLine.dat", gson.toJson(list));
        }

        if(fileName.equals("Facility.dat"))
        {
            List<FacilityConfig> list=new ArrayList<>();
            list.addAll(facilityMap.values());
            FileManager.getInstance().writeFile("Facility.dat", gson.toJson(list));
        }

        if(fileName.equals("planMap.dat"))
        {
            List<PlanMapConfig> list=new ArrayList<>();
            list.addAll(planMapMap.values());
            FileManager.getInstance().writeFile("planMap.dat", gson.toJson(list));
        }

        if(fileName.equals("horizontal.dat"))
        {
            List<HorizontalConfig> list=new ArrayList<>();
            list.addAll(horizontalMap.values());
            FileManager.getInstance().writeFile("horizontal.dat", gson.toJson(list));
        }
    }

    /**
     * Removes the pending notify and refresh tasks and drops the handler, which stops the
     * fifteen-minute cycle, then clears the singleton. The next getInstance builds a fresh manager
     * that reloads the cache and requests again.
     */
    public static void release()
    {
        if(instance!=null) {

            if (instance.handler != null) {
                instance.handler.removeCallbacksAndMessages(null);
                instance.handler = null;
            }
            instance = null;
        }
    }

    private void requestConfigs() {
        if(handler==null) return;
        // A single parameter holder is built once and shared by all four requests.
        JSONObject vParam= ToolUtils.newJsonObject();
        ValueHolder param=new ValueHolder(vParam);
        addHttpRequest(URLManager.Get_System_All_Horizontal_Config_List,param);
        addHttpRequest(URLManager.Get_System_All_Plan_Config_List,param);
        addHttpRequest(URLManager.Get_System_All_Mark_Line_Config_List,param);
        addHttpRequest(URLManager.Get_System_Facility_Config_List,param);

        // The listener fires five seconds after the requests are queued, whether or not any reply
        // has arrived by then.
        handler.postDelayed(()->notifyUpdate(),5000);
        // 15*60*1000 = 900000 ms. refresh calls requestConfigs again, which posts the next
        // refresh, so the round repeats every fifteen minutes.
        handler.postDelayed(()->refresh(),15*60*1000);
    }

    /**
     * Does nothing when no listener is set; only one listener is kept, and a later
     * setOnEventListener replaces it.
     */
    private void notifyUpdate()
    {
        if(listener!=null)
        {
            listener.onUpdate();
        }
    }

    private void refresh()
    {
        requestConfigs();
    }

    public interface UpdateListener{
        void onUpdate();
    }

    public void setOnEventListener(UpdateListener listener) {
        this.listener = listener;
    }
}
