/*
 * Holds only the status string from a reply to deleting a comment.
 */
package com.selvedex.velocifero2.social.bean;

/**
 * 删除评论结果JsonBean类
 */
public class DeleteCommentResult {

    private String status;

    public String getStatus() {
        return status;
    }
}
