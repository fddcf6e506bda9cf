/*
 * Reads the picture list and the start index from the intent, then gives a ViewPager an adapter
 * that makes one ImageView per page. Each page loads its picture with Universal Image Loader from
 * the server base address plus the relative path. The page view itself is the key object the pager
 * tracks, so isViewFromObject compares by identity, and destroyItem removes that same view.
 */
package com.selvedex.velocifero2.social;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.Utils;

import java.util.ArrayList;

/**
 * Full-screen viewer for a post's pictures. The adapters start it with the relative picture paths
 * under "image_urls" and the tapped picture's index under "image_index"; one page per picture,
 * opened on that index.
 */
public class ImagePagerActivity extends AppCompatActivity {

    /**
     * getCount reads the size of this list, so the intent must carry image_urls.
     */
    private ArrayList<String> imageUrls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);

        imageUrls = getIntent().getStringArrayListExtra("image_urls");
        // Defaults to 0, so the first picture opens when no index is given.
        int index = getIntent().getIntExtra("image_index", 0);

        ViewPager imagePager = (ViewPager) findViewById(R.id.image_pager);
        imagePager.setAdapter(new ImagePagerAdapter());
        // This is set after the adapter so the pager has pages to move to; ViewPager clamps an
        // index past the end to the last page.
        imagePager.setCurrentItem(index);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            // FIT_CENTER keeps the whole picture visible and keeps its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The paths are relative to the server, as in NoScrollGridAdapter.
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + imageUrls.get(position), imageView, Utils.getImageOptions());
            // Added at MATCH_PARENT so each picture fills its page; the returned view is the page
            // key.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view that instantiateItem returned for this page.
            container.removeView((View) object);
        }
    }
}
