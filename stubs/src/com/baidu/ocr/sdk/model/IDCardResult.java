// Stand-in for Baidu OCR SDK's IDCardResult: the fields read from an identity card.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private Word name = new Word(), gender = new Word(), ethnic = new Word(), birthday = new Word(),
            address = new Word(), idNumber = new Word(), issueAuthority = new Word(), signDate = new Word(),
            expiryDate = new Word();

    public Word getName() { return name; }
    public void setName(Word name) { this.name = name; }
    public Word getGender() { return gender; }
    public void setGender(Word gender) { this.gender = gender; }
    public Word getEthnic() { return ethnic; }
    public void setEthnic(Word ethnic) { this.ethnic = ethnic; }
    public Word getBirthday() { return birthday; }
    public void setBirthday(Word birthday) { this.birthday = birthday; }
    public Word getAddress() { return address; }
    public void setAddress(Word address) { this.address = address; }
    public Word getIdNumber() { return idNumber; }
    public void setIdNumber(Word idNumber) { this.idNumber = idNumber; }
    public Word getIssueAuthority() { return issueAuthority; }
    public void setIssueAuthority(Word issueAuthority) { this.issueAuthority = issueAuthority; }
    public Word getSignDate() { return signDate; }
    public void setSignDate(Word signDate) { this.signDate = signDate; }
    public Word getExpiryDate() { return expiryDate; }
    public void setExpiryDate(Word expiryDate) { this.expiryDate = expiryDate; }
}
