/*
 * Lists pictures under data.freePicture beside returnValue and error. Only getters exist, so
 * values arrive with the response and are never changed here.
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class FreeGoodsResponse {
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
        private List<FreePictureBean> freePicture;

        public List<FreePictureBean> getFreePicture() {
            return freePicture;
        }

        /**
         * Each entry has an int id, a picture string and isGet, an int rather than a boolean that
         * reads 0 when unset.
         */
        public static class FreePictureBean {
            private int id;
            private String picture;
            private int isGet;

            public int getId() {
                return id;
            }

            public String getPicture() {
                return picture;
            }

            public int getIsGet() {
                return isGet;
            }
        }
    }
}
