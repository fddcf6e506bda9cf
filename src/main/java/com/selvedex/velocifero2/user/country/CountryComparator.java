package com.selvedex.velocifero2.user.country;

import java.util.Comparator;

/**
 * Sorts by sortLetters, putting "@" first and "#" last; every other value is compared as plain
 * strings.
 */
public class CountryComparator implements Comparator<CountrySortModel> {  
  
    @Override  
    public int compare(CountrySortModel o1, CountrySortModel o2) {  
        // Each check treats one side only, so two "@" entries, or two "#" entries, compare as -1
        // both ways and are not equal to each other.
        if (o1.sortLetters.equals("@")  
                || o2.sortLetters.equals("#")) {  
            return -1;  
        } else if (o1.sortLetters.equals("#")  
                || o2.sortLetters.equals("@")) {  
            return 1;  
        } else {
            return o1.sortLetters.compareTo(o2.sortLetters);
        }  
    }  
  
}
