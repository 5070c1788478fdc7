/*
 * Pairs the people of one detail view (userMap, a RoadDetailPserson) with its transport figures
 * (haulMap, a RoadDetailTransportInfo); either one is null until set.
 */
package com.selrelin.jiading.model.road;

public class RoadDetailInfo {

	private RoadDetailPserson userMap;
	private RoadDetailTransportInfo haulMap;

	public RoadDetailPserson getUserMap() {
		return userMap;
	}

	public void setUserMap(RoadDetailPserson userMap) {
		this.userMap = userMap;
	}

	public RoadDetailTransportInfo getHaulMap() {
		return haulMap;
	}

	public void setHaulMap(RoadDetailTransportInfo haulMap) {
		this.haulMap = haulMap;
	}

}
