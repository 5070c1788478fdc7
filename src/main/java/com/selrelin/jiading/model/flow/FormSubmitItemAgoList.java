/*
 * Static one-shot slots that hand a stored result and a stored list of submitted items from one
 * caller to another. Each setter stores its value and re-arms a flag. The first get after that
 * returns the value, and every later get returns null until the next set, e.g. set(r), get() gives
 * r, get() gives null.
 */
package com.selrelin.jiading.model.flow;

import com.selrelin.jiading.model.http.SimpleResult;

import java.util.List;

public class FormSubmitItemAgoList {

    static List<FormSubmitItem> formSubmitItems;

    static SimpleResult simpleResult;

    /**
     * Flags start armed while the values are still null, so a get before any set returns null and
     * disarms the slot.
     */
    static boolean isFirstUseSimpleResult = true;

    static boolean isFirstUseformSubmitItems = true;

    public static SimpleResult getSimpleResult() {
        if (isFirstUseSimpleResult) {
            isFirstUseSimpleResult = false;
            return simpleResult;
        }

        return null;
    }

    public static void setSimpleResult(SimpleResult simpleResult) {
        isFirstUseSimpleResult = true;
        FormSubmitItemAgoList.simpleResult = simpleResult;
    }

    public static List<FormSubmitItem> getFormSubmitItems() {
        if (isFirstUseformSubmitItems) {
            isFirstUseformSubmitItems = false;
            return formSubmitItems;
        }
        return null;
    }

    public static void setFormSubmitItems(List<FormSubmitItem> formSubmitItems) {
        isFirstUseformSubmitItems = true;
        FormSubmitItemAgoList.formSubmitItems = formSubmitItems;
    }


    /**
     * The stored list is emptied in place, so anyone holding the list from an earlier get sees it
     * empty. The flags are left as they are, so a still-armed get then returns that empty list
     * rather than null.
     */
    public static void clearData(){
        if (formSubmitItems != null) {
            formSubmitItems.clear();
        }
        if (simpleResult != null) {
            simpleResult = null;
        }

    }
}
