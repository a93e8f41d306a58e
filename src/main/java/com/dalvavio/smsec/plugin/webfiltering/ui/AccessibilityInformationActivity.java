package com.dalvavio.smsec.plugin.webfiltering.ui;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.R;

/**
 * Tells why web filtering needs the accessibility service and opens the system screen where it is
 * turned on.
 */
public class AccessibilityInformationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wf_accessibility_info);
        findViewById(R.id.wf_accessibility_settings_button).setOnClickListener(
                v -> startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)));
    }
}
