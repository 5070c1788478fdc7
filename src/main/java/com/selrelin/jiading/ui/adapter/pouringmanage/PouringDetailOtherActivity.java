/*
 * Reuses PouringDetailActivity unchanged under a separate class, adding no members or overrides.
 */
package com.selrelin.jiading.ui.adapter.pouringmanage;

import com.selrelin.jiading.ui.activity.pouringmanage.PouringDetailActivity;

public class PouringDetailOtherActivity extends PouringDetailActivity {
}
