/*
 * Runs a three-tab search screen: a ViewPager holds vehicle, user and topic fragments, and one
 * EditText feeds the query to whichever page is showing. afterTextChanged sends each non-empty
 * edit to the current page's listener and records it as that page's last query. onPageSelected
 * sends the query to a newly shown page only when that page's last query differs. Listeners live
 * in static fields filled by the static setters, so a page gets queries only once its listener is
 * set. Page indices 0, 1 and 2 must match the order in which onCreate adds the fragments.
 */
package com.selvedex.velocifero2.social;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.selvedex.velocifero2.R;

import java.util.ArrayList;

public class DiscoverSearchActivity extends AppCompatActivity implements TextWatcher, ViewPager.OnPageChangeListener {

    @BindView(R.id.discover_search_tab)
    TabLayout discoverSearchTab;
    @BindView(R.id.discover_search_pager)
    ViewPager discoverSearchViewPager;
    @BindView(R.id.discover_search_back_btn)
    TextView discoverSearchBackBtn;

    @BindView(R.id.discover_search_et)
    EditText searchEt;

    /**
     * fragmentList and titleName are parallel lists: index i holds a page and its tab title. The
     * adapter reads both by position, so they must keep the same length and order.
     */
    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> titleName;

    /**
     * searchContent is the latest text from the box. The other three hold the last query sent to
     * each page, and onPageSelected compares against them to avoid repeating a search.
     */
    private String searchContent;
    private String vehicleContent;
    private String postContent;
    private String userContent;

    /**
     * 0 is vehicle, 1 is user and 2 is topic, following the add order in onCreate. It starts at 0
     * because the pager first shows page 0.
     */
    private int currentPage = 0;

    /**
     * These are static, so one set of listeners is shared by every instance of this activity. They
     * stay null until the setters below are called, and every dispatch checks for null first.
     */
    private static onSearchVehicleListener onVehicleListener;
    private static onSearchPostListener onPostListener;
    private static onSearchUserListener onUserListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_search);
        // Binding must happen before any bound field is used below, or those fields are still
        // null.
        ButterKnife.bind(this);

        fragmentList = new ArrayList<>();
        titleName = new ArrayList<>();

        // This order fixes the page indices that afterTextChanged and onPageSelected test.
        fragmentList.add(new SearchVehicleFragment());
        fragmentList.add(new SearchUserFragment());
        fragmentList.add(new SearchTopicFragment());

        titleName.add(getString(R.string.vehicle));
        titleName.add(getString(R.string.user));
        titleName.add(getString(R.string.topic));


        searchPagerAdapter pagerAdapter = new searchPagerAdapter(getSupportFragmentManager());
        discoverSearchViewPager.setAdapter(pagerAdapter);
        // The tabs are built from the adapter's getPageTitle, so the titles come from titleName.
        discoverSearchTab.setupWithViewPager(discoverSearchViewPager);

        searchEt.addTextChangedListener(this);
        discoverSearchViewPager.addOnPageChangeListener(this);

    }

    @OnClick(R.id.discover_search_back_btn)
    public void onClick() {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, typing "a" then "b" on page 1 calls searchUser("a") and then
        // searchUser("ab"), leaving userContent as "ab".
        searchContent = s.toString();

        // When the box is emptied, no listener is called; searchContent becomes "" while the
        // per-page records keep their old values.
        if (searchContent.length() > 0) {
            if (currentPage == 0) {
                vehicleContent = searchContent;
                if (onVehicleListener != null) {
                    onVehicleListener.searchVehicle(vehicleContent);
                }
            } else if (currentPage == 1) {
                userContent = searchContent;
                if (onUserListener != null) {
                    onUserListener.searchUser(userContent);
                }
            } else if (currentPage == 2) {
                postContent = searchContent;
                if (onPostListener != null) {
                    onPostListener.searchPost(postContent);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This is set before the checks so that the blocks below act on the page just shown.
        currentPage = position;

        // Run the typed query on the newly shown page if that page hasn't searched for it yet
        if (!TextUtils.isEmpty(searchContent) && !TextUtils.equals(searchContent, vehicleContent)) {
            if (currentPage == 0) {
                vehicleContent = searchContent;
                if (onVehicleListener != null) {
                    onVehicleListener.searchVehicle(vehicleContent);
                }
            }
        }

        // For example, say "car" was searched on page 0 and userContent is null. Swiping to page 1
        // makes this block set userContent to "car" and call searchUser("car"). Swiping back to
        // page 0 sends nothing, because vehicleContent is already "car".
        if (!TextUtils.isEmpty(searchContent) && !TextUtils.equals(searchContent, userContent)) {
            if (currentPage == 1) {
                userContent = searchContent;
                if (onUserListener != null) {
                    onUserListener.searchUser(userContent);
                }
            }
        }

        if (!TextUtils.isEmpty(searchContent) && !TextUtils.equals(searchContent, postContent)) {
            if (currentPage == 2) {
                postContent = searchContent;
                if (onPostListener != null) {
                    onPostListener.searchPost(postContent);
                }
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Hands out the prebuilt fragments and titles by position. getCount uses fragmentList, so
     * adding a page means adding to both lists.
     */
    private class searchPagerAdapter extends FragmentPagerAdapter {

        public searchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleName.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }

    /**
     * Each page's listener implements one of these three callbacks to receive the query string for
     * its page.
     */
    interface onSearchVehicleListener {
        void searchVehicle(String str);
    }

    interface onSearchPostListener {
        void searchPost(String str);
    }

    interface onSearchUserListener {
        void searchUser(String str);
    }

    /**
     * Each setter replaces any earlier listener. Passing null stops queries from reaching that
     * page.
     */
    public static void setOnSearchVehicleListener(onSearchVehicleListener li){
        onVehicleListener = li;
    }

    public static void setOnSearchPostListener(onSearchPostListener li){
        onPostListener = li;
    }

    public static void setOnSearchUserListener(onSearchUserListener li){
        onUserListener = li;
    }
}
