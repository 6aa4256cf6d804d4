/*
 * Priced preview of a purchase: data holds a string orderId, the order totals (totalMoney,
 * totalCount, totalIntegral, userIntegral, totalFreight) and one CommoditiesBean per item. The
 * totals arrive ready-made; no method here adds them up from the items.
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class OrderPreviewResponse {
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
        private String orderId;
        private int totalMoney;
        private int totalCount;
        private int totalIntegral;
        private int userIntegral;
        private int totalFreight;
        /**
         * getCommodities returns this list itself, so edits made through it are seen by later
         * readers, and it is null when unset.
         */
        private List<CommoditiesBean> commodities;

        public String getOrderId() {
            return orderId;
        }

        public int getTotalMoney() {
            return totalMoney;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalIntegral() {
            return totalIntegral;
        }

        public int getUserIntegral() {
            return userIntegral;
        }

        public int getTotalFreight() {
            return totalFreight;
        }

        public List<CommoditiesBean> getCommodities() {
            return commodities;
        }

        /**
         * One previewed item: title, picture, and price, groupPrice, integral and count as ints.
         * Unlike BuyItemsBean and CartListBean, it carries no commodity id.
         */
        public static class CommoditiesBean {
            private String title;
            private String picture;
            private int price;
            private int groupPrice;
            private int integral;
            private int count;

            public String getTitle() {
                return title;
            }

            public String getPicture() {
                return picture;
            }

            public int getPrice() {
                return price;
            }

            public int getGroupPrice() {
                return groupPrice;
            }

            public int getIntegral() {
                return integral;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
