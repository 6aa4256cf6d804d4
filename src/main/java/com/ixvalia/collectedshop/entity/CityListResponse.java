/*
 * Wraps the city list as data.cityList beside returnValue and error; unlike the cart and goods
 * responses it carries no isLastPage flag.
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class CityListResponse {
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
        private List<CityListBean> cityList;

        public List<CityListBean> getCityList() {
            return cityList;
        }
    }
}
