/*
 * One nearby location in a pick list. It has a detailed and a rough description, plus a check flag
 * for the row the user chose.
 */
package com.selvedex.velocifero2.bean;

/**
 * 附近位置类
 */
public class PublishLocBean {

    /**
     * False until setCheck(true) is called; the flag is not read from any reply.
     */
    private boolean check;
    private String detailLoc;
    private String rougeLoc;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getDetailLoc() {
        return detailLoc;
    }

    public void setDetailLoc(String detailLoc) {
        this.detailLoc = detailLoc;
    }

    public String getRougeLoc() {
        return rougeLoc;
    }

    public void setRougeLoc(String rougeLoc) {
        this.rougeLoc = rougeLoc;
    }
}
