/*
 * Holds a user id, a string order id and an int type, all fixed at construction.
 */
package com.ixvalia.collectedshop.entity;

public class OrderDeleteRequest {
    private String userId;
    private String orderId;
    private int type;

    public OrderDeleteRequest(String userId, String orderId, int type) {
        this.userId = userId;
        this.orderId = orderId;
        this.type = type;
    }
}
