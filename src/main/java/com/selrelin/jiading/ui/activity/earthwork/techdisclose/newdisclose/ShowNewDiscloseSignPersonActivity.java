/*
 * Shows the people who have signed for one disclosure record, identified by the "id" and "level"
 * intent extras. When level is "2", the screen shows a collapsible department tree: each top-level
 * department lists its child departments, each with its own people, plus people attached directly
 * to it. Any other level shows a flat list through SignPersonAdapter2. Both modes call the
 * GetAlrSignPerson endpoint with the same parameters and tell the replies apart by request code.
 * onDataSuccess decodes the reply into the list the matching adapter already holds, then refreshes
 * that adapter.
 */
package com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewAlrSignPerson;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseObject;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseTwoObject;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewDetail;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.disclose.SignPersonAdapter2;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemTextCircleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Takes its layout from getLayoutId and its lifecycle hooks (initView, initData,
 * initDefaultValues, initEvent) from BaseActivity. Network replies arrive through onDataSuccess
 * and onDataFailure.
 */
public class ShowNewDiscloseSignPersonActivity extends BaseActivity {

    private CommonTopBar commonTopBar;
    private RecyclerView recyclerView;
    private LinearLayout noDataLayout;
    /**
     * Backing list for the flat-mode adapter. It is created once in initData and filled in place,
     * so the adapter built around it sees each later change.
     */
    private List<DiscloseNewAlrSignPerson> signPersons;
    private SignPersonAdapter2 adapter;
    private String discloseId;
    private DiscloseNewDetail discloseDetail;
    /**
     * Raw "level" intent extra. Only the exact string "2" selects the tree mode, so null or any
     * other value falls through to the flat list.
     */
    private String level;
    /**
     * Backing list for chooseTwoAdapter in tree mode. It is replaced in place, with clear then
     * addAll, so the adapter keeps the same list reference.
     */
    private List<DiscloseNewChooseTwoObject> chooseTwoObjects;
    /**
     * Stays null unless level is "2". Code that touches it must only run on the tree-mode path.
     */
    private DecoratedRecyclerAdapter<DiscloseNewChooseTwoObject> chooseTwoAdapter;

    @Override
    public void initView() {
        commonTopBar = findViewById(R.id.common_top_bar);
        recyclerView = findViewById(R.id.recyclerView);
        noDataLayout = findViewById(R.id.ll_nodata);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both lists are built before any adapter, because the adapters keep these exact
        // references and show whatever is later added to them.
        signPersons = new ArrayList<>();
        chooseTwoObjects = new ArrayList<>();
        discloseId = getIntent().getStringExtra("id");
        level = getIntent().getStringExtra("level");
        discloseDetail = (DiscloseNewDetail) getIntent().getSerializableExtra("discloseGetNewDetail");
        adapter = new SignPersonAdapter2(this, signPersons);
    }

    @Override
    protected void initDefaultValues() {
        if ("2".equals(level)) {
            // Tree-mode outer adapter, with one row per top-level department. Each bind builds
            // fresh inner adapters for that row's nested RecyclerViews.
            chooseTwoAdapter = new DecoratedRecyclerAdapter<DiscloseNewChooseTwoObject>(this,R.layout.adapter_show_sign_person, chooseTwoObjects) {

                @SuppressLint("WrongConstant")
                @Override
                public void bindItem(CommonViewHolder viewHolder, DiscloseNewChooseTwoObject object) {
                    LinearLayout layoutDept = viewHolder.findView(R.id.ll_dept);
                    ItemTextCircleView itemView = viewHolder.findView(R.id.item_dept_name);
                    ImageView icon = viewHolder.findView(R.id.iv_icon);
                    RecyclerView recyclerViewSign = viewHolder.findView(R.id.rv_sign);
                    RecyclerView recyclerViewTwo = viewHolder.findView(R.id.rv);
                    itemView.setLeftText(object.getDeptName());
                    // The expand or collapse state lives only in the visibility of the row's
                    // views, not in the data object. Clicking a collapsed row shows both nested
                    // lists and the down arrow. Clicking an expanded row hides both and shows the
                    // right arrow.
                    layoutDept.setOnClickListener(v -> {
                        if (recyclerViewSign.getVisibility() == View.GONE){
                            icon.setImageResource(R.mipmap.icon_down_gray);
                            recyclerViewSign.setVisibility(View.VISIBLE);
                            recyclerViewTwo.setVisibility(View.VISIBLE);
                        }else {
                            icon.setImageResource(R.mipmap.icon_right);
                            recyclerViewSign.setVisibility(View.GONE);
                            recyclerViewTwo.setVisibility(View.GONE);
                        }

                    });
                    // Child departments go into the rv_sign list. A null or empty childInfo takes
                    // the else branch instead.
                    if (object.getChildInfo() != null && object.getChildInfo().size() > 0){
                        DecoratedRecyclerAdapter<DiscloseNewChooseTwoObject.ChildInfo> childAdapter = new DecoratedRecyclerAdapter<DiscloseNewChooseTwoObject.ChildInfo>(ShowNewDiscloseSignPersonActivity.this,R.layout.adapter_choose_two_detail_item, object.getChildInfo()) {
                            @Override
                            public void bindItem(CommonViewHolder viewHolder, DiscloseNewChooseTwoObject.ChildInfo childInfo) {
                                LinearLayout layoutDeptItem = viewHolder.findView(R.id.ll_dept_item);
                                TextView tvName = viewHolder.findView(R.id.tv_name);
                                ImageView iconChild = viewHolder.findView(R.id.iv_icon);
                                RecyclerView recyclerViewChild = viewHolder.findView(R.id.rv_item);
                                tvName.setText(childInfo.getDeptName());
                                // Works like the outer toggle, one level deeper, but only the
                                // person list inside this child department is shown or hidden.
                                layoutDeptItem.setOnClickListener(view -> {
                                    if (recyclerViewChild.getVisibility() == View.GONE){
                                        iconChild.setImageResource(R.mipmap.icon_down_gray);
                                        recyclerViewChild.setVisibility(View.VISIBLE);
                                    }else {
                                        iconChild.setImageResource(R.mipmap.icon_right);
                                        recyclerViewChild.setVisibility(View.GONE);
                                    }
                                });
                                // People who belong to this child department fill rv_item.
                                if (childInfo.getPersonnelInfo() != null && childInfo.getPersonnelInfo().size() > 0){
                                    DecoratedRecyclerAdapter<DiscloseNewChooseObject.ProjectPerson> personAdapter = new DecoratedRecyclerAdapter<DiscloseNewChooseObject.ProjectPerson>(ShowNewDiscloseSignPersonActivity.this, R.layout.adapter_disclose_new_sign_item, childInfo.getPersonnelInfo()) {
                                        @Override
                                        public void bindItem(CommonViewHolder viewHolder, DiscloseNewChooseObject.ProjectPerson object) {
                                            ConstraintLayout constraintLayout = viewHolder.findView(R.id.constraint_layout);
                                            // A 44dp left inset, against 28dp for people listed
                                            // directly under a top-level department, so this
                                            // deeper level is drawn further indented.
                                            constraintLayout.setPadding(ToolUtils.dpToPx(44),ToolUtils.dpToPx(16),ToolUtils.dpToPx(16),ToolUtils.dpToPx(16));
                                            ImageView imgLeft = viewHolder.findView(R.id.img_left);
                                            ImageView imgRight = viewHolder.findView(R.id.img_right);
                                            AppCompatTextView tvName = viewHolder.findView(R.id.tv_name);
                                            AppCompatTextView tvPost = viewHolder.findView(R.id.tv_post);
                                            AppCompatTextView tvTime = viewHolder.findView(R.id.tv_time);
                                            AppCompatTextView tvLocation = viewHolder.findView(R.id.tv_location);
                                            GlideImageLoader.getInstance(ShowNewDiscloseSignPersonActivity.this)
                                                    .loadDefault(imgLeft,object.getHeadImg(),R.mipmap.ic_default_avatar);
                                            // The right-hand image is shown only when getHeadUrl
                                            // is non-empty, so a row without one collapses that
                                            // slot rather than keeping an empty image.
                                            if (!TextUtils.isEmpty(object.getHeadUrl())){
                                                imgRight.setVisibility(View.VISIBLE);
                                                GlideImageLoader.getInstance(ShowNewDiscloseSignPersonActivity.this)
                                                        .load(imgRight,object.getHeadUrl());
                                            }else {
                                                imgRight.setVisibility(View.GONE);
                                            }
                                            tvName.setText(object.getRealName());
                                            // Empty or null sign-in time and address are replaced
                                            // with "", so the "时间：" and "地点：" labels still appear,
                                            // just with nothing after them.
                                            tvTime.setText("时间："+(TextUtils.isEmpty(object.getSignInTime())?"":object.getSignInTime()));
                                            tvLocation.setText("地点："+(TextUtils.isEmpty(object.getSignInAddress())?"":object.getSignInAddress()));
                                            tvPost.setText("("+object.getRoleName()+")");
                                        }
                                    };
                                    personAdapter.setupRecyclerView(recyclerViewChild,1);
                                }else {
                                    // Clearing the adapter matters because row holders are reused.
                                    // Without it, a child with no people could still show the list
                                    // bound for an earlier child.
                                    recyclerViewChild.setAdapter(null);
                                }
                            }
                        };
                        // Holds the child-department list for this department. The two nested
                        // lists are filled independently, so a department can have child
                        // departments, direct people, both or neither.
                        childAdapter.setupRecyclerView(recyclerViewSign,0);
                    }else {
                        // Same reuse reason as above: a department with no children must not keep
                        // a previous row's child-department adapter.
                        recyclerViewSign.setAdapter(null);
                    }
                    // People attached directly to the top-level department go into the rv list,
                    // below its child departments.
                    if (object.getPersonnelInfo() != null && object.getPersonnelInfo().size()>0){
                        DecoratedRecyclerAdapter<DiscloseNewChooseObject.ProjectPerson> personAdapter = new DecoratedRecyclerAdapter<DiscloseNewChooseObject.ProjectPerson>(ShowNewDiscloseSignPersonActivity.this,R.layout.adapter_disclose_new_sign_item, object.getPersonnelInfo()) {
                            @Override
                            public void bindItem(CommonViewHolder viewHolder, DiscloseNewChooseObject.ProjectPerson object) {
                                ConstraintLayout constraintLayout = viewHolder.findView(R.id.constraint_layout);
                                constraintLayout.setPadding(ToolUtils.dpToPx(28),ToolUtils.dpToPx(16),ToolUtils.dpToPx(16),ToolUtils.dpToPx(16));
                                ImageView imgLeft = viewHolder.findView(R.id.img_left);
                                ImageView imgRight = viewHolder.findView(R.id.img_right);
                                AppCompatTextView tvName = viewHolder.findView(R.id.tv_name);
                                AppCompatTextView tvPost = viewHolder.findView(R.id.tv_post);
                                AppCompatTextView tvTime = viewHolder.findView(R.id.tv_time);
                                AppCompatTextView tvLocation = viewHolder.findView(R.id.tv_location);
                                GlideImageLoader.getInstance(ShowNewDiscloseSignPersonActivity.this)
                                        .loadDefault(imgLeft,object.getHeadImg());
                                if (!TextUtils.isEmpty(object.getHeadUrl())){
                                    imgRight.setVisibility(View.VISIBLE);
                                    GlideImageLoader.getInstance(ShowNewDiscloseSignPersonActivity.this)
                                            .load(imgRight,object.getHeadUrl());
                                }else {
                                    imgRight.setVisibility(View.GONE);
                                }
                                tvName.setText(object.getRealName());
                                tvTime.setText("时间："+(TextUtils.isEmpty(object.getSignInTime())?"":object.getSignInTime()));
                                tvLocation.setText("地点："+(TextUtils.isEmpty(object.getSignInAddress())?"":object.getSignInAddress()));
                                tvPost.setText("("+object.getRoleName()+")");
                            }
                        };
                        // Uses the same layout and binding as the nested people, apart from the
                        // smaller 28dp left inset.
                        personAdapter.setupRecyclerView(recyclerViewTwo,1);
                    }else {
                        // Clears a leftover adapter from a reused holder when this department has
                        // no direct people.
                        recyclerViewTwo.setAdapter(null);
                    }

                }
            };
            // Attaches chooseTwoAdapter to the main list before the request goes out, so the reply
            // only has to refill chooseTwoObjects and notify.
            chooseTwoAdapter.setupRecyclerView(recyclerView,8);
            // level 2 loads the grouped departments under a separate request code
            requestData(10000);
        }else {
            // The flat mode sets up the main list by hand: vertical layout, default animations,
            // and an 8dp divider in the background colour between items. It then attaches the
            // adapter created in initData.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.addItemDecoration(new DividerItemDecoration(this,
                    0, ToolUtils.dpToPx(8),
                    ToolUtils.getColorSafe(R.color.bgColor)));
            recyclerView.setAdapter(adapter);
            // Starts the flat-mode load under the request code GetAlrSignPerson.action.
            onError2();
        }
    }

    /**
     * Sends the flat-mode request by passing the endpoint's own action value as the request code,
     * which is what the first branch of onDataSuccess matches.
     */
    private void onError2(){
        requestData(URLManager.GetAlrSignPerson.action);
    }

    /**
     * Shows the loading indicator and sends id, level and proCode, with proCode turned into a
     * string by appending "". Both modes hit the same GetAlrSignPerson URL, and action2 is the
     * only thing that tells their replies apart. Each path that ends a request (success, decode
     * failure, failure) calls dismissLoading.
     */
    private void requestData(int action2) {
        showDefaultLoading();
        Map<String, String> params = new HashMap<>(10);
        params.put("id", discloseId);
        params.put("level", level);
        params.put("proCode", AppConfig.proCode+"");
        ValueHolder valueHolder = new ValueHolder(params);
        sendRequestWithWhat(action2, URLManager.GetAlrSignPerson, valueHolder);
    }
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // Dispatches on httpUtils.getAction(). The endpoint's action value means the flat list and
        // 10000 means the grouped tree. A reply with any other action is ignored apart from
        // dismissing the loading indicator.
        if (httpUtils.getAction() == URLManager.GetAlrSignPerson.action){
            List<DiscloseNewAlrSignPerson> datas = JsonFormat.decodeArrayData(result.getData(), DiscloseNewAlrSignPerson.class);
            // A null decode result means the data could not be parsed. The user gets a
            // format-error toast and the list is left as it was.
            if (datas == null){
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // An empty array swaps the list for the no-data layout. For example, zero people gives
            // ll_nodata VISIBLE and recyclerView GONE.
            if (datas.size() == 0){
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else {
                // New rows are appended to signPersons without clearing it first.
                signPersons.addAll(datas);
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // Runs for both empty and non-empty results, so the flat adapter is always refreshed
            // after a successful decode.
            adapter.notifyDataSetChanged();
        }else if (httpUtils.getAction() == 10000){
            // The same decode-and-check steps as the flat branch, but the result is decoded into
            // grouped department objects.
            List<DiscloseNewChooseTwoObject> datas = JsonFormat.decodeArrayData(result.getData(), DiscloseNewChooseTwoObject.class);
            if (datas == null){
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // On an empty array the old chooseTwoObjects contents and the adapter are left
            // untouched, and only the no-data layout is shown.
            if (datas.size() == 0){
                noDataLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }else {
                // Clearing before addAll replaces the departments instead of stacking them on top
                // of earlier ones.
                chooseTwoObjects.clear();
                chooseTwoObjects.addAll(datas);
                noDataLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Only this branch notifies chooseTwoAdapter, which is non-null here because
                // request code 10000 is only sent from the level-"2" path that creates it.
                chooseTwoAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        // Both request modes share this handler, which shows the server's message as a toast.
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void initEvent() {
        commonTopBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });

        // The toggle listener exists only on the flat adapter. It stores the expanded state on the
        // DiscloseNewAlrSignPerson item itself and redraws the whole list. This relies on initData
        // having already created adapter.
        adapter.setOnItemClickListener(new SignPersonAdapter2.OnToggleListener() {
            @Override
            public void onToggle(int position, boolean isDown) {
                // position indexes signPersons directly, so it must match the adapter's row order.
                signPersons.get(position).setChecked(isDown);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void handleBackPress() {
        // Back simply closes the screen; nothing is saved or returned to the caller.
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_new_disclose_sign_person;
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {

    }

    @Override
    public void handleNetworkChange(int type, boolean isConnected) {

    }

}
