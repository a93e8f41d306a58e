/*
 * Shows a screen with two activation routes: one button starts ActivationActivity for a result,
 * and the other runs the authentication flow of AzureAuthenticationHelper. If the launching intent
 * has the "mtdConnectionOnly" or "showMdtEnrollmentOnly" extra, the Central option is hidden and
 * authentication starts straight from onCreate. In that case the failure listener may relaunch a
 * stored returning package and then closes the screen. The authHelper field is created lazily,
 * once per instance, and activity and permission results are passed to it so its flow can go on.
 */
package com.dalvavio.smsec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.smsec.R;
import com.dalvavio.smsec.cloud.azure.AzureAuthenticationHelper;
import com.dalvavio.smsec.cloud.ui.ActivationActivity;
import com.dalvavio.smsec.core.datastore.SmSecPreferences;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import logging.TraceLog;
import helper.ActivityHelper;
import androidx.core.content.ContextCompat;

public class ActivationMethodsActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Null until the auto-start branch or the first tap on the connect button creates it, so both
     * forwarding callbacks check for null first.
     */
    private AzureAuthenticationHelper authHelper;
    private boolean showMdtEnrollmentOnly = false;
    /**
     * Passed into the helper's constructor in both creation paths.
     */
    private boolean mtdConnectionOnly = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        AzureAuthenticationHelper azureAuthenticationHelper = this.authHelper;
        if (azureAuthenticationHelper != null) {
            // Every request code goes to the helper first, including 333, so it can finish any
            // flow it started.
            azureAuthenticationHelper.onActivityResult(requestCode, resultCode, data);
        }
        // Close once the Central activation started from here succeeded
        if (requestCode == 333 && resultCode == RESULT_OK) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);
        boolean mdtEnrollmentOnly = false;
        setContentView(R.layout.activity_activation_method);
        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setBottomInsetListenerOnContent(this);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(R.id.activation_method_layout));
        ((TextView) findViewById(R.id.title)).setText(R.string.db_group_management);
        ImageView imageView = findViewById(R.id.app_icon);
        imageView.setImageResource(R.drawable.db_managed);
        findViewById(R.id.color_coding).setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.intercept_x_item_grey));
        imageView.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.white));
        // Only the presence of the extra is tested and its value is ignored, so an extra set to
        // false still turns the mode on.
        this.mtdConnectionOnly = getIntent() != null && getIntent().hasExtra("mtdConnectionOnly");
        if (getIntent() != null && getIntent().hasExtra("showMdtEnrollmentOnly")) {
            mdtEnrollmentOnly = true;
        }
        this.showMdtEnrollmentOnly = mdtEnrollmentOnly;
        // In either mode no button gets a click listener, so the chooser cannot be used and the
        // helper's flow runs at once.
        if (this.mtdConnectionOnly || mdtEnrollmentOnly) {
            View enrollCentral = findViewById(R.id.enroll_central);
            if (enrollCentral != null) {
                enrollCentral.setVisibility(View.GONE);
            }
            if (this.authHelper == null) {
                // This listener does the cleanup on failure, unlike the no-op listener used by the
                // button path.
                this.authHelper = new AzureAuthenticationHelper(this, R.id.progress_bar_azure, R.id.b_connect_azure, this.mtdConnectionOnly, new AzureAuthenticationHelper.ErrorListener() {
                    @Override
                    public void onFailure() {
                        // When activation was triggered by Microsoft, hand control back to the calling package
                        if (SmSecPreferences.getInstance(ActivationMethodsActivity.this.getApplicationContext()).getBoolean(SmSecPreferences.Preferences.MICROSOFT_TRIGGERED_ACTIVATION, false)) {
                            String returningPackage = SmSecPreferences.getInstance(ActivationMethodsActivity.this.getApplicationContext()).getString(SmSecPreferences.Preferences.MICROSOFT_INTUNE_RETURNING_PACKAGE);
                            if (returningPackage == null || returningPackage.isEmpty()) {
                                // If no returning package is stored, the caller gets the helper's
                                // RESULT_AZURE_KILLALL_CANCELED code and no other app is launched.
                                ActivationMethodsActivity.this.setResult(AzureAuthenticationHelper.RESULT_AZURE_KILLALL_CANCELED);
                            } else {
                                // The stored package is removed before the launch is tried, so it
                                // is used only once even when no launch intent exists for it.
                                SmSecPreferences.getInstance(ActivationMethodsActivity.this.getApplicationContext()).removePreference(SmSecPreferences.Preferences.MICROSOFT_INTUNE_RETURNING_PACKAGE);
                                Intent launchIntentForPackage = ActivationMethodsActivity.this.getPackageManager().getLaunchIntentForPackage(returningPackage);
                                if (launchIntentForPackage != null) {
                                    TraceLog.logDebugWithTag("ActivationMethodsActiv", "onError: starting returningPackage");
                                    ActivationMethodsActivity.this.startActivity(launchIntentForPackage);
                                } else {
                                    TraceLog.logWarnWithTag("ActivationMethodsActiv", "onError: launcherIntent for intuneReturningPackage could not be found (" + returningPackage + ")");
                                }
                            }
                            // The trigger flag is cleared on both branches, so a later failure
                            // won't redirect again.
                            SmSecPreferences.getInstance(ActivationMethodsActivity.this.getApplicationContext()).removePreference(SmSecPreferences.Preferences.MICROSOFT_TRIGGERED_ACTIVATION);
                        }
                        // Checking isFinishing avoids a second finish if the screen is already
                        // closing.
                        if (!ActivationMethodsActivity.this.isFinishing()) {
                            ActivationMethodsActivity.this.finish();
                        }
                    }
                });
            }
            this.authHelper.handleAuthenticateClicked(false);
            // Returning here skips the button wiring below.
            return;
        }
        ((Button) findViewById(R.id.b_connect_central)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivationMethodsActivity.this, ActivationActivity.class);
                intent.setAction("android.intent.action.MAIN");
                // Request code 333 must match the check in onActivityResult, which closes this
                // screen on RESULT_OK.
                ActivationMethodsActivity.this.startActivityForResult(intent, 333);
            }
        });
        ((Button) findViewById(R.id.b_connect_azure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ActivationMethodsActivity.this.authHelper == null) {
                    // The no-op listener means a failure started from this button leaves the
                    // chooser open so the user can try again.
                    ActivationMethodsActivity.this.authHelper = new AzureAuthenticationHelper(ActivationMethodsActivity.this, R.id.progress_bar_azure, R.id.b_connect_azure, ActivationMethodsActivity.this.mtdConnectionOnly, new AzureAuthenticationHelper.ErrorListener() {
                        @Override
                        public void onFailure() {
                        }
                    });
                }
                ActivationMethodsActivity.this.authHelper.handleAuthenticateClicked(false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AzureAuthenticationHelper azureAuthenticationHelper = this.authHelper;
        if (azureAuthenticationHelper != null) {
            // Lets the helper resume a flow that was waiting on a runtime permission prompt.
            azureAuthenticationHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
