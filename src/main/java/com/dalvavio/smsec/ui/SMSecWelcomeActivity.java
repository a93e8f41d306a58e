/*
 * Supplies this app's layout and hooks for the shared welcome wizard, and swaps the default step
 * indicator for one that matches the number of wizard pages.
 */
package com.dalvavio.smsec.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalvavio.general.tools.ReceiverUtils;
import com.dalvavio.smsec.R;
import com.dalvavio.smsec.core.resources.apprequirements.AppRequirementWizard;
import com.dalvavio.smsec.core.resources.apprequirements.PageIndicatorHelper;
import com.dalvavio.smsec.core.resources.apprequirements.WelcomeActivity;

public class SMSecWelcomeActivity extends WelcomeActivity {

    /**
     * Maps a page count to a step layout: 3 and 4 get their own layouts, and every other count,
     * including 0 or 1, gets the two-step one.
     */
    private int getStepLayout(int steps) {
        switch (steps) {
        case 3:
            return R.layout.activation_steps_3;
        case 4:
            return R.layout.activation_steps_4;
        default:
            return R.layout.activation_steps_2;
        }
    }

	@Override
	public void showMessage(String msg) {
	}

    @Override
    public int getLayoutResId() {
        return R.layout.activity_welcome_smsec;
    }

    @Override
    public void stopReceiver(BroadcastReceiver receiver) {
        ReceiverUtils.unregisterReceiverSafely(this, receiver);
    }

    @Override
    public void onPageChanged(int page) {
        PageIndicatorHelper.updatePage(this, getWizard(), page);
    }

    @Override
    public void onWizardReady(AppRequirementWizard wizard) {

        // Only counts up to four are handled; with five or more pages the default include stays.
        // With 3 pages, for example, the include is removed and the three-step layout is appended
        // at the end of the container.
        if (wizard.getWizardPages().size() <= 4) {
            LinearLayout view = findViewById(R.id.activation_step_container);
            View activationStepInclude = findViewById(R.id.activation_steps_default);
            if (view != null && activationStepInclude != null) {
                // With a null parent the root's layout parameters from the step layout are not
                // applied, and addView gives it the container's defaults instead.
                LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View step = inflater.inflate(getStepLayout(wizard.getWizardPages().size()), null);
                view.removeView(activationStepInclude);
                view.addView(step);
            }
        }

        // Runs for every page count, after any swap.
        PageIndicatorHelper.hideUnusedPages(this, wizard);
    }
}
