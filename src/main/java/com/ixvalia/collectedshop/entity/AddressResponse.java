/*
 * returnValue and error sit at the top level, and the address list is nested one level down under
 * data, so reading it takes getData().getAddresses().
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class AddressResponse {
    private int returnValue;
    private String error;
    private DataBean data;

    public int getReturnValue() {
        return returnValue;
    }

    public String getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AddressBean> addresses;

        public List<AddressBean> getAddresses() {
            return addresses;
        }
    }
}
