/*
 * Activity that hosts the privacy advisor's package detail fragment, which is declared in its
 * layout. On creation it reads the package name from the "pkgname" extra and passes it to that
 * fragment, then sets up the toolbar, window insets, and the header image and title. The home
 * action finishes the activity, and uninstallApkClick forwards to the fragment's uninstall
 * handling.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import com.dalvavio.smsec.core.smsecresources.ui.ApkDetailViewFragment;

import helper.ActivityHelper;

/**
 * Hosts the apk detail fragment of the privacy advisor.
 */
public class PaApkDetailViewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(LayoutIdHolder.apkDetailActivity);

        // Without the extra, the fragment is left without a package loaded.
        if (getIntent().getStringExtra("pkgname") != null) {
            //Select right apk to show in detail view
            ApkDetailViewFragment apkDetailviewFragment = (ApkDetailViewFragment) getSupportFragmentManager().findFragmentById(PaViewIds.apkDetailFragment);
            // isInLayout is true only for a fragment declared in the layout XML, so a fragment
            // found by id but added in any other way is not given the package.
            if (apkDetailviewFragment != null && apkDetailviewFragment.isInLayout()) {
                apkDetailviewFragment.loadPackage(getIntent().getStringExtra("pkgname"));
            }
        }

        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(PaViewIds.contentRoot));

        ImageView headerImageView = findViewById(PaViewIds.headerImage);
        headerImageView.setImageResource(DrawableIds.paHeader);

        TextView headerTextView = findViewById(PaViewIds.headerTitle);
        headerTextView.setText(PaStringIds.detailTitle);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's home/up button simply closes this screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Forwards the click only when the layout-declared detail fragment is present; otherwise the
     * click does nothing.
     */
    public void uninstallApkClick(final View view) {
        PaApkDetailFragment apkDetailviewFragment = (PaApkDetailFragment) getSupportFragmentManager().findFragmentById(PaViewIds.apkDetailFragment);
        if (apkDetailviewFragment != null && apkDetailviewFragment.isInLayout()) {
            apkDetailviewFragment.uninstallApkClick(view);
        }
    }

}
