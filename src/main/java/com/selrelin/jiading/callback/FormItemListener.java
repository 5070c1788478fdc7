/*
 * Callbacks for a changed form item with its page index, and for page selection.
 */
package com.selrelin.jiading.callback;

import com.selrelin.jiading.model.devicemanage.NewFormItem;

public interface FormItemListener {

    void onFormItemChanged(NewFormItem formItem, int pageIndex);

    void onPageSelected(int position);

}
