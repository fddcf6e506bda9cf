/*
 * JSON bean for one page of navigation or ride records. It holds a status, a flag that tells
 * whether this page is the last one, and the records. Each ActivityBean keeps its figures as text,
 * except topSpeed, and has a local checked flag that the reply does not fill.
 */
package com.selvedex.velocifero2.bean;

import java.util.List;

/**
 * 导航/骑行记录列表JsonBean类
 */
public class TrackInfoBean {

    private String status;
    /**
     * Read through isIsLastData, whose name repeats the is prefix of the field.
     */
    private boolean isLastData;
    private List<ActivityBean> activity;

    public String getStatus() {
        return status;
    }

    public boolean isIsLastData() {
        return isLastData;
    }

    public List<ActivityBean> getActivity() {
        return activity;
    }

    public static class ActivityBean {
        /**
         * time : 开始时间(秒)
         * distance : 距离(米)
         * timeLong : 用时
         * topSpeed : 最高速度(米/秒)
         * start : 起点
         * end : 终点
         * location : 轨迹点
         * suspendArr : 暂停点
         */

        private String time;
        private String distance;
        private String timeLong;
        /**
         * The only figure parsed as a number; every other record field is a string.
         */
        private double topSpeed;
        private String start;
        private String end;
        /**
         * The point list stays raw text here and is not parsed into coordinates.
         */
        private String location;
        private String suspendArr;
        // 本地选中状态
        private boolean checked;

        public String getTime() {
            return time;
        }

        public String getDistance() {
            return distance;
        }

        public String getTimeLong() {
            return timeLong;
        }

        public double getTopSpeed() {
            return topSpeed;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getLocation() {
            return location;
        }

        public String getSuspendArr() {
            return suspendArr;
        }

        public boolean isChecked() {
            return checked;
        }

        /**
         * Writes checked; note that the setter name differs from the field and from isChecked.
         */
        public void setCheck(boolean checked) {
            this.checked = checked;
        }
    }
}
