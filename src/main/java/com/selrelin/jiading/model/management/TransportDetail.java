/*
 * Describes one transport order as read from JSON. It holds a numeric state, the load, the driver,
 * the waybill number and car, the times of each production, transport and pouring stage, and a
 * list of TransportItem rows giving each stage's begin and end events with elapsed time. When no
 * label was supplied, getStatus turns the numeric state into a label on first use. The nested
 * TransportItem fills empty times with a placeholder. Both kinds of getter write their fallback
 * back into the field, so what they return depends on the order of getter and setter calls.
 */
package com.selrelin.jiading.model.management;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询运输单
 *
 */
public class TransportDetail {
	private int state;//状态码，文字见getStatus()
	/**
	 * Both the carLoad and loadCapacity JSON keys land in this field, and carLoad is the key used
	 * when it is written back. A missing key leaves 0.
	 */
	@SerializedName(alternate = "loadCapacity", value = "carLoad")
	private float loadCapacity;
	private String driverName;
	private String status;//状态
	private String oddNum;//运单号
	/**
	 * Accepts both the accpetFormTime spelling and acceptFormTime, so either form of the key fills
	 * this field.
	 */
	@SerializedName(alternate = "accpetFormTime", value = "acceptFormTime")
	private String acceptFormTime;//接单时间
	private String finishedTime;//完成时间
	private List<TransportItem> eventConcrete;

	/*
	 * 专机编码
	 * */
	private String mechanicalCode;


	/**
	 * 工程
	 */
	private String engineeringShortName;
	/**
	 * 中心桩
	 */
	private String centerStump;
	/**
	 * 砼标号
	 */
	private String concreteDesignMark;

	/**
	 * 工序
	 */
	private String optName;
	/**
	 * 生产结束时间
	 */
	private String prodEndTime;
	/**
	 * 搅拌站
	 */
	private String mxingStationName;
	/**
	 * 生产线
	 */
	private String prodLineName;

	/**
	 * 车牌号
	 */
	private String carNum;

	/*
	* 运输开始时间
	* */
	private String transBeginTime;

	/*
	* 运输结束时间
	* */
	private String transEndTime;

	/*
	* 卸料开始时间
	* */
	private String pouringBeginTime;


	/*
	* 卸料结束时间
	* */
	private String pouringEndTime;

	/*
	* 生产开始时间
	* */
	private String prodBeginTime;

	public String getMechanicalCode() {
		return mechanicalCode;
	}

	public void setMechanicalCode(String mechanicalCode) {
		this.mechanicalCode = mechanicalCode;
	}

	public String getAcceptFormTime() {
		return acceptFormTime;
	}

	public void setAcceptFormTime(String acceptFormTime) {
		this.acceptFormTime = acceptFormTime;
	}

	public String getFinishedTime() {
		return finishedTime;
	}

	public void setFinishedTime(String finishedTime) {
		this.finishedTime = finishedTime;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public float getLoadCapacity() {
		return loadCapacity;
	}

	public void setLoadCapacity(float loadCapacity) {
		this.loadCapacity = loadCapacity;
	}

	public String getOddNum() {
		return oddNum;
	}

	public void setOddNum(String oddNum) {
		this.oddNum = oddNum;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Derives a label from state only while status is still null, so a status given by JSON or
	 * setStatus wins even if it disagrees with state. The derived label is stored, so a later
	 * setState does not change it. For example, state 3 with no status yields the in-transport
	 * label, and after setState(5) that same label is still returned until setStatus(null) is
	 * called. A state outside 0 to 8 leaves status null, and the method then returns null.
	 */
	public String getStatus() {
		if (status == null) {
			if (state == 0) {
				status = "待确认";
			} else if (state == 1) {
				status = "已接单";
			} else if (state == 2) {
				status = "生产中";
			} else if (state == 3) {
				status = "运输中";
			} else if (state == 4) {
				status = "浇筑中";
			} else if (state == 5) {
				status = "已完成";
			} else if (state == 6) {
				status = "已驳回";
			} else if (state == 7) {
				status = "已作废";
			} else if (state == 8) {
				status = "已转单";
			}
		}
		return status;
	}

	public String getEngineeringShortName() {
		return engineeringShortName;
	}

	public String getCenterStump() {
		return centerStump;
	}

	public String getConcreteDesignMark() {
		return concreteDesignMark;
	}

	public String getOptName() {
		return optName;
	}

	public String getProdEndTime() {
		return prodEndTime;
	}

	public String getMxingStationName() {
		return mxingStationName;
	}

	public String getProdLineName() {
		return prodLineName;
	}

	public void setEngineeringShortName(String engineeringShortName) {
		this.engineeringShortName = engineeringShortName;
	}

	public void setCenterStump(String centerStump) {
		this.centerStump = centerStump;
	}

	public void setConcreteDesignMark(String concreteDesignMark) {
		this.concreteDesignMark = concreteDesignMark;
	}

	public void setMxingStationName(String mxingStationName) {
		this.mxingStationName = mxingStationName;
	}

	public void setOptName(String optName) {
		this.optName = optName;
	}

	public void setProdEndTime(String prodEndTime) {
		this.prodEndTime = prodEndTime;
	}

	public void setProdLineName(String prodLineName) {
		this.prodLineName = prodLineName;
	}

	public List<TransportItem> getEventConcrete() {
		return eventConcrete;
	}

	public void setEventConcrete(List<TransportItem> eventConcrete) {
		this.eventConcrete = eventConcrete;
	}

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
	}

	public String getTransBeginTime() {
		return transBeginTime;
	}

	public void setTransBeginTime(String transBeginTime) {
		this.transBeginTime = transBeginTime;
	}

	public String getTransEndTime() {
		return transEndTime;
	}

	public void setTransEndTime(String transEndTime) {
		this.transEndTime = transEndTime;
	}

	public String getPouringBeginTime() {
		return pouringBeginTime;
	}

	public void setPouringBeginTime(String pouringBeginTime) {
		this.pouringBeginTime = pouringBeginTime;
	}

	public String getPouringEndTime() {
		return pouringEndTime;
	}

	public void setPouringEndTime(String pouringEndTime) {
		this.pouringEndTime = pouringEndTime;
	}

	public String getProdBeginTime() {
		return prodBeginTime;
	}

	public void setProdBeginTime(String prodBeginTime) {
		this.prodBeginTime = prodBeginTime;
	}

	/**
	 * One row of the event timeline. It holds a title, a begin event and time, an end event and
	 * time, and the elapsed-time text, all strings passed through as received apart from the two
	 * time getters.
	 */
	public static class TransportItem {
		private String title;//标题
		private String beginEventName;//开始时间描述
		private String beginTime;//开始时间
		private String endEventName;//结束时间描述
		private String endTime;//结束时间
		private String useTime;//用时

		public String getBeginEventName() {
			return beginEventName;
		}

		public void setBeginEventName(String beginEventName) {
			this.beginEventName = beginEventName;
		}

		public String getEndEventName() {
			return endEventName;
		}

		public void setEndEventName(String endEventName) {
			this.endEventName = endEventName;
		}

		public String getUseTime() {
			return useTime;
		}

		public void setUseTime(String useTime) {
			this.useTime = useTime;
		}

		/**
		 * A null or empty begin time becomes a "no record" placeholder that is stored back, so the
		 * row always shows some text. setBeginTime can still overwrite it later.
		 */
		public String getBeginTime() {
			if(TextUtils.isEmpty(beginTime)) {
				beginTime = "无记录";
			}
			return beginTime;
		}

		public void setBeginTime(String beginTime) {
			this.beginTime = beginTime;
		}

		/**
		 * Applies the same placeholder rule to the end time on its own, so a row can show a real
		 * begin time next to a placeholder end time.
		 */
		public String getEndTime() {
			if(TextUtils.isEmpty(endTime)) {
				endTime = "无记录";
			}
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		/**
		 * 标题
		 */
		public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
	}

}
