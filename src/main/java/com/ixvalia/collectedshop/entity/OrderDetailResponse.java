/*
 * Full detail of one order: data carries the address, the order header and the sub-order list. The
 * nested AddressBean and OrderBean subclass the top-level types of the same names, so code written
 * for those accepts them. SubOrdersBean is also the row type of the top-level OrderBean's list.
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class OrderDetailResponse {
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
        /**
         * Inside DataBean the simple names AddressBean and OrderBean resolve to the nested classes
         * below, not to the top-level ones.
         */
        private AddressBean address;
        private OrderBean order;
        private List<SubOrdersBean> subOrders;

        public AddressBean getAddress() {
            return address;
        }

        public OrderBean getOrder() {
            return order;
        }

        public List<SubOrdersBean> getSubOrders() {
            return subOrders;
        }

        /**
         * The superclass is fully qualified because the simple name here would mean this nested
         * class itself; it adds no members.
         */
        public static class AddressBean extends com.ixvalia.collectedshop.entity.AddressBean {
        }

        /**
         * Adds totalIntegral, userIntegral, totalFreight, payType and the two express strings on
         * top of every inherited field, including getSubOrderList alongside DataBean's own
         * subOrders.
         */
        public static class OrderBean extends com.ixvalia.collectedshop.entity.OrderBean {
            private int totalIntegral;
            private int userIntegral;
            private int totalFreight;
            private int payType;
            private String expressCompany;
            private String expressNumber;

            public int getTotalIntegral() {
                return totalIntegral;
            }

            public int getUserIntegral() {
                return userIntegral;
            }

            public int getTotalFreight() {
                return totalFreight;
            }

            public int getPayType() {
                return payType;
            }

            public String getExpressCompany() {
                return expressCompany;
            }

            public String getExpressNumber() {
                return expressNumber;
            }
        }

        /**
         * One line of an order: commodity id, name, objectName, an int price, groupPrice,
         * integral, count and an int returnsta. price and groupPrice are both kept, and nothing
         * here chooses between them.
         */
        public static class SubOrdersBean {
            private int commodityId;
            private String name;
            private String objectName;
            private int price;
            private int groupPrice;
            private int integral;
            private int count;
            private int returnsta;

            public int getCommodityId() {
                return commodityId;
            }

            public String getName() {
                return name;
            }

            public String getObjectName() {
                return objectName;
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

            public int getReturnsta() {
                return returnsta;
            }
        }
    }
}
