/*
 * A page of goods under data.goodsList plus an int isLastPage. Rows reuse GoodsListBean, the same
 * row type as GoodsPinResponse, so group fields such as groupPrice exist on every row.
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class GoodsResponse {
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
        private List<GoodsListBean> goodsList;

        public int getIsLastPage() {
            return isLastPage;
        }

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }
    }
}
