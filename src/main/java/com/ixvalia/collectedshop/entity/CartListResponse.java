/*
 * A page of cart rows: data holds the CartListBean list plus isLastPage.
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class CartListResponse {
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
        /**
         * An int rather than a boolean, so callers compare it with a number; it is 0 when unset.
         */
        private int isLastPage;
        private List<CartListBean> cartList;

        public int getIsLastPage() {
            return isLastPage;
        }

        public List<CartListBean> getCartList() {
            return cartList;
        }
    }
}
