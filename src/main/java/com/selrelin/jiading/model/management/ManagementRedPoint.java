/*
 * Holds two integers, bussCode and number, each 0 until its setter runs; nothing here goes beyond
 * plain reads and writes.
 */
package com.selrelin.jiading.model.management;

public class ManagementRedPoint {

    private int bussCode = 0;
    private int number = 0;

    public int getBussCode() {
        return bussCode;
    }

    public int getNumber() {
        return number;
    }

    public void setBussCode(int bussCode) {
        this.bussCode = bussCode;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
