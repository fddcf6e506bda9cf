/*
 * Binds a list of post beans to the rows of a RecyclerView feed. Each row shows the author,
 * relative time, text, tags, location and like, comment and share counts, plus either the post's
 * images or a preview of the post it reposts. Row taps open a detail screen and image taps open a
 * pager. The like, report and delete actions send POST requests that carry the token field. The
 * adapter keeps the caller's list reference and edits it in place: a like response updates one
 * bean and redraws its row, and a successful delete removes a bean and redraws every row. Actions
 * that need a session read the login flag from preferences at click time and show a login prompt
 * when it is false.
 */
package com.selvedex.velocifero2.social.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.selvedex.velocifero2.social.ImagePagerActivity;
import com.selvedex.velocifero2.social.bean.DeleteDynamicInfo;
import com.selvedex.velocifero2.social.bean.HomePagePostsBean;
import com.selvedex.velocifero2.user.SignLoginActivity;
import com.selvedex.velocifero2.utils.ChangeToHour;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.utils.VolleySingleton;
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

public class HomePagePostsAdapter extends RecyclerView.Adapter<HomePagePostsAdapter.PageViewHolder> {
    /**
     * Overwritten each time a repost row is bound, so this field and the next hold the values of
     * the most recently bound repost, not of any particular row.
     */
    private String shareDContent1 = "";
    private String shareName02 = "";
    /**
     * The same list object the caller passed in, so removals made after a delete are visible to
     * the caller too.
     */
    private ArrayList<HomePagePostsBean.PostBean> postList;
    private Context mContext;
    private final SharedPreferences preferences;
    private final String userID;
    /**
     * Not final because the like and more-button handlers reload it from preferences before
     * postDynamicData, postTipOff or deleteDynamic read it.
     */
    private String token;
    /**
     * Captured once here; the click handlers and startDynDetailActivity read the flag from
     * preferences again instead of using this field.
     */
    private final boolean isLogin;
    /**
     * Like the two share strings above, this holds the original post of whichever repost row was
     * bound last.
     */
    private HomePagePostsBean.PostBean.OrgdynamicsList orgdynamics;

    public HomePagePostsAdapter(Context context, ArrayList<HomePagePostsBean.PostBean> postList) {
        this.mContext = context;
        this.postList = postList;
        preferences = MyApplication.preferences;
        // The user ID, token and login flag are read from preferences when the adapter is built.
        // The click handlers read the token and user ID again. The network calls below send this token.
        userID = preferences.getString(Constants.PREFERENCES_USER_ID, "");
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
    }

    /**
     * Looks up every child view of one for_you_list_item row once, so binding a recycled row only
     * sets values and listeners. The outer adapter reads these private fields directly because the
     * class is nested.
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout listItem;
        private CircleImageView itemAvatar;
        private ImageView itemLikeImage;
        private ImageView itemCommentImage;
        private TextView itemName;
        private TextView itemTime;
        private TextView itemText;
        private TextView itemLikeNum;
        private TextView itemCommentNum;
        private NoScrollGridView itemGridview;
        private ImageView itemCountryFlag;
        private LinearLayout itemLinerLike;
        private LinearLayout itemLinerCommend;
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

        public PageViewHolder(View itemView) {
            super(itemView);
            listItem = itemView.findViewById(R.id.circle_list_item);
            itemAvatar = itemView.findViewById(R.id.circle_list_item_Avatar);
            itemLikeImage = itemView.findViewById(R.id.circle_list_item_zan_image);
            itemCommentImage = itemView.findViewById(R.id.circle_list_item_commend_image);
            itemName = itemView.findViewById(R.id.circle_list_item_name);
            itemTime = itemView.findViewById(R.id.circle_list_item_time);
            itemText = itemView.findViewById(R.id.circle_list_item_text);
            itemLikeNum = itemView.findViewById(R.id.circle_list_item_zan_num);
            itemCommentNum = itemView.findViewById(R.id.circle_list_item_commend_num);
            itemGridview = itemView.findViewById(R.id.circle_list_item_gridview);
            itemCountryFlag = itemView.findViewById(R.id.circle_list_item_country_flag);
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

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the row the parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.for_you_list_item, parent, false);
        return new PageViewHolder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        // Listeners created below capture this position and keep it until the row is bound again.
        final int finalPos = position;
        HomePagePostsBean.PostBean postBean = postList.get(finalPos);
        final String nickName = postBean.getNickName();
        final String dContent = postBean.getDContent();
        // A release time that is not a plain number makes parseLong throw during binding; the
        // parsed value only feeds ChangeToHour.getTimeGap for the relative time text.
        long releaseTime = Long.parseLong(postBean.getReleaseTime());
        postBean.getLabelStr();
        final ArrayList<String> pictureUrl = postBean.getPictureUrl();
        postBean.getPictureUrlThumbnail();
        postBean.getVideoUrl();
        final String sharestatus = postBean.getSharestatus();
        final String comment = postBean.getComment();
        final String fabulous = postBean.getFabulous();
        final String location = postBean.getLocation();
        final String uid = postBean.getUid();
        // The stored portrait path is relative, so the absolute URL constant is prefixed before
        // loading.
        ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + postBean.getPortraitUrl(), holder.itemAvatar, Utils.getPortraitImageOptions());//加载头像
        holder.itemName.setText(nickName);
        holder.itemTime.setText(ChangeToHour.getTimeGap(releaseTime,mContext));
        if(TextUtils.isEmpty(dContent)){
            holder.itemText.setVisibility(GONE);
        } else {
            holder.itemText.setVisibility(VISIBLE);
            holder.itemText.setText(dContent);
        }
        dealLabelStr(holder,postBean);
        if(!sharestatus.equals("no") || pictureUrl.size()>0){
            holder.picVideoContain.setVisibility(VISIBLE);
        }
        holder.itemCountryFlag.setVisibility(GONE);//隐藏国旗
        // Only the exact string "Y" selects the icon; "N", an empty string or null all leave it
        // unselected.
        holder.itemShareImage.setSelected("Y".equals(postBean.getIfShare()));
        holder.itemShareNum.setText(postBean.getShareTimes());
        holder.itemCommentImage.setSelected("Y".equals(comment));
        holder.itemCommentNum.setText(postBean.getCommentNum());
        holder.itemLikeImage.setSelected("Y".equals(fabulous));
        holder.itemLikeNum.setText(postBean.getFabulousNum());
        // The media container is hidden only for a plain post (sharestatus "no") with no pictures.
        // For example, "no" with two picture URLs shows it, and any repost shows it even with zero
        // pictures. Both branches set visibility because a recycled holder keeps whatever the
        // previous post left.
        if(sharestatus.equals("no") && pictureUrl.size()<=0){
            holder.picVideoContain.setVisibility(GONE);
        } else {
            holder.picVideoContain.setVisibility(VISIBLE);
        }
        // Both branches set visibility so a recycled row never shows a previous post's location.
        if(!TextUtils.isEmpty(location)){
            holder.itemPosition.setText(location);
            holder.itemPosition.setVisibility(VISIBLE);
        } else {
            holder.itemPosition.setVisibility(GONE);
        }
        // Any sharestatus other than "no" is treated as a repost and shows the original-post
        // preview; only plain posts fill the image grid.
        if (!sharestatus.equals("no")) {
            dealSharePublish(holder,postBean);
        } else {
            holder.sharePublishLinear.setVisibility(GONE);
            dealGridView(holder,postBean,finalPos);//显示图片
        }

        //点击列表项
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDynDetailActivity(finalPos, "currentDynamic");
            }
        });
        //点赞
        holder.itemLinerLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the flag at click time means a login made after the adapter was built
                // takes effect without rebuilding it.
                boolean isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN,false);
                if(!isLogin){
                    loginDialog();
                } else {
                    token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
                    // The id is read from the list at the captured position, while the response
                    // handler later finds the bean again by indexOf.
                    String did = postList.get(finalPos).getId();
                    postDynamicData(did,finalPos);
                }
            }
        });
        //评论
        holder.itemLinerCommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDynDetailActivity(finalPos,"currentDynamic");
            }
        });
        //分享
        holder.shareLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares plain text made of the share_post string followed by the post id, offered
                // through a system chooser.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/*");
                shareIntent.putExtra(Intent.EXTRA_TITLE, mContext.getString(R.string.my_app_name));
                shareIntent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_post)+postBean.getId());
                mContext.startActivity(Intent.createChooser(shareIntent,mContext.getString(R.string.share_title)));
            }
        });
        // Tapping the repost preview opens the original post rather than the repost.
        holder.sharePublishLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startDynDetailActivity(finalPos,"formerDynamic");
            }
        });
        //删除或举报动态
        holder.itemMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN,false);
                if(isLogin){
                    token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
                    // The owner of a post gets the delete dialog and everyone else gets the report
                    // dialog. The user ID is read again at click time.
                    String currentUserID = preferences.getString(Constants.PREFERENCES_USER_ID, "");
                    if(currentUserID.equals(uid)){
                        String did = postBean.getId();
                        showDeleteDialog("dynamic", did, finalPos);
                    } else {
                        String did = postBean.getId();
                        showTipOffsDialog(did);
                    }
                } else {
                    loginDialog();
                }
            }
        });
    }

    /**
     * Shows a full-width dialog pinned to the bottom. Delete runs only when type is "dynamic", and
     * the dialog closes on either button. Touching outside does not close it, so one of the two
     * buttons must be used.
     */
    private void showDeleteDialog(final String type, final String dynamicId, int finalPos) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_dynamic_delete);
        Window w = dialog.getWindow();
        // Changes to these attributes take effect only once they are passed back through
        // setAttributes.
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        dialog.findViewById(R.id.dialog_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(type.equals("dynamic")){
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

    /**
     * Each reason button sends one report with type "1" and the reason label as sort, then closes
     * the dialog. Touching outside or pressing back cancels without sending anything.
     */
    private void showTipOffsDialog(final String dynamicID) {
        final Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_dynamic_tipoff);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        dialog.findViewById(R.id.tv_inappro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postTipOff("1",dynamicID,"Inappropriate");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_spam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postTipOff("1",dynamicID,"Spam");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_inaccurate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postTipOff("1",dynamicID,"Inaccurate");
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    //动态点赞
    private void postDynamicData(final String dynamicId, final int position) {
        // Form fields token, did and method select the like action on this endpoint; the token is
        // the value loaded into the field just before the call.
        String URL = Constants.BASE_URL + "dynamic/dynamic.php";
        final HashMap<String,String> map = new HashMap<>();
        map.put("token",token);
        map.put("did",dynamicId);
        map.put("method","fabulousDynamics");
        // The bean is kept so the response can find it with indexOf. If rows were removed while
        // the request was in flight, the update goes to the bean's current index, and it is
        // dropped when the bean is no longer in the list.
        final HomePagePostsBean.PostBean target = postList.get(position);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getString throws when status is missing; the catch below only logs, so the
                    // row stays as it was.
                    String status = jsonObject.getString("status");
                    int index = postList.indexOf(target);
                    if(index < 0) return;
                    dealFabulousDynamics(jsonObject,status,index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Network errors are ignored, so the like icon and count keep their previous values.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(stringRequest);
    }

    //投诉
    private void postTipOff(String type, String toid, String sort) {
        final HashMap<String,String> map = new HashMap<>();
        map.put("token",token);
        map.put("type",type);
        map.put("toid",toid);
        map.put("sort",sort);
        map.put("method","userReport");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.DYNAMIC_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString gives an empty string when status is missing, which matches none
                    // of the branches below, so no toast is shown.
                    String status = jsonObject.optString("status");
                    // Status "0" means reported, "1" or "2" failed, and "3" already reported; any
                    // other value shows nothing.
                    if(status.equals("0")){
                        Toast.makeText(mContext,mContext.getString(R.string.report_success),Toast.LENGTH_SHORT).show();
                    } else if(status.equals("1") || status.equals("2")){
                        Toast.makeText(mContext,mContext.getString(R.string.report_failed),Toast.LENGTH_SHORT).show();
                    } else if(status.equals("3")){
                        Toast.makeText(mContext,mContext.getString(R.string.have_reported),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Any transport error is reported to the user the same way as a status of "1" or
                // "2".
                Toast.makeText(mContext,mContext.getString(R.string.report_failed),Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(stringRequest);
    }

    //删除动态
    private void deleteDynamic(final String id, final int position) {
        // The Retrofit call passes the endpoint URL, token, post id and the method name
        // "deleteDynamic" through the shared network interface.
        Call<DeleteDynamicInfo> call =  MyApplication.getNetLink().postDeleteDynamic(Constants.DYNAMIC_URL,token,id,"deleteDynamic");
        // As with likes, the bean is captured so removal targets the right item even if its index
        // has shifted by the time the response arrives.
        final HomePagePostsBean.PostBean target = postList.get(position);
        call.enqueue(new Callback<DeleteDynamicInfo>() {
            @Override
            public void onResponse(Call<DeleteDynamicInfo> call, retrofit2.Response<DeleteDynamicInfo> response) {
                DeleteDynamicInfo body = response.body();
                // Retrofit leaves the body null for error responses, and nothing is changed then.
                if(body == null) return;
                String status = body.getStatus();
                // Only status "0" removes the post; every other status leaves the list untouched.
                if(status.equals("0")){
                    int index = postList.indexOf(target);
                    if(index < 0) return;
                    postList.remove(index);
                    // A full refresh rebinds every row, so each listener gets its captured
                    // position updated after the removal.
                    notifyDataSetChanged();
                }
            }
            @Override
            public void onFailure(Call<DeleteDynamicInfo> call, Throwable t) {
            }
        });
    }

    //动态点赞
    private void dealFabulousDynamics(JSONObject jsonObject, String status, int finalPos) throws JSONException {
        // The count is taken from the response for every status. For example, status "4" with
        // fabulousNum "12" sets the count to 12 and marks the post not liked. getString runs
        // before the setter, so a missing count throws and leaves the bean unchanged.
        HomePagePostsBean.PostBean postBean = postList.get(finalPos);
        postBean.setFabulousNum(jsonObject.getString("fabulousNum"));
        // "0" or "6" marks the post liked and "4" marks it not liked; any other status changes
        // only the count.
        if ("0".equals(status) || "6".equals(status)) {
            postBean.setFabulous("Y");
        } else if("4".equals(status)) {
            postBean.setFabulous("N");
        }
        // This adapter only overrides the two-argument onBindViewHolder, so the payload does not
        // narrow anything and the whole row is rebound from the updated bean.
        notifyItemChanged(finalPos,R.id.circle_list_item_liner_zan);
    }

    //处理标签
    private void dealLabelStr(PageViewHolder holder, HomePagePostsBean.PostBean postBean) {
        // Joins the tags into one line, each prefixed with "#". For example, ["run", "city"]
        // becomes "# run  # city".
        ArrayList<String> labelStr = postBean.getLabelStr();
        if(labelStr.size()>0){
            StringBuilder builder = new StringBuilder();
            for(int i=0;i < labelStr.size();i++){
                if(i == 0){
                    builder.append("# ").append(labelStr.get(i));
                }else{
                    builder.append("  # ").append(labelStr.get(i));
                }
            }
            holder.itemLabel.setText(builder.toString());
            holder.itemLabel.setVisibility(VISIBLE);
        } else {
            holder.itemLabel.setVisibility(GONE);
        }
    }

    //显示分享的动态
    private void dealSharePublish(PageViewHolder holder, HomePagePostsBean.PostBean postBean) {
        // Shows the original post's text, author and first thumbnail, and hides the image grid.
        holder.sharePublishLinear.setVisibility(VISIBLE);
        holder.itemGridview.setVisibility(GONE);
        orgdynamics = postBean.getOrgdynamics();
        shareDContent1 = orgdynamics.getDContent();
        shareName02 = orgdynamics.getNickName();
        holder.formerContent01.setText(shareDContent1);
        holder.formerName01.setText(shareName02);
        String thumb = orgdynamics.getThumbUrl();
        if(!TextUtils.isEmpty(thumb)){
            // Thumbnails come as one comma-separated string, and only the first is shown. For
            // example, "a.jpg,b.jpg" loads only a.jpg.
            String[] split = thumb.split(",");
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + split[0], holder.formerPic01,Utils.getImageOptions());
            holder.formerPic01.setVisibility(VISIBLE);
        } else {
            holder.formerPic01.setVisibility(GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so removals after a delete shrink it directly.
        return postList.size();
    }

    /**
     * Lays out one column for a single image and three for more. The thumbnail list decides the
     * layout when it is non-empty, otherwise the full-size list does; the grid adapter receives
     * the full-size URLs in both cases. For example, four thumbnails give three columns.
     */
    private void dealGridView(PageViewHolder holder,HomePagePostsBean.PostBean postBean,int finalPos) {
        final ArrayList<String> imageUrls = postBean.getPictureUrl();
        final ArrayList<String> pictureUrlThumbnail = postBean.getPictureUrlThumbnail();
        if(pictureUrlThumbnail.size()>0){
            if(pictureUrlThumbnail.size()<=1){
                holder.itemGridview.setNumColumns(1);
            } else {
                holder.itemGridview.setNumColumns(3);
            }
            holder.itemGridview.setAdapter(new NoScrollGridAdapter(mContext, imageUrls, finalPos));
            holder.itemGridview.setVisibility(VISIBLE);
        } else if(imageUrls.size()>0){
            if(imageUrls.size()<=1){
                holder.itemGridview.setNumColumns(1);
            } else {
                holder.itemGridview.setNumColumns(3);
            }
            holder.itemGridview.setAdapter(new NoScrollGridAdapter(mContext, imageUrls, finalPos));
            holder.itemGridview.setVisibility(VISIBLE);
        }else {
            holder.itemGridview.setVisibility(GONE);
        }
        // The click listener is set even when the grid is hidden. It passes the full-size URL list
        // and the tapped cell index to the pager.
        holder.itemGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageBrowser(position ,imageUrls );
            }
        });
    }

    //浏览大图
    protected void imageBrowser(int position, ArrayList<String> urls) {
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity.
        intent.putExtra("image_urls", urls).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * With type "formerDynamic" it opens the original post of a repost, using that post's id and
     * author; any other type opens the listed post itself. The ids travel in a bundle stored under
     * "homePageBundler". A logged-out user gets the login prompt instead.
     */
    private void startDynDetailActivity(int position,String type) {
        boolean isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
        if (isLogin) {
            String dynamicID,dynamicUID;
            if(type.equals("formerDynamic")){
                HomePagePostsBean.PostBean postBean = postList.get(position);
                dynamicID = postBean.getOrgdynamics().getId();
                dynamicUID = postBean.getOrgdynamics().getUid();
            } else {
                HomePagePostsBean.PostBean postBean = postList.get(position);
                dynamicID = postBean.getId();
                dynamicUID = postBean.getUid();
            }
            Bundle bundle = new Bundle();
            bundle.putString("dynamicID", dynamicID);
            bundle.putString("dynamicUID", dynamicUID);
            bundle.putString("fragmentType", Constants.HOMEPAGE_ACTIVITY);
            Intent intent = new Intent(mContext, DynamicDetailActivity.class);
            intent.putExtra("homePageBundler", bundle);
            mContext.startActivity(intent);
        } else {
            loginDialog();
        }
    }

    /**
     * The prompt closes on cancel. On confirm it opens SignLoginActivity with the back button
     * shown and the skip button hidden. Touching outside does not close it.
     */
    private void loginDialog(){
        final Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        dialog.setContentView(R.layout.layout_log_first);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The views can be found after show because setContentView has already inflated the
        // layout.
        dialog.findViewById(R.id.log_cancel).setOnClickListener(new View.OnClickListener() {//取消
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.log_ok).setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(mContext, SignLoginActivity.class);
                intent.putExtra("showBackBtn", true);
                intent.putExtra("showSkipBtn", false);
                mContext.startActivity(intent);
            }
        });
    }
}
