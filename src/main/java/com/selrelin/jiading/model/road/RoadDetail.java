/*
 * Groups the parts of one detail view that Gson builds from JSON: a task information block, the
 * people involved, production and transport figures, and a rate object. The first three are static
 * nested classes with plain accessors, and the rate field is the only top-level field that is
 * renamed on the wire. Inform repeats the unit handling used elsewhere in this package, so its
 * getUnit never returns null, and it starts with a fixed slump text that stays unless JSON or a
 * setter replaces it. Many amounts and times are kept as Strings, so parsing falls to the code
 * that reads them.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;

public class RoadDetail {

	/**
	 * Each part is null until it is set or present in the JSON, so callers must check it before
	 * reading through it.
	 */
	private Inform inform;
	private Persons persons;
	private ProdTrans prodTrans;
	/**
	 * Gson writes this field as "pouringRate" and, on reading, accepts either "pouringRate" or
	 * "constRate"; it stays null when neither key is present.
	 */
	@SerializedName(value = "pouringRate", alternate = "constRate")
	private ProductRate productRate;

	public Inform getInform() {
		return inform;
	}

	public Persons getPersons() {
		return persons;
	}

	public ProdTrans getProdTrans() {
		return prodTrans;
	}

	public void setInform(Inform inform) {
		this.inform = inform;
	}

	public void setPersons(Persons persons) {
		this.persons = persons;
	}

	public void setProdTrans(ProdTrans prodTrans) {
		this.prodTrans = prodTrans;
	}

	public ProductRate getProductRate() {
		return productRate;
	}

	public void setProductRate(ProductRate productRate) {
		this.productRate = productRate;
	}

	/**
	 * Static, so it can be created and filled without a RoadDetail instance.
	 */
	public static class Inform {

		public float getDesignConcrete() {
			return designConcrete;
		}

		public void setDesignConcrete(float designConcrete) {
			this.designConcrete = designConcrete;
		}

		/**
		 * float here, whereas RoadCZYTaskBean keeps the same amounts as double, so these values
		 * keep only about seven significant digits.
		 */
		private float designConcrete;
		private float planConcrete;
		/**
		 * beginStump, centerStump and endStump are text; nothing here checks their format or their
		 * order.
		 */
		private String endStump;
		private int applyFormId;
		private String beginStump;
		/**
		 * Same key mapping as in RoadCZYTaskBean: written as "unit", read from "unit" or
		 * "capacityUnit", and left empty when neither key is present.
		 */
		@SerializedName(value = "unit", alternate = "capacityUnit")
		private String unit = ""; //计量单位

        public float getPlanConcrete() {
            return planConcrete;
        }

        public void setPlanConcrete(float planConcrete) {
            this.planConcrete = planConcrete;
        }

		public String getUnit() {
			// Turns a null unit into an empty string and stores it, so this getter never returns
			// null.
			if(unit==null){
				unit = "";
			}
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		private String centerStump;
		private String concreteDesignMark;
		private String engineeringCode;
		private String processName;
		private String engineeringShortName;
		private String processCode;
		/**
		 * Starts as the text "180-220" and keeps it when neither the JSON nor a setter gives
		 * another value; as a String it is not split into bounds, and unlike getUnit its getter
		 * returns null after setConcreteSlump(null).
		 */
		private String concreteSlump = "180-220";
		private String prodEndTime;


        private int constMixRateId;// 砼配比 id

		/**
		 * Work and production begin and end times are raw text; nothing here parses them or checks
		 * that begin comes before end.
		 */
		private String workBeginTime;
		private String workEndTime;
		private String prodBeginTime;


        public int getApplyFormId() {
			return applyFormId;
		}

		public void setApplyFormId(int applyFormId) {
			this.applyFormId = applyFormId;
		}

		public String getCenterStump() {
			return centerStump;
		}

		public void setCenterStump(String centerStump) {
			this.centerStump = centerStump;
		}

		public String getConcreteDesignMark() {
			return concreteDesignMark;
		}

		public void setConcreteDesignMark(String concreteDesignMark) {
			this.concreteDesignMark = concreteDesignMark;
		}

		public String getEngineeringCode() {
			return engineeringCode;
		}

		public void setEngineeringCode(String engineeringCode) {
			this.engineeringCode = engineeringCode;
		}

		public String getProcessName() {
			return processName;
		}

		public void setProcessName(String processName) {
			this.processName = processName;
		}

		public String getEngineeringShortName() {
			return engineeringShortName;
		}

		public void setEngineeringShortName(String engineeringShortName) {
			this.engineeringShortName = engineeringShortName;
		}

		public String getProcessCode() {
			return processCode;
		}

		public void setProcessCode(String processCode) {
			this.processCode = processCode;
		}

		public String getConcreteSlump() {
			return concreteSlump;
		}

		public void setConcreteSlump(String concreteSlump) {
			this.concreteSlump = concreteSlump;
		}

		public String getProdEndTime() {
			return prodEndTime;
		}

		public void setProdEndTime(String prodEndTime) {
			this.prodEndTime = prodEndTime;
		}


		public int getConstMixRateId() {
			return constMixRateId;
		}

		public void setConstMixRateId(int constMixRateId) {
			this.constMixRateId = constMixRateId;
		}


		public String getProdBeginTime() {
			return prodBeginTime;
		}

		public void setProdBeginTime(String prodBeginTime) {
			this.prodBeginTime = prodBeginTime;
		}

		public String getBeginStump() {
			return beginStump;
		}

		public String getEndStump() {
			return endStump;
		}

		public void setBeginStump(String beginStump) {
			this.beginStump = beginStump;
		}

		public void setEndStump(String endStump) {
			this.endStump = endStump;
		}

		public String getWorkBeginTime() {
			return workBeginTime;
		}

		public void setWorkBeginTime(String workBeginTime) {
			this.workBeginTime = workBeginTime;
		}

		public String getWorkEndTime() {
			return workEndTime;
		}

		public void setWorkEndTime(String workEndTime) {
			this.workEndTime = workEndTime;
		}

	}

	/**
	 * Names of the people and units tied to the record; each is a String that is null until set.
	 */
	public static class Persons {

		private String majorConstTeam;
		private String productPerson;
		private String majorConstTeamUser;
		private String mixingStationName;
		private String mixingStationUser;
		private String projectPerson;
		private String receivePerson;
		private String weightPerson;

		public String getMajorConstTeam() {
			return majorConstTeam;
		}

		public void setMajorConstTeam(String majorConstTeam) {
			this.majorConstTeam = majorConstTeam;
		}

		public String getMajorConstTeamUser() {
			return majorConstTeamUser;
		}

		public void setMajorConstTeamUser(String majorConstTeamUser) {
			this.majorConstTeamUser = majorConstTeamUser;
		}

		public String getMixingStationName() {
			return mixingStationName;
		}

		public void setMixingStationName(String mixingStationName) {
			this.mixingStationName = mixingStationName;
		}

		public String getMixingStationUser() {
			return mixingStationUser;
		}

		public void setMixingStationUser(String mixingStationUser) {
			this.mixingStationUser = mixingStationUser;
		}

		public String getProjectPerson() {
			return projectPerson;
		}

		public void setProjectPerson(String projectPerson) {
			this.projectPerson = projectPerson;
		}

		public String getProductPerson() {
			return productPerson;
		}

		public void setProductPerson(String productPerson) {
			this.productPerson = productPerson;
		}

		public String getWeightPerson() {
			return weightPerson;
		}

		public void setWeightPerson(String weightPerson) {
			this.weightPerson = weightPerson;
		}

		public String getReceivePerson() {
			return receivePerson;
		}

		public void setReceivePerson(String receivePerson) {
			this.receivePerson = receivePerson;
		}
	}

	/**
	 * remainVolume, transSum and loadCapacity are amounts held as text, so a reader doing
	 * arithmetic must parse them and deal with null or non-numeric values at that point.
	 */
	public static class ProdTrans {

		private String prodLineName;
		private String remainVolume;
		/**
		 * The only numeric field in this block; it reads 0 until set.
		 */
		private int prodSort;
		private String transSum;
		private String workBeginTime;
		private String workEndTime;
        private String loadCapacity;
        public String getProdLineName() {
			return prodLineName;
		}

		public void setProdLineName(String prodLineName) {
			this.prodLineName = prodLineName;
		}

		public String getRemainVolume() {
			return remainVolume;
		}

		public void setRemainVolume(String remainVolume) {
			this.remainVolume = remainVolume;
		}

		public int getProdSort() {
			return prodSort;
		}

		public void setProdSort(int prodSort) {
			this.prodSort = prodSort;
		}

		public String getTransSum() {
			return transSum;
		}

		public void setTransSum(String transSum) {
			this.transSum = transSum;
		}

		public String getWorkBeginTime() {
			return workBeginTime;
		}

		public void setWorkBeginTime(String workBeginTime) {
			this.workBeginTime = workBeginTime;
		}

		public String getWorkEndTime() {
			return workEndTime;
		}

		public void setWorkEndTime(String workEndTime) {
			this.workEndTime = workEndTime;
		}

		public String getLoadCapacity() {
			return loadCapacity;
		}

		public void setLoadCapacity(String loadCapacity) {
			this.loadCapacity = loadCapacity;
		}
	}

}
