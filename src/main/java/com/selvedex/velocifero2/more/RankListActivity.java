/*
 * Hosts the personal ranking screen with four tabs (day, week, month and total) in a ViewPager
 * linked to a TabLayout. onCreate sets the layout, binds views, configures the header, then builds
 * a list of tab titles and a list of fragments. The inner pager adapter reads both lists by the
 * same position, so their order and length must match. Only the back arrow's click is handled, and
 * it closes the activity.
 */
package com.selvedex.velocifero2.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

/**
 * 个人排行列表
 */
public class RankListActivity extends AppCompatActivity {
    @BindView(R.id.img_top_back)
    ImageView imgTopBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rank_tab)
    TabLayout rankTab;
    @BindView(R.id.rank_view_pager)
    ViewPager rankViewPager;
    /**
     * Parallel to tabFragment: index i holds the title of the fragment at index i.
     */
    private ArrayList<String> tabArray;
    /**
     * Fragment instances are created once here and returned as they are by the pager adapter.
     */
    private ArrayList<Fragment> tabFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    private void initEvent() {
        tabArray = new ArrayList<>();
        tabArray.add(getString(R.string.rank_tab_1));
        tabArray.add(getString(R.string.rank_tab_2));
        tabArray.add(getString(R.string.rank_tab_3));
        tabArray.add(getString(R.string.rank_tab_4));

        tabFragment = new ArrayList<>();
        tabFragment.add(new RankDayFragment());
        tabFragment.add(new RankWeekFragment());
        tabFragment.add(new RankMonthFragment());
        tabFragment.add(new RankTotalFragment());
        // The local variable shares its name with the ViewPager field and hides it, which is why
        // the next lines reach the field through RankListActivity.this.
        rankViewPager rankViewPager = new rankViewPager(getSupportFragmentManager());
        RankListActivity.this.rankViewPager.setAdapter(rankViewPager);
        // Creates one tab per page, with titles from getPageTitle.
        rankTab.setupWithViewPager(RankListActivity.this.rankViewPager);
    }

    private void initView() {
        txtTitle.setText(R.string.txt_rank_list);
        tvRight.setVisibility(View.GONE);
        imgRight.setImageDrawable(getDrawable(R.mipmap.icon_share));
    }


    /**
     * The page count comes from tabFragment, so tabArray must hold at least as many titles or
     * getPageTitle would go out of range.
     */
    class rankViewPager extends FragmentPagerAdapter {
        public rankViewPager(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabArray.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragment.get(position);
        }

        @Override
        public int getCount() {
            return tabFragment.size();
        }
    }

    @OnClick({R.id.img_top_back, R.id.img_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                this.finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
    }
}
