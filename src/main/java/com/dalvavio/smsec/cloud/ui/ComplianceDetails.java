/*
 * Shows one compliance violation passed as the serializable extra "complEntry" and offers a fix.
 * onCreate maps the violation's type to a handler, and showViolationDetails fills two headers and
 * two description texts from it. Without the extra, the activity finishes at once. The fix button
 * starts the handler's fix intent with request code 1237. When that returns, a handler that needs
 * a recheck triggers a sync right away if fixed, or a delayed sync if not, and the screen then
 * closes.
 */
package com.dalvavio.smsec.cloud.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import helper.ActivityHelper;
import app.cloud2.ActivationHelper;
import com.dalvavio.mobilecontrol.client.android.command.definition.CommandRest;
import com.dalvavio.smsec.cloud.serverdata.ComplianceViolation;
import com.dalvavio.smsec.cloud.violationshandler.EComplianceViolation;
import com.dalvavio.smsec.core.resources.ui.ActivityUiKt;
import command.CommandStarter;
import compat.ColorResolver;
import logging.TraceLog;
import app.startup.AppDrawables;
import resources.ColorIds;
import app.startup.LayoutIds;
import app.startup.ResourceIds;
import app.startup.ViewIds;

public class ComplianceDetails extends AppCompatActivity {

    /**
     * Stays null until onCreate reads the extra; the click listener and onActivityResult depend on
     * it being set by then.
     */
    private ComplianceViolation violation = null;

    protected View.OnClickListener fixButtonListener = new View.OnClickListener() {
        public void onClick(View v) {
            try {
                // A null fix intent means there is nothing to launch and the click does nothing; a
                // missing target activity is only logged.
                Intent fion = violation.getViolationHandler().getFixIntent(ComplianceDetails.this);
                if (fion != null) {
                    ComplianceDetails.this.startActivityForResult(fion, 1237);
                }
            } catch (ActivityNotFoundException e) {
                TraceLog.logWarnWithTagAndThrowable("UI", "cannot start Compliance Fix it action", e);
            }
        }
    };

    private void showViolationDetails() {

        String headerInfo = violation.getViolationHandler().getTitle(this);
        // A null or empty handler title falls back to the default violation title.
        if (headerInfo == null || headerInfo.isEmpty()) {
            headerInfo = getString(ResourceIds.defaultViolationTitle);
        }

        View title = findViewById(ViewIds.violationHeader);

        ((TextView) title.findViewById(ViewIds.headerTitle)).setText(headerInfo);

        TextView info = title.findViewById(ViewIds.headerSubtitle);
        info.setText(violation.getInfo());
        info.setVisibility(View.VISIBLE);

        title.findViewById(ViewIds.headerBackground)
                .setBackgroundColor(ColorResolver.getColor(this, ColorIds.nonCompliant));
        ((ImageView) title.findViewById(ViewIds.headerIcon))
                .setImageDrawable(ColorResolver.getDrawable(this, AppDrawables.violationIcon));

        // The same variable is reused for the second, fix-section header view.
        title = findViewById(ViewIds.fixHeader);

        ((TextView) title.findViewById(ViewIds.headerTitle)).setText(getString(ResourceIds.fixHeaderTitle));
        ((TextView) findViewById(ViewIds.violationDescription)).setText(violation.getViolationHandler().getSummary(this));
        ((TextView) findViewById(ViewIds.fixDescription)).setText(violation.getViolationHandler().getDetails(this));

        Button button = findViewById(ViewIds.fixButton);
        button.setOnClickListener(fixButtonListener);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the fix request, the screen closes whether or not a recheck was needed, and the
        // result code is ignored.
        if (requestCode == 1237) {
            if (violation.getViolationHandler().needsRecheck()) {
                if (violation.getViolationHandler().isFixed()) {
                    CommandStarter.startCommand(ComplianceDetails.this, new CommandRest("SynchronizeRest"));
                } else {
                    // Not fixed yet: tells the user a recheck is scheduled and passes secs = 240
                    // as the second CommandRest argument.
                    int secs = 240;
                    Toast.makeText(this, getString(ResourceIds.complianceRecheckScheduled), Toast.LENGTH_SHORT).show();
                    CommandStarter.startCommand(ComplianceDetails.this,
                            new CommandRest("SynchronizeRest", Integer.valueOf(secs)));
                }
            }
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ActivityHelper.prepare(this);
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.complianceDetailsActivity);

        ActivityUiKt.setupToolbarForPackage(this, true);
        ActivityUiKt.setWindowInsetsListener(this, findViewById(ViewIds.complianceDetailsRoot));

        Intent intent = getIntent();
        if (intent.hasExtra("complEntry")) {

            violation = (ComplianceViolation) intent.getSerializableExtra("complEntry");
            // An empty type gets the default mapping string; otherwise the type is mapped to its
            // enum value. Both branches create the handler before showViolationDetails uses it.
            if (ActivationHelper.isNullOrEmpty(violation.getType())){
                violation.mapping = getString(ResourceIds.defaultViolationMapping);
                violation.instanceViolationHandler();
            }else{// map the violation type to its compliance violation
                violation.setEComplianceViolation(EComplianceViolation.getEComplianceViolation4Type(violation.getType()));
                violation.instanceViolationHandler();
            }
            showViolationDetails();
        } else {
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
