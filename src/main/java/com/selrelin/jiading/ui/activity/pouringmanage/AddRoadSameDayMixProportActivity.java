/*
 * Runs a screen for adding, viewing or editing one day's concrete mix proportion for a road mixing
 * station. The intent's mode picks view (1), edit (2) or add (any other value). Each load method
 * shows the loading indicator and sends one request. onDataSuccess receives every reply and, by
 * action id, fills a picker, opens a MixProportPopup or fills the form. The handlers share
 * stationId, proportionCode and the material rows, which are kept both in llList and in
 * materialViews; saving reads those rows back into request beans.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouringmanage.RoadMixGrade;
import com.selrelin.jiading.model.pouringmanage.RoadMixSameDayProportBean;
import com.selrelin.jiading.model.pouringmanage.RoadMixStationBean;
import com.selrelin.jiading.model.pouringmanage.RoadSameDayMixListBean;
import com.selrelin.jiading.model.pouringmanage.RoadSameDayMixProportBean;
import com.selrelin.jiading.model.pouringmanage.RoadSameDayMixProportListBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.MixProportPopup;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddRoadSameDayMixProportActivity extends BaseActivity implements MixProportPopup.OnConfirmListener {

    private AppCompatButton btnConfirm;
    private LinearLayout llList;
    private TitleBarView titleBar;
    private TextView tvYestMixProport;
    private TextView tvTheory;
    private ItemView itemMixPlant;
    private ItemView itemTester;
    private ItemView itemConstructGrade;
    private ItemView itemMixName;
    private EditText etDes1;
    private EditText etDes2;

    /*拌和站列表*/
    private List<RoadMixStationBean> stationBeans;
    /**
     * Gets its items only when the station list reply arrives, so it stays empty until then.
     */
    private PickerDialog stationPicker;
    /**
     * Sent as mixStationId on save and, as a string, on the yesterday request; it stays 0 until
     * the station list (add mode) or the detail sets it.
     */
    private int stationId;

    private PickerDialog gradePicker;
    /**
     * Rebuilt from nothing on each concrete-mark reply and then handed to gradePicker.
     */
    private List<RoadMixGrade> gradeList = new ArrayList<>();

    /**
     * A new popup is made for each material reply; its confirm comes back through onConfirm below.
     */
    private MixProportPopup materialPopup;

    private List<RoadMixSameDayProportBean> proportBeans;
    /**
     * Filled only inside saveProportion from the current rows, then sent as the save request's
     * material list.
     */
    private List<RoadSameDayMixListBean> mixMaterials;
    /**
     * Holds one editor per material row in llList, in display order; saveProportion reads these,
     * not llList.
     */
    private List<ItemEditorView> materialViews;

    private PickerDialog proportPicker;

    /**
     * Shared by the theory-material and yesterday replies; each reply replaces it with its own
     * decoded list, so it holds whichever arrived last.
     */
    private List<RoadSameDayMixProportListBean> proportMaterials;
    /**
     * Set by proportPicker or by the loaded detail; used to request the theory materials and sent
     * as theoryProportionCode on save.
     */
    private String proportionCode;

    private int mode;//1查看 2修改 其他新增

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set once in initData to the day before the screen opened, and sent as addDate with every
     * yesterday request.
     */
    private String selectedDate;

    /**
     * Set only by the yesterday link, so loads started by the pickers or by fillForm refresh the
     * data without opening a popup while it is clear.
     */
    private boolean showPopupOnLoad;//加载昨日配合比成功后，是否直接弹出选择物料弹窗

    /**
     * Comes from the mixDetailId extra; when it is non-empty the save sends it as id, otherwise
     * the save carries no id.
     */
    private String detailId;
    private RoadSameDayMixProportBean proportDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_road_sameday_mixproport;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Steps the calendar back one day; Calendar carries the change across month and year
        // bounds.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE,-1);
        Date yesterday = c.getTime();

        selectedDate = sdf.format(yesterday);

        proportBeans = new ArrayList<>();
        mixMaterials = new ArrayList<>();
        materialViews = new ArrayList<>();
        proportMaterials = new ArrayList<>();

        proportPicker = new PickerDialog(this);//配合比名称
        stationPicker = new PickerDialog(this);//拌和站
        gradePicker = new PickerDialog(this);//混凝土标号

        // Missing extras give a null id and mode 0, and 0 falls into add mode.
        detailId = getIntent().getStringExtra("mixDetailId");
        mode = getIntent().getIntExtra("LookDetail",0);

        // Stations are loaded in every mode. In view and edit modes the detail is requested as
        // well, and the two replies may arrive in either order. In view and edit modes the station
        // handler leaves the station alone, so the detail's station is kept.
        if(mode == 1 || mode == 2){
            loadMixStations();
            loadDetail(detailId);

        }else {
            loadMixStations();
        }
    }

    @Override
    public void initView() {
        btnConfirm = findViewById(R.id.btn_confirm);
        llList = findViewById(R.id.ll_list);
        titleBar = findViewById(R.id.title_view);
        tvYestMixProport = findViewById(R.id.tv_yest_mix_proport);
        tvTheory = findViewById(R.id.tv_theory);
        itemMixPlant = findViewById(R.id.item_mix_plant);
        itemTester = findViewById(R.id.item_tester);
        itemConstructGrade = findViewById(R.id.item_construct_grade);
        itemMixName = findViewById(R.id.item_mix_name);
        etDes1 = findViewById(R.id.et_des1);
        etDes2 = findViewById(R.id.et_des2);
    }

    /**
     * Every load method swaps the shared params field for a fresh map before sending, so no key
     * from an earlier request is carried into this one.
     */
    private void loadMixStations() {//搅拌站列表
        showDefaultLoading();
        params = new HashMap<>(10);
        sendRequest(URLManager.GetAllMixStation, params);
    }

    /**
     * Sends no parameters; the reply fills gradePicker and opens it.
     */
    private void loadConcreteMarks() {//获取混凝土标号列表
        showDefaultLoading();
        params = new HashMap<>(10);
        sendRequest(URLManager.Get_ConcreteMark, params);
    }

    /**
     * The reply fills and opens proportPicker, or does nothing if the list comes back empty.
     */
    private void loadTheoryProportions(String concreteMark){//理论配合比名称列表
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("concreteMark", concreteMark);
        sendRequest(URLManager.GetTheoryProportionList, params);
    }

    /**
     * The reply opens a MixProportPopup over the returned materials.
     */
    private void loadProportionMaterials(String proportionCode){//配合比材料列表
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("proportionCode", proportionCode);
        sendRequest(URLManager.GetTheoryProportionMaterialList, params);
    }

    /**
     * Serves two ends: the reply shows or hides the yesterday link, and opens the popup when
     * showPopupOnLoad is set.
     */
    private void loadYesterdayProportion(String concreteMark,String mixStationId,String addDate){//获取昨日配合比
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("concreteMark", concreteMark);
        params.put("mixStationId", mixStationId);
        params.put("addDate", addDate);
        sendRequest(URLManager.GetYesterdayProportion, params);
    }

    /**
     * Rebuilds mixMaterials from the rows on every call, so values edited after the popup confirm
     * are saved as they stand. Each bean pairs a row's text with the material code kept through
     * setStrTxt.
     */
    private void saveProportion() {//保存
        mixMaterials.clear();
        for (int i = 0; i < materialViews.size(); i++) {
            RoadSameDayMixListBean bean = new RoadSameDayMixListBean(materialViews.get(i).getText(),
                    materialViews.get(i).getStrTxt());
            mixMaterials.add(bean);
        }
        // With no rows the save stops here with a toast, before any loading indicator or request.
        if (mixMaterials == null || mixMaterials.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_mixture_ratio_material_is_empty));
            return;
        }

        showDefaultLoading();
        Map<String, Object> map = new HashMap<String, Object>(10);
        // Only records opened by id send an id, so an add request leaves it out and an edit sends
        // it back with the changes.
        if(!TextUtils.isEmpty(detailId)){
            map.put("id", detailId);
        }
        map.put("concreteMark", itemConstructGrade.getValue());
        // The two slump boxes are joined with a hyphen, so 180 and 200 go out as 180-200; fillForm
        // splits on the same hyphen.
        map.put("concreteSlump", etDes1.getText().toString()+"-"+etDes2.getText().toString());
        map.put("mixStationId", stationId);
        map.put("optAccountId", UserInfo.getInstance().getAccountId());
        map.put("optName", UserInfo.getInstance().getRealName());
        map.put("theoryProportionCode", proportionCode);
        map.put("specificationsConstRatioMaterialEntities", mixMaterials);
        sendRequest(URLManager.AddProportion, map);
    }

    /**
     * The reply is decoded and passed to fillForm.
     */
    private void loadDetail(String id){//获取详情
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("id", id);
        sendRequest(URLManager.GetConstructionProportion, params);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onReturnClick() {
                finish();
            }
        });

        tvYestMixProport.setOnClickListener(this::onYesterdayClick);//昨日配合比

        tvTheory.setOnClickListener(this::onTheoryClick);//理论配合比材料

        itemMixName.setOnClickListener(this::onMixNameClick);//理论配合比名称

        // Choosing a proportion only stores its code and shows its name; its materials are fetched
        // later through the theory link.
        proportPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<RoadMixSameDayProportBean>() {

            @Override
            public void onConfirm(PickerDialog pickerDialog, RoadMixSameDayProportBean roadMixSameDayProportBean) {
                proportPicker.dismiss();
                proportionCode = roadMixSameDayProportBean.getProportionCode();
                itemMixName.setValue(roadMixSameDayProportBean.getProportionName());
            }

            @Override
            public void onCancel(PickerDialog pickerDialog) {
                proportPicker.dismiss();
            }
        });

        itemConstructGrade.setOnClickListener(this::onConcreteMarkClick);//混凝土标号

        // As soon as a mark is chosen, yesterday's proportion for this station and mark is
        // requested, which sets the yesterday link's visibility; a popup opens only if
        // showPopupOnLoad is still set.
        gradePicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<RoadMixGrade>() {
            @Override
            public void onConfirm(PickerDialog pickerDialog, RoadMixGrade grade) {
                gradePicker.dismiss();
                itemConstructGrade.setValue(grade.getGrade());

                // stationId is turned into text, so 3 is sent as "3"; in add mode it is 0 until
                // the station list has arrived.
                loadYesterdayProportion(itemConstructGrade.getValue(),stationId+"",selectedDate);
            }

            @Override
            public void onCancel(PickerDialog pickerDialog) {
                pickerDialog.dismiss();
            }
        });

        itemMixPlant.setOnClickListener(this::onStationClick);//选择搅拌站

        // Changing the station refreshes yesterday's proportion only once a mark has also been
        // chosen, since that request needs both.
        stationPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<RoadMixStationBean>() {
            @Override
            public void onConfirm(PickerDialog pickerDialog, RoadMixStationBean mixStation) {
                stationId = mixStation.getId();
                stationPicker.dismiss();
                itemMixPlant.setValue(mixStation.getName());

                if(!TextUtils.isEmpty(itemMixPlant.getValue())&&!TextUtils.isEmpty(itemConstructGrade.getValue())){
                    loadYesterdayProportion(itemConstructGrade.getValue(),stationId+"",selectedDate);
                }
            }

            @Override
            public void onCancel(PickerDialog pickerDialog) {
                stationPicker.dismiss();
            }
        });

        btnConfirm.setOnClickListener(this::onConfirmClick);//保存

    }

    /**
     * Checks the mark, the proportion name and both slump boxes in that order, and stops with a
     * toast at the first empty one.
     */
    private void onYesterdayClick(View v) {//昨日配合比
        if(TextUtils.isEmpty(itemConstructGrade.getValue())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_concrete_mark));
            return;
        }
        if(TextUtils.isEmpty(itemMixName.getValue())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_theoretical_mix_name));
            return;
        }
        if(TextUtils.isEmpty(etDes1.getText().toString())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_design_slump));
            return;
        }
        if(TextUtils.isEmpty(etDes2.getText().toString())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_design_slump));
            return;
        }
        // The yesterday reply reads this flag, opens the popup and clears it.
        showPopupOnLoad = true;
        loadYesterdayProportion(itemConstructGrade.getValue(),stationId+"",selectedDate);
    }

    /**
     * Runs the same four checks as the yesterday link; when they pass it requests the materials of
     * the stored proportionCode.
     */
    private void onTheoryClick(View v) {//理论配合比材料
        if(TextUtils.isEmpty(itemConstructGrade.getValue())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_concrete_mark));
            return;
        }
        if(TextUtils.isEmpty(itemMixName.getValue())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_theoretical_mix_name));
            return;
        }
        if(TextUtils.isEmpty(etDes1.getText().toString())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_design_slump));
            return;
        }
        if(TextUtils.isEmpty(etDes2.getText().toString())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_design_slump));
            return;
        }
        loadProportionMaterials(proportionCode);
    }

    private void onMixNameClick(View v) {//理论配合比名称
        //按所选混凝土标号获取理论配合比列表
        loadTheoryProportions(itemConstructGrade.getValue());
    }

    private void onConcreteMarkClick(View v) {
        loadConcreteMarks();
    }

    /**
     * Opens the station picker and passes it the station name now shown, for preselection.
     */
    private void onStationClick(View v) {//拌和站
        stationPicker.show();
        stationPicker.selectItem(itemMixPlant.getValue());
    }

    /**
     * Runs the same four checks; only when all of them pass does it go on to saveProportion, which
     * then requires at least one row.
     */
    private void onConfirmClick(View v) {
        if(TextUtils.isEmpty(itemConstructGrade.getValue())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_concrete_mark));
            return;
        }
        if(TextUtils.isEmpty(itemMixName.getValue())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_theoretical_mix_name));
            return;
        }
        if(TextUtils.isEmpty(etDes1.getText().toString())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_design_slump));
            return;
        }
        if(TextUtils.isEmpty(etDes2.getText().toString())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_design_slump));
            return;
        }
        saveProportion();
    }

    @Override
    protected void initDefaultValues() {
        // The logged-in user's real name is the default tester; in view and edit modes fillForm
        // later puts the record's operator here.
        itemTester.setValue(UserInfo.getInstance().getRealName());
        // View mode hides the save button and disables every input and both links; edit mode keeps
        // them all enabled and only changes the title.
        if(mode == 1){
            titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.check_the_mix_of_the_day),  "");
            btnConfirm.setVisibility(View.GONE);
            btnConfirm.setEnabled(false);
            itemMixPlant.setEnabled(false);
            itemConstructGrade.setEnabled(false);
            itemMixName.setEnabled(false);
            etDes1.setEnabled(false);
            etDes2.setEnabled(false);
            tvYestMixProport.setEnabled(false);
            tvTheory.setEnabled(false);
        }else if(mode == 2){
            titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.edit_day_mix),  "");
        }else{
            titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.add_day_mix),  "");
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onNetworkChanged(int type, boolean isConnected) {
        super.onNetworkChanged(type, isConnected);
    }

    @Override
    public void handleNetworkChange(int type, boolean isConnected) {

    }

    /**
     * Matches the reply's action id against the URLManager entries. At most one branch runs, and
     * an action that matches no branch only hides the loading indicator.
     */
    @Override
    public void onDataSuccess(HttpUtils action, SimpleResult result) {
        super.onDataSuccess(action, result);
        dismissLoading();
        if (action.getAction() == URLManager.GetAllMixStation.action) {//搅拌站
            stationBeans = JsonFormat.decodeArrayData(result.getData(), RoadMixStationBean.class);
            // A null decode means the data could not be parsed and is shown as a format error; an
            // empty list returns quietly and leaves the picker as it was.
            if (stationBeans == null) {
                ToastHelper.showToast(action.getFormatErrorMessage());
                return;
            }
            if (stationBeans.size() == 0) {
                return;
            }
            stationPicker.setObjectItems(stationBeans);
            if (mode != 1 && mode != 2) {//查看和修改时不赋值，详情加载时由服务端返回数据显示
                // In add mode the first station becomes the default.
                itemMixPlant.setValue(stationBeans.get(0).getName());
                stationId = stationBeans.get(0).getId();
            }
        } else if (action.getAction() == URLManager.Get_ConcreteMark.action) {//获取混凝土标号列表
            // The concrete marks arrive as a JSON string array and are parsed by hand. Quotes and
            // brackets are stripped, then the text is split on commas, so ["C30","C35"] becomes
            // C30 and C35. An empty array "[]" leaves one empty string after split, which is
            // skipped, so the list holds no grade.
            String[] arrays = result.getData().replace("\"", "")
                    .replace("[", "").replace("]", "")
                    .split(",");
            gradeList.clear();
            for (int i = 0; i < arrays.length; i++) {
                if (arrays[i].isEmpty()) {
                    continue;
                }
                RoadMixGrade grade = new RoadMixGrade(arrays[i]);
                gradeList.add(grade);
            }
            // Stops with a toast when no mark survived the parsing, so the picker is never opened
            // empty.
            if (gradeList == null || gradeList.size() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_concrete_label_was_not_obtained));
                return;
            }
            gradePicker.setObjectItems(gradeList);
            gradePicker.show();
        } else if (action.getAction() == URLManager.GetTheoryProportionList.action) {//获取理论配合比列表
            // Same null and empty handling as the station branch; only a non-empty list opens the
            // picker.
            proportBeans = JsonFormat.decodeArrayData(result.getData(), RoadMixSameDayProportBean.class);
            if (proportBeans == null) {
                ToastHelper.showToast(action.getFormatErrorMessage());
                return;
            }
            if (proportBeans.size() == 0) {
                return;
            }
            proportPicker.setObjectItems(proportBeans);
            proportPicker.show();
        } else if(action.getAction() == URLManager.GetTheoryProportionMaterialList.action){//获取理论配合比材料列表
            if (proportMaterials != null) {
                proportMaterials.clear();
            }
            // The old list is cleared and then replaced by the freshly decoded one.
            proportMaterials = JsonFormat.decodeArrayData(result.getData(), RoadSameDayMixProportListBean.class);
            if (proportMaterials == null) {
                ToastHelper.showToast(action.getFormatErrorMessage());
                return;
            }
            if (proportMaterials.size() == 0) {
                return;
            }
            // This branch passes "2" to the popup while the yesterday branch passes "1"; either
            // popup's confirm comes back to onConfirm.
            materialPopup = new MixProportPopup(this, "2", proportMaterials);
            materialPopup.setOnPopupWindowListener(this);
            materialPopup.show();
        } else if (action.getAction() == URLManager.GetYesterdayProportion.action){//获取昨日配合比
            if (proportMaterials != null) {
                proportMaterials.clear();
            }
            proportMaterials = JsonFormat.decodeArrayData(result.getData(), RoadSameDayMixProportListBean.class);
            if (proportMaterials == null) {
                ToastHelper.showToast(action.getFormatErrorMessage());
                return;
            }
            // The link's visibility follows whether yesterday's proportion has any material, so
            // with none the user has no link to open an empty popup.
            if (proportMaterials.size() == 0){
                tvYestMixProport.setVisibility(View.GONE);
            }else{
                tvYestMixProport.setVisibility(View.VISIBLE);
            }

            // The flag is cleared before the popup opens, so later picker-driven reloads do not
            // open it again.
            if(showPopupOnLoad){
                showPopupOnLoad = false;
                materialPopup = new MixProportPopup(this, "1", proportMaterials);
                materialPopup.setOnPopupWindowListener(this);
                materialPopup.show();
            }
        } else if(action.getAction() == URLManager.AddProportion.action){//添加当日配合比
            // A successful save shows the server's message and closes the screen.
            ToastHelper.showToast(result.getMsg());
            finish();
        }else if(action.getAction() == URLManager.GetConstructionProportion.action){//获取详情
            // A null decode is reported as a format error and the form is left untouched.
            proportDetail = (RoadSameDayMixProportBean) JsonFormat.decodeData(result.getData(),
                    RoadSameDayMixProportBean.class);
            if (proportDetail == null) {
                ToastHelper.showToast(action.getFormatErrorMessage());
                return;
            }
            if (proportDetail != null) {
                fillForm(proportDetail);
            }
        }
    }

    /**
     * Any failed request hides the indicator and shows the server's message; showPopupOnLoad is
     * not cleared here.
     */
    @Override
    public void onDataFailure(HttpUtils action, SimpleResult result) {
        super.onDataFailure(action, result);
        dismissLoading();
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils action) {
        dismissLoading();
    }

    /**
     * Fills the form from a saved record in view and edit modes. The station label comes from
     * getDeptName while stationId comes from getMixStationId, and proportionCode is restored so a
     * later material request or save uses the record's proportion.
     */
    private void fillForm(RoadSameDayMixProportBean roadSameDayMixProportBean) {
        itemMixPlant.setValue(roadSameDayMixProportBean.getDeptName());
        itemTester.setValue(roadSameDayMixProportBean.getOptName());
        itemConstructGrade.setValue(roadSameDayMixProportBean.getConcreteMark());
        itemMixName.setValue(roadSameDayMixProportBean.getProportionName());
        stationId = roadSameDayMixProportBean.getMixStationId();
        proportionCode = roadSameDayMixProportBean.getProportionCode();

        // Splits on the hyphen that saveProportion wrote, so 180-200 gives 180 and 200.
        String[] arr = roadSameDayMixProportBean.getConcreteSlump().split("-");
        etDes1.setText(arr[0]);
        etDes2.setText(arr[1]);

        // Builds one row per saved material, keeping its code through setStrTxt so a later save
        // sends it back.
        llList.removeAllViews();
        for (int i = 0; i<roadSameDayMixProportBean.getSpecificationsConstRatioMaterialEntities().size(); i++) {
            View childLayout = LayoutInflater.from(this).inflate(R.layout.item_road_sameday_mixproport, null);
            ItemEditorView itemView = childLayout.findViewById(R.id.item_admixture);
            RoadSameDayMixProportBean.ConstRatioMaterial material =
                    roadSameDayMixProportBean.getSpecificationsConstRatioMaterialEntities().get(i);
            itemView.setName(material.getMaterialName());
            itemView.setValue(material.getMaterialNum());
            itemView.setStrTxt(material.getMaterialCode());

            materialViews.add(itemView);

            // In view mode each row's editor is disabled as well.
            if(mode == 1){
                itemView.setEnabled(false);
            }

            llList.addView(childLayout);
        }

        // Only edit mode refreshes yesterday's proportion, to set the link's visibility; in view
        // mode the link is disabled.
        if(mode == 2){
            loadYesterdayProportion(itemConstructGrade.getValue(),stationId+"",selectedDate);
        }
    }

    /**
     * Replaces every row with the confirmed materials; the cached beans, editors and views are
     * cleared first, so the rows never mix two selections.
     */
    @Override
    public void onConfirm(List<RoadSameDayMixProportListBean> list) {//配合比材料选择点击确定
        mixMaterials.clear();
        materialViews.clear();
        llList.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View childLayout = LayoutInflater.from(this).inflate(R.layout.item_road_sameday_mixproport, null);

            ItemEditorView itemView = childLayout.findViewById(R.id.item_admixture);
            RoadSameDayMixProportListBean bean = list.get(i);
            itemView.setName(bean.getMaterialCategoryName() + "(" + bean.getMaterialName() + ")");
            itemView.setStrTxt(bean.getMaterialCode());//保存时与列表物料名称对应时调用
            // The design quantity is used when present; otherwise the row starts with the
            // material's materialNum.
            if(TextUtils.isEmpty(bean.getDesignQuantity())){
                itemView.setValue(bean.getMaterialNum());
            }else{
                itemView.setValue(bean.getDesignQuantity());
            }
            // These calls run last, so the row's label ends as the material name alone and its
            // stored text as the material code.
            itemView.setName(bean.getMaterialName());
            itemView.setStrTxt(bean.getMaterialCode());

            materialViews.add(itemView);

            llList.addView(childLayout);

        }
    }

}
