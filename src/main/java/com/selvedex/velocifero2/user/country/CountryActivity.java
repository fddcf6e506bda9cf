/*
 * Shows a letter-indexed list of countries with flags, lets the user mark one, and sends the
 * marked name to the user-info endpoint. onCreate binds the views, builds the entries from a
 * string array and a flag list, sorts them by sortLetters, and marks the entry at the index saved
 * in preferences. A side-bar letter scrolls to the first entry with that letter, and tapping a row
 * moves the mark. The save label posts the marked name. On a "0" status it stores the index and
 * the name in preferences and closes the screen.
 */
package com.selvedex.velocifero2.user.country;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;
import com.selvedex.velocifero2.utils.VolleySingleton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CountryActivity extends Activity {


    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgMore;

    String TAG = "CountryActivity";


    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;
    private ListView country_lv_countryList;
    private SideBar sideBar;
    private TextView dialog;
    private CountrySortAdapter adapter;

    private CountryComparator pinyinComparator;
    private List<CountrySortModel> mAllCountryList;

    /**
     * Index read from preferences in initView. onCreate uses it as the first selection, and it
     * falls back to 0 when nothing was saved.
     */
    private int countryPos;
    /**
     * Index of the marked entry in the sorted list. The save label sends the name at this index,
     * and a successful save stores it as the next countryPos.
     */
    private int position;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private String token;
    /**
     * Flag resource ids matched to the string-array entries by index. It must have at least as
     * many items as the array, or getCountryList throws.
     */
    private ArrayList<Integer> arrayList_flag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coogame_country);
        // Binding has to run before initView, because initView writes to txtTitle, tvRight and
        // imgMore straight away.
        ButterKnife.bind(this);
        initView();
        setListener();
        // The list must be filled before set_select_ui runs, or the saved position finds no entry
        // to mark.
        getCountryList(1, 0);
        Log.i("currentPos", "pos==" + countryPos);
        set_select_ui(countryPos);

    }

    private void initView() {
        tvRight.setVisibility(View.VISIBLE);
        txtTitle.setText(R.string.txt_country);
        imgMore.setVisibility(View.GONE);
        tvRight.setText(getString(R.string.save_text));

        country_lv_countryList = findViewById(R.id.country_lv_list);
        dialog = findViewById(R.id.country_dialog);
        sideBar = findViewById(R.id.country_sidebar);
        sideBar.setTextView(dialog);

        preferences = MyApplication.preferences;
        editor = preferences.edit();
        // When no token is saved, an empty token is sent with the update request.
        token = preferences.getString(Constants.PREFERENCES_USER_TOKEN, "");
        countryPos = preferences.getInt(Constants.PREFERENCES_COUNTRY_POS, 0);


        mAllCountryList = new ArrayList<>();
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();


        // Loaded before getCountryList, which reads one flag per array index.
        arrayList_flag = GetFlatList.getGetFlatList().save_country_flag();


        // The list is still empty here, so this sort does nothing. The adapter is handed the same
        // list object that getCountryList later fills and sorts.
        Collections.sort(mAllCountryList, pinyinComparator);
        adapter = new CountrySortAdapter(this, mAllCountryList);
        country_lv_countryList.setAdapter(adapter);
    }

    private void setListener() {


        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A value of -1 means no entry starts with the touched letter, so the list stays
                // where it is.
                if (position != -1) {
                    country_lv_countryList.setSelection(position);
                }

            }
        });

        country_lv_countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                                    int currentPos, long id) {
                // currentPos indexes mAllCountryList directly, because the adapter shows that same
                // list in the same order.
                Log.i("currentPos", "currentPos==" + currentPos + "   name==" + ((CountrySortModel) mAllCountryList.get(currentPos)).getCountryName());
                set_select_ui(currentPos);

            }
        });
    }


    /**
     * Clears the mark on every entry except the one at position, records that index, scrolls to it
     * and redraws. If position is outside the list, nothing is marked and this.position keeps its
     * old value.
     */
    private void set_select_ui(int position) {
        for (int i = 0; i < mAllCountryList.size(); i++) {
            if (i == position) {
                this.position = position;
                mAllCountryList.get(position).setIs_select(true);


            } else {
                mAllCountryList.get(i).setIs_select(false);
            }
        }
        country_lv_countryList.setSelection(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Each array item is split on "*" into a name and a number. An item with no "*" throws at
     * temp[1]. The sort key comes from getSelling, and the sort letter is taken from that key, or
     * from the name when the key yields null.
     */
    private void getCountryList(int tag_position, int last_select) {
        // The branch depends on whether the first locale's language ends in "zh". Both branches
        // read R.array.country_code_list_en and build entries the same way.
        if (getResources().getConfiguration().getLocales().get(0).getLanguage().endsWith("zh")) {
            String[] country_code = getResources().getStringArray(R.array.country_code_list_en);
            for (int i = 0, length = country_code.length; i < length; i++) {
                String startStr = country_code[i];
                String[] temp = startStr.split("\\*");
                String countryName = temp[0];
                String countryNumber = temp[1];
                String countrySortKey = characterParserUtil.getSelling(countryName);
                Log.i("countrySortKey", "countrySortKey==" + countrySortKey);
                int image_dress = arrayList_flag.get(i);
                CountrySortModel countryModel = new CountrySortModel(false, image_dress, countryName, countryNumber, countrySortKey);

                String cName = countryChangeUtil.getSortLetterBySortKey(countrySortKey);
                if (cName == null) {
                    cName = countryChangeUtil.getSortLetterBySortKey(countryName);
                }

                countryModel.sortLetters = cName;
                mAllCountryList.add(countryModel);
            }
        } else {
            String[] country_code = getResources().getStringArray(R.array.country_code_list_en);
            for (int i = 0, length = country_code.length; i < length; i++) {
                String startStr = country_code[i];
                String[] temp = startStr.split("\\*");
                String countryName = temp[0];
                String countryNumber = temp[1];
                String countrySortKey = characterParserUtil.getSelling(countryName);
                Log.i("countrySortKey", "countrySortKey==" + countrySortKey);
                int image_dress = arrayList_flag.get(i);
                CountrySortModel countryModel = new CountrySortModel(false, image_dress, countryName, countryNumber, countrySortKey);

                String cName = countryChangeUtil.getSortLetterBySortKey(countrySortKey);
                if (cName == null) {
                    cName = countryChangeUtil.getSortLetterBySortKey(countryName);
                }

                countryModel.sortLetters = cName;
                mAllCountryList.add(countryModel);
            }
        }

        // The sort runs only after every entry is added, so entries with equal letters sit next to
        // each other. The adapter's header logic depends on that.
        Collections.sort(mAllCountryList, pinyinComparator);
        adapter.updateListView(mAllCountryList);
        Log.e(TAG, "changdu" + mAllCountryList.size());
    }


    @OnClick({R.id.img_top_back, R.id.tv_right})
    public void onViewClicked(View view) {
        // The back image closes the screen without saving. The save label posts the name of the
        // entry at position.
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_right:
                postCountry(this.mAllCountryList.get(position).getCountryName());
                break;
        }
    }

    /**
     * Posts the token, the field type "country", the new value and the method name as form fields.
     * A "0" status saves the choice and closes the screen. Any other status shows a failure toast,
     * and a network error shows a connectivity toast.
     */
    private void postCountry(final String inputValue) {
        final Map<String, String> changeMap = new HashMap<String, String>();
        changeMap.put("token", token);
        changeMap.put("type", "country");
        changeMap.put("data", inputValue);
        changeMap.put("method", "updateUserInfor");
        StringRequest request = new StringRequest(Request.Method.POST, Constants.USER_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    if (status.equals("0")) {//success

                        // The stored index refers to the sorted order, and the next onCreate reads
                        // it back as countryPos.
                        editor.putInt(Constants.PREFERENCES_COUNTRY_POS, position);
                        editor.putString(Constants.PREFERENCES_USER_COUNTRY, inputValue);
                        editor.apply();
                        finish();
                        Toast.makeText(CountryActivity.this, getString(R.string.modify_successfully), Toast.LENGTH_SHORT).show();

                    } else {//failed

                        Toast.makeText(CountryActivity.this, getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();

                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or has no status field shows the failure toast and
                    // leaves the screen open.
                    e.printStackTrace();
                    Toast.makeText(CountryActivity.this, getString(R.string.modify_failed), Toast.LENGTH_SHORT).show();
                }

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CountryActivity.this, getText(R.string.homefragment_check_network), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley encodes this map as the form body of the POST.
                return changeMap;
            }
        };
        // The request goes on a shared queue, and Volley runs the listeners above on the main
        // thread.
        VolleySingleton.getVolleySingleton(this).addToRequestQueue(request);
    }

}
