/*
 * Wraps MessageList, one notification row with its sender, type and the post it concerns. The
 * outer class holds no fields of its own, and every MessageList field is read-only.
 */
package com.selvedex.velocifero2.social.bean;

/**
 * 消息通知JsonBean类
 */
public class HintInfoList {

    public static class MessageList {
        /**
         * mid : 消息id
         * type : comment/fabulous/share/follow/remind
         * nickName : 发送用户昵称
         * portraitUrl : 发送用户头像路径
         * dynamicId : 帖子id
         * dynamicUid : 帖子作者id
         */

        private String mid;
        /**
         * type is plain text: compare it by equals against the listed values, and expect null when
         * the key is absent.
         */
        private String type;
        private String nickName;
        private String portraitUrl;
        private String dynamicId;
        private String dynamicUid;

        public String getMid() {
            return mid;
        }

        public String getType() {
            return type;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public String getDynamicId() {
            return dynamicId;
        }

        public String getDynamicUid() {
            return dynamicUid;
        }
    }
}
