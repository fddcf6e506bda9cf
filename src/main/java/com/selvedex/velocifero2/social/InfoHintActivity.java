/*
 * mDataList is shared by reference with InfoHintAdapter. getMessages replaces its contents once on
 * create, deleteItem removes one entry after the server confirms, and seeDetailItem reads one
 * entry to open DynamicDetailActivity. Both requests are POSTed to Constants.DYNAMIC_URL with the
 * stored uid and token, which are read once in onCreate, and are queued on the Volley singleton.
 * Volley delivers their answers on the main thread, so the list and the adapter are changed only
 * there.
 */
package com.selvedex.velocifero2.social;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.social.adapter.InfoHintAdapter;
import com.selvedex.velocifero2.social.bean.HintInfoList;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.VolleySingleton;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The notification list opened by the message button of For You and Discover. It asks the backend
 * for the user's messages (method "getMessages", answer {"status":"0","messageArr":[...]}); the
 * server counts listed messages as read, which clears the badge that selectMessages lights. A row
 * opens the post it is about; sliding a row and deleting it sends "deleteMessage" with its mid.
 */
public class InfoHintActivity extends AppCompatActivity implements InfoHintAdapter.onDealItemListener {

    private InfoHintAdapter infoHintAdapter;
    /**
     * The same object the adapter holds; it is filled and emptied in place and never reassigned.
     */
    private ArrayList<HintInfoList.MessageList> mDataList;
    private String userID;
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_hint);
        TextView title = (TextView) findViewById(R.id.top_back_title);
        title.setText(R.string.info_hint_title);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both default to empty strings when nothing is stored, and the requests are then sent
        // with those empty values.
        userID = MyApplication.preferences.getString(Constants.PREFERENCES_USER_ID, "");
        token = MyApplication.preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");

        // The list is created before the adapter, because the adapter is given this exact object.
        mDataList = new ArrayList<>();
        infoHintAdapter = new InfoHintAdapter(mDataList, this);
        // The listener is set before the list is attached, so every bound row can already report
        // taps and deletes.
        infoHintAdapter.setOnDealItemListener(this);
        RecyclerView infoHintRv = (RecyclerView) findViewById(R.id.info_hint_rv);
        infoHintRv.setLayoutManager(new LinearLayoutManager(this));
        infoHintRv.setAdapter(infoHintAdapter);

        // The fetch runs last, once the adapter is attached, so its answer has rows to fill.
        getMessages();
    }

    private void getMessages() {
        // Final because the anonymous request reads it in getParams.
        final Map<String, String> params = new HashMap<>();
        params.put("uid", userID);
        params.put("token", token);
        params.put("method", "getMessages");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.DYNAMIC_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any other status leaves the list as it was, with no message to the user.
                    if (jsonObject.getString("status").equals("0")) {
                        // Gson maps each element of messageArr to a MessageList. A missing
                        // messageArr throws a JSONException, which is caught below.
                        List<HintInfoList.MessageList> messages = new Gson().fromJson(jsonObject.getJSONArray("messageArr").toString(),
                                new TypeToken<List<HintInfoList.MessageList>>() {
                                }.getType());
                        // clear then addAll keeps the list object the adapter holds, instead of
                        // swapping in the parsed one.
                        mDataList.clear();
                        mDataList.addAll(messages);
                        infoHintAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Network errors are ignored, so the list stays empty and nothing is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    @Override
    public void deleteItem(final int pos, String mid) {
        // The entry is captured now and later removed by object rather than by index, so rows that
        // shift while the request runs do not lead to the wrong row being deleted.
        final HintInfoList.MessageList item = mDataList.get(pos);
        final Map<String, String> params = new HashMap<>();
        params.put("uid", userID);
        params.put("token", token);
        // mid comes from the adapter's row, and the server deletes the message by it.
        params.put("mid", mid);
        params.put("method", "deleteMessage");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constants.DYNAMIC_URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("0")) {
                        // If the entry is already gone, remove just returns false and the list is
                        // left as it is.
                        mDataList.remove(item);
                        // Every row is rebound, because the adapter's listeners keep the position
                        // they were bound with.
                        infoHintAdapter.notifyDataSetChanged();
                    } else {
                        // A non-zero status keeps the row and only shows the failure toast.
                        Toast.makeText(InfoHintActivity.this, getString(R.string.info_hint_delete_failed), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request also keeps the row, with the same toast as a refused delete.
                Toast.makeText(InfoHintActivity.this, getString(R.string.info_hint_delete_failed), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }
        };
        VolleySingleton.getVolleySingleton(getApplicationContext()).addToRequestQueue(stringRequest);
    }

    /**
     * Opens the post the message is about, with the same bundle MessageAdapter sends; a message
     * without a post (a follow) opens nothing.
     */
    @Override
    public void seeDetailItem(int pos) {
        HintInfoList.MessageList message = mDataList.get(pos);
        // TextUtils.isEmpty treats null and "" alike, so a missing value of either kind opens
        // nothing.
        if (!TextUtils.isEmpty(message.getDynamicId()) && !TextUtils.isEmpty(message.getDynamicUid())) {
            Intent intent = new Intent(this, DynamicDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("dynamicID", message.getDynamicId());
            bundle.putString("dynamicUID", message.getDynamicUid());
            // The two ids travel inside a nested bundle under "infoBundler", not as direct extras
            // of the intent.
            intent.putExtra("infoBundler", bundle);
            startActivity(intent);
        }
    }
}
