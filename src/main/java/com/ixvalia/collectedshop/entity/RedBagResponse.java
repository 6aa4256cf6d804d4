/*
 * Unlike most responses, data is a list directly, not a DataBean wrapper; each entry pairs an int
 * integral with a string createTime.
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class RedBagResponse {
    private int returnValue;
    private String error;
    private List<DataBean> data;

    public int getReturnValue() {
        return returnValue;
    }

    public String getError() {
        return error;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int integral;
        private String createTime;

        public int getIntegral() {
            return integral;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
