/*
 * Offers two activation choices, home and central, each launching its own activation activity for
 * a result under one shared request code. When either returns RESULT_OK this screen finishes too;
 * any other result keeps it open for another choice. The search key is consumed here.
 */
package com.dalvavio.smsec.cloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.dalvavio.smsec.cloud.R;

public class OverviewActivationActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared by both launches, so onActivityResult treats a result from either activity the same
     * way.
     */
    private static final int ACTIVATION_REQUEST = 237;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar bar = getSupportActionBar();
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setTitle(R.string.overview_title);
        setContentView(R.layout.activation_overview);

        findViewById(R.id.clickAreaHome).setOnClickListener(this);
        findViewById(R.id.clickAreaCentral).setOnClickListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // Returning true consumes the search key so no search UI opens.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.clickAreaCentral) {
            Intent activationIntent = new Intent(this, ActivationActivity.class);
            startActivityForResult(activationIntent, ACTIVATION_REQUEST);
        } else if (view.getId() == R.id.clickAreaHome) {
            Intent activationIntent = new Intent(this, HomeActivationActivity.class);
            startActivityForResult(activationIntent, ACTIVATION_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ACTIVATION_REQUEST) {
            // A cancel or any other result leaves the overview visible.
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
    }

}
