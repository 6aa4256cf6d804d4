/*
 * Same contact fields as AddressAddRequest plus the addressId being edited, but with no isDefault;
 * every value is set in the constructor and never changes.
 */
package com.ixvalia.collectedshop.entity;

public class AddressEditRequest {
    private String userId;
    private int addressId;
    private String name;
    private String phone;
    private String address;

    public AddressEditRequest(String userId, int addressId, String name, String phone, String address) {
        this.userId = userId;
        this.addressId = addressId;
        this.name = name;
        this.phone = phone;
        this.address = address;
    }
}
