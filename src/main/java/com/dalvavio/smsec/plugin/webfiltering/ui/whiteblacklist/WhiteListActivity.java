package com.dalvavio.smsec.plugin.webfiltering.ui.whiteblacklist;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.plugin.webfiltering.WebFilterStrings2;

import helper.ActivityHelper;

/**
 * Screen of the allow list of web filtering; BlackListActivity shows the block list in the same
 * frame with its own layout, empty view and title.
 */
public class WhiteListActivity extends AppCompatActivity {

    int getLayoutId() {
        return R.layout.wf_whitelist_activity;
    }

    View getEmptyView() {
        return findViewById(R.id.wf_whitelist_empty);
    }

    int getTitleId() {
        return WebFilterStrings2.whitelistHeaderStringId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(getTitleId());
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
