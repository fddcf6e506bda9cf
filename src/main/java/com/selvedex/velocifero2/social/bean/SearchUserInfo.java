/*
 * Holds one page of user-search results: a status, a last-page flag that defaults to false when
 * absent, and a list of UserArrList rows. Each row has an id, a nickname, a portrait URL and a Y/N
 * follow flag.
 */
package com.selvedex.velocifero2.social.bean;

import java.util.List;

/**
 * 用户搜索结果JsonBean类
 */
public class SearchUserInfo {

    private String status;
    private boolean isLastData;
    private List<UserArrList> userArr;

    public String getStatus() {
        return status;
    }

    public boolean isIsLastData() {
        return isLastData;
    }

    public List<UserArrList> getUserArr() {
        return userArr;
    }

    public static class UserArrList {
        /**
         * follow : 当前用户是否已关注 Y/N
         */

        private String id;
        private String nickName;
        private String portraitUrl;
        private String follow;

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public String getFollow() {
            return follow;
        }

        /**
         * follow is the only writable field of a row, so its Y/N state can be flipped locally,
         * e.g. from N to Y, without a new search.
         */
        public void setFollow(String follow) {
            this.follow = follow;
        }
    }
}
