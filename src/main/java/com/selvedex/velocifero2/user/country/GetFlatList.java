/*
 * Supplies an ordered list of 100 country flag image constants, reached through a single lazily
 * created instance. Callers get the instance from getGetFlatList and then call save_country_flag,
 * which builds a new list on every call. No list is stored, so the instance itself is the only
 * shared state.
 */
package com.selvedex.velocifero2.user.country;

import com.selvedex.velocifero2.R;

import java.util.ArrayList;

/**
 * Holds no per-instance data; an instance exists only so save_country_flag can be called through
 * getGetFlatList.
 */
public class GetFlatList {

    /**
     * Shared instance, null until the first getGetFlatList call. It is public and non-final, so
     * other code can replace it or reset it to null, and the next getter call then creates a fresh
     * one.
     */
    public static GetFlatList getFlatList;

    public static GetFlatList getGetFlatList() {
        // Creates the instance on first use only; each later call returns the stored object.
        if (getFlatList == null) {
            getFlatList = new GetFlatList();
        }
        return getFlatList;
    }

    /**
     * Returns a raw ArrayList of Integer constants in the order added below. A new list is built
     * on each call, so a caller can sort or trim its copy without changing what other callers
     * receive. Any code that maps a position to a country relies on this exact order, so inserting
     * or removing a line shifts every later index.
     */
    public ArrayList save_country_flag() {
        ArrayList<Integer> listFlag = new ArrayList<Integer>();
        // Index 0. Each following add takes the next index, so the entry for brazil, for example,
        // sits at index 9.
        listFlag.add(R.mipmap.ic_flag_algeria);
        listFlag.add(R.mipmap.ic_flag_andorra);
        listFlag.add(R.mipmap.ic_flag_antigua);
        listFlag.add(R.mipmap.ic_flag_argentina);
        listFlag.add(R.mipmap.ic_flag_australia);
        listFlag.add(R.mipmap.ic_flag_austria);
        // The order is close to alphabetical but not strict: armenia comes after austria here, so
        // a flag cannot be found by binary search or by assuming sorted names.
        listFlag.add(R.mipmap.ic_flag_armenia);
        listFlag.add(R.mipmap.ic_flag_belgium);
        listFlag.add(R.mipmap.ic_flag_bolivia);
        listFlag.add(R.mipmap.ic_flag_brazil);
        listFlag.add(R.mipmap.ic_flag_bulgaria);
        listFlag.add(R.mipmap.ic_flag_burkina);
        listFlag.add(R.mipmap.ic_flag_cameroon);
        listFlag.add(R.mipmap.ic_flag_canada);
        listFlag.add(R.mipmap.ic_flag_chad);
        listFlag.add(R.mipmap.ic_flag_chile);
        listFlag.add(R.mipmap.ic_flag_china);
        listFlag.add(R.mipmap.ic_flag_colombia);
        listFlag.add(R.mipmap.ic_flag_czech);
        listFlag.add(R.mipmap.ic_flag_democaratic);
        listFlag.add(R.mipmap.ic_flag_denmark);
        listFlag.add(R.mipmap.ic_flag_djibouti);
        listFlag.add(R.mipmap.ic_flag_elsalvador);
        listFlag.add(R.mipmap.ic_flag_estonia);
        listFlag.add(R.mipmap.ic_flag_easttimor);
        listFlag.add(R.mipmap.ic_flag_egypt);
        listFlag.add(R.mipmap.ic_flag_finland);
        listFlag.add(R.mipmap.ic_flag_france);
        listFlag.add(R.mipmap.ic_flag_gabon);
        listFlag.add(R.mipmap.ic_flag_gambia);
        listFlag.add(R.mipmap.ic_flag_germany);
        listFlag.add(R.mipmap.ic_flag_guatemala);
        listFlag.add(R.mipmap.ic_flag_haiti);
        listFlag.add(R.mipmap.ic_flag_honduras);
        listFlag.add(R.mipmap.ic_flag_hungary);
        listFlag.add(R.mipmap.ic_flag_india);
        listFlag.add(R.mipmap.ic_flag_indonesia);
        listFlag.add(R.mipmap.ic_flag_iran);
        listFlag.add(R.mipmap.ic_flag_iraq);
        listFlag.add(R.mipmap.ic_flag_ireland);
        listFlag.add(R.mipmap.ic_flag_israel);
        listFlag.add(R.mipmap.ic_flag_italy);
        listFlag.add(R.mipmap.ic_flag_jamaica);
        listFlag.add(R.mipmap.ic_flag_japan);
        listFlag.add(R.mipmap.ic_flag_jordan);
        listFlag.add(R.mipmap.ic_flag_kazakhstan);
        listFlag.add(R.mipmap.ic_flag_kuwait);
        listFlag.add(R.mipmap.ic_flag_kyrgyzstan);
        listFlag.add(R.mipmap.ic_flag_laos);
        listFlag.add(R.mipmap.ic_flag_lebanon);
        listFlag.add(R.mipmap.ic_flag_lesotho);
        listFlag.add(R.mipmap.ic_flag_latvia);
        listFlag.add(R.mipmap.ic_flag_luxembourg);
        listFlag.add(R.mipmap.ic_flag_myanmar);
        listFlag.add(R.mipmap.ic_flag_madagascar);
        listFlag.add(R.mipmap.ic_flag_mali);
        listFlag.add(R.mipmap.ic_flag_malta);
        listFlag.add(R.mipmap.ic_flag_mexico);
        listFlag.add(R.mipmap.ic_flag_macedonia);
        listFlag.add(R.mipmap.ic_flag_northkorea);
        listFlag.add(R.mipmap.ic_flag_namibia);
        listFlag.add(R.mipmap.ic_flag_netherlands);
        listFlag.add(R.mipmap.ic_flag_nicaragua);
        listFlag.add(R.mipmap.ic_flag_niger);
        listFlag.add(R.mipmap.ic_flag_nigeria);
        listFlag.add(R.mipmap.ic_flag_norway);
        listFlag.add(R.mipmap.ic_flag_oman);
        listFlag.add(R.mipmap.ic_flag_pakistan);
        listFlag.add(R.mipmap.ic_flag_panama);
        listFlag.add(R.mipmap.ic_flag_papua);
        listFlag.add(R.mipmap.ic_flag_paraguay);
        listFlag.add(R.mipmap.ic_flag_peru);
        listFlag.add(R.mipmap.ic_flag_poland);
        listFlag.add(R.mipmap.ic_flag_portugal);
        listFlag.add(R.mipmap.ic_flag_qatar);
        listFlag.add(R.mipmap.ic_flag_repubilc);
        listFlag.add(R.mipmap.ic_flag_romania);
        listFlag.add(R.mipmap.ic_flag_russia);
        listFlag.add(R.mipmap.ic_flag_rwanda);
        listFlag.add(R.mipmap.ic_flag_southkorer);
        listFlag.add(R.mipmap.ic_flag_saint);
        listFlag.add(R.mipmap.ic_flag_saintlucia);
        listFlag.add(R.mipmap.ic_flag_saudiarabia);
        listFlag.add(R.mipmap.ic_flag_senegal);
        listFlag.add(R.mipmap.ic_flag_sierraleone);
        listFlag.add(R.mipmap.ic_flag_singapore);
        listFlag.add(R.mipmap.ic_flag_somaila);
        listFlag.add(R.mipmap.ic_flag_spain);
        listFlag.add(R.mipmap.ic_flag_sweden);
        listFlag.add(R.mipmap.ic_flag_swotzeramd);
        listFlag.add(R.mipmap.ic_flag_tagikistan);
        listFlag.add(R.mipmap.ic_flag_turkey);
        listFlag.add(R.mipmap.ic_flag_tanzania);
        listFlag.add(R.mipmap.ic_flag_unitedarab);
        listFlag.add(R.mipmap.ic_flag_ukraine);
        listFlag.add(R.mipmap.ic_flag_unitedkingdom);
        listFlag.add(R.mipmap.ic_flag_unitedstates);
        listFlag.add(R.mipmap.ic_flag_vietnam);
        listFlag.add(R.mipmap.ic_flag_venezuela);
        // Index 99, the last entry, so the returned list always has size 100.
        listFlag.add(R.mipmap.ic_flag_yemen);
        return listFlag;
    }
}
