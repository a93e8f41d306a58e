/*
 * Same activation screen as its parent, but with a WebLinkFragment as content, the home activation
 * title in the action bar, and help opened on the "home" topic.
 */
package com.dalvavio.smsec.cloud.ui;

import android.os.Bundle;
import android.view.MenuItem;

import app.ui3.HelpLauncher;
import app.startup.ResourceIds;
import app.startup.ViewIds;
import app.ui4.BaseFragment;
import app.ui4.WebLinkFragment;

public class HomeActivationActivity extends ActivationActivity {

    @Override
    protected BaseFragment createFragment() {
        return new WebLinkFragment();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Set after super.onCreate, because the parent sets up the toolbar there.
        getSupportActionBar().setTitle(ResourceIds.homeActivationTitle);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == ViewIds.menuHelp) {
            HelpLauncher.startHelp(this,"home");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
