/*
 * Covers one commodity of one order: an int returnType, the user id, the commodity id and count,
 * the string order id and a free-text reason. The constructor takes returnType first, before
 * userId.
 */
package com.ixvalia.collectedshop.entity;

public class ReturnRequest {
    private int returnType;
    private String userId;
    private int commodityId;
    private int commodityCount;
    private String orderId;
    private String returnReason;

    public ReturnRequest(int returnType, String userId, int commodityId, int commodityCount, String orderId, String returnReason) {
        this.returnType = returnType;
        this.userId = userId;
        this.commodityId = commodityId;
        this.commodityCount = commodityCount;
        this.orderId = orderId;
        this.returnReason = returnReason;
    }
}
