/*
 * Shows map search results as a list, each row with a title and an optional detail line. A result
 * whose title equals the text that was searched is drawn in the main style colour and the others
 * in black. An empty detail hides its line.
 */
package com.selvedex.velocifero2.vehicle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.MapSearchResultItem;

import java.util.ArrayList;

public class PosSearchedAdapter extends BaseAdapter {
    private ArrayList<MapSearchResultItem> mapSearchResultItems;
    private Context context;

    public PosSearchedAdapter(ArrayList<MapSearchResultItem> mapSearchResultItems, Context context) {
        this.mapSearchResultItems = mapSearchResultItems;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mapSearchResultItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mapSearchResultItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // New rows are inflated without a parent, and recycled rows reuse the holder from their
        // tag.
        if (convertView == null) {
            viewHolder= new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.search_item,null,false);
            viewHolder.map_search_navage_detail = (TextView) convertView.findViewById(R.id.map_search_nav_detail);
            viewHolder.map_search_navage_title = (TextView) convertView.findViewById(R.id.map_search_navage_title);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MapSearchResultItem mapSearchResultItem = mapSearchResultItems.get(i);
        String interiorSite = mapSearchResultItem.getAddress_detail();
        String outerSite = mapSearchResultItem.getAddress_title();
        String searchedString = mapSearchResultItem.getSearch_address();
        // Visibility is set both ways because a recycled row may have been hidden for an earlier
        // result.
        if (TextUtils.isEmpty(interiorSite)){
            viewHolder.map_search_navage_detail.setVisibility(View.GONE);
        }else {
            viewHolder.map_search_navage_detail.setVisibility(View.VISIBLE);
        }
        // Exact, case-sensitive match against the title. Both colours are set on every call, so a
        // recycled row never keeps an earlier highlight.
        if (searchedString.equals(outerSite)){
            viewHolder.map_search_navage_title.setTextColor(context.getColor(R.color.main_style_color));
            viewHolder.map_search_navage_detail.setTextColor(context.getColor(R.color.main_style_color));
        }else {
            viewHolder.map_search_navage_title.setTextColor(context.getColor(R.color.text_black));
            viewHolder.map_search_navage_detail.setTextColor(context.getColor(R.color.text_black));
        }
        viewHolder.map_search_navage_detail.setText(interiorSite);
        viewHolder.map_search_navage_title.setText(outerSite);
        return convertView;
    }

    /**
     * Holds a row's two text views so a recycled row can reach them through its tag.
     */
    public static class ViewHolder{
        public TextView map_search_navage_title;
        public TextView map_search_navage_detail;
    }
}
