/*
 * The constructor takes all four values, so one request always carries nickName, signature and the
 * int sex together.
 */
package com.ixvalia.collectedshop.entity;

public class NickAndSexRequest {
    private String userId;
    private String nickName;
    private String signature;
    private int sex;

    public NickAndSexRequest(String userId, String nickName, String signature, int sex) {
        this.userId = userId;
        this.nickName = nickName;
        this.signature = signature;
        this.sex = sex;
    }
}
