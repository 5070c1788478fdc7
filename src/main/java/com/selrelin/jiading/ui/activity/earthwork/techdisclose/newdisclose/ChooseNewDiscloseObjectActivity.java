/*
 * Lets the user pick the people or contractors that receive a disclosure, then opens
 * DiscloseNewAddActivity with the choice. The "level" extra picks one of three modes: "3" shows a
 * flat contractor list, "2" shows a department tree with sub-departments and people, and any other
 * value shows groups of people. A list passed back in the intent is reused so earlier ticks stay;
 * otherwise the list is fetched using the project code, the level and the search keyword. Replies
 * reach onDataSuccess, which picks a decoder by request action and appends to the same list
 * instances the adapters were built on, so callers clear a list before reloading it. Tick state
 * lives in the model objects; levels 1 and 3 also mirror it in a selection list whose size is
 * shown on the submit button.
 */
package com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseObject;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseTwoObject;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewThreeObject;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.disclose.DiscloseChooseObjectAdapter;
import com.selrelin.jiading.ui.adapter.disclose.ThreeObjectAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.IconButton;
import com.selrelin.jiading.widget.view.ItemTextCircleView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseNewDiscloseObjectActivity extends BaseActivity {
    private ImageView cancelIcon;
    private LinearLayout cancelLayout;
    private ImageView allIcon;
    private LinearLayout allLayout;
    private LinearLayout searchHintLayout;
    private LinearLayout hintLayout;
    private TitleBarView titleBar;
    private DrawableEditText keywordEdit;
    private AppCompatButton submitButton;
    private RecyclerView listView;
    private LinearLayout noDataLayout;

    // 一二级选择交底对象
    private DiscloseChooseObjectAdapter oneAdapter;
    /**
     * Groups of people for the default mode (any level other than "2" or "3"). It is shared with
     * oneAdapter, so after initData it is cleared and refilled but never reassigned.
     */
    private List<DiscloseNewChooseObject> oneObjects;
    /**
     * People currently ticked. In the default mode each tick or untick updates it at once; in
     * level 2 it is rebuilt from the departments only when submit is pressed.
     */
    private List<DiscloseNewChooseObject.ProjectPerson> selectedPersons;

    // 二级选择交底对象
    private DecoratedRecyclerAdapter<DiscloseNewChooseTwoObject> twoAdapter;

    /**
     * Department tree for level 2, bound to twoAdapter and filled by the reply to the request sent
     * with action code 10000.
     */
    private List<DiscloseNewChooseTwoObject> twoObjects;

    // 三级选择交底对象
    private ThreeObjectAdapter threeAdapter;
    /**
     * Contractors for level 3, bound to threeAdapter; entries may arrive already ticked through
     * the threeAlrlist extra.
     */
    private List<DiscloseNewThreeObject> threeObjects;
    /**
     * Contractors ticked in level 3; its size is the number shown on the submit button.
     */
    private List<DiscloseNewThreeObject> selectedThreeObjects;
    // 是几级交底
    private String level = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_disclose_object;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        oneObjects = new ArrayList<>();
        threeObjects = new ArrayList<>();
        selectedPersons = new ArrayList<>();
        twoObjects = new ArrayList<>();
        selectedThreeObjects = new ArrayList<>();
        // May be null if the extra is absent; the submit handler and initDefaultValues check
        // TextUtils.isEmpty before using it.
        level = getIntent().getStringExtra("level");
        // A list handed back by the caller keeps its checked flags, so earlier ticks reappear; a
        // null or empty extra falls back to a fresh list.
        threeObjects = (List<DiscloseNewThreeObject>) getIntent().getSerializableExtra("threeAlrlist");
        if (threeObjects == null || threeObjects.size() == 0) {
            threeObjects = new ArrayList<>();
        }
        oneObjects = (List<DiscloseNewChooseObject>) getIntent().getSerializableExtra("oneAlrlist");
        if (oneObjects == null || oneObjects.size() == 0) {
            oneObjects = new ArrayList<>();
        }
        // Both adapters hold these exact list instances, which is why later reloads use clear and
        // addAll rather than assigning new lists.
        oneAdapter = new DiscloseChooseObjectAdapter(ChooseNewDiscloseObjectActivity.this, oneObjects);
        threeAdapter = new ThreeObjectAdapter(ChooseNewDiscloseObjectActivity.this, threeObjects);
    }

    @Override
    public void initView() {

        // Only looks views up; initEvent attaches listeners to these fields, so it depends on this
        // running first.
        submitButton = findViewById(R.id.btn_submit);
        allIcon = findViewById(R.id.iv_all);
        cancelIcon = findViewById(R.id.iv_cancel);

        cancelLayout = findViewById(R.id.ll_cancel);
        allLayout = findViewById(R.id.ll_all);
        searchHintLayout = findViewById(R.id.ll_search_hint);
        hintLayout = findViewById(R.id.ll_hint);

        titleBar = findViewById(R.id.title_view);
        keywordEdit = findViewById(R.id.et_key);
        listView = findViewById(R.id.recyclerView);
        noDataLayout = findViewById(R.id.ll_nodata);
    }

    @Override
    public void initEvent() {
        // Sends the selection for the current level to DiscloseNewAddActivity, or shows a toast
        // when nothing is chosen.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null or empty level the click does nothing at all.
                if (!TextUtils.isEmpty(level))
                    if (level.equals("3")) {
                        if (selectedThreeObjects == null || selectedThreeObjects.size() == 0) {
                            ToastHelper.showToast("请选择专业承包商");
                        } else {
                            Intent intent = new Intent(ChooseNewDiscloseObjectActivity.this, DiscloseNewAddActivity.class);
                            intent.putExtra("isChooseObject", true);
                            intent.putExtra("level", level);
                            // Both the ticked contractors and the full list, with its checked
                            // flags, go forward.
                            intent.putExtra("threeObjectList", (Serializable) selectedThreeObjects);
                            intent.putExtra("sthreeObject", (Serializable) threeObjects);
                            startActivity(intent);
                        }
                    } else if ("2".equals(level)) {
                        // Rebuilt on every press from each department's getCheckedList, so earlier
                        // contents are dropped and a second press does not count people twice.
                        selectedPersons.clear();
                        if (twoObjects != null) {
                            for (DiscloseNewChooseTwoObject twoObject : twoObjects) {
                                selectedPersons.addAll(twoObject.getCheckedList());
                            }
                        }
                        if (selectedPersons == null || selectedPersons.size() == 0) {
                            ToastHelper.showToast("请选择交底对象");
                        } else {
                            Intent intent = new Intent(ChooseNewDiscloseObjectActivity.this, DiscloseNewAddActivity.class);
                            intent.putExtra("isChooseObject", true);
                            intent.putExtra("level", level);
                            intent.putExtra("twoObjectList", (Serializable) selectedPersons);
                            startActivity(intent);
                        }
                    } else {
                        if (selectedPersons == null || selectedPersons.size() == 0) {
                            ToastHelper.showToast("请选择交底对象");
                        } else {
                            // Passes the ticked people together with the whole group list and its
                            // flags.
                            Intent intent = new Intent(ChooseNewDiscloseObjectActivity.this, DiscloseNewAddActivity.class);
                            intent.putExtra("isChooseObject", true);
                            intent.putExtra("level", level);
                            intent.putExtra("oneTwoObjectList", (Serializable) selectedPersons);
                            intent.putExtra("oneTwoObject", (Serializable) oneObjects);
                            startActivity(intent);
                        }
                    }
            }
        });
        // Keeps oneObjects flags and selectedPersons in step with taps on group headers, single
        // people and group select-all.
        oneAdapter.setOnItemClickListener(new DiscloseChooseObjectAdapter.ObjectClickListener() {
            @Override
            public void onObjectChecked(int groupPosition, boolean isChoose) {
                // Taps that arrive while the list is empty, such as during a reload after clear,
                // are ignored.
                if (oneObjects == null || oneObjects.size() == 0) {
                    return;
                }
                // Only the group's own flag changes; selectedPersons and the people inside the
                // group are left as they are.
                oneObjects.get(groupPosition).setChecked(isChoose);
                oneAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPersonChecked(int groupPosition, int childPosition, boolean isChoose) {
                if (oneObjects == null || oneObjects.size() == 0) {
                    return;
                }
                // The model flag is set first and then read back, so the add or remove below
                // follows the value just stored.
                oneObjects.get(groupPosition).getPersonnelInfo().get(childPosition).setChecked(isChoose);
                if (oneObjects.get(groupPosition).getPersonnelInfo().get(childPosition).isChecked()) {
                    selectedPersons.add(oneObjects.get(groupPosition).getPersonnelInfo().get(childPosition));
                } else {
                    if (selectedPersons != null && selectedPersons.size() > 0) {
                        for (int i = 0; i < selectedPersons.size(); i++) {
                            // People are matched by accountId and only the first match is removed;
                            // with A and B selected, unticking B leaves [A] and the button shows
                            // 确认交底对象(1).
                            if (selectedPersons.get(i).getAccountId().equals(oneObjects.get(groupPosition).getPersonnelInfo().get(childPosition).getAccountId())) {
                                selectedPersons.remove(i);
                                break;
                            }
                        }
                    }
                }
                oneAdapter.notifyDataSetChanged();
                // The button text carries the selection size so the count tracks every tick.
                if (selectedPersons != null && selectedPersons.size() > 0) {
                    submitButton.setText("确认交底对象(" + selectedPersons.size() + ")");
                } else {
                    submitButton.setText("确认交底对象(0)");
                }
            }

            @Override
            public void onAllChooseChanged(int groupPosition, boolean isChoose) {
                if (oneObjects == null || oneObjects.size() == 0) {
                    return;
                }
                // Unticking select-all clears every person in the group and drops each one from
                // the selection.
                if (!isChoose) {
                    oneObjects.get(groupPosition).setAllChoose(false);
                    for (DiscloseNewChooseObject.ProjectPerson object : oneObjects.get(groupPosition).getPersonnelInfo()) {
                        object.setChecked(false);
                        if (selectedPersons != null && selectedPersons.size() > 0) {
                            // List.remove matches by ProjectPerson equality, not by accountId as
                            // the single-person path does.
                            selectedPersons.remove(object);
                        }
                    }
                } else {
                    oneObjects.get(groupPosition).setAllChoose(true);
                    for (DiscloseNewChooseObject.ProjectPerson object : oneObjects.get(groupPosition).getPersonnelInfo()) {
                        object.setChecked(true);
                        // The contains check keeps people already ticked one by one from being
                        // added a second time.
                        if (!selectedPersons.contains(object)) {
                            selectedPersons.add(object);
                        }
                    }
                }
                if (selectedPersons != null && selectedPersons.size() > 0) {
                    submitButton.setText("确认交底对象(" + selectedPersons.size() + ")");
                } else {
                    submitButton.setText("确认交底对象(0)");
                }
                oneAdapter.notifyDataSetChanged();
            }
        });

        threeAdapter.setOnItemClickListener(new ThreeObjectAdapter.ThreeObjectClickListener() {
            @Override
            public void onItemChecked(int pos, boolean isChecked) {
                if (threeObjects == null || threeObjects.size() == 0) {
                    return;
                }
                // Mirrors a contractor tick into selectedThreeObjects, then refreshes the list and
                // the count on the button.
                threeObjects.get(pos).setChecked(isChecked);
                if (threeObjects.get(pos).isChecked()) {
                    selectedThreeObjects.add(threeObjects.get(pos));
                } else {
                    if (selectedThreeObjects != null && selectedThreeObjects.size() > 0) {
                        for (int i = 0; i < selectedThreeObjects.size(); i++) {
                            // Every entry with the same deptId is removed; i-- revisits the index
                            // after a removal, so for [A(d1), B(d1)] removing A at 0 sends i back
                            // to 0 and B is removed too.
                            if (selectedThreeObjects.get(i).getDeptId().equals(threeObjects.get(pos).getDeptId())) {
                                selectedThreeObjects.remove(i);
                                i--;
                            }
                        }
                    }
                }
                threeAdapter.notifyDataSetChanged();
                if (selectedThreeObjects != null && selectedThreeObjects.size() > 0) {
                    submitButton.setText("确认专业承包商(" + selectedThreeObjects.size() + ")");
                } else {
                    submitButton.setText("确认专业承包商(0)");
                }
            }
        });
        // The title bar's text action toggles select-all over the contractor list.
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {

            }

            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                    // Returns while threeObjects is empty. The label text holds the toggle state:
                    // "全选" means the next tap ticks everything and switches the label to "取消全选".
                    if (threeObjects == null || threeObjects.size() == 0) {
                        return;
                    }
                    if (titleBar.getText().equals("全选")) {
                        titleBar.setValue("取消全选");
                        // Clearing before the loop makes each contractor appear in the selection
                        // exactly once.
                        selectedThreeObjects.clear();
                        for (DiscloseNewThreeObject object : threeObjects) {
                            object.setChecked(true);
                            selectedThreeObjects.add(object);
                        }
                    } else {
                        titleBar.setValue("全选");
                        // Unticks every contractor and leaves the selection empty, so the button
                        // falls back to a count of 0.
                        selectedThreeObjects.clear();
                        for (DiscloseNewThreeObject object : threeObjects) {
                            object.setChecked(false);
                            selectedThreeObjects.remove(object);
                        }
                    }
                    threeAdapter.notifyDataSetChanged();
                    if (selectedThreeObjects != null && selectedThreeObjects.size() > 0) {
                        submitButton.setText("确认专业承包商(" + selectedThreeObjects.size() + ")");
                    } else {
                        submitButton.setText("确认专业承包商(0)");
                    }
            }
        });

        // Pressing search on the keyboard reloads the current level's list filtered by the typed
        // keyword.
        keywordEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));

        // Tapping the edit text's right drawable clears the keyword and reloads the unfiltered
        // list.
        keywordEdit.setOnDrawableRightListener(this::onUncheckAll);
    }
    /**
     * Handles only IME_ACTION_SEARCH; any other action returns false so the editor treats it
     * normally.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The list is cleared before the request because the reply is appended, and the
            // selection is reset since the old entries are gone.
            if (level.equals("3")) {
                if (threeObjects != null) {
                    threeObjects.clear();
                }
              onCheckAll();
              selectedThreeObjects.clear();
              submitButton.setText("确认专业承包商(0)");
            } else if ("2".equals(level)){
                if (twoObjects != null) {
                    twoObjects.clear();
                }
                // Level 2 selection is not cleared here because submit rebuilds it from the
                // reloaded departments.
                loadTwoObjects(10000);
            } else{
                if (oneObjects != null) {
                    oneObjects.clear();
                }
                // The default mode requests the group list and then resets the selection and
                // counter.
                onError2();
                selectedPersons.clear();
                submitButton.setText("确认交底对象(0)");
            }
            // Returning true consumes the search action.
            return true;
        }
        return false;
    }
    /**
     * Same reload as a search, but the keyword is emptied first, because the loaders read
     * keywordEdit at request time and would otherwise send the old text.
     */
    private void onUncheckAll() {
        keywordEdit.setText("");

        if (level.equals("3")) {
            if (threeObjects != null) {
                threeObjects.clear();
            }
            onCheckAll();
            selectedThreeObjects.clear();
            submitButton.setText("确认专业承包商(0)");
        } else if ("2".equals(level)){
            if (twoObjects != null) {
                twoObjects.clear();
            }
            loadTwoObjects(10000);
        } else{
            if (oneObjects != null) {
                oneObjects.clear();
            }
            onError2();
            selectedPersons.clear();
            submitButton.setText("确认交底对象(0)");
        }

    }
    @Override

    protected void initDefaultValues() {
        // Sets the title, the list setup and the first data for the level; a null or empty level
        // sets up nothing.
        if (!TextUtils.isEmpty(level))
            if (level.equals("3")) {
                // Fetches contractors only when none were passed in. The reply is asynchronous, so
                // in that case the count below is still 0.
                if (threeObjects == null || threeObjects.size() == 0) {
                    onCheckAll();
                }
                // Rebuilds the selection from the flags of a list passed back by the caller, so
                // the counter matches the restored ticks.
                if (threeObjects != null && threeObjects.size() > 0) {
                    selectedThreeObjects.clear();
                    for (DiscloseNewThreeObject object : threeObjects) {
                        if (object.isChecked()) {
                            selectedThreeObjects.add(object);
                        }
                    }
                }
                if (selectedThreeObjects != null && selectedThreeObjects.size() > 0) {
                    submitButton.setText("确认专业承包商(" + selectedThreeObjects.size() + ")");
                } else {
                    submitButton.setText("确认专业承包商(0)");
                }
                // The title combines two string resources, the second placed in parentheses.
                titleBar.setLabel(ToolUtils.getStringRes(ChooseNewDiscloseObjectActivity.this, R.string.please_choose_dis_objec) + "(" + ToolUtils.getStringRes(ChooseNewDiscloseObjectActivity.this, R.string.contractor) + ")");
                listView.setLayoutManager(new LinearLayoutManager(this));
                listView.setItemAnimator(new DefaultItemAnimator());
                // Adds an 8 dp divider in the bgColor colour between rows.
                listView.addItemDecoration(new DividerItemDecoration(this,
                        0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
                listView.setAdapter(threeAdapter);
            } else if ("2".equals(level)){
                // Each department row binds its own nested adapters: one for sub-departments
                // (rv_sign), each with its own people list (rv_item), and one for people directly
                // under the department (rv).
                twoAdapter = new DecoratedRecyclerAdapter<DiscloseNewChooseTwoObject>(ChooseNewDiscloseObjectActivity.this, R.layout.adapter_choose_two_object, twoObjects) {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void bindItem(CommonViewHolder holder, DiscloseNewChooseTwoObject object) {

                        // Per-row collections filled as nested rows bind: strings gathers every
                        // person checkbox in this department, sub-departments included, and
                        // textViews gathers the sub-department choose labels, so a department
                        // toggle can repaint them.
                        List<TextView> textViews = new ArrayList<>();
                        List<IconButton> strings = new ArrayList<>();

                        LinearLayout deptclick=holder.findView(R.id.ll_dept);
                        RecyclerView rv_sign=holder.findView(R.id.rv_sign);
                        RecyclerView rv=holder.findView(R.id.rv);
                        ItemTextCircleView itemChildName = holder.findView(R.id.item_child_name);
                        ImageView ivIcon = holder.findView(R.id.iv_icon);
                        TextView tvChoose = holder.findView(R.id.tv_choose);
                        //给部门的交底人员列表添加部门id
                        List<DiscloseNewChooseObject.ProjectPerson> personnelInfo = object.getPersonnelInfo();
                        // Stamps each person with the department id on every bind.
                        for (DiscloseNewChooseObject.ProjectPerson personnel:personnelInfo){
                            personnel.setDeptId(object.getDeptId());
                        }

                        itemChildName.setLeftText(object.getDeptName());
                        // Toggles expansion of the department: both nested lists share one
                        // visibility, and the arrow icon follows it.
                        deptclick.setOnClickListener(v -> {
                            if (rv_sign.getVisibility() == View.GONE) {
                                ivIcon.setImageResource(R.mipmap.icon_down_gray);
                                rv_sign.setVisibility(View.VISIBLE);
                                rv.setVisibility(View.VISIBLE);
                            } else {
                                ivIcon.setImageResource(R.mipmap.icon_right);
                                rv_sign.setVisibility(View.GONE);
                                rv.setVisibility(View.GONE);
                        }

                        });
                        tvChoose.setOnClickListener(v -> {
                            // Tag 1 marks the label as shown checked and tag 2 as shown unchecked
                            // after a tap; null means untouched. For example, a department that
                            // comes back checked with no tag is unchecked on the first tap (tag 2)
                            // and checked again on the second.
                            if (!object.isChecked() || (tvChoose.getTag() != null && (int)tvChoose.getTag() == 2)) {
                                object.setChecked(true);
                                tvChoose.setTag(1);
                                // Repaints the collected checkboxes and sub-department labels;
                                // only drawables and colours change here, not the people's flags.
                                updateCheckState(strings,true,textViews);

                                tvChoose.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getBaseContext(), R.drawable.icon_side_checked), null, null, null);
                                tvChoose.setTextColor(ToolUtils.getColorSafe(R.color.state_doing_color)); }
                            else {
                                object.setChecked(false);
                                updateCheckState(strings,false,textViews);
                                tvChoose.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getBaseContext(), R.drawable.icon_side_check_normal),null,null,null);
                                tvChoose.setTextColor(ToolUtils.getColorSafe(R.color.color_afb9b2));
                                tvChoose.setTag(2);
                            }

                        });
                        // Initial paint follows the model flag, whatever tag the label carries.
                        if (object.isChecked()) {
                            tvChoose.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(ChooseNewDiscloseObjectActivity.this, R.drawable.icon_side_checked), null, null, null);
                            tvChoose.setTextColor(ToolUtils.getColorSafe(R.color.state_doing_color));
                        } else {
                            tvChoose.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(ChooseNewDiscloseObjectActivity.this, R.drawable.icon_side_check_normal), null, null, null);
                            tvChoose.setTextColor(ToolUtils.getColorSafe(R.color.color_afb9b2));
                        }
                        // Sub-departments get their own adapter only when the list is non-empty.
                        List<DiscloseNewChooseTwoObject.ChildInfo> childInfo = object.getChildInfo();
                        if (childInfo!=null&&childInfo.size()>0){

                            DecoratedRecyclerAdapter<DiscloseNewChooseTwoObject.ChildInfo> testAdapter = new DecoratedRecyclerAdapter<DiscloseNewChooseTwoObject.ChildInfo>(ChooseNewDiscloseObjectActivity.this,R.layout.adapter_choose_two_item,object.getChildInfo()) {


                                @Override
                                public void bindItem(CommonViewHolder holder, DiscloseNewChooseTwoObject.ChildInfo item) {
                                    // Checkboxes of people in this sub-department only, so its own
                                    // toggle repaints just them.
                                    List<IconButton> childstrings=new ArrayList<>();

                                    LinearLayout childclick=holder.findView(R.id.ll_dept_item);
                                    TextView itemChildName = holder.findView(R.id.tv_name);
                                    TextView childChoose = holder.findView(R.id.tv_choose);
                                    // Registers the label in the parent row's textViews so a
                                    // department toggle also repaints it.
                                    textViews.add(childChoose);
                                    ImageView iv_icon=holder.findView(R.id.iv_icon);
                                    RecyclerView rv_item=holder.findView(R.id.rv_item);

                                    itemChildName.setText(item.getDeptName());

                                    //给子部门的交底人员列表添加部门id
                                    List<DiscloseNewChooseObject.ProjectPerson> personnelInfo = item.getPersonnelInfo();
                                    // Same department-id stamping as above, using the
                                    // sub-department's id.
                                    for (DiscloseNewChooseObject.ProjectPerson personnel:personnelInfo){
                                        personnel.setDeptId(item.getDeptId());
                                    }
                                    // Expands or collapses this sub-department's people
                                    // independently of the department row.
                                    childclick.setOnClickListener(v -> {
                                        if (rv_item.getVisibility() == View.GONE) {
                                            iv_icon.setImageResource(R.mipmap.icon_down_gray);
                                            rv_item.setVisibility(View.VISIBLE);
                                        } else {
                                            iv_icon.setImageResource(R.mipmap.icon_right);
                                            rv_item.setVisibility(View.GONE);

                                        }

                                    });
                                    childChoose.setOnClickListener(v -> {
                                        // Since && binds tighter than ||, this unchecks when the
                                        // item is flagged checked with a child tag other than 2,
                                        // or when the department label carries any tag other than
                                        // 2. For example, after the department is checked (tag 1),
                                        // a tap on any sub-department unchecks it.
                                        if (item.isChecked() && childChoose.getTag() != null && (int) childChoose.getTag() != 2
                                                || tvChoose.getTag() != null && (int) tvChoose.getTag() != 2) {
                                            // Unchecking a sub-department also paints the
                                            // department label unchecked with tag 2, because the
                                            // department is no longer fully chosen.
                                            item.setChecked(false);
                                            tvChoose.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(ChooseNewDiscloseObjectActivity.this, R.drawable.icon_side_check_normal), null, null, null);
                                            tvChoose.setTextColor(ToolUtils.getColorSafe(R.color.color_afb9b2));
                                            tvChoose.setTag(2);
                                            childChoose.setTag(2);
                                            updateCheckState(childstrings,false,null);

                                            childChoose.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(ChooseNewDiscloseObjectActivity.this, R.drawable.icon_side_check_normal), null, null, null);
                                            childChoose.setTextColor(ToolUtils.getColorSafe(R.color.color_afb9b2));
                                        }
                                        else {
                                            item.setChecked(true);
                                            childChoose.setTag(1);
                                            updateCheckState(childstrings,true,null);
                                            childChoose.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(ChooseNewDiscloseObjectActivity.this, R.drawable.icon_side_checked), null, null, null);
                                            childChoose.setTextColor(ToolUtils.getColorSafe(R.color.state_doing_color));

                                        }
                                    });
                                    // Initial label state comes from the sub-department's flag.
                                    if (item.isChecked()) {
                                        childChoose.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(ChooseNewDiscloseObjectActivity.this, R.drawable.icon_side_checked), null, null, null);
                                        childChoose.setTextColor(ToolUtils.getColorSafe(R.color.state_doing_color));
                                    } else {
                                        childChoose.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(ChooseNewDiscloseObjectActivity.this, R.drawable.icon_side_check_normal), null, null, null);
                                        childChoose.setTextColor(ToolUtils.getColorSafe(R.color.color_afb9b2));
                                    }
                                    List<DiscloseNewChooseObject.ProjectPerson> personnelInfo1 = item.getPersonnelInfo();
                                    if (personnelInfo1!=null&&personnelInfo1.size()>0){
                                        // People list inside a sub-department; each bound checkbox
                                        // also joins the department-wide strings list.
                                        DecoratedRecyclerAdapter<DiscloseNewChooseObject.ProjectPerson> testAdapter1 = new DecoratedRecyclerAdapter<DiscloseNewChooseObject.ProjectPerson>(ChooseNewDiscloseObjectActivity.this,R.layout.adapter_show_disclose_person_list,personnelInfo1) {
                                            @Override
                                            public void bindItem(CommonViewHolder holder, DiscloseNewChooseObject.ProjectPerson person) {
                                                ConstraintLayout layout = holder.findView(R.id.layout_adapter_default_select);
                                                // Left padding of 44 dp indents these people deeper
                                                // than the 28 dp used for people directly under a
                                                // department.
                                                layout.setPadding(ToolUtils.dpToPx(44.0F),0,ToolUtils.dpToPx(16.0F),0);

                                                ImageView iv_avatar=holder.findView(R.id.iv_avatar);
                                                AppCompatTextView tv_name=holder.findView(R.id.tv_name);
                                                AppCompatTextView tv_type=holder.findView(R.id.tv_type);
                                                AppCompatTextView tv_num=holder.findView(R.id.tv_num);
                                                IconButton btn_checked=holder.findView(R.id.btn_checked);
                                                // Added to both lists so either the sub-department
                                                // toggle or the department toggle can repaint it.
                                                childstrings.add(btn_checked);
                                                strings.add(btn_checked);

                                                tv_name.setText(person.getRealName());
                                                tv_type.setText("("+person.getRoleName()+")");
                                                tv_num.setText("编号:"+person.getAccountId());
                                                GlideImageLoader.getInstance(ChooseNewDiscloseObjectActivity.this)
                                                        .loadDefault(iv_avatar,person.getHeadImg(),R.mipmap.ic_default_avatar);

                                                if (person.isChecked()){
                                                    btn_checked.setIcon(R.mipmap.icon_checked);
                                                }else {
                                                    btn_checked.setIcon(R.mipmap.icon_disable_checked);
                                                }
                                                holder.itemView.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Ticking a person may promote the labels above it;
                                                        // isAllPersonChecked and isAllChecked read the model
                                                        // flags, which is why the flag is set before they
                                                        // run.
                                                        if (!person.isChecked()){
                                                            person.setChecked(true);
                                                            btn_checked.setIcon(R.mipmap.icon_checked);
                                                            // The sub-department label turns checked, tag 1,
                                                            // once every person in it is ticked.
                                                            if (isAllPersonChecked(personnelInfo1)) {
                                                                childChoose.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(ChooseNewDiscloseObjectActivity.this, R.drawable.icon_side_checked), null, null, null);
                                                                childChoose.setTextColor(ToolUtils.getColorSafe(R.color.state_doing_color));
                                                                childChoose.setTag(1);
                                                            }
                                                            // The department label turns checked, tag 1, only
                                                            // when every person in the department and all its
                                                            // sub-departments is ticked.
                                                            if (isAllChecked(object)){
                                                                tvChoose.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getBaseContext(), R.drawable.icon_side_checked),null,null,null);
                                                                tvChoose.setTextColor(ToolUtils.getColorSafe(R.color.state_doing_color));
                                                                tvChoose.setTag(1);

                                                            }
                                                        }else {
                                                            // Unticking any person always demotes both the
                                                            // department and the sub-department labels to
                                                            // unchecked with tag 2.
                                                            person.setChecked(false);

                                                            tvChoose.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(ChooseNewDiscloseObjectActivity.this, R.drawable.icon_side_check_normal), null, null, null);
                                                            tvChoose.setTextColor(ToolUtils.getColorSafe(R.color.color_afb9b2));
                                                            tvChoose.setTag(2);

                                                            childChoose.setTag(2);
                                                            childChoose.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(ChooseNewDiscloseObjectActivity.this, R.drawable.icon_side_check_normal), null, null, null);
                                                            childChoose.setTextColor(ToolUtils.getColorSafe(R.color.color_afb9b2));
                                                            btn_checked.setIcon(R.mipmap.icon_disable_checked);
                                                        }
                                                    }
                                                });
                                            }
                                        };
                                        // Attaches the people adapter to rv_item.
                                        testAdapter1.setupRecyclerView(rv_item,1);

                                    }
                                }
                            } ;
                            // Attaches the sub-department adapter to rv_sign.
                            testAdapter.setupRecyclerView(rv_sign,0);

                        }
                        // People directly under the department; they differ from the
                        // sub-department people only in indent and in having no sub-department
                        // label to update.
                        List<DiscloseNewChooseObject.ProjectPerson> personnelInfo1 = object.getPersonnelInfo();
                        if (personnelInfo1!=null&&personnelInfo1.size()>0){
                            DecoratedRecyclerAdapter<DiscloseNewChooseObject.ProjectPerson> testAdapter1 = new DecoratedRecyclerAdapter<DiscloseNewChooseObject.ProjectPerson>(ChooseNewDiscloseObjectActivity.this,R.layout.adapter_show_disclose_person_list,object.getPersonnelInfo()) {
                                @Override
                                public void bindItem(CommonViewHolder holder, DiscloseNewChooseObject.ProjectPerson person) {
                                    ConstraintLayout layout = holder.findView(R.id.layout_adapter_default_select);
                                    // 28 dp left padding, shallower than the 44 dp used under
                                    // sub-departments.
                                    layout.setPadding(ToolUtils.dpToPx(28.0F),0,ToolUtils.dpToPx(16.0F),0);

                                    ImageView iv_avatar=holder.findView(R.id.iv_avatar);
                                    AppCompatTextView tv_name=holder.findView(R.id.tv_name);
                                    AppCompatTextView tv_type=holder.findView(R.id.tv_type);
                                    AppCompatTextView tv_num=holder.findView(R.id.tv_num);
                                    IconButton btn_checked=holder.findView(R.id.btn_checked);
                                    // Joins the department-wide list so the department toggle
                                    // repaints it.
                                    strings.add(btn_checked);

                                    if (person.isChecked()){
                                        btn_checked.setIcon(R.mipmap.icon_checked);
                                    }else {
                                        btn_checked.setIcon(R.mipmap.icon_disable_checked);
                                    }

                                    tv_name.setText(person.getRealName());
                                    tv_type.setText("("+person.getRoleName()+")");
                                    tv_num.setText("编号:"+person.getAccountId());
                                    GlideImageLoader.getInstance(ChooseNewDiscloseObjectActivity.this)
                                            .loadDefault(iv_avatar,person.getHeadImg(),R.mipmap.ic_default_avatar);
                                    // Same promote and demote rule as the sub-department people,
                                    // applied to the department label only.
                                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!person.isChecked()){
                                                person.setChecked(true);
                                                btn_checked.setIcon(R.mipmap.icon_checked);

                                                // The department label turns checked only if
                                                // isAllChecked finds every person at every depth
                                                // ticked.
                                                if (isAllChecked(object)){
                                                    tvChoose.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getBaseContext(), R.drawable.icon_side_checked),null,null,null);
                                                    tvChoose.setTextColor(ToolUtils.getColorSafe(R.color.state_doing_color));
                                                    tvChoose.setTag(1);
                                                }
                                            }else {
                                                // Any untick demotes the department label to
                                                // unchecked with tag 2.
                                                person.setChecked(false);
                                                tvChoose.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(ChooseNewDiscloseObjectActivity.this, R.drawable.icon_side_check_normal), null, null, null);
                                                tvChoose.setTextColor(ToolUtils.getColorSafe(R.color.color_afb9b2));
                                                tvChoose.setTag(2);
                                                btn_checked.setIcon(R.mipmap.icon_disable_checked);
                                            }
                                        }
                                    });
                                }
                            };
                            testAdapter1.setupRecyclerView(rv,1);
                        }

                    }
                };


                // The first load uses action code 10000, which onDataSuccess decodes as department
                // trees.
                twoAdapter.setupRecyclerView(listView);
                loadTwoObjects(10000);
                // Level 2 shows a plain confirm label with no count, since its selection is only
                // computed at submit time.
                submitButton.setText("确认");
                titleBar.setValue("");
                titleBar.setLabel(ToolUtils.getStringRes(ChooseNewDiscloseObjectActivity.this, R.string.please_choose_dis_objec));
            } else {
                // The default mode fetches groups when none were passed in; otherwise it rebuilds
                // the selection from the ticked people so the count matches.
                if (oneObjects == null || oneObjects.size() == 0) {
                    onError2();
                    submitButton.setText("确认交底对象(0)");
                } else {
                    // Walks every group's people and collects the ticked ones; selectedPersons is
                    // empty at this point after initData.
                    for (DiscloseNewChooseObject personnelObject : oneObjects) {
                        List<DiscloseNewChooseObject.ProjectPerson> checkedObjects = personnelObject.getPersonnelInfo();
                        for (DiscloseNewChooseObject.ProjectPerson object : checkedObjects) {
                            if (object.isChecked()) {
                                selectedPersons.add(object);
                            }
                        }
                    }

                    submitButton.setText("确认交底对象(" + selectedPersons.size() + ")");
                }
                titleBar.setValue("");
                titleBar.setLabel(ToolUtils.getStringRes(ChooseNewDiscloseObjectActivity.this, R.string.please_choose_dis_objec));
                // Same list setup as level 3, bound to oneAdapter.
                listView.setLayoutManager(new LinearLayoutManager(this));
                listView.setItemAnimator(new DefaultItemAnimator());
                listView.addItemDecoration(new DividerItemDecoration(this,
                        0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
                listView.setAdapter(oneAdapter);

            }
    }
    /**
     * Requests the group list using GetDisCloseOneTwoObject's own action code, so the reply takes
     * the group branch of onDataSuccess rather than the 10000 branch.
     */
    private void onError2() {
        showDefaultLoading();
        loadTwoObjects(URLManager.GetDisCloseOneTwoObject.action);
    }
    /**
     * Posts to the GetDisCloseOneTwoObject endpoint with the given request code; that code picks
     * how onDataSuccess decodes the reply.
     */
    private void loadTwoObjects(int requestWhat) {
        showDefaultLoading();
        Map<String, String> params = new HashMap<>(3);
        params.put("proCode", "" + AppConfig.proCode);
        params.put("level", level);
        // The keyword is read at call time, which is why onUncheckAll empties the edit text before
        // reloading.
        params.put("keyWord", keywordEdit.getText().toString());
        sendRequestWithWhat(requestWhat, URLManager.GetDisCloseOneTwoObject, new ValueHolder(params));
    }

    /**
     * Posts to the GetDisCloseThreeObject endpoint; the reply fills threeObjects in onDataSuccess.
     */
    private void onCheckAll() {
        showDefaultLoading();
        Map<String, String> params = new HashMap<>(10);
        params.put("proCode", "" + AppConfig.proCode);
        params.put("level", level);
        params.put("keyWord", keywordEdit.getText().toString());
        sendRequest(URLManager.GetDisCloseThreeObject, new ValueHolder(params));
    }




    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        // Branches on the request action: the group code fills oneObjects, 10000 fills twoObjects,
        // and the contractor code fills threeObjects.
        if (httpUtils.getAction() == URLManager.GetDisCloseOneTwoObject.action) {
            List<DiscloseNewChooseObject> objects = JsonFormat.decodeArrayData(result.getData(), DiscloseNewChooseObject.class);
            // A reply that fails to decode shows a format error and leaves the list as it was.
            if (objects == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(ChooseNewDiscloseObjectActivity.this, R.string.error_getting_data_format));
                return;
            }
            // An empty result shows the no-data layout and hides the list and the submit button; a
            // non-empty one shows them again.
            if (objects.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
            }
            // Appends rather than replaces, so callers clear oneObjects first; the adapter sees
            // the change because it holds this same list.
            oneObjects.addAll(objects);
            oneAdapter.notifyDataSetChanged();
        } else if (httpUtils.getAction() == 10000){
            // Decoded as department trees because only the level-2 loads use request code 10000.
            List<DiscloseNewChooseTwoObject> objects = JsonFormat.decodeArrayData(result.getData(), DiscloseNewChooseTwoObject.class);
            if (objects == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(ChooseNewDiscloseObjectActivity.this, R.string.error_getting_data_format));
                return;
            }
            if (objects.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
            }
            twoObjects.addAll(objects);
            twoAdapter.notifyDataSetChanged();
        } else if (httpUtils.getAction() == URLManager.GetDisCloseThreeObject.action) {
            // Contractor replies decode the same way; threeObjects is appended to and threeAdapter
            // refreshed.
            List<DiscloseNewThreeObject> objects = JsonFormat.decodeArrayData(result.getData(), DiscloseNewThreeObject.class);
            if (objects == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(ChooseNewDiscloseObjectActivity.this, R.string.error_getting_data_format));
                return;
            }
            if (objects.size() == 0) {
                noDataLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
            } else {
                noDataLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
            }
            threeObjects.addAll(objects);
            threeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // Hides the spinner and shows the server's message; the lists keep whatever they held
        // before.
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void handleNetworkChange(int status, boolean isInternetAvailable) {

    }

    /**
     * Back closes the screen without passing any selection on.
     */
    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after each request ends, so the loading spinner shown by the loaders is hidden
        // here.
        dismissLoading();
    }
    /**
     * Paints each checkbox icon and each label drawable and colour to match isChecked; the model
     * flags are not touched. A null strings list skips the icons, and a null textViews list skips
     * the labels.
     */
    private void updateCheckState(List<IconButton> strings, Boolean isChecked, List<TextView> textViews) {
        if (strings!=null){
            for (IconButton iconButton: strings) {
                if (isChecked) {
                    iconButton.setIcon(R.mipmap.icon_checked);
                } else {
                    iconButton.setIcon(R.mipmap.icon_disable_checked);
                }
            }
        }
        // Sub-department toggles pass null here because they have no labels below them to repaint.
        if (textViews==null){
            return;
        }else {
            for (TextView textView:textViews){
                if (isChecked){
                    textView.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(ChooseNewDiscloseObjectActivity.this, R.drawable.icon_side_checked), null, null, null);
                    textView.setTextColor(ToolUtils.getColorSafe(R.color.state_doing_color));
                }else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(ToolUtils.getDrawableCompat(ChooseNewDiscloseObjectActivity.this, R.drawable.icon_side_check_normal), null, null, null);
                    textView.setTextColor(ToolUtils.getColorSafe(R.color.color_afb9b2));

                }

            }
        }

    }
    /**
     * Returns true only when every person in the list is ticked, so an empty list gives true;
     * callers must pass a non-null list.
     */
    private boolean isAllPersonChecked(List<DiscloseNewChooseObject.ProjectPerson> personnelInfo) {
        for (DiscloseNewChooseObject.ProjectPerson person : personnelInfo) {
            if (!person.isChecked()) {
                return false;
            }
        }
        return true;
    }
    /**
     * A department counts as fully ticked only if all people in every sub-department and all
     * people directly under it are ticked; null lists are skipped, so a department with no people
     * lists at all gives true.
     */
    private boolean isAllChecked(DiscloseNewChooseTwoObject object) {
        if (object == null) {
            return true;
        }

        if (object.getChildInfo() != null) {
            for (DiscloseNewChooseTwoObject.ChildInfo childInfo : object.getChildInfo()) {
                if (childInfo.getPersonnelInfo() != null && !isAllPersonChecked(childInfo.getPersonnelInfo())) {
                    return false;
                }
            }
        }

        if (object.getPersonnelInfo() != null) {
            return isAllPersonChecked(object.getPersonnelInfo());
        }

        return true;
    }


}
