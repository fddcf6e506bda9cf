/*
 * Holds one entry of the country list: the name, the number, a sort key, the sortLetters that
 * drive grouping and ordering, a flag resource id and a selected flag. The constructor strips
 * hyphens and whitespace from the number to fill simpleCountryNumber. The adapter reads the public
 * fields directly and the activity sets sortLetters after construction. sortToken starts out as a
 * fresh CountrySortToken with empty strings.
 */
package com.selvedex.velocifero2.user.country;

import android.graphics.drawable.Drawable;

public class CountrySortModel {
    public String countryName;
    public String countryNumber;
    public String countrySortKey;
    public String simpleCountryNumber;
    /**
     * Set by the activity after construction. The comparator and the adapter read it without a
     * null check.
     */
    public String sortLetters;  //显示数据拼音的首字母
    public CountrySortToken sortToken = new CountrySortToken();

    public Drawable contactPhoto;
    /**
     * Resource id passed to ImageView.setImageResource when the row is drawn.
     */
    public int image_dress;
    /**
     * Controls whether the row's selector shows. set_select_ui leaves it true on at most one
     * entry.
     */
    public boolean is_select;

    public CountrySortModel(boolean is_select,int image_dress,String countryName, String countryNumber, String countrySortKey) {
        super();
        this.image_dress=image_dress;
        this.countryName = countryName;
        this.countryNumber = countryNumber;
        this.countrySortKey=countrySortKey;
        this.is_select=is_select;
        // simpleCountryNumber is computed only here, so it stays null when countryNumber is null.
        if (countryNumber != null) {
            this.simpleCountryNumber =  this.countryNumber.replaceAll("\\-|\\s", "");
        }
    }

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
}
