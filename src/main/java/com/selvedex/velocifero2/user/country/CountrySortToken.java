/*
 * Holds three strings for an entry, and each one starts as an empty string rather than null.
 */
package com.selvedex.velocifero2.user.country;

public class CountrySortToken {
    public String simpleSpell;
    public String wholeSpell;
    public String chName;

    public CountrySortToken() {
        super();
        this.simpleSpell = "";
        this.wholeSpell = "";
        this.chName = "";
    }

}
