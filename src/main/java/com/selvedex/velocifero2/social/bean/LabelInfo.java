/*
 * Holds a topic label list: a status string and a list of ResultList labels, each with an id,
 * text, use count and creator id. id and content can be both read and written; num and uid can
 * only be set.
 */
package com.selvedex.velocifero2.social.bean;

import java.util.List;

/**
 * 话题标签列表JsonBean类
 */
public class LabelInfo {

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
         * id : 标签id
         * content : 标签内容
         * num : 使用次数
         * uid : 创建用户id
         */

        private String id;
        private String content;
        /**
         * num is the use count kept as text, so "10" must be parsed before it can be compared with
         * "9" numerically.
         */
        private String num;
        private String uid;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
