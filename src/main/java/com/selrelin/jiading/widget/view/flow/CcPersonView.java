/*
 * Shows a label, a count of chosen people and a vertical list of those people, and opens
 * SelectCCpersonActivity for a result when the count is tapped. The caller sets the code and
 * request code, and the host later passes the picked users back through setListCCP. That method
 * stores the list, rebuilds the RecyclerView adapter and writes the count. The adapter reports
 * size changes through showCount, so the count follows rows removed in the list. The host Activity
 * must be AddRectificateNoticeActivityNew, because the picker casts to it to read department ids.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.ui.activity.safemanage.AddRectificateNoticeActivityNew;
import com.selrelin.jiading.ui.activity.safemanage.SelectCCpersonActivity;
import com.selrelin.jiading.ui.adapter.cc.RemovableUserAdapter;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.io.Serializable;
import java.util.List;

public class CcPersonView extends LinearLayout {

    private TextView nameView;
    private TextView valueView;
    private RecyclerView userRecyclerView;

    private Context context;
    private Activity activity;
    private String labelText;
    private String valueText;
    /**
     * When false, the picker never opens and new adapters are built non-editable; it is read at
     * call time, so setEditAble must come before setListCCP to reach the adapter.
     */
    private boolean editable = true;

    private int code;

    /**
     * Request code for startActivityForResult; the host must match it in onActivityResult to route
     * the result back into setListCCP.
     */
    private int requestCode;

    /**
     * The same list is handed to the adapter and sent as the picker's "list" extra; null until
     * setListCCP is called.
     */
    private List<CCpersonDeptBean.UserInfoListBean> userList;

    public void setEditAble(boolean flag) {
        this.editable = flag;
    }

    public void setREQUESTCODE(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getREQUESTCODE() {
        return requestCode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * The label also becomes the picker's "title" extra, read from nameView when the picker opens.
     */
    public void setLb_text(String text) {
        this.labelText = text;
        nameView.setText(labelText);
    }

    public void setText(String text) {
        this.valueText = text;
        valueView.setText(valueText);
    }

    public CcPersonView(Context context) {
        this(context, null);
    }

    public CcPersonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CcPersonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // activity stays null when the view is built with a non-Activity context; openPersonPicker
        // and loadUsers both use it.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        initViews();
    }

    private void initViews() {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_cc_view_show, this);
        nameView = layout.findViewById(R.id.tv_name);
        valueView = layout.findViewById(R.id.tv_value);
        userRecyclerView = layout.findViewById(R.id.rv_list);
        valueView.setOnClickListener(v -> onSelectClick(v));

    }

    private void onSelectClick(View v) {
        openPersonPicker();
    }

    /**
     * Opens only when editable and the host reports a non-empty duty department id; otherwise the
     * tap does nothing.
     */
    private void openPersonPicker() {
        if (!editable) {
            return;
        }
        Intent intent = new Intent(activity, SelectCCpersonActivity.class);
        String id = ((AddRectificateNoticeActivityNew) activity).getDeptDutyIds();
        if (TextUtils.isEmpty(id)) {
            return;
        }
        intent.putExtra("code", code);
        intent.putExtra("value", id);
        intent.putExtra("title", nameView.getText().toString());

        // The list must be a Serializable implementation such as ArrayList for this cast to
        // succeed; null is sent as a null extra.
        intent.putExtra("list", (Serializable) userList);
        activity.startActivityForResult(intent, requestCode);
    }

    public List<CCpersonDeptBean.UserInfoListBean> getList() {
        return userList;
    }

    /**
     * The list goes to the adapter first, then the count is written: 3 users give "3人", and null
     * or empty gives empty text.
     */
    public void setListCCP(List<CCpersonDeptBean.UserInfoListBean> userList) {
        this.userList = userList;
        loadUsers(userList);
        if (null == userList || userList.isEmpty()) {
            this.valueView.setText("");
        } else {

            this.valueView.setText(String.format("%d人", userList.size()));
        }
    }


    /**
     * Each call creates a fresh adapter and layout manager; the divider is added only when none
     * exists, so repeated reloads do not stack extra 1dp dividers.
     */
    private void loadUsers(List<CCpersonDeptBean.UserInfoListBean> data) {
        RemovableUserAdapter adapter = new RemovableUserAdapter();
        adapter.setEditable(editable);
        adapter.setUsers(data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        userRecyclerView.setLayoutManager(layoutManager);
        userRecyclerView.setItemAnimator(new DefaultItemAnimator());
        if (userRecyclerView.getItemDecorationCount() == 0) {
            userRecyclerView.addItemDecoration(new DividerItemDecoration(activity,
                    0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        }
        userRecyclerView.setAdapter(adapter);
        // The listener is attached after setAdapter; the adapter calls showCount with the new
        // size, for example after a row is removed.
        adapter.setListSizeListener(this::showCount);
    }

    /**
     * Uses the same format as setListCCP, so a size of 0 clears the text instead of showing "0人".
     */
    private void showCount(int size) {
        if (size > 0) {
            this.valueView.setText(String.format("%d人", size));
        } else {
            this.valueView.setText("");
        }

    }

}
