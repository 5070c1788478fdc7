/*
 * Holds only compile-time constants. It starts with string keys and role codes largely duplicated
 * from Config, then lists material-entry template and step code pairs, then numeric codes written
 * as strings, all grouped by heading. Nothing is computed and there is no state, so order of use
 * does not matter. However, javac inlines each static final literal into its readers, so edits
 * take effect only after those classes are recompiled. Several values equal one another, either as
 * shared step codes or as identical check codes, and equal constants cannot be told apart once
 * read as values.
 */
package com.selrelin.jiading.model.config;

/**
 * Only static members; an instance holds nothing.
 */
public class GlobalVariable {

    /**
     * 岗位角色
     */
    public static final String ROLE_MOTERMAN = "ROLE_MOTERMAN"; // 驾驶员岗位code
    /**
     * ROLE_MOTERMAN above exists only in this class; this and the next three role codes are
     * identical to Config's.
     */
    public static final String TECH_NIAN = "ROLE_TECHNICIAN"; // 技术员
    public static final String DIGG_MACH_CODE = "ROLE_WA_JUE_JI"; // 挖掘机
    public static final String SAFE_NIAN = "ROLE_SAFETY"; // 安全员
    public static final String SLAG_CAR_ROLE_CODE = "ROLE_TRANSPORT_DRIVER"; // 渣土车

    /**
     * INTENT
     */
    public final static String TITLE = "title";
    /**
     * AFFAIR, H5_FILE and APPLY_FORM_ID below have no counterpart in Config, so code that takes
     * its keys only from Config cannot name them.
     */
    public final static String AFFAIR = "affair";
    public final static String BEAN = "bean";
    public final static String DATA = "data";
    public final static String TYPE = "type";
    public final static String DEVICE_ID = "deviceId";
    public final static String CAR_ID = "carId";
    public final static String CAR_NUMBER = "carNumber";

    /**
     * 登录参数
     */
    public final static String H5_FILE = "h5";

    public final static String ID = "recordId";
    public final static String STATE = "state";

    public final static String IS_FINISH = "isFinish"; // 是否是完毕页面 0 未完毕 1 完毕
    public final static String PROJECTS = "projects"; // 选中的标题
    public final static String CERTIFICATION = "Certification"; // 0 未认证 1 认证
    public final static String TASKORWORK = "isTaskOrWork"; //分包管理两个类型 true--管理界面，false--工作界面
    public final static String TASK_ODD = "taskOdd"; // 任务单号
    public final static String TASK_STATUS = "task_state"; // 分包管理做任务的状态
    public final static String TASK_OWNER_ID = "taskOwnerId"; // 添加到分包人员里的那个id
    public final static String IS_NEW_ADD_CAR = "isNewAddCar"; // 车辆备案-是否是新增加车辆

    public final static String KEY_WORD = "keyWord";

    public final static String ORDER_ODD = "orderOdd"; // 主键
    /**
     * PROCESS_ODD, PROCESS_ID, PROCESS_CODE and QUERY_TYPE hold four different texts even though
     * three of their comments read alike, so each is its own key.
     */
    public final static String PROCESS_ODD = "processOdd"; // 流通函跳转用
    public final static String PROCESS_ID = "processId"; // 流通函更新状态使用
    public final static String PROCESS_CODE = "processCode"; // 流通函更新状态使用
    public final static String QUERY_TYPE = "queryType"; // 流通函更新状态使用
    public final static String APPLY_FORM_ID = "applyFormId"; // 工程项目ID使用

    public final static String FLOW_NAME = "flowName"; // 待办任务table高亮
    public final static String ENGINEERING_CODE = "engineeringCode"; // 待办任务跳转请假用
    public final static String START_TIME = "startTime"; // 开始时间
    public final static String END_TIME = "endTime"; // 结束时间
    public final static String DAY_TYPE = "dayType";

    public static final String EXIT_PROCESS_ODD = "exitProcessOdd"; // 退场申请流程ID，用于再次拉取流程的参数

    public final static String ROUTE_PLAN_NODE_START = "routePlanNodeStart";    //规划起点
    public final static String ROUTE_PLAN_NODE_END = "routePlanNodeEnd";        //规划终点
    public static final String APP_FOLDER_NAME = "BNSDKSimple";     // APP文件夹
    /**
     * DEVICE_LEASING_LOOK_DETAIL and LOOK_DETAIL both hold lookDetail, so they name one and the
     * same key and cannot serve as two separate ones.
     */
    public static final String DEVICE_LEASING_LOOK_DETAIL = "lookDetail";
    public static final String LOOK_DETAIL = "lookDetail";

    /**
     * 驾驶权和点名参数使用
     */
    public final static String POSITION = "position";
    /**
     * YEAR_MONTH, DAY_PLAY_ID and AUTH_BASE_REQUESTCODE sit under the driving-right and roll-call
     * heading here, but their values match the copies Config places under its plan and handover
     * headings.
     */
    public final static String YEAR_MONTH = "yearMonth";
    public final static String DAY_PLAY_ID = "dayPlanId";
    /**
     * Has no counterpart in Config; its text drops the underscores of the field name.
     */
    public final static String Material_PutIn_MaterialList = "MaterialPutInMaterialList";
    /**
     * 10012 is an int code, distinct from the 10010 and 10011 callback codes further down.
     */
    public static final int AUTH_BASE_REQUESTCODE = 10012;

    //跳转延时作业参数
    public final static String FACE_KEY = "faceKey";
    public final static String IS_TEMP = "isTemp";  //是否暂存草稿


    /**
     * 上传图片
     */
    public static final String URL = "url";
    public static final String LOCAL_URL = "localUrl";

    /***
     * 材料进场-返回显示数据
     */
    public static final String MATERIAL_COMMON_DATA = "materialCommonData";
    /**
     * The field names differ from Config's MATERIAL_COMMON_C_CODE and MATERIAL_COMMON_E_NAME, but
     * the text is identical, so both classes address the same keys.
     */
    public static final String MATERIAL_COMMON_CATEGORYCODE = "materialCommonCategoryCode";
    public static final String MATERIAL_COMMON_ENGINEERNNAME = "materialCommonEngineerName";

    public static final String MATERIAL_TOP_ENGINEER = "materialTopEngineer";
    public static final String MATERIAL_ENGNIEER_TWO = "materialEngnieerTwo";
    public static final String MATERIAL_TYPE_THREE = "materialTypeThree";
    public static final String MATERIAL_TYPE_TWO = "materialTypeTwo";
    public static final String MATERIAL_TYPE_ONE = "materialTypeOne";
    public static final String MATERIAL_TWO_LIST_ENGINEER = "materialTwoListEngineer";
    public static final String MATERIAL_TWO_LIST_AREA = "materialTwoListArea";
    public static final String MATERIAL_ONE_LIST_AREA = "materialOneListArea";
    public static final String MATERIAL_ENGNIEER_TOP_DATA_TAG = "materialEngnieerTopDataTag";
    public static final String MATERIAL_MATERIAL_TOP_DATA_TAG = "materialMaterialTopDataTag";


    public static final String SIMPLE_RESULT = "simpleResult";
    public static final String RESULT = "result";
    /**
     * Its text matches Config.NEW_FORM_ITEM_AGO despite the different underscore placement in the
     * name.
     */
    public static final String NEW_FORMITEM_AGO = "NewFormItemAgo";

    /**
     * 身份证识别
     */
    public static final String ID_CARD_RESULT = "MyIdCardResult";

    public final static String PROFESSION_BEAN_LIST = "professionBeanList";

    /**
     * 上传相片
     */
    public final static String LOCAL_PHOTO = "localPhoto";
    public final static String NETWORK_PHOTO = "netWorkPhoto";

    /**
     * 人员签到
     */
    public final static String CHECK_IN_STATIC_TYPE = "checkInStaticType";
    /**
     * These mixed-case names carry the same texts as Config.CHECK_IN_S_H_DATA and
     * CHECK_IN_A_D_DATA.
     */
    public final static String CHECK_IN_Static_HomeData = "checkInStaticHomeData";
    public final static String CHECK_IN_Act_Dep_Data = "checkInActDepData";
    public final static String CHECK_IN_RULE = "checkInRule";
    public final static String CHECK_IN_DATA_VALUE = "checkInDataValue";
    /**
     * The same int codes as in Config, 10010 and 10011, kept distinct from each other and from
     * 10012.
     */
    public final static int CLOCK_IN_BUSINESS_TRIP_CALL_BACK_CODE = 10010;
    public final static int CLOCK_IN_VACATION_CALL_BACK_CODE = 10011;

    /**
     * 考勤管理 补卡使用的数据
     */
    public final static String CHECK_IN_Date_Value = "checkInDateValue";
    /**
     * The text checkInpermissionsType has a lowercase p after checkIn and must match exactly, as
     * in Config.CHECK_IN_P_TYPE_TYPE.
     */
    public final static String CHECK_IN_PermissionsType_TYPE = "checkInpermissionsType";

    public final static String DATE_VALUE = "dateValue";

    public final static String PHONE_NUM = "phoneNum";

    /**
     * 周计划和每日计划界面传递参数
     */
    public static final String PAGE_SIZE = "pageSize";
    public static final String PHONE_CODE = "phoneCode";
    public static final String USER_ID = "userId";
    /**
     * An int page size of 10, not a key; PAGE_SIZE above is the key text.
     */
    public static final int PAGE_SIZE_NUM = 10;


    //----------------材料进场-------------------------------
    public final static String Template_Code = "templateCode";

    // 计划采购
    public final static String PLANED_PURCHASE_TEMPLATE_CODE = "WPIC0101";
    /**
     * Each section below pairs a TEMPLATE_CODE with a STEP_CODE, and the key text for templates is
     * templateCode. Every template code in this file is distinct, but step codes are not: MCIO001,
     * MAIT001, COPP001, CRMP0001 and CSMPO001 each appear under two material types, so a step code
     * alone does not identify the material.
     */
    public final static String PLANED_PURCHASE_STEP_CODE = "WPIC001";
    // 非计划采购
    public final static String UNPLANED_PURCHASE_TEMPLATE_CODE = "UPIC0101";
    public final static String UNPLANED_PURCHASE_STEP_CODE = "UPIC001";

    // 钢筋进场-----------------------------------------------------
    // 收料入库
    public final static String RECEIVE_MATERIAL_STORAGE_TEMPLATE_CODE = "RMPI0101";
    public final static String RECEIVE_MATERIAL_STORAGE_STEP_CODE = "RMPI001";
    // 发料出库
    public final static String SEND_MATERIAL_OUT_GO_TEMPLATE_CODE = "SMPO0101";
    public final static String SEND_MATERIAL_OUT_GO_STEP_CODE = "SMPO001";
    // 物料调拨
    public final static String MATERIAL_ALLOT_TEMPLATE_CODE = "MCIO0101";
    public final static String MATERIAL_ALLOT_STEP_CODE = "MCIO001";
    // 物料盘点
    public final static String MATERIAL_TAKE_STOCK_TEMPLATE_CODE = "MAIT0101";
    public final static String MATERIAL_TAKE_STOCK_STEP_CODE = "MAIT001";

    // 商砼进场-----------------------------------------------------
    // 计划采购
    public final static String MATERIAL_CONCRETE_PLAN_TEMPLATE_CODE = "CCOPP0101";
    /**
     * The concrete plan template is CCOPP0101 while this step code is COPP001, so a template is
     * not always its step code plus a suffix; treat each pair as two independent literals.
     */
    public final static String MATERIAL_CONCRETE_PLAN_STEP_CODE = "COPP001";
    // 收料入库
    public final static String CONCRETE_RECEIVE_MATERIAL_STORAGE_TEMPLATE_CODE = "CRMPI0101";
    public final static String CONCRETE_RECEIVE_MATERIAL_STORAGE_STEP_CODE = "CRMP0001";
    // 发料出库
    public final static String CONCRETE_SEND_MATERIAL_OUT_GO_TEMPLATE_CODE = "CSMPO0101";
    public final static String CONCRETE_SEND_MATERIAL_OUT_GO_STEP_CODE = "CSMPO001";
    // 物料调拨
    public final static String CONCRETE_MATERIAL_ALLOT_TEMPLATE_CODE = "CMCIO0101";
    public final static String CONCRETE_MATERIAL_ALLOT_STEP_CODE = "CMCIO001";
    // 物料盘点
    public final static String CONCRETE_MATERIAL_TAKE_STOCK_TEMPLATE_CODE = "CMAIT0101";
    public final static String CONCRETE_MATERIAL_TAKE_STOCK_STEP_CODE = "CMAIT001";

    // 沥青进场-----------------------------------------------------
    // 物料调拨
    public final static String ASPHAL_MATERIAL_ALLOT_TEMPLATE_CODE = "ASPTRA001";
    /**
     * Asphalt template codes end in 001 rather than 0101, and each asphalt step code is taken
     * verbatim from the rebar or concrete section, here MCIO001 from rebar allotment.
     */
    public final static String ASPHAL_MATERIAL_ALLOT_STEP_CODE = "MCIO001";
    // 物料盘点
    public final static String ASPHAL_MATERIAL_TAKE_STOCK_TEMPLATE_CODE = "ASPINV001";
    public final static String ASPHAL_MATERIAL_TAKE_STOCK_STEP_CODE = "MAIT001";
    // 物料收件---------------------------------------------------
    // 材料计划---------------------------------------------------
    public final static String ASPHAL_MATERIAL_PLAN_TEMPLATE_CODE = "ASPRPL001";
    public final static String ASPHAL_MATERIAL_PLAN_STEP_CODE = "COPP001";
    // 收料入库
    public final static String ASPHAL_RECEIVE_MATERIAL_STORAGE_TEMPLATE_CODE = "ASPRMP001";
    public final static String ASPHAL_RECEIVE_MATERIAL_STORAGE_STEP_CODE = "CRMP0001";
    //发料出库---------------------------------------------------
    public final static String ASPHAL_SEND_MATERIAL_OUT_GO_TEMPLATE_CODE = "ASPSMP001";
    public final static String ASPHAL_SEND_MATERIAL_OUT_GO_STEP_CODE = "CSMPO001";


    // 水稳进场-----------------------------------------------------
    // 物料调拨
    public final static String WATER_STABILITY_MATERIAL_ALLOT_TEMPLATE_CODE = "SWCMCIO0101";
    /**
     * Water-stability codes carry an SWC prefix and, unlike asphalt, have step codes of their own
     * that appear nowhere else in the file.
     */
    public final static String WATER_STABILITY_MATERIAL_ALLOT_STEP_CODE = "SWCMCIO001";
    // 物料盘点
    public final static String WATER_STABILITY_MATERIAL_TAKE_STOCK_TEMPLATE_CODE = "SWCMAIT0101";
    public final static String WATER_STABILITY_MATERIAL_TAKE_STOCK_STEP_CODE = "SWCMAIT001";
    // 物料发件-----------------------------------------------------
    public final static String WATER_STABILITY_SEND_MATERIAL_OUT_GO_TEMPLATE_CODE = "SWCSMPO0101";
    public final static String WATER_STABILITY_SEND_MATERIAL_OUT_GO_STEP_CODE = "SWCSMPO001";


    // 物料收件---------------------------------------------------
    // 材料计划---------------------------------------------------
    public final static String WATER_RECEIVE_MATERIAL_TEMPLATE_CODE = "SWCCOPP0101";
    public final static String WATER_RECEIVE_MATERIAL_STEP_CODE = "SWCCOPP001";
    //收料入库
    public final static String WATER_RECEIVE_MATERIAL_STORAGE_TEMPLATE_CODE = "SWCRMPI0101";
    public final static String WATER_RECEIVE_MATERIAL_STORAGE_STEP_CODE = "SWCRMP0001";
    // 钢筋进场-----------------------------------------------------
    // 物料调拨
    public final static String MATERIAL_ALLOT = "2226";
    // 物料盘点
    public final static String MATERIAL_TAKE_STOCK = "2633";
    // 计划采购
    public final static String MATERIAL_CONCRETE_PLAN = "2217";
    // 收料入库
    public final static String RECEIVE_MATERIAL_STORAGE = "2488";
    // 发料出库
    public final static String SEND_MATERIAL_OUT_GO = "2555";

    // 商砼进场-----------------------------------------------------
    // 物料调拨
    public final static String CONCRETE_MATERIAL_ALLOT = "2677";
    // 物料盘点
    public final static String CONCRETE_MATERIAL_TAKE_STOCK = "2678";
    // 收料入库
    public final static String CONCRETE_RECEIVE_MATERIAL_STORAGE = "2643";
    // 发料出库
    public final static String CONCRETE_SEND_MATERIAL_OUT_GO = "2642";

    // 水稳进场-----------------------------------------------------
    // 物料调拨
    public final static String WATER_STABILITY_MATERIAL_ALLOT = "2722";
    // 物料盘点
    public final static String WATER_STABILITY_MATERIAL_TAKE_STOCK = "2723";
    //水稳进场计划采购
    public final static String WATER_STABILITY_PLAN = "3381";
    // 收料入库
    public final static String WATER_STABILITY_RECEIVE_MATERIAL_STORAGE = "2724";
    // 发料出库
    public final static String WATER_STABILITY_SEND_MATERIAL_OUT_GO = "2721";

    // 沥青进场-----------------------------------------------------
    // 物料调拨
    public final static String ASPHAL_MATERIAL_ALLOT = "2730";
    // 物料盘点
    public final static String ASPHAL_MATERIAL_TAKE_STOCK = "2731";
    // 收料入库
    public final static String ASPHAL_RECEIVE_MATERIAL_STORAGE = "2732";
    // 物料收件---------------------------------------
    // 计划采购
    public final static String ASPHAL_MATERIAL_PLAN = "2733";
    // 发料出库
    public final static String ASPHAL_SEND_MATERIAL_OUT_GO = "2729";
    // 前场抽检---------------------------------------
    public final static String CONCRETE_FRONT_COURT_CHECK = "2808";
    /**
     * This value and the ones on the lines just above and below are all 2808, so comparing against
     * any one of them also matches the other two, and two of them as case labels in one switch
     * would not compile. The numeric codes from the rebar section onward are digits held as
     * String, so matching is by exact string equality; apart from these front and back check
     * groups, every such value in the file is distinct.
     */
    public final static String WATER_STABILITY_FRONT_COURT_CHECK = "2808";
    public final static String ASPHAL_FRONT_COURT_CHECK = "2808";
    /**
     * The tunnel code and the two road front-check codes differ from 2808 and from each other.
     */
    public final static String TUNNEL_FRONT_COURT_CHECK = "3444";
    public final static String ROAD_FRONT_COURT_CHECK = "3075";
    public final static String ROAD_FRONT_COURT_CHECK_MANAGER = "3113";
    // 后场抽检---------------------------------------
    public final static String CONCRETE_BACK_COURT_CHECK = "2736";
    /**
     * The same three-way sharing holds here: concrete, water-stability and asphalt back checks are
     * all 2736.
     */
    public final static String WATER_STABILITY_BACK_COURT_CHECK = "2736";
    public final static String ASPHAL_BACK_COURT_CHECK = "2736";
    /**
     * This road back-check value, 2972, is shared by no other constant.
     */
    public final static String ROAD_BACK_COURT_CHECK = "2972";
}
