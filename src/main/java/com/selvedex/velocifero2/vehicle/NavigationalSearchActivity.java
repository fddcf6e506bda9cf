/*
 * A screen with one search text field and two buttons: one clears the typed text and the other
 * closes the screen. When created, it reads the application-wide shared preferences and opens an
 * editor on them.
 */
package com.selvedex.velocifero2.vehicle;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvedex.velocifero2.R;
import com.selvedex.velocifero2.utils.MyApplication;

public class NavigationalSearchActivity extends AppCompatActivity {

    @BindView(R.id.search_input_et)
    EditText searchInputEt;

    private SharedPreferences.Editor mEditor;
    private SharedPreferences preferences;
    private boolean isClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigational_search);
        // Binding must follow setContentView, since the view ids are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        preferences = MyApplication.preferences;
        mEditor = preferences.edit();
    }

    @OnClick({R.id.cancel_input_btn, R.id.cancel_search})
    public void onClick(View view) {
        // Both buttons share this handler, so the clicked view's id selects the action; any other
        // id does nothing.
        switch (view.getId()) {
            case R.id.cancel_search:
                finish();
                break;
            case R.id.cancel_input_btn:
                searchInputEt.setText("");
                break;
            default:
                break;
        }
    }
}
