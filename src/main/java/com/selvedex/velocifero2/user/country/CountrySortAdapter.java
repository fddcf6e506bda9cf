/*
 * Supplies CountrySortModel entries to a ListView and shows a letter header above the first entry
 * of each letter group. It also maps letters to positions for the side bar. Rows are cached per
 * position in mHashMap and convertView is ignored, so each position inflates once and keeps its
 * view. The headers only come out right when the list is already sorted, so that equal letters are
 * next to each other.
 */
package com.selvedex.velocifero2.user.country;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.selvedex.velocifero2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CountrySortAdapter extends BaseAdapter implements SectionIndexer {
    private List<CountrySortModel> mList;
    private Context mContext;
    /**
     * Maps each position to the row view inflated for it. updateListView does not clear it, so
     * cached rows get the new data because getView sets every shown field on each call.
     */
    private HashMap<Integer, View> mHashMap;
    LayoutInflater mInflater;

    public CountrySortAdapter(Context mContext, List<CountrySortModel> mList) {
        this.mContext = mContext;
        mHashMap = new HashMap<Integer, View>();
        // A null list becomes an empty one, so getCount returns 0 instead of throwing.
        if (mList == null) {
            this.mList = new ArrayList<CountrySortModel>();
        } else {
            this.mList = mList;
        }
    }

    @Override
    public int getCount() {
        return this.mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = null;
        final CountrySortModel mContent = mList.get(position);

        // The first request for a position inflates a row and keeps it. Later requests reuse that
        // row and its holder from the tag.
        if (mHashMap.get(position) == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.coogame_country_item, parent, false);

            holder.country_sortName =view.findViewById(R.id.country_catalog);
            holder.country_name = view.findViewById(R.id.country_name);
            holder.country_number = view.findViewById(R.id.country_number);
            holder.country_list_item_image= view.findViewById(R.id.country_lv_list);
            holder.country_list_item_selector=view.findViewById(R.id.country_list_item_selector);
            holder.country_list_item_name=view.findViewById(R.id.country_list_item_name);
            holder.country_list_item=view.findViewById(R.id.country_list_item);
            mHashMap.put(position, view);
            view.setTag(holder);
        } else {
            view = mHashMap.get(position);
            holder = (ViewHolder) view.getTag();
        }

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section)) {
            holder.country_sortName.setVisibility(View.VISIBLE);
            holder.country_sortName.setText(mContent.sortLetters);
        } else {
            holder.country_sortName.setVisibility(View.GONE);
        }

        Log.d("countryList", "countryList=" + mList.get(position).countryName + "  dressId==" + mList.get(position).image_dress);

        holder.country_list_item_name.setText(mList.get(position).countryName);
        holder.country_list_item_image.setImageResource(mList.get(position).image_dress);

        if(mList.get(position).is_select){
            holder.country_list_item_selector.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the selector's space, so unmarked rows keep the same layout as the
            // marked one.
            holder.country_list_item_selector.setVisibility(View.INVISIBLE);
        }


        return view;
    }


    @Override
    public Object[] getSections() {
        // No section objects are supplied. Sections here are only the char codes exchanged with
        // the side bar.
        return null;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the first character of sortLetters as an int, so "B" gives 66. An empty
        // sortLetters throws.
        return mList.get(position).sortLetters.charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // A section value of 42 maps straight to position 0, with no scan.
        if (section == 42) {
            return 0;
        }
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mList.get(i).sortLetters;
            // Upper-casing lets lowercase sort letters match an upper-case section. The first
            // match wins, so it is the group start only in a sorted list.
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Replaces the backing list and redraws. As in the constructor, null becomes an empty list.
     */
    public void updateListView(List<CountrySortModel> list) {
        if (list == null) {
            this.mList = new ArrayList<CountrySortModel>();
        } else {
            this.mList = list;
        }
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public TextView country_number;
        public TextView country_name;
        public TextView country_sortName;
        public ImageView country_list_item_image;
        public ImageView country_list_item_selector;
        public TextView country_list_item_name;
        public LinearLayout country_list_item;
    }
}
