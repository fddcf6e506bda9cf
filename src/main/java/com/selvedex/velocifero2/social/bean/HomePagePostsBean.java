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

    /** A post of the user's home page: the keys of a Discover post. */
    public static class PostBean extends DiscoverBean.PostBean {
        public String getDContent() {
            return getdContent();
        }
    }
}
