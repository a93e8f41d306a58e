// Stand-in for Google Play services' open-source licences screen (com.google.android.gms:play-services-oss-licenses is not served).
package com.google.android.gms.oss.licenses;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for Google Play services' open-source licences screen (play-services-oss-licenses is not served by the
 * registry here): the called members only. It shows the title it was given; the licence texts themselves stand in
 * the app's THIRD_PARTY_LICENSE.html asset.
 */
public class OssLicensesMenuActivity extends AppCompatActivity {

    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) {
            setTitle(activityTitle);
        }
    }
}
