/*
 * Lets the user review safety disclosure templates handed over by the template picker, then edit
 * them or ask to delete them, and pass the resulting texts back to the education detail screen.
 * initData decodes the JSON "contentList" extra and builds the adapter from the models whose ids
 * are in "tempIdList", or from all models when none match. onResume and onNewIntent rebuild the
 * parallel contentTexts/templateIds lists, and the back handlers send those lists on. The static
 * currentInstance and ChooseSafeModelActivity.currentInstance let each screen reach the other
 * while both are alive.
 */
package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.personmanage.safetyofficer.SafeContentModelList;
import com.selrelin.jiading.ui.adapter.choose2.SafeDiscloseContentAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.Tipster;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseSafeContentModelActivity extends BaseActivity implements Tipster.ButtonListener {

    /**
     * View references filled by initView; initDefaultValues and initEvent use them, so initView
     * has to run before both.
     */
    public TitleBarView titleBar;
    public RecyclerView recyclerView;
    public AppCompatTextView tipText;
    public SafeDiscloseContentAdapter adapter;
    /**
     * Every model decoded from the intent, and the source for the texts and ids sent back when
     * leaving.
     */
    public List<SafeContentModelList.ContentModel> contentModels;
    /**
     * Becomes 1 once the user confirms the delete dialog and stays 1; it is sent to
     * SafeEditContentActivity as "tagDelete".
     */
    public int deleteFlag;
    private Tipster tipster;
    /**
     * The model the most recent delete tap pointed at, taken from the same list the adapter shows.
     */
    public SafeContentModelList.ContentModel pendingDeleteModel;
    /**
     * Static handle so other screens can reach the live instance; onDestroy clears it only while
     * it still points here.
     */
    public static ChooseSafeContentModelActivity currentInstance;
    public String newContent, newTemplateIds;
    public StringBuilder contentBuilder, idBuilder;
    /**
     * Parallel lists where index i holds model i's content and id; they are sent in List.toString
     * form, for example "[a, b]" and "[5, 7]".
     */
    public List<String> contentTexts, templateIds;
    public ArrayList<String> tempIdList;
    /**
     * Models preselected by tempIdList; when non-empty, the adapter shows these instead of
     * contentModels and positions index into them.
     */
    public List<SafeContentModelList.ContentModel> checkedModels;
    /**
     * Non-null means the screen was opened just to view content: back simply finishes and item
     * taps open LookSafeEduContentActivity.
     */
    public String sourceType;


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt from scratch on every resume, so the lists always match contentModels in order
        // and size and never pile up duplicates across resumes.
        contentTexts = new ArrayList<>();
        templateIds = new ArrayList<>();
        for (int i = 0; i < contentModels.size(); i++) {
            contentTexts.add(i, contentModels.get(i).getTemplateContent());
            templateIds.add(i, contentModels.get(i).getId());
        }


    }

    @Override
    protected void initDefaultValues() {
        contentBuilder = new StringBuilder();
        idBuilder = new StringBuilder();
        tipster.setTitleText(ToolUtils.getStringRes(getBaseContext(),
                R.string.activity_warm_prompt));
        tipster.setMessage(ToolUtils.getStringRes(getBaseContext(),
                R.string.please_confirm_to_delete_data_cannot_be_recovered_after_deletion));
        tipster.setLeftText(ToolUtils.getStringRes(getBaseContext(),
                R.string.cancel));
        tipster.setRightText(ToolUtils.getStringRes(getBaseContext(),
                R.string.cofirm));
        // The dialog can only close through its buttons, so deleteFlag changes only on an explicit
        // confirm.
        tipster.setCancelable(false);

        // Empty or missing data shows the tip text in place of the grid.
        if (contentModels == null || contentModels.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
        }
        // Two cards per row, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The 8dp divider in the background colour works as spacing between cards.
        DividerItemDecoration decoration = new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(8),
                ToolUtils.getColorSafe(R.color.bgColor));
        recyclerView.addItemDecoration(decoration);

        recyclerView.setAdapter(adapter);
        titleBar.setIconShow(false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Published first so the other screen can reach this instance as soon as it is created.
        currentInstance = this;
        tipster = new Tipster(this);
        String contentListString = getIntent().getStringExtra("contentList");
        checkedModels = new ArrayList<>();
        if (contentModels == null) {
            contentModels = new ArrayList<>();
        }
        // The decoded list replaces whatever contentModels held; the order of this list fixes the
        // index order of contentTexts and templateIds later.
        contentModels = JsonFormat.decodeArrayData(contentListString, SafeContentModelList.ContentModel.class);
        tempIdList = getIntent().getStringArrayListExtra("tempIdList");
        // Nested match: with ids 5, 7, 9 and tempIdList ["7","9"], checkedModels becomes [7, 9]
        // and both are flagged checked. A duplicate id in tempIdList would add the same model
        // twice.
        for (int i = 0; i < contentModels.size(); i++) {
            SafeContentModelList.ContentModel model = contentModels.get(i);
            if (tempIdList != null && tempIdList.size() > 0) {
                for (int j = 0; j < tempIdList.size(); j++) {
                    if (model.getId().equals(tempIdList.get(j))) {
                        checkedModels.add(model);
                        model.setChecked(true);
                    }
                }
            }
        }

        // Picks the list the adapter binds to; onEditClick and onDeleteClick repeat the same
        // choice so positions resolve to the right model.
        if (checkedModels != null && checkedModels.size() > 0) {
            adapter = new SafeDiscloseContentAdapter(this,
                    checkedModels, sourceType);
        } else {
            adapter = new SafeDiscloseContentAdapter(this,
                    contentModels, sourceType);
        }
    }

    @Override
    public void onRightClick(Dialog dialog, int id) {
        deleteFlag = 1;
        tipster.dismiss();
    }

    @Override
    public void onLeftClick(Dialog dialog, int id) {
        tipster.dismiss();
    }

    @Override
    public void initEvent() {
        tipster.setListener(this);
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                // Same exit path as handleBackPress: in view mode just close, otherwise return the
                // current texts and ids.
                if (sourceType != null) {
                    finish();
                } else {
                    params = new HashMap<>(10);
                    params.put("content", contentTexts.toString());
                    params.put("templateIds", templateIds.toString());
                    // Opened with clear-top, then the picker and this screen are finished, so the
                    // user lands back on the detail screen.
                    ToolUtils.openActivityClearTop(ChooseSafeContentModelActivity.this,
                            WaitSafeEduDetailActivity.class, params);
                    if (ChooseSafeModelActivity.currentInstance != null) {
                        ChooseSafeModelActivity.currentInstance.finish();
                    }
                    finish();
                }
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }

        });

        adapter.setOnItemClickListener(new SafeDiscloseContentAdapter.OnContentActionListener() {
            @Override
            public void onItemClick(int position) {

                // Reads from contentModels no matter which list the adapter shows.
                SafeContentModelList.ContentModel model = contentModels.get(position);
                params = new HashMap<>(10);
                params.put("tempContent", model.getTemplateContent());
                params.put("tempName", model.getTemplateName());
                params.put("tempId", model.getId());

                if (sourceType != null) {
                    ToolUtils.openActivityClearTop(ChooseSafeContentModelActivity.this,
                            LookSafeEduContentActivity.class, params);
                }

            }

            @Override
            public void onEditClick(int position) {
                // Same list choice as in initData: with checkedModels [7, 9], position 1 gives the
                // model with id 9.
                SafeContentModelList.ContentModel model = (checkedModels.size() > 0 ? checkedModels : contentModels).get(position);
                Intent intent = new Intent(ChooseSafeContentModelActivity.this, SafeEditContentActivity.class);
                intent.putExtra("tagDelete", deleteFlag);
                intent.putExtra("contentModel", model);
                startActivity(intent);


            }

            @Override
            public void onDeleteClick(int position) {
                // Message and button text are set again each time before show, in case other code
                // has changed the shared dialog.
                tipster.setMessage(ToolUtils.getStringRes(getBaseContext(),
                        R.string.please_confirm_to_delete_data_cannot_be_recovered_after_deletion));
                tipster.setRightText(ToolUtils.getStringRes(getBaseContext(),
                        R.string.cofirm));
                tipster.show();
                // Stored after show(); the dialog's confirm callback runs later, so the model is
                // already set by then.
                pendingDeleteModel = (checkedModels.size() > 0 ? checkedModels : contentModels).get(position);
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_contentmodel;
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points at this instance, so a newer instance is not
        // cleared by an older one's destroy.
        if (currentInstance == this) {
            currentInstance = null;
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    public void handleBackPress() {
        if (sourceType != null) {
            finish();
        } else {
            params = new HashMap<>(10);
            params.put("content", contentTexts.toString());
            params.put("templateIds", templateIds.toString());
            ToolUtils.openActivityClearTop(ChooseSafeContentModelActivity.this,
                    WaitSafeEduDetailActivity.class, params);
            if (ChooseSafeModelActivity.currentInstance != null) {
                ChooseSafeModelActivity.currentInstance.finish();
            }
            finish();

        }

    }

    @Override
    public void handleNetworkChange(int networkType, boolean networkAvailable) {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        contentTexts = new ArrayList<>();
        templateIds = new ArrayList<>();
        newContent = intent.getStringExtra("content");
        newTemplateIds = intent.getStringExtra("templateIds");
        for (int i = 0; i < contentModels.size(); i++) {
            // A single id is matched. For example, "templateIds" = "7" with "content" = "X" sets
            // model 7's text to X, and contentTexts then holds X at that model's index.
            if (contentModels.get(i).getId().equals(newTemplateIds)) {
                contentModels.get(i).setTemplateContent(newContent);
                contentModels.get(i).setId(newTemplateIds);
            }
            // Added for every model, matched or not, so both lists stay parallel to contentModels.
            contentTexts.add(i, contentModels.get(i).getTemplateContent());
            templateIds.add(i, contentModels.get(i).getId());
        }


    }

    @Override
    public void onNetworkChanged(int networkType, boolean isNetworkAvailable) {
        super.onNetworkChanged(networkType, isNetworkAvailable);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }


}
