package com.dalvavio.smsec.ui.about;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The about screen's licences entry: hosts ThirdPartyLicenseFragment, which shows THIRD_PARTY_LICENSE.html.
 */
public class ThirdPartyLicencesActivity extends AppCompatActivity implements AboutHtmlFragment.AboutHtmlFragmentCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ThirdPartyLicenseFragment()).commit();
        }
    }

    @Override
    public void onAboutViewReady() {
    }
}
