/*
 * Binds search-result posts into RecyclerView rows built from one list-item layout. Each row shows
 * author, time, country, text, tags and like/comment/share counts, plus either a grid of the
 * post's own pictures or a preview card of the post it shares. The list passed in is held by
 * reference, and the delete and like callbacks change it directly, so the adapter and its owner
 * see the same items. Row, comment and shared-card taps go through startDynDetailActivity, and
 * like, avatar and more-button taps check the stored login flag first. Like and report requests go
 * through a Volley queue and deletion through a Retrofit call, and each writes its result back
 * into the list before refreshing rows.
 */
package com.selvedex.velocifero2.social.adapter;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.DynamicDetailActivity;
import com.selvedex.velocifero2.social.HomePageActivity;
import com.selvedex.velocifero2.social.ImagePagerActivity;
import com.selvedex.velocifero2.social.bean.DeleteDynamicInfo;
import com.selvedex.velocifero2.social.bean.DiscoverBean;
import com.selvedex.velocifero2.social.bean.SearchPostInfo;
import com.selvedex.velocifero2.user.SignLoginActivity;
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
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Each row maps to the entry of postList at its bound position, and getItemCount follows the list
 * size, so any removal from the list must be followed by a notify call, as deleteDynamic does.
 */
public class SearchPostAdapter extends RecyclerView.Adapter<SearchPostAdapter.PostViewHolder> {

    private Context mContext;
    /**
     * Backing list shared with the caller: deleteDynamic removes entries from it and
     * dealFabulousDynamics changes entries in place.
     */
    private List<SearchPostInfo.PostBean> postList;
    /**
     * Read once at construction, so a later login or logout is not reflected until a new adapter
     * is built; the more-button handler compares it with each post's uid.
     */
    private final String userID;
    private final SharedPreferences preferences;
    /**
     * Session token sent with report, delete and like requests; like the user id, it is captured
     * only when the adapter is created.
     */
    private String token;
    /**
     * Overwritten by dealSharePublish on every shared-post bind, so it holds the original of
     * whichever row was bound last, not of any particular row.
     */
    private DiscoverBean.PostBean.OrgdynamicsList orgdynamics;

    private int clickPos;
    /**
     * Scratch copies of the shared original's text and nickname, replaced on each shared-post bind
     * just before they are shown.
     */
    private String shareDContent1 = "";
    private String shareName02 = "";

    /**
     * Stores the context and the list as given, then reads user id and token from the
     * application-wide preferences; both default to empty strings when nothing is stored.
     */
    public SearchPostAdapter(Context context, List<SearchPostInfo.PostBean> postExamples) {
        mContext = context;
        postList = postExamples;

        preferences = MyApplication.preferences;
        // uid
        userID = preferences.getString(Constants.PREFERENCES_USER_ID, "");
        // token
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
    }

    /**
     * Inflates the same row layout whatever the view type and hands it to PostViewHolder, which
     * looks up the child views once; passing false leaves attaching the row to RecyclerView.
     */
    @NonNull
    @Override
    public PostViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // 加载布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.circle_list_item, parent, false);
        PostViewHolder viewHolder = new PostViewHolder(view);
        return viewHolder;
    }

    /**
     * Fills every child of a possibly recycled row from the post at this position; each optional
     * view is explicitly set to VISIBLE or GONE so state from the row's previous post does not
     * carry over. Listeners capture the bind-time position and read postList at that index when
     * clicked.
     */
    @Override
    public void onBindViewHolder(@NonNull PostViewHolder holder, final int position) {

        final int finalPos = position;
        final SearchPostInfo.PostBean postExample = postList.get(finalPos);

        String name = postExample.getNickName();
        String title = postExample.getdContent();
        // The release time is stored as a string and parsed to a long before ChangeToHour formats
        // it; Long.parseLong throws NumberFormatException for null or non-numeric text.
        long releaseTime = Long.parseLong(postExample.getReleaseTime());
        postExample.getLabelStr();
        final ArrayList<String> imageUrls = postExample.getPictureUrl();
        postExample.getPictureUrlThumbnail();
        postExample.getVideoUrl();
        final String sharestatus = postExample.getSharestatus();
        String commend = postExample.getComment();
        String zan = postExample.getFabulous();
        String position1 = postExample.getLocation();
        final String uid = postExample.getUid();

        //头像
        ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + postExample.getPortraitUrl(), holder.itemAvatar, Utils.getPortraitImageOptions());
        //昵称
        holder.itemName.setText(name);
        //发表时间
        holder.itemTime.setText(ChangeToHour.getTimeGap(releaseTime, mContext));
        //国家
        if (postExample.getCountry() != null && !postExample.getCountry().equals("")) {
            // A trailing separator is appended so the country reads as a prefix; a null or empty
            // country clears the text so a reused row does not keep the previous one.
            holder.itemCountry.setText(postExample.getCountry() + " ·");
        } else {
            holder.itemCountry.setText("");
        }

        //国旗
        if (toolUtil.strIsNotEmpty(postExample.getFlagUrl())) {
            // Flag paths, like the avatar path, are relative and get ABSOLUTE_URL in front;
            // without a flag the image view is removed from the layout.
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + postExample.getFlagUrl(),
                    holder.itemCountryFlag, Utils.getImageOptions());
            holder.itemCountryFlag.setVisibility(View.VISIBLE);
        } else {
            holder.itemCountryFlag.setVisibility(View.GONE);
        }

        //帖子文字
        if (TextUtils.isEmpty(title)) {
            holder.itemText.setVisibility(View.GONE);
        } else {
            holder.itemText.setVisibility(View.VISIBLE);
            holder.itemText.setText(title);
        }

        dealLabelStr(holder, postExample);

        //帖子第一张图
        if (!sharestatus.equals("no") || imageUrls.size() > 0) {
            holder.picVideoContain.setVisibility(View.VISIBLE);
        }
        //分享状态
        holder.itemShareImage.setSelected("Y".equals(postExample.getIfShare()));
        //分享数
        holder.itemShareNum.setText(postExample.getShareTimes());
        //评论状态
        holder.itemCommentImage.setSelected("Y".equals(commend));
        //评论数
        holder.itemCommentNum.setText(postExample.getCommentNum());
        //点赞状态
        holder.itemLikeImage.setSelected("Y".equals(zan));
        //点赞数
        holder.itemLikeNum.setText(postExample.getFabulousNum());
        // The media container shows when the post shares another post or has at least one picture:
        // sharestatus "no" with an empty list hides it, "no" with two URLs shows it, and any other
        // sharestatus counts as a share.
        if (sharestatus.equals("no") && imageUrls.size() <= 0) {
            holder.picVideoContain.setVisibility(View.GONE);
        } else {
            holder.picVideoContain.setVisibility(View.VISIBLE);
        }
        //地点位置信息
        if (!TextUtils.isEmpty(position1)) {
            holder.itemPosition.setText(position1);
            holder.itemPosition.setVisibility(View.VISIBLE);
        } else {
            holder.itemPosition.setVisibility(View.GONE);
        }
        //帖子图片
        if (!sharestatus.equals("no")) {
            dealSharePublish(holder, postExample);
        } else {
            holder.sharePublishLinear.setVisibility(View.GONE);
            dealGridView(holder, postExample, finalPos);
        }


        //点击item跳转到帖子详情
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDynDetailActivity(finalPos, "currentDynamic");

            }
        });

        // Liking needs a login; the post id is read from postList at the bound index when clicked,
        // not from the captured postExample.
        holder.itemLinerLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
                    loginDialog();
                } else {
                    /*id--帖子的id*/
                    String id = postList.get(finalPos).getId();
                    postDynamicData(id, finalPos);
                }
            }
        });
        // The comment area opens the same detail screen as the row body, with the same login
        // check.
        holder.itemLinerCommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDynDetailActivity(finalPos, "currentDynamic");
            }
        });
        // Sharing needs no login: it sends a plain-text ACTION_SEND whose text is a share prefix
        // string followed by the post id, wrapped in a chooser.
        holder.shareLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/*");
                shareIntent.putExtra(Intent.EXTRA_TITLE, mContext.getString(R.string.my_app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_post) + postExample.getId());
                mContext.startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.share_title)));
            }
        });
        //跳转到用户的个人信息页面
        holder.itemAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
                    loginDialog();
                } else {
                    String uid = postList.get(finalPos).getUid();
                    Intent intent = new Intent(mContext, HomePageActivity.class);
                    intent.putExtra(Constants.HOME_PAGE_ID, uid);
                    mContext.startActivity(intent);
                }
            }
        });
        //如果是分享的帖子，跳转到原始的帖子
        holder.sharePublishLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDynDetailActivity(finalPos, "formerDynamic");
            }
        });
        //删除或举报动态
        holder.itemMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
                    // The post's author gets the delete dialog and anyone else the report dialog;
                    // uid is captured at bind time and compared with the user id stored when the
                    // adapter was built.
                    if (userID.equals(uid)) {
                        String id = postExample.getId();
                        showDeleteDialog("dynamic", id, finalPos);
                    } else {
                        //举报弹窗
                        String id = postExample.getId();
                        showTipOffsDialog(id);
                    }

                } else {
                    loginDialog();
                }

            }
        });

    }

    // 举报
    private void showTipOffsDialog(final String dynamicID) {
        Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_dynamic_tipoff);

        Window window = dialog.getWindow();
        // Position and size are set through the window's layout params: bottom-centred, full
        // screen width, and as tall as its content.
        WindowManager.LayoutParams attributts = window.getAttributes();
        attributts.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        attributts.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributts.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributts);

        //不良信息
        dialog.findViewById(R.id.tv_inappro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = "1";
                String sort = "Inappropriate";
                postTipOff(type, dynamicID, sort);
                dialog.dismiss();
            }
        });
        //垃圾信息
        dialog.findViewById(R.id.tv_spam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = "1";
                String sort = "Spam";
                postTipOff(type, dynamicID, sort);
                dialog.dismiss();
            }
        });
        //不准确信息
        dialog.findViewById(R.id.tv_inaccurate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = "1";
                String sort = "Inaccurate";
                postTipOff(type, dynamicID, sort);
                dialog.dismiss();
            }
        });
        //取消
        dialog.findViewById(R.id.tv_cancel03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Joins the tags into one line, with "# " before each and two spaces between them; for example
     * ["a","b"] gives "# a  # b". An empty list hides the label view.
     */
    private void dealLabelStr(PostViewHolder holder, SearchPostInfo.PostBean postExample) {
        ArrayList<String> arrayList = postExample.getLabelStr();
        StringBuilder sb;
        if (arrayList.size() > 0) {
            sb = new StringBuilder();
            for (int i = 0; i < arrayList.size(); i++) {
                if (i == 0) {
                    sb.append("# ").append(arrayList.get(i));
                } else {
                    sb.append("  " + "# ").append(arrayList.get(i));
                }
            }
            holder.itemLabel.setText(sb.toString());
            holder.itemLabel.setVisibility(View.VISIBLE);
        } else {
            holder.itemLabel.setVisibility(View.GONE);
        }
    }

    //展示分享的帖子
    private void dealSharePublish(PostViewHolder holder, SearchPostInfo.PostBean postExample) {

        holder.sharePublishLinear.setVisibility(View.VISIBLE);
        holder.itemGridview.setVisibility(View.GONE);
        orgdynamics = postExample.getOrgdynamics();
        //分享信息
        shareDContent1 = orgdynamics.getDContent();
        shareName02 = orgdynamics.getNickName();
        holder.formerContent01.setText(shareDContent1);
        holder.formerName01.setText(shareName02);
        //分享图片
        String thumbUrl = orgdynamics.getThumbUrl();
        if (!TextUtils.isEmpty(thumbUrl)) {
            String[] str = thumbUrl.split(",");
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + str[0]
                    , holder.formerPic01, Utils.getImageOptions());
            holder.formerPic01.setVisibility(View.VISIBLE);
        } else {
            holder.formerPic01.setVisibility(View.GONE);
        }
    }

    //展示不是分享的帖子图片
    private void dealGridView(PostViewHolder holder, SearchPostInfo.PostBean postExample, int pos) {
        final ArrayList<String> imageUrls = postExample.getPictureUrl();
        final ArrayList<String> thumbnail = postExample.getPictureUrlThumbnail();
        if (thumbnail.size() > 0) {
            if (thumbnail.size() <= 1) {
                holder.itemGridview.setNumColumns(1);
            } else {
                holder.itemGridview.setNumColumns(3);
            }
            holder.itemGridview.setAdapter(new NoScrollGridAdapter(mContext, imageUrls, pos));
            holder.itemGridview.setVisibility(View.VISIBLE);
        } else if (imageUrls.size() > 0) {
            if (imageUrls.size() <= 1) {
                holder.itemGridview.setNumColumns(1);
            } else {
                holder.itemGridview.setNumColumns(3);
            }
            holder.itemGridview.setAdapter(new NoScrollGridAdapter(mContext, imageUrls, pos));
            holder.itemGridview.setVisibility(View.VISIBLE);
        } else {
            holder.itemGridview.setVisibility(View.GONE);
        }
        //大图浏览
        holder.itemGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                imageBrowser(position, imageUrls);
            }
        });
    }

    /**
     * Opens the pager at the tapped index with the whole URL list; FLAG_ACTIVITY_NEW_TASK lets
     * startActivity work when mContext is not an Activity.
     */
    protected void imageBrowser(int position, ArrayList<String> urls) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * Same bottom-sheet layout as the report dialog. The delete button only acts when type is
     * "dynamic", the value its one call site passes, and closes the dialog either way. Unlike the
     * report dialog, the back key can still cancel it.
     */
    private void showDeleteDialog(String type, String dynamicId, int pos) {
        //删除弹窗
        Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_dynamic_delete);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributts = window.getAttributes();
        attributts.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        attributts.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributts.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributts);

        dialog.findViewById(R.id.dialog_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals("dynamic")) {
                    deleteDynamic(dynamicId, pos);
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * With "formerDynamic" it opens the original that the post at pos shares, and with any other
     * str the post itself. The post id and author uid go into a Bundle as "dynamicID" and
     * "dynamicUID", nested in the intent as "infoBundler". Without a login it shows the login
     * prompt instead.
     */
    private void startDynDetailActivity(int pos, String str) {
        if (preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
            String did, toId;
            if (str.equals("formerDynamic")) {
                final SearchPostInfo.PostBean postExample = postList.get(pos);
                did = postExample.getOrgdynamics().getId();
                toId = postExample.getOrgdynamics().getUid();
            } else {
                final SearchPostInfo.PostBean postExample = postList.get(pos);
                did = postExample.getId();
                toId = postExample.getUid();
            }
            Bundle bundle = new Bundle();
            bundle.putString("dynamicID", did);
            bundle.putString("dynamicUID", toId);
            Intent intent = new Intent(mContext, DynamicDetailActivity.class);
            intent.putExtra("infoBundler", bundle);
            mContext.startActivity(intent);
        } else {
            loginDialog();
        }
    }

    /**
     * Prompt leading to the sign-in screen; confirming dismisses it first, then opens sign-in with
     * the back button shown and the skip button hidden. Outside taps do not close it, but the back
     * key can.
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
                Intent startSignLogin = new Intent(mContext, SignLoginActivity.class);
                startSignLogin.putExtra("showBackBtn", true);
                startSignLogin.putExtra("showSkipBtn", false);
                mContext.startActivity(startSignLogin);
            }
        });
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    /**
     * Caches every child view of the row once, so binding does no view lookups; each id must exist
     * in the inflated row layout or the matching field stays null.
     */
    public class PostViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView itemAvatar;
        private TextView itemName;
        private TextView itemTime;
        private TextView itemCountry;
        private ImageView itemCountryFlag;
        private TextView itemText;
        private NoScrollGridView itemGridview;
        private ImageView itemLikeImage;
        private TextView itemLikeNum;
        private ImageView itemCommentImage;
        private TextView itemCommentNum;
        private LinearLayout itemLinerLike;
        private LinearLayout itemLinerCommend;
        private RelativeLayout listItem;
        private LinearLayout shareLinear;
        private ImageView itemShareImage;
        private TextView itemShareNum;
        private TextView itemPosition;
        private TextView itemLabel;
        private FrameLayout picVideoContain;
        private RelativeLayout sharePublishLinear;
        private GridImageView formerPic01;
        private TextView formerName01;
        private TextView formerContent01;
        private ImageButton itemMoreBtn;

        public PostViewHolder(View itemView) {
            super(itemView);

            listItem = itemView.findViewById(R.id.circle_list_item);
            itemAvatar = itemView.findViewById(R.id.circle_list_item_Avatar);
            itemLikeImage = itemView.findViewById(R.id.circle_list_item_zan_image);
            itemCommentImage = itemView.findViewById(R.id.circle_list_item_commend_image);
            itemName = itemView.findViewById(R.id.circle_list_item_name);
            itemTime = itemView.findViewById(R.id.circle_list_item_time);
            itemCountry = itemView.findViewById(R.id.circle_list_item_country);
            itemCountryFlag = itemView.findViewById(R.id.circle_list_item_country_flag);
            itemText = itemView.findViewById(R.id.circle_list_item_text);
            itemLikeNum = itemView.findViewById(R.id.circle_list_item_zan_num);
            itemCommentNum = itemView.findViewById(R.id.circle_list_item_commend_num);
            itemGridview = itemView.findViewById(R.id.circle_list_item_gridview);
            itemLinerLike = itemView.findViewById(R.id.circle_list_item_liner_zan);
            itemLinerCommend = itemView.findViewById(R.id.circle_list_item_liner_commend);
            shareLinear = itemView.findViewById(R.id.share_linear);
            itemShareImage = itemView.findViewById(R.id.share_img);
            itemShareNum = itemView.findViewById(R.id.share_num);
            itemPosition = itemView.findViewById(R.id.list_item_position);
            itemLabel = itemView.findViewById(R.id.list_item_label);
            picVideoContain = itemView.findViewById(R.id.pic_video_contain);
            sharePublishLinear = itemView.findViewById(R.id.share_publish_linear01);
            formerPic01 = itemView.findViewById(R.id.former_first_pic01);
            formerName01 = itemView.findViewById(R.id.former_name01);
            formerContent01 = itemView.findViewById(R.id.former_content01);
            itemMoreBtn = itemView.findViewById(R.id.circle_delete_btn);
        }
    }

    /**
     * Sends a report POST through the shared Volley queue with token, type, target id, reason and
     * method userReport. Status "0" shows the success toast, "1" or "2" the failure toast and "3"
     * the already-reported toast. Any other status or an unparsable body shows nothing, and a
     * network error shows the failure toast.
     */
    private void postTipOff(String type, String toId, String str) {
        final Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("type", type);
        params.put("toid", toId);
        params.put("sort", str);
        params.put("method", "userReport");

        StringRequest request = new StringRequest(Request.Method.POST,
                Constants.DYNAMIC_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject responseData = new JSONObject(s);
                    String status = responseData.optString("status");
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
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Toast.makeText(mContext, mContext.getString(R.string.report_failed), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        // The shared queue runs the request in the background and delivers the listener callbacks
        // on the main thread, where the toasts can be shown.
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(request);
    }
    /**
     * Asks the server through the Retrofit client to delete the post. On status "0" it removes the
     * first entry with the same id, which finds the right post even if positions have shifted
     * since the dialog opened. A null body or any other status leaves the list unchanged.
     */
    private void deleteDynamic(String dId, final int mPosition) {

        Call<DeleteDynamicInfo> call = MyApplication.getNetLink().postDeleteDynamic(Constants.DYNAMIC_URL,
                token, dId, "deleteDynamic");
        // On Android, Retrofit runs the enqueued call in the background and delivers the callbacks
        // on the main thread, so the list is changed and notified on the UI thread.
        call.enqueue(new Callback<DeleteDynamicInfo>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<DeleteDynamicInfo> call, retrofit2.Response<DeleteDynamicInfo> response) {
                DeleteDynamicInfo deleteDynamicInfo = response.body();
                if (deleteDynamicInfo == null) {
                    return;
                }
                String status = deleteDynamicInfo.getStatus();
                if (status.equals("0")) {
                    //删除当前的数据
                    for (int i = 0; i < postList.size(); i++) {
                        if (dId.equals(postList.get(i).getId())) {
                            postList.remove(i);
                            break;
                        }
                    }
                    //更新数据
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<DeleteDynamicInfo> call, Throwable t) {

            }
        });
    }
    /**
     * Sends a like request with the post id and method fabulousDynamics to the dynamic endpoint
     * under BASE_URL. It keeps a reference to the post object rather than its index and looks the
     * post up again with indexOf when the response arrives. If the post has left the list in the
     * meantime, for example deleted while the request was in flight, the result is dropped.
     */
    private void postDynamicData(String did, final int pos) {
        final Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("did", did);
        params.put("method", "fabulousDynamics");
        String url = Constants.BASE_URL + "dynamic/dynamic.php";
        final SearchPostInfo.PostBean target = postList.get(pos);

        StringRequest request = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getString throws JSONException when status is missing; the catch below logs
                    // it and the row stays as it was.
                    String statusStr = jsonObject.getString("status");
                    int index = postList.indexOf(target);
                    if (index < 0) return;
                    dealFabulousDynamics(jsonObject, statusStr, index);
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
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(request);
    }

    /**
     * Writes the server's like count into the post and sets its liked flag: status "0" or "6"
     * gives "Y" and "4" gives "N". Any other status keeps the flag but still updates the count.
     * Only this one row is rebound afterwards.
     */
    private void dealFabulousDynamics(JSONObject jsonObject, String status, int mPosition) throws JSONException {
        // The position is the liked post's index when the response arrives.
        final SearchPostInfo.PostBean postBean = postList.get(mPosition);
        // Read before anything changes, so a missing fabulousNum throws and leaves the post
        // untouched.
        String fabulousNum = jsonObject.getString("fabulousNum");
        postBean.setFabulousNum(fabulousNum);
        Log.i("serchPost", "fabulousNum==" + fabulousNum);
        if ("0".equals(status) || "6".equals(status)) {
            //点赞
            postBean.setFabulous("Y");
        } else if ("4".equals(status)) {
            //取消点赞
            postBean.setFabulous("N");
        }
        notifyItemChanged(mPosition);
    }
}
