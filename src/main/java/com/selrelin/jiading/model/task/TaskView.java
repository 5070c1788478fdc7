/*
 * Static factories that build the form rows used on task screens, each returning a configured
 * widget ready to add to a vertical LinearLayout. Most rows share one look: full width, 48 dp tall
 * and white, and the item, select, switch, input and percent rows also get a divider. Several
 * factories check UserInfo.isWorkerTask() and, when it is true, turn editing off whatever the
 * arguments say, so those rows are read-only in that mode. The table row is the only one that
 * navigates, opening SheetActivity on click. The location row opens a picker built from the
 * current GPS data.
 */
package com.selrelin.jiading.model.task;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.enter.main.SheetActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gps.PoiAddress;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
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
import com.selrelin.jiading.widget.view.PhotosShowView;
import com.selrelin.jiading.widget.view.PhotosView;

import java.util.HashMap;
import java.util.List;

public class TaskView {
  /**
   * Read-only label/value row; it behaves the same as the four-argument overload called with
   * showIcon false.
   */
  public static ItemView getItemView(Activity activity, String label, String value)  {
    ItemView itemView = new ItemView(activity);
    itemView.setLabelAndValue(label,value);
    itemView.setTextShow(true);
    itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
    itemView.setHasDivider(true);
    itemView.setBackgroundColor(Color.WHITE);
    return  itemView;
  }
  public static ItemView getItemView(Activity activity, String label, String value,boolean showIcon)  {
    ItemView itemView = new ItemView(activity);
    itemView.setLabelAndValue(label,value);
    itemView.setTextShow(true);
    // The icon is only ever switched on here; false leaves the view's default.
    if (showIcon) {
      itemView.setIconShow(true);
    }
    itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
    itemView.setHasDivider(true);
    itemView.setBackgroundColor(Color.WHITE);
    return  itemView;
  }

  public static ItemEditorView getItemEditorView(Activity activity, String name, String hint)  {
    // Delegates with an empty value, which the next overload does not pass on, so no value is set.
    return getItemEditorView(activity, name, "", hint);
  }
  public static ItemEditorView getItemEditorView(Activity activity, String name, String value, String hint)  {
    ItemEditorView itemEditorView = new ItemEditorView(activity);
    itemEditorView.setName(name);
    // A null or empty value is skipped, leaving the view's own default.
    if (!TextUtils.isEmpty(value)) {
      itemEditorView.setValue(value);
    }
    // A null or empty hint falls back to the generic 请输入 prompt.
    if (TextUtils.isEmpty(hint)) {
      itemEditorView.setHint("请输入");
    }
    else
      itemEditorView.setHint(hint);
    // In worker-task mode the editor is disabled; otherwise its enabled state is left untouched.
    // The select and switch rows, by contrast, set it explicitly both ways.
    if (UserInfo.getInstance().isWorkerTask()) {
      itemEditorView.setEnabled(false);
    }
    itemEditorView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
    itemEditorView.setBackgroundColor(Color.WHITE);
    return itemEditorView;
  }

  /**
   * Select row fed with a fixed option array; value is shown as given, with no placeholder
   * substitution.
   */
  public static ItemSelectView getItemSelectView(Activity activity, String label, String value,String[] options) {
    ItemSelectView itemSelectView = new ItemSelectView(activity);
    itemSelectView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
    itemSelectView.setLabelAndText(label,value);
    itemSelectView.setList(options);
    itemSelectView.setHasDivider(true);
    itemSelectView.setBackgroundColor(Color.WHITE);
    // The enabled state is always set explicitly: false in worker-task mode, true otherwise.
    if (UserInfo.getInstance().isWorkerTask()) {
      itemSelectView.setEnabled(false);
    }
    else
      itemSelectView.setEnabled(true);
    return itemSelectView;
  }
  /**
   * Select row whose choices come from a selection type code rather than an array; a null or empty
   * value shows the 请选择 placeholder.
   */
  public static ItemSelectView getItemSelectView(Activity activity, String label, String value,int selectType) {
    ItemSelectView itemSelectView = new ItemSelectView(activity);
    itemSelectView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
    itemSelectView.setLabelAndText(label,value==null || "".equals(value) ? "请选择" : value);
    itemSelectView.setSelectType(selectType);
    itemSelectView.setHasDivider(true);
    itemSelectView.setBackgroundColor(Color.WHITE);
    if (UserInfo.getInstance().isWorkerTask()) {
      itemSelectView.setEnabled(false);
    }
    else
      itemSelectView.setEnabled(true);
    return itemSelectView;
  }
  /**
   * Spacer line whose height argument is in dp and whose colour comes from the bgColor resource.
   */
  public static LineView getLineView(Activity activity, int height) {
    LineView lineView = new LineView(activity);
    lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(height)));
    lineView.setColor(activity.getResources().getColor(R.color.bgColor));
    return lineView;
  }

  /**
   * Photo picker row initialised with the activity and requestCode, with min and max passed
   * straight through; tip goes to setLabel and labelText goes to setTipText.
   */
  public static PhotosView getPhotosView(Activity activity,int requestCode, String tip,int min, int max, String labelText) {
    PhotosView mPhotosView = new PhotosView(activity);
    mPhotosView.initWithActivity(activity,requestCode);
    mPhotosView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
    mPhotosView.setTipText(labelText);
    mPhotosView.setMin(min);
    mPhotosView.setMax(max);
    mPhotosView.setLabel(tip);
    return mPhotosView;
  }
  /**
   * Differs from the activity overload only in initWithFragment, which also receives the fragment.
   */
  public static PhotosView getPhotosView(Activity activity,Fragment fragment,int requestCode, String tip,int min, int max, String labelText) {
    PhotosView mPhotosView = new PhotosView(activity);
    mPhotosView.initWithFragment(activity,fragment,requestCode);
    mPhotosView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
    mPhotosView.setTipText(labelText);
    mPhotosView.setMin(min);
    mPhotosView.setMax(max);
    mPhotosView.setLabel(tip);
    return mPhotosView;
  }

  /**
   * Read-only photo display built from a list of photo strings; unlike PhotosView, it takes no
   * request code or limits.
   */
  public static PhotosShowView getPhotosShowView(Activity activity, String tip,List<String> photos,String labelText) {
    PhotosShowView mPhotosView = new PhotosShowView(activity);
    mPhotosView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT));
    mPhotosView.setPhotos(photos);
    mPhotosView.setTipText(labelText);
    mPhotosView.setLabel(tip);
    return mPhotosView;
  }

  /**
   * The initial on state is applied before the worker-task check, so a disabled switch still shows
   * the given value.
   */
  public static ItemSwitchView  getItemSwitchView(Activity activity, String label, boolean isOn) {
    ItemSwitchView itemSwitchView = new ItemSwitchView(activity);
    itemSwitchView.setLabel(label);
    itemSwitchView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
    itemSwitchView.setHasDivider(true);
    itemSwitchView.setBackgroundColor(Color.WHITE);
    itemSwitchView.setOn(isOn);
    if (UserInfo.getInstance().isWorkerTask()) {
      itemSwitchView.setEnabled(false);
    }
    else
      itemSwitchView.setEnabled(true);
    return itemSwitchView;
  }

  /**
   * Row that opens the form sheet identified by str. tableStatus selects the caption and whether
   * input is needed: 0 shows 请填写 and 1 shows 已填写, both marking input as needed; 2 and any other
   * value show 查看 and need no input.
   */
  public static ItemInputView getItemTableView(final Activity activity, String label, final String str,
                                               final int tableStatus,final long stepId) {
    ItemInputView itemInputView = new ItemInputView(activity);
    // Labels of 15 or more characters are cut to the first 14 plus an ellipsis; a 20-character
    // label becomes 17 characters long.
    if (label != null && label.length() >= 15) {
      label = label.substring(0, 14) + "...";
    }
    itemInputView.setLabel(label);
    itemInputView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
    itemInputView.setHasDivider(true);
    itemInputView.setBackgroundColor(Color.WHITE);
    itemInputView.setTextShow(true);
    itemInputView.setIconShow(true);
    itemInputView.setTableCode(str);
    boolean isNeedInput = false;
    if (tableStatus == 0) {
      itemInputView.setValue("请填写");
      itemInputView.setValueColor(-5129776);
      isNeedInput = true;
    } else if (tableStatus == 1) {
      itemInputView.setValue("已填写");
      itemInputView.setValueColor(-15229187);
      isNeedInput = true;
    } else if (tableStatus == 2) {
      itemInputView.setValue("查看");
      itemInputView.setValueColor(-15229187);
    } else {
      itemInputView.setValue("查看");
      itemInputView.setValueColor(-15229187);
    }
    itemInputView.setNeedInput(isNeedInput);
    // isNeedInput is assigned more than once, so it is not effectively final and cannot be
    // captured by the anonymous listener; this final copy is captured instead.
    final boolean finalIsNeedInput = isNeedInput;
    itemInputView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Non-worker users may always open the sheet; worker-task users may open it only when
        // tableStatus is 2 and otherwise get a wait message.
        if(!UserInfo.getInstance().isWorkerTask() || tableStatus==2) {
          // Arguments handed to SheetActivity: the table code, whether input is needed, the step
          // id and the fixed type Task.
          HashMap<String, Object> map = new HashMap<String,Object>();
          map.put("tableCode", str);
          map.put("isNeedInput", finalIsNeedInput);
          map.put("stepId",stepId);
          map.put("type", "Task");
          ToolUtils.openActivityClearTop(activity, SheetActivity.class, map); // 跳入表格页面
        }
        else {
          ToastHelper.showToast("请等待班长完成任务操作");
        }
      }
    });
    return itemInputView;
  }

  /**
   * Location row in which b both shows the location icon and decides whether tapping opens an
   * address picker.
   */
  public static LocationButton getItemLocationView(Activity activity, String label,boolean b) {
    final LocationButton itemView = new LocationButton(activity);
    itemView.setLocationIconShow(b);
    itemView.setText(label);
    itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
    itemView.setBackgroundColor(Color.WHITE);
    if (b) {
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          GpsData gpsData = UserInfo.getInstance().getGpsData();
          String[] strs = null;
          // Options come from the nearby address list, formatted as address(distance米); with no
          // list, the single current address is offered instead.
          if (gpsData.addresses != null && gpsData.addresses.size() > 0) {
            strs = new String[gpsData.addresses.size()];
            for (int i = 0; i < gpsData.addresses.size(); ++i) {
              PoiAddress poiAddress = gpsData.addresses.get(i);
              strs[i] = poiAddress.getAddress() + "(" + poiAddress.getDistance() + "米)";
            }
          } else {
            strs = new String[1];
            strs[0] = gpsData.address;
          }
          final PickerDialog picker = new PickerDialog<>(activity, strs);
          picker.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, String str) {
              picker.dismiss();
              // The chosen string, distance suffix included, becomes the button text.
              itemView.setText(str);
            }

            @Override
            public void onCancel(PickerDialog dialog) {
              picker.dismiss();
            }

          });
          picker.show();
        }
      });
    }
    itemView.setLocationIconShow(b);
    // Adds margins of 8 above and below and none at the sides.
    ToolUtils.setViewMargins(itemView,true,0,8,0,8);
    return itemView;
  }

  /**
   * Multi-line text row; isInput is honoured only outside worker-task mode, where input is always
   * off.
   */
  public static ItemTextAreaView getItemTextAreaView(Activity activity, String text,String tip,String hint,boolean isInput) {
    ItemTextAreaView itemTextAreaView = new ItemTextAreaView(activity);
    itemTextAreaView.setTip(tip,hint);
    itemTextAreaView.setText(text);
    if (UserInfo.getInstance().isWorkerTask()) {
      itemTextAreaView.setIsInput(false);

    }
    else {
      itemTextAreaView.setIsInput(isInput);
    }
    itemTextAreaView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    return itemTextAreaView;
  }

  /**
   * Percentage row built the same way as the ItemView overload that takes showIcon.
   */
  public static ItemPercentView getItemPercentView(Activity activity, String label, String value, boolean showIcon)  {
    ItemPercentView itemPercentView = new ItemPercentView(activity);
    itemPercentView.setLabelAndValue(label,value);
    itemPercentView.setTextShow(true);
    if (showIcon) {
      itemPercentView.setIconShow(true);
    }
    itemPercentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
    itemPercentView.setHasDivider(true);
    itemPercentView.setBackgroundColor(Color.WHITE);
    return  itemPercentView;
  }

  /**
   * Same as the shorter overload, plus a custom background drawable sized by width and
   * percentTextMarginTop.
   */
  public static ItemPercentView getItemPercentView(Activity activity, String label, String value, boolean showIcon, Drawable bg,int width,int percentTextMarginTop)  {
    ItemPercentView itemPercentView = new ItemPercentView(activity);
    itemPercentView.setLabelAndValue(label,value);
    itemPercentView.setTextShow(true);
    if (showIcon) {
      itemPercentView.setIconShow(true);
    }
    itemPercentView.setBg(bg);
    itemPercentView.setBgSize(width,percentTextMarginTop);
    itemPercentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48)));
    itemPercentView.setHasDivider(true);
    itemPercentView.setBackgroundColor(Color.WHITE);
    return  itemPercentView;
  }
  /**
   * Unlike the other factories, no layout params or divider are set here, so the caller's
   * container decides its size.
   */
  public static ItemSuperSelectView getItemSuperSelectView(Activity activity, String label, String[] data) {
    ItemSuperSelectView itemSuperSelectView = new ItemSuperSelectView(activity);
    itemSuperSelectView.setBackgoundColor(Color.WHITE);
    itemSuperSelectView.setLabel(label);
    itemSuperSelectView.setList(data);
    return itemSuperSelectView;
  }
}
