/*
 * One cart row. Only count and check have setters, so quantity and selection can change locally
 * while commodityId, title, price and picture stay as received.
 */
package com.ixvalia.collectedshop.entity;

public class CartListBean {
    private int commodityId;
    private String title;
    private int price;
    private int count;
    private String picture;
    /**
     * Defaults to false, so every row starts unselected until setCheck(true) is called.
     */
    private boolean check;

    public int getCommodityId() {
        return commodityId;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPicture() {
        return picture;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
