/*
 * Static factory methods that build the Android form widgets used by the app's form screens. Every
 * method constructs a new view with the given activity as context, copies its arguments onto it
 * through setters, and returns it without attaching it to any parent, so the caller places it in a
 * layout. The factory keeps no state of its own. Two builders also wire behaviour: the item-input
 * row opens the sheet screen, passing a data map, and the location button shows a picker of nearby
 * addresses read from the shared user-info singleton's GPS data.
 */
package com.selrelin.jiading.widget.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.google.gson.Gson;
import com.selrelin.jiading.callback.IndexLookup;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DictionaryListBean;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.PickItem;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.model.devicemanage.ReviewListBean;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.personmanage.PersonInfoBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.enter.main.SheetActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gps.PoiAddress;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.flow.ApprovalView;
import com.selrelin.jiading.widget.view.flow.CallNamesFormView;
import com.selrelin.jiading.widget.view.flow.CcPersonView;
import com.selrelin.jiading.widget.view.flow.CheckItemView;
import com.selrelin.jiading.widget.view.flow.CheckListSelectView;
import com.selrelin.jiading.widget.view.flow.DataRadioItemView;
import com.selrelin.jiading.widget.view.flow.DeletableItemView;
import com.selrelin.jiading.widget.view.flow.DeleteInputItemView;
import com.selrelin.jiading.widget.view.flow.DeleteItemView;
import com.selrelin.jiading.widget.view.flow.DictionarySelectView;
import com.selrelin.jiading.widget.view.flow.DividerLineView;
import com.selrelin.jiading.widget.view.flow.DynamicFormView;
import com.selrelin.jiading.widget.view.flow.DynamicFormView2;
import com.selrelin.jiading.widget.view.flow.DynamicFormView3;
import com.selrelin.jiading.widget.view.flow.EditInputView;
import com.selrelin.jiading.widget.view.flow.EditPostInputView;
import com.selrelin.jiading.widget.view.flow.EditPostInputView2;
import com.selrelin.jiading.widget.view.flow.FlowFormView;
import com.selrelin.jiading.widget.view.flow.FormFlowView;
import com.selrelin.jiading.widget.view.flow.FormGoView;
import com.selrelin.jiading.widget.view.flow.FormItemsLayout;
import com.selrelin.jiading.widget.view.flow.FormSubmitLayout;
import com.selrelin.jiading.widget.view.flow.FormSubmitView;
import com.selrelin.jiading.widget.view.flow.FormSubmitView2;
import com.selrelin.jiading.widget.view.flow.FormTimeView;
import com.selrelin.jiading.widget.view.flow.IconGridView;
import com.selrelin.jiading.widget.view.flow.InputSelectView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemNewReviewListView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;
import com.selrelin.jiading.widget.view.flow.LabelListView;
import com.selrelin.jiading.widget.view.flow.LeftLabelItemView;
import com.selrelin.jiading.widget.view.flow.LocationListView;
import com.selrelin.jiading.widget.view.flow.PhotoPickerView;
import com.selrelin.jiading.widget.view.flow.QrCodeView;
import com.selrelin.jiading.widget.view.flow.RadioGroupPostView;
import com.selrelin.jiading.widget.view.flow.RadioGroupView;
import com.selrelin.jiading.widget.view.flow.ReviewListView;
import com.selrelin.jiading.widget.view.flow.SearchCheckListView;
import com.selrelin.jiading.widget.view.flow.SearchResultView;
import com.selrelin.jiading.widget.view.flow.SearchView;
import com.selrelin.jiading.widget.view.flow.SelectFieldView;
import com.selrelin.jiading.widget.view.flow.SelectFormView;
import com.selrelin.jiading.widget.view.flow.SelectItemView;
import com.selrelin.jiading.widget.view.flow.SelectView;
import com.selrelin.jiading.widget.view.flow.StringSelectView;
import com.selrelin.jiading.widget.view.flow.SubTitleView;
import com.selrelin.jiading.widget.view.flow.SwitchItemView;
import com.selrelin.jiading.widget.view.flow.SwitchRemarkView;
import com.selrelin.jiading.widget.view.flow.TableFoldDeletePostView;
import com.selrelin.jiading.widget.view.flow.TableSheetView;
import com.selrelin.jiading.widget.view.flow.TextOutShowView;
import com.selrelin.jiading.widget.view.flow.TimeRangeView;
import com.selrelin.jiading.widget.view.flow.TimeSelectView;
import com.selrelin.jiading.widget.view.flow.TitleItemView;
import com.selrelin.jiading.widget.view.flow.TitleView;
import com.selrelin.jiading.widget.view.flow.TwoButtonView;
import com.selrelin.jiading.widget.view.flow.TwoGradePickerView;

import java.util.HashMap;
import java.util.List;

/**
 * form表单渲染模板
 */

public class FormViewFactory {

    /**
     * 二维码
     */
    public static QrCodeView createQrCodeView(Activity activity, String url) {
        // The URL is handed to the view to render; the view gets no layout params here, so its own
        // defaults or the parent's apply.
        QrCodeView a = new QrCodeView(activity);
        a.setQrUrl(url);
        return a;
    }

    public static DividerLineView createDividerLineView(Activity activity) {
        return new DividerLineView(activity);
    }

    /**
     * 二级字典选择
     */
    public static TwoGradePickerView createTwoGradePickerView(final Activity activity, String name, Object list, String choosedId, boolean isShow) {
        // The fixed height is given in dp and converted to pixels, so the picker row keeps the
        // same physical size across screen densities.
        TwoGradePickerView a = new TwoGradePickerView(activity);
        a.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(96.0F)));
        // The list is serialized to JSON with Gson and decoded back as PickItem elements, so a
        // caller may pass any object whose JSON form is an array of PickItem-shaped entries, such
        // as maps parsed from a response.
        a.setList(JsonFormat.decodeArrayData(new Gson().toJson(list), PickItem.class));
        a.setLabel(name);
        a.setEnAble(isShow);
        // Selected IDs arrive as one string, unlike the radio builders below, which take a single
        // int id.
        a.setChoosedIDS(choosedId);
        return a;
    }

    public static TextOutShowView createTextOutShowView(Activity activity, String lbtext, String value) {
        TextOutShowView a = new TextOutShowView(activity);
        a.setLb_text(lbtext);
        a.setText(value);
        return a;
    }

    /**
     * 创建上传 附件
     */
    public static FormSubmitView2 createFormSubmitView2(Activity activity, String lbtext, String json) {
        FormSubmitView2 a = new FormSubmitView2(activity);
        a.setLb_text(lbtext);
        // The label is passed twice, once as the visible text and once with the JSON file info.
        a.setFileInfo(lbtext, json);
        return a;
    }

    public static SubTitleView createSubTitleView(Activity activity, String value) {
        SubTitleView a = new SubTitleView(activity);
        a.setText(value);
        return a;
    }

    public static EditInputView createEditInputView(Activity activity, String parsName, String parsKey, String parsConfigValue, String remarks, boolean isInput) {
        EditInputView a = new EditInputView(activity);
        // Argument roles differ from their names: remarks becomes the hint, parsName the label,
        // parsConfigValue the current text, and parsKey is stored as the field key.
        a.setTextHint(remarks);
        a.setLbtext(parsName);
        a.setText(parsConfigValue);
        a.setEditAble(isInput);
        a.setPasKey(parsKey);
        return a;
    }


    /**
     * 创建选择 input
     */
    public static StringSelectView createStringSelectView(Activity activity, String lb_text, String value, String hint, String[] list, boolean isCanSelect) {
        StringSelectView a = new StringSelectView(activity);
        // Hint and value are set only when non-empty, so a null or "" argument leaves whatever
        // default the view has instead of overwriting it with nothing.
        if (!TextUtils.isEmpty(hint))
            a.setHint(hint);
        if (!TextUtils.isEmpty(value))
            a.setText(value);
        a.setLb_text(lb_text);
        a.setList(list);
        a.setCanSelect(isCanSelect);
        return a;
    }


    public static InputSelectView createInputSelectView(Activity activity, String lb_text, String parsConfigValue, String hint, String[] list, boolean isCanSelect) {
        // Only hint, label and the selectable flag are applied here; the view is given neither a
        // value nor a list by this method.
        InputSelectView a = new InputSelectView(activity);
        if (!TextUtils.isEmpty(hint))
            a.setHint(hint);
        a.setLb_text(lb_text);
        a.setCanSelect(isCanSelect);
        return a;
    }

    public static RadioGroupView createRadioGroupView(Activity activity, NewFormItem newFormItem, String lb_text, int choosedId, List<RadioListBean> radioListBeanList, boolean isShow) {
        RadioGroupView a = new RadioGroupView(activity);
        // The form item is handed over with the label, selected id and option list; the clickable
        // flag comes from isShow.
        a.setNewFormItem(newFormItem);
        a.setChoosedId(choosedId);
        a.setList(radioListBeanList);
        a.setLb_text(lb_text);
        a.setClickAble(isShow);
        return a;
    }

    public static RadioGroupPostView createRadioGroupPostView(Activity activity, NewFormItem newFormItem, String lb_text, int choosedId, List<RadioListBean> radioListBeanList, boolean isShow) {
        // Same setup sequence as createRadioGroupView, applied to the Post variant of the radio
        // group.
        RadioGroupPostView a = new RadioGroupPostView(activity);
        a.setNewFormItem(newFormItem);
        a.setChoosedId(choosedId);
        a.setList(radioListBeanList);
        a.setLb_text(lb_text);
        a.setClickAble(isShow);
        return a;
    }


    /**
     * 创建 选择
     * 必须实现Radiolist
     */

    public static SelectView createSelectView(Activity activity, IndexLookup radioListInterface, String pars, String parsKey, String lb_text, String value, String hint, List<RadioListBean> list, boolean isCanSelect) {
        // Unlike the select builders further down, this one also splits pars into a parameter and
        // a group parameter and keeps the lookup callback.
        SelectView a = new SelectView(activity);
        if (!TextUtils.isEmpty(hint))
            a.setHint(hint);
        a.setLb_text(lb_text);
        a.setList(list);
        a.setCanSelect(isCanSelect);
        if (!TextUtils.isEmpty(pars)) {
            // A pars value with exactly one comma is split in two: "a,b" sets parsParam "a" and
            // grounpParam "b", and ",b" sets parsParam "" and grounpParam "b". "a,b,c" and "a,"
            // (Java drops trailing empty parts, leaving one part) set neither. A value without a
            // comma is used whole as parsParam.
            if (pars.contains(",")) {
                String[] tag = pars.split(",");
                if (tag.length == 2) {
                    a.setParsParam(tag[0]);
                    a.setGrounpParam(tag[1]);
                }
            } else a.setParsParam(pars);
        }
        a.setParsKey(parsKey);
        a.setRadioListInterface(radioListInterface);
        // The value is applied last, after list, flags, params and callback are in place, and only
        // when non-empty.
        if (!TextUtils.isEmpty(value))
            a.setText(value);
        return a;
    }


    public static SelectFieldView createSelectFieldView(Activity activity, IndexLookup radioListInterface, String pars, String parsKey, String lb_text, String value, String hint, List<RadioListBean> list, boolean isCanSelect) {
        // Built exactly like createSelectView, including the comma split of pars, but producing a
        // SelectFieldView.
        SelectFieldView a = new SelectFieldView(activity);
        if (!TextUtils.isEmpty(hint))
            a.setHint(hint);
        a.setLb_text(lb_text);
        a.setList(list);
        a.setCanSelect(isCanSelect);
        if (!TextUtils.isEmpty(pars)) {
            if (pars.contains(",")) {
                String[] tag = pars.split(",");
                if (tag.length == 2) {
                    a.setParsParam(tag[0]);
                    a.setGrounpParam(tag[1]);
                }
            } else a.setParsParam(pars);
        }
        a.setParsKey(parsKey);
        a.setRadioListInterface(radioListInterface);
        if (!TextUtils.isEmpty(value))
            a.setText(value);
        return a;
    }


    /**
     * 手机端表单控制传form
     */
    public static SelectFormView createSelectFormView(Activity activity, String parsKey, String lb_text, String value, String hint, List<RadioListBean> list, boolean isCanSelect) {
        // No pars or lookup callback here: only hint, label, list, selectable flag, key and value.
        SelectFormView a = new SelectFormView(activity);
        if (!TextUtils.isEmpty(hint))
            a.setHint(hint);
        a.setLb_text(lb_text);
        a.setList(list);
        a.setCanSelect(isCanSelect);
        a.setParsKey(parsKey);
        if (!TextUtils.isEmpty(value))
            a.setText(value);
        return a;
    }

    /**
     * 表单选择控件
     */

    public static SelectItemView createSelectItemView(Activity activity, String parsKey, String lb_text, String value, String hint, List<RadioListBean> list, boolean isCanSelect) {
        // Same setup as createSelectFormView, producing a SelectItemView.
        SelectItemView a = new SelectItemView(activity);
        if (!TextUtils.isEmpty(hint))
            a.setHint(hint);
        a.setLb_text(lb_text);
        a.setList(list);
        a.setCanSelect(isCanSelect);
        a.setParsKey(parsKey);
        if (!TextUtils.isEmpty(value))
            a.setText(value);
        return a;
    }


    /*
    字典加载的select
     */
    public static DictionarySelectView createDictionarySelectView(Activity activity, IndexLookup radioListInterface, String pars, String parsKey, String lb_text, String value, String hint, List<DictionaryListBean> list, boolean isCanSelect) {
        // Takes dictionary entries instead of radio entries; pars is accepted but not applied,
        // while the lookup callback is.
        DictionarySelectView a = new DictionarySelectView(activity);
        if (!TextUtils.isEmpty(hint))
            a.setHint(hint);
        a.setLb_text(lb_text);
        a.setList(list);
        a.setCanSelect(isCanSelect);
        a.setParsKey(parsKey);
        a.setRadioListInterface(radioListInterface);
        if (!TextUtils.isEmpty(value))
            a.setText(value);
        return a;
    }


    /**
     * 点击弹出时间选择
     */

    public static TimeSelectView createTimeSelectView(Activity activity, String lbtext, String text, int isTime) {
        // The int isTime is passed straight to setType; this method does not check its range.
        TimeSelectView a = new TimeSelectView(activity);
        a.setLb_text(lbtext);
        a.setText(text);
        a.setType(isTime);
        return a;
    }

    public static FormTimeView createFormTimeView(Activity activity, String lbtext, String text, int isTime) {
        // Same three setters as createTimeSelectView, applied to a FormTimeView.
        FormTimeView a = new FormTimeView(activity);
        a.setLb_text(lbtext);
        a.setText(text);
        a.setType(isTime);
        return a;
    }


    public static ItemCCpersonInputView createCCpersonInputView(Activity activity, String lbtext, int REQUESTCODE, int code, boolean isShow) {
        // The request code and the separate code are both stored on the view; isShow controls
        // whether it is editable.
        ItemCCpersonInputView a = new ItemCCpersonInputView(activity);
        a.setLb_text(lbtext);
        a.setREQUESTCODE(REQUESTCODE);
        a.setEditAble(isShow);
        a.setCode(code);
        return a;
    }

    public static CcPersonView createCcPersonView(Activity activity, String lbtext, int REQUESTCODE, int code) {
        // Like createCCpersonInputView but without an editable flag.
        CcPersonView a = new CcPersonView(activity);
        a.setLb_text(lbtext);
        a.setREQUESTCODE(REQUESTCODE);
        a.setCode(code);
        return a;
    }

    public static PhotoPickerView createPhotoPickerView(final Activity activity, final int REQUESTCODE, String lbText, int min, int max, String tip, List<String> photoList) {
        PhotoPickerView a = new PhotoPickerView(activity);
        // The activity is passed again with the request code, in addition to being the constructor
        // context.
        a.setActivityAndCode(activity, REQUESTCODE);
        // Width fills the parent and height wraps content, so the picker grows with the number of
        // photos it lists.
        a.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        a.setTipText(tip);
        // min and max are applied as given; nothing here checks that min is no larger than max.
        a.setMin(min);
        a.setMax(max);
        a.setPlist(photoList);
        a.setLabel(lbText);
        return a;
    }
    public static PhotoPickerView createPhotoVideoPickerView(final Activity activity, final int REQUESTCODE, String lbText, int min, int max, String tip, List<String> photoList) {
        PhotoPickerView a = new PhotoPickerView(activity);
        // Video display is switched on before anything else; the remaining setup matches
        // createPhotoPickerView exactly.
        a.setShowVideo(true);
        a.setActivityAndCode(activity, REQUESTCODE);
        a.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        a.setTipText(tip);
        a.setMin(min);
        a.setMax(max);
        a.setPlist(photoList);
        a.setLabel(lbText);
        return a;
    }


    public static PhotosShowView createPhotosShowView(final Activity activity, String lable, List<String> photoList, String tip) {
        // Read-only display of the given photo list, with the same fill-width, wrap-height params
        // as the picker.
        PhotosShowView a = new PhotosShowView(activity);
        a.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        a.setPhotos(photoList);
        a.setTipText(tip);
        a.setLabel(lable);
        // Tip visibility follows the label: a null or "" label hides the tip, any other label
        // shows it.
        if (TextUtils.isEmpty(lable)) a.setTipTextIsShow(false);
        else a.setTipTextIsShow(true);
        return a;
    }



    public static SwitchItemView createSwitchItemView(Activity activity, String title, int choseId, List<RadioListBean> list, boolean isChecked) {
        // The option list is set before the chosen id, and the isChecked argument is used as the
        // selectable flag, not as the switch state.
        SwitchItemView a = new SwitchItemView(activity);
        a.setTextTitle(title);
        a.setList(list);
        a.setChoosedId(choseId);
        a.setCanSelect(isChecked);
        return a;
    }

    public static SwitchRemarkView createSwitchRemarkView(Activity activity, String title, int choseId, List<RadioListBean> list, String remark, boolean isChecked) {
        // Unlike createSwitchItemView, the selectable flag is set before the list and chosen id,
        // and a remark text is added.
        SwitchRemarkView switchItemView = new SwitchRemarkView(activity);
        switchItemView.setTextTitle(title);
        switchItemView.setCanSelect(isChecked);
        switchItemView.setList(list);
        switchItemView.setChoosedId(choseId);
        switchItemView.setRemark(remark);
        return switchItemView;
    }


    /**
     * @description: 创建项目名称 点击跳转项目
     */


    public static ItemInputView createItemInputView(final Activity activity, String name, final String tableCode, final int state, final long stepId) {
        final ItemInputView itemInputView = new ItemInputView(activity);
        // Names of 15 or more characters are cut to their first 14 characters plus "...": a
        // 20-character name shows as 17 characters. Shorter names and null pass through unchanged.
        itemInputView.setLabel(name != null && name.length() >= 15 ? name.substring(0, 14) + "..." : name);
        // Fixed 48 dp row height, converted to pixels, with a white background set just below.
        itemInputView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48.0F)));
        itemInputView.setHasDivider(true);
        itemInputView.setBackgroundColor(Color.WHITE);
        itemInputView.setTextShow(true);
        itemInputView.setIconShow(true);
        itemInputView.setTableCode(tableCode);
        // This initial value is overwritten by every branch of the switch, including default.
        boolean isNeedInput = true;
        // States 0 and 1 show a fill-in prompt and mark the item as needing input. State 2 and
        // every other value, negatives included, show the read-only "查看" text. A click opens
        // the sheet, except for a worker's task whose state is not 2.
        switch (state) {
            case 0://请填写
                itemInputView.setValue("请填写");
                itemInputView.setValueColor(-5129776);
                isNeedInput = true;
                break;
            case 1://已填写
                itemInputView.setValue("已填写");
                itemInputView.setValueColor(-15229187);
                isNeedInput = true;
                break;
            case 2:
                itemInputView.setValue("查看");
                itemInputView.setValueColor(-15229187);
                isNeedInput = false;
                break;
            default:
                itemInputView.setValue("查看");
                itemInputView.setValueColor(-15229187);
                isNeedInput = false;
                break;
        }
        itemInputView.setNeedInput(isNeedInput);
        // isNeedInput is reassigned in the switch, so it is not effectively final and the
        // anonymous listener cannot capture it; this final copy holds its settled value.
        final boolean finalIsNeedInput = isNeedInput;
        // The listener captures activity, tableCode, state and stepId, which is why those
        // parameters are declared final.
        itemInputView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 工人任务只有 state 为 2 时才打开表格
                if (UserInfo.getInstance().isWorkerTask() && state != 2) {
                    // A worker's task in any state other than 2 only shows this toast and opens
                    // nothing.
                    ToastHelper.showToast("请等待完成任务操作");
                } else {
                    // States 0 and 1 open the sheet for input, every other state read-only.
                    // stepId is boxed to a Long in the map, and type is always "Normal".
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("tableCode", tableCode);
                    data.put("isNeedInput", finalIsNeedInput);
                    data.put("stepId", stepId);
                    data.put("type", "Normal");
                    ToolUtils.openActivityClearTop(activity, SheetActivity.class, data);
                }
            }
        });
        return itemInputView;
    }


    /**
     * @description: 创建定位地址选择项
     */

    public static LocationButton createLocationButton(final Activity activity, String value, boolean isCanClick) {
        // Declared final because the picker's confirm callback writes the chosen address back into
        // this button.
        final LocationButton locationButton = new LocationButton(activity);
        locationButton.setLocationIconShow(isCanClick);
        locationButton.setText(value);

        locationButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToolUtils.dpToPx(48.0F)));
        locationButton.setBackgroundColor(Color.WHITE);

        // When isCanClick is false no listener is attached here, so tapping the button opens no
        // picker.
        if (isCanClick) {
            locationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // GPS data is read from the user-info singleton at click time, not at build
                    // time, so each tap lists the most recent addresses.
                    GpsData gpsData = UserInfo.getInstance().getGpsData();
                    String[] address;
                    // With a non-empty address list, each entry becomes "address(distance米)", e.g.
                    // address "X" at distance 120 gives "X(120米)". Otherwise the picker offers the
                    // single gpsData.address string.
                    if (gpsData.addresses != null && gpsData.addresses.size() > 0) {
                        int len = gpsData.addresses.size();
                        address = new String[len];
                        for (int i = 0; i < gpsData.addresses.size(); i++) {
                            PoiAddress poiAddress = gpsData.addresses.get(i);
                            address[i] = poiAddress.getAddress() + "(" + poiAddress.getDistance() + "米)";
                        }
                    } else {
                        address = new String[]{gpsData.address};
                    }

                    // Final so the anonymous listener below can dismiss this same dialog from
                    // either callback.
                    final PickerDialog pickerDialog = new PickerDialog<>(activity, address);
                    pickerDialog.setOnPickerListener(new PickerDialog.PickListener() {
                        @Override
                        public void onConfirm(PickerDialog dialog, String data) {
                            // The dialog is dismissed first, then the picked string, including any
                            // distance suffix, replaces the button text.
                            pickerDialog.dismiss();
                            locationButton.setText(data);
                        }

                        @Override
                        public void onCancel(PickerDialog dialog) {
                            pickerDialog.dismiss();
                        }
                    });
                    pickerDialog.show();
                }
            });
        }
        locationButton.setLocationIconShow(isCanClick);
        // Margins 0, 8, 0, 8 are applied after the layout params are set on the button.
        ToolUtils.setViewMargins(locationButton, true, 0, 8, 0, 8);
        return locationButton;
    }


    /**
     * 创建输入 input
     */
    public static ItemTextAreaView createTextAreaView(final Activity activity, String text, String tip, String key, boolean isNew) {
        ItemTextAreaView itemTextAreaView = new ItemTextAreaView(activity);
        // The tip and the key are set together in one call.
        itemTextAreaView.setTip(tip, key);
        // A non-empty text is shown as is. An empty text on an existing (not new) record shows "无"
        // as a placeholder, while a new record is left blank for input.
        if (!TextUtils.isEmpty(text))
            itemTextAreaView.setText(text);
        else {
            if (!isNew)
                itemTextAreaView.setText("无");
        }
        // isNew is used as the input flag, so the same boolean decides both the placeholder above
        // and whether the area takes input.
        itemTextAreaView.setIsInput(isNew);
        itemTextAreaView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return itemTextAreaView;
    }

    public static TitleItemView createTitleItemView(final Activity activity, String name, String tips) {
        TitleItemView titleItemView = new TitleItemView(activity);
        // Tips are set even when null or empty; createTitleItemViewOptionalTips skips them in that
        // case.
        titleItemView.setName(name);
        titleItemView.setTips(tips);
        titleItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return titleItemView;
    }

    public static ItemSignInputView createSignInputView(final Activity activity, String name, String tips, int code) {
        // The code is stored with the name and tips on the signature input.
        ItemSignInputView itemSignInputView = new ItemSignInputView(activity);
        itemSignInputView.setName(name);
        itemSignInputView.setTips(tips);
        itemSignInputView.setCode(code);
        itemSignInputView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return itemSignInputView;
    }

    public static TitleItemView createTitleItemViewOptionalTips(final Activity activity, String name, String tips) {
        TitleItemView titleItemView = new TitleItemView(activity);
        titleItemView.setName(name);
        // Tips are applied only when non-empty, leaving the view's own default otherwise.
        if (!TextUtils.isEmpty(tips)) titleItemView.setTips(tips);
        titleItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return titleItemView;
    }


    public static DeletableItemView createDeletableItemView(final Activity activity, String name, String tips, boolean isShow) {
        DeletableItemView titleItemView = new DeletableItemView(activity);
        titleItemView.setName(name);
        // Same optional-tips rule; isShow is not applied to the view in this method.
        if (!TextUtils.isEmpty(tips)) titleItemView.setTips(tips);
        titleItemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return titleItemView;
    }


    public static TimeRangeView createTimeRangeView(Activity activity, String minTime, String maxTime, boolean isCanSelect) {
        TimeRangeView a = new TimeRangeView(activity);
        // Every double-quote character is stripped from both bounds, so a quoted value such as
        // "\"08:00\"" becomes "08:00". Both arguments must be non-null, because replace is called
        // on them directly.
        a.setStartTime(minTime.replace("\"", ""));
        a.setEndTime(maxTime.replace("\"", ""));
        a.setCanSelect(isCanSelect);
        return a;
    }

    public static ReviewListView createReviewListView(Activity activity, String title, List<ReviewListBean> list) {
        ReviewListView itemInputView = new ReviewListView(activity);
        itemInputView.setTitleName(title);
        // The review list is handed over unchanged with the title.
        itemInputView.setSelectList(list);
        return itemInputView;
    }

    public static ItemNewReviewListView createNewReviewListView(Activity activity, String title, List<PersonInfoBean.ProcessBean> list, NestedScrollView nestedScrollView) {
        ItemNewReviewListView itemInputView = new ItemNewReviewListView(activity);
        itemInputView.setTitleName(title);
        itemInputView.setSelectList(list);
        // The enclosing NestedScrollView is passed in, so the list view holds a reference to the
        // scroll container it sits in.
        itemInputView.setNestedScrollView(nestedScrollView);
        return itemInputView;
    }


    public static FormGoView createFormGoView(Activity activity, String name, String value) {
        FormGoView formGoView = new FormGoView(activity);
        // Label and value are set in one call; the same pattern is used by the CallNames, Flow and
        // FormSubmit views below.
        formGoView.setLabelAndValue(name, value);
        return formGoView;
    }

    public static CallNamesFormView createCallNamesFormView(Activity activity, String name, String value) {
        CallNamesFormView formGoView = new CallNamesFormView(activity);
        formGoView.setLabelAndValue(name, value);
        return formGoView;
    }

    public static FormSubmitLayout createFormSubmitLayout(Activity activity) {
        // Created empty; the caller adds its content.
        return new FormSubmitLayout(activity);
    }

    public static FlowFormView createFlowFormView(Activity activity, String name, String value) {
        FlowFormView formGoView = new FlowFormView(activity);
        formGoView.setLabelAndValue(name, value);
        return formGoView;
    }




    public static TwoButtonView createTwoButtonView(Activity activity) {
        return new TwoButtonView(activity);
    }

    public static DynamicFormView3 createDynamicFormView3(Activity activity, String name, String value) {
        // Label and value go through setLabelValue, not the setLabelAndValue used by the similar
        // views.
        DynamicFormView3 dynamicFormView3 = new DynamicFormView3(activity);
        dynamicFormView3.setLabelValue(name, value);
        return dynamicFormView3;
    }

    public static IconGridView createIconGridView(Activity activity, String title, List<ReviewListBean> list) {
        // Only the title is applied; the list argument is not passed to the view here.
        IconGridView formGoView = new IconGridView(activity);
        formGoView.setTitle(title);
        return formGoView;
    }


    public static LeftLabelItemView createLeftLabelItemView(Activity activity, String label, int num) {
        LeftLabelItemView leftLabelItemView = new LeftLabelItemView(activity);
        // A null label leaves the view unlabelled. A label containing the separator character is
        // split on it; two or more parts call setLabelsWithValue with the first part, num and the
        // second part, and later parts are dropped. For example, "A" + separator + "B" with num 3
        // gives ("A", "3", "B").
        if (label != null) {
            if (label.contains("д")) {
                String[] labels = label.split("д");
                if (labels != null && labels.length >= 2) {
                    leftLabelItemView.setLabelsWithValue("" + labels[0], "" + num, labels[1]);
                } else leftLabelItemView.setLabels(labels[0], "" + num);
            } else {
                // No separator: the whole label is shown with num, which "" + num turns into its
                // decimal string.
                leftLabelItemView.setLabels(label, "" + num);
            }
        }
        return leftLabelItemView;
    }


    public static LeftLabelItemView createLeftLabelItemViewFromItem(Activity activity, NewFormItem newFormItem, int i) {
        LeftLabelItemView leftLabelItemView = new LeftLabelItemView(activity);
        // parsConfigValue is cast to String, so it must be a String or null; null or "" leaves the
        // view without labels.
        if (!TextUtils.isEmpty((String) newFormItem.getParsConfigValue())) {
            // The same separator split as createLeftLabelItemView, but with i as the number and
            // the label text taken from the form item.
            String[] labels = ((String) newFormItem.getParsConfigValue()).split("д");
            if (labels != null && labels.length >= 2) {
                leftLabelItemView.setLabelsWithValue("" + labels[0], "" + i, labels[1]);
            } else leftLabelItemView.setLabels(labels[0], "" + i);
        }
        return leftLabelItemView;
    }

    public static ApprovalView createApprovalView(Activity activity) {
        return new ApprovalView(activity);
    }


    public static TitleView createTitleView(Activity activity) {
        return new TitleView(activity);
    }

    public static SearchView createSearchView(Activity activity) {
        return new SearchView(activity);
    }

    public static LabelListView createLabelListView(Activity activity) {
        return new LabelListView(activity);
    }

    public static CheckItemView createCheckItemView(Activity activity) {
        return new CheckItemView(activity);
    }

    public static DataRadioItemView createDataRadioItemView(Activity activity) {
        return new DataRadioItemView(activity);
    }

    public static DeleteItemView createDeleteItemView(Activity activity) {
        return new DeleteItemView(activity);
    }

    public static TableFoldDeletePostView createTableFoldDeletePostView(Activity activity, NewFormItem newFormItem) {
        TableFoldDeletePostView tableFoldDeleteItemView = new TableFoldDeletePostView(activity);
        // The numbered text combines the item's parameter name with its parent position, and the
        // item's config value is handed over as form data.
        tableFoldDeleteItemView.setNumberedText(newFormItem.getParsName(), newFormItem.getParentPosition());
        tableFoldDeleteItemView.setFormData(newFormItem.getParsConfigValue());
        return tableFoldDeleteItemView;
    }

    public static DeleteInputItemView createDeleteInputItemView(Activity activity) {
        return new DeleteInputItemView(activity);
    }

    public static CheckListSelectView createCheckListSelectView(Activity activity) {
        return new CheckListSelectView(activity);
    }

    public static SearchCheckListView createSearchCheckListView(Activity activity) {
        return new SearchCheckListView(activity);
    }


    public static DynamicFormView createDynamicFormView(Activity activity) {
        return new DynamicFormView(activity);
    }

    public static FormFlowView createFormFlowView(Activity activity, String lbtext) {
        FormFlowView formFlowView = new FormFlowView(activity);
        // Only the label text is set; the caller fills the flow content.
        formFlowView.setLbtext(lbtext);
        return formFlowView;
    }


    public static LocationListView createLocationListView(Activity activity, String json) {
        // Constructed bare; the json argument is not applied here.
        return new LocationListView(activity);
    }
    public static DynamicFormView2 createDynamicFormView2(Activity activity, String lbtext) {
        DynamicFormView2 dynamicFormView2 = new DynamicFormView2(activity);
        // Same label-only setup as createFormFlowView, producing the second dynamic form variant.
        dynamicFormView2.setLbtext(lbtext);
        return dynamicFormView2;
    }

    public static FormItemsLayout createFormItemsLayout(Activity activity) {
        return new FormItemsLayout(activity);
    }
    public static FormSubmitView createFormSubmitView(Activity activity, String name, String value) {
        FormSubmitView formSubmitView = new FormSubmitView(activity);
        formSubmitView.setLabelAndValue(name, value);
        return formSubmitView;
    }

    /**
     * 创建输入 input  明细表的
     */
    public static EditPostInputView createEditPostInputView(Activity activity, String parsName, String parsKey, String parsConfigValue, String lb_text, boolean isInput) {
        EditPostInputView ediText = new EditPostInputView(activity);
        // lb_text becomes the hint here, not the label; parsName is the label and parsConfigValue
        // the initial text.
        ediText.setTextHint(lb_text);
        ediText.setLbtext(parsName);
        ediText.setText(parsConfigValue);
        ediText.setEditAble(isInput);
        ediText.setPasKey(parsKey);
        return ediText;
    }

    public static EditPostInputView2 createEditPostInputView2(Activity activity, String parsName, String parsKey, String parsConfigValue, String lb_text, boolean isInput) {
        // Same argument mapping as createEditPostInputView, producing the second variant of the
        // view.
        EditPostInputView2 ediText = new EditPostInputView2(activity);
        ediText.setTextHint(lb_text);
        ediText.setLbtext(parsName);
        ediText.setText(parsConfigValue);
        ediText.setEditAble(isInput);
        ediText.setPasKey(parsKey);
        return ediText;
    }






    public static SearchResultView createSearchResultView(Activity activity, String json) {
        SearchResultView locationListView = new SearchResultView(activity);
        // The raw JSON string is handed to the view, which parses and shows it itself.
        locationListView.setData(json);
        return locationListView;
    }
    public static TableSheetView createTableSheetView(Activity activity, NewFormItem newFormItem) {
        TableSheetView tableSheetView = new TableSheetView(activity);
        // The whole form item is passed; the view reads what it needs from it.
        tableSheetView.setNewFormItem(newFormItem);
        return tableSheetView;
    }

}
