/*
 * Holds only the status string from a reply to deleting a post.
 */
package com.selvedex.velocifero2.social.bean;

/**
 * 删除帖子结果JsonBean类
 */
public class DeleteDynamicInfo {

    private String status;

    public String getStatus() {
        return status;
    }
}
