/*
 * One row in a goods list. It carries both regular fields (price, integral) and group fields
 * (groupPrice, groupNum, offeredNum, isEnd), so GoodsResponse and GoodsPinResponse share it;
 * fields left unset stay 0 or null.
 */
package com.ixvalia.collectedshop.entity;

public class GoodsListBean {
    private int id;
    private String title;
    private String picture;
    private int price;
    private int integral;
    private int groupPrice;
    private int groupNum;
    private int offeredNum;
    private int isEnd;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPicture() {
        return picture;
    }

    public int getPrice() {
        return price;
    }

    public int getIntegral() {
        return integral;
    }

    public int getGroupPrice() {
        return groupPrice;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public int getOfferedNum() {
        return offeredNum;
    }

    public int getIsEnd() {
        return isEnd;
    }
}
