/*
 * Holds a remind-who-sees search reply: a status string and a list of matching users, each with a
 * uid, nickname and portrait URL. All fields are read-only, and the list is null if the reply has
 * no result key.
 */
package com.selvedex.velocifero2.social.bean;

import java.util.List;

/**
 * 提醒谁看搜索结果JsonBean类
 */
public class SearchRemindInfo {

    private String status;
    private List<ResultList> result;

    public String getStatus() {
        return status;
    }

    public List<ResultList> getResult() {
        return result;
    }

    public static class ResultList {
        private String uid;
        private String nickName;
        private String portraitUrl;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }
    }
}
