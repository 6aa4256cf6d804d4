/*
 * Sends a user id with the BuyItemsBean list as given; the list is stored, not copied.
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class OrderPreviewRequest {
    private String userId;
    private List<BuyItemsBean> buyItems;

    public OrderPreviewRequest(String userId, List<BuyItemsBean> buyItems) {
        this.userId = userId;
        this.buyItems = buyItems;
    }
}
