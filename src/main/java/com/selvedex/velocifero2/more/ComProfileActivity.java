/*
 * Shows a screen with a top bar whose title is the profile string. Its back arrow and the system
 * back key both close it. ButterKnife fills the two view fields after the layout is set.
 */
package com.selvedex.velocifero2.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvedex.velocifero2.R;

public class ComProfileActivity extends AppCompatActivity {
    @BindView(R.id.top_back_btn)
    ImageView topBackBtn;
    @BindView(R.id.top_back_title)
    TextView topBackTitle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_com_profile);
        // This call must follow setContentView, because binding looks the ids up in the inflated
        // layout.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        topBackTitle.setText(R.string.profile);


    }

    @OnClick({R.id.top_back_btn})
    public void onClick(View v) {
        if (v.getId() == R.id.top_back_btn) {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
