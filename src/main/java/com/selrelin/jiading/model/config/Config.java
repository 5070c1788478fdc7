/*
 * Holds only compile-time constants: mostly string keys grouped under feature headings, plus a few
 * int codes and one page size. There is no state and no method, so no call order matters. Every
 * field is static final and set from a literal, so javac copies each value into the classes that
 * read it, and a changed value reaches those readers only after they are recompiled. Almost every
 * value here also appears, with identical text, in GlobalVariable. A key stored through one class
 * therefore matches a read through the other only while both copies stay equal.
 */
package com.selrelin.jiading.model.config;

/**
 * No member needs an instance; everything is reached through the class name, and an object made
 * with the implicit constructor holds no data.
 */
public class Config {

    /**
     * TITLE
     */
    public final static String TITLE = "title";

    /**
     * APP文件夹
     */
    public static final String APP_FOLDER_NAME = "BNSDKSimple";

    /**
     * 岗位角色
     */
    public static final String TECH_NIAN = "ROLE_TECHNICIAN"; // 技术员
    /**
     * These role codes, with TECH_NIAN above, share the ROLE_ prefix and match GlobalVariable's
     * copies character for character; GlobalVariable also defines ROLE_MOTERMAN, which has no
     * counterpart here.
     */
    public static final String DIGG_MACH_CODE = "ROLE_WA_JUE_JI"; // 挖掘机
    public static final String SAFE_NIAN = "ROLE_SAFETY"; // 安全员
    public static final String SLAG_CAR_ROLE_CODE = "ROLE_TRANSPORT_DRIVER"; // 渣土车

    /**
     * 工种编码
     */
    public static final String MECHANICAL_CODE = "mechanicalCode";

    /**
     * INTENT
     */
    public final static String BEAN = "bean";
    public final static String DATA = "data";
    public final static String TYPE = "type";
    public final static String DEVICE_ID = "deviceId";
    public final static String CAR_ID = "carId";
    public final static String CAR_NUMBER = "carNumber";

    public final static String STATE = "state";

    public final static String IS_FINISH = "isFinish"; // 是否是完毕页面 0 未完毕 1 完毕
    public final static String PROJECTS = "projects"; // 选中的标题
    /**
     * Keys match by exact, case-sensitive text, and this one is Certification with a capital C,
     * unlike the other keys in this group.
     */
    public final static String CERTIFICATION = "Certification"; // 0 未认证 1 认证
    public final static String TASKORWORK = "isTaskOrWork"; //分包管理两个类型 true--管理界面，false--工作界面
    public final static String TASK_ODD = "taskOdd"; // 任务单号
    /**
     * The key text is task_state, with an underscore, and differs from the field name, so anything
     * matching it must use this constant or that exact string.
     */
    public final static String TASK_STATUS = "task_state"; // 分包管理做任务的状态
    public final static String TASK_OWNER_ID = "taskOwnerId"; // 添加到分包人员里的那个id
    public final static String IS_NEW_ADD_CAR = "isNewAddCar"; // 车辆备案-是否是新增加车辆

    public final static String KEY_WORD = "keyWord";

    public final static String ORDER_ODD = "orderOdd"; // 主键[做跳转页面使用]
    public final static String PROCESS_ODD = "processOdd"; // 流通函跳转使用
    public final static String PROCESS_ID = "processId"; // 流通函更新状态使用
    public final static String PROCESS_CODE = "processCode"; // 流通函更新状态使用
    public final static String QUERY_TYPE = "queryType"; // 流通函更新状态使用

    public final static String FLOW_NAME = "flowName"; // 待办任务table高亮
    public final static String ENGINEERING_CODE = "engineeringCode"; // 待办任务跳转请假用
    public final static String START_TIME = "startTime"; // 开始时间
    public final static String END_TIME = "endTime"; // 结束时间
    public final static String DAY_TYPE = "dayType"; // 天数

    public static final String EXIT_PROCESS_ODD = "exitProcessOdd"; // 退场申请流程ID，用于再次拉取流程的参数

    public final static String ROUTE_PLAN_NODE_START = "routePlanNodeStart";    //规划起点
    public final static String ROUTE_PLAN_NODE_END = "routePlanNodeEnd";        //规划终点
    /**
     * The text is LineManageId, unrelated to the field name; search by the string when tracing who
     * reads it.
     */
    public final static String LINE_ID = "LineManageId";        //路线标识

    public final static String ROAD_LINE_LOOK_DETAIL = "RoadListLookDetail";        //查看路线详情
    public final static String ROAD_LINE_ALHAVE = "RoadLineAlHave"; //路线已经存在

    public final static String ADD_LINE_NAME = "addLineName";//添加路线名称
    public final static String ADD_LINE_START_END = "addLineStartEnd";//添加路线位置

    /**
     * The text reads RoadLineToalDistance and must be reproduced exactly, so readers and writers
     * should both go through this constant.
     */
    public static final String ROAD_LINE_TOTAL_DISTANCE = "RoadLineToalDistance";//路线总距离
    public static final String ROAD_LINE_NAME = "RoadLineName";//路线名称
    public static final String ROAD_DRIVER_INFO = "RoadDriverInfo";//驾驶员信息
    public static final String DRIVER_NAME = "driverName";//驾驶员姓名
    public static final String ROAD_TUNNER_LINE = "RoadTunnerLine";//隧道

    public static final String ROAD_ENGINEER_DETAIL_NAME = "RoadEngineerDetailName";//跳转到筑路详情工程名称
    public static final String ROAD_TRNS_PROCESS = "RoadTransProcess";//跳转到筑路详情经过的地址
    public static final String TRANS_BEGINTIME = "transBeginTime";//运输开始时间
    public static final String ROAD_TRACK_LIST = "RoadTrackList";//跳转到筑路详情轨迹
    public static final String ROAD_ENGINEER = "RoadEngineerType";//工种
    public static final String ROAD_ENGINEER_CODE_LIST = "RoadEngineerCodeList";//当前工种所有人的工程编码

    /**
     * 驾驶权和点名参数使用
     */
    public final static String POSITION = "position";

    //跳转延时作业参数
    public final static String FACE_KEY = "faceKey";
    public final static String IS_TEMP = "isTemp";  //是否暂存草稿 用于获取历史数据填写默认值

    /**
     * 上传草稿箱
     */
    public static final String DISCLOSE_UPLOAD = "DiscloseUpload";
    public static final String EDIT_LINE_POINT = "EditLinePoint";
    public static final String LOCAL_PHOTO = "localPhoto";
    public static final String NETWORK_PHOTO = "netWorkPhoto";
    public static final String LINE_LIST_INFO = "LineListInfo";
    public static final String LINE_LIST_COORDINATE = "LineListCoordinate";

    /**
     * 历史数据
     */
    public static final String NEW_FORM_ITEM_AGO = "NewFormItemAgo";

    /***
     * 材料进场-返回显示数据
     */
    public static final String MATERIAL_COMMON_DATA = "materialCommonData";
    /**
     * Same text as GlobalVariable.MATERIAL_COMMON_CATEGORYCODE, and the next line matches
     * GlobalVariable.MATERIAL_COMMON_ENGINEERNNAME, under different field names.
     */
    public static final String MATERIAL_COMMON_C_CODE = "materialCommonCategoryCode";
    public static final String MATERIAL_COMMON_E_NAME = "materialCommonEngineerName";
    public static final String MATERIAL_TOP_ENGINEER = "materialTopEngineer";
    public static final String MATERIAL_ENGNIEER_TWO = "materialEngnieerTwo";
    public static final String MATERIAL_TWO_LIST_AREA = "materialTwoListArea";
    public static final String MATERIAL_ONE_LIST_AREA = "materialOneListArea";
    public static final String MATERIAL_TYPE_THREE = "materialTypeThree";
    public static final String MATERIAL_TYPE_TWO = "materialTypeTwo";
    public static final String MATERIAL_TYPE_ONE = "materialTypeOne";
    public static final String MATERIAL_TWO_LIST_ENGINEER = "materialTwoListEngineer";
    public static final String MATERIAL_ENGNIEER_TOP_DATA_TAG = "materialEngnieerTopDataTag";
    public static final String MATERIAL_MATERIAL_TOP_DATA_TAG = "materialMaterialTopDataTag";

    /**
     * 身份证识别
     */
    public final static String ID = "recordId";
    public static final String ID_CARD_RESULT = "MyIdCardResult";

    /**
     * RESULT and SIMPLE_RESULT, like ID above (whose text is recordId rather than its name), have
     * identical values in GlobalVariable.
     */
    public final static String RESULT = "result";
    public final static String SIMPLE_RESULT = "simpleResult";

    /**
     * 钢筋进场主键参数
     */
    public final static String PROFESSION_BEAN_LIST = "professionBeanList";

    /**
     * 人员签到
     */
    public final static String CHECK_IN_STATIC_TYPE = "checkInStaticType";
    /**
     * This line and the next share their text with GlobalVariable.CHECK_IN_Static_HomeData and
     * CHECK_IN_Act_Dep_Data respectively.
     */
    public final static String CHECK_IN_S_H_DATA = "checkInStaticHomeData";
    public final static String CHECK_IN_A_D_DATA = "checkInActDepData";
    public final static String CHECK_IN_RULE = "checkInRule";
    public final static String CHECK_IN_ADDRESS = "checkInAddress";
    public final static String CHECK_IN_TIMES = "checkInTimes";
    public final static String CHECK_IN_RECORD = "checkInRecord";

    /**
     * 考勤管理 补卡使用的数据
     */
    public final static String CHECK_IN_DATA_VALUE = "checkInDataValue";
    /**
     * Differs from CHECK_IN_DATA_VALUE by one letter, checkInDateValue against checkInDataValue,
     * so the two are separate keys.
     */
    public final static String CHECK_IN_Date_Value = "checkInDateValue";
    public final static String CHECK_IN_P_TYPE_TYPE = "checkInpermissionsType";
    public final static String DATE_VALUE = "dateValue";
    public final static String PHONE_NUM = "phoneNum";
    /**
     * The three int codes in this class, 10010, 10011 and 10012 further down, are distinct, so a
     * comparison against one never matches another; GlobalVariable repeats the same three numbers.
     */
    public final static int CLOCK_IN_BUSINESS_TRIP_CALL_BACK_CODE = 10010;
    public final static int CLOCK_IN_VACATION_CALL_BACK_CODE = 10011;

    /**
     * 周计划和每日计划界面传递参数
     */
    public static final String PAGE_SIZE = "pageSize"; // 每一页个数
    public static final String YEAR_MONTH = "yearMonth";
    public static final String DAY_PLAY_ID = "dayPlanId";

    /**
     * 上传图片
     */
    public static final String URL = "url";
    public static final String LOCAL_URL = "localUrl";

    /**
     * 驾驶权交接
     */
    public static final String PHONE_CODE = "phoneCode";
    public static final String USER_ID = "userId";
    public static final int AUTH_BASE_REQUESTCODE = 10012;

    /**
     * This is the int 10 itself, not a key; PAGE_SIZE is the separate key text pageSize, and the
     * two have different types and are not interchangeable.
     */
    public static final int PAGE_SIZE_NUM = 10;

}
