/*
 * Lets the user pick up to ten people to @-mention. The people come from a sectioned list of
 * followed users and followers, loaded by a Volley POST, or from Retrofit search results that fill
 * a second list as the search box text changes. Both lists share selectedRemindList, which feeds
 * the horizontal avatar strip and the "n/10" counter; tapping an entry toggles it in or out by
 * uid. Confirming copies the selected uids and portrait URLs into two lists and returns them to
 * the caller with result code 104. The adapters exist only after the first successful load or
 * search, so the item listeners depend on that order.
 */
package com.selvedex.velocifero2.social;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.adapter.RemindAdapter;
import com.selvedex.velocifero2.social.adapter.RemindSelectedAdapter;
import com.selvedex.velocifero2.social.bean.RemindInfo;
import com.selvedex.velocifero2.social.bean.SearchRemindInfo;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 发标签选用户类
 */
public class PublishRemindActivity extends AppCompatActivity implements TextWatcher {
    @BindView(R.id.img_top_back)
    ImageView imgTopBack;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    /**
     * Result codes passed to setResult: 101 on the path through setLocTxtIntent, and 104 when the
     * selection is confirmed through setLabelIntent.
     */
    private int dynamicLocCODE = 101;
    private static final int dynamicRemindCODE = 104;
    /**
     * Holds header rows, built with a null uid and the section title in the nickname slot,
     * interleaved with the people rows that carry real uids.
     */
    private ArrayList<RemindInfo> remindAllList;
    /**
     * Refilled on every successful search response; each row's checked flag is preset from
     * selectedRemindList.
     */
    private ArrayList<RemindInfo> searchInfoList;
    /**
     * The one selection shared by both list listeners, the avatar strip adapter and
     * toRemindIDArray; entries are unique by uid and the listeners add no more than 10.
     */
    private ArrayList<RemindInfo> selectedRemindList;
    private RemindAdapter remindAllAdapter;
    private RemindAdapter searchAdapter;
    private RemindSelectedAdapter remindSelectedAdapter;
    @BindView(R.id.remind_lv)
    ListView remindLv;
    @BindView(R.id.search_lv)
    ListView searchLv;
    @BindView(R.id.load_linear)
    LinearLayout loadLinear;
    @BindView(R.id.avatar_rv)
    RecyclerView avatarRv;
    @BindView(R.id.search_img)
    ImageView search_img;
    @BindView(R.id.remind_search_et)
    EditText remindSearchEt;
    @BindView(R.id.remind_search_linear)
    LinearLayout remindSearchLinear;
    private SharedPreferences preferences;
    private String token;
    private String SelectedTxt = "";
    /**
     * Rebuilt by toRemindIDArray on confirm and kept parallel by index: selectedID.get(k) and
     * selectedPicUrl.get(k) describe the same person.
     */
    private ArrayList<String> selectedID;
    private ArrayList<String> selectedPicUrl;
    @BindView(R.id.top_select_tv)
    TextView top_select_tv;
    @BindView(R.id.top_tv_ok)
    TextView top_tv_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_remind);
        // Must run before initView and initEvent, because both use bound views.
        ButterKnife.bind(this);
        initView();
        initEvent();
    }

    private void initView() {
        txtTitle.setText(R.string.title_remind);
    }

    private void initEvent() {
        // These list objects are created once and later only mutated in place, with the matching
        // adapter notified after each change.
        remindAllList = new ArrayList<>();
        searchInfoList = new ArrayList<>();
        selectedRemindList = new ArrayList<>();
        selectedPicUrl = new ArrayList<>();
        selectedID = new ArrayList<>();

        preferences = MyApplication.preferences;
        // A missing token comes back as null, so the null check below shows the login hint
        // instead of sending the request.
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, null);

        remindSelectedAdapter = new RemindSelectedAdapter(this, selectedRemindList);
        // Lays the selected avatars out as a single horizontal row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        avatarRv.setLayoutManager(layoutManager);
        avatarRv.setAdapter(remindSelectedAdapter);

        if (token != null) {
            //加载所有关注人列表
            getAllRemindPerson(token);
        } else {
            Toast.makeText(this, getString(R.string.log_hint_text), Toast.LENGTH_SHORT).show();
        }
        // The listener is attached last; a search that returns before setAllFollowAdapter has run
        // builds the adapters itself.
        remindSearchEt.addTextChangedListener(this);
    }

    /**
     * Both adapters and their listeners are created here, once the follow list has loaded or a
     * search returns results before then; until then searchAdapter and remindAllAdapter are null.
     */
    private void setAllFollowAdapter() {
        remindAllAdapter = new RemindAdapter(this, remindAllList);
        remindLv.setAdapter(remindAllAdapter);

        searchAdapter = new RemindAdapter(this, searchInfoList);
        searchLv.setAdapter(searchAdapter);

        // Taps in the full list toggle membership in selectedRemindList.
        remindAllAdapter.setOnItemSelectListener(new RemindAdapter.itemSelectListener() {
            @Override
            public void selectBean(RemindInfo remindInfo) {
                Log.i("sasasasas", "onItemClick== add");
                // The cap applies only to adding, so once 10 are selected a selected person can
                // still be tapped to remove them.
                if (selectedRemindList.size() >= 10 && !isSelected(remindInfo)) {
                    Toast.makeText(PublishRemindActivity.this, getString(R.string.max_select_count), Toast.LENGTH_SHORT).show();
                } else {
                    // Finds the tapped person by uid, then removes them if present or adds them if
                    // not. For example, with [A, B] selected, tapping B gives index 1, B is
                    // removed and the counter reads "1/10".
                    int index = -1;
                    for (int i = 0; i < selectedRemindList.size(); i++) {
                        if (selectedRemindList.get(i).getUid().equals(remindInfo.getUid())) {
                            index = i;
                        }
                    }
                    if (index >= 0) {
                        selectedRemindList.remove(index);
                    } else {
                        selectedRemindList.add(remindInfo);
                    }
                    top_select_tv.setText(selectedRemindList.size() + "/10");
                    remindSelectedAdapter.notifyDataSetChanged();
                }
            }
        });

        // Taps in the search list also have to keep the full list's checked flags in step with the
        // search row.
        searchAdapter.setOnItemSelectListener(new RemindAdapter.itemSelectListener() {
            @Override
            public void selectBean(RemindInfo remindInfo) {
                Log.i("sasasasas", "onItemClick== add");
                if (selectedRemindList.size() >= 10 && !isSelected(remindInfo)) {
                    Toast.makeText(PublishRemindActivity.this, getString(R.string.max_select_count), Toast.LENGTH_SHORT).show();
                } else {
                    int index = -1;
                    // Copies the search row's checked state onto the entry with the same uid in
                    // remindAllList, so the full list shows the same ticks once the search text is
                    // cleared.
                    for (int i = 0; i < remindAllList.size(); i++) {
                        if (remindInfo.getUid().equals(remindAllList.get(i).getUid())
                                &&
                                remindInfo.isChecked()

                        ) {
                            remindAllList.get(i).setChecked(true);
                        } else if (remindInfo.getUid().equals(remindAllList.get(i).getUid()) && (!remindInfo.isChecked())) {
                            remindAllList.get(i).setChecked(false);
                        }
                    }
                    Log.i("sasaasasa050", "currentID=" + remindInfo.getUid());
                    // After syncing, the same uid toggle as in the full-list listener runs on
                    // selectedRemindList.
                    for (int i = 0; i < selectedRemindList.size(); i++) {
                        if (selectedRemindList.get(i).getUid().equals(remindInfo.getUid())) {
                            Log.i("sasaasasa050", "remove=");
                            index = i;
                        }
                    }
                    if (index >= 0) {
                        selectedRemindList.remove(index);
                    } else {
                        selectedRemindList.add(remindInfo);
                    }
                    // remindAllAdapter is notified too, because the loop above may have changed
                    // checked flags in its rows.
                    remindAllAdapter.notifyDataSetChanged();
                    top_select_tv.setText(selectedRemindList.size() + "/10");
                    remindSelectedAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed already finishes the activity, so the result set next is not
        // delivered and the caller sees Back as a cancel.
        setLocTxtIntent(SelectedTxt);
    }

    /**
     * Returns txt under "publishLocTxt" with result code 101 and closes the screen.
     */
    private void setLocTxtIntent(String txt) {
        Intent intent = new Intent();
        intent.putExtra("publishLocTxt", txt);
        setResult(dynamicLocCODE, intent);
        finish();
    }

    /**
     * Linear scan by uid. The listeners use it so that removing an already selected person is
     * allowed even at the cap of 10.
     */
    private boolean isSelected(RemindInfo remindInfo) {
        for (int i = 0; i < selectedRemindList.size(); i++) {
            if (selectedRemindList.get(i).getUid().equals(remindInfo.getUid())) {
                return true;
            }
        }
        return false;
    }

    //@用户
    private void getAllRemindPerson(String token) {
        // Sent as form fields: the stored token, an empty content value and method "Remind".
        String getFollowId = Constants.USER_URL;
        final Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        map.put("content", "");
        map.put("method", "Remind");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getFollowId, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Log.i("jsonArray02", "clearAllInfo==status==" + s);
                    // Only status "0" fills the list; any other status, or a result of "[]",
                    // leaves the list and adapters as they were.
                    if (jsonObject.getString("status").equals("0")) {
                        String string = jsonObject.getString("result");
                        if (string.equals("[]")) {
                            // nothing to show
                        } else {
                            Log.i("jsonArray02", " object022222=" + string);
                            // The "result" value is itself a JSON string, so it is parsed a second
                            // time to reach its "Follow" array and "Followers" object.
                            jsonObject = new JSONObject(string);
                            Log.i("jsonArray02", " object022222=" + jsonObject);
                            String followStr = jsonObject.getString("Follow");
                            String followerStr = jsonObject.getString("Followers");
                            JSONArray jsonArray = new JSONArray(followStr);
                            Log.i("jsonArray02", "aChar==" + jsonArray.toString());
                            // Cleared before refilling so that a repeated response does not
                            // duplicate rows.
                            remindAllList.clear();
                            remindAllList.add(new RemindInfo(null, "Following", null, false));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Log.i("jsonArray02", "i=333=" + jsonArray.get(i).toString());
                                String returnValue = jsonArray.get(i).toString();
                                JSONObject jsonObject1 = new JSONObject(returnValue);
                                String Uid = jsonObject1.getString("uid");
                                String nickName = jsonObject1.getString("nickName");
                                String Pic = jsonObject1.getString("portraitUrl");
                                remindAllList.add(new RemindInfo(Uid, nickName, Pic, false));
                            }

                            // followers, grouped by initial character
                            jsonObject = new JSONObject(followerStr);
                            // The "char" array lists the group keys, and each key maps to an array
                            // of people. For example, char ["A","B"] yields the rows Followers, A,
                            // the people under A, B, the people under B.
                            String aChar = jsonObject.getString("char");
                            JSONArray jsonArray1 = new JSONArray(aChar);
                            remindAllList.add(new RemindInfo(null, "Followers", null, false));
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                JSONArray jsonArray2 = jsonObject.getJSONArray(jsonArray1.get(i).toString());
                                remindAllList.add(new RemindInfo(null, jsonArray1.get(i).toString(), null, false));
                                for (int k = 0; k < jsonArray2.length(); k++) {
                                    String returnValue = jsonArray2.get(k).toString();
                                    JSONObject jsonObject1 = new JSONObject(returnValue);
                                    String Uid = jsonObject1.getString("uid");
                                    String nickName = jsonObject1.getString("nickName");
                                    String Pic = jsonObject1.getString("portraitUrl");
                                    remindAllList.add(new RemindInfo(Uid, nickName, Pic, false));
                                    Log.i("jsonArray022", "k==" + k + "  " + jsonArray2.get(k).toString());
                                }
                            }
                            // Runs on every successful load, so each load builds fresh adapters
                            // and listeners over the same lists.
                            setAllFollowAdapter();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network errors are only logged; the user sees no message and the list stays
                // empty.
                Log.i("infoHint", "volleyError==" + volleyError.getMessage());
            }
        }) {
            //该方法用于传输参数，使用map对象即可
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return map;
            }
        };
        //添加到队列
        VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    //    搜索用户
    private void searchRemind(String uid, String keys) {
        // The stored token is passed as the first argument, named uid here. Retrofit delivers
        // these callbacks on the Android main thread, so the views can be updated directly.
        MyApplication.getNetLink().getSearchRemind(uid, keys, "Remind").enqueue(new retrofit2.Callback<SearchRemindInfo>() {
            @Override
            public void onResponse(Call<SearchRemindInfo> call, retrofit2.Response<SearchRemindInfo> response) {
                SearchRemindInfo searchInfo = response.body();
                // A missing body, for example on a non-success HTTP response, is ignored and
                // nothing changes.
                if (searchInfo == null) {
                    return;
                }
                //search item
                String status = searchInfo.getStatus();
                if (status.equals("0")) {
                    searchInfoList.clear();
                    List<SearchRemindInfo.ResultList> searchInfoList_result;
                    searchInfoList_result = searchInfo.getResult();
                    for (int k = 0; k < searchInfoList_result.size(); k++) {
                        String nickName = searchInfoList_result.get(k).getNickName();
                        String Pic = searchInfoList_result.get(k).getPortraitUrl();
                        String Uid = searchInfoList_result.get(k).getUid();

                        // Marks a search result as checked when its uid is already selected, so
                        // existing picks show as ticked in the results.
                        boolean isCheck = false;
                        for (int n = 0; n < selectedRemindList.size(); n++) {
                            if (selectedRemindList.get(n).getUid().equals(Uid)) {
                                isCheck = true;
                            }
                        }
                        if (isCheck) {
                            searchInfoList.add(new RemindInfo(Uid, nickName, Pic, true));
                        } else {
                            searchInfoList.add(new RemindInfo(Uid, nickName, Pic, false));
                        }
                    }
                    if (searchAdapter == null) {
                        setAllFollowAdapter();
                    }
                    // The search list replaces the full list only when there are results. An empty
                    // result keeps whichever list was showing, while searchInfoList has already
                    // been cleared.
                    if (searchInfoList.size() > 0) {
                        searchLv.setVisibility(View.VISIBLE);
                        remindLv.setVisibility(View.GONE);
                    }
                    searchAdapter.notifyDataSetChanged();

                }
            }

            // Failed searches are silently dropped, and the lists keep their previous contents.
            @Override
            public void onFailure(Call<SearchRemindInfo> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that handleMessage cannot run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Handles a single message code, and only to log the size of remindAllList.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 110) {
                Log.i("nearbySearchResult", "size==" + remindAllList.size());
            }
        }
    };

    @OnClick({R.id.img_top_back, R.id.top_tv_ok, R.id.search_img})
    public void onClick(View view) {
        // The back arrow finishes without calling setResult, so the caller receives the platform's
        // default canceled result.
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.top_tv_ok:
                // toRemindIDArray must run first, because setLabelIntent reads the lists it
                // rebuilds.
                toRemindIDArray();
                setLabelIntent();
                break;
            case R.id.search_img:
                // Reveals the search bar and hides the search icon itself.
                remindSearchLinear.setVisibility(View.VISIBLE);
                search_img.setVisibility(View.GONE);
                break;
        }
    }

    private void setLabelIntent() {
        Intent intent = new Intent();
        // IDs are sent as one string from ArrayList.toString, for example "[12, 34]", while
        // portrait URLs go as a real string array list.
        intent.putExtra("remindIDArray", selectedID.toString());
        intent.putStringArrayListExtra("remindPICArray", selectedPicUrl);
        setResult(dynamicRemindCODE, intent);
        finish();
    }

    private void toRemindIDArray() {
        // Clearing first makes repeated confirms rebuild the lists rather than append duplicates.
        selectedID.clear();
        selectedPicUrl.clear();
        for (int k = 0; k < selectedRemindList.size(); k++) {
            RemindInfo current = selectedRemindList.get(k);
            String currentID = current.getUid();
            String currentPicUrl = current.getPortraitUrl();
            selectedID.add(currentID);
            selectedPicUrl.add(currentPicUrl);
        }
        Log.i("sasasasa,", "selectedID==" + selectedID.toString());
        Log.i("sasasasa,", "selectedPicUrl==" + selectedPicUrl.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }


    @Override
    public void afterTextChanged(Editable editable) {
        Log.i("sasasasas", "string==" + editable.toString());
        // Empty text restores the full list without sending a request. Any other change sends one
        // search per edit. Each response clears and refills searchInfoList, so the last response
        // to arrive decides what is shown.
        if (editable.toString().length() == 0) {
            searchLv.setVisibility(View.GONE);
            remindLv.setVisibility(View.VISIBLE);
        } else {
            if (token != null) {
                searchRemind(token, editable.toString());
            } else {
                Toast.makeText(this, getString(R.string.log_hint_text), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
