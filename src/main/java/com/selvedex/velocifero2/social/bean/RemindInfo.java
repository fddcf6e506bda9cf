/*
 * Holds one row of the remind-who-sees picker. Everything is fixed by the constructor except
 * checked, which is the only field that changes afterwards. In a header row, nickName is the only
 * text the row carries.
 */
package com.selvedex.velocifero2.social.bean;

/**
 * 提醒谁看用户类, uid和portraitUrl为null时是分组标题
 */
public class RemindInfo {

    private String uid;
    private String nickName;
    private String portraitUrl;
    private boolean checked;

    public RemindInfo(String uid, String nickName, String portraitUrl, boolean checked) {
        this.uid = uid;
        this.nickName = nickName;
        this.portraitUrl = portraitUrl;
        this.checked = checked;
    }

    public String getUid() {
        return uid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Toggling checked changes only this row.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
