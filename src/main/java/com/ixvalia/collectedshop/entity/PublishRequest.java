/*
 * Describes either a commodity or a service, depending on which constructor builds it; both set
 * userId, and the other fields stay at their defaults.
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class PublishRequest {
    private String userId;
    private String commodityName;
    private String commodityInfo;
    private List<String> commodityImage;
    private int commodityAmount;
    private String serviceName;
    private String serviceInfo;
    private List<String> encryptionCode;
    private int price;
    private String serviceTime;

    /**
     * Commodity form: sets the commodity fields and userId, while serviceName, serviceInfo,
     * encryptionCode and serviceTime stay null and price stays 0.
     */
    public PublishRequest(String commodityName, String commodityInfo, List<String> commodityImage, String userId, int commodityAmount) {
        this.commodityName = commodityName;
        this.commodityInfo = commodityInfo;
        this.commodityImage = commodityImage;
        this.userId = userId;
        this.commodityAmount = commodityAmount;
    }

    /**
     * Service form: sets the service fields, price and userId, while commodityName, commodityInfo
     * and commodityImage stay null and commodityAmount stays 0.
     */
    public PublishRequest(String userId, String serviceName, String serviceInfo, List<String> encryptionCode, int price, String serviceTime) {
        this.userId = userId;
        this.serviceName = serviceName;
        this.serviceInfo = serviceInfo;
        this.encryptionCode = encryptionCode;
        this.price = price;
        this.serviceTime = serviceTime;
    }
}
