/*
 * Serializable record that pairs a saved value with an int survival time and a long creation time,
 * used as the unit stored in SharedPreferences; it only carries the three values and does no
 * expiry check itself.
 */
package com.selvedex.velocifero2.utils;

import java.io.Serializable;

/**
 * * SharedPreferences保存的实体对象
 * * 由工具内部使用
 * * The entity object saved by SharedPreferences
 * * Used internally by the tool
 */

public class SpSaveModel<T> implements Serializable {

	private int survivalTime;//生存时间/存活时间
	private T value;//保存的值
	private long createTime;//创建时间

    /**
     * Leaves value null and both times zero; the fields are then filled through the setters.
     */
    public SpSaveModel() {
    }

    public SpSaveModel(int survivalTime, T value, long createTime) {
        this.survivalTime = survivalTime;
        this.value = value;
        this.createTime = createTime;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public int getSurvivalTime() {
        return survivalTime;
    }

    public void setSurvivalTime(int survivalTime) {
        this.survivalTime = survivalTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
