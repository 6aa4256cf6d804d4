/*
 * Same shape as PayAliPayResponse: an errMsg field and a ChargeWxBean as data.
 */
package com.ixvalia.collectedshop.entity;

public class PayWxResponse {
    private int returnValue;
    private String errMsg;
    private ChargeWxBean data;

    public int getReturnValue() {
        return returnValue;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public ChargeWxBean getData() {
        return data;
    }
}
