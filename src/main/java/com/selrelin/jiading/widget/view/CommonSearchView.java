/*
 * An EditText for search input. Pressing the keyboard's search action hides the keyboard and
 * passes the current text to an OnSearchListener. Each text change sets a search icon on the left
 * and, only when there is text, a clear icon on the right. Touches in the rightmost 48dp clear the
 * text.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

/**
 * Summary: search input with a search icon and a clear button
 */

public class CommonSearchView extends AppCompatEditText {

    private OnSearchListener searchListener;

    public CommonSearchView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CommonSearchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CommonSearchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Summary: view init
     */
    private void initView() {
        setEnabled(true);
        bindListeners();
    }

    /**
     * Summary: bind listeners
     */
    private void bindListeners() {
        // Editor actions go to onEditorAction, which consumes only the search action.
        setOnEditorActionListener(this::onEditorAction);


        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Drawable leftDrawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.ic_search);
                leftDrawable.setBounds(0, 0, ToolUtils.dpToPx(16), ToolUtils.dpToPx(16));
                Drawable rightDrawable = ToolUtils.getDrawableCompat(getContext(), R.mipmap.icon_et_del);
                rightDrawable.setBounds(0, 0, ToolUtils.dpToPx(16), ToolUtils.dpToPx(16));

                // Icons are set only here, so before the first edit the view shows whatever
                // drawables its attributes gave it.
                if("".equals(getText().toString())){
                    setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,null,null);
                }else{
                    setCompoundDrawablesWithIntrinsicBounds(leftDrawable,null,rightDrawable,null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //touching the right 48dp clears the text
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Every touch event in the right strip, whether down, move or up, clears the text
                // and is consumed, even when the clear icon is hidden. Touches elsewhere return
                // false so normal editing runs. If dpToPx(48) is 144 on a 1080-wide view, touches
                // at x ≥ 936 clear.
                if(event.getX()>=(getWidth()- ToolUtils.dpToPx(48))){
                    // Clearing fires onTextChanged, which removes the clear icon; it does not
                    // trigger a search.
                    setText("");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Summary: editor action(search)
     */
    private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The text is read before the keyboard is hidden, and an empty string is passed on as
            // it is.
            String searchKey = getText().toString();
            hideKeyboard();
            if(searchListener != null){
                searchListener.onSearch(searchKey);
            }
            // True is returned for the search action even with no listener, so the keyboard's
            // default handling does not run.
            return true;
        }

        return false;
    }

    /**
     * Summary: set the listener
     */
    public void setOnSearchListener(OnSearchListener listener) {
        searchListener = listener;
    }

    /**
     * Summary: hide the keyboard
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard whether it was shown explicitly or implicitly.
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Summary: search callback
     */
    public interface OnSearchListener {
        void onSearch(String searchKey);
    }
}
