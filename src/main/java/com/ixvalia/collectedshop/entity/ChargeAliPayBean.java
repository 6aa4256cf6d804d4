/*
 * Same four fields as ChargeWxBean; no constructor, getter or setter is declared.
 */
package com.ixvalia.collectedshop.entity;

public class ChargeAliPayBean {
    private String id;
    private String orderNo;
    private int amount;
    private String channel;
}
