package com.selvedex.velocifero2.vehicle;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvedex.velocifero2.R;

/**
 * Brake force row of the scooter settings. The app knows no Bluetooth command for the brake
 * force, so this screen sends nothing: it shows its title, a note and a back button.
 */
public class BrakeForceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brake_force);
        TextView topBackTitle = (TextView) findViewById(R.id.top_back_title);
        topBackTitle.setText(R.string.brake_force_title);
        findViewById(R.id.top_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
