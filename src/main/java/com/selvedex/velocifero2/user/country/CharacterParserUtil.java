package com.selvedex.velocifero2.user.country;

import java.text.Normalizer;

/**
 * Gives the spelling of a name that the country list sorts by: accents are removed, so
 * "Åland" is spelled "Aland". Other characters stay as they are.
 */
public class CharacterParserUtil {

    public String getSelling(String chs) {
        return Normalizer.normalize(chs, Normalizer.Form.NFD).replaceAll("\\p{Mn}", "");
    }
}
