/*
 * Drives the RecyclerView of one post's detail screen: position 0 is a header built from the post
 * entity, and every later position shows one comment from that entity's comment list, shifted by
 * one. The adapter registers itself with the hosting DynamicDetailActivity, which must be the
 * context passed in, so the activity can hand over typed comment text and pause or finish events.
 * Tapping a comment either offers deletion (the user's own comment) or asks the listener to open
 * the keyboard, and records the reply target in toUID and toName for editString to send with the
 * next comment. Retrofit and Volley callbacks change the shared entity and comment list in place,
 * then notify the adapter so the rows redraw.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.DynamicDetailActivity;
import com.selvedex.velocifero2.social.HomePageActivity;
import com.selvedex.velocifero2.social.ImagePagerActivity;
import com.selvedex.velocifero2.social.bean.DeleteCommentResult;
import com.selvedex.velocifero2.social.bean.DynDetailInfo;
import com.selvedex.velocifero2.social.bean.PostCommentResult;
import com.selvedex.velocifero2.utils.ChangeToHour;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.utils.VolleySingleton;
import com.selvedex.velocifero2.utils.toolUtil;
import com.selvedex.velocifero2.view.CircleImageView;
import com.selvedex.velocifero2.view.GridImageView;
import com.selvedex.velocifero2.view.NoScrollGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds a single post entity and its comment list by reference, so network callbacks that change
 * them also change what the rows show on the next bind.
 */
public class DynamicDetailAdapter extends
        RecyclerView.Adapter<DynamicDetailAdapter.detailHolder> implements DynamicDetailActivity.onDetailMessageListener {

    /**
     * View type returned only for position 0, the post header.
     */
    private final int TYPE_HEAD = 1;
    /**
     * View type for every position after the header, one comment each.
     */
    private final int TYPE_ITEM = 2;
    private Context mContext;
    private DynDetailInfo.DynamicArrEntity dynamicArrEntity;
    /**
     * The entity's own comment list, taken by reference and not copied here, so adding or removing
     * entries changes the entity too. Entry i of this list is shown at adapter position i + 1.
     */
    ArrayList<DynDetailInfo.DynamicArrEntity.CommentArrEntity> mCommentData;
    private final SharedPreferences preferences;
    /**
     * Post id and post author id, read once in the constructor and sent with every like and
     * comment request.
     */
    private String dynamicID;
    private String dynamicUID;
    /**
     * Logged-in user's id, or an empty string when none is stored. A tapped comment whose author
     * id equals this value is treated as the user's own and offered for deletion.
     */
    private String loginID;
    /**
     * Portrait URL and user name of the logged-in user, used only to build the local copy of a
     * comment that was just posted.
     */
    private String loginPicUrl;
    private String userName;
    /**
     * Token read once from preferences and sent with every request; later changes to the stored
     * token are not seen by this adapter.
     */
    private String userToken;
    /**
     * Stays null until setOnOperateListener is called; while it is null, taps on comments neither
     * open the keyboard nor the delete dialog.
     */
    private onOperateListener mListener;
    /**
     * Author id of the comment being replied to; an empty value means a plain comment on the post.
     * A tap on someone else's comment sets it, editString sends it, and it is reset to empty when
     * the post request answers or fails and when the user taps their own comment.
     */
    private String toUID = "";
    /**
     * Text and nickname of the original post in a repost, cached during the header bind and only
     * written back into the header views.
     */
    private String shareDContent1;
    private String shareName02;
    /**
     * Author nickname of the post, refreshed each time the header is bound.
     */
    private String nickName;
    /**
     * Nickname matching toUID, copied into the local entry of a posted reply. Like toUID it is
     * cleared after the post request returns.
     */
    private String toName;

    /**
     * Reads the post's ids and comment list and the logged-in user's values from preferences once.
     * The final cast requires the context to be a DynamicDetailActivity; any other context throws
     * ClassCastException at construction.
     */
    public DynamicDetailAdapter(Context context, DynDetailInfo.DynamicArrEntity dynamicArrEntity) {
        mContext = context;
        preferences = MyApplication.preferences;
        this.dynamicArrEntity = dynamicArrEntity;
        // The comment list must be non-null here, since its size is read for the log just below.
        mCommentData = this.dynamicArrEntity.getCommentArr();
        dynamicID = this.dynamicArrEntity.getId();
        dynamicUID = this.dynamicArrEntity.getUid();
        Log.i("查看评论或点赞详情", "不为空");
        Log.i("查看评论或点赞详情","size=="+mCommentData.size());
        loginID = preferences.getString(Constants.PREFERENCES_USER_ID, "");
        loginPicUrl = preferences.getString(Constants.PREFERENCES_USER_PORTRAIT, "");
        userName = preferences.getString(Constants.PREFERENCES_USERNAME, "");
        userToken = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        ((DynamicDetailActivity) mContext).setOnEditTextSendListener(this);
    }

    @NonNull
    @Override
    public detailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEAD) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_detail_head, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_detail_comment, parent, false);
        }
        return new detailHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull detailHolder holder, final int position) {
        // The type is derived from the position alone, so only position 0 takes the header branch
        // and all others index into mCommentData.
        final int viewType = getItemViewType(position);
        if (viewType == TYPE_HEAD) {
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + dynamicArrEntity.getPortraitUrl(),
                    holder.detailAvatar, Utils.getPortraitImageOptions());
            nickName = dynamicArrEntity.getNickName();
            holder.detailName.setText(nickName);
            String temp_timePublish = dynamicArrEntity.getReleaseTime();
            // Release time arrives as a string; parseLong throws NumberFormatException when it is
            // null or not a plain integer, before any later header view is filled.
            long time = Long.parseLong(temp_timePublish);
            holder.detailTime.setText(ChangeToHour.getTimeGap(time, mContext));
            // A non-empty country gets a trailing separator, so a country "X" is shown as "X ·";
            // an empty or null country leaves the view's text as it is.
            if (dynamicArrEntity.getCountry() != null && !dynamicArrEntity.getCountry().equals("")) {
                holder.detailCountry.setText(dynamicArrEntity.getCountry() + " " + "·");
            }
            // A flag URL is prefixed with the same base URL as the portrait; with no URL the flag
            // view is removed from the layout.
            if (toolUtil.strIsNotEmpty(dynamicArrEntity.getFlagUrl())) {
                ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + dynamicArrEntity.getFlagUrl(),
                        holder.detailCountryFlag, Utils.getImageOptions());
            } else {
                holder.detailCountryFlag.setVisibility(View.GONE);
            }
            // Tapping the author's avatar opens that author's home page, keyed by the post's uid.
            holder.detailAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, HomePageActivity.class);
                    intent.putExtra(Constants.HOME_PAGE_ID, dynamicArrEntity.getUid());
                    mContext.startActivity(intent);
                }
            });
            String content_temprature = dynamicArrEntity.getDContent();
            String share_status = dynamicArrEntity.getSharestatus();
            final ArrayList<String> lableStr = dynamicArrEntity.getLabelStr();
            // An empty post text hides the text container; the label row is still filled by
            // setLabelStr either way.
            if (TextUtils.isEmpty(content_temprature)) {
                holder.textLinear.setVisibility(View.GONE);
            }
            setLabelStr(holder, dynamicArrEntity);
            if (!TextUtils.isEmpty(content_temprature)) {
                holder.detailText.setText(content_temprature);
            }

            // The location line is shown only for a non-empty location and is hidden otherwise, so
            // a rebind with a different entity restores the right state.
            String locationStr = dynamicArrEntity.getLocation();
            if (!TextUtils.isEmpty(locationStr)) {
                holder.itemPosition.setText(locationStr);
                holder.itemPosition.setVisibility(View.VISIBLE);
            } else {
                holder.itemPosition.setVisibility(View.GONE);
            }

            // Selected state picks the icon; only the exact string "Y" counts as true, so null or
            // "N" both show unselected. The counts are shown exactly as received strings.
            String ifComment = dynamicArrEntity.getComment();
            holder.detailCommentImg.setSelected("Y".equals(ifComment));
            holder.detailCommentNum.setText(dynamicArrEntity.getCommentNum());

            String ifLike = dynamicArrEntity.getFabulous();
            holder.detailLikeImg.setSelected("Y".equals(ifLike));
            holder.detailLikeNum.setText(dynamicArrEntity.getFabulousNum());

            String ifShared = dynamicArrEntity.getIfShare();
            holder.detailShareImg.setSelected("Y".equals(ifShared));
            holder.detailShareNum.setText(dynamicArrEntity.getShareTimes());

            // imageUrls and picUrlThumbnail are read again inside dealGrideView; the locals here
            // are only used for the visibility test below.
            final ArrayList<String> imageUrls = dynamicArrEntity.getPictureUrl();
            ArrayList<String> picUrlThumbnail = dynamicArrEntity.getPictureUrlThumbnail();
            final String videoUrl = dynamicArrEntity.getVideoUrl();
            // The media container is shown for a repost or when there are pictures. The share
            // status is compared with equals, so it must be non-null.
            if (!dynamicArrEntity.getSharestatus().equals("no") || imageUrls.size() > 0) {
                holder.picVideoContain.setVisibility(View.VISIBLE);
            }
            // Any status other than "no" is handled as a repost: the original post's text, author
            // and first thumbnail are shown in a nested block, and the picture grid is not set up
            // at all.
            if (!dynamicArrEntity.getSharestatus().equals("no")) {
                holder.share_publish_linear02.setVisibility(View.VISIBLE);
                final DynDetailInfo.DynamicArrEntity.OrgdynamicsBean orgdynamics = dynamicArrEntity.getOrgdynamics();
                shareDContent1 = orgdynamics.getDContent();
                shareName02 = orgdynamics.getNickName();
                holder.former_content02.setText(shareDContent1);
                holder.former_name02.setText(shareName02);

                //perform data of holder.former_pic
                String formerThumbNail = orgdynamics.getThumbUrl();
                // Thumbnail URLs for the original post come as one comma-separated string and only
                // the first is displayed, e.g. "a.jpg,b.jpg" shows a.jpg.
                if (!TextUtils.isEmpty(formerThumbNail)) {
                    Log.i("saisasja", "pos==" + position + "  thumbUrl==" + formerThumbNail + "  content==" + content_temprature);
                    String[] split = formerThumbNail.split(",");
                    holder.former_first_pic02.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + split[0], holder.former_first_pic02,
                            Utils.getImageOptions());
                } else {
                    holder.former_first_pic02.setVisibility(View.GONE);
                }
                // Tapping the nested block opens a new detail screen for the original post,
                // passing its id and uid in a Bundle stored under "infoBundler".
                holder.share_publish_linear02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 查看原文
                        Bundle bundleRead = new Bundle();
                        bundleRead.putString("dynamicID", orgdynamics.getId());
                        bundleRead.putString("dynamicUID", orgdynamics.getUid());
                        Intent intent = new Intent(mContext, DynamicDetailActivity.class);
                        intent.putExtra("infoBundler", bundleRead);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // A normal post fills the picture grid; the position is handed through to the
                // grid's adapter.
                dealGrideView(holder, position);
            }
            // Builds a plain-text share intent whose body is the share_post string followed
            // directly by the post id, and lets the system chooser pick the target app. Nothing is
            // reported to the server on this path.
            holder.detailShareLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/*");
                    intent.putExtra(Intent.EXTRA_TITLE, mContext.getString(R.string.my_app_name));
                    intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_post)
                            + dynamicArrEntity.getId());
                    mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share_title)));
                }
            });

        } else if (viewType == TYPE_ITEM) {
            // Comment rows are shifted by one for the header, so position 1 shows
            // mCommentData.get(0) and position n shows entry n - 1.
            final int finalPos = position - 1;
            final DynDetailInfo.DynamicArrEntity.CommentArrEntity commentArrEntity = mCommentData.get(finalPos);
            holder.commentContent.setText(commentArrEntity.getCContent());
            // Comment times are seconds since the epoch, the same unit postComment uses for
            // locally added entries.
            holder.commentTime.setText(ChangeToHour.getTimeGap(commentArrEntity.getCommentTime(), mContext));
            holder.commentName.setText(commentArrEntity.getNickName());
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + commentArrEntity.getPortraitUrl(),
                    holder.commentAvatar, Utils.getPortraitImageOptions());
            //  点击进入主页
            holder.commentAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, HomePageActivity.class);
                    // getId holds the comment author's user id (locally posted entries set it to
                    // loginID), so this opens the commenter's home page rather than the post
                    // author's.
                    intent.putExtra(Constants.HOME_PAGE_ID, commentArrEntity.getId());
                    mContext.startActivity(intent);
                }
            });
            Log.i("hahahha", "getTonickName==" + commentArrEntity.getTonickName());
            // A reply shows "@" and the target's name with a trailing colon, e.g. a target "Ann"
            // reads "@ Ann:". Without a target both views are hidden.
            if (!TextUtils.isEmpty(commentArrEntity.getTonickName())) {
                holder.commentTo.setText("@");
                holder.commentToName.setText(commentArrEntity.getTonickName()+":");
                holder.commentTo.setVisibility(View.VISIBLE);
                holder.commentToName.setVisibility(View.VISIBLE);
            } else {
                holder.commentTo.setVisibility(View.GONE);
                holder.commentToName.setVisibility(View.GONE);
            }

            holder.detailItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry is read again at tap time using the index fixed at bind time, so
                    // it reflects the list as it stands when the row is tapped.
                    DynDetailInfo.DynamicArrEntity.CommentArrEntity commentArrEntity1 = mCommentData.get(finalPos);
                    toUID = commentArrEntity1.getId();
                    toName = commentArrEntity1.getNickName();
                    final String commentId = commentArrEntity1.getCommentId();
                    Log.i("hahahha", "uid=回复用户01=" + toUID);
                    // Own comment: the reply target is cleared so the next send becomes a plain
                    // comment, and, only when a listener is set, the comment id is reported to it
                    // and the bottom delete dialog opens.
                    if (loginID.equals(toUID)) {
                        Log.i("hahahha", "uid=回复用户02=" + toUID);
                        toUID = "";
                        toName = "";
                        if (mListener != null) {
                            mListener.showDeleteDialog(commentId);
                            deleteDialog("comment", commentId);
                        }
                    } else {
                        // Someone else's comment: toUID and toName stay set, so the text that
                        // editString receives next is posted as a reply to that author.
                        if (mListener != null) {
                            mListener.showSoftInput(toName);
                        }
                    }
                }
            });
        }
    }

    /* ----------------  set data of gridView---------------*/
    private void dealGrideView(@NonNull detailHolder holder, int position) {
        // Prefers thumbnails for the grid and falls back to full URLs. One picture uses a single
        // column and two or more use three, e.g. 4 pictures make a row of 3 and a row of 1. Taps
        // always open the full-size list, so thumbnail i must match full URL i.
        final ArrayList<String> imageUrls = dynamicArrEntity.getPictureUrl();
        ArrayList<String> picUrlThumbnail = dynamicArrEntity.getPictureUrlThumbnail();
        // ****************   gridView  ******************
        if (picUrlThumbnail.size() > 0) {
            holder.detailGridview.setVisibility(View.VISIBLE);
            if (picUrlThumbnail.size() <= 1) {
                holder.detailGridview.setNumColumns(1);
            } else {
                holder.detailGridview.setNumColumns(3);
            }
            holder.detailGridview.setAdapter(new NoScrollGridAdapter(mContext, picUrlThumbnail, position));
        } else if (imageUrls.size() > 0) {
            holder.detailGridview.setVisibility(View.VISIBLE);
            if (imageUrls.size() <= 1) {
                holder.detailGridview.setNumColumns(1);
            } else {
                holder.detailGridview.setNumColumns(3);
            }
            holder.detailGridview.setAdapter(new NoScrollGridAdapter(mContext, imageUrls, position));
        } else {
            // With no pictures at all the grid is hidden, though its click listener is still set
            // below.
            holder.detailGridview.setVisibility(View.GONE);
        }
        holder.detailGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid's item index i is passed straight on as the start index into the
                // full-size URL list.
                imageBrowser(i, imageUrls);
            }
        });
    }

    /**
     * Opens the image pager at the given index with the full URL list under "image_urls" and the
     * index under "image_index". FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the
     * context is not an activity.
     */
    protected void imageBrowser(int position, ArrayList<String> urls) {
        findAndPausePlayer();
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // One header plus one row per comment, e.g. 3 comments give 4 items; a null list gives 0,
        // so not even the header is shown.
        int count = mCommentData == null ? 0 : mCommentData.size() + 1;
        Log.i("查看评论或点赞详情", "size==" + count);
        return count;
    }

    /**
     * Holds the views of either layout, chosen by view type; the fields of the other layout stay
     * null, so bind code must only touch the fields that match the row's type.
     */
    public class detailHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private CircleImageView detailAvatar;
        private TextView detailName;
        private TextView detailTime;
        private TextView detailCountry;
        private ImageView detailCountryFlag;
        private TextView detailText;
        private TextView detailTopic;
        private LinearLayout detailLinearLike;
        private LinearLayout detailLinearComment;
        private ImageView detailLikeImg;
        private TextView detailLikeNum;
        private ImageView detailCommentImg;
        private TextView detailCommentNum;
        private LinearLayout detailShareLinear;
        private ImageView detailShareImg;
        private TextView detailShareNum;
        private NoScrollGridView detailGridview;
        private TextView itemPosition;

        private LinearLayout textLinear;
        private FrameLayout picVideoContain;
        private RelativeLayout share_publish_linear02;
        private GridImageView former_first_pic02;
        private TextView former_name02;
        private TextView former_content02;

        private CircleImageView commentAvatar;
        private LinearLayout commentLikeLine;
        private ImageView commentLikeImg;
        private TextView commentLikeNum;
        private TextView commentName;
        private TextView commentTime;
        private TextView commentTo;
        private TextView commentToName;
        private TextView commentContent;
        private LinearLayout toNameLinear;
        private LinearLayout detailItem;

        public detailHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            if (viewType == TYPE_HEAD) {
                detailAvatar = (CircleImageView) itemView.findViewById(R.id.detail_avatar);
                detailName = (TextView) itemView.findViewById(R.id.detail_name);
                detailTime = (TextView) itemView.findViewById(R.id.detail_time);
                detailCountry = (TextView) itemView.findViewById(R.id.detail_country);
                detailCountryFlag = (ImageView) itemView.findViewById(R.id.detail_country_flag);
                detailText = (TextView) itemView.findViewById(R.id.detail_text);
                detailTopic = (TextView) itemView.findViewById(R.id.detail_topic);

                detailGridview = (NoScrollGridView) itemView.findViewById(R.id.detail_gridView);

                detailLinearLike = (LinearLayout) itemView.findViewById(R.id.detail_linear_like);
                detailLikeImg = (ImageView) itemView.findViewById(R.id.detail_like_img);
                detailLikeNum = (TextView) itemView.findViewById(R.id.detail_like_num);
                detailLinearComment = (LinearLayout) itemView.findViewById(R.id.detail_linear_comment);
                detailCommentImg = (ImageView) itemView.findViewById(R.id.detail_comment_img);
                detailCommentNum = (TextView) itemView.findViewById(R.id.detail_comment_num);
                itemPosition = (TextView) itemView.findViewById(R.id.detail_item_position);
                detailShareLinear = (LinearLayout) itemView.findViewById(R.id.detail_share_linear);
                detailShareImg = (ImageView) itemView.findViewById(R.id.detail_share_img);
                detailShareNum = (TextView) itemView.findViewById(R.id.detail_share_num);

                textLinear = (LinearLayout) itemView.findViewById(R.id.text_linear02);
                picVideoContain = (FrameLayout) itemView.findViewById(R.id.pic_video_contain02);
                share_publish_linear02 = (RelativeLayout) itemView.findViewById(R.id.share_publish_linear02);
                former_first_pic02 = (GridImageView) itemView.findViewById(R.id.former_first_pic02);
                former_name02 = (TextView) itemView.findViewById(R.id.former_name02);
                former_content02 = (TextView) itemView.findViewById(R.id.former_content02);

                // Only the like and comment buttons of the header go through this holder's
                // onClick; all other header clicks are wired in onBindViewHolder.
                detailLinearLike.setOnClickListener(this);
                detailLinearComment.setOnClickListener(this);

            } else if (viewType == TYPE_ITEM) {
                commentAvatar = (CircleImageView) itemView.findViewById(R.id.comment_avatar);
                commentLikeLine = (LinearLayout) itemView.findViewById(R.id.comment_like_line);
                commentLikeImg = (ImageView) itemView.findViewById(R.id.comment_like_img);
                commentLikeNum = (TextView) itemView.findViewById(R.id.comment_like_num);
                commentName = (TextView) itemView.findViewById(R.id.comment_name);
                commentTime = (TextView) itemView.findViewById(R.id.comment_time);
                commentTo = (TextView) itemView.findViewById(R.id.comment_to);
                commentToName = (TextView) itemView.findViewById(R.id.comment_to_name);
                commentContent = (TextView) itemView.findViewById(R.id.comment_content);
                toNameLinear = (LinearLayout) itemView.findViewById(R.id.toName_linear);
                detailItem = (LinearLayout) itemView.findViewById(R.id.detail_item);
            }
        }

        @Override
        public void onClick(View v) {
            // Like sends the toggle request for this post; the comment button only logs here,
            // since opening the keyboard is left to the hosting screen.
            switch (v.getId()) {
                case R.id.detail_linear_like:
                    // Uses the post id and token read in the constructor, not data from the bound
                    // position, which is always 0 for this button.
                    postDynamicData(userToken, dynamicID);
                    Log.i("dynamicDetailAdapter", "detail_linear_like");
                    break;
                case R.id.detail_linear_comment:
                    Log.i("dynamicDetailAdapter", "detail_linear_comment");
                    break;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header, whatever the comment list holds.
        if (position == 0) {
            return TYPE_HEAD;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Joins labels as "# a  # b", putting two spaces before each later "#"; an empty list hides
     * the topic view. The label list must be non-null.
     */
    private void setLabelStr(detailHolder holder, DynDetailInfo.DynamicArrEntity dynamicArrEntity) {
        ArrayList<String> lableStr = dynamicArrEntity.getLabelStr();
        if (lableStr.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < lableStr.size(); i++) {
                if (i == 0) {
                    builder.append("# ").append(lableStr.get(i));
                } else {
                    builder.append("  # ").append(lableStr.get(i));
                }
            }
            String labelString = builder.toString();
            holder.detailTopic.setText(labelString);
        } else {
            holder.detailTopic.setVisibility(View.GONE);
        }
    }

    /* ----------------  dialog of delete---------------*/
    private void deleteDialog(final String type, final String commentID) {
        // Builds a full-width dialog pinned to the bottom of the screen. Only type "comment"
        // starts a server delete; both buttons close the dialog, while outside touches do not.
        Log.i("deleteDialog", "type==" + type);
        final Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_dynamic_delete);
        Window window = dialog.getWindow();
        // Layout attributes are changed on the window's copy and written back with setAttributes,
        // after setContentView, so the width and gravity apply to the inflated layout.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        dialog.findViewById(R.id.dialog_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type.equals("comment")) {
                    // The delete request is sent and the dialog closes at once; the list is
                    // updated later, only when the server reports status "0".
                    deleteComment(userToken, commentID);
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
        // Outside touches don't dismiss, so the dialog closes only through its own two buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    // 键盘发送事件，发表评论
    @Override
    public void editString(String s) {
        // Called by the activity with the typed text. The time is sent as whole seconds by integer
        // division, e.g. 12345 ms becomes "12", and toUID decides between a reply and a plain
        // comment.
        Log.i("hahahha", "content==" + s + "   toUID==" + toUID);
        postComment(userToken, dynamicID, dynamicUID, toUID, s, String.valueOf(System.currentTimeMillis() / 1000));
    }

    @Override
    public void activityPause() {
        findAndPausePlayer();
    }

    @Override
    public void activityFinish() {
        findAndReleasePlayer();
    }

    /*---------------------------Classes-----------------------------*/

    public interface onOperateListener {
        /**
         * Receives the id of the user's own comment that was tapped.
         */
        void showDeleteDialog(String commentID);

        /**
         * Receives the nickname of the comment author being replied to, for the screen to show the
         * keyboard.
         */
        void showSoftInput(String nickName);
    }

    /* ---------------------------- Method -------------------------------*/

    public void setOnOperateListener(onOperateListener listener) {
        // Must be set before comment taps can open the keyboard or the delete dialog; passing null
        // turns those taps off.
        mListener = listener;
    }

    // 评论内容到服务器
    private void postComment(String token, String did, String contentUNID, String toUid,
                             final String cContent, String commentTime) {
        Log.i("hahahha", "066   did=" + did + "  toUid==" + contentUNID
                + "  objectUid==" + toUid + "  cContent==" + cContent);
        // Sends the comment under method "commentDynamics"; contentUNID carries the post author's
        // id and toUid the reply target, which is empty for a plain comment.
        final Call<PostCommentResult> commentCall = MyApplication.getNetLink().postComments(
                token, did, contentUNID, toUid, cContent, commentTime, "commentDynamics");
        final String toNickName = toName;
        commentCall.enqueue(new Callback<PostCommentResult>() {
            @Override
            public void onResponse(Call<PostCommentResult> call, Response<PostCommentResult> response) {
                PostCommentResult body = response.body();
                // The reply target is cleared on every answer, even with an empty body or a
                // failure status, so a later send never reuses it.
                toUID = "";
                toName = "";
                if (body == null) {
                    return;
                }
                Log.i("commentDetail", "getStatus==" + body.getStatus());
                // Status "0" means the server stored the comment; any other status leaves the list
                // unchanged.
                if (body.getStatus().equals("0")) { // 获取数据成功
                    Log.i("commentDetail", "body==" + body.toString());
                    //刷新列表
                    DynDetailInfo.DynamicArrEntity.CommentArrEntity entity = new DynDetailInfo.DynamicArrEntity.CommentArrEntity();
                    entity.setCommentId(body.getCommentId()); // commentID
                    entity.setCContent(cContent); // 评论内容
                    entity.setCommentTime(System.currentTimeMillis() / 1000); // 评论时间
                    entity.setPortraitUrl(loginPicUrl); // 头像URL
                    entity.setNickName(userName); // 用户名称
                    entity.setToUid(body.getToUid()); // toUid
                    entity.setId(loginID); // 用户表ID
                    entity.setTonickName(toNickName); // 回复用户name
                    // Inserted at index 0, so the new comment appears just below the header, at
                    // adapter position 1.
                    mCommentData.add(0, entity);
                    // 评论数加一
                    if (dynamicArrEntity != null) {
                        // The comment count is kept as a string, e.g. "7" becomes "8"; parseInt
                        // throws on a value that is not a plain integer.
                        int commentNumInt = Integer.parseInt(dynamicArrEntity.getCommentNum()) + 1;
                        String commentNum = String.valueOf(commentNumInt);
                        dynamicArrEntity.setCommentNum(commentNum);
                        dynamicArrEntity.setComment("Y");
                    }
                    // A full refresh is used so that both the header's count and icon and the
                    // shifted comment rows are redrawn.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<PostCommentResult> call, Throwable t) {
                // A failed request also clears the reply target, matching the reset in onResponse.
                toUID = "";
                toName = "";
            }
        });
    }

    // 删除评论
    private void deleteComment(String token, String commentID) {
        Log.i("21删除评论", "commentId=" + commentID);
        // Sends the delete under method "deleteComment" with the user's token and the comment id.
        final Call<DeleteCommentResult> commentCall = MyApplication.getNetLink()
                .deleteComment(token, commentID, "deleteComment");
        commentCall.enqueue(new Callback<DeleteCommentResult>() {
            @Override
            public void onResponse(Call<DeleteCommentResult> call, Response<DeleteCommentResult> response) {
                DeleteCommentResult body = response.body();
                if (body == null) {
                    return;
                }
                Log.i("21删除评论", "getStatus==" + body.getStatus());
                // Only status "0" removes anything; on other statuses or a failure the row stays
                // in place.
                if (body.getStatus().equals("0")) { // 获取数据成功
                    //删除列表刷新
                    if (mCommentData.size() > 0) {
                        // Removes entries whose comment id matches from the shared list; every
                        // entry's comment id must be non-null for the equals call.
                        for (int i = 0; i < mCommentData.size(); i++) {
                            if (mCommentData.get(i).getCommentId().equals(commentID)) {
                                mCommentData.remove(i);
                            }
                        }
                    }
                    // Full refresh, since removing one entry shifts the adapter position of every
                    // row after it.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<DeleteCommentResult> call, Throwable t) {
            }
        });
    }

    // 点赞
    private void postDynamicData(String token, String did) {
        // Sends a form POST to DYNAMIC_URL with token, did and method "fabulousDynamics"; Volley
        // reads the form body from the getParams override below.
        final String url = Constants.DYNAMIC_URL;
        final String method = "fabulousDynamics";
        final Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("did", did);
        params.put("method", method);
        Log.i("serchPost", "did==" + did);
        StringRequest shareRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The response must be JSON with a "status" field; a missing field or
                            // bad JSON is caught and only printed, leaving the header as it was.
                            String result = jsonObject.getString("status");
                            dealFabulousDynamics(jsonObject, result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            // Network errors are ignored, so the like icon and count keep their previous state.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(shareRequest);
    }

    // 分享
    private void postShareData(String token, final String method, String shareDid) {
        // Only the method "sharingDynamics" fills the form with token, shareDid and method; any
        // other method posts an empty form.
        final String url = Constants.DYNAMIC_URL;
        final Map<String, String> params = new HashMap<>();
        if ("sharingDynamics".equals(method)) {
            params.put("token", token);
            params.put("shareDid", shareDid);
            params.put("method", method);
        }
        StringRequest shareRequest = new StringRequest(com.android.volley.Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String result = jsonObject.getString("status");
                            Log.i("serchPost", "result0002==" + result);
                            // On success the post is marked shared and its share count goes up by
                            // one, e.g. "2" becomes "3"; parseInt throws on a count that is not a
                            // plain integer.
                            if ("sharingDynamics".equals(method) && "0".equals(result)) {
                                dynamicArrEntity.setIfShare("Y");
                                int shareTimes = Integer.parseInt(dynamicArrEntity.getShareTimes());
                                dynamicArrEntity.setShareTimes(String.valueOf(shareTimes + 1));
                                // Only the header is refreshed. The payload is not read, since
                                // this adapter doesn't override the payload form of
                                // onBindViewHolder, so the whole header is bound again.
                                notifyItemChanged(0, R.id.detail_share_linear);
                                Toast.makeText(mContext, R.string.share_success, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            // Network errors are ignored, so the share icon and count stay unchanged.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(shareRequest);
    }

    /**
     * The like count is always taken from the server's "fabulousNum"; getString throws
     * JSONException when it is missing, before anything changes. Status "0" or "6" marks the post
     * liked, "4" marks it not liked, and any other status keeps the flag but still updates the
     * count.
     */
    private void dealFabulousDynamics(JSONObject jsonObject, String result) throws JSONException {
        String fabulousNum = jsonObject.getString("fabulousNum");
        dynamicArrEntity.setFabulousNum(fabulousNum);
        if ("0".equals(result) || "6".equals(result)) {
                dynamicArrEntity.setFabulous("Y");
        } else if ("4".equals(result)) {
            dynamicArrEntity.setFabulous("N");
        }
        // A full refresh redraws the header's like icon and count from the updated entity.
        notifyDataSetChanged();
    }

    private void findAndPausePlayer() {
    }

    private void findAndReleasePlayer() {
    }
}
