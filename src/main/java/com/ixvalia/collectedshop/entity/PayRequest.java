/*
 * Carries user id, order id and two int choices, isIntegralUse and payWay, all fixed at
 * construction.
 */
package com.ixvalia.collectedshop.entity;

public class PayRequest {
    private String userId;
    private String orderId;
    private int isIntegralUse;
    private int payWay;

    public PayRequest(String userId, String orderId, int isIntegralUse, int payWay) {
        this.userId = userId;
        this.orderId = orderId;
        this.isIntegralUse = isIntegralUse;
        this.payWay = payWay;
    }
}
