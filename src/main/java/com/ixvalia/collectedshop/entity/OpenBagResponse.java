/*
 * Unlike most responses, data here is a bare int read through getData, and it is 0 when unset.
 */
package com.ixvalia.collectedshop.entity;

public class OpenBagResponse {
    private int returnValue;
    private String error;
    private int data;

    public int getReturnValue() {
        return returnValue;
    }

    public String getError() {
        return error;
    }

    public int getData() {
        return data;
    }
}
