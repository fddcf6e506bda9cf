/*
 * Feeds a RecyclerView whose first row is an image carousel and whose other rows each show one
 * post from postList, shifted by one so adapter position p shows postList[p - 1]. The constructor
 * takes a login snapshot from preferences and starts loading carousel pages, first from the Hawk
 * cache and then from the network. Binding a post row fills its views and wires click handlers
 * that open the detail, profile, share chooser or image viewer, or call the like, report, block
 * and delete endpoints. Those network callbacks change postList in place, or update the bound
 * post, and then notify the adapter so the affected rows rebind.
 */
package com.selvedex.velocifero2.social.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.hawk.Hawk;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.bean.PagerItem;
import com.selvedex.velocifero2.bean.ResultListResponse;
import com.selvedex.velocifero2.social.DynamicDetailActivity;
import com.selvedex.velocifero2.social.ForYouFragment;
import com.selvedex.velocifero2.social.HomePageActivity;
import com.selvedex.velocifero2.social.ImagePagerActivity;
import com.selvedex.velocifero2.social.bean.DeleteDynamicInfo;
import com.selvedex.velocifero2.social.bean.ForYouBean;
import com.selvedex.velocifero2.user.SignLoginActivity;
import com.selvedex.velocifero2.utils.ChangeToHour;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.utils.VolleySingleton;
import com.selvedex.velocifero2.utils.toolUtil;
import com.selvedex.velocifero2.view.CircleImageView;
import com.selvedex.velocifero2.view.CornerImageView;
import com.selvedex.velocifero2.view.GridImageView;
import com.selvedex.velocifero2.view.NoScrollGridView;
import com.selvedex.velocifero2.view.SobLooperPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForYouAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type returned for adapter position 0, the carousel header; the value only has to differ
     * from TYPE_ITEM.
     */
    private final int TYPE_HEAD = 1010;
    /**
     * View type returned for every position after the header, each one a post row.
     */
    private final int TYPE_ITEM = 1011;
    private Context mContext;
    /**
     * Click handlers read the login flag, user id and token from here at tap time instead of
     * relying on the constructor snapshot, so logging in after the adapter was built takes effect
     * without recreating it.
     */
    private SharedPreferences preferences;
    /**
     * Held by reference and not copied here, so blockPost and deleteDynamic remove entries from
     * the very list the caller passed in.
     */
    private List<ForYouBean.PostBean> postList;
    /**
     * Snapshot taken once in the constructor, like isLogin and token below.
     */
    private String userID;
    /**
     * URL list behind the carousel; it is replaced both by the cached value and by each network
     * result.
     */
    private ArrayList<String> carouselUrls;
    /**
     * Pages read by mInnerAdapter and by the header title callback, one entry per carousel URL, in
     * URL order.
     */
    private List<PagerItem> pagerItems;
    /**
     * Scratch fields overwritten on every dealSharePublish call; they hold the values of whichever
     * shared post was bound last, not one value per row.
     */
    private ForYouBean.PostBean.OrgdynamicsList orgdynamics;
    private String shareDContent1 = "";
    private String shareName02 = "";
    private boolean isLogin;
    private String token;

    /**
     * Stores subItems directly and snapshots user id, login flag and token; initLooperData then
     * fills pagerItems from the cache and starts an asynchronous refresh, so the header can bind
     * before the network answers.
     */
    public ForYouAdapter(Context context, ArrayList<ForYouBean.PostBean> subItems) {
        this.mContext = context;
        this.postList = subItems;
        preferences = MyApplication.preferences;
        userID = preferences.getString(Constants.PREFERENCES_USER_ID, "");
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        initLooperData();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout follows getItemViewType: position 0 gets the header layout and every other
        // position the post row layout.
        if (viewType == TYPE_HEAD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_for_you_head, parent, false);
            return new HeaderHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.for_you_list_item, parent, false);
            return new ForYouViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEAD) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            // The pager gets the shared mInnerAdapter; titles are looked up by page index in
            // pagerItems, so the title and the image of a page always come from the same
            // PagerItem.
            headerHolder.forYouSlPager.setData(mInnerAdapter, new SobLooperPager.BindTitleListener() {
                @Override
                public String getTitle(int pos) {
                    return pagerItems.get(pos).getTitle();
                }
            });

            if (headerHolder.forYouSlPager != null) {
                headerHolder.forYouSlPager.setOnItemClickListener(new SobLooperPager.OnItemClickListener() {
                    @Override
                    public void onItemClick(int positon) {
                    }
                });
            }

        } else if (viewType == TYPE_ITEM) {
            ForYouViewHolder itemHolder = (ForYouViewHolder) holder;
            // Subtracts one for the header row: adapter position 1 shows postList[0], position 4
            // shows postList[3]. The click listeners below capture this value, so after a removal
            // the rows must be rebound for it to point at the right post again.
            final int finalPos = position - 1;
            final ForYouBean.PostBean postBean = (ForYouBean.PostBean) postList.get(finalPos);
            String postName = postBean.getNickName();
            String postContent = postBean.getdContent();
            // Release time must be a numeric string, since Long.parseLong throws
            // NumberFormatException otherwise; ChangeToHour turns it into the relative time text.
            long postTime = Long.parseLong(postBean.getReleaseTime());
            postBean.getLabelStr();
            final ArrayList<String> pictureUrl = postBean.getPictureUrl();
            postBean.getPictureUrlThumbnail();
            postBean.getVideoUrl();
            final String sharestatus = postBean.getSharestatus();
            String isCommend = postBean.getComment();
            String isLike = postBean.getFabulous();
            String position1 = postBean.getLocation();

            final String uid = postBean.getUid();
            String headphoto = postBean.getPortraitUrl();

            // The portrait path is relative and is joined to Constants.ABSOLUTE_URL before
            // loading.
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + headphoto, itemHolder.itemAvatar, Utils.getPortraitImageOptions());
            itemHolder.itemName.setText(postName);
            itemHolder.itemTime.setText(ChangeToHour.getTimeGap(postTime, mContext));
            // A trailing " ·" separator is added only when a country is present; otherwise empty
            // text is set so a recycled row does not keep the previous post's country.
            if (toolUtil.strIsNotEmpty(postBean.getCountry())) {
                itemHolder.itemCountry.setText(postBean.getCountry() + " ·");
            } else {
                itemHolder.itemCountry.setText("");
            }
            // The flag view is hidden when there is no flag URL, for the same recycling reason.
            if (toolUtil.strIsNotEmpty(postBean.getFlagUrl())) {
                itemHolder.itemCountryFlag.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + postBean.getFlagUrl(), itemHolder.itemCountryFlag,
                        Utils.getImageOptions());
            } else {
                itemHolder.itemCountryFlag.setVisibility(View.GONE);
            }
            // Empty or null post text hides the text view instead of leaving a blank gap.
            if (TextUtils.isEmpty(postContent)) {
                itemHolder.itemText.setVisibility(View.GONE);
            } else {
                itemHolder.itemText.setVisibility(View.VISIBLE);
                itemHolder.itemText.setText(postContent);
            }
            // Builds the hashtag line from the post's labels; the format is described at
            // dealLabelStr.
            dealLabelStr(itemHolder, postBean);

            if (!sharestatus.equals("no") || pictureUrl.size() > 0) {
                itemHolder.picVideoContain.setVisibility(View.VISIBLE);
            }

            // Icon selection comes from "Y" flags; any other value, null included, leaves the icon
            // unselected because "Y".equals never throws.
            itemHolder.itemShareImage.setSelected("Y".equals(postBean.getIfShare()));
            itemHolder.itemShareNum.setText(postBean.getShareTimes());

            itemHolder.itemCommentImage.setSelected("Y".equals(isCommend));
            itemHolder.itemCommentNum.setText(postBean.getCommentNum());
            itemHolder.itemLikeImage.setSelected("Y".equals(isLike));
            itemHolder.itemLikeNum.setText(postBean.getFabulousNum());

            // Final visibility of the media container: shown for every shared post, and for an
            // unshared post only when it has at least one picture. Both branches set it explicitly
            // because holders are reused across posts.
            if (sharestatus.equals("no")) {
                if (!(pictureUrl.size() > 0)) {
                    itemHolder.picVideoContain.setVisibility(View.GONE);
                } else {
                    itemHolder.picVideoContain.setVisibility(View.VISIBLE);
                }
            } else {
                itemHolder.picVideoContain.setVisibility(View.VISIBLE);
            }

            // Location text is shown only when present and hidden otherwise, again so recycled
            // rows do not carry it over.
            if (!TextUtils.isEmpty(position1)) {
                itemHolder.itemPosition.setText(position1);
                itemHolder.itemPosition.setVisibility(View.VISIBLE);
            } else {
                itemHolder.itemPosition.setVisibility(View.GONE);
            }
            // A sharestatus other than "no" means the row shows a preview of the original post and
            // hides the grid; "no" hides the preview and builds the picture grid. sharestatus must
            // not be null here.
            if (!sharestatus.equals("no")) {
                dealSharePublish(itemHolder, postBean);
            } else {
                itemHolder.sharePublishLinear.setVisibility(View.GONE);
                dealGridView(itemHolder, postBean, position);
            }

            //---------------------------点击事件----------------------------------------
            itemHolder.listItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail of this post itself; the login check happens inside
                    // startDynDetailActivity. The row is recorded as the comment button does, so
                    // the feed can refresh it, or drop it if the post is deleted there.
                    ForYouFragment.freshItemPos = finalPos;
                    startDynDetailActivity(finalPos, "currentDynamic");
                }
            });

            itemHolder.itemLinerLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Login is read again at tap time; when logged in, the like toggle is sent for
                    // the post id looked up through finalPos.
                    if (!preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
                        loginDialog();
                    } else {
                        String dynamicId = postList.get(finalPos).getId();
                        postDynamicData(dynamicId, finalPos);
                    }
                }
            });
            itemHolder.itemLinerCommend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped index in the static ForYouFragment.freshItemPos before
                    // opening the detail screen.
                    ForYouFragment.freshItemPos = finalPos;
                    startDynDetailActivity(finalPos, "currentDynamic");

                }
            });
            itemHolder.shareLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shared text is the share_post string followed by the post id, offered
                    // through the system chooser.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/*");
                    intent.putExtra(Intent.EXTRA_TITLE, mContext.getString(R.string.my_app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_post) + postBean.getId());
                    mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share_title)));
                }
            });
            itemHolder.itemAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the poster's profile, passing the poster uid under
                    // Constants.HOME_PAGE_ID; logged-out users get the login prompt instead.
                    if (!preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
                        loginDialog();
                    } else {
                        final ForYouBean.PostBean mPostBean = (ForYouBean.PostBean) postList.get(finalPos);
                        mPostBean.getNickName();
                        mPostBean.getPortraitUrl();
                        String homeUid = mPostBean.getUid();
                        Intent intent = new Intent(mContext, HomePageActivity.class);
                        intent.putExtra(Constants.HOME_PAGE_ID, homeUid);
                        mContext.startActivity(intent);
                    }
                }
            });

            itemHolder.sharePublishLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview block opens the original post, the "formerDynamic" case, not the
                    // post that shares it.
                    startDynDetailActivity(finalPos, "formerDynamic");
                }
            });

            itemHolder.itemMoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares the stored user id with the post's uid: for the own post the delete
                    // sheet opens, for anyone else's the report and block sheet. Example: stored
                    // id "42" and post uid "42" gives the delete sheet.
                    if (preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
                        String user_id = preferences.getString(Constants.PREFERENCES_USER_ID, "");
                        if (user_id.equals(uid)) {
                            String dynamicId = postBean.getId();
                            showDeleteDialog("dynamic", dynamicId, finalPos);
                        } else {
                            String dynamicID = postBean.getId();
                            // The index is found with indexOf, which returns the first list
                            // element equal to postBean.
                            showTipOffsDialog(dynamicID, postList.indexOf(postBean));
                        }
                    } else {
                        loginDialog();
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // An empty list yields no rows at all, so the header is never shown alone; otherwise one
        // extra row is counted for the header, so 3 posts give 4 rows.
        if (postList.size() == 0) {
            return 0;
        } else {
            return postList.size() + 1;
        }
    }

    /**
     * Builds the picture grid for an unshared post. The column count follows the thumbnail count
     * when thumbnails exist and the full image count otherwise, but the grid adapter is always
     * given the full-size URLs.
     */
    private void dealGridView(ForYouViewHolder itemHolder, ForYouBean.PostBean postBean, int position) {
        final ArrayList<String> imageUrls = postBean.getPictureUrl();
        ArrayList<String> pictureUrlThumbnail = postBean.getPictureUrlThumbnail();
        if (pictureUrlThumbnail.size() > 0) {
            // One picture gives one column, 2 or 4 give two columns (2 x 1 or 2 x 2), any other
            // count three: 3 fill one row, 5 give a row of 3 and a row of 2.
            if (pictureUrlThumbnail.size() <= 1) {
                itemHolder.itemGridview.setNumColumns(1);
            } else if (pictureUrlThumbnail.size() == 2 || pictureUrlThumbnail.size() == 4) {
                itemHolder.itemGridview.setNumColumns(2);
            } else {
                itemHolder.itemGridview.setNumColumns(3);
            }
            // The adapter position handed over still includes the header offset.
            NoScrollGridAdapter noScrollGridAdapter = new NoScrollGridAdapter(mContext, imageUrls, position);
            itemHolder.itemGridview.setAdapter(noScrollGridAdapter);
            itemHolder.itemGridview.setVisibility(View.VISIBLE);
        } else if (imageUrls.size() > 0) {
            if (imageUrls.size() <= 1) {
                itemHolder.itemGridview.setNumColumns(1);
            } else if (imageUrls.size() == 2 || imageUrls.size() == 4) {
                itemHolder.itemGridview.setNumColumns(2);
            } else {
                itemHolder.itemGridview.setNumColumns(3);
            }
            NoScrollGridAdapter noScrollGridAdapter = new NoScrollGridAdapter(mContext, imageUrls, position);
            itemHolder.itemGridview.setAdapter(noScrollGridAdapter);
            itemHolder.itemGridview.setVisibility(View.VISIBLE);
        } else {
            // No pictures at all hides the grid; the click listener below is still attached.
            itemHolder.itemGridview.setVisibility(View.GONE);
        }

        // Here position is the cell index inside the grid, not the adapter position; it is sent
        // with the full-size list so the viewer opens on the tapped image.
        itemHolder.itemGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageBrowser(position, imageUrls);
            }
        });
    }

    //点击查看大图
    protected void imageBrowser(int position, ArrayList<String> urls) {
        // FLAG_ACTIVITY_NEW_TASK lets the activity start even when mContext is not an Activity.
        // The viewer receives the whole list under "image_urls" and the starting index under
        // "image_index".
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * Holder for the header row; it only keeps the carousel pager view.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {

        private SobLooperPager forYouSlPager;

        public HeaderHolder(View itemView) {
            super(itemView);
            forYouSlPager = (SobLooperPager) itemView.findViewById(R.id.for_you_sl_pager);
        }
    }

    /**
     * Holder for a post row; every view is looked up once when the holder is created, so binding
     * only sets content, selection and visibility.
     */
    public class ForYouViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView itemAvatar;
        private TextView itemName;
        private TextView itemTime;
        private TextView itemCountry;
        private ImageView itemCountryFlag;
        private TextView itemText;
        private LinearLayout itemLinerLike;
        private LinearLayout itemLinerCommend;
        private LinearLayout shareLinear;
        private ImageView itemLikeImage;
        private TextView itemLikeNum;
        private ImageView itemCommentImage;
        private TextView itemCommentNum;
        private NoScrollGridView itemGridview;
        private ImageView itemShareImage;
        private TextView itemShareNum;
        private TextView itemPosition;
        private TextView itemLabel;
        private RelativeLayout listItem;
        private FrameLayout picVideoContain;
        private RelativeLayout sharePublishLinear;
        private GridImageView formerPic01;
        private TextView formerName01;
        private TextView formerContent01;
        private ImageButton itemMoreBtn;

        public ForYouViewHolder(View itemView) {
            super(itemView);

            listItem = (RelativeLayout) itemView.findViewById(R.id.circle_list_item);
            itemAvatar = (CircleImageView) itemView.findViewById(R.id.circle_list_item_Avatar);
            itemLikeImage = (ImageView) itemView.findViewById(R.id.circle_list_item_zan_image);
            itemCommentImage = (ImageView) itemView.findViewById(R.id.circle_list_item_commend_image);
            itemName = (TextView) itemView.findViewById(R.id.circle_list_item_name);
            itemTime = (TextView) itemView.findViewById(R.id.circle_list_item_time);
            itemCountry = (TextView) itemView.findViewById(R.id.circle_list_item_country);
            itemCountryFlag = (ImageView) itemView.findViewById(R.id.circle_list_item_country_flag);
            itemText = (TextView) itemView.findViewById(R.id.circle_list_item_text);
            itemLikeNum = (TextView) itemView.findViewById(R.id.circle_list_item_zan_num);
            itemCommentNum = (TextView) itemView.findViewById(R.id.circle_list_item_commend_num);
            itemGridview = (NoScrollGridView) itemView.findViewById(R.id.circle_list_item_gridview);
            itemLinerLike = (LinearLayout) itemView.findViewById(R.id.circle_list_item_liner_zan);
            itemLinerCommend = (LinearLayout) itemView.findViewById(R.id.circle_list_item_liner_commend);
            shareLinear = (LinearLayout) itemView.findViewById(R.id.share_linear);
            itemShareImage = (ImageView) itemView.findViewById(R.id.share_img);
            itemShareNum = (TextView) itemView.findViewById(R.id.share_num);
            itemPosition = (TextView) itemView.findViewById(R.id.list_item_position);
            itemLabel = (TextView) itemView.findViewById(R.id.list_item_label);
            picVideoContain = (FrameLayout) itemView.findViewById(R.id.pic_video_contain);
            sharePublishLinear = (RelativeLayout) itemView.findViewById(R.id.share_publish_linear01);
            formerPic01 = (GridImageView) itemView.findViewById(R.id.former_first_pic01);
            formerName01 = (TextView) itemView.findViewById(R.id.former_name01);
            formerContent01 = (TextView) itemView.findViewById(R.id.former_content01);
            itemMoreBtn = (ImageButton) itemView.findViewById(R.id.circle_delete_btn);
        }
    }

    /**
     * 用于加载图片数据
     */
    private SobLooperPager.InnerAdapter mInnerAdapter = new SobLooperPager.InnerAdapter() {

        // Reads pagerItems at call time, so the pager sees the cached pages first and, after the
        // network refresh, the refilled list.
        @Override
        protected int getDataSize() {
            return pagerItems.size();
        }

        @Override
        protected View getSubView(ViewGroup parent, int position) {
            // Each call creates fresh views for the page; a PagerItem without a resource id is
            // loaded from its URL, otherwise the local drawable resource is set directly.
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            CornerImageView iv_user_bg = new CornerImageView(parent.getContext());
            iv_user_bg.setScaleType(ImageView.ScaleType.FIT_XY);
            if (pagerItems.get(position).getPicResId() == null) {
                ImageLoader.getInstance().displayImage(pagerItems.get(position).getPicUrl(), imageView, Utils.getClubsCarouselOptions());
                ImageLoader.getInstance().displayImage(pagerItems.get(position).getPicUrl(), iv_user_bg, Utils.getClubsCarouselOptions());
            } else {
                imageView.setImageResource(pagerItems.get(position).getPicResId());
                iv_user_bg.setImageResource(pagerItems.get(position).getPicResId());
            }
            return imageView;
        }
    };

    /**
     * Modal prompt shown whenever an action needs login; a touch outside does not close it, so the
     * user must pick cancel or log in.
     */
    private void loginDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        dialog.setContentView(R.layout.layout_log_first);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        dialog.findViewById(R.id.log_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.log_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                // The login screen is opened with a back button and without the skip button.
                Intent intent = new Intent(mContext, SignLoginActivity.class);
                intent.putExtra("showBackBtn", true);
                intent.putExtra("showSkipBtn", false);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Works in two phases: the list cached by Hawk under CAROUSEL_FOR_YOU gives pages immediately,
     * then getCarousel is requested and its result replaces them.
     */
    private void initLooperData() {
        pagerItems = new ArrayList<>();
        carouselUrls = new ArrayList<>();
        // Replaces the empty list created on the line above; Hawk gives null when nothing is
        // cached, which leaves pagerItems empty.
        carouselUrls = (ArrayList<String>) Hawk.get(Constants.CAROUSEL_FOR_YOU);
        if (carouselUrls != null) {
            for (String url : carouselUrls) {
                // The title embeds the URL's index; indexOf returns the first match, so duplicate
                // URLs get the same number.
                PagerItem pagerItem = new PagerItem("第" + carouselUrls.indexOf(url) + "个图片", url);
                pagerItems.add(pagerItem);
            }
        }
        // The request runs on a new thread and its callbacks are delivered on the main thread,
        // where changing pagerItems is allowed.
        MyApplication.getNetLink().getCarousel("getCarousel", "1").subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ResultListResponse>() {
            @Override
            public void onCompleted() {
                Log.i("getCarouselForForYou", "获取结束");
            }

            @Override
            public void onError(Throwable e) {
                Log.i("getCarouselForForYou", "获取失败==" + e.getMessage());
            }

            @Override
            public void onNext(ResultListResponse ResultListResponse) {
                Log.i("getCarouselForForYou", "获取完成 getStatus==" + ResultListResponse.getStatus() + " // getResult.length==" +
                        (ResultListResponse.getResult() == null ? 0 : ResultListResponse.getResult().size()));
                // On a result, pagerItems is cleared and refilled from the response, and the new
                // list is cached for the next construction. A null result list leaves pagerItems
                // empty and the cache untouched.
                carouselUrls = new ArrayList<String>();
                carouselUrls = ResultListResponse.getResult();
                pagerItems.clear();
                if (carouselUrls != null) {
                    for (String url : carouselUrls) {
                        PagerItem pagerItem = new PagerItem("第" + carouselUrls.indexOf(url) + "个图片", url);
                        pagerItems.add(pagerItem);
                    }
                    Hawk.put(Constants.CAROUSEL_FOR_YOU, carouselUrls);
                }
                if (getItemCount() > 0) {
                    notifyItemChanged(0, R.id.for_you_sl_pager);
                }
            }
        });
    }

    /**
     * Joins the post's labels into one hashtag line with the same format as dealLabelStr; an empty
     * label list hides the label view.
     */
    private void setLabelStr(ForYouViewHolder itemHolder, ForYouBean.PostBean postBean) {
        ArrayList<String> labelStr = postBean.getLabelStr();
        if (labelStr.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < labelStr.size(); i++) {
                if (i == 0) {
                    stringBuilder.append("# ").append(labelStr.get(i));
                } else {
                    stringBuilder.append("  # ").append(labelStr.get(i));
                }
            }
            itemHolder.itemLabel.setText(stringBuilder.toString());
            itemHolder.itemLabel.setVisibility(View.VISIBLE);
        } else {
            itemHolder.itemLabel.setVisibility(View.GONE);
        }
    }

    /**
     * The first label gets "# ", each later one two spaces then "# ". Example: ["trip", "city"]
     * becomes "# trip  # city"; no labels hides the view so recycled rows do not keep old tags.
     */
    private void dealLabelStr(ForYouViewHolder itemHolder, ForYouBean.PostBean postBean) {
        ArrayList<String> labelStr = postBean.getLabelStr();
        if (labelStr.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < labelStr.size(); i++) {
                if (i == 0) {
                    stringBuilder.append("# ").append(labelStr.get(i));
                } else {
                    stringBuilder.append("  # ").append(labelStr.get(i));
                }
            }
            itemHolder.itemLabel.setText(stringBuilder.toString());
            itemHolder.itemLabel.setVisibility(View.VISIBLE);
        } else {
            itemHolder.itemLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Opens DynamicDetailActivity for the post at finalPos, or for the post it shares when the
     * second argument is "formerDynamic". The ids travel in a Bundle stored under the extra
     * "forYouBundler" together with fragmentType Constants.FOR_YOU_FRAGMENT; without login the
     * prompt is shown instead.
     */
    private void startDynDetailActivity(int finalPos, String forYouFragment) {
        if (preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
            String dynamicId;
            String dynamicUid;
            if (forYouFragment.equals("formerDynamic")) {
                ForYouBean.PostBean postBean = postList.get(finalPos);
                // Requires getOrgdynamics() to be non-null, which holds for posts that share
                // another post.
                dynamicId = postBean.getOrgdynamics().getId();
                dynamicUid = postBean.getOrgdynamics().getUid();
            } else {
                ForYouBean.PostBean postBean = postList.get(finalPos);
                dynamicId = postBean.getId();
                dynamicUid = postBean.getUid();
            }
            Bundle bundle = new Bundle();
            bundle.putString("dynamicID", dynamicId);
            bundle.putString("dynamicUID", dynamicUid);
            bundle.putString("fragmentType", Constants.FOR_YOU_FRAGMENT);
            Intent intent1 = new Intent(mContext, DynamicDetailActivity.class);
            intent1.putExtra("forYouBundler", bundle);
            mContext.startActivity(intent1);
        } else {
            loginDialog();
        }
    }

    /**
     * Same lookup and login check as startDynDetailActivity, but fragmentType is the literal
     * "forYouFragment".
     */
    private void startDynDetailActivity02(int finalPos, String forYouFragment) {
        if (preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
            String dynamicId;
            String dynamicUid;
            if (forYouFragment.equals("formerDynamic")) {
                ForYouBean.PostBean postBean = postList.get(finalPos);
                dynamicId = postBean.getOrgdynamics().getId();
                dynamicUid = postBean.getOrgdynamics().getUid();
            } else {
                ForYouBean.PostBean postBean = postList.get(finalPos);
                dynamicId = postBean.getId();
                dynamicUid = postBean.getUid();
            }
            Intent intent = new Intent(mContext, DynamicDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("dynamicID", dynamicId);
            bundle.putString("dynamicUID", dynamicUid);
            bundle.putString("fragmentType", "forYouFragment");
            intent.putExtra("forYouBundler", bundle);
            mContext.startActivity(intent);
        } else {
            loginDialog();
        }
    }

    /**
     * Shows the preview of the original post, with its nickname, text and first thumbnail, and
     * hides the picture grid. The post must carry a non-null orgdynamics.
     */
    private void dealSharePublish(ForYouViewHolder itemHolder, ForYouBean.PostBean postBean) {
        itemHolder.sharePublishLinear.setVisibility(View.VISIBLE);
        itemHolder.itemGridview.setVisibility(View.GONE);
        orgdynamics = postBean.getOrgdynamics();
        shareDContent1 = orgdynamics.getDContent();
        shareName02 = orgdynamics.getNickName();
        itemHolder.formerContent01.setText(shareDContent1);
        itemHolder.formerName01.setText(shareName02);
        String thumbUrl = orgdynamics.getThumbUrl();
        if (!TextUtils.isEmpty(thumbUrl)) {
            // thumbUrl is a comma-separated list and only the first entry is shown: "a.jpg,b.jpg"
            // loads Constants.ABSOLUTE_URL + "a.jpg".
            String[] split = thumbUrl.split(",");
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + split[0], itemHolder.formerPic01, Utils.getImageOptions());
            itemHolder.formerPic01.setVisibility(View.VISIBLE);
        } else {
            itemHolder.formerPic01.setVisibility(View.GONE);
        }
    }

    /**
     * Bottom-anchored, full-width confirmation sheet. The delete button calls deleteDynamic only
     * when type is "dynamic"; any other type just closes the sheet.
     */
    private void showDeleteDialog(final String type, final String dynamicId, final int finalPos) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_dynamic_delete);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        dialog.findViewById(R.id.dialog_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("dynamic")) {
                    deleteDynamic(dynamicId, finalPos);
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /*举报-------------------------------------------------------------------------------*/

    private void showTipOffsDialog(final String dynamicID, final int index) {
        // Bottom sheet with two panes: the first offers report, block and cancel, the second lists
        // report reasons. Tapping report swaps the panes inside the same dialog instead of opening
        // a new one.
        final Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_post_tipoff);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        dialog.findViewById(R.id.report_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                举报的dialog
                dialog.findViewById(R.id.dialog_tipoff_layout).setVisibility(View.GONE);
                dialog.findViewById(R.id.dialog_report_layout).setVisibility(View.VISIBLE);
            }
        });
        dialog.findViewById(R.id.tv_inappro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each reason sends postTipOff with type "1", the post id and a reason string,
                // then closes at once without waiting for the answer.
                postTipOff("1", dynamicID, "Inaccurate");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_spam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postTipOff("1", dynamicID, "Spam");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_inaccurate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postTipOff("1", dynamicID, "Inappropriate");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.block_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This sheet is closed before the block confirmation opens, so only one dialog is
                // on screen.
                dialog.dismiss();
//                屏蔽帖子
                showBlockPostDialog(dynamicID, index);
            }
        });
        dialog.findViewById(R.id.tv_cancel03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Unlike the confirmation dialogs, this sheet closes on an outside tap or the back key.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * The block confirmation cannot be dismissed by back or an outside tap; the user must answer
     * yes or no.
     */
    private void showBlockPostDialog(final String dynamicID, final int index) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_block_post);

        dialog.findViewById(R.id.block_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blockPost(dynamicID, index);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.block_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Hides one post for the current user. The POST form fields come from getParams: method
     * shield_dynamic, type shield_one, shield_id set to the post id, plus token and uid read at
     * call time.
     */
    private void blockPost(final String dynamicID, final int index) {
        String url = Constants.DYNAMIC_URL;
        final HashMap<String, String> map = new HashMap<>();
        map.put("method", "shield_dynamic");
        map.put("token", preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        map.put("uid", preferences.getString(Constants.PREFERENCES_USER_ID, ""));
        map.put("type", "shield_one");
        map.put("shield_id", dynamicID);
        final ForYouBean.PostBean target = postList.get(index);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    // Status "0": the post captured before the request is removed if still listed,
                    // and notifyDataSetChanged rebinds every row so each click handler gets a
                    // corrected finalPos. Any other status only shows the failure toast.
                    if (status.equals("0")) {
                        Toast.makeText(mContext, mContext.getString(R.string.block_success), Toast.LENGTH_SHORT).show();
                        postList.remove(target);
                        ForYouAdapter.this.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.block_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // The error listener is empty, so a failed request shows no message and leaves the
            // list as it was.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * Sends a report with fields type, toid (the post id), sort (the reason), method userReport
     * and the current token.
     */
    private void postTipOff(final String type, final String dynamicID, final String sort) {
        String url = Constants.DYNAMIC_URL;
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        map.put("type", type);
        map.put("toid", dynamicID);
        map.put("sort", sort);
        map.put("method", "userReport");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String status;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.optString("status");
                    // Status "0" means reported, "1" or "2" failed, "3" already reported; any
                    // other status shows no toast.
                    if (status.equals("0")) {
                        Toast.makeText(mContext, mContext.getString(R.string.report_success), Toast.LENGTH_SHORT).show();
                    } else if (status.equals("1") || status.equals("2")) {
                        Toast.makeText(mContext, mContext.getString(R.string.report_failed), Toast.LENGTH_SHORT).show();
                    } else if (status.equals("3")) {
                        Toast.makeText(mContext, mContext.getString(R.string.have_reported), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Toast.makeText(mContext, mContext.getString(R.string.report_failed), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };

        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(stringRequest);
    }
    /**
     * Toggles the like through Constants.BASE_URL + "dynamic/dynamic.php" with method
     * fabulousDynamics and the post id as did. position is an index into postList, not an adapter
     * position.
     */
    private void postDynamicData(String dynamicId, final int position) {
        String url = Constants.BASE_URL + "dynamic/dynamic.php";
        final HashMap<String, String> map = new HashMap<>();
        map.put("token", preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        map.put("did", dynamicId);
        map.put("method", "fabulousDynamics");
        final ForYouBean.PostBean target = postList.get(position);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when status is absent; the catch below then
                    // leaves the post and its row unchanged.
                    String status = jsonObject.getString("status");
                    int index = postList.indexOf(target);
                    if (index < 0) return;
                    dealFabulousDynamics(jsonObject, status, index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        //发送请求
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(stringRequest);
    }
    /**
     * Applies the like result to the stored post: the count always comes from fabulousNum, which
     * must be present, and the flag becomes "Y" for status 0 or 6, "N" for 4, and stays as it was
     * otherwise. Example: status "4" with fabulousNum "12" leaves an unselected icon showing 12.
     */
    private void dealFabulousDynamics(JSONObject jsonObject, String status, final int position) throws JSONException {
        ForYouBean.PostBean postBean = postList.get(position);
        String fabulousNum = jsonObject.getString("fabulousNum");
        postBean.setFabulousNum(fabulousNum);
        if ("0".equals(status) || "6".equals(status)) {
            postBean.setFabulous("Y");
        } else if ("4".equals(status)) {
            postBean.setFabulous("N");
        }
        // Adds one for the header, so postList[2] refreshes adapter position 3. The payload is a
        // view id; only the two-argument onBindViewHolder is overridden, so the row gets a full
        // rebind.
        notifyItemChanged(position + 1, R.id.circle_list_item_liner_zan);
    }

    /**
     * Deletes the post through an asynchronous Retrofit call; the answer arrives in the callbacks
     * below.
     */
    private void deleteDynamic(String dynamicId, final int finalPos) {
        final ForYouBean.PostBean target = postList.get(finalPos);
        MyApplication.getNetLink().postDeleteDynamic(Constants.DYNAMIC_URL, preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""),
                dynamicId, "deleteDynamic")
                .enqueue(new retrofit2.Callback<DeleteDynamicInfo>() {

                    @Override
                    public void onResponse(Call<DeleteDynamicInfo> call, retrofit2.Response<DeleteDynamicInfo> response) {
                        DeleteDynamicInfo body = null;
                        body = response.body();
                        // A null body, as for an unsuccessful or empty response, ends the callback
                        // without touching the list.
                        if (body == null) {
                            return;
                        }
                        String status = body.getStatus();
                        // Status "0" removes that post and rebinds all rows, so the
                        // indices captured by click handlers line up again.
                        if (status.equals("0")) {
                            postList.remove(target);
                            ForYouAdapter.this.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteDynamicInfo> call, Throwable t) {

                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position, whatever the list size, is a post
        // row.
        if (position == 0) {
            return TYPE_HEAD;
        }
        return TYPE_ITEM;
    }
}
