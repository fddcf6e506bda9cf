package com.selvedex.velocifero2.user.country;

import java.util.Locale;

/**
 * Picks the index letter of a country from its sort key.
 */
public class GetCountryNameSort {

    //upper-case first letter for A-Z, "#" for anything else, null for an empty key
    public String getSortLetterBySortKey(String sortKey) {
        if (sortKey.isEmpty()) {
            return null;
        }
        String letter = sortKey.substring(0, 1).toUpperCase(Locale.ENGLISH);
        if (letter.matches("[A-Z]")) {
            return letter;
        }
        return "#";
    }
}
