/*
 * One place returned by a map search: a title, a detail line, the place id and the text that was
 * searched for. Each is a plain string with a getter and a setter.
 */
package com.selvedex.velocifero2.bean;

/**
 * 地图地点搜索结果类
 */
public class MapSearchResultItem {

    private String address_title;
    private String address_detail;
    /**
     * The search service's identifier for the place, kept as the text it arrived as.
     */
    private String place_id;
    private String search_address;

    public String getAddress_title() {
        return address_title;
    }

    public void setAddress_title(String address_title) {
        this.address_title = address_title;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getSearch_address() {
        return search_address;
    }

    public void setSearch_address(String search_address) {
        this.search_address = search_address;
    }
}
