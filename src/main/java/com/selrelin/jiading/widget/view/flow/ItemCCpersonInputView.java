/*
 * Form row for choosing a list of persons: tapping the value text opens SelectCCpersonActivity for
 * a result, passing the row's code, its label as title and the current selection. The host later
 * hands the chosen list back through setListCCP, which stores it and rebuilds the list under the
 * row. setEditAble hides the tap target and blocks the picker, and setupList passes the current
 * editable flag to each new adapter, so the flag reaches the list only through a later setListCCP.
 */
package com.selrelin.jiading.widget.view.flow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.selrelin.jiading.ui.activity.safemanage.SelectCCpersonActivity;
import com.selrelin.jiading.ui.adapter.cc.ChoosedUserAdapter;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemCCpersonInputView extends LinearLayout {
    private Context context;
    private Activity activity;
    private boolean editable = true;
    private TextView nameView, valueView;
    private String labelText, valueText;
    /**
     * requestCode goes to startActivityForResult, so the host must match it in onActivityResult;
     * code is forwarded as the "code" extra.
     */
    private int code, requestCode;
    private RecyclerView personList;
    private List<CCpersonDeptBean.UserInfoListBean> persons;

    public void setREQUESTCODE(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getREQUESTCODE() {
        return requestCode;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLb_text(String lb_text) {
        labelText = lb_text;
        nameView.setText(lb_text);
    }

    public void setText(String text) {
        valueText = text;
        valueView.setText(valueText);
    }

    public ItemCCpersonInputView(Context context) {
        this(context, null);
    }

    public ItemCCpersonInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * activity stays null unless the context is an Activity, and both the picker launch and the
     * list setup use it.
     */
    public ItemCCpersonInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (this.context instanceof Activity) {
            this.activity = (Activity) this.context;
        }
        initViews();
    }

    private void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        View view = mInflater.inflate(R.layout.item_cc_view_show, this);
        nameView = view.findViewById(R.id.tv_name);
        valueView = view.findViewById(R.id.tv_value);
        personList = view.findViewById(R.id.rv_list);
        valueView.setOnClickListener(this::onValueClick);
    }


    private void onValueClick(View view) {
        openPersonSelect();
    }

    private void openPersonSelect() {
        // Non-editable rows ignore taps, and setEditAble also makes the value view invisible.
        if (!editable) {
            return;
        }
        Intent intent = new Intent(activity, SelectCCpersonActivity.class);
        intent.putExtra("code", code);
        intent.putExtra("title", nameView.getText().toString());
        // The list must be a Serializable implementation such as ArrayList or this cast throws;
        // before any list is set, persons may be null and the extra is null.
        intent.putExtra("list", (Serializable) persons);
        activity.startActivityForResult(intent, requestCode);
    }

    public List<CCpersonDeptBean.UserInfoListBean> getList() {
        // Lazily creates an empty list so callers never get null; that same list is later sent to
        // the picker.
        if (persons == null) {
            persons = new ArrayList<>();
        }
        return persons;
    }

    public void setListCCP(List<CCpersonDeptBean.UserInfoListBean> list) {
        // Stores the caller's list itself, so later changes made through getList affect it.
        persons = list;
        setupList(list);
    }

    private void setupList(List<CCpersonDeptBean.UserInfoListBean> list) {
        // A new adapter is built on each call, taking the editable flag as it is at that moment.
        ChoosedUserAdapter adapter = new ChoosedUserAdapter();
        adapter.setEditable(editable);
        adapter.setUsers(list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        personList.setLayoutManager(layoutManager);
        personList.setItemAnimator(new DefaultItemAnimator());
        // The divider is added only when none exists, so repeated calls do not stack extra
        // dividers.
        if (personList.getItemDecorationCount() == 0) {
            personList.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(1.0F),
                    ToolUtils.getColorSafe(R.color.bgColor)));
        }
        personList.setAdapter(adapter);
    }


    /**
     * INVISIBLE keeps the value view's space in the layout; an adapter already set keeps its old
     * editable state.
     */
    public void setEditAble(boolean bol) {
        editable = bol;
        if (!editable) {
            valueView.setHint("");
        }
        if (!editable) {
            valueView.setVisibility(View.INVISIBLE);
        } else {
            valueView.setVisibility(View.VISIBLE);
        }
    }
}
