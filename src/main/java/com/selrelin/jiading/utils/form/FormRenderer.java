/*
 * Turns a list of FormItem descriptions into Android widgets, puts them in a container, and later
 * validates the user's entries and collects them into a JSON array. The normal sequence is
 * setItems, then showItems (which runs renderAll and renderItem for each item), then collectValues
 * (which runs buildItemValue for each item). Each FormItem keeps the view that renderItem gives
 * it, so that buildItemValue can read it back later. Photo, table and location widgets are also
 * kept in lists, so that activity results and GPS updates can reach them. Calculated items fill
 * ${key} placeholders and evaluate the text with ExprCalculator.
 */
package com.selrelin.jiading.utils.form;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.task.FormItem;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.model.task.TaskView;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.gps.Gps2Address;
import com.selrelin.jiading.utils.http.SequentialPhotoUploader;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.utils.picture.LocalMedia;
import com.selrelin.jiading.utils.picture.PictureSelector;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemDownListView;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemPercentView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemSuperSelectView;
import com.selrelin.jiading.widget.view.ItemSwitchView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosView;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import static com.selrelin.jiading.model.task.FormItem.Type.*;
import static com.selrelin.jiading.utils.common.ToolUtils.appendJsonObject;
import static com.selrelin.jiading.utils.common.ToolUtils.getDrawableCompat;
import static com.selrelin.jiading.utils.common.ToolUtils.getJsonInt;
import static com.selrelin.jiading.utils.common.ToolUtils.getJsonObject;
import static com.selrelin.jiading.utils.common.ToolUtils.getJsonString;
import static com.selrelin.jiading.utils.common.ToolUtils.getStringFormatted;
import static com.selrelin.jiading.utils.common.ToolUtils.newJsonArray;
import static com.selrelin.jiading.utils.common.ToolUtils.newJsonObject;
import static com.selrelin.jiading.utils.common.ToolUtils.parseDoubleOrDefault;
import static com.selrelin.jiading.utils.common.ToolUtils.parseIntOrDefault;
import static com.selrelin.jiading.utils.common.ToolUtils.parseJsonArray;
import static com.selrelin.jiading.utils.common.ToolUtils.parseLongSafe;
import static com.selrelin.jiading.utils.common.ToolUtils.putJsonString;
import static com.selrelin.jiading.utils.common.ToolUtils.spToPx;

/**
 * One renderer serves one form. The constructor registers a GPS listener on the UserInfo
 * singleton, and it stays registered until unregisterGpsListener is called.
 */
public class FormRenderer {
    /**
     * Null when the two-argument constructor is used. It is passed as is to the photo and
     * drop-down widgets.
     */
    private Fragment fragment;
    private Activity activity;
    private ViewGroup container;
    /**
     * Null until setItems is called. renderAll, collectValues and onIntentResult all iterate it,
     * so setItems must come first.
     */
    private List<FormItem> items;
    /**
     * Lets renderAll skip work after the first pass. setItems clears it so that a new list is
     * rendered again.
     */
    private boolean rendered;
    private FormatListener formatListener;
    /**
     * Every PhotosView created for IMAGES_INPUT. onActivityResult and onIntentResult find the
     * target view by its requestCode.
     */
    private List<PhotosView> photosViews;
    /**
     * TABLE_INPUT views. onIntentResult marks one as finished when a returned tableCode matches
     * it.
     */
    private List<ItemInputView> inputViews;
    /**
     * LOCATION_INPUT buttons that the GPS listener rewrites. Each button's tag holds a Boolean
     * saying whether its text came from a successful fix.
     */
    private List<LocationButton> locationButtons;
    /**
     * Created in uploadPhotos and dismissed in either upload callback on the UI thread.
     */
    private LoadingDialog loadingDialog;
    private NotSupportDealListener notSupportDealListener;
    private ExtraDealListener extraDealListener;

    /**
     * Told when an upload started by collectValues has finished, so the caller can collect again
     * with the uploaded URLs.
     */
    private InterruptResumeListener interruptResumeListener;
    private UserInfo.OnGpsChangeListener gpsChangeListener;

    /**
     * 图片相关中，startActivityForResult 的 requestCode，
     * 使用 nextRequestCode 对每一个 PhotosView 设置不同的 requestCode
     */
    private int nextRequestCode = 1000;

    /**
     * GPS 信息相关
     * 在 createdTime 和 lastRequestTime 任一时间小于指定值时不发送请求
     */
    private long createdTime = System.currentTimeMillis();
    /**
     * Both clocks start at construction. No reverse-geocode request goes out in the first 10
     * seconds, and after that at most one every 5 seconds. Example: a failed fix 12 s after
     * creation sends a request and sets this to 12 s, so the next request can go no earlier than
     * 17 s.
     */
    private long lastRequestTime = System.currentTimeMillis();

    /**
     * init must run before registerGpsListener, because registration passes the gpsChangeListener
     * that init creates. In the other order a null listener would be registered.
     */
    public FormRenderer(Activity activity, Fragment fragment, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        this.fragment = fragment;
        init();
        registerGpsListener();
    }

    /**
     * Without a fragment, the photo and drop-down widgets get a null host fragment.
     */
    public FormRenderer(Activity activity, ViewGroup container) {
        this(activity, null, container);
    }

    /**
     * Converts a dp amount to pixels using the activity's display metrics.
     */
    private int dpToPx(float px) {
        return ToolUtils.dpToPx(activity, px);
    }

    /**
     * Creates the empty view lists and the GPS listener that is registered right after. It does
     * not touch items.
     */
    private void init() {
        photosViews = new ArrayList<>();
        inputViews = new ArrayList<>();
        locationButtons = new ArrayList<>();
        //添加位置监听器，地址解析请求间隔至少 5 秒
        gpsChangeListener = new UserInfo.OnGpsChangeListener() {
            @Override
            public boolean onGpsChange(GpsData gpsData) {
                //定位成功，则不使用百度接口
                if (TextUtils.isEmpty(gpsData.address) || gpsData.address.contains(ToolUtils.getStringRes(activity, R.string.un_know_location))) {
                    final long fiveSecond = 5 * 1000;
                    // Throttle: skip this update while the renderer is under 10 s old or under 5 s
                    // have passed since the last request.
                    if (System.currentTimeMillis() - createdTime < 2 * fiveSecond || System.currentTimeMillis() - lastRequestTime < fiveSecond) {
                        return true;
                    }
                    LatLng latLng = new LatLng(gpsData.lat, gpsData.lng);
                    // The raw coordinates are converted to BD-09 before Gps2Address looks up an
                    // address for them.
                    latLng = CoordinateTransform2.toBd09(latLng);
                    Gps2Address addressTask = new Gps2Address(latLng.latitude, latLng.longitude);
                    addressTask.setOnResultListener(new Gps2Address.OnResultListener() {
                        @Override
                        public void onSuccess(final String address) {
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            // Button text is changed through runOnUiThread. The finishing check
                            // above drops results that arrive after the screen is closing.
                            activity.runOnUiThread(() -> applyAddress(address));
                        }

                        private void applyAddress(String address) {
                            // A geocoded address counts as unlocated (false), so later updates may
                            // still replace it.
                            updateLocationViews(false, address);
                        }

                        @Override
                        public void onFail(String e) {
                        }
                    });
                    addressTask.start();
                    // The throttle counts from when the request started, whatever its outcome.
                    lastRequestTime = System.currentTimeMillis();
                } else {
                    // A fix that already carries an address is applied at once and marks the
                    // buttons as located.
                    updateLocationViews(true, gpsData.address);
                }
                return true;
            }
        };
    }

    /**
     * 更新位置按钮
     * @param isLocSuccess 位置是否定位成功
     * @param address      地址
     */
    private void updateLocationViews(boolean isLocSuccess, String address) {
        if (locationButtons == null || locationButtons.size() < 1) {
            return;
        }

        //遍历所有位置显示按钮，将未定位成功的更新
        boolean locOldSuccess;
        for (LocationButton lb : locationButtons) {
            locOldSuccess = (Boolean) lb.getTag();
            if (!locOldSuccess) {
                lb.setText(address);
            }
            lb.setTag(isLocSuccess);
        }
    }

    /**
     * If UserInfo has no instance yet, nothing is registered and location buttons keep their first
     * text.
     */
    private void registerGpsListener() {
        //添加位置改变监听器
        if (UserInfo.getInstance() != null) {
            UserInfo.getInstance().addGpsChangeListeners(gpsChangeListener);
        }
    }

    /**
     * The list is kept by reference, not copied. Items added to it later are rendered only when
     * rendering runs again.
     */
    public void setItems(List<FormItem> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }

        //items 修改后重新渲染
        rendered = false;
    }

    /**
     * 根据 ViewType 对每一项设置 view
     */
    public void renderItem(FormItem item) {
        if (formatListener != null) {
            formatListener.onBeforeRender(item.getType(), item);
        }

        // OUTPUT shows a read-only value. With a float rule and a decimal length from 1 to 10, the
        // value is re-rounded. Example: "3.14159" with length 2 goes through
        // formatDecimal(3.14159, 2). Text that is not a number is read as 0.0.
        if (item.getType() == OUTPUT) {
            ItemView iv = TaskView.getItemView(activity, item.getParsName(), (String) item.getParsConfigValue());
            String value = (String) item.getParsConfigValue();
            VerifyRule rule = item.getParsValueVerifyRule();
            if (rule != null) {
                String type = rule.getType();
                if (!TextUtils.isEmpty(type) && "float".equalsIgnoreCase(type)) {
                    if (rule.getDecimalLength() >= 1 && rule.getDecimalLength() <= 10) {
                        value = NumberUtils.formatDecimal(parseDoubleOrDefault(value, 0.0), rule.getDecimalLength());
                    }
                }
            }
            iv.setValue(value);
            iv.setHasDivider(true);
            item.setView(iv);
        } else if (item.getType() == DOWN_OUTPUT) {
            ItemDownListView itemDownListView = new ItemDownListView(activity);
            // The host lets the drop-down view start other screens. Their results come back
            // through onIntentResult.
            itemDownListView.setHost(activity, fragment);
            itemDownListView.setLabel(item.getParsName());

            String value = (String) item.getParsConfigValue();
            VerifyRule rule = item.getParsValueVerifyRule();
            if (rule != null) {
                String type = rule.getType();
                if (!TextUtils.isEmpty(type) && "float".equalsIgnoreCase(type)) {
                    if (rule.getDecimalLength() >= 1 && rule.getDecimalLength() <= 10) {
                        value = NumberUtils.formatDecimal(parseDoubleOrDefault(value, 0.0), rule.getDecimalLength());
                    }
                }
            }
            itemDownListView.setValue(value);
            itemDownListView.setHasDivider(true);
            itemDownListView.setExtra(item.getExtra1());
            item.setView(itemDownListView);
        } else if (item.getType() == INPUT) {
            ItemEditorView iev;
            String value = (String) item.getParsConfigValue();
            // With no preset value the editor starts empty and shows only the tips as a hint.
            if (TextUtils.isEmpty(value)) {
                iev = TaskView.getItemEditorView(activity, item.getParsName(), item.getTips());
            } else {
                iev = TaskView.getItemEditorView(activity, item.getParsName(), value, item.getTips());
            }
            VerifyRule rule = item.getParsValueVerifyRule();
            if (rule != null) {
                iev.setKeyboard(rule.getKeyboard());
            }
            item.setView(iev);
        } else if (item.getType() == IMAGES_OUTPUT) {
            String pics = (String) item.getParsConfigValue();
            // With no pictures the method returns before setView. The item then has no view,
            // buildItemValue skips it, and onAfterRender is not called for it.
            if (pics == null || "".equalsIgnoreCase(pics)) {
                return;
            }
            // The config value is a comma-separated list of image URLs.
            List<String> urls = Arrays.asList(pics.split(","));
            item.setView(TaskView.getPhotosShowView(activity, item.getParsName(), urls, item.getTips()));
        } else if (item.getType() == RADIO_SWITCH) {
        } else if (item.getType() == RADIO_LIST) {
            Object value = item.getParsConfigValue();
            // The config value, which may be a parsed object, is turned back into JSON with Gson.
            // When parseJsonArray yields null, the raw value is shown as plain text instead of a
            // selector.
            String json = new Gson().toJson(value);
            JSONArray array = parseJsonArray(json);
            if (array == null) {
                item.setView(TaskView.getItemView(activity, item.getParsName(), (String) item.getParsConfigValue()));
            } else {
                String[] listItems = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = getJsonObject(array, i);
                    // Each option's label comes from parsValue. buildItemValue later maps the
                    // chosen label back to its integer parsKey.
                    String itemString = getJsonString(object, "parsValue");
                    listItems[i] = itemString;
                }
                item.setView(TaskView.getItemSelectView(activity, item.getParsName(), item.getTips(), listItems));
            }
        } else if (item.getType() == TEXTAREA) {

        } else if (item.getType() == NULL) {
            // NULL items become a spacer line of 8.
            item.setView(TaskView.getLineView(activity, 8));
        } else if (item.getType() == DATE) {
            // Supported formats pick picker mode 2 (both datetime formats), 3 (year-month) or 1
            // (full date). Any other format gets a read-only view, which buildItemValue skips
            // because it is not an ItemSelectView.
            if ("yyyy-MM-dd HH:mm:ss".equals(item.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(item.getParsFormat())) {
                item.setView(TaskView.getItemSelectView(activity, item.getParsName(), item.getTips(), 2));
            } else if ("yyyy-MM".equals(item.getParsFormat())) {
                item.setView(TaskView.getItemSelectView(activity, item.getParsName(), item.getTips(), 3));
            } else if ("yyyy-MM-dd".equals(item.getParsFormat())) {
                item.setView(TaskView.getItemSelectView(activity, item.getParsName(), item.getTips(), 1));
            } else {
                item.setView(TaskView.getItemView(activity, item.getParsName(), (String) item.getParsConfigValue()));
            }
        } else if (item.getType() == LOCATION_OUTPUT) {
            // The false flag makes this location button display-only, unlike LOCATION_INPUT.
            item.setView(TaskView.getItemLocationView(activity, (String) item.getParsConfigValue(), false));
        } else if (item.getType() == TEXTAREA_INPUT) {
            // Editable text area that starts empty. Keyboard type comes from the rule when there
            // is one.
            ItemTextAreaView itemTextAreaView = TaskView.getItemTextAreaView(activity, "", item.getParsName(), item.getTips(), true);
            VerifyRule rule = item.getParsValueVerifyRule();
            if (rule != null) {
                itemTextAreaView.setKeyboard(rule.getKeyboard());
            }
            item.setView(itemTextAreaView);
        } else if (item.getType() == TITLE) {
            AutoLinefeedTextView tv = new AutoLinefeedTextView(activity);
            tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            tv.setTextSize(15);
            tv.setMaxLines(2);
            tv.setMinHeight(dpToPx(44));
            tv.setBackgroundColor(Color.WHITE);
            Drawable drawable = getDrawableCompat(activity, R.drawable.shape_blue_rect_w_h_r2);
            tv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tv.setCompoundDrawablePadding(ToolUtils.dpToPx(5.0F));
            tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
            tv.setPadding(dpToPx(16), dpToPx(13), dpToPx(16), dpToPx(13));
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setLineHeight(dpToPx(18));
            tv.setTextColor(ToolUtils.getColorSafe(R.color.mainTextColor));
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            String text = item.getParsName();
            // Falls back to the config value, then to empty text, when the item has no name.
            if (TextUtils.isEmpty(text)) {
                text = (String) item.getParsConfigValue();
                if (text == null) {
                    text = "";
                }
            }
            tv.setText(text);
            //将标题、分割线放在一起
            LineView lineView = new LineView(activity);
            lineView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(1)));
            lineView.setBgColor(Color.WHITE);
            lineView.setColor(0xfff7f9ff);
            lineView.setMarginLeft(16);
            LinearLayout ll = new LinearLayout(activity);
            // The title's layout params are replaced with LinearLayout params because it now goes
            // inside the vertical LinearLayout.
            tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(tv);
            ll.addView(lineView);
            item.setView(ll);
        } else if (item.getType() == TEXTAREA_OUTPUT) {
            String value = (String) item.getParsConfigValue();
            ItemTextAreaView itemTextAreaView = TaskView.getItemTextAreaView(activity, value, item.getParsName(), item.getTips(), false);
            item.setView(itemTextAreaView);
        } else if (item.getType() == LOCATION_INPUT) {
            // The starting text is the latest known address. Without one, the coordinates are
            // shown to 8 decimal places inside the unknown-location wording. The tag records which
            // case applied, for updateLocationViews.
            String unLocation = ToolUtils.getStringRes(activity, R.string.un_know_location);
            LocationButton loc = TaskView.getItemLocationView(activity, unLocation, true);
            GpsData latestData = UserInfo.getInstance().getGpsData();
            String address = latestData.address;
            boolean locSuccess = false;
            // This uses the same test as the GPS listener, so both code paths agree on what counts
            // as a located address.
            if (TextUtils.isEmpty(latestData.address) || latestData.address.contains(ToolUtils.getStringRes(activity, R.string.un_know_location))) {
                address = "未知位置(" + NumberUtils.formatDecimal(latestData.lat, 8) + "," + NumberUtils.formatDecimal(latestData.lng, 8) + ")";
            } else {
                locSuccess = true;
            }
            loc.setTag(locSuccess);
            loc.setText(address);
            item.setView(loc);
            locationButtons.add(loc);
        } else if (item.getType() == IMAGES_INPUT) {
            // Photo count limits default to 1 to 9 unless a rule gives its own min and max.
            int min = 1, max = 9;
            VerifyRule rule = item.getParsValueVerifyRule();
            if (rule != null) {
                min = rule.getMin();
                max = rule.getMax();
            }
            PhotosView photosView = TaskView.getPhotosView(activity, fragment, 0, item.getParsName(), min, max, item.getTips());
            item.setView(photosView);
            // Each PhotosView gets the next code: 1000, 1001 and so on. That keeps picker results
            // apart in onActivityResult.
            photosView.setRequestCode(nextRequestCode++);
            photosViews.add(photosView);
        } else if (item.getType() == PERCENT_OUTPUT) {
            ItemPercentView percent = TaskView.getItemPercentView(activity, item.getParsName(), (String) item.getParsConfigValue(), false);
            String flag = item.getExtra3();
            // extra3 equal to "1" gives the percent badge the error background, and any other
            // value gives the normal one.
            if ("1".equals(flag)) {
                percent.setBg(ToolUtils.getDrawableCompat(activity, R.drawable.item_percent_view_error_bg));
            } else {
                percent.setBg(ToolUtils.getDrawableCompat(activity, R.drawable.item_percent_view_normal_bg));
            }
            percent.setTextSizes(spToPx(16), spToPx(13));
            percent.setColors(0xff4a4a4a, 0xffffffff);
            percent.setBgSize(dpToPx(65), dpToPx(25));
            item.setView(percent);
        } else if (item.getType() == TABLE_INPUT) {
            // The config value is the table id and extra1 is parsed as the project id.
            // parsReallyValue "1" opens the table in mode 1 and marks it finished, otherwise mode
            // 0 and unfinished.
            String id = (String) item.getParsConfigValue();
            long projectId = parseLongSafe(item.getExtra1());
            ItemInputView inputView = null;
            if ("1".equalsIgnoreCase(item.getParsReallyValue())) {
                inputView = TaskView.getItemTableView(activity, item.getParsName(), id, 1, projectId);
                inputView.setFinishInput(true);
            } else {
                inputView = TaskView.getItemTableView(activity, item.getParsName(), id, 0, projectId);
                inputView.setFinishInput(false);
            }
            inputViews.add(inputView);
            item.setView(inputView);
        } else if (item.getType() == TABLE_OUTPUT) {
            String id = (String) item.getParsConfigValue();
            long projectId = parseLongSafe(item.getExtra1());
            // Mode 2 is the table's display-only form and is not added to inputViews.
            item.setView(TaskView.getItemTableView(activity, item.getParsName(), id, 2, projectId));
        } else if (item.getType() == SELECT_INPUT) {
            Object value = item.getParsConfigValue();
            String json = new Gson().toJson(value);
            // When parseJsonArray yields null, the method returns with no view, so collection
            // skips the item and onAfterRender is not called.
            JSONArray array = parseJsonArray(json);
            if (array == null) {
                return;
            }
            String[] listItems = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = getJsonObject(array, i);
                // Labels for this selector come from "text", not "parsValue" as in RADIO_LIST.
                String itemString = getJsonString(object, "text");
                listItems[i] = itemString;
            }
            item.setView(TaskView.getItemSuperSelectView(activity, item.getParsName(), listItems));
        } else if (item.getType() == CALCULATION_OUTPUT) {
            String hint = item.getTips();
            if (TextUtils.isEmpty(hint)) {
                // The default hint is shown until a calculated value appears.
                hint = "自动带出";
            }
            String value = (String) item.getParsConfigValue();
            VerifyRule verifyRule = item.getParsValueVerifyRule();
            if (TextUtils.isEmpty(value)) {
                value = "";
            } else {
                value = applyFloatRounding(value, verifyRule);
            }
            ItemView iv = TaskView.getItemView(activity, item.getParsName(), value);
            iv.setHint(hint);
            iv.setHasDivider(true);
            item.setView(iv);
            // extra1 holds a formula with ${parsKey} placeholders.
            String calculationText = item.getExtra1();

            if (!TextUtils.isEmpty(calculationText)) {
                //替换结果中的固定值
                for (FormItem calcItem : items) {
                    // Items that are not user inputs are constants: their config value replaces
                    // their placeholder, with blanks counted as "0". Example: "${a}*${rate}" with
                    // rate set to "0.5" becomes "${a}*0.5".
                    if (calcItem.getType() != INPUT && calcItem.getType() != CALCULATION_INPUT) {
                        String key = calcItem.getParsKey();
                        if (calculationText.contains("${" + key + "}")) {
                            String parsConfigValue = (String) calcItem.getParsConfigValue();
                            if (TextUtils.isEmpty(parsConfigValue)) {
                                parsConfigValue = "0";
                            }
                            calculationText = calculationText.replace("${" + key + "}", parsConfigValue);
                        }
                    }
                }
                String calcText = calculationText;
                // The formula with constants filled in is written back to extra1, so
                // updateOutputCalculation only has to fill in live input values.
                item.setExtra1(calcText);

                //计算变量改变
                for (FormItem calcItem : items) {
                    if (calcItem.getType() == INPUT || calcItem.getType() == CALCULATION_INPUT) {
                        ItemEditorView view = calcItem.getView();
                        if (view == null) {
                            continue;
                        }
                        // A listener is added to every INPUT and CALCULATION_INPUT view, even one
                        // the formula does not mention. For those, the recompute just gives the
                        // same result again.
                        view.addOnStatusListener(() ->
                                updateOutputCalculation(item, verifyRule, iv));
                    }
                }
            }
        } else if (item.getType() == CALCULATION_INPUT) {
            // A CALCULATION_INPUT is editable but prefilled from its formula. Constants come from
            // every non-INPUT item, other CALCULATION_INPUT items included, and only INPUT views
            // drive the recompute.
            String hint = item.getTips();
            if (TextUtils.isEmpty(hint)) {
                hint = "自动带出";
            }
            String value = (String) item.getParsConfigValue();
            VerifyRule verifyRule = item.getParsValueVerifyRule();
            if (TextUtils.isEmpty(value)) {
                value = "";
            } else {
                value = applyFloatRounding(value, verifyRule);
            }
            ItemEditorView iev = TaskView.getItemEditorView(activity, item.getParsName(), value, hint);
            if (verifyRule != null) {
                iev.setKeyboard(verifyRule.getKeyboard());
            }
            iev.setHasDivider(true);
            item.setView(iev);
            String calculationText = item.getExtra1();

            if (!TextUtils.isEmpty(calculationText)) {
                //替换计算文本中固定变量
                for (FormItem calcItem : items) {
                    if (calcItem.getType() != INPUT) {
                        String key = calcItem.getParsKey();
                        if (calculationText.contains("${" + key + "}")) {
                            String parsConfigValue = (String) calcItem.getParsConfigValue();
                            if (TextUtils.isEmpty(parsConfigValue)) {
                                parsConfigValue = "0";
                            }
                            calculationText = calculationText.replace("${" + key + "}", parsConfigValue);
                        }
                    }
                }
                item.setExtra1(calculationText);

                for (FormItem calcItem : items) {
                    if (calcItem.getType() == INPUT) {
                        ItemEditorView view = calcItem.getView();
                        if (view == null) {
                            continue;
                        }
                        view.addOnStatusListener(() ->
                                updateInputCalculation(item, verifyRule, iev));
                    }
                }
            }
        } else {
            // 调用回调，完成自定义渲染
            if (formatListener != null) {
                // Types with no branch above are left to the caller, which must set the view for
                // the item to take part in collection.
                formatListener.onCustomRender(item.getType(), item);
            }
        }

        // 调用回调，告诉渲染完成
        if (formatListener != null) {
            // Also runs for types with no view set. It is skipped only by the early returns for
            // empty IMAGES_OUTPUT and non-array SELECT_INPUT.
            formatListener.onAfterRender(item.getType(), item);
        }
    }

    /**
     * 更新自动带出项显示
     * @param item           自动带出项
     * @param itemView       自动带出项展示控件
     */
    private void updateOutputCalculation(FormItem item, VerifyRule verifyRule, ItemView itemView) {
        String calculationText;
        calculationText = item.getExtra1();
        for (FormItem calcItem : items) {
            if (calcItem.getType() != INPUT && calcItem.getType() != CALCULATION_INPUT) {
                continue;
            }
            String key = calcItem.getParsKey();
            if (calculationText.contains("${" + key + "}")) {
                ItemEditorView view = calcItem.getView();
                String value = view.getText();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                calculationText = calculationText.replace("${" + key + "}", value);
            }
        }

        //计算串的计算结果
        if (!calculationText.contains("$")) {
            ExprCalculator calculator = new ExprCalculator();
            try {
                BigDecimal ret = calculator.evaluate(calculationText);
                // stripTrailingZeros with toPlainString avoids exponent notation. For example,
                // 100.00 becomes "100", not "1E+2".
                String retString = ret.stripTrailingZeros().toPlainString();
                retString = applyFloatRounding(retString, verifyRule);
                itemView.setValue(retString);
            } catch (Exception e) {
                // A formula that cannot be evaluated clears the display instead of showing a stale
                // number.
                e.printStackTrace();
                itemView.setValue("");
            }
        }
    }

    /**
     * 更新自动带出项显示
     * @param item           自动带出项
     * @param itemEditorView 自动带出项展示控件
     */
    private void updateInputCalculation(FormItem item, VerifyRule verifyRule, ItemEditorView itemEditorView) {
        String calculationText;
        // 拼接计算串
        calculationText = item.getExtra1();

        for (FormItem calcItem : items) {
            if (calcItem.getType() != INPUT) {
                continue;
            }
            String key = calcItem.getParsKey();
            if (calculationText.contains("${" + key + "}")) {
                ItemEditorView view = calcItem.getView();
                String value = view.getText();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                calculationText = calculationText.replace("${" + key + "}", value);
            }
        }

        //计算串的计算结果
        if (!calculationText.contains("$")) {
            ExprCalculator calculator = new ExprCalculator();
            try {
                BigDecimal ret = calculator.evaluate(calculationText);
                String retString = ret.stripTrailingZeros().toPlainString();
                retString = applyFloatRounding(retString, verifyRule);
                itemEditorView.setValue(retString);
            } catch (Exception e) {
                e.printStackTrace();
                itemEditorView.setValue("");
            }
        }
    }

    /**
     * 应用与验证规则定义的小数位长度相关的舍入
     * @param value    将要格式化的小数字符串
     * @param verifyRule 验证规则
     * @return 格式化处理之后字符串，如有小数场景处理，如果非必要场景返回原始字符串
     */
    private String applyFloatRounding(String value, VerifyRule verifyRule) {
        if (verifyRule != null) {
            String type = verifyRule.getType();
            if (!TextUtils.isEmpty(type) && "float".equalsIgnoreCase(type)) {
                if (verifyRule.getDecimalLength() >= 1 && verifyRule.getDecimalLength() <= 10) {
                    value = NumberUtils.formatDecimal(parseDoubleOrDefault(value, 0.0), verifyRule.getDecimalLength());
                }
            }
        }
        return value;
    }

    /**
     * 渲染所有组件等待使用
     */
    public void renderAll() {
        if (rendered) {
            return;
        }
        for (FormItem item : items) {
            renderItem(item);
        }
        rendered = true;
    }

    /**
     * 收集表单项数据
     * @return 表单项数据集合，如果校验未通过，使用 ToastHelper 弹窗提示，返回 null
     */
    public JSONArray collectValues() {
        JSONArray array = newJsonArray();
        JSONObject object;
        for (FormItem item : items) {
            Result<JSONObject> result = buildItemValue(item);
            // A null result means the item needs no value: no key, no view, or a type-specific
            // skip.
            if (result == null) {
                continue;
            }
            if (!result.isSuccess()) {
                ToastHelper.showToast(result.getMessage());
                return null;
            }
            // Empty objects are dropped. This covers TABLE_INPUT items that pass validation and
            // unsupported types when no listener is set; neither adds an entry.
            if (result.getValue() != null && result.getValue().length() >= 1) {
                object = result.getValue();
                appendJsonObject(array, object);
            }
        }
        return array;
    }

    /**
     * 根据 ViewType 从每一项获取数据
     *
     * @param formItem 表单元素
     * @return 携带表单校验结果的json对象，如果校验不需要校验，返回null
     */
    private Result<JSONObject> buildItemValue(FormItem formItem) {
        if (formItem.getParsKey() == null || "".equalsIgnoreCase(formItem.getParsKey())) {
            return null;
        }
        View view = formItem.getView();
        // HIDDEN_INPUT is the only type collected without a view, because its value comes from
        // config or a formula.
        if (view == null && formItem.getType() != HIDDEN_INPUT) {
            return null;
        }
        int selectedIndex;
        JSONObject object = newJsonObject();
        if (formItem.getType() == INPUT) {
            ItemEditorView iev = (ItemEditorView) view;
            String value = iev.getText();
            VerifyRule rule = formItem.getParsValueVerifyRule();
            if (rule != null) {
                // The literal "请输入" is treated as empty, the same as blank text, when the rule
                // marks the field required.
                if (!rule.isEmpty() && (TextUtils.isEmpty(value) || "请输入".equalsIgnoreCase(value))) {
                    return new Result<>("请输入" + formItem.getParsName());
                }
                String type = rule.getType();
                if (!TextUtils.isEmpty(type)) {
                    if ("float".equalsIgnoreCase(type)) {
                        // A float value is replaced by its rounded form before the numeric check,
                        // and that rounded form is what gets submitted.
                        if (rule.getDecimalLength() >= 1 && rule.getDecimalLength() <= 10) {
                            value = NumberUtils.formatDecimal(parseDoubleOrDefault(value, 0.0), rule.getDecimalLength());
                        }
                        if (!ToolUtils.isNumeric(value)) {
                            return new Result<>(formItem.getParsName() + "格式错误");
                        }
                    }
                    // Integer.MIN_VALUE and Integer.MAX_VALUE mean no bound. Text that does not
                    // parse counts as 0. Example: int type with min 1 and value "abc" parses to 0
                    // and fails.
                    if (rule.getMin() != Integer.MIN_VALUE) {
                        if ("float".equals(type) && parseDoubleOrDefault(value, 0.0) < rule.getMin()) {
                            return new Result<>(formItem.getParsName() + "不能小于" + rule.getMin());
                        }
                        if ("int".equals(type) && parseIntOrDefault(value, 0) < rule.getMin()) {
                            return new Result<>(formItem.getParsName() + "不能小于" + rule.getMin());
                        }
                    }
                    if (rule.getMax() != Integer.MAX_VALUE) {
                        if ("float".equals(type) && parseDoubleOrDefault(value, 0.0) > rule.getMax()) {
                            return new Result<>(formItem.getParsName() + "不能大于" + rule.getMax());
                        }
                        if ("int".equals(type) && parseIntOrDefault(value, 0) > rule.getMax()) {
                            return new Result<>(formItem.getParsName() + "不能大于" + rule.getMax());
                        }
                    }
                    // -1 means no length limit. Only the "string" rule type is length-checked.
                    if (rule.getMaxWordLength() != -1
                            && "string".equals(type)
                            && value.length() > rule.getMaxWordLength()) {
                        return new Result<>(formItem.getParsName() + "长度不能大于" + rule.getMaxWordLength());
                    }
                }
            }
            putJsonString(object, "parsKey", formItem.getParsKey());
            putJsonString(object, "parsReallyValue", value);
        } else if (formItem.getType() == IMAGES_INPUT) {
            int min = 1, max = 9;
            VerifyRule rule = formItem.getParsValueVerifyRule();
            if (rule != null) {
                min = rule.getMin();
                max = rule.getMax();
            }
            PhotosView photosView = (PhotosView)view;
            // The minimum is checked first. A form that allows zero photos and has none is then
            // skipped by the next check.
            if (photosView.getCnt() < min) {
                return new Result<>(activity.getString(R.string.please_commit_number_photo, min));
            }
            if (photosView.getCnt() == 0) {
                return null;
            }
            // Null URLs mean the current photos have not been uploaded or copied yet.
            if (photosView.getUrls() == null) {
                if (AppConfig.isNetworkAvailable()) {
                    // Online: the upload starts and this collection fails with a message. The
                    // upload callback sets the URLs and signals the caller to retry.
                    uploadPhotos(photosView);
                    return new Result<>("正在上传照片");
                } else {
                    // Offline: the photos are copied into local storage and those paths are
                    // submitted at once.
                    fillOfflineUrls(photosView);
                    putJsonString(object, "parsKey", formItem.getParsKey());
                    putJsonString(object, "parsReallyValue", photosView.getUrls());
                }
            } else {
                putJsonString(object, "parsKey", formItem.getParsKey());
                putJsonString(object, "parsReallyValue", photosView.getUrls());
            }
        } else if (formItem.getType() == RADIO_SWITCH) {
            // renderItem sets no view for RADIO_SWITCH, so this runs only when a FormatListener
            // gave the item an ItemSwitchView.
            ItemSwitchView switchView = (ItemSwitchView) view;
            putJsonString(object, "parsKey", formItem.getParsKey());
            putJsonString(object, "parsReallyValue", Boolean.toString(switchView.isOn()));
        } else if (formItem.getType() == RADIO_LIST) {
            // A RADIO_LIST shown as plain text, because its config was not an array, is skipped
            // here.
            if (!(view instanceof ItemSelectView)) {
                return null;
            }
            ItemSelectView spinnerView = (ItemSelectView) view;
            selectedIndex = -1;
            Object value = formItem.getParsConfigValue();
            String json = new Gson().toJson(value);
            JSONArray jsonArray = parseJsonArray(json);
            String[] listItems = new String[jsonArray.length()];
            // The shown label is matched case-insensitively against each option's parsValue, and
            // that option's integer parsKey is submitted. Example: [{parsKey:2, parsValue:"Yes"}]
            // with "yes" selected submits "2". A key of -1 cannot be told apart from "nothing
            // chosen".
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = getJsonObject(jsonArray, i);
                int key = getJsonInt(itemObject, "parsKey");
                String item = getJsonString(itemObject, "parsValue");
                if (item != null && item.equalsIgnoreCase(spinnerView.getText())) {
                    selectedIndex = key;
                    break;
                }
            }
            if (selectedIndex == -1) {
                return new Result<>("请选择" + formItem.getParsName());
            }
            putJsonString(object, "parsKey", formItem.getParsKey());
            putJsonString(object, "parsReallyValue", Integer.toString(selectedIndex));
        } else if (formItem.getType() == TABLE_INPUT) {
            // No fields are written for tables. A table that passes yields an empty object, which
            // collectValues drops. A rule that allows empty lets an unfinished table through.
            boolean canSkip = false;
            VerifyRule rule = formItem.getParsValueVerifyRule();
            if (rule != null) {
                canSkip = rule.isEmpty();
            }
            ItemInputView table = (ItemInputView) view;
            if (!table.isNeedInput()) {
                return null;
            }
            if (!canSkip && !table.isFinished()) {
                return new Result<>(activity.getString(R.string.please_finish_param_write, formItem.getParsName()));
            }
        } else if (formItem.getType() == DATE) {
            if (!(view instanceof ItemSelectView)) {
                return null;
            }
            ItemSelectView date = (ItemSelectView) view;
            // Empty text or the "请选择" placeholder both mean no date was picked.
            if ("".equalsIgnoreCase(date.getText()) || "请选择".equalsIgnoreCase(date.getText())) {
                return new Result<>("请选择" + formItem.getParsName());
            }
            putJsonString(object, "parsKey", formItem.getParsKey());
            putJsonString(object, "parsReallyValue", date.getText());
        } else if (formItem.getType() == TEXTAREA_INPUT) {
            ItemTextAreaView ta = (ItemTextAreaView) view;
            String text = ta.getText();
            // Empty text is allowed only when the rule allows empty. With no rule the field is
            // required.
            if (text == null || "".equalsIgnoreCase(text)) {
                VerifyRule rule = formItem.getParsValueVerifyRule();
                if (rule != null && rule.isEmpty()) {
                    text = "";
                } else {
                    return new Result<>(formItem.getParsName() + activity.getString(R.string.cannot_null));
                }
            }
            // The 200-character limit counts the trimmed text, but the untrimmed text is
            // submitted.
            if (text.trim().length() > 200) {
                return new Result<>(formItem.getParsName() + getStringFormatted(activity, R.string.text_too_many_at_post_param_character, 200));
            }
            putJsonString(object, "parsKey", formItem.getParsKey());
            putJsonString(object, "parsReallyValue", text);
        } else if (formItem.getType() == LOCATION_INPUT) {
            // Submits the button's current text, which may be the coordinates fallback when no
            // address was ever resolved.
            LocationButton loc = formItem.getView();
            putJsonString(object, "parsKey", formItem.getParsKey());
            putJsonString(object, "parsReallyValue", loc.getText());
        } else if (formItem.getType() == SELECT_INPUT) {
            // A select input has no required check. Its current text is submitted as it is.
            ItemSuperSelectView itemSuperSelectView = formItem.getView();
            putJsonString(object, "parsKey", formItem.getParsKey());
            putJsonString(object, "parsReallyValue", itemSuperSelectView.getText());
        } else if (formItem.getType() == CALCULATION_INPUT) {
            // Same checks as INPUT, except the "自动带出" hint counts as empty and the message starts
            // with that phrase.
            String value = ((ItemEditorView)view).getText();
            VerifyRule rule = formItem.getParsValueVerifyRule();
            if (rule != null) {
                if (!rule.isEmpty() && (TextUtils.isEmpty(value) || "自动带出".equalsIgnoreCase(value))) {
                    return new Result<>("自动带出" + formItem.getParsName());
                }
                String type = rule.getType();
                if (!TextUtils.isEmpty(type)) {
                    if ("float".equalsIgnoreCase(type)) {
                        if (rule.getDecimalLength() >= 1 && rule.getDecimalLength() <= 10) {
                            value = NumberUtils.formatDecimal(parseDoubleOrDefault(value, 0.0), rule.getDecimalLength());
                        }
                        if (!ToolUtils.isNumeric(value)) {
                            return new Result<>(formItem.getParsName() + "格式错误");
                        }
                    }
                    if (rule.getMin() != Integer.MIN_VALUE) {
                        if ("float".equals(type) && parseDoubleOrDefault(value, 0.0) < rule.getMin()) {
                            return new Result<>(formItem.getParsName() + "不能小于" + rule.getMin());
                        }
                        if ("int".equals(type) && parseIntOrDefault(value, 0) < rule.getMin()) {
                            return new Result<>(formItem.getParsName() + "不能小于" + rule.getMin());
                        }
                    }
                    if (rule.getMax() != Integer.MAX_VALUE) {
                        if ("float".equals(type) && parseDoubleOrDefault(value, 0.0) > rule.getMax()) {
                            return new Result<>(formItem.getParsName() + "不能大于" + rule.getMax());
                        }
                        if ("int".equals(type) && parseIntOrDefault(value, 0) > rule.getMax()) {
                            return new Result<>(formItem.getParsName() + "不能大于" + rule.getMax());
                        }
                    }
                    if (rule.getMaxWordLength() != -1
                            && "string".equals(type)
                            && value.length() > rule.getMaxWordLength()) {
                        return new Result<>(formItem.getParsName() + "长度不能大于" + rule.getMaxWordLength());
                    }
                }
            }
            putJsonString(object, "parsKey", formItem.getParsKey());
            putJsonString(object, "parsReallyValue", value);
        } else if (formItem.getType() == HIDDEN_INPUT) {
            // The formula is built fresh from extra1 each time and not stored. Placeholders for
            // CALCULATION_OUTPUT items take their shown value, other non-inputs take their config
            // value (blank counts as "0"), and INPUT and CALCULATION_INPUT items take their editor
            // text.
            putJsonString(object, "parsKey", formItem.getParsKey());
            String calculationText = formItem.getExtra1();
            if (!TextUtils.isEmpty(calculationText)) {
                for (FormItem calcItem : items) {
                    if (calcItem.getType() != INPUT && calcItem.getType() != CALCULATION_INPUT) {
                        if (calcItem.getType() == CALCULATION_OUTPUT) {
                            String key = calcItem.getParsKey();
                            if (calculationText.contains("${" + key + "}")) {
                                ItemView itemView = calcItem.getView();
                                String value = itemView.getValue();
                                if (TextUtils.isEmpty(value)) {
                                    continue;
                                }
                                calculationText = calculationText.replace("${" + key + "}", value);
                            }
                        } else {
                            String key = calcItem.getParsKey();
                            if (calculationText.contains("${" + key + "}")) {
                                String parsConfigValue = (String) calcItem.getParsConfigValue();
                                if (TextUtils.isEmpty(parsConfigValue)) {
                                    parsConfigValue = "0";
                                }
                                calculationText = calculationText.replace("${" + key + "}", parsConfigValue);
                            }
                        }
                        // Non-input items are handled above. The code below this only fills
                        // placeholders for INPUT and CALCULATION_INPUT editors.
                        continue;
                    }
                    String key = calcItem.getParsKey();
                    if (calculationText.contains("${" + key + "}")) {
                        ItemEditorView editorView = calcItem.getView();
                        String value = editorView.getText();
                        if (TextUtils.isEmpty(value)) {
                            continue;
                        }
                        calculationText = calculationText.replace("${" + key + "}", value);
                    }
                }

                //计算串的计算结果
                if (!calculationText.contains("$")) {
                    ExprCalculator calculator = new ExprCalculator();
                    try {
                        BigDecimal ret = calculator.evaluate(calculationText);
                        String retString = ret.stripTrailingZeros().toPlainString();
                        putJsonString(object, "parsReallyValue", retString);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return new Result<>("数据[" + formItem.getParsKey() + "]处理失败:" + calculationText);
                    }
                } else {
                    return new Result<>("数据[" + formItem.getParsKey() + "]处理失败:" + calculationText);
                }
            } else {
                // Without a formula the config value is submitted as it is.
                putJsonString(object, "parsReallyValue", (String) formItem.getParsConfigValue());
            }
        } else if (notSupportDealListener != null) {
            // The listener's result is returned directly, so extraDealListener does not run for
            // these items. Without a listener, unsupported types fall through to an empty object
            // that collectValues drops.
            return notSupportDealListener.onDealItem(formItem.getType(), formItem);
        }
        Result<JSONObject> result = new Result<>(object);
        // Called after the JSON object is built, for each item that reaches this point. It
        // receives the item, not the object, so it cannot change what is submitted.
        if (extraDealListener != null) {
            extraDealListener.onExtraDeal(formItem.getType(), formItem);
        }
        return result;
    }

    /**
     * Renders only when needed, then clears the container and adds each item's stored view in list
     * order. Calling it again reuses the same view objects.
     */
    public void showItems() {
        if (!rendered) {
            renderAll();
        }
        container.removeAllViews();
        for (FormItem item : items) {
            item.addToView(container);
        }
    }

    /**
     * Copies each String path into the "offline" storage folder and joins the saved paths with
     * commas. Example: two photos give ",s1,s2", and the leading comma is dropped to give "s1,s2".
     * Entries that are not Strings are ignored.
     */
    private void fillOfflineUrls(PhotosView photosView) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<Object> paths = photosView.getPhotoPaths();
        String urls = "";
        for (Object pathObj : paths) {
            if (pathObj instanceof String) {
                String savePath = FileStorage.saveToFiles("offline", pathObj.toString());
                urls = urls + "," + savePath;
            }
        }
        urls = (!TextUtils.isEmpty(urls)) ? urls.substring(1) : urls;
        photosView.setUrls(urls);
    }

    /**
     * Shows a loading dialog that cannot be cancelled, then uploads the String paths one after
     * another. The URLs are stored on the PhotosView before the activity check, so a finished
     * upload is kept even if the screen is closing.
     */
    private void uploadPhotos(PhotosView photosView) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        List<Object> paths = photosView.getPhotoPaths();
        List<File> files = new ArrayList<>();
        for (Object pathObj: paths) {
            if (pathObj instanceof String) {
                files.add(new File(pathObj.toString()));
            }
        }
        SequentialPhotoUploader sequentialPhotoUploader = new SequentialPhotoUploader(files);
        sequentialPhotoUploader.setOnSuccessListener(new SequentialPhotoUploader.SuccessListener() {
            @Override
            public void onSuccess(List<UploadFileResult> photos) {
                String urls = "";
                for (int i = 0; i < photos.size(); i++) {
                    UploadFileResult photo = photos.get(i);
                    // The upload results are joined with commas, with no leading comma, matching
                    // the offline format.
                    if (i == 0) {
                        urls += photo.getLocalUrl();
                    } else {
                        urls += "," + photo.getLocalUrl();
                    }
                }
                photosView.setUrls(urls);
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (interruptResumeListener != null) {
                            // Runs after the dialog closes, so the caller can call collectValues
                            // again, which now finds the URLs set.
                            interruptResumeListener.onInterruptResume();
                        }
                    }
                });
            }
        });
        sequentialPhotoUploader.setOnFailListener(new SequentialPhotoUploader.FailListener() {
            @Override
            public void onFail(String failReason) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        // After a failure the URLs stay null, so the next collectValues starts a
                        // new upload.
                        ToastHelper.showToast(ToolUtils.getStringRes(activity, R.string.take_photo_commit_fail));
                    }
                });
            }
        });
        sequentialPhotoUploader.startUpload();
    }

    /**
     * Clears the field, so a second call does nothing. After this, location buttons no longer
     * follow GPS changes.
     */
    public void unregisterGpsListener() {
        if (UserInfo.getInstance() != null && gpsChangeListener != null) {
            UserInfo.getInstance().removeGpsChangeListeners(gpsChangeListener);
            gpsChangeListener = null;
        }
    }

    /**
     * 业务格式化监听器，在组件渲染时进行业务定制的格式化
     */
    public interface FormatListener {
        /**
         * 每个对象渲染之前回调
         * @param type     表单类型
         * @param formItem 表单对象
         */
        void onBeforeRender(FormItem.Type type, FormItem formItem);

        /**
         * 渲染不支持的类型时回调
         * @param type     表单类型
         * @param formItem 表单对象
         */
        void onCustomRender(FormItem.Type type, FormItem formItem);

        /**
         * 每个对象渲染之后回调
         * @param type     表单类型
         * @param formItem 表单对象
         */
        void onAfterRender(FormItem.Type type, FormItem formItem);
    }

    /**
     * 不支持的数据处理监听器
     */
    public interface NotSupportDealListener {
        /**
         * 当收集数据时处理不支持的数据项回调
         * @param type     表单类型
         * @param formItem 表单对象
         * @return 数据项处理结果，返回 null 时跳过该项
         */
        Result<JSONObject> onDealItem(FormItem.Type type, FormItem formItem);
    }

    /**
     * Receives every item that buildItemValue finishes with its own type handling, after its
     * object is built.
     */
    public interface ExtraDealListener {
        void onExtraDeal(FormItem.Type type, FormItem formItem);
    }

    /**
     * Fired on the UI thread after a photo upload that collectValues started has succeeded.
     */
    public interface InterruptResumeListener {
        void onInterruptResume();
    }

    public void setOnNotSupportDealListener(NotSupportDealListener listener) {
        this.notSupportDealListener = listener;
    }

    public void setOnExtraDealListener(ExtraDealListener listener) {
        this.extraDealListener = listener;
    }

    public void setOnInterruptResumeListener(InterruptResumeListener listener) {
        this.interruptResumeListener = listener;
    }

    /**
     * Must be set before rendering to affect it. Items already rendered are not rendered again.
     */
    public void setOnFormatListener(FormatListener formatListener) {
        this.formatListener = formatListener;
    }

    /**
     * Handles three separate kinds of result: a video result for the PhotosView with the matching
     * requestCode, a finished table matched by tableCode, and every rendered drop-down view, which
     * gets the intent to check for itself. The intent must be non-null.
     */
    public void onIntentResult(Intent intent) {
        boolean isTakeVideo = intent.getBooleanExtra("isTakeVideo", false);
        if (isTakeVideo) {
            int requestCode = intent.getIntExtra("requestCode", 0);
            String videoUri = intent.getStringExtra("video_uri");
            String videoScreenshot = intent.getStringExtra("video_screenshot");
            // A requestCode of 0 means none was given. PhotosView codes start at 1000, so 0 cannot
            // match one.
            if (videoUri != null && videoScreenshot != null && requestCode != 0) {
                for (PhotosView photosView : photosViews) {
                    if (photosView.getRequestCode() == requestCode) {
                        photosView.removePhoto(videoUri);
                    }
                }
            }
        }
        String tableCode = intent.getStringExtra("tableCode");
        if (tableCode != null) {
            for (ItemInputView inputView : inputViews) {
                if (inputView.getTableCode().equals(tableCode)) {
                    inputView.setFinishInput(true);
                }
            }
        }
        for (FormItem item : items) {
            if (item.getView() != null && item.getType() == FormItem.Type.DOWN_OUTPUT) {
                ItemDownListView downListView = item.getView();
                downListView.onActivityResult(intent);
            }
        }
    }

    /**
     * Only successful results are used. The chosen media go to the PhotosView whose requestCode
     * matches, and the rest ignore the result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            for (PhotosView photosView : photosViews) {
                if (photosView.getRequestCode() == requestCode) {
                    List<LocalMedia> selectedMedia = PictureSelector.obtainResult(data);
                    photosView.addMedia(selectedMedia);
                }
            }
        }
    }
}
