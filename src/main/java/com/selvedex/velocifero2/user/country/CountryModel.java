/*
 * Holds one country's name, dialing number, sort key, flag id, optional photo and selected flag.
 * The constructor derives simpleCountryNumber by stripping hyphens and whitespace, so "+1 - 234"
 * becomes "+1234". It has no sortLetters field, and the adapter and comparator shown here work on
 * CountrySortModel instead.
 */
package com.selvedex.velocifero2.user.country;

import android.graphics.drawable.Drawable;

public class CountryModel {

    public String countryName;
    public String countryNumber;
    public String countrySortKey;
    /**
     * Stays null when the constructor gets a null countryNumber. The setters do not recompute it
     * when countryNumber changes.
     */
    public String simpleCountryNumber;
    public Drawable contactPhoto;
    public int image_dress;
    public boolean is_select;
    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryNumber() {

        return countryNumber;
    }

    public void setCountryNumber(String countryNumber) {
        this.countryNumber = countryNumber;
    }

    public String getSimpleCountryNumber() {
        return simpleCountryNumber;
    }

    public void setSimpleCountryNumber(String simpleCountryNumber) {
        this.simpleCountryNumber = simpleCountryNumber;
    }

    public String getCountrySortKey() {
        return countrySortKey;
    }

    public void setCountrySortKey(String countrySortKey) {
        this.countrySortKey = countrySortKey;
    }

    public int getImage_dress() {
        return image_dress;
    }

    public void setImage_dress(int image_dress) {
        this.image_dress = image_dress;
    }


    public Drawable getContactPhoto() {
        return contactPhoto;
    }

    public void setContactPhoto(Drawable contactPhoto) {
        this.contactPhoto = contactPhoto;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public CountryModel(boolean is_select,int image_dress,String countryName, String countryNumber, String countrySortKey) {
        super();
        this.image_dress=image_dress;
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.countrySortKey=countrySortKey;
        this.is_select=is_select;
        if (countryNumber != null) {
            // The pattern removes every "-" and every whitespace character, and keeps all other
            // characters.
            this.simpleCountryNumber =  this.countryNumber.replaceAll("\\-|\\s", "");
        }
    }
}
