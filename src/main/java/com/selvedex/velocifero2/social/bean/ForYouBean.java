package com.selvedex.velocifero2.social.bean;

import java.util.ArrayList;

/**
 * 为你推荐帖子列表JsonBean类
 */
public class ForYouBean {

    private String status;
    private boolean isLastData;
    private ArrayList<PostBean> dynamicArr;

    public String getStatus() {
        return status;
    }

    public boolean isIsLastData() {
        return isLastData;
    }

    public ArrayList<PostBean> getDynamicArr() {
        return dynamicArr;
    }

    /** A post of the feed: the same keys as a Discover post. */
    public static class PostBean extends DiscoverBean.PostBean {
    }
}
