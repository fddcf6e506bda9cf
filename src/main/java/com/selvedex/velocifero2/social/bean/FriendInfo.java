/*
 * Holds a following or follower list: a status string and a list of ResultList users. Each user
 * carries an id, a nickname, a portrait URL and a Y/N follow flag. The result list is null if the
 * reply omits it.
 */
package com.selvedex.velocifero2.social.bean;

import java.util.List;

/**
 * 关注/粉丝列表JsonBean类
 */
public class FriendInfo {

    private String status;
    private List<ResultList> result;

    public String getStatus() {
        return status;
    }

    public List<ResultList> getResult() {
        return result;
    }

    public static class ResultList {
        /**
         * isattention : 当前用户是否已关注 Y/N
         */

        private String uid;
        private String nickName;
        private String portraitUrl;
        private String isattention;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public String getIsattention() {
            return isattention;
        }

        /**
         * isattention is the only writable field, so a row's follow flag can be switched between Y
         * and N without refetching the list.
         */
        public void setIsattention(String isattention) {
            this.isattention = isattention;
        }
    }
}
