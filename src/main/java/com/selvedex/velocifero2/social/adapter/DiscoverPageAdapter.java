/*
 * Binds a list of social feed posts to RecyclerView rows and connects each row's taps to likes,
 * comments, sharing, profiles, the detail screen, deletion, reporting and blocking.
 * onBindViewHolder fills one row from a DiscoverBean.PostBean, hands labels, the reposted original
 * and the image grid to helper methods, and attaches click listeners that capture the bound
 * position. Network actions send form parameters through Volley, or a Retrofit call for deletion.
 * Each one captures its target post before sending, and on a success status it updates or removes
 * that post in the shared postList and then notifies the adapter. Login state comes from the
 * application's SharedPreferences, and most actions show a login prompt instead when the stored
 * flag is false. pageType selects which fragment's static freshItemPos is written and which
 * fragmentType the detail screen receives.
 */
package com.selvedex.velocifero2.social.adapter;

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
import com.selvedex.velocifero2.social.PopularFragment;
import com.selvedex.velocifero2.social.RecognitionFragment;
import com.selvedex.velocifero2.social.bean.DeleteDynamicInfo;
import com.selvedex.velocifero2.social.bean.DiscoverBean;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;

public class DiscoverPageAdapter extends RecyclerView.Adapter<DiscoverPageAdapter.PageViewHolder> {
    /**
     * The login flag, user ID and token are read once in the constructor. The click handlers below
     * read the preferences again at tap time, so a login made after construction is still honored
     * there.
     */
    private final boolean isLogin;
    private final String userID;
    private final SharedPreferences preferences;
    /**
     * Original-post text and author name, overwritten by dealSharePublish on every bind of a
     * repost. They hold whatever repost was bound last, not state for each row.
     */
    private String shareDContent1 = "";
    private String shareName02 = "";
    private Context mContext;
    /**
     * The list passed to the constructor is stored as-is, so posts removed here after a delete or
     * block also leave the caller's list.
     */
    private ArrayList<DiscoverBean.PostBean> postList;
    /**
     * Compared with Constants.DISCOVER_PAGE_POPULAR and DISCOVER_PAGE_RECOGNITION. Any other value
     * skips the freshItemPos writes and sends no fragmentType to the detail screen.
     */
    private String pageType;
    private String token;
    /**
     * Repost source of the row most recently bound through dealSharePublish.
     */
    private DiscoverBean.PostBean.OrgdynamicsList orgdynamics;

    /**
     * Keeps the application's preferences object and caches the stored session values. The
     * empty-string and false defaults apply when nothing has been saved.
     */
    public DiscoverPageAdapter(Context context, ArrayList<DiscoverBean.PostBean> postList, String pageType) {
        this.mContext = context;
        this.postList = postList;
        this.pageType = pageType;
        preferences = MyApplication.preferences;
        userID = preferences.getString(Constants.PREFERENCES_USER_ID, "");
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        isLogin = preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false);
    }

    /**
     * Every row uses the same layout, so viewType is ignored and one holder class covers posts
     * with or without images or reposts.
     */
    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.circle_list_item, parent, false);
        return new PageViewHolder(view);
    }

    /**
     * Fully rebinds a recycled row. Each optional view is set to VISIBLE or GONE on both branches,
     * so state from a previously bound post does not leak into this one. Listeners capture
     * finalPos at bind time. Removals call notifyDataSetChanged, which rebinds the rows and so
     * refreshes the captured positions.
     */
    @Override
    public void onBindViewHolder(PageViewHolder holder, final int finalPos) {
        // data is final, so the listeners below act on this exact post object.
        final DiscoverBean.PostBean data = postList.get(finalPos);
        String name = data.getNickName();
        String dContent = data.getdContent();
        // The release time arrives as a string and is parsed to a long for
        // ChangeToHour.getTimeGap. A non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        long releaseTime = Long.parseLong(data.getReleaseTime());
        ArrayList<String> labelStr = data.getLabelStr();
        ArrayList<String> allImpgUrls = data.getPictureUrl();
        ArrayList<String> picImgUrls = data.getPictureUrlThumbnail();
        String imgUrl = data.getVideoUrl();
        // Any sharestatus other than "no" is treated as a repost below.
        final String sharestatus = data.getSharestatus();
        String comment = data.getComment();
        String fabulous = data.getFabulous();
        String location = data.getLocation();
        final String uid = data.getUid();
        // Avatar and flag paths are relative and get Constants.ABSOLUTE_URL prepended. Universal
        // Image Loader then loads them into the views asynchronously.
        ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + data.getPortraitUrl(), holder.itemAvatar,
                Utils.getPortraitImageOptions());
        holder.itemName.setText(name);
        holder.itemTime.setText(ChangeToHour.getTimeGap(releaseTime, mContext));
        // A non-empty country is shown with a trailing middle dot, for example "Italy ·", to
        // separate it from the next view. A null or empty country clears the text.
        if (data.getCountry() != null && !data.getCountry().equals("")) {
            holder.itemCountry.setText(data.getCountry() + " \u00b7");
        } else {
            holder.itemCountry.setText("");
        }
        // The flag view is hidden when no flag URL is present, so the row collapses.
        if (toolUtil.strIsNotEmpty(data.getFlagUrl())) {
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + data.getFlagUrl(),
                    holder.itemCountryFlag, Utils.getImageOptions());
            holder.itemCountryFlag.setVisibility(View.VISIBLE);
        } else {
            holder.itemCountryFlag.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(dContent)) {
            holder.itemText.setVisibility(View.GONE);
        } else {
            holder.itemText.setVisibility(View.VISIBLE);
            holder.itemText.setText(dContent);
        }
        // Label text is built or hidden before the media section is set up.
        dealLabelStr(holder, data);
        if (!sharestatus.equals("no") || allImpgUrls.size() > 0) {
            holder.picVideoContain.setVisibility(View.VISIBLE);
        }
        // The three action icons use selected state for "Y" flags. Any other value, including
        // null, renders unselected because "Y".equals accepts null.
        holder.itemShareImage.setSelected("Y".equals(data.getIfShare()));
        holder.itemShareNum.setText(data.getShareTimes());
        holder.itemCommentImage.setSelected("Y".equals(comment));
        holder.itemCommentNum.setText(data.getCommentNum());
        holder.itemLikeImage.setSelected("Y".equals(fabulous));
        holder.itemLikeNum.setText(data.getFabulousNum());

        // The media container stays only for reposts or for posts with at least one full-size
        // picture URL. For example, sharestatus "no" with an empty picture list hides it.
        if (sharestatus.equals("no") && allImpgUrls.size() <= 0) {
            holder.picVideoContain.setVisibility(View.GONE);
        }else {
            holder.picVideoContain.setVisibility(View.VISIBLE);
        }

        //location
        if(!TextUtils.isEmpty(location)){
            // Location is shown only when non-empty; otherwise the view is removed from the
            // layout.
            holder.itemPosition.setText(location);
            holder.itemPosition.setVisibility(View.VISIBLE);
        }else  {
            holder.itemPosition.setVisibility(View.GONE);
        }
        //deal shareDynamic UI
        if (!sharestatus.equals("no")) {
            // A repost shows the original-post card and hides the grid. An ordinary post hides the
            // card and builds the image grid, so only one of the two is visible in each row.
            dealSharePublish(holder, data);
        } else {
            holder.sharePublishLinear.setVisibility(View.GONE);
            //deal GridView
            dealGridView(holder, data, finalPos);
        }

        //listItem click
        holder.listItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tapped position in the static freshItemPos of the fragment that
                // matches pageType, then opens the detail screen. startDynDetailActivity may show
                // the login dialog instead.
                if (pageType.equals(Constants.DISCOVER_PAGE_POPULAR)) {
                    PopularFragment.freshItemPos = finalPos;
                } else if (pageType.equals(Constants.DISCOVER_PAGE_RECOGNITION)) {
                    RecognitionFragment.freshItemPos = finalPos;
                }
                startDynDetailActivity(finalPos, "currentDynamic");
            }
        });


        //zan click
        holder.itemLinerLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Likes need a login. The post ID is read from postList at tap time, using the
                // position captured at bind.
                if (!preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
                    loginDialog();
                } else {
                    String dynamicID = postList.get(finalPos).getId();
                    postDynamicData(dynamicID, finalPos);
                }
            }
        });

        //comment click
        holder.itemLinerCommend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the popular page records freshItemPos on a comment tap; the recognition
                // page does not.
                if (pageType.equals(Constants.DISCOVER_PAGE_POPULAR)) {
                    PopularFragment.freshItemPos = finalPos;
                }
                startDynDetailActivity(finalPos, "currentDynamic");
            }

        });

        //share click
        holder.shareLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends plain text: the body is the share_post string followed by the post ID,
                // offered through a chooser titled with share_title.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/*");
                intent.putExtra(Intent.EXTRA_TITLE, mContext.getString(R.string.my_app_name));
                intent.putExtra(Intent.EXTRA_TEXT, mContext.getString(R.string.share_post) + data.getId());
                mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share_title)));
            }
        });

        //item avatar head click
        holder.itemAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the author's home page with the uid read from postList at tap time.
                // Without a login, the prompt appears instead.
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

        //forwardContent onClick
        holder.sharePublishLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the repost card opens the original post rather than the repost.
                startDynDetailActivity(finalPos, "formerDynamic");
            }
        });

        holder.itemMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author of a post gets the delete dialog and anyone else gets the
                // report/block dialog, decided by comparing the stored user ID with the post's
                // uid. The report dialog receives the index found by indexOf at tap time, which is
                // -1 if the post is no longer listed.
                if (preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)){
                    String preUID = preferences.getString(Constants.PREFERENCES_USER_ID, "");
                    if (preUID.equals(uid)) {
                        String dynamicID = data.getId();
                        showDeleteDialog("dynamic", dynamicID, finalPos);
                    } else {
                        String dynamicID = data.getId();
                        showTipOffsDialog(dynamicID,postList.indexOf(data));
                    }
                }else {
                    loginDialog();
                }
            }
        });
    }

    /**
     * show delete Dialog
     *
     * @param type      delete Type
     * @param dynamicId delete the dynamic id
     * @param finalPos  delete the dynamic index
     */
    private void showDeleteDialog(final String type, final String dynamicId, final int finalPos) {

        // The dialog is anchored to the bottom edge at full screen width and content height.
        // Touches outside do not close it, so one of its two buttons must be used.
        final Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_dynamic_delete);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        View deleteBtn = dialog.findViewById(R.id.dialog_delete_btn);
        View cancelBtn = dialog.findViewById(R.id.dialog_cancel_btn);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the "dynamic" type triggers a delete. The dialog closes after either
                // button, before the asynchronous delete has finished.
                if (type.equals("dynamic")) {
                    deleteDynamic(dynamicId, finalPos);
                }
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showTipOffsDialog (final String dynamicID, final int index){
        // Uses the same bottom-sheet placement as the delete dialog, but this one can be closed
        // with back or an outside touch.
        final Dialog tipOffsDialog = new Dialog(mContext, R.style.dialog_warn);
        tipOffsDialog.setContentView(R.layout.dialog_post_tipoff);
        Window window = tipOffsDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        View report_tv = tipOffsDialog.findViewById(R.id.report_tv);
        View tv_inappro = tipOffsDialog.findViewById(R.id.tv_inappro);
        View tv_spam = tipOffsDialog.findViewById(R.id.tv_spam);
        View tv_inaccurate = tipOffsDialog.findViewById(R.id.tv_inaccurate);
        View block_tv = tipOffsDialog.findViewById(R.id.block_tv);
        View tv_cancel = tipOffsDialog.findViewById(R.id.tv_cancel03);

        report_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Report swaps content inside the same dialog, hiding the first menu and showing
                // the reason list. The reason buttons below are reached only through this step.
                tipOffsDialog.findViewById(R.id.dialog_tipoff_layout).setVisibility(View.GONE);
                tipOffsDialog.findViewById(R.id.dialog_report_layout).setVisibility(View.VISIBLE);
            }
        });
        tv_inappro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each reason sends a report with type "1", the post ID and a fixed reason string,
                // then closes the dialog without waiting. postTipOff shows the outcome as a toast.
                postTipOff("1", dynamicID, "Inaccurate");
                tipOffsDialog.dismiss();
            }
        });
        tv_spam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postTipOff("1", dynamicID, "Spam");
                tipOffsDialog.dismiss();
            }
        });
        tv_inaccurate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postTipOff("1", dynamicID, "Inappropriate");
                tipOffsDialog.dismiss();
            }
        });
        block_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Block closes this menu first and then opens a separate confirmation dialog with
                // the same post ID and index.
                tipOffsDialog.dismiss();
                showBlockPostDialog(dynamicID, index);
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipOffsDialog.dismiss();
            }
        });
        tipOffsDialog.setCanceledOnTouchOutside(true);
        tipOffsDialog.setCancelable(true);
        tipOffsDialog.show();
    }

    private void showBlockPostDialog(final String dynamicID, final int index){
        // A confirmation dialog with no window placement set. Back and outside touches are
        // disabled, so it closes only through yes or no.
        final Dialog blockDialog = new Dialog(mContext, R.style.dialog_warn);
        blockDialog.setContentView(R.layout.dialog_block_post);
        View blockYesBtn = blockDialog.findViewById(R.id.block_yes);
        View blockNoBtn = blockDialog.findViewById(R.id.block_no);

        blockYesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blockPost(dynamicID, index);
                blockDialog.dismiss();

            }
        });
        blockNoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                blockDialog.dismiss();
            }
        });
        blockDialog.setCanceledOnTouchOutside(false);
        blockDialog.setCancelable(false);
        blockDialog.show();
    }

    private void blockPost(final String dynamicId, final int index) {
        // Sends a form POST with method shield_dynamic and type shield_one. Token and uid are read
        // from preferences at call time and are empty strings if absent. The post at index is
        // captured before sending, so the success branch removes that object even if the list has
        // shifted since.
        String url = Constants.DYNAMIC_URL;
        final Map<String, String> params = new HashMap<>();
        params.put("method", "shield_dynamic");
        params.put("token", preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        params.put("uid", preferences.getString(Constants.PREFERENCES_USER_ID, ""));
        params.put("type", "shield_one");
        params.put("shield_id", dynamicId);
        final DiscoverBean.PostBean target = postList.get(index);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.optString("status");
                            // Only status "0" counts as success; any other status shows
                            // block_failed. A response that is not JSON is only logged.
                            if (status.equals("0")) {
                                Toast.makeText(mContext, mContext.getString(R.string.block_success), Toast.LENGTH_SHORT).show();
                                // Removes the post captured before the request, if still listed.
                                postList.remove(target);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.block_failed), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors are ignored: no toast is shown and the post stays listed.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }) {
            // Volley builds the POST body from getParams, so the map built above is sent as-is.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * upload dynamic fabulous information
     *
     * @param did      : the dynamic ID
     * @param position : the dynamic position
     */
    private void postDynamicData(String did, final int position) {
        // Toggles a like on the server. The response carries the new count and a status that
        // dealFabulousDynamics applies to the post.
        String url = Constants.BASE_URL + "dynamic/dynamic.php";
        final Map<String, String> params = new HashMap<>();
        params.put("token", preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        params.put("did", did);
        params.put("method", "fabulousDynamics");
        final DiscoverBean.PostBean target = postList.get(position);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws JSONException when status is missing. The exception is
                    // caught below and the row stays unchanged.
                    String status = object.getString("status");
                    // The post is located again with indexOf because the list may have changed
                    // while the request was pending. A post removed in the meantime is skipped.
                    int index = postList.indexOf(target);
                    if (index < 0) return;
                    dealFabulousDynamics(object, status, index);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // A failed request leaves the like state and count as they were.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(stringRequest);
    }

    private void postTipOff(String type, String id, String sort) {
        // Sends the type, target ID and reason to Constants.DYNAMIC_URL with method userReport.
        final Map<String, String> params = new HashMap<>();
        params.put("token", preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""));
        params.put("type", type);
        params.put("toid", id);
        params.put("sort", sort);
        params.put("method", "userReport");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.DYNAMIC_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.optString("status");
                    // Status "0" shows report_success, "1" or "2" shows report_failed, and "3"
                    // shows have_reported. Any other status shows nothing.
                    if (status.equals("0")) {
                        Toast.makeText(mContext, mContext.getString(R.string.report_success), Toast.LENGTH_SHORT).show();
                    } else if (status.equals("1")||status.equals("2")) {
                        Toast.makeText(mContext, mContext.getString(R.string.report_failed), Toast.LENGTH_SHORT).show();
                    }else if (status.equals("3")) {
                        Toast.makeText(mContext, mContext.getString(R.string.have_reported), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                // Unlike block and delete, a network failure here still shows report_failed.
                Toast.makeText(mContext, mContext.getString(R.string.report_failed), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(mContext).addToRequestQueue(stringRequest);
    }

    /**
     * delete Dynamic data
     *
     * @param dynamicId delete the dynamic id
     * @param finalPos  delete the dynamic index
     */
    private void deleteDynamic(String dynamicId, final int finalPos) {
        // Uses the Retrofit service from MyApplication instead of Volley. The post is captured
        // before the call, so the matching object is removed rather than whatever sits at finalPos
        // when the answer arrives.
        final DiscoverBean.PostBean target = postList.get(finalPos);
        Call<DeleteDynamicInfo> deleteDynamic = MyApplication.getNetLink().postDeleteDynamic(Constants.DYNAMIC_URL
                , preferences.getString(Constants.PREFERENCES_USER_TOKEN, ""), dynamicId, "deleteDynamic");
        deleteDynamic.enqueue(new Callback<DeleteDynamicInfo>() {
            @Override
            public void onResponse(Call<DeleteDynamicInfo> call, retrofit2.Response<DeleteDynamicInfo> response) {
                // body() is null when no body was converted, for example on a non-2xx response,
                // and the row is then kept.
                DeleteDynamicInfo info = response.body();
                if (info == null) {
                    return;
                }
                if (info.getStatus().equals("0")) {
                    postList.remove(target);
                    notifyDataSetChanged();
                }
            }

            // Transport failures are ignored and the post stays listed.
            @Override
            public void onFailure(Call<DeleteDynamicInfo> call, Throwable t) {

            }
        });

    }

    /**
     * @param obj      server back data
     * @param status   server back status
     * @param position call upload function position
     * @throws JSONException
     */
    private void dealFabulousDynamics(JSONObject obj, String status, int position) throws JSONException {

        // position is the liked post's index when the response arrives.
        DiscoverBean.PostBean post = postList.get(position);
        // The count is always replaced from the response; getString throws JSONException if
        // fabulousNum is missing, before any flag changes. Status "0" or "6" marks the post liked,
        // "4" marks it unliked, and any other status leaves the flag alone.
        post.setFabulousNum(obj.getString("fabulousNum"));
        if ("0".equals(status) || "6".equals(status)) {
            post.setFabulous("Y");
        } else if ("4".equals(status)) {
            post.setFabulous("N");
        }
        // A payload is passed, but only the two-argument onBindViewHolder is overridden.
        // RecyclerView's default therefore rebinds the whole row, which reads the updated flag and
        // count.
        notifyItemChanged(position, R.id.circle_list_item_liner_zan);
    }

    /**
     * @param holder PageViewHolder
     * @param data   page Data Bean class
     */
    private void dealLabelStr(PageViewHolder holder, DiscoverBean.PostBean data) {
        // Labels are joined with a "# " prefix and two spaces between entries, so ["run", "city"]
        // gives "# run  # city". An empty list hides the view.
        ArrayList<String> labelStr = data.getLabelStr();
        if (labelStr.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < labelStr.size(); i++) {
                if (i == 0) {
                    sb.append("# ").append(labelStr.get(i));
                } else {
                    sb.append("  # ").append(labelStr.get(i));
                }
            }
            holder.itemLabel.setText(sb.toString());
            holder.itemLabel.setVisibility(View.VISIBLE);
        } else {
            holder.itemLabel.setVisibility(View.GONE);
        }
    }

    /**
     * @param holder PageViewHolder
     * @param data   page Data Bean class
     */
    private void dealSharePublish(PageViewHolder holder, DiscoverBean.PostBean data) {

        // The grid is hidden here because a repost shows only the original's first thumbnail,
        // inside the card.
        holder.sharePublishLinear.setVisibility(View.VISIBLE);
        holder.itemGridview.setVisibility(View.GONE);
        orgdynamics = data.getOrgdynamics();
        shareDContent1 = orgdynamics.getDContent();
        shareName02 = orgdynamics.getNickName();
        holder.formerContent01.setText(shareDContent1);
        holder.formerName01.setText(shareName02);
        String thumbUrl = orgdynamics.getThumbUrl();

        if (!TextUtils.isEmpty(thumbUrl)) {

            // thumbUrl is a comma-separated list and only its first entry is shown, so
            // "a.jpg,b.jpg" loads Constants.ABSOLUTE_URL + "a.jpg". A string with no comma yields
            // itself as split[0].
            String[] split = thumbUrl.split(",");
            ImageLoader.getInstance().displayImage(Constants.ABSOLUTE_URL + split[0],
                    holder.formerPic01, Utils.getImageOptions());
            holder.formerPic01.setVisibility(View.VISIBLE);
        } else {
            holder.formerPic01.setVisibility(View.GONE);
        }
    }

    /**
     * dealGridView UI
     *
     * @param holder PageViewHolder
     * @param data   page Data Bean class
     * @param pot    position
     */
    private void dealGridView(PageViewHolder holder, final DiscoverBean.PostBean data, int pot) {
        // The column count comes from the thumbnail list when it has entries, otherwise from the
        // full-size list. One image gives 1 column, two or four give 2 (so four form a 2×2 block),
        // and three, five or more give 3. Either way, the grid adapter receives the full-size
        // URLs.
        final ArrayList<String> allImpgUrls = data.getPictureUrl();
        final ArrayList<String> picImgUrls = data.getPictureUrlThumbnail();
        if (picImgUrls.size() > 0) {
            if (picImgUrls.size() <= 1) {
                holder.itemGridview.setNumColumns(1);
            } else if (picImgUrls.size() == 2 || picImgUrls.size() == 4) {
                holder.itemGridview.setNumColumns(2);
            } else {
                holder.itemGridview.setNumColumns(3);
            }
            holder.itemGridview.setAdapter(new NoScrollGridAdapter(mContext, allImpgUrls, pot));
            holder.itemGridview.setVisibility(View.VISIBLE);
        } else {
            if (allImpgUrls.size() > 0) {
                if (allImpgUrls.size() <= 1) {
                    holder.itemGridview.setNumColumns(1);
                } else if (allImpgUrls.size() == 2 || allImpgUrls.size() == 4) {
                    holder.itemGridview.setNumColumns(2);
                } else {
                    holder.itemGridview.setNumColumns(3);
                }
                holder.itemGridview.setAdapter(new NoScrollGridAdapter(mContext, allImpgUrls, pot));
                holder.itemGridview.setVisibility(View.VISIBLE);
            } else {
                holder.itemGridview.setVisibility(View.GONE);
            }
        }
        // Tapping a cell opens the viewer at that cell's position in the full-size URL list, even
        // when the columns were counted from thumbnails.
        holder.itemGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imageBrowser(position, allImpgUrls);
            }
        });
    }

    /**
     * Reads the live list size, so removals made in the network callbacks show up once the adapter
     * is notified.
     */
    @Override
    public int getItemCount() {
        return postList.size();
    }

    protected void imageBrowser(int position, ArrayList<String> urls2) {
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity. The
        // viewer receives the URL list under image_urls and the start index under image_index.
        Intent intent = new Intent(mContext, ImagePagerActivity.class);
        intent.putExtra("image_urls", urls2).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("image_index", position);
        mContext.startActivity(intent);
    }

    /**
     * StartUp DynamicDetailActivity with the dynamic ID and UID
     *
     * @param position : dynamic position
     * @param type     : aim to current Dynamic or former Dynamic
     */
    private void startDynDetailActivity(int position, String type) {

        // Requires a login; otherwise the login prompt is shown and nothing opens.
        if (preferences.getBoolean(Constants.PREFERENCES_ISLOGIN, false)) {
            String dynamicID, dynamicUID;
            // formerDynamic opens the reposted original using the orgdynamics ID and uid; any
            // other type opens the post itself.
            if (type.equals("formerDynamic")) {
                DiscoverBean.PostBean dynamic = postList.get(position);
                dynamicID = dynamic.getOrgdynamics().getId();
                dynamicUID = dynamic.getOrgdynamics().getUid();
            } else {
                DiscoverBean.PostBean dynamic = postList.get(position);
                dynamicID = dynamic.getId();
                dynamicUID = dynamic.getUid();
            }
            Bundle bundle = new Bundle();
            bundle.putString("dynamicID", dynamicID);
            bundle.putString("dynamicUID", dynamicUID);
            // fragmentType is added only for the two known page types. The whole bundle travels as
            // one extra named discoveryPageBundler.
            if (pageType.equals(Constants.DISCOVER_PAGE_RECOGNITION)) {
                bundle.putString("fragmentType", Constants.DISCOVER_PAGE_RECOGNITION);
            } else if (pageType.equals(Constants.DISCOVER_PAGE_POPULAR)) {
                bundle.putString("fragmentType", Constants.DISCOVER_PAGE_POPULAR);
            }
            Intent fDetail = new Intent(mContext, DynamicDetailActivity.class);
            fDetail.putExtra("discoveryPageBundler", bundle);
            mContext.startActivity(fDetail);
        } else {
            loginDialog();
        }
    }

    /**
     * PageViewHolder extends RecyclerView.ViewHolder
     */
    public static class PageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds every row view, found once at inflation, so binding does no view lookups.
         */
        private RelativeLayout listItem;
        private CircleImageView itemAvatar;
        private ImageView  itemLikeImage,itemCommentImage;
        private TextView itemName;
        private TextView itemTime;
        private TextView itemCountry;
        private ImageView itemCountryFlag;
        private TextView itemText;
        private TextView itemLikeNum,itemCommentNum;
        private NoScrollGridView itemGridview;
        private LinearLayout itemLinerLike,itemLinerCommend,shareLinear;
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
        /**
         * IDs come from the circle_list_item layout. A view missing from that layout would be null
         * here and would fail on first use in onBindViewHolder.
         */
        public PageViewHolder(View itemView) {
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

    private void loginDialog() {
        // Asks the user to log in. The dialog is shown before its listeners are set, which works
        // because the views exist once setContentView returns.
        final Dialog dialog = new Dialog(mContext, R.style.dialog_warn);
        dialog.setContentView(R.layout.layout_log_first);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        View cancel = dialog.findViewById(R.id.log_cancel);
        View ok = dialog.findViewById(R.id.log_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //startUp login
                Intent intent = new Intent(mContext, SignLoginActivity.class);
                // Opens the login screen with its back button shown and its skip button hidden.
                intent.putExtra("showBackBtn", true);
                intent.putExtra("showSkipBtn", false);
                mContext.startActivity(intent);
            }
        });
    }
}
