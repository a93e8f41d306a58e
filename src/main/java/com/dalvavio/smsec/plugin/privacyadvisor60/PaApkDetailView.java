/*
 * Hosts a detail fragment that is declared in the layout. The activity passes it the package name
 * from the "pkgname" intent extra and forwards uninstall clicks to it. The action bar's up arrow
 * closes the activity.
 */
package com.dalvavio.smsec.plugin.privacyadvisor60;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.dalvavio.smsec.core.smsecresources.ui.ApkDetailViewFragment;

public class PaApkDetailView extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pa_apk_detail_view);

        // The package is loaded only when the extra is present; without it the fragment shows no
        // package.
        if(getIntent().getStringExtra("pkgname")!=null) {

            ApkDetailViewFragment f = (ApkDetailViewFragment) getSupportFragmentManager().findFragmentById(
                    R.id.apkDetailFragment);
            // The null and isInLayout checks skip loading when the layout has no fragment under
            // this id.
            if (f != null && f.isInLayout())
                f.loadPackage(getIntent().getStringExtra("pkgname"));

        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.object_detail_activity_subtitle);
    }

    /**
     * Takes a View so it fits a click-handler signature, and passes that same view on to the
     * fragment.
     */
    public void uninstallApkClick(View view) {

        PaApkDetailFragment f = (PaApkDetailFragment) getSupportFragmentManager().findFragmentById(
                R.id.apkDetailFragment);
        if (f != null && f.isInLayout())
            f.uninstallApkClick(view);

    }

    //quit activity on home navigation press, chevron
    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            //home navigation
            case android.R.id.home:
                // Up simply finishes this activity, and returning true marks the item as handled.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected( item );
        }
    }
}
