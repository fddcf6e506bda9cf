/*
 * Holds the reply to a follow or unblock request as two strings, status and result, both
 * read-only.
 */
package com.selvedex.velocifero2.social.bean;

/**
 * 关注用户/取消屏蔽结果JsonBean类
 */
public class FollowUserInfo {

    private String status;
    private String result;

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }
}
