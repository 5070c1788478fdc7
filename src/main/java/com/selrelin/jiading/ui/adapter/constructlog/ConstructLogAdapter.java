/*
 * Renders a construction daily-log form as a single RecyclerView row whose one BottomViewHolder
 * holds every section: base info, construction positions, people and machines, work descriptions,
 * three free-text records, the reviewer and the action buttons. onBindViewHolder reads logData and
 * weatherData and uses the power value to pick a no-access view, a read-only view or an editable
 * view. It then fills each section and wires the pickers, popups and fold toggles. The picker and
 * popup callbacks write back into logData and into the holder cached in viewHolder, so they depend
 * on at least one bind having run first. submit gathers the form values and id lists and hands
 * them to the ItemClickListener, which owns saving, cancelling and reacting to the close toggle.
 */
package com.selrelin.jiading.ui.adapter.constructlog;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.techdisclose.ChooseReviewerBean;
import com.selrelin.jiading.model.earthwork.techdisclose.ConstructNewLogInitData;
import com.selrelin.jiading.model.earthwork.techdisclose.ContractorPersonMatchListBean;
import com.selrelin.jiading.model.earthwork.techdisclose.EngineeringListBean;
import com.selrelin.jiading.model.earthwork.techdisclose.MechanicalListBean;
import com.selrelin.jiading.model.earthwork.techdisclose.PeopleListBean;
import com.selrelin.jiading.model.earthwork.techdisclose.ProjectPersonBean;
import com.selrelin.jiading.model.earthwork.techdisclose.TemptureBean;
import com.selrelin.jiading.model.earthwork.techdisclose.WorkListBean;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.OvalImageView;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.AddWorkerDevicePopup;
import com.selrelin.jiading.widget.popup.ChooseReviewerPopup;
import com.selrelin.jiading.widget.popup.TemperaturePopup;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemTextCircleView;
import com.selrelin.jiading.widget.view.ItemView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for exactly one row; see getItemCount. All state lives on the adapter, and the holder
 * views are reached through the cached viewHolder field.
 */
public class ConstructLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts with empty log and weather beans so that both fields are non-null if onBindViewHolder
     * runs before setData supplies real data.
     */
    public ConstructLogAdapter(Activity context) {
        this.activity = context;
        logData = new ConstructNewLogInitData();
        weatherData = new TemptureBean();
    }

    /**
     * Optional callback target; every call site checks it for null, so an adapter without a
     * listener simply ignores cancel, submit and close toggles.
     */
    private ItemClickListener itemClickListener;
    private Activity activity;
    /**
     * Kept as a field because the picker listener dismisses the dialog through this field rather
     * than through its dialog parameter.
     */
    private PickerDialog pickerDialog;
    /**
     * Weather options filled asynchronously by loadWeatherOptions. Until the first successful
     * response it stays null, and showWeatherPicker then returns without opening anything.
     */
    public String[] pickerItems;
    /**
     * Forecast used as a fallback, and only when the log has neither a stored weather nor a stored
     * temperature.
     */
    private TemptureBean weatherData;
    public int pageMode = 1;

    /**
     * Replaces both beans and empties peopleList, so contract workers picked for a previous log do
     * not show up under a new one. It then rebinds the single row, which re-runs the whole of
     * onBindViewHolder.
     */
    public void setData(ConstructNewLogInitData logData, TemptureBean weatherBean) {
        this.logData = logData;
        this.weatherData = weatherBean;
        if (peopleList != null) {
            peopleList.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * One fold flag per collapsible section. True means the section content is hidden and its
     * arrow points right. The flags live on the adapter, so they survive rebinds, and
     * unlockEditing resets all of them to false.
     */
    private boolean baseInfoFolded = false;
    private boolean constructFolded = false;
    private boolean siteFolded = false;
    private boolean workDesFolded = false;
    private boolean recordThings1Folded = false;
    private boolean recordThings2Folded = false;
    private boolean recordThings3Folded = false;
    /**
     * Holds only the contract workers added through the person popup. They are shown in
     * constructPersonLayout and are also appended to logData's people list. The list grows with
     * every pick until setData clears it.
     */
    private List<PeopleListBean> peopleList = new ArrayList<>();
    /**
     * Current log being shown. Popup callbacks mutate it in place: people, machines, reviewer id
     * and name, and the close flag.
     */
    public ConstructNewLogInitData logData;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_construct_log_bottom, parent, false);
        return new BottomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BottomViewHolder) {
            // Caches the holder so the helper methods and the listeners created below can reach
            // its views. Those helpers dereference it without a null check, so they must not run
            // before a bind.
            viewHolder = (BottomViewHolder) holder;
            // Section titles are set again on every bind, before the power check, so they are
            // present even in the no-access view.
            viewHolder.infoCircle.setLeftText(activity.getString(R.string.essential_info));
            viewHolder.constructCircle.setLeftText(activity.getString(R.string.main_construction_part));
            viewHolder.machineCircle.setLeftText(activity.getString(R.string.man_machine));
            viewHolder.workCircle.setLeftText(activity.getString(R.string.main_work_des));
            viewHolder.recordThings1Circle.setLeftText(activity.getString(R.string.cons_quality));
            viewHolder.recordThings2Circle.setLeftText(activity.getString(R.string.safe_civilized_construct));
            viewHolder.recordThings3Circle.setLeftText(activity.getString(R.string.recording_things));
            //左上角小圆 名称 前面已经赋值
            //文字个数
            viewHolder.recordThings1Count.setText("0/" + activity.getString(R.string.activity__0__200_words));
            viewHolder.recordThings2Count.setText("0/" + activity.getString(R.string.activity__0__200_words));
            viewHolder.recordThings3Count.setText("0/" + activity.getString(R.string.activity__0__500_words));

            // Power "3" is the no-access view. It shows noDataLayout and hides every section
            // header and both button areas. Nothing else in the form is bound or wired in this
            // branch.
            if (!TextUtils.isEmpty(logData.getPower()) && logData.getPower().equals("3")) {
                viewHolder.noDataLayout.setVisibility(View.VISIBLE);
                viewHolder.baseInfoHeader.setVisibility(View.GONE);
                viewHolder.constructTitleHeader.setVisibility(View.GONE);
                viewHolder.siteConditionsHeader.setVisibility(View.GONE);
                viewHolder.workDesTitleHeader.setVisibility(View.GONE);
                viewHolder.recordThings1Header.setVisibility(View.GONE);
                viewHolder.recordThings2Header.setVisibility(View.GONE);
                viewHolder.recordThings3Header.setVisibility(View.GONE);
                viewHolder.confirmButton.setVisibility(View.GONE);
                viewHolder.editLayout.setVisibility(View.GONE);
            } else {
                // Both branches apply the same power rule. Power "1" unlocks editing and shows the
                // confirm button, power "2" locks editing, and any other value leaves the views as
                // they were.
                if (!TextUtils.isEmpty(logData.getId())) {
                    if (!TextUtils.isEmpty(logData.getPower()) && logData.getPower().equals("1")) {
                        // unlockEditing hides confirmButton, so making it visible has to come
                        // after the unlock call, or it would stay hidden.
                        unlockEditing();
                        viewHolder.confirmButton.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(logData.getPower()) && logData.getPower().equals("2")) {
                        lockEditing();
                    }
                } else {
                    if (!TextUtils.isEmpty(logData.getPower()) && logData.getPower().equals("1")) {
                        unlockEditing();
                        viewHolder.confirmButton.setVisibility(View.VISIBLE);
                    } else if (!TextUtils.isEmpty(logData.getPower()) && logData.getPower().equals("2")) {
                        lockEditing();
                    }
                }

                //编辑界面
                //审核人
                if (!TextUtils.isEmpty(logData.getReviewUserName())) {
                    viewHolder.reviewerItem.setValue(logData.getReviewUserName());
                }
                //审核日期
                if (!TextUtils.isEmpty(logData.getReviewDate())) {
                    viewHolder.reviewDateItem.setLabelAndText(activity.getString(R.string.audit_date), logData.getReviewDate());
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    long time = System.currentTimeMillis();
                    viewHolder.reviewDateItem.setLabelAndText(activity.getString(R.string.audit_date), sdf.format(time));
                }

                // A date chosen in the selector is reformatted with the same pattern, so submit
                // always reads one format whether the date was defaulted or picked.
                viewHolder.reviewDateItem.setOnSelectFinishListener(new ItemSelectView.OnSelectFinishListener() {
                    @Override
                    public void onSelectFinish(long timestamp) {
                        viewHolder.reviewDateItem.setLabelAndText(activity.getString(R.string.audit_date), new SimpleDateFormat("yyyy.MM.dd").format(timestamp));
                    }
                });

                //施工单位
                if (!TextUtils.isEmpty(logData.getCompanyName())) {
                    viewHolder.constructionUnitText.setText(activity.getString(R.string.construction_unit) + "：" + logData.getCompanyName());
                }
                //合同编号
                if (!TextUtils.isEmpty(logData.getContractCode())) {
                    viewHolder.contractNoText.setText(activity.getString(R.string.contract_no) + "：" + logData.getContractCode());
                }
                //记录人
                if (!TextUtils.isEmpty(logData.getWorkUserName())) {
                    viewHolder.recordPersonText.setText(activity.getString(R.string.recording_person) + "：" + logData.getWorkUserName());
                }
                //日期
                if (!TextUtils.isEmpty(logData.getWorkDate())) {
                    viewHolder.dateText.setText(activity.getString(R.string.date) + "：" + logData.getWorkDate());
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
                    long time = System.currentTimeMillis();
                    viewHolder.dateText.setText(activity.getString(R.string.date) + "：" + sdf.format(time));
                }
                //天气和温度
                if ((logData.getTemperature() == null || "".equals(logData.getTemperature())) && (logData.getWeather() == null || "".equals(logData.getWeather()))) {
                    if (!TextUtils.isEmpty(weatherData.getDayweather())) {
                        viewHolder.weatherItem.setValue(weatherData.getDayweather());
                    }
                    if (!TextUtils.isEmpty(weatherData.getTemp())) {
                        // The forecast temperature is split on "/" and rejoined with a full-width
                        // tilde. For example, "12/20" is displayed as "12～20".
                        viewHolder.temperatureItem.setValue(weatherData.getTemp().split("\\/")[0] + "～" + weatherData.getTemp().split("\\/")[1]);
                    }
                } else {
                    viewHolder.weatherItem.setValue(logData.getWeather());
                    viewHolder.temperatureItem.setValue(logData.getTemperature());
                }
                //加载item选项
                loadWeatherOptions();

                //施工部位
                if (logData.getEngineeringList() != null && logData.getEngineeringList().size() > 0) {   //有数据的情况
                    viewHolder.constructPosLayout.setVisibility(View.VISIBLE);
                    viewHolder.emptyConstructPosText.setVisibility(View.GONE);
                    viewHolder.constructPosLayout.removeAllViews();
                    for (int i = 0; i < logData.getEngineeringList().size(); i++) {
                        EngineeringListBean bean = logData.getEngineeringList().get(i);
                        View view = LayoutInflater.from(activity).inflate(R.layout.item_new_construcion_pos, null);
                        TextView tv_title = view.findViewById(R.id.tv_title);
                        tv_title.setText(bean.getEngineeringName());
                        viewHolder.constructPosLayout.addView(view);
                    }
                } else {         //没数据的情况
                    // With no construction positions, the add button is hidden as well. This runs
                    // after unlockEditing has shown it, so the hidden state wins for this bind.
                    viewHolder.addLayout.setVisibility(View.GONE);
                    viewHolder.constructPosLayout.setVisibility(View.GONE);
                    viewHolder.emptyConstructPosText.setVisibility(View.VISIBLE);
                }
                //人员列表
                if (logData.getPeopleList() != null && logData.getMechanicalList() != null && logData.getPeopleList().size() > 0 && logData.getMechanicalList().size() > 0) {
                    // The summary is built as worker label + people count + person unit + "/" +
                    // device label + machine count + unit. For example, 3 people and 2 machines
                    // give worker+"3"+person+"/"+device+"2"+platform.
                    viewHolder.workPersonText.setText(activity.getString(R.string.worker)
                            + logData.getPeopleList().size()
                            + activity.getString(R.string.person) + "/" + activity.getString(R.string.device)
                            + logData.getMechanicalList().size() + activity.getString(R.string.platform));
                    viewHolder.deviceLayout.setVisibility(View.VISIBLE);
                    viewHolder.personLayout.setVisibility(View.VISIBLE);
                    viewHolder.emptyDeviceText.setVisibility(View.GONE);
                    // personLayout is rebuilt from scratch so rebinding does not stack duplicate
                    // rows.
                    viewHolder.personLayout.removeAllViews();
                    for (int i = 0; i < logData.getPeopleList().size(); i++) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.item_show_matche_person, null);
                        ImageView iv_avar = view.findViewById(R.id.iv_avar);
                        TextView tv_name = view.findViewById(R.id.tv_name);
                        TextView tv_role = view.findViewById(R.id.tv_role);
                        TextView tv_contractor = view.findViewById(R.id.tv_contractor);
                        TextView tv_work_code = view.findViewById(R.id.tv_worker_code);
                        PeopleListBean bean = logData.getPeopleList().get(i);
                        // Each person row loads its head image with the default worker icon
                        // resource passed as the fallback drawable argument.
                        GlideImageLoader.getInstance(activity).loadDefault(iv_avar, bean.getHeadImg(),
                                R.mipmap.icon_defualt_worker);
                        tv_name.setText(bean.getUserName());
                        tv_role.setText("(" + bean.getRoleName() + ")");
                        tv_contractor.setText(activity.getString(R.string.belong_dept) + "：" + bean.getDeptName());
                        tv_work_code.setText(activity.getString(R.string.code) + "：" + bean.getUserCode());
                        viewHolder.personLayout.addView(view);
                    }
                    viewHolder.deviceLayout.removeAllViews();
                    // Machines reuse the person row layout. The role text is left unset and the
                    // mechanical code takes the place of the user code.
                    for (int i = 0; i < logData.getMechanicalList().size(); i++) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.item_show_matche_person, null);
                        ImageView iv_avar = view.findViewById(R.id.iv_avar);
                        TextView tv_name = view.findViewById(R.id.tv_name);
                        TextView tv_role = view.findViewById(R.id.tv_role);
                        TextView tv_contractor = view.findViewById(R.id.tv_contractor);
                        TextView tv_work_code = view.findViewById(R.id.tv_worker_code);
                        MechanicalListBean bean = logData.getMechanicalList().get(i);
                        GlideImageLoader.getInstance(activity).loadDefault(iv_avar, bean.getHeadImg(),
                                R.mipmap.icon_defualt_map_device);
                        tv_name.setText(bean.getMechanicalName());
                        tv_contractor.setText(activity.getString(R.string.belong_dept) + "：" + bean.getDeptName());
                        tv_work_code.setText(activity.getString(R.string.code) + "：" + bean.getMechanicalCode());
                        viewHolder.deviceLayout.addView(view);
                    }

                } else if ((logData.getMechanicalList() == null || logData.getMechanicalList().size() == 0) && (logData.getPeopleList() == null || logData.getPeopleList().size() == 0)) {//没有人没有机械
                    viewHolder.deviceLayout.setVisibility(View.GONE);
                    viewHolder.personLayout.setVisibility(View.GONE);
                    viewHolder.constructPersonLayout.setVisibility(View.GONE);
                    viewHolder.emptyDeviceText.setVisibility(View.VISIBLE);
                    viewHolder.workPersonText.setText(activity.getString(R.string.worker)
                            + 0 + activity.getString(R.string.person)
                            + "/" + activity.getString(R.string.device)
                            + 0 + activity.getString(R.string.platform));
                } else {//有人或者有机械，或者两者都有
                    viewHolder.deviceLayout.setVisibility(View.VISIBLE);
                    viewHolder.personLayout.setVisibility(View.VISIBLE);
                    viewHolder.emptyDeviceText.setVisibility(View.GONE);
                    if (logData.getMechanicalList() != null && logData.getMechanicalList().size() > 0) {
                        viewHolder.deviceLayout.removeAllViews();
                        for (int i = 0; i < logData.getMechanicalList().size(); i++) {
                            View view = LayoutInflater.from(activity).inflate(R.layout.item_show_matche_person, null);
                            ImageView iv_avar = view.findViewById(R.id.iv_avar);
                            TextView tv_name = view.findViewById(R.id.tv_name);
                            TextView tv_role = view.findViewById(R.id.tv_role);
                            TextView tv_contractor = view.findViewById(R.id.tv_contractor);
                            TextView tv_work_code = view.findViewById(R.id.tv_worker_code);
                            MechanicalListBean bean = logData.getMechanicalList().get(i);
                            GlideImageLoader.getInstance(activity).loadDefault(iv_avar, bean.getHeadImg(),
                                    R.mipmap.icon_defualt_map_device);
                            tv_name.setText(bean.getMechanicalName());
                            tv_contractor.setText(activity.getString(R.string.belong_dept) + "：" + bean.getDeptName());
                            tv_work_code.setText(activity.getString(R.string.code) + "：" + bean.getMechanicalCode());
                            viewHolder.deviceLayout.addView(view);
                        }

                    }
                    if (logData.getPeopleList() != null && logData.getPeopleList().size() > 0) {
                        viewHolder.personLayout.removeAllViews();
                        for (int i = 0; i < logData.getPeopleList().size(); i++) {
                            View view = LayoutInflater.from(activity).inflate(R.layout.item_show_matche_person, null);
                            ImageView iv_avar = view.findViewById(R.id.iv_avar);
                            TextView tv_name = view.findViewById(R.id.tv_name);
                            TextView tv_role = view.findViewById(R.id.tv_role);
                            TextView tv_contractor = view.findViewById(R.id.tv_contractor);
                            TextView tv_work_code = view.findViewById(R.id.tv_worker_code);
                            PeopleListBean bean = logData.getPeopleList().get(i);
                            GlideImageLoader.getInstance(activity).loadDefault(iv_avar, bean.getHeadImg(),
                                    R.mipmap.icon_defualt_worker);
                            tv_name.setText(bean.getUserName());
                            tv_role.setText("(" + bean.getRoleName() + ")");
                            tv_contractor.setText(activity.getString(R.string.belong_dept) + "：" + bean.getDeptName());
                            tv_work_code.setText(activity.getString(R.string.code) + "：" + bean.getUserCode());
                            viewHolder.personLayout.addView(view);
                        }
                    }
                    // The summary uses the sizes of both lists from logData.
                    viewHolder.workPersonText.setText(activity.getString(R.string.worker)
                            + logData.getPeopleList().size()
                            + activity.getString(R.string.person) + "/" + activity.getString(R.string.device)
                            + logData.getMechanicalList().size() + activity.getString(R.string.platform));
                }
                //施工作业
                if (logData.getWorkList() != null && logData.getWorkList().size() > 0) {   //有数据的情况
                    viewHolder.workDesLayout.setVisibility(View.VISIBLE);
                    viewHolder.emptyWorkText.setVisibility(View.GONE);
                    viewHolder.workDesLayout.removeAllViews();
                    for (int i = 0; i < logData.getWorkList().size(); i++) {
                        View view = LayoutInflater.from(activity).inflate(R.layout.item_work_des, null);

                        TextView tv_number = view.findViewById(R.id.tv_number);
                        TextView tv_name = view.findViewById(R.id.tv_name);
                        TextView tv_pos = view.findViewById(R.id.tv_pos);
                        TextView tv_real_lengh = view.findViewById(R.id.tv_real_lengh);
                        TextView tv_time = view.findViewById(R.id.tv_time);
                        TextView tv_img = view.findViewById(R.id.tv_img);
                        RelativeLayout rl_scene = view.findViewById(R.id.rl_scene);
                        LinearLayout ll_content = view.findViewById(R.id.ll_img);
                        tv_number.setText((i + 1) + "");

                        WorkListBean listBean = logData.getWorkList().get(i);
                        tv_name.setText(listBean.getEngineeringName());
                        tv_pos.setText(listBean.getProcessName());

                        List<WorkListBean.ListBean> beans = listBean.getList();
                        // Parameters are handled by parsType. INPUT sets the length text, and the
                        // last INPUT wins if there are several. TIMESTAMP reveals the time line.
                        // IMAGES:INPUT reveals the image label and adds thumbnails. Other types
                        // are ignored.
                        for (int j = 0; j < beans.size(); j++) {
                            WorkListBean.ListBean bean = beans.get(j);
                            if (bean.getParsType().equals("INPUT")) {
                                tv_real_lengh.setText(bean.getParsName() + ":" + bean.getParsValue());
                            }
                            if (bean.getParsType().equals("TIMESTAMP")) {
                                tv_time.setVisibility(View.VISIBLE);
                                tv_time.setText(bean.getParsName() + ":" + bean.getParsValue());
                            }
                            if (bean.getParsType().equals("IMAGES:INPUT")) {
                                tv_img.setVisibility(View.VISIBLE);
                                tv_img.setText(bean.getParsName());
                                // The image value is a comma-separated URL list. For example,
                                // "a,b,c" produces three thumbnails that open the viewer at
                                // positions 0, 1 and 2. A value with no comma produces a single
                                // thumbnail.
                                if (bean.getParsValue().contains(",")) {
                                    String[] rul_s = bean.getParsValue().split(",");
                                    for (int k = 0; k < rul_s.length; k++) {
                                        View v = LayoutInflater.from(activity).inflate(R.layout.item_construct_log_img, null);
                                        OvalImageView oi_img = v.findViewById(R.id.overlay_image_view);
                                        // A copy of the loop index is needed because the click
                                        // listener below can only capture an effectively final
                                        // local.
                                        int kk = k;
                                        // The drawable arrives asynchronously and is set on the
                                        // thumbnail only when the loader calls back.
                                        GlideImageLoader.getInstance(activity).loadDrawable(rul_s[k], new GlideImageLoader.DrawableCallback() {
                                            @Override
                                            public void onResourceReadyDrawable(Drawable drawable, com.bumptech.glide.request.transition.Transition animation) {
                                                oi_img.setImageDrawable(drawable);
                                            }
                                        });

                                        oi_img.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The viewer receives the whole comma-separated
                                                // string under "urls" and the tapped index under
                                                // "position", so it can page through every image of
                                                // that parameter.
                                                HashMap<String, Object> map = new HashMap<>(10);
                                                map.put("urls", bean.getParsValue());
                                                map.put("position", kk);
                                                ToolUtils.openActivityClearTop(activity, PictureActivity.class, map);
                                            }
                                        });
                                        ll_content.addView(v);
                                    }
                                } else {
                                    View v = LayoutInflater.from(activity).inflate(R.layout.item_construct_log_img, null);
                                    OvalImageView oi_img = v.findViewById(R.id.overlay_image_view);
                                    GlideImageLoader.getInstance(activity).loadDrawable(bean.getParsValue(), new GlideImageLoader.DrawableCallback() {
                                        @Override
                                        public void onResourceReadyDrawable(Drawable drawable, com.bumptech.glide.request.transition.Transition animation) {
                                            oi_img.setImageDrawable(drawable);
                                        }
                                    });
                                    oi_img.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            HashMap<String, Object> map = new HashMap<>(10);
                                            map.put("urls", bean.getParsValue());
                                            // A single image always opens at index 0.
                                            map.put("position", 0);
                                            ToolUtils.openActivityClearTop(activity, PictureActivity.class, map);
                                        }
                                    });
                                    ll_content.addView(v);
                                }

                            }

                        }

                        viewHolder.workDesLayout.addView(view);
                    }
                } else {         //没数据的情况
                    // With no work entries, the list is hidden and the placeholder text is shown
                    // instead.
                    viewHolder.workDesLayout.setVisibility(View.GONE);
                    viewHolder.emptyWorkText.setVisibility(View.VISIBLE);
                }
                //天气，温度选择
                viewHolder.weatherItem.setOnClickListener(v -> {
                    showWeatherPicker(v);
                });
                viewHolder.temperatureItem.setOnClickListener(v -> {
                    showTemperaturePicker(v);
                });

                // 添加人员
                viewHolder.addLayout.setOnClickListener(v -> {
                    showPersonPicker(v);
                });
                // 选择审批人
                viewHolder.reviewerItem.setOnClickListener(v -> {
                    showReviewerPicker(v);
                });
                // 展开闭合
                viewHolder.directionArrow.setOnClickListener(v -> {
                    toggleCloseState(v);
                });
                //施工质量评价
                if (!TextUtils.isEmpty(logData.getQuality())) {
                    viewHolder.recordThings1Edit.setText(logData.getQuality());
                    viewHolder.recordThings1Count.setText(logData.getQuality().length() + "/" + activity.getString(R.string.activity__0__200_words));
                    viewHolder.recordThings1Empty.setVisibility(View.GONE);
                    viewHolder.recordThings1Count.setVisibility(View.VISIBLE);
                    viewHolder.recordThings1Edit.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(logData.getPower()) && logData.getPower().equals("2")) {
                        //取消编辑
                        viewHolder.recordThings1Count.setVisibility(View.GONE);
                        viewHolder.recordThings1Edit.setVisibility(View.GONE);
                        viewHolder.recordThings1Empty.setVisibility(View.VISIBLE);
                    }
                }
                //安全文明施工
                if (!TextUtils.isEmpty(logData.getCulture())) {
                    viewHolder.recordThings2Edit.setText(logData.getCulture());
                    viewHolder.recordThings2Count.setText(logData.getCulture().length() + "/" + activity.getString(R.string.activity__0__200_words));
                    viewHolder.recordThings2Empty.setVisibility(View.GONE);
                    viewHolder.recordThings2Count.setVisibility(View.VISIBLE);
                    viewHolder.recordThings2Edit.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(logData.getPower()) && logData.getPower().equals("2")) {
                        //取消编辑
                        viewHolder.recordThings2Count.setVisibility(View.GONE);
                        viewHolder.recordThings2Edit.setVisibility(View.GONE);
                        viewHolder.recordThings2Empty.setVisibility(View.VISIBLE);
                    }
                }
                //事项描述
                if (!TextUtils.isEmpty(logData.getResume())) {
                    viewHolder.recordThings3Edit.setText(logData.getResume());
                    viewHolder.recordThings3Count.setText(logData.getResume().length() + "/" + activity.getString(R.string.activity__0__500_words));
                    viewHolder.recordThings3Empty.setVisibility(View.GONE);
                    viewHolder.recordThings3Count.setVisibility(View.VISIBLE);
                    viewHolder.recordThings3Edit.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(logData.getPower()) && logData.getPower().equals("2")) {
                        //取消编辑
                        viewHolder.recordThings3Count.setVisibility(View.GONE);
                        viewHolder.recordThings3Edit.setVisibility(View.GONE);
                        viewHolder.recordThings3Empty.setVisibility(View.VISIBLE);
                    }
                }
                // 确认
                viewHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submit();
                    }
                });
                // 取消
                viewHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            itemClickListener.onCancel8();
                        }
                    }
                });
                // 提交
                viewHolder.submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submit();
                    }
                });

                // Keeps the counter in step with typing: after each change it shows the current
                // character count over the 200-word limit string, or "0/" when the field is empty.
                viewHolder.recordThings1Edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (TextUtils.isEmpty(s.toString())) {
                            viewHolder.recordThings1Count.setText("0/" + activity.getString(R.string.activity__0__200_words));
                        } else {
                            viewHolder.recordThings1Count.setText(s.toString().length() + "/" + activity.getString(R.string.activity__0__200_words));

                        }
                    }
                });
                viewHolder.recordThings2Edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                        if (TextUtils.isEmpty(s.toString())) {
                            viewHolder.recordThings2Count.setText("0/" + activity.getString(R.string.activity__0__200_words));
                        } else {
                            // Reads the length from the editor rather than from s. Both hold the
                            // same text at this point.
                            viewHolder.recordThings2Count.setText(viewHolder.recordThings2Edit.getText().length() + "/" + activity.getString(R.string.activity__0__200_words));
                        }
                    }
                });
                viewHolder.recordThings3Edit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (TextUtils.isEmpty(s.toString())) {
                            viewHolder.recordThings3Count.setText("0/" + activity.getString(R.string.activity__0__500_words));
                        } else {
                            viewHolder.recordThings3Count.setText(viewHolder.recordThings3Edit.getText().length() + "/" + activity.getString(R.string.activity__0__500_words));
                        }
                    }
                });
                // When the log is editable, the cancel/submit row is shown and confirm is hidden.
                // Because this runs after the power rule, it overrides the confirm button that
                // power "1" made visible.
                if (logData.isCanEdit()) {
                    viewHolder.editLayout.setVisibility(View.VISIBLE);
                    viewHolder.confirmButton.setVisibility(View.GONE);
                }
                // Header fold listeners are wired last and rely on viewHolder having been cached
                // above.
                bindSectionToggles();
            }

        }
    }

    /**
     * Opens a wheel picker over the fetched weather options and preselects the first entry, not
     * the current value. The confirmed choice is written only to weatherItem, and submit reads it
     * back from there.
     */
    private void showWeatherPicker(View v) {
        // Returns early when no options have arrived yet, for example because loadWeatherOptions
        // failed or has not finished.
        if (pickerItems == null || pickerItems.length == 0) {
            return;
        }
        final String[] displayValues = pickerItems;
        pickerDialog = new PickerDialog<>(activity, displayValues);
        pickerDialog.selectItem(displayValues[0]);
        pickerDialog.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, String data) {
                pickerDialog.dismiss();
                viewHolder.weatherItem.setValue(data);
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                pickerDialog.dismiss();
            }
        });
        pickerDialog.show();
    }

    /**
     * Writes the chosen range into temperatureItem as "min~max" with an ASCII tilde. For example,
     * "5" and "18" give "5~18". logData is not updated; submit reads the item value.
     */
    private void showTemperaturePicker(View v) {
        TemperaturePopup temperaturePopup = new TemperaturePopup(activity);
        temperaturePopup.setOnReadyListener(new TemperaturePopup.TemperatureConfirmListener() {
            @Override
            public void onConfirm(String minTemp, String maxTemp) {
                viewHolder.temperatureItem.setValue(minTemp + "~" + maxTemp);
            }
        });
        temperaturePopup.show();
    }

    /**
     * Opens the worker and device popup over the current log. Its result has three lists: own-unit
     * people, contract workers and machines. Each list is converted into log beans, appended to
     * the matching logData list rather than replacing it, and its layout is rebuilt.
     */
    private void showPersonPicker(View v) {
        AddWorkerDevicePopup addWorkerPopup = new AddWorkerDevicePopup(activity, logData);
        addWorkerPopup.show();
        // The listener is attached after show(). It runs when the popup reports a selection, by
        // which time it is already in place.
        addWorkerPopup.setOnListener((itemchoose1, itemchoose2, itemchoose3) -> {
            List<PeopleListBean> listTemp2 = new ArrayList<>();
            List<MechanicalListBean> listTemp3 = new ArrayList<>();
            // Own-unit people are appended to logData's people list, and personLayout is rebuilt
            // from the whole list. This assumes getPeopleList() is non-null.
            if (itemchoose1 != null && itemchoose1.size() > 0) {  //本单位人员
                List<PeopleListBean> listTemp1 = new ArrayList<>();
                for (ProjectPersonBean.PersonList bean : itemchoose1) {
                    PeopleListBean person = new PeopleListBean();
                    // Account ids arrive as strings and are converted to int for the log bean.
                    // submit turns them back into strings.
                    person.setAccountId(ToolUtils.parseIntSafe(bean.getAccountId()));
                    person.setDeptName(bean.getDeptName());
                    person.setHeadImg(bean.getHeadImg());
                    person.setRoleName(bean.getRoleName());
                    person.setUserCode(bean.getUserCode());
                    person.setUserName(bean.getUserName());
                    listTemp1.add(person);
                }
                logData.getPeopleList().addAll(listTemp1);
                viewHolder.personLayout.removeAllViews();
                for (int i = 0; i < logData.getPeopleList().size(); i++) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.item_show_matche_person, null);
                    ImageView iv_avar = view.findViewById(R.id.iv_avar);
                    TextView tv_name = view.findViewById(R.id.tv_name);
                    TextView tv_role = view.findViewById(R.id.tv_role);
                    TextView tv_contractor = view.findViewById(R.id.tv_contractor);
                    TextView tv_work_code = view.findViewById(R.id.tv_worker_code);
                    PeopleListBean bean = logData.getPeopleList().get(i);
                    GlideImageLoader.getInstance(activity).loadDefault(iv_avar, bean.getHeadImg(),
                            R.mipmap.icon_defualt_worker);
                    tv_name.setText(bean.getUserName());
                    tv_role.setText("(" + bean.getRoleName() + ")");
                    tv_contractor.setText(activity.getString(R.string.belong_dept) + "：" + bean.getDeptName());
                    tv_work_code.setText(activity.getString(R.string.code) + "：" + bean.getUserCode());
                    viewHolder.personLayout.addView(view);
                }

            }
            // Contract workers go into both peopleList and logData's people list. Only
            // constructPersonLayout is redrawn here, but a later rebuild of personLayout from
            // logData will list them there too.
            if (itemchoose2 != null && itemchoose2.size() > 0) {  //合同工人
                for (ContractorPersonMatchListBean.PersonBean bean : itemchoose2) {
                    PeopleListBean person = new PeopleListBean();
                    person.setAccountId(ToolUtils.parseIntSafe(bean.getAccountId()));
                    person.setDeptName(bean.getDeptName());
                    person.setHeadImg(bean.getHeadImg());
                    person.setRoleName(bean.getRoleName());
                    person.setUserCode(bean.getUserCode());
                    person.setUserName(bean.getUserName());
                    listTemp2.add(person);
                }
                peopleList.addAll(listTemp2);

                logData.getPeopleList().addAll(listTemp2);
                viewHolder.constructPersonLayout.removeAllViews();
                // Iterates the adapter's peopleList, which holds every contract worker picked
                // since the last setData, not just this pick.
                for (int i = 0; i < peopleList.size(); i++) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.item_show_matche_person, null);
                    ImageView iv_avar = view.findViewById(R.id.iv_avar);
                    TextView tv_name = view.findViewById(R.id.tv_name);
                    TextView tv_role = view.findViewById(R.id.tv_role);
                    TextView tv_contractor = view.findViewById(R.id.tv_contractor);
                    TextView tv_work_code = view.findViewById(R.id.tv_worker_code);
                    PeopleListBean bean = peopleList.get(i);
                    GlideImageLoader.getInstance(activity).loadDefault(iv_avar, bean.getHeadImg(),
                            R.mipmap.icon_defualt_worker);
                    tv_name.setText(bean.getUserName());
                    tv_role.setText("(" + bean.getRoleName() + ")");
                    tv_contractor.setText(activity.getString(R.string.belong_dept) + "：" + bean.getDeptName());
                    tv_work_code.setText(activity.getString(R.string.code) + "：" + bean.getUserCode());
                    viewHolder.constructPersonLayout.addView(view);
                }
            }
            // Machines are appended to logData's mechanical list, and deviceLayout is rebuilt from
            // the full list. This assumes getMechanicalList() is non-null.
            if (itemchoose3 != null && itemchoose3.size() > 0) {  //机械
                for (ContractorPersonMatchListBean.DeviceBean bean : itemchoose3) {
                    MechanicalListBean mechanical = new MechanicalListBean();
                    mechanical.setMechanicalId(ToolUtils.parseIntSafe(bean.getMechanicalId()));
                    mechanical.setDeptName(bean.getDeptName());
                    mechanical.setHeadImg(bean.getHeadImg());
                    mechanical.setMechanicalName(bean.getMechanicalName());
                    mechanical.setMechanicalCode(bean.getMechanicalCode());
                    listTemp3.add(mechanical);
                }
                logData.getMechanicalList().addAll(listTemp3);
                viewHolder.deviceLayout.removeAllViews();
                for (int i = 0; i < logData.getMechanicalList().size(); i++) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.item_show_matche_person, null);
                    ImageView iv_avar = view.findViewById(R.id.iv_avar);
                    TextView tv_name = view.findViewById(R.id.tv_name);
                    TextView tv_role = view.findViewById(R.id.tv_role);
                    TextView tv_contractor = view.findViewById(R.id.tv_contractor);
                    TextView tv_work_code = view.findViewById(R.id.tv_worker_code);
                    MechanicalListBean bean = logData.getMechanicalList().get(i);
                    GlideImageLoader.getInstance(activity).loadDefault(iv_avar, bean.getHeadImg(),
                            R.mipmap.icon_defualt_map_device);
                    tv_name.setText(bean.getMechanicalName());
                    tv_contractor.setText(activity.getString(R.string.belong_dept) + "：" + bean.getDeptName());
                    tv_work_code.setText(activity.getString(R.string.code) + "：" + bean.getMechanicalCode());
                    viewHolder.deviceLayout.addView(view);
                }

            }
            // Each non-empty list makes its own layouts visible here, independently of the other.
            if (logData.getPeopleList() != null && logData.getPeopleList().size() > 0) {
                // Making constructPersonLayout visible again undoes the GONE state that a bind
                // with no people and no machines leaves behind.
                viewHolder.personLayout.setVisibility(View.VISIBLE);
                viewHolder.constructPersonLayout.setVisibility(View.VISIBLE);
                viewHolder.emptyDeviceText.setVisibility(View.GONE);
            }
            if (logData.getMechanicalList() != null && logData.getMechanicalList().size() > 0) {
                viewHolder.deviceLayout.setVisibility(View.VISIBLE);
                viewHolder.emptyDeviceText.setVisibility(View.GONE);
            }
            // The summary is recomputed from logData after every pick, so it reflects people and
            // machines from earlier binds plus this selection.
            viewHolder.workPersonText.setText(activity.getString(R.string.worker)
                    + logData.getPeopleList().size()
                    + activity.getString(R.string.person) + "/" + activity.getString(R.string.device)
                    + logData.getMechanicalList().size() + activity.getString(R.string.platform));
        });
    }

    /**
     * Stores the picked reviewer's id and name in logData and displays "name(role)". A later
     * rebind shows the stored name alone, because the role is not saved.
     */
    private void showReviewerPicker(View v) {
        ChooseReviewerPopup chooseReviewerPopup = new ChooseReviewerPopup(activity);
        chooseReviewerPopup.show();
        chooseReviewerPopup.setOnListener(new ChooseReviewerPopup.OnReviewerClickListener() {
            @Override
            public void onClick(ChooseReviewerBean.AccountList bean) {
                logData.setReviewAccountId(ToolUtils.parseIntSafe(bean.getAccountId()));
                logData.setReviewUserName(bean.getUserName());
                viewHolder.reviewerItem.setValue(bean.getUserName() + "(" + bean.getRoleName() + ")");
            }
        });
    }

    //控制展开闭合：true为闭合，false为展开
    private void toggleCloseState(View v) {
        // After the flip, an open log (false) shows the down icon and a closed log (true) shows
        // the up icon. The adapter hides nothing itself; the listener receives the updated log.
        if (logData.isClose()) {
            logData.setClose(false);
            viewHolder.directionArrow.setImageResource(R.mipmap.icon_contruct_down);
        } else {
            logData.setClose(true);
            viewHolder.directionArrow.setImageResource(R.mipmap.icon_contruct_up);
        }
        if (itemClickListener != null) {
            itemClickListener.onCloseToggled(logData);
        }
    }

    @Override
    public int getItemCount() {
        // The whole form is a single item, so position is always 0.
        return 1;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Null until the first onBindViewHolder. Set on each bind to the holder being bound.
     */
    private BottomViewHolder viewHolder;

    /**
     * Wires each of the seven section headers to its own fold flag. A tap flips the flag, swaps
     * the arrow between right and down, and hides or shows that section's content.
     */
    public void bindSectionToggles() {

        viewHolder.baseInfoHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap on an expanded section folds it. The next tap expands it again and
                // restores the down arrow.
                if (!baseInfoFolded) {
                    baseInfoFolded = true;
                    viewHolder.arrowBaseInfo.setImageResource(R.mipmap.arrow_right_full_log);     // 向右箭头图标
                    viewHolder.baseInfoContent.setVisibility(View.GONE);    // 折叠隐藏
                } else {
                    baseInfoFolded = false;
                    viewHolder.arrowBaseInfo.setImageResource(R.mipmap.arrow_down_full);   // 向下箭头图标
                    viewHolder.baseInfoContent.setVisibility(View.VISIBLE);
                }
            }
        });
        viewHolder.constructTitleHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!constructFolded) {
                    constructFolded = true;
                    viewHolder.arrowConstructTitle.setImageResource(R.mipmap.arrow_right_full_log);     // 向右箭头图标
                    viewHolder.constructContent.setVisibility(View.GONE);    // 折叠隐藏
                } else {
                    constructFolded = false;
                    viewHolder.arrowConstructTitle.setImageResource(R.mipmap.arrow_down_full);   // 向下箭头图标
                    viewHolder.constructContent.setVisibility(View.VISIBLE);
                }
            }
        });
        viewHolder.siteConditionsHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!siteFolded) {
                    siteFolded = true;
                    viewHolder.arrowSiteConditions.setImageResource(R.mipmap.arrow_right_full_log);     // 向右箭头图标
                    viewHolder.siteContent.setVisibility(View.GONE);    // 折叠隐藏
                } else {
                    siteFolded = false;
                    viewHolder.arrowSiteConditions.setImageResource(R.mipmap.arrow_down_full);   // 向下箭头图标
                    viewHolder.siteContent.setVisibility(View.VISIBLE);
                }
            }
        });
        viewHolder.workDesTitleHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!workDesFolded) {
                    workDesFolded = true;
                    viewHolder.arrowWorkDesTitle.setImageResource(R.mipmap.arrow_right_full_log);     // 向右箭头图标
                    viewHolder.workDesContent.setVisibility(View.GONE);    // 折叠隐藏
                } else {
                    workDesFolded = false;
                    viewHolder.arrowWorkDesTitle.setImageResource(R.mipmap.arrow_down_full);   // 向下箭头图标
                    viewHolder.workDesContent.setVisibility(View.VISIBLE);
                }
            }
        });
        viewHolder.recordThings1Header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!recordThings1Folded) {
                    recordThings1Folded = true;
                    viewHolder.arrowRecordThings1.setImageResource(R.mipmap.arrow_right_full_log);     // 向右箭头图标
                    viewHolder.recordThings1Content.setVisibility(View.GONE);    // 折叠隐藏
                } else {
                    recordThings1Folded = false;
                    viewHolder.arrowRecordThings1.setImageResource(R.mipmap.arrow_down_full);   // 向下箭头图标
                    viewHolder.recordThings1Content.setVisibility(View.VISIBLE);
                }
            }
        });
        viewHolder.recordThings2Header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!recordThings2Folded) {
                    recordThings2Folded = true;
                    viewHolder.arrowRecordThings2.setImageResource(R.mipmap.arrow_right_full_log);     // 向右箭头图标
                    viewHolder.recordThings2Content.setVisibility(View.GONE);    // 折叠隐藏
                } else {
                    recordThings2Folded = false;
                    viewHolder.arrowRecordThings2.setImageResource(R.mipmap.arrow_down_full);   // 向下箭头图标
                    viewHolder.recordThings2Content.setVisibility(View.VISIBLE);
                }
            }
        });
        viewHolder.recordThings3Header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!recordThings3Folded) {
                    recordThings3Folded = true;
                    viewHolder.arrowRecordThings3.setImageResource(R.mipmap.arrow_right_full_log);     // 向右箭头图标
                    viewHolder.recordThings3Content.setVisibility(View.GONE);    // 折叠隐藏
                } else {
                    recordThings3Folded = false;
                    viewHolder.arrowRecordThings3.setImageResource(R.mipmap.arrow_down_full);   // 向下箭头图标
                    viewHolder.recordThings3Content.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 加载天气选项
     */
    public void loadWeatherOptions() {
        Map<String, Object> param = new HashMap<>(10);
        param.put("type", "1");
        String paramStr = JsonFormat.encodeJsonFormat(new ValueHolder(param));
        HttpUtils httpUtils = new HttpUtils(4000);
        httpUtils.setOnSuccessListener(new HttpUtils.SuccessListener() {
            @Override
            public void onSuccess(HttpUtils httpUtils, String result) {
                List<String> machineMode = new ArrayList<>();
                // A missing "data" key or a non-array value throws JSONException, which is only
                // printed, so the picker keeps its old items.
                try {
                    JSONObject js = new JSONObject(result);
                    JSONArray ja = js.getJSONArray("data");
                    for (int i = 0; i < ja.length(); i++) {
                        String s = ja.getString(i);
                        machineMode.add(s);
                    }
                    pickerItems = machineMode.toArray(new String[machineMode.size()]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // On failure, the error message is parsed as JSON and its "msg" field is toasted. A
        // non-JSON error body only prints a stack trace and shows nothing to the user.
        httpUtils.setOnFailListener(new HttpUtils.FailListener() {
            @Override
            public void onFail(HttpUtils httpUtils, int status, String errmsg) {
                try {
                    JSONObject js = new JSONObject(errmsg);
                    ToastHelper.showToast(js.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Passes the timeout argument as 10 * 1000 = 10000.
        httpUtils.postApiAsyncTimeout(4000, paramStr, 10 * 1000L);
    }

    /**
     * Read-only mode: hides the placeholder, both button areas and the add button, shows every
     * header, and disables the three editors and all pickers and hides their icons. Fold flags and
     * arrows are left as they are, so sections can still be folded.
     */
    private void lockEditing() {
        viewHolder.noDataLayout.setVisibility(View.GONE);
        viewHolder.editLayout.setVisibility(View.GONE);
        viewHolder.confirmButton.setVisibility(View.GONE);
        viewHolder.addLayout.setVisibility(View.GONE);
        viewHolder.baseInfoHeader.setVisibility(View.VISIBLE);
        viewHolder.constructTitleHeader.setVisibility(View.VISIBLE);
        viewHolder.siteConditionsHeader.setVisibility(View.VISIBLE);
        viewHolder.workDesTitleHeader.setVisibility(View.VISIBLE);
        viewHolder.recordThings1Header.setVisibility(View.VISIBLE);
        viewHolder.recordThings2Header.setVisibility(View.VISIBLE);
        viewHolder.recordThings3Header.setVisibility(View.VISIBLE);
        viewHolder.recordThings1Edit.setEnabled(false);
        viewHolder.recordThings2Edit.setEnabled(false);
        viewHolder.recordThings3Edit.setEnabled(false);
        viewHolder.reviewerItem.setEnabled(false);
        viewHolder.reviewerItem.setIconShow(false);
        viewHolder.temperatureItem.setEnabled(false);
        viewHolder.temperatureItem.setIconShow(false);
        viewHolder.weatherItem.setEnabled(false);
        viewHolder.weatherItem.setIconShow(false);
        viewHolder.reviewDateItem.setEnabled(false);
        // The date item is an ItemSelectView, which exposes its own icon setter instead of
        // ItemView's setIconShow.
        viewHolder.reviewDateItem.setIcon_show(false);
        viewHolder.addLayout.setEnabled(false);
    }

    /**
     * Editable mode: resets every fold flag, expands all content with down arrows, shows the
     * editors and counters, and enables every picker. It hides both button areas on purpose, so
     * callers must show confirm or the edit row afterwards.
     */
    private void unlockEditing() {
        baseInfoFolded = false;
        constructFolded = false;
        siteFolded = false;
        workDesFolded = false;
        recordThings1Folded = false;
        recordThings2Folded = false;
        recordThings3Folded = false;
        viewHolder.noDataLayout.setVisibility(View.GONE);
        viewHolder.recordThings1Count.setVisibility(View.VISIBLE);
        viewHolder.recordThings1Edit.setVisibility(View.VISIBLE);
        viewHolder.recordThings1Empty.setVisibility(View.GONE);
        viewHolder.recordThings2Count.setVisibility(View.VISIBLE);
        viewHolder.recordThings2Edit.setVisibility(View.VISIBLE);
        viewHolder.recordThings2Empty.setVisibility(View.GONE);
        viewHolder.recordThings3Count.setVisibility(View.VISIBLE);
        viewHolder.recordThings3Edit.setVisibility(View.VISIBLE);
        viewHolder.recordThings3Empty.setVisibility(View.GONE);
        viewHolder.addLayout.setVisibility(View.VISIBLE);
        viewHolder.arrowSiteConditions.setVisibility(View.VISIBLE);
        viewHolder.addLayout.setVisibility(View.VISIBLE);
        viewHolder.baseInfoHeader.setVisibility(View.VISIBLE);
        viewHolder.constructTitleHeader.setVisibility(View.VISIBLE);
        viewHolder.siteConditionsHeader.setVisibility(View.VISIBLE);
        viewHolder.workDesTitleHeader.setVisibility(View.VISIBLE);
        viewHolder.recordThings1Header.setVisibility(View.VISIBLE);
        viewHolder.recordThings2Header.setVisibility(View.VISIBLE);
        viewHolder.recordThings3Header.setVisibility(View.VISIBLE);
        viewHolder.editLayout.setVisibility(View.GONE);
        viewHolder.confirmButton.setVisibility(View.GONE);
        viewHolder.addLayout.setEnabled(true);
        viewHolder.recordThings1Edit.setEnabled(true);
        viewHolder.recordThings2Edit.setEnabled(true);
        viewHolder.recordThings3Edit.setEnabled(true);
        viewHolder.reviewerItem.setEnabled(true);
        viewHolder.reviewerItem.setIconShow(true);
        viewHolder.temperatureItem.setEnabled(true);
        viewHolder.temperatureItem.setIconShow(true);
        viewHolder.weatherItem.setEnabled(true);
        viewHolder.weatherItem.setIconShow(true);
        viewHolder.reviewDateItem.setEnabled(true);
        viewHolder.reviewDateItem.setIcon_show(true);

        viewHolder.arrowBaseInfo.setImageResource(R.mipmap.arrow_down_full);     // 向下箭头图标
        viewHolder.arrowConstructTitle.setImageResource(R.mipmap.arrow_down_full);     // 向下箭头图标
        viewHolder.arrowSiteConditions.setImageResource(R.mipmap.arrow_down_full);     // 向下箭头图标
        viewHolder.arrowWorkDesTitle.setImageResource(R.mipmap.arrow_down_full);     // 向下箭头图标
        viewHolder.arrowRecordThings1.setImageResource(R.mipmap.arrow_down_full);     // 向下箭头图标
        viewHolder.arrowRecordThings2.setImageResource(R.mipmap.arrow_down_full);     // 向下箭头图标
        viewHolder.arrowRecordThings3.setImageResource(R.mipmap.arrow_down_full);     // 向下箭头图标

        viewHolder.baseInfoContent.setVisibility(View.VISIBLE);
        viewHolder.constructContent.setVisibility(View.VISIBLE);
        viewHolder.siteContent.setVisibility(View.VISIBLE);
        viewHolder.workDesContent.setVisibility(View.VISIBLE);
        viewHolder.recordThings1Content.setVisibility(View.VISIBLE);
        viewHolder.recordThings2Content.setVisibility(View.VISIBLE);
        viewHolder.recordThings3Content.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks for the hosting screen. onCloseToggled receives the log after its close flag has
     * flipped, onCancel8 fires from the cancel button, and onSubmit receives the form values and
     * id lists from submit.
     */
    public interface ItemClickListener {
        void onCloseToggled(ConstructNewLogInitData logData);

        void onCancel8();

        void onSubmit(
                String reviewDate, String weather, String temperature, String quality, String civilized
                , String resume, List<String> engineeringCodes, List<String> accountIds, List<String> mechanicalIds);
    }

    /**
     * Collects engineering codes, account ids and mechanical ids from logData in list order, with
     * ids turned into strings (account id 42 becomes "42"). The three logData lists must be
     * non-null.
     */
    private void submit() {
        List<String> engineeringCodes = new ArrayList<>();
        List<String> accountIds = new ArrayList<>();
        List<String> mechanicalIds = new ArrayList<>();
        for (EngineeringListBean bean : logData.getEngineeringList()) {
            engineeringCodes.add(bean.getEngineeringCode());
        }
        for (PeopleListBean bean : logData.getPeopleList()) {
            accountIds.add(bean.getAccountId() + "");
        }
        for (MechanicalListBean bean : logData.getMechanicalList()) {
            mechanicalIds.add(bean.getMechanicalId() + "");
        }
        if (itemClickListener != null) {
            // The date, weather and temperature come from the widgets, not from logData, so picker
            // choices that were never saved into the log are still sent. The three editors map in
            // order to quality, civilized and resume.
            itemClickListener.onSubmit(
                    viewHolder.reviewDateItem.getText()
                    , viewHolder.weatherItem.getValue()
                    , viewHolder.temperatureItem.getValue()
                    , viewHolder.recordThings1Edit.getText().toString()
                    , viewHolder.recordThings2Edit.getText().toString()
                    , viewHolder.recordThings3Edit.getText().toString()
                    , engineeringCodes, accountIds, mechanicalIds
            );
        }
    }

    /**
     * Looks up every view of the form once at creation. The adapter keeps this holder in
     * viewHolder and drives all later updates through its fields.
     */
    class BottomViewHolder extends RecyclerView.ViewHolder {
        private ImageView arrowBaseInfo, arrowConstructTitle, arrowSiteConditions, arrowWorkDesTitle, arrowRecordThings1,
                arrowRecordThings2, arrowRecordThings3;
        private LinearLayout baseInfoContent, constructContent, siteContent, workDesContent, recordThings1Content,
                recordThings2Content, recordThings3Content, constructPersonLayout;
        private TextView constructionUnitText, contractNoText, recordPersonText, dateText, workPersonText,
                emptyConstructPosText, emptyDeviceText, emptyWorkText, recordThings1Empty, recordThings2Empty, recordThings3Empty,
                recordThings1Count, recordThings2Count, recordThings3Count;
        private ItemView temperatureItem, weatherItem;
        private ItemTextCircleView infoCircle;
        private LinearLayout constructPosLayout, workDesLayout, editLayout, personLayout, deviceLayout, addLayout;
        private ItemView reviewerItem;
        private ItemSelectView reviewDateItem;
        private Button cancelButton, submitButton;
        private LinearLayout noDataLayout;
        private LinearLayout baseInfoHeader, constructTitleHeader, siteConditionsHeader, workDesTitleHeader,
                recordThings1Header, recordThings2Header, recordThings3Header;
        private ImageView directionArrow;
        private ItemTextCircleView constructCircle, machineCircle, workCircle, recordThings1Circle, recordThings2Circle, recordThings3Circle;
        private EditText recordThings1Edit, recordThings2Edit, recordThings3Edit;
        private AppCompatButton confirmButton;

        /**
         * Each field is resolved from item_construct_log_bottom by id. An id missing from that
         * layout leaves its field null.
         */
        public BottomViewHolder(@NonNull View itemView) {
            super(itemView);
            directionArrow = itemView.findViewById(R.id.iv_dirct);
            baseInfoHeader = itemView.findViewById(R.id.ll_baseinfo);
            arrowBaseInfo = itemView.findViewById(R.id.iv1);
            infoCircle = itemView.findViewById(R.id.item_info_text_circle);
            constructionUnitText = itemView.findViewById(R.id.tv1);
            contractNoText = itemView.findViewById(R.id.tv2);
            recordPersonText = itemView.findViewById(R.id.tv3);
            dateText = itemView.findViewById(R.id.tv4);
            temperatureItem = itemView.findViewById(R.id.item_temperature);
            weatherItem = itemView.findViewById(R.id.item_weather);
            baseInfoContent = itemView.findViewById(R.id.ll1);
            confirmButton = itemView.findViewById(R.id.btn_confirm);
            constructTitleHeader = itemView.findViewById(R.id.ll_construct_title);
            arrowConstructTitle = itemView.findViewById(R.id.iv2);
            constructCircle = itemView.findViewById(R.id.item_construct_circle);

            machineCircle = itemView.findViewById(R.id.item_machine_circle);
            constructContent = itemView.findViewById(R.id.ll2);
            constructPosLayout = itemView.findViewById(R.id.ll_construct_pos);
            personLayout = itemView.findViewById(R.id.ll_person);
            deviceLayout = itemView.findViewById(R.id.ll_device);
            reviewDateItem = itemView.findViewById(R.id.item_reviewer_date);
            siteConditionsHeader = itemView.findViewById(R.id.ll_site_onditions);
            arrowSiteConditions = itemView.findViewById(R.id.iv4);
            siteContent = itemView.findViewById(R.id.ll3);
            workPersonText = itemView.findViewById(R.id.tv_work_person);
            workDesTitleHeader = itemView.findViewById(R.id.ll_work_des_title);
            arrowWorkDesTitle = itemView.findViewById(R.id.iv5);
            workCircle = itemView.findViewById(R.id.item_work_circle);

            workDesContent = itemView.findViewById(R.id.ll4);
            recordThings1Header = itemView.findViewById(R.id.ll_record_things1);
            arrowRecordThings1 = itemView.findViewById(R.id.iv8);
            recordThings1Circle = itemView.findViewById(R.id.item_record_things_circle1);

            recordThings2Header = itemView.findViewById(R.id.ll_record_things2);
            arrowRecordThings2 = itemView.findViewById(R.id.iv9);
            recordThings2Circle = itemView.findViewById(R.id.item_record_things_circle2);

            recordThings3Header = itemView.findViewById(R.id.ll_record_things3);
            arrowRecordThings3 = itemView.findViewById(R.id.iv10);
            recordThings3Circle = itemView.findViewById(R.id.item_record_things_circle3);


            recordThings1Content = itemView.findViewById(R.id.ll5);
            recordThings1Edit = itemView.findViewById(R.id.et_record_things1);
            recordThings1Empty = itemView.findViewById(R.id.tv_data4);
            recordThings1Count = itemView.findViewById(R.id.tv_record_things_num1);
            recordThings2Content = itemView.findViewById(R.id.ll6);
            recordThings2Edit = itemView.findViewById(R.id.et_record_things2);
            recordThings2Empty = itemView.findViewById(R.id.tv_data5);
            recordThings2Count = itemView.findViewById(R.id.tv_record_things_num2);
            recordThings3Content = itemView.findViewById(R.id.ll7);
            recordThings3Edit = itemView.findViewById(R.id.et_record_things3);
            recordThings3Empty = itemView.findViewById(R.id.tv_data6);
            recordThings3Count = itemView.findViewById(R.id.tv_record_things_num3);
            cancelButton = itemView.findViewById(R.id.btn_cancel);
            submitButton = itemView.findViewById(R.id.btn_submit);
            noDataLayout = itemView.findViewById(R.id.ll_nodata);
            editLayout = itemView.findViewById(R.id.ll_edit);

            reviewerItem = itemView.findViewById(R.id.item_reviewer);

            workDesLayout = itemView.findViewById(R.id.ll_work_des);

            // Container for contract workers only. It is filled from the adapter's peopleList by
            // the person popup callback.
            constructPersonLayout = itemView.findViewById(R.id.ll_c_peson);
            addLayout = itemView.findViewById(R.id.ll_add);

            // Placeholder texts shown when construction positions, people and machines, or work
            // entries are empty.
            emptyConstructPosText = itemView.findViewById(R.id.tv_data1);
            emptyDeviceText = itemView.findViewById(R.id.tv_data2);
            emptyWorkText = itemView.findViewById(R.id.tv_data3);
        }
    }
}
