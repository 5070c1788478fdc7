/*
 * A LinearLayout form section made of two parts: a tappable label row, and a content area that
 * setData fills with child views built from a template described in JSON. A tap on the row
 * collects the values of the surrounding form items (newFormItemsAgo) and opens
 * AllocationActivity. setData decodes the template into the top-level formItems, flattens
 * DATA_ITEM children into childItems tagged with their parent index, and wraps DATA_ITEM_OUTPUT_GO
 * groups in a FormItemsLayout; buildItemViews then creates one view per child and adds them in
 * order. collectFormData reads the values back, one FormDataItem per group, and shows
 * required-field toasts unless ignoreRequired is set. Delete and change callbacks prune childItems
 * and can post the collected values through HttpUtils under requestCode, passing the reply on to
 * refreshInterface.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.DictionarySelectCallback;
import com.selrelin.jiading.callback.FormItemListener;
import com.selrelin.jiading.callback.RefreshViewCallback;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DictionaryListBean;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.flow.FormDataItem;
import com.selrelin.jiading.model.flow.FormSubmitItem;
import com.selrelin.jiading.model.flow.FormSubmitItemAgoList;
import com.selrelin.jiading.model.flow.FormSubmitSwitchItem;
import com.selrelin.jiading.model.flow.FormTableSheetInputSubmitItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LoadingView;
import com.selrelin.jiading.widget.view.LocationButton;
import com.selrelin.jiading.widget.view.PhotosShowView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The interfaces let child views call back into this section: delete views, data radios,
 * FormItemsLayout groups, two-button rows and dictionary selectors all receive this object as
 * their listener. The HttpUtils listeners receive the replies of postForm.
 */
public class FormGoView extends LinearLayout implements RefreshViewCallback, FormItemListener,
    HttpUtils.FailListener, HttpUtils.SuccessListener,
    DataRadioItemView.DataRadioClickInterface, DeleteInputItemView.DeleteInputInterface,
    DeleteItemView.DeleteListener, FormItemsLayout.OnFormActionListener, DictionarySelectCallback {
  /**
   * Set only when the constructor's context is an Activity, otherwise it stays null.
   * FormViewFactory builds every child view with it, and showLoading reads it.
   */
  private Activity activity;
  private Context context;
  /**
   * contentLayout holds the generated child views. toggleLayout is the header row that folds and
   * unfolds contentLayout for the fold type.
   */
  private LinearLayout contentLayout, toggleLayout;
  /**
   * formItems holds the top-level template entries decoded by setData. childItems holds the
   * entries that get views, each carrying parentPosition, the index of its group in formItems.
   * newFormItemsAgo holds the surrounding form's entries, which a row tap and requestSubmit
   * collect.
   */
  private List<NewFormItem> formItems, childItems, newFormItemsAgo;
  /**
   * The template entry this section stands for. Its request code, type, step code and key feed the
   * fold setup and the bean sent to AllocationActivity.
   */
  private NewFormItem newFormItem;
  private String label = "", value = "";
  private ItemView itemView;
  private ImageView arrowImage;
  /**
   * Supplied by the host. It gives templateType and the template code. buildItemViews rewrites its
   * step code in place before handing it to nested go views, so the host's object changes too.
   */
  private UnDoBean undoBean;
  /**
   * The API code that postForm sends under; while it is 0, requestSubmit posts nothing. It is set
   * from newFormItem, from onDeleteItemRemote's parentposition, from onDeletePost and from
   * onFormItemChanged.
   */
  private int requestCode;
  private String parsKey;
  /**
   * The JSON array produced by the last requestSubmit, kept between calls.
   */
  private JSONArray submitJson;
  /**
   * The row tap and requestSubmit both reuse this list, and each clears it before
   * collectSubmitItems appends to it.
   */
  private List<FormSubmitItem> submitItems = new ArrayList<FormSubmitItem>();
  private List<FormSubmitItem> tempSubmitItems = new ArrayList<FormSubmitItem>();
  /**
   * Passed to every TABLE item view that buildItemViews creates. Nothing in this class changes it
   * from 0.
   */
  private long tableId = 0;
  /**
   * buildItemViews appends each TABLE ItemInputView here as it creates it.
   */
  private List<ItemInputView> tableViews;
  private LoadingView loadingView;
  /**
   * DATA_RADIO views in build order, cleared at the start of each buildItemViews. onRadioClick
   * uses its position argument as an index into this list.
   */
  private List<DataRadioItemView> dataRadioItemViews;
  private List<LocationButton> locationViews;
  /**
   * The raw object last passed to setData, kept as given before it is decoded.
   */
  private Object data;
  private RefreshViewCallback refreshInterface;
  private List<CheckItemView> checkItemViews;
  /**
   * Copied from undoBean. When it is 2, radio groups and text areas whose config value is empty
   * are built hidden (GONE).
   */
  private int templateType;
  /**
   * The running number shown on left-label items and data radios, pre-incremented so the first
   * numbered view shows 1. setData does not reset it, so a second setData continues the count.
   */
  private int itemCounter = 0;
  /**
   * When true, the required-field checks skip their toasts and early returns. It is set by a row
   * tap, which clears it again once its values are collected, and by onDeletePost.
   */
  private boolean ignoreRequired = false;

  public List<DataRadioItemView> getDataRadioItemViews() {
    return dataRadioItemViews;
  }

  public List<CheckItemView> getCheckItemViewList() {
    return checkItemViews;
  }

  /**
   * The one- and two-argument constructors chain to this one. It inflates the layout at once, so
   * every view field set in initView exists before any setter runs.
   */
  public FormGoView(Context context, @Nullable AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    if (context instanceof Activity) {
      this.activity = (Activity) context;
    }
    initView();
  }

  /**
   * Only the reference is stored. onSuccess clears this same list, so the caller's list is emptied
   * as well, and after that collectSubmitItems returns at once.
   */
  public void setNewFormItemsAgo(List<NewFormItem> newFormItemsAgo) {
    this.newFormItemsAgo = newFormItemsAgo;
  }

  /**
   * Parses the request code with the safe parse; a null code keeps the current requestCode. For
   * TABLE_FOLD_OUTPUT_GO the section starts collapsed, with the arrow shown and a click handler on
   * the header row.
   */
  public void setNewFormItem(NewFormItem newFormItem) {
    this.newFormItem = newFormItem;
    if (newFormItem.getRequestCode() != null) {
      this.requestCode = ToolUtils.parseIntSafe(newFormItem.getRequestCode());
    }
    if (newFormItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO && arrowImage != null) {
      arrowImage.setVisibility(VISIBLE);
      contentLayout.setVisibility(GONE);
      toggleLayout.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // Each tap flips contentLayout between GONE and VISIBLE and swaps the arrow icon to
          // match: down when open, right when closed.
          if (contentLayout.getVisibility() == GONE) {
            arrowImage.setImageResource(R.mipmap.icon_down_nonomal);
            contentLayout.setVisibility(VISIBLE);
          } else {
            arrowImage.setImageResource(R.mipmap.icon_right_nomal);
            contentLayout.setVisibility(GONE);
          }
        }
      });
    }
  }

  public void setParsKey(String parsKey) {
    this.parsKey = parsKey;
  }

  /**
   * A null bean is stored, but it leaves templateType at its previous value.
   */
  public void setUndoBean(UnDoBean undoBean) {
    this.undoBean = undoBean;
    if (undoBean != null) {
      this.templateType = undoBean.getTemplateType();
    }
  }

  /**
   * Has the same effect as setParsKey.
   */
  public void setPasKey(String parsKey) {
    this.parsKey = parsKey;
  }

  /**
   * Stores the pair and also pushes both values into the label row view, so the row shows them
   * immediately.
   */
  public void setLabelAndValue(String label, String value) {
    this.label = label;
    this.value = value;
    this.itemView.setLabel(label);
    this.itemView.setValue(value);
  }

  /**
   * Reads the row's current value rather than the stored value field, trimmed of surrounding
   * whitespace.
   */
  public String getText() {
    return itemView.getValue().trim();
  }

  public FormGoView(Context context) {
    this(context, null);
  }

  public FormGoView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Looks up the header parts and creates the tracking lists that buildItemViews and the getters
   * depend on. It must run before setData or setNewFormItem, which the constructor ensures.
   */
  private void initView() {
    LayoutInflater.from(context).inflate(R.layout.item_go_view, this);
    contentLayout = findViewById(R.id.linearLayout);
    toggleLayout = findViewById(R.id.lin);
    arrowImage = findViewById(R.id.img_left);
    itemView = findViewById(R.id.tv_name);
    tableViews = new ArrayList<ItemInputView>();
    locationViews = new ArrayList<LocationButton>();
    checkItemViews = new ArrayList<CheckItemView>();
    dataRadioItemViews = new ArrayList<DataRadioItemView>();
    // Clicking the row prepares a new UnDoBean with template type 1 and a step code of stepCode +
    // "-" + parsKey; for example, step code S1 and key k give "S1-k". It then collects the
    // surrounding form's values and opens AllocationActivity. Any error toasts from the collection
    // appear before the screen opens.
    itemView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        submitItems.clear();
        // Set before collecting so that the checkbox and signature checks in collectSubmitItems
        // skip their toasts.
        ignoreRequired = true;
        Intent intent = new Intent(context, AllocationActivity.class);
        UnDoBean undoBean = new UnDoBean();
        undoBean.setTemplateType(1);
        if (newFormItem != null) {
          undoBean.setTaskName(newFormItem.getParsName());
          undoBean.setStepCode(newFormItem.getStepCode() + "-" + newFormItem.getParsKey());
          undoBean.setRequestCode(newFormItem.getRequestCode());
        }
        if (FormGoView.this.undoBean != null) {
          undoBean.setTemplateCode(FormGoView.this.undoBean.getTemplateCode());
        }
        intent.putExtra("bean", undoBean);
        // Runs only after the bean is already in the intent. The collected values do not travel in
        // the intent; they are handed over through FormSubmitItemAgoList below.
        collectSubmitItems(submitItems);
        // Reset straight after collection so that later collectFormData calls enforce required
        // fields again.
        ignoreRequired = false;
        // Passes the same list object that submitItems refers to, so a later clear of submitItems
        // in this view empties what was handed over.
        FormSubmitItemAgoList.setFormSubmitItems(submitItems);
        context.startActivity(intent);
      }
    });
  }

  /**
   * Appends one FormSubmitItem per filled-in entry of newFormItemsAgo to the caller's list,
   * without clearing it first. The first pass gathers JSON-flagged switch, radio-group and input
   * values; the second pass reads every other entry by type, and a HIDDEN_INPUT whose field is
   * "jsonString" carries the first pass's list serialized by Gson.
   */
  public void collectSubmitItems(List<FormSubmitItem> items) {
    // With no surrounding entries, nothing is appended and the caller's list keeps what it had.
    if (newFormItemsAgo == null || newFormItemsAgo.size() == 0) return;
    List<FormSubmitSwitchItem> submitJsonSwitchItems = new ArrayList<>();
    submitJsonSwitchItems.clear();
    // First pass: entries without a key or without a verify rule are skipped. Only the three
    // listed types with isJson true contribute a choice-and-field pair.
    for (NewFormItem switchformItem : newFormItemsAgo) {
      if (switchformItem.getParsKey() == null || "".equalsIgnoreCase(switchformItem.getParsKey())) continue;
      VerifyRule verifyRule = switchformItem.getParsValueVerifyRule();
      if (verifyRule == null) continue;
      if (switchformItem.getType() == NewFormItem.Type.SWITCH_INPUT && verifyRule.isJson()) {
        // getView() is assigned directly to the view class, so the entry's view must be of that
        // class or a ClassCastException is thrown here.
        SwitchItemView switchItemView = switchformItem.getView();
        FormSubmitSwitchItem switchItem = new FormSubmitSwitchItem(switchItemView.getChoosedId(), switchformItem.getField());
        submitJsonSwitchItems.add(switchItem);
      } else if (switchformItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && verifyRule.isJson()) {
        RadioGroupView radioGroupView = switchformItem.getView();
        FormSubmitSwitchItem switchItem = new FormSubmitSwitchItem(radioGroupView.getChoosedId(), switchformItem.getField());
        submitJsonSwitchItems.add(switchItem);
      } else if (switchformItem.getType() == NewFormItem.Type.INPUT && verifyRule.isJson()) {
        EditInputView switchItemView = switchformItem.getView();
        FormSubmitSwitchItem switchItem = new FormSubmitSwitchItem(switchItemView.getText(), switchformItem.getField());
        submitJsonSwitchItems.add(switchItem);
      }
    }
    // Second pass. Entries without a key are skipped, and the type decides which view getter
    // supplies the value.
    for (NewFormItem formItem : newFormItemsAgo) {
      if (formItem.getParsKey() == null || "".equalsIgnoreCase(formItem.getParsKey())) continue;
      // For a hidden entry the value comes from the first source present, in this order: the JSON
      // list for the field "jsonString", then the config value, then the default. The entry then
      // carries on to the view check below; it is not skipped.
      if (formItem.getType() == NewFormItem.Type.HIDDEN_INPUT) {
        if ("jsonString".equals(formItem.getField())) {
          Gson gson = new Gson();
          // Because the first pass is finished by now, this JSON holds every JSON-flagged entry of
          // the form, whatever its position relative to this hidden entry.
          FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), gson.toJson(submitJsonSwitchItems), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          items.add(item);
        } else if (formItem.getParsConfigValue() != null) {
          // The cast fails with ClassCastException when the config value is not a String, for
          // example a number decoded from JSON. The catch then sends the raw object unchanged.
          try {
            String valuesss = (String) formItem.getParsConfigValue();
            // Cuts the string at the last ".0", so "12.0" becomes "12". This strips the decimal
            // suffix left on whole numbers that arrived as floating-point text.
            if (valuesss.endsWith(".0")) {
              valuesss = valuesss.substring(0, valuesss.lastIndexOf(".0"));
            }
            FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), valuesss, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
            items.add(item);
          } catch (Exception ex) {
            FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), formItem.getParsConfigValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
            items.add(item);
          }
        } else if (formItem.getParsDefault() != null) {
          // getParsDefault already returns a String, so no cast can fail here. A default of "10.0"
          // is sent as "10".
          String valuesss = formItem.getParsDefault();
          if (valuesss.endsWith(".0")) {
            valuesss = valuesss.substring(0, valuesss.lastIndexOf(".0"));
          }
          FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), valuesss, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          items.add(item);
        }
      }
      // Entries that never got a view add nothing further. Hidden entries usually stop here after
      // contributing above.
      View view = formItem.getView();
      if (view == null) continue;
      // Each branch adds one item for its type. Types with no branch, or with an empty branch, add
      // nothing.
      if (formItem.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
        TimeRangeView timeRangeView = (TimeRangeView) view;
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), timeRangeView.getEffectTime(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.TITLE_INPUT) {
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), formItem.getParsDefault(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
        TwoGradePickerView pickerView = (TwoGradePickerView) view;
        // A two-level picker needs exactly two comma-separated keys, for example "a,b". Otherwise
        // the toast is shown and collection stops, and the caller keeps the items appended so far.
        if (formItem.getParsKey().split(",").length == 2) {
          FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), pickerView.getChoosedIDs(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          items.add(item);
        } else {
          ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
          return;
        }
      } else if (formItem.getType() == NewFormItem.Type.OUTPUT) {
      } else if (formItem.getType() == NewFormItem.Type.INPUT) {
        VerifyRule verifyRule = formItem.getParsValueVerifyRule();
        EditInputView editInputView = (EditInputView) view;
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), editInputView.getText(),
            formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.FILE) {
      } else if (formItem.getType() == NewFormItem.Type.IMAGES_INPUT) {
        // An editable entry is read from the photo picker, a read-only one from the photo display
        // view. Both supply their image URLs.
        if (formItem.isNeedInput()) {
          PhotoPickerView photoPickerView = (PhotoPickerView) view;
          FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), photoPickerView.getUrls(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          items.add(item);
        } else {
          PhotosShowView photosShowView = (PhotosShowView) view;
          FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), photosShowView.getUrls(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          items.add(item);
        }
      } else if (formItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
        VerifyRule verifyRule = formItem.getParsValueVerifyRule();
        // A JSON-flagged switch was already folded into the jsonString list, so only plain
        // switches are sent as separate items.
        if (verifyRule == null || !verifyRule.isJson()) {
          SwitchItemView switchItemView = (SwitchItemView) view;
          FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), switchItemView.getChoosedId(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          items.add(item);
        }
      } else if (formItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT || formItem.getType() == NewFormItem.Type.RADIO_LIST) {
        SelectFieldView selectView = (SelectFieldView) view;
        VerifyRule verifyRule = formItem.getParsValueVerifyRule();
        boolean isEmpty = false;
        if (verifyRule != null) {
          isEmpty = verifyRule.isEmpty();
        }
        // A selection id of -1 means nothing is chosen. Such an entry is skipped unless its rule
        // allows empty, in which case the empty selection is still sent.
        if (selectView.getSelectId() == -1 && !isEmpty) continue;
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), selectView.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
        DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
        boolean isEmpty = false;
        VerifyRule verifyRule1 = formItem.getParsValueVerifyRule();
        if (verifyRule1 != null) {
          isEmpty = verifyRule1.isEmpty();
        }
        // A dictionary entry is sent only when it has a selected value. No toast is shown here
        // when it is empty.
        if (!TextUtils.isEmpty(dictionarySelectView.getSelectValue())) {
          FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), dictionarySelectView.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          items.add(item);
        }
      } else if (formItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
        DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
        boolean isEmpty = false;
        VerifyRule verifyRule2 = formItem.getParsValueVerifyRule();
        if (verifyRule2 != null) {
          isEmpty = verifyRule2.isEmpty();
        }
        if (!TextUtils.isEmpty(dictionarySelectView.getSelectValue())) {
          FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), dictionarySelectView.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          items.add(item);
        }
      } else if (formItem.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
        // The display name that was chosen is mapped back to its id through the entry's
        // data-source JSON array. The match ignores case and the first match wins; for example,
        // source [{"id":7,"name":"x"}] with choice "X" sends 7. With no match, -1 is sent.
        StringSelectView stringSelectView = (StringSelectView) view;
        int id = -1;
        Object obj = formItem.getDataSourceJson();
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        JSONArray jsonArray = ToolUtils.parseJsonArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = ToolUtils.getJsonObject(jsonArray, i);
          int itemId = ToolUtils.getJsonInt(jsonObject, "id");
          String name = ToolUtils.getJsonString(jsonObject, "name");
          if (name != null && name.equalsIgnoreCase(stringSelectView.getSelectValue())) {
            id = itemId;
            break;
          }
        }
        boolean isEmpty = false;
        VerifyRule verifyRule1 = formItem.getParsValueVerifyRule();
        if (verifyRule1 != null) {
          isEmpty = verifyRule1.isEmpty();
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), id, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.BUTTON_OK || formItem.getType() == NewFormItem.Type.BUTTON_REWORK) {
      } else if (formItem.getType() == NewFormItem.Type.TABLE) {
        boolean isEmpty = false;
        VerifyRule verifyRule1 = formItem.getParsValueVerifyRule();
        if (verifyRule1 != null) {
          isEmpty = verifyRule1.isEmpty();
        }
        // Table rows contribute no value to this collection.
        ItemInputView itemInputView = (ItemInputView) view;
        itemInputView.isNeedInput();
      } else if (formItem.getType() == NewFormItem.Type.NULL) {
      } else if (formItem.getType() == NewFormItem.Type.SWITCH_INPUT && formItem.getParsValueVerifyRule() == null) {
        SwitchItemView switchItemView = (SwitchItemView) view;
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), switchItemView.getChoosedId(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
        VerifyRule verifyRule = formItem.getParsValueVerifyRule();
        // Only a radio group with a rule that is not JSON is sent here. A radio group without any
        // rule adds nothing in this method.
        if (verifyRule != null && !verifyRule.isJson()) {
          RadioGroupView radioGroupView = (RadioGroupView) view;
          FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), radioGroupView.getChoosedValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          items.add(item);
        }
      } else if (formItem.getType() == NewFormItem.Type.DATE) {
        TimeSelectView timeSelectView2 = (TimeSelectView) view;
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), timeSelectView2.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.INPUT_RADIO_LIST_INPUT) {
        InputSelectView inputView = formItem.getView();
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), inputView.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.INPUT_DATE) {
        TimeSelectView timeSelectView2 = (TimeSelectView) view;
        VerifyRule verifyRule2 = formItem.getParsValueVerifyRule();
        boolean isEmpty2 = false;
        if (verifyRule2 != null) {
          isEmpty2 = verifyRule2.isEmpty();
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), timeSelectView2.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.LOCATION) {
        LocationButton locationButton = (LocationButton) view;
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), locationButton.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
        ItemTextAreaView textAreaView = (ItemTextAreaView) view;
        String value = textAreaView.getText();
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), value, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || formItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
        if (formItem.getParsConfigValue() != null) {
          FormGoView formGoView1 = formItem.getView();
          List<FormDataItem> formDataItems = new ArrayList<>();
          if (!formGoView1.collectFormData(formDataItems)) {
            return;
          } else {
            FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), formDataItems, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
            items.add(item);
          }
        }
      } else if (formItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {
        DynamicFormView dynamicFormView = formItem.getView();
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), dynamicFormView.getData(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || formItem.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
        SelectFormView editPostInputView = formItem.getView();
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), editPostInputView.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
        EditPostInputView editPostInputView = formItem.getView();
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), editPostInputView.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT || formItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
        DeleteInputItemView deleteInputItemView = formItem.getView();
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), deleteInputItemView.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT || formItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
        CheckListSelectView checkBoxListInputView = formItem.getView();
        // The empty-selection toast is only a warning here: the item is still added, even with a
        // null or empty selection.
        if ((checkBoxListInputView.getListSelect() == null || checkBoxListInputView.getListSelect().size() == 0) && !ignoreRequired) {
          ToastHelper.showToast("请选择" + formItem.getParsName());
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), checkBoxListInputView.getListSelect(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) {
        // A table sheet sends its child template args and its config value, paired together in a
        // FormTableSheetInputSubmitItem.
        Object subTemplateCodeObj = formItem.getChildTemplateArgs();
        Object subTemplateArgsObj = formItem.getParsConfigValue();
        FormTableSheetInputSubmitItem submitItem = new FormTableSheetInputSubmitItem(subTemplateCodeObj, subTemplateArgsObj);
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), submitItem, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      } else if (formItem.getType() == NewFormItem.Type.SIGN_INPUT) {
        ItemSignInputView itemSignInputView = (ItemSignInputView) view;
        boolean isEmpty = false;
        VerifyRule verifyRule = formItem.getParsValueVerifyRule();
        if (verifyRule != null) {
          isEmpty = verifyRule.isEmpty();
        }
        // As with the check list, a missing signature shows a toast but is still added, as
        // whatever getSignStr returns.
        if (!isEmpty && TextUtils.isEmpty(itemSignInputView.getSignStr()) && !ignoreRequired) {
          ToastHelper.showToast(context.getString(R.string.please_finish_signature));
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), itemSignInputView.getSignStr(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        items.add(item);
      }
    }
    // group the collected items by their parent key
    List<FormSubmitItem> newSubmitItems = new ArrayList<FormSubmitItem>();
    // Maps each non-empty parent key to its child items in collection order; for example, items a
    // and b with parent "p" give {"p": [a, b]}. Items without a parent key go straight into
    // newSubmitItems.
    Map<String, List<FormSubmitItem>> listMap = new HashMap<String, List<FormSubmitItem>>();
    for (int i = 0; i < items.size(); i++) {
      if (TextUtils.isEmpty(items.get(i).getParentParsKey())) {
        newSubmitItems.add(items.get(i));
      } else {
        if (listMap.get(items.get(i).getParentParsKey()) != null) {
          listMap.get(items.get(i).getParentParsKey()).add(items.get(i));
        } else {
          List<FormSubmitItem> subItems = new ArrayList<>();
          subItems.add(items.get(i));
          listMap.put(items.get(i).getParentParsKey(), subItems);
        }
      }
    }
    // Each JSONARRAY_INPUT entry that takes input and has grouped children is wrapped as one item
    // holding the list of those children.
    for (int i = 0; i < newFormItemsAgo.size(); i++) {
      NewFormItem formItem = newFormItemsAgo.get(i);
      if ((formItem.getType() == NewFormItem.Type.JSONARRAY_INPUT) && formItem.isNeedInput()) {
        if (listMap.get(formItem.getParsKey()) != null) {
          FormSubmitItem formSubmitItemParent = new FormSubmitItem(formItem.getParsKey(), listMap.get(formItem.getParsKey()), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          newSubmitItems.add(formSubmitItemParent);
        }
      }
    }
    return;
  }

  /**
   * Rebuilds the section from a template object. The object is round-tripped through Gson into
   * NewFormItem entries, and those entries are flattened into childItems. childItems is emptied
   * first, so a null or empty template leaves the old views on screen while dropping their
   * entries.
   */
  public void setData(Object data) {
    if (childItems == null) {
      childItems = new ArrayList<NewFormItem>();
    } else {
      childItems.clear();
    }
    this.data = data;
    if (data != null) {
      Gson gson = new Gson();
      String jsonString = gson.toJson(data);
      formItems = JsonFormat.decodeArrayData(
          jsonString, NewFormItem.class);
      // An empty decode returns before buildItemViews runs, so contentLayout keeps its previous
      // children.
      if (formItems == null || formItems.size() == 0) return;
      for (int i = 0; i < formItems.size(); i++) {
        // A DATA_ITEM's children become individual views. Each child records i, its group's index
        // in formItems, which collectFormData and the delete callbacks use to regroup them.
        if (formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM) {
          Object obj = formItems.get(i).getChildTemplateArgs();
          if (obj != null) {
            String json = gson.toJson(obj);
            List<NewFormItem> newFormItems = JsonFormat.decodeArrayData(
                json, NewFormItem.class);
            if (newFormItems != null) {
              for (NewFormItem newItem : newFormItems) {
                newItem.setParentPosition(i);
              }
              childItems.addAll(newFormItems);
            }
          }
        } else if (formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO) {
          Object obj = formItems.get(i).getChildTemplateArgs();
          List<NewFormItem> newFormItems = null;
          if (obj != null) {
            String json = gson.toJson(obj);
            newFormItems = JsonFormat.decodeArrayData(
                json, NewFormItem.class);
            if (newFormItems != null) {
              for (NewFormItem newItem : newFormItems) {
                newItem.setParentPosition(i);
              }
            }
          }
          if (newFormItems != null && newFormItems.size() > 0) {
            FormItemsLayout formItemsLayout = FormViewFactory.createFormItemsLayout(activity);
            formItems.get(i).setView(formItemsLayout);
            // The layout gets i + 1, so the first group receives 1.
            formItemsLayout.renderFormItems(newFormItems, i + 1);
            formItemsLayout.setNewFormItem(formItems.get(i));
            formItemsLayout.setNewFormItemsAgo(newFormItemsAgo);
            // Refresh results from inside the group go straight on to this section's own listener,
            // not through refreshView.
            formItemsLayout.setRefreshViewInterface(new RefreshViewCallback() {
              @Override
              public void refreshView(SimpleResult result, int action) {
                if (refreshInterface != null) {
                  refreshInterface.refreshView(result, action);
                }
              }
            });
            // This section receives the group's form actions, so a tap inside the group reaches
            // onFormAction.
            formItemsLayout.setOnclick(this);
            formItemsLayout.setParentPos(i);
            formItems.get(i).setView(formItemsLayout);
            childItems.add(formItems.get(i));
          }
        }
      }
      buildItemViews();
    }
  }

  /**
   * Creates one view per childItems entry, chosen by type. Entries whose type has no branch keep
   * whatever view they already had. After that, contentLayout is cleared and refilled in
   * childItems order. The check-item and data-radio lists are emptied first, so their indices
   * match the new views.
   */
  public void buildItemViews() {
    checkItemViews.clear();
    dataRadioItemViews.clear();
    for (NewFormItem formItem : childItems) {
      VerifyRule verifyRule = formItem.getParsValueVerifyRule();
      if (formItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT || formItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
        formItem.setView(FormViewFactory.createTwoGradePickerView(
                activity, formItem.getParsName(), formItem.getDataSourceJson(), (String) formItem.getParsConfigValue(), formItem.isNeedInput()));
      } else if (formItem.getType() == NewFormItem.Type.INPUT) {
        EditInputView editInputView = FormViewFactory.createEditInputView(activity, formItem.getParsName(),
                formItem.getParsKey(), (String) formItem.getParsConfigValue(), formItem.getTips(), formItem.isNeedInput());
        // An input whose visibility field is set is hidden while its config value is empty.
        if (!TextUtils.isEmpty(formItem.getParsVisible()) && TextUtils.isEmpty((String) formItem.getParsConfigValue())) {
          editInputView.setVisibility(GONE);
        }
        // A keyboard type of 0 means no rule-specific keyboard. The length maximum is applied only
        // together with a non-zero keyboard.
        if (verifyRule != null && verifyRule.getKeyboard() != 0) {
          editInputView.setKeyBorad(verifyRule.getKeyboard());
          editInputView.setMax(verifyRule.getMax());
        }
        formItem.setView(editInputView);
      } else if (formItem.getType() == NewFormItem.Type.OUTPUT) {
        // A stored value is turned into a display name: a bean matches either by its value string
        // or by its numeric id. The loop has no break, so the last match wins. A non-numeric text
        // throws NumberFormatException, which only skips the id test for that bean. For example,
        // text "2" with a bean of id 2 named B shows B.
        Object obj = formItem.getDataSourceJson();
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        List<RadioListBean> beans = JsonFormat.decodeArrayData(json, RadioListBean.class);
        String text = (String) formItem.getParsConfigValue();
        if (beans != null && !beans.isEmpty()) {
          String name = text;
          for (int i = 0; i < beans.size(); i++) {
            try {
              if (text != null && text.equals(beans.get(i).getValue())) {
                name = beans.get(i).getName();
              } else if (text != null && beans.get(i).getId() == Integer.valueOf(text)) {
                name = beans.get(i).getName();
              }
            } catch (NumberFormatException ex) {
            }
          }
          text = name;
        }
        formItem.setView(FormViewFactory.createTextOutShowView(activity, formItem.getParsName(), text));
      } else if (formItem.getType() == NewFormItem.Type.FILE) {
      } else if (formItem.getType() == NewFormItem.Type.TABLE_LIST || formItem.getType() == NewFormItem.Type.TABLE_FOLD) {
        // A nested table gets this section's childItems as its surrounding entries, and its data
        // comes from the entry's config value.
        FormFlowView formFlowView = FormViewFactory.createFormFlowView(activity, formItem.getParsName());
        formFlowView.setUndoBean(undoBean);
        formFlowView.setData(formItem.getParsConfigValue());
        formFlowView.setNewFormItemsAgo(childItems);
        formFlowView.setNewFormItem(formItem);
        formItem.setView(formFlowView);
      } else if (formItem.getType() == NewFormItem.Type.IMAGES_OUTPUT) {
        String value = (String) formItem.getParsConfigValue();
        // The comma-separated URLs become a list. An empty or null value gets no view, so the
        // entry shows nothing.
        if (value != null && !"".equalsIgnoreCase(value)) {
          List<String> list = Arrays.asList(value.split(","));
          formItem.setView(FormViewFactory.createPhotosShowView(activity, formItem.getParsName(), list, formItem.getTips()));
        }
      } else if (formItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
        Object obj = formItem.getDataSourceJson();
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        List<RadioListBean> beans = JsonFormat.decodeArrayData(json, RadioListBean.class);
        // A switch without option beans gets no view and is not shown.
        if (beans == null || beans.isEmpty()) continue;
        int defaultValue = 0;
        try {
          // The default is taken from the default field first and is then overridden by a numeric
          // config value. A value that fails to parse, including null, keeps the earlier number.
          // For example, default "1" with config "3" gives 3, and with config "" gives 1.
          defaultValue = Integer.valueOf(formItem.getParsDefault());
        } catch (NumberFormatException ex) {

        }
        try {
          defaultValue = Integer.valueOf((String) formItem.getParsConfigValue());
        } catch (NumberFormatException ex) {

        }
        formItem.setView(FormViewFactory.createSwitchItemView(activity, formItem.getParsName(), defaultValue, beans, formItem.isNeedInput()));
      } else if (formItem.getType() == NewFormItem.Type.SWITCH_OUTPUT) {
        Object obj = formItem.getDataSourceJson();
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        List<RadioListBean> beans = JsonFormat.decodeArrayData(json, RadioListBean.class);
        if (beans == null || beans.isEmpty()) continue;
        int defaultValue = 0;
        try {
          defaultValue = Integer.valueOf(formItem.getParsDefault());
        } catch (NumberFormatException ex) {

        }
        try {
          defaultValue = Integer.valueOf((String) formItem.getParsConfigValue());
        } catch (NumberFormatException ex) {

        }
        formItem.setView(FormViewFactory.createSwitchItemView(activity, formItem.getParsName(), defaultValue, beans, formItem.isNeedInput()));
      } else if (formItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
        Object obj = formItem.getDataSourceJson();
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        List<RadioListBean> beans = JsonFormat.decodeArrayData(json, RadioListBean.class);
        if (beans == null || beans.isEmpty()) continue;
        // Starts at -1 so that a radio group with no usable default or config value has nothing
        // preselected.
        int defaultValue = -1;
        try {
          String defaultValueStr = formItem.getParsDefault();
          defaultValue = Integer.valueOf(defaultValueStr);
        } catch (NumberFormatException ex) {

        }
        try {
          String defaultValueStr = (String) formItem.getParsConfigValue();
          defaultValue = Integer.valueOf(defaultValueStr);
        } catch (NumberFormatException ex) {

        }
        // The final true marks this radio group as editable; the output variant below passes
        // false.
        RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(activity, formItem, formItem.getParsName(), defaultValue, beans, true);
        if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) && templateType == 2) {
          radioGroupView.setVisibility(GONE);
        } else {
          radioGroupView.setVisibility(VISIBLE);
        }
        radioGroupView.setNewFormItem(formItem);
        formItem.setView(radioGroupView);
      } else if (formItem.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {
        Object obj = formItem.getDataSourceJson();
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        List<RadioListBean> beans = JsonFormat.decodeArrayData(json, RadioListBean.class);
        if (beans == null || beans.isEmpty()) continue;
        int defaultValue = -1;
        try {
          String defaultValueStr = formItem.getParsDefault();
          defaultValue = Integer.valueOf(defaultValueStr);
        } catch (NumberFormatException ex) {

        }
        try {
          String defaultValueStr = (String) formItem.getParsConfigValue();
          defaultValue = Integer.valueOf(defaultValueStr);
        } catch (NumberFormatException ex) {

        }
        RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(activity, formItem, formItem.getParsName(), defaultValue, beans, false);
        if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) && templateType == 2) {
          radioGroupView.setVisibility(GONE);
        } else {
          radioGroupView.setVisibility(VISIBLE);
        }
        radioGroupView.setNewFormItem(formItem);
        formItem.setView(radioGroupView);
      } else if (formItem.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {
        String paramValue = (String) formItem.getParsConfigValue();
        // The selection view is given an empty option array, so only the config value is shown.
        String[] stringsss = new String[0];
        formItem.setView(FormViewFactory.createStringSelectView(activity, formItem.getParsName(), paramValue, formItem.getTips(), stringsss, formItem.isNeedInput()));
      } else if (formItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT || formItem.getType() == NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {
        Object obj = formItem.getDataSourceJson();
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        List<DictionaryListBean> beans = JsonFormat.decodeArrayData(json, DictionaryListBean.class);
        if (beans == null || beans.isEmpty()) continue;
        String paramValue = (String) formItem.getParsConfigValue();
        // This section is passed in as the dictionary callback. An entry without beans gets no
        // view, just as switches and radio groups do.
        formItem.setView(FormViewFactory.createDictionarySelectView(activity, (DictionarySelectCallback) this,
            formItem.getParsParam(), formItem.getParsKey(), formItem.getParsName(), paramValue, formItem.getTips(), beans, formItem.isNeedInput()));
      } else if (formItem.getType() == NewFormItem.Type.TABLE) {
        String value = (String) formItem.getParsConfigValue();
        ItemInputView view;
        // A really-value of "1" marks the table row as already finished, which satisfies the TABLE
        // check in collectChildFormData.
        if ("1".equalsIgnoreCase(formItem.getParsReallyValue())) {
          view = FormViewFactory.createItemInputView(activity, formItem.getParsName(), value, 1, tableId);
          view.setFinishInput(true);
        } else {
          view = FormViewFactory.createItemInputView(activity, formItem.getParsName(), value, 0, tableId);
          view.setFinishInput(false);
        }
        tableViews.add(view);
        formItem.setView(view);
      } else if (formItem.getType() == NewFormItem.Type.NULL) {
      } else if (formItem.getType() == NewFormItem.Type.DATE) {
        // Independent ifs: a date-time format selects mode 2, year-month selects mode 3 and a
        // plain date selects mode 1. Any other format leaves the entry without a new view.
        if ("yyyy-MM-dd HH:mm:ss".equals(formItem.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(formItem.getParsFormat())) {
          formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 2));
        }
        if ("yyyy-MM".equals(formItem.getParsFormat())) {
          formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 3));
        }
        if ("yyyy-MM-dd".equals(formItem.getParsFormat())) {
          formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 1));
        }
      } else if (formItem.getType() == NewFormItem.Type.INPUT_DATE || formItem.getType() == NewFormItem.Type.OUTPUT_DATE) {
        // Same format-to-mode mapping as DATE, plus "yyyy-MM-dd-am" for mode 6. Unknown formats
        // build a mode-1 view that receives the config value where the others pass tips.
        String value = (String) formItem.getParsConfigValue();
        if ("yyyy-MM-dd HH:mm:ss".equals(formItem.getParsFormat()) || "yyyy-MM-dd HH:mm".equals(formItem.getParsFormat())) {
          formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 2));
        } else if ("yyyy-MM".equals(formItem.getParsFormat())) {
          formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 3));
        } else if ("yyyy-MM-dd".equals(formItem.getParsFormat())) {
          formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 1));
        } else if ("yyyy-MM-dd-am".equals(formItem.getParsFormat())) {
          formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), formItem.getTips(), 6));
        }else {
          formItem.setView(FormViewFactory.createTimeSelectView(activity, formItem.getParsName(), value, 1));
        }
      } else if (formItem.getType() == NewFormItem.Type.LOCATION) {
        if (formItem.isNeedInput()) {
          // An editable location starts from the address in UserInfo's current GPS data, not from
          // the config value. These buttons are also tracked in locationViews.
          String str = UserInfo.getInstance().getGpsData().address;
          LocationButton view = FormViewFactory.createLocationButton(activity, str, formItem.isNeedInput());
          formItem.setView(view);
          locationViews.add(view);
        } else {
          formItem.setView(FormViewFactory.createLocationButton(activity, (String) formItem.getParsConfigValue(), false));
        }
      } else if (formItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
        if (formItem.isNeedInput()) {
          // The editable text area always starts empty, whatever the config value. Only the
          // keyboard type comes from the rule; the 200-character limit is enforced at collection.
          ItemTextAreaView view = FormViewFactory.createTextAreaView(activity, "", formItem.getParsName(), formItem.getTips(), true);
          VerifyRule verifyRule1 = formItem.getParsValueVerifyRule();
          if (verifyRule1 != null) {
            view.setKeyboard(verifyRule1.getKeyboard());
          }
          if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) && templateType == 2) {
            view.setVisibility(GONE);
          } else {
            view.setVisibility(VISIBLE);
          }
          formItem.setView(view);
        } else {
          ItemTextAreaView view = FormViewFactory.createTextAreaView(activity,
              (String) formItem.getParsConfigValue(), formItem.getParsName(), formItem.getTips(), false);
          if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) && templateType == 2) {
            view.setVisibility(GONE);
          } else {
            view.setVisibility(VISIBLE);
          }
          formItem.setView(view);
        }
      } else if (formItem.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
        ItemTextAreaView view = FormViewFactory.createTextAreaView(activity,
            (String) formItem.getParsConfigValue(), formItem.getParsName(), formItem.getTips(), false);
        if (TextUtils.isEmpty((String) formItem.getParsConfigValue()) && templateType == 2) {
          view.setVisibility(GONE);
        } else {
          view.setVisibility(VISIBLE);
        }
        formItem.setView(view);
      } else if (formItem.getType() == NewFormItem.Type.TITLE_INPUT || formItem.getType() == NewFormItem.Type.TITLE_OUTPUT) {
        formItem.setView(FormViewFactory.createTitleItemView(activity, formItem.getParsName(), formItem.getTips()));
      } else if (formItem.getType() == NewFormItem.Type.TITLE) {
        formItem.setView(FormViewFactory.createTitleItemView(activity, formItem.getParsName(), formItem.getTips()));
      } else if (formItem.getType() == NewFormItem.Type.QRCODE) {
        String value = (String) formItem.getParsConfigValue();
        formItem.setView(FormViewFactory.createQrCodeView(activity, value));
      } else if (formItem.getType() == NewFormItem.Type.DATE_DATE_INPUT || formItem.getType() == NewFormItem.Type.DATE_DATE_OUTPUT) {
        Object object = formItem.getParsConfigValue();
        Gson gson = new Gson();
        // A String is used as it is, a List is joined with commas and anything else becomes Gson
        // JSON. For example, a list [a, b] becomes "a,b", giving start a and end b.
        String stringjson = object instanceof String ? (String) object
            : object instanceof List ? TextUtils.join(",", (List) object) : gson.toJson(object);
        // The config text, or its list entries joined by commas, is split on commas, and the first
        // two parts become start and end.
        // Without a comma the range is empty.
        if (!TextUtils.isEmpty(stringjson) && stringjson.contains(",")) {
          formItem.setView(FormViewFactory.createTimeRangeView(activity, stringjson.split(",")[0],
              stringjson.split(",")[1], formItem.isNeedInput()));
        } else {
          formItem.setView(FormViewFactory.createTimeRangeView(activity, "", "", formItem.isNeedInput()));
        }
      } else if (formItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || formItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
        // Each nested go view shares this section's newFormItemsAgo and undoBean. Before that, the
        // bean's step code is cut at its first "-", so "S1-k" becomes "S1", and that cut code also
        // becomes the child's parsKey.
        FormGoView formGoView = FormViewFactory.createFormGoView(activity, formItem.getParsName(), "请选择");
        formItem.setView(formGoView);
        formGoView.setNewFormItem(formItem);
        if (undoBean != null) {
          undoBean.setStepCode(undoBean.getStepCode().split("-")[0]);
        }
        formGoView.setNewFormItemsAgo(newFormItemsAgo);
        formGoView.setParsKey(undoBean != null ? undoBean.getStepCode() : null);
        formGoView.setUndoBean(undoBean);
      } else if (formItem.getType() == NewFormItem.Type.OUTPUT_ICON_CIRCLEITEMLIST) {
        // The icon grid is created with a null list, so it starts with no icons.
        formItem.setView(FormViewFactory.createIconGridView(activity, formItem.getParsName(), (List) null));
      } else if (formItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_ITEM || formItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM) {
        // Left-label items take the next running number, shared with data radios.
        formItem.setView(FormViewFactory.createLeftLabelItemView(activity, (String) formItem.getParsConfigValue(), ++itemCounter));
      } else if (formItem.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_VALUE || formItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
        formItem.setView(FormViewFactory.createLeftLabelItemViewFromItem(activity, formItem, ++itemCounter));
      } else if (formItem.getType() == NewFormItem.Type.APPROVAL) {
        formItem.setView(FormViewFactory.createApprovalView(activity));
      } else if (formItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {
        DynamicFormView formView = FormViewFactory.createDynamicFormView(activity);
        formView.setData(formItem.getParsConfigValue());
        formItem.setView(formView);
      } else if (formItem.getType() == NewFormItem.Type.LABLE_LIST) {
        LabelListView labelListView = FormViewFactory.createLabelListView(activity);
        labelListView.setData((String) formItem.getParsConfigValue());
        formItem.setView(labelListView);
      } else if (formItem.getType() == NewFormItem.Type.DATA) {
        // Tracked in checkItemViews so that the host can reach them through getCheckItemViewList.
        CheckItemView view = FormViewFactory.createCheckItemView(activity);
        view.setTitle((String) formItem.getParsConfigValue());
        formItem.setView(view);
        checkItemViews.add(view);
      } else if (formItem.getType() == NewFormItem.Type.DATA_RADIO) {
        // Each data radio reports taps to onRadioClick, takes the next running number and is
        // tracked in dataRadioItemViews at its build position.
        DataRadioItemView view = FormViewFactory.createDataRadioItemView(activity);
        view.setTitle((String) formItem.getParsConfigValue());
        view.setDataRadioClickInterface(this);
        view.setNumber(++itemCounter);
        formItem.setView(view);
        dataRadioItemViews.add(view);
      } else if (formItem.getType() == NewFormItem.Type.DATA_DELETE || formItem.getType() == NewFormItem.Type.DATA_DELETE_POST) {
        DeleteItemView view = FormViewFactory.createDeleteItemView(activity);
        // Bound with its group index, so that onDeleteItem and onDeleteItemRemote receive that
        // index and remove the whole group.
        view.bind((String) formItem.getParsConfigValue(), formItem.getParentPosition());
        view.setNewFormItem(formItem);
        formItem.setView(view);
        view.setDeleteInterFace(this);
      } else if (formItem.getType() == NewFormItem.Type.TABLE_FOLD_DATA_DELETE_POST) {
        TableFoldDeletePostView deletePostView = FormViewFactory.createTableFoldDeletePostView(activity, formItem);
        deletePostView.setUnDoBean(undoBean);
        formItem.setView(deletePostView);
        deletePostView.setDeleteInterFace(this);
      } else if (formItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT || formItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
        // The delete-input view gets its title, its group index and, when the index is inside
        // formItems, its group's top-level entry. Both onDelete and onDeletePost use the group
        // index to prune childItems.
        DeleteInputItemView deleteInputItemView = FormViewFactory.createDeleteInputItemView(activity);
        deleteInputItemView.setTitleAndIndex(formItem.getParsName(), formItem.getParentPosition());
        deleteInputItemView.setNewFormItem(formItem);
        if (formItem.getParsConfigValue() != null) {
          deleteInputItemView.setText((String) formItem.getParsConfigValue());
        }
        if (formItems != null && formItems.size() > formItem.getParentPosition()) {
          deleteInputItemView.setNewFormDataItem(formItems.get(formItem.getParentPosition()));
        }
        if (verifyRule != null && verifyRule.getKeyboard() != 0) {
          deleteInputItemView.setKeyBorad(verifyRule.getKeyboard());
          deleteInputItemView.setMax(verifyRule.getMax());
        }
        deleteInputItemView.setDeleteInterFace(this);
        formItem.setView(deleteInputItemView);
      } else if (formItem.getType() == NewFormItem.Type.SUBTITLE) {
        formItem.setView(FormViewFactory.createSubTitleView(activity, (String) formItem.getParsConfigValue()));
      } else if (formItem.getType() == NewFormItem.Type.OUTPUT_VIEW) {
        TitleView titleView = FormViewFactory.createTitleView(activity);
        titleView.setData((String) formItem.getParsConfigValue());
        formItem.setView(titleView);
      } else if (formItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT) {
        Object obj = formItem.getDataSourceJson();
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        List<RadioListBean> beanList = JsonFormat.decodeArrayData(json, RadioListBean.class);
        CheckListSelectView view = FormViewFactory.createCheckListSelectView(activity);
        view.setNewFormItem(formItem);
        formItem.setView(view);
        if (beanList != null) {
          view.setRadioListBeans(beanList);
        }
      } else if (formItem.getType() == NewFormItem.Type.DIVIDING_LINE_OUTPUT) {
        formItem.setView(FormViewFactory.createDividerLineView(activity));
      } else if (formItem.getType() == NewFormItem.Type.TWO_BUTTON_INPUT_POST) {
        // The two-button row uses this section both for refresh relays and as the target whose
        // group views it removes.
        TwoButtonView twoButtonView = FormViewFactory.createTwoButtonView(activity);
        twoButtonView.setNewFormItem(formItem);
        twoButtonView.setRefreshViewInterface(this);
        twoButtonView.setRemoveParentPositionView(this);
        formItem.setView(twoButtonView);
      } else if (formItem.getType() == NewFormItem.Type.TABLE_SHEET || formItem.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) { //渲染表格
        formItem.setView(FormViewFactory.createTableSheetView(activity, formItem));
      }
    }
    // The content area is rebuilt in childItems order, and entries without a view are skipped, so
    // the on-screen order follows the template.
    if (contentLayout != null) {
      contentLayout.removeAllViews();
    }
    for (NewFormItem formItem : childItems) {
      View view = formItem.getView();
      if (view != null) {
        contentLayout.addView(view);
      }
    }
  }

  /**
   * Returns false before any template was decoded. Otherwise it visits each top-level entry: a
   * DATA_ITEM_OUTPUT_GO group asks its layout for its data, and any other entry gathers the
   * children whose parentPosition equals its index. For example, formItems [G0, G1] with children
   * a and b under 0 and c under 1 yield two FormDataItems. The first failing group stops the loop
   * with false, leaving the earlier groups in items.
   */
  public boolean collectFormData(List<FormDataItem> items) {
    if (formItems == null) return false;
    for (int i = 0; i < formItems.size(); i++) {
      List<NewFormItem> childFormItems = new ArrayList<NewFormItem>();
      NewFormItem formItem = formItems.get(i);
      if (formItem.getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO) {
        FormItemsLayout itemsLayout = formItem.getView();
        FormDataItem dataItem = itemsLayout.getSubmitData();
        // A group layout that returns null is skipped and does not fail the collection.
        if (dataItem != null) {
          items.add(dataItem);
        }
      } else {
        for (int j = 0; j < childItems.size(); j++) {
          if (childItems.get(j).getParentPosition() == i) {
            childFormItems.add(childItems.get(j));
          }
        }
        if (childFormItems.size() > 0) {
          if (!collectChildFormData(items, i, childFormItems)) {
            return false;
          }
        }
      }
    }
    return true;
  }

  /**
   * Reads one group's children in order and validates them. Each required field that is empty
   * shows a toast and returns false, unless the field's rule allows empty or ignoreRequired is
   * set. The values are wrapped into one FormDataItem keyed by the parent entry's parsKey and
   * parsType.
   */
  public boolean collectChildFormData(List<FormDataItem> items, int pos, List<NewFormItem> childFormItems) {
    List<FormSubmitItem> newItems = new ArrayList<FormSubmitItem>();
    NewFormItem parentFormItem = formItems.get(pos);
    List<FormSubmitSwitchItem> newSubmitJsonSwitchItems = new ArrayList<>();
    newSubmitJsonSwitchItems.clear();
    // keeps the last value seen; an item without a verify rule inherits it
    boolean isEmpty = false;
    for (NewFormItem formItem : childFormItems) {
      if (formItem.getParsKey() == null || "".equalsIgnoreCase(formItem.getParsKey())) continue;
      VerifyRule verifyRule = formItem.getParsValueVerifyRule();
      if (verifyRule != null) {
        isEmpty = verifyRule.isEmpty();
      }
      // JSON collection happens in the same loop as everything else, so a "jsonString" hidden
      // entry carries only the JSON-flagged fields that come before it in the group.
      if (verifyRule != null) {
        if (formItem.getType() == NewFormItem.Type.SWITCH_INPUT && verifyRule.isJson()) {
          SwitchItemView switchItemView = formItem.getView();
          FormSubmitSwitchItem switchItem = new FormSubmitSwitchItem(switchItemView.getChoosedId(), formItem.getField());
          newSubmitJsonSwitchItems.add(switchItem);
        } else if (formItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT && verifyRule.isJson()) {
          RadioGroupView radioGroupView = formItem.getView();
          FormSubmitSwitchItem switchItem = new FormSubmitSwitchItem(radioGroupView.getChoosedId(), formItem.getField());
          newSubmitJsonSwitchItems.add(switchItem);
        } else if (formItem.getType() == NewFormItem.Type.INPUT && verifyRule.isJson()) {
          EditInputView switchItemView = formItem.getView();
          FormSubmitSwitchItem switchItem = new FormSubmitSwitchItem(switchItemView.getText(), formItem.getField());
          newSubmitJsonSwitchItems.add(switchItem);
        }
      }
      if (formItem.getType() == NewFormItem.Type.HIDDEN_INPUT) {
        if ("jsonString".equals(formItem.getField())) {
          Gson gson = new Gson();
          FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), gson.toJson(newSubmitJsonSwitchItems), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          newItems.add(item);
        } else if (formItem.getParsConfigValue() != null) {
          try {
            String valuesss = (String) formItem.getParsConfigValue();
            if (valuesss.endsWith(".0")) {
              valuesss = valuesss.substring(0, valuesss.lastIndexOf(".0"));
            }
            FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), valuesss, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
            newItems.add(item);
          } catch (Exception ex) {
            FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), formItem.getParsConfigValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
            newItems.add(item);
          }
        } else if (formItem.getParsDefault() != null) {
          String valuesss = formItem.getParsDefault();
          if (valuesss.endsWith(".0")) {
            valuesss = valuesss.substring(0, valuesss.lastIndexOf(".0"));
          }
          FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), valuesss, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          newItems.add(item);
        }
      }
      View view = formItem.getView();
      if (formItem.getType() == NewFormItem.Type.DATE_DATE_INPUT) {
        TimeRangeView timeRangeView = (TimeRangeView) view;
        // A date range with no effect time fails when it is required.
        if (!isEmpty && TextUtils.isEmpty(timeRangeView.getEffectTime()) && !ignoreRequired) {
          ToastHelper.showToast(context.getString(R.string.choice_begin_and_end_time));
          return false;
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), timeRangeView.getEffectTime(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.TITLE_INPUT) {
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), formItem.getParsDefault(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT) {
        TwoGradePickerView pickerView = (TwoGradePickerView) view;
        // An empty two-level choice fails unless ignoreRequired is set. The toast replaces the
        // commas in the entry's name with the localized "and" text.
        if (TextUtils.isEmpty(pickerView.getChoosedIDs())) {
          if (!ignoreRequired) {
            ToastHelper.showToast("请选择" + formItem.getParsName().replace(",",
                context.getString(R.string.and)));
            return false;
          }
        }
        // Exactly two comma-separated keys are needed; otherwise the collection fails even when
        // ignoreRequired is set.
        if (formItem.getParsKey().split(",").length == 2) {
          FormSubmitItem submitItem = new FormSubmitItem(formItem.getParsKey(), pickerView.getChoosedIDs(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          newItems.add(submitItem);
        } else {
          ToastHelper.showToast(context.getString(R.string.incorrect_device_type_configuration));
          return false;
        }
      } else if (formItem.getType() == NewFormItem.Type.INPUT) {
        EditInputView editInputView = (EditInputView) view;
        if ("".equalsIgnoreCase(editInputView.getText()) && !isEmpty && !ignoreRequired) {
          ToastHelper.showToast("请输入" + formItem.getParsName());
          return false;
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), editInputView.getText(),
            formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.FILE) {
      } else if (formItem.getType() == NewFormItem.Type.SIGN_INPUT) {
        ItemSignInputView itemSignInputView = (ItemSignInputView) view;
        if (!isEmpty && TextUtils.isEmpty(itemSignInputView.getSignStr()) && !ignoreRequired) {
          ToastHelper.showToast(context.getString(R.string.please_finish_signature));
          return false;
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), itemSignInputView.getSignStr(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.IMAGES_INPUT) {
        // Without a rule at least one photo is needed. A rule replaces the minimum; for example,
        // min 2 with one photo shows the count toast and returns false.
        int min = 1;
        int max = 1;

        if (verifyRule != null) {
          min = verifyRule.getMin();
          max = verifyRule.getMax();
        }
        if (formItem.isNeedInput()) {
          PhotoPickerView photoPickerView = (PhotoPickerView) view;
          if (photoPickerView.getCnt() < min && !ignoreRequired) {
            ToastHelper.showToast(context.getString(R.string.please_commit_number_photo, min));
            return false;
          }
          // Null URLs fail silently, even when ignoreRequired is set.
          if (photoPickerView.getUrls() == null) {
            return false;
          }
          FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), photoPickerView.getUrls(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          newItems.add(item);
        } else {
          PhotosShowView photosShowView = (PhotosShowView) view;
          FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), photosShowView.getUrls(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          newItems.add(item);
        }
      } else if (formItem.getType() == NewFormItem.Type.SWITCH_INPUT) {
        // As in collectSubmitItems, JSON-flagged switches are sent only inside the jsonString
        // list.
        if (verifyRule == null || !verifyRule.isJson()) {
          SwitchItemView switchItemView = (SwitchItemView) view;
          FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), switchItemView.getChoosedId(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
          newItems.add(item);
        }
      } else if (formItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT || formItem.getType() == NewFormItem.Type.RADIO_LIST) {
        SelectFieldView selectView = (SelectFieldView) view;
        // An empty selection fails only when the rule does not allow empty and ignoreRequired is
        // not set.
        if (!isEmpty && TextUtils.isEmpty(selectView.getSelectValue()) && !ignoreRequired && !isEmpty) {
          ToastHelper.showToast("请选择" + formItem.getParsName());
          return false;
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), selectView.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.RADIO_LIST_INPUT_POST || formItem.getType() == NewFormItem.Type.SELECT_LIST_INPUT_POST) {
        SelectFormView editPostInputView = formItem.getView();
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), editPostInputView.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
        DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
        if (!isEmpty && TextUtils.isEmpty(dictionarySelectView.getSelectValue()) && !ignoreRequired) {
          ToastHelper.showToast("请选择" + formItem.getParsName());
          return false;
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), dictionarySelectView.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT) {
        DictionarySelectView dictionarySelectView = (DictionarySelectView) view;
        if (!isEmpty && TextUtils.isEmpty(dictionarySelectView.getSelectValue()) && !ignoreRequired) {
          ToastHelper.showToast("请选择" + formItem.getParsName());
          return false;
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), dictionarySelectView.getSelectValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.RADIO_PERSONLIST) {
        // The chosen name is mapped to its id as in collectSubmitItems. An id of -1 now counts as
        // missing when the field is required.
        StringSelectView stringSelectView = (StringSelectView) view;
        int id = -1;
        Object obj = formItem.getDataSourceJson();
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        JSONArray jsonArray = ToolUtils.parseJsonArray(json);
        for (int i = 0; i < jsonArray.length(); i++) {
          JSONObject jsonObject = ToolUtils.getJsonObject(jsonArray, i);
          int itemId = ToolUtils.getJsonInt(jsonObject, "id");
          String name = ToolUtils.getJsonString(jsonObject, "name");
          if (name != null && name.equalsIgnoreCase(stringSelectView.getSelectValue())) {
            id = itemId;
            break;
          }
        }
        if (id == -1 && !isEmpty && !ignoreRequired) {
          ToastHelper.showToast("请选择" + formItem.getParsName());
          return false;
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), id, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.BUTTON_OK || formItem.getType() == NewFormItem.Type.BUTTON_REWORK) {
      } else if (formItem.getType() == NewFormItem.Type.TABLE) {
        // A table row sends no value. It only blocks submission when it takes input, is not
        // finished, does not allow empty and ignoreRequired is not set; the toast then names the
        // row.
        ItemInputView itemInputView = (ItemInputView) view;
        if (itemInputView.isNeedInput()) {
          if (isEmpty || itemInputView.isFinished() || ignoreRequired) {
          } else {
            ToastHelper.showToast(context.getString(R.string.please_finish_param_write,formItem.getParsName()));
            return false;
          }
        }
      } else if (formItem.getType() == NewFormItem.Type.NULL) {
      } else if (formItem.getType() == NewFormItem.Type.SWITCH_INPUT && formItem.getParsValueVerifyRule() == null) {
        SwitchItemView switchItemView = (SwitchItemView) view;
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), switchItemView.getChoosedId(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
        // Sent whatever the rule's JSON flag, so a JSON-flagged radio group appears both inside
        // the jsonString list and as its own item.
        RadioGroupView radioGroupView = (RadioGroupView) view;
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), radioGroupView.getChoosedValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.DATE || formItem.getType() == NewFormItem.Type.INPUT_DATE) {
        TimeSelectView timeSelectView1 = (TimeSelectView) view;
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), timeSelectView1.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.INPUT_DATE_POST) {
        FormTimeView formTimeView = (FormTimeView) view;
        // Text that is empty or equal to the literal placeholder string counts as not chosen.
        if (!isEmpty  && ("".equalsIgnoreCase(formTimeView.getText())
                || "请选择".equalsIgnoreCase(formTimeView.getText()))
                && !ignoreRequired) {
          ToastHelper.showToast("请选择" + formItem.getParsName());
          return false;
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), formTimeView.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.LOCATION) {
        LocationButton locationButton = (LocationButton) view;
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), locationButton.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
        ItemTextAreaView textAreaView = (ItemTextAreaView) view;
        String value = textAreaView.getText();
        // An empty text area passes only when its rule exists and either allows empty or
        // ignoreRequired is set. Without a rule it is always required, even when ignoreRequired is
        // set. Text longer than 200 characters after trimming, for example 201, fails unless
        // ignoreRequired is set.
        if (value == null || "".equalsIgnoreCase(value)) {
          VerifyRule verifyRule2 = formItem.getParsValueVerifyRule();
          if (verifyRule2 != null) {
            if (verifyRule2.isEmpty() || ignoreRequired) {
              value = "";
            } else {
              ToastHelper.showToast(formItem.getParsName() + context.getString(R.string.cannot_null));
              return false;
            }
          } else {
            ToastHelper.showToast(formItem.getParsName() + context.getString(R.string.cannot_null));
            return false;
          }
        }
        if (value.trim().length() > 200 && !ignoreRequired) {
          ToastHelper.showToast(formItem.getParsName() + context.getString(R.string.text_too_many_at_post_param_character, 200));
          return false;
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), value, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || formItem.getType() == NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
        // Nested go data is collected recursively, and a failure inside it fails this group.
        if (formItem.getParsConfigValue() != null) {
          FormGoView formGoView2 = formItem.getView();
          List<FormDataItem> formDataItems = new ArrayList<>();
          if (!formGoView2.collectFormData(formDataItems)) {
            return false;
          } else {
            FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), formDataItems, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
            newItems.add(item);
          }
        }
      } else if (formItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_ITEM || formItem.getType() == NewFormItem.Type.INPUT_LEFT_LABEL_VALUE) {
        // Left-label values are sent as the config value, without reading the view.
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), formItem.getParsConfigValue(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.JSONDATA_SELECT) {
        DynamicFormView formView = formItem.getView();
        // An empty dynamic form fails unless ignoreRequired is set.
        if (formView.getData().size() == 0 && !ignoreRequired) {
          ToastHelper.showToast("请选择" + formItem.getParsName());
          return false;
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), formView.getData(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.TABLE_LIST || formItem.getType() == NewFormItem.Type.TABLE_FOLD) {
        FormFlowView formFlowView = formItem.getView();
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), formFlowView.getData(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.EDIT_INPUT_POST) {
        EditPostInputView editPostInputView = formItem.getView();
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), editPostInputView.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT || formItem.getType() == NewFormItem.Type.DATA_DELETE_INPUT_POST) {
        DeleteInputItemView deleteInputItemView = formItem.getView();
        // A delete-input field must have text unless ignoreRequired is set; its rule's empty flag
        // is not consulted.
        if (TextUtils.isEmpty(deleteInputItemView.getText()) && !ignoreRequired) {
          ToastHelper.showToast("请输入" + formItem.getParsName());
          return false;
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), deleteInputItemView.getText(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.TABLE_LIST_CUSTOM_INPUT) {
        ItemCCpersonInputView ccInputView = formItem.getView();
        // The person list is checked for null and for empty when required. ignoreRequired is not
        // consulted, and the list is sent as a string made by JsonFormat.list2String.
        if (!isEmpty && ccInputView.getList() == null) {
          ToastHelper.showToast("请选择" + formItem.getParsName());
          return false;
        }
        if (!isEmpty && ccInputView.getList().isEmpty()) {
          ToastHelper.showToast("请选择" + formItem.getParsName());
          return false;
        }
        String value = JsonFormat.list2String(ccInputView.getList());
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), value, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT
          || formItem.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT_POST) {
        CheckListSelectView checkBoxListInputView = formItem.getView();
        // An empty check list fails whenever ignoreRequired is not set; the rule's empty flag is
        // not consulted.
        if ((checkBoxListInputView.getListSelect() == null || checkBoxListInputView.getListSelect().size() == 0) && !ignoreRequired) {
          ToastHelper.showToast("请选择" + formItem.getParsName());
          return false;
        }
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), checkBoxListInputView.getListSelect(), formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      } else if (formItem.getType() == NewFormItem.Type.TABLE_SHEET_INPUT) {
        Object subTemplateCodeObj = formItem.getChildTemplateArgs();
        Object subTemplateArgsObj = formItem.getParsConfigValue();
        FormTableSheetInputSubmitItem submitItem = new FormTableSheetInputSubmitItem(subTemplateCodeObj, subTemplateArgsObj);
        FormSubmitItem item = new FormSubmitItem(formItem.getParsKey(), submitItem, formItem.getField(), formItem.getParsType(), formItem.getParentParsKey());
        newItems.add(item);
      }
    }
    // A group that produced no values adds no FormDataItem, yet still counts as success.
    if (newItems.size() > 0) {
      items.add(new FormDataItem(newItems, parentFormItem.getParsKey(), parentFormItem.getParsType()));
    }
    return true;
  }

  @Override
  public void onDeleteItem(int position, int extra) {
    // The extra argument is not used; the whole group at position is removed locally, without
    // posting.
    removeChildItems(position);
  }

  @Override
  public void onDeleteItemRemote(int position, int parentposition) {
    // The second argument becomes the request code, so the pruned form is posted under it straight
    // after the removal.
    this.requestCode = parentposition;
    removeChildItems(position);
    requestSubmit();
  }

  /**
   * Removes from the layout the views of every child whose parentPosition equals position and
   * keeps the other children. formItems is left as it is, so collectFormData later finds no
   * children at that index and skips it.
   */
  public void removeChildItems(int position) {
    List<NewFormItem> children = new ArrayList<NewFormItem>();
    if (childItems == null || childItems.size() == 0) return;
    for (NewFormItem formItem : childItems) {
      if (formItem.getParentPosition() == position) {
        contentLayout.removeView((View) formItem.getView());
      } else {
        children.add(formItem);
      }
    }
    childItems.clear();
    childItems.addAll(children);
  }

  public void setRefreshViewInterface(RefreshViewCallback callback) {
    this.refreshInterface = callback;
  }

  @Override
  public void onSuccess(HttpUtils utils, String jsonString) {
    SimpleResult result = SimpleResult.init(jsonString);
    if (result != null && result.getData() != null) {
      if (refreshInterface != null) {
        refreshInterface.refreshView(result, utils.getAction());
      }
    }
    if (newFormItemsAgo != null && newFormItemsAgo.size() > 0) {
      newFormItemsAgo.clear();
    }
    hideLoading();
  }

  @Override
  public void onFail(HttpUtils utils, int status, String error) {
    hideLoading();
  }

  @Override
  public void onDelete(DeleteInputItemView deleteInputItemView, NewFormItem newFormItem, NewFormItem deletePositionItem) {
    if (deleteInputItemView != null) {
      contentLayout.removeView(deleteInputItemView);
    }
    List<NewFormItem> children = new ArrayList<NewFormItem>();
    if (childItems == null || childItems.size() == 0) return;
    for (NewFormItem formItem : childItems) {
      if (formItem.getParentPosition() == newFormItem.getParentPosition()) {

      } else {
        children.add(formItem);
      }
    }
    childItems.clear();
    childItems.addAll(children);
  }

  /**
   * The item's request code is read with the safe parse; a null code leaves the current one in
   * place. ignoreRequired is set so that the remaining groups post even when incomplete.
   */
  @Override
  public void onDeletePost(DeleteInputItemView deleteInputItemView, NewFormItem newFormItem, NewFormItem deletePositionItem) {
    // ignoreRequired is not cleared here, so later collectFormData calls skip their required
    // checks until a row tap resets it. With a null newFormItem nothing happens.
    if (newFormItem != null) {
      if (newFormItem.getRequestCode() != null) {
        this.requestCode = ToolUtils.parseIntSafe(newFormItem.getRequestCode());
      }
      List<NewFormItem> children = new ArrayList<NewFormItem>();
      if (childItems == null) return;
      for (NewFormItem formItem : childItems) {
        if (formItem.getParentPosition() == newFormItem.getParentPosition()) {

        } else {
          children.add(formItem);
        }
      }
      childItems.clear();
      childItems.addAll(children);
      ignoreRequired = true;
      requestSubmit();
    }
  }

  @Override
  public void onFormAction(NewFormItem item, int pos) {
    List<FormSubmitItem> items = new ArrayList<FormSubmitItem>();
    for (int i = 0; i < formItems.size(); i++) {
      if (formItems.get(i).getType() == NewFormItem.Type.DATA_ITEM_OUTPUT_GO) {
        FormItemsLayout formItemsLayout = formItems.get(i).getView();
        if (i != pos) {
          formItemsLayout.setIsSelected(0);
        } else {
          formItemsLayout.setIsSelected(1);
        }
      }
    }
    Intent intent = new Intent(context, AllocationActivity.class);
    UnDoBean undoBean = new UnDoBean();
    undoBean.setTemplateType(1);
    if (item != null) {
      undoBean.setTaskName(item.getParsName());
      undoBean.setStepCode(item.getStepCode() + "-" + item.getParsKey());
      undoBean.setRequestCode(item.getRequestCode());
    }
    if (this.undoBean != null) {
      undoBean.setTemplateCode(this.undoBean.getTemplateCode());
    }
    intent.putExtra("type", 4);
    intent.putExtra("bean", undoBean);
    collectSubmitItems(items);
    intent.putExtra("NewFormItemAgo", (Serializable) items);
    context.startActivity(intent);
  }

  @Override
  public void onRadioClick(int pos) {
    if (dataRadioItemViews != null) {
      for (int i = 0; i < dataRadioItemViews.size(); i++) {
        if (i != pos) {
          dataRadioItemViews.get(i).setCheck(false);
        }
      }
    }
  }

  /**
   * Collects the surrounding form afresh and posts {"data": [...]} under requestCode. Nothing is
   * sent while requestCode is 0 or when the conversion yields null.
   */
  private void requestSubmit() {
    JSONObject object = ToolUtils.newJsonObject();
    submitItems.clear();
    collectSubmitItems(submitItems);

    submitJson = ToolUtils.toJsonArray(submitItems);
    if (requestCode == 0 || submitJson == null) return;
    try {
      ToolUtils.putJsonArray(object, "data", submitJson);
      postForm(requestCode, object);
    } catch (NumberFormatException ex) {

    }
  }

  /**
   * Without a network only a toast is shown. Otherwise loading is shown and the JSON is posted
   * asynchronously, with this section receiving both the success and the failure reply.
   */
  public void postForm(int requestCode, Object obj) {
    if (!AppConfig.isNetworkAvailable()) {
      ToastHelper.showToastInActivity(activity, "当前网络不可用");
      return;
    }
    showLoading();
    String jsonString = JsonFormat.encodeJsonFormat(obj);
    HttpUtils utils = new HttpUtils(requestCode);
    utils.setOnSuccessListener(this);
    utils.setOnFailListener(this);
    utils.postApiAsync(requestCode, jsonString);
  }

  /**
   * Creates one LoadingView lazily and reuses it for every later show and hide.
   */
  public LoadingView getLoadingView() {
    if (loadingView == null) {
      loadingView = new LoadingView(context);
    }
    return loadingView;
  }

  public void showLoading() {
    LoadingView view = getLoadingView();
    // The loading view is not shown once the activity is finishing.
    if (!activity.isFinishing() && view != null) {
      view.show();
    }
  }

  public void hideLoading() {
    LoadingView view = getLoadingView();
    if (view != null) {
      if (view.isShowing()) {
        view.hide();
      }
    }
  }

  @Override
  public void refreshView(SimpleResult result, int action) {
    if (refreshInterface != null) {
      refreshInterface.refreshView(result, action);
    }
  }

  @Override
  public void onPageSelected(int position) {
    removeChildItems(position);
  }

  @Override
  public void onFormItemChanged(NewFormItem formItem, int requestCode) {
    this.requestCode = requestCode;
    requestSubmit();
  }

  /** DictionarySelectCallback's lookup: DictionarySelectView keeps it and never asks it. */
  @Override
  public int findIndex(String key) {
    return 0;
  }
}
