/*
 * Detail of one regular item: title, detail, placeOfOrigin, a string endTime, int price, freight
 * and integral, and a picture list. It is shaped like GoodsDetailPinResponse, with these fields in
 * place of the group ones.
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class GoodsDetailResponse {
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
        private String placeOfOrigin;
        private String endTime;
        private int price;
        private int freight;
        private int integral;
        /**
         * getPictures returns this same list rather than a copy, so changing it changes what later
         * readers see.
         */
        private List<String> pictures;

        public String getTitle() {
            return title;
        }

        public String getDetail() {
            return detail;
        }

        public String getPlaceOfOrigin() {
            return placeOfOrigin;
        }

        public String getEndTime() {
            return endTime;
        }

        public int getPrice() {
            return price;
        }

        public int getFreight() {
            return freight;
        }

        public int getIntegral() {
            return integral;
        }

        public List<String> getPictures() {
            return pictures;
        }
    }
}
