/*
 * A page of orders: data.orders holds top-level OrderBean rows and an int isLastPage, so each row
 * also exposes its sub-orders through getSubOrderList.
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class OrderResponse {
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
        private int isLastPage;
        private List<OrderBean> orders;

        public int getIsLastPage() {
            return isLastPage;
        }

        public List<OrderBean> getOrders() {
            return orders;
        }
    }
}
