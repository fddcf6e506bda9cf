package com.selvedex.velocifero2.social.bean;

import java.util.ArrayList;

/**
 * 用户主页帖子列表JsonBean类
 */
public class HomePagePostsBean {

    private String status;
    private ArrayList<PostBean> dynamicArr;

    public String getStatus() {
        return status;
    }

    public ArrayList<PostBean> getDynamicArr() {
        return dynamicArr;
    }

    public static class PostBean {
        /**
         * id : 帖子id
         * uid : 用户id
         * nickName : 用户昵称
         * portraitUrl : 用户头像路径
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
        private String dContent;
        private String releaseTime;
        private ArrayList<String> labelStr;
        private ArrayList<String> pictureUrl;
        private ArrayList<String> pictureUrlThumbnail;
        private String videoUrl;
        private String location;
        private String sharestatus;
        private OrgdynamicsList orgdynamics;
        private String comment;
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

        public String getDContent() {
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
