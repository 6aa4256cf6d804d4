/*
 * Bundles the five fields for adding an address; all are set once in the constructor, and no
 * getter or setter exists, so an instance never changes.
 */
package com.ixvalia.collectedshop.entity;

public class AddressAddRequest {
    private String userId;
    private String name;
    private String phone;
    private String address;
    private int isDefault;

    public AddressAddRequest(String userId, String name, String phone, String address, int isDefault) {
        this.userId = userId;
        this.name = name;
        this.phone = phone;
        this.address = address;
        this.isDefault = isDefault;
    }
}
