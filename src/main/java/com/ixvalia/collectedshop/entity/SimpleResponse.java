/*
 * Only the returnValue and error header, which the other responses repeat without extending this
 * class.
 */
package com.ixvalia.collectedshop.entity;

public class SimpleResponse {
    private int returnValue;
    private String error;

    public int getReturnValue() {
        return returnValue;
    }

    public String getError() {
        return error;
    }
}
