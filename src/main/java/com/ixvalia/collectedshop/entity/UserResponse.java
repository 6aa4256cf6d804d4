/*
 * Models a reply made of an integer return code, an error text and a nested user record that
 * includes a token. There are no setters or constructor, so every field keeps its default (0 or
 * null) unless it is filled by reflection. Callers read it only through the getters.
 */
package com.ixvalia.collectedshop.entity;

public class UserResponse {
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

    /**
     * User record inside the reply; getData() returns null when no record was filled in.
     */
    public static class DataBean {
        private int id;
        private String userId;
        private String mobilePhone;
        private String nickName;
        private String headPicture;
        private String token;

        public int getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public String getMobilePhone() {
            return mobilePhone;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadPicture() {
            return headPicture;
        }

        public String getToken() {
            return token;
        }
    }
}
