/*
 * Detail of one group item: a title, detail text, a picture list and the group fields groupTime,
 * price, groupPrice, groupNum, offeredNum and isEnd. Compared with GoodsDetailResponse, it has
 * these group fields in place of placeOfOrigin, endTime, freight and integral.
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class GoodsDetailPinResponse {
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
        private String title;
        private String detail;
        /**
         * groupTime is a String, so any time arithmetic requires the caller to parse it first.
         */
        private String groupTime;
        private int price;
        private int groupPrice;
        private int groupNum;
        private int offeredNum;
        private int isEnd;
        /**
         * getPictures returns this list itself, not a copy, and it is null when unset.
         */
        private List<String> pictures;

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }

        public String getGroupTime() {
            return groupTime;
        }

        public int getPrice() {
            return price;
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

        public List<String> getPictures() {
            return pictures;
        }
    }
}
