/*
 * Lets the user pick between two temperature unit codes, "m" and "i", stored under
 * Constants.PREFERENCES_TEMP_UNIT in the app-wide preferences held by MyApplication. onCreate
 * reads the stored code and marks the matching icon selected. onClick writes the new code and
 * flips the icons at the same moment, so the screen and the stored value stay in step without a
 * reload.
 */
package com.selvedex.velocifero2.vehicle;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.Constants;
import com.selvedex.velocifero2.utils.MyApplication;

public class TemptureUnitActivity extends AppCompatActivity {
    @BindView(R.id.top_back_btn)
    ImageView topBackBtn;
    @BindView(R.id.top_back_title)
    TextView topBackTitle;
    @BindView(R.id.cb_kmh)
    ImageView cbKmh;
    @BindView(R.id.line_kmh)
    LinearLayout lineKmh;
    @BindView(R.id.cb_mph)
    ImageView cbMph;
    @BindView(R.id.line_mph)
    LinearLayout lineMph;

    /**
     * The preferences instance comes from MyApplication. The editor below is created once in
     * onCreate and reused for every write.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor mEditor;
    // "m" = metric, "i" = imperial
    private String tempState = "m";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tempture_unit);
        ButterKnife.bind(this);
        topBackTitle.setText(R.string.temp_title);
        preferences = MyApplication.preferences;
        mEditor = preferences.edit();
        // Defaults to "m" when nothing is stored. Any other stored value leaves both icons
        // unselected, because neither equality check below matches it.
        tempState = preferences.getString(Constants.PREFERENCES_TEMP_UNIT,"m");
        Log.i("tempUnit","tempState=="+tempState);
        boolean isKm="m".equals(tempState);
        boolean isMi="i".equals(tempState);
        cbKmh.setSelected(isKm);
        cbMph.setSelected(isMi);
    }


    /**
     * Each row and its icon share one case, so tapping either the row or the icon gives the same
     * result.
     */
    @OnClick({R.id.top_back_btn, R.id.line_kmh, R.id.line_mph,R.id.cb_kmh,R.id.cb_mph})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back_btn:
                finish();
                break;
            case R.id.line_kmh:
            case R.id.cb_kmh:
                cbMph.setSelected(false);
                cbKmh.setSelected(true);
                Log.i("tempUnit","tempState=02=m");
                // apply() stores the value asynchronously and returns at once. The icons are
                // already updated above, so the UI does not wait on the write.
                mEditor.putString(Constants.PREFERENCES_TEMP_UNIT,"m").apply();
                break;
            case R.id.line_mph:
            case R.id.cb_mph:
                cbKmh.setSelected(false);
                cbMph.setSelected(true);
                Log.i("tempUnit","tempState=02=i");
                mEditor.putString(Constants.PREFERENCES_TEMP_UNIT,"i").apply();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
