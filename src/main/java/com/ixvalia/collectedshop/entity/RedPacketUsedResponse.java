/*
 * Has no data field; besides returnValue and error it returns a single int status, which is 0 when
 * unset.
 */
package com.ixvalia.collectedshop.entity;

public class RedPacketUsedResponse {
    private int returnValue;
    private String error;
    private int status;

    public int getReturnValue() {
        return returnValue;
    }

    public String getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }
}
