/*
 * Shows the user guide screen and styles its go button with a font loaded from the app's assets.
 * The screen closes when either the back button or the go button is tapped.
 */
package com.selvedex.velocifero2.vehicle;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvedex.velocifero2.R;

public class UserGuideActivity extends AppCompatActivity {

    @BindView(R.id.user_guide_go_btn)
    TextView user_guide_go_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);
        ButterKnife.bind(this);
        // A new Typeface is built from the asset file on every onCreate and applied only to the go
        // button.
        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/airstrike.ttf");
        user_guide_go_btn.setTypeface(face);
    }


    @OnClick({R.id.action_bar_back_btn,R.id.user_guide_go_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_back_btn:
            // Both ids end the activity the same way. Any other id does nothing.
            case R.id.user_guide_go_btn:
                finish();
                break;
        }
    }
}
