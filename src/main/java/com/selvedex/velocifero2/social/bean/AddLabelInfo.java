/*
 * Holds the reply to creating a topic label: a status string and, in LabelArrList, the new label's
 * id and text. None of the fields has a setter, so they can only be read.
 */
package com.selvedex.velocifero2.social.bean;

/**
 * 新增话题标签结果JsonBean类
 */
public class AddLabelInfo {

    private String status;
    /**
     * labelArr is a single LabelArrList object, not a list.
     */
    private LabelArrList labelArr;

    public String getStatus() {
        return status;
    }

    public LabelArrList getLabelArr() {
        return labelArr;
    }

    public static class LabelArrList {
        /**
         * labelId : 标签id
         * content : 标签内容
         */

        private String labelId;
        private String content;

        public String getLabelId() {
            return labelId;
        }

        public String getContent() {
            return content;
        }
    }
}
