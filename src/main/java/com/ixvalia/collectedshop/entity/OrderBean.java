/*
 * One order as shown in a list: orderId and createTime as strings; status, payStatus, groupType,
 * totalMoney, isUse, useIntegral and returnstatus as ints; and sub-order rows. OrderDetailResponse
 * extends it with extra totals and shipping fields.
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class OrderBean {
    private String orderId;
    private String createTime;
    private int status;
    private int payStatus;
    private int groupType;
    private int totalMoney;
    private int isUse;
    private int useIntegral;
    private int returnstatus;
    /**
     * Its element type is OrderDetailResponse.DataBean.SubOrdersBean, so list rows and order
     * detail share one sub-order shape.
     */
    private List<OrderDetailResponse.DataBean.SubOrdersBean> subOrderList;

    public String getOrderId() {
        return orderId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public int getGroupType() {
        return groupType;
    }

    public int getTotalMoney() {
        return totalMoney;
    }

    public int getIsUse() {
        return isUse;
    }

    public int getUseIntegral() {
        return useIntegral;
    }

    public int getReturnstatus() {
        return returnstatus;
    }

    public List<OrderDetailResponse.DataBean.SubOrdersBean> getSubOrderList() {
        return subOrderList;
    }
}
