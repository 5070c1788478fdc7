/*
 * Holds an organisation name with two SignUser lists, userList and memberList, and Gson reads the
 * name from either orgName or deptName. getUerList and setUerList read and write the same userList
 * field as getUserList and setUserList, so a change through either pair is seen through both.
 */
package com.selrelin.jiading.model.management;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

public class SignOrg extends BaseObject{
	@SerializedName(alternate = "deptName", value = "orgName")
	private String orgName;
	private List<SignUser> userList;
	private List<SignUser> memberList;
	public List<SignUser> getUserList() {
		return userList;
	}
	public void setUserList(List<SignUser> userList) {
		this.userList = userList;
	}
	public List<SignUser> getMemberList() {
		return memberList;
	}
	public void setMemberList(List<SignUser> memberList) {
		this.memberList = memberList;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public List<SignUser> getUerList() {
		return userList;
	}
	public void setUerList(List<SignUser> uerList) {
		this.userList = uerList;
	}


}
