/*
 * Backend reply whose result is a single string, next to the inherited status.
 */
package com.selvedex.velocifero2.bean;

/**
 * 带结果信息的接口返回JsonBean类
 */
public class ResultResponse extends BaseResponse {

    private String result;

    public String getResult() {
        return result;
    }
}
