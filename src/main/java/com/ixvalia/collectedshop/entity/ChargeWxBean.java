/*
 * Mirrors ChargeAliPayBean field for field; PayWxResponse returns it from getData.
 */
package com.ixvalia.collectedshop.entity;

public class ChargeWxBean {
    private String id;
    private String orderNo;
    private int amount;
    private String channel;
}
