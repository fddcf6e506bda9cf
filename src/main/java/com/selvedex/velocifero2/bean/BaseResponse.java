/*
 * Holds the status string that every backend reply carries; the two Response subclasses add a
 * result.
 */
package com.selvedex.velocifero2.bean;

/**
 * 接口返回基础JsonBean类
 */
public class BaseResponse {

    private String status;

    public String getStatus() {
        return status;
    }
}
