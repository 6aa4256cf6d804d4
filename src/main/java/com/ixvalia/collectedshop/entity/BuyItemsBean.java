/*
 * Immutable commodity id and count pair. Serializable lets it travel in an Intent or Bundle, and
 * OrderPreviewRequest sends a list of them as buyItems.
 */
package com.ixvalia.collectedshop.entity;

import java.io.Serializable;

public class BuyItemsBean implements Serializable {
    private int commodityId;
    private int count;

    public BuyItemsBean(int commodityId, int count) {
        this.commodityId = commodityId;
        this.count = count;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public int getCount() {
        return count;
    }
}
