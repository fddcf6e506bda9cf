/*
 * Hosts the history screen: a view pager with a tab strip, an edit button that moves between edit,
 * select-all and cancel states, and a bottom bar for deleting or leaving selection. onCreate
 * inflates and injects the views, creates the fragments, binds the pager and registers this
 * activity as each fragment's size listener, in that order. The button's text is the only record
 * of the selection state, and currentPage, set when a tab is selected, decides which fragment each
 * action goes to. Showing and hiding the bottom bar is a 450 ms slide, and text and checkbox
 * changes are posted with the same delay so that they happen after it.
 */
package com.selvedex.velocifero2.more;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.vehicle.adapter.GpsInfoAdapter;
import com.selvedex.velocifero2.view.MyTabLayout;
import com.selvedex.velocifero2.view.MyViewPager;

public class TrackRecordActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener, NaviFragment.onNavAdapterSizeListener, TrackFragment.onTrajAdapterSizeListener {

    @ViewInject(R.id.record_tab)
    MyTabLayout recordTab;
    @ViewInject(R.id.record_vp)
    MyViewPager viewPager;
    @ViewInject(R.id.tv_right)
    TextView tvRight;
    @ViewInject(R.id.layout_selector)
    LinearLayout layout;
    @ViewInject(R.id.img_right)
    ImageView img_more;
    @ViewInject(R.id.txt_title)
    TextView tvTitle;

    /**
     * tabName and fragmentArr are parallel arrays indexed by pager position, and getCount takes
     * its length from tabName.
     */
    private String[] tabName;
    private Fragment[] fragmentArr;
    private NaviFragment naviFragment;
    private TrackFragment trajectFragment;
    /**
     * Position of the selected tab: 0 sends actions to naviFragment, 1 sends them to
     * trajectFragment, and any other value sends them to neither.
     */
    private int currentPage = 0;
    /**
     * Handler for the delayed steps that wait out the 450 ms animations; it is created in
     * onCreate.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history02);
        ViewUtils.inject(this);
        MyApplication.addActivity(this);
        // initView must run before initAdapter and initEvent, because both read the fragment
        // fields it sets.
        initView();
        initAdapter();
        initEvent();
    }

    private void initEvent() {
        mHandler = new Handler();
        naviFragment.setOnNavAdapterSizeListener(this);
        trajectFragment.setOnTrajAdapterSizeListener(this);
    }

    private void initAdapter() {
        // Only one page and one fragment are bound and the tab strip is hidden, so the pager shows
        // naviFragment alone.
        tabName = new String[]{getString(R.string.txt_navigation)};
        fragmentArr = new Fragment[]{naviFragment};
        FragAdapter adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from getPageTitle, so tabName also supplies the tab
        // labels.
        recordTab.setupWithViewPager(viewPager);
        recordTab.addOnTabSelectedListener(this);
        recordTab.setVisibility(View.GONE);
    }

    private void initView() {
        tvTitle.setText(getString(R.string.history_title));
        naviFragment = new NaviFragment();
        trajectFragment = new TrackFragment();
    }

    private class FragAdapter extends FragmentPagerAdapter {
        public FragAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabName[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArr[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter can return a fragment the FragmentManager already holds, such
            // as one restored after the activity is recreated, instead of calling getItem. The
            // field is re-pointed at that instance and the listener is set on it, so later calls
            // reach the fragment on screen.
            Object item = super.instantiateItem(container, position);
            if (item instanceof NaviFragment && item != naviFragment) {
                naviFragment = (NaviFragment) item;
                naviFragment.setOnNavAdapterSizeListener(TrackRecordActivity.this);
            }
            return item;
        }

        @Override
        public int getCount() {
            return tabName.length;
        }
    }

    //监听点击事件
    @OnClick({R.id.img_top_back, R.id.tv_right, R.id.img_right, R.id.his_dialog_delete, R.id.his_dialog_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // The button's own text is the state: edit enters selection mode, all selects
                // every row and turns the text into cancel, and cancel clears the selection and
                // turns it back into all.
                if (tvRight.getText().toString().equals(getString(R.string.txt_edit))) {
                    // Swiping and tab taps are locked while selecting, so the page cannot change
                    // under the selection.
                    viewPager.setSlideAble(false);
                    recordTab.setTouchAble(false);
                    layout.setVisibility(View.VISIBLE);
                    showDialog();
                    // Waits out the 450 ms slide-in before switching the text and showing the
                    // checkboxes.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tvRight.setText(R.string.txt_all);
                            if (currentPage == 0) {
                                naviFragment.showCheckBox();
                            } else if  (currentPage == 1){
                                trajectFragment.showCheckBox();
                            }
                        }
                    }, 450);
                } else if (tvRight.getText().toString().equals(getString(R.string.txt_all))) {
                    tvRight.setText(getResources().getText(R.string.cancel));
                    if (currentPage == 0) {
                        naviFragment.addAllData();
                    } else if (currentPage  == 1){
                        trajectFragment.addAllData();
                    }
                } else {
                    tvRight.setText(getResources().getString(R.string.txt_all));
                    if (currentPage == 0) {
                        naviFragment.clearAllData();
                    } else if (currentPage  == 1){
                        trajectFragment.clearAllData();
                    }
                }
                break;
           case R.id.img_right:
                Log.d("kakakak","img_more");
                showSelectDialog();
                break;
            case R.id.his_dialog_cancel:
                // Leaves selection mode: the bar slides out, and after the same 450 ms the text
                // returns to edit and the checkboxes are hidden and cleared.
                hideDialog();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvRight.setText(R.string.txt_edit);
                        if (currentPage == 0) {
                            naviFragment.hideCheckBox();
                        } else if (currentPage  == 1) {
                            trajectFragment.hideCheckBox();
                        }
                    }
                }, 450);
                break;
            case R.id.his_dialog_delete:
                showDeleteDialog();
                break;
            case R.id.img_top_back:
                // The flag is static and so outlives this activity unless it is reset before
                // leaving.
                GpsInfoAdapter.isSelecting = false;
                finish();
                break;
        }
    }
    private void showSelectDialog() {
        final Dialog dialog = new Dialog(this,R.style.dialog_warn02);
        LayoutInflater inflater = LayoutInflater.from(this);
        View v1 = inflater.inflate(R.layout.dialog_his_more, null);
        dialog.setContentView(v1);
        // With END|TOP gravity, x and y are pixel offsets from the top-end corner, here 40 in and
        // 120 down, and the width is 100 dp.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.x = 40;//设置x坐标
        params.y = 120;//设置y坐标
        params.width = dp2px(100);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.END | Gravity.TOP;
        (v1.findViewById(R.id.more_delete)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each menu item only logs its action and closes the menu.
                Log.i("dialog_warn02","more_delete");
                dialog.dismiss();
            }
        });
        (v1.findViewById(R.id.more_screen)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("dialog_warn02","more_screen");
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    private  int dp2px(float dp) {
        // Scales by the screen density: at density 2.0, 100 dp gives 200 px, and the int cast
        // truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        //tab选中事件
        Log.i("currentpos==", "onTabSelected==" + tab.getPosition());
        // Stores the page for later actions and hides the edit button when that page's list is
        // empty.
        currentPage = tab.getPosition();
        if (currentPage == 0) {
            if (naviFragment.getNavAdapterSize() == 0) {
                tvRight.setVisibility(View.GONE);
            } else {
                tvRight.setVisibility(View.VISIBLE);
            }
        } else if (currentPage == 1) {
            if (trajectFragment.getTrajAdapterSize() == 0) {
                tvRight.setVisibility(View.GONE);
            } else {
                tvRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        //tab未选中事件
        Log.i("currentpos==", "pos==" + tab.getPosition());
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        //tab重复选中事件
        Log.i("currentpos==", "pos==trajetory");
    }

    @Override
    public void getNavAdapterCount(int size) {
        // A size report from a fragment changes the button only while that fragment's page is
        // selected.
        if (currentPage == 0) {
            if (size == 0) {
                tvRight.setVisibility(View.GONE);
            } else {
                tvRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getTrajAdapterSize(int size) {
        if (currentPage == 1) {
            if (size == 0) {
                tvRight.setVisibility(View.GONE);
            } else {
                tvRight.setVisibility(View.VISIBLE);
            }
        }
    }

    //显示弹出框
    private void showDialog() {
        // Slides the bar from 180 px below its position up into place; the caller makes the bar
        // visible first.
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "translationY", 180, 0);
        animator.setDuration(450);
        animator.start();
    }

    //隐藏弹出框
    private void hideDialog() {
        // Restores swiping and tab taps before the slide-out.
        viewPager.setSlideAble(true);
        recordTab.setTouchAble(true);
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "translationY", 0, 180);
        animator.setDuration(450);
        animator.start();
        // GONE is set after the 450 ms slide so the bar stays visible while it moves out.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                layout.setVisibility(View.GONE);
            }
        }, 450);
    }

    //创建弹出框
    private void showDeleteDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_warn);
        dialog.setContentView(R.layout.layout_delete_dialog);
        // Tapping outside does not close this dialog; only its two buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.findViewById(R.id.delete_data_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After deleting from the current page, an empty list leaves selection mode and
                // hides the button; otherwise the text goes back to all. The size is read right
                // after deleteData returns.
                if (currentPage == 0) {
                    naviFragment.deleteData();
                    if (naviFragment.getNavAdapterSize() == 0) {
                        hideDialog();
                        tvRight.setText(getString(R.string.txt_edit));
                        tvRight.setVisibility(View.GONE);
                    } else {
                        tvRight.setText(getString(R.string.txt_all));
                    }
                } else if (currentPage  == 1){
                    trajectFragment.deleteData();
                    if (trajectFragment.getTrajAdapterSize() == 0) {
                        hideDialog();
                        tvRight.setText(getString(R.string.txt_edit));
                        tvRight.setVisibility(View.GONE);
                    } else {
                        tvRight.setText(getString(R.string.txt_all));
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.delete_data_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The static flag on GpsInfoAdapter is reset on back, as it is on the top back button.
        if (GpsInfoAdapter.isSelecting) {
            GpsInfoAdapter.isSelecting = false;
        }
        finish();
    }
}
