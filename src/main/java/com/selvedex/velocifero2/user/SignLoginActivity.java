/*
 * Entry screen for choosing between login and sign-up. On "zh" devices it opens the phone-based
 * screens, otherwise the email-based ones. It always passes showBackBtn true and forwards its own
 * showSkipBtn extra, defaulting to true. Views and clicks are wired by ButterKnife.bind through
 * SignLoginActivity_ViewBinding.
 */
package com.selvedex.velocifero2.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvedex.velocifero2.MainActivity;
import com.selvedex.velocifero2.R;

public class SignLoginActivity extends AppCompatActivity {

    @BindView(R.id.select_login)
    Button selectLogin;
    @BindView(R.id.select_sign)
    Button selectSign;
    @BindView(R.id.login_sign_back)
    ImageView loginSignBack;
    @BindView(R.id.login_skip_btn)
    TextView loginSkipBtn;
    private Typeface typeface;
    String languageType;
    /**
     * Set in onResume and read in onClick to forward showSkipBtn, so clicks rely on onResume
     * having run first.
     */
    Intent intent;
    boolean showSkipBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_login);
        ButterKnife.bind(this);
        // Only the language code is kept, so any Chinese locale counts as "zh".
        languageType = getResources().getConfiguration().getLocales().get(0).getLanguage();
        typeface = Typeface.createFromAsset(getAssets(), "fonts/airstrike.ttf");
        selectLogin.setTypeface(typeface);
        selectSign.setTypeface(typeface);
    }

    @Override
    protected void onResume() {
        super.onResume();
        intent = getIntent();
        if (intent != null) {
            // The back button shows only when the caller asked for it; skip shows unless the
            // caller turned it off.
            if (intent.getBooleanExtra("showBackBtn", false)) {
                loginSignBack.setVisibility(View.VISIBLE);
            } else {
                loginSignBack.setVisibility(View.GONE);
            }
            if (intent.getBooleanExtra("showSkipBtn", true)) {
                loginSkipBtn.setVisibility(View.VISIBLE);
            } else {
                loginSkipBtn.setVisibility(View.GONE);
            }
        }
    }

    @OnClick({R.id.select_login, R.id.select_sign, R.id.login_sign_back, R.id.login_skip_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.select_login:
                // Phone login for "zh", email login otherwise; the new screen always gets a back
                // button.
                if (languageType.equals("zh")) {
                    startActivity(new Intent(this, MobileLoginActivity.class).putExtra("showBackBtn", true)
                            .putExtra("showSkipBtn", intent.getBooleanExtra("showSkipBtn", true)));
                } else {
                    startActivity(new Intent(this, EmailLoginActivity.class).putExtra("showBackBtn", true)
                            .putExtra("showSkipBtn", intent.getBooleanExtra("showSkipBtn", true)));
                }
                break;
            case R.id.select_sign:
                if (languageType.equals("zh")) {
                    startActivity(new Intent(this, MobileSignUpActivity.class).putExtra("showBackBtn", true)
                            .putExtra("showSkipBtn", intent.getBooleanExtra("showSkipBtn", true)));
                } else {
                    startActivity(new Intent(this, EmailSignUpActivity.class).putExtra("showBackBtn", true)
                            .putExtra("showSkipBtn", intent.getBooleanExtra("showSkipBtn", true)));
                }
                break;
            case R.id.login_sign_back:
                finish();
                break;
            // Finishing here keeps this chooser from staying beneath MainActivity.
            case R.id.login_skip_btn:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;

        }
    }
}
