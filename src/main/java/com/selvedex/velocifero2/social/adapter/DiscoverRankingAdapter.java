/*
 * Fills a RecyclerView with one of two leaderboards. The type string given to the constructor
 * picks which one: the ODO ranking shows each entry's value to two decimals with the km unit, and
 * the SOCIAL ranking shows its follower count. Each row binds a portrait, a flag, the country, the
 * nickname, a 1-based rank and a follow button whose label and colour follow the entry's follow
 * flag. Taps on the button or the row check the login flag in shared preferences at click time,
 * and show a sign-in prompt when it is false. A follow tap posts to the server through Volley, and
 * the reply rewrites that bean's flag and redraws its row.
 */
package com.selvedex.velocifero2.social.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.HomePageActivity;
import com.selvedex.velocifero2.social.bean.DiscoverBean;
import com.selvedex.velocifero2.user.SignLoginActivity;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.utils.VolleySingleton;
import com.selvedex.velocifero2.utils.toolUtil;
import com.selvedex.velocifero2.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverRankingAdapter extends RecyclerView.Adapter<DiscoverRankingAdapter.DiscoverRankingViewHodler> {

    /**
     * Picks, in both onBindViewHolder and followUser, which bean class every list element is cast
     * to. A value equal to neither constant leaves rows unbound, and a null value makes equals
     * throw on the first bind.
     */
    private final String rankingType;
    /**
     * The caller's list is kept by reference, not copied. Its elements must all be OdoRankingBean
     * or all SocialRankingBean to match rankingType, or the casts throw ClassCastException. Any
     * change the caller makes to the list needs a notify call on this adapter.
     */
    private ArrayList mListData;
    private Context mContext;
    /**
     * Built once in the constructor and shared by the four numeric text views of every row, so the
     * asset is not read again on each bind.
     */
    private final Typeface typeface;
    private final String userID;
    private String token;
    private final SharedPreferences preferences;
    private final boolean isLogin;

    public DiscoverRankingAdapter(Context context, ArrayList listData, String type) {
        mListData = listData;
        mContext = context;
        rankingType = type;
        preferences = MyApplication.preferences;
        // userID is captured once; followUser reads the stored user id again when it sends "uid",
        // so a login made after the adapter was built is still used.
        userID = preferences.getString(Constants.PREFERENCES_USER_ID, "");
        // token is read once here and is not sent by followUser, which takes only the stored user
        // id.
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        // This is a snapshot only. Every click listener reads the login preference again, so a
        // login or logout after construction still takes effect on the next tap.
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
        // Typeface.createFromAsset throws if the asset is absent, so building the adapter fails
        // without this font file.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Antonio-Bold-unhinted.ttf");
    }

    @Override
    public DiscoverRankingViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.discover_ranking_item, parent, false);
        DiscoverRankingViewHodler viewHolder = new DiscoverRankingViewHodler(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final DiscoverRankingViewHodler hodler, final int position) {
        // Both branches fill the same row layout. They differ only in bean type, in the number
        // shown and in the unit text.
        if (rankingType.equals(Constants.DISCOVER_RAKING_ODO)) {
            final DiscoverBean.OdoRankingBean odoRankingBean = (DiscoverBean.OdoRankingBean) mListData.get(position);
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + odoRankingBean.getPortraitUrl(), hodler.rankingItemPortrait, Utils.getPortraitImageOptions());
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + odoRankingBean.getFlagUrl(), hodler.rankingItemCountryFlag, Utils.getCountryFlagImageOptions());
            hodler.rankingItemTop.setTypeface(typeface);
            hodler.rankingItemRank.setTypeface(typeface);
            hodler.rankingItemData.setTypeface(typeface);
            hodler.rankingItemUnit.setTypeface(typeface);

            if (toolUtil.strIsNotEmpty(odoRankingBean.getCountry())) {
                hodler.rankingItemCountry.setText(odoRankingBean.getCountry());
            } else {
                hodler.rankingItemCountry.setText(R.string.country);
            }
            hodler.rankingItemName.setText(odoRankingBean.getNickName());
            hodler.rankingItemRank.setText(String.valueOf(position + 1));//index从0开始，所以显示的rank +1；
            // getTol is parsed as a float and printed with two decimals, for example "1234.5"
            // becomes "1234.50". String.format uses the default locale, so the decimal mark can be
            // a comma. A null or non-numeric value throws while binding.
            hodler.rankingItemData.setText(String.format("%.2f", Float.valueOf(odoRankingBean.getTol())));
            hodler.rankingItemUnit.setText(R.string.unit_km);
            // Only the exact string "N" counts as not followed. Any other value, such as "Y",
            // shows the unfollow label in gray, and a null flag throws on equals.
            if (odoRankingBean.getFollow().equals("N")) {
                hodler.rankingItemFollowBtn.setText(R.string.follow);
                hodler.rankingItemFollowBtn.setTextColor(mContext.getResources().getColor(R.color.main_style_color));
            } else {
                hodler.rankingItemFollowBtn.setText(R.string.unfollow);
                hodler.rankingItemFollowBtn.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
            // Listeners are set again on every bind, so a recycled holder always acts for the
            // entry it shows now. Position is the index captured when this bind ran.
            hodler.rankingItemFollowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否是登陆状态
                    final boolean isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
                    if (isLogin) {
                        followUser(odoRankingBean.getUid(), position);
                    } else {
                        //提示未登陆
                        loginDialog();
                    }
                }
            });
            // A row tap opens the tapped user's home page, keyed by uid, and only when logged in.
            hodler.rankingItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否是登陆状态
                    final boolean isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
                    if (isLogin) {
                        Intent intent = new Intent(mContext, HomePageActivity.class);
                        intent.putExtra(Constants.HOME_PAGE_ID, odoRankingBean.getUid());
                        mContext.startActivity(intent);
                    } else {
                        loginDialog();
                    }
                }
            });
        } else if (rankingType.equals(Constants.DISCOVER_RAKING_SOCIAL)) {
            // Same steps as the ODO branch, except that the data field shows the follower count
            // with the followers label.
            final DiscoverBean.SocialRankingBean SocialRankingBean = (DiscoverBean.SocialRankingBean) mListData.get(position);
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + SocialRankingBean.getPortraitUrl(), hodler.rankingItemPortrait, Utils.getPortraitImageOptions());
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + SocialRankingBean.getFlagUrl(), hodler.rankingItemCountryFlag, Utils.getCountryFlagImageOptions());
            hodler.rankingItemTop.setTypeface(typeface);
            hodler.rankingItemRank.setTypeface(typeface);
            hodler.rankingItemData.setTypeface(typeface);
            hodler.rankingItemUnit.setTypeface(typeface);

            if (toolUtil.strIsNotEmpty(SocialRankingBean.getCountry())) {
                hodler.rankingItemCountry.setText(SocialRankingBean.getCountry());
            } else {
                hodler.rankingItemCountry.setText(R.string.country);
            }
            hodler.rankingItemName.setText(SocialRankingBean.getNickName());
            hodler.rankingItemRank.setText(String.valueOf(position + 1));//index从0开始，所以显示的rank +1；
            // The follower value is shown as the bean returns it, with no number formatting.
            hodler.rankingItemData.setText(SocialRankingBean.getFollowers());
            hodler.rankingItemUnit.setText(R.string.followers);
            if (SocialRankingBean.getFollow().equals("N")) {
                hodler.rankingItemFollowBtn.setText(R.string.follow);
                hodler.rankingItemFollowBtn.setTextColor(mContext.getResources().getColor(R.color.main_style_color));
            } else {
                hodler.rankingItemFollowBtn.setText(R.string.unfollow);
                hodler.rankingItemFollowBtn.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            }
            hodler.rankingItemFollowBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否是登陆状态
                    final boolean isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
                    if (isLogin) {
                        followUser(SocialRankingBean.getUid(), position);
                    } else {
                        //提示未登陆
                        loginDialog();
                    }
                }
            });
            hodler.rankingItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是否是登陆状态
                    final boolean isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
                    if (isLogin) {
                        Intent intent = new Intent(mContext, HomePageActivity.class);
                        intent.putExtra(Constants.HOME_PAGE_ID, SocialRankingBean.getUid());
                        mContext.startActivity(intent);
                    } else {
                        loginDialog();
                    }
                }
            });
        }
    }

    /**
     * Builds a new modal prompt on each call, and touching outside it does not close it. Cancel
     * only dismisses it. OK dismisses it and then opens SignLoginActivity with its back button
     * shown.
     */
    private void loginDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        dialog.setContentView(R.layout.layout_log_first);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.findViewById(R.id.log_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.log_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, SignLoginActivity.class);
                intent.putExtra("showBackBtn", true);
                intent.putExtra("showSkipBtn", false);//没有跳过按钮
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list directly, so the count changes as soon as the caller edits the
        // list.
        return mListData.size();
    }

    /**
     * One call does both follow and unfollow, and the server's status decides which one happened.
     * The request sends the stored user id as uid, the target id as fid and the method name as
     * form fields.
     */
    private void followUser(final String fid, final int position) {
        // Returned as is from getParams, so every value put here must be a String.
        final HashMap map = new HashMap();
        map.put("uid", preferences.getString(Constants.PREFERENCES_USER_ID, ""));
        map.put("fid", fid);
        map.put("method", "followUser");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.DYNAMIC_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            //0、4：已关注；2：已取消关注
                            if ("0".equals(status) || "4".equals(status)) {
                                // The reply updates the bean at the position captured when the row
                                // was bound. The cast follows rankingType in the same way as in
                                // onBindViewHolder.
                                if (rankingType.equals(Constants.DISCOVER_RAKING_ODO)) {
                                    ((DiscoverBean.OdoRankingBean) mListData.get(position)).setFollow("Y");
                                } else if (rankingType.equals(Constants.DISCOVER_RAKING_SOCIAL)) {
                                    ((DiscoverBean.SocialRankingBean) mListData.get(position)).setFollow("Y");
                                }
                            } else if ("2".equals(status)) {
                                if (rankingType.equals(Constants.DISCOVER_RAKING_ODO)) {
                                    ((DiscoverBean.OdoRankingBean) mListData.get(position)).setFollow("N");
                                } else if (rankingType.equals(Constants.DISCOVER_RAKING_SOCIAL)) {
                                    ((DiscoverBean.SocialRankingBean) mListData.get(position)).setFollow("N");
                                }
                            }
                            // This runs for every parsed status, including ones not handled above,
                            // which redraw the row unchanged. Only the two-argument
                            // onBindViewHolder is overridden, so the payload is ignored and the
                            // whole row rebinds from the updated flag.
                            notifyItemChanged(position, R.id.ranking_item_follow_btn);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        // The request goes onto the app-wide Volley queue, which delivers both listeners on the
        // main thread, where notifyItemChanged may be called.
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Looks up each child view once per inflated row, so later binds reuse the references.
     * rankingItemTop only has its typeface set in this adapter. rankingItem is the clickable row
     * container.
     */
    public static class DiscoverRankingViewHodler extends RecyclerView.ViewHolder {
        CircleImageView rankingItemPortrait;
        TextView rankingItemName;
        TextView rankingItemCountry;
        TextView rankingItemRank;
        TextView rankingItemData;
        TextView rankingItemTop;
        TextView rankingItemUnit;
        TextView rankingItemFollowBtn;
        ImageView rankingItemCountryFlag;
        LinearLayout rankingItem;

        public DiscoverRankingViewHodler(View itemView) {
            super(itemView);
            rankingItemPortrait = (CircleImageView) itemView.findViewById(R.id.ranking_item_portrait);
            rankingItemName = (TextView) itemView.findViewById(R.id.ranking_item_name);
            rankingItemCountry = (TextView) itemView.findViewById(R.id.ranking_item_country);
            rankingItemRank = (TextView) itemView.findViewById(R.id.ranking_item_rank);
            rankingItemData = (TextView) itemView.findViewById(R.id.ranking_item_data);
            rankingItemTop = (TextView) itemView.findViewById(R.id.ranking_item_top);
            rankingItemUnit = (TextView) itemView.findViewById(R.id.ranking_item_unit);
            rankingItemFollowBtn = (TextView) itemView.findViewById(R.id.ranking_item_follow_btn);
            rankingItemCountryFlag = (ImageView) itemView.findViewById(R.id.ranking_item_country_flag);
            rankingItem = (LinearLayout) itemView.findViewById(R.id.ranking_item);
        }
    }
}
