/*
 * Holds one organization record: identifiers and type codes, names, addresses, contact details,
 * licence and certificate codes, bank details and timestamps. Most members are plain getter and
 * setter pairs. The exceptions are contactMobile and legalRepPerson. Both start with default
 * literals, and their getters put the same literal back whenever the field is null, so those two
 * getters never return null.
 */
package com.selrelin.jiading.model.subcontract;

public class OrgItem {
    /**
     * Stored as an int rather than a boolean, so any value passed to setDelete is kept as is;
     * defaults to 0.
     */
    private int delete;
    private int orgType;

    private String orgCode;
    private int id;
    private String regAddress;
    /**
     * Initialized here so that a fresh instance already has a value; a later
     * setContactMobile(null) is undone lazily by getContactMobile.
     */
    private String contactMobile="010-00000000";

    private String orgName;
    private String nickName;
    private String updateTime;
    private String officeAddress;
    private String logoImg;
    private String orgEmail;
    private String superCompanyCode;
    private String orgWebSite;
    /**
     * Default literal; getLegalRepPerson restores this same literal whenever the field is null.
     */
    private String legalRepPerson="张三";
    private String securityCertCode;//安全生产许可证
    private String businessLicenseCode;//营业执照
    private String orgAddress;//企业地址
    private String accountOpenLicenseCode;//开户行许可证
    private String unifiedSocialCreditCode;//统一社会信用代码
    /**
     * Kept as a String, so any format is stored and nothing here parses it as an amount.
     */
    private String regCapital;//注册资金
    private String addTime;//申请时间
    private String openBank;//开户银行
    /**
     * Like orgType, an int with no range check in its setter; defaults to 0.
     */
    private int orgCategory;
    private String openBackAccount;//开户账号


    public String getOpenBackAccount() {
        return openBackAccount;
    }

    public void setOpenBackAccount(String openBackAccount) {
        this.openBackAccount = openBackAccount;
    }

    public int getOrgCategory() {
        return orgCategory;
    }

    public void setOrgCategory(int orgCategory) {
        this.orgCategory = orgCategory;
    }

    public String getUnifiedSocialCreditCode() {
        return unifiedSocialCreditCode;
    }

    public void setUnifiedSocialCreditCode(String unifiedSocialCreditCode) {
        this.unifiedSocialCreditCode = unifiedSocialCreditCode;
    }

    public String getRegCapital() {
        return regCapital;
    }

    public void setRegCapital(String regCapital) {
        this.regCapital = regCapital;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getOpenBank() {
        return openBank;
    }

    public void setOpenBank(String openBank) {
        this.openBank = openBank;
    }

    public String getSecurityCertCode() {
        return securityCertCode;
    }

    public void setSecurityCertCode(String securityCertCode) {
        this.securityCertCode = securityCertCode;
    }

    public String getBusinessLicenseCode() {
        return businessLicenseCode;
    }

    public void setBusinessLicenseCode(String businessLicenseCode) {
        this.businessLicenseCode = businessLicenseCode;
    }

    public String getOrgAddress() {
        return orgAddress;
    }

    public void setOrgAddress(String orgAddress) {
        this.orgAddress = orgAddress;
    }

    public String getAccountOpenLicenseCode() {
        return accountOpenLicenseCode;
    }

    public void setAccountOpenLicenseCode(String accountOpenLicenseCode) {
        this.accountOpenLicenseCode = accountOpenLicenseCode;
    }

    public int getDelete() {
        return delete;
    }

    public void setDelete(int delete) {
        this.delete = delete;
    }

    public int getOrgType() {
        return orgType;
    }

    public void setOrgType(int orgType) {
        this.orgType = orgType;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRegAddress() {
        return regAddress;
    }

    public void setRegAddress(String regAddress) {
        this.regAddress = regAddress;
    }

    /**
     * Restores the default literal when the field is null and writes it back, so calling this
     * getter changes state. Example: after setContactMobile(null) the field is null, so the first
     * call returns the default and the field now holds it. An empty string is not null, so it is
     * returned unchanged.
     */
    public String getContactMobile() {
        if(contactMobile==null){
            contactMobile="010-00000000";
        }
        return contactMobile;
    }

    /**
     * Accepts null, which stays stored until the next getContactMobile call replaces it.
     */
    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getOfficeAddress() {
        return officeAddress;
    }

    public void setOfficeAddress(String officeAddress) {
        this.officeAddress = officeAddress;
    }

    public String getLogoImg() {
        return logoImg;
    }

    public void setLogoImg(String logoImg) {
        this.logoImg = logoImg;
    }

    public String getOrgEmail() {
        return orgEmail;
    }

    public void setOrgEmail(String orgEmail) {
        this.orgEmail = orgEmail;
    }

    public String getSuperCompanyCode() {
        return superCompanyCode;
    }

    public void setSuperCompanyCode(String superCompanyCode) {
        this.superCompanyCode = superCompanyCode;
    }

    public String getOrgWebSite() {
        return orgWebSite;
    }

    public void setOrgWebSite(String orgWebSite) {
        this.orgWebSite = orgWebSite;
    }

    /**
     * Same null fallback as getContactMobile: a null field is set to the default literal, which is
     * then returned, and an empty string passes through unchanged.
     */
    public String getLegalRepPerson() {

        if(legalRepPerson==null){
            legalRepPerson="张三";
        }
        return legalRepPerson;
    }

    /**
     * Null is stored as given and only replaced the next time the getter runs.
     */
    public void setLegalRepPerson(String legalRepPerson) {
        this.legalRepPerson = legalRepPerson;
    }
}
