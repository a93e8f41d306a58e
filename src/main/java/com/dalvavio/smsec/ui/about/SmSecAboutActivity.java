package com.dalvavio.smsec.ui.about;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.SMSecAboutFragment;

/**
 * The drawer's About target: hosts the app's about screen (SMSecAboutFragment).
 */
public class SmSecAboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new SMSecAboutFragment()).commit();
        }
    }
}
