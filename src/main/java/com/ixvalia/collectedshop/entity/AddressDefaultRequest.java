/*
 * Pairs a user id with an int address id, both fixed at construction.
 */
package com.ixvalia.collectedshop.entity;

public class AddressDefaultRequest {
    private String userId;
    private int addressId;

    public AddressDefaultRequest(String userId, int addressId) {
        this.userId = userId;
        this.addressId = addressId;
    }
}
