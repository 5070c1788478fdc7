/*
 * Defines a closed catalogue of named operations. Each constant binds an integer action code to a
 * short Chinese description of that operation. The single constructor stores both values into
 * public fields, so callers read them straight off a constant as X.action and X.desc; the enum has
 * no lookup or conversion methods. Inline comments group the constants by feature area, but
 * neither the declaration order nor the grouping follows numeric order. Several action codes
 * appear on more than one constant, so the constant itself, not its code, is what tells two
 * operations apart.
 */
package com.selrelin.jiading.model.http;

/**
 * Enum identity gives each operation exactly one instance. That instance works as a switch label
 * or map key even where two constants carry the same action. Every constant must pass one int and
 * one String to match the sole constructor, or it will not compile. Java assigns ordinal() by
 * position, so inserting or reordering constants changes the ordinal of every constant below the
 * edit and the order that values() returns.
 */
public enum URLManager {
    //    后台登录获取 Token
    Get_Token(1001, "令牌获取"),

    //    app版本更新
    Get_App_Update(1002, "app版本更新"),

    //    获取lbs平面几何信息
    Get_Engineering_Plane(4100, "lbs平面几何信息"),
    /**
     * Declared between codes 4100 and 4104, so ordinal order is not action order.
     * Get_Engineering_Plane (4100) has ordinal 2 and this constant (1004) has ordinal 3.
     * Enum.compareTo compares ordinals, so it ranks the 4100 constant ahead of this one. Code that
     * needs numeric order must sort on action explicitly.
     */
    Get_User_Info(1004, "用户信息"),
    //    获取lbs平面几何信息
    Get_Engineering_Item_Plane(4104, "分项工程平面几何信息"),

    //    获取lbs平面几何信息(已完成工作报表)
    Get_Engineering_Finish_List(4116, "分项工程完成列表"),

    //组织结构详细信息
    Get_ORG_User_Detail(1010, "组织结构详细信息"),

    //我的任务列表
    Get_Task_Item(1011, "我的任务列表"),

    //    步骤任务提交
    Submit_Task(1012, "步骤任务提交"),

    //    任务返工
    Submit_Rework(1013, "任务返工"),

    //    lbs的横断面信息
    Get_Engineering_Item_Horizontal(4105, "横断面"),

    //    获取分项列表
    Get_Sub_Engineering_List(1018, "分项列表数据"),

//    更改任务已读状态
    Update_Task_Read_Status(1026, "更改任务已读状态"),

//    发送修改密码短信验证码
    Send_Verify_Code_To_Phone_Update_Password(1027, "发送修改密码短信验证码"),

//    修改密码
    Update_Password(1028, "修改密码"),

//    信息反馈
    Commit_Feedback(1030, "信息反馈"),

//    发送修改手机号短信验证码
    Send_Verify_Code_To_Phone_Switch_Phone(1031, "发送修改手机号短信验证码"),

//    修改手机号码
    Switch_Phone(1032, "修改手机号码"),

    //    手机短信登录
    Verification_CodeLogin(3638, "非常规设备 短信验证登录"),
    //    修改头像或身份证图片
    Update_Image(1034, "修改头像或身份证图片"),

//    查询表单元素配置
    Get_Task_Form_List(1036, "查询表单元素配置"),

//    文件上传
    Upload_File(1037, "文件上传"),

//    获取业务表格数据
    Get_Task_Table(1043, "获取业务表格数据"),

    //    业务表格提交
    Submit_Table_Input(1047, "业务表格提交"),

//    工序列表
    Get_Engineering_Step_Item(1058, "工序列表"),

//    刷新token
    Refresh_Access_Token(1078, "刷新token"),

//    切换登录角色
    Update_User_Role(1109, "切换项目或角色"),

//    获取当前任务+新任务
    Get_Task_Detail(1119, "查看任务信息"),

//    所有可绑定设备
    Get_All_Device(2680, "所有可绑定设备车辆"),

//    上次绑定信息
    Get_Last_Bind_Device(1125, "上次绑定设备车辆"),

//    绑定设备
    Update_Device_Bind_Status(2681, "绑定或解绑设备"),

//    停用设备
    Update_Device_Work_Status(2682, "启用或停用设备"),
//    获得步骤id和步骤名字
    Get_Redo_Step(1129, "获得步骤id和步骤名字"),

    //账号菜单
    Get_Menu_List(1131, "获取账号菜单"),

    //    获取任务流程工序步骤信息
    Get_Task_Flow_Step_List(1150, "获取任务流程工序步骤信息"),

    //  二进制上传大文件
    Upload_File_Binary(1060, "二进制上传文件"),

    //    划分小组管理
    Get_All_Teams(1163, "已有分组班组管理（队长）"),
    /**
     * The team group runs 1163 to 1166 in sequence, but the edit and delete entries below jump to
     * 1298 and 1174. The next unused code therefore cannot be inferred from the neighbouring
     * constants.
     */
    Get_Team_Captain_List(1164, "班组 班长列表"),
    Get_Team_Staff_List(1165, "班组 组员列表"),
    Add_Team(1166, "班组添加"),
    Update_Team(1298, "班组编辑"),
    Delete_Team(1174, "班组删除"),

    /**
     * 1194 is distinct from Get_Engineering_Poi (2596) further down. Both descriptions concern POI
     * queries, but the two constants carry different action values.
     */
    Get_Poi_Data(1194, "查询POI"),

    //    分配工序
    Get_Alloc_Tab_New(1311, "获取分配工序"),
    /**
     * 1310 sits directly after the 1311 entry above it, so a constant's position within a group
     * gives no hint of its relative value.
     */
    Get_Alloc_List_New(1310, "获取可分配列表"),

    //    搅拌站长界面
    Modi_Pouring_Sequence_All(1261, "修改浇筑申请单所有顺序"),
    Modi_Pouring_Sequence(1262, "修改浇筑申请单顺序"),
    Modi_Pouring_Status(1276, "同意或拒绝申请单"),
    Modi_Pouring_Begin_Time(1272, "修改申请单开始时间"),
    /**
     * Get_Pouring_list (1246) and Get_Pouring_list_New (1326) are separate constants whose names
     * differ only by suffix. The lowercase "list" is part of both identifiers, so
     * valueOf("Get_Pouring_List") would throw IllegalArgumentException; name() and valueOf() match
     * spelling exactly.
     */
    Get_Pouring_list(1246, "浇筑申请单列表"),
    Get_All_Mix_Station(1260, "查询拌合站"),
    Get_Pouring_Detail(1259, "浇筑申请单详情"),
    Get_Bind_Line_State(1270, "是否绑定生产线"),
    Get_Product_All_Line(1265, "获取生产线"),
    Post_Bind_Product_Line(1266, "绑定生产线"),
    Post_Start_Product_Line(1268, "启用/停用 生产线"),

    Get_Table_List(1237, "任务补填表格"),

    //    司机任务列表
    Get_Free_Transport_Car_List(1287, "查询空闲车辆"),
    Get_Transport_List(1284, "混凝土工单列表"),
    Deal_Tmp_Transport_Order(1285, "工单处理"),
    Get_Pouring_Info(1290, "生产运输汇总"),
    Del_Tmp_Transport_Order(1291, "删除已安排未生产工单"),
    Add_Tmp_Transport_Order(1292, "手动添加生产运输单"),
    Update_Transport_Order_Info(1294, "编辑运输单"),
    /**
     * Codes in the driver block are out of order: 1287, 1284, 1285, 1290, 1291, 1292, 1294, then
     * 1289 here. Sorting by action would interleave these entries with the surrounding 12xx and
     * 13xx constants.
     */
    Get_Transport_Task_List(1289, "罐车司机运输任务"),

    Get_Not_Arranged_Month_Plan_New(1301, "查询计划任务"),
    Get_Daily_Plan_Process_List(1300, "获取工序列表"),
    Submit_Daily_Plans(1304, "保存当期计划"),
    Cancel_Daily_Plan(1306, "撤销当期计划"),
    Update_Daily_Plan(1307, "修改当期计划开工时间"),

    Get_Daily_Plan_Detail_New(1308, "计划详细"),
    Get_Daily_Plan_Step_Flows_New(1309, "当期计划流程"),
    Submit_Alloc_Task(1314, "分配提交"),
    Update_Confirm_Message_Status(1318, "用户确认消息,改isDealWith的状态"),
    Get_Alloc_Detail_New(1319, "分配详细"),

    Get_Pro_Build_Text_Info(1321, "获取项目文字信息"),

    Get_Engineering_Info(1322, "获取分项工程设计信息"),
    Submit_Pouring_Rate(1335, "提交施工配合比"),
    /**
     * Two rate submissions coexist: Submit_Pouring_Rate carries 1335 and this task-level variant
     * carries 3211. Choosing between them selects a different action code, not just a different
     * label.
     */
    Submit_Pouring_Task_Rate(3211, "提交任务配合比"),

    Get_Car_Extend_Info(3636, "获取车辆运输信息"),

    Get_Pouring_list_New(1326, "浇筑令排序列表"),
    Add_Pouring_Order(1338, "提交浇筑令"),

    Get_Pouring_Rate(1334, "施工配合比列表"),


    Deal_Transport_Order_Status(1342, "司机工单处理"),

    Get_Pouring_Rate_Submit_Detail(1339, "获取施工配合比提交数据"),

    /**
     * Covers the same construction-mix detail as the 1339 constant two entries up, but by step id
     * according to its description and under its own code 2611. Both constants remain in the enum
     * side by side.
     */
    Get_Pouring_Rate_Submit_Detail_By_Step_Id(2611, "获取施工配合比详情通过stepId"),

    Get_Pouring_Task_Detail(1368, "获取混凝土浇筑详情"),

    Get_Transport_Task_Detail(1371, "获取运输任务详情"),
    /**
     * Get_Transport_History (1376) and Get_Transport_Trace_History (4347, declared just below)
     * store identical desc strings. Desc alone therefore cannot identify a constant: a search by
     * description would have two candidates and would return whichever it meets first.
     */
    Get_Transport_History(1376, "获取运输轨迹"),
    // 车辆轨迹
    Get_Transport_Trace_History(4347, "获取运输轨迹"),
    //全局搜索获取所有单位工程列表
    Get_Search_List(1488, "全局搜索获取所有单位工程列表"),


    /**
     * 1487 directly follows 1488 on the search entry above. The two are adjacent in value, but
     * their descriptions name unrelated operations.
     */
    Get_Management_Red_Round_List(1487, "获取管理任务小红点数量"),

//    设备二级
    Get_EquipmentInfo_Details(1518, "设备二级"),
//    设备二级扩展
    Get_EquipmentDetails(1512, "设备二级扩展"),

//    设备三级扩展
    Get_Equipment_Archives(1513, "设备三级扩展"),

    //    获取生产工区(二级)
    Get_Product_By_Workarea(1497, "获取生产工区(二级)"),

    //   钢筋混凝土明细
    Get_Engineering_RebarDetail(1532, "钢筋混凝土明细)"),

    //   查询项目层级下物料明细
    Get_Engineering_RebarDetail_New(3324, "查询项目层级下物料明细)"),
    //   人员三级信息
    Get_UserInfo_Detail(1517, "人员三级用户信息"),
    Get_UserInfo_DetailAll(1504, "人员三级用户信息扩展信息"),

    //   人员信息二级详情
    Get_UserInfo_Detail_EveryDay_WorkUserInfo(1514, "人员信息二级詳情)"),

 //   根据条件获取字典列表
    Get_Dictionary_By_Group(1156, "根据条件获取字典列表)"),


//    获取指定用户信息（日）
    GetSpecifiedUserStatisticInfo(2584, "获取指定用户信息（日）"),

//    获取施工日志列表
    GetConstructionLogPage(2583, "获取施工日志列表"),

    /**
     * This entry and the split-task entries after it embed their own action code at the start of
     * desc, as in "4038-". The prefix is plain text, so changing the action argument leaves the
     * old number in the description unless both are edited together.
     */
    Get_SplitDetail(4038, "4038-分单任务详情"),

    Del_SplitTask(4031, "4031-删除分单"),

    Get_SplitTask(4029, "4029-查询分单任务"),
    Edit_SplitTask(4030, "4030-编辑分单任务"),
    AddTunnelConstTask(4028, "4028-添加分单任务"),
    GetEngineeringItemDesignLength(4027, "4027-设计长度"),
    CheckPlanExecState(4025, "4025-检查计划执行状态"),
    GetConstTaskList(4024, "4024-隧道施工任务列表"),
    /**
     * Uses a second prefix style, the code in parentheses such as "(3856) ", which the month-plan
     * entries below also follow. Code that strips or parses such prefixes from desc must allow for
     * both this form and the hyphen form above.
     */
    GetPlanAmountEqualsTaskAmount(3856, "(3856) 判断目标金额与计划金额"),
    
//    添加及编辑工作月计划
    AddOrUpdateWorkMonthPlan(3841, "(3841)添加及编辑工作月计划"),
    GetOptPersionList(3833, "(3833)工作月计划 选择计划实施人"),
    Get_WorkMonthPlan_ItemInfo(3782, "(3782)获取月工作计划分项信息"),
    Get_Engineering_CodeList(3832, "(3832)工作月计划添加分项数据列表"),
    GetItem_StateList(3845, "(3845)获取分项施工状态"),
    Get_WorkMonthPlan_ItemPageList(3780, "(3780)获取月工作计划分项列表"),
    /**
     * 2657 sits inside a run of 37xx and 38xx month-plan codes, showing that this block is grouped
     * by feature rather than by numeric range.
     */
    Query_EngineeringTypeToCodeList(2657, "联动查询分项类别"),
    Get_WorkMonthPlan_PageList(3776, "(3776)获取月工作计划列表"),
    Add_MonthPlanItem(3414, "添加月计划项"),
    UpdateOrChange_MonthPlanItem(3403, "修改或变更月计划项"),
    Get_MonthPlan_RatioMonth(3470, "获取分项计划时间内月份列表"),
    Get_MonthPlan_ItemView(3397, "查询计划项信息"),
    Get_MonthPlan_ViewList(3396, "分页查询月计划项"),
    Review_TemporaryMoney(3607, "流程审核"),
    Launch_TemporaryMoney(3606, "发起流程"),
    Cancel_TemporaryMoney_Process(3608, "撤销流程"),
    Get_TemporaryMoneyBy_ProcessOdd(3610, "查询临时费详情"),
    Get_Temporary_TypeList(3605, "查询临时费用类型列表"),
    Get_Engineering_ItemList(3603, "查询技术员管理分部分项列表"),
    Get_Temporary_MoneyList(3609, "查询临时费用申请列表"),
    Get_Ledger_List(3604, "查询细目列表"),
    Get_Earth_workTask(1546, "获取土石方任务"),
    GetOnlineMarkList(3586, "获取地图在线人员设备"),
    GetMarkDetailForSlide(3601, "在线人员设备详情查看"),
    Get_Device_ByDeviceType(1549, "设备类型获取设备"),
    Get_Earthwork_BorrowArea(1548, "获取挖方区"),
    Insert_Earthwork_TaskToOwner(1550, "分配任务"),
    Update_Earthwork_OwnerById(1552, "修改已分配任务状态"),

    Get_Today_Statistic(1570, "今日统计"),
    Save_Device_WorkingInfo(1581, "保存特种设备工作记录"),
    Get_TemporaryTaskType(1559, "临时任务类型"),

    Insert_TemporaryTask(1560, "新增临时任务"),
    /**
     * 1544 is also the action of GET_TASK_ORDER_LIST and Get_Slag_Task_List further down, and all
     * three share the same description. A scan of values() for the first constant whose action
     * equals 1544 reaches this one first, because it is declared earliest. The other two would
     * never be the result of such a scan.
     */
    Get_SP_Task_List(1544, "获取任务列表及工单列表"),
    Get_CarOrDevice_Statistic(1608, "设备数据统计"),

    Update_EarthWorkTaskOwnerExcavateAreaIdAndFillAreaId(1609, "修改任务挖方填方区"),

    GetTodaySpecialWorkOrder(1617, "特种设备-今日工作量"),
    GetSpecialOrderDetail(1615, "特种设备获取工单详情"),
    GetTimesWorkMinutes(1618, "特种设备-我的统计"),
    GetTimesWrokMinutesListByMonth(1619, "特种设备-我的-统计-按月"),
    ScheduleForDetails(1650, "施工进度分项详情"),
    GetEarthWorkTaskByTaskOdd(1607, "获取任务详情"),

    GetEngineeringItemList(1727, "分包商分项List"),

    QueryTemplateByCode(1751, "流程引擎获取模板"),

    QueryMechanicalApplyRecordByAccount(1761, "常规设备进场申请列表"),
    queryTaskAgentsList(1764, "获取待办任务"),

    /**
     * 1776 is shared with GetProjectMonthDate in the valuable-materials section, which has a
     * different description. Both constants yield the same action value while reading as different
     * operations.
     */
    GetProjectMonthDateRule(1776, "时间规则"),
    ManageInspectionList(1792, "设备月巡检"),

    QueryMechanicalInOutList(1801, "设备进场退场记录"),

    QueryMechanicalInfoByState(1800, "查询可退场或上场设备"),

    QueryAllMechanicalInfoByState(2192, "获取项目部所有可退场设备信息"),

//    查询巡检详情
    QueryMechanicalInspectionByProcessOdd(1799, "设备巡检详情"),

    QueryMechanicalInOutByProcessOdd(1803, "设备进场退场详情"),

//    常规特种设备撤销发起流程
    CancelMechanicalProcess(1802, "常规特种设备撤销发起流程"),

    QueryAdditionalRecordList(1810, "设备证件补录记录"),

    QueryMaintenanceRecordList(1815, "设备维保记录"),

//    设备查详情
    QetMechanicalInfoByProcessOdd(1813, "查询设备详情"),
    /**
     * Constants beginning with Qet keep that spelling, since valueOf and name() match it exactly.
     * This newer certificate-detail entry takes 2609, while the one above uses 1813 with a
     * different description.
     */
    QetMechanicalInfoByProcessOddNew(2609, "查询证件补录详情"),
    QueryMechanicalMaintenance(1820, "设备维保详情查询"),

    QueryShoudMaintenanceList(1837, "获取需要维保的设备信息"),

    //分包商统计
    StatisticsDeptMaintenances(1864, "下属分包商设备车辆统计"),
    /**
     * 1930 and 1869 complete the subcontractor statistics set begun by 1864 above. The codes are
     * not contiguous, so only the section comment and position mark them as one group.
     */
    StatisticsProMaintenances(1930, "查询项目部所有设备车辆数据"),

    StatisticsDeptMaintenanceInfo(1869, "分包商设备车辆列表信息"),

//    月计划
    //月计划列表
    GetMonthPlanPageList(1631, "月计划列表"),

    //    删除月计划
    DeleteMonthPlan(1634, "删除月计划"),
    //    获取用户所管辖工区列表
    GetUserManageWorkArea(1635, "获取用户所管辖工区列表"),

    //    保存月计划基本信息
    SaveMonthPlan(1633, "保存月计划基本信息"),
    //    月计划查看列表查询
    GetMonthPlanView(1637, "月计划查看列表查询"),
    //    删除计划项
    DeleteMonthPlanEngineering(1642, "删除计划项"),
    //    获取计划实施人列表
    GetPlanOptPerson(1527, "获取工区内计划实施人列表"),

    //编辑计划项
    EditMonthPlanEngineering(1641, "编辑计划项"),

    //月计划项添加分项列表查询接口
    GetMonthPlanAddList(1644, "月计划项添加列表查询接口"),

    //月计划编辑信息
    EditMomthPlan(1993, "编辑月计划信息"),


    /**
     * Crew-leader equipment codes here (2663 to 2669, then 2700) overlap numerically with the
     * receiving codes below (2671, 2672, 2697). Numeric ranges therefore do not separate the two
     * groups.
     */
    GetRoadTaskList(2663,"队长设备安排任务列表"),
    GetMechanicalArrangeDetail(2667,"队长设备已完成详情"),
    GetDeptMechanicalList(2668,"队长待安排机械设备"),
    AddMechanical(2669,"队长添加机械设备"),
    UpdateMechanicalArrangeState(2700,"更新设备安排状态"),

    GetReceivingList(2671,"收料员-收料列表"),
    GetMechanicalWorkOrderList(2672,"运输工单列表"),
    /**
     * GetMechanicalBaseInfo jumps to 4345 in the middle of 267x neighbours. The size of an action
     * code says nothing about which section declares it.
     */
    GetMechanicalBaseInfo(4345,"获取设备基本信息"),
    AddReceivingAttachment(2697,"收料员-更新收料附件"),

    //    生产管理
    queryProductionManagementList(2860,"查询路面施工-生产管理列表"),

    CaptainTodayStatistics(2886,"今日工作汇总（队长）"),


    //    根据总部查询分部
    ListProDivisions(2966,"根据总部查询分部"),

    GetOrgAllOutputValue(2979,"获取公司层级下9个粑粑产值"),
    GetSubcontractorTitleOutputValue(3303,"获取公司（总分）层级下分包商产值"),
    GetMaterialTitleOutputValue(3305,"获取公司（总分）层级下物料产值"),
    GetDeviceAndPersonnelNumber(2980,"获取公司层级下3个粑粑人员和设备"),
    GetOrgProjectOutputValue(2981,"获取公司层级下开累产值"),
    GetOrgSubcontractorOutputValue(2982,"获取公司层级下分包产值"),
    GetOrgMaterialOutputValue(2983,"获取公司层级下物料产值"),
    GetManagerInfo(2984,"获取公司层级下管理人员信息"),
    GetWorkersNumber(2986,"获取公司层级下工人信息"),
    /**
     * GetDeviceNumber (2985) comes after GetWorkersNumber (2986), one of several places where
     * adjacent constants run backwards. Code that iterates values() sees them in declared order,
     * not sorted.
     */
    GetDeviceNumber(2985,"获取公司层级下设备信息"),

    //统计查询
    ListWorkArea(3077, "查询公司下工区"),
    ListItemType(3079, "查询分项类型"),
    ListAccountingPart(3080, "查询核算部位"),
    ListMaterials(3081, "查询物料列表 - 物资盈亏列表"),
    GetMaterialDetail(3083, "查询物料详情"),
    /*路面施工车辆管理*/
    AliImageIdentify(3125,"车牌识别"),
    RoadAddCar(3129,"车辆管理-新增车辆"),
    QueryRentCarList(3130,"车辆管理-车辆列表"),
    UpdateCar(3136,"车辆管理-修改车辆"),
    DeleteCarById(3132,"车辆管理-删除车辆"),
    /**
     * Exit_Car carries its code in desc as "(3837)", like the month-plan entries, while its
     * vehicle-management neighbours in the 31xx range have no prefix.
     */
    Exit_Car(3837,"(3837)路面车辆管理-进/退场"),
    GetTargetMix(3149,"查询目标配合比"),
    GetProductionMixRatio(3150,"查询生产配合比"),

    /*隧道 洞渣加工系统 */
    GetSlagHoleTaskList(3417,"挖运任务列表"),
    GetTransportWorkOrderList(3418,"查询数据统计"),
    GetArrangedMechanicalList(3419,"查询已安排设备列表"),
    GetTransportAreaList(3420,"查询挖掘点"),
    DelArrangedMechanical(3423,"删除已安排设备"),
    UpdateMechanicalWorkState(3472,"更新设备工作状态"),
    UpdateMechanicalTaskArranged(3473,"编辑任务安排"),
    GetToBeArrangeMechanicalList(3421,"查询待安排设备列表"),
    AddMechanicalTask(3462,"提交设备安排"),
    GetTodayStatistics(3476,"洞渣挖运今日汇总"),
    GetMechanicalTaskDetail(3464,"查询设备任务详情"),
    GetMechanicalWorkOrderStatistics(3466,"设备工单统计"),
    GetTodayTransportWorkOrderStatistics(3477,"设备工单今日统计"),
    GetTunnelMechanicalWorkOrderList(3467,"查询设备工单"),
    GetSlagHoleTaskDetail(3487,"队长隧道施工任务详情"),
    GetMechanicalWorkStatistics(3488,"工作统计"),
    GetTransportWorkOrderDetail(3479,"运输工单详情（运输车）"),
    GetTransportEventList(3491,"运输事件记录"),
    GetSlagHoleTaskDetailByStepId(3495,"队长隧道施工任务详情"),
    GetOtherMechanicalTypeCode(3523,"查询其他设备代码编号"),

    /////挖机
    Get_DIGG_MYWORK_WORKMONTH(1582, "挖掘机我的工作-统计-按月统计"),
    Get_DIGG_MYWORK_WORKTIMELONG(1577, "挖掘机我的工作-工作时长统计"),
    Get_DIGG_MYWORK_WORKDAYLIST(1584, "挖掘机-我的工作-统计-按天统计"),
    Get_DIGG_MYWORK_TODAYWORK(1574, "挖掘机我的工作-今日工作量"),
    Get_DIGG_MATCH_ARRIVE(1563, "挖掘机到达挖方区"),
    GET_CURRENT_ROLE_TASK(1554, "获取最新任务"),
    /**
     * Repeats both the 1544 action and the description of Get_SP_Task_List. Being declared later,
     * it is never the first match for 1544 in a values() scan, though a switch or map keyed on the
     * constant still treats it separately.
     */
    GET_TASK_ORDER_LIST(1544, "获取任务列表及工单列表"),
    Get_DIGG_MATCH_Task_Detail(1610, "挖掘机运输工单详情"),
    Get_DIGG_MATCH_COMCHARGE(1553, "挖掘机完成装料"),
    /**
     * 1579 is also the action of Get_Slag_Car_Task_Detail in the slag-car block. Both describe
     * fetching task details, one for the excavator and one for the slag car, yet they carry the
     * same code.
     */
    Get_DIGG_MATCH_NEW_Task_Detail(1579, "挖掘机-获取任务详情"),
/*交底模块*/
    Get_DISCLOSE_List_Delete(1628, "交底列表删除"),
    /*交底*/
    Get_Disclose_GetOrgDeptList(1653,"技术交底获取承包商列表"),
    Get_Disclose_GetProcessList(1654,"技术交底获取工序列表"),
    Get_Disclose_GetEngineeringItemList(1655,"技术交底搜索获取分部分项列表"),

    Get_Disclose_SaveTechnologySecurityContent(1660,"提交交底内容"),
    Get_Disclose_SaveTechnologySecurity(1656,"新建技术交底"),
    Get_Disclose_QueryTechnologyRecordList(1661,"获取提交的交底记录"),
    Get_Disclose_QueryTechnologySecurityDetail(1657,"查询技术交底详情"),
    Get_Pouring_getChangeConcreteApplyFormList(1689,"获取当前可以改单的浇筑单"),
    Get_Pouring_queryChangeFormList(1690,"获取当前可以改单的运输单"),
    Get_Pouring_updateChangeFormId(1691,"改单执行"),


    Get_Disclose_scanQrCode(1699,"技术交底签到扫描二维码"),
    Get_Disclose_genrateQrCode(1698,"技术交底请求生产二维码"),

    Get_Disclose_AKeyVInvalid(1732,"运输工单一键作废"),
    Get_Disclose_getEngineeringTypeList(1744,"获取技术交底分项类型"),

    Get_Disclose_getTsTemplateList(1745,"技术交底获取模板列表"),

    Get_Disclose_saveTsTemplate(1746,"技术交底保存模板"),

    /**
     * Differs from Get_Disclose_getTsTemplateList (1745) only by the trailing 1, which is part of
     * the identifier. Its own code, 1748, and its description mark it as the template-edit entry.
     */
    Get_Disclose_getTsTemplateList1(1748,"技术交底编辑模板"),


/*安全管理*/
    Get_Safe_Manage_ReviewMaintenanceCertificate(1882,"人员证件补录审核"),
    Get_Safe_Manage_clearPeople(1883,"人员证件补录审核不通过立即清场"),
    Get_Safe_Manage_getProjectDeptAndUser(1878,"获取项目部人员"),
    Get_Safe_Manage_getStaySafelyEducationUserByOrgId(1879,"获取已教育和未教育工人"),
    Get_Safe_Manage_insertSafelyEducation(1881,"新增安全教育"),
    Get_Safe_Manage_getSafelyEducationList(1885,"获取安全教育"),
    Get_Safe_Manage_editSafelyEducation(1886,"安全教育内容照片视频签字"),
    Get_Safe_Manage_getSafelyEducationInfoById(1887,"获取安全教育明细"),



    Get_Safe_Manage_viewWorkerInfoDetail(1888,"获取个人明细"),
    Get_Safe_Manage_signInUser(1889,"工人录入成绩/二维码识别"),

//产业工人管理
    Get_Contractor_getContractorOrgInfo(1861,"产业工人管理-安全教育-获取分包商"),

    //    线路管理
    GetAddOrEditRoadLine(2744, "添加或编辑线路"),
    AddOrEditPoint(2751, "添加或编辑坐标点"),
    GetRoadLineDetail(2756, "查看线路详情"),
    GetPointList(2758, "查询线路点集合"),
    ReverseParsing(2869, "逆向解析"),
    GetApplyFormItem(2877, "浇筑申请单列表（厂长）"),

    //管理人员和工区管理接口
    Get_Manager_getWorkAreaList(1713, "获取工区列表"),
    Get_Manager_getWorkAreaUserList(1735, "获取工区人员列表"),
    Get_Manager_getEngineeringCategoryList(1233, "获取工程类别"),
    Get_Manager_getEngineeringTypeList(1630, "根据工程类别获取工程类型"),
    Get_Manager_getWorkAreaRangeList(1714, "获取工区工程范围列表"),
    Get_Manager_getEngineeringItemList(1629, "根据条件获取部位信息"),
    Get_Manager_getUnallocatedWorkAreaRangeList(1715, "获取未分配工程范围列表"),
    Get_Manager_addWorkAreaRangeListCache(1716, "添加工程到工区待提交列表"),
    Get_Manager_processWorkAreaRangeList(1718, "保存/重置工区范围"),
    Get_Manager_deleteWorkAreaRangeList(1719, "调整/删除工区所属分项工程列表"),

    Get_Manager_getWorkAreaUserScopeOfAdministrationRangeList(1736, "获取工区人员角色管辖范围列表"),
    Get_Manager_getUnallocatedWorkAreaUserScopeOfAdministrationRangeList(1737, "获取工区人员角色未管辖列表"),
    Get_Manager_addWorkAreaUserScopeOfAdministrationRangeListCache(1739, "添加工区人员角色未管辖范围缓存列表"),
    Get_Manager_processWorkAreaUserScopeOfAdministrationRangeList(1741, "保存/重置工区人员角色范围"),
    Get_Manager_deleteWorkAreaUserScopeOfAdministrationRangeList(1742, "删除工区人员角色范围"),

    Get_Manager_getIndustrialist(1987, "获取产业工人集合接口"),
    Get_Manager_getEngineeringDetailInfo(1989, "根据工程id 获取单项工程详情信息"),
    Get_Manager_batchAddWorkAreaUserScopeOfAdministrationRange(1994, "管理人员全部分配接口"),
    Get_Manager_getUnitEngineeringList(2001, "获取对应工区下单位工程"),
    /**
     * 1048, 1218 and 1277 in this stretch are far lower than the 17xx to 20xx codes around them in
     * the manager block. Code ranges cannot be used to test whether an action belongs to this
     * group.
     */
    Get_Manager_getUserInfoByCondition(1048, "根据条件获取用户信息"),
    Get_Manager_saveWorkAreaUser(1218, "工区添加人员"),
    Get_Manager_deleteWorkAreaUser(1277, "删除工区人员"),
    Get_Manager_directlySaveInfo(2034, "app添加工区范围列表"),
    Get_Manager_getIndustriaProjectList(2064, "获取产业工人下的分项工程信息集合"),

    //考勤相关
    Get_Attendance_Group_List(2066, "查询用户配置的考勤组列表"),
    Update_Attendance_Group(2067, "用户切换默认考勤组"),
    Get_Attendance_Rule(2068, "用户查询自己关联的某个考勤组详情"),
    Get_Manager_getQueryDayCheckIn(2069, "用户获取某天的考勤"),
    Update_Attendance_Record(2076, "用户开始考勤和更新打卡接口"),

//    整改通知
    Get_QueryRectificationList(2142, "整改通知列表"),
    /**
     * This description and the two below begin with a space, as do several entries in the
     * disclosure and tunnel-device blocks. Desc is stored exactly as written, so equality checks
     * and display code see that leading space.
     */
    Get_QueryFinesList(2164, " 罚款通知列表"),
    Get_CancelRectificationProcess(2143, " 撤销整改通知"),
    Get_CancelFinesProcess(2166, " 罚款-撤销整改通知"),

    Get_QueryPersonStatictis(2238, "考勤个人统计（新版）"),
    Get_AddPlant(2199, "出差 撤销流程"),
    Get_QueryEvectionList(2198, "出差流程列表"),

//    物资管理
    Get_MaterialList(2285, "查询物资"),
    Get_SubmitContainWaterRatio(2287, "添加或编辑含水率"),
    Get_GetContainWaterItems(2288, "含水率管理列表"),
    Get_GetContainWaterDetail(2289, "含水率物资详情"),
    Get_GetTheoryRatioItems(2303, "查询理论配合比"),
    Get_ConcreteMark(2307, "查询砼标号"),
    Get_DelTheoryRatio(2306, "删除理论配合比"),
    AddOrUpdateTheoryRatio(2308, "添加或编辑理论配合比"),
    /**
     * 2313 is also the action of Get_Road_Product_Rate_Project_Detail in the cost block. The two
     * descriptions differ, theory mix-ratio detail versus mixture-scheme detail, but the action
     * value is identical.
     */
    GetTheoryDetail(2313, "查看理论配合比详情"),

//    实时统计
    ProjectDepartmentRealTimeStatistics(2336, "App实时统计页面"),
    ProjectDepartmentGetAccountSearchList(2337, "获取各个项目部人员信息搜索列表"),
    PersonalSerachBypPermissionsType(2338, "app统计人员搜索"),
    AttendSatisticExport(2347, "app导出项目报表"),
    GetExportListInfo(2348, "获取导出文件列表信息"),

//    HOME 消息盒子
    GetBavBarDataByDeptId(2378, "查询导航栏数据信息"),

    //    根据贵重物资界面
    GetProjectMonthDate(1776, "根据物资时间规则"),

    /**
     * The materials-output entries here run 2533 to 2540 without gaps and in declared order, one
     * of the few stretches where position follows the code.
     */
    GetMaterialInfo(2533, "获取项目（工区详情）纬度下的物资产值"),
    GetAreaMaterialOutputValue(2534, "获取每个工区相关产值"),
    GetEngineeringInfo(2535, "根据工程编号获取该工程下所有单位工程信息"),
    GetEngineeringRelationInfo(2536, "根据分项编号获取分部工程相关产值"),
    GetMaterialDetailByEngineering(2537, "获取分部工程下所有已完成的物资信息"),
    GetMaterialList(2538, "从物资纬度获取物资列表"),
    GetMaterialDetailByMaterial(2539, "从物资纬度获取物资明细"),
    GetMaterialApplicationArea(2540, "查看物资所使用部位"),

//    司机端
    TodaySummary(2843, "今日汇总"),
    GetPersonTransportWorkOrderList(2844, "今日汇总运输工单"),
    GetPersonTransportWorkOrderListForMonth(2845, "月工单列表"),
    GetPersonTransportWorkOrderListForDay(2846, "天工单统计"),
    /**
     * GetTrack takes 2842, one below TodaySummary (2843) at the head of this driver block,
     * although it is declared last.
     */
    GetTrack(2842, "轨迹查询与纠偏"),

//    工程数量签认
    AddPageInit(2964,"工程数量签认-初始化页面"),
    GetNoSignEngineeringList(2965,"工程数量签认-已完成未签认的部位列表"),
    GetPosEngineeringInfo(2970,"工程数量签认-查询部位详情"),
    GetLedgerList(2967,"工程数量签认-查询细目列表"),
    GetLedgerInfo(2968,"工程数量签认-查询细目详情"),
    GetSignRecordList(3000,"工程数量签认-查询列表"),
    GetDeptList(3001,"工程数量签认-查询拌合站列表"),
    SignRecord(3002,"工程数量签认-发起签认流程"),
    GetSignRecordInfoByProcessOdd(3007,"工程数量签认-根据流程编号查询详情"),
    CancelSignRecordProcess(3010,"工程数量签认-撤销流程"),

    /**
     * Codes jump to 3034 after the 2964 to 3010 sign-off entries. The constants that follow switch
     * to mix-proportion operations in the 3059 to 3098 range without a new section comment.
     */
    ReviewSignRecord(3034,"工程数量签认-审批"),
    GetAdditionalInformation(3039,"工程数量签认-查询影视资料"),
    GetConstructionProportionList(3059,"施工配合比列表"),
    DelConstructionProportionList(3060,"删除施工配比"),
    GetAllMixStation(3067,"查询所有拌和厂"),
    GetTheoryProportionList(3071,"查询理论配合比"),
    GetTheoryProportionMaterialList(3072,"查询理论配比物料详情"),
    GetYesterdayProportion(3074,"昨日施工配比"),
    AddProportion(3076,"添加或编辑施工配合比"),

    GetConstructionProportion(3098,"根据ID查询施工配比"),
    ObtainMenusAndPopupForRole(3141,"根据当前登录角色获取指定下级菜单"),

    /**
     * The road-net constants start with lowercase letters, unlike most constants here. Lookups by
     * name must keep that casing, because valueOf matches name() exactly.
     */
    addOrEditRoadNetPoint(3315,"新增或者修改点"),
    addOrEditRoadNetLine(3314,"新增或者修改线路"),
    getRoadNetLineDetail(3316,"查询线路详情"),
    getLoadNetLineList(3319,"查询线路集合"),
    delLoadNetLine(3318,"删除线路"),
    changeLineState(3317,"启用/停用线路"),
    getCitePointList(3322,"查询引用点"),


    DiscloseMyWorkgetList(3346,"产业工人-我的工作-获取列表"),
    DiscloseGetSerchList(3347,"产业工人-我的工作-技术交底查询条件"),
    DiscloseGetDetailRecordList(3348,"我的工作-我的技术交底列表"),

    DiscloseGetCountSerchList(3349,"技术交底统计与查询-获取查询条件"),
    DiscloseGetCountDetailRecord(3350,"技术交底统计与查询-列表查询"),
    GetTechnologySecurityUser(3343,"技术交底-获取人脸识别列表"),
    /**
     * Leading-space descriptions continue from here through the line-management and tunnel-device
     * entries. Code that trims desc before comparing treats these like the rest; code that does
     * not trim sees the space.
     */
    AddFaceRecognition(3345," 技术交底-识别成功后添加"),
    GetStartAndEndPointList(3372," 查询起始点"),

//    线路管理
    NewLineMangegetListDetail(3378," 查询线路列表"),
    NewLineMangegetDeleteLine(3376," 删除线路"),
    NewLineMangegetLookDetail(3377," 查询线路详情"),

    NewLineMangeAddEdit(3375," 新增或修改线路"),


    GetTunnelDeviceList(3460," 获取洞内设备列表"),
    GetTunnelDeviceDetail(3461," 查询设备详情"),
    LaunchMechanicalLease(3481," 发起设备租赁流程"),
    CancelMechanicalLeaseProcess(3482," 撤销流程"),
    ApprovalMechanicalLease(3483,"设备租赁流程审批"),
    ReviewMechanicalLease(3484," 查询设备租赁列表"),
    GetMechanicalLeaseDetail(3485," 查询设备详情"),

    GetOrganizationNameList(3808,"班前教育 查询承包商公司列表信息"),
    GetMechanicalTypeList(3869,"查询设备类型列表"),


    /**
     * GetInitWeather uses the low code 1130, while the construction-log entries beside it are in
     * the 3999 to 4003 range.
     */
    GetInitWeather(1130,"天气信息"),
    GetInitData(3999,"新施工日志初始化页数据"),
    GetWeather(4000,"新施工日志查询天气温度列表"),

    /**
     * AddOrUpdate (4003) belongs with the construction-log entries 3999 to 4002. Its name does not
     * say what it adds or updates, so only its section and description place it.
     */
    AddOrUpdate(4003,"app新增、修改施工日志"),
    GetReviewPeopleList(4001,"app-查询审核人列表"),
    GetPeopleAndMechanicalList(4002,"app-查询人机列表"),


    //    安全技术交底
    GetDisCloseInterpList(3916, "技术交底-查询技术交底列表"),
    CreateClarification(3914, "技术交底-APP-创建技术交底"),
    GetDisCloseOneTwoObject(3910, "技术交底-APP-查询一、二级交底对象"),
    GetDisCloseThreeObject(3911, "技术交底-APP-查询三级交底对象"),
    GetDisCloseProcess(3913, "技术交底-APP-查询工序名称"),
    GetDisCloseSubType(3912, "技术交底-APP-查询分项类型"),
    GetAlrSignPerson(3922, "技术交底-查看人员已完成签到列表"),
    GetNoSignPerson(3985, "技术交底-查看人员未完成签到列表"),
    SaveDisCloseSignPerson(3979, "技术交底-APP-人脸识别并保存技术交底人员信息"),
    CreateDisCloseDetail(3915, "技术交底-APP-创建技术交底详情"),
    LookDisCloseDetail(3917, "技术交底-APP-查询技术交底详情"),
    LookDisCloseFileContent(3976, "技术交底-查看技术交底文件信息"),
    LookDisCloseWorkList(3921, "技术交底-APP-工人管理技术交底列表"),
    LookDisCloseStaticticList(3923, "技术交底-APP-统计技术交底列表"),

//    月计划
    Get_Day_Plan_Engineering_Type(1597, "获取月工程类别"),
    Get_Day_Plan_Child_Engineering_Type(1519, "获取当期计划种类"),
    Get_Day_Plan_Filter_List(1521, "当期计划查询元素"),

    //    工序任务跟踪 开始
    Get_Task_Monitor_Engineering_Type(1562, "查询任务跟踪工程类别"),
    Get_Task_Monitor_Engineering_Item(1561, "查询任务跟踪分项筛选"),
    Get_Task_Monitor_Work_Area_List(2015, "工区代码"),
    Get_Task_Monitor_Process_List(1571, "查询任务跟踪工序列表"),
    Get_Task_Monitor_Child_Engineering_Type(1572, "查询任务跟踪分项工程类别"),
    Get_Task_Monitor_List(1580, "查询任务跟踪列表"),
    //    工序任务跟踪 结束
    //    配置管理 开始
    Get_System_All_Menu_List(4081, "获取所有枚举类型"),
    /**
     * The configuration entries 4081 to 4085 are contiguous and in declared order.
     */
    Get_System_All_Horizontal_Config_List(4082, "获取横断面绘制配置参数"),
    Get_System_All_Plan_Config_List(4083, "获取平面图绘制配置参数"),
    Get_System_All_Mark_Line_Config_List(4084, "获取标识线绘制配置参数"),
    Get_System_Facility_Config_List(4085, "获取附属设施绘制配置参数"),
    //    配置管理 结束
    Get_Process_Monitor_List(1568, "查询任务跟踪列表"),

    //    根据流程id获取浇筑单详情
    Get_Pouring_Detail_By_Step_Id(1449, "获取浇筑单详情"),

    //    获取操作手 生产列表
    Get_Opt_Pouring_Engineering_list(1638, "获取操作手生产列表"),

    Get_Banner_List(1667, "获取广告列表"),

    //    并单相关
    Get_Day_Plan_Merge_List(1679, "获取可并单工程"),
    Submit_Day_Plan_Merge(1683, "提交并单请求"),
    /**
     * Shares its description with Submit_Day_Plan_Merge above but has its own code, 2595 versus
     * 1683. The two can be told apart only by name or action.
     */
    Get_Submit_Day_Plan_Merge_Progress(2595, "提交并单请求"),
    Get_Pouring_Merge_Info(1733, "并单信息"),

    Get_Pouring_Calc_Output_Value(1734, "一键产值绘制"),

    //    登出
    Report_User_Logout(1787, "退出登录"),

    //    获取用户项目列表
    Get_User_Pro_List(1822, "获取用户的项目列表"),
    Update_User_Pro(1833, "修改用户当前登录项目"),


    //    分包商管理  start
    Get_Org_List(1154, "获取公司列表"),

    Add_Subcontract(1663, "添加新的分包合同"),
    Get_Subcontract_List(1152, "获取承包商合同"),
    Get_Subcontract_Total_Info(1918, "获取总合同信息"),
    Get_Subcontract_Info(1666, "获取合同信息"),
    /**
     * 1668 is assigned twice in this subcontract block: here for the bounds list, and again for
     * Get_Subcontract_Content_List a few entries below, each with its own description.
     */
    Get_Subcontract_Bounds_List(1668, "获取合同范围列表"),
    Get_Process_Info(1921, "获取工序计划信息"),

    Get_Subcontract_Engineering_Total_Number(1677, "获取合同分项工程信息"),
    Get_Subcontract_Team_Engineering_Info(1678, "合同施工队统计接口"),

    Get_Subcontract_Process_List(1662, "获取项目工序接口"),
    Get_Subcontract_Support_Process_List(1676, "获取合同支持的工序"),

    Get_Subcontract_Content_Search_Result(1669, "获取合同添加项列表"),
    Add_Subcontract_Content_To_Temp_Zone(1670, "添加待提交项"),
    One_Key_Add_Subcontract_Content_To_Temp_Zone(1927, "一键全部添加到待提交"),
    Submit_Subcontract_Tmp_Content(1929, "添加所有合同项"),
    Update_Subcontract_Info(1664, "修改合同信息"),
    Get_Subcontract_Content_List(1668, "获取合同项列表"),

    Del_Subcontract_Content_Batch(1675, "删除合同项"),
    Get_Subcontract_Team_Range_List(1680, "获取施工队可分配列表"),

    Add_Subcontract_Team_Content(1681, "添加施工队范围项"),
    Del_Subcontract_Team_Content(1682, "删除施工队范围项"),
    /**
     * Del_Subcontract uses 1170, far below the 166x to 196x codes around it. The team entries
     * under the next comments then drop again to 1476 to 1478.
     */
    Del_Subcontract(1170, "删除合同"),

    One_Key_Del_Subcontract_Content(1958, "一键删除合同项内容"),
    One_Key_Add_Subcontract_Team_Content(1961, "根据条件添加施工队范围"),
    One_Key_Del_Subcontract_Team_Content(1962, "根据条件删除施工队范围"),

    //获取班组
    Get_Subcontract_Team_list(1476,"获取承包所有施工队"),

    //添加班组
    Add_Subcontract_Team(1477,"添加合同施工队"),

    // 删除班组
    Del_Subcontract_Team(1478,"删除合同施工队"),
    //    分包商管理  end


    //    任务交接 start
    Get_Task_Transfer_Type_List(2022, "查询任务类型"),
    Get_Task_Transfer_List(2023, "任务交接列表"),
    Submit_Task_Transfer(2049, "提交任务交接"),

    /**
     * Shares the description of Get_Task_Transfer_List (2023) but uses 2025, so desc cannot
     * distinguish the two transfer entries.
     */
    Get_Task_Transfer_Choose_Person_List(2025, "任务交接列表"),
    //    任务交接 end

    //    交接记录 start
    Get_Task_Transfer_Log_List(2052, "任务交接记录列表"),
    Get_Task_Transfer_Detail(2054, "交接记录详情"),
    //    交接记录 end

    //    下拉搜索
    Get_Home_Search_Result_List(1798, "首页搜素"),

    //    并单
    Get_Common_Merge_Form_List(2149, "查询并单提交列表"),

    //    人脸识别
    Get_User_Head_Pic_Match_Result(2280, "获取人脸照片的匹配度"),
    Get_Face_Compare(3095, "人脸比对"),
    Get_Face_Recognition(3099, "人脸识别"),

    //    成本
    Get_Pouring_Rate_List(2329, "查询施工配合比物资"),
    Get_Road_Rate_List(3174, "查询生产配合比物资"),

    //    成本 --- 刘海
    Get_Statistics_First_List(2362, "刘海页首页统计"),
    Get_Statistics_Second_List(2363, "刘海页二级页面数据"),
    Get_Statistics_Third_List(2364, "刘海页三级页面数据"),
    Get_Engineering_TypeNum(3741, "3741 查询分项类型数量"),
    Get_Statistics_Fourth_List(2365, "刘海页四级页面数据"),
    Get_Statistics_Fifth_List(2366, "刘海页五级页面数据"),

    Get_Sub_Statistics_Second_List(2367, "刘海页分包商二级页面数据"),
    Get_Sub_Statistics_Third_List(2368, "刘海页分包商三级页面数据"),
    Get_Sub_Statistics_Fourth_List(2369, "刘海页分包商四级页面数据"),
    Get_Sub_Statistics_Fifth_List(2370, "刘海页分包商五级页面数据"),
    Get_Person_Statistics_Second_List(2374, "刘海页人员二级页面数据"),
    /**
     * Same description as Get_Person_Statistics_Second_List (2374) but a separate code, 2411.
     */
    Get_Person_Statistics_Second_Sub_List(2411, "刘海页人员二级页面数据"),
    Get_Device_Statistics_Second_List(2373, "刘海页设备二级页面数据"),
    Get_Production_Progress_List(2375, "刘海项目统计二级页面产值进度"),
      /**
       * This desc starts with its code followed by a space, "3320 ", a third prefix format
       * alongside the hyphen and parenthesis forms. The type-count entry above it uses the same
       * form.
       */
      ListOutputValueProgress(3320,"3320 查询总分模式产值进度"),
    Get_Project_Progress_List(1299, "获取公司层面所有项目列表"),
    Get_Company_List(2485, "获取公司选择列表"),

    //人脸识别
    Get_Picture_Face_Feature(2502, "获取图片的人脸特征值"),
    Get_Picture_Similar(2503, "判断图片与人脸特真值的相似度"),

    //流程中表
    Get_Flow_Sheet(2504, "获取流程中表"),

    //    分单管理start
    Get_Divide_Management_List(2340, "获取分单管理表"),
    Get_Divide_Info(2592, "获取分单信息"),
    Get_Divide_Condition(2580, "获取分单依据"),

    Add_Divide_Item(2593, "添加一个分单项"),
    Delete_Divide_Item(2594, "删除一个分单项"),

    Get_Engineering_Poi(2596, "根据工程代码查询POI"),
    //    分单管理end

    //    运输相关 start
    Cancel_Pouring_Order(2598, "取消浇筑单"),
    Start_Pouring_Order(2599, "技术员开盘"),
    /**
     * Delete_Pouring_Transport_Order uses 4191, while the transport-order entries around it run
     * 2598 to 2606.
     */
    Delete_Pouring_Transport_Order(4191, "删除运输单"),

    Add_To_Product_List(2601, "添加到生产列表"),
    Get_Product_List(2600, "获取生产列表"),
    Remove_From_Product_List(2602, "从生产列表移除一个手产任务"),
    Update_Product_List_Order(2603, "修改生产列表顺序"),
    Get_Transport_Order_List(2604, "获取运输单列表"),

    Get_My_Power_Inner_Car_List(2606, "获取权限内的车辆列表"),

    Get_Engineering_LatLng_Rect(2644, "获取工程的最大经纬度"),

    //成本相关

    //    渣车运输成本核算
    Add_Road_Product_Rate_Type(2673,"添加混合料种类"),
    Get_Road_Product_Rate_List(2674,"获取混合料种类列表"),
    Get_Road_Product_Rate_Detail(2675,"获取混合料详情"),
    /**
     * Carries 2313, the same action as GetTheoryDetail in the materials section. Because it is
     * declared later, a first-match scan for 2313 returns GetTheoryDetail rather than this
     * constant.
     */
    Get_Road_Product_Rate_Project_Detail(2313,"获取混合料方案详情"),
    Get_Road_Product_Rate_Detail_List(2676,"获取混合料详情列表"),
    Get_Road_Transport_Car_Total_List(2802,"获取混合料运输车分类列表"),
    Get_Road_Transport_Car_Item_List(2803,"获取混合料一辆运输车详细列表"),
    Add_Road_Transport_Order(2691,"添加一个拌和站运输单"),

    //    运距核算
    Get_Distance_Confirm_List(2767,"获取运距核算列表"),
    Get_Distance_Confirm_Engineering_Detail(2770,"获取运距核算工程信息"),
    Get_Road_Engineering_Transport_Total_Info(2831,"获取分项工程运输总计"),
    Submit_Distance_Confirm_Register(2840,"提交申请运距核算"),
    Get_Road_Transport_Detail(2820,"运输工单详情"),
    Get_Road_Distance_Confirm_Detail(2873,"运距核算详情"),
    Get_Road_Distance_Confirm_Approval(2841,"运距核算审批"),
    Revoke_Road_Distance_Confirm(2888,"撤销运距核算申请"),

//    查询工单
    GetMyMechanicalOrderListByDate(2889,"操作手-查询任务工单列表"),

    GetMechanicalWorkOrderListForMonth(2908,"设备操作手-月工单统计"),
    GetMechanicalWorkOrderListForDay(2910,"设备操作手-天工单统计"),
    RECEIVETodaySummary(2911,"设备操作手今日统计"),
//    路面司机
    Get_Road_Driver_Task_List(2918,"获取路面司机任务"),
    Get_Road_Detail(2921,"获取路面施工详情"),

    Road_Driver_Start_Work(2884,"路面司机开始工作了"),
    Road_Driver_Stop_Work(2885,"路面司机停止工作了"),

    /**
     * 2889 also belongs to GetMyMechanicalOrderListByDate, declared earlier under the work-order
     * heading. A first-match scan for 2889 returns that constant, not this road-driver one.
     */
    Road_Driver_Task_Order_List(2889,"获取路面司机任务工单列表"),

    Get_Road_Driver_Order_Detail(2891,"路面司机任务工单详情"),

    Get_Common_Transport_Task(3486,"获取通用运输任务"),
    Report_Common_Transport_Log(3489,"上报通用运输工单记录"),
    Common_Transport_Order_List(3490,"获取运输司机通用任务工单列表"),

    /**
     * The third constant with action 1544, and with the same description as Get_SP_Task_List and
     * GET_TASK_ORDER_LIST. The slag-car entries that follow (1543 to 1579) are numerically close
     * to the excavator block, not to their neighbours here.
     */
    Get_Slag_Task_List(1544,"获取任务列表及工单列表"),
    Get_Slag_Car_Arrive_Excavation_Area(1543,"运渣车到达挖方区"),
    Get_Slag_Car_Confirm_Digger(1556,"确认挖掘机"),
    Get_Slag_Car_Go_Now(1565,"渣车立即出发和到达填方区"),
    Get_Slag_Car_Finish_Fill(1566,"运渣车完成运输工单"),
    Get_Slag_Car_My_Work(1567,"运渣车-我的工作-今日工作量"),
    Get_Slag_Car_My_Work_Statistics(1569,"运渣车-我的工作-统计"),
    Get_Slag_Car_My_Work_Month_Statistics(1573,"运渣车-按月统计运输工单"),
    Get_Slag_Car_Order_Detail(1576,"运渣车-运输工单详情"),
    Get_Slag_Car_Month_Order_Detail(1578,"运渣车我的工作-按月及线路统计"),
    /**
     * Shares 1579 with Get_DIGG_MATCH_NEW_Task_Detail from the excavator block. Being declared
     * later, it comes second in values() order for that code.
     */
    Get_Slag_Car_Task_Detail(1579,"运渣车-获取任务详情"),


//    填筑管理  start

    Get_Split_Engineering(1611,"填筑管理-分单任务"),
    Get_Add_Split_Engineering(1612,"填筑管理-新增任务安排"),
    Get_Engineering_Virtual_Floor(1614,"填筑管理-分层任务列表"),

    Get_Chuandan_Concrete_Apply_FormList(1647,"获取满足条件的串单浇筑申请单"),
    Get_Save_Chuandan_Form(1648,"保存串单信息"),
    Get_Query_Chuandan_RecordList(1649,"查询串单记录列表信息"),
    Get_Query_Chuandan_Engineering_Detail(1686,"查看分项工程计划管理详情"),

    Get_Query_Chuandan_Engineering_TaskManage_Detail(1687,"查看自定义任务详情"),

    Get_Car_Order_List_By_CarId_And_TaskOdd(1695,"单个运渣车统计"),
    Get_Car_Order_Detail_By_TaskOdd_And_OrderOdd(1696,"单个运渣车统计详情"),

    Get_WJJ_By_TaskOdd_And_OrderOdd(1701,"单个挖掘机统计"),
    Get_WJJ_Detail_By_TaskOdd_And_OrderOdd(1702,"单个挖掘机统计详情"),

    Get_Other_Device_List(1697,"单个其它设备统计"),



//    填筑管理 end

    Del_Split_Engineering(1720,"删除拆分虚拟单元"),
    Get_Virtual_Unit(1721,"查询编辑分项信息"),
    Edit_Virtual_Unit(1722,"编辑拆分的分项"),

    Get_Earthwork_Engineering_Detail(1724,"已完成土方分项详情"),

    Insert_Earthwork_Receive_Record(1749,"新增收方"),
    Get_Earthwork_Receive_RecordList(1750,"收方管理"),
    Get_Earthwork_Receive_CarList(1752,"收方管理-车辆List"),
    Edit_Car(1753,"收方管理-修改车辆"),
    Delete_Car(1754,"收方管理-删除车辆"),

    Get_Earthwork_ReceiveRecord_Today_Statistic(1755,"收方管理-今日统计"),
    Get_Debit_NEW_ADD_CAR(1758,"收方管理-新增车辆"),
    Query_Process_Info(1760,"流程引擎获取流程图"),
    Get_Role_By_Role_Org(1824,"产业工人管理-人员管理-获取工种"),
    Get_User_Info_By_AccountId(1826,"产业工人管理-人员管理-获取人员详情"),
    Get_People_List(1827,"产业工人管理-人员管理-获取人员List"),
    Recall_Process(1835,"产业工人管理-人员管理-进场撤消"),
    Update_UserInfo(1834,"产业工人管理-人员管理-编辑修改"),
    Send_Authentication(1823,"发送身份验证码"),
    Verify_Authentication_Code(1830,"验证验证码"),
    Go_Next_Process(1831,"产业工人管理-人员管理-进场流程审核"),

    Get_Current_Dept_Users(1844,"产业工人管理-人员管理-退场管理-查询人员"),

    Add_User_Exit_Info(1845,"产业工人管理-人员管理-退场管理-新增退场"),

    Get_Exit_User_Info_List(1846,"产业工人管理-人员管理-退场管理-查询退场人员List"),
    Get_Exit_User_Info_ALL_List(2194,"产业工人管理-人员管理-退场管理-获取项目部所有产业工人"),

    Get_Exit_User_Info_Single(1847,"产业工人管理-人员管理-退场管理-查询退场人员信息"),

    Go_Next_Exit_Process(1848,"产业工人管理-人员管理-退场管理-退场审核"),

    Exit_Recall_Process(1854,"产业工人管理-人员管理-退场管理-退场撤消"),


    Query_Should_Maintenance_Record_List(1842,"产业工人管理-人员管理-获取过期应录入人员证件"),

    Query_User_Certificate_ById(1851,"产业工人管理-人员管理-人员证件补录详情"),
    Maintenance_Certificate(1853,"产业工人管理-人员管理-人员证件补录发起"),

    Get_Worker_List(1856,"产业工人管理-人员管理-队长-人员统计"),

    Get_Worker_Info_Single_List(1857,"产业工人管理-人员管理-队长-人员统计单个信息"),

    Get_Inspection_NoticeInfo(1867,"产业工人管理-人员管理-人事专员-巡检明细"),

    View_Inspection_Notice_Users(1868,"产业工人管理-人员管理-技术员-巡检人员"),

    Insert_Inspection_Notice(1863,"产业工人管理-人员管理-人事专员-巡检发起"),

    Get_Inspection_UserByProCode(1860,"产业工人管理-人员管理-人事专员-获取巡检技术员"),

    /**
     * Reuses 1861 from Get_Contractor_getContractorOrgInfo in the earlier industrial-worker
     * section, so two constants with different names carry one action value.
     */
    Get_Contractor_OrgInfo(1861,"产业工人管理-人员管理-人事专员-获取分包商"),

    Get_Product_User(1862,"产业工人管理-人员管理-人事专员-获取分包商的工人"),

    Get_Inspection_NoticeList(1865,"产业工人管理-人员管理-人事专员-获取管理"),

    Inspection_User_NotRegister(1872,"产业工人管理-人员管理-技术员-新增未注册人员"),

    Update_Inspection_UserListStatus(1876,"产业工人管理-人员管理-技术员-批量更新巡检状态"),

    View_HasInspected_UserInfo(1874,"产业工人管理-人员管理-根据状态查询人员"),
    Go_Next_Inspection_NoticeProcess(1873,"产业工人管理-巡检管理-流程审核"),

    Query_UserCertificate_ByProcessOdd(1852,"产业工人管理-根据流程编号获取人员证件信息"),
    Edit_User_Exit_Info(1893,"产业工人管理-编辑提交退场申请"),
    Reset_Certificate_Manage(1895,"产业工人管理-证件管理-撤销"),

    Insert_User_Info(1825,"产业工人管理-人员管理-人员进场"),

    //   物资管理
    Material_Pan_List(2051,"物资管理-获取物资采购计划内，计划外申请列表"),
    Material_Pan_Edit(2058,"物资管理-获取物资采购计划内，计划外申请列表查看详情和编辑"),
    Material_Concrete_Pan(2211,"物资管理-获取砼采购申请列表"),

    Material_Storage_List(2093,"物资管理-物资入库列表"),
    Material_Storage_List_Edit(2095,"物资管理-物资入库列表查看详情和编辑"),
    Reset_Material_Storage_List(2094,"物资管理-物资入库撤销流程"),
    
    Cancel_Material_Process(2059,"物资管理-物资采购计划取消申请流程"),
    Query_Material_Call_RecordList(2251,"物资管理-物资调拨记录"),
    Cancel_Call_RecordList(2255,"物资管理-物资调拨流程撤销"),
    Cancel_Material_Take_Stock_RecordList(2656,"物资管理-物资盘存流程撤销"),
    Add_Concrete_Material_ReceiveMaterial(3373,"物资管理-砼物资新增收料模板"),
    Add_Concrete_Material_Send_Material(3380,"物资管理-砼发料出库"),
    
    Material_Take_Stock_RecordList(2638,"物资管理-物资盘存列表"),
    Material_Allot(2252,"物资管理-分物资调拨列表"),
    Material_Take_Stock_RecordList_Edit(2654,"物资管理-物资盘存列表查看详情和编辑"),
    
    Query_Statistic_Material_RecordList(2267,"物资管理-分包商设备统计查询tab列表"),
    Query_Statistic_MaterialPie(2283,"物资统计与查询右上角统计"),
    /**
     * An attendance operation (2104) sits inside the materials block. Get_VacateInfo_PageInfo
     * (2102), its attendance counterpart, also appears further down among the same materials
     * entries.
     */
    Delete_VacateInfo(2104,"考勤-根据请假id删除请假信息 逻辑删除"),
    Query_Statistic_MaterialPie_Next(2334,"物资统计与查询右上角统计-出库、入库、盘存"),
    Query_Call_MateBy_MaterialCode(2284,"根据物资编码查询调拨记录"),
    Get_SubContract_Team(2319,"查询分包队伍-临建类别"),

    Create_Temp_Builds(2335,"临时用砼-创建临时工程"),

    Query_ApplyFormConcrete_MarkInfo(2341,"砼生产统计-按标号查询物资清单及用砼部位"),
    Query_Statistic_Concrete(2342,"砼统计查询右上角统计"),
    Query_Concrete_MateList(2344,"砼统计查询-查询砼物资库存"),
    Query_Concrete_MateList_Next(2345,"砼统计查询-查询砼物资出入库详情"),


//    安全巡查
    Get_One_Man_One_Table(2352,"获取安全巡查发起模板"),

    Query_One_Man_One_Table(2353,"查询风险源检查表"),
    Query_One_Man_One_Table_List(2382,"安全巡查列表"),
    Cancel_Query_One_Man_One_Table_List(2383,"安全巡查列表—撤销"),
    Query_One_Man_One_Table_template(2398,"安全巡查列表—编辑获取模板"),
    Statistics_Query_One_Man_One_Table_template(2399,"安全巡查列表—统计获取模板"),
    
    Query_Tab_Whistle_List(2572,"安全巡查—最外层统计列表"),
    Query_Tab_Whistle_Account(2573,"安全巡查—二级个人统计列表"),

    Query_Tab_To_TabCode(2574,"安全巡查—根据检查表信息进检查表列表"),
    Query_Tab_ToDay_Statistics(2575,"安全巡查—右上角统计"),

    //    产业工人--班前教育
    Class_Education_Template(2492,"班前教育-获取模板接口"),
    Get_Eduction_Before_Work_History_List(2493,"班前教育-获取列表接口"),
    Get_Education_BeforeWorkEntity(2496,"班前教育-获取详情"),
    Cancel_Education_BeforeWorkEntity(2495,"班前教育-结束当前流程"),
    Class_Education_Statistics(2589,"班前教育-统计详情"),
    //    班前教育统计
    Get_Statistic_By_ProCode(2556,"班前教育-获取承包商统计信息"),
    Get_Statistic_By_Day(2557,"班前教育-获取承包商统计信息（日）"),
    Get_Contractor_List(2558,"班前教育-获取指定承包商集合信息"),
//    物资入库列表
    Query_Material_PutIn_RecordList(2505,"物资管理-收料入库记录列表"),
    Query_Concrete_Material_PutIn_RecordList(2876,"物资管理-砼收料入库记录列表"),
    Cancel_Material_PutIn_RecordList(2520,"物资管理-撤销收料入库记录"),
    Receive_Material_PutIn_RecordList(2506,"物资管理-收料入库编辑详情"),
    Concrete_Receive_Material_PutIn_RecordList(3635,"物资管理-砼收料入库编辑详情"),
    Query_Material_PutOut_RecordList(2552,"物资管理-发料出库记录列表"),
    Query_Concrete_Material_PutOut_RecordList(2875,"物资管理-发料出库记录列表"),
    Cancel_Material_PutOut_Process(2553,"物资管理-撤销发料出库流程"),
    Edit_Material_PutOut_Process(2554,"物资管理-编辑/查看详情发料出库流程"),

    //    产业工人--人脸识别
    Face_One_To_Many(2564,"班前教育-人脸匹配（一对多）"),
    Walk_Off_Face(2658, "人脸识别人员退场"),

    Patrol_Face_Recognition(2660,"巡检人脸识别"),

//人脸识别
    Safe_Education_Face_Recognition(2662,"安全教育人脸识别"),

    Query_Material_CodeType(2696,"获取物资编码类型"),


//    物资列表
    Query_Material_DataListById(2698,"物资盘存-获取当前部门的库存列表"),

    Query_Dept_Material_RecordByCode(2699,"物资盘存-获取施工队具体某种物资库存进出明细"),

    Get_Inspect_PersonnelNum(2704,"查询人员巡检人员数量"),
    
    
    
    Get_VacateInfo_PageInfo(2102,"考勤-获取当前用户请假申请list"),
    Query_Mixing_StationList(2734,"物料核算-获取（砼、水稳、泥青）拌和站/工区列表"),
    Load_Material_AccountingPage(2737,"物料核算-后场人工发起核算界面初始化"),

    Query_Dept_Account_Name_ByDeptId(2746,"物料核算-人工发起核算根据拌和站查询厂长、生产量、原料使用量数据"),
    Create_Accounting_Process(2750,"物料核算-物料核算流程发起"),
    Review_Material_Accounting(2752,"物料核算-物料核算流程审核"),
    Query_Concrete_MarkInfo(2748,"物料核算-根据标号查询生产详情"),

    Query_Concrete_Mark_MaterialInfo(2749,"物料核算-根据物料编码查询物料编码使用信息"),
    Query_Material_Accounting_ByProcessOdd(2755,"物料核算-根据流程编号获取核算详情"),

//    发料单
    Get_Material_PutOutById(2806,"查询砼发料（未处理）详情"),
    Get_Engineering_DetailInfo(2807,"查看部位核算详情"),
    Query_Engineering_DesignDetailByCode(3073,"路面施工前场核算获取分项工程设计详情"),
    Query_Stability_DesignInfo(3096,"路面前场核算分项工程单个物料详情"),
    Query_Before_Material_AccountingByProcessOdd(2813,"查询前场核算详情"),
    Query_Concrete_DetailByScpId(2814,"前场核算--查询砼标号使用详情"),
    Query_Material_DetailByMaterialCode(3085,"路面施工-前场核算--查询单个物资使用详情"),
    Query_Mixing_Station_AccountingRecordList(2735,"获取物料核算记录列表"),

    Road_Delete_Target_Mixture(2881,"路面施工-删除目标配合比"),
    Road_Add_Or_Update_TargetMix(2879,"路面施工-新增或修改目标配合比"),
    Road_Get_Target_MixDetail(2882,"路面施工-查询目标配合比详情"),
    Road_ListTarget_Mixture_List(2880,"路面施工-查询目标配合比列表"),


    //    获取版本号
    Html_GetApp_Version(2994, "查询版本号"),
    Create_ViewForm(3114, "前场核算生成预览单数据"),
    PreviewLoadBackAccounting(3475, "路面后场核算excel预览"),
    Temporary_CreateViewForm(3151, "发起后场核算查看预览表"),
    Get_Detail_ByAccountId(3188, "查看某人待领取详情"),


    //    查询导航线路信息
    Get_Navigation_LineList(3323, "查询导航格式线路集合"),

    //标准工时
    Tunnel_WorkTime_Plan_GetList(3361,"隧道核算管理-标准工时管理-查询工时方案列表"),

    Tunnel_GetEngineeringCategoryList(3358,"隧道核算管理-标准工时管理-查询工程类别集合"),
    Tunnel_GetEngineeringCategoryTypeList(3359,"隧道核算管理-标准工时管理-查询工程类型集合"),
    Tunnel_GetProcessStepList(3360,"隧道核算管理-标准工时管理-查询工序步骤集合"),
    Tunnel_AddOrUpdate(3355,"隧道核算管理-标准工时管理-新增或者修改工时方案"),

    Tunnel_GetDetail(3356,"隧道核算管理-标准工时管理-查询工时方案详情"),
    Tunnel_Delete(3357,"隧道核算管理-标准工时管理-删除标准工时"),

    Tunnel_Wall_Rock_GetBasicInfo(3353,"隧道施工管理-围岩变更-查询围岩变更基本信息"),
    Tunnel_Wall_Rock_ListEngineeringLists(3402,"隧道施工管理-围岩变更-获取当前部门的隧道分项工程列表"),
    Tunnel_Wall_Rock_List(3413,"隧道施工管理-围岩变更-围岩级别变更列表"),
    Tunnel_Wall_Rock_List_LiningTypes(3434,"隧道施工管理-围岩变更-根据围岩级别查询对应的衬砌类型"),
    Tunnel_Wall_Rock_ListMaterialInfo(3435,"隧道施工管理-围岩变更-根据衬砌类型查询对应的物料信息"),
    Tunnel_Wall_Rock_AddOrUpdateWallRockLevelChange(3436,"隧道施工管理-围岩变更-新增围岩级别变更"),
    Tunnel_Wall_Rock_QueryWallRockInfoByProcessOdd(3437,"隧道施工管理-围岩变更-查询围岩变更详情"),
    Tunnel_Review_WallRock_Level(3438,"隧道施工管理-围岩变更-围岩变更审核"),    
    Tunnel_Wall_Rock_cancelMaterialProcess(3439,"隧道施工管理-围岩变更-围岩变更流程撤销"),
    Tunnel_Effect_GetEffectRecordList(3427,"隧道施工管理-功效管理-功效管理列表"),
    Tunnel_Effect_Get_TechnicianList(3429,"隧道施工管理-功效管理-查询工区下所有技术员列表"),
    Tunnel_Cancel_Effect_TechnicianList(3410,"隧道施工管理-功效管理-撤销流程"),
    Tunnel_Cancel_Effect_AddPageInitData(3408,"隧道施工管理-功效管理-添加页初始化数据"),
    Tunnel_Effect_GetProcessDetail(3409,"隧道施工管理-功效管理-查询工序详情"),
    Tunnel_Effect_LaunchEffectRecord(3432,"隧道施工管理-功效管理-发起流程"),
    Tunnel_Effect_GetEffectRecordDetail(3433,"隧道施工管理-功效管理-查询功效记录详情"),
    Tunnel_Effect_Check(3411,"隧道施工管理-功效管理-审批"),

    Tunnel_Effect_ExportDataToPath(3450,"隧道施工管理-功效管理-查看预览"),
    /**
     * The Statistic_ entries (3328 to 3474) sit between the tunnel-effect and slag-hole groups.
     * Their codes interleave with the tunnel codes (3408 to 3450, 3526 to 3619) rather than
     * forming a separate band.
     */
    Statistic_ListProjectSeperate(3328,"刘海-分单-查询项目层级下分单列表详情"),
    Statistic_GetProjectLocationSummaryInfo(3329,"刘海-分单-查询项目层级下部位汇总信息"),
    Statistic_GetSubcontractorSeperateList(3415,"刘海-分单-查询分包商当前时间节点分单列表"),
    Statistic_GetSubcontractorLocationSummary(3424,"刘海-分单-查询分包商分单部位汇总信息"),
    Statistic_GetEngineeringMaterialSummary(3468,"刘海-分单-查询物料工程纬度项目汇总信息"),    
    Statistic_GetMaterialConsumeDetail(3474,"刘海-分单-查询物料纬度物料明细"),
    Statistic_GetEngineeringMaterialDetail(3465,"刘海-分单-查询物料分单个工程明细"),
    Tunnel_SlagHole_GetBaseInfo(3526,"隧道-洞渣加工-查询洞渣加工进出厂基本信息"),    
    Tunnel_SlagHole_GetMaterialList(3527,"隧道-洞渣加工-查询洞渣加工物料列表"),    
    Tunnel_SlagHole_GetDispatchVehicleList(3528,"隧道-洞渣加工-查询洞渣加工出厂车辆列表"),    

    Tunnel_SlagHole_SaveDispatch(3529,"隧道-洞渣加工-保存洞渣加工出厂信息"),    
    Tunnel_SlagHole_GetDispatchList(3530,"隧道-洞渣加工-查询洞渣加工出厂列表"),    
    Tunnel_SlagHole_GetDispatchDetail(3531,"隧道-洞渣加工-查询洞渣加工物料出厂详情"),    
    Tunnel_SlagHole_GetReceivingVehicleList(3532,"隧道-洞渣加工-查询洞渣加工进厂车辆列表"),    
    Tunnel_SlagHole_SaveReceiving(3533,"隧道-洞渣加工-保存洞渣加工物料进厂信息"),    
    Tunnel_SlagHole_GetReceivingList(3534,"隧道-洞渣加工-查询洞渣加工进厂物料列表"),    
    Tunnel_SlagHole_GetReceivingDetail(3535,"隧道-洞渣加工-查询洞渣加工物料进厂详情"),    
    Tunnel_SlagHole_UpdateWeighingList(3551,"隧道-洞渣加工-更新称重单数量"),    
    Tunnel_SlagHole_GetWeighingOrderDetail(3619,"隧道-洞渣加工-查看称重单据详情"),    

    Tunnel_WallRock_preview(3693, "隧道-围岩变更参数表预览"),

    /**
     * 3777 and 3781 here are numerically next to the month-plan codes 3776 to 3782, though
     * declared far from them.
     */
    Opt_Report_ConcreteEvent(3777, "操作手结束或完成运输工单"),
    Query_Concrete_MaterialType(3781, "获取物料类型"),

    Get_Message_ModuleList(3738,"消息模块列表"),
    Get_Module_ContentList(3739,"模块消息内容列表"),
    Update_ContentRead(3740,"消息全部已读"),
    Update_ContentRead_One(3846,"消息已读"),
    /**
     * The message entries run 3738 to 3740, then 3846, then 4103 for the unread index.
     * Get_H5_FileList below returns to 2995, next to Html_GetApp_Version's 2994.
     */
    Get_No_ReadIndex(4103,"未读索引"),

    Get_H5_FileList(2995,"获取文件"),
//    测量绘图

    Get_Earth_Work_Historical_Measurement(4058, "查询挖填记录历史测量数据"),
    Get_Earth_Work_RecordList(4059, "查询土石方任务列表"),
    Get_Earth_Work_Record_ById(4060, "查询土石方任务详情"),
    Get_Engineering_Coordinate_List(4061, "查询测量点数据"),
    Get_Earth_Work_Measure_Data(4062, "根据测量数据计算体积"),
    Get_Earth_Work_Submit(4063, "提交数据"),
    /**
     * The last two entries jump to 4358 and 4359 after the 4058 to 4063 measurement run.
     */
    Get_User_Last_Area_And_Time(4358, "获取用户最后位置及时间"),
    /**
     * The semicolon after this last constant ends the constant list, which Java requires before
     * the constructor and fields. A new constant goes before the semicolon, after a comma, or the
     * enum will not compile.
     */
    Get_Device_Last_Area_And_Time(4359, "获取设备最后位置及时间");

    /**
     * Runs once per constant, in declaration order, while the enum class is initialised, copying
     * its two arguments into the fields. Enum constructors are implicitly private, so no further
     * instances can be created. There are no checks: a repeated action, zero, or a null desc is
     * stored as given.
     */
    URLManager(int action, String desc) {
        this.action = action;
        this.desc = desc;
    }

    /**
     * The integer code passed to the constructor; callers read it directly. It is not unique
     * (1544, for example, appears on three constants), so comparing on action can match several
     * constants at once.
     */
    public int action;
    /**
     * The label, stored verbatim. Some values carry a leading space or a numeric prefix such as
     * "4038-" or "(3841)", and a few repeat exactly across constants. It serves as display text
     * rather than as a key.
     */
    public String desc;
}
