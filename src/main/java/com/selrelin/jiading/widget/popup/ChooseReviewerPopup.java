/*
 * Shows a full-screen popup that lets the user pick one reviewer account from groups fetched from
 * the server, with a keyword search. show() inflates the layout, wires the views and adapter, then
 * binds listeners and fires the first request; replies arrive through the inherited HTTP callbacks
 * in onSuccess and onFail. The reviewers list is shared by reference with the adapter, so each new
 * search clears it and the reply appends to it. A tap on an account sets selectedAccount, and the
 * OK button passes that account to the registered listener.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.techdisclose.ChooseReviewerBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.constructlog.ReviewerAdapter;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Extends ActivityHttpCallback so that replies to addHttpRequest come back to this object's
 * onSuccess and onFail overrides.
 */
public class ChooseReviewerPopup extends ActivityHttpCallback {
    private Activity activity = null;
    private PopupWindow popupWindow = null;
    // views
    private TextView okView;
    private TextView titleView;
    private DrawableEditText keywordEditText;
    private RecyclerView recyclerView;
    // data
    private List<ChooseReviewerBean> reviewers;
    // adapter
    private ReviewerAdapter reviewerAdapter;
    private LinearLayout emptyLayout;
    // interface
    private OnReviewerClickListener clickListener;
    /**
     * The one account currently checked, taken from the reviewers list. Null means nothing is
     * picked, and it is reset to null on every new search.
     */
    private ChooseReviewerBean.AccountList selectedAccount;

    public ChooseReviewerPopup(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void show() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        // A null parent is passed because the PopupWindow supplies the container once the view
        // becomes its content view.
        View view = inflater.inflate(R.layout.activity_choose_reviewer, null);
        // The final true makes the popup focusable
        // so the keyword field can take typing.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        popupWindow.setOutsideTouchable(true);
        // Must run before bindListeners and setupRecyclerView, because both of them use the views
        // and the adapter that this call creates.
        initViews(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 7, 112);
        // The adapter listener registered here needs reviewerAdapter, which initViews creates.
        // setupRecyclerView comes last because it sends the first request.
        bindListeners();
        setupRecyclerView();
    }

    private void initViews(View view) {
        okView = view.findViewById(R.id.tv_ok);
        titleView = view.findViewById(R.id.tv_title);
        emptyLayout = view.findViewById(R.id.ll_nodata);
        recyclerView = view.findViewById(R.id.recyclerView);
        keywordEditText = view.findViewById(R.id.et_key);

        // The adapter keeps this same list instance, so clearing or appending here followed by a
        // notify call refreshes the screen.
        reviewers = new ArrayList<>();

        reviewerAdapter = new ReviewerAdapter(activity, reviewers);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(1f), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(reviewerAdapter);
        // The first load sends whatever the keyword field holds, which is normally empty text.
        requestReviewers();
    }

    private void requestReviewers() {
        Map<String, Object> map = new HashMap<>();
        // The text is trimmed, so a field holding only spaces sends an empty keyword.
        String key = keywordEditText.getText().toString().trim();
        map.put("keyWord", key);
        // Appending an empty string turns proCode into a String whatever its declared type.
        map.put("proCode", AppConfig.proCode + "");
        addHttpRequest(URLManager.GetReviewPeopleList, new ValueHolder(map));
    }

    private void bindListeners() {
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no account chosen, a toast asks the user to pick one and the popup stays
                // open.
                if (selectedAccount == null) {
                    ToastHelper.showToast("请选择审核人");
                    return;
                }
                // If no listener is registered, the tap does nothing and the popup stays open.
                if (clickListener != null) {
                    popupWindow.dismiss();
                    clickListener.onClick(selectedAccount);
                }
            }
        });

        reviewerAdapter.setOnItemClickListener(new ReviewerAdapter.OnItemClickListener() {
            @Override
            public void onHeaderSelected(int groupPosition, boolean checked) {
                // A header tap only flips that group's own flag. It does not change
                // selectedAccount or any account flags.
                reviewers.get(groupPosition).setChecked(checked);
                reviewerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onChildSelected(int groupPosition, int childPosition, boolean checked) {
                // Clears the flag on every account in every group first, so at most one account is
                // checked across all groups.
                for (ChooseReviewerBean bean : reviewers) {
                    for (ChooseReviewerBean.AccountList account : bean.getList()) {
                        account.setChecked(false);
                    }
                }
                reviewers.get(groupPosition).getList().get(childPosition).setChecked(true);
                selectedAccount = reviewers.get(groupPosition).getList().get(childPosition);
                // The same list is handed back to the adapter so it redraws the new check marks.
                reviewerAdapter.setReviewers(reviewers);
            }
        });

        keywordEditText.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightListener() {
            @Override
            public void onDrawableClick() {
                clearSearch();
            }
        });

        keywordEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return onEditorActionHandler(v, actionId, event);
            }
        });
    }

    private void clearSearch() {
        // The text is emptied first so that the following requestReviewers sends an empty keyword.
        keywordEditText.setText("");
        selectedAccount = null;
        if (reviewers != null) {
            // The list is cleared here because onSuccess appends to it rather than replacing it.
            reviewers.clear();
        }
        requestReviewers();
    }

    private boolean onEditorActionHandler(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is handled here. Any other action returns false and
        // falls through to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger.isActive()) {
                if (activity.getCurrentFocus() != null) {
                    if (activity.getCurrentFocus().getWindowToken() != null) {
                        inputmanger.hideSoftInputFromWindow(
                                activity.getCurrentFocus().getWindowToken(),
                                0);
                    }
                }
            }
            if (reviewers != null) {
                reviewers.clear();
            }
            selectedAccount = null;
            requestReviewers();
            // Returning true marks the search action as consumed.
            return true;
        }
        return false;
    }


    @Override
    public void onSuccess(HttpUtils http, SimpleResult res) {
        super.onSuccess(http, res);
        // One callback serves every request this object sends, so the reply is matched by its
        // action before it is decoded.
        if (http.getAction() == URLManager.GetReviewPeopleList.action) {
            List<ChooseReviewerBean> list = JsonFormat.decodeArrayData(res.getData(), ChooseReviewerBean.class);
            // A null result means the data could not be decoded. The list and the view visibility
            // are then left as they were.
            if (list == null) {
                ToastHelper.showToast("获取数据格式错误");
                return;
            }
            // On an empty reply nothing is appended, because the callers already cleared the list.
            // The empty layout then replaces the list view.
            if (list.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                reviewers.addAll(list);
                emptyLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            reviewerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFail(HttpUtils http, SimpleResult res) {
        super.onFail(http, res);
        // A failed request only shows the server's message. The list and the selection stay
        // unchanged.
        ToastHelper.showToast(res.getMsg());
    }

    public void setOnListener(OnReviewerClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnReviewerClickListener {
        void onClick(ChooseReviewerBean.AccountList accountList);
    }
}
