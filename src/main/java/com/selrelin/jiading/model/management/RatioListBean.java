/*
 * Holds one concrete proportion choice: its code, full name, short name and material list. Every
 * field is marked @Expose, so it survives a Gson instance that excludes unexposed fields, and only
 * the full name carries FieldLabel. The three strings are public, so callers can bypass the
 * accessors, while materialList can be reached only through them.
 */
package com.selrelin.jiading.model.management;

import com.google.gson.annotations.Expose;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.util.List;

public class RatioListBean {
	@Expose
	public String proportionCode;
	@Expose
	@FieldLabel
	public String concreteProportionName;
	@Expose
 	public String  concreteAbbreviationName;
	@Expose
	private List<EngMaterialListBean> materialList;

	public String getProportionCode() {
		return proportionCode;
	}

	public void setProportionCode(String proportionCode) {
		this.proportionCode = proportionCode;
	}

	public String getConcreteProportionName() {
		return concreteProportionName;
	}

	public void setConcreteProportionName(String concreteProportionName) {
		this.concreteProportionName = concreteProportionName;
	}

	public String getConcreteAbbreviationName() {
		return concreteAbbreviationName;
	}

	public void setConcreteAbbreviationName(String concreteAbbreviationName) {
		this.concreteAbbreviationName = concreteAbbreviationName;
	}

	public List<EngMaterialListBean> getMaterialList() {
		return materialList;
	}

	public void setMaterialList(List<EngMaterialListBean> materialList) {
		this.materialList = materialList;
	}



}
