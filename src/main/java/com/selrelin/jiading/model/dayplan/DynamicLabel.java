/*
 * Describes one dynamically built form label (id, sort order, display name, key in para,
 * configured value and type string) with plain accessors and no checks.
 */
package com.selrelin.jiading.model.dayplan;

public class DynamicLabel {
	public final static String TITLE="TITLE";
	/**
	 * The constant name and its value differ: dividers carry the text "NULL", not "DIVIDER", so
	 * compare against the constant rather than its name.
	 */
	public final static String DIVIDER="NULL";
	public final static String INPUT="INPUT";
	public final static String ATTR="ATTR";
	/**
	 * 多行输入类型控件
	 */
	public final static String EDITOR="TEXTAREA";

	public final static String STATE="STATE";
	public final static String DATETIME="DATETIME";
	public final static String OUTPUT="OUTPUT";


	private int id;

	/**
	 * A plain int; nothing in this class orders labels by it.
	 */
	private int sort;

	private String parsName;

	private String parsConfigValue;

	/**
	 *属性类型：
	 * 	TITLE分隔标题
	 * 	INPUT输入类型控件：包括（编辑框输入或者下拉）
	 * 	ATTR 属性类型控件	：包括多项属性组件
	 * 	TEXTAREA多行输入类型控件
	 * 	NULL 分隔符
	 * 	STATE标签，DATETIME时间
	 * 	OUTPUT标签
	 */
	private String parsType;

	private String para;

	public String getParsConfigValue() {
		return parsConfigValue;
	}

	public void setParsConfigValue(String parsConfigValue) {
		this.parsConfigValue = parsConfigValue;
	}

	public String getParsType() {
		return parsType;
	}

	public void setParsType(String parsType) {
		this.parsType = parsType;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public String getParsName() {
		return parsName;
	}

	public void setParsName(String parsName) {
		this.parsName = parsName;
	}

	public String getPara() {
		return para;
	}

	public void setPara(String para) {
		this.para = para;
	}




}
