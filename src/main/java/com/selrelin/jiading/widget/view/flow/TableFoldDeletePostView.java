/*
 * Builds a foldable, numbered row with a delete button, and fills its body with a form described
 * by JSON field entries. setFormData turns the JSON into NewFormItem entries, has FormViewFactory
 * build one view per entry according to its type, keeps some of those views in typed lists, and
 * adds every built view to the body in list order. Tapping the header folds or unfolds the body.
 * The delete icon asks for confirmation and then reports this row's position to the listener given
 * to setDeleteInterFace. Call setUnDoBean before setFormData, because its template type and step
 * code are read while the views are built. Radio group clicks come back through onClick2, which
 * shows, hides or refreshes sibling fields named in the group's target keys.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.callback.IndexLookup;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.DictionaryListBean;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.model.devicemanage.RadioListBean;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.task.VerifyRule;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.view.FormViewFactory;
import com.selrelin.jiading.widget.view.ItemInputView;
import com.selrelin.jiading.widget.view.ItemTextAreaView;
import com.selrelin.jiading.widget.view.LocationButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observer;

/**
 * Acts as the listener for the radio groups, data radios and delete rows it creates, and as the
 * IndexLookup handed to dictionary select views, so those child views call back into this row.
 */
public class TableFoldDeletePostView extends LinearLayout implements RadioGroupView.RadioGroupClickListener, DataRadioItemView.DataRadioClickInterface, DeleteInputItemView.DeleteInputInterface, DeleteItemView.DeleteListener, IndexLookup {
    private Context context;
    private Activity activity;
    private LinearLayout contentLayout;
    private List<NewFormItem> formItems;
    /**
     * Keeps the raw object last given to setFormData, before it is turned into formItems.
     */
    private Object formData;
    private int counter =0;// 数据自增
    private LinearLayout clickLayout;
    /**
     * Copied from the UnDoBean in setUnDoBean and 0 until then. While the form is built, a value
     * of 2 hides radio groups and text areas whose stored value is empty.
     */
    private int templateType;
    /**
     * Required photo pickers from the last setFormData calls, in the order they were built, which
     * is also the order of their request codes.
     */
    private List<PhotoPickerView> inputViews;
    /**
     * Table cells built for TABLE items, kept so they stay reachable after building.
     */
    private List<ItemInputView> tableViews;
    /**
     * Nothing in this class assigns it, so every ItemInputView built here gets 0.
     */
    private long lastUpdate = 0;
    private List<LocationButton> locationViews;//定位相关的View
    private List<CheckItemView> dataViews;//绑定数据录入
    private List<DataRadioItemView> dataRadioViews;//绑定单选的数据录入
    private AppCompatTextView taskNameView, numberView;
    private String text ="";
    /**
     * Zero-based index given to setNumberedText. The delete callbacks report it so the listener
     * knows which row to remove.
     */
    private int position;
    /**
     * The item that describes this row itself. Its type and request code choose the delete
     * callback and key in onDeleteClicked.
     */
    private NewFormItem newFormItem;
    private ImageView deleteImage,leftImage;
    private DeleteItemView.DeleteListener deleteInterface;
    /**
     * Shared by reference with the nested FormFlowView, FormGoView and TableFoldDeletePostView
     * children. setFormData may shorten its step code, and those children see the change.
     */
    private UnDoBean unDoBean;
    private boolean folded = false;
    private String pasKey;
    /**
     * Holds the EditInputView built for each INPUT item. They are added as Observer, so
     * EditInputView must be an Observer subtype.
     */
    private List<Observer> observers;
    /**
     * Stays null when the context is not an AllocationActivity. Required image items need it in
     * setFormData.
     */
    private AllocationActivity allocationActivity;

  /**
   * A null bean is stored but leaves templateType at its earlier value. This must run before
   * setFormData for the template rules and step code handling to take effect.
   */
  public void setUnDoBean(UnDoBean unDoBean) {
        this.unDoBean = unDoBean;
    if (this.unDoBean != null) {
        templateType = this.unDoBean.getTemplateType();
    }
  }

  public void setNewFormItem(NewFormItem newFormItem) {
    this.newFormItem = newFormItem;
  }

  public void setPasKey(String pasKey) {
    this.pasKey = pasKey;
  }

  /**
   * Shows the title and a one-based number: pos 0 displays "1" and pos 4 displays "5". The
   * zero-based pos is kept for the delete callbacks. The views already exist because the
   * constructor inflates them.
   */
  public void setNumberedText(String text, int pos) {
        this.text = text;
        taskNameView.setText(text);
        this.position =pos;
        numberView.setText(Integer.toString(pos+1));
    }

    public void setDeleteInterFace(DeleteItemView.DeleteListener deleteListener) {
        this.deleteInterface = deleteListener;
    }

    /**
     * Reads the title back from the view, not from the text field, and trims it, so "  A  " comes
     * back as "A".
     */
    public String getText() {
        return taskNameView.getText().toString().trim();
    }

    public TableFoldDeletePostView(Context context){
        this(context,null);
    }

    public TableFoldDeletePostView(Context context, @Nullable AttributeSet attrs){
        this(context,attrs,0);
    }

    /**
     * The one- and two-argument constructors both end here with defaults, so the context capture
     * and layout inflation happen once whichever constructor the framework calls.
     */
    public TableFoldDeletePostView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        this.context = context;
        // activity stays null for a non-Activity context. The dialog and all factory calls use it.
        if (this.context instanceof Activity) {
          activity = (Activity)context;
        }
        // A host that is not an AllocationActivity makes this cast throw ClassCastException. The
        // exception is swallowed, so the field stays null. A null activity casts to null without
        // throwing.
        try {
          allocationActivity = (AllocationActivity) activity;
        } catch (Exception e) {

        }
        initViews();
    }

    //初始化view
    private void initViews(){
        // All the typed lists are created here, before any setFormData call, so they are never
        // null afterwards.
        inputViews = new ArrayList<>();
        tableViews = new ArrayList<>();
        locationViews = new ArrayList<>();
        dataViews = new ArrayList<>();
        dataRadioViews = new ArrayList<>();
        observers = new ArrayList<>();
        // The two-argument inflate with this as root attaches the layout as children of this
        // LinearLayout. Because of that, the findViewById lookups below can find the row's own
        // views.
        LayoutInflater.from(context).inflate(R.layout.table_fold_delete_post_view, this);
        numberView = findViewById(R.id.tv_number);
        clickLayout = findViewById(R.id.lin);
        taskNameView = findViewById(R.id.tv_task_name);
        deleteImage = findViewById(R.id.img_delete);
        leftImage = findViewById(R.id.img_left);
        contentLayout = findViewById(R.id.linearLayout);
        // Only the delete icon starts deletion. The whole header area toggles folding.
        deleteImage.setOnClickListener(this::onDeleteClicked);
        clickLayout.setOnClickListener(this::onFoldClicked);
    }


    /**
     * Deletion waits for the user to confirm in the dialog. Cancelling only closes the dialog, and
     * no listener is called.
     */
    private void onDeleteClicked(View view) {
      ConfirmDialog confirmDialog = new ConfirmDialog(activity, "您确定要删除吗？请谨慎操作",
          ToolUtils.getStringRes(activity, R.string.action_ok), ToolUtils.getStringRes(activity, R.string.cancel));
      confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
        @Override
        public void onConfirm() {
          // When the row's item carries a request code, the code is parsed with parseIntSafe and
          // sent with the position to onDeleteItemRemote. That happens whatever the item type is.
          if (deleteInterface != null && newFormItem != null && newFormItem.getRequestCode() != null) {
            if (newFormItem.getType() == NewFormItem.Type.DATA_DELETE_POST) {
              deleteInterface.onDeleteItemRemote(position, ToolUtils.parseIntSafe(newFormItem.getRequestCode()));
            } else {
              deleteInterface.onDeleteItemRemote(position, ToolUtils.parseIntSafe(newFormItem.getRequestCode()));
            }
          } else {
            // Without a request code the key is 1000. A DATA_DELETE_POST item still goes to
            // onDeleteItemRemote. Any other item, or no item at all, goes to onDeleteItem. With no
            // listener set, nothing is reported.
            if (deleteInterface != null) {
              if (newFormItem != null && newFormItem.getType() == NewFormItem.Type.DATA_DELETE_POST) {
                deleteInterface.onDeleteItemRemote(position, 1000);
              } else {
                deleteInterface.onDeleteItem(position, 1000);
              }
            }
          }
          // The dialog is closed only after the listener has been told, in every confirm path.
          confirmDialog.dismiss();
        }

        @Override
        public void onCancel() {
          confirmDialog.dismiss();
        }
      });
      confirmDialog.show();
    }

    /**
     * Toggles the body between GONE and VISIBLE on each header tap. The arrow is shown from the
     * first tap on: it points down when the body is open and right when it is folded.
     */
    private void onFoldClicked(View view) {
      leftImage.setVisibility(View.VISIBLE);
        if (contentLayout.getVisibility() == View.GONE) {
          leftImage.setImageResource(R.mipmap.icon_down_nonomal);
            contentLayout.setVisibility(View.VISIBLE);
        } else {

          leftImage.setImageResource(R.mipmap.icon_right_nomal);
          contentLayout.setVisibility(View.GONE);
        }

    }


    /**
     * Rebuilds the body from json: resets the numbering, decodes the entries, builds a view for
     * each entry by type, then replaces the body's children with those views in entry order.
     * Entries whose type has no branch, or whose branch builds nothing, get no view and are
     * skipped when adding.
     */
    public void setFormData(Object json) {

      // Numbering restarts at 1 for each rebuild. Left label items and data radios share this
      // counter.
      counter = 0;
      if (dataViews != null) {
        dataViews.clear();
      }
      if (dataRadioViews != null) {
        dataRadioViews.clear();
      }
      // A null json leaves formItems empty, so the loops do nothing and the body is only cleared.
      if (formItems == null) {
        formItems = new ArrayList<>();
      } else {
        formItems.clear();
      }
      formData = json;
      if (json != null) {
        // The object is written back out with Gson and then decoded as an array of NewFormItem.
        // This normalises whatever structure was passed in.
        String jsonString = new Gson().toJson(json);
        formItems = JsonFormat.decodeArrayData(jsonString, NewFormItem.class);
        // An empty or undecodable array returns here before the body is cleared, so views from an
        // earlier call stay on screen.
        if (formItems == null || formItems.size() == 0) {
          return;
        }
      }

      // Each required photo picker takes the next code from here: the first gets 0x1200 (4608) and
      // the second 0x1201.
      int requestCode = 0x1200;

      for (NewFormItem item : formItems) {
        // Read once per entry. The INPUT, required IMAGES_INPUT and DATA_DELETE_INPUT branches use
        // it.
        VerifyRule valueRule = item.getParsValueVerifyRule();
        if (item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_INPUT
            || item.getType() == NewFormItem.Type.RADIO_LIST_RADIO_LIST_OUTPUT) {
          View view = FormViewFactory.createTwoGradePickerView(activity,item.getParsName(),item.getDataSourceJson(),(String) item.getParsConfigValue(),item.isNeedInput());
          item.setView(view);
        } else if (item.getType() == NewFormItem.Type.INPUT){
          EditInputView editItemView = FormViewFactory.createEditInputView(activity, item.getParsName(), item.getParsKey(), (String) item.getParsConfigValue(),item.getTips(),item.isNeedInput());
          // A field with a visibility setting but an empty stored value is built but hidden. A
          // field with no visibility setting is always shown.
          if (!TextUtils.isEmpty(item.getParsVisible())) {
            //有隐藏域，而且又没有值的时候，需要隐藏入EditView
            if (TextUtils.isEmpty((String) item.getParsConfigValue())) {
              editItemView.setVisibility(View.GONE);
            }
          }

          // A keyboard type of 0 means no rule, so the limit is applied only together with a
          // non-zero keyboard type.
          if (valueRule != null && valueRule.getKeyboard() != 0) {
            editItemView.setKeyBorad(valueRule.getKeyboard());
            editItemView.setMax(valueRule.getMax());
          }
          item.setView(editItemView);
          //只要有可能输入到表单里面的都需要进入
          observers.add(editItemView);
        } else if (item.getType() == NewFormItem.Type.OUTPUT) {
          // Turns the stored value into a display name. A bean matches when its value string
          // equals the stored value, or else when its id equals the stored value read as a number.
          // The loop does not stop at a match, so the last matching bean wins. A stored value that
          // matches nothing and is not numeric is shown as is.
          Object jsonObject =item.getDataSourceJson();
          List<RadioListBean> radioBeans = JsonFormat.decodeArrayData(new Gson().toJson(jsonObject), RadioListBean.class);
          String jsonValue = (String) item.getParsConfigValue();
          String value = jsonValue;
          if (radioBeans != null && !radioBeans.isEmpty()) {
            for (int m = 0;m<radioBeans.size();m++) {
              try {
                if (jsonValue != null && jsonValue.equals(radioBeans.get(m).getValue())) {
                  value = radioBeans.get(m).getName();
                } else if (jsonValue != null && radioBeans.get(m).getId() == Integer.valueOf(jsonValue)) {
                  value = radioBeans.get(m).getName();
                }
              } catch (NumberFormatException numberFormatException) {

              }
            }
          }
          item.setView(FormViewFactory.createTextOutShowView(activity,item.getParsName(),value));
        } else if (item.getType() == NewFormItem.Type.TABLE_LIST || item.getType() == NewFormItem.Type.TABLE_FOLD) {
          // Nested tables get the shared UnDoBean, their own stored value, the whole entry list of
          // this form and their own entry.
          FormFlowView formFlowView = FormViewFactory.createFormFlowView(activity,item.getParsName());
          formFlowView.setUndoBean(unDoBean);
          formFlowView.setData(item.getParsConfigValue());
          formFlowView.setNewFormItemsAgo(formItems);
          formFlowView.setNewFormItem(item);
          item.setView(formFlowView);
        }else if (item.getType() == NewFormItem.Type.IMAGES_INPUT) {
          // A required picker allows 1 to 9 photos unless a value rule sets min and max. Photos
          // that are not required are only shown, and only when there are stored URLs.
          int minPhp = 1;
          int maxPhp = 9;
          if (item.isNeedInput()) {
            if (valueRule !=null) {
              minPhp = valueRule.getMin();
              maxPhp = valueRule.getMax();
            }
            List<String> paths = new ArrayList<>();
            paths.clear();
            String urls = (String) item.getParsConfigValue();
            if (!TextUtils.isEmpty(urls)) {
              // Stored photos come as one comma-separated string, so "a.jpg,b.jpg" becomes two
              // starting paths. An empty string starts the picker with no paths.
              paths.addAll(Arrays.asList(urls.split(",")));
            }
            PhotoPickerView photoPickerView = FormViewFactory.createPhotoPickerView(activity,requestCode,item.getParsName(),minPhp,maxPhp,item.getTips(),paths);
            inputViews.add(photoPickerView);
            item.setView(photoPickerView);
            // The picker is also added to the host activity's picker list, besides inputViews. The
            // request code is then advanced for the next picker.
            allocationActivity.getPhotoPickerViews().add(photoPickerView);
            requestCode++;
          } else {
            String photos = (String) item.getParsConfigValue();
            if ((photos != null) && (!"".equalsIgnoreCase(photos))) {
              //否则只显示图片就可以了
              List<String> nameArray = Arrays.asList(photos.split(","));
              item.setView(FormViewFactory.createPhotosShowView(activity,item.getParsName(),nameArray,item.getTips()));
            }
          }
        } else if (item.getType() == NewFormItem.Type.FILE) {
        } else if (item.getType() == NewFormItem.Type.IMAGES_OUTPUT) {
          String photos = (String) item.getParsConfigValue();
          if ((photos != null) && (!"".equalsIgnoreCase(photos))) {
            //否则只显示图片就可以了
            List<String> nameArray = Arrays.asList(photos.split(","));
            item.setView(FormViewFactory.createPhotosShowView(activity,item.getParsName(),nameArray,item.getTips()));
          }
        } else if (item.getType() == NewFormItem.Type.SWITCH_INPUT) {
          // The starting choice is 0, replaced by the default if it parses as an integer and then
          // by the stored value if that parses too. For example, default "1" with stored value ""
          // gives 1, and default "1" with stored value "2" gives 2. Integer.valueOf(null) throws
          // NumberFormatException, so a null string also falls back.
          Object js = item.getDataSourceJson();
          List<RadioListBean> radioBeans = JsonFormat.decodeArrayData(new Gson().toJson(js), RadioListBean.class);
          if (radioBeans != null && !radioBeans.isEmpty()) {
            int defaultRadio = 0;
            try {
              defaultRadio = Integer.valueOf(item.getParsDefault());
            } catch (NumberFormatException numberFormatException) {

            }
            try {
              defaultRadio = Integer.valueOf((String) item.getParsConfigValue());
            } catch (NumberFormatException numberFormatException) {

            }
            item.setView(FormViewFactory.createSwitchItemView(activity, item.getParsName(), defaultRadio, radioBeans,item.isNeedInput()));
          }
        } else if (item.getType() == NewFormItem.Type.SWITCH_OUTPUT) {
          Object temp = item.getDataSourceJson();
          List<RadioListBean> radioBeans = JsonFormat.decodeArrayData(new Gson().toJson(temp), RadioListBean.class);
          if (radioBeans != null && !radioBeans.isEmpty()) {
            int defaultRadio = 0;
            try {
              defaultRadio = Integer.valueOf(item.getParsDefault());
            } catch (NumberFormatException numberFormatException) {

            }
            try {
              defaultRadio = Integer.valueOf((String) item.getParsConfigValue());
            } catch (NumberFormatException numberFormatException) {

            }
            item.setView(FormViewFactory.createSwitchItemView(activity, item.getParsName(), defaultRadio, radioBeans,item.isNeedInput()));
          }
        } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
          Object o = item.getDataSourceJson();
          String jsonArray = new Gson().toJson(o);
          List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(jsonArray, RadioListBean.class);
          if (radioListBeans != null && !radioListBeans.isEmpty()) {
            // -1 means nothing checked unless the default or stored value parses. The stored value
            // takes precedence, as in the switch branches.
            int checked = -1;
            try {
              checked = Integer.valueOf(item.getParsDefault());
            } catch (NumberFormatException numberFormatException) {

            }
            try {
              checked = Integer.valueOf((String) item.getParsConfigValue());
            } catch (NumberFormatException numberFormatException) {

            }
            RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(activity,item, item.getParsName(), checked, radioListBeans,true);
            // Empty groups are hidden only under template type 2. Under any other type they stay
            // visible even with nothing chosen.
            if (TextUtils.isEmpty((String) item.getParsConfigValue()) && templateType == 2) {
              radioGroupView.setVisibility(View.GONE);
            } else {
              radioGroupView.setVisibility(View.VISIBLE);
            }
            // Only input groups report clicks, through onClick2. Output groups get their entry
            // instead and no click listener.
            radioGroupView.setRadioGroupClick(this);
            item.setView(radioGroupView);
          }
        } else if (item.getType() == NewFormItem.Type.RADIO_GROUP_OUTPUT) {
          Object o = item.getDataSourceJson();
          String jsonArray = new Gson().toJson(o);
          List<RadioListBean> radioListBeans = JsonFormat.decodeArrayData(jsonArray, RadioListBean.class);
          if (radioListBeans != null && !radioListBeans.isEmpty()) {
            int checked = -1;
            try {
              checked = Integer.valueOf(item.getParsDefault());
            } catch (NumberFormatException numberFormatException) {

            }
            try {
              checked = Integer.valueOf((String) item.getParsConfigValue());
            } catch (NumberFormatException numberFormatException) {

            }
            RadioGroupView radioGroupView = FormViewFactory.createRadioGroupView(activity,item, item.getParsName(), checked, radioListBeans,false);
            if (TextUtils.isEmpty((String) item.getParsConfigValue()) && templateType == 2) {
              radioGroupView.setVisibility(View.GONE);
            } else {
              radioGroupView.setVisibility(View.VISIBLE);
            }
            radioGroupView.setNewFormItem(item);
            item.setView(radioGroupView);
          }
        } else if (item.getType() == NewFormItem.Type.RADIO_LIST_OUTPUT) {
          // Unlike OUTPUT, this reads the plain data source string and starts from an empty
          // display. A non-numeric stored value that has no string match shows the raw value. A
          // numeric one with no match shows nothing.
          String value = (String) item.getParsConfigValue();
          String data = item.getDataSource();
          List<RadioListBean> radioBeans = JsonFormat.decodeArrayData(data, RadioListBean.class);
          String showValue = "";
          if (radioBeans != null && !radioBeans.isEmpty()) {
            for (int m = 0;m<radioBeans.size();m++) {
              try {
                if (value != null && value.equals(radioBeans.get(m).getValue())) {
                  showValue = radioBeans.get(m).getName();
                } else if (value != null && radioBeans.get(m).getId() == Integer.valueOf(value)) {
                  showValue = radioBeans.get(m).getName();
                }
              } catch (NumberFormatException numberFormatException) {
                showValue = value;
              }
            }
          }
          item.setView(FormViewFactory.createStringSelectView(activity, item.getParsName(), showValue, item.getTips(),new String[]{},item.isNeedInput()));
        } else if (item.getType() == NewFormItem.Type.DICTIONARY_LIST_INPUT
            || item.getType() ==  NewFormItem.Type.DICTIONARY_LIST_OUTPUT) {
          // A dictionary view is built only when the source decodes to at least one entry. It gets
          // this row as its IndexLookup.
          Object object = item.getDataSourceJson();
          List<DictionaryListBean> dictionaryListBeans = JsonFormat.decodeArrayData(new Gson().toJson(object), DictionaryListBean.class);
          if (dictionaryListBeans != null && !dictionaryListBeans.isEmpty()) {
            String jsonValue = (String) item.getParsConfigValue();
            item.setView(FormViewFactory.createDictionarySelectView(activity,(IndexLookup) this,item.getParsParam(),item.getParsKey(),item.getParsName(),jsonValue,item.getTips(),dictionaryListBeans,item.isNeedInput()));
          }
        } else if (item.getType() == NewFormItem.Type.TABLE) {
          String date = (String) item.getParsConfigValue();
          ItemInputView itemInputView;
          // The cell is editable only when the really-value is "1" in any case. Mode 1 marks input
          // finished as true and mode 0 as false.
          boolean canInput = "1".equalsIgnoreCase(item.getParsReallyValue());
          if (canInput) {
            itemInputView = FormViewFactory.createItemInputView(activity, item.getParsName(), date, 1, lastUpdate);
            itemInputView.setFinishInput(true);
          } else {
            itemInputView = FormViewFactory.createItemInputView(activity, item.getParsName(), date, 0, lastUpdate);
            itemInputView.setFinishInput(false);
          }
          tableViews.add(itemInputView);
          item.setView(itemInputView);
        } else if (item.getType() == NewFormItem.Type.NULL ) {

        } else if (item.getType() == NewFormItem.Type.DATE) {
              // These are three separate checks. A format matching none of them leaves the item
              // without a view, so no date field is shown for it.
              if ("yyyy-MM-dd HH:mm:ss".equals(item.getParsFormat())
                      || ("yyyy-MM-dd HH:mm").equals(item.getParsFormat())) {
                item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 2));
              }
              if ("yyyy-MM".equals(item.getParsFormat())) {
                item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 3));
              }
              if ("yyyy-MM-dd".equals(item.getParsFormat())) {
                item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 1));
              }

        } else if (item.getType() == NewFormItem.Type.INPUT_DATE || item.getType() == NewFormItem.Type.OUTPUT_DATE) {
          String date = (String) item.getParsConfigValue();
          // The known formats map to picker modes: with time 2, month 3, day 1, day with half-day
          // 6. Any other format uses mode 1 and passes the stored value where the other calls pass
          // the tips.
          if ("yyyy-MM-dd HH:mm:ss".equals(item.getParsFormat()) || ("yyyy-MM-dd HH:mm").equals(item.getParsFormat())) {
            item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 2));
          } else if ("yyyy-MM".equals(item.getParsFormat())) {
            item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 3));
          } else if ("yyyy-MM-dd".equals(item.getParsFormat())) {
            item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 1));
          } else if ("yyyy-MM-dd-am".equals(item.getParsFormat())) {
            item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), item.getTips(), 6));
          } else {
            item.setView(FormViewFactory.createTimeSelectView(activity, item.getParsName(), date, 1));
          }

        }
        else if (item.getType() == NewFormItem.Type.LOCATION) {
          // A required location starts with the current GPS address and is kept in locationViews.
          // An optional one shows the saved value and is not editable.
          if (item.isNeedInput()) {
            String loc = UserInfo.getInstance().getGpsData().address;
            LocationButton buttonLocation =  FormViewFactory.createLocationButton(activity, loc, item.isNeedInput());
            item.setView(buttonLocation);
            locationViews.add(buttonLocation);
          } else {
            item.setView(FormViewFactory.createLocationButton(activity, (String) item.getParsConfigValue(), false));
          }
        }
        else if (item.getType() == NewFormItem.Type.TEXTAREA_INPUT) {
          ItemTextAreaView itemTextAreaView;
          // The editable area starts empty and gets the stored text only when it is shown. Under
          // template type 2 an empty area is hidden instead.
          if (item.isNeedInput()) {
            itemTextAreaView = FormViewFactory.createTextAreaView(activity, "", item.getParsName(), item.getTips(), true);
            VerifyRule verifyRule = item.getParsValueVerifyRule();
            if (verifyRule != null) {
              itemTextAreaView.setKeyboard(verifyRule.getKeyboard());
            }
            if (TextUtils.isEmpty((String) item.getParsConfigValue()) && templateType == 2) {
              itemTextAreaView.setVisibility(View.GONE);
            } else {
              itemTextAreaView.setVisibility(View.VISIBLE);
              if (item.getParsConfigValue() != null && item.getParsConfigValue() instanceof String) {
                itemTextAreaView.setText((String) item.getParsConfigValue());
              }
            }
          } else {
            itemTextAreaView = FormViewFactory.createTextAreaView(activity, (String) item.getParsConfigValue(), item.getParsName(), item.getTips(), false);
            if (TextUtils.isEmpty((String) item.getParsConfigValue()) && templateType == 2) {
              itemTextAreaView.setVisibility(View.GONE);
            } else {
              itemTextAreaView.setVisibility(View.VISIBLE);
              if (item.getParsConfigValue() != null && item.getParsConfigValue() instanceof String) {
                itemTextAreaView.setText((String) item.getParsConfigValue());
              }
            }
          }
          item.setView(itemTextAreaView);
          // Text areas named in a sibling input radio group's target keys follow that group's
          // current choice: "Y" hides the area and leaves it out of submission, "N" shows it and
          // submits it, and any other value, null included, hides it. The group is found by
          // matching parentPosition. Its view is read through getView, so the group must come
          // before the text area in formItems, and its target key must not be null.
          for (int k = 0;k<formItems.size();k++) {
            if (formItems.get(k).getParentPosition() == item.getParentPosition() && formItems.get(k).getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
              String target = formItems.get(k).getTargetKey();
              String[] keys = target.split(",");
              RadioGroupView radioGroupView = formItems.get(k).getView();
              String value = radioGroupView.getChoosedValue();
              for (int i = 0;i<keys.length;i++) {
                if (item.getParsKey().equals(keys[i])) {
                  if (value != null && "Y".equalsIgnoreCase(value)) {
                    itemTextAreaView.setVisibility(View.GONE);
                    itemTextAreaView.setSubmit(false);
                  } else if (value !=null && "N".equalsIgnoreCase(value)) {
                    itemTextAreaView.setVisibility(View.VISIBLE);
                    itemTextAreaView.setSubmit(true);
                  } else {
                    itemTextAreaView.setVisibility(View.GONE);
                    itemTextAreaView.setSubmit(false);
                  }
                }
              }
            }
          }
        } else if (item.getType() == NewFormItem.Type.TEXTAREA_OUTPUT) {
          ItemTextAreaView view;
          // Display-only text area. It follows the same empty-hiding rule under template type 2
          // and the same sibling radio group rule below.
          view = FormViewFactory.createTextAreaView(activity, (String) item.getParsConfigValue(), item.getParsName(), item.getTips(), false);
          if (TextUtils.isEmpty((String) item.getParsConfigValue()) && templateType == 2) {
            view.setVisibility(View.GONE);
          } else {
            view.setVisibility(View.VISIBLE);
          }

          for (int k = 0;k<formItems.size();k++) {
            if (formItems.get(k).getParentPosition() == item.getParentPosition() && formItems.get(k).getType() == NewFormItem.Type.RADIO_GROUP_INPUT) {
              String target = formItems.get(k).getTargetKey();
              String[] keys = target.split(",");
              RadioGroupView radioGroupView = formItems.get(k).getView();
              String value = radioGroupView.getChoosedValue();
              for (int i = 0;i<keys.length;i++) {
                if (item.getParsKey().equals(keys[i])) {
                  if (value != null && "Y".equalsIgnoreCase(value)) {
                    view.setVisibility(View.GONE);
                    view.setSubmit(false);
                  } else if (value !=null && "N".equalsIgnoreCase(value)) {
                    view.setVisibility(View.VISIBLE);
                    view.setSubmit(true);
                  } else {
                    view.setVisibility(View.GONE);
                    view.setSubmit(false);
                  }
                }
              }
            }
          }

          item.setView(view);
        } else if (item.getType() == NewFormItem.Type.TITLE_INPUT || item.getType() ==  NewFormItem.Type.TITLE_OUTPUT) {
          item.setView(FormViewFactory.createTitleItemView(activity,item.getParsName(),item.getTips()));
        } else if(item.getType() == NewFormItem.Type.TITLE) {
          item.setView(FormViewFactory.createTitleItemViewOptionalTips(activity, item.getParsName(),item.getTips()));
        } else if (item.getType() == NewFormItem.Type.QRCODE) {
          String parsName = (String) item.getParsConfigValue();
          item.setView(FormViewFactory.createQrCodeView(activity,parsName));
        } else if (item.getType() == NewFormItem.Type.DATE_DATE_INPUT || item.getType() ==  NewFormItem.Type.DATE_DATE_OUTPUT) {
          // The stored value is serialised with Gson and split at the comma. The first piece is
          // the start and the second is the end. Without a comma, both ends start empty.
          Object date = item.getParsConfigValue();
          String dateString = new Gson().toJson(date);
          if (!TextUtils.isEmpty(dateString) && dateString.contains(",")) {
            item.setView(FormViewFactory.createTimeRangeView(activity, dateString.split(",")[0],dateString.split(",")[1],item.isNeedInput()));
          } else {
            item.setView(FormViewFactory.createTimeRangeView(activity, "","",item.isNeedInput()));
          }
        } else  if (item.getType() == NewFormItem.Type.TABLE_LIST_OUTPUT_GO || item.getType() ==  NewFormItem.Type.TABLE_FOLD_OUTPUT_GO) {
          FormGoView formGoView = FormViewFactory.createFormGoView(activity,item.getParsName(),"请选择");
          item.setView(formGoView);
          formGoView.setNewFormItem(item);
          //获得UnDoBean的信息，然后再通过配置信息判断你展示信息
          if (unDoBean != null) {
            // Keeps only the part of the step code before the first "-" and writes it back into
            // the shared bean, so "S1-3" becomes "S1". Running it again leaves "S1" unchanged.
            String stepCode = unDoBean.getStepCode().split("-")[0];
            unDoBean.setStepCode(stepCode);
          }
          if (item.getParsConfigValue() != null) {
            formGoView.setData(item.getParsConfigValue());
          }
          if (unDoBean != null) {
            formGoView.setParsKey(unDoBean.getStepCode());
          }
          formGoView.setUndoBean(unDoBean);
        } else if (item.getType() == NewFormItem.Type.OUTPUT_ICON_CIRCLEITEMLIST) {
          item.setView(FormViewFactory.createIconGridView(activity,item.getParsName(),(List)null));
        } else if (item.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_ITEM || item.getType() ==  NewFormItem.Type.INPUT_LEFT_LABEL_ITEM){
          // The label number is the running counter. With a label, a data radio and a value label
          // in that order, they get 1, 2 and 3.
          counter++;
          String parsName = (String) item.getParsConfigValue();
          item.setView(FormViewFactory.createLeftLabelItemView(activity,parsName,counter));
        } else if (item.getType() == NewFormItem.Type.OUTPUT_LEFT_LABEL_VALUE || item.getType() ==  NewFormItem.Type.INPUT_LEFT_LABEL_VALUE){
          counter++;
          item.setView(FormViewFactory.createLeftLabelItemViewFromItem(activity,item,counter));
        } else if (item.getType() == NewFormItem.Type.APPROVAL) {
          item.setView(FormViewFactory.createApprovalView(activity));
        } else if (item.getType() == NewFormItem.Type.JSONDATA_SELECT) {
          DynamicFormView view = FormViewFactory.createDynamicFormView(activity);
          Object data = item.getParsConfigValue();
          view.setData(data);
          item.setView(view);
        }
        else if (item.getType() == NewFormItem.Type.LABLE_LIST) {
          LabelListView labelListView = FormViewFactory.createLabelListView(activity);
          String data = (String) item.getParsConfigValue();
          labelListView.setData(data);
          item.setView(labelListView);
        } else if (item.getType() == NewFormItem.Type.DATA) {
          CheckItemView checkItemView = FormViewFactory.createCheckItemView(activity);
          String data = (String) item.getParsConfigValue();
          checkItemView.setTitle(data);
          item.setView(checkItemView);
          dataViews.add(checkItemView);

        } else if (item.getType() == NewFormItem.Type.DATA_RADIO) {
          // Data radios share the label counter for their numbers and are also kept in
          // dataRadioViews. onRadioClick unchecks the others by their index in that list.
          counter++;
          DataRadioItemView dataRadioItemView = FormViewFactory.createDataRadioItemView(activity);
          String data = (String) item.getParsConfigValue();
          dataRadioItemView.setTitle(data);
          dataRadioItemView.setDataRadioClickInterface(this);
          dataRadioItemView.setNumber(counter);
          item.setView(dataRadioItemView);
          dataRadioViews.add(dataRadioItemView);

        }else if (item.getType() == NewFormItem.Type.DATA_DELETE || item.getType() ==  NewFormItem.Type.DATA_DELETE_POST) {
          // The row is bound with its parent position, and this view listens for its deletes.
          DeleteItemView deleteItemView = FormViewFactory.createDeleteItemView(activity);
          String data = (String) item.getParsConfigValue();
          deleteItemView.bind(data,item.getParentPosition());
          item.setView(deleteItemView);
          deleteItemView.setDeleteInterFace(this);
        } else if (item.getType() == NewFormItem.Type.TABLE_FOLD_DATA_DELETE_POST) {
          // Builds a nested row of this same class. It shares the UnDoBean and reports its deletes
          // to this row.
          TableFoldDeletePostView tableFoldDeletePostView = FormViewFactory.createTableFoldDeletePostView(activity,item);
          tableFoldDeletePostView.setUnDoBean(unDoBean);
          item.setView(tableFoldDeletePostView);
          tableFoldDeletePostView.setDeleteInterFace(this);
        }else if (item.getType() == NewFormItem.Type.DATA_DELETE_INPUT || item.getType() ==  NewFormItem.Type.DATA_DELETE_INPUT_POST) {
          // Same keyboard and length rule as INPUT fields. A zero keyboard type leaves both at the
          // view's own settings.
          DeleteInputItemView deleteInputItemView = FormViewFactory.createDeleteInputItemView(activity);
          String data = (String) item.getParsConfigValue();
          deleteInputItemView.setTitleAndIndex(data,item.getParentPosition());
          deleteInputItemView.setNewFormItem(item);
          deleteInputItemView.setDeleteInterFace(this);

          if (valueRule != null && valueRule.getKeyboard() != 0) {
            deleteInputItemView.setKeyBorad(valueRule.getKeyboard());
            deleteInputItemView.setMax(valueRule.getMax());
          }
          item.setView(deleteInputItemView);
        }else if (item.getType() == NewFormItem.Type.SUBTITLE) {
          String data = (String) item.getParsConfigValue();
          item.setView(FormViewFactory.createSubTitleView(activity,data));
        }else if (item.getType() == NewFormItem.Type.OUTPUT_VIEW) {
          TitleView outputSwitchView = FormViewFactory.createTitleView(activity);
          String data = (String) item.getParsConfigValue();
          outputSwitchView.setData(data);
          item.setView(outputSwitchView);
        } else if (item.getType() == NewFormItem.Type.POPUP_WINDOW_CHECK_BOX_LIST_INPUT) {
          // The checklist view is always built and attached. Its options are set only when the
          // source decodes, so an undecodable source leaves it without options.
          Object object = item.getDataSourceJson();
          String jsonValue = new Gson().toJson(object);
          List<RadioListBean> beans = JsonFormat.decodeArrayData(jsonValue,RadioListBean.class);
          CheckListSelectView view = FormViewFactory.createCheckListSelectView(activity);
          view.setNewFormItem(item);
          item.setView(view);
          if (beans != null) {
            view.setRadioListBeans(beans);
          }
        } else if (item.getType() == NewFormItem.Type.TABLE_SHEET || item.getType() ==  NewFormItem.Type.TABLE_SHEET_INPUT){
          item.setView(FormViewFactory.createTableSheetView(activity,item));
        }
      }


      //将view全部加入到contentLayout
      if (contentLayout != null) {
        contentLayout.removeAllViews();
      }
      for (NewFormItem item : formItems) {
        View view = item.getView();
        if (view != null) {
          contentLayout.addView(view);
        }
      }
    }

    /**
     * Applies an input radio group's choice to sibling items of the same parentPosition whose
     * parsKey is listed in the group's comma-separated target key. Nothing happens when the target
     * key is empty.
     */
    @Override
    public void onClick2(NewFormItem item, String value) {
        if (!TextUtils.isEmpty(item.getTargetKey())) {
            String target = item.getTargetKey();
            String[] keys = target.split(",");
              if (!TextUtils.isEmpty(item.getTargetKey()) && formItems != null && keys != null) {
                 for (int i = 0;i<formItems.size();i++) {
                   for (int j = 0;j<keys.length;j++) {
                     if (formItems.get(i).getParentPosition() == item.getParentPosition()
                         && formItems.get(i).getParsKey().equals(keys[j])) {
                       if (formItems.get(i).getType() == NewFormItem.Type.TEXTAREA_INPUT) {
                         ItemTextAreaView itemTextAreaView = formItems.get(i).getView();
                         // "Y" hides the area, drops it from submission and clears it. "N" shows
                         // it, includes it and clears it. Any other value leaves the area
                         // untouched, unlike the first build, which hides it.
                         if ("Y".equalsIgnoreCase(value)) {
                           itemTextAreaView.setVisibility(View.GONE);
                           //不需要提交数据
                           itemTextAreaView.setSubmit(false);
                           itemTextAreaView.setText("");
                         } else if ("N".equalsIgnoreCase(value)) {
                           itemTextAreaView.setVisibility(View.VISIBLE);
                           //需要提交数据
                           itemTextAreaView.setSubmit(true);
                           itemTextAreaView.setText("");
                         }
                       } else if (formItems.get(i).getType() == NewFormItem.Type.LOCATION) {
                         LocationButton buttonLocation = formItems.get(i).getView();
                         GpsData gpsData = UserInfo.getInstance().getGpsData();
                         String location = ToolUtils.getStringRes(activity, R.string.un_know_location);
                          // When the GPS address equals the app's unknown-location text,
                          // coordinates are shown as "(lng,lat)" instead, for example
                          // "(121.2,31.3)". Otherwise the address is shown. Either way the
                          // location icon is turned on.
                          if (location.equals(gpsData.address)) {
                            buttonLocation.setText(String.format("(%s,%s)", gpsData.lng, gpsData.lat));
                          } else {
                            buttonLocation.setText(gpsData.address);
                          }
                         buttonLocation.setLocationIconShow(true);
                       }
                     }
                   }
                 }
            }
        }
    }

    /**
     * position is used as an index into dataRadioViews. Every other data radio is unchecked, and
     * the one at that index is left as it is.
     */
    @Override
    public void onRadioClick(int position) {
        //除了这个View之外其他的单选View都取消选中
        if (dataRadioViews != null) {
            for (int k = 0;k<dataRadioViews.size();k++) {
                if (k != position) {
                    dataRadioViews.get(k).setCheck(false);
                }
            }
        }

    }

  @Override
  public void onDelete(DeleteInputItemView deleteInputItemView, NewFormItem item, NewFormItem item1) {
  }

  @Override
  public void onDeleteItem(int position, int key) {

  }

  @Override
  public void onDeletePost(DeleteInputItemView deleteInputItemView, NewFormItem item, NewFormItem item1) {

  }

  @Override
  public void onDeleteItemRemote(int position, int key) {

  }

  /** The lookup that the dictionary rows are given: DictionarySelectView keeps it and never asks it. */
  @Override
  public int findIndex(String key) {
    // Every key maps to index 0, whatever key is passed.
    return 0;
  }

}
