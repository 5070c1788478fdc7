/*
 * Holds one attendance rule record. It carries a remaining card-reissue count, a float late-hour
 * value, a card-reissue time, and optional EvectionInfo and VacateInfo parts. isEvection, isVacate
 * and the two ProcessOdd getters read through to those parts and fall back to false or "" when a
 * part is null, so callers can query them without null checks. The raw parts are still exposed by
 * their own getters, which may return null.
 */
package com.selrelin.jiading.model.attendmanage;

public class OtherRule {
    private int residueCardReissueNum;
    private float beLateHour;
    private int cardReissueTime;

    /**
     * Both nested parts are optional and stay null until their setters run; the delegating
     * accessors below return defaults in that case.
     */
    private EvectionInfo evectionInfo;
    private VacateInfo vacateInfo;

    public int getResidueCardReissueNum() {
        return residueCardReissueNum;
    }

    public void setResidueCardReissueNum(int residueCardReissueNum) {
        this.residueCardReissueNum = residueCardReissueNum;
    }

    public float getBeLateHour() {
        return beLateHour;
    }

    public void setBeLateHour(float beLateHour) {
        this.beLateHour = beLateHour;
    }

    public int getCardReissueTime() {
        return cardReissueTime;
    }

    public void setCardReissueTime(int cardReissueTime) {
        this.cardReissueTime = cardReissueTime;
    }

    /**
     * Returns "" rather than null when no VacateInfo is set. With one set, it returns that
     * object's value as is, which may itself be null.
     */
    public String getVacateProcessOdd() {

        if (vacateInfo == null) return "";
        return vacateInfo.getVacateProcessOdd();
    }

    public String getEvectionProcessOdd() {

        if (evectionInfo == null) return "";
        return evectionInfo.getEvectionProcessOdd();
    }

    public EvectionInfo getEvectionInfo() {
        return evectionInfo;
    }

    public VacateInfo getVacateInfo() {
        return vacateInfo;
    }

    public void setEvectionInfo(EvectionInfo evectionInfo) {
        this.evectionInfo = evectionInfo;
    }

    public void setVacateInfo(VacateInfo vacateInfo) {
        this.vacateInfo = vacateInfo;
    }


    /**
     * Returns false when no EvectionInfo is set, otherwise whatever that object reports.
     */
    public boolean isEvection() {

        if (evectionInfo == null) return false;
        return evectionInfo.isEvection();
    }

    public boolean isVacate() {

        if (vacateInfo == null) return false;
        return vacateInfo.isVacate();
    }

}
