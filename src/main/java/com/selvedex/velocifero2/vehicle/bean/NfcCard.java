/*
 * Value holder for one NFC card; its proof is given once at construction and afterwards only read.
 */
package com.selvedex.velocifero2.vehicle.bean;

/**
 * NFC卡片类
 */
public class NfcCard {

    // 车辆返回的卡片编号, 删除卡片时发送
    private String proof;
    // 卡片名称, 未命名时为null
    private String name;

    public NfcCard(String proof) {
        this.proof = proof;
    }

    public String getProof() {
        return proof;
    }

    public String getName() {
        return name;
    }
}
