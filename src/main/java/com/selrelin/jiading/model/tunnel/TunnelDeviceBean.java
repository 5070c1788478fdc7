/*
 * Describes one machine in the tunnel list along with selection and virtual-add flags, type code
 * and name, images and icon, project code, start and end job points, stumps and transport info.
 * getBeanType maps mechanicalTypeCode to one of the constants YZC, WJJ or QT on each call and
 * caches the result in beanType. getStartPointBean and getEndtPointBean turn each job point's id
 * and name into a new TunnelPointBean, but only when a name is present. Everything else is plain
 * accessors.
 */
package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;

/*
洞内机械列表
 */
public class TunnelDeviceBean  implements Serializable{


    /*
    运渣土车
    */
  public static final int YZC = 0;

     /*
    挖掘机
     */
  public static final int WJJ = 1;
     /*
    其它
     */
  public static final int QT= 2;
    /*
    停靠
     */
  public static final int STOP= 2;

     /*
     画笔类型 机械
     */
    public static final int DEVICE =0;
    /*
 添加
  */
    public static final int ADD =1;

    /*
    移除
     */
    public static final int REMOVE =3;

    private int id;

    // 机械id
    private int mechanicalId;

    /**
     * Filled only by getBeanType and has no setter, so until a recognised code has been read it
     * holds 0, which equals YZC.
     */
    private int beanType;

    private boolean addVirtual;
    //是否被选中
    private boolean isChoosed;

    private int state;

    //类型(挖机机 运渣土车)
    private String mechanicalTypeCode;

    //类型 名称
    private String mechanicalTypeName;

    private String mechanicalImages;

    private String mechanicalIcon;

    private  String mechanicalCode;

    private String engineeringCode;

    /**
     * Stored and returned unchanged; no constant of this class is compared with it.
     */
    private int mualType;

    //起始作业点
    private int startJobPoint;
    /**
     * The name doubles as the presence check for the start point: getStartPointBean returns null
     * while it is null, even if startJobPoint holds a non-zero id.
     */
    private String startJobPointName;

    //终端作业点
    private int terminusJobPoint;
    /**
     * Acts the same way for the end point in getEndtPointBean.
     */
    private String terminusJobPointName;

    //开始桩号
    private String beginStump;

    private String endStump;

    private String transportInfo;

    public void setMualType(int mualType) {
        this.mualType = mualType;
    }

    public int getMualType() {
        return mualType;
    }

    public String getMechanicalTypeName() {
        return mechanicalTypeName;
    }

    public void setMechanicalTypeName(String mechanicalTypeName) {
        this.mechanicalTypeName = mechanicalTypeName;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setChoosed(boolean choosed) {
        isChoosed = choosed;
    }

    public boolean isAddVirtual() {
        return addVirtual;
    }

    public void setAddVirtual(boolean addVirtual) {
        this.addVirtual = addVirtual;
    }

    /**
     * Builds a fresh TunnelPointBean on every call, so two calls give two distinct objects. For
     * example, the name "A" with id 5 gives a bean built from ("A", 5), while a null name gives
     * null, which callers must check.
     */
    public TunnelPointBean getStartPointBean(){
        if (startJobPointName != null){
            return  new TunnelPointBean(startJobPointName,startJobPoint);
        }
        return null;
    }

    /**
     * Mirrors getStartPointBean for the terminus fields; an empty but non-null name still produces
     * a bean.
     */
    public  TunnelPointBean getEndtPointBean(){
        if (terminusJobPointName != null){
            return  new TunnelPointBean(terminusJobPointName,terminusJobPoint);
        }
        return null;
    }


    public String getStartJobPointName() {
        return startJobPointName;
    }

    public void setStartJobPointName(String startJobPointName) {
        this.startJobPointName = startJobPointName;
    }

    public String getTerminusJobPointName() {
        return terminusJobPointName;
    }

    public void setTerminusJobPointName(String terminusJobPointName) {
        this.terminusJobPointName = terminusJobPointName;
    }

    public int getStartJobPoint() {
        return startJobPoint;
    }

    public void setStartJobPoint(int startJobPoint) {
        this.startJobPoint = startJobPoint;
    }

    public int getTerminusJobPoint() {
        return terminusJobPoint;
    }

    public void setTerminusJobPoint(int terminusJobPoint) {
        this.terminusJobPoint = terminusJobPoint;
    }

    public String getMechanicalTypeCode() {
        return mechanicalTypeCode;
    }


    // 根据机械类型编码得出类型，未知编码时保留上次的值
    public int getBeanType() {
        // Traced: with the code "WJJ" the field becomes 1 and 1 is returned. After
        // setMechanicalTypeCode("XYZ") the next call still returns 1, while a new object whose
        // code is null returns 0. Putting the literal first means a null code throws nothing, and
        // the match is exact and case sensitive, so "wjj" is not recognised.
        if ("WJJ".equals(mechanicalTypeCode)) {
            beanType = WJJ;
        }else  if("YZC".equals(mechanicalTypeCode)) {
            beanType = YZC;
        } else  if ("QT".equals(mechanicalTypeCode)){
            beanType = QT;
        }
        return beanType;
    }

    public void setMechanicalTypeCode(String mechanicalTypeCode) {
        this.mechanicalTypeCode = mechanicalTypeCode;
    }

    public String getMechanicalImages() {
        return mechanicalImages;
    }

    public void setMechanicalImages(String mechanicalImages) {
        this.mechanicalImages = mechanicalImages;
    }

    public String getMechanicalIcon() {
        return mechanicalIcon;
    }

    public void setMechanicalIcon(String mechanicalIcon) {
        this.mechanicalIcon = mechanicalIcon;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getTransportInfo() {
        return transportInfo;
    }

    public void setTransportInfo(String transportInfo) {
        this.transportInfo = transportInfo;
    }
}
