/*
 * Shows one post with its comments, lets the user page through the comments, and opens dialogs to
 * delete the post (when it belongs to the current user) or report it. The post and owner ids
 * arrive in one of four intent bundles and are stored in fields. getDynDetail then fetches the
 * detail through Retrofit and stores it in dynamicArr. Its callback posts message 1010 to
 * mHandler, which builds a fresh DynamicDetailAdapter. LIMIT, SIZE and isLastData are shared by
 * the refresh, load-more and response code to track paging. Typed comments are not posted here;
 * they go to whatever onDetailMessageListener was registered, which is also told when the screen
 * pauses or closes.
 */
package com.selvedex.velocifero2.social;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.adapter.DynamicDetailAdapter;
import com.selvedex.velocifero2.social.bean.DeleteDynamicInfo;
import com.selvedex.velocifero2.social.bean.DynDetailInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.Utils;
import com.selvedex.velocifero2.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements TextWatcher only so that afterTextChanged can switch the send button between its
 * empty and non-empty look; onCreate registers this object on inputEt.
 */
public class DynamicDetailActivity extends AppCompatActivity implements TextWatcher {

    @BindView(R.id.circle_go_back)
    ImageView circleGoBack;
    @BindView(R.id.comment_rv)
    RecyclerView commentRv;
    @BindView(R.id.input_img)
    ImageView inputImg;
    @BindView(R.id.delete_dyn_btn)
    ImageView deleteDynBtn;
    @BindView(R.id.input_liner)
    LinearLayout inputLiner;
    @BindView(R.id.detail_refreshLayout)
    SmartRefreshLayout detailRefreshLayout;
    @BindView(R.id.no_search_item)
    TextView noSearchItem;
    @BindView(R.id.input_confirm_btn)
    TextView inputConfirmBtn;
    @BindView(R.id.input_et)
    EditText inputEt;


    private SharedPreferences preferences;
    /**
     * userID and token are read from saved preferences and default to an empty string. dynamicID,
     * dynamicUID and fragmentType come from whichever intent bundle is read last in onCreate.
     */
    private String token, userID, userName, avatarUrl, dynamicID, dynamicUID, fragmentType;
    /**
     * Set only when dynamicID is non-null, so it stays null when the intent carries none of the
     * four bundles; both the detail fetch and the delete request use it.
     */
    private String mDynamicID;
    /**
     * A limit-0 response replaces this object. Later pages only append to its comment list, and a
     * load-more response sets it when no earlier limit-0 response did.
     */
    private DynDetailInfo.DynamicArrEntity dynamicArr;
    private ArrayList<DynDetailInfo.DynamicArrEntity.CommentArrEntity> commentArr;
    private DynamicDetailAdapter detailAdapter;

    /**
     * LIMIT is the offset of the next page and SIZE the page length: the first fetch asks for
     * offset 0, and each load-more adds SIZE, giving 10, then 20, and so on.
     */
    private int SIZE = 10;
    private int LIMIT = 0;
    /**
     * Copied from every successful response; once true, load-more closes its footer without
     * sending a request.
     */
    private boolean isLastData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        // Must follow setContentView so the @BindView fields are filled before any of them is used
        // below.
        ButterKnife.bind(this);

        // Preferences are read once, so later changes to the stored user are not seen while this
        // screen is open.
        preferences = MyApplication.preferences;
        userID = preferences.getString(Constants.PREFERENCES_USER_ID, "");
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        userName = preferences.getString(Constants.PREFERENCES_USERNAME, "");
        avatarUrl = preferences.getString(Constants.PREFERENCES_USER_PORTRAIT, "");


        commentArr = new ArrayList<>();
        LinearLayoutManager linearLayout = new LinearLayoutManager(DynamicDetailActivity.this);
        linearLayout.setOrientation(RecyclerView.VERTICAL);
        commentRv.setLayoutManager(linearLayout);

        inputConfirmBtn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/airstrike.ttf"));

        Intent intent = getIntent();

        if (intent != null) {

            // The bundles are checked in a fixed order, and each one found overwrites the ids. For
            // example, if both forYouBundler and homePageBundler are present, the home page values
            // win. Only infoBundler leaves fragmentType null.
            Bundle bundler = intent.getBundleExtra("infoBundler");
            if (bundler != null) {

                dynamicID = bundler.getString("dynamicID");
                dynamicUID = bundler.getString("dynamicUID");

            }

            Bundle discoveryPageBundler = intent.getBundleExtra("discoveryPageBundler");
            if (discoveryPageBundler != null) {

                dynamicID = discoveryPageBundler.getString("dynamicID");
                dynamicUID = discoveryPageBundler.getString("dynamicUID");
                fragmentType = discoveryPageBundler.getString("fragmentType");

            }

            Bundle forYouBundler = intent.getBundleExtra("forYouBundler");
            if (forYouBundler != null) {

                dynamicID = forYouBundler.getString("dynamicID");
                dynamicUID = forYouBundler.getString("dynamicUID");
                fragmentType = forYouBundler.getString("fragmentType");

            }


            Bundle homePageBundler = intent.getBundleExtra("homePageBundler");
            if (homePageBundler != null) {

                dynamicID = homePageBundler.getString("dynamicID");
                dynamicUID = homePageBundler.getString("dynamicUID");
                fragmentType = homePageBundler.getString("fragmentType");

            }


            if (dynamicID != null) {
                mDynamicID = dynamicID;
            }


            if (userID.equals(dynamicUID)) {
                deleteDynBtn.setVisibility(View.VISIBLE);
            } else {
                deleteDynBtn.setVisibility(View.VISIBLE);
            }

            // messageDetails   26查看评论或点赞详情
            getDynDetail(userID, mDynamicID, LIMIT, SIZE, "messageDetails");

        }


        // Registered after the initial fetch is queued; it only affects the send button's look,
        // not loading.
        inputEt.addTextChangedListener(this);

        detailRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // For example, after the first page LIMIT is 0; a load-more makes it 10 and
                // requests up to 10 items starting at offset 10.
                if (!isLastData) {
                    LIMIT += SIZE;

                    getDynDetail(userID, mDynamicID, LIMIT, SIZE, "messageDetails");


                    Log.i("serchPost002", "onLoadMore==isLastData==" + isLastData + " limit == " + LIMIT);

                } else {

                    // Without this call the load-more footer would keep spinning, because no
                    // response arrives to finish it.
                    refreshlayout.finishLoadMore();

                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                // Refresh needs a stored user id. Resetting LIMIT to 0 makes the response replace
                // dynamicArr instead of appending to it, and clearing isLastData lets load-more
                // work again.
                if (!TextUtils.isEmpty(userID)) {

                    LIMIT = 0;
                    isLastData = false;

                    getDynDetail(userID, mDynamicID, LIMIT, SIZE, "messageDetails");

                    Log.i("serchPost002", "onRefresh==isLastData==" + isLastData + "  limit==" + LIMIT);

                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });


        inputEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's send action is handled here. Returning true consumes it,
                // even when the text was empty and a toast was shown; other action ids return
                // false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = inputEt.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        sendDataToAdapter(content);
                    } else {
                        Toast.makeText(DynamicDetailActivity.this, R.string.btn_send_no_toast, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });
    }


    // 提交编辑框文本内容到adapter
    private void sendDataToAdapter(String inputString) {

        // The text is only passed on to etSendListener. If none is registered it is dropped, but
        // the box is still cleared and the keyboard still hidden.
        String content = inputString;

        if (etSendListener != null) {
            Log.i("hahahha", "content=001=" + content);
            etSendListener.editString(content);
        }

        // 清空文本框
        inputEt.setText("");

        // 滚动评论列表
        commentRv.scrollToPosition(1);

        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from inputEt, so the keyboard is hidden even when another view
        // holds focus.
        imm.hideSoftInputFromWindow(inputEt.getWindowToken(), 0);

    }


    @OnClick({R.id.circle_go_back, R.id.delete_dyn_btn, R.id.input_confirm_btn, R.id.input_img})
    public void onClick(View view) {

        // The bound ids come from the @OnClick list above; any other view id falls through without
        // action.
        switch (view.getId()) {

            case R.id.circle_go_back:

                // The listener is told before finish() so it can react while the activity still
                // exists.
                if (etSendListener != null) {
                    etSendListener.activityFinish();
                }

                finish();
                break;


            // The same top button deletes the post when the stored user id matches the post
            // owner's id, and reports it otherwise.
            case R.id.delete_dyn_btn:

                // 举报、删除
                if (userID.equals(dynamicUID)) {        // 判断是否是自己,顶部入口为删除
                    showDeleteDialog("dynamic", "");

                } else {        // 顶部入口为举报
                    showTipOffsDialog();
                }
                break;


            case R.id.input_confirm_btn:

                // Unlike the keyboard send action, an empty entry here is ignored silently with no
                // toast.
                String content = inputEt.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    sendDataToAdapter(content);
                }
                break;

            case R.id.input_img:

                showSoftInputFromWindow(DynamicDetailActivity.this, inputEt);

                break;
        }
    }


    // 违规举报
    private void showTipOffsDialog() {
        // The report dialog sits at the bottom of the screen at full width. Each reason sends one
        // report and then closes the dialog.
        Dialog dialog = new Dialog(this, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_dynamic_tipoff);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        // 不当内容
        dialog.findViewById(R.id.tv_inappro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report uses dynamicID, not mDynamicID, together with type "1" and a fixed
                // English reason string sent as the sort value.
                postTipOff(token, "1", dynamicID, "Inappropriate");
                dialog.dismiss();
            }
        });

        // 垃圾信息
        dialog.findViewById(R.id.tv_spam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postTipOff(token, "1", dynamicID, "Spam");
                dialog.dismiss();
            }
        });

        // 不准确
        dialog.findViewById(R.id.tv_inaccurate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postTipOff(token, "1", dynamicID, "Inaccurate");
                dialog.dismiss();
            }
        });

        // 取消
        dialog.findViewById(R.id.tv_cancel03).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // With both flags off, neither an outside touch nor the back key closes the dialog; only
        // its buttons do.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    // 删除动态按钮弹窗
    private void showDeleteDialog(String type, String commentID) {

        Log.i("deleteDialog", "type==" + type);

        // Only the "dynamic" type deletes anything; any other type just closes the dialog.
        Dialog dialog = new Dialog(this, R.style.dialog_warn);
        dialog.setContentView(R.layout.dialog_dynamic_delete);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);

        dialog.findViewById(R.id.dialog_delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (type.equals("dynamic")) {      // 删除动态
                    // The screen's delete flag is set only once the server confirms the delete.
                    deleteDynamic(mDynamicID);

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

        // setCancelable is not called, unlike the report dialog, so the back key can still close
        // this one.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    // 26   查看该条动态的评论或点赞详情   获取动态详情
    private void getDynDetail(String userID, String dynamicID, int limit, int size, String method) {

        // method is sent as "messageDetails" by every caller here. Retrofit on Android delivers
        // these callbacks on the main thread, so views and fields can be touched directly.
        MyApplication.getNetLink().getDynDetail(userID, dynamicID, limit, size, method)
                .enqueue(new Callback<DynDetailInfo>() {
                    @Override
                    public void onResponse(Call<DynDetailInfo> call, Response<DynDetailInfo> response) {
                        DynDetailInfo detailInfo = response.body();
                        // A null body ends handling here, after stopping both indicators.
                        if (detailInfo == null) {
                            detailRefreshLayout.finishRefresh();
                            detailRefreshLayout.finishLoadMore();
                            return;
                        }
                        String status = detailInfo.getStatus();
                        Log.i("26查看评论或点赞详情", "getStatus==" + status);

                        // Any status other than "0" leaves dynamicArr and isLastData as they were,
                        // but still stops both indicators.
                        if (status.equals("0")) {

                            isLastData = detailInfo.isIsLastData();

                            Log.i("26查看评论或点赞详情0001", "isLastData==" + isLastData);

                            // For example, a refresh sends limit 0 and replaces the whole post
                            // object. A load-more with limit 10 appends up to 10 more comments to
                            // the list already held.
                            if (limit == 0 || dynamicArr == null) {
                                dynamicArr = detailInfo.getDynamicArr();
                            } else {
                                dynamicArr.getCommentArr().addAll(detailInfo.getDynamicArr().getCommentArr());
                            }

                            // The list is rebuilt through the main-looper handler rather than
                            // inside the callback itself.
                            mHandler.sendEmptyMessage(1010);
                        }

                        detailRefreshLayout.finishRefresh();
                        detailRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFailure(Call<DynDetailInfo> call, Throwable t) {

                        if (limit != 0 && LIMIT == limit) {
                            LIMIT -= size;
                        }
                        detailRefreshLayout.finishRefresh();
                        detailRefreshLayout.finishLoadMore();
                    }
                });
    }

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            int what = msg.what;

            switch (what) {

                // 详情数据加载完成，刷新列表
                case 1010:

                    // Each load makes a new adapter from the whole dynamicArr and attaches it,
                    // rather than notifying the old adapter, so page two brings a full rebind.
                    detailAdapter = new DynamicDetailAdapter(DynamicDetailActivity.this, dynamicArr);
                    commentRv.setAdapter(detailAdapter);

                    // Tapping reply on an item sets an "@name:" hint and opens the keyboard. The
                    // hint is cleared again by dispatchTouchEvent when the keyboard is hidden.
                    detailAdapter.setOnOperateListener(new DynamicDetailAdapter.onOperateListener() {
                        @Override
                        public void showDeleteDialog(String commentID) {

                        }

                        @Override
                        public void showSoftInput(String userName) {

                            inputEt.setHint("@" + userName + ":");
                            showSoftInputFromWindow(DynamicDetailActivity.this, inputEt);

                            Log.i("", "");
                        }

                    });


                    break;


            }
        }
    };


    // 17+   动态发布者删除动态
    private void deleteDynamic(String DynamicID) {

        // The delete request carries the stored token and mDynamicID, with method name
        // "deleteDynamic".
        MyApplication.getNetLink().postDeleteDynamic(Constants.DYNAMIC_URL, token, DynamicID, "deleteDynamic")
                .enqueue(new Callback<DeleteDynamicInfo>() {
                    @Override
                    public void onResponse(Call<DeleteDynamicInfo> call, Response<DeleteDynamicInfo> response) {
                        DeleteDynamicInfo deleteDynamicInfo = response.body();
                        if (deleteDynamicInfo == null) {
                            return;
                        }
                        String status = deleteDynamicInfo.getStatus();
                        Log.i("17+删除动态", "getStatus==" + status);

                        // Only a "0" status closes the screen, after the listener is told; any
                        // other status leaves the user on this page.
                        if (status.equals("0")) {

                            // Sets the static isDeleteItem flag on the screen named by
                            // fragmentType. The constant comes first in each comparison, so a
                            // null fragmentType matches nothing and no flag is set.
                            if (Constants.FOR_YOU_FRAGMENT.equals(fragmentType)) {
                                ForYouFragment.isDeleteItem = true;
                            } else if (Constants.DISCOVER_PAGE_POPULAR.equals(fragmentType)) {
                                PopularFragment.isDeleteItem = true;
                            } else if (Constants.DISCOVER_PAGE_RECOGNITION.equals(fragmentType)) {
                                RecognitionFragment.isDeleteItem = true;
                            } else if (Constants.HOMEPAGE_ACTIVITY.equals(fragmentType)) {
                                HomePageActivity.isDeleteItem = true;
                            }

                            if (etSendListener != null) {
                                etSendListener.activityFinish();
                            }

                            finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<DeleteDynamicInfo> call, Throwable t) {

                    }
                });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On a touch-down, Utils.isShouldHideInput decides from the focused view and the event
        // whether to hide the keyboard and clear the reply hint. The event is then dispatched
        // normally, so the touched view still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {

            //获取当前获取到焦点的View；
            View view = getCurrentFocus();
            if (Utils.isShouldHideInput(view, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    inputEt.setHint("");
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }


    @Override
    public void onBackPressed() {
        // The listener is told after the default back handling, and then finish() is requested as
        // well.
        super.onBackPressed();

        if (etSendListener != null) {
            etSendListener.activityFinish();
        }

        finish();

    }


    public void showSoftInputFromWindow(Activity activity, EditText editText) {
        // The field is made focusable before requestFocus, so showSoftInput opens the keyboard for
        // a field that actually holds focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // The button's selected state and text colour follow whether the box is empty, gray when
        // empty and black otherwise. The click handler still checks the trimmed text itself.
        if (TextUtils.isEmpty(s)) {

            inputConfirmBtn.setSelected(false);
            inputConfirmBtn.setTextColor(getColor(R.color.text_gray));

        } else {

            inputConfirmBtn.setSelected(true);
            inputConfirmBtn.setTextColor(getColor(R.color.text_black));

        }


    }

    // 详情页的发送、暂停、关闭事件回调
    public interface onDetailMessageListener {

        void editString(String content);

        void activityFinish();

        void activityPause();

    }

    /**
     * Only one listener is held, so setting a new one replaces the old. Every call site checks for
     * null, so it may stay unset.
     */
    private onDetailMessageListener etSendListener;

    public void setOnEditTextSendListener(onDetailMessageListener listener) {
        this.etSendListener = listener;
    }


    // 举报动态
    private void postTipOff(String token, String type, String toid, String sort) {

        // Sent as a Volley form POST: getParams returns this map as the request body, and the
        // method name travels as an ordinary parameter.
        String url = Constants.DYNAMIC_URL;
        String method = "userReport";
        Map<String, String> params = new HashMap<>();

        params.put("token", token);
        params.put("type", type);
        params.put("toid", toid);
        params.put("sort", sort);
        params.put("method", method);

        Log.i("stringRequest_s", "type==" + type + "  toid==" + toid + "  sort==" + sort);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.i("stringRequest_s=", response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString returns an empty string when "status" is missing, so such
                            // a reply matches no case and shows no toast.
                            String getStatus = jsonObject.optString("status");

                            // Status 0 means the report succeeded, 3 means it was already
                            // reported, and 1 or 2 mean it failed. Any other value is ignored.
                            switch (getStatus) {

                                case "0":      // 成功

                                    Toast.makeText(DynamicDetailActivity.this, getString(R.string.report_success), Toast.LENGTH_SHORT).show();

                                    break;

                                case "3":      // 已举报

                                    Toast.makeText(DynamicDetailActivity.this, getString(R.string.have_reported), Toast.LENGTH_SHORT).show();

                                    break;

                                case "1":
                                case "2":      // 失败

                                    Toast.makeText(DynamicDetailActivity.this, getString(R.string.report_failed), Toast.LENGTH_SHORT).show();

                                    break;

                            }

                        } catch (JSONException e) {
                            // A reply that is not valid JSON is only printed; the user sees
                            // nothing.
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(DynamicDetailActivity.this, getString(R.string.report_failed), Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };

        // The application context is passed so the shared queue does not hold on to this activity.
        VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(stringRequest);

    }

    @Override
    protected void onPause() {

        // The listener is told before super.onPause, while the activity is still in its resumed
        // state.
        if (etSendListener != null) {
            etSendListener.activityPause();
        }


        super.onPause();
    }
}
