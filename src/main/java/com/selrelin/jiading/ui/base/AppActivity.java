/*
 * Empty abstract subclass of BaseActivity that adds no members.
 */
package com.selrelin.jiading.ui.base;

public abstract class AppActivity extends BaseActivity {
}
