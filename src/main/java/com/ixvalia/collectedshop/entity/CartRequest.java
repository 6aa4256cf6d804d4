/*
 * Names the item shopCommodityId and the amount quantity, where BuyItemsBean uses commodityId and
 * count; all three fields are fixed at construction.
 */
package com.ixvalia.collectedshop.entity;

public class CartRequest {
    private String userId;
    private int shopCommodityId;
    private int quantity;

    public CartRequest(String userId, int shopCommodityId, int quantity) {
        this.userId = userId;
        this.shopCommodityId = shopCommodityId;
        this.quantity = quantity;
    }
}
