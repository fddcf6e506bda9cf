/*
 * Supplies the image cells for a grid from a list of image paths; each image is loaded by
 * ImageLoader from Constants.ABSOLUTE_URL plus its path. getView builds the cell for each position
 * once, keeps it in a map keyed by position, and returns that same View on every later call;
 * convertView is never used. When the list holds one, two or four images, each cell gets a fixed
 * size of 460 by 460.
 */
package com.selvedex.velocifero2.social.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.view.GridImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class NoScrollGridAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> items;


    /**
     * Caches one View per position ever requested, and keeps them for as long as the adapter
     * lives.
     */
    private HashMap<Integer,View> mHashMap ;


    /**
     * pos is used only in the log line.
     */
    public NoScrollGridAdapter(Context mContext, ArrayList<String> items,int pos) {
        this.mContext = mContext;
        this.items = items;//images
        this.mHashMap = new HashMap<>();
        Log.i("sakskaks","adapter  size=="+items.size()+"  pos=="+pos);
    }

    @Override
    public int getCount() {
        // A null list counts as zero cells.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        GridHolder gridHolder = null;


        // The first request for a position inflates a view, tags it with its holder and caches it.
        // Later requests for that position reuse the cached view and holder.
        if (mHashMap.get(position)==null){
            gridHolder = new GridHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.noscrollgrid_item, null, false);
            gridHolder.itemImageView = (GridImageView) view.findViewById(R.id.grid_item_image);

            mHashMap.put(position,view);

            view.setTag(gridHolder);

            // The size is fixed only when the view is first created, so it depends on getCount at
            // that moment. With three, or five or more, images the layout keeps its own size.
            if (getCount()==1){
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(460,460);
                gridHolder.itemImageView.setLayoutParams(layoutParam);
            }else if (getCount()==2||getCount()==4){
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(460,460);
                gridHolder.itemImageView.setLayoutParams(layoutParam);
            }

        }else {
            view =  mHashMap.get(position);
            gridHolder = (GridHolder) view.getTag();
        }

        // The image is requested again on every getView call, even when the view comes from the
        // cache.
        ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + items.get(position), gridHolder.itemImageView, Utils.getImageOptions());
        return view;
    }

    private class GridHolder {
        private GridImageView itemImageView;
    }

}
