/*
 * Read-only address record: five private fields with getters and no setters or constructor, so an
 * instance made with new keeps 0 and null. OrderDetailResponse subclasses it.
 */
package com.ixvalia.collectedshop.entity;

public class AddressBean {
    private int id;
    private String name;
    private String phoneNumber;
    private String address;
    private int isDefault;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
