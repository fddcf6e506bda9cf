/*
 * Holds one page of posts: a status string, a last-page flag and a list of post entries. Each
 * entry keeps the post and author ids, text, picture and thumbnail URL lists, video and thumbnail
 * URLs, release time, label and sharing fields, location and status. It also keeps the author's
 * nickname and portrait, comment and like counts, a comment payload string and a like flag. The
 * classes are plain holders with accessors only; nothing here parses, validates or derives values.
 */
package com.selvedex.velocifero2.social.bean;

import java.util.List;

/**
 * 帖子列表JsonBean类
 */
public class PostListInfo {

    private String status;
    /**
     * A primitive, so it stays false when never set.
     */
    private boolean isLastData;
    private List<DynamicArr> dynamicArr;

    public List<DynamicArr> getDynamicArr() {
        return dynamicArr;
    }

    /**
     * The list is set through setData, not a method named after the field; getDynamicArr reads
     * back the same field, which is null until this runs.
     */
    public void setData(List<DynamicArr> dynamicArr) {
        this.dynamicArr = dynamicArr;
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

    /**
     * One post. The two counts are ints and default to 0; every other scalar is a String,
     * including flag-like fields such as fabulous and ifShare, so they carry whatever text was set
     * rather than a boolean.
     */
    public static class DynamicArr {
        /**
         * id : 原帖id
         * uid : 用户id
         * dContent : 内容
         * pictureUrl : []
         * videoUrl :
         * thumbUrl : 缩略图路径
         * releaseTime : 发布时间
         * labelid : 标签id
         * shareScope : 分享范围
         * shareTimes : 分享次数
         * location : 位置
         * status : 状态
         * nickName : 用户昵称
         * portraitUrl : 用户头像路径
         * pictureUrlThumbnail : ["原帖缩略图"]
         * commentNum : 原帖评论数
         * comment : 评论内容Json
         * fabulousNum : 喜欢数
         * fabulous : 是否喜欢
         */

        private String id;
        private String uid;
        private String dContent;
        /**
         * pictureUrl and pictureUrlThumbnail are separate lists, and nothing here keeps them the
         * same length or order. A caller pairing full images with thumbnails by index depends on
         * whoever filled both lists.
         */
        private List<String> pictureUrl;
        private String videoUrl;
        private String thumbUrl;
        /**
         * shareTimes is a String, while the comment and like counts below are ints.
         */
        private String shareTimes;
        private String labelid;
        private String shareScope;
        private String releaseTime;
        private String location;
        private String status;
        private String nickName;
        private String portraitUrl;
        private List<String> pictureUrlThumbnail;
        /**
         * An int, so a missing value reads as 0 rather than null.
         */
        private int commentNum;
        /**
         * Kept as raw text; this class does not parse any structure inside it.
         */
        private String comment;
        private int fabulousNum;
        private String fabulous;
        /**
         * sharestatus, labelStr and ifShare have no entry in the field list above; labelStr is a
         * list of strings and the other two are strings.
         */
        private String sharestatus;
        private List<String> labelStr;
        private String ifShare;


        public void setId(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getUid() {
            return uid;
        }

        public void setDContent(String dContent) {
            this.dContent = dContent;
        }

        public String getDContent() {
            return dContent;
        }

        public void setPictureUrl(List<String> pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        /**
         * Returns the stored list rather than a copy; it is null until setPictureUrl runs.
         */
        public List<String> getPictureUrl() {
            return pictureUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setThumbUrl(String thumbUrl) {
            this.thumbUrl = thumbUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public void setReleaseTime(String releaseTime) {
            this.releaseTime = releaseTime;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public void setLabelid(String labelid) {
            this.labelid = labelid;
        }

        public String getLabelid() {
            return labelid;
        }

        public void setShareScope(String shareScope) {
            this.shareScope = shareScope;
        }

        public String getShareScope() {
            return shareScope;
        }

        public void setShareTimes(String shareTimes) {
            this.shareTimes = shareTimes;
        }

        public String getShareTimes() {
            return shareTimes;
        }

        public void setLocation(String location) {
            this.location = location;
        }

        public String getLocation() {
            return location;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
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

        public void setPictureUrlThumbnail(List<String> pictureUrlThumbnail) {
            this.pictureUrlThumbnail = pictureUrlThumbnail;
        }

        /**
         * Same rule as getPictureUrl: returns the stored list, or null if never set.
         */
        public List<String> getPictureUrlThumbnail() {
            return pictureUrlThumbnail;
        }

        public void setCommentNum(int commentNum) {
            this.commentNum = commentNum;
        }

        public int getCommentNum() {
            return commentNum;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getComment() {
            return comment;
        }

        public void setFabulousNum(int fabulousNum) {
            this.fabulousNum = fabulousNum;
        }

        public int getFabulousNum() {
            return fabulousNum;
        }

        public void setFabulous(String fabulous) {
            this.fabulous = fabulous;
        }

        public String getFabulous() {
            return fabulous;
        }

        public void setSharestatus(String sharestatus) {
            this.sharestatus = sharestatus;
        }

        public String getSharestatus() {
            return sharestatus;
        }

        public void setLabelStr(List<String> labelStr) {
            this.labelStr = labelStr;
        }

        public List<String> getLabelStr() {
            return labelStr;
        }

        public void setIfShare(String ifShare) {
            this.ifShare = ifShare;
        }

        public String getIfShare() {
            return ifShare;
        }
    }
}
