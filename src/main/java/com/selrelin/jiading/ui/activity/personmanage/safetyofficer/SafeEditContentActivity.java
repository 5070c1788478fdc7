/*
 * Edits the text of one safety template. The template arrives as the serialized "contentModel"
 * intent extra, and its name is shown read-only. Its text is prefilled, or left blank when the
 * "tagDelete" extra is 1, and a watcher keeps a length counter in step with the text box. The
 * confirm button posts the template id and the new text. Once the server accepts it, the screen
 * opens ChooseSafeContentModelActivity with the text and id, closes any live
 * ChooseSafeModelActivity and closes itself, so initData must run before initDefaultValues reads
 * contentModel.
 */
package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.safetyofficer.SafeContentModelList;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class SafeEditContentActivity extends BaseActivity implements View.OnClickListener {

    private TitleBarView titleBar;
    private AppCompatButton confirmButton;
    private ItemEditorView workNameEditor;
    private EditText contentEdit;
    private TextView countText;
    /**
     * Template being edited, set from the intent in initData and read for its id, name and text,
     * so it must not be null by the time the views are filled.
     */
    private SafeContentModelList.ContentModel contentModel;


    @Override
    protected void initDefaultValues() {
        workNameEditor.setEnabled(false);
        workNameEditor.setValue(contentModel.getTemplateName());
        // Any value other than 1, including the default 0 when the extra is absent, keeps the
        // stored text in the box.
        int tagDelete = getIntent().getIntExtra("tagDelete", 0);
        if (tagDelete == 1) {
            contentEdit.setText("");
            countText.setText(0 + "/500" + ToolUtils.getStringRes(getBaseContext(), R.string.activity_word));
        } else {
            contentEdit.setText(contentModel.getTemplateContent());

            // The counter shows the stored text's character count: 42 characters gives "42/500"
            // followed by the word string, and getTemplateContent must not return null here.
            countText.setText(contentModel.getTemplateContent().length() + "/500" + ToolUtils.getStringRes(getBaseContext(), R.string.activity_word));
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        confirmButton = findViewById(R.id.btn_confirm);
        contentEdit = findViewById(R.id.et_content);
        workNameEditor = findViewById(R.id.item_work_name);
        countText = findViewById(R.id.tv_count);

    }

    @Override
    public void initEvent() {
        confirmButton.setOnClickListener(this);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The count is recomputed from the whole text on every change, so pasting or
                // deleting keeps it right; the 500 is only shown, and this watcher does not cut
                // the text.
                countText.setText(s.toString().length() + "/500" + ToolUtils.getStringRes(getBaseContext(), R.string.activity_word));
            }
        });
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_confirm) {
            // Only a truly empty box is refused; text made only of spaces passes this check and is
            // sent.
            if (TextUtils.isEmpty(contentEdit.getText().toString())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_declaration_form));
                return;
            } else {
                //提交列表
                submitContent();
            }
        }
    }

    private void submitContent() {
        String content = contentEdit.getText().toString();

        Map<String, Object> params = new HashMap<>(10);
        // The server gets the template id with the edited text, and its reply comes back to
        // onDataSuccess under this same action.
        params.put("templateId", contentModel.getId());
        params.put("templateContent", content);
        sendRequest(URLManager.Get_Disclose_getTsTemplateList1, params);
    }


    @Override
    public void onDataSuccess(HttpUtils httptools, SimpleResult result) {
        super.onDataSuccess(httptools, result);
        int actionId = httptools.getAction();
        if (actionId == URLManager.Get_Disclose_getTsTemplateList1.action) {
            ToastHelper.showToast(result.getMessage());
            // params is not declared in this class; a fresh map is built so the next screen
            // receives the just-saved text as "content" and the id as "templateIds".
            params = new HashMap<>(10);
            params.put("content", contentEdit.getText().toString());
            params.put("templateIds", contentModel.getId());
            ToolUtils.openActivityClearTop(SafeEditContentActivity.this, ChooseSafeContentModelActivity.class, params);
            // The earlier chooser is reached through its static instance and finished when one
            // exists, so it closes together with this screen.
            if (ChooseSafeModelActivity.currentInstance != null) {
                ChooseSafeModelActivity.currentInstance.finish();
            }
            finish();
        } else if (actionId == URLManager.Get_Disclose_saveTsTemplate.action) {

        }
    }

    @Override
    public void onDataFailure(HttpUtils httptools, SimpleResult result) {
        super.onDataFailure(httptools, result);

        // Shows the server's message; the loading view is closed separately in onRequestFinished.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httptools) {
        dismissLoading();
    }

    @Override
    public void initData(Bundle bundle) {
        contentModel = (SafeContentModelList.ContentModel) getIntent().getSerializableExtra("contentModel");

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disclose_edit_content;
    }

    @Override
    public void handleNetworkChange(int networkState, boolean isAvailable) {

    }
}
