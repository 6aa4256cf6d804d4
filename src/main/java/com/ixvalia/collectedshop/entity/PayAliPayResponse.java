/*
 * Names its message errMsg, not error as most responses do, and wraps a ChargeAliPayBean as data.
 */
package com.ixvalia.collectedshop.entity;

public class PayAliPayResponse {
    private int returnValue;
    private String errMsg;
    private ChargeAliPayBean data;

    public int getReturnValue() {
        return returnValue;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public ChargeAliPayBean getData() {
        return data;
    }
}
