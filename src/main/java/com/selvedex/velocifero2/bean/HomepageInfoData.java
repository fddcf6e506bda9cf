/*
 * JSON bean for the list of the user's vehicle records. It holds a status and a list of ResultList
 * entries. status and result have no setters, so they are only filled from the parsed reply. Each
 * ResultList is one record from the reply, plus a showDel flag that the reply does not carry and
 * that the list screen sets itself.
 */
package com.selvedex.velocifero2.bean;

import java.util.List;

/**
 * 用户车辆信息列表JsonBean类
 */
public class HomepageInfoData {

    private String status;
    /**
     * Null when the reply has no result key; callers check the status before reading it.
     */
    private List<ResultList> result;

    public String getStatus() {
        return status;
    }

    public List<ResultList> getResult() {
        return result;
    }

    /**
     * All reply fields are kept as text, including mileage and timelog, so a reader must parse
     * them before doing arithmetic. time and bleuuid have only getters, and id and uid have only
     * setters.
     */
    public static class ResultList {
        /**
         * id : 车辆记录id
         * uid : 用户id
         * model : 车型
         * bluetooth : 蓝牙名
         * mileage : 里程
         * timelog : 连接时长(秒)
         * time : 最后连接时间(秒)
         * mac : 蓝牙mac地址
         * version : 车型代码
         * bleuuid : 蓝牙uuid
         */

        private String id;
        private String uid;
        private String model;
        private String bluetooth;
        private String mileage;
        private String timelog;
        private String time;
        private String mac;
        private String version;
        private String bleuuid;
        // 本地删除按钮显示状态
        private boolean showDel;

        public void setId(String id) {
            this.id = id;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getBluetooth() {
            return bluetooth;
        }

        public void setBluetooth(String bluetooth) {
            this.bluetooth = bluetooth;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getTimelog() {
            return timelog;
        }

        public void setTimelog(String timelog) {
            this.timelog = timelog;
        }

        public String getTime() {
            return time;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getBleuuid() {
            return bleuuid;
        }

        public boolean isShowDel() {
            return showDel;
        }

        /**
         * showDel starts false for every parsed record, because the reply never sets it.
         */
        public void setShowDel(boolean showDel) {
            this.showDel = showDel;
        }
    }
}
