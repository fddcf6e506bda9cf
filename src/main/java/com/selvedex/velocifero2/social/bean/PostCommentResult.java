/*
 * Carries the outcome of a comment action together with the comment it produced. It holds a status
 * and result string, the comment id, text and time, and an id, nickname and portrait URL for both
 * a "to" user and a "from" user. Every field is a String. The class has no logic beyond accessors
 * and a toString that prints the whole record.
 */
package com.selvedex.velocifero2.social.bean;

/**
 * 帖子评论信息JsonBean类
 */
public class PostCommentResult {
    private String status;
    private String result;
    private String commentId;
    /**
     * The accessors for this field are named getCContent and setCContent, with a capital C after
     * get/set.
     */
    private String cContent;
    private String commentTime;
    /**
     * The to- and from- groups each keep an id, a nickname and a portrait URL. The nickname fields
     * are spelled tonickName and fromnickName, and their accessors use the same spelling.
     */
    private String toUid;
    private String tonickName;
    private String toPortraitUrl;
    private String fromUid;
    private String fromnickName;
    private String fromPortraitUrl;


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCContent() {
        return cContent;
    }

    public void setCContent(String cContent) {
        this.cContent = cContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getTonickName() {
        return tonickName;
    }

    public void setTonickName(String tonickName) {
        this.tonickName = tonickName;
    }

    public String getToPortraitUrl() {
        return toPortraitUrl;
    }

    public void setToPortraitUrl(String toPortraitUrl) {
        this.toPortraitUrl = toPortraitUrl;
    }

    public String getFromUid() {
        return fromUid;
    }

    public void setFromUid(String fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromnickName() {
        return fromnickName;
    }

    public void setFromnickName(String fromnickName) {
        this.fromnickName = fromnickName;
    }

    public String getFromPortraitUrl() {
        return fromPortraitUrl;
    }

    public void setFromPortraitUrl(String fromPortraitUrl) {
        this.fromPortraitUrl = fromPortraitUrl;
    }

    @Override
    public String toString() {
        // Builds one line of name==value pairs, each preceded by a space, so the result starts
        // with a space; unset fields print as null.
        return " status==" + this.status +
                " result==" + this.result +
                " commentId==" + this.commentId +
                " cContent==" + this.cContent +
                " commentTime==" + this.commentTime +
                " toUid==" + this.toUid +
                " tonickName==" + this.tonickName +
                " toPortraitUrl==" + this.toPortraitUrl +
                " fromUid==" + this.fromUid +
                " fromnickName==" + this.fromnickName +
                " fromPortraitUrl==" + this.fromPortraitUrl;
    }
}
