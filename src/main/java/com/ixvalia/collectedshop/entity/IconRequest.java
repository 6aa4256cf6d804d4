/*
 * Pairs a user id with a headPicture string, both set once in the constructor.
 */
package com.ixvalia.collectedshop.entity;

public class IconRequest {
    private String userId;
    private String headPicture;

    public IconRequest(String userId, String headPicture) {
        this.userId = userId;
        this.headPicture = headPicture;
    }
}
