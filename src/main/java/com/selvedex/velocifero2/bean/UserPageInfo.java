/*
 * JSON bean for the summary on a user's page: status and result, follow state, nickname and
 * portrait, country and flag, followers and friends, rank, riding totals, level and personal
 * details. Every field is a string with a getter and no setter, so the object only carries what
 * the reply held. Numbers such as totalMileage, topSpeed, weight or height must be parsed before
 * any arithmetic.
 */
package com.selvedex.velocifero2.bean;

/**
 * 用户主页概要信息JsonBean类
 */
public class UserPageInfo {

    private String status;
    private String result;
    private String flag;
    /**
     * Follow state, as the text the server sent.
     */
    private String ifFollow;
    private String nickName;
    private String portraitUrl;
    private String country;
    private String flagUrl;
    private String followers;
    private String friends;
    private String rank;
    /**
     * Riding totals are text; convert them before comparing or adding.
     */
    private String totalMileage;
    private String timelog;
    private String topSpeed;
    private String userLV;
    private String gender;
    private String birthday;
    private String weight;
    private String height;
    private String profile;

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getFlag() {
        return flag;
    }

    public String getIfFollow() {
        return ifFollow;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getCountry() {
        return country;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public String getFollowers() {
        return followers;
    }

    public String getFriends() {
        return friends;
    }

    public String getRank() {
        return rank;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    public String getTimelog() {
        return timelog;
    }

    public String getTopSpeed() {
        return topSpeed;
    }

    public String getUserLV() {
        return userLV;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }

    public String getProfile() {
        return profile;
    }
}
