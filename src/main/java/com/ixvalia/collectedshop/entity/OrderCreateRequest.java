/*
 * Holds everything for creating an order: a string orderId, the type of OrderPreviewResponse's
 * orderId; an int shippingId; int operationType, payMode, totalIntegral and totalAmount; and a
 * free-text remark. The constructor fixes all eight values.
 */
package com.ixvalia.collectedshop.entity;

public class OrderCreateRequest {
    private String userId;
    private String orderId;
    private int operationType;
    private int payMode;
    private int totalIntegral;
    private int totalAmount;
    private int shippingId;
    private String remark;

    public OrderCreateRequest(String userId, String orderId, int operationType, int payMode, int totalIntegral, int totalAmount, int shippingId, String remark) {
        this.userId = userId;
        this.orderId = orderId;
        this.operationType = operationType;
        this.payMode = payMode;
        this.totalIntegral = totalIntegral;
        this.totalAmount = totalAmount;
        this.shippingId = shippingId;
        this.remark = remark;
    }
}
