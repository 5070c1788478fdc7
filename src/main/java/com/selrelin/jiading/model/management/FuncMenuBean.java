/*
 * Describes one entry of a function menu and routes a menu key to the screen it opens.
 * FuncMenuBean holds a top-level item's display fields, a message count and a list of
 * FuncChildMenu entries; both are Serializable beans with plain getters and setters. The String
 * constants are the keys goFuncPage recognises. goFuncPage trims a key and compares it against
 * those constants in one long if-else chain. A match starts a native activity, or starts
 * BrowserActivity with a page address as the intent data, or does nothing; a key the inner chain
 * does not recognise shows a toast. Parameters for the opened screen travel in the public map
 * field, which goFuncPage creates lazily and clears at the start of each call.
 */
package com.selrelin.jiading.model.management;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.selrelin.jiading.ui.activity.alloctask.AllocTaskActivity;
import com.selrelin.jiading.ui.activity.attendmanage.ProjectDepartStatictisActivity;
import com.selrelin.jiading.ui.activity.dayplan.DayPlanActivity;
import com.selrelin.jiading.ui.activity.devicemanage.DeviceAllStatisticActivity;
import com.selrelin.jiading.ui.activity.devicemanage.DeviceCheckListActivity;
import com.selrelin.jiading.ui.activity.devicemanage.DeviceLeasingActivity;
import com.selrelin.jiading.ui.activity.devicemanage.DeviceRepairListActivity;
import com.selrelin.jiading.ui.activity.devicemanage.DeviceStatisticActivity;
import com.selrelin.jiading.ui.activity.devicemanage.FlowOrderListActivity;
import com.selrelin.jiading.ui.activity.devicemanage.ListAddDeviceActivity;
import com.selrelin.jiading.ui.activity.devicemanage.ListAddSpDeviceActivity;
import com.selrelin.jiading.ui.activity.devicemanage.ListAddTempDeviceActivity;
import com.selrelin.jiading.ui.activity.devicemanage.ListDeviceCerfAddActivity;
import com.selrelin.jiading.ui.activity.devicemanage.ListInOutDeviceActivity;
import com.selrelin.jiading.ui.activity.divide.DivideActivity;
import com.selrelin.jiading.ui.activity.earthwork.EarthWorkListActivity;
import com.selrelin.jiading.ui.activity.earthwork.captain.TaskListActivity;
import com.selrelin.jiading.ui.activity.earthwork.debitmanage.DebitCarManageActivity;
import com.selrelin.jiading.ui.activity.earthwork.debitmanage.DebitManageDetailActivity;
import com.selrelin.jiading.ui.activity.earthwork.fillmanage.FillManageActivity;
import com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose.DiscloseNewInterpListActivity;
import com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose.DiscloseStatisticalNewQueryActivity;
import com.selrelin.jiading.ui.activity.h5.BrowserActivity;
import com.selrelin.jiading.ui.activity.materials.BackCourtCheckActivity;
import com.selrelin.jiading.ui.activity.materials.ConcretePlanActivity;
import com.selrelin.jiading.ui.activity.materials.ConcreteReceiveMaterialStorageActivity;
import com.selrelin.jiading.ui.activity.materials.ConcreteSendMaterialOutGoActivity;
import com.selrelin.jiading.ui.activity.materials.ConcreteStatisticActivity;
import com.selrelin.jiading.ui.activity.materials.FrontCourtCheckActivity;
import com.selrelin.jiading.ui.activity.materials.MaterialAllotActivity;
import com.selrelin.jiading.ui.activity.materials.MaterialStorageActivity;
import com.selrelin.jiading.ui.activity.materials.MaterialTakeStockActivity;
import com.selrelin.jiading.ui.activity.materials.PlanedPurchaseActivity;
import com.selrelin.jiading.ui.activity.materials.ReceiveMaterialStorageActivity;
import com.selrelin.jiading.ui.activity.materials.SendMaterialOutGoActivity;
import com.selrelin.jiading.ui.activity.materials.UnPlanedPurchaseActivity;
import com.selrelin.jiading.ui.activity.monthworkplan.MonthWorkPlanManageActivity;
import com.selrelin.jiading.ui.activity.newtunnel.TunnelManageActivity;
import com.selrelin.jiading.ui.activity.personmanage.captain.CertificateManageActivity;
import com.selrelin.jiading.ui.activity.personmanage.captain.StatisticsAndQueryActivity;
import com.selrelin.jiading.ui.activity.personmanage.captain.WalkOffActivity;
import com.selrelin.jiading.ui.activity.personmanage.captain.WorkerCourseListActivity;
import com.selrelin.jiading.ui.activity.personmanage.classeducate.ClassEducationActivity;
import com.selrelin.jiading.ui.activity.personmanage.classeducate.ClassEductionStatisticsListActivity;
import com.selrelin.jiading.ui.activity.personmanage.safetyofficer.SafeServiceCenterActivity;
import com.selrelin.jiading.ui.activity.personnel.polling.PollingManagerActivity;
import com.selrelin.jiading.ui.activity.personnel.statisticalquery.StatisticQueryWorkerActivity;
import com.selrelin.jiading.ui.activity.planmanage.PlanManageActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.ContentWaterRateExpActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringManagementActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringOrderActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringRateActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringShowActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.RoadSameDayMixProportActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.RoadTesterMixProportActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.TheoreticalMixRatioActivity;
import com.selrelin.jiading.ui.activity.pouringsort.PouringSortActivity;
import com.selrelin.jiading.ui.activity.process.ProcessMonitorActivity;
import com.selrelin.jiading.ui.activity.process.ProcessStatisticActivity;
import com.selrelin.jiading.ui.activity.road.DeviceManageActivity;
import com.selrelin.jiading.ui.activity.road.DistanceConfirmActivity;
import com.selrelin.jiading.ui.activity.road.ReceivingManageListActivity;
import com.selrelin.jiading.ui.activity.road.RoadCheckStatisticsActivity;
import com.selrelin.jiading.ui.activity.road.RoadConstructFactoryManageActivity;
import com.selrelin.jiading.ui.activity.road.RoadMixtureWeighActivity;
import com.selrelin.jiading.ui.activity.road.RoadOrderActivity;
import com.selrelin.jiading.ui.activity.road.RoadProductManageForCZYActivity;
import com.selrelin.jiading.ui.activity.road.RoadProductRateActivity;
import com.selrelin.jiading.ui.activity.road.RoadProjectQuantitySigActivity;
import com.selrelin.jiading.ui.activity.road.RoadTargetMixActivity;
import com.selrelin.jiading.ui.activity.road.RoadWorkListManageForDZActivity;
import com.selrelin.jiading.ui.activity.road.roadlinenetmanage.RoadNetManageListActivity;
import com.selrelin.jiading.ui.activity.road.roadlinenetmanage.RoadNewLineManageActivity;
import com.selrelin.jiading.ui.activity.safemanage.FineNoticeActivity;
import com.selrelin.jiading.ui.activity.safemanage.SafeRectificateNoticeActivity;
import com.selrelin.jiading.ui.activity.safepatrol.OneManOneTableActivity;
import com.selrelin.jiading.ui.activity.safepatrol.OneManOneTableStatisticsActivity;
import com.selrelin.jiading.ui.activity.subcontract.SubcontractListActivity;
import com.selrelin.jiading.ui.activity.taskmonitor.TaskMonitorActivity;
import com.selrelin.jiading.ui.activity.tasktransfer.TaskTransferListActivity;
import com.selrelin.jiading.ui.activity.teammanage.TeamManageActivity;
import com.selrelin.jiading.ui.activity.tempcost.TempCostListActivity;
import com.selrelin.jiading.ui.activity.tunnel.EfficacyManagementActivity;
import com.selrelin.jiading.ui.activity.tunnel.SlagHoleProcessMaterialReceiveActivity;
import com.selrelin.jiading.ui.activity.tunnel.SlagHoleProcessProductSendOutActivity;
import com.selrelin.jiading.ui.activity.tunnel.StandardManHourMangeActivity;
import com.selrelin.jiading.ui.activity.tunnel.TunnelCaveEquipListActivity;
import com.selrelin.jiading.ui.activity.tunnel.TunnelDZManageListActivity;
import com.selrelin.jiading.ui.activity.tunnel.WallRockChangeActivity;
import com.selrelin.jiading.ui.activity.workareamanage.WorkAreaActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.toast.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能菜单
 */

public class FuncMenuBean implements Serializable{

    /**
     * As an int this defaults to 0 when never set, while the String fields below stay null until
     * set.
     */
    private int     id;
    /**
     * Only the top-level item has this field; FuncChildMenu carries the same fields as this class
     * except banner and childMenus.
     */
    private String banner; //背景
    private String  name;
    private String  icon; //图标
    private String  perms;//跳转key
    private String  title;
    /**
     * Held as a String while id is an int, so matching a child's parentId to a parent's id needs a
     * conversion on one side; comparing an Integer with a String through equals is false even when
     * the digits agree.
     */
    private String  parentId;
    private String  bussCode;
    /**
     * Free text with no checking here; any value, including null, is stored as given.
     */
    private String  permType;
    /**
     * Held as text, so any ordering done on it compares strings unless the caller converts it
     * first.
     */
    private String  permSort;
    /**
     * Starts at 0 explicitly; the setter stores any int, negative or not, without clamping.
     */
    private int     messageCnt = 0;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public int getMessageCnt() {
        return messageCnt;
    }

    /**
     * Stores the count as given; nothing in this class raises or lowers it on its own.
     */
    public void setMessageCnt(int messageCnt) {
        this.messageCnt = messageCnt;
    }

    public String getPermType() {
        return permType;
    }

    public void setPermType(String permType) {
        this.permType = permType;
    }

    public String getPermSort() {
        return permSort;
    }

    public void setPermSort(String permSort) {
        this.permSort = permSort;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPerms() {
        return perms;
    }

    public void setPerms(String perms) {
        this.perms = perms;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getBussCode() {
        return bussCode;
    }

    public void setBussCode(String bussCode) {
        this.bussCode = bussCode;
    }

    /**
     * Null until setChildMenus is called; the getter returns this same list object, so callers
     * that change the returned list change this bean's children.
     */
    private List<FuncChildMenu> childMenus;

    public List<FuncChildMenu> getChildMenus() {
        return childMenus;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show up here.
     */
    public void setChildMenus(List<FuncChildMenu> childMenus) {
        this.childMenus = childMenus;
    }

    /**
     * A non-static inner class, so every instance holds a hidden reference to an enclosing
     * FuncMenuBean: it can only be built from an outer instance (outer.new FuncChildMenu()), and
     * serialising a child also writes out that outer bean, since FuncMenuBean is Serializable too.
     */
    public class FuncChildMenu implements Serializable {
        private int     id;
        private String  name;
        private String  icon;
        private String  perms;
        private String  title;
        private String  parentId;
        private String  bussCode;
        private String  permType;
        private String  permSort;
        /**
         * Each child keeps its own count starting at 0; nothing in this class adds child counts
         * into the parent's messageCnt.
         */
        private int     messageCnt = 0;

        public int getMessageCnt() {
            return messageCnt;
        }

        public void setMessageCnt(int messageCnt) {
            this.messageCnt = messageCnt;
        }

        public String getPermType() {
            return permType;
        }

        public void setPermType(String permType) {
            this.permType = permType;
        }

        public String getPermSort() {
            return permSort;
        }

        public void setPermSort(String permSort) {
            this.permSort = permSort;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getPerms() {
            return perms;
        }

        public void setPerms(String perms) {
            this.perms = perms;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getBussCode() {
            return bussCode;
        }

        public void setBussCode(String bussCode) {
            this.bussCode = bussCode;
        }
    }

    ////////////////////////KEY///////////////////////////////////////////////////
     public static final String TASK_PROPORT = "taskRatio";//配比记录
     /**
      * goFuncPage sends this key and ROAD_FRONT_COURT_CHECK to the same FrontCourtCheckActivity
      * with the same map, so the two keys open the same screen with the same parameters.
      */
     public static final String ROAD_FRONT_COURT_CHECK_MANAGER = "roadMaterialAccountingByManager";//进出场结算平台经理线权限
     /**
      * Routed to BackCourtCheckActivity together with the CONCRETE_BACK_COURT_CHECK value, passing
      * the map holding code.
      */
     public static final String ROAD_BACK_COURT_CHECK = "roadMaterialAccountingBack";  //退场结算
     /**
      * Opens the native WorkerCourseListActivity, while APPROACH_REG, whose comment reads the
      * same, opens a browser page instead.
      */
     public static final String PERSON_ADD_COURSE="user_add_info";    //进场登记
     /**
      * Handled by a browser branch: no native activity, and the code argument is not passed.
      */
     public static final String LABOR_CONTRACT = "serviceContract";//劳务合同
     public static final String CERTIFICATE_MANAGE="peopleCard";      //证书管理
       /**
        * This key opens StatisticsAndQueryActivity; PERSON_STATISTICS opens
        * StatisticQueryWorkerActivity, so the two statistics keys reach different screens.
        */
       public static final String CAPTAIN_PERSON_STATISTICS="user_enter_worker_statistic";      //进场人员统计
      public static final String PERSON_STATISTICS="user_contractor_statistic";      //人员统计
      /**
       * Opens ProjectDepartStatictisActivity with checkInpermissionsType "2";
       * PROJECT_CHECK_IN_STATICTIS opens the same activity with "1". That value is the only thing
       * telling the two entries apart, because map is cleared first, which drops code.
       */
      public static final String CHECK_IN_DEPART_LEADER= "deptAttendanceStatistic";//部门考勤统计
      public static final String PROJECT_CHECK_IN_STATICTIS= "proAttendanceStatistic";//项目部门考勤统计
      /**
       * goFuncPage has no branch comparing against this constant.
       */
      public static final String ATTENDANCE_STATISTICS= "attendance_statistics";//考勤
      public static final String CLASS_EDUCATION="educationBeforeWork";  //班前教育
      public static final String CLASS_EDUCATION_STATISTICS="educationStatistic";  //班前教育统计

     /**
      * Opens DivideActivity through the plain ToolUtils call, which takes no map.
      */
     public static final String DIVIDE_ORDER_MANAGEMENT= "commonSplitOrder";//分拆单管理
     /**
      * WATER_STABILITY_FRONT_COURT_CHECK and ASPHAL_FRONT_COURT_CHECK hold this same string, so
      * one incoming key value stands for all three, and all of them land in the
      * FrontCourtCheckActivity branch.
      */
     public static final String CONCRETE_FRONT_COURT_CHECK = "concreteFrontOfAccounting";//混凝土-进场结算
     /**
      * WATER_STABILITY_BACK_COURT_CHECK and ASPHAL_BACK_COURT_CHECK hold this same string, so all
      * three resolve to the BackCourtCheckActivity branch.
      */
     public static final String CONCRETE_BACK_COURT_CHECK = "concreteBackOfAccounting";//退场结算
     public static final String WATER_STABILITY_FRONT_COURT_CHECK = "concreteFrontOfAccounting";//水稳-进场结算
     public static final String WATER_STABILITY_BACK_COURT_CHECK = "concreteBackOfAccounting";//退场结算
     public static final String ASPHAL_FRONT_COURT_CHECK = "concreteFrontOfAccounting";//沥青-进场结算
     public static final String ASPHAL_BACK_COURT_CHECK = "concreteBackOfAccounting";//沥青-退场结算

     /**
      * This key and the water-stability, asphalt and general allot keys below all open
      * MaterialAllotActivity with the map holding only code.
      */
     public static final String CONCRETE_MATERIAL_ALLOT = "material_allocation";//原材料调拨
     public static final String WATER_STABILITY_MATERIAL_ALLOT = "SWcaiLiaoDiaoBo";//水稳原材料调拨
     public static final String ASPHAL_MATERIAL_ALLOT = "asphalt_allocate";//沥青原材料调拨
     public static final String MATERIAL_ALLOT= "caiLiaoDiaoBo";//物料动态-调拨单
     /**
      * This key and the three other take-stock keys all open MaterialTakeStockActivity with the
      * map holding only code.
      */
     public static final String CONCRETE_MATERIAL_TAKE_STOCK = "material_inventory";//混凝土-库存盘点
     public static final String WATER_STABILITY_MATERIAL_TAKE_STOCK = "SWMaterialInventory";//水稳库存盘点
     public static final String ASPHAL_MATERIAL_TAKE_STOCK = "asphalt_inventory";//沥青库存盘点
     public static final String MATERIAL_TAKE_STOCK= "newMaterialInventory";//物料动态-库存盘点

     /**
      * Shares its branch with ASPHAL_MATERIAL_PLAN and WATER_STABILITY_PLAN: all three open
      * ConcretePlanActivity with the map holding only code.
      */
     public static final String MATERIAL_CONCRETE_PLAN= "concreteProcurement"; //混凝土-物料计划
     /**
      * This key and MATERIALS, ROAD_STATISTICS, MIXTURE_MATERIALS and NEW_CONCRETE_MATERIAL each
      * start BrowserActivity; they differ only in the model query value of the page address.
      */
     public static final String CONCRETE_MATERIAL="concreteMaterial";     //混凝土材料
     public static final String MATERIALS= "material";         //陆用材料
     public static final String ROAD_STATISTICS= "rood";         //陆路材料
     public static final String MIXTURE_MATERIALS= "mixtureMaterials";      //陆用混合材料
     public static final String NEW_CONCRETE_MATERIAL="newConcrete"; //新混凝土材料
     public static final String MATERIAL_STEEL_BAR_STATISTICS_PRO="proMaterialStatistic";  //材料统计
     /**
      * Opens ConcreteStatisticActivity with queryType 2 as the only map entry, since the branch
      * clears code first.
      */
     public static final String CONCRETE_STEEL_BAR_STATISTICS_PRO="proConcreteStatistic";  //混凝土统计


     /**
      * Matched before the SAFE_DISCLOSE gate by a branch with an empty body, so this key opens
      * nothing and shows no toast.
      */
     public static final String TECH_DISCLOSE= "technology" ;  //技术交底
     /**
      * The three level keys open the same DiscloseNewInterpListActivity and differ only in the int
      * extra "type": 1, 2 or 3.
      */
     public static final String NEW_TECH_DISCLOSE_ONE= "level_1_confession" ;  //一级技术交底
     public static final String NEW_TECH_DISCLOSE_TWO= "level_2_confession" ;  //二级技术交底
     public static final String NEW_TECH_DISCLOSE_THREE= "level_3_confession" ;  //三级技术交底
     /**
      * Checked before the SAFE_DISCLOSE gate and opens DiscloseStatisticalNewQueryActivity without
      * the map.
      */
     public static final String TECH_DISCLOSE_STATISTICS= "disclose" ;  //技术交底统计
     /**
      * Shares a branch with TUNNELLINE_MANAGE; both open RoadNewLineManageActivity with the map
      * holding only code.
      */
     public static final String LING_MANAGE="roadLineManage";   //陆路走行线


    public static final String RECTIFICETE_NOTICE ="rectificationOfNotice"; //安全整改通知
    public static final String RECEIVE_MATERIAL_STORAGE="putInMaterial";  //陆路材料收货入库
    /**
     * Opens FlowOrderListActivity without passing the map.
     */
    public static final String MY_AGENTS="myAgents";  //我的待办
    public static final String MECHANICAL_LEASE="mechanicalLease";  //机械租赁
    public static final String FINE_NOTICE="fineOfNotice";   //罚款通知
    public static final String DAILY_PLAN="dayPlan";   //日计划
    public static final String SEND_MATERIAL_OUT_GO="materialPutOut";   //陆路材料发货出库
    /**
     * PERSON_WALK_OFF_NEW shares this branch, and the map then holds only code. WalkOffActivity
     * therefore gets identical parameters from both keys and cannot tell them apart from the map.
     */
    public static final String PERSON_WALK_OFF="user_exit_info";  //撤场
    public static final String PERSON_WALK_OFF_NEW="all_user_exit_info";  //全员撤场
    /**
     * WORKER_EXAMINATION, SAFETY_EDUCATION, H5_SAFETY, APPROACH_REG and WORKER_EXIT are browser
     * keys; none of them passes code.
     */
    public static final String WORKER_EXAMINATION="physicalExamination";  //工人体检
    public static final String SAFETY_EDUCATION="SafetyPhysical";  //安全教育
    /**
     * Opens SafeServiceCenterActivity, unlike SAFETY_EDUCATION, which opens a browser page.
     */
    public static final String SAFETY_POLLING="safely_education";  //安全教育巡逻
    public static final String APPROACH_REG="entryRegistration";  //进场登记
    public static final String WORKER_EXIT="exitOfWorkers";  //工人退场
    public static final String H5_SAFETY="safety";  //安全
    public static final String POP_DEVICE ="device_clear";  //泵车/吊车/压路机/摊铺机-指令接收
    /**
     * One of four keys checked before the SAFE_DISCLOSE gate, so it opens AllocTaskActivity before
     * the inner chain is reached.
     */
    public static final String ALLOC_TASK= "taskAllot";    //任务分配
    public static final String TASK_TRANSFER="taskAlter";  //调任
    public static final String MONTH_PLAN ="monthPlan" ;  //月工作计划
    public static final String PROCESS_TRACE ="processMonitor" ;  //过程监理
    public static final String TASK_MONITOR ="taskMonitor" ;  //任务监理
    public static final String SAME_DAY_PROPORT="todayRatio";    //当天混合料配比
    public static final String TESTER_DESIGN_RATE="tester_desgin_rate";    //检测点理论配合比
    public static final String TESTER_CONTENT_WATER = "tester_include_water";   //检测点级配及胶骨料含水率
    public static final String TESTER_POURING_RATE = "tester_const_rate" ;  //检测点浇筑配比
      public static final String POURING_MANAGEMENT_SHOW = "concrete_prod_trans" ;  //浇筑配比展示
     public static final String POURING_MANAGEMENT = "transport";             //出场运输管理
    public static final String TEAM_MANAGE ="classorg" ;  //班组管理
    /**
     * Checked before the SAFE_DISCLOSE gate and opens PouringSortActivity without the map.
     */
    public static final String POURING_SORT="tong"; //分仓
    public static final String POURING_ORDER="request" ;  //浇筑订单
    /**
     * Matched before the gate by an empty branch: the key is accepted, but no screen opens and no
     * toast is shown.
     */
    public static final String POURING_ORDER_ONLY_READ="2597" ;  //浇筑订单(只读)
    /**
     * This key opens TaskListActivity, while NEW_TSF_TASK_ARRANGE opens EarthWorkListActivity;
     * neither passes the map.
     */
    public static final String TSF_TASK_ARRANGE="earthwork" ;  //土石方任务安排
    public static final String NEW_TSF_TASK_ARRANGE="newEarthwork" ;  //土石方任务安排New
    public static final String FILL_MANAGE="earthwork_fill_manage" ;  //填方管理
    /**
     * Compared against TECH_DISCLOSE as an exact, case-sensitive string, so the two keys stay
     * distinct: this one opens a browser page, while TECH_DISCLOSE opens nothing.
     */
    public static final String TECHNICAL_DISCLOSE="TechnicalDisclosure";//技术交底
    public static final String PROCESS_STATISTIC="process_statistics";//过程报表
    /**
     * DEVICE_IN, DEVICE_OUT and DEVICE_OUT_ALL all open ListInOutDeviceActivity; the (type, code)
     * pairs they pass are (1,1), (2,1) and (2,2).
     */
    public static final String DEVICE_IN="mechanicalReApproach";//机械再进场
    public static final String DEVICE_OUT="mechanicalExit";//机械退场
    public static final String DEVICE_OUT_ALL="allMechanicalExit";//机械全部退场
    public static final String DEVICE_CERF_ADD="additionalAttachment";//补录机械资质证书
    public static final String DEVICE_REPAIR="approachMaintenance";//机械维修
    public static final String PERSON_POLLING="user_inspection_notice";//人员轮番通知
    /**
     * This key and the two other send-out keys below (asphalt and water stability) share the
     * ConcreteSendMaterialOutGoActivity branch; the three matching receive keys share
     * ConcreteReceiveMaterialStorageActivity.
     */
    public static final String CONCRETE_SEND_MATERIAL_OUT_GO="materials_put_out_storage";//混凝土 原材料出货
    public static final String CONCRETE_RECEIVE_MATERIAL_STORAGE="materials_put_in_storage";//混凝土 原材料入货
    public static final String ASPHAL_SEND_MATERIAL_OUT_GO="asphalt_dispatch";//沥青 原材料出货
    public static final String ASPHAL_RECEIVE_MATERIAL_STORAGE="asphalt_receipt";//沥青 原材料入货
    public static final String WATER_STABILITY_SEND_MATERIAL_OUT_GO="SWmaterialPutOut";//水稳 原材料出货
    public static final String WATER_STABILITY_RECEIVE_MATERIAL_STORAGE="SWputInMaterial";//水稳 原材料入货
    /**
     * The finished-products and raw-material keys open two separate native activities without the
     * map.
     */
    public static final String Tunnel_SlagHole_FinishedProducts="finishedProducts";//隧道-渣|孔洞料加工 完成品出货
    public static final String Tunnel_SlagHole_RawMaterialsIntoTheFactory="rawMaterialsIntoTheFactory";//隧道-渣|孔洞料加工 原材料进厂

    /**
     * Handled by a browser branch placed near the end of the inner chain.
     */
    public static final String Cavity_Statistics_AndQuery="cavityStatisticsAndQuery";//渣孔洞料加工统计

    public static final String WATER_STABILITY_PLAN="waterProcurement";//水稳物料计划
    /**
     * Opens MaterialStorageActivity, separate from the receive-storage keys further down.
     */
    public static final String MATERIAL_STORAGE="checkMaterial";//陆用物料入库
    public static final String PLANMANAGE="planManage";//计划管理
    public static final String WORKAREAMANAGE="workAreaManage";//工作面管理
    public static final String SUBCONTRACT="subcontract";//分包单位
    public static final String PLANED_PURCHASE="inPlanPurchase";//陆用计划 内采管理

    /**
     * ROAD_ORDER, ROAD_MIXTURE_WEIGH, ROAD_PRODUCT_RATE and ROAD_WORK_MANAGE_DZ each open their
     * own road activity through the plain ToolUtils call, without the map.
     */
    public static final String ROAD_ORDER="road_surface"; //摊铺单
    public static final String ROAD_MIXTURE_WEIGH="pass_scale_transport"; //混合料出厂过磅
    public static final String ROAD_PRODUCT_RATE="prod_ratio"; //生产配比记录
    public static final String ROAD_WORK_MANAGE_DZ="road_surface_captain"; //队长摊铺工单
    public static final String TUNNEL_WORK_MANAGE="tunnelConstManage"; //隧道施工管理
    public static final String ROAD_DEVICE_MANAGE="roadCarManage"; //车辆设备管理
    /**
     * This key opens DeviceStatisticActivity, while DEVICE_All_STATICTIS opens
     * DeviceAllStatisticActivity.
     */
    public static final String DEVICE_STATICTIS="mechanicalStatistic"; //机械统计
    public static final String ADD_NORMAL_DEVICE="device_into"; //添加普通机械
    public static final String ADD_SP_DEVICE="device_into_special"; //添加专业机械
    public static final String MY_CHECK="mechanicalInspection"; //机械巡检
    public static final String TEMP_ADD_DEVICE="tempMechanicalIn"; //机械进场
    public static final String DEVICE_All_STATICTIS= "proMechanicalStatistic"; //项目机械统计

    public static final String UNPLANED_PURCHASE="outPlanMaterial";//陆用计划 外购管理
    public static final String FACTORY_ROADCONSTRUC_TMANAGE="road_surface_mixture_station";//拌合站管理
    /**
     * This key and TUNNEL_ROAD_ENGINEER_NUMBER open the same RoadProjectQuantitySigActivity.
     * RoadEngineerType is 1 for this key and 2 for the tunnel key, and the map still holds code.
     */
    public static final String ROAD_ENGINEER_NUMBER="signRecord"; //工程量确认
    public static final String TUNNEL_ROAD_ENGINEER_NUMBER="signRecordForTunnel"; //工程量确认
    public static final String ROAD_ENGINEER_STATISTICS="roadStatictisQuery"; //工程量统计查询
    public static final String TUNNELLINE_MANAGE="lineManage_TECH_SUPERVISOR";//走行线管理
    public static final String ROAD_LINE_MANAGEMENT="roadNetworkManage";//管网路线管理
    /**
     * DEBIT_MANAGE opens DebitManageDetailActivity and DEBIT_CAR_MANAGE opens
     * DebitCarManageActivity; neither passes the map.
     */
    public static final String DEBIT_MANAGE="earthwork_receive_manage";     //土石方签收确认
    public static final String DEBIT_CAR_MANAGE="earthwork_receive_car";     //土石方签收确认-车辆
    public static final String ROAD_WORK_RECEIVE_MANAGE ="receiving" ; //签收回单
    public static final String TEMP_ORARY_MONEY ="temporaryMoney" ;    //临时费用
    /**
     * Joins the concrete and road front-court keys in the FrontCourtCheckActivity branch.
     */
    public static final String TUNNEL_FRONT_COURT_CHECK="tunnelAccounting";//进场结算
    public static final String ROAD_TRANSPORT_DISTANCE_MANAGEMENT="distance_confirm";//距离确认
    public static final String ROAD_FRONT_COURT_CHECK = "roadMaterialAccounting";//进场结算
    public static final String ROAD_MIXMASTER_MANAGEMENT = "prod_manage_manipulator";//陆用混凝机管理
    /**
     * Opens RoadTargetMixActivity through the map-taking call, so the map holding code is passed.
     */
    public static final String ROAD_TARGETMIX_PROPORT = "targetMix";//目标配合比
    public static final String TUNNEL_WORK_TIME_PLAN= "workTimePlan";//标准工时
    public static final String TUNNEL_EFFICACY= "effectRecord";//功效管理
    public static final String TUNNEL_WALL_ROCK_CHANGE= "wallRockChange";//围岩变更
    public static final String GET_SLAGHOLE_TASK_LIST= "slagHoleToDig";//渣|孔洞料加工接任任务
    public static final String TUNNEL_DEVICE= "tunnelMechanicalTaskArrangeLog";//隧道机械任务安排
    /**
     * goFuncPage compares the trimmed key against this constant as a gate: a key equal to it skips
     * the whole inner chain, so nothing opens and no toast is shown.
     */
    public static final String SAFE_DISCLOSE= "";//安全交底
    /**
     * Opens OneManOneTableActivity; the statistics key below opens
     * OneManOneTableStatisticsActivity. Neither passes the map.
     */
    public static final String ONE_MAN_ONE_TABLE= "OnsPsnTabWhistle";
    public static final String ONE_MAN_ONE_TABLE_STATISTICS= "OnsPsnTabWhistleStatistics";


    public static final String ASPHAL_MATERIAL_PLAN="asphalt_purchase";//沥青计划采购

    /**
     * Null until the first goFuncPage call creates it. After that the same HashMap is reused and
     * cleared on each call, so values left by a caller or an earlier call never survive into the
     * next dispatch. Values are typed Object: code is stored as the String argument, while some
     * branches put Integer values under the same key.
     */
    public Map<String,Object> map;

    /**
     * Resolves KEY by exact string comparison, and the first matching branch wins. Example:
     * goFuncPage(act, " dayPlan ", "A1") trims the key to "dayPlan", which matches DAILY_PLAN, so
     * DayPlanActivity opens. The map then holds {"code":"A1"}, but that branch does not pass it.
     * Keys matched neither before nor inside the SAFE_DISCLOSE gate fall to the final toast.
     */
    public void goFuncPage(Activity activity, String KEY, String code){
        // Everything below runs inside one try whose catch logs any exception. A null KEY, a
        // failing activity start or any other throw ends the call with nothing opened; the failure
        // is logged but not returned to the caller.
        try{
            // Created lazily rather than at construction, which leaves map null on a bean that
            // never dispatches.
            if (map==null){
                map=new HashMap<>();
            }else{
                // Clearing, not replacing, keeps the same map instance.
                map.clear();
            }
            // Only surrounding whitespace is removed; case is kept, so "DayPlan" does not match
            // DAILY_PLAN and falls through to the toast.
            if(!TextUtils.isEmpty(KEY)){
                KEY = KEY.trim();
            }
            // Stored before any branch runs, so each map-taking branch that does not clear the map
            // passes code along. Branches that clear first (devices, concrete statistics,
            // attendance statistics) replace or drop it.
            map.put("code",code);
            // The four keys checked before the SAFE_DISCLOSE gate, including the two empty
            // branches, are matched first, whatever comes later in the chain.
            if (KEY.equals(ALLOC_TASK)){//任务分配
                ToolUtils.openActivity(activity,AllocTaskActivity.class);
            }else if(KEY.equals(TEAM_MANAGE)){//班组管理
                ToolUtils.openActivity(activity,TeamManageActivity.class);
            }else if(KEY.equals(DAILY_PLAN)){ //日计划
                ToolUtils.openActivity(activity,DayPlanActivity.class);
            }else if(KEY.equals(POURING_ORDER)){//浇筑订单
                // After this call the chain ends. The next two keys, POURING_ORDER_ONLY_READ and
                // TECH_DISCLOSE, hit empty branches and return with nothing opened and no toast.
                ToolUtils.openActivity(activity,PouringOrderActivity.class);
            }else if(KEY.equals(POURING_ORDER_ONLY_READ)){ //浇筑订单(只读)，不跳转
            }else if( KEY.equals(TECH_DISCLOSE)){//技术交底，不跳转
            }else if( KEY.equals(TECH_DISCLOSE_STATISTICS)){//技术交底统计查询
                ToolUtils.openActivity(activity,DiscloseStatisticalNewQueryActivity.class);
            }else if( KEY.equals(POURING_SORT)){//浇筑分仓
                ToolUtils.openActivity(activity,PouringSortActivity.class);
            }else if(!KEY.equals(SAFE_DISCLOSE)) { //安全交底
                // The inner branches are independent equality tests in order. Where constants
                // share a value, the first branch containing that value takes the key.
                if(KEY.equals(POURING_MANAGEMENT)){ //浇筑订单管理
                    ToolUtils.openActivity(activity,PouringManagementActivity.class);
                }else if(KEY.equals(TESTER_DESIGN_RATE)) { //设计配比
                    ToolUtils.openActivity(activity,TheoreticalMixRatioActivity.class);
                }else if(KEY.equals(TESTER_CONTENT_WATER)) { //级配及胶骨料含水率
                    ToolUtils.openActivity(activity,ContentWaterRateExpActivity.class);
                }else if(KEY.equals(TESTER_POURING_RATE)) { //浇筑配比
                    ToolUtils.openActivity(activity,PouringRateActivity.class);
                }else if(KEY.equals(POURING_MANAGEMENT_SHOW)) { //浇筑配比展示
                    ToolUtils.openActivity(activity,PouringShowActivity.class);
                }else if(KEY.equals(TSF_TASK_ARRANGE)) { //土石方任务安排
                    ToolUtils.openActivity(activity,TaskListActivity.class);
                }else if(KEY.equals(NEW_TSF_TASK_ARRANGE)) { //土石方任务安排New
                    ToolUtils.openActivity(activity,EarthWorkListActivity.class);
                } else if (KEY.equals(TASK_MONITOR)){   //任务监理
                    ToolUtils.openActivity(activity, TaskMonitorActivity.class);
                }else if (KEY.equals(PROCESS_TRACE)){   //过程监理
                    ToolUtils.openActivity(activity, ProcessMonitorActivity.class);
                }else if (KEY.equals(FILL_MANAGE)){   //填方管理
                    ToolUtils.openActivity(activity, FillManageActivity.class);
                }else if (KEY.equals(PROCESS_STATISTIC)){   //过程统计
                    ToolUtils.openActivity(activity, ProcessStatisticActivity.class);
                }else if (KEY.equals(ADD_NORMAL_DEVICE)){   //添加普通设备
                    ToolUtils.openActivity(activity, ListAddDeviceActivity.class);
                }else if (KEY.equals(DEBIT_MANAGE)){   //签收确认
                    ToolUtils.openActivity(activity, DebitManageDetailActivity.class);
                }else if (KEY.equals(DEBIT_CAR_MANAGE)){   //车辆
                    ToolUtils.openActivity(activity, DebitCarManageActivity.class);
                }else if (KEY.equals(MY_AGENTS)){   //代办
                    ToolUtils.openActivity(activity, FlowOrderListActivity.class);
                }else if (KEY.equals(ADD_SP_DEVICE)){   //专业设备
                    ToolUtils.openActivity(activity, ListAddSpDeviceActivity.class);
                }else if (KEY.equals(MY_CHECK)){   //巡检
                    ToolUtils.openActivity(activity, DeviceCheckListActivity.class);
                }else if (KEY.equals(DEVICE_IN)){   //再进场
                    // Cleared first so code is replaced: afterwards "code" holds the Integer 1
                    // instead of the String argument, and "type" is added beside it.
                    map.clear();
                    map.put("type",1);
                    map.put("code",1);
                    ToolUtils.openActivityClearTop(activity, ListInOutDeviceActivity.class,map);
                }else if (KEY.equals(DEVICE_OUT)){   //退场
                    map.clear();
                    map.put("type",2);
                    map.put("code",1);
                    ToolUtils.openActivityClearTop(activity, ListInOutDeviceActivity.class,map);
                }else if (KEY.equals(DEVICE_OUT_ALL)){   //全部退场
                    // Same type as DEVICE_OUT; the value 2 under code is what sets "all exit"
                    // apart from single exit for the receiving screen.
                    map.clear();
                    map.put("type",2);
                    map.put("code",2);
                    ToolUtils.openActivityClearTop(activity, ListInOutDeviceActivity.class,map);
                }else if (KEY.equals(DEVICE_CERF_ADD)){   //补录
                    ToolUtils.openActivity(activity, ListDeviceCerfAddActivity.class);
                }else if (KEY.equals(DEVICE_REPAIR)){   //机械维修
                    ToolUtils.openActivity(activity, DeviceRepairListActivity.class);
                }else if (KEY.equals(PERSON_ADD_COURSE)){   //进场登记
                    ToolUtils.openActivity(activity, WorkerCourseListActivity.class);
                }else if (KEY.equals(PERSON_WALK_OFF)||KEY.equals(PERSON_WALK_OFF_NEW)){   //撤场
                    // Both walk-off keys reach here with the map holding only code, so the opened
                    // screen receives identical parameters for either key.
                    ToolUtils.openActivityClearTop(activity, WalkOffActivity.class,map);
                }else if (KEY.equals(CERTIFICATE_MANAGE)){   //证书管理
                    ToolUtils.openActivity(activity, CertificateManageActivity.class);
                }else if (KEY.equals(DEVICE_STATICTIS)){   //机械统计
                    ToolUtils.openActivity(activity, DeviceStatisticActivity.class);
                }else if (KEY.equals(TEMP_ADD_DEVICE)){   //临时机械进场
                    ToolUtils.openActivity(activity, ListAddTempDeviceActivity.class);
                }else if (KEY.equals(DEVICE_All_STATICTIS)){   //机械统计
                    ToolUtils.openActivity(activity, DeviceAllStatisticActivity.class);
                }else if (KEY.equals(PERSON_POLLING)){   //轮番通知
                    ToolUtils.openActivity(activity, PollingManagerActivity.class);
                }else if (KEY.equals(CAPTAIN_PERSON_STATISTICS)){   //人员统计
                    ToolUtils.openActivity(activity, StatisticsAndQueryActivity.class);
                }else if (KEY.equals(PERSON_STATISTICS)){   //人员统计
                    ToolUtils.openActivity(activity, StatisticQueryWorkerActivity.class);
                }else if (KEY.equals(SAFETY_POLLING)){   //安全教育巡逻
                    ToolUtils.openActivity(activity, SafeServiceCenterActivity.class);
                }else if (KEY.equals(SUBCONTRACT)){   //分包单位
                    ToolUtils.openActivity(activity, SubcontractListActivity.class);
                }else if (KEY.equals(PLANMANAGE)){   //计划管理
                    ToolUtils.openActivity(activity, PlanManageActivity.class);
                }else if (KEY.equals(WORKAREAMANAGE)){   //工作面管理
                    ToolUtils.openActivity(activity, WorkAreaActivity.class);
                }else if (KEY.equals(PLANED_PURCHASE)){   //计划采购管理
                    ToolUtils.openActivity(activity, PlanedPurchaseActivity.class);
                }else if (KEY.equals(UNPLANED_PURCHASE)){   //外购计划-新建外购管理
                    ToolUtils.openActivity(activity, UnPlanedPurchaseActivity.class);
                }else if (KEY.equals(MATERIAL_STORAGE)){   //陆用物料入库
                    ToolUtils.openActivity(activity, MaterialStorageActivity.class);
                }else if(KEY.equals(MATERIAL_CONCRETE_PLAN) || KEY.equals(ASPHAL_MATERIAL_PLAN) || KEY.equals(WATER_STABILITY_PLAN)){   //混凝土 计划采购-物料计划
                    // The three plan keys share one screen and pass only code. Nothing in the map
                    // says which of the three keys was pressed.
                    ToolUtils.openActivityClearTop(activity, ConcretePlanActivity.class,map);
                }else if (KEY.equals(RECTIFICETE_NOTICE)){//安全整改通知
                    ToolUtils.openActivity(activity, SafeRectificateNoticeActivity.class);
                }else if (KEY.equals(FINE_NOTICE)){//罚款通知
                    ToolUtils.openActivity(activity, FineNoticeActivity.class);
                }else if (KEY.equals(TASK_TRANSFER)){//调任管理
                    ToolUtils.openActivity(activity, TaskTransferListActivity.class);
                }
                else if (KEY.equals(MATERIAL_ALLOT) || KEY.equals(CONCRETE_MATERIAL_ALLOT) ||KEY.equals(WATER_STABILITY_MATERIAL_ALLOT) || KEY.equals(ASPHAL_MATERIAL_ALLOT)){//原材料调拨
                    // The four allot keys pass identical map contents, so the opened screen
                    // receives the same parameters whichever of them was used.
                    ToolUtils.openActivityClearTop (activity, MaterialAllotActivity.class,map);
                }else if (KEY.equals(CONCRETE_MATERIAL_TAKE_STOCK) || KEY.equals(WATER_STABILITY_MATERIAL_TAKE_STOCK) || KEY.equals(ASPHAL_MATERIAL_TAKE_STOCK) || KEY.equals(MATERIAL_TAKE_STOCK)){//库存盘点
                    ToolUtils.openActivityClearTop (activity, MaterialTakeStockActivity.class,map);
                }else if (KEY.equals(MATERIALS)){//陆用材料
                    // Browser branches build an explicit Intent for BrowserActivity, set a page
                    // address as its data and start it directly, bypassing ToolUtils. The map is
                    // not attached, so code does not reach the page.
                    Intent intent=new Intent(activity, BrowserActivity.class);
                    intent.setData(Uri.parse("http://127.0.0.1:5901/index.html?model=material"));
                    activity.startActivity(intent);
                }else if (KEY.equals(MIXTURE_MATERIALS)){//陆用混合材料
                    Intent intent=new Intent(activity, BrowserActivity.class);
                    intent.setData(Uri.parse("http://127.0.0.1:5901/index.html?model=otherMaterials"));
                    activity.startActivity(intent);
                }else if (KEY.equals(CONCRETE_MATERIAL)){//混凝土材料
                    Intent intent=new Intent(activity, BrowserActivity.class);
                    intent.setData(Uri.parse("http://127.0.0.1:5901/index.html?model=concrete"));
                    activity.startActivity(intent);
                }else if (KEY.equals(NEW_CONCRETE_MATERIAL)){//新混凝土材料
                    Intent intent=new Intent(activity, BrowserActivity.class);
                    intent.setData(Uri.parse("http://127.0.0.1:5901/index.html?model=newConcrete"));
                    activity.startActivity(intent);
                }else if (KEY.equals(ROAD_STATISTICS)){//陆路材料 ROAD_STATISTICS
                    Intent intent=new Intent(activity, BrowserActivity.class);
                    intent.setData(Uri.parse("http://127.0.0.1:5901/index.html?model=pavement"));
                    activity.startActivity(intent);
                }else if (KEY.equals(WORKER_EXAMINATION)){//工人体检
                    Intent intent=new Intent(activity, BrowserActivity.class);
                    intent.setData(Uri.parse("http://127.0.0.1:5901/index.html?model=workerExamination"));
                    activity.startActivity(intent);
                }else if (KEY.equals(SAFETY_EDUCATION)){//安全教育
                    Intent intent=new Intent(activity, BrowserActivity.class);
                    intent.setData(Uri.parse("http://127.0.0.1:5901/index.html?model=safetyEducation"));
                    activity.startActivity(intent);
                }else if (KEY.equals(H5_SAFETY)){//安全
                    Intent intent=new Intent(activity, BrowserActivity.class);
                    intent.setData(Uri.parse("http://127.0.0.1:5901/index.html?model=safety"));
                    activity.startActivity(intent);
                }else if (KEY.equals(APPROACH_REG)){//进场登记
                    Intent intent=new Intent(activity, BrowserActivity.class);
                    intent.setData(Uri.parse("http://127.0.0.1:5901/index.html?model=approachReg"));
                    activity.startActivity(intent);
                }else if (KEY.equals(LABOR_CONTRACT)){//劳务合同
                    Intent intent=new Intent(activity, BrowserActivity.class);
                    intent.setData(Uri.parse("http://127.0.0.1:5901/index.html?model=laborContract"));
                    activity.startActivity(intent);
                }else if (KEY.equals(TECHNICAL_DISCLOSE)){//技术交底
                    Intent intent=new Intent(activity, BrowserActivity.class);
                    intent.setData(Uri.parse("http://127.0.0.1:5901/index.html?model=technicalDisclose"));
                    activity.startActivity(intent);
                }else if (KEY.equals(WORKER_EXIT)) {//工人退场
                    Intent intent=new Intent(activity, BrowserActivity.class);
                    intent.setData(Uri.parse("http://127.0.0.1:5901/index.html?model=workerExit"));
                    activity.startActivity(intent);
                }else if (KEY.equals(CONCRETE_STEEL_BAR_STATISTICS_PRO)){//混凝土统计
                    // Clearing drops code, leaving queryType 2 as the only entry passed to
                    // ConcreteStatisticActivity.
                    map.clear();
                    map.put("queryType",2);
                    ToolUtils.openActivityClearTop(activity, ConcreteStatisticActivity.class,map);
                }else if (KEY.equals(ONE_MAN_ONE_TABLE)){//一人一表
                    ToolUtils.openActivity(activity, OneManOneTableActivity.class);
                }else if (KEY.equals(ONE_MAN_ONE_TABLE_STATISTICS)){//一人一表统计
                    ToolUtils.openActivity(activity, OneManOneTableStatisticsActivity.class);
                }else if (KEY.equals(PROJECT_CHECK_IN_STATICTIS)){//项目部门考勤统计
                    map.clear();
                    // Stored as the String "1", unlike the Integer values other branches put in
                    // the map, so whoever reads it must read a String.
                    map.put("checkInpermissionsType","1");
                    ToolUtils.openActivityClearTop(activity, ProjectDepartStatictisActivity.class,map);
                }else if (KEY.equals(CHECK_IN_DEPART_LEADER)){//部门考勤统计
                    map.clear();
                    map.put("checkInpermissionsType","2");
                    ToolUtils.openActivityClearTop(activity, ProjectDepartStatictisActivity.class,map);
                }else if (KEY.equals(CLASS_EDUCATION)){//班前教育
                    ToolUtils.openActivity(activity, ClassEducationActivity.class);
                }else if (KEY.equals(RECEIVE_MATERIAL_STORAGE)){//材料收货入库
                    ToolUtils.openActivity(activity, ReceiveMaterialStorageActivity.class);
                }else if (KEY.equals(SEND_MATERIAL_OUT_GO)){//材料发货出库
                    ToolUtils.openActivity(activity, SendMaterialOutGoActivity.class);
                }else if (KEY.equals(CLASS_EDUCATION_STATISTICS)){//班前教育统计
                    ToolUtils.openActivity(activity, ClassEductionStatisticsListActivity.class);
                }else if (KEY.equals(DIVIDE_ORDER_MANAGEMENT)){//分拆单管理
                    ToolUtils.openActivity(activity, DivideActivity.class);
                }else if (KEY.equals(TUNNEL_WORK_MANAGE)){   //隧道施工管理
                    ToolUtils.openActivity(activity,TunnelManageActivity.class);
                }else if (KEY.equals(ROAD_ORDER)){   //摊铺单
                    ToolUtils.openActivity(activity,RoadOrderActivity.class);
                }else if (KEY.equals(ROAD_MIXTURE_WEIGH)){   //混合料出厂过磅
                    ToolUtils.openActivity(activity,RoadMixtureWeighActivity.class);
                }else if (KEY.equals(ROAD_PRODUCT_RATE)){   //生产配比记录
                    ToolUtils.openActivity(activity,RoadProductRateActivity.class);
                }else if (KEY.equals(ROAD_WORK_MANAGE_DZ)){   //队长摊铺工单
                    ToolUtils.openActivity(activity,RoadWorkListManageForDZActivity.class);
                }else if (KEY.equals(MONTH_PLAN)){   //月计划
                    ToolUtils.openActivity(activity,MonthWorkPlanManageActivity.class);
                }else if (KEY.equals(ROAD_WORK_RECEIVE_MANAGE)){   //签收回单
                    ToolUtils.openActivity(activity,ReceivingManageListActivity.class);
                }else if (KEY.equals(CONCRETE_FRONT_COURT_CHECK)
                        ||KEY.equals(CONCRETE_FRONT_COURT_CHECK)  ||KEY.equals(CONCRETE_FRONT_COURT_CHECK) ||KEY.equals(ROAD_FRONT_COURT_CHECK)
                ||KEY.equals(ROAD_FRONT_COURT_CHECK_MANAGER)|| KEY.equals(TUNNEL_FRONT_COURT_CHECK)){//混凝土，水稳 进场结算
                    // Because of the shared constant values, the concrete, water-stability and
                    // asphalt front-court keys, both road front-court keys and the tunnel key all
                    // land here with the map holding code.
                    ToolUtils.openActivityClearTop(activity,FrontCourtCheckActivity.class,map);
                }else if (KEY.equals(CONCRETE_BACK_COURT_CHECK) ||KEY.equals(CONCRETE_BACK_COURT_CHECK)
                        ||KEY.equals(CONCRETE_BACK_COURT_CHECK) ||KEY.equals(ROAD_BACK_COURT_CHECK)){//混凝土,水稳退场结算
                    // Gathers the shared concrete/water/asphalt back-court value and
                    // ROAD_BACK_COURT_CHECK. The map passed holds only code.
                    ToolUtils.openActivityClearTop(activity,BackCourtCheckActivity.class,map);
                }else if (KEY.equals (CONCRETE_RECEIVE_MATERIAL_STORAGE) || KEY.equals (WATER_STABILITY_RECEIVE_MATERIAL_STORAGE) || KEY.equals (ASPHAL_RECEIVE_MATERIAL_STORAGE)){//混凝土 水稳 沥青 原材料收货入库
                    // The concrete, water-stability and asphalt receive keys share this screen and
                    // pass identical map contents.
                    ToolUtils.openActivityClearTop(activity,ConcreteReceiveMaterialStorageActivity.class,map);
                }else if (KEY.equals (CONCRETE_SEND_MATERIAL_OUT_GO) || KEY.equals (WATER_STABILITY_SEND_MATERIAL_OUT_GO) || KEY.equals (ASPHAL_SEND_MATERIAL_OUT_GO)){//混凝土 水稳 沥青 原材料发货出库
                    ToolUtils.openActivityClearTop(activity,ConcreteSendMaterialOutGoActivity.class,map);
                }else if (KEY.equals(ROAD_TARGETMIX_PROPORT)){   //目标配合比
                    ToolUtils.openActivityClearTop(activity,RoadTargetMixActivity.class,map);
                }else if (KEY.equals(ROAD_ENGINEER_NUMBER)){   //工程量
                    // Added without clearing, so the map passed holds both code and
                    // RoadEngineerType 1.
                    map.put("RoadEngineerType",1);
                    ToolUtils.openActivityClearTop(activity,RoadProjectQuantitySigActivity.class,map);
                }
                else if (KEY.equals(TUNNEL_ROAD_ENGINEER_NUMBER)){   //工程量
                    // Same screen as ROAD_ENGINEER_NUMBER; the value 2 here is the only difference
                    // in what is passed.
                    map.put("RoadEngineerType",2);
                    ToolUtils.openActivityClearTop(activity,RoadProjectQuantitySigActivity.class,map);
                }else  if (KEY.equals(ROAD_ENGINEER_STATISTICS)){   //工程量统计查询
                    ToolUtils.openActivityClearTop(activity,RoadCheckStatisticsActivity.class,map);
                }else  if (KEY.equals(TASK_PROPORT)){   //配比记录
                    ToolUtils.openActivityClearTop(activity,RoadTesterMixProportActivity.class,map);
                }else  if (KEY.equals(SAME_DAY_PROPORT)){   //当天混合料配比
                    ToolUtils.openActivityClearTop(activity,RoadSameDayMixProportActivity.class,map);
                }else  if (KEY.equals(ROAD_TRANSPORT_DISTANCE_MANAGEMENT)){   //距离确认
                    ToolUtils.openActivityClearTop(activity,DistanceConfirmActivity.class,map);
                }else if (KEY.equals(FACTORY_ROADCONSTRUC_TMANAGE)){   //陆路拌合站管理
                    ToolUtils.openActivityClearTop(activity,RoadConstructFactoryManageActivity.class,map);
                }else if (KEY.equals(ROAD_MIXMASTER_MANAGEMENT)){   //陆路混凝机管理
                    ToolUtils.openActivityClearTop(activity,RoadProductManageForCZYActivity.class,map);
                }else if (KEY.equals(ROAD_DEVICE_MANAGE)){   //车辆设备管理
                    // Uses the plain ToolUtils call, so the map holding code is not passed to
                    // DeviceManageActivity.
                    ToolUtils.openActivity(activity,DeviceManageActivity.class );
                }else if (KEY.equals(ROAD_LINE_MANAGEMENT)){   //管网路线管理
                    ToolUtils.openActivity(activity,RoadNetManageListActivity.class);
                }else if (KEY.equals(LING_MANAGE) || KEY.equals(TUNNELLINE_MANAGE)){   //陆路|隧道 走行线
                    // Road and tunnel line-management keys share this screen, each passing the map
                    // holding only code.
                    ToolUtils.openActivityClearTop(activity,RoadNewLineManageActivity.class,map);
                }else if (KEY.equals(TUNNEL_WORK_TIME_PLAN)){   //标准工时
                    // The four tunnel keys from here down to TUNNEL_DEVICE open their activities
                    // through the plain call, without the map.
                    ToolUtils.openActivity(activity,StandardManHourMangeActivity.class);
                }else if (KEY.equals(TUNNEL_EFFICACY)){   //功效管理
                    ToolUtils.openActivity(activity,EfficacyManagementActivity.class);
                }else if (KEY.equals(TUNNEL_WALL_ROCK_CHANGE)){   //围岩变更
                    ToolUtils.openActivity(activity,WallRockChangeActivity.class);
                }else if (KEY.equals(GET_SLAGHOLE_TASK_LIST)){   //渣|孔洞料加工接任任务
                    ToolUtils.openActivity(activity,TunnelDZManageListActivity.class);
                }else if (KEY.equals(TUNNEL_DEVICE)){   //机械管理
                    ToolUtils.openActivity(activity,TunnelCaveEquipListActivity.class);
                }else if (KEY.equals(MECHANICAL_LEASE)){   //机械租赁
                    ToolUtils.openActivity(activity,DeviceLeasingActivity.class);
                } else if (KEY.equals(Tunnel_SlagHole_RawMaterialsIntoTheFactory)){//渣孔洞料加工 原材料进厂
                    ToolUtils.openActivity(activity,SlagHoleProcessMaterialReceiveActivity.class);
                } else if (KEY.equals(Tunnel_SlagHole_FinishedProducts)){//渣孔洞料加工 完成品出货
                    ToolUtils.openActivity(activity,SlagHoleProcessProductSendOutActivity.class);
                } else if (KEY.equals(TEMP_ORARY_MONEY)){//临时费用
                    ToolUtils.openActivity(activity,TempCostListActivity.class);
                } else if (KEY.equals(Cavity_Statistics_AndQuery)){//渣孔洞料加工统计
                    // Another browser branch, with the same pattern as the earlier ones: explicit
                    // Intent, page address as data, no map.
                    Intent intent=new Intent(activity, BrowserActivity.class);
                    intent.setData(Uri.parse("http://127.0.0.1:5901/index.html?model=caveDregs"));
                    activity.startActivity(intent);
                } else if (KEY.equals(NEW_TECH_DISCLOSE_ONE)){
                    // Built by hand instead of through ToolUtils so an int "type" extra can be set
                    // directly on the Intent; the map and code are not passed.
                    Intent intent = new Intent(activity, DiscloseNewInterpListActivity.class);
                    intent.putExtra("type",1);//一级
                    activity.startActivity(intent);
                } else if (KEY.equals(NEW_TECH_DISCLOSE_TWO)){
                    Intent intent = new Intent(activity, DiscloseNewInterpListActivity.class);
                    intent.putExtra("type",2);//二级
                    activity.startActivity(intent);
                } else if (KEY.equals(NEW_TECH_DISCLOSE_THREE)){
                    Intent intent = new Intent(activity, DiscloseNewInterpListActivity.class);
                    intent.putExtra("type",3);//三级
                    activity.startActivity(intent);
                }else{
                    // Reached only for keys that pass the SAFE_DISCLOSE gate and match no inner
                    // branch. A mistyped or differently cased key ends here rather than in an
                    // exception.
                    ToastUtil.show("开发中...");
                }

            }
        }catch (Exception e){
            // KEY was reassigned to its trimmed form before any comparison that can throw, so the
            // logged key is the trimmed value when the key was non-empty, or null when the caller
            // passed null.
            Log.e("FuncMenuBean", "goFuncPage failed for key: " + KEY, e);
        }
    }
}
