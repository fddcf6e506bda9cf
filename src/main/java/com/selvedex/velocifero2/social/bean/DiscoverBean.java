/*
 * Holds one discover-page reply: a status string, two ranking lists and two paged post lists.
 * DiscoverBean is the root. OdoRankingBean and SocialRankingBean are the rows of ranking and fans.
 * PageBean pairs a list of PostBean with a last-page flag, and each PostBean may carry an
 * OrgdynamicsList for the post it reshares. Only follow, fabulous and fabulousNum have setters, so
 * they are the only values that can change after parsing; every other field is read-only.
 */
package com.selvedex.velocifero2.social.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页(排行榜/热门/推荐)JsonBean类
 */
public class DiscoverBean {

    private String status;
    /**
     * A list or page whose key is missing from the reply keeps the Java default of null, so check
     * these getters for null before iterating.
     */
    private List<OdoRankingBean> ranking;
    private List<SocialRankingBean> fans;
    private PageBean popularLike;
    private PageBean recognition;

    public String getStatus() {
        return status;
    }

    public List<OdoRankingBean> getRanking() {
        return ranking;
    }

    public List<SocialRankingBean> getFans() {
        return fans;
    }

    public PageBean getPopularLike() {
        return popularLike;
    }

    public PageBean getRecognition() {
        return recognition;
    }

    /**
     * 里程排行
     */
    public static class OdoRankingBean {
        private String uid;
        private String nickName;
        private String portraitUrl;
        private String flagUrl;
        private String country;
        /**
         * tol is kept as text exactly as received; comparing rows by it needs parsing first, since
         * as strings "900" sorts after "1200".
         */
        private String tol;
        private String follow;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public String getFlagUrl() {
            return flagUrl;
        }

        public String getCountry() {
            return country;
        }

        public String getTol() {
            return tol;
        }

        public String getFollow() {
            return follow;
        }

        /**
         * follow is the one writable field of a ranking row, so that row's follow state can be
         * updated in place without a new reply.
         */
        public void setFollow(String follow) {
            this.follow = follow;
        }
    }

    /**
     * 粉丝排行
     */
    public static class SocialRankingBean {
        private String uid;
        private String nickName;
        private String portraitUrl;
        private String flagUrl;
        private String country;
        /**
         * followers is text, not a number; parse it before any arithmetic or numeric sorting.
         */
        private String followers;
        private String follow;

        public String getUid() {
            return uid;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public String getFlagUrl() {
            return flagUrl;
        }

        public String getCountry() {
            return country;
        }

        public String getFollowers() {
            return followers;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }
    }

    /**
     * 分页帖子列表(popularLike/recognition)
     */
    public static class PageBean {
        /**
         * isLastData is a primitive boolean, so a reply without this key reads as false, the same
         * as when more pages follow.
         */
        private boolean isLastData;
        private List<PostBean> data;

        public boolean isLastData() {
            return isLastData;
        }

        public List<PostBean> getData() {
            return data;
        }
    }

    public static class PostBean {
        /**
         * id : 帖子id
         * uid : 用户id
         * nickName : 用户昵称
         * portraitUrl : 用户头像路径
         * country : 国家
         * flagUrl : 国旗路径
         * dContent : 内容
         * releaseTime : 发布时间(秒)
         * labelStr : 标签
         * pictureUrl : 图片路径
         * pictureUrlThumbnail : 缩略图路径
         * videoUrl : 视频路径
         * location : 位置
         * sharestatus : no为原帖, 其他为转发
         * orgdynamics : 转发的原帖
         * comment : 是否评论 Y/N
         * commentNum : 评论数
         * fabulous : 是否喜欢 Y/N
         * fabulousNum : 喜欢数
         * ifShare : 是否分享 Y/N
         * shareTimes : 分享次数
         */

        private String id;
        private String uid;
        private String nickName;
        private String portraitUrl;
        private String country;
        private String flagUrl;
        private String dContent;
        /**
         * releaseTime holds seconds as a string; for java.util.Date, parse it and multiply by
         * 1000, so "60" becomes 60000 ms.
         */
        private String releaseTime;
        /**
         * These three lists stay null when their keys are absent; an empty JSON array gives an
         * empty list instead.
         */
        private ArrayList<String> labelStr;
        private ArrayList<String> pictureUrl;
        private ArrayList<String> pictureUrlThumbnail;
        private String videoUrl;
        private String location;
        private String sharestatus;
        private OrgdynamicsList orgdynamics;
        /**
         * comment, fabulous and ifShare hold the text Y or N rather than booleans, so compare them
         * with equals; a missing key leaves null, which matches neither value.
         */
        private String comment;
        /**
         * The counts are strings: to add one to "7", call Integer.parseInt, add 1 and convert back
         * with String.valueOf, giving "8".
         */
        private String commentNum;
        private String fabulous;
        private String fabulousNum;
        private String ifShare;
        private String shareTimes;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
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

        public String getdContent() {
            return dContent;
        }

        public String getReleaseTime() {
            return releaseTime;
        }

        public ArrayList<String> getLabelStr() {
            return labelStr;
        }

        public ArrayList<String> getPictureUrl() {
            return pictureUrl;
        }

        public ArrayList<String> getPictureUrlThumbnail() {
            return pictureUrlThumbnail;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getLocation() {
            return location;
        }

        public String getSharestatus() {
            return sharestatus;
        }

        public OrgdynamicsList getOrgdynamics() {
            return orgdynamics;
        }

        public String getComment() {
            return comment;
        }

        public String getCommentNum() {
            return commentNum;
        }

        public String getFabulous() {
            return fabulous;
        }

        /**
         * setFabulous and setFabulousNum change only this object and are independent of each
         * other, so keep them in step, e.g. N with "7" becomes Y with "8".
         */
        public void setFabulous(String fabulous) {
            this.fabulous = fabulous;
        }

        public String getFabulousNum() {
            return fabulousNum;
        }

        public void setFabulousNum(String fabulousNum) {
            this.fabulousNum = fabulousNum;
        }

        public String getIfShare() {
            return ifShare;
        }

        public String getShareTimes() {
            return shareTimes;
        }

        /**
         * 转发的原帖
         */
        public static class OrgdynamicsList {
            /**
             * thumbUrl : 原帖缩略图路径, 逗号分隔
             */

            private String id;
            private String uid;
            private String nickName;
            private String dContent;
            /**
             * thumbUrl packs several paths into one string: "a.jpg,b.jpg".split(",") gives two
             * paths, while an empty string gives one empty element, not an empty array.
             */
            private String thumbUrl;

            public String getId() {
                return id;
            }

            public String getUid() {
                return uid;
            }

            public String getNickName() {
                return nickName;
            }

            public String getDContent() {
                return dContent;
            }

            public String getThumbUrl() {
                return thumbUrl;
            }
        }
    }
}
