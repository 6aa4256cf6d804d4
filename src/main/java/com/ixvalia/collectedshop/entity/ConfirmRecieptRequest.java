/*
 * Holds a user id and a string order id, both fixed at construction.
 */
package com.ixvalia.collectedshop.entity;

public class ConfirmRecieptRequest {
    private String userId;
    private String orderId;

    public ConfirmRecieptRequest(String userId, String orderId) {
        this.userId = userId;
        this.orderId = orderId;
    }
}
