/*
 * Holds one page of topic-search posts: a status, a last-page flag and a list of PostBean. Each
 * PostBean inherits every field and accessor of the discover post and adds none.
 */
package com.selvedex.velocifero2.social.bean;

import java.util.List;

/**
 * 话题搜索帖子列表JsonBean类
 */
public class SearchPostInfo {

    private String status;
    private boolean isLastData;
    private List<PostBean> dynamicArr;

    public String getStatus() {
        return status;
    }

    public boolean isIsLastData() {
        return isLastData;
    }

    public List<PostBean> getDynamicArr() {
        return dynamicArr;
    }

    /**
     * 与发现页帖子字段相同
     */
    public static class PostBean extends DiscoverBean.PostBean {
    }
}
