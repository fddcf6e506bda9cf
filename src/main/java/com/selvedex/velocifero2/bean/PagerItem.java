/*
 * One carousel page: a title and a picture URL, both set once by the constructor and only read
 * after that.
 */
package com.selvedex.velocifero2.bean;

/**
 * 轮播图页面类
 */
public class PagerItem {

    private String title;
    private String picUrl;
    // 本地图片资源id, 网络图片为null
    private Integer picResId;

    public PagerItem(String title, String picUrl) {
        this.title = title;
        this.picUrl = picUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    /**
     * Null for every item built by the shown constructor, which sets only the title and the URL.
     */
    public Integer getPicResId() {
        return picResId;
    }
}
