/*
 * Names the integer codes used as message types on the GPS service channel, each paired with a
 * short description. GpsServiceManager passes the what value as the type argument of its messages.
 */
package com.selrelin.jiading.utils.gpsipc;

public enum MessageType {
	RECEIVE_GPS_DATA(1000,"服务器发出GPS采集数据"),
	SEND_APP_EXIT(1001,"客户端发出退出应用"),
	NOTICE_MESSAGE(1003,"消息通知"),
	RECEIVE_LOGIN_WARN(1004,"后台服务启动警告信息"),
	RECEIVE_LOGIN_ERROR(1005,"后台服务启动失败信息"),
	SEND_GPS_INTERVAL(1006,"更改GPS采集间隔"),
	SEND_ONCE_GPS_LOCATION(1007,"获取一次GPS定位"),
	RECEIVE_ONCE_GPS_DATA(1008,"应答一次GPS定位"),
	SEND_BEAT(1009,"发送心跳给进程"),
	SEND_USER_LOGOUT(1012,"客户端发送用户退出登录");
	
	public int what;
	public String desc;
	MessageType(int what,String desc){
		this.what = what;
		this.desc = desc;
	}
	
}
