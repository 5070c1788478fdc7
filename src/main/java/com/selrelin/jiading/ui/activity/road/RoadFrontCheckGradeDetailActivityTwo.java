/*
 * Shows one material's details for a project: its headline quantities, the construction sites that
 * use it, and its target and production mix ratios. After the views and adapters are set up, three
 * requests go out, each keyed by the project code and the material code. Their responses all
 * arrive in onDataSuccess, which tells them apart by action. Each response fills a shared list in
 * place and notifies its adapter, so the lists must exist before the adapters are built. Three
 * header texts collapse or expand their lists, and each open flag records that list's current
 * state.
 */
package com.selrelin.jiading.ui.activity.road;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.GetMaterialDetailBean;
import com.selrelin.jiading.model.road.MixBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadFrontCheckGradeDetailActivityTwo extends BaseActivity implements View.OnClickListener,
        CommonTopBar.TopBarButtonListener {
    /**
     * The material code comes from the launching intent and replaces the field's empty default; it
     * is null if the extra was not supplied. The three lists are created here because the adapters
     * built later are given these same list objects.
     */
    @Override
    public void initData(Bundle bundle) {
        materialCode=getIntent().getStringExtra("materialCode");
        constructionSites=new ArrayList<>();
        targetMixList=new ArrayList<>();
        productionMixList=new ArrayList<>();
    }

    @Override
    public void initView() {
        commonTopBar = findViewById(R.id.common_top_bar);
        itemView1 = findViewById(R.id.item_1);
        itemView2 = findViewById(R.id.item_2);
        itemView3=findViewById(R.id.item_3);
        textView1=findViewById(R.id.item_4);
        recyclerView1 = findViewById(R.id.rv_list_1);
        textView2=findViewById(R.id.item_5);
        recyclerView2=findViewById(R.id.rv_list_2);
        textView3=findViewById(R.id.item_6);
        recyclerView3=findViewById(R.id.rv_list_3);
        itemView7=findViewById(R.id.item_7);
        itemView8=findViewById(R.id.item_8);
                  }

    @Override
    public void initEvent() {
            commonTopBar.setCommonTopBarListener(this);
            textView1.setOnClickListener(this);
            textView2.setOnClickListener(this);
           textView3.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Each construction-site row shows the engineering name, the unit, the design quantity,
        // the material weight, the yk quantity and the yk ratio. The arrow image on a row expands
        // or collapses that row's detail area.
        mAdapter1 = new DecoratedRecyclerAdapter<GetMaterialDetailBean.ConstructionSiteBean>(this, R.layout.adapter_road_front_check_part_detail_item,constructionSites) {
            @Override
            @SuppressLint("WrongConstant")
            public void bindItem(CommonViewHolder holder, GetMaterialDetailBean.ConstructionSiteBean item) {
                // A length of zero is treated as no length: only the name is shown. Otherwise the
                // length follows the name in parentheses, so a site named A with length 120 reads
                // "A(120)".
                if (item.getConstructionLength() == 0) {
                    holder.setText2(R.id.tv_name, item.getEngineeringName());
                } else {
                    holder.setText2(R.id.tv_name, item.getEngineeringName() + "(" + item.getConstructionLength() + ")");
                }

                holder.setText2(R.id.tv_1, item.getUnit());
                holder.setText2(R.id.tv_2, Double.toString(item.getDesignQuantity()));
                holder.setText2(R.id.tv_3, Double.toString(item.getMaterialWeight()));
                holder.setText2(R.id.tv_4, Double.toString(item.getYkQuantity()));
                holder.setText2(R.id.tv_5, item.getYkRatio());

                holder.setOnClickListener2(R.id.img, view -> toggleDetail(holder, view));
                holder.itemView.setOnClickListener(view -> onItemClick(view));
            }

            // The visibility of lin_title serves as the row's open state; lin_value is always
            // given the same visibility. When the row is open it is hidden and gets the right
            // arrow; otherwise it is shown and gets the down arrow.
            private void toggleDetail(CommonViewHolder holder, View view) {
                if (holder.findView(R.id.lin_title).getVisibility() == View.VISIBLE) {
                    ((ImageView) holder.findView(R.id.img)).setImageDrawable(ToolUtils.getDrawableCompat(RoadFrontCheckGradeDetailActivityTwo.this.getBaseContext(),R.mipmap.arrow_right_full));
                    holder.findView(R.id.lin_title).setVisibility(View.GONE);
                    holder.findView(R.id.lin_value).setVisibility(View.GONE);
                } else {
                    ((ImageView) holder.findView(R.id.img)).setImageDrawable(ToolUtils.getDrawableCompat(RoadFrontCheckGradeDetailActivityTwo.this.getBaseContext(),R.mipmap.arrow_down_full));
                    holder.findView(R.id.lin_title).setVisibility(View.VISIBLE);
                    holder.findView(R.id.lin_value).setVisibility(View.VISIBLE);
                }
            }

            private static void onItemClick(View view) {
                // 列表项点击事件
            }
        };

        // Target mix rows set only the key text. The specification is added in parentheses only
        // when it is non-empty, so "X" with spec "S" reads "X(S)", and with an empty spec it reads
        // "X".
        mAdapter2= new DecoratedRecyclerAdapter<MixBean>(this, R.layout.adapter_front_check_key_value_item, targetMixList) {
            @Override
            public void bindItem(CommonViewHolder holder, MixBean item) {
                if (!TextUtils.isEmpty(item.getSpecification())) {
                    holder.setText2(R.id.tv_key, item.getName() + "(" + item.getSpecification() + ")");
                } else {
                    holder.setText2(R.id.tv_key, item.getName());
                }
            }
        };

        // Production mix rows use the same layout and key rule as the target mix rows, but are
        // backed by productionMixList.
        mAdapter3= new DecoratedRecyclerAdapter<MixBean>(this, R.layout.adapter_front_check_key_value_item, productionMixList) {
            @Override
            public void bindItem(CommonViewHolder holder, MixBean item) {
                if (!TextUtils.isEmpty(item.getSpecification())) {
                    holder.setText2(R.id.tv_key, item.getName() + "(" + item.getSpecification() + ")");
                } else {
                    holder.setText2(R.id.tv_key, item.getName());
                }
            }
        };

        // All three lists share the app background color. The site list passes 2 where the mix
        // lists pass 1.
        mAdapter1.setupRecyclerView(recyclerView1, 2, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        mAdapter2.setupRecyclerView(recyclerView2, 1, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        mAdapter3.setupRecyclerView(recyclerView3, 1, ToolUtils.getColorSafe(R.color.app_ui_background_color));

        recyclerView1.setAdapter(mAdapter1);
        recyclerView2.setAdapter(mAdapter2);
        recyclerView3.setAdapter(mAdapter3);
        // The three requests are sent one after another without waiting. Their responses can
        // arrive in any order, and onDataSuccess handles each by its action.
        onError2();
        onCheckAll();
        onUncheckAll();
    }
     //请求物料详情
private void onError2() {
    // This is the only request that shows the loading indicator. The first response, failure or
    // finish to come back dismisses it, so it can close while the other two requests are still
    // pending.
    showDefaultLoading();
    // Unlike the other two request methods, this one assigns the map to params, which is not a
    // local variable here.
    params = new HashMap<>(10);
    params.put("proCode", "" + AppConfig.proCode);
    params.put("materialCode", materialCode);
    sendRequest(URLManager.GetMaterialDetail, params);

}
  //目标配合比
  private void onCheckAll() {
      Map<String, String> params = new HashMap<>(10);
      params.put("proCode", "" + AppConfig.proCode);
      params.put("materialCode", materialCode);

      sendRequest(URLManager.GetTargetMix, params);
  }
   //生产配合比
    private void onUncheckAll() {
                Map<String, String> params = new HashMap<>(10);
        params.put("proCode", "" + AppConfig.proCode);
        params.put("materialCode", materialCode);
        sendRequest(URLManager.GetProductionMixRatio, params);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View rightButton) {

    }

    @Override
    public void onTopLeftButtonClick(View leftButton) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_front_check_grade_detail_two;
    }
     /**
      * All three flags start true, matching lists that are visible at first. onClick flips a flag
      * on each tap of its header, and the flag decides which way the next tap goes.
      */
     private boolean openOne=true;
    private boolean openTwo=true;
    private boolean openThree=true;
    private CommonTopBar commonTopBar;
    private ItemView itemView1;
    private ItemView itemView2;
        private ItemView itemView3;
    private ItemView itemView7;
    private ItemView itemView8;
    private AppCompatTextView textView1;
    private RecyclerView recyclerView1;
    private AppCompatTextView textView2;
        private RecyclerView recyclerView2;
        private AppCompatTextView textView3;
    private RecyclerView recyclerView3;

    private DecoratedRecyclerAdapter<GetMaterialDetailBean.ConstructionSiteBean> mAdapter1;
    private DecoratedRecyclerAdapter<MixBean> mAdapter2;
        private DecoratedRecyclerAdapter<MixBean> mAdapter3;
        private List<GetMaterialDetailBean.ConstructionSiteBean> constructionSites;
        private List<MixBean>targetMixList;
        private List<MixBean>productionMixList;
        /**
         * Holds the last decoded material detail response.
         */
        private GetMaterialDetailBean material;
        @Override
    public void onClick(View view) {
       // Every header works the same way. While its list is open, a tap hides the list and sets
       // the right arrow as the header's end drawable. While it is closed, a tap shows the list
       // and sets the down arrow.
       switch (view.getId()){

           case R.id.item_4:
               if (openOne) {
                   openOne = false;
                   recyclerView1.setVisibility(View.GONE);
                   textView1.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this.getBaseContext(),R.mipmap.arrow_right_full),null);
               } else {
                   openOne=true;
                   recyclerView1.setVisibility(View.VISIBLE);
                   textView1.setCompoundDrawablesWithIntrinsicBounds(null ,null, ToolUtils.getDrawableCompat(this.getBaseContext(), R.mipmap.arrow_down_full), null);
               }
            break;

           case R.id.item_5:
               if (openTwo) {
                   openTwo = false;
                   recyclerView2.setVisibility(View.GONE);
                   textView2.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this.getBaseContext(),R.mipmap.arrow_right_full),null);
               } else {
                   openTwo=true;
                   recyclerView2.setVisibility(View.VISIBLE);
                   textView2.setCompoundDrawablesWithIntrinsicBounds(null ,null, ToolUtils.getDrawableCompat(this.getBaseContext(), R.mipmap.arrow_down_full), null);
               }
            break;

           case R.id.item_6:
               if (openThree) {
                   openThree = false;
                   recyclerView3.setVisibility(View.GONE);
                   textView3.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this.getBaseContext(),R.mipmap.arrow_right_full),null);
               } else {
                   openThree=true;
                   recyclerView3.setVisibility(View.VISIBLE);
                   textView3.setCompoundDrawablesWithIntrinsicBounds(null ,null, ToolUtils.getDrawableCompat(this.getBaseContext(), R.mipmap.arrow_down_full), null);
               }
            break;
       }
    }
     //标识
    private String materialCode = "";
        @Override
        public void onDataSuccess(HttpUtils requester, SimpleResult serviceResult) {
        // Loading is dismissed on every success, whichever of the three requests produced it.
        super.onDataSuccess(requester, serviceResult);
            dismissLoading();

            // Responses are matched by comparing the requester's action with each URLManager
            // entry's action.
            if (requester.getAction() == URLManager.GetMaterialDetail.action) {
                //物料清单详情信息
                material = (GetMaterialDetailBean) JsonFormat.decodeData(serviceResult.getData(), GetMaterialDetailBean.class);
                if (material == null) {
                    ToastHelper.showToast(requester.getFormatErrorMessage());
                    return;
                }
                if (material != null) {

                    if (constructionSites != null) {
                        constructionSites.clear();
                        // The site rows are replaced in place with clear and addAll, then the
                        // adapter is told to redraw.
                        constructionSites.addAll(material.getConstructionSite());
                        mAdapter1.notifyDataSetChanged();
                    }
                    if (productionMixList != null) {
                        // The production mix rows are left to their own response, which may
                        // arrive before this one.
                        mAdapter3.notifyDataSetChanged();
                    }
                    // The title becomes the material name. The first two items get the unit in
                    // their labels, and the third shows the yk quantity under its existing label.
                    commonTopBar.setTitle( material.getMaterialName());
                    itemView1.setValue(Double.toString(material.getDesignQuantity()));
                    itemView1.setLabel("设计量（" + material.getUnit() + ")");

                    itemView2.setValue(Double.toString(material.getMaterialWeight()));
                    itemView2.setLabel("实际消耗量（" + material.getUnit() + ")");
                    itemView3.setValue(Double.toString(material.getYkQuantity()));

                    // Item 7 shows the unit itself, and item 8 shows the total construction
                    // length.
                    itemView7.setValue(material.getUnit());
                    itemView8.setValue(Double.toString(material.getTotalConstructionLength()));
                }
            } else if (requester.getAction() == URLManager.GetTargetMix.action) {
                //目标配合比
                List<MixBean> list = JsonFormat.decodeArrayData(serviceResult.getData(), MixBean.class);
                if (list == null) {
                    ToastHelper.showToast(requester.getFormatErrorMessage());
                    return;
                }
                if (targetMixList != null && list != null && !list.isEmpty()) {
                    targetMixList.clear();
                    targetMixList.addAll(list);
                    mAdapter2.notifyDataSetChanged();
                }
            }
            else if (requester.getAction() == URLManager.GetProductionMixRatio.action) {
                //生产配合比
                List<MixBean> list = JsonFormat.decodeArrayData(serviceResult.getData(), MixBean.class);
                if (list == null) {
                    ToastHelper.showToast(requester.getFormatErrorMessage());
                    return;
                }
                if (productionMixList != null && list != null && !list.isEmpty()) {
                    productionMixList.clear();
                    productionMixList.addAll(list);
                    mAdapter3.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onDataFailure(HttpUtils requester, SimpleResult serviceResult) {
        // After the base handling, loading is dismissed and the server's message is toasted,
        // whatever the request was.
        super.onDataFailure(requester, serviceResult);
            dismissLoading();
            ToastHelper.showToast(serviceResult.getMessage());
        }

        @Override
        public void onRequestFinished(HttpUtils requester) {
        // Loading is dismissed again once a request finishes, after either a success or a failure.
        dismissLoading();
        }
    }
