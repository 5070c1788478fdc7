/*
 * Hosts the form for creating a technical disclosure record at level 1, 2 or 3 and, when an id is
 * supplied, the screen for filling in or reading an existing record. For an existing record,
 * initDefaultValues requests the file list. That handler fills the file, photo and sign-in sheet
 * views and then requests the detail. showDetail locks the header fields and requests the sign-in
 * rows. Object, subtype and process selections come back through onNewIntent and are redrawn as
 * deletable rows. Save and submit upload the photos, then the sign-in sheets, and only then post
 * the record through onCheckAll.
 */
package com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.earthwork.techdisclose.FileContent;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloNewseList;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseFileContent;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewAlrSignPerson;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseObject;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseProcess;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseSubType;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseTwoObject;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewDetail;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewNoSignPerson;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewThreeObject;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.file.FileActivity;
import com.selrelin.jiading.ui.adapter.constructlog.FileAdapter;
import com.selrelin.jiading.ui.adapter.disclose.DiscloseImageAdapter;
import com.selrelin.jiading.ui.adapter.disclose.DiscloseImageListAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemTextCircleView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;
import com.selrelin.jiading.widget.view.PhotosShowView;
import com.selrelin.jiading.widget.view.PhotosView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CommonTimePicker.OnPickListener, so the one shared timePicker reports to onConfirm
 * and onCancel here. pickerType is set by whichever item opened the picker, and it tells onConfirm
 * whether the chosen value belongs to the begin item or the finish item.
 */
public class DiscloseNewAddActivity extends BaseActivity implements CommonTimePicker.OnPickListener {

    /**
     * Set to the most recently initialised instance in initData and cleared in onDestroy.
     */
    public static DiscloseNewAddActivity instance;
    /**
     * showDetail makes processLayout, subTypeLayout and contractorLayout visible together, in both
     * of its branches, for a level 3 record. The level 1 and 2 branch of showDetail does not touch
     * them.
     */
    private LinearLayout processLayout;
    /**
     * contractorsContainer, engineeringTypesContainer and processNamesContainer hold one inflated
     * row per name from the detail. showContractors and its two sibling methods empty them first,
     * and arrowIcon1 to arrowIcon3 fold them away.
     */
    private LinearLayout contractorsContainer;
    private LinearLayout subTypeLayout;
    private LinearLayout engineeringTypesContainer;
    private LinearLayout processNamesContainer;
    /**
     * signPersonsLayout is the tappable header that opens the sign-in list screen.
     * signPersonLayout further down holds the inflated rows built from the GetNoSignPerson
     * response.
     */
    private LinearLayout signPersonsLayout;
    /**
     * Holds the save and submit buttons. showDetail shows it when a record has no content yet or
     * is still unfinished, which are the same cases in which it shows the editable photo views.
     */
    private LinearLayout saveSubmitLayout;
    private TextView processText;
    private TextView itemTypeText;
    private TextView objectText;
    private TextView faceComparisonText;
    /**
     * Shows the sign-in count in parentheses. It is written by showDetail and again by the
     * GetNoSignPerson handler when isReuse is set, either as signed over total or as the signed
     * count alone.
     */
    private TextView signNumberText;
    private TextView contractorCountText;
    private TextView subTypeCountText;
    private TextView threeProcessCountText;
    /**
     * Prompt beside the content row. showDetail sets it to a prompt when the record is unfinished
     * and empties it when the record is read-only, matching whether contentLayout is enabled.
     */
    private TextView pleaseAddText;
    private ImageView arrowIcon1;
    private ImageView arrowIcon2;
    private ImageView arrowIcon3;
    private ImageView faceIcon;
    private ImageView contentIcon;
    /**
     * True while contractorsContainer is folded away. It starts false, so the first tap on
     * arrowIcon1 hides the container and swaps in the right-pointing icon.
     */
    private boolean collapsed1;
    /**
     * Same fold state for engineeringTypesContainer, toggled by arrowIcon2.
     */
    private boolean collapsed2;
    /**
     * Blocking dialog created for the photo upload step of uploadPhotos. It is dismissed when that
     * step succeeds, when an upload fails, and in onDataSuccess.
     */
    private LoadingDialog loadingDialog;
    /**
     * Server file list for an existing record, replaced by the LookDisCloseFileContent response.
     * An empty list marks a record with no submitted content. That changes which layout showDetail
     * builds and makes taps on signPersonsLayout do nothing.
     */
    private List<DiscloseFileContent> fileContents;
    /**
     * Delete icons of the object rows in disclosureObjectLayout, kept in row order. The icon at
     * index i belongs to child i of the layout and to entry i of the selected list it was drawn
     * from. removeDeptOrPersonItem and removeTwoObjectItem rely on this to remove the same index
     * from all three.
     */
    private List<ImageView> personDeleteIcons;
    /**
     * Same index pairing, for subtype rows in itemTypeLayout and entries of selectedSubTypes.
     */
    private List<ImageView> subTypeDeleteIcons;
    /**
     * Same index pairing, for process rows in processSelectLayout and entries of
     * selectedProcesses.
     */
    private List<ImageView> processDeleteIcons;
    /**
     * Departments chosen as objects of a level 3 record, null until the object picker first
     * returns. createClarification sends only their deptIds, as deptInfo. The subtype picker
     * refuses to open while this list is empty.
     */
    private List<DiscloseNewThreeObject> selectedDepts;
    /**
     * People chosen as objects of a level 1 or 2 record. createClarification sends them whole as
     * userInfo, and the confirm check requires them for those levels. After a redraw this is the
     * same list object as personObjects.
     */
    private List<DiscloseNewChooseObject.ProjectPerson> selectedPersons;
    /**
     * Second-level people returned by the object picker. showSelectedObjects copies them into
     * selectedPersons and draws them with confirmRemoveTwoObject as the delete action.
     */
    private List<DiscloseNewChooseObject.ProjectPerson> twoObjectPersons;
    /**
     * Subtypes chosen for a level 3 record. Their codes are sent as engineeringTypeCode, and the
     * process picker refuses to open while this list is empty.
     */
    private List<DiscloseNewChooseSubType> selectedSubTypes;
    /**
     * Processes chosen for a level 3 record; their codes are sent as processCode.
     */
    private List<DiscloseNewChooseProcess> selectedProcesses;
    /**
     * List entry passed in by the caller. When it is present, its id and level replace the id and
     * level extras in initDefaultValues.
     */
    private DiscloNewseList disclosureList;
    /**
     * Sent as signInPersonnel in the onCheckAll request.
     */
    private List<DiscloseNewAlrSignPerson> signInPersons;
    /**
     * Set true by the save button and false by the submit button, just before the upload chain
     * starts. onCheckAll reads it at the end of the chain to choose the status value.
     */
    private boolean saveOnly;
    /**
     * Detail of an existing record, set only after the LookDisCloseDetail response parses. While
     * it is null the face recognition text ignores taps; once it is set it is handed to the roll
     * call screen.
     */
    private DiscloseNewDetail detail;
    /**
     * Latest GetNoSignPerson result. It is kept in a field because the nested runnables that draw
     * the sign-in rows read it after the handler has returned.
     */
    private DiscloseNewNoSignPerson noSignPersonData;
    /**
     * Set from the isResuse extra in onNewIntent. When true, the sign-in list is requested again
     * and its handler also rewrites signNumberText.
     */
    private boolean isReuse;
    /**
     * Read from the noComplete extra. True means the record can still be filled in: the content
     * row opens the file picker, the photo pickers and the save and submit buttons are shown, and
     * the face text opens the roll call screen. False means read-only viewing, and the sign-in
     * list screen can be opened instead.
     */
    private boolean noComplete;
    private boolean collapsed3;
    private View signDivider;
    private View contentDivider;
    private ItemTextCircleView signPersonItem; // 签到人员项
    private ItemTextCircleView contentItem;
    private AppCompatButton cancelButton;
    private AppCompatButton confirmButton;
    private RecyclerView contentRecyclerView;
    private PhotosView photosView; // 交底照片或视频视图
    private PhotosView signBookPhotos;
    private AppCompatButton saveButton; // 保存按钮
    private AppCompatButton submitButton; // 提交按钮
    private CommonTimePicker timePicker;
    /**
     * Set to the click time whenever the picker opens. onConfirm cuts it to the minute and rejects
     * picks earlier than that.
     */
    private long pickerTime; // 时间选择器的初始时间
    /**
     * onConfirm treats 1 as the begin time and any other value, including the 0 left by onCancel,
     * as the finish time.
     */
    private int pickerType = 0; // 标记选择的是开始时间还是结束时间
    /**
     * Minute precision only. Values written to the time items get a literal :00 appended, which
     * gives the form yyyy-MM-dd HH:mm:00.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm"); // 时间格式
    /**
     * Stays 0 until a begin time is confirmed, so before that the finish time check against it
     * cannot fail.
     */
    private long startTimeMillis = 0; // 记录开始时间的毫秒数
    /**
     * Id of an existing record. Null or empty means a new record is being created, and
     * initDefaultValues tests this to choose the creation layout.
     */
    private String clarificationId;
    /**
     * Level as the string 1, 2 or 3. It is read from the extras or from disclosureList, changed by
     * the level select listeners, and used to choose the object picker and the request parameters.
     */
    private String level;
    /**
     * Shows fileList in contentRecyclerView. Its delete listener removes the same index from
     * fileList and from fileMaps.
     */
    private FileAdapter fileAdapter;
    private DiscloseImageAdapter objectAdapter;
    private DiscloseImageListAdapter processAdapter;
    /**
     * Request entries for attached files, each holding type 1, fileUrl and fileName. They stay
     * index-aligned with fileList because both lists are appended together and removed together.
     * onCheckAll appends them to the files it sends, and submit requires at least one.
     */
    private List<Map<String,Object>> fileMaps=new ArrayList<>();
    private List<FileContent> fileList;
    /**
     * Path and name of the file picked in FileActivity, set in onNewIntent. fileName is read again
     * when the Upload_File response arrives, to label the new entry.
     */
    private String filePath;
    private String fileName;
    private TitleBarView titleBar; // 标题栏
    private LineView lineDivider;
    private ItemSelectView levelItem; // 交底层级选择项
    private ItemEditorView workPlaceEditor; // 工作地点编辑器
    private ItemEditorView workNameEditor; // 工作名称编辑器
    private PhotosShowView photosShow; // 交底照片展示视图
    private PhotosShowView signBookShow; // 签到单展示相册视图
    private ItemView beginTimeItem; // 开始时间项
    private ItemView finishTimeItem; // 结束时间项
    private ItemView workerPersonItem; // 工人人员项
    private ItemView submitTimeItem; // 提交时间项
    private ItemView addressItem; // 地址项
    private ItemView contractorItem; // 承包单位项
    private ItemView subTypeItem; // 分项类型项
    private ItemView processItem; // 工序项
    private LinearLayout chooseObjectLayout; // 选择交底对象布局
    private LinearLayout disclosureObjectLayout; // 显示选择的交底对象布局
    private LinearLayout itemTypeTitleLayout; // 分项类型标题布局
    private LinearLayout itemTypeLayout; // 分项类型显示布局
    private LinearLayout processTitleLayout; // 工序标题布局
    private LinearLayout processSelectLayout; // 工序选择布局
    private LinearLayout signPersonLayout; // 应签到人员列表布局
    private LinearLayout contentLayout; // 交底内容布局
    private LinearLayout createLayout; // 创建布局
    private LinearLayout contractorLayout; // 承包商布局
    /**
     * Working copy behind selectedDepts. showSelectedObjects refills it from the picker result,
     * deduplicates it in place and makes selectedDepts point to it.
     */
    private List<DiscloseNewThreeObject> deptObjects = new ArrayList<>(); // 各个部门列表
    /**
     * Working copy behind selectedPersons, refilled and deduplicated in place the same way.
     */
    private List<DiscloseNewChooseObject.ProjectPerson> personObjects = new ArrayList<>(); // 各个人员列表
    private List<DiscloseNewChooseSubType> subTypeObjects = new ArrayList<>(); // 各个分项类型列表
    private List<DiscloseNewChooseProcess> processObjects = new ArrayList<>(); // 各个工序列表
    /**
     * Full department list from the picker, with its checked flags. Before the picker is reopened,
     * the chooseObjectLayout listener resets those flags from selectedDepts.
     */
    private List<DiscloseNewThreeObject> allDeptObjects = new ArrayList<>(); // 所有部门列表
    private List<DiscloseNewChooseSubType> allSubTypeObjects = new ArrayList<>(); // 所有分项类型列表
    private List<DiscloseNewChooseProcess> allProcessObjects = new ArrayList<>(); // 所有工序列表
    /**
     * Department and person tree for level 1, passed back to the picker as oneAlrlist.
     * removeDeptOrPersonItem unchecks entries in it when a person is deleted on this screen.
     */
    private List<DiscloseNewChooseObject> oneTwoObjects = new ArrayList<>(); // 一级和二级交底对象列表
    /**
     * Level 2 picker state. It comes back as severTwoObjectList and is passed back unchanged as
     * twoAlrlist.
     */
    private List<DiscloseNewChooseTwoObject> twoObjects = new ArrayList<>();

    // 初始化数据的方法，接收一个Bundle对象作为参数
    @Override
    public void initData(Bundle bundle) {
        // 设置当前活动实例
        instance = this;
                // 初始化存储二级交底对象人员的列表
        twoObjectPersons = new ArrayList<>();
                // 初始化存储选中人员的列表
        selectedPersons = new ArrayList<>();
                // 初始化存储人员删除图标的列表
        personDeleteIcons = new ArrayList<>();
                // 初始化存储子类型删除图标的列表
        subTypeDeleteIcons = new ArrayList<>();
                // 初始化存储流程删除图标的列表
        processDeleteIcons = new ArrayList<>();
                // 初始化存储文件内容的列表
        fileContents = new ArrayList<>();
                // 初始化存储签到人员的列表
        signInPersons = new ArrayList<>();
                // 初始化存储选中流程的列表
        selectedProcesses = new ArrayList<>();
                // 初始化存储文件的列表
        fileList = new ArrayList<>();
                // 从Intent中获取是否未完成的标志
        noComplete = getIntent().getBooleanExtra("noComplete", false);
                // 从Intent中获取交底ID
        clarificationId = getIntent().getStringExtra("id");
                // 从Intent中获取级别信息
        level = getIntent().getStringExtra("level");
                // 从Intent中获取交底列表项
        disclosureList = (DiscloNewseList) getIntent().getSerializableExtra("discloseList");
                // 初始化时间选择器
        timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE_TIME);
                // 初始化文件适配器
        fileAdapter = new FileAdapter(this);
                // 初始化适配器
        objectAdapter = new DiscloseImageAdapter(this);
        processAdapter = new DiscloseImageListAdapter(this);
    }
    // 初始化视图的方法
    @Override
    public void initView() {
        // 获取分离线和内容显示线的视图
        signDivider = findViewById(R.id.view1);
        // view1 and view2 are dividers. showDetail shows signDivider together with the photo
        // pickers, and shows contentDivider when there is no content or no type 1 file.
        contentDivider = findViewById(R.id.view2);
        // 获取箭头图标视图
        arrowIcon1 = findViewById(R.id.iv1);
        // Arrows two and three fold engineeringTypesContainer and processNamesContainer; the
        // toggles are set up in initEvent.
        arrowIcon2 = findViewById(R.id.iv2);
        arrowIcon3 = findViewById(R.id.iv3);
        // 获取保存和提交按钮的布局
        saveSubmitLayout = findViewById(R.id.ll_save_submmit);
        // 获取交底内容项视图
        contentItem = findViewById(R.id.item_disclose_content);
        // 获取交底内容图标视图
        contentIcon = findViewById(R.id.iv_content);
        // 获取提示请添加文本视图
        pleaseAddText = findViewById(R.id.tv_please_add);
        // 获取面部图标视图
        faceIcon = findViewById(R.id.iv_face);
        // 获取签字人员布局和项视图
        signPersonsLayout = findViewById(R.id.ll_s_persons);
        // 获取签字人员项视图
        signPersonItem = findViewById(R.id.item_disclose_sign_person);
        // 获取签到单展示视图
        signBookShow = findViewById(R.id.item_sign_book_show);
        // 获取照片展示视图
        photosShow = findViewById(R.id.item_photos_show);
        // 获取承包商布局
        contractorLayout = findViewById(R.id.ll_contractor);
        // 获取承包商信息展示容器
        contractorsContainer = findViewById(R.id.ll_show1);
        // 获取工程类型展示容器
        engineeringTypesContainer = findViewById(R.id.ll_show2);
        // 获取工序名称展示容器
        processNamesContainer = findViewById(R.id.ll_show3);
        // 获取流程项布局和子类型布局
        processLayout = findViewById(R.id.ll_process);
        subTypeLayout = findViewById(R.id.ll_sub_type);
        // 获取承包商、子类型和工序总数文本视图
        contractorCountText = findViewById(R.id.tv_contractor);
        // showDetail fills these with the sizes of the detail's contractor, engineering type and
        // process name lists, each followed by a unit suffix.
        subTypeCountText = findViewById(R.id.tv_sub_type);
        threeProcessCountText = findViewById(R.id.tv_three_process);
        // 获取线条视图
        lineDivider = findViewById(R.id.line2);
        // 获取创建布局
        createLayout = findViewById(R.id.ll_create);
        // 获取签字簿照片视图
        signBookPhotos = findViewById(R.id.item_sign_book);
        // 获取内容布局
        contentLayout = findViewById(R.id.ll_content);
        // 获取保存按钮
        saveButton = findViewById(R.id.btn_save);
        // 获取提交按钮
        submitButton = findViewById(R.id.btn_submit);
        // 获取承包商项视图
        contractorItem = findViewById(R.id.item_disclose_contractor);
        // 获取子类型项视图
        subTypeItem = findViewById(R.id.item_disclose_sub_type);
        // 获取流程项视图
        processItem = findViewById(R.id.item_disclose_process);
        // 获取地址项视图
        addressItem = findViewById(R.id.item_address);
        // 获取提交时间项视图
        submitTimeItem = findViewById(R.id.item_submit_time);
        // 获取工作人员项视图
        workerPersonItem = findViewById(R.id.item_worker_person);
        // 获取照片视图
        photosView = findViewById(R.id.item_photos);
        // 获取交底内容循环视图
        contentRecyclerView = findViewById(R.id.ll_disclose_content);
        // 获取签字人员布局
        signPersonLayout = findViewById(R.id.ll_sign_person);
        // 获取签字人数文本视图
        signNumberText = findViewById(R.id.tv_sign_number);
        // 获取人脸识别文本视图
        faceComparisonText = findViewById(R.id.tv_face_comparison);
        // 获取标题栏视图
        titleBar = findViewById(R.id.title_view);
        // 获取级别选择项视图
        levelItem = findViewById(R.id.item_level);
        // 获取工作名称编辑器
        workNameEditor = findViewById(R.id.item_work_name);
        // 获取开始时间项视图
        beginTimeItem = findViewById(R.id.item_begin_time);
        // 获取结束时间项视图
        finishTimeItem = findViewById(R.id.item_finish1_time);
        // 获取选择交底对象布局
        chooseObjectLayout = findViewById(R.id.ll_choose_object);
        // 获取显示交底对象布局
        disclosureObjectLayout = findViewById(R.id.ll_disclose_object);
        // 获取子类型标题布局
        itemTypeTitleLayout = findViewById(R.id.ll_item_type_t);
        // 获取子类型布局
        itemTypeLayout = findViewById(R.id.ll_item_type);
        // 获取流程标题布局
        processTitleLayout = findViewById(R.id.ll_disclose_process_t);
        // 获取流程选择布局
        processSelectLayout = findViewById(R.id.ll_disclose_process);
        // 获取流程文本视图
        processText = findViewById(R.id.tv_process);
        // 获取子类型文本视图
        itemTypeText = findViewById(R.id.tv_item_type);
        // 获取交底对象文本视图
        objectText = findViewById(R.id.tv_disclsoe_object);
        // 获取取消按钮
        cancelButton = findViewById(R.id.btn_cancel);
        // 获取确定按钮
        confirmButton = findViewById(R.id.btn_confirm);
        // 获取工作地点编辑器
        workPlaceEditor = findViewById(R.id.iev_work_place);
    }
    /**
     * Creates a new record from the form. It is called only after the confirm button's checks
     * pass. The response goes to onDataSuccess, which shows the server message and closes the
     * screen.
     */
    private void createClarification() {
        // The default loading view is dismissed by onDataSuccess, onDataFailure and
        // onRequestFinished.
        showDefaultLoading();
        List<DiscloseNewChooseSubType> subList = new ArrayList<>();
        //用于存储选中的部门ID列表
        List<String> deptList = new ArrayList<>();
        //用于存储选中的子类编码列表
        List<String> subTypeList = new ArrayList<>();
        //用于存储选中的流程编码列表
        List<String> processList = new ArrayList<>();
        // 初始化请求的参数Map
        Map<String, Object> params = new HashMap<>(10);
        // Maps the displayed level text to the level parameter by comparing it with the localized
        // strings. The level 1 string sends 1, the level 2 string sends 2, and any other text
        // falls through to 3.
        if (levelItem.getText().equals(ToolUtils.getStringRes(getBaseContext(), R.string.Level_of_disclosure))) {
            // 如果选择的是一级交底，则设置参数level为1
            params.put("level", "1");
        }else if(levelItem.getText().equals(ToolUtils.getStringRes(getBaseContext(), R.string.the_secondary_clarificaiton))){
            params.put("level", "2");
        }else {
            params.put("level", "3");
        }
        // proCode and accountId are turned into strings by concatenation with an empty string, so
        // the server receives text rather than numbers.
        params.put("proCode", "" + AppConfig.proCode);
        params.put("name", workNameEditor.getText());
        params.put("accountId", "" + UserInfo.getInstance().getAccountId());
        // The times are sent as displayed, in the yyyy-MM-dd HH:mm:00 form that onConfirm writes.
        params.put("startTime", beginTimeItem.getValue());
        params.put("endTime", finishTimeItem.getValue());
        params.put("address", workPlaceEditor.getText());
        // Each object list is put into the map only when it is non-null and non-empty. For a level
        // that does not use a list, its key is left out of the request rather than sent empty.
        if (selectedPersons != null && selectedPersons.size() > 0) {
            // 如果选中的个人列表存在，则将其添加到参数Map中
            params.put("userInfo", selectedPersons);
        }
        // Level 3 departments are reduced to their ids, while the level 1 and 2 people above are
        // sent as whole objects.
        if (selectedDepts != null && selectedDepts.size() > 0) {
            // 如果选中的部门列表存在，则将每个部门的ID添加到参数Map中
            for (DiscloseNewThreeObject threeObject : selectedDepts) {
                deptList.add(threeObject.getDeptId());
            }
            params.put("deptInfo", deptList);
        }
        if (selectedSubTypes != null && selectedSubTypes.size() > 0) {
            // 如果选中的子项列表存在，则将每个子项的类型编码添加到参数Map中
            for (DiscloseNewChooseSubType subType : selectedSubTypes) {
                // Each code is sent as a string, whatever its type in the model.
                subTypeList.add("" + subType.getEngineeringTypeCode());
            }
            params.put("engineeringTypeCode", subTypeList);
        }
        if (selectedProcesses != null && selectedProcesses.size() > 0) {
            // 如果选中的流程列表存在，则将每个流程的编码添加到参数Map中
            for (DiscloseNewChooseProcess process : selectedProcesses) {
                processList.add("" + process.getProcessCode());
            }
            params.put("processCode", processList);
        }
        // 发送请求到服务器
        sendRequest(URLManager.CreateClarification, new ValueHolder(params));

    }

    /**
     * Requests the people for the record's sign-in rows. showDetail calls it once the detail is
     * laid out, and onNewIntent calls it when isReuse is set. The reply is drawn in the
     * GetNoSignPerson branch of onDataSuccess.
     */
    private void findIndex(String id){
        Map<String, Object> params = new HashMap<>(10);
        params.put("id", id);
        // Uses the level field rather than a parameter, so it sends whatever level is current when
        // it is called.
        params.put("level", level);
        params.put("proCode", "" + AppConfig.proCode);
        sendRequest(URLManager.GetNoSignPerson, new ValueHolder(params));
    }
    /**
     * Requests the record detail. It is called from the file content handler, so showDetail runs
     * after fileContents has been replaced by the server list.
     */
    private void lookDisclosureDetail(String id, String level){
        // 创建一个包含请求参数的Map
        Map<String, Object> params = new HashMap<>(10);
        // 将id参数添加到请求参数Map中
        params.put("id", id);
        // 将level参数添加到请求参数Map中
        params.put("level", level);
        // 将当前项目代码添加到请求参数Map中，转换为字符串形式
        params.put("proCode", "" + AppConfig.proCode);
        // 请求交底详情
        sendRequest(URLManager.LookDisCloseDetail, new ValueHolder(params));

    }
    /**
     * First request for an existing record, sent from initDefaultValues. Its success handler fills
     * the file, photo and sign sheet views and then calls lookDisclosureDetail.
     */
    private void lookFileContent(String id, String level) {
        // 创建一个包含请求参数的Map
        Map<String, Object> params = new HashMap<>(10);

        // 将传入的id作为请求参数
        params.put("id", id);

        // 将传入的level作为请求参数
        params.put("level", level);

        // 将当前项目的proCode转换为字符串后作为请求参数
        params.put("proCode", "" + AppConfig.proCode);

        // 发送请求，传递LookDisCloseFileContent URL和参数对象
        sendRequest(URLManager.LookDisCloseFileContent, new ValueHolder(params));

    }

    /**
     * Builds and posts the detail submission. It is the last step of the uploadPhotos chain, so
     * both photo views report their uploaded URLs by the time it reads them.
     */
    private void onCheckAll() {
        // A fresh list on each call, separate from the fileList field, so repeated saves do not
        // pile up entries.
        List<Map<String, Object>> fileList = new ArrayList<>();
        // getUrls returns comma-joined URLs. Example: two photos u1 and u2 give two entries, each
        // with type 2 and one URL.
        String photosStr = photosView.getUrls();
        if (!TextUtils.isEmpty(photosStr)) {
            String[] photos = photosStr.split(",");
            if (photos != null && photos.length != 0) {
                for (String photo : photos) {
                    Map<String, Object> fileMap = new HashMap<>(3);
                    fileMap.put("type", "2");
                    fileMap.put("fileUrl", photo);
                    fileList.add(fileMap);
                }
            }
        }
        // Sign-in sheet URLs are added the same way, with type 3.
        String signStr = signBookPhotos.getUrls();
        if (!TextUtils.isEmpty(signStr)) {
            String[] signBook = signStr.split(",");
            if (signBook != null && signBook.length != 0) {
                for (String signUrl : signBook) {
                    Map<String, Object> fileParams = new HashMap<>(3);
                    fileParams.put("type", "3");
                    fileParams.put("fileUrl", signUrl);
                    fileList.add(fileParams);
                }
            }
        }
        // Attached files come last, already carrying type 1 and fileName. The final order is
        // photos, then sign sheets, then files.
        if (fileMaps != null && fileMaps.size() > 0) {
            fileList.addAll(fileMaps);
        }
        Map<String, Object> params = new HashMap<>(10);
        // Ties the submission to the record whose id came from the extras or from disclosureList.
        params.put("clarificationRecordId", clarificationId);
        params.put("submitAddress", workPlaceEditor.getText());
        params.put("signInPersonnel", signInPersons);
        params.put("files", fileList);
        // status "1" marks a save of an unfinished record, and "0" marks a final submission.
        // saveOnly is set by the save button and cleared by the submit button.
        if (this.saveOnly) {
            params.put("status", "1");
        } else {
            params.put("status", "0");
        }
        sendRequest(URLManager.CreateDisCloseDetail, new ValueHolder(params));
    }

    // 初始化事件监听器的方法
    @Override
    public void initEvent() {
        // 为箭头图标设置点击事件监听器
        arrowIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 根据折叠状态变量决定执行的操作
                if (!collapsed1) {
                    // Folding hides the container and swaps in the right arrow. A second tap
                    // restores the container with the down arrow.
                    collapsed1 = true;
                    contractorsContainer.setVisibility(View.GONE);
                    arrowIcon1.setImageResource(R.mipmap.icon_right);
                } else {
                    collapsed1 = false;
                    contractorsContainer.setVisibility(View.VISIBLE);
                    arrowIcon1.setImageResource(R.mipmap.icon_down_gray);
                }
            }
        });

        // 为第二个箭头图标设置点击事件监听器
        arrowIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 同样的逻辑，但是是根据collapsed2状态变量决定执行的操作
                if (!collapsed2) {
                    collapsed2 = true;
                    engineeringTypesContainer.setVisibility(View.GONE);
                    arrowIcon2.setImageResource(R.mipmap.icon_right);
                } else {
                    collapsed2 = false;
                    engineeringTypesContainer.setVisibility(View.VISIBLE);
                    arrowIcon2.setImageResource(R.mipmap.icon_down_gray);
                }
            }
        });
        // Same toggle for the process name container, tracked by collapsed3.
        arrowIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!collapsed3) {
                    collapsed3 = true;
                    processNamesContainer.setVisibility(View.GONE);
                    arrowIcon3.setImageResource(R.mipmap.icon_right);
                } else {
                    collapsed3 = false;
                    processNamesContainer.setVisibility(View.VISIBLE);
                    arrowIcon3.setImageResource(R.mipmap.icon_down_gray);
                }
            }
        });

        // Opens FileActivity with DiscloseUpload 2, but only while the record is unfinished. The
        // picked file comes back through onNewIntent with isTakeFile and is uploaded there.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未完成时才可添加交底文件
                if (noComplete) {
                    // 启动文件活动
                    Intent intent = new Intent(DiscloseNewAddActivity.this, FileActivity.class);
                    intent.putExtra("DiscloseUpload", 2);
                    startActivity(intent);
                }
            }
        });

        // 设置保存按钮
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.isRapidClick(submitButton)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.not_operate_frequently));
                    return;
                }
                // 保存，只需要走上传就行了
                saveOnly = true;
                // Saving skips the file, photo and sign sheet checks that submit applies. It runs
                // the same upload chain, and onCheckAll sends status 1 because saveOnly is set.
                uploadPhotos(photosView, 2);
            }
        });

        // 设置完成按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppConfig.isRapidClick(submitButton)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.not_operate_frequently));
                    return;
                }
                // Submit needs at least one attached file in fileMaps, one photo or video, and one
                // sign-in sheet image, checked in that order. The first missing one is reported
                // and nothing is uploaded.
                if(fileMaps==null||fileMaps.size()==0){
                    showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.disclosure_must_not_be_empty));
                    return;
                }
                if (photosView.getCnt() < 1) {
                    showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.revealing_pictures_or_videos_cannot_be_empty));
                    return;
                }

                if (signBookPhotos.getCnt() < 1) {
                    showMessage(ToolUtils.getStringRes(getBaseContext(), R.string.the_check_in_form_cannot_be_empty));
                    return;
                }
                // Cleared before the chain starts, so a submit that follows an earlier save sends
                // status 0.
                saveOnly = false;
                uploadPhotos(photosView, 2);

            }
        });

        // 设置标题
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onTextClick() {

            }

            @Override
            public void onReturnClick() {
                // Returning from the title bar closes the screen without sending any request.
                finish();
            }

            @Override
            public void onIconClick() {

            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置按钮
        confirmButton.setOnClickListener(new View.OnClickListener() {
            // Validates the creation form in a fixed order: level, name, begin time, finish time,
            // address, and then the objects the chosen level needs. The first failure shows a
            // toast and returns before createClarification is called.
            @Override
            public void onClick(View view) {
                // 判断交底层级是否未填写
                if (TextUtils.isEmpty(levelItem.getText())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_dis_level));
                    return;
                }

                // 判断交底主题是否未填写
                if (TextUtils.isEmpty(workNameEditor.getText())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_your_name));
                    return;
                }

                // 判断开始时间是否未选择
                if (TextUtils.isEmpty(beginTimeItem.getValue())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_time));
                    return;
                }

                // 判断截止时间是否未选择
                if (TextUtils.isEmpty(finishTimeItem.getValue())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_end_time));
                    return;
                }

                // 判断提交地址是否未填写
                if (TextUtils.isEmpty(workPlaceEditor.getText())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choose_dis_address));
                    return;
                }

                // 针对交底层级为一级或二级的情况，判断是否未选交底对象
                if ((levelItem.getText().equals("一级交底") || levelItem.getText().equals("二级交底"))
                        && (selectedPersons == null || selectedPersons.size() == 0)) {
                    ToastHelper.showToast("交底对象不能为空");
                    return;
                }

                // 针对交底层级为三级的情况，判断是否未选交底对象
                if (levelItem.getText().equals("三级交底")) {
                    // A level 3 record needs departments, subtypes and processes all non-empty.
                    // The level 1 and 2 check above looks at selectedPersons instead.
                    if (selectedDepts == null || selectedDepts.size() == 0) {
                        ToastHelper.showToast("交底对象不能为空");
                        return;
                    }

                    // 判断是否未选择分项类型
                    if (selectedSubTypes == null || selectedSubTypes.size() == 0) {
                        ToastHelper.showToast("分项类型不能为空");
                        return;
                    }

                    // 判断是否未选择交底工序
                    if (selectedProcesses == null || selectedProcesses.size() == 0) {
                        ToastHelper.showToast("交底工序不能为空");
                        return;
                    }
                }

                // 提交创建交底
                createClarification();
            }
        });

        // 设置开始时间
        beginTimeItem.setOnClickListener(new View.OnClickListener() {
            // The begin time can be picked only after a name has been entered. The picker opens at
            // the current time, and pickerType 1 tells onConfirm to write the begin item.
            @Override
            public void onClick(View view) {
                // 判断主题是否为空
                String title = workNameEditor.getText();
                if (TextUtils.isEmpty(title)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_your_name));
                    return;
                }

                // 设置当前时间为默认时间
                pickerType = 1; // 标记选择的是开始时间
                // pickerTime is taken at click time and becomes the lower bound that onConfirm
                // checks against.
                pickerTime = System.currentTimeMillis();
                timePicker.show();
                timePicker.setTimeMillis(pickerTime);
            }
        });

        // 设置截至时间
        finishTimeItem.setOnClickListener(view -> DiscloseNewAddActivity.this.onFinishTimeClick(view));

        // 设置时间选择器监听器
        timePicker.setListener(this);
        // Opens the object picker for the current level. Before that, it rebuilds the checked
        // flags of the full lists from what is still selected here, so objects deleted on this
        // screen show as unchecked in the picker.
        chooseObjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent service = new Intent(DiscloseNewAddActivity.this, ChooseNewDiscloseObjectActivity.class);
                service.putExtra("level", level);
                // Level 3: all department flags are cleared, then each department whose id matches
                // a checked selected one is checked again. Example: full list A, B, C with B
                // selected and checked leaves only B checked. With nothing selected, all three end
                // unchecked.
                if (level.equals("3")) {
                    if (selectedDepts != null && selectedDepts.size() > 0) {
                        for (DiscloseNewThreeObject deptObj : allDeptObjects) {
                            deptObj.setChecked(false);
                        }
                        for (DiscloseNewThreeObject selectedObj : selectedDepts) {
                            for (DiscloseNewThreeObject deptObj : allDeptObjects) {
                                if (deptObj.getDeptId().equals(selectedObj.getDeptId())) {
                                    if (selectedObj.isChecked()) {
                                        deptObj.setChecked(true);
                                    }
                                }
                            }
                        }
                    }
                    if (((selectedDepts == null) || (selectedDepts.size() == 0)) && (allDeptObjects != null) && (allDeptObjects.size() > 0)) {
                        for (DiscloseNewThreeObject deptObj : allDeptObjects) {
                            deptObj.setChecked(false);
                        }
                    }
                    service.putExtra("threeAlrlist", (Serializable) allDeptObjects);
                } else if (level.equals("1")) {
                    // Level 1: flags in the tree are cleared only when nothing is selected.
                    // Otherwise the tree goes back as it is, with removeDeptOrPersonItem having
                    // already unchecked deleted people.
                    if (((selectedPersons == null) || (selectedPersons.size() == 0)) && (oneTwoObjects != null) && (oneTwoObjects.size() > 0)) {
                        for (DiscloseNewChooseObject dep : oneTwoObjects) {
                            dep.setChecked(false);
                            for (DiscloseNewChooseObject.ProjectPerson person : dep.getPersonnelInfo()) {
                                person.setChecked(false);
                            }
                        }
                    }
                    service.putExtra("oneAlrlist", (Serializable) oneTwoObjects);
                } else if (level.equals("2")) {
                    // Level 2: the picker's own list goes back unchanged.
                    service.putExtra("twoAlrlist", (Serializable) twoObjects);
                }
                startActivity(service);
            }
        });

        // Opens the subtype picker, which needs departments to be chosen first. Checked flags on
        // the full subtype list are rebuilt from selectedSubTypes by engineeringTypeCode, the same
        // way the department flags are rebuilt.
        itemTypeTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((selectedDepts == null) || (selectedDepts.size() == 0)) {
                    ToastHelper.showToast("请选择交底对象");
                    return;
                }
                if ((selectedSubTypes != null) && (selectedSubTypes.size() > 0)) {
                    for (DiscloseNewChooseSubType subTypeObj : allSubTypeObjects) {
                        subTypeObj.setChecked(false);
                    }
                    for (DiscloseNewChooseSubType selectedObj : selectedSubTypes) {
                        for (DiscloseNewChooseSubType subObj : allSubTypeObjects) {
                            if (subObj.getEngineeringTypeCode().equals(selectedObj.getEngineeringTypeCode())) {
                                if (selectedObj.isChecked()) {
                                    subObj.setChecked(true);
                                }
                            }
                        }
                    }
                }
                if (((selectedSubTypes == null) || (selectedSubTypes.size() == 0)) && (allSubTypeObjects != null) && (allSubTypeObjects.size() > 0)) {
                    for (DiscloseNewChooseSubType subObj : allSubTypeObjects) {
                        subObj.setChecked(false);
                    }
                }
                //分项类型
                Intent service = new Intent(DiscloseNewAddActivity.this, DiscloseNewAddSubTypeActivity.class);
                // The chosen departments go along under deptIds.
                service.putExtra("deptIds", (Serializable) selectedDepts);
                service.putExtra("subTypelist", (Serializable) allSubTypeObjects);
                startActivity(service);
            }
        });


        // Opens the process picker, which needs subtypes first. Flags are rebuilt from
        // selectedProcesses by processCode, and the chosen subtypes go along as
        // engineeringTypeCode.
        processTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((selectedSubTypes == null) || (selectedSubTypes.size() == 0)) {
                    ToastHelper.showToast("请选择分项类型");
                    return;
                }
                if ((selectedProcesses != null) && (selectedProcesses.size() > 0)) {
                    for (DiscloseNewChooseProcess process : allProcessObjects) {
                        process.setChecked(false);
                    }
                    for (DiscloseNewChooseProcess selectedObj : selectedProcesses) {
                        for (DiscloseNewChooseProcess process : allProcessObjects) {
                            if (process.getProcessCode().equals(selectedObj.getProcessCode())) {
                                if (selectedObj.isChecked()) {
                                    process.setChecked(true);
                                }
                            }
                        }
                    }
                }
                if (((selectedProcesses == null) || (selectedProcesses.size() == 0)) && (allProcessObjects != null) && (allProcessObjects.size() > 0)) {
                    for (DiscloseNewChooseProcess process : allProcessObjects) {
                        process.setChecked(false);
                    }
                }
                //交底工序
                Intent service = new Intent(DiscloseNewAddActivity.this, DiscloseNewAddProcessActivity.class);
                service.putExtra("engineeringTypeCode", (Serializable) selectedSubTypes);
                service.putExtra("processList", (Serializable) allProcessObjects);
                startActivity(service);
            }
        });

        // Opens the roll call screen for an unfinished record once its detail has loaded. Before
        // that, or for a read-only record, taps do nothing.
        faceComparisonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail == null) {
                    return;
                }
                if (noComplete) {
                    // 人脸识别
                    Intent service = new Intent(DiscloseNewAddActivity.this, DiscloseNewRollCallActivity.class);
                    service.putExtra("id", clarificationId);
                    service.putExtra("discloseGetNewDetail", detail);
                    service.putExtra("level", level);
                    startActivity(service);
                }
            }
        });

        // Opens the sign-in list screen, but only for a read-only record that has server content.
        signPersonsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileContents == null || fileContents.size() <= 0) {
                    return;
                }
                if (!noComplete) {
                    // 签到人员
                    Intent service = new Intent(DiscloseNewAddActivity.this, ShowNewDiscloseSignPersonActivity.class);
                    service.putExtra("id", clarificationId);
                    service.putExtra("level", level);
                    startActivity(service);
                }
            }
        });

        // Removes one attached file. The same index is taken out of fileList and fileMaps, which
        // keeps them aligned, and the adapter is rebound with false as its flag before it
        // refreshes.
        fileAdapter.setOnDeleteListener(new FileAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                fileList.remove(position);
                fileMaps.remove(position);
                fileAdapter.setFiles(fileList, false);
                fileAdapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Works like the begin item, but requires a begin time first and sets pickerType 2 so that
     * onConfirm writes the finish item.
     */
    private void onFinishTimeClick(View view) {
        // 判断开始时间是否未选择
        if (TextUtils.isEmpty(beginTimeItem.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_time));
            return;
        }

        // 设置当前时间为默认时间
        pickerType = 2; // 标记选择的是结束时间
        pickerTime = System.currentTimeMillis();
        timePicker.show();
        timePicker.setTimeMillis(pickerTime);
    }

    // 处理活动结果的方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 10 and 122 are the ones given to photosView and signBookPhotos by
        // initWithActivity in initDefaultValues, so each picker result lands in the view that
        // started it. Results without RESULT_OK are ignored.
        super.onActivityResult(requestCode, resultCode, data); // 调用父类的onActivityResult方法

        // 确保结果代码为RESULT_OK，即操作成功
        if (resultCode == RESULT_OK) {
            // 交底照片或视频的选择结果
            if (requestCode == 10) {
                // 从结果中获取选中的媒体列表
                List<LocalMedia> selectList = PictureSelector.obtainResult(data);

                // 将媒体列表添加到照片视图中
                photosView.addMedia(selectList);
            }
            // 签到单图片的选择结果
            else if (requestCode == 122) {
                // 从结果中获取选中的媒体列表
                List<LocalMedia> selectList = PictureSelector.obtainResult(data);

                // 将媒体列表添加到签到单照片视图中
                signBookPhotos.addMedia(selectList);
            }
        }
    }

    // 当HTTP请求成功完成时触发的方法
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // One handler serves every request this screen sends. The branch is chosen by comparing
        // the request's action with each URLManager entry.
        super.onDataSuccess(httpUtils, result);

        // 停止默认的加载动画
        dismissLoading();

        // 如果存在上传加载对话框，取消显示
        if (loadingDialog != null) {
            // loadingDialog comes from the upload chain and is dismissed on any success here as
            // well.
            loadingDialog.dismiss();
        }

        // 检查HTTP请求的操作类型
        if (httpUtils.getAction() == URLManager.CreateClarification.action ||
                httpUtils.getAction() == URLManager.CreateDisCloseDetail.action) {
            // 显示服务器返回的消息
            ToastHelper.showToast(result.getMsg());
            // 结束当前活动（Activity）
            finish();
        } else if (httpUtils.getAction() == URLManager.GetNoSignPerson.action) {
            // 解析出无签到人员对象
            noSignPersonData = (DiscloseNewNoSignPerson) JsonFormat.decodeData(result.getData(), DiscloseNewNoSignPerson.class);
            // A reply that fails to parse stops here with a format error message and leaves the
            // existing sign-in rows in place.
            if (noSignPersonData == null) {
                // 显示解析错误信息
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            // 在UI线程中进行UI更新
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This handler rewrites the count only when the screen was reopened with
                    // isResuse. Levels 1 and 2 without server content show signed over total;
                    // otherwise the signed count is shown alone. Example: signInNum 3, totalNum 10
                    // and no content give an opening parenthesis, 3/10, the person unit and a
                    // closing parenthesis.
                    if (isReuse) {
                        // 根据不同情况设置签到人数文本
                        if (level.equals("1") || level.equals("2")) {
                            if (fileContents == null || fileContents.size() <= 0) {
                                // 设置签到人数文本
                                signNumberText.setText("(" +
                                        noSignPersonData.getSignInNum() + "/" +
                                        noSignPersonData.getTotalNum() +
                                        ToolUtils.getStringRes(DiscloseNewAddActivity.this, R.string.person) + ")");
                            } else {
                                // 设置签到人数文本
                                signNumberText.setText("(" +
                                        noSignPersonData.getSignInNum() +
                                        ToolUtils.getStringRes(DiscloseNewAddActivity.this, R.string.person) + ")");
                            }
                        } else {
                            // 设置签到人数文本
                            signNumberText.setText("(" +
                                    noSignPersonData.getSignInNum() +
                                    ToolUtils.getStringRes(DiscloseNewAddActivity.this, R.string.person) + ")");
                        }
                    }
                    // 移除所有已有的签到人员视图
                    signPersonLayout.removeAllViews();

                    // 继续在UI线程中进行操作
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The rows were already cleared above, so a null list leaves the
                            // sign-in layout empty.
                            List<DiscloseNewNoSignPerson.ProjectPerson> data = noSignPersonData.getInfo();
                            if (data == null) {
                                return;
                            }
                            for (int i = 0; i < data.size(); i++) {
                                DiscloseNewNoSignPerson.ProjectPerson person = data.get(i);
                                // 加载签到人员视图
                                View view = View.inflate(DiscloseNewAddActivity.this, R.layout.adapter_disclose_rollcall_item, null);
                                ImageView imgLeft = view.findViewById(R.id.img_left);
                                ImageView imgRight = view.findViewById(R.id.img_right);
                                AppCompatTextView tvName = view.findViewById(R.id.tv_name);
                                AppCompatTextView tvPost = view.findViewById(R.id.tv_post);
                                AppCompatTextView tvTime = view.findViewById(R.id.tv_time);
                                AppCompatTextView tvLocation = view.findViewById(R.id.tv_location);
                                // 设置头像
                                GlideImageLoader.getInstance(DiscloseNewAddActivity.this).loadDefault(imgLeft, person.getHeadImg());
                                // The left image always gets headImg through the loader. The right
                                // image is shown only when headUrl is non-empty; otherwise it
                                // keeps its layout visibility.
                                if (!TextUtils.isEmpty(person.getHeadUrl())) {
                                    // 显示右侧头像
                                    imgRight.setVisibility(View.VISIBLE);
                                    GlideImageLoader.getInstance(DiscloseNewAddActivity.this).loadDefault(imgRight, person.getHeadUrl());
                                }

                                tvName.setText(person.getRealName());
                                // The role is shown in parentheses after the name, and the sign-in
                                // time and address fill the remaining fields.
                                tvPost.setText("(" + person.getRoleName() + ")");
                                tvTime.setText(person.getSignInTime());
                                tvLocation.setText(person.getSignInAddress());
                                // 将视图添加到签到人员布局中
                                signPersonLayout.addView(view);
                            }
                        }
                    });
                }
            });
        } else if (httpUtils.getAction() == URLManager.LookDisCloseDetail.action) {
            // 解析交底详情
            DiscloseNewDetail detail1 = (DiscloseNewDetail) JsonFormat.decodeData(result.getData(), DiscloseNewDetail.class);
            // On a parse failure the previous detail is kept and showDetail does not run.
            if (detail1 == null) {
                // 显示解析错误信息
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            detail = detail1;
            showDetail(detail, fileContents);
        } else if (httpUtils.getAction() == URLManager.LookDisCloseFileContent.action) {
            // The record's files arrive as one list that the type field sorts: 1 is an attached
            // document, 2 a photo or video, and 3 a sign-in sheet image.
            List<DiscloseFileContent> fileContent = JsonFormat.decodeArrayData(result.getData(), DiscloseFileContent.class);
            if (fileContent == null) {
                // 显示解析错误信息
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Stored before the loop, so showDetail, called later from the detail reply, sees this
            // list.
            fileContents = fileContent;
            if (fileContent!=null&&fileContent.size()>0){
                List<String> imageList1 = new ArrayList<>();
                List<String> imageList2 = new ArrayList<>();
                for (DiscloseFileContent content : fileContent) {
                    // Type 1 entries go into both fileMaps and fileList. They are shown on screen
                    // and also sent again by onCheckAll on the next save or submit.
                    if (content.getType().equals("1")) {
                        Map<String, Object> fileMap1 = new HashMap<>(10);
                        fileMap1.put("type", "1");
                        fileMap1.put("fileUrl", content.getFileUrl());
                        fileMap1.put("fileName", content.getFileName());
                        fileMaps.add(fileMap1);
                        FileContent fileContent1 = new FileContent();
                        fileContent1.setFileName(content.getFileName());
                        fileContent1.setFilePath(content.getFileUrl());
                        fileList.add(fileContent1);
                        // The adapter flag follows noComplete: false for an unfinished record,
                        // true for a read-only one.
                        if (noComplete) {
                            fileAdapter.setFiles(fileList, false);
                        } else {
                            fileAdapter.setFiles(fileList, true);
                        }
                    } else if (content.getType().equals("2")) {
                        // Photos go into both the editable photosView and the read-only photosShow
                        // list; showDetail decides which of the two is visible.
                        photosView.addUrlPhoto(content.getFileUrl());
                        imageList1.add(content.getFileUrl());
                    } else if (content.getType().equals("3")) {
                        signBookPhotos.addUrlPhoto(content.getFileUrl());
                        imageList2.add(content.getFileUrl());
                    }
                }
                // Each show view gets its list only when at least one URL of that type arrived.
                if (imageList1.size() > 0) {
                    photosShow.setPhotos(imageList1);
                }
                if (imageList2.size() > 0) {
                    signBookShow.setPhotos(imageList2);
                }
            }
            // The detail is requested only after this list has been stored. An earlier parse
            // failure returns above, and then no detail is requested.
            lookDisclosureDetail(clarificationId, level);
        }else if(httpUtils.getAction()==URLManager.Upload_File.action){
            // Reply to uploadFile; the new entry uses the fileName saved in onNewIntent.
            UploadFileResult uploadFileResult = (UploadFileResult) JsonFormat.decodeData(result.getData(), UploadFileResult.class);
            if (uploadFileResult == null) {
                // 显示解析错误信息
                showMessage(ToolUtils.getStringRes(getBaseContext(),R.string.upload_photo_error));
                dismissLoading();
                return;
            }
            Map<String, Object> fileMap1 = new HashMap<>(10);
            fileMap1.put("type", "1");
            // The request entry in fileMaps stores the upload's local URL, while the displayed
            // FileContent uses its network URL as the path.
            fileMap1.put("fileUrl", uploadFileResult.getLocalUrl());
            fileMap1.put("fileName", fileName);
            fileMaps.add(fileMap1);
            FileContent fileContent1 = new FileContent();
            fileContent1.setFileName(fileName);
            fileContent1.setFilePath(uploadFileResult.getNetworkUrl());
            fileList.add(fileContent1);
            if (noComplete) {
                fileAdapter.setFiles(fileList, false);
            } else {
                fileAdapter.setFiles(fileList, true);
            }
        }
    }

    /**
     * Lays out an existing record from its detail and the server file list. The detail level picks
     * the branch. Within a branch, an empty content list gives the fill-in layout with the
     * required label, and a non-empty one shows the submitted data, editable or read-only
     * according to noComplete. Each branch then locks the header fields, writes their values and
     * calls findIndex to load the sign-in rows.
     */
    private void showDetail(DiscloseNewDetail disclosureDetail, List<DiscloseFileContent> contents) {
        // 如果交底层级为三级
        if (disclosureDetail.getLevel().equals("3")) {
            // 检查是否有交底内容
            if (contents == null || contents.size() == 0) {
                // No content yet, so every input section is shown and the record can be completed.
                contentDivider.setVisibility(View.VISIBLE);
                // 设置交底内容文本
                contentItem.setLeftText(ToolUtils.getStringRes(this, R.string.activity_contents_of_disclosure__required_));
                signPersonsLayout.setVisibility(View.VISIBLE);
                signPersonLayout.setVisibility(View.VISIBLE);
                photosView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                contentRecyclerView.setVisibility(View.VISIBLE);
                signBookPhotos.setVisibility(View.VISIBLE);
                signDivider.setVisibility(View.VISIBLE);
                saveSubmitLayout.setVisibility(View.VISIBLE);
                contractorLayout.setVisibility(View.VISIBLE);
                processLayout.setVisibility(View.VISIBLE);
                subTypeLayout.setVisibility(View.VISIBLE);
                // 设置承包商、子类型和工序数量文本
                contractorCountText.setText(disclosureDetail.getContractor().size() + "家");
                subTypeCountText.setText(disclosureDetail.getEngineeringType().size() + "个");
                threeProcessCountText.setText(disclosureDetail.getProcessName().size() + "个");
                showContractors(disclosureDetail.getContractor());
                showEngineeringTypes(disclosureDetail.getEngineeringType());
                showProcessNames(disclosureDetail.getProcessName());
                // 设置签到人数文本
                signNumberText.setText("(" +
                        disclosureDetail.getSignInNum() +
                        ToolUtils.getStringRes(this, R.string.person) + ")");

            } else {
                // The content divider appears only when no type 1 file was loaded.
                if (fileList == null || fileList.size() == 0) {
                    contentDivider.setVisibility(View.VISIBLE);
                }
                // 设置签到人数文本
                signNumberText.setText("(" +
                        disclosureDetail.getSignInNum() +
                        ToolUtils.getStringRes(this, R.string.person) + ")");
                // 设置交底内容文本
                contentItem.setLeftText(ToolUtils.getStringRes(this, R.string.activity_contents_of_disclosure));
                // Disabling these items and hiding their icons turns them into display-only rows
                // for the submitter, address and submit time.
                workerPersonItem.setVisibility(View.VISIBLE);
                workerPersonItem.setIconShow(false);
                workerPersonItem.setEnabled(false);
                addressItem.setVisibility(View.VISIBLE);
                addressItem.setIconShow(false);
                addressItem.setEnabled(false);
                submitTimeItem.setEnabled(false);
                addressItem.setValue(disclosureDetail.getSubmitAddress());
                workerPersonItem.setValue(disclosureDetail.getRealName());
                // An unfinished record gets the editable photo views, save and submit, and the
                // face recognition action. Otherwise the read-only photo lists are shown, the
                // prompts are blanked, and the content row is disabled so that FileActivity cannot
                // be opened.
                if (noComplete) {
                    photosView.setVisibility(View.VISIBLE);
                    signBookPhotos.setVisibility(View.VISIBLE);
                    signDivider.setVisibility(View.VISIBLE);
                    saveSubmitLayout.setVisibility(View.VISIBLE);
                    faceComparisonText.setText("人脸识别");
                    titleBar.setLabel("新增技术交底");
                    pleaseAddText.setText("请添加");
                    contentLayout.setEnabled(true);
                } else {
                    photosShow.setVisibility(View.VISIBLE);
                    signBookShow.setVisibility(View.VISIBLE);
                    titleBar.setLabel("查看技术交底详情");
                    faceComparisonText.setText("");
                    pleaseAddText.setText("");
                    contentLayout.setEnabled(false);
                }
                contentLayout.setVisibility(View.VISIBLE);
                contentRecyclerView.setVisibility(View.VISIBLE);
                // 显示签到人员视图
                signPersonsLayout.setVisibility(View.VISIBLE);

                // 设置提交时间视图可见
                submitTimeItem.setVisibility(View.VISIBLE);

                // 设置承包商布局为可见状态
                contractorLayout.setVisibility(View.VISIBLE);
                processLayout.setVisibility(View.VISIBLE); // 设置工序布局为可见状态
                subTypeLayout.setVisibility(View.VISIBLE); // 设置子类型布局为可见状态

                // 设置承包商计数文本
                contractorCountText.setText(disclosureDetail.getContractor().size() + "家");

                // 设置子类型计数文本
                subTypeCountText.setText(disclosureDetail.getEngineeringType().size() + "个");

                // 设置三级工序计数文本
                threeProcessCountText.setText(disclosureDetail.getProcessName().size() + "个");

                // 显示承包商信息
                showContractors(disclosureDetail.getContractor());

                // 显示工程类型信息
                showEngineeringTypes(disclosureDetail.getEngineeringType());

                // 显示工序名称信息
                showProcessNames(disclosureDetail.getProcessName());

            }
            // The sign-in rows are requested after the layout is set, using clarificationId and
            // the current level field.
            findIndex(clarificationId);
            levelItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.level_3_clarificaiton));
            levelItem.setIcon_show(false);
            levelItem.setEnabled(false);
            workPlaceEditor.setEnabled(false);
            workPlaceEditor.setIconShow(false);
            contractorItem.setEnabled(false);
            contractorItem.setIconShow(false);
            // Each single-value item shows the first name of its list; the full lists are in the
            // containers filled above.
            contractorItem.setValue(disclosureDetail.getContractor().get(0));
            subTypeItem.setEnabled(false);
            subTypeItem.setIconShow(false);
            subTypeItem.setValue(disclosureDetail.getEngineeringType().get(0));
            processItem.setEnabled(false);
            processItem.setIconShow(false);
            processItem.setValue(disclosureDetail.getProcessName().get(0));
            workNameEditor.setEnabled(false);
            workNameEditor.setIconShow(false);
            workNameEditor.setValue(disclosureDetail.getName());
            workerPersonItem.setIconShow(false);
            workerPersonItem.setValue(disclosureDetail.getRealName());
            beginTimeItem.setIconShow(false);
            beginTimeItem.setEnabled(false);
            beginTimeItem.setValue(disclosureDetail.getStartTime());
            finishTimeItem.setIconShow(false);
            finishTimeItem.setEnabled(false);
            finishTimeItem.setValue(disclosureDetail.getEndTime());
            workPlaceEditor.setValue(disclosureDetail.getAddress());
            submitTimeItem.setValue(disclosureDetail.getAddTime());
            addressItem.setValue(disclosureDetail.getSubmitAddress());
        } else if (disclosureDetail.getLevel().equals("2") || disclosureDetail.getLevel().equals("1")) {
            // Levels 1 and 2 follow the same pattern without the contractor, subtype and process
            // sections. With no content, the count reads signed over total.
            if (contents == null || contents.size() <= 0) {
                contentDivider.setVisibility(View.VISIBLE);
                signNumberText.setText("(" +
                        disclosureDetail.getSignInNum() + "/" +
                        disclosureDetail.getTotalNum() +
                        ToolUtils.getStringRes(this, R.string.person) + ")");
                // 设置交底内容文本
                contentItem.setLeftText(ToolUtils.getStringRes(this, R.string.activity_contents_of_disclosure__required_));
                signPersonsLayout.setVisibility(View.VISIBLE);
                signPersonLayout.setVisibility(View.VISIBLE);
                photosView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                contentRecyclerView.setVisibility(View.VISIBLE);
                signBookPhotos.setVisibility(View.VISIBLE);
                signDivider.setVisibility(View.VISIBLE);
                saveSubmitLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.VISIBLE);
                contentRecyclerView.setVisibility(View.VISIBLE);
            } else {
                if (fileList == null || fileList.size() == 0) {
                    contentDivider.setVisibility(View.VISIBLE);
                }
                signNumberText.setText("(" +
                        disclosureDetail.getSignInNum() +
                        ToolUtils.getStringRes(this, R.string.person) + ")");
                // 设置交底内容文本
                contentItem.setLeftText(ToolUtils.getStringRes(this, R.string.activity_contents_of_disclosure));
                // With content present, the count shows signed people only, and the submitter,
                // address and submit time are shown read-only.
                workerPersonItem.setVisibility(View.VISIBLE);
                workerPersonItem.setIconShow(false);
                workerPersonItem.setEnabled(false);
                addressItem.setVisibility(View.VISIBLE);
                addressItem.setIconShow(false);
                addressItem.setEnabled(false);
                submitTimeItem.setVisibility(View.VISIBLE);
                submitTimeItem.setEnabled(false);
                submitTimeItem.setIconShow(false);
                // 显示签到人员视图
                signPersonsLayout.setVisibility(View.VISIBLE);
                addressItem.setValue(disclosureDetail.getSubmitAddress());
                workerPersonItem.setValue(disclosureDetail.getRealName());
                submitTimeItem.setValue(disclosureDetail.getAddTime());
                if (noComplete) {
                    photosView.setVisibility(View.VISIBLE);
                    signBookPhotos.setVisibility(View.VISIBLE);
                    signDivider.setVisibility(View.VISIBLE);
                    saveSubmitLayout.setVisibility(View.VISIBLE);
                    faceComparisonText.setText("人脸识别");
                    titleBar.setLabel("新增技术交底");
                    pleaseAddText.setText("请添加");
                    contentLayout.setEnabled(true);
                } else {
                    photosShow.setVisibility(View.VISIBLE);
                    signBookShow.setVisibility(View.VISIBLE);
                    faceComparisonText.setText("");
                    titleBar.setLabel("查看技术交底详情");
                    pleaseAddText.setText("");
                    contentLayout.setEnabled(false);
                }
                contentLayout.setVisibility(View.VISIBLE);
                contentRecyclerView.setVisibility(View.VISIBLE);
            }

            findIndex(clarificationId);
            // The level item gets the localized level 1 or level 2 string and, like the other
            // header fields, is locked.
            if (disclosureDetail.getLevel().equals("1")) {
                levelItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.Level_of_disclosure));
            } else {
                levelItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.the_secondary_clarificaiton));
            }
            levelItem.setIcon_show(false);
            levelItem.setEnabled(false);
            workPlaceEditor.setEnabled(false);
            workPlaceEditor.setIconShow(false);
            workNameEditor.setEnabled(false);
            workNameEditor.setIconShow(false);
            workNameEditor.setValue(disclosureDetail.getName());
            workerPersonItem.setIconShow(false);
            workerPersonItem.setValue(disclosureDetail.getRealName());
            beginTimeItem.setIconShow(false);
            beginTimeItem.setEnabled(false);
            beginTimeItem.setValue(disclosureDetail.getStartTime());
            finishTimeItem.setIconShow(false);
            finishTimeItem.setEnabled(false);
            finishTimeItem.setValue(disclosureDetail.getEndTime());
            workPlaceEditor.setValue(disclosureDetail.getAddress());
            submitTimeItem.setValue(disclosureDetail.getAddTime());
            addressItem.setValue(disclosureDetail.getSubmitAddress());
        }
    }

    // 当HTTP请求失败时触发的方法
    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // Dismisses only the default loading view and shows the server message; no field or
        // selection is changed.
        super.onDataFailure(httpUtils, result);

        // 停止默认的加载动画
        dismissLoading();

        // 显示服务器返回的错误消息
        ToastHelper.showToast(result.getMsg());
    }



    // 初始化默认值的方法
    @Override
    protected void initDefaultValues() {
        // disclosureList takes precedence over the id and level extras. Either way,
        // lookFileContent starts the load chain for an existing record.
        if (disclosureList != null) {
            clarificationId = disclosureList.getId();
            level = disclosureList.getLevel();
            lookFileContent(clarificationId, level);
        } else {
            // With no id, nothing is requested and the screen stays in creation mode.
            if (clarificationId != null && !"".equals(clarificationId)) {
                lookFileContent(clarificationId, level);
            }
        }

        // Creation mode is set up only when there is no id. The level decides the starting text,
        // the options offered and the listener. A level 1 start may switch to any level, a level 2
        // start to 2 or 3, and a level 3 start offers only 3.
        if (!TextUtils.isEmpty(level)) {
            if (level.equals("1") && TextUtils.isEmpty(clarificationId)) {
                chooseObjectLayout.setVisibility(View.VISIBLE);
                disclosureObjectLayout.setVisibility(View.VISIBLE);
                createLayout.setVisibility(View.VISIBLE);
                levelItem.setValue("一级交底");
                levelItem.setList(new String[]{
                        ToolUtils.getStringRes(getBaseContext(), R.string.Level_of_disclosure),
                        ToolUtils.getStringRes(getBaseContext(), R.string.the_secondary_clarificaiton),
                        ToolUtils.getStringRes(getBaseContext(), R.string.level_3_clarificaiton)});
                // The listeners update level and clear the selections that do not fit the new
                // level.
                levelItem.setOnSelectFinishListener(this::onLevel1Selected);
            } else if (level.equals("2") && TextUtils.isEmpty(clarificationId)) {
                chooseObjectLayout.setVisibility(View.VISIBLE);
                disclosureObjectLayout.setVisibility(View.VISIBLE);
                createLayout.setVisibility(View.VISIBLE);
                levelItem.setValue("二级交底");
                levelItem.setList(new String[]{ ToolUtils.getStringRes(getBaseContext(), R.string.the_secondary_clarificaiton),
                        ToolUtils.getStringRes(getBaseContext(), R.string.level_3_clarificaiton)});
                levelItem.setOnSelectFinishListener(this::onLevel2Selected);
            } else if (level.equals("3") && TextUtils.isEmpty(clarificationId)) {
                chooseObjectLayout.setVisibility(View.VISIBLE);
                disclosureObjectLayout.setVisibility(View.VISIBLE);
                // Level 3 also shows the subtype and process sections, which the level 1 and level
                // 2 starts leave untouched.
                itemTypeTitleLayout.setVisibility(View.VISIBLE);
                itemTypeLayout.setVisibility(View.VISIBLE);
                processTitleLayout.setVisibility(View.VISIBLE);
                processSelectLayout.setVisibility(View.VISIBLE);
                createLayout.setVisibility(View.VISIBLE);
                levelItem.setValue("三级交底");
                levelItem.setList(new String[]{
                        ToolUtils.getStringRes(getBaseContext(), R.string.level_3_clarificaiton)});
                levelItem.setOnSelectFinishListener(this::onLevel3Selected);
            }
        }

        // Request code 10 must match the check in onActivityResult. This view accepts one to nine
        // items, and video is allowed.
        photosView.initWithActivity(DiscloseNewAddActivity.this, 10);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        photosView.setLayoutParams(layoutParams1);
        photosView.setTipText(ToolUtils.getStringRes(getBaseContext(), R.string.minimum_1_maximum_9));
        photosView.setMin(1);
        photosView.setMax(9);
        photosView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.turn_in_a_photo_or_video));
        photosView.setLabelColor(-11908534);
        photosView.setTipColor(-5129776);
        photosView.setVideoEnable(true);
        photosView.setDivideLineShow(true);

        // Request code 122 is for sign sheets, also one to nine items, with video disabled.
        signBookPhotos.initWithActivity(DiscloseNewAddActivity.this, 122);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        signBookPhotos.setLayoutParams(layoutParams2);
        signBookPhotos.setTipText(ToolUtils.getStringRes(getBaseContext(), R.string.activity_must_fill_in));
        signBookPhotos.setMin(1);
        signBookPhotos.setMax(9);
        signBookPhotos.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.turn_in_a_sign_in_form));
        signBookPhotos.setLabelColor(-11908534);
        signBookPhotos.setTipColor(-5129776);
        signBookPhotos.setVideoEnable(false);
        signBookPhotos.setDivideLineShow(true);

        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Puts an 8 dp gap between file rows, drawn in the background color.
        DividerItemDecoration divider = new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color));
        contentRecyclerView.addItemDecoration(divider);
        contentRecyclerView.setAdapter(fileAdapter);

        photosShow.setLabel(ToolUtils.getStringRes(this, R.string.disclose_img));
        photosShow.setDivideLineShow(true);
        photosShow.setDivideLineLeftMargin(0);
        signBookShow.setLabel(ToolUtils.getStringRes(this, R.string.disclose_sign_img));
        signBookShow.setDivideLineShow(true);
        signBookShow.setDivideLineLeftMargin(0);

        signPersonItem.setLeftText(ToolUtils.getStringRes(this, R.string.sign_person));
        // The name field is limited to 30 characters.
        workNameEditor.setTxtInputLength(30);
    }
    /**
     * Handles a level change made from a level 1 start. The decision uses the displayed text after
     * the change, not the option index. Switching to level 1 or 2 hides the subtype and process
     * sections and drops the department, subtype and process selections along with their rows.
     * Switching to level 3 shows those sections and drops the chosen people.
     */
    private void onLevel1Selected(long option) {
        if (levelItem.getText().equals("一级交底")) {
            itemTypeTitleLayout.setVisibility(View.GONE);
            itemTypeLayout.setVisibility(View.GONE);
            processTitleLayout.setVisibility(View.GONE);
            processSelectLayout.setVisibility(View.GONE);
            // level is updated so that the object picker opened next matches the new level.
            level = "1";
            // Each list is cleared only when non-empty. The full lists are cleared too, so the
            // pickers start without old flags.
            if ((selectedDepts != null) && (selectedDepts.size() > 0)) {
                selectedDepts.clear();
                disclosureObjectLayout.removeAllViews();
            }
            if ((allDeptObjects != null) && (allDeptObjects.size() > 0)) {
                allDeptObjects.clear();
                disclosureObjectLayout.removeAllViews();
            }
            if ((selectedSubTypes != null) && (selectedSubTypes.size() > 0)) {
                selectedSubTypes.clear();
                itemTypeLayout.removeAllViews();
            }
            if ((allSubTypeObjects != null) && (allSubTypeObjects.size() > 0)) {
                allSubTypeObjects.clear();
                itemTypeLayout.removeAllViews();
            }
            if ((selectedProcesses != null) && (selectedProcesses.size() > 0)) {
                selectedProcesses.clear();
                processSelectLayout.removeAllViews();
            }
            if ((allProcessObjects != null) && (allProcessObjects.size() > 0)) {
                allProcessObjects.clear();
                processSelectLayout.removeAllViews();
            }
        } else if (levelItem.getText().equals("二级交底")) {
            itemTypeTitleLayout.setVisibility(View.GONE);
            itemTypeLayout.setVisibility(View.GONE);
            processTitleLayout.setVisibility(View.GONE);
            processSelectLayout.setVisibility(View.GONE);
            level = "2";
            if ((selectedDepts != null) && (selectedDepts.size() > 0)) {
                selectedDepts.clear();
                disclosureObjectLayout.removeAllViews();
            }
            if ((allDeptObjects != null) && (allDeptObjects.size() > 0)) {
                allDeptObjects.clear();
                disclosureObjectLayout.removeAllViews();
            }
            if ((selectedSubTypes != null) && (selectedSubTypes.size() > 0)) {
                selectedSubTypes.clear();
                itemTypeLayout.removeAllViews();
            }
            if ((allSubTypeObjects != null) && (allSubTypeObjects.size() > 0)) {
                allSubTypeObjects.clear();
                itemTypeLayout.removeAllViews();
            }
            if ((selectedProcesses != null) && (selectedProcesses.size() > 0)) {
                selectedProcesses.clear();
                processSelectLayout.removeAllViews();
            }
            if ((allProcessObjects != null) && (allProcessObjects.size() > 0)) {
                allProcessObjects.clear();
                processSelectLayout.removeAllViews();
            }
        } else if (levelItem.getText().equals("三级交底")) {
            itemTypeTitleLayout.setVisibility(View.VISIBLE);
            itemTypeLayout.setVisibility(View.VISIBLE);
            processTitleLayout.setVisibility(View.VISIBLE);
            processSelectLayout.setVisibility(View.VISIBLE);
            level = "3";
            // Chosen people are dropped because level 3 uses departments, and their rows share
            // disclosureObjectLayout.
            if ((selectedPersons != null) && (selectedPersons.size() > 0)) {
                selectedPersons.clear();
                disclosureObjectLayout.removeAllViews();
            }
        }
    }
    /**
     * Handles a change from a level 2 start. Its only options are levels 2 and 3, so any text
     * other than level 2 is treated as level 3.
     */
    private void onLevel2Selected(long option) {
        if (levelItem.getText().equals("二级交底")) {
            itemTypeTitleLayout.setVisibility(View.GONE);
            itemTypeLayout.setVisibility(View.GONE);
            processTitleLayout.setVisibility(View.GONE);
            processSelectLayout.setVisibility(View.GONE);
            level = "2";
            if ((selectedDepts != null) && (selectedDepts.size() > 0)) {
                selectedDepts.clear();
                disclosureObjectLayout.removeAllViews();
            }
            if ((allDeptObjects != null) && (allDeptObjects.size() > 0)) {
                allDeptObjects.clear();
                disclosureObjectLayout.removeAllViews();
            }
            if ((selectedSubTypes != null) && (selectedSubTypes.size() > 0)) {
                selectedSubTypes.clear();
                itemTypeLayout.removeAllViews();
            }
            if ((allSubTypeObjects != null) && (allSubTypeObjects.size() > 0)) {
                allSubTypeObjects.clear();
                itemTypeLayout.removeAllViews();
            }
            if ((selectedProcesses != null) && (selectedProcesses.size() > 0)) {
                selectedProcesses.clear();
                processSelectLayout.removeAllViews();
            }
            if ((allProcessObjects != null) && (allProcessObjects.size() > 0)) {
                allProcessObjects.clear();
                processSelectLayout.removeAllViews();
            }
        } else {
            itemTypeTitleLayout.setVisibility(View.VISIBLE);
            itemTypeLayout.setVisibility(View.VISIBLE);
            processTitleLayout.setVisibility(View.VISIBLE);
            processSelectLayout.setVisibility(View.VISIBLE);
            level = "3";
            if ((selectedPersons != null) && (selectedPersons.size() > 0)) {
                selectedPersons.clear();
                disclosureObjectLayout.removeAllViews();
            }
        }
    }
    /**
     * A level 3 start offers only level 3, so this method only re-asserts it and drops any chosen
     * people.
     */
    private void onLevel3Selected(long option) {
        level = "3";
        if ((selectedPersons != null) && (selectedPersons.size() > 0)) {
            selectedPersons.clear();
            disclosureObjectLayout.removeAllViews();
        }
    }
    // 退出当前页面
    @Override
    public void handleBackPress() {
        // 结束当前的 Activity，返回上一个页面
        finish();
    }


    // 请求完成时的回调方法，隐藏加载动画
    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // 关闭加载动画
        dismissLoading();
    }

    /**
     * Validates and writes the picked time. now is pickerTime cut to whole minutes by formatting
     * and parsing it. Example: opened at 10:15:42, now is 10:15:00, so a pick of 10:15 passes and
     * 10:14 is rejected. A start must not be before now; a finish must not be before now or before
     * startTimeMillis. A rejected pick shows a toast and leaves the item unchanged.
     */
    @Override
    public void onConfirm(Dialog dialog, long timeMillis) {
        // A parse exception is printed and the pick is dropped without any message.
        try {
            // 记录当前时间
            Date now = dateFormat.parse(dateFormat.format(pickerTime));

            // 判断选择的是开始时间还是结束时间
            if (pickerType == 1) {
                // 该类型为选择开始时间
                if (now.getTime() > timeMillis) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.start_time_cannot_be_less_than_the_current_time));
                    return;
                }

                // 记录开始时间
                startTimeMillis = timeMillis;
                // startTimeMillis is stored unrounded for the finish check, while the item shows
                // minutes with :00 appended.
                beginTimeItem.setValue(dateFormat.format(timeMillis) + ":00");
            } else {
                // 该类型为选择结束时间
                if (timeMillis < now.getTime()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.end_time_cannot_be_less_than_the_current_time));
                    return;
                }

                // 确保结束时间不小于开始时间
                if (timeMillis < startTimeMillis) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.end_should_greater_then_start));
                    return;
                }

                // 记录结束时间
                finishTimeItem.setValue(dateFormat.format(timeMillis) + ":00");
            }
        } catch (Exception e) {
            // 捕获异常并打印堆栈跟踪
            e.printStackTrace();
        }
    }

    // 取消时间选择时的回调方法，将选择类型重置为默认值
    @Override
    public void onCancel(Dialog dialog) {
        // 将选择类型设置为默认值
        pickerType = 0;
    }


    // 处理新的Intent的方法，Intent传递了一些数据
    @Override
    protected void onNewIntent(Intent intent) {
        // Picker and file screens return here as new intents. Each flag is checked independently,
        // so one intent may carry several results.
        super.onNewIntent(intent);
        // The key is spelled isResuse, and callers must send it under that spelling.
        isReuse = intent.getBooleanExtra("isResuse", false);
        if (isReuse) {
            findIndex(clarificationId);
        }
        // 处理选择文件的结果
        if (intent.getBooleanExtra("isTakeFile", false)) {
            filePath = intent.getStringExtra("filePath");
            fileName = intent.getStringExtra("fileName");
            // Uploads the file as the part named uploadAttachment. The reply arrives in the
            // Upload_File branch of onDataSuccess, which adds the file to fileMaps and fileList.
            uploadFile(URLManager.Upload_File, filePath, "uploadAttachment");
        }

        // 处理录像的结果
        if (intent.getBooleanExtra("isTakeVideo", false)) {
            int requestCode = intent.getIntExtra("requestCode", 0);
            String uri = intent.getStringExtra("video_uri");
            String path = intent.getStringExtra("video_screenshot");
            // 仅在请求码与照片视图一致时处理
            if (uri != null && path != null && requestCode != 0 && photosView.getRequestCode() == requestCode) {
                photosView.removePhoto(uri);
            }
        }

        // 处理选择项的结果
        if (intent.getBooleanExtra("isChooseObject", false)) {
            // All six lists are replaced from the extras, and any of them may come back null if
            // its extra is absent. showSelectedObjects skips null lists.
            selectedDepts = (List<DiscloseNewThreeObject>) intent.getSerializableExtra("threeObjectList");
            allDeptObjects = (List<DiscloseNewThreeObject>) intent.getSerializableExtra("sthreeObject");
            selectedPersons = (List<DiscloseNewChooseObject.ProjectPerson>) intent.getSerializableExtra("oneTwoObjectList");
            oneTwoObjects = (List<DiscloseNewChooseObject>) intent.getSerializableExtra("oneTwoObject");
            twoObjectPersons = (List<DiscloseNewChooseObject.ProjectPerson>) intent.getSerializableExtra("twoObjectList");
            twoObjects = (List<DiscloseNewChooseTwoObject>) intent.getSerializableExtra("severTwoObjectList");
            // Redraws the objects from the new selections. This also points selectedDepts and
            // selectedPersons at their deduplicated working lists.
            showSelectedObjects(selectedDepts, twoObjectPersons, selectedPersons);
        }

        // 处理选择的子类型结果
        if (intent.getBooleanExtra("isChooseSubType", false)) {
            // Subtype picker results, including the full list with its flags for the next opening.
            selectedSubTypes = (List<DiscloseNewChooseSubType>) intent.getSerializableExtra("chooseSubTypeList");
            allSubTypeObjects = (List<DiscloseNewChooseSubType>) intent.getSerializableExtra("subTypelist");
            showSubTypes(selectedSubTypes);
        }

        // 处理选择的工序结果
        if (intent.getBooleanExtra("isChooseProcess", false)) {
            // Process picker results, likewise with the full list for the next opening.
            selectedProcesses = (List<DiscloseNewChooseProcess>) intent.getSerializableExtra("chooseProcessList");
            allProcessObjects = (List<DiscloseNewChooseProcess>) intent.getSerializableExtra("processlist");
            showProcesses(selectedProcesses);
        }
    }
    // 显示选定的对象
    private void showSelectedObjects(
            List<DiscloseNewThreeObject> selectedDepts,
            List<DiscloseNewChooseObject.ProjectPerson> twoObjectPersons,
            List<DiscloseNewChooseObject.ProjectPerson> selectedPersons) {
        // 清空人员删除图标的列表
        personDeleteIcons.clear();
        // 移除显示选定对象的布局中的所有视图
        disclosureObjectLayout.removeAllViews();
        // 设置显示选定对象的布局为可见
        disclosureObjectLayout.setVisibility(View.VISIBLE);

        // 处理与人员相关的逻辑
        if (selectedPersons != null && selectedPersons.size() > 0) {
            // 清空人员列表，并将选定的人员添加到列表中
            personObjects.clear();
            // removeDuplicatePersons edits personObjects in place and returns it. After this
            // block, selectedPersons and personObjects are the same list object, so clearing one
            // empties the other.
            personObjects.addAll(selectedPersons);
            // 去除重复的人员
            personObjects = removeDuplicatePersons(personObjects);
            // 将去重后的人员列表赋值给选定的人员列表
            this.selectedPersons = personObjects;

            // 遍历人员列表，创建相应的UI视图
            for (int i = 0; i < personObjects.size(); i++) {
                // 填充人员对象显示的布局
                View view = LayoutInflater.from(this).inflate(R.layout.adapter_disclose_item_show_object, null);
                // 设置人员姓名和角色名称
                TextView tvName = view.findViewById(R.id.tv_name);
                // Icons are added in row order, so an icon's index in personDeleteIcons is its
                // row's child index in disclosureObjectLayout.
                ImageView ivDelete = view.findViewById(R.id.iv_delete);
                DiscloseNewChooseObject.ProjectPerson person = personObjects.get(i);
                tvName.setText(person.getRealName() + "(" + person.getRoleName() + ")");
                // 将删除图标添加到删除图标列表
                personDeleteIcons.add(ivDelete);
                // 将人员对象显示的布局添加到UI中
                disclosureObjectLayout.addView(view);
                // 设置删除图标的点击事件
                ivDelete.setOnClickListener(v -> DiscloseNewAddActivity.this.confirmRemoveDeptOrPerson(v));
            }
        }

        // 处理与二级人员相关的逻辑
        if (twoObjectPersons != null && twoObjectPersons.size() > 0) {
            // 清空人员列表，并将选定的二级人员添加到列表中
            personObjects.clear();
            // The second-level block reuses personObjects and selectedPersons, so its rows delete
            // through removeTwoObjectItem on the same indices.
            personObjects.addAll(twoObjectPersons);
            // 去除重复的人员
            personObjects = removeDuplicatePersons(personObjects);
            // 将去重后的人员列表赋值给选定的人员列表
            this.selectedPersons = personObjects;

            // 遍历二级人员列表，创建相应的UI视图
            for (int i = 0; i < personObjects.size(); i++) {
                // 填充二级人员对象显示的布局
                View view = LayoutInflater.from(this).inflate(R.layout.adapter_disclose_item_show_object, null);
                // 设置二级人员姓名和角色名称
                TextView tvName = view.findViewById(R.id.tv_name);
                ImageView ivDelete = view.findViewById(R.id.iv_delete);
                DiscloseNewChooseObject.ProjectPerson person = personObjects.get(i);
                tvName.setText(person.getRealName() + "(" + person.getRoleName() + ")");
                // 将删除图标添加到删除图标列表
                personDeleteIcons.add(ivDelete);
                // 将二级人员对象显示的布局添加到UI中
                disclosureObjectLayout.addView(view);
                // 设置删除图标的点击事件
                ivDelete.setOnClickListener(v -> DiscloseNewAddActivity.this.confirmRemoveTwoObject(v));
            }
        }

        // 处理与部门相关的逻辑
        if (selectedDepts != null && selectedDepts.size() > 0) {
            // 清空部门列表，并将选定的部门添加到列表中
            deptObjects.clear();
            // Department rows also register in personDeleteIcons, so with departments alone the
            // icon index matches selectedDepts.
            deptObjects.addAll(selectedDepts);
            // 去除重复的部门
            deptObjects = removeDuplicateDepts(deptObjects);
            // 将去重后的部门列表赋值给选定的部门列表
            this.selectedDepts = deptObjects;

            // 遍历部门列表，创建相应的UI视图
            for (int i = 0; i < deptObjects.size(); i++) {
                // 填充部门对象显示的布局
                View view = LayoutInflater.from(this).inflate(R.layout.adapter_disclose_item_show_object, null);
                // 设置部门名称
                TextView tvName = view.findViewById(R.id.tv_name);
                ImageView ivDelete = view.findViewById(R.id.iv_delete);
                tvName.setText(deptObjects.get(i).getDeptName());
                // 将删除图标添加到删除图标列表
                personDeleteIcons.add(ivDelete);
                // 将部门对象显示的布局添加到UI中
                disclosureObjectLayout.addView(view);
                // 设置删除图标的点击事件
                ivDelete.setOnClickListener(v -> DiscloseNewAddActivity.this.confirmRemoveDept(v));
            }
        }
    }

    /**
     * Asks for confirmation, then removes the row through removeDeptOrPersonItem. Cancelling only
     * closes the dialog.
     */
    private void confirmRemoveDeptOrPerson(View delete) {
        // 创建确认删除对话框
        ConfirmDialog dialog = new ConfirmDialog(DiscloseNewAddActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.is_delete),
                ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        // 设置确认删除回调监听器
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel() {
                // 取消删除操作
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // 删除对应的部门或人员项
                removeDeptOrPersonItem(delete);
                dialog.dismiss();
            }
        });

        // 显示确认删除对话框
        dialog.show();

    }

    /**
     * Same confirmation for a second-level person row, removed through removeTwoObjectItem.
     */
    private void confirmRemoveTwoObject(View delete) {
        // 创建确认删除对话框
        ConfirmDialog dialog = new ConfirmDialog(DiscloseNewAddActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.is_delete),
                ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        // 设置删除确认回调监听器
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel() {
                // 取消删除操作
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // 删除二级交底人员项
                removeTwoObjectItem(delete);
                dialog.dismiss();
            }
        });

        // 显示确认删除对话框
        dialog.show();
    }

    /**
     * Same confirmation for a department row. It shares removeDeptOrPersonItem, which takes the
     * department path when no people are selected.
     */
    private void confirmRemoveDept(View delete) {
        // 创建确认删除对话框
        ConfirmDialog dialog = new ConfirmDialog(DiscloseNewAddActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.is_delete),
                ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        // 设置确认删除回调监听器
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel() {
                // 取消删除操作
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // 删除部门或人员项
                removeDeptOrPersonItem(delete);
                dialog.dismiss();
            }
        });

        // 显示确认删除对话框
        dialog.show();
    }

    /**
     * Finds the tapped icon by identity, then removes that index from the selected list,
     * personDeleteIcons and disclosureObjectLayout together, so the three stay aligned. When
     * people are selected, it also clears the all-chosen mark of that person's department in the
     * oneTwoObjects tree. It unchecks the matching person there when the selected entry is marked
     * checked, so the picker reopens without them.
     */
    private void removeDeptOrPersonItem(View delete) {
        if (delete == null) {
            return;
        }
        // 初始化要删除的索引为-1
        int index = -1;

        // 遍历人员删除图标列表，查找要删除的索引
        for (int i = 0; i < personDeleteIcons.size(); i++) {
            // A reference comparison is enough because each icon object is stored once, when its
            // row is built.
            if (personDeleteIcons.get(i) == delete) {
                index = i;
                break;
            }
        }

        // 如果找到了要删除的索引
        if (index >= 0) {
            // 如果存在已选的个人列表
            if (selectedPersons != null && selectedPersons.size() > 0) {
                // 遍历一级和二级交底对象列表
                for (DiscloseNewChooseObject dep : oneTwoObjects) {
                    // 判断是否找到相同部门
                    if (selectedPersons.get(index).getDeptId().equals(dep.getDeptId())) {
                        // 将部门的全选状态设置为未选择
                        dep.setAllChoose(false);
                    }
                    // 遍历部门中的人员列表
                    for (DiscloseNewChooseObject.ProjectPerson person : dep.getPersonnelInfo()) {
                        // 判断是否找到相同人员且已选择
                        if (person.getAccountId().equals(selectedPersons.get(index).getAccountId()) && selectedPersons.get(index).isChecked()) {
                            // 将人员的选择状态设置为未选择
                            person.setChecked(false);
                        }
                    }
                }
                // 移除已选的个人列表中的对应项
                selectedPersons.remove(index);
            }
            // 如果没有已选的个人列表，则处理已选的部门列表
            else {
                // 将对应部门的选择状态设置为未选择
                selectedDepts.get(index).setChecked(false);
                // 移除已选的部门列表中的对应项
                selectedDepts.remove(index);
            }
            // 移除人员删除图标列表中的对应项
            personDeleteIcons.remove(index);
            // 移除显示选定对象的布局中的对应项
            disclosureObjectLayout.removeViewAt(index);
        }
    }

    /**
     * Removes a second-level person at the tapped icon's index, unchecking the entry before it
     * leaves selectedPersons.
     */
    private void removeTwoObjectItem(View delete) {
        if (delete == null) {
            return;
        }

        int index = -1;
        // 遍历人员删除图标列表，找到要删除的索引
        for (int i = 0; i < personDeleteIcons.size(); i++) {
            if (personDeleteIcons.get(i) == delete) {
                index = i;
                break;
            }
        }

        // 如果找到了要删除的索引
        if (index >= 0) {
            // 将该人员的选择状态设置为未选中
            selectedPersons.get(index).setChecked(false);
            // 移除选中的人员列表中的对应项
            selectedPersons.remove(index);
            // 移除人员删除图标列表中的对应项
            personDeleteIcons.remove(index);
            // 移除显示选定对象的布局中的对应项
            disclosureObjectLayout.removeViewAt(index);
        }
    }

    // 显示选中的子类型
    private void showSubTypes(List<DiscloseNewChooseSubType> selectedSubTypes) {
        // 清空子类型删除图标列表
        subTypeDeleteIcons.clear();

        // 移除所有已存在的子类型布局
        itemTypeLayout.removeAllViews();

        // 清空已选子类型列表
        subTypeObjects.clear();

        // 将选中的子类型添加到已选子类型列表中
        subTypeObjects.addAll(selectedSubTypes);

        // 去除列表中的重复子类型
        subTypeObjects = removeDuplicateSubTypes(subTypeObjects);

        // 将已选子类型列表替换为去重后的列表
        this.selectedSubTypes = subTypeObjects;

        // 遍历已选子类型列表，生成对应的布局并显示
        for (int i = 0; i < subTypeObjects.size(); i++) {
            // 创建子类型布局
            View view = LayoutInflater.from(this).inflate(R.layout.adapter_disclose_item_show_object, null);
            // 获取子类型名称文本视图
            TextView tvName = view.findViewById(R.id.tv_name);
            // 获取删除图标
            ImageView ivDelete = view.findViewById(R.id.iv_delete);

            // 设置子类型名称
            tvName.setText(subTypeObjects.get(i).getEngineeringTypeName());

            // 将删除图标添加到删除图标列表中
            subTypeDeleteIcons.add(ivDelete);

            // 将子类型布局添加到子类型布局容器中
            itemTypeLayout.addView(view);

            // 设置删除图标的点击事件
            ivDelete.setOnClickListener(v -> DiscloseNewAddActivity.this.confirmRemoveSubType(v));
        }
    }

    /**
     * Confirmation for a subtype row, removed through removeSubTypeItem.
     */
    private void confirmRemoveSubType(View delete) {
        // 创建确认删除对话框
        ConfirmDialog dialog = new ConfirmDialog(DiscloseNewAddActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.is_delete),
                ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                ToolUtils.getStringRes(getBaseContext(), R.string.cancel));

        // 设置删除确认回调监听器
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel() {
                // 取消删除操作
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // 删除子类型项
                removeSubTypeItem(delete);
                dialog.dismiss();
            }
        });

        // 显示确认删除对话框
        dialog.show();

    }

    /**
     * Finds the tapped icon by identity and removes that index from selectedSubTypes,
     * subTypeDeleteIcons and itemTypeLayout together. The entry is unchecked before it is removed.
     */
    private void removeSubTypeItem(View deleteIcon) {
        if (deleteIcon == null) {
            return;
        }

        int index = -1;
        // 遍历子类型删除图标列表，查找要删除的索引
        for (int i = 0; i < subTypeDeleteIcons.size(); i++) {
            if (subTypeDeleteIcons.get(i) == deleteIcon) {
                index = i;
                // 找到了要删除的索引后即可退出循环
                break;
            }
        }

        if (index >= 0) {

            // 将已选子类型列表中的对应项的选中状态设置为未选中
            selectedSubTypes.get(index).setChecked(false);

            // 从已选子类型列表中移除对应项
            selectedSubTypes.remove(index);

            // 从子类型删除图标列表中移除对应项
            subTypeDeleteIcons.remove(index);

            // 从子类型布局容器中移除对应的子类型布局
            itemTypeLayout.removeViewAt(index);
        }
    }


    // 显示选中的流程
    private void showProcesses(List<DiscloseNewChooseProcess> selectedProcesses) {
        // 清空流程删除图标列表
        processDeleteIcons.clear();

        // 移除所有已存在的流程布局
        processSelectLayout.removeAllViews();

        // 清空已选流程列表
        processObjects.clear();

        // 将选中的流程添加到已选流程列表中
        processObjects.addAll(selectedProcesses);

        // 去除列表中的重复流程
        processObjects = removeDuplicateProcesses(processObjects);

        // 将已选流程列表替换为去重后的列表
        this.selectedProcesses = processObjects;

        // 遍历已选流程列表，生成对应的布局并显示
        for (int i = 0; i < processObjects.size(); i++) {
            // 创建流程布局
            View view = LayoutInflater.from(this).inflate(R.layout.adapter_disclose_item_show_object, null);
            // 获取流程名称文本视图
            TextView tvName = view.findViewById(R.id.tv_name);
            // 获取删除图标
            ImageView ivDelete = view.findViewById(R.id.iv_delete);

            // 设置流程名称
            tvName.setText(processObjects.get(i).getProcessName());

            // 将删除图标添加到删除图标列表中
            processDeleteIcons.add(ivDelete);

            // 将流程布局添加到流程布局容器中
            processSelectLayout.addView(view);

            // 设置删除图标的点击事件
            ivDelete.setOnClickListener(v -> DiscloseNewAddActivity.this.confirmRemoveProcess(v));

        }
    }

    /**
     * Confirmation for a process row, removed through removeProcessItem.
     */
    private void confirmRemoveProcess(View view) {
        // 创建确认删除对话框
        ConfirmDialog dialog = new ConfirmDialog(DiscloseNewAddActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.is_delete),
                ToolUtils.getStringRes(getBaseContext(), R.string.action_ok),
                ToolUtils.getStringRes(getBaseContext(), R.string.cancel));

        // 设置确认删除回调监听器
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel() {
                // 取消删除操作
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // 删除工序项
                removeProcessItem(view);
                dialog.dismiss();
            }
        });

        // 显示确认删除对话框
        dialog.show();
    }


    /**
     * Finds the tapped icon by identity and removes that index from selectedProcesses,
     * processDeleteIcons and processSelectLayout together, unchecking the entry first.
     */
    private void removeProcessItem(View deleteIcon) {
        if (deleteIcon == null) {
            return;
        }

        int index = -1;
        // 遍历流程删除图标列表，查找要删除的索引
        for (int i = 0; i < processDeleteIcons.size(); i++) {
            if (processDeleteIcons.get(i) == deleteIcon) {
                index = i;
                break;
            }
        }

        if (index >= 0) {
            // 将已选流程列表中的对应项的选中状态设置为未选中
            selectedProcesses.get(index).setChecked(false);

            // 从已选流程列表中移除对应项
            selectedProcesses.remove(index);

            // 从流程删除图标列表中移除对应项
            processDeleteIcons.remove(index);

            // 从流程布局容器中移除对应的流程布局
            processSelectLayout.removeViewAt(index);
        }
    }

    /**
     * Runs the upload chain. Step 2 uploads photosView, then step 3 uploads signBookPhotos, and
     * only then does onCheckAll send the record, so the URLs it reads are the uploaded ones. The
     * loading dialog exists only for step 2 and is dismissed before step 3 starts. onFail shows
     * the message and dismisses the loading dialog, so the chain stops and nothing is sent.
     */
    private void uploadPhotos(PhotosView photosView, int step) {
        if (step == 2) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }
        // UI work in the callbacks is posted with runOnUiThread, whatever thread the callback
        // arrives on.
        photosView.upload(new PhotosView.UploadCallback() {
            @Override
            public void onSuccess() {
                // 如果Activity已经被销毁，停止执行
                if (ToolUtils.isActivityDestroyed(DiscloseNewAddActivity.this)) {
                    return;
                }
                // 在UI线程中继续下一步：照片上传完后上传签到单，签到单上传完后提交
                runOnUiThread(() -> {
                    if (step == 2) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        uploadPhotos(signBookPhotos, 3);
                    } else if (step == 3) {
                        onCheckAll();
                    }
                });
            }
            @Override
            public void onFail(String message) {
                // The toast is shown directly; only the dialog dismissal is posted to the UI
                // thread.
                ToastHelper.showToast(message);
                runOnUiThread(() -> {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                });
            }
        });
    }
    /**
     * Starts a standalone multipart upload with this activity as both listeners, so the reply
     * reaches onDataSuccess or onDataFailure under the Upload_File action. The part named
     * fieldName carries the file, sent under the last segment of its path.
     */
    private void uploadFile(URLManager url, String filePath, String fieldName) {
        // Dismissed on success or on failure through the shared handlers.
        showDefaultLoading();
        HttpUtils httpUtils = new HttpUtils(url.action);
        httpUtils.setOnSuccessListener(this);
        httpUtils.setOnFailListener(this);
        httpUtils.uploadFileAsync(url.action, filePath, new File(filePath).getName(), fieldName);
    }

    // 根据传入的字符串列表动态生成显示承包商的视图，并添加到容器中
    private void showContractors(List<String> contractors) {
        // 清空容器中所有视图
        contractorsContainer.removeAllViews();
        // 遍历承包商列表，为每个承包商创建视图并添加到容器中
        for (int i = 0; i < contractors.size(); i++) {
            // 通过加载布局文件创建承包商信息视图
            View view = View.inflate(this, R.layout.adapter_disclose_show_contact, null);
            // 找到承包商名称的文本视图，并设置其文本内容为当前承包商名称
            AppCompatTextView tvName = view.findViewById(R.id.tv_name);
            // All three name lists use the same row layout. The containers are emptied first, so
            // calling showDetail again does not double the rows.
            tvName.setText(contractors.get(i));
            // 将承包商信息视图添加到容器中
            contractorsContainer.addView(view);
        }
    }

    // 根据传入的字符串列表动态生成显示工程类型的视图，并添加到容器中
    private void showEngineeringTypes(List<String> engineeringTypes) {
        // 清空容器中所有视图
        engineeringTypesContainer.removeAllViews();
        // 遍历工程类型列表，为每个工程类型创建视图并添加到容器中
        for (int i = 0; i < engineeringTypes.size(); i++) {
            // 通过加载布局文件创建工程类型信息视图
            View view = View.inflate(this, R.layout.adapter_disclose_show_contact, null);
            // 找到工程类型名称的文本视图，并设置其文本内容为当前工程类型名称
            AppCompatTextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText(engineeringTypes.get(i));
            // 将工程类型信息视图添加到容器中
            engineeringTypesContainer.addView(view);
        }
    }

    // 根据传入的字符串列表动态生成显示工序名称的视图，并添加到容器中
    private void showProcessNames(List<String> processNames) {
        // 清空容器中所有视图
        processNamesContainer.removeAllViews();
        // 遍历工序名称列表，为每个工序名称创建视图并添加到容器中
        for (int i = 0; i < processNames.size(); i++) {
            // 通过加载布局文件创建工序名称信息视图
            View view = View.inflate(this, R.layout.adapter_disclose_show_contact, null);
            // 找到工序名称的文本视图，并设置其文本内容为当前工序名称
            AppCompatTextView tvName = view.findViewById(R.id.tv_name);
            tvName.setText(processNames.get(i));
            // 将工序名称信息视图添加到容器中
            processNamesContainer.addView(view);
        }
    }

    /**
     * Removes later entries whose accountId matches an earlier one, keeps the first, and returns
     * the same list. j counts down, so a removal never shifts an index still to be visited.
     * Example: a, b, a, c, b becomes a, b, c: i = 0 removes index 2, then i = 1 removes the last
     * b.
     */
    public static List<DiscloseNewChooseObject.ProjectPerson> removeDuplicatePersons(List<DiscloseNewChooseObject.ProjectPerson> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getAccountId().equals(list.get(i).getAccountId())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }
    /**
     * Same in-place pass, keyed on deptId.
     */
    public static List<DiscloseNewThreeObject> removeDuplicateDepts(List<DiscloseNewThreeObject> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getDeptId().equals(list.get(i).getDeptId())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }
    /**
     * Same in-place pass, keyed on engineeringTypeCode.
     */
    public static List<DiscloseNewChooseSubType> removeDuplicateSubTypes(List<DiscloseNewChooseSubType> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getEngineeringTypeCode().equals(list.get(i).getEngineeringTypeCode())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }
    /**
     * Same in-place pass, keyed on processCode.
     */
    public static List<DiscloseNewChooseProcess> removeDuplicateProcesses(List<DiscloseNewChooseProcess> list) {
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getProcessCode().equals(list.get(i).getProcessCode())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }
    /**
     * Connectivity changes are ignored here; request failures still reach onDataFailure.
     */
    @Override
    public void handleNetworkChange(int currentNetwork, boolean error) {

    }


    @Override
    public int getLayoutId() {
        // Layout for this screen; initView looks up all its views by id.
        return R.layout.activity_add_new_dislclose;
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if it still points to this instance, so destroying an
        // older instance does not wipe a newer one set in initData.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }


}
