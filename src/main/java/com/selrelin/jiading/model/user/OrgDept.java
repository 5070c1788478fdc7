/*
 * Gson bean for a project department: company, parent and project department ids and names, roles,
 * a selected flag, a project name and the ProRange of the project. Every field carries @Expose, so
 * each is kept when Gson is built to drop unexposed fields.
 */
package com.selrelin.jiading.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.util.List;

public class OrgDept  {
	@Expose
	private int companyId;
	@Expose
	private String companyName;
	@Expose
	private int orgCategory;
	@Expose
	private int parentDeptId;
	@Expose
	private String parentProDeptFullName;
	@Expose
	private String parentProDeptNickName;
	/**
	 * An int here, while ProRange keeps its proCode as a String.
	 */
	@Expose
	private int proCode;
	@Expose
	private String proDeptFullName; //项目部全称
	@Expose
	private int proDeptId; //项目部id
	@Expose
	private String proDeptNickName; //所属项目部
	/**
	 * Null until set or filled from JSON.
	 */
	@Expose
	private List<Role> roles;
	/**
	 * Read from either a "selected" or an "isSelected" key, and always written back as "selected".
	 */
	@Expose
	@SerializedName(value = "selected", alternate = "isSelected")
	private boolean selected;
	/**
	 * proName is the only field tagged with FieldLabel.
	 */
	@Expose
	@FieldLabel
	private String proName; //工程名称
	/**
	 * Read as a nested object into ProRange.
	 */
	@Expose
	private ProRange proPoint;

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public int getOrgCategory() {
		return orgCategory;
	}

	public void setOrgCategory(int orgCategory) {
		this.orgCategory = orgCategory;
	}

	public int getParentDeptId() {
		return parentDeptId;
	}

	public void setParentDeptId(int parentDeptId) {
		this.parentDeptId = parentDeptId;
	}

	public String getParentProDeptFullName() {
		return parentProDeptFullName;
	}

	public void setParentProDeptFullName(String parentProDeptFullName) {
		this.parentProDeptFullName = parentProDeptFullName;
	}

	public String getParentProDeptNickName() {
		return parentProDeptNickName;
	}

	public void setParentProDeptNickName(String parentProDeptNickName) {
		this.parentProDeptNickName = parentProDeptNickName;
	}

	public int getProCode() {
		return proCode;
	}

	public void setProCode(int proCode) {
		this.proCode = proCode;
	}

	public String getProDeptFullName() {
		return proDeptFullName;
	}

	public void setProDeptFullName(String proDeptFullName) {
		this.proDeptFullName = proDeptFullName;
	}

	public int getProDeptId() {
		return proDeptId;
	}

	public void setProDeptId(int proDeptId) {
		this.proDeptId = proDeptId;
	}

	public String getProDeptNickName() {
		return proDeptNickName;
	}

	public void setProDeptNickName(String proDeptNickName) {
		this.proDeptNickName = proDeptNickName;
	}

	public List<Role> getRoles() {
		return roles;
	}

	public void setRoles(List<Role> roles) {
		this.roles = roles;
	}

	public ProRange getProPoint() {
		return proPoint;
	}

	public void setProPoint(ProRange proPoint) {
		this.proPoint = proPoint;
	}

	/**
	 * Named getSelected rather than isSelected, which differs from the boolean bean convention.
	 */
	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
