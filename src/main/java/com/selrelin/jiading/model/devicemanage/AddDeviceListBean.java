/*
 * Carries one entry of a device-addition list as plain fields, each with a getter and setter, and
 * no logic of its own. Identity and workflow come as id, state, reviewState, stepCode,
 * currentStepName, processOdd and templateCode; the rest describes the machine, its department and
 * its account. Many fields are declared as Object, so any value placed in them is kept as is, and
 * callers must check or cast before use. Nothing is validated or defaulted: reference fields read
 * as null and int fields as 0 until set.
 */
package com.selrelin.jiading.model.devicemanage;

import java.util.List;

public class AddDeviceListBean {

	/**
	 * A numeric int, unlike oAccount, which is a String; an unset value reads as 0, not null.
	 */
	private int addAccount;
	private String addTime;
	/**
	 * Declared Object, like capacity, capacityUnit, model and the other Object fields below, so it
	 * can hold a number, text or a nested structure alike; nothing here narrows the type.
	 */
	private Object brand;
	private Object capacity;
	private Object capacityUnit;
	private String carNum;
	private Object categories;
	private Object certificate;
	private String currentStepName;
	private String deptId;
	private String deptName;
	private Object drivingLicense;
	private String engineNumber;
	private Object entryDate;
	private Object flag;
	/**
	 * A primitive int, so an id that was never set cannot be told apart from a real 0.
	 */
	private int id;
	/**
	 * Images appear twice, as this list and as the single String mechanicalImages; the class keeps
	 * the two independent and never syncs them.
	 */
	private List<String> imageList;
	private Object inspectionFile;
	private Object mechanicalClass;
	private String mechanicalClassCn;
	private String mechanicalCode;
	private String mechanicalIcon;
	private String mechanicalImages;
	private String mechanicalName;
	private Object mechanicalType;
	private Object mechanicalTypeCn;
	private String mechanicalTypeId;
	private Object model;
	private String oAccount;
	private String oAccountName;
	private Object outFactoryDate;
	private Object outFactoryNumber;
	private String processName;
	private String processOdd;
	private Object producerCompanyName;
	private String qrCode;
	private Object remark;
	/**
	 * reviewState and state are bare ints with no constants defined in this class, so nothing here
	 * gives their values a meaning.
	 */
	private int reviewState;
	private String roleName;
	private Object sceneFile;
	private int state;
	private String stepCode;
	private Object supplement;
	private Object taskOdd;
	private String templateCode;
	private String updateTime;
	private Object yearInspection;

	public int getAddAccount() {
		return addAccount;
	}

	public void setAddAccount(int addAccount) {
		this.addAccount = addAccount;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	/**
	 * Returns Object. For example, a caller expecting text must check instanceof String before
	 * casting, or a ClassCastException follows when another type was stored.
	 */
	public Object getBrand() {
		return brand;
	}

	public void setBrand(Object brand) {
		this.brand = brand;
	}

	public Object getCapacity() {
		return capacity;
	}

	public void setCapacity(Object capacity) {
		this.capacity = capacity;
	}

	public Object getCapacityUnit() {
		return capacityUnit;
	}

	public void setCapacityUnit(Object capacityUnit) {
		this.capacityUnit = capacityUnit;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public Object getCategories() {
		return categories;
	}

	public void setCategories(Object categories) {
		this.categories = categories;
	}

	public Object getCertificate() {
		return certificate;
	}

	public void setCertificate(Object certificate) {
		this.certificate = certificate;
	}

	public String getCurrentStepName() {
		return currentStepName;
	}

	public void setCurrentStepName(String currentStepName) {
		this.currentStepName = currentStepName;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public Object getDrivingLicense() {
		return drivingLicense;
	}

	public void setDrivingLicense(Object drivingLicense) {
		this.drivingLicense = drivingLicense;
	}

	public String getEngineNumber() {
		return engineNumber;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	public Object getEntryDate() {
		return entryDate;
	}

	public void setEntryDate(Object entryDate) {
		this.entryDate = entryDate;
	}

	public Object getFlag() {
		return flag;
	}

	public void setFlag(Object flag) {
		this.flag = flag;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Object getInspectionFile() {
		return inspectionFile;
	}

	public void setInspectionFile(Object inspectionFile) {
		this.inspectionFile = inspectionFile;
	}

	public Object getMechanicalClass() {
		return mechanicalClass;
	}

	public void setMechanicalClass(Object mechanicalClass) {
		this.mechanicalClass = mechanicalClass;
	}

	public String getMechanicalClassCn() {
		return mechanicalClassCn;
	}

	public void setMechanicalClassCn(String mechanicalClassCn) {
		this.mechanicalClassCn = mechanicalClassCn;
	}

	public String getMechanicalCode() {
		return mechanicalCode;
	}

	public void setMechanicalCode(String mechanicalCode) {
		this.mechanicalCode = mechanicalCode;
	}

	public String getMechanicalIcon() {
		return mechanicalIcon;
	}

	public void setMechanicalIcon(String mechanicalIcon) {
		this.mechanicalIcon = mechanicalIcon;
	}

	public String getMechanicalImages() {
		return mechanicalImages;
	}

	public void setMechanicalImages(String mechanicalImages) {
		this.mechanicalImages = mechanicalImages;
	}

	public String getMechanicalName() {
		return mechanicalName;
	}

	public void setMechanicalName(String mechanicalName) {
		this.mechanicalName = mechanicalName;
	}

	public Object getMechanicalType() {
		return mechanicalType;
	}

	public void setMechanicalType(Object mechanicalType) {
		this.mechanicalType = mechanicalType;
	}

	public Object getMechanicalTypeCn() {
		return mechanicalTypeCn;
	}

	public void setMechanicalTypeCn(Object mechanicalTypeCn) {
		this.mechanicalTypeCn = mechanicalTypeCn;
	}

	public String getMechanicalTypeId() {
		return mechanicalTypeId;
	}

	public void setMechanicalTypeId(String mechanicalTypeId) {
		this.mechanicalTypeId = mechanicalTypeId;
	}

	public Object getModel() {
		return model;
	}

	public void setModel(Object model) {
		this.model = model;
	}

	/**
	 * The accessors are spelled getOAccount/setOAccount for the field oAccount, so any tool that
	 * maps properties by accessor name sees them under that spelling.
	 */
	public String getOAccount() {
		return oAccount;
	}

	public void setOAccount(String oAccount) {
		this.oAccount = oAccount;
	}

	public String getOAccountName() {
		return oAccountName;
	}

	public void setOAccountName(String oAccountName) {
		this.oAccountName = oAccountName;
	}

	/**
	 * Unlike CarBaseInfo.getOutFactoryDate, this getter substitutes no "-": an unset date comes
	 * back as null, and the type is Object rather than String.
	 */
	public Object getOutFactoryDate() {
		return outFactoryDate;
	}

	public void setOutFactoryDate(Object outFactoryDate) {
		this.outFactoryDate = outFactoryDate;
	}

	public Object getOutFactoryNumber() {
		return outFactoryNumber;
	}

	public void setOutFactoryNumber(Object outFactoryNumber) {
		this.outFactoryNumber = outFactoryNumber;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessOdd() {
		return processOdd;
	}

	public void setProcessOdd(String processOdd) {
		this.processOdd = processOdd;
	}

	public Object getProducerCompanyName() {
		return producerCompanyName;
	}

	public void setProducerCompanyName(Object producerCompanyName) {
		this.producerCompanyName = producerCompanyName;
	}

	public String getQrCode() {
		return qrCode;
	}

	public void setQrCode(String qrCode) {
		this.qrCode = qrCode;
	}

	public Object getRemark() {
		return remark;
	}

	public void setRemark(Object remark) {
		this.remark = remark;
	}

	public int getReviewState() {
		return reviewState;
	}

	public void setReviewState(int reviewState) {
		this.reviewState = reviewState;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public Object getSceneFile() {
		return sceneFile;
	}

	public void setSceneFile(Object sceneFile) {
		this.sceneFile = sceneFile;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getStepCode() {
		return stepCode;
	}

	public void setStepCode(String stepCode) {
		this.stepCode = stepCode;
	}

	public Object getSupplement() {
		return supplement;
	}

	public void setSupplement(Object supplement) {
		this.supplement = supplement;
	}

	/**
	 * taskOdd is Object while processOdd is String, so the two identifiers cannot be handled the
	 * same way without a check or cast.
	 */
	public Object getTaskOdd() {
		return taskOdd;
	}

	public void setTaskOdd(Object taskOdd) {
		this.taskOdd = taskOdd;
	}

	public String getTemplateCode() {
		return templateCode;
	}

	public void setTemplateCode(String templateCode) {
		this.templateCode = templateCode;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public Object getYearInspection() {
		return yearInspection;
	}

	public void setYearInspection(Object yearInspection) {
		this.yearInspection = yearInspection;
	}

	/**
	 * Returns the stored list itself, so adding to or clearing the returned list changes this
	 * bean; it returns null until setImageList is called.
	 */
	public List<String> getImageList() {
		return imageList;
	}

	/**
	 * Keeps the caller's list reference as given, including null, so later edits to that list show
	 * through getImageList.
	 */
	public void setImageList(List<String> imageList) {
		this.imageList = imageList;
	}
}
