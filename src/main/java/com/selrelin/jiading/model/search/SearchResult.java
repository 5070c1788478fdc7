/*
 * Wraps one row of a search result list as a tagged value. Each constructor sets the type tag and
 * fills exactly one matching field: a title string, or a person, device or work site item. The
 * other fields stay null. Readers switch on getType to know which getter holds the data.
 */
package com.selrelin.jiading.model.search;

public class SearchResult {

    private Type type;
    private String Title;
    private DeviceItem deviceItem;
    private EngineeringItem engineeringItem;
    private PersonItem personItem;

    public SearchResult(String title){
        this.type = Type.Title;
        Title = title;
    }

    public SearchResult(PersonItem personItem){
        this.type = Type.PersonItem;
        this.personItem = personItem;
    }

    public SearchResult(DeviceItem deviceItem){
        this.type= Type.DeviceItem;
        this.deviceItem = deviceItem;
    }

    public SearchResult(EngineeringItem engineeringItem){
        this.type= Type.EngineeringItem;
        this.engineeringItem = engineeringItem;
    }


    /**
     * Changes only the tag and leaves the payload fields as they were, so the caller must keep the
     * tag and the filled field in step.
     */
    public void setType(Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public DeviceItem getDeviceItem() {
        return deviceItem;
    }

    public void setDeviceItem(DeviceItem deviceItem) {
        this.deviceItem = deviceItem;
    }

    public EngineeringItem getEngineeringItem() {
        return engineeringItem;
    }

    public void setEngineeringItem(EngineeringItem engineeringItem) {
        this.engineeringItem = engineeringItem;
    }

    public PersonItem getPersonItem() {
        return personItem;
    }

    public void setPersonItem(PersonItem personItem) {
        this.personItem = personItem;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public enum Type{
        Title,PersonItem,DeviceItem,EngineeringItem
    }


}
