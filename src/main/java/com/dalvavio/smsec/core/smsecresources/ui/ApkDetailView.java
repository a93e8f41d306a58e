/*
 * Hosts the APK detail fragment declared in the layout, passing it the package name from the
 * launching intent's "pkgname" extra and forwarding uninstall clicks to it. The fragment is looked
 * up by id each time and is used only when it exists and was inflated from the layout. The action
 * bar's up arrow simply finishes the activity.
 */
package com.dalvavio.smsec.core.smsecresources.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.dalvavio.smsec.core.smsecresources.R;

public class ApkDetailView extends AppCompatActivity  {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.apk_detail_view);

        String packageName = getIntent().getStringExtra("pkgname");

        // Without a package name the fragment gets no details, but the screen and action bar are
        // still set up.
        if (packageName != null) {
            // Pass the package name to the detail fragment from the layout.
            FragmentManager fragMgr = getSupportFragmentManager();
            ApkDetailViewFragment detailFrag = (ApkDetailViewFragment) fragMgr
                    .findFragmentById(R.id.apkDetailFragment);
            if (detailFrag != null && detailFrag.isInLayout()) {
                detailFrag.showApkDetails(getIntent().getStringExtra("pkgname"));
            }

        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle(R.string.object_detail_activity_subtitle);

    }

    /**
     * Takes a View so it can act as a click handler; if the layout fragment is missing, the click
     * does nothing.
     */
    public void uninstallApkClick(View v) {
        FragmentManager fragMgr = getSupportFragmentManager();
        ApkDetailViewFragment detailFrag = (ApkDetailViewFragment) fragMgr
                .findFragmentById(R.id.apkDetailFragment);
        if (detailFrag != null && detailFrag.isInLayout()) {
            detailFrag.uninstallApkClick(v);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation only closes this screen and returns to whatever activity is below
                // it in the task.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

}
