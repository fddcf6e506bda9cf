/*
 * Backend reply whose result is a list of carousel picture addresses; status comes from
 * BaseResponse.
 */
package com.selvedex.velocifero2.bean;

import java.util.ArrayList;

/**
 * 轮播图地址列表JsonBean类
 */
public class ResultListResponse extends BaseResponse {

    private ArrayList<String> result;

    public ArrayList<String> getResult() {
        return result;
    }
}
