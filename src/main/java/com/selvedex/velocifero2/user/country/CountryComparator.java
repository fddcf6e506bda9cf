/*
 * Orders country entries by sortLetters. "@" goes first, "#" goes last, and every other value is
 * compared as a plain string, so "A" comes before "B".
 */
package com.selvedex.velocifero2.user.country;

import java.util.Comparator;

public class CountryComparator implements Comparator<CountrySortModel> {  
  
    @Override  
    public int compare(CountrySortModel o1, CountrySortModel o2) {  
        // Equal sortLetters, including two "@" entries or two "#" entries, compare as equal.
        if (o1.sortLetters.equals(o2.sortLetters)) {
            return 0;
        }
        // For example, "@" against "Z" gives -1, and "#" against "A" gives 1.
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
