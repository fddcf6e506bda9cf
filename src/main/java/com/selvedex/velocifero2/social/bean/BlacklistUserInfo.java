/*
 * Holds one page of a blacklist: a status string, a flag for whether this is the last page of
 * data, and a list of user entries. Each entry keeps an id, nickname, portrait URL, country and
 * follow value, all as strings. The class has no logic beyond accessors, so callers read and write
 * its state only through the getters and setters.
 */
package com.selvedex.velocifero2.social.bean;

import java.util.List;

/**
 * 用户黑名单列表JsonBean类
 */
public class BlacklistUserInfo {

    private String status;
    /**
     * A primitive, so it reads false whenever no value has been set; the other fields stay null
     * instead.
     */
    private boolean isLastData;
    private List<UserArr> userArr;

    /**
     * Returns the stored list itself rather than a copy, so a caller's edits change this object;
     * it is null until setUserArr runs.
     */
    public List<UserArr> getUserArr() {
        return userArr;
    }

    public void setUserArr(List<UserArr> userArr) {
        this.userArr = userArr;
    }


    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setIsLastData(boolean isLastData) {
        this.isLastData = isLastData;
    }

    public boolean getIsLastData() {
        return isLastData;
    }


    public static class UserArr {
        @Override
        public String toString() {
            // Prints all five fields, each in single quotes; an unset field shows as 'null'.
            return "UserArr{" +
                    "id='" + id + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", portraitUrl='" + portraitUrl + '\'' +
                    ", country='" + country + '\'' +
                    ", follow='" + follow + '\'' +
                    '}';
        }

        private String id;
        private String nickName;
        private String portraitUrl;
        private String country;
        private String follow;

        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setPortraitUrl(String portraitUrl) {
            this.portraitUrl = portraitUrl;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getCountry() {
            return country;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }

        public String getFollow() {
            return follow;
        }
    }
}
