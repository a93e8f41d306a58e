/*
 * Hosts the APK detail fragment declared in its layout, passes it the package name from the
 * launching intent, and sets up the toolbar and window insets. The fragment must already exist
 * once setContentView returns, because both the package load and the uninstall click forwarding
 * look it up by id.
 */
package com.dalvavio.smsec.core.smsecresources.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;

import helper.ActivityHelper;
import resources.R;

public class ApkDetailViewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apk_detail_view);

        // Only a non-null pkgname extra triggers loading. Without it the fragment holds no package
        // and shows nothing unless it restores saved state.
        if (getIntent() != null && getIntent().getStringExtra("pkgname") != null) {
            ApkDetailViewFragment apkDetailViewFragment = (ApkDetailViewFragment) getSupportFragmentManager().findFragmentById(R.id.apk_detail_fragment);
            if (apkDetailViewFragment != null && apkDetailViewFragment.isInLayout()) {
                apkDetailViewFragment.loadPackage(getIntent().getStringExtra("pkgname"));
            }
        }

        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(R.id.apk_detail_root));
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home arrow finishes this screen instead of navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Forwards the click to the fragment, but only when that fragment is part of this layout.
     * Otherwise the click does nothing.
     */
    public void uninstallApkClick(View view) {
        ApkDetailViewFragment apkDetailViewFragment = (ApkDetailViewFragment) getSupportFragmentManager().findFragmentById(R.id.apk_detail_fragment);
        if (apkDetailViewFragment != null && apkDetailViewFragment.isInLayout()) {
            apkDetailViewFragment.uninstallApkClick(view);
        }

    }

}
