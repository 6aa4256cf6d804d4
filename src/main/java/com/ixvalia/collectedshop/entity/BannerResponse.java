/*
 * Holds the carousel list under data.mallAdCarousels, beside returnValue and error. Each entry
 * carries an id, two picture strings, a url and an int redPacket. Only getters are declared, so
 * nothing here writes these values.
 */
package com.ixvalia.collectedshop.entity;

import java.util.List;

public class BannerResponse {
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
        private List<MallAdCarouselsBean> mallAdCarousels;

        public List<MallAdCarouselsBean> getMallAdCarousels() {
            return mallAdCarousels;
        }

        /**
         * picture and adPicture are separate fields with separate getters; neither falls back to
         * the other when it is null.
         */
        public static class MallAdCarouselsBean {
            private int id;
            private String picture;
            private String adPicture;
            private String url;
            private int redPacket;

            public int getId() {
                return id;
            }

            public String getPicture() {
                return picture;
            }

            public String getAdPicture() {
                return adPicture;
            }

            public String getUrl() {
                return url;
            }

            public int getRedPacket() {
                return redPacket;
            }
        }
    }
}
