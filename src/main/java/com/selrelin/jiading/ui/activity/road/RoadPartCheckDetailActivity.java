/*
 * Shows the detail of one part check: the launching Intent supplies the title, dates, code,
 * templateCode and engineeringCode, and one request fetches the engineering design detail. The
 * reply fills three lists, for structure parameters, material design quantities and material
 * ratios, each shown in its own RecyclerView. The adapters are built over the same list objects
 * that initData creates, so a reply only appends to those lists and notifies the adapters. Four
 * collapsible sections each keep a boolean flag that drives their visibility and arrow icon.
 * Tapping a material ratio row opens one of three material detail screens, chosen by the row's
 * mixture kind.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.PartCheckDetailBean;
import com.selrelin.jiading.ui.activity.tunnel.TunnelConcreteMaterialActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoadPartCheckDetailActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {

    /**
     * These three lists are the adapters' backing data, so they must be filled in place; assigning
     * new lists would leave the adapters showing the old ones.
     */
    private List<PartCheckDetailBean.StructureList> structureData;
    private List<PartCheckDetailBean.MaterialDesignList> materialDesignData;
    private List<PartCheckDetailBean.MaterialRadioList> materialRadioData;
    /**
     * The last decoded reply, kept as a field because a tapped material row reads its engineering
     * code from here.
     */
    private PartCheckDetailBean partCheckDetail;

    /**
     * Each flag holds whether its section is expanded, and each click handler flips it and sets
     * visibility from the new value. Sections 1 and 4 start expanded and 2 and 3 start collapsed,
     * so the first tap hides 1 or 4 and shows 2 or 3.
     */
    private boolean isOpen1 = true;
    private boolean isOpen2 = false;
    private boolean isOpen3 = false;
    private boolean isOpen4 = true;

    private String code;
    /**
     * The default "" is replaced in initData by the extra, which is null when the Intent lacks it;
     * the request setup checks it with TextUtils.isEmpty, which covers both cases.
     */
    private String templateCode = "";
    private CommonTopBar topBar;
    private ItemView itemView1;
    private ItemView itemView2;
    private ItemView itemView3;
    private AppCompatTextView itemView4;
    private LinearLayout linearLayout1;
    private ImageView imageView1;
    private AppCompatTextView tvNumber1;
    private AppCompatTextView tvName1;
    private LinearLayout linearLayout2;
    private RecyclerView rvList1;
    private LinearLayout linearLayout3;
    private ImageView imageView2;
    private AppCompatTextView tvNumber2;
    private AppCompatTextView tvName2;
    private LinearLayout linearLayout4;
    private LinearLayout linearLayout5;
    private RecyclerView rvList2;
    private AppCompatTextView itemView5;
    private RecyclerView rvList3;
    private AppCompatButton btnConfirm;
    private DecoratedRecyclerAdapter<PartCheckDetailBean.StructureList> structureAdapter;
    private DecoratedRecyclerAdapter<PartCheckDetailBean.MaterialDesignList> materialDesignAdapter;
    private DecoratedRecyclerAdapter<PartCheckDetailBean.MaterialRadioList> materialRadioAdapter;
    private LineView line;
    private LineView line2;
    private LineView line3;


    @Override
    public int getLayoutId() {
        return R.layout.activity_road_part_check_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        structureData = new ArrayList<>();
        materialDesignData = new ArrayList<>();
        materialRadioData = new ArrayList<>();
        // code decides which accountingCategory, if any, goes into the detail request.
        code = getIntent().getStringExtra("code");
        templateCode = getIntent().getStringExtra("templateCode");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        itemView1 = findViewById(R.id.item_1);
        itemView2 = findViewById(R.id.item_2);
        itemView3 = findViewById(R.id.item_3);
        itemView4 = findViewById(R.id.item_4);
        linearLayout1 = findViewById(R.id.lin1);
        imageView1 = findViewById(R.id.img1);
        tvNumber1 = findViewById(R.id.tv_number1);
        tvName1 = findViewById(R.id.tv_name1);
        linearLayout2 = findViewById(R.id.lin2);
        rvList1 = findViewById(R.id.rv_list_1);
        linearLayout3 = findViewById(R.id.lin3);
        imageView2 = findViewById(R.id.img2);
        tvNumber2 = findViewById(R.id.tv_number2);
        tvName2 = findViewById(R.id.tv_name2);
        linearLayout4 = findViewById(R.id.lin4);
        linearLayout5 = findViewById(R.id.lin5);
        rvList2 = findViewById(R.id.rv_list_2);
        itemView5 = findViewById(R.id.item_5);
        rvList3 = findViewById(R.id.rv_list_3);
        btnConfirm = findViewById(R.id.btn_confirm);
        line = findViewById(R.id.line);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
    }

    @Override
    public void initEvent() {
        itemView4.setOnClickListener(v -> itemView4Click());
        linearLayout1.setOnClickListener(v -> linearLayout1Click());
        linearLayout3.setOnClickListener(v -> linearLayout3Click());
        itemView5.setOnClickListener(v -> itemView5Click());
        topBar.setCommonTopBarListener(this);
    }

    // item4点击事件
    private void itemView4Click() {
        // Collapsing this section hides only the two sub-section headers lin1 and lin3, and leaves
        // isOpen2 and isOpen3 as they are.
        if (isOpen1) {
            isOpen1 = false;
            linearLayout1.setVisibility(View.GONE);
            linearLayout3.setVisibility(View.GONE);
            // The arrow is set as the end drawable of the text view: a right arrow marks collapsed
            // and a down arrow marks expanded, which is the same pairing the other three sections
            // use.
            itemView4.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
        } else {
            isOpen1 = true;
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout3.setVisibility(View.VISIBLE);
            itemView4.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
        }
    }

    /**
     * Toggles the structure parameter table (lin2 and rvList1), with imageView1 as its arrow.
     */
    private void linearLayout1Click() {
        if (isOpen2) {
            isOpen2 = false;
            linearLayout2.setVisibility(View.GONE);
            rvList1.setVisibility(View.GONE);
            imageView1.setImageResource(R.mipmap.arrow_right_full);
        } else {
            isOpen2 = true;
            linearLayout2.setVisibility(View.VISIBLE);
            rvList1.setVisibility(View.VISIBLE);
            imageView1.setImageResource(R.mipmap.arrow_down_full);
        }
    }

    // 点击事件
    private void linearLayout3Click() {
        // Toggles the material design table (lin4 and rvList2), with imageView2 as its arrow.
        if (isOpen3) {
            isOpen3 = false;
            linearLayout4.setVisibility(View.GONE);
            rvList2.setVisibility(View.GONE);
            imageView2.setImageResource(R.mipmap.arrow_right_full);
        } else {
            isOpen3 = true;
            linearLayout4.setVisibility(View.VISIBLE);
            rvList2.setVisibility(View.VISIBLE);
            imageView2.setImageResource(R.mipmap.arrow_down_full);
        }
    }

    /**
     * Toggles the material ratio table (lin5 and rvList3), using the drawable of itemView5 as its
     * arrow.
     */
    private void itemView5Click() {
        if (isOpen4) {
            isOpen4 = false;
            linearLayout5.setVisibility(View.GONE);
            rvList3.setVisibility(View.GONE);
            itemView5.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
        } else {
            isOpen4 = true;
            linearLayout5.setVisibility(View.VISIBLE);
            rvList3.setVisibility(View.VISIBLE);
            itemView5.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
        }
    }

    @Override
    protected void initDefaultValues() {
        // The title and both dates are shown straight from Intent extras, before any reply
        // arrives; only the begin stump in itemView1 comes from the server.
        topBar.setTitle(getIntent().getStringExtra("title"));
        itemView2.setValue(getIntent().getStringExtra("accountingDate"));
        itemView3.setValue(getIntent().getStringExtra("addTime"));
        structureAdapter = new DecoratedRecyclerAdapter<PartCheckDetailBean.StructureList>(this, R.layout.adapter_road_part_check_detail_item, structureData) {

            @Override
            public void bindItem(CommonViewHolder vh, PartCheckDetailBean.StructureList bean) {
                // The row number is the item's list position plus one, found with indexOf, so the
                // third item shows "3". indexOf returns the first element equal to bean.
                vh.setText2(R.id.tv_1, Integer.toString(structureData.indexOf(bean) + 1));
                vh.setText2(R.id.tv_2, bean.getStructureParameterName());
                vh.setText2(R.id.tv_3, bean.getStructureParameterUnit());
                vh.setText2(R.id.tv_4, bean.getStructureParameterValue());
            }
        };
        materialDesignAdapter = new DecoratedRecyclerAdapter<PartCheckDetailBean.MaterialDesignList>(this, R.layout.adapter_road_part_check_detail_item, materialDesignData) {

            @Override
            public void bindItem(CommonViewHolder vh, PartCheckDetailBean.MaterialDesignList bean) {
                vh.setText2(R.id.tv_1, Integer.toString(materialDesignData.indexOf(bean) + 1));
                vh.setText2(R.id.tv_2, bean.getMaterialName());
                vh.setText2(R.id.tv_3, bean.getUnit());
                // Double.toString prints 12.5 as "12.5" and 3 as "3.0", and switches to exponent
                // form such as "1.0E7" for large values.
                vh.setText2(R.id.tv_4, Double.toString(bean.getDesignQuantity()));
            }
        };
        materialRadioAdapter = new DecoratedRecyclerAdapter<PartCheckDetailBean.MaterialRadioList>(this, R.layout.adapter_road_part_check_detail_item2, materialRadioData) {
            @Override
            public void bindItem(CommonViewHolder vh, PartCheckDetailBean.MaterialRadioList bean) {
                vh.setText2(R.id.tv_1, bean.getMaterial_name());
                // Width 0 with weight 2 makes tv_1 take a double share of the row's spare width;
                // this is reapplied on every bind.
                LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
                vh.findView(R.id.tv_1).setLayoutParams(param1);
                vh.setText2(R.id.tv_2, bean.getUnit());
                // Shows the quantity followed by its unit in brackets, so a quantity of 5 with
                // unit "t" reads "5(t)".
                vh.setText2(R.id.tv_3, bean.getDesign_quantity()+"("+bean.getUnit()+")");
                vh.setText2(R.id.tv_4, Double.toString(bean.getMaterialWeight()));
                vh.setText2(R.id.tv_5, Double.toString(bean.getYkQuantity()));
                TextView tv6 = (TextView) vh.findView(R.id.tv_6);
                // The first time a recycled tv_6 is bound, its original colors are saved in a tag
                // keyed by its own id, so later binds can restore them.
                if (tv6.getTag(R.id.tv_6) == null) {
                    tv6.setTag(R.id.tv_6, tv6.getTextColors());
                }
                // A ratio below the reference ratio is shown in red, for example 0.8 against 1.0;
                // an equal ratio is not. Otherwise the saved colors are restored, so a reused view
                // does not keep red from an earlier row.
                if (bean.getSjRadio() < bean.getCkRatio()){
                    vh.setTextColor2(R.id.tv_6, RoadPartCheckDetailActivity.this.getResources().getColor(R.color.redcolor));
                } else {
                    tv6.setTextColor((ColorStateList) tv6.getTag(R.id.tv_6));
                }
                vh.setText2(R.id.tv_6, Float.toString(bean.getSjRadio()));
                vh.itemView.setOnClickListener(v ->openMaterialDetail(bean,v));
            }

            // Builds the extras from the row and the stored reply. isSwMixMaterial is checked
            // first and wins if both kinds are set, then isLqMixMaterial; any other material opens
            // TunnelConcreteMaterialActivity.
            private void openMaterialDetail(PartCheckDetailBean.MaterialRadioList  bean, View v) {
                params = new HashMap<>(10);
                params.put("engineeringCode", partCheckDetail.getEngineeringCode());
                params.put("materialCode", bean.getMaterial_code());
                params.put("code",code);
                params.put("templateCode",templateCode);
                params.put("materialName",bean.getMaterial_name());
                if(bean.isSwMixMaterial()){
                    ToolUtils.openActivityClearTop(RoadPartCheckDetailActivity.this, RoadMixtureDetailActivity.class,params);
                }
                else if(bean.isLqMixMaterial()){
                    ToolUtils.openActivityClearTop(RoadPartCheckDetailActivity.this, RoadAsphaltMixtureDetailActivity.class,params);
                }else{
                    ToolUtils.openActivityClearTop(RoadPartCheckDetailActivity.this, TunnelConcreteMaterialActivity.class,params);
                }
            }
        };
        structureAdapter.setupRecyclerView(rvList1, 1, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        materialDesignAdapter.setupRecyclerView(rvList2, 1, ToolUtils.getColorSafe(R.color.app_ui_background_color));
        materialRadioAdapter.setupRecyclerView(rvList3, 0, ToolUtils.getColorSafe(R.color.app_ui_background_color));

        String engineeringCode = getIntent().getStringExtra("engineeringCode");

        // accountingCategory is chosen from code first: "2808" gives 1, "3075" or "3113" gives 4,
        // and "3444" gives 5. Only when no code matches is templateCode used: "RQHS0101" gives 4
        // and "TTRQHS0101" gives 5. For example, code "3444" with templateCode "RQHS0101" sends 5.
        // If nothing matches, the key is left out. A null code is safe because equals is called on
        // the literal.
        params = new HashMap<>(2);
        params.put("engineeringCode", engineeringCode);
        if("2808".equals(code)){
            params.put("accountingCategory", 1);
        }else if("2808".equals(code)){
            params.put("accountingCategory", 2);
        }else if("2808".equals(code)){
            params.put("accountingCategory", 3);
        }else if("3075".equals(code)||"3113".equals(code)){
            params.put("accountingCategory", 4);} else if("3444".equals(code)){
                params.put("accountingCategory", 5);
            }else if(!TextUtils.isEmpty(templateCode)){
                if("RQHS0101".equals(templateCode))
                    params.put("accountingCategory", 4);
            else if("TTRQHS0101".equals(templateCode)){
            params.put("accountingCategory", 5);
        }
        }
        // The reply is handled in onDataSuccess or onDataFailure.
        sendRequest(URLManager.Query_Engineering_DesignDetailByCode, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConfirmShowing) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        // If the data cannot be decoded into the bean, a format error is shown and the method
        // returns before any list is filled.
        partCheckDetail = JsonFormat.decodeData(result.getData(), PartCheckDetailBean.class);
        if (partCheckDetail == null) {
            ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            return;
        }
        // onSuccess appends without clearing, so a second successful reply would add its rows
        // after the first.
        onSuccess(partCheckDetail);
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }
    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * The null check is on the argument, but the values are read from partCheckDetail, which holds
     * the same object when called from onDataSuccess. Each of the three lists in the reply must be
     * non-null, because ArrayList.addAll throws on a null collection.
     */
    private void onSuccess(PartCheckDetailBean loginBean) {
        if (loginBean != null) {
            itemView1.setValue(partCheckDetail.getBeginStump());
            structureData.addAll(partCheckDetail.getStructureList());
            materialDesignData.addAll(partCheckDetail.getMaterialDesignList());
            materialRadioData.addAll(partCheckDetail.getMaterialRadioList());
            structureAdapter.notifyDataSetChanged();
            materialDesignAdapter.notifyDataSetChanged();
            materialRadioAdapter.notifyDataSetChanged();
        }
    }
}
