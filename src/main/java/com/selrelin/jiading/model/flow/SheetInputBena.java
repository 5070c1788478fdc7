/*
 * Read-only bean of a table code, key, value and type, with no setters. type starts as
 * "FlowConfig", and getType also returns "FlowConfig" when the stored value is null or empty.
 */
package com.selrelin.jiading.model.flow;

import android.text.TextUtils;

public class SheetInputBena {


	/**
	 * tableCode : CKHGZ04
	 * key : iys
	 * value : 123
	 * type : FlowConfig
	 */


	private String tableCode;
	private String key;
	private String value;
	private String type ="FlowConfig";



	public String getTableCode() {
		return tableCode;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getType() {
		return TextUtils.isEmpty(type) ? "FlowConfig" : type;
	}
}
