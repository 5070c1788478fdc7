/*
 * Shows one material record under a title bar that switches between a detail view and a flow-chart
 * view. The integer "type" extra read in initData picks both the title label in initDefaultValues
 * and which detail fragment showFragment(0) builds. The "taskOdd" extra goes to the detail
 * fragment and the "processOdd" extra goes to the flow fragment. Each tap on the bar's text
 * toggles the view through onTextClick. Both fragments are built lazily, then reused for the life
 * of the activity, and they share the layout_content container.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.detail.FlowChartFragment;
import com.selrelin.jiading.ui.fragment.earthwork.roadbed.DefinedRoadbedDetailFragment;
import com.selrelin.jiading.ui.fragment.material.AddMaterialStorageDetailFragment;
import com.selrelin.jiading.ui.fragment.material.AddMaterialStorageFragment;
import com.selrelin.jiading.ui.fragment.material.CheckConcretePurchaseFragment;
import com.selrelin.jiading.ui.fragment.material.ConcretePurchaseFragment;
import com.selrelin.jiading.ui.fragment.material.MaterialAllotDetailFragment;
import com.selrelin.jiading.ui.fragment.material.MaterialAllotFragment;
import com.selrelin.jiading.ui.fragment.material.MaterialTakeStockDetailFragment;
import com.selrelin.jiading.ui.fragment.material.MaterialTakeStockFragment;
import com.selrelin.jiading.ui.fragment.material.PlanedPurchaseFragment;
import com.selrelin.jiading.ui.fragment.material.PlannedPurchaseDetailFragment;
import com.selrelin.jiading.ui.fragment.material.UnplanedPurchaseDetailFragment;
import com.selrelin.jiading.ui.fragment.material.UnplanedPurchaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

/**
 * 物资管理-查看详情
 */
public class MaterialsDetailActivity extends BaseActivity implements TitleSwitchBarView.OnItemClickListener, TitleSwitchBarView.OnReturnClickListener {
    /**
     * Detail fragment built on the first showFragment(0) call from materialType; it stays non-null
     * afterwards, so a later change to materialType would not rebuild it.
     */
    private BaseFragment contentFragment;
    /**
     * Flow-chart fragment built on the first showFragment(1) call from the "processOdd" extra and
     * reused on every later switch.
     */
    private FlowChartFragment processFragment;
    private TitleSwitchBarView titleSwitchBar;
    /**
     * Stays 0 when the intent carries no "type" extra, which selects the purchasing-application
     * label and PlanedPurchaseFragment.
     */
    private int materialType = 0;

    @Override
    protected void initDefaultValues() {
        // Maps materialType to the title label: 0–2 and 6–11 give the purchasing-application text,
        // 3, 12 and 13 incoming inspection, 4 inventory_by, 14 and 15 inventory check, 5 and 16
        // allocation, and 17 the confirmation text. It reads materialType and titleSwitchBar, so
        // it gives the right label only once initData and initView have run; for example type 12
        // sets the incoming-inspection label.
        switch (materialType) {
            case 0:
            case 1:
            case 2:
            case 6:
            case 8:
            case 9:
            case 7:
            case 10:
            case 11:
                titleSwitchBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.purchasing_application));
                break;
            case 3:
            case 12:
            case 13:

                titleSwitchBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.incoming_inspection));
                break;
            case 4:
                titleSwitchBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.inventory_by));
                break;
            case 14:
            case 15:

                titleSwitchBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.inventory_check));
                break;
            case 5:
            case 16:

                titleSwitchBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.allocate_a));
                break;
            case 17:
                titleSwitchBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.bring_up_the_confirmation));
                break;
            // Any other type leaves whatever label the layout gave the bar.
            default:
                break;
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // Read once here; a missing extra, or one stored as a non-int type, falls back to 0.
        materialType = getIntent().getIntExtra("type", 0);
    }

    @Override
    public void initView() {
        titleSwitchBar = findViewById(R.id.title_view);
    }

    @Override
    public void initEvent() {
        titleSwitchBar.setOnReturnClickListener(this);
        titleSwitchBar.setOnItemClickListener(this);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_materials_detail;
    }

    @Override
    public void handleNetworkChange(int net_mode, boolean is_success) {

    }

    @Override
    public void onRequestFinished(HttpUtils util) {
        dismissLoading();
    }

    @Override
    public void onReturnClick() {
        finish();
    }

    @Override
    public void onIconClick() {

    }

    @Override
    public void onItemClick(String itemName, int position) {

    }

    @Override
    public void onTextClick() {
        // Toggles on the bar's current text. When it equals the flow string, the label becomes
        // flow, the value becomes detail, and the flow fragment is shown; otherwise the label
        // becomes detail, the value becomes flow, and the detail fragment is shown. The first
        // toggle replaces the type-based label set in initDefaultValues.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleSwitchBar.getText())) {
            titleSwitchBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
            titleSwitchBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.detail));

            showFragment(1);
        } else {
            titleSwitchBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.detail));
            titleSwitchBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
            showFragment(0);
        }
    }

    /**
     * index=0：详情
     * index=1：流程
     */
    private void showFragment(int index) {
        // The first call for each index creates its fragment. Later calls replace the container
        // content with the cached instance, so nothing is rebuilt.
        if (index == 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Only the first detail request builds the fragment, so the type switch below runs at
            // most once per activity instance.
            if (contentFragment == null) {
                Bundle args = new Bundle();

                // Types 0–5 use plain constructors and 6–17 use newInstance with a boolean; for
                // example type 13 yields AddMaterialStorageDetailFragment.newInstance(true) and
                // type 12 the same class with false.
                switch (materialType) {
                    case 0:
                        contentFragment = new PlanedPurchaseFragment();
                        break;
                    case 1:
                        contentFragment = new UnplanedPurchaseFragment();
                        break;
                    case 2:
                        contentFragment = new ConcretePurchaseFragment();
                        break;
                    case 3:
                        contentFragment = new AddMaterialStorageFragment();
                        break;
                    case 4:
                        contentFragment = new MaterialTakeStockFragment();
                        break;
                    case 5:
                        contentFragment = new MaterialAllotFragment();
                        break;
                    case 6:
                        contentFragment = CheckConcretePurchaseFragment.newInstance(false);
                        break;
                    case 7:
                        contentFragment = PlannedPurchaseDetailFragment.newInstance(true);
                        break;
                    case 8:
                        contentFragment = UnplanedPurchaseDetailFragment.newInstance(false);
                        break;
                    case 9:
                        contentFragment = PlannedPurchaseDetailFragment.newInstance(false);
                        break;
                    case 10:
                        contentFragment = UnplanedPurchaseDetailFragment.newInstance(true);
                        break;
                    case 11:
                        contentFragment = CheckConcretePurchaseFragment.newInstance(true);
                        break;
                    case 12:
                        contentFragment = AddMaterialStorageDetailFragment.newInstance(false);
                        break;
                    case 13:
                        contentFragment = AddMaterialStorageDetailFragment.newInstance(true);
                        break;
                    case 14:
                        contentFragment = MaterialTakeStockDetailFragment.newInstance(false);
                        break;
                    case 15:
                        contentFragment = MaterialTakeStockDetailFragment.newInstance(true);
                        break;
                    case 16:
                        contentFragment = MaterialAllotDetailFragment.newInstance(false);
                        break;
                    case 17:
                        contentFragment = MaterialAllotDetailFragment.newInstance(true);
                        break;
                    // Types outside 0–17, such as a negative value, fall back to
                    // DefinedRoadbedDetailFragment.
                    default:
                        contentFragment = new DefinedRoadbedDetailFragment();
                        break;
                }
                // The record key is passed on as "taskOdd"; it is null if the intent lacks that
                // extra.
                args.putString("taskOdd",getIntent().getStringExtra("taskOdd"));
                // Arguments are set before the add so the fragment holds them when it is attached.
                contentFragment.setArguments(args);
                ft.add(R.id.layout_content, contentFragment);
                ft.commit();
            } else {
                ft.replace(R.id.layout_content, contentFragment);
                ft.commit();
            }
        } else if (index == 1) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (processFragment == null) {
                // The flow fragment takes the "processOdd" extra, a different key from the detail
                // fragment's "taskOdd".
                processFragment = FlowChartFragment.newInstance(getIntent().getStringExtra("processOdd"));
                ft.replace(R.id.layout_content, processFragment);
                ft.commit();
            } else {
                ft.replace(R.id.layout_content, processFragment);
                ft.commit();
            }
        }
    }
}
