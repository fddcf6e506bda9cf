/*
 * Lets the user pick one of three sharing scopes, saves the choice in shared preferences and
 * returns it to the caller as an activity result. onCreate binds the views, sets up the title bar,
 * then loads the stored index and highlights the matching image. Each row tap changes the pending
 * scope and rewrites the stored index at once. Back, the title-bar back image and the confirm text
 * each set result code 102 with the scope string before finishing.
 */
package com.selvedex.velocifero2.social;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

import java.util.ArrayList;

public class DynamicSettingActivity extends AppCompatActivity {
    @BindView(R.id.img_top_back)
    ImageView topBackBtn;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rela_open)
    RelativeLayout relaOpen;
    @BindView(R.id.rela_private)
    RelativeLayout relaPrivate;
    @BindView(R.id.rela_friend)
    RelativeLayout relaFriend;
    @BindView(R.id.cb_open)
    ImageView cbOpen;
    @BindView(R.id.cb_friend)
    ImageView cbFriend;
    @BindView(R.id.cb_private)
    ImageView cbPrivate;

    /**
     * Result code the caller receives with the scopeType extra, whether the user confirmed or went
     * back.
     */
    private static final int RESULTCODE = 102;
    /**
     * Order is open, private, friend, so list index 0, 1, 2 matches scope strings "1", "2", "3"
     * and the stored preference index.
     */
    private ArrayList<ImageView> checkBoxList;
    /**
     * Scope string sent back; after initEvent it is the stored index plus one, e.g. stored 2 gives
     * "3" for the friend row.
     */
    private String dynamicScope = "1";
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_setting);
        ButterKnife.bind(this);
        // initEvent must run after bind and before any click, because setCbSelected needs the
        // checkBoxList and editor that it creates.
        initView();
        initEvent();
    }

    private void initEvent() {
        preferences = MyApplication.preferences;
        editor = preferences.edit();
        checkBoxList = new ArrayList<>();
        checkBoxList.add(cbOpen);
        checkBoxList.add(cbPrivate);
        checkBoxList.add(cbFriend);
        // Defaults to index 0 (open) when nothing is stored; a stored value outside 0 to 2 leaves
        // no image selected but still gives scopeType plus one as the scope string.
        int scopeType = preferences.getInt(Constants.PREFERENCES_SCOPE_TYPE,0);
        dynamicScope = String.valueOf(scopeType + 1);
        setCbSelected(scopeType);
    }

    private void initView() {
        txtTitle.setText(R.string.title_share_setting);
        imgRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.ok));
    }

    @OnClick({R.id.img_top_back, R.id.rela_open, R.id.rela_private, R.id.rela_friend, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                setPostIntent();
                break;
            case R.id.tv_right:
                // The confirm text and the back image both end by closing the screen through
                // setPostIntent.
                setPostIntent();
                finish();
                break;
            case R.id.rela_open:
                // Each row sets its scope string and selects its own image; the index passed is
                // one less than the string.
                dynamicScope = "1";
                setCbSelected(0);
                break;
            case R.id.rela_private:
                dynamicScope = "2";
                setCbSelected(1);
                break;
            case R.id.rela_friend:
                dynamicScope = "3";
                setCbSelected(2);
                break;
            default:
                break;
        }
    }

    private void setPostIntent() {
        Intent intent = new Intent();
        intent.putExtra("scopeType", dynamicScope);
        setResult(RESULTCODE, intent);
        finish();
    }

    /**
     * Selects only the image at scopeType and clears the other two, then saves the index with
     * apply, which writes in the background. The choice is therefore kept even if the user leaves
     * through back.
     */
    private void setCbSelected(int scopeType) {
        for (int i = 0; i < checkBoxList.size(); i++) {
            if (i == scopeType) {
                Log.i("scopeType", "scopeType==" + scopeType);
                checkBoxList.get(i).setSelected(true);
            } else {
                checkBoxList.get(i).setSelected(false);
            }
        }
        editor.putInt(Constants.PREFERENCES_SCOPE_TYPE, scopeType).apply();
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before the activity finishes, otherwise it is dropped
        setPostIntent();
        super.onBackPressed();
    }
}
