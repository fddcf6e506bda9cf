/*
 * Holds one page of vehicle-search results: a status, a last-page flag and a list of ResultBean
 * rows. Each row gives the owner's id, nickname and portrait URL together with the vehicle model.
 * All fields are read-only.
 */
package com.selvedex.velocifero2.social.bean;

import java.util.List;

/**
 * 车辆搜索结果JsonBean类
 */
public class SearchVehicleInfo {

    private String status;
    private boolean isLastData;
    /**
     * The vehicle rows are stored under userArr, the same key name the user search uses, but here
     * they are ResultBean objects.
     */
    private List<ResultBean> userArr;

    public String getStatus() {
        return status;
    }

    public boolean isLastData() {
        return isLastData;
    }

    public List<ResultBean> getUserArr() {
        return userArr;
    }

    public static class ResultBean {
        /**
         * id : 车主用户id
         * model : 车型
         */

        private String id;
        private String nickName;
        private String portraitUrl;
        private String model;

        public String getId() {
            return id;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPortraitUrl() {
            return portraitUrl;
        }

        public String getModel() {
            return model;
        }
    }
}
