/*
 * Read-only code and display-name pair for one lining type, with no setters.
 */
package com.selrelin.jiading.model.tunnel;

public class LiningTypes {
    private String liningType;
    private String liningTypeName;

    public String getLiningType() {
        return liningType;
    }

    public String getLiningTypeName() {
        return liningTypeName;
    }
}
