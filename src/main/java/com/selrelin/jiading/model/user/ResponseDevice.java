package com.selrelin.jiading.model.user;

/**
 * A device as the device list answers it: a Device with its busy flag.
 */
public class ResponseDevice extends Device {
    private int isBusy;

    public boolean isBusy() {
        return isBusy != 0;
    }
}
