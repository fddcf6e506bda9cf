/*
 * JSON bean for the mileage ranking. It holds a status, the list of ranked riders and the current
 * user's own entry, and only that entry has a rank field. The fields have getters only and are
 * filled from the parsed reply.
 */
package com.selvedex.velocifero2.bean;

import java.util.List;

/**
 * 里程排行榜JsonBean类
 */
public class RankInfo {

    private String status;
    /**
     * Entries keep the order of the reply; each entry has no rank number, so its place in the list
     * is its position.
     */
    private List<ResultList> result;
    private UserList user;

    public String getStatus() {
        return status;
    }

    public List<ResultList> getResult() {
        return result;
    }

    public UserList getUser() {
        return user;
    }

    public static class ResultList {
        private String nickName;
        private String portraitUrl;
        /**
         * The rider's total, kept as text, so it must be parsed before any sums.
         */
        private String tol;

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public String getTol() {
            return tol;
        }
    }

    public static class UserList {
        private String nickName;
        private String portraitUrl;
        private String tol;
        /**
         * The user's place in the ranking, as text.
         */
        private String rank;

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public String getTol() {
            return tol;
        }

        public String getRank() {
            return rank;
        }
    }
}
